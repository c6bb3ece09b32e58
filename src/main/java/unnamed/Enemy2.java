/*
 * Stationary contact enemy. It stays dormant until the camera scrolls near and ends itself when it
 * leaves the screen. When the player's position falls inside its box, it ends itself and spawns a
 * blast. It cannot be shot, since tryHit always reports no hit.
 */
package unnamed;

public final class Enemy2 extends Enemy3 {
    public Enemy2(GameScreen world, int groupId, int typeId, int pose, int side) {
        super(world, groupId, typeId, pose, side);
        this.bounds.setBounds(-10, -10, 10, 10);
        this.initSprite();
        this.animator.setRange(0, 1);
    }

    @Override
    public final void update() {
        if (!this.awake) {
            // Wakes once its y reaches 12 above the camera y.
            if (this.posY >= this.world.getCamera().getCameraY() - 12) {
                this.awake = true;
            }
            return;
        }
        if (this.isOffscreen()) {
            this.finished = true;
            return;
        }
        if (this.finished) {
            if (!this.stopped) {
                ++this.ticks;
            }
            return;
        }
        if (this.world.getPlayerUnit() != null) {
            // Copies the local bounds and shifts them by the position, so a unit at 100, 50 tests
            // the box 90..110, 40..60 against the player's point.
            Rect bounds = new Rect(this.bounds);
            bounds.move(this.posX, this.posY);
            if (bounds.contains(this.world.getPlayerUnit().getPosX(), this.world.getPlayerUnit().getPosY())) {
	            this.finished = true;
                this.world.getEntities().createBlast(4, this.posX, this.posY, this.sortKeyX, this.sortKeyY + 10, this.side);
            }
        }
        this.animator.advance();
        // Replaying after each finish keeps frames 0 and 1 cycling.
        if (this.animator.isFinished()) {
            this.animator.play(false);
        }
    }

    @Override
    public final int tryHit(Rect playerBounds, int damage) {
        return 0;
    }
}
