package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMIDlet;

import org.microemu.MIDletBridge;
import org.microemu.util.MemoryRecordStoreManager;

/** Drives the running game as a player does: keys in, the current scene's state out. */
final class Play {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_0 = 48, KEY_5 = 53;

    interface Cond {
        boolean holds() throws Exception;
    }

    static GameMIDlet midlet;

    /** Starts the MIDlet; fresh is false to keep the record stores of the last run (a restart). */
    static GameCanvas start(boolean fresh) throws Exception {
        if (midlet != null) {
            canvas().stop();
            // its loop ends in quit(): that must not reach the next MIDlet (it would end it)
            ((Thread) Host.field(canvas(), "thread")).join(30000);
            java.lang.reflect.Field f = GameMIDlet.class.getDeclaredField("canvas");
            f.setAccessible(true);
            f.set(null, null);
        }
        midlet = (GameMIDlet) Host.start("main.GameMIDlet", !fresh);
        return canvas();
    }

    /** Empties the phone's record stores. */
    static void clearStores() {
        ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
    }

    static GameCanvas canvas() throws Exception {
        return (GameCanvas) Host.field(GameMIDlet.class, "canvas");
    }

    static Scene scene() throws Exception {
        return (Scene) Host.field(canvas(), "scene");
    }

    static Object get(String name) throws Exception {
        return Host.field(scene(), name);
    }

    static int mode() throws Exception {
        return ((Integer) get("mode")).intValue();
    }

    static boolean fading() throws Exception {
        return ((ScreenTransition) Host.field(canvas(), "transition")).isRunning();
    }

    static int selected() throws Exception {
        return ((Integer) get("selected")).intValue();
    }

    /** Waits until the scene takes its confirm keys (confirmReady). */
    static void ready() throws Exception {
        until("confirm ready", new Cond() {
            public boolean holds() throws Exception {
                return ((Boolean) get("confirmReady")).booleanValue();
            }
        });
    }

    /** From the main menu (mode 6): moves to the item the short way round and confirms it with OK. */
    static void choose(int item) throws Exception {
        while (selected() != item) {
            key((selected() - item + 7) % 7 < 4 ? UP : DOWN);
        }
        ready();
        key(OK);
    }

    /** Waits until the MIDlet has told the phone it ended (MIDlet.notifyDestroyed). */
    static void ended() throws Exception {
        until("the MIDlet to end", new Cond() {
            public boolean holds() throws Exception {
                return ((Boolean) Host.field(midlet, "destroyed")).booleanValue();
            }
        });
    }

    static void until(String what, Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the menu scene is in the given mode with no transition playing. */
    static void atMode(final int mode) throws Exception {
        Cond at = new Cond() {
            public boolean holds() throws Exception {
                return scene() instanceof MenuScreen2 && mode() == mode && !fading();
            }
        };
        do {
            until("mode " + mode, at);
            // an onTransitionEnd ending a fade-out sets the mode before it starts the fade-in: look again a few frames on
            Thread.sleep(150);
        } while (!at.holds());
    }

    static void key(int code) throws Exception {
        Host.key(code);
        Thread.sleep(150);
    }

    /** From a fresh start to the main menu, answering the music question. */
    static GameCanvas toMenu(boolean music) throws Exception {
        GameCanvas canvas = start(true);
        ready();
        key(music ? SOFT_LEFT : SOFT_RIGHT);
        atMode(4);
        key(OK);
        atMode(6);
        return canvas;
    }

    /** Takes the canvas's transition listener in place of the menu scene: logs the mode at each onTransitionEnd, which GameCanvas.paint
     *  calls as a fade ends, and passes the call on. */
    static final class Enters extends Scene {
        final Scene menu;
        final StringBuffer log = new StringBuffer();

        Enters(GameCanvas canvas) throws Exception {
            super(canvas);
            menu = scene();
            canvas.setTransitionListener(this);
        }

        public void onTransitionEnd() {
            try {
                log.append(mode()).append(' ');
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            menu.onTransitionEnd();
        }

        public void paint(Graphics g) {
        }

        public void update() {
        }

        public void init() {
        }

        public void releaseResources() {
        }

        public void handleInput() {
        }

        public void setActive(boolean active) {
        }
    }
}
