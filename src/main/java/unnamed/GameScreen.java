/*
 * Runs one gameplay stage as a scene: update, paint and handleInput each switch on the mode field,
 * so a mode change made in any of them or by another object takes effect in all three on the next
 * frame. A fresh or stored game starts in mode 10, where initStage builds the HUD images, resource
 * tables, entity factory, text, map, camera and events, one phase per update. Moving to another
 * sub-stage of the same stage goes through mode 5, which rebuilds a smaller set of these objects.
 * During play, updateGame advances the event script, entity lists, hit tests, draw order, camera
 * and respawning, and drawWorld paints the map, the sorted sprites, the shots and the HUD. Player
 * progress (lives, health, weapon, charge, bombs, stage and total score) is copied to the owning
 * GameCanvas by saveState and read back by loadSaveState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

/**
 * The main gameplay scene. Owns the player, the entity lists, the map, the camera and the HUD,
 * and drives the stage flow from loading through play to the game-over and result screens.
 *
 * <p>Modes used by this scene:</p>
 * <ul>
 *   <li>{@code 0} — active gameplay</li>
 *   <li>{@code 1} — menu overlay</li>
 *   <li>{@code 2} — game over sequence</li>
 *   <li>{@code 5} — loading the next sub-stage</li>
 *   <li>{@code 7} — text panel overlay</li>
 *   <li>{@code 10} — loading a stage from scratch</li>
 *   <li>{@code 11} — result screen</li>
 *   <li>{@code 14} — gameplay that ends on any key</li>
 *   <li>{@code 15} — "press any key to continue" after losing focus</li>
 *   <li>{@code 17} — result screen</li>
 * </ul>
 */
public final class GameScreen extends Scene {

    // ── Level / stage data tables ──────────────────────────────────────

    /** Music IDs — indexed by {@code stageIndex}. */
    public static final int[]    stageSoundIds = { 1, 2, 3, 4, 5 };
    /** Map file IDs — indexed as {@code [stageIndex][subStage]}. */
    private static int[][]      levelIds;
    /** Group IDs looked up among the normal units once a stage is loaded — indexed as {@code [stageIndex][subStage]}. */
    private static int[][]      targetTypes;

    static {
        // Builds levelIds row by row; row 0 ends up as {0, 1} because a new int[2] starts zeroed
        // and only index 1 is set. Every row has two entries, so subStage must stay 0 or 1 for
        // both levelIds and targetTypes.
        int[][] ids = new int[5][];
        int[] first = new int[2];
        first[1] = 1;
        ids[0] = first;
        ids[1] = new int[]{2, 3};
        ids[2] = new int[]{4, 5};
        ids[3] = new int[]{6, 7};
        ids[4] = new int[]{8, 9};
        levelIds = ids;
        // Holds one group id per stage and sub-stage, laid out like levelIds; the last step of
        // both loading paths compares each enemy unit's getGroupId() against the entry for the
        // current stage and sub-stage.
        targetTypes = new int[][]{{-100, 24}, {-100, 44}, {-100, 2}, {2, 33}, {24, 2}};
    }

    // ── Stage state ─────────────────────────────────────────────────────

    /** Current mode of the scene; selects what update, paint and input do. */
    private int                 mode;
    /** Mode to restore after the "press any key" screen. */
    private int                 prevMode;
    /** Sub-phase counter inside a mode; reset on mode transition. */
    private int                 phase;
    /** Set when key 524288 is tapped while the text panel is shown. */
    private boolean             skipPressed;
    /** {@code true} while the game logic after the event script is frozen. */
    private boolean             paused;
    /** Gates player input and the HUD. */
    private boolean             controlsActive;
    /** Countdown before a loading step runs — ticks once per update frame. */
    private int                 countdown;
    /** Frame counter of mode 14. */
    private int                 tick;

    /** Counter that alternates between depth-sorting the sprites and updating their sort keys. */
    private int                 updateCounter;
    /** Three-step frame counter that spreads some collision checks over frames. */
    private int                 frameCounter;
    /** Frame divider of the game over sequence. */
    private byte                animTick;
    /** Size of the red squares in the game over sequence. */
    private byte                squareSize;

    // ── Stage progress ───────────────────────────────────────

    /** Bombs used, less those picked up, through {@code addBombsUsed()}. */
    private int                 bombsUsed;
    /** Number of respawns this stage. */
    private int                 respawns;

    /** Score of the current stage, added to {@code totalScore} when a stage is entered. */
    public int                  score;
    /** Sum of {@code score} over the whole run; stored in GameCanvas. */
    private int                 totalScore;
    /** Units created, counted through {@code addUnitCount()}; reset when the entities are recreated. */
    private int                 unitCount;
    /** Enemies killed, counted through {@code addKill()}. */
    public int                  kills;

    // ── Actors ───────────────────────────────────

    /** Actor the camera follows while the camera mode is 1 or 2. */
    private Enemy3              focusActor;
    /** The player unit — all input flows through this reference. */
    private Enemy3              playerUnit;

    // ── Shared animation / world resources ─────────────────────────────────

    /** Unit definitions loaded from {@code unitres_mobile.dat}. */
    private FrameSetLoader      unitRes;
    /** Building definitions loaded from {@code buildingres_mobile.dat}. */
    private AnimTableLoader     buildingRes;
    /** Effect resource table. */
    private ItemTable           shotStats;
    /** Animation resource bank loaded from {@code /animdat/}. */
    private ResourceBank        animLoader;
    /** Entity factory that owns every unit, projectile and effect list of the stage. */
    private EntityFactory       entities;
    /** Scripted event data from {@code l<ID>_event_mobile.dat}; updated every frame. */
    private ResourceTable            eventScript;
    /** Collision data of the current map part. */
    private TileMap        collisionMap;

    // ── Text panel / map ──────────────────────────────────

    /** Text file loaded from {@code l<ID>_string_mobile.dat}. */
    private Loader              textData           = null;
    /** Dialog queue, shown in mode 7. */
    private EffectManager              dialogQueue          = null;

    /** Scrolling map that owns the map parts and the current part. */
    private ScrollingMap                scrollingMap            = null;
    /** Camera of the stage. */
    private Camera                camera             = null;

    /** Camera mode saved when the focus actor dies; restored on respawn. */
    private int                  savedCameraMode;

    // ── Overlays ────────────────────────────────────────────────────

    /** In-game menu overlay. */
    private MenuScreen           overlay;
    /** Result screen shown in modes 11 and 17. */
    private ResultScreen               resultScreen;

    // ── Player state ────────────────────────────────────────────────

    /** Frames since the player died; the player respawns after 32. */
    private int                  spawnTimer;
    /** Selected character; picks the HUD class icon. Stored in GameCanvas. */
    public int                   character;
    /** Remaining player lives. */
    private int                  lives;
    /** Current player health — persisted between stages. */
    private int                  health;
    /** Active weapon slot. Passed to {@code Player2.setWeaponMode()}. */
    private int                  weaponSlot;
    /** Current bomb count — shown on the HUD. */
    private int                  bombs;
    /** Value read from and written back to GameCanvas storage. */
    private int                  difficulty;
    /** Index into {@code levelIds[][]}. */
    private int                  stageIndex;
    /** Index into {@code levelIds[stageIndex][]}. */
    private int                  subStage;

    /** Special-weapon energy of the player. */
    private int                  charge;

    // ── Timing ─────────────────────────────────────────────

    /** Time slot captured at stage start. */
    private long                 startTime;
    /** Time slot captured when the result screen opens. */
    private long                 nowTime;
    /** Elapsed time between stage start and result screen, in the units of {@code currentTimeSlot()}. */
    private long                 elapsedSeconds;
    /** Hours component of the elapsed time. */
    public long                     hours;
    /** Minutes component of the elapsed time. */
    public long                     minutes;
    /** Seconds component of the elapsed time. */
    public long                     seconds;
    /** Time subtracted from the elapsed time on the result screen. */
    public long                     totalPausedSeconds;
    /** Frame counter, reset once per second. */
    private int                  frames;
    /** Timestamp of the last frame counter reset. */
    private long                fpsStart;

    /** Blink counter (0–125) of the low health warning. */
    private byte                 warnTick;
    /** Blink counter (0–125) of the low energy weapon icon. */
    private byte                 blinkTick;

    // ── UI / HUD ──────────────────────────────────────────────────────

    /** Set in the last loading step when a stored game continues on sub-stage 1. */
    public boolean                      continuedMidStage;

    /** HUD frame images loaded from {@code /ui/state/0.png} to {@code 3.png}. */
    private Image[]                     stateIcons;
    /** Class icon (depends on {@code character}). */
    private Image                    classIcon;
    /** Bomb counter icon. */
    private Image                    bombIcon;
    /** Weapon icon for slot 1. */
    private Image                    skillIconA;
    /** Weapon icon for slot 3. */
    private Image                    skillIconB;
    /** Footer bar image drawn at the bottom of the screen. */
    private Image                    footerBar;
    /** Icon drawn at the bottom right of the HUD. */
    private Image                    menuIcon;
    /** Spare life icon drawn in the HUD. */
    private Image                    lifeIcon;
    /** X,Y screen positions of the HUD frame images. */
    private int[]                    barX, barY;
    /** Start X,Y of the health bar fill. */
    private int                  healthBarX, healthBarY;
    /** Top-left X,Y of the low health warning frame. */
    private int                  healthBarEndX, healthBarEndY;
    /** X,Y screen position of the first bomb icon. */
    private int                  bombX, bombY;

    // ── Focus flag ───────────────────────────────────────────────────

    /** Last value passed to {@code setActive()}; the "press any key" screen only reacts while it is {@code true}. */
    private boolean hasFocus;

    // ── Misc ────────────────────────────────────────────────────

    /** Gameplay tips shown while loading. */
    private String[]             tips;
    /** Text layout of the tip shown while loading. */
    private TextLayout                  tipLabel;

