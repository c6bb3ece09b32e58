/*
 * Entry point that builds the one canvas on the first start and afterwards forwards pause and
 * resume to it; the canvas calls quit when its loop ends.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    private static Display display = null;

    private static GameCanvas canvas = null;

    /**
     * The fields are static, so a later startApp after a pause only resumes the existing canvas.
     */
    protected void startApp() {
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GameCanvas(this, display);
        } else {
            canvas.setActive(true);
        }
    }

    protected void pauseApp() {
        if (canvas != null)
            canvas.setActive(false);
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Exceptions from shutting down are only printed.
     */
    public final void quit() {

        try {
            destroyApp(false);
            notifyDestroyed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
