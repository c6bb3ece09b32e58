package unnamed;

import javax.microedition.lcdui.Graphics;

/**
    base of the dialogs EffectManager runs: run() every frame, done when finished
*/
public abstract class Task {
    protected EffectManager owner;
    protected PackedString text;
    /**
     * Subclasses set done when the dialog ends. The owner sees it through isDone().
     */
    protected boolean done;

    public Task(EffectManager owner) {
        this.owner = owner;
        this.text = null;
        this.done = false;
    }

    public final boolean isDone() {
        return this.done;
    }

    public abstract void run();

    public abstract void paint(Graphics g);

    public abstract void handleInput();
}