    /** Makes the spare life icon blink; set by {@code blinkLifeIcon()}, cleared on respawn. */
    private boolean                    lifeIconBlinking;

    /**
     * Reads the stored progress (or starts at the first stage), then enters the loading mode
     * with a random tip.
     */
    public GameScreen(GameCanvas canvas) {
        // Mode is set to 4 first, a mode whose update, paint and input do nothing, and is switched
        // to 10 only at the end once the stored state has been read.
        super(canvas);
        mode = 4;
        prevMode = 4;
        phase = 0;
        skipPressed = false;
        paused = false;
        controlsActive = false;
        warnTick = 0;
        blinkTick = 0;
        // Three lives is the fresh-game value; loadSaveState overwrites it for a continued or
        // stored game.
        lives = 3;
        lifeIconBlinking = false;
        // Character and difficulty are read from the owner here, and loadSaveState reads them
        // again when it runs.
        character = owner.getCharacter();
        difficulty = owner.getDifficulty();
        stageIndex = 0;
        subStage = 0;
        charge = 0;
        spawnTimer = 0;
        countdown = 0;
        tick = 0;
        updateCounter = 0;
        frameCounter = 0;
        animTick = 0;
        squareSize = 0;
        bombsUsed = 0;
        respawns = 0;

        score = 0;
        unitCount = 0;
        kills = 0;

        focusActor = null;
        playerUnit = null;
        unitRes = null;
        buildingRes = null;
        shotStats = null;
        animLoader = null;
        entities = null;
        eventScript = null;
        collisionMap = null;

        overlay = null;
        frames = 0;
        fpsStart = System.currentTimeMillis();
        continuedMidStage = false;
        menuIcon = null;
        lifeIcon = null;

        super.listenForTransitionEnd();
        // Only a game that is both not continued and flagged as new starts at stage 0, sub-stage 0
        // with the defaults above; every other combination restores stage, sub-stage, lives,
        // health, weapon, charge, bombs and total score from the owner.
        if (!owner.isContinued() && owner.isNewGame()) {
            stageIndex = 0;
            subStage = 0;
        } else {
            loadSaveState();
        }
        // Mode 10 hands the following update calls to initStage, which counts phase up from 0 and
        // paint draws the loading bar from that phase.
        mode = 10;
        phase = 0;
        // Pick one of the tips at random for the loading screen.
        tips = new String[5];
        tips[0] = "\u63090\u952e\u53ef\u4ee5\u4f7f\u7528\u4e2a\u4eba\u7279\u6b8a\u7684\u4eba\u6c14\u96f7\u5f39\uff01";
        tips[1] = "\u4eba\u6c14\u96f7\u5f39\u5404\u81ea\u62e5\u6709\u4e0d\u540c\u7684\u65e0\u654c\u65f6\u95f4\uff01";
        tips[2] = "\u5c0f\u5fc3\u5173\u5e95BOSS\u7684\u8ddf\u8e2a\u8f70\u5929\u70ae\u653b\u51fb";
        tips[3] = "\u4e0d\u8981\u653e\u8d70\u4efb\u4f55\u4e00\u4e2a\u53ef\u80fd\u9003\u8d70\u7684\u654c\u4eba\uff0c\u662f\u83b7\u5f97\u9ad8\u5206\u7684\u5173\u952e";
        tips[4] = "\u8fde\u7eed\u63095\u952e\u53ef\u4ee5\u66f4\u5feb\u901f\u5ea6\u5f00\u706b";
        // nextInt() % 5 lies in -4..4, so Math.abs yields an index 0..4 into tips; for example -7
        // % 5 is -2 and abs gives 2.
        int idx = Math.abs(GameUtil.random.nextInt() % 5);
        // enterStage rebuilds the tip layout with the same arguments, where 0xDC is written as
        // 220.
        tipLabel = new TextLayout(tips[idx], 0xDC, 88, 0xFFFFFF);
        tipLabel.setMode(1);
    }

    // ── Accessors ────────────────────────────────────────────────────

    public final ScrollingMap getScrollingMap() {
        return scrollingMap;
    }

    public final EffectManager getDialogQueue() {
        return dialogQueue;
    }

    public final void setCameraBounds(Rect rect) {
        // Bounds the camera to the given rectangle; both loading paths call the same camera method
        // with the full size of the current map part.
        camera.lockToBounds(rect);
    }

    public final Camera getCamera() {
        return camera;
    }

    public final void moveCamera(int x, int y, int fadeColor) {
        // Moves the camera to the given position, passing along the color used when the camera
        // fades.
        camera.jumpTo(x, y, fadeColor);
    }

    public final void startCameraFadeOut(int fadeColor) {
        camera.startFadeOut(fadeColor);
    }

    public final void panCamera(int mode, int x, int y, int y2) {
        // Starts a camera pan with the given camera mode and target position.
        camera.panTo(mode, x, y);
    }

    public final void focusOn(Enemy3 unit, boolean flag) {
        // Sets the actor that updateGame steers the camera toward while the camera mode is 1 or 2,
        // then starts the camera's follow with the given flag.
        focusActor = unit;
        camera.startFollow(flag);
    }

    public final void shakeCamera(boolean strong) {
        // A strong shake passes 6 to the camera and a normal one 4; drawWorld fills the screen
        // white while the camera reports 4 or more shake steps.
        if (strong) {
            camera.shake(6);
            return;
        }
        camera.shake(4);
    }

    public final void resetMapView(int index) {
        // Resets the scrolling map to the camera's current Y position.
        scrollingMap.reset(camera.getCameraY());
    }

    public final void setMode(int newMode) {
        // Changes mode without resetting phase, so the new mode starts from whatever phase
        // currently holds.
        mode = newMode;
    }

    public final void setPaused(boolean value) {
        // While paused is set, updateGame still advances the event script but returns before the
        // map and entities, and drawWorld skips the HUD.
        paused = value;
    }

    public final boolean isSkipPressed() {
        // Reports a tap of key 524288 made while the dialog queue was shown in mode 7; the flag
        // stays set until clearSkipPressed clears it.
        return skipPressed;
    }

    public final void clearSkipPressed(boolean flag) {
        skipPressed = false;
    }

    /** Returns whether player input is currently accepted. */
    public final boolean isControlsActive() {
        return controlsActive;
    }

    public final void setFocusUnit(Enemy3 unit) {
        // Replaces the camera target without starting the camera's follow, unlike focusOn.
        focusActor = null;
        focusActor = unit;
    }

    public final void setPlayerUnit(Enemy3 unit) {
        // Registers the unit that input, the HUD and respawning work on; setWeaponSlot, setCharge,
        // addCharge and the respawn step cast it to Player2.
        playerUnit = null;
        playerUnit = unit;
    }

    public final Enemy3 getPlayerUnit() {
        return playerUnit;
    }

    public final FrameSetLoader getUnitRes() {
        return unitRes;
    }

    public final AnimTableLoader getBuildingRes() {
        return buildingRes;
    }

    public final ItemTable getShotStats() {
        return shotStats;
    }

    public final ResourceBank getAnimLoader() {
        return animLoader;
    }

    public final EntityFactory getEntities() {
        return entities;
    }

    public final TileMap getCollisionMap() {
        // Returns the map's current part directly instead of the collisionMap field, which
        // loadStage refreshes only when a load finishes.
        return scrollingMap.getCurrentPart();
    }

    public final void addScore(int amount) {
        score += amount;
    }

    public final void addUnitCount(int amount) {
        // The count is reset to 0 each time the entity factory is recreated, in phase 1 of mode 5
        // and phase 2 of initStage.
        unitCount += amount;
    }

    public final void addKill(int value) {
        // Each call adds exactly one kill.
        kills++;
    }

    public final void setHealth(int value) {
        // The field is what saveState stores and what drawWorld tests for the HUD footer, bar and
        // warning; the drawn bar length itself comes from playerUnit.getHp().
        health = value;
    }

    public final void setWeaponSlot(int slot) {
        // Keeps weaponSlot and the player's weapon mode in step; the cast needs the player unit to
        // be set and to be a Player2.
        weaponSlot = slot;
        ((Player2) playerUnit).setWeaponMode(slot);
    }

    public final void setBombs(int count) {
        // drawWorld draws one bomb icon per unit of this count.
        bombs = count;
    }

    public final void addBombsUsed(int amount) {
        // The caller decides the sign, so a pickup can lower the count with a negative amount.
        bombsUsed += amount;
    }

    public final boolean isPlayerInvulnerable() {
        return owner.isInvulnerable();
    }

    public final int getDifficulty() {
        return owner.getDifficulty();
    }

    /** Releases the menu overlay, nullifying its reference and hinting the GC. */
    public final void releaseOverlay() {
        // Only the reference is dropped and mode is left alone, so the caller has to leave mode 1
        // as well, because update, paint and handleInput in mode 1 call methods on overlay.
        overlay = null;
        System.gc();
    }

