package unnamed;

final class AimedShot extends Rotator {
	private int fired = 0;
	private byte interval;

	AimedShot(Enemy3 owner2, int originX, int originY) {
		super(owner2, originX, originY);
		this.stepX = 8;
		this.interval = (byte) 8;
	}

	public final void update() {
		if (this.stepX < this.interval) {
			this.stepX++;
			return;
		}
		this.stepX = 0;
		if (this.fired > 0) {
			this.done = true;
			return;
		} else {
			Bullet bullet = new Bullet(this.owner.getWorld(), this.owner
					.getWorld().getEffectRes()
					.findById(this.originY), this.owner, 0,
					FixedMath.toFixed(this.segments), 0, this.originX,
					this.owner.getVariant());
			this.owner.getBullets().addElement(bullet);
			this.fired++;
			return;
		}
	}
}
