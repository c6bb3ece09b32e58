/*
 * Power-up pickup sprite: on its first update it plays an appear animation once, then loops an
 * item animation while it waits to be collected. Each loop completion raises counter. From 100 on,
 * paint shows the item only on every second call so it blinks. After 150 the sprite enters phase
 * 3, where nothing is drawn, and the next animation end marks it finished. checkPickup, called
 * with a unit, also jumps to phase 3 and hands over powerUpKind when the unit touches the area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Explosion extends Sprite {
    private int powerUpKind;
    private int phase;
    private int counter;
    private byte blinkTicks;
    private Animation appearAnim;
    private Animation itemAnim;
    private Animation currentAnim;
    private GameScreen world;

    public Explosion(GameScreen world, int idleAnimId, int hitAnimId, int unusedParam, int x, int y, int powerUpKind) {
        this.powerUpKind = powerUpKind;
        this.phase = 0;
        this.counter = 1;
        this.blinkTicks = 0;
        this.appearAnim = null;
        this.itemAnim = null;
        this.currentAnim = null;
        this.world = world;
        this.setPos(x, y);
        this.appearAnim = new Animation(this.world.getAnimLoader().find(idleAnimId));
        this.itemAnim = new Animation(this.world.getAnimLoader().find(hitAnimId));
        this.currentAnim = this.appearAnim;
        Enemy3 player = this.world.getPlayerUnit();
        if (player != null) {
            // With a player present, counting starts at 0 instead of 1, giving one extra item loop
            // before the sprite expires.
            this.counter = 0;
        }
    }

    public final void paint(Graphics g) {
        if (this.finished) {
            return;
        }
        switch (this.phase) {
            case 1: {
                this.currentAnim.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), false, false);
                return;
            }
            case 2: {
                if (this.counter < 100) {
                    this.currentAnim.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), false, false);
                    return;
                }
                // blinkTicks reaches 1 on one call, which skips drawing, then 2, which draws and
                // resets, so the item appears on alternate frames.
                ++this.blinkTicks;
                if (this.blinkTicks <= 1) {
                    return;
                }
                this.blinkTicks = 0;
                this.currentAnim.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), false, false);
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void update() {
        if (this.finished) {
            ++this.ticks;
            return;
        }
        if (this.phase == 0) {
            this.phase = 1;
            this.currentAnim = this.appearAnim;
            this.currentAnim.play(false);
            return;
        }
        this.currentAnim.advance();
        // In phase 3 the current animation plays out without replay, and the default case then
        // finishes the sprite.
        if (this.currentAnim.isFinished()) {
            switch (this.phase) {
                case 0: 
                case 1: {
                    this.currentAnim = this.itemAnim;
                    this.currentAnim.play(false);
                    this.phase = 2;
                    break;
                }
                case 2: {
                    this.currentAnim.play(false);
                    ++this.counter;
                    if (this.counter > 150) {
                        this.phase = 3;
                        break;
                    }
                    break;
                }
                default: {
                    this.finished = true;
                }
            }
        }
    }

    public final void checkPickup(Enemy3 enemy) {
        if (this.phase != 2) {
            return;
        }
        // The pickup area is 30 wide, centred on x, and spans the 30 pixels above the position. A
        // nonzero result from tryHit with zero damage counts as touching.
        Rect hitArea = new Rect(this.posX - 15, this.posY - 30, this.posX + 15, this.posY);
        if (enemy.tryHit(hitArea, 0) != 0) {
            this.phase = 3;
            enemy.collectPowerUp(this.powerUpKind);
        }
    }
}