    public final void update() {
        // Advances one frame for the current mode; modes 3, 4, 6, 8, 9, 12, 13, 15, 16 and 18 do
        // nothing here, and mode 15 falls to the default case.
        switch (mode) {
            case 0:
                updateGame();
                return;

            case 1:
                overlay.update();
                return;

            case 2:
                // animTick halves the rate of the game-over sequence, so each phase step below
                // runs on every second update call.
                animTick++;
                if (animTick >= 2) {
                    animTick = 0;
                    switch (phase) {
                        case 0:
                            // Phase 0 keeps the world running under the growing squares;
                            // squareSize climbs to 17 over 34 updates, then resets to 0 and moves
                            // to phase 1.
                            updateGame();
                            // paint draws squareSize as a 15 by 20 grid of red squares on a
                            // 16-pixel pitch, so at 16 the squares meet and cover the 240 by 320
                            // screen.
                            squareSize++;
                            if (squareSize > 16) {
                                squareSize = 0;
                                phase = 1;
                            }
                            break;
                        case 1:
                            // Phase 1 counts squareSize up to 9 while paint draws nothing, then
                            // starts phase 2 from 0.
                            squareSize++;
                            if (squareSize > 8) {
                                squareSize = 0;
                                phase = 2;
                            }
                            break;
                        case 2:
                            // Phases 2 and 3 bounce squareSize between 1 and 14 indefinitely;
                            // paint shows a full red screen with text in both, and handleInput
                            // accepts a key release from phase 2 on.
                            squareSize++;
                            if (squareSize > 14) {
                                squareSize = 14;
                                phase = 3;
                            }
                            break;
                        case 3:
                            squareSize--;
                            if (squareSize <= 0) {
                                squareSize = 1;
                                phase = 2;
                            }
                            break;
                    }
                }
                return;

            case 3:
                return;

            case 4:
                return;

            case 5:
                // A positive countdown delays the next loading step by one update per unit.
                if (countdown > 0) {
                    countdown--;
                    return;
                }
                // enterStage enters with phase 0, which has no case here, so the first update only
                // advances phase and the progress bar.
                switch (phase) {
                    case 1:
                        // Recreating the entity factory drops every unit, shot and effect of the
                        // previous sub-stage; the camera target and unit count are cleared first
                        // because they refer to those units.
                        unitCount = 0;
                        focusActor = null;
                        entities = null;
                        System.gc();
                        entities = new EntityFactory(this);
                        break;
                    case 2:
                        owner.setInvulnerable(false);
                        break;
                    case 3:
                        // Phase 3 repeats until loadStage returns true: on false the return skips
                        // phase++, so the same step runs again on the next update.
                        if (loadStage(levelIds[stageIndex][subStage])) {
                            System.gc();
                            break;
                        }
                        return;
                    case 4:
                        // The text path comes from levelIds; for example stage 1, sub-stage 1
                        // gives levelIds[1][1] = 3 and "/mapdat/l3_string_mobile.dat". The dialog
                        // queue is rebuilt around the new text.
                        textData = null;
                        textData = new Loader();
                        textData.load(new StringBuffer("/mapdat/l").append(levelIds[stageIndex][subStage]).append("_string_mobile.dat").toString());
                        dialogQueue = null;
                        dialogQueue = new EffectManager(this, textData);
                        System.gc();
                        break;
                    case 5:
                        // Loads the event script of the new sub-stage after the map, so
                        // collisionMap already points at the new part.
                        loadEvents(stageIndex, subStage);
                        System.gc();
                        break;
                    case 6:
                        // The camera is bounded to the full size of the new map part and set faded
                        // out, so drawWorld shows only the fade color until the camera clears that
                        // state.
                        camera.lockToBounds(new Rect(0, 0, scrollingMap.getCurrentPart().getWidth(), scrollingMap.getCurrentPart().getHeight()));
                        camera.setFadedOut();
                        if (playerUnit != null) {
                            // The player keeps the health, weapon, charge and bombs held in the
                            // fields across the sub-stage change, and its area is set to the new
                            // camera bounds.
                            Player2 player = (Player2) playerUnit;
                            player.setHp(health);
                            player.setWeaponMode(weaponSlot);
                            player.setEnergy(charge);
                            player.setBombs(bombs);
                            player.setArea(camera.getBounds());
                            focusOn(player, true);
                        }
                        break;
                    case 7:
                        // Music follows the owner's setting, with one track per stage from
                        // stageSoundIds.
                        if (owner.isMusicEnabled()) {
                            owner.playMusic(stageSoundIds[stageIndex]);
                        } else {
                            owner.stopMusic();
                        }
                        // Play resumes in mode 0, which does not read phase.
                        mode = 0;
                        phase = 0;
                        // When an enemy unit with the stage's target group id is found, the method
                        // returns before phase++, so phase stays 0; otherwise the break leads to
                        // phase++ and phase ends at 1.
                        for (int i = 0; i < entities.getEnemyUnits().size(); i++) {
                            if (((Enemy3) entities.getEnemyUnits().elementAt(i)).getGroupId() == targetTypes[stageIndex][subStage]) {
                                entities.getEnemyUnits().elementAt(i);
                                return;
                            }
                        }
                        break;
                }
                phase++;
                return;

            case 6:
                return;

            case 7:
                // The panel stays up while dialogs are queued; once the queue is empty play
                // resumes and the held-key flags of the camera and the player are reset, so keys
                // held when the panel closes do not carry into play.
                if (dialogQueue.getDialogs().size() > 0) {
                    dialogQueue.updateDialogs();
                    return;
                }
                mode = 0;
                if (camera != null) {
                    camera.heldKeys.reset();
                }
                if (playerUnit != null) {
                    playerUnit.controls.reset();
                }
                return;

            case 8:
                return;

            case 9:
                return;

            case 10:
                // initStage runs one loading step per update and switches to mode 0 itself at its
                // last phase.
                initStage();
                break;
            case 11:
                switch (phase) {
                    case 0:
                        // Phase 0 computes the play time once; for example 3725 elapsed units give
                        // hours 1, minutes 3725/60 - 60 = 2 and seconds 3725 - 3600 - 120 = 5.
                        nowTime = GameUtil.currentTimeSlot();
                        elapsedSeconds = nowTime - startTime - totalPausedSeconds;
                        hours = elapsedSeconds / 3600;
                        minutes = (elapsedSeconds / 60) - (hours * 0x3c);
                        seconds = (elapsedSeconds - (hours * 3600)) - (minutes * 0x3cL);
                        // The result screen is built after the time fields are filled, and phase 1
                        // forwards update, paint and input to it.
                        resultScreen = new ResultScreen(this);
                        phase = 1;
                        return;
                    case 1:
                        resultScreen.update();
                        break;
                }
                return;
            case 12:
                return;

            case 13:
                return;

            case 14:
                // tick counts every frame of mode 14; handleInput uses it to ignore keys for the
                // first 256 frames while phase is at most 1.
                tick++;
                switch (phase) {
                    case 1:
                        // Phase 1 is advanced before leaving, so the main-menu switch happens once
                        // even if update is called again.
                        phase++;
                        owner.enterMainMenu();
                        return;
                    case 0:
                        updateGame();
                }
                return;

            case 16:
                return;

            case 17:
                // Mode 17 uses the result screen without the time computation of mode 11, so
                // resultScreen must already exist when this mode is set.
                resultScreen.update();
                return;

            case 18:
                return;
            default:
                return;
        }
    }

    // ── Render ──────────────────────────────────────────────────────────────

    /**
     * Render dispatch by {@code mode}. Draws the game world first, then any overlay on top
     * where applicable.
     */
    public final void paint(Graphics g) {
        switch (mode) {
            case 0:
                // Mode 0 paints the world and, through drawWorld, the HUD.
                drawWorld(g);
                return;

            case 1:
                drawWorld(g);
                // The menu is drawn over the running world image.
                overlay.paint(g);
                return;

            case 2:
                switch (phase) {
                    case 0:
                        drawWorld(g);
                        g.setColor(0xFF0000);
                        // Draws the growing red squares: 15 columns by 20 rows on a 16-pixel pitch
                        // cover the 240 by 320 screen once squareSize reaches 16.
                        for (int col = 0; col < 15; col++) {
                            for (int row = 0; row < 20; row++) {
                                g.fillRect(col << 4, row << 4, squareSize, squareSize);
                            }
                        }
                        return;
                    case 1:
                        // Phase 1 of the game-over sequence draws nothing.
                        return;

                    case 2:
                    case 3:
                        g.setColor(0xFF0000);
                        // Phases 2 and 3 fill the screen red and center four glyphs: with a glyph
                        // width of 12, x is (240 - 48) >> 1 = 96; anchor 20 is TOP | LEFT in MIDP
                        // Graphics.
                        g.fillRect(0, 0, 0xF0, 320);
                        g.setColor(0x000000);
                        g.setFont(GameUtil.font);
                        g.drawString("\u6e38\u620f\u7ed3\u675f", (0xF0 - (GameUtil.cjkCharWidth << 2)) >> 1, 0x96, 20);
                        return;

                    default:
                        return;
                }

            case 3:
                return;

            case 4:
                return;

            case 5:
                g.setColor(0x000000);
                g.fillRect(0, 0, 0xF0, 320);
                // The loading bar of mode 5 grows 27 pixels per phase from 10 and is capped at
                // 220; phase 3 gives 91 and phase 7 gives 199.
                int progressBarWidth = 10 + (phase * 27);
                if (progressBarWidth > 0xDC) {
                    progressBarWidth = 0xDC;
                }
                g.setColor(254, 78, 31);
                g.fillRect(10, 0x8C, progressBarWidth, 3);
                // The tip is drawn only while a layout exists; enterStage drops and rebuilds it.
                if (tipLabel != null) {
                    g.setFont(GameUtil.font);
                    tipLabel.draw(g, 10, 0x61, -1);
                    return;
                }
                return;
            case 6:
                return;

            case 7:
                drawWorld(g);
                dialogQueue.drawDialog(g);
                return;

            case 8:
                return;

            case 9:
                return;

            case 10:
                g.setColor(0x000000);
                g.fillRect(0, 0, 0xF0, 320);
                // The loading bar of mode 10 grows 11 pixels per phase from 10 and is capped at
                // 230; phase 18, the last step of initStage, gives 208.
                int barWidth = 10 + (phase * 11);
                if (barWidth > 230) {
                    barWidth = 230;
                }
                g.setColor(0xFF, 0x7E, 0x20);
                g.fillRect(10, 0xB6, barWidth, 3);
                if (tipLabel != null) {
                    g.setFont(GameUtil.font);
                    tipLabel.draw(g, 10, 0x89, -1);
                    return;
                }
                return;
            case 11:
                switch (phase) {
                    case 0:
                        return;
                    case 1:
                        resultScreen.paint(g);
                        break;
                }
                return;
            case 12:
                return;

            case 13:
                drawWorld(g);
                return;

            case 14:
                // Mode 14 paints the world like mode 0.
                drawWorld(g);
                g.setColor(0xFFF);
                return;
            case 15:
                g.setColor(0x000000);
                g.fillRect(0, 0, 0xF0, 320);
                g.setFont(GameUtil.font);
                // Centers six glyphs of width cjkCharWidth on a black screen; with a width of 12,
                // x is (240 - 72) >> 1 = 84.
                Trigger.drawOutlinedString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", (0xF0 - (GameUtil.cjkCharWidth * 6)) >> 1, 170, 0, 0, 0xE1AF00, g);
                return;
            case 16:
                drawWorld(g);
                return;
            case 17:
                resultScreen.paint(g);
                return;
            case 18:
                drawWorld(g);
                return;

            default:
                return;
        }
    }

