/*
 * Fires one shot along the owner's current pose in a single update. The x speed comes from the
 * 8-entry sine table and the y speed from the cosine table, each scaled by the fixed-point shot
 * speed.
 */
package unnamed;

final class DirectionalBurst extends Rotator {
	DirectionalBurst(Enemy3 owner2, int originX, int originY) {
		super(owner2, originX, originY);
	}

	public final void update() {
		this.done = true;
		int velX = FixedMath.roundFixed(sinTable8[this.owner
				.getPose()] * FixedMath.toFixed(this.shotSpeed));
		int velY = FixedMath.roundFixed(cosTable8[this.owner
				.getPose()] * FixedMath.toFixed(this.shotSpeed));
		this.done = true;
		Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getShotStats().findById(this.shotTypeId),
				this.owner, velX, velY, this.owner.getPose(),
				this.pointIndex, this.owner.getSide());
		this.owner.getBullets().addElement(bullet);
	}
}
