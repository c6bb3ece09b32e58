/*
 * Short-lived damage area left by a blast. The kind picks a start delay, a damage value, a hit
 * rectangle in world coordinates around the spawn point, and an animation from spriteIds. Each
 * update counts the delay down. When the delay runs out, the damage is copied into activeDamage
 * for one update and then cleared, so a caller reading getActiveDamage and getBounds after each
 * update sees the hit exactly once. The marker finishes when its animation, played once, ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marker extends Sprite {
	private static int[] spriteIds = new int[] { 9, 12, 12, 15, 9, 5, 6, 7, 8, 9, 10, 11, 12, 12, 14, 15, 55 };
    private static int[] links = new int[] { -1, -1, 11, -1, 17, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 11 };
    private int kind;
    private int delay;
    private int activeDamage;
    private int damage;
    private Rect bounds;
    private int side;
    private Animation animation;
    private GameScreen world;

    public Marker(GameScreen world, int kind, int x, int y, int side) {
        this.kind = kind;
        // Kinds without a case keep this delay of 8 and get zero damage, so they only play their
        // animation.
        this.delay = 8;
        this.activeDamage = 0;
        this.damage = 0;
        this.bounds = new Rect(0, 0, 0, 0);
        this.side = side;
        this.animation = null;
        this.world = world;
        this.setPos(x, y);
        // Listed kinds other than 12 and 15 use a square centred on the spawn point; those two
        // reach 32 above but only 16 below.
        switch (this.kind) {
            case 0: {
                this.delay = 2;
                this.damage = 80;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 1: {
                this.delay = 2;
                this.damage = 10;
                this.bounds.setBounds(this.posX - 20, this.posY - 20, this.posX + 20, this.posY + 20);
                break;
            }
            case 2: {
                this.delay = 0;
                this.damage = 40;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 3: {
                this.delay = 0;
                this.damage = 20;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 4: {
                this.delay = 0;
                this.damage = 40;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 9: {
                this.delay = 6;
                this.damage = 20;
                this.bounds.setBounds(this.posX - 30, this.posY - 30, this.posX + 30, this.posY + 30);
                break;
            }
            case 12: {
                this.delay = 1;
                this.damage = 30;
                this.bounds.setBounds(this.posX - 32, this.posY - 32, this.posX + 32, this.posY + 16);
                break;
            }
            case 14: {
                this.delay = 1;
                this.damage = 10;
                this.bounds.setBounds(this.posX - 30, this.posY - 30, this.posX + 30, this.posY + 30);
                break;
            }
            case 15: {
                this.delay = 1;
                this.damage = 30;
                this.bounds.setBounds(this.posX - 32, this.posY - 32, this.posX + 32, this.posY + 16);
                break;
            }
            default: {
                this.damage = 0;
            }
        }
        // kind must be between 0 and 16, the range of spriteIds, or the lookup throws.
        this.animation = new Animation(this.world.getAnimLoader().find(spriteIds[this.kind]));
        this.animation.play(false);
    }

    public final int getActiveDamage() {
        return this.activeDamage;
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public final int getSide() {
        return this.side;
    }

    public final void paint(Graphics g) {
        if (this.finished) {
            return;
        }
        this.animation.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), false, false);
    }

    @Override
    public final void update() {
        if (this.finished) {
            ++this.ticks;
            return;
        }
        // With kind 0 and delay 2, the first two updates count down, the third sets activeDamage
        // to 80 and the fourth sets it back to 0.
        if (this.delay <= 0) {
            this.activeDamage = this.damage;
            this.damage = 0;
        } else {
            --this.delay;
        }
        this.animation.advance();
        // Marks finished in the same update the animation ends; later updates only count ticks.
        if (this.animation.isFinished()) {
            this.finished = true;
            if (this.posX < 0 || this.posY < 0 || this.posX >= this.world.getScrollingMap().getCurrentPart().getWidth() || this.posY >= this.world.getScrollingMap().getCurrentPart().getHeight()) {
                return;
            }
        }
    }
}
