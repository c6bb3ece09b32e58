/*
 * Drives stage one of the game from JUnit through a single shared GameCanvas whose own loop thread
 * is stopped, so the test thread steps every frame by hand: it latches keys, handles input,
 * updates, switches scene and paints into an offscreen 240x320 image. Tests press and release keys
 * on the canvas and run frames until a condition on reflected fields holds. They read pixels back
 * from the image to check what was drawn. Each test begins with newGame or play, which reset the
 * canvas's settings and install a fresh GameScreen. The rule tests then build script conditions
 * and steps directly against that screen's event table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

/**
 * Stage 1 (maps l0, l1) as a player meets it. One MIDlet serves the class: its loop thread is stopped and each
 * frame runs from the test thread as GameCanvas.run runs it (latch the keys, handleInput, update, change scene,
 * paint), so every test waits on the game's state frame by frame. (At most 15 tests: the MIDlet class loader
 * cannot load the accessor that reflection makes after 15 constructions of a class.)
 */
@RunWith(Host.Runner.class)
public class StageOneTest {
    /**
     * MIDP key codes for number keys 0, 2, 4, 5, 6 and 8. In these tests 4, 6, 2 and 8 move like
     * the arrows, 5 fires and pages dialogs, and 0 drops a bomb.
     */
    static final int K0 = 48, K2 = 50, K4 = 52, K5 = 53, K6 = 54, K8 = 56;
    /**
     * Created by the first newGame and kept for the whole class. Because its loop thread is
     * stopped, the game only advances through frame().
     */
    static GameCanvas canvas;
    /**
     * The GameScreen of the current test, replaced by each newGame; unit, table and run read it.
     */
    static GameScreen game;
    /**
     * The image each frame paints into; pixel and count read it back, so pixel asserts see the
     * last frame painted.
     */
    static Image screen;

    /**
     * A condition that until polls before each frame. It may read fields by reflection, hence the
     * throws clause.
     */
    interface Cond {
        boolean holds() throws Exception;
    }

    /** A new game of the chosen difficulty and character, as the menu starts one, up to the stage's first frame. */
    static GameScreen newGame(int difficulty, int character) throws Exception {
        // Only the first call starts the MIDlet; later calls reuse the canvas and reset its
        // settings.
        if (canvas == null) {
            canvas = Play.start(true);
            // The loop is stopped and its thread joined before any test drives frames, so the two
            // never step the game at once.
            canvas.stop();
            ((Thread) Host.field(canvas, "thread")).join();
            screen = Image.createImage(240, 320);
        }
        // The canvas outlives each test, so progress and invulnerability left by an earlier
        // respawn are cleared here.
        canvas.resetProgress();
        canvas.setInvulnerable(false);
        // toggleAutoFire flips the setting, so it is called only when the setting is on.
        if (canvas.isAutoFireEnabled()) {
            canvas.toggleAutoFire(); // auto-fire off
        }
        canvas.setDifficulty(difficulty);
        canvas.setCharacter(character);
        canvas.setNewGame(true);
        // Clears latched keys and any pending scene change, so the first frame() does not switch
        // away from the new game.
        GameCanvas.resetKeys();
        set(canvas, "sceneChanged", Boolean.FALSE);
        game = new GameScreen(canvas); // as GameCanvas.switchScene enters a game
        set(canvas, "scene", game);
        game.init();
        // Mode 0 is what run and the tests treat as normal play, as against 7 for a dialog.
        until("the stage", 100, is(game, "mode", 0));
        return game;
    }

    /** A new game, its opening dialogs paged with 5, up to the player's control. */
    static Player2 play(int difficulty, int character) throws Exception {
        newGame(difficulty, character);
        // run pages every dialog on the way, and the test fails if control is not given within 400
        // frames.
        run("the player's control", 400, is(game, "controlsActive", 1));
        // The cast relies on the player unit being a Player2, whose getters the tests use.
        return (Player2) game.getPlayerUnit();
    }

