/*
 * Fires a limited series of shots aimed at the player unit from the owning enemy. Each update
 * refreshes the target from the world. Once the tick counter reaches the interval, it either
 * appends a Bullet with a velocity toward the target to the owner's bullet list, or marks itself
 * done when the shot budget is spent or no live target exists.
 */
package unnamed;

final class AimedEmitter extends Rotator {
	private int shotsFired = 0;
	private int maxShots;
	private Enemy3 target;
	private byte interval;

	public AimedEmitter(Enemy3 owner, int originX, int maxShots, int originY) {
		super(owner, originX, originY);
		// Starting the counter equal to the interval makes the first update fire at once. After
		// that the counter restarts at 0, so shots come every 9 updates.
		this.intervalTicks = 8;
		this.interval = 8;
		this.maxShots = maxShots;
		this.target = null;
		this.target = this.owner.getWorld().getPlayerUnit();
		if (this.target != null && this.target.getHp() <= 0) {
			this.target = null;
		}
	}

	public final void update() {
		this.target = this.owner.getWorld().getPlayerUnit();
		// A target with no hp left counts as absent, which ends the emitter at its next firing
		// slot instead of shooting.
		if (this.target != null && this.target.getHp() <= 0) {
			this.target = null;
		}
		if (this.intervalTicks < this.interval) {
			this.intervalTicks++;
			return;
		}
		this.intervalTicks = 0;
		if (this.shotsFired < this.maxShots && this.target != null) {
			int vy;
			int vx;
			// Straight horizontal or vertical offsets get the exact axis speed. These cases also
			// cover equal positions, so the division below never sees a zero distance.
			if (this.target.getPosY() == this.owner.getPosY()) {
				vy = 0;
				if (this.target.getPosX() >= this.owner.getPosX()) {
					vx = FixedMath.toFixed(this.shotSpeed);
				} else {
					vx = FixedMath.toFixed(-this.shotSpeed);
				}
			} else if (this.target.getPosX() == this.owner.getPosX()) {
				vx = 0;
				if (this.target.getPosY() >= this.owner.getPosY()) {
					vy = FixedMath.toFixed(this.shotSpeed);
				} else {
					vy = FixedMath.toFixed(-this.shotSpeed);
				}
			} else {
				// Normalise the vector to the target and scale it by the shot speed.
				int distSq;
				int dist = FixedMath
						.sqrtFixed(distSq = FixedMath
								.toFixed((this.target.getPosY() - this.owner
										.getPosY())
										* (this.target.getPosY() - this.owner
												.getPosY())
										+ (this.target.getPosX() - this.owner
												.getPosX())
										* (this.target.getPosX() - this.owner
												.getPosX())));
				// Each axis gets shotSpeed times its offset over the distance. For example,
				// offsets 3 and 4 give distance 5, so the axes take 3/5 and 4/5 of the speed.
				vx = FixedMath.toFixed(FixedMath.toFixed(this.shotSpeed
						* (this.target.getPosX() - this.owner.getPosX()))
						/ dist);
				vy = FixedMath.toFixed(FixedMath.toFixed(this.shotSpeed
						* (this.target.getPosY() - this.owner.getPosY()))
						/ dist);
			}
			Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
					.getWorld().getShotStats().findById(this.shotTypeId),
					this.owner, vx, vy, this.owner.getPose(),
					this.pointIndex, this.owner.getSide());
			this.owner.getBullets().addElement(bullet);
			this.shotsFired++;
			return;
		} else {
			this.done = true;
		}
	}
}
