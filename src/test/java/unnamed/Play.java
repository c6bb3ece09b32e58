package unnamed;

import main.GameCanvas;
import main.GameMIDlet;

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
            Thread.sleep(100);
            java.lang.reflect.Field f = GameMIDlet.class.getDeclaredField("canvas");
            f.setAccessible(true);
            f.set(null, null);
        }
        midlet = (GameMIDlet) Host.start("main.GameMIDlet", !fresh);
        return canvas();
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
        until("mode " + mode, new Cond() {
            public boolean holds() throws Exception {
                return scene() instanceof MenuScreen2 && mode() == mode && !fading();
            }
        });
    }

    static void key(int code) throws Exception {
        Host.key(code);
        Thread.sleep(150);
    }

    /** From a fresh start to the main menu, music off. */
    static GameCanvas toMenu() throws Exception {
        GameCanvas canvas = start(true);
        until("music question", new Cond() {
            public boolean holds() throws Exception {
                return mode() == 53 && ((Boolean) get("confirmReady")).booleanValue();
            }
        });
        key(SOFT_RIGHT);
        atMode(4);
        key(OK);
        atMode(6);
        return canvas;
    }
}
