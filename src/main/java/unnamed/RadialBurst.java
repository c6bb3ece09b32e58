/*
 * Fires eight shots in one update, one per entry of the 8-entry sine and cosine tables, so they
 * spread over every table direction. Each bullet takes its table index as its pose.
 */
package unnamed;

final class RadialBurst extends Rotator {
	RadialBurst(Enemy3 owner2, int originX, int originY) {
		super(owner2, originX, originY);
	}

	public final void update() {
		this.done = true;
		for (int i = 0; i < 8; i++) {
			int velX = FixedMath
					.roundFixed(sinTable8[i]
							* FixedMath.toFixed(this.shotSpeed));
			int velY = FixedMath
					.roundFixed(cosTable8[i]
							* FixedMath.toFixed(this.shotSpeed));
			Bullet bullet = new Bullet(this.owner.getWorld(),
					this.owner.getWorld().getShotStats()
							.findById(this.shotTypeId), this.owner,
					velX, velY, i, this.pointIndex, this.owner
							.getSide());
			this.owner.getBullets().addElement(bullet);
		}

	}
}
