package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marker extends Sprite {
	private static int[] spriteIds = new int[] { 9, 12, 12, 15, 9, 5, 6, 7, 8, 9, 10, 11, 12, 12, 14, 15, 55 };
    private static int[] links = new int[] { -1, -1, 11, -1, 17, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 11 };
    private int kind;
    private int timer;
    private int shownValue;
    private int pendingValue;
    private Rect bounds;
    private int group;
    private Animation animation;
    private GameScreen world;

    public Marker(GameScreen world, int kind, int x, int y, int group) {
        this.kind = kind;
        this.timer = 8;
        this.shownValue = 0;
        this.pendingValue = 0;
        this.bounds = new Rect(0, 0, 0, 0);
        this.group = group;
        this.animation = null;
        this.world = world;
        this.setPos(x, y);
        switch (this.kind) {
            case 0: {
                this.timer = 2;
                this.pendingValue = 80;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 1: {
                this.timer = 2;
                this.pendingValue = 10;
                this.bounds.setBounds(this.posX - 20, this.posY - 20, this.posX + 20, this.posY + 20);
                break;
            }
            case 2: {
                this.timer = 0;
                this.pendingValue = 40;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 3: {
                this.timer = 0;
                this.pendingValue = 20;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 4: {
                this.timer = 0;
                this.pendingValue = 40;
                this.bounds.setBounds(this.posX - 40, this.posY - 40, this.posX + 40, this.posY + 40);
                break;
            }
            case 9: {
                this.timer = 6;
                this.pendingValue = 20;
                this.bounds.setBounds(this.posX - 30, this.posY - 30, this.posX + 30, this.posY + 30);
                break;
            }
            case 12: {
                this.timer = 1;
                this.pendingValue = 30;
                this.bounds.setBounds(this.posX - 32, this.posY - 32, this.posX + 32, this.posY + 16);
                break;
            }
            case 14: {
                this.timer = 1;
                this.pendingValue = 10;
                this.bounds.setBounds(this.posX - 30, this.posY - 30, this.posX + 30, this.posY + 30);
                break;
            }
            case 15: {
                this.timer = 1;
                this.pendingValue = 30;
                this.bounds.setBounds(this.posX - 32, this.posY - 32, this.posX + 32, this.posY + 16);
                break;
            }
            default: {
                this.pendingValue = 0;
            }
        }
        this.animation = new Animation(this.world.getAnimLoader().find(spriteIds[this.kind]));
        this.animation.play(false);
    }

    public final int getShownValue() {
        return this.shownValue;
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public final int getGroup() {
        return this.group;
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
        if (this.timer <= 0) {
            this.shownValue = this.pendingValue;
            this.pendingValue = 0;
        } else {
            --this.timer;
        }
        this.animation.advance();
        if (this.animation.isFinished()) {
            this.finished = true;
            if (this.posX < 0 || this.posY < 0 || this.posX >= this.world.getTileMap().getCurrentPart().getWidth() || this.posY >= this.world.getTileMap().getCurrentPart().getHeight()) {
                return;
            }
        }
    }
}
