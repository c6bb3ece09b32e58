/*
 * Plays an Animation once at a world position and draws it offset by the owner's camera. Once the
 * animation reports finished, painting stops and update() only counts ticks. setOwner must be
 * called before paint while the sprite is unfinished and visible, since the constructor leaves
 * owner null and paint reads its camera.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Sprite {

    private Animation animation;
    
    private boolean visible = true;
    
    private GameScreen owner;

    public AnimatedSprite(Animation animation, int x, int y) {
        this.animation = animation;
        this.owner = null;
        this.setPos(x, y);
    }

    public final void paint(Graphics g) {
        if(!this.finished && this.visible) {
            this.animation.draw(g, this.posX - this.owner.getCamera().getCameraX(), this.posY - this.owner.getCamera().getCameraY(), false, false);
        }
    }

    public final void update() {
        if(this.finished) {
            ++this.ticks;
        } else {
            this.animation.advance();
            if(this.animation.isFinished()) {
                this.finished = true;
            }
        }

    }

    public final void setOwner(GameScreen owner) {
        this.owner = owner;
    }
}
