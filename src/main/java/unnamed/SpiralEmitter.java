/*
 * Sweeps 32 shots through the 32-entry sine and cosine tables, one per firing slot, at a constant
 * speed of 3 rather than shotSpeed.
 */
package unnamed;

final class SpiralEmitter extends Rotator {
	private byte interval;
	private int index = 0;

	public SpiralEmitter(Enemy3 owner, int originX, int originY) {
		super(owner, originX, originY);
		// With the counter at 0 and an interval of 1, every second update fires, so the 32 shots
		// take 64 updates before done is set.
		this.intervalTicks = 0;
		this.interval = 1;
	}

	public final void update() {
		if (this.intervalTicks < this.interval) {
			this.intervalTicks++;
			return;
		}
		this.intervalTicks = 0;
		int x = FixedMath
				.roundFixed(sinTable32[this.index] * FixedMath
						.toFixed(3));
		int y = FixedMath
				.roundFixed(cosTable32[this.index] * FixedMath
						.toFixed(3));
		Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getShotStats().findById(this.shotTypeId),
				this.owner, x, y, 0, this.pointIndex, this.owner
						.getSide());
		this.owner.getBullets().addElement(bullet);
		this.index++;
		if (this.index >= 32) {
			this.done = true;
		}
	}
}