    /**
     * Mirrors one pass of GameCanvas.run. Pending taps and releases are latched into the per-frame
     * fields and then cleared, while held keys copy pressedKeys as it stands, so a tap is seen in
     * one frame only.
     */
    static void frame() throws Exception {
        // The key fields are static on GameCanvas, so set is given the class and writes with a
        // null target.
        Class c = GameCanvas.class;
        set(c, "tappedKeys", Host.field(c, "tappedPending"));
        set(c, "heldKeys", Host.field(c, "pressedKeys"));
        set(c, "releasedKeys", Host.field(c, "releasedPending"));
        set(c, "tappedPending", new Integer(0));
        set(c, "releasedPending", new Integer(0));
        // Input comes before update, and update before the scene switch and paint, the same order
        // as the canvas's own loop.
        scene().handleInput();
        scene().update();
        // A scene change requested during update is applied before painting, so paint draws the
        // new scene. switchScene is reached by reflection with setAccessible.
        if (((Boolean) Host.field(canvas, "sceneChanged")).booleanValue()) {
            Method m = c.getDeclaredMethod("switchScene", new Class[0]);
            m.setAccessible(true);
            m.invoke(canvas, new Object[0]);
        }
        // scene() is read again here, so after a switch the new scene is the one painted.
        scene().paint(screen.getGraphics());
    }

    /**
     * Runs n frames; an n of zero or less runs none.
     */
    static void frames(int n) throws Exception {
        while (n-- > 0) {
            frame();
        }
    }

    /** Runs frames until cond holds, at most max of them. */
    static void until(String what, int max, Cond cond) throws Exception {
        // The check comes before each frame, so a condition that already holds runs no frame. With
        // max 5, at most 5 frames run; the assert fails when a sixth would be needed.
        for (int i = 0; !cond.holds(); i++) {
            assertTrue("no " + what + " in " + max + " frames", i < max);
            frame();
        }
    }

    /** As until, paging any dialog with 5 (mode 7) on the way. */
    static void run(String what, int max, final Cond cond) throws Exception {
        // The wrapper taps 5 whenever the mode is 7, and that tap runs two frames itself. A single
        // poll can therefore advance the game by more than until counts.
        until(what, max, new Cond() {
            public boolean holds() throws Exception {
                if (num(game, "mode") == 7) {
                    tap(K5);
                }
                // This is true only in mode 0, so a dialog that opens just as cond holds is paged
                // first.
                return num(game, "mode") == 0 && cond.holds();
            }
        });
    }

    /**
     * Runs frames with the key down until cond holds, then releases it and runs one more frame so
     * the release is latched before the caller goes on.
     */
    static void hold(int key, String what, int max, Cond cond) throws Exception {
        canvas.keyPressed(key);
        until(what, max, cond);
        canvas.keyReleased(key);
        frame();
    }

    /**
     * Two frames in all: the key is down for the first and up for the second.
     */
    static void tap(int key) throws Exception {
        canvas.keyPressed(key);
        frame();
        canvas.keyReleased(key);
        frame();
    }

    /** Holds while the field (int, or boolean as 0/1) of o is value. */
    static Cond is(final Object o, final String name, final int value) {
        return new Cond() {
            public boolean holds() throws Exception {
                return num(o, name) == value;
            }
        };
    }

    /**
     * Holds while the field is strictly below value; used to see the player's x fall after
     * pressing left.
     */
    static Cond below(final Object o, final String name, final int value) {
        return new Cond() {
            public boolean holds() throws Exception {
                return num(o, name) < value;
            }
        };
    }

    /**
     * Holds when the vector is non-empty if any is true, or empty if false; the expression reads
     * as (v.size() > 0) == any.
     */
    static Cond size(final Vector v, final boolean any) {
        return new Cond() {
            public boolean holds() {
                return v.size() > 0 == any;
            }
        };
    }

    /** Holds once the unit is awake and in view. */
    static Cond awake(final Enemy3 e) {
        return new Cond() {
            public boolean holds() {
                return e.isAwake() && e.isInView();
            }
        };
    }

    /**
     * Read on every call rather than cached, since switchScene replaces the scene.
     */
    static Scene scene() throws Exception {
        return (Scene) Host.field(canvas, "scene");
    }

