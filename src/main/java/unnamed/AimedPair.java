/*
 * Fires two shots in a single update, splayed to either side of an aim angle by a fixed offset
 * parsed from a decimal string. The aim angle is either the owner's facing, read from Rotator's
 * angle table by pose, or the direction from the owner to the player unit. With no player unit the
 * emitter ends at once without firing.
 */
package unnamed;

final class AimedPair extends Rotator {
	private boolean alongFacing;
	private Enemy3 target;

	AimedPair(Enemy3 owner2, int originX, boolean alongFacing, int originY) {
		super(owner2, originX, originY);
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
		// Both velocities are speed times the cosine and sine of the shifted angle, so the pair is
		// symmetric about the aim line.
		int plus = angle
				+ FixedMath.parseFixed("0.1745");
		int x = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.cosFixed(plus));
		int y = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.sinFixed(plus));
		this.done = true;
		Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getShotStats().findById(this.shotTypeId),
				this.owner, x, y, this.owner.getPose(),
				this.pointIndex, this.owner.getSide());
		this.owner.getBullets().addElement(bullet);
		int minus = angle
				- FixedMath.parseFixed("0.1745");
		int x2 = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.cosFixed(minus));
		int y2 = FixedMath.multiplyFixed(
				FixedMath.toFixed(this.shotSpeed),
				FixedMath.sinFixed(minus));
		Bullet bullet2 = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getShotStats().findById(this.shotTypeId),
				this.owner, x2, y2, this.owner.getPose(),
				this.pointIndex, this.owner.getSide());
		this.owner.getBullets().addElement(bullet2);
	}
}