    // ── Control activation ──────────────────────────────

    /**
     * Gates player input. Also clears all held control flags of the player and resets its
     * animation, so that no held input carries over.
     */
    public final void setControlsActive(boolean active) {
        controlsActive = active;
        // The player may not exist yet, so the reset is skipped without it.
        if (playerUnit != null) {
            playerUnit.controls.left = false;
            playerUnit.controls.right = false;
            playerUnit.controls.up = false;
            playerUnit.controls.down = false;
            playerUnit.controls.fire = false;
            playerUnit.controls.jump = false;
            playerUnit.controls.toggle = false;
            playerUnit.setAnimation(0, playerUnit.getAnimIndex());
        }
    }

    /** Clears the bullets of every enemy unit and finishes every enemy shot. */
    public final void clearEnemyShots() {
        // Enemy shots are only marked finished here; updateGame removes enemy shots from their
        // list once they report isFinished().
        for (int i = 0; i < entities.getEnemyUnits().size(); i++) {
            ((Enemy3) entities.getEnemyUnits().elementAt(i)).clearBullets();
        }
        for (int i = 0; i < entities.getEnemyShots().size(); i++) {
            ((Actor) entities.getEnemyShots().elementAt(i)).finish();
        }
    }

    /** Makes the spare life icon blink while more than one life remains. */
    public final void blinkLifeIcon(int x, int y) {
        // drawWorld reads this flag and then draws the spare life icon only on odd spawnTimer
        // values; the respawn step clears it when a life is spent.
        if (lives > 1) {
            lifeIconBlinking = true;
        }
    }

    // ── Draw ordering ─────────────────────────────────────────────

    /** Inserts the sprite into the draw list, ordered by {@code getSortKeyY()} and then
     *  {@code getSortKeyX()}, using a binary search for the position. */
    private void insertSorted(Sprite sprite) {
        // Keeps the draw list ordered by Y sort key, so sprites with a larger key are painted
        // later and appear in front.
        int size = entities.getSprites().size();
        if (size == 0) {
            entities.getSprites().addElement(sprite);
            return;
        }
        Sprite last = (Sprite) entities.getSprites().elementAt(size - 1);
        // Fast path: a key greater than or equal to the last one appends, and a key less than or
        // equal to the first one prepends, so ties at the two ends skip the X tie-break used
        // below.
        if (last.getSortKeyY() <= sprite.getSortKeyY()) {
            entities.getSprites().addElement(sprite);
            return;
        }
        if (sprite.getSortKeyY() <= ((Sprite) entities.getSprites().elementAt(0)).getSortKeyY()) {
            entities.getSprites().insertElementAt(sprite, 0);
            return;
        }
        // Binary search with key(low) below the new sprite and key(high) above it; the loop ends
        // when mid equals low, that is when low and high are adjacent, and the sprite goes in at
        // high. For keys 10, 20, 30, 40 and a new 25: mid 1 (20) sets low 1, mid 2 (30) sets high
        // 2, mid becomes 1 equal to low, so 25 is inserted at index 2.
        int low = 0;
        int high = size - 1;
        int mid = (high + low) >> 1;
        while (low != mid) {
            Sprite other = (Sprite) entities.getSprites().elementAt(mid);
            if (sprite.getSortKeyY() > other.getSortKeyY()) {
                low = mid;
            } else if (sprite.getSortKeyY() < other.getSortKeyY()) {
                high = mid;
            } else if (sprite.getSortKeyY() == other.getSortKeyY()) {
                if (sprite.getSortKeyX() < other.getSortKeyX()) {
                    high = mid;
                } else {
                    low = mid;
                }
            }
            mid = (high + low) >> 1;
        }
        entities.getSprites().insertElementAt(sprite, high);
    }

    /** Returns {@code true} when no active enemy's bounds overlap {@code area}. */
    public final boolean isAreaFree(Rect area) {
        // Inactive enemies and enemies with zero-width bounds never block the area.
        for (int i = 0; i < entities.getEnemies().size(); i++) {
            Enemy enemy = (Enemy) entities.getEnemies().elementAt(i);
            if (enemy.isActive() && enemy.getBounds().width > 0 && area.intersects(enemy.getBounds())) {
                return false;
            }
        }
        return true;
    }

    /** Returns {@code true} when {@code area} overlaps no enabled collision rect. */
    public final boolean isAreaClearOfHazards(Rect area) {
        // Only rects flagged by setWalkable count, and updateGame flags just the rects that
        // overlap the camera's vertical span, so rects outside the view are ignored.
        for (int i = 0; i < collisionMap.getRectCount(); i++) {
            if (collisionMap.isWalkable(i) && collisionMap.getRects()[i].intersects(area)) {
                return false;
            }
        }
        return true;
    }

    // ── Unit-vs-unit body collision response ─────────────────────────────
    // Against a living unit the moving unit takes damage and is knocked back;
    // against any other overlapping unit it is pushed out on one side.
    public final boolean resolveUnitCollision(Enemy3 unit) {
        // Unit bounds are relative to the unit's position, so both rects are moved to world
        // coordinates before the overlap test.
        Rect pRect = new Rect(unit.getBounds());
        pRect.move(unit.getPosX(), unit.getPosY());
        for (int i = 0; i < entities.getEnemyUnits().size(); i++) {
            Enemy3 other = (Enemy3) entities.getEnemyUnits().elementAt(i);
            // Only awake units heavier than the moving unit take part, and every overlap returns,
            // so at most one other unit is handled per call.
            if (other.isAwake() && unit.getWeight() < other.getWeight()) {
                Rect oRect = new Rect(other.getBounds());
                oRect.move(other.getPosX(), other.getPosY());
                if (pRect.intersects(oRect)) {
                    if (other.getHp() > 0) {
                        // Against a living unit, the moving unit is hit for 10 with a box spanning
                        // 0x80 on each side of its position.
                        unit.tryHit(new Rect(unit.getPosX() - 0x80, unit.getPosY() - 0x80, unit.getPosX() + 0x80, unit.getPosY() + 0x80), 10);
                        // Knockback pushes the unit 8 away from the other in X; vertically it
                        // reverses its current direction at speed 8, and when it was not moving
                        // vertically it takes twice the other unit's Y velocity.
                        if (unit.getPosX() <= other.getPosX()) {
                            unit.setVelocityX(-8);
                        } else if (unit.getPosX() > other.getPosX()) {
                            unit.setVelocityX(8);
                        }
                        if (unit.getVelocityY() > 0) {
                            unit.setVelocityY(-8);
                        } else if (unit.getVelocityY() < 0) {
                            unit.setVelocityY(8);
                        } else {
                            unit.setVelocityY(other.getVelocityY() << 1);
                        }
                        // A unit killed by the hit stops and reports false; a surviving one
                        // reports true so the caller knows it was knocked back.
                        if (unit.getHp() <= 0) {
                            unit.setVelocityX(0);
                            unit.setVelocityY(0);
                            return false;
                        }
                        return true;
                    }
                    // Push-out against a dead unit: the moving unit's rect is moved back by its
                    // velocity and the other's forward by the same velocity, then top, right, left
                    // and bottom are tested in that order and the first side that was clear gives
                    // the new position.
                    int newX = unit.getPosX();
                    int newY = unit.getPosY();
                    int leftX = pRect.left - unit.getVelocityX();
                    int rightX = pRect.right - unit.getVelocityX();
                    int topY = pRect.top - unit.getVelocityY();
                    int bottomY = pRect.bottom - unit.getVelocityY();
                    int oLeftX = oRect.left + unit.getVelocityX();
                    int oTopY = oRect.top + unit.getVelocityY();
                    int oRightX = oRect.right + unit.getVelocityX();
                    int oBottomY = oRect.bottom + unit.getVelocityY();

                    // For example with vy = -4, pRect.top 98 gives topY 102 and an oRect.bottom of
                    // 100 gives oBottomY 96; 102 >= 96, so a unit 20 high gets newY = 96 + 10 + 4
                    // + 3 = 113, just below the other unit.
                    if (topY >= oBottomY) {
                        newY = oBottomY + (pRect.getHeight() / 2) - unit.getVelocityY() + 3;
                    } else if (rightX <= oLeftX) {
                        newX = (oLeftX - (pRect.getWidth() / 2)) - unit.getVelocityX() - 1;
                    } else if (leftX >= oRightX) {
                        newX = oRightX + (pRect.getWidth() / 2) - unit.getVelocityX() + 1;
                    } else if (bottomY <= oTopY) {
                        newY = (oTopY - (pRect.getHeight() / 2)) - unit.getVelocityY() - 3;
                    }
                    // When none of the four tests holds the position stays the same, but the
                    // velocity is still zeroed.
                    unit.setPos(newX, newY);
                    unit.setVelocityX(0);
                    unit.setVelocityY(0);
                    return false;
                }
            }
        }
        return false;
    }

    // ── Game-flow control methods ──