    /**
     * Booleans map to 1 and 0 so that is() and below() compare them as ints; any other value must
     * be a Number.
     */
    static int num(Object o, String name) throws Exception {
        Object v = Host.field(o, name);
        return v instanceof Boolean ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Number) v).intValue();
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = null;
        // Walks up from the object's class, or from o itself when it is a Class, until a field of
        // that name is declared, so the name must exist somewhere in the hierarchy.
        for (Class c = o instanceof Class ? (Class) o : o.getClass(); f == null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
        }
        // A null target writes the static field when o is a Class.
        f.setAccessible(true);
        f.set(o instanceof Class ? null : o, value);
    }

    /** The unit of that group id (unit file), as the script finds it. */
    static Enemy3 unit(int group) {
        return game.getEntities().findUnitById(group);
    }

    /**
     * The screen's event script table, on which the rule tests build their steps.
     */
    static ResourceTable table() throws Exception {
        return (ResourceTable) Host.field(game, "eventScript");
    }

    /**
     * A 128x128 box centred on the sprite, passed to tryHit to land on its hit box. For example, a
     * sprite at (160, 700) gives (96, 636) to (224, 764).
     */
    static Rect around(Sprite s) {
        return new Rect(s.getPosX() - 64, s.getPosY() - 64, s.getPosX() + 64, s.getPosY() + 64);
    }

    /**
     * Reads one pixel of the last painted frame and drops the alpha byte, so colours compare as
     * 0xRRGGBB.
     */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The pixels of the area whose colour, masked, is value. */
    static int count(int mask, int value, int x0, int y0, int x1, int y1) {
        // Bounds are half-open, x0 to x1-1 by y0 to y1-1. With mask and value both 0xC0C0C0 it
        // counts pixels whose every channel is at least 0xC0.
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += (pixel(x, y) & mask) == value ? 1 : 0;
            }
        }
        return n;
    }

    // ── the jobs, by use ──

    @Test
    public void openingDialogShowsAPortraitTypesItsTextAnd5PagesIt() throws Exception {
        newGame(1, 0);
        // Uses until rather than run, so the dialog is not paged before it is checked.
        until("the opening dialog", 100, is(game, "mode", 7));
        // One more frame so the dialog is painted before pixels are read.
        frame();
        assertEquals("the instructor, right (/head/4.png)", 0xB478C8, pixel(220, 300));
        // Counts bright pixels in the bottom-left band; a larger count after 8 frames means more
        // text has been drawn.
        int typed = count(0xC0C0C0, 0xC0C0C0, 0, 258, 185, 320);
        frames(8);
        assertTrue("the text types out", count(0xC0C0C0, 0xC0C0C0, 0, 258, 185, 320) > typed);
        Vector dialogs = game.getDialogQueue().getDialogs();
        Object first = dialogs.elementAt(0);
        // Taps 5 until the first dialog leaves the head of the queue, at most 10 taps of two
        // frames each.
        for (int i = 0; dialogs.size() > 0 && dialogs.elementAt(0) == first; i++) {
            assertTrue("5 pages to its end", i < 10);
            tap(K5);
        }
        // The next dialog must appear within 5 frames of the first closing.
        until("the second dialog", 5, is(game, "mode", 7));
        frame();
        assertEquals("the chosen character, left (/head/0.png)", 0xC86464, pixel(20, 300));
        run("the player's control", 40, is(game, "controlsActive", 1));
    }

    @Test
    public void playerMovesWithArrowsAndNumberKeysStaysInsideTheViewAndTheViewScrollsUpOnly() throws Exception {
        Player2 p = play(1, 0);
        Camera c = game.getCamera();
        int[][] keys = {{Play.LEFT, -10}, {K4, -10}, {Play.RIGHT, 10}, {K6, 10}, {Play.UP, -1}, {K2, -1}, {Play.DOWN, 1},
                {K8, 1}}; // key, direction: x * 10 + y
        // Each key is held for 4 frames. For example, moving right with no vertical change gives
        // 1*10+0 = 10.
        for (int i = 0; i < keys.length; i++) {
            int x = p.getPosX(), y = p.getPosY();
            canvas.keyPressed(keys[i][0]);
            frames(4);
            canvas.keyReleased(keys[i][0]);
            frame();
            assertEquals("key " + keys[i][0], keys[i][1], Integer.signum(p.getPosX() - x) * 10 + Integer.signum(p.getPosY() - y));
        }
        // DOWN comes last as well: after UP has scrolled the view, pressing DOWN must still not
        // scroll it back down.
        int[] out = {Play.LEFT, Play.RIGHT, Play.DOWN, Play.UP, Play.DOWN};
        for (int i = 0; i < out.length; i++) {
            int top = c.getCameraY();
            canvas.keyPressed(out[i]);
            for (int f = 0; f < 80; f++) {
                frame();
                // On each of 80 frames the player must stay inside the view inset by 8 px at the
                // sides, 16 at the top and 20 at the bottom (240-232 and 320-300).
                assertTrue("inside the view", new Rect(c.getCameraX() + 8, c.getCameraY() + 16, c.getCameraX() + 232,
                        c.getCameraY() + 300).contains(p.getPosX(), p.getPosY()));
            }
            canvas.keyReleased(out[i]);
            // The camera's y must end below its starting value for UP only.
            assertEquals("the view scrolls up with the player, and only up", out[i] == Play.UP, c.getCameraY() < top);
        }
    }

    @Test
    public void fiveFiresWhileHeldOrWithAutoFireUntilPressedAgain() throws Exception {
        play(1, 0);
        Vector shots = game.getEntities().getPlayerShots();
        // A held 5 must produce a shot within 5 frames.
        hold(K5, "shots while 5 is held", 5, size(shots, true));
        until("the shots to leave the view", 100, size(shots, false));
        // Twenty more frames with no key down show that nothing fires by itself.
        frames(20);
        assertEquals("no shot without the key", 0, shots.size());
        canvas.toggleAutoFire(); // 设置: auto-fire on
        // With auto-fire on, one tap starts continuous fire, and a second tap later stops it.
        tap(K5);
        until("auto-fire", 5, size(shots, true));
        frames(100);
        assertTrue("it keeps firing", shots.size() > 0);
        tap(K5);
        until("auto-fire to stop", 100, size(shots, false));
    }

    @Test
    public void zeroDropsTheCharactersBombTheHudCountDropsAndTheIconIsTheCharacters() throws Exception {
        // The expected bomb class for each character index, compared with the class name after its
        // "unnamed." prefix of 8 characters.
        String[] bombs = {"BossEntranceSequence", "BurstShotAttack", "ChildSpawnerAttack", "RotatingSprayAttack"};
        // HUD icon colour for each character index.
        int[] icons = {0xDC5A5A, 0x5ADC5A, 0x5A5ADC, 0xDCDC5A};
        for (int c = 0; c < 4; c++) {
            Player2 p = play(1, c);
            hold(Play.UP, "an enemy in view", 200, awake(unit(1))); // character 2's bomb grabs the units in view
            assertEquals("HUD icon of character " + c, icons[c], pixel(45, 300));
            assertEquals("the fifth bomb on the HUD", 0xFAC800, pixel(112, 305));
            tap(K0);
            // The HUD shows a fifth bomb before the drop, so one drop leaves 4.
            assertEquals(4, num(game, "bombs"));
            // Item 0 of the player's attack list must be the bomb just dropped.
            assertEquals(bombs[c], p.attacks.getItems().elementAt(0).getClass().getName().substring(8));
            assertTrue("the fifth bomb is gone from the HUD", pixel(112, 305) != 0xFAC800);
        }
    }

    @Test
    public void enemiesOfEveryKindWakeAsTheViewReachesThemThenMoveAndShoot() throws Exception {
        play(1, 0);
        StringBuffer kinds = new StringBuffer();
        // Builds the distinct "class plus type id" pairs of units with a group id above 0, in list
        // order.
        for (int i = 0; i < game.getEntities().getEnemyUnits().size(); i++) {
            Enemy3 e = (Enemy3) game.getEntities().getEnemyUnits().elementAt(i);
            String k = e.getClass().getName().substring(8) + e.getTypeId() + " ";
            if (e.getGroupId() > 0 && kinds.toString().indexOf(k) < 0) {
                kinds.append(k);
            }
        }
        assertEquals("AnimatedEnemy2 Enemy37 Creature3 Enemy212 AnimatedEnemy8 AnimatedEnemy4 AnimatedEnemy6 AnimatedEnemy1 ",
                kinds.toString());
        // Unit 1 is the first one the player meets; its y stays fixed while it sleeps.
        final Enemy3 e = unit(1);
        final int y = e.getPosY();
        canvas.keyPressed(Play.UP);
        for (int f = 0; !e.isAwake(); f++) {
            assertTrue("it wakes", f < 200);
            int top = game.getCamera().getCameraY();
            frame();
            // top is read before the frame. With a top of 2000, the unit must be awake exactly
            // when its y is 1988 or more.
            assertEquals("awake once the view's top is 12 px above it", top - 12 <= y, e.isAwake());
            assertEquals(y, e.getPosY());
        }
        canvas.keyReleased(Play.UP);
        until("it moves and shoots", 100, new Cond() {
            public boolean holds() {
                // Moving means its y grows, and it must have shots both in its own list and in the
                // shared enemy-shot list.
                return e.getPosY() > y && e.getBullets().size() > 0 && game.getEntities().getEnemyShots().size() > 0;
            }
        });
    }

    @Test
    public void shotsHitBothWaysTheHudHealthFallsAndAHitEnemyDies() throws Exception {
        Player2 p = play(1, 0);
        Enemy3 e = unit(2); // right above the player
        frame();
        assertEquals("full health bar", 0x52DC0D, pixel(183, 296));
        // 5 stays held for the whole climb, so the player fires as it advances.
        canvas.keyPressed(K5);
        hold(Play.UP, "unit 2 shot down", 300, is(e, "hp", 0));
        canvas.keyReleased(K5);
        assertEquals("its death animation", 2, num(e, "animMode"));
        // hitFlash reads as 1 while the player shows a hit.
        until("an enemy shot on the player", 300, is(p, "hitFlash", 1));
        // The screen's health field mirrors the player's hp.
        assertEquals(p.getHp(), num(game, "health"));
        frame();
        assertTrue("the health bar is shorter", pixel(183, 296) != 0x52DC0D);
    }

    @Test
    public void aPowerUpChangesTheWeaponOrRefillsHealth() throws Exception {
        Player2 p = play(1, 0);
        Vector drops = game.getEntities().getPowerUps();
        hold(Play.UP, "unit 1 in view", 200, awake(unit(1)));
        assertTrue(new CenterAction(table(), game, 1).isSatisfied()); // it dies: it always leaves weapon 1
        until("its power-up", 50, size(drops, true));
        // The drop is stored as an Explosion. Placing the player 15 px below it lets the next
        // frames pick it up.
        Explosion drop = (Explosion) drops.elementAt(0);
        p.setPos(drop.getPosX(), drop.getPosY() - 15);
        until("the pick-up", 50, is(game, "weaponSlot", 1));
        assertEquals(1, p.getWeaponMode());
        assertEquals("the HUD's weapon icon", 0xFF3C3C, pixel(150, 310));
        // A 100-point hit comes first so that the refill can be seen.
        p.tryHit(around(p), 100);
        game.getEntities().createPowerUp(55, 54, 55, p.getPosX(), p.getPosY() + 15, 4); // a health power-up at the player
        until("the health refill", 50, is(p, "hp", p.getMaxHp()));
    }

    @Test
    public void losingAllHealthCostsALifeAndThePlayerComesBackBlinking() throws Exception {
        Player2 p = play(1, 0);
        // A hit for the player's full hp takes health to 0 at once.
        p.tryHit(around(p), p.getHp());
        assertEquals(0, num(game, "health"));
        until("the respawn", 60, is(game, "lives", 2));
        assertEquals(p.getMaxHp(), p.getHp());
        assertTrue("blinking", canvas.isInvulnerable());
        // The player's screen position is its world position minus the camera's origin.
        int x = p.getPosX() - game.getCamera().getCameraX(), y = p.getPosY() - game.getCamera().getCameraY();
        frame();
        int seen = pixel(x, y);
        frame();
        // The pixel differs on consecutive frames because the sprite is drawn only on alternate
        // frames.
        assertTrue("drawn every other frame", pixel(x, y) != seen);
        p.tryHit(around(p), 50);
        assertEquals("no harm while blinking", p.getMaxHp(), p.getHp());
        // The player must be able to move left within 5 frames of the respawn.
        hold(Play.LEFT, "it moves again", 5, below(p, "posX", p.getPosX()));
        // The invulnerable flag lives on the canvas's state object and must clear within 200
        // frames.
        until("the blinking to end", 200, is(Host.field(canvas, "state"), "invulnerable", 0));
    }

    @Test
    public void withNoLifeLeftGameOverShowsAndAKeyReturnsToTheMainMenu() throws Exception {
        Player2 p = play(1, 0);
        set(game, "lives", new Integer(1));
        // With lives set to 1, the full-hp hit leaves none, so the game must reach phase 2.
        p.tryHit(around(p), p.getHp());
        until("游戏结束", 200, is(game, "phase", 2));
        frame();
        assertEquals(0xFF0000, pixel(5, 5));
        // Counts pixels whose red channel is below 0x80 in the middle band, where the text is
        // drawn over the red screen.
        assertTrue("its text", count(0x800000, 0, 0, 140, 240, 180) > 20);
        tap(K5);
        assertTrue(scene() instanceof MenuScreen2);
        assertEquals("the main menu", 6, num(scene(), "mode"));
    }

    @Test
    public void theEndOfTheFirstMapLoadsTheSecondWhereTheBossEndsTheStage() throws Exception {
        play(1, 0);
        jumpTo(650); // the heavy's line: the view pans to it, the instructor speaks, the view comes back
        // Camera mode 2 means the camera is following the player, as the rule tests also check.
        run("the control back", 300, is(game.getCamera(), "mode", 2));
        // Moving on to y 190 reaches the end of map l0. run pages the dialogs until subStage reads
        // 1 and control returns.
        jumpTo(190);
        run("map l1", 300, new Cond() {
            public boolean holds() throws Exception {
                return num(game, "subStage") == 1 && game.isControlsActive();
            }
        });
        // Group id 24 on map l1 is expected to be the type-5 boss.
        Enemy3 boss = unit(24);
        assertEquals(5, boss.getTypeId());
        // One hit for its full hp must bring mode 11 within 200 frames.
        boss.tryHit(around(boss), boss.getHp());
        until("the result screen", 200, is(game, "mode", 11));
    }

    /** Puts the player at y, going up: the view follows it there. */
    static void jumpTo(int y) throws Exception {
        // x is fixed at 160, and the UP tap's two frames let the camera follow.
        game.getPlayerUnit().setPos(160, y);
        tap(Play.UP);
    }

    // ── the rules they rest on ──

    @Test
    public void scriptConditionsHoldAsTheirStateDoesAndNeverOnAnUnknownUnit() throws Exception {
        Player2 p = play(1, 0);
        ResourceTable t = table();
        t.setFlag(3, true);
        // FlagStep holds only when the flag equals the wanted value.
        assertTrue(new FlagStep(t, game, 3, true).check());
        assertFalse(new FlagStep(t, game, 3, false).check());
        t.setValue(2, 5);
        boolean[] at5 = {false, true, true, true, false}; // < <= == >= >
        // Ops 0 to 4 compare variable 2 with 5. With the variable at 5, only the first and last
        // ops fail.
        for (int op = 0; op < 5; op++) {
            assertEquals("op " + op, at5[op], new CompareCondition(t, game, 2, op, 5).check());
        }
        // Each check counts one frame: the countdown fails its first 30 checks and holds on the
        // 31st.
        Trigger countdown = new CountdownTask(t, game, 0, 1, 2);
        for (int i = 0; i < 30; i++) {
            assertFalse(countdown.check());
        }
        assertTrue("1 s 2 frames later", countdown.check());
        // Unit 0 is inside the box around the player but not inside a 10 px box at the map origin.
        assertTrue(new TargetInAreaCondition(t, game, 0, around(p)).check());
        assertFalse(new TargetInAreaCondition(t, game, 0, new Rect(0, 0, 10, 10)).check());
        assertTrue(new ItemRangeTask(t, game, 1, 0, 24, 24).check());
        assertFalse(new ItemRangeTask(t, game, 1, 0, 0, 0).check());
        // An id with no unit makes both conditions false rather than throwing.
        assertFalse("unknown unit", new TargetInAreaCondition(t, game, 99, around(p)).check());
        assertFalse("unknown unit", new ItemRangeTask(t, game, 99, 0, 0, 1000).check());
    }

    @Test
    public void scriptActionsOnVariablesAndUnitsAndNeverOnAnUnknownUnit() throws Exception {
        play(1, 0);
        ResourceTable t = table();
        // Setting flag 4 completes at once, and the flag reads back from the table.
        assertTrue(new TriggerAction(t, game, 4, true).isSatisfied());
        assertTrue(t.getFlag(4));
        int[][] ops = {{5, 7, 7}, {6, 3, 10}, {7, 4, 6}}; // =, +=, -=: value, result
        for (int i = 0; i < ops.length; i++) {
            // The ops run in sequence on variable 1: set to 7, then 7+3=10, then 10-4=6.
            assertTrue(new VarAssignAction(t, game, 1, ops[i][0], ops[i][1]).isSatisfied());
            assertEquals(ops[i][2], t.getValue(1));
        }
        // A delay of 1 fails its first 28 checks and holds on the 29th.
        Step delay = new Delay(t, game, 1);
        for (int i = 0; i < 28; i++) {
            assertFalse(delay.isSatisfied());
        }
        assertTrue("1 s later", delay.isSatisfied());
        Enemy3 e = unit(4); // a plain Enemy3
        int top = game.getCamera().getCameraY();
        // Moves unit 4 into the view. The position is packed as x*10000+y so that both coordinates
        // compare at once.
        assertTrue(new TrackTargetTask(t, game, 4, 200, top + 100, true).isSatisfied());
        assertEquals(200 * 10000 + top + 100, e.getPosX() * 10000 + e.getPosY());
        // A scripted action with no index pairs must still leave the unit awake.
        assertTrue(new ScriptedAction(t, game, 4, 0, new IndexPair[0]).isSatisfied());
        assertTrue("awake", e.isAwake());
        assertTrue(new ActivateAction(t, game, 4, 4).isSatisfied());
        assertEquals(4, num(e, "wakeLine"));
        // SetProp ops 5, 6 and 7 act on hp like the variable ops: set to 50, add 10 to reach 60,
        // subtract 20 to reach 40.
        int[][] hp = {{5, 50, 50}, {6, 10, 60}, {7, 20, 40}};
        for (int i = 0; i < hp.length; i++) {
            assertTrue(new SetPropAction(t, game, 4, 0, hp[i][0], hp[i][1]).isSatisfied());
            assertEquals(hp[i][2], e.getHp());
        }
        assertTrue(new MoveTargetTask(t, game, 4, 1, 1).isSatisfied()); // shot size 1, attack 1 (straight down)
        until("its shot", 20, size(e.getBullets(), true));
        // The action must take the unit's hp to 0.
        assertTrue(new CenterAction(t, game, 4).isSatisfied());
        assertEquals(0, e.getHp());
        // With the flag false, the move sends the unit to x -1000 instead of the given point.
        assertTrue(new TrackTargetTask(t, game, 4, 0, 0, false).isSatisfied());
        assertEquals("parked", -1000, e.getPosX());
        // Each unit step given id 99 must report not done.
        Step[] unknown = {new TrackTargetTask(t, game, 99, 0, 0, true), new ScriptedAction(t, game, 99, 0, new IndexPair[0]),
                new MoveTargetTask(t, game, 99, 1, 1), new CenterAction(t, game, 99), new ActivateAction(t, game, 99, 0),
                new SetPropAction(t, game, 99, 0, 5, 1)};
        for (int i = 0; i < unknown.length; i++) {
            assertFalse(unknown[i].getClass().getName(), unknown[i].isSatisfied());
        }
    }

    @Test
    public void scriptActionsOnDialogsControlCameraBuildingsAndTheStageFlow() throws Exception {
        play(1, 0);
        ResourceTable t = table();
        Camera c = game.getCamera();
        Step dialog = new SpawnTask(t, game, 2, 1, 2);
        // The first check queues a dialog with portrait 5 and returns false; the second returns
        // true.
        assertFalse(dialog.isSatisfied());
        assertEquals("/head/5.png", 5, num(game.getDialogQueue().getDialogs().elementAt(0), "headNumber"));
        assertTrue(dialog.isSatisfied());
        game.setPaused(false); // as the step's ActionQueue goes on
        run("the dialog closed", 20, is(game, "mode", 0));
        new SpawnTask(t, game, 2, 1, 2).isSatisfied(); // two dialogs at once: the first, shown, types out
        new SpawnTask(t, game, 1, 0, 1).isSatisfied();
        // pageShown reads 1 once the shown dialog's text box has typed out its page.
        until("the first dialog typed out", 100, is(Host.field(game.getDialogQueue().getDialogs().elementAt(0), "textBox"), "pageShown", 1));
        run("both dialogs closed", 20, is(game, "mode", 0));
        new SpawnTask(t, game, 2, 1, 99).isSatisfied(); // a text the table lacks: the portrait alone
        frame();
        assertEquals("/head/5.png", 0xF096B4, pixel(220, 300));
        run("the dialog closed", 20, is(game, "mode", 0));
        game.setPaused(false);
        // SetFlagTask 0 switches player control off, then back on.
        assertTrue(new SetFlagTask(t, game, 0, false).isSatisfied());
        assertFalse(game.isControlsActive());
        assertTrue(new SetFlagTask(t, game, 0, true).isSatisfied());
        assertTrue(game.isControlsActive());
        int[][] moves = {{3, 160, 2700, 2540}, {2, 160, 2760, 2600}, {1, 0, 0, 2600}, {0, 160, 2800, 2640}}; // jump, pan,
        for (int i = 0; i < moves.length; i++) { // fade out, jump with fade in: the view's top after
            // Each step runs until done. The view's top ends 160 px above the target y, for
            // example 2700-160 = 2540, and the fade step leaves it unmoved at 2600.
            steps(new MoveToTask(t, game, moves[i][0], moves[i][1], moves[i][2], 0));
            assertEquals(moves[i][3], c.getCameraY());
            assertEquals("faded out", moves[i][0] == 1, c.isFadedOut());
        }
        // Argument 1 and then 0 set the camera's mode to 7 and then 2.
        steps(new ItemWaitTask(t, game, 1, -1, true));
        assertEquals("shaken", 7, c.getMode());
        steps(new ItemWaitTask(t, game, 0, 0, true));
        assertEquals("following the player", 2, c.getMode());
        // The rect becomes the camera's bounds, so its bottom reads 1000.
        assertTrue(new ItemActionTask(t, game, new Rect(0, 500, 320, 1000)).isSatisfied());
        assertEquals(1000, c.getBounds().bottom);
        // The first building in the list; FocusTask with its kind must bring its health to 0.
        Enemy building = (Enemy) game.getEntities().getEnemies().elementAt(0);
        assertTrue(new FocusTask(t, game, building.getKind()).isSatisfied());
        assertEquals("destroyed", 0, building.getHealth());
        assertFalse("unknown building", new FocusTask(t, game, 99).isSatisfied());
        // DelayOnceTask 0 fails on its first check and holds on the second.
        Step once = new DelayOnceTask(t, game, 0);
        assertFalse(once.isSatisfied());
        assertTrue(once.isSatisfied());
        assertTrue(new Pause(t, game).isSatisfied());
        // CommandStep 0 opens the result screen and is done once it returns to play. Step 2 then
        // sets game over, and step 1 sets pendingScene 3.
        Step results = new CommandStep(t, game, 0);
        assertFalse(results.isSatisfied());
        assertEquals("the result screen", 11, num(game, "mode"));
        assertTrue("done once the result screen gives the play back", results.isSatisfied());
        assertFalse(new CommandStep(t, game, 2).isSatisfied());
        assertEquals("game over", 2, num(game, "mode"));
        assertTrue(new CommandStep(t, game, 1).isSatisfied());
        assertEquals("the staff roll", 3, num(canvas, "pendingScene"));
        assertTrue(new TimedCommand(t, game, 0, 1).isSatisfied());
        // Mode and subStage are packed as mode*10+subStage, so 51 means mode 5 with subStage 1.
        assertEquals("loading sub-stage 1", 5 * 10 + 1, num(game, "mode") * 10 + num(game, "subStage"));
    }

    /** Runs a step once a frame, as its ActionQueue does, until it is done. */
    static void steps(final Step step) throws Exception {
        // The class name is passed as the description, so a failure names the step that stalled;
        // the step is checked before each of at most 100 frames.
        until(step.getClass().getName(), 100, new Cond() {
            public boolean holds() {
                return step.isSatisfied();
            }
        });
    }

    @Test
    public void difficultySetsEnemyHealthAndPlayerDamageHitsTakeHealthInsideHitBoxesAndKillAtZero() throws Exception {
        // Unit 1's hp at difficulties 0, 1 and 2 goes up 12 per level.
        int[] health = {12, 24, 36};
        for (int d = 0; d < 3; d++) {
            newGame(d, 0);
            assertEquals("difficulty " + d, health[d], unit(1).getHp());
        }
        Player2 p = play(3, 0);
        Enemy3 e = unit(1);
        // tryHit returns 0 when the box misses the hit box and 1 when it lands.
        assertEquals(0, e.tryHit(new Rect(0, 0, 1, 1), 8));
        assertEquals(1, e.tryHit(around(e), 8));
        // 28 after an 8-point hit means unit 1 starts at 36 at difficulty 3 as well.
        assertEquals(28, e.getHp());
        assertEquals(1, e.tryHit(around(e), 100));
        // hp*10+animMode: 0 hp with the dying animation 2 gives 2.
        assertEquals("dead, dying", 2, e.getHp() * 10 + num(e, "animMode"));
        // A score of 400 and one kill pack to 4001.
        assertEquals("its score and the kill", 400 * 10 + 1, game.score * 10 + game.kills);
        assertEquals("the dead take no hit", 0, e.tryHit(around(e), 8));
        assertEquals(1, p.tryHit(around(p), 8));
        // The 8-point hit takes 24 from the player's 200, three times the damage.
        assertEquals("x3 at 极难", 200 - 24, p.getHp());
        Enemy3 creature = unit(6);
        assertTrue(creature.tryHit(around(creature), 8) != 0);
        // hp 7 with animMode 0 packs to 70: the hit registers but the creature stays alive.
        assertEquals("a creature shrugs off a hit under 10", 7 * 10, creature.getHp() * 10 + num(creature, "animMode"));
        // A 10-point hit starts its death animation.
        creature.tryHit(around(creature), 10);
        assertEquals(2, num(creature, "animMode"));
        Enemy3 mine = unit(8);
        assertEquals("shots pass over mines", 0, mine.tryHit(around(mine), 100));
        // The mine is moved under the player and then woken. Its blast must take 60 more hp, from
        // 176 down to 116, within 10 frames.
        new TrackTargetTask(table(), game, 8, p.getPosX(), p.getPosY(), true).isSatisfied();
        new ScriptedAction(table(), game, 8, 0, new IndexPair[0]).isSatisfied();
        until("the mine to go off under the player", 10, is(p, "hp", 200 - 24 - 60));
    }
}
