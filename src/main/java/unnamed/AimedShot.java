/*
 * Fires one shot with no horizontal speed and shotSpeed on the vertical axis on its first update.
 * It then waits a full interval of 9 updates before marking itself done.
 */
package unnamed;

final class AimedShot extends Rotator {
	private int fired = 0;
	private byte interval;

	AimedShot(Enemy3 owner2, int originX, int originY) {
		super(owner2, originX, originY);
		this.intervalTicks = 8;
		this.interval = 8;
	}

	public final void update() {
		if (this.intervalTicks < this.interval) {
			this.intervalTicks++;
			return;
		}
		this.intervalTicks = 0;
		if (this.fired > 0) {
			this.done = true;
			return;
		} else {
			Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
					.getWorld().getShotStats()
					.findById(this.shotTypeId), this.owner, 0,
					FixedMath.toFixed(this.shotSpeed), 0, this.pointIndex,
					this.owner.getSide());
			this.owner.getBullets().addElement(bullet);
			this.fired++;
			return;
		}
	}
}