    /** Enters the given stage and sub-stage: a new stage goes through scene 2, a new sub-stage is loaded here in mode 5. */
    public final void enterStage(int stage, int sub) {
        // The stage score is added to totalScore and cleared on both paths before anything is
        // saved.
        owner.stopMusic();
        totalScore += score;
        score = 0;
        // A different stage refills health to the player's maximum and clears weapon and charge,
        // saves, and hands over to scene 2; this path needs playerUnit to be set.
        if (stageIndex != stage) {
            stageIndex = stage;
            subStage = sub;
            health = playerUnit.getMaxHp();
            weaponSlot = 0;
            charge = 0;
            saveState();
            owner.setScene(2);
            return;
        }
        // The same stage reloads only the sub-stage through mode 5 from phase 0; this method calls
        // owner.saveGame() only on this path.
        mode = 5;
        phase = 0;
        subStage = sub;
        saveState();
        owner.saveGame();
        tipLabel = null;
        System.gc();
        // A fresh random tip is chosen for the mode 5 loading screen, with the same index range as
        // in the constructor.
        int idx = Math.abs(GameUtil.random.nextInt() % 5);
        tipLabel = new TextLayout(tips[idx], 220, 88, 0xFFFFFF);
        tipLabel.setMode(1);
    }

    /** Switches to the result screen. */
    public final void showResults() {
        // Phase 0 of mode 11 computes the elapsed time on the next update before the result screen
        // is created.
        System.gc();
        mode = 11;
        phase = 0;
    }

    /** Switches the game to scene 3. */
    public final void showStaffRoll() {
        owner.setScene(3);
    }

    /** Ends the run and starts the game-over sequence. */
    public final void endGame() {
        // Dropping the player reference hides the HUD in drawWorld and stops the respawn check,
        // while phase 0 of mode 2 keeps updating the world.
        playerUnit = null;
        mode = 2;
        phase = 0;
        squareSize = 0;
        controlsActive = false;
    }

    // ── Stage loading / save state ──────────────────────────────────────────

    /** Advances loading of the given map; returns {@code true} once it is loaded and caches the current part. */
    private boolean loadStage(int mapId) {
        // The map loads over repeated advance calls; collisionMap is replaced only once the load
        // reports done, so until then it keeps the previous part.
        boolean loaded = scrollingMap.advance(mapId, true);
        if (loaded) {
            collisionMap = scrollingMap.getCurrentPart();
        }
        return loaded;
    }

    /** Loads the event definitions for the given stage and sub-stage. */
    private void loadEvents(int stage, int sub) {
        // The event path comes from levelIds; for example stage 4, sub-stage 0 gives
        // levelIds[4][0] = 8 and "/mapdat/l8_event_mobile.dat".
        String path = new StringBuffer("/mapdat/l").append(levelIds[stage][sub]).append("_event_mobile.dat").toString();
        eventScript = null;
        eventScript = new ResourceTable(this, path);
    }

