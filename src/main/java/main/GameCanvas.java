/*
 * Runs the game on a full-screen canvas that owns one active scene and drives it with a fixed-rate
 * loop on its own thread. Each frame copies the key bits gathered by the event callbacks into
 * per-frame masks, lets the scene handle input and update, performs any pending scene switch, then
 * repaints synchronously and sleeps to fill out 40 ms. Scenes call back into it to request
 * switches, to read and write the game state, to drive the screen transition and music, and to
 * query keys through static masks shared with the event thread under the class lock. The
 * constructor builds the state and the first scene before it starts the thread, because the loop
 * stops as soon as it finds no scene.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.MenuScreen2;
import unnamed.MusicPlayer;
import unnamed.ResourceProperties;
import unnamed.SaveStore;
import unnamed.Scene;
import unnamed.ScreenTransition;
import unnamed.SmsSender;

public final class GameCanvas extends Canvas implements Runnable {

    private GameMIDlet midlet;

    private Display display;

    private Scene scene;

    private Thread thread;

    /**
     * Cleared by stop() or when no scene exists; the loop then exits and asks the MIDlet to quit.
     */
    private boolean running;

    /**
     * Timing for the current frame, used to pad each frame to 40 ms, about 25 frames per second.
     */
    private long frameStart;
    private long frameTime;

    /**
     * Fixed at 240x320 in the constructor rather than read from the canvas.
     */
    private int width;
    private int height;
    private ScreenTransition transition;
    /**
     * Told from paint when the running transition reports it has finished.
     */
    private Scene transitionListener;
    private GameState state;
    private boolean flag;
    private MusicPlayer musicPlayer;

    /**
     * A switch request set by setScene and the enter methods and consumed by switchScene on the
     * game thread, so a scene can ask to be replaced during its own update without being torn down
     * mid-call. pendingMode 1 selects the game screen, pendingSub picks load, main menu or quit,
     * and pendingScene picks a menu page.
     */
    private boolean sceneChanged;
    private int pendingMode;
    private int pendingSub;
    private int pendingScene;

    /**
     * Device key code for each logical key; entry i maps to bit 1 << (i + 1) in keyMask.
     */
    private static int keyCount = 19;
	private static int keyCodes[] = new int[keyCount];
	/**
	 * Time of the latest key press of any key, read by isTapped for auto-repeat.
	 */
	private static long lastKeyTime;
    /**
     * heldKeys, tappedKeys and releasedKeys are per-frame snapshots; pressedKeys, tappedPending
     * and releasedPending are updated live by the key callbacks and copied over in run.
     */
    private static int heldKeys;
    private static int pressedKeys;
    private static int tappedKeys;
    private static int tappedPending;
    private static int releasedKeys;
    private static int releasedPending;
    private static int repeatedKeys;

    static {
        // Each key can be remapped in /config.ini; otherwise digit, star and pound keys default to
        // their character codes and the navigation and soft keys to fixed negative codes.
        ResourceProperties props =new  ResourceProperties("/config.ini");
        keyCodes[0] = props.getInt("KEY_0",'0');
        keyCodes[1] = props.getInt("KEY_1",'1');
        keyCodes[2] = props.getInt("KEY_2",'2');
        keyCodes[3] = props.getInt("KEY_3",'3');
        keyCodes[4] = props.getInt("KEY_4",'4');
        keyCodes[5] = props.getInt("KEY_5",'5');
        keyCodes[6] = props.getInt("KEY_6",'6');
        keyCodes[7] = props.getInt("KEY_7",'7');
        keyCodes[8] = props.getInt("KEY_8",'8');
        keyCodes[9] = props.getInt("KEY_9",'9');
        keyCodes[10] = props.getInt("KEY_STAR",'*');
        keyCodes[11] = props.getInt("KEY_POUND",'#');
        keyCodes[12] = props.getInt("KEY_UP",-1);
        keyCodes[13] = props.getInt("KEY_DOWN",-2);
        keyCodes[14] = props.getInt("KEY_LEFT",-3);
        keyCodes[15] = props.getInt("KEY_RIGHT",-4);
        keyCodes[16] = props.getInt("KEY_OK",-5);
        keyCodes[17] = props.getInt("KEY_SELECT",-6);
        keyCodes[18] = props.getInt("KEY_BACK",-7);
    }

    /**
     * Order matters: the transition needs this canvas, and the first scene is built synchronously
     * by switchScene before the thread starts. With pendingScene 0 the initial switch takes the
     * menu branch, which calls state.reset() right after state.load().
     */
    public GameCanvas(GameMIDlet source, Display display) {
        this.midlet = source;
        this.display = display;
        this.display.setCurrent(this);
        setFullScreenMode(true);

        state = new GameState();
        state.load();
        running = true;
        width = 240;
        height = 320;
        transition = new ScreenTransition(this);

        resetKeys();

        sceneChanged =true;
        pendingMode =0;
        pendingSub =0;
        pendingScene =0;

        switchScene();

        thread = new Thread(this);
        thread.start();

        transition.setSpeed(4);

        flag =false;
        new SmsSender("13000000000", "demo");
        musicPlayer = new MusicPlayer();
    }


    /**
     * Clears key state on every pause or resume so a key held across the change does not stay
     * down.
     */
    final void setActive(boolean active) {
        if (scene == null) {
            return;
        }

        scene.setActive(active);
        resetKeys();
    }

    /**
     * Called by the platform when the canvas becomes visible; hideNotify is its counterpart.
     */
    protected final void showNotify() {
        if (scene == null) {
            return;
        }
        setActive(true);
    }

    protected final void hideNotify() {
        if (scene == null) {
            return;
        }
        setActive(false);
    }

    public final void run() {
        while (running) {
            frameStart = System.currentTimeMillis();
            // continue re-tests the loop condition, so the loop ends and quit is called.
            if (scene == null) {
                running = false;
                continue;
            }

            // input is only latched while no screen transition is playing
            if (!transition.isRunning()) {
                // Taken under the class lock so a frame sees one consistent set of masks; clearing
                // the pending masks makes each press or release visible in one frame only. During
                // a transition the pending bits keep accumulating and are delivered in the first
                // frame after it ends.
                synchronized (GameCanvas.class) {
                    tappedKeys = tappedPending;
                    heldKeys = pressedKeys;
                    releasedKeys = releasedPending;
                    tappedPending = 0;
                    releasedPending = 0;
                }
                scene.handleInput();
            }

            // Updates run even while a transition plays; only input is held back.
            scene.update();

            // Switching after update and before repaint means the new scene is painted in the same
            // frame.
            if (sceneChanged) {
                switchScene();
            }

            repaint();
            // Blocks until paint has run, so the measured frame time includes drawing.
            serviceRepaints();

            // A frame that took 15 ms sleeps 25 ms; one that took 40 ms or more does not sleep.
            frameTime = System.currentTimeMillis() - frameStart;
            if (frameTime < 40L) {
                try {
                    Thread.sleep(40L - frameTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        midlet.quit();
    }


    /**
     * The transition is drawn over the scene; the listener is called only when a transition is
     * still running and reports finished, and a null listener is skipped.
     */
    public final void paint(Graphics g) {
        if (scene == null) {
            return;
        }

        scene.paint(g);

        if (transition.isRunning()) {
            transition.draw(g);
            if (transition.isFinished()) {
                if (transitionListener != null) {
                    transitionListener.onTransitionEnd();
                }
            }
        }
    }

    public final void stop() {

        running = false;
    }


    /**
     * Clears the request first, then each branch releases the old scene, drops the reference,
     * clears keys and builds and initialises the new scene. Mode 1 with sub 1 reloads the state
     * and keeps the current music setting; mode 1 otherwise starts a game screen without touching
     * the state; mode 0 with sub 1 or 2 opens menu page 1 or 4; otherwise the menu opens page
     * pendingScene.
     */
    private void switchScene() {
        sceneChanged = false;

        if (pendingMode ==1) {
            if (pendingSub ==1) {
                // Read before reset and load so the player's current music choice survives the
                // reload.
                boolean music = state.isMusicEnabled();
                state.reset();
                state.load();
                setMusicEnabled(music);

                if (scene != null) {
                    scene.releaseResources();
                }
                // The old scene is dropped before the new one is built so its memory can be
                // reclaimed while the new scene loads.
                scene = null;
                resetKeys();
                scene =new GameScreen(this);
                scene.init();
                return;
            }

            if (scene != null) {
                scene.releaseResources();
            }
            scene = null;
            System.gc();
            resetKeys();
            scene =new GameScreen(this);
            scene.init();
            return;
        }

        if (pendingSub ==1) {
            if (scene != null) {
                scene.releaseResources();
            }
            scene = null;
            System.gc();
            resetKeys();
            MenuScreen2 menu =new MenuScreen2(this,1);
            menu.init();
            scene = menu;
            return;
        }

        if (pendingSub ==2) {
            if (scene != null) {
                scene.releaseResources();
            }
            scene = null;
            System.gc();
            resetKeys();
            MenuScreen2 menu = new MenuScreen2(this,4);
            menu.init();
            scene = menu;
            return;
        }

        // Opening menu page 2 keeps the progress; any other page resets it.
        if (pendingScene !=2) {
            state.reset();
        }

        if (scene != null) {
            scene.releaseResources();
        }
        scene = null;
        resetKeys();
        System.gc();
        scene =new MenuScreen2(this,pendingScene);
        scene.init();

    }

    /**
     * Only records the request; the switch happens after the current frame's update in run.
     * pendingSub 0 sends it to the final menu branch.
     */
    public final void setScene(int sceneId) {
        sceneChanged = true;
        pendingMode =0;
        pendingSub =0;
        pendingScene = sceneId;
    }

    /**
     * Leaves pendingScene as it was, since mode 1 does not read it.
     */
    public final void enterGame() {
        sceneChanged = true;
        pendingMode =1;
        pendingSub =0;
    }

    public final void enterLoad() {
        sceneChanged = true;
        pendingMode =1;
        pendingSub =1;
    }

    public final void enterMainMenu() {
        sceneChanged = true;
        pendingMode =0;
        pendingSub =1;
        pendingScene =0;
    }

    public final void enterQuitScreen() {
        sceneChanged = true;
        pendingMode =0;
        pendingSub =2;
        pendingScene =0;
    }

    public final boolean isNewGame() {
        return state.isNewGame();
    }

    public final void setNewGame(boolean enabled) {
        state.setNewGame(enabled);
    }

    public final boolean isContinued() {
        return state.isContinued();
    }

    public final void setContinued(boolean enabled) {
        state.setContinued(enabled);
    }

    public final void resetProgress() {
        state.reset();
    }

    public final void saveGame() {
        state.save();
    }

    public final int getScreenWidth() {
        return width;
    }

    public final int getScreenHeight() {
        return height;
    }

    public final void toggleMusic() {
        state.toggleMusic();
    }

    public final void toggleAutoFire() {
        state.toggleAutoFire();
    }

    public final boolean isAutoFireEnabled() {
        return state.isAutoFireEnabled();
    }

    public final boolean isMusicEnabled() {
        return state.isMusicEnabled();
    }

    public final void setMusicEnabled(boolean enabled) {
        state.setMusicEnabled(enabled);
    }

    public final boolean isUnlocked() {
        return state.isHintOn();
    }

    public final boolean hasRecord() {
        return state.isTutorialDone();
    }

    public final boolean hasBonus() {
        return state.isVibrationOn();
    }

    public final boolean isFirstRun() {
        return state.isAutoFire();
    }

    public final boolean isCleared() {
        return state.isMusicOn();
    }

    public final boolean isPaused() {
        return state.isSfxOn();
    }

    public final int getCharacter() {
        return state.getCharacter();
    }

    public final void setCharacter(int character) {
        state.setCharacter(character);
    }

    public final int getLives() {
        return state.getLives();
    }

    public final void setLives(int lives) {
        state.setLives(lives);
    }

    public final int getHealth() {
        return state.getHealth();
    }

    public final void setHealth(int health) {
        state.setHealth(health);
    }

    public final int getWeapon() {
        return state.getWeapon();
    }

    public final void setWeapon(int weapon) {
        state.setWeapon(weapon);
    }

    public final int getBombs() {
        return state.getBombs();
    }

    public final void setBombs(int bombs) {
        state.setBombs(bombs);
    }

    public final int getStage() {
        return state.getStage();
    }

    public final void setStage(int stage) {
        state.setStage(stage);
    }

    public final int getSubStage() {
        return state.getSubStage();
    }

    public final void setSubStage(int subStage) {
        state.setSubStage(subStage);
    }

    public final int getDifficulty() {
        return state.getDifficulty();
    }

    public final void setDifficulty(int difficulty) {
        state.setDifficulty(difficulty);
    }

    public final int getCharge() {
        return state.getCharge();
    }

    public final void setCharge(int charge) {
        state.setCharge(charge);
    }

    public final int getTotalScore() {
        return state.getTotalScore();
    }

    public final void setTotalScore(int totalScore) {
        state.setTotalScore(totalScore);
    }

    public final boolean isInvulnerable() {
        return state.isInvulnerable();
    }

    public final void setInvulnerable(boolean on) {
        state.setInvulnerable(on);
    }

    /**
     * While the transition runs, run stops delivering input to the scene.
     */
    public final void startTransition(int type,boolean force) {
        transition.start(type,force);
    }

    public final void resetTransition() {
        transition.reset(4);
    }

    public final void setTransitionListener(Scene overlay) {
        this.transitionListener = overlay;
    }

    public final void playMusic(int trackId) {
        musicPlayer.playTrack(trackId);
    }

    public final void stopMusic() {
        MusicPlayer.release();
    }

    public static void playBgm() {
        MusicPlayer.resume();
    }

    public static void stopBgm() {
        MusicPlayer.stop();
    }

	// maps a device key code to its bit in the key state masks
	private static int keyMask(int keyCode) {	
		int keyMask = 0x0;
		if(keyCode == keyCodes[ 0]){
			keyMask = 0x0002;
		}else if(keyCode == keyCodes[ 1]){
			keyMask = 0x0004;
		}else if(keyCode == keyCodes[ 2]){
			keyMask = 0x0008;
		}else if(keyCode == keyCodes[ 3]){
			keyMask = 0x0010;
		}else if(keyCode == keyCodes[ 4]){
			keyMask = 0x0020;
		}else if(keyCode == keyCodes[5]){
			keyMask = 0x0040;
		}else if(keyCode == keyCodes[6]){
			keyMask = 0x0080;
		}else if(keyCode == keyCodes[ 7]){
			keyMask = 0x0100;
		}else if(keyCode == keyCodes[ 8]){
			keyMask = 0x0200;
		}else if(keyCode == keyCodes[9]){
			keyMask = 0x0400;
		}else if(keyCode == keyCodes[10]){
			keyMask = 0x0800;
		}else if(keyCode == keyCodes[ 11]){
			keyMask = 0x1000;
		}else if(keyCode == keyCodes[12]){
			keyMask = 0x2000;
		}else if(keyCode == keyCodes[13]){
			keyMask = 0x4000;
		}else if(keyCode == keyCodes[14]){
			keyMask = 0x8000;
		}else if(keyCode == keyCodes[15]){
			keyMask = 0x10000;
		}else if(keyCode == keyCodes[16]){
			keyMask = 0x20000;
		}else if(keyCode == keyCodes[17]){
			keyMask = 0x40000;
		}else if(keyCode == keyCodes[18]){
			keyMask = 0x80000;
		}

		return keyMask;
	}

    /**
     * lastKeyTime is updated outside the lock and for unmapped keys too, which restarts the
     * isTapped repeat delay.
     */
    public final void keyPressed(int keyCode) {
        int keyMask = keyMask(keyCode);
        synchronized (GameCanvas.class) {
            pressedKeys |= keyMask;
            tappedPending |= keyMask;
        }
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * The live held bit clears at once, but the heldKeys snapshot keeps it until the next frame.
     */
    public final void keyReleased(int keyCode) {
        int keyMask = keyMask(keyCode);
        synchronized (GameCanvas.class) {
            pressedKeys &= ~keyMask;
            releasedPending |= keyMask;
        }
    }

    public final void keyRepeated(int keyCode) {
        int keyMask = keyMask(keyCode);
        repeatedKeys |= keyMask;
    }

    /**
     * True if any bit of the mask is held, so several keys can be tested with one ORed mask.
     */
    public static boolean isHeld(int keyMask) {
        if ((keyMask & heldKeys) != 0) {
            return true;
        }
        return false;
    }

    public static boolean isReleased(int keyMask) {
        if ((keyMask & releasedKeys) != 0) {
            return true;
        }
        return false;
    }

    // true on a fresh press, or while held for at least 300 ms since the last press
    public static boolean isTapped(int keyMask) {
       if(
			(keyMask & tappedKeys) != 0 ||
			(System.currentTimeMillis() - lastKeyTime) >= 300 &&
			(keyMask & heldKeys) != 0 ){
            return true;
        }
        return false;
    }

    /**
     * Clears both snapshots and pending bits so nothing from before a pause or scene switch
     * carries over; lastKeyTime and repeatedKeys are left as they are.
     */
    public static void resetKeys() {
        tappedKeys = 0;
        tappedPending = 0;
        heldKeys = 0;
        pressedKeys = 0;
        releasedKeys = 0;
        releasedPending = 0;
    }

    public static boolean isAnyReleased() {
        if (releasedKeys != 0) {
            return true;
        }
        return false;
    }

    public final void openUrl(String url) {
        try {
            // A failed request is only printed; the caller gets no result.
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the named store, reads record 1 and closes it; the result is true when a non-null
     * record came back.
     */
    public static boolean hasSavedGame() {
        byte[] data = null;
        SaveStore.open("kuainan_g");
        data = SaveStore.readRecord(1);
        SaveStore.close();
        return data != null;
    }

}
