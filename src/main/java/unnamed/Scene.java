/*
 * Abstract base for screens run by a GameCanvas. Each subclass supplies painting, updating, input
 * handling, setup, resource release and activation, and listenForTransitionEnd registers the scene
 * with the canvas through setTransitionListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public abstract class Scene {
    
    protected GameCanvas owner;

    public Scene(GameCanvas owner) {
        this.owner = owner;
    }

    protected final void listenForTransitionEnd() {
        this.owner.setTransitionListener(this);
    }

    public final GameCanvas getOwner() {
        return this.owner;
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void onTransitionEnd();

    public abstract void init();

    public abstract void releaseResources();

    public abstract void handleInput();

    public abstract void setActive(boolean active);
}
