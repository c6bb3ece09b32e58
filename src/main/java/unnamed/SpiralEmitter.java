package unnamed;

final class SpiralEmitter extends Rotator {
	private byte interval;
	private int index = 0;

	public SpiralEmitter(Enemy3 owner, int originX, int originY) {
		super(owner, originX, originY);
		this.stepX = 0;
		this.interval = (byte) 1;
	}

	public final void update() {
		if (this.stepX < this.interval) {
			this.stepX++;
			return;
		}
		this.stepX = 0;
		int x = FixedMath
				.roundFixed(sinTable32[this.index] * FixedMath
						.toFixed(3));
		int y = FixedMath
				.roundFixed(cosTable32[this.index] * FixedMath
						.toFixed(3));
		Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
				.getWorld().getEffectRes().findById(this.originY),
				this.owner, x, y, 0, this.originX, this.owner
						.getVariant());
		this.owner.getBullets().addElement(bullet);
		this.index++;
		if (this.index >= 32) {
			this.done = true;
		}
	}
}