    // ── Core game-logic step ────────
    //
    // Updates the events and the map, handles hits between projectiles and units,
    // removes finished entities, keeps the draw order, moves the camera and
    // respawns the player.
    private void updateGame() {
        long now;
        // Counts frames and restarts the count whenever at least 1000 ms have passed since
        // fpsStart.
        frames++;
        if (((now = System.currentTimeMillis()) - fpsStart) >= 1000) {
            fpsStart = now;
            frames = 0;
        }
        // warnTick counts 0..125 while the player's HP is 50 or less; drawWorld draws the red
        // warning frame on odd values, so it blinks every frame, and wrapping from 125 to 0 keeps
        // the odd-even alternation.
        if (playerUnit != null && playerUnit.getHp() <= 50) {
            warnTick++;
            if (warnTick >= 126) {
                warnTick = 0;
            }
        }
        // blinkTick counts the same way while a weapon slot other than 0 has 20 charge or less;
        // drawWorld shows the weapon icon on odd values.
        if (playerUnit != null && weaponSlot != 0 && charge <= 20) {
            blinkTick++;
            if (blinkTick >= 126) {
                blinkTick = 0;
            }
        }
        // The event script runs before the pause check, so script steps still advance while the
        // rest of the game is paused.
        eventScript.update();
        if (paused) {
            return;
        }
        // While the camera is faded out, the map, entities, hit tests and camera are all held
        // still.
        if (camera.isFadedOut()) {
            return;
        }
        int i;
        // Flags each collision rect that overlaps the band from the camera Y to 320 below it and
        // clears the rest; for camera Y 400 a rect from 700 to 760 is flagged because 700 <= 720
        // and 760 >= 400.
        for (i = 0; i < collisionMap.getRectCount(); i++) {
            if (collisionMap.getRects()[i].top <= camera.getCameraY() + 320 && collisionMap.getRects()[i].bottom >= camera.getCameraY()) {
                collisionMap.setWalkable(i, true);
            } else {
                collisionMap.setWalkable(i, false);
            }
        }
        // Entries whose ticks passed 1 are removed and the rest are updated; i-- keeps the loop on
        // the element that slid into the removed slot.
        for (i = 0; i < entities.getAll().size(); i++) {
            if (((Sprite) entities.getAll().elementAt(i)).getTicks() > 1) {
                entities.getAll().removeElementAt(i);
                i--;
            } else {
                ((Sprite) entities.getAll().elementAt(i)).update();
            }
        }
        // Cycles 0, 1, 2: explosions are checked on 0, some hit tests are skipped on 1.
        if (frameCounter >= 2) {
            frameCounter = 0;
        } else {
            frameCounter += 1;
        }
        // Player shots leave their list as soon as their ticks pass 0, while enemy shots stay
        // until they report isFinished().
        for (i = 0; i < entities.getPlayerShots().size(); i++) {
            if (((Actor) entities.getPlayerShots().elementAt(i)).getTicks() > 0) {
                entities.getPlayerShots().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getEnemyShots().size(); i++) {
            if (((Actor) entities.getEnemyShots().elementAt(i)).isFinished()) {
                entities.getEnemyShots().removeElementAt(i);
                i--;
            }
        }

        // Power-ups are checked against the player only on step 0 of the three-step cycle, that is
        // on every third update.
        if (frameCounter == 0) {
            for (i = 0; playerUnit != null && i < entities.getPowerUps().size(); i++) {
                Explosion powerUp = (Explosion) entities.getPowerUps().elementAt(i);
                powerUp.checkPickup(playerUnit);
            }
        }
        int count;
        // A blast with active damage on side 1 hits awake, living enemy units at full damage; any
        // other side hits unfinished allies at half damage. Active enemies take four times the
        // damage from either side, so damage 12 gives 6 to allies and 48 to enemies.
        for (i = 0; i < entities.getBlasts().size(); i++) {
            Marker shot = (Marker) entities.getBlasts().elementAt(i);
            if (shot.getActiveDamage() > 0) {
                if (shot.getSide() == 1) {
                    for (count = 0; count < entities.getEnemyUnits().size(); count++) {
                        Enemy3 eBase = (Enemy3) entities.getEnemyUnits().elementAt(count);
                        if (eBase.isAwake() && eBase.getHp() > 0) {
                            eBase.tryHit(shot.getBounds(), shot.getActiveDamage());
                        }
                    }
                } else {
                    for (count = 0; count < entities.getAllies().size(); count++) {
                        Enemy3 eBase = (Enemy3) entities.getAllies().elementAt(count);
                        if (!eBase.isFinished()) {
                            eBase.tryHit(shot.getBounds(), shot.getActiveDamage() >> 1);
                        }
                    }
                }
                for (count = 0; count < entities.getEnemies().size(); count++) {
                    Enemy eBase2 = (Enemy) entities.getEnemies().elementAt(count);
                    if (eBase2.isActive()) {
                        eBase2.hit(shot.getBounds(), shot.getActiveDamage() << 2);
                    }
                }
            }
        }
        // A player shot that has not hit yet ends at the first enemy unit that reports a hit;
        // shots of type 5 apply the hit but keep going, so they can damage every unit they overlap
        // in one frame.
        for (i = 0; i < entities.getPlayerShots().size(); i++) {
            Actor playerShot = (Actor) entities.getPlayerShots().elementAt(i);
            if (!playerShot.hasHit()) {
                Rect rect = playerShot.getBounds();
                int damage = playerShot.getDamage();
                for (count = 0; count < entities.getEnemyUnits().size(); count++) {
                    Enemy3 eBase3 = (Enemy3) entities.getEnemyUnits().elementAt(count);
                    if (eBase3.isAwake() && !eBase3.isFinished() && eBase3.tryHit(rect, damage) != 0 && playerShot.getShotType() != 5) {
                        playerShot.markHit();
                        playerShot.finish();
                        break;
                    }
                }
                // A shot that hit no enemy unit is then tested against the active enemies and ends
                // at the first one that reports a hit.
                if (!playerShot.hasHit()) {
                    for (count = 0; count < entities.getEnemies().size(); count++) {
                        Enemy eBase4 = (Enemy) entities.getEnemies().elementAt(count);
                        if (eBase4.isActive() && eBase4.hit(rect, damage) != 0) {
                            playerShot.markHit();
                            playerShot.finish();
                            break;
                        }
                    }
                }
            }
        }
        // Enemy shots are tested against allies first; the test against enemies is skipped on step
        // 1 of the three-step cycle.
        for (i = 0; i < entities.getEnemyShots().size(); i++) {
            Actor enemyShot = (Actor) entities.getEnemyShots().elementAt(i);
            if (!enemyShot.hasHit()) {
                Rect rect2 = enemyShot.getBounds();
                int damage2 = enemyShot.getDamage();
                for (count = 0; count < entities.getAllies().size(); count++) {
                    Enemy3 eBase5 = (Enemy3) entities.getAllies().elementAt(count);
                    if (!eBase5.isFinished() && eBase5.tryHit(rect2, damage2) != 0) {
                        enemyShot.markHit();
                        enemyShot.finish();
                        break;
                    }
                }
                if (!enemyShot.hasHit() && frameCounter != 1) {
                    for (count = 0; count < entities.getEnemies().size(); count++) {
                        Enemy eBase6 = (Enemy) entities.getEnemies().elementAt(count);
                        if (eBase6.isActive() && eBase6.hit(rect2, damage2) != 0) {
                            enemyShot.markHit();
                            enemyShot.finish();
                            break;
                        }
                    }
                }
            }
        }
        // Each list drops members that report isFinished() after the hit tests; the i-- keeps the
        // loop on the element shifted into the removed slot.
        for (i = 0; i < entities.getEnemies().size(); i++) {
            if (((Enemy) entities.getEnemies().elementAt(i)).isFinished()) {
                entities.getEnemies().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getEnemyUnits().size(); i++) {
            if (((Enemy3) entities.getEnemyUnits().elementAt(i)).isFinished()) {
                entities.getEnemyUnits().elementAt(i);
                entities.getEnemyUnits().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getAllies().size(); i++) {
            if (((Enemy3) entities.getAllies().elementAt(i)).isFinished()) {
                entities.getAllies().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getEffects().size(); i++) {
            if (((Sprite) entities.getEffects().elementAt(i)).isFinished()) {
                entities.getEffects().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getBlasts().size(); i++) {
            if (((Sprite) entities.getBlasts().elementAt(i)).isFinished()) {
                entities.getBlasts().removeElementAt(i);
                i--;
            }
        }
        for (i = 0; i < entities.getPowerUps().size(); i++) {
            if (((Explosion) entities.getPowerUps().elementAt(i)).isFinished()) {
                entities.getPowerUps().removeElementAt(i);
                i--;
            }
        }
        // The counter runs a four-update cycle: one update rebuilds the draw list, the next also
        // refreshes enemy-unit sort keys, and the three between refresh ally sort keys.
        if (updateCounter > 2) {
            updateCounter = 0;
            // The rebuilt list takes active enemies, all allies, awake enemy units, effects,
            // blasts and power-ups; shots are not in it and drawWorld paints them after it.
            entities.getSprites().removeAllElements();
            for (i = 0; i < entities.getEnemies().size(); i++) {
                if (((Enemy) entities.getEnemies().elementAt(i)).isActive()) {
                    insertSorted((Enemy) entities.getEnemies().elementAt(i));
                }
            }
            for (i = 0; i < entities.getAllies().size(); i++) {
                insertSorted((Sprite) entities.getAllies().elementAt(i));
            }
            for (i = 0; i < entities.getEnemyUnits().size(); i++) {
                if (((Enemy3) entities.getEnemyUnits().elementAt(i)).isAwake()) {
                    insertSorted((Sprite) entities.getEnemyUnits().elementAt(i));
                }
            }
            for (i = 0; i < entities.getEffects().size(); i++) {
                insertSorted((Sprite) entities.getEffects().elementAt(i));
            }
            for (i = 0; i < entities.getBlasts().size(); i++) {
                insertSorted((Sprite) entities.getBlasts().elementAt(i));
            }
            for (i = 0; i < entities.getPowerUps().size(); i++) {
                insertSorted((Explosion) entities.getPowerUps().elementAt(i));
            }
        } else {
            updateCounter++;
            // One IndexPair is reused for every unit, and its index and value become the X and Y
            // sort keys.
            IndexPair point = new IndexPair();
            if (updateCounter == 1) {
                for (i = 0; i < entities.getEnemyUnits().size(); i++) {
                    Enemy3 eBase7 = (Enemy3) entities.getEnemyUnits().elementAt(i);
                    // Living units take keys from setHalfPoint of their position; dead units keep
                    // their old keys while their animation plays, and once it ends they get -10000
                    // so they sort to the front and are painted first.
                    if (eBase7.getHp() > 0) {
                        GameUtil.setHalfPoint(eBase7.getPosX(), eBase7.getPosY(), point);
                    } else if (!eBase7.getAnimator().isFinished()) {
                        continue;
                    } else {
                        point.index = -10000;
                        point.value = -10000;
                    }
                    eBase7.setSortKeyX(point.index);
                    eBase7.setSortKeyY(point.value);
                }
            }
            for (i = 0; i < entities.getAllies().size(); i++) {
                Enemy3 eBase8 = (Enemy3) entities.getAllies().elementAt(i);
                GameUtil.setHalfPoint(eBase8.getPosX(), eBase8.getPosY(), point);
                eBase8.setSortKeyX(point.index);
                eBase8.setSortKeyY(point.value);
            }
        }
        // In camera modes 1 and 2 the camera aims at the focus actor; when that actor dies its
        // mode is saved in savedCameraMode and the camera drops to mode 0 until respawn restores
        // it.
        if (focusActor != null && camera.getMode() > 0 && camera.getMode() <= 2) {
            if (focusActor.getHp() <= 0) {
                this.focusActor = null;
                savedCameraMode = camera.getMode();
                camera.setMode(0);
            } else {
                camera.setTargetX(focusActor.getPosX());
                camera.setTargetY(focusActor.getPosY());
            }
        }
        camera.update();
        // Camera mode 2 keeps the focus actor on screen: x stays 8 pixels inside each side of the
        // 240-wide view and y between 16 and 300 below the camera top. With camera X 100, an actor
        // at x 95 is moved to 108.
        if (camera.getMode() == 2) {
            int px = this.focusActor.getPosX();
            int py = this.focusActor.getPosY();
            if (px < camera.getCameraX() + 8) {
                px = camera.getCameraX() + 8;
            } else if (px > (camera.getCameraX() + 240) - 8) {
                px = (camera.getCameraX() + 240) - 8;
            }
            if (py < camera.getCameraY() + 16) {
                py = camera.getCameraY() + 0x10;
            } else if (py > camera.getCameraY() + 300) {
                py = camera.getCameraY() + 300;
            }
            this.focusActor.setPos(px, py);
        }
        // Death is counted only in mode 0 while lives remain, and the respawn step runs on the
        // 33rd frame after death.
        if (playerUnit != null && playerUnit.getHp() <= 0 && mode == 0 && lives > 0) {
            spawnTimer++;
            if (spawnTimer > 32) {
                // With more than one life, a life is spent and the player returns at full HP with
                // 5 bombs, is added back to the allies, becomes the camera target again and is
                // made invulnerable; the score also goes up by one.
                if (lives > 1) {
                    lives--;
                    lifeIconBlinking = false;
                    Player2 pl2 = (Player2) playerUnit;
                    playerUnit.setHp(playerUnit.getMaxHp());
                    health = playerUnit.getHp();
                    score++;
                    pl2.setBombs(5);
                    bombs = 5;
                    playerUnit.resetForRespawn();
                    entities.getAllies().addElement(playerUnit);
                    focusActor = playerUnit;
                    camera.setMode(savedCameraMode);
                    spawnTimer = 0;
                    respawns += 1;
                    owner.setInvulnerable(true);
                    return;
                }
                // With the last life the run ends through endGame, which clears the player
                // reference so this check stops.
                endGame();
            }
        }
    }

    /** Runs one step of loading a stage: images, resources, map, events, then the player setup. */
    private void initStage() {
        // Runs loading steps 0 to 18, one per update; paint draws the mode 10 progress bar from
        // the same phase counter.
        if (countdown > 0) {
            countdown--;
            return;
        }
        switch (phase) {
            case 0:
                System.gc();
                // The animation bank, unit and building tables and effect table are built only
                // when missing, so they survive from an earlier load.
                if (animLoader == null) {
                    animLoader = new ResourceBank("/animdat/");
                }
                stateIcons = new Image[4];
                for (int i = 0; i < 4; i++) {
                    stateIcons[i] = GameUtil.loadImage(new StringBuffer("/ui/state/").append(i).append(".png").toString());
                }
                footerBar = GameUtil.loadImage("/ui/state/9.png");
                GameUtil.loadImage("/ui/state/10.png");
                barX = new int[5];
                barY = new int[5];
                // HUD layout: with a frame image 0 of 30 by 40 pixels, frame 0 sits at (36, 280),
                // frame 2 at (68, 280), the health bar starts at (79, 284) and the warning frame
                // one pixel up and left of it; frame 3 is drawn twice side by side, and the bombs
                // start 7 pixels right of the first copy.
                barX[0] = 0x24;
                barY[0] = 320 - stateIcons[0].getHeight();
                barX[2] = barX[0] + stateIcons[0].getWidth() + 2;
                barY[2] = barY[0];
                healthBarX = barX[2] + 0xB;
                healthBarY = barY[2] + 4;
                healthBarEndX = healthBarX - 1;
                healthBarEndY = healthBarY - 1;
                barX[3] = barX[2] - 1;
                barY[3] = barY[0] + 10;
                barX[4] = barX[3] + stateIcons[3].getWidth() + 1;
                barY[4] = barY[3];
                bombX = barX[3] + 7;
                bombY = barY[3] + 1;
                // Characters 0 to 3 select class images 5 to 8.
                switch (character) {
                    case 0:
                        classIcon = GameUtil.loadImage("/ui/state/5.png");
                        break;
                    case 1:
                        classIcon = GameUtil.loadImage("/ui/state/6.png");
                        break;
                    case 2:
                        classIcon = GameUtil.loadImage("/ui/state/7.png");
                        break;
                    case 3:
                        classIcon = GameUtil.loadImage("/ui/state/8.png");
                        break;
                }
                bombIcon = GameUtil.loadImage("/ui/state/4.png");
                skillIconA = GameUtil.loadImage("/animimg/50/0.png");
                skillIconB = GameUtil.loadImage("/animimg/52/0.png");
                menuIcon = GameUtil.loadImage("/ui/state/10.png");
                lifeIcon = GameUtil.loadImage("/ui/state/1.png");
                break;
            case 1:
                if (unitRes == null) {
                    unitRes = new FrameSetLoader("/mapdat/unitres_mobile.dat");
                }
                if (buildingRes == null) {
                    buildingRes = new AnimTableLoader("/mapdat/buildingres_mobile.dat");
                }
                new Animation(animLoader.find(10));
                new Animation(animLoader.find(16));
                break;
            case 2:
                if (shotStats == null) {
                    shotStats = new ItemTable();
                }
                // The entity factory is recreated with a zero unit count, as in phase 1 of mode 5.
                unitCount = 0;
                entities = null;
                System.gc();
                entities = new EntityFactory(this);
                new Animation(animLoader.find(17));
                new Animation(animLoader.find(21));
                break;
            case 3:
                // Loads the stage text and builds the dialog queue on it, like phase 4 of mode 5.
                textData = null;
                textData = new Loader();
                textData.load(new StringBuffer("/mapdat/l").append(levelIds[stageIndex][subStage]).append("_string_mobile.dat").toString());
                dialogQueue = null;
                System.gc();
                dialogQueue = new EffectManager(this, textData);
                new Animation(animLoader.find(22));
                new Animation(animLoader.find(25));
                break;
            case 4:
                // The map is created before the camera because the camera is constructed with it.
                scrollingMap = null;
                System.gc();
                scrollingMap = new ScrollingMap(this);
                camera = null;
                camera = new Camera(this, scrollingMap);
                new Animation(animLoader.find(28));
                new Animation(animLoader.find(29));
                break;
            case 5:
                System.gc();
                // Phases 5 to 10 advance the map load once or twice per update and ignore the
                // result, so the loading bar moves between calls; phase 11 repeats until the load
                // reports done.
                loadStage(levelIds[stageIndex][subStage]);
                loadStage(levelIds[stageIndex][subStage]);
                new Animation(animLoader.find(31));
                new Animation(animLoader.find(32));
                break;
            case 6:
                loadStage(levelIds[stageIndex][subStage]);
                loadStage(levelIds[stageIndex][subStage]);
                break;
            case 7:
                loadStage(levelIds[stageIndex][subStage]);
                loadStage(levelIds[stageIndex][subStage]);
                break;
            case 8:
                loadStage(levelIds[stageIndex][subStage]);
                break;
            case 9:
                loadStage(levelIds[stageIndex][subStage]);
                break;
            case 10:
                loadStage(levelIds[stageIndex][subStage]);
                break;
            case 11:
                // Returning without phase++ repeats this step until loadStage reports the map
                // loaded.
                if (!loadStage(levelIds[stageIndex][subStage])) {
                    return;
                }
                break;
            case 12:
                owner.setInvulnerable(false);
                new Animation(animLoader.find(33));
                new Animation(animLoader.find(34));
                break;
            case 13:
                System.gc();
                // Events are loaded after the map, so collisionMap already points at the loaded
                // part.
                loadEvents(stageIndex, subStage);
                new Animation(animLoader.find(35));
                break;
            case 14:
                new Animation(animLoader.find(38));
                new Animation(animLoader.find(45));
                System.gc();
                break;
            case 15:
                new Animation(animLoader.find(53));
                new Animation(animLoader.find(54));
                new Animation(animLoader.find(55));
                System.gc();
                break;
            case 16:
                new Animation(animLoader.find(57));
                new Animation(animLoader.find(58));
                new Animation(animLoader.find(59));
                new Animation(animLoader.find(35));
                System.gc();
                break;
            case 17:
                new Animation(animLoader.find(36));
                new Animation(animLoader.find(43));
                new Animation(animLoader.find(50));
                new Animation(animLoader.find(51));
                new Animation(animLoader.find(52));
                System.gc();
                break;
            case 18:
                // As in mode 5, the camera is bounded to the map part and faded out, and the
                // per-stage counters of bombs used, respawns, score and kills start from 0.
                camera.lockToBounds(new Rect(0, 0, scrollingMap.getCurrentPart().getWidth(), scrollingMap.getCurrentPart().getHeight()));
                camera.setFadedOut();
                bombsUsed = 0;
                respawns = 0;
                score = 0;
                kills = 0;
                if (playerUnit != null) {
                    Player2 pl = (Player2) playerUnit;
                    pl.setArea(camera.getBounds());
                    focusOn(pl, true);
                    // A continued game restores health, weapon, charge and bombs, flags
                    // continuedMidStage on sub-stage 1 and clears the continued flag; a stored
                    // game that is not new restores all of these but charge.
                    if (owner.isContinued()) {
                        if (subStage == 1) {
                            continuedMidStage = true;
                        }
                        pl.setHp(health);
                        pl.setWeaponMode(weaponSlot);
                        pl.setEnergy(charge);
                        pl.setBombs(bombs);
                        owner.setContinued(false);
                    } else if (!owner.isNewGame()) {
                        pl.setHp(health);
                        pl.setWeaponMode(weaponSlot);
                        pl.setBombs(bombs);
                    } else {
                        // A new game works the other way: the fields take the player's starting
                        // HP, weapon and bombs so saveState and the HUD start from them, and the
                        // new-game flag is cleared.
                        health = pl.getHp();
                        weaponSlot = pl.getWeaponMode();
                        bombs = pl.getBombs();
                        owner.setNewGame(false);
                    }
                }
                // The start time is taken only now, after loading, so the result screen measures
                // play time from this point.
                startTime = GameUtil.currentTimeSlot();
                if (owner.isMusicEnabled()) {
                    owner.playMusic(stageSoundIds[stageIndex]);
                } else {
                    owner.stopMusic();
                }
                mode = 0;
                phase = 0;
                // Same target-group check as the last step of mode 5: a match returns before
                // phase++, so phase stays 0.
                for (int j = 0; j < entities.getEnemyUnits().size(); j++) {
                    if (((Enemy3) entities.getEnemyUnits().elementAt(j)).getGroupId() == targetTypes[stageIndex][subStage]) {
                        entities.getEnemyUnits().elementAt(j);
                        return;
                    }
                }
                break;
            default:
                break;
        }
        phase++;
    }

    /** Paints the game world — tile map and all sprite lists, then the camera overlays and the HUD. */
    private void drawWorld(Graphics g) {
        int i;
        // While the camera is faded out only the fade color is drawn.
        if (camera.isFadedOut()) {
            g.setColor(camera.getFadeColor());
            g.fillRect(0, 0, 0xF0, 320);
            return;
        }
        // Paint order is map, depth-sorted sprites, player shots, enemy shots, white shake flash,
        // fade squares and HUD, so later layers cover earlier ones.
        scrollingMap.paint(g);
        for (i = 0; i < entities.getSprites().size(); i++) {
            ((Sprite) entities.getSprites().elementAt(i)).paint(g);
        }
        for (i = 0; i < entities.getPlayerShots().size(); i++) {
            ((Actor) entities.getPlayerShots().elementAt(i)).paint(g);
        }
        for (i = 0; i < entities.getEnemyShots().size(); i++) {
            ((Actor) entities.getEnemyShots().elementAt(i)).paint(g);
        }
        if (camera.getShakeSteps() >= 4) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 0xF0, 320);
        }
        // The fade draws the same 15 by 20 grid on a 16-pixel pitch as the game-over squares, each
        // camera.progress pixels wide.
        int fadePhase = camera.getPhase();
        if (fadePhase > 0) {
            g.setColor(camera.getFadeColor());
            for (int x = 0; x < 15; x++) {
                for (int y = 0; y < 20; y++) {
                    g.fillRect(x << 4, y << 4, camera.progress, camera.progress);
                }
            }
        }
        // The HUD appears only in mode 0 while not paused, with controls active and a player
        // present.
        if (mode != 0 || paused) {
            return;
        }
        if (!controlsActive || playerUnit == null) {
            return;
        }
        if (health > 0) {
            g.drawImage(footerBar, 0, 320 - footerBar.getHeight(), 0);
        }
        g.drawImage(stateIcons[3], barX[3], barY[3], 0);
        g.drawImage(stateIcons[3], barX[4], barY[4], 0);
        g.drawImage(stateIcons[0], barX[0], barY[0], 0);
        g.drawImage(stateIcons[2], barX[2], barY[2], 0);
        g.drawImage(classIcon, barX[0] + 6, barY[0] + 8, 0);
        g.drawImage(menuIcon, 0xF0 - menuIcon.getWidth(), (320 - menuIcon.getHeight()) - 2, 0);
        // Spare lives are shown as lives - 1 icons, at most two; the blinking one skips even
        // spawnTimer values.
        if (lives > 2) {
            if (!lifeIconBlinking || spawnTimer % 2 == 1) {
                g.drawImage(lifeIcon, (0xF0 - lifeIcon.getWidth()) - 3, (320 - lifeIcon.getHeight()) - 7, 0);
            }
            g.drawImage(lifeIcon, ((0xF0 - lifeIcon.getWidth()) - lifeIcon.getWidth()) - 5, (320 - lifeIcon.getHeight()) - 7, 0);
        } else if (lives == 2 && (!lifeIconBlinking || spawnTimer % 2 == 1)) {
            g.drawImage(lifeIcon, ((0xF0 - lifeIcon.getWidth()) - lifeIcon.getWidth()) - 5, (320 - lifeIcon.getHeight()) - 7, 0);
        }
        // The weapon icon appears only for slots 1 and 3; at 20 charge or less slot 1 blinks
        // unless the owner reports isCleared(), and slot 3 blinks unless the owner reports
        // isPaused().
        switch (weaponSlot) {
            case 1:
                if (!owner.isCleared() && charge <= 20) {
                    if (blinkTick % 2 == 1) {
                        g.drawImage(skillIconA, (barX[4] + (stateIcons[3].getWidth() / 2)) - (skillIconA.getWidth() / 2), ((barY[4] + (stateIcons[3].getHeight() / 2)) - (skillIconA.getHeight() / 2)) + 1, 0);
                        break;
                    }
                } else {
                    g.drawImage(skillIconA, (barX[4] + (stateIcons[3].getWidth() / 2)) - (skillIconA.getWidth() / 2), ((barY[4] + (stateIcons[3].getHeight() / 2)) - (skillIconA.getHeight() / 2)) + 1, 0);
                    break;
                }
                break;
            case 3:
                if (owner.isPaused() || charge > 20 || blinkTick % 2 == 1) {
                    g.drawImage(skillIconB, (barX[4] + (stateIcons[3].getWidth() / 2)) - (skillIconA.getWidth() / 2), ((barY[4] + (stateIcons[3].getHeight() / 2)) - (skillIconA.getHeight() / 2)) + 2, 0);
                    break;
                }
                break;
        }
        g.setColor(0xFF0000);
        // At 50 health or less the red frame, 0x6C pixels wide and 6 high, blinks around the bar
        // on odd warnTick values.
        if (health <= 50 && warnTick % 2 == 1) {
            g.drawRect(healthBarEndX, healthBarEndY, 0x6C, 6);
        }
        if (health > 0) {
            g.setColor(3318552);
            // The bar is hp * 0x69 / maxHp pixels long, drawn as four one-pixel lines in three
            // colors; HP 60 of 120 gives 52 pixels.
            g.drawLine(healthBarX, healthBarY, healthBarX + ((playerUnit.getHp() * 0x69) / playerUnit.getMaxHp()), healthBarY);
            g.setColor(9238572);
            g.drawLine(healthBarX, healthBarY + 1, healthBarX + ((playerUnit.getHp() * 0x69) / playerUnit.getMaxHp()), healthBarY + 1);
            g.setColor(5430285);
            g.drawLine(healthBarX, healthBarY + 2, healthBarX + ((playerUnit.getHp() * 0x69) / playerUnit.getMaxHp()), healthBarY + 2);
            g.setColor(3318552);
            g.drawLine(healthBarX, healthBarY + 3, healthBarX + ((playerUnit.getHp() * 0x69) / playerUnit.getMaxHp()), healthBarY + 3);
        }
        // Bomb icons are placed left to right, one pixel apart.
        for (i = 0; i < bombs; i++) {
            g.drawImage(bombIcon, bombX + (i * (bombIcon.getWidth() + 1)), bombY, 0);
        }
    }

    // ── Lifecycle / Activation ─────────────────────────────────────────────

    /** Called when the scene gains or loses focus; on loss it stops the music and switches to mode 15. Clears the player's held controls. */
    public final void setActive(boolean active) {
        hasFocus = active;
        // The mode != 15 guard keeps prevMode from being overwritten with 15, which would leave
        // nothing to return to; regaining focus does not restore the mode, which waits for a key
        // release in handleInput.
        if (!active && mode != 15) {
            GameCanvas.stopBgm();
            prevMode = mode;
            mode = 15;
        }
        if (playerUnit != null) {
            playerUnit.controls.left = false;
            playerUnit.controls.right = false;
            playerUnit.controls.up = false;
            playerUnit.controls.down = false;
            playerUnit.controls.fire = false;
            playerUnit.controls.jump = false;
            playerUnit.controls.toggle = false;
        }
    }

    /** Handles key input for the current mode. */
    public final void handleInput() {
        switch (mode) {
            case 0:
                // Controls are rebuilt from the held keys on every frame: reset first, then left
                // wins over right, up over down and fire over jump, and the camera's held keys
                // mirror the movement directions.
                if (controlsActive && health > 0) {
                    if (controlsActive && playerUnit != null) {
                        playerUnit.controls.reset();
                        camera.heldKeys.reset();
                        if (GameCanvas.isHeld(32800)) {
                            playerUnit.controls.left = true;
                            camera.heldKeys.left = true;
                        } else if (GameCanvas.isHeld(65664)) {
                            playerUnit.controls.right = true;
                            camera.heldKeys.right = true;
                        }
                        if (GameCanvas.isHeld(8200)) {
                            playerUnit.controls.up = true;
                            camera.heldKeys.up = true;
                        } else if (GameCanvas.isHeld(16896)) {
                            playerUnit.controls.down = true;
                            camera.heldKeys.down = true;
                        }
                        if (GameCanvas.isHeld(131136)) {
                            playerUnit.controls.fire = true;
                        } else if (GameCanvas.isHeld(2)) {
                            playerUnit.controls.jump = true;
                        }
                    }
                    // A tap of key 262144 opens the menu overlay and switches to mode 1, where
                    // update, paint and input are forwarded to it.
                    if (GameCanvas.isTapped(262144)) {
                        overlay = null;
                        overlay = new MenuScreen(this);
                        overlay.loadAssets();
                        mode = 1;
                    }
                    // With auto-fire enabled, each release of the fire key flips the player's
                    // toggle flag.
                    if (owner.isAutoFireEnabled() && GameCanvas.isReleased(131136)) {
                        if (playerUnit.controls.toggle) {
                            playerUnit.controls.toggle = false;
                        } else {
                            playerUnit.controls.toggle = true;
                        }
                    }
                    return;
                }
                return;
            case 1:
                overlay.handleInput();
                return;
            case 2:
                // From phase 2 of the game-over sequence on, any key release restarts music 0 when
                // music is on and returns to the main menu.
                if (phase >= 2 && GameCanvas.isAnyReleased()) {
                    if (owner.isMusicEnabled()) {
                        owner.playMusic(0);
                    }
                    owner.enterMainMenu();
                    return;
                }
                return;
            case 3:
                return;

            case 4:
                return;

            case 5:
                return;

            case 6:
                // A tap of key 131136 or 262144 advances phase while in mode 6.
                if (GameCanvas.isTapped(131136) || GameCanvas.isTapped(262144)) {
                    phase++;
                    return;
                }
                return;

            case 7:
                // Dialog input runs first, then a tap of key 524288 sets the skip flag that
                // isSkipPressed reports.
                dialogQueue.handleDialogInput();
                if (GameCanvas.isTapped(524288)) {
                    skipPressed = true;
                    return;
                }
                return;

            case 8:
                return;

            case 9:
                return;

            case 10:
                return;

            case 11:
                switch (phase) {
                    case 0:
                        return;
                    case 1:
                        resultScreen.handleInput();
                        return;
                }
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                // Keys are ignored while phase is at most 1 and fewer than 256 frames of mode 14
                // have passed; after that a tap of 131136, 262144 or 524288 returns to the main
                // menu.
                if (phase <= 1 && tick < 256) {
                    return;
                }
                if (GameCanvas.isTapped(131136) || GameCanvas.isTapped(262144) || GameCanvas.isTapped(524288)) {
                    owner.enterMainMenu();
                }
                return;
            case 15:
                // Keys count only once focus is back; held controls are cleared every frame, and
                // the first key release resumes or stops music per the owner's setting and
                // restores the mode saved in setActive.
                if (hasFocus) {
                    if (playerUnit != null) {
                        playerUnit.controls.left = false;
                        playerUnit.controls.right = false;
                        playerUnit.controls.up = false;
                        playerUnit.controls.down = false;
                        playerUnit.controls.fire = false;
                        playerUnit.controls.jump = false;
                        playerUnit.controls.toggle = false;
                    }
                    if (GameCanvas.isAnyReleased()) {
                        if (owner.isMusicEnabled()) {
                            GameCanvas.playBgm();
                        } else {
                            owner.stopMusic();
                        }
                        mode = prevMode;
                    }
                }
                return;
            case 16:
                return;
            case 17:
                resultScreen.handleInput();
                return;
            case 18:
                return;
            default:
                return;
        }
    }

    public final void onTransitionEnd() {
    }

    /** Drops the references to the stage's resources. */
    public final void releaseResources() {
        // update, paint and handleInput dereference many of these fields in most modes, so this
        // belongs after the scene is no longer driven.
        focusActor = null;
        playerUnit = null;
        unitRes = null;
        buildingRes = null;
        shotStats = null;
        animLoader = null;
        entities = null;
        eventScript = null;
        collisionMap = null;
        textData = null;
        dialogQueue = null;
        scrollingMap = null;
        camera = null;
        overlay = null;
        resultScreen = null;
        stateIcons = null;
        classIcon = null;
        bombIcon = null;
        skillIconA = null;
        skillIconB = null;
        footerBar = null;
        barX = null;
        barY = null;
    }

    public final void init() {
    }

    public final void setCharge(int value) {
        // Keeps the charge field and the player's energy equal; the cast needs the player to be
        // set and to be a Player2.
        charge = value;
        ((Player2) playerUnit).setEnergy(value);
    }

    public final void addCharge(int amount) {
        // Raises both the charge field and the player's energy by 50, keeping them in step.
        charge += 50;
        ((Player2) playerUnit).addEnergy(50);
    }

    // ── Save/load between stages (reads/writes GameCanvas storage fields) ──

    private void loadSaveState() {
        // Reads back the ten values saveState writes, in the same order; the per-stage score is
        // not among them, only totalScore.
        character = owner.getCharacter();
        lives = owner.getLives();
        health = owner.getHealth();
        weaponSlot = owner.getWeapon();
        charge = owner.getCharge();
        bombs = owner.getBombs();
        stageIndex = owner.getStage();
        subStage = owner.getSubStage();
        difficulty = owner.getDifficulty();
        totalScore = owner.getTotalScore();
    }

    private void saveState() {
        // enterStage calls this on both of its paths, after folding score into totalScore, so the
        // owner holds the running total.
        owner.setCharacter(character);
        owner.setLives(lives);
        owner.setHealth(health);
        owner.setWeapon(weaponSlot);
        owner.setCharge(charge);
        owner.setBombs(bombs);
        owner.setStage(stageIndex);
        owner.setSubStage(subStage);
        owner.setDifficulty(difficulty);
        owner.setTotalScore(totalScore);
    }
}
