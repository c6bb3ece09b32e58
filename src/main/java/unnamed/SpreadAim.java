/*
 * Fires a fan of shots in one update: one along an aim angle, plus a pair for each step up to
 * count, splayed to either side by step times a fixed increment parsed from a decimal string. The
 * aim angle is either the owner's facing from Rotator's angle table or the direction to the player
 * unit. Without a player unit it ends at once without firing.
 */
package unnamed;

final class SpreadAim extends Rotator {
	/**
	 * Number of side pairs. The total is 1 + 2 × count shots, so 0 gives only the centre shot and
	 * 2 gives five.
	 */
	private int count;
	private boolean alongFacing;
	private Enemy3 target;

	SpreadAim(Enemy3 owner2, int originX, int count, boolean alongFacing,
			int originY) {
		super(owner2, originX, originY);
		this.count = count;
		this.alongFacing = alongFacing;
		this.target = null;
		this.target = this.owner.getWorld().getPlayerUnit();
		if (this.target != null && this.target.getHp() <= 0) {
			this.target = null;
		}
	}

	public final void update() {
		this.target = this.owner.getWorld().getPlayerUnit();
		if (this.target == null) {
			this.done = true;
			return;
		}

		int angle;
		if (this.alongFacing) {
			angle = Rotator.radianAngles[this.owner.getPose()];
		} else {
			angle = GameUtil.getAngle(this.owner.getPosX(),
					this.owner.getPosY(), this.target.getPosX(),
					this.target.getPosY());
		}
		int center = angle;
		int x = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.cosFixed(center));
		int y = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.sinFixed(center));
		Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getShotStats().findById(this.shotTypeId),
				this.owner, x, y, this.owner.getPose(),
				this.pointIndex, this.owner.getSide());
		this.owner.getBullets().addElement(bullet);
		// Add a pair of shots on either side of the centre line per step.
		for (int step = 1; step <= this.count; step++) {
			// Step 2 lies twice the increment from the centre, so each further pair widens the fan
			// by one increment on each side.
			int plus = center
					+ step
					* FixedMath
							.parseFixed("0.2618");
			int x2 = FixedMath.multiplyFixed(
					FixedMath.toFixed(this.shotSpeed),
					FixedMath.cosFixed(plus));
			int y2 = FixedMath.multiplyFixed(
					FixedMath.toFixed(this.shotSpeed),
					FixedMath.sinFixed(plus));
			Bullet bullet2 = new Bullet(this.owner.getWorld(), this.owner
					.getWorld().getShotStats()
					.findById(this.shotTypeId), this.owner, x2,
					y2, this.owner.getPose(), this.pointIndex,
					this.owner.getSide());
			this.owner.getBullets().addElement(bullet2);
			int minus = center
					- step
					* FixedMath
							.parseFixed("0.2618");
			int x3 = FixedMath.multiplyFixed(
					FixedMath.toFixed(this.shotSpeed),
					FixedMath.cosFixed(minus));
			int y3 = FixedMath.multiplyFixed(
					FixedMath.toFixed(this.shotSpeed),
					FixedMath.sinFixed(minus));
			Bullet bullet3 = new Bullet(this.owner.getWorld(), this.owner
					.getWorld().getShotStats()
					.findById(this.shotTypeId), this.owner, x3,
					y3, this.owner.getPose(), this.pointIndex,
					this.owner.getSide());
			this.owner.getBullets().addElement(bullet3);
		}
		// Done is set only after every bullet is queued. The owner's attack loop checks done
		// before updating, so it removes this emitter on its next pass.
		this.done = true;
	}
}
