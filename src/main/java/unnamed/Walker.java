/*
 * Muzzle-flash effect that steps its animation each update and finishes when the animation ends;
 * paint draws nothing itself. When the stats say the flash is attached and the owner turns, the
 * frame range switches to the new direction's frames. The flash keeps the same position within the
 * sequence.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Walker extends Sprite {
    private int lastPose;
    private Animation sprite;
    private Enemy3 owner;
    private ActorStats stats;

    public Walker(GameScreen screen, Enemy3 owner, ActorStats stats, Animation sprite, int x, int y) {
        @SuppressWarnings("unused")
        int[][] directionOffsets = new int[][] { new int[2], { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 5 }, { 6, 6 }, { 7, 7 }, { 8, 8 } };
        this.sprite = sprite;
        this.lastPose = owner.getPose();
        this.owner = owner;
        this.stats = stats;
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
        if (this.stats.isMuzzleAttached() && this.owner.getPose() != this.lastPose) {
            this.lastPose = this.owner.getPose();
            // Poses above 3 fold back as 8 minus pose, matching the muzzle lookup in Bullet.
            int directionIndex = this.lastPose < 4 ? this.lastPose : 8 - this.lastPose;
            IndexPair dirFlags = this.stats.getMuzzleFrames(directionIndex);
            // With old range 10 to 14 at frame 12 the offset is 2, so a new range 20 to 24 resumes
            // at 22.
            int frameOffset = this.sprite.getCurrent() - this.sprite.getFirst();
            this.sprite.setRange(dirFlags.index, dirFlags.value);
            this.sprite.setCurrent(dirFlags.index + frameOffset);
        }
    }

    public final Animation getSprite() {
        return this.sprite;
    }
}
