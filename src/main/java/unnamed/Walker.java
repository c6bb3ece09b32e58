package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Walker extends Sprite {
    private int lastDirection;
    private Animation sprite;
    private Enemy3 owner;
    private ActorStats route;

    public Walker(GameScreen screen, Enemy3 owner, ActorStats route, Animation sprite, int x, int y) {
        @SuppressWarnings("unused")
        int[][] directionOffsets = new int[][] { new int[2], { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 5 }, { 6, 6 }, { 7, 7 }, { 8, 8 } };
        this.sprite = sprite;
        this.lastDirection = owner.getPose();
        this.owner = owner;
        this.route = route;
        this.setPos(x, y);
    }

    public final void paint(Graphics g) {
    }

    public final void update() {
        if (this.finished) {
            ++this.ticks;
            return;
        }
        this.sprite.advance();
        if (this.sprite.isFinished()) {
            this.finished = true;
            return;
        }
        if (this.route.isAirborne() && this.owner.getPose() != this.lastDirection) {
            this.lastDirection = this.owner.getPose();
            int directionIndex = this.lastDirection < 4 ? this.lastDirection : 8 - this.lastDirection;
            IndexPair dirFlags = this.route.getPosA(directionIndex);
            int frameOffset = this.sprite.getCurrent() - this.sprite.getFirst();
            this.sprite.setRange(dirFlags.index, dirFlags.value);
            this.sprite.setCurrent(dirFlags.index + frameOffset);
        }
    }

    public final Animation getSprite() {
        return this.sprite;
    }
}
