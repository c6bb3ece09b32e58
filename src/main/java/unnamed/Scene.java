package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public abstract class Scene {
    
    protected GameCanvas owner;

    public Scene(GameCanvas owner) {
        this.owner = owner;
    }

    protected final void show() {
        this.owner.setOverlay(this);
    }

    public final GameCanvas getOwner() {
        return this.owner;
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void setActive(boolean active);
}
