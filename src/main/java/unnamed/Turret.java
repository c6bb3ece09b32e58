/*
 * Attack that fires up to maxShots bullets at the living player, one shot every ninth update. The
 * shots are aimed from a muzzle point 55 right of and 66 above the owner's position. The target is
 * re-read each update and treated as absent when its hp is 0 or less.
 */
package unnamed;

final class Turret extends Rotator {
	private int shotsFired = 0;
	private int maxShots;
	private Enemy3 target;
	private byte cooldown;

	public Turret(Enemy3 owner, int size, int shotCount, int param) {
		super(owner, size, param);
		this.intervalTicks = 8;
		// intervalTicks starts equal to cooldown, so the first update fires at once. After a shot
		// it restarts at 0 and needs eight more updates to climb back, so shots come nine updates
		// apart.
		this.cooldown = 8;
		this.maxShots = shotCount;
		this.target = null;
		this.target = owner.getWorld().getPlayerUnit();
		if (this.target != null && this.target.getHp() <= 0) {
			this.target = null;
		}
	}

	@Override
	public final void update() {
		this.target = this.owner.getWorld().getPlayerUnit();
		if (this.target != null && this.target.getHp() <= 0) {
			this.target = null;
		}
		if (this.intervalTicks < this.cooldown) {
			++this.intervalTicks;
			return;
		}
		this.intervalTicks = 0;
		if (this.shotsFired < this.maxShots && this.target != null) {
			int velX;
			int velY;
			// A target on the muzzle's row or column gets a straight shot along one axis at full
			// speed. This also means the branch below only runs with a nonzero distance.
			if (this.target.getPosY() == this.owner.getPosY() - 66) {
				velY = 0;
				velX = this.target.getPosX() >= this.owner.getPosX() + 55 ? FixedMath.toFixed(this.shotSpeed)
						: FixedMath.toFixed(-this.shotSpeed);
			} else if (this.target.getPosX() == this.owner.getPosX() + 55) {
				velX = 0;
				velY = this.target.getPosY() >= this.owner.getPosY() - 66 ? FixedMath.toFixed(this.shotSpeed)
						: FixedMath.toFixed(-this.shotSpeed);
			} else {
				// Otherwise the speed is split by dx over distance and dy over distance in fixed
				// point. A target 30 right and 40 below with speed 5 gets components 3 and 4.
				int distFixed = FixedMath
						.sqrtFixed(FixedMath
								.toFixed((this.target.getPosY() - (this.owner.getPosY() - 66))
										* (this.target.getPosY() - (this.owner.getPosY() - 66))
										+ (this.target.getPosX() - (this.owner.getPosX() + 55))
												* (this.target.getPosX() - (this.owner.getPosX() + 55))));
				velX = FixedMath
						.toFixed(FixedMath.toFixed(this.shotSpeed * (this.target.getPosX() - (this.owner.getPosX() + 55)))
								/ distFixed);
				velY = FixedMath
						.toFixed(FixedMath.toFixed(this.shotSpeed * (this.target.getPosY() - (this.owner.getPosY() - 66)))
								/ distFixed);
			}
			Bullet bullet = new Bullet(this.owner.getWorld(),
					this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, velX, velY,
					this.owner.getPose(), this.pointIndex, this.owner.getSide());
			this.owner.getBullets().addElement(bullet);
			++this.shotsFired;
			return;
		}
		// Reached once all shots are spent, or when no living target exists at firing time, ending
		// the attack even if shots remain.
		this.done = true;
	}
}
