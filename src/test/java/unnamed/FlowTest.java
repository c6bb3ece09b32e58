package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

import main.GameCanvas;

/** JOBS.md 10-15: in-game menu, pause, sub-stage change and save, stage clear and purchase, continue, stages 2-5. */
@RunWith(Host.Runner.class)
public class FlowTest {

    // ---- helpers ----

    /** Writes the test's own saved game in GameState's layout (16 little-endian ints); bought: stages 2-5 bought. */
    static void save(int stage, int sub, boolean bought) {
        int b = bought ? 1 : 0;
        // character, lives, health, weapon, bombs, stage, sub-stage, difficulty, charge, score, bought x4, ammo x2;
        // behind the purchase (stages 2-5 in turn) 9 lives
        int[] v = {1, bought ? 9 : 2, 150, 1, 4, stage, sub, 1, 30, 1000, b, b, b, b, 0, 0};
        // The record is 16 ints of 4 bytes each, 64 bytes in all.
        byte[] data = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) {
            GameUtil.writeIntLE(data, i * 4, v[i]);
        }
        // The store name must match the one the game reads on continue.
        SaveStore.open("kuainan_g");
        SaveStore.writeRecord(data);
        SaveStore.close();
    }

    static GameScreen game() throws Exception {
        // Returns null while any other scene is shown.
        return Play.scene() instanceof GameScreen ? (GameScreen) Play.scene() : null;
    }

    static int num(Object o, String field) throws Exception {
        return ((Integer) Host.field(o, field)).intValue();
    }

    static boolean bool(Object o, String field) throws Exception {
        return ((Boolean) Host.field(o, field)).booleanValue();
    }

    /** Holds while the player plays (mode 0, controls on, no dialog pause) or, if loading, while a map loads
     *  (mode 5); pages dialogs with 5. Its text tells where the game stands, for a failure message. */
    static final class Plays implements Play.Cond {
        final boolean loading;

        Plays(boolean loading) {
            this.loading = loading;
        }

        public boolean holds() throws Exception {
            GameScreen g = game();
            // A dialog (mode 7) is paged by pressing 5 on each poll, so waiting also moves the
            // script along.
            if (g != null && Play.mode() == 7) {
                Host.key(Play.KEY_5);
            }
            // Mode 5 counts only when loading was asked for; otherwise play must be running with
            // no dialog pause.
            return g != null && (loading && Play.mode() == 5
                    || Play.mode() == 0 && bool(g, "controlsActive") && !bool(g, "paused"));
        }

        /**
         * Used in waitFor's timeout message.
         */
        public String toString() {
            try {
                GameScreen g = game();
                return g == null ? Play.scene() + " mode " + Play.mode() : "stage " + Host.field(g, "stageIndex") + "-"
                        + Host.field(g, "subStage") + " mode " + Play.mode() + " controls " + Host.field(g, "controlsActive")
                        + " camera " + g.getCamera().getMode() + " view " + g.getCamera().getCameraY() + " player "
                        + (g.getPlayerUnit() == null ? "none" : "" + g.getPlayerUnit().getPosY());
            } catch (Exception e) {
                // Failing here would hide the timeout, so the exception is returned as the text.
                return e.toString();
            }
        }
    }

    static void waitFor(String what, Play.Cond cond, int seconds) throws Exception {
        // The long multiply avoids int overflow; the condition is polled every 20 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ": " + cond);
            }
            Thread.sleep(20);
        }
    }

    static GameScreen playing() throws Exception {
        // 60 s allows for a map load and paged dialogs.
        waitFor("play", new Plays(false), 60);
        return game();
    }

    static GameScreen gameMode(final int mode) throws Exception {
        Play.until("game mode " + mode, new Play.Cond() {
            public boolean holds() throws Exception {
                return game() != null && Play.mode() == mode;
            }
        });
        return game();
    }

    /** Waits until the in-game menu shows the state (1 list, 2 settings, 3 help, 4 asking, once 否/是 show). */
    static MenuScreen menuState(final int state) throws Exception {
        Play.until("in-game menu state " + state, new Play.Cond() {
            public boolean holds() throws Exception {
                // The overlay is read only in mode 1, the in-game menu.
                Object m = game() != null && Play.mode() == 1 ? Play.get("overlay") : null;
                // For state 4, keys sent before the answers show would be lost.
                return m != null && num(m, "state") == state && (state != 4 || bool(m, "confirmShown"));
            }
        });
        return (MenuScreen) Play.get("overlay");
    }

    static void keys(int[] codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            Play.key(codes[i]);
        }
    }

    /** To the main menu, music on or off; fresh false keeps the record stores (a restart). */
    static GameCanvas menu(boolean fresh, boolean music) throws Exception {
        GameCanvas canvas = Play.start(fresh);
        Play.ready();
        // The first screen's choice: the left soft key turns music on, the right one off.
        Play.key(music ? Play.SOFT_LEFT : Play.SOFT_RIGHT);
        Play.atMode(4);
        Play.key(Play.OK);
        Play.atMode(6);
        return canvas;
    }

    /** From a fresh start: saves the test's record, then 继续游戏 (which loads it) into its stage and sub-stage. */
    static GameScreen continueAt(int stage, int sub, boolean bought, boolean music) throws Exception {
        // A fresh start clears the stores, so the record must be written after it and before 继续游戏
        // reads it.
        menu(true, music);
        save(stage, sub, bought);
        Play.choose(1);
        return playing();
    }

    /** The player goes up the first map (up held: the view follows) 200 px at a time, the script's events on the
     *  way running, to its top, where the script fades out and loads the second map (mode 5). The climb is quick and
     *  leaves the fights out: at every step the player's health is set to hp and it blinks (a respawn's shield). */
    static GameScreen toSecondMap(final GameScreen g, int hp) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Play.UP);
        // Steps 200 px up and never goes above y 100; for example, from 1800 it goes to 1600,
        // 1400, ..., 200, 100, 100.
        for (int y = g.getPlayerUnit().getPosY() - 200; Play.mode() != 5; y = Math.max(100, y - 200)) {
            Enemy3 player = g.getPlayerUnit();
            player.setHp(hp);
            g.setHealth(hp);
            // A respawn's shield, so fights on the way cannot kill the player.
            Play.canvas().setInvulnerable(true);
            player.setPos(160, y);
            // The counter wraps, so the wait is for any change, or for the game leaving mode 0.
            final int frame = num(g, "frameCounter"); // 0, 1, 2, 0, ... one a frame of play
            Play.until("a frame there", new Play.Cond() {
                public boolean holds() throws Exception {
                    return num(g, "frameCounter") != frame || Play.mode() != 0;
                }
            });
            // Mode 5 ends the loop, because the loop condition checks the mode again.
            waitFor("play or the second map", new Plays(true), 30);
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Play.UP);
        return playing();
    }

    /** Hits the sub-stage's boss (its group id) to death: the script shows the result screen (mode 11). */
    static ResultScreen killBoss(GameScreen g, int group) throws Exception {
        Enemy3 boss = g.getEntities().findUnitById(group);
        assertTrue("boss " + group, boss != null && boss.getTypeId() != 0 && boss.getHp() > 0);
        // A rect over the whole map and 100000 damage make sure the boss dies.
        boss.tryHit(new Rect(-10000, -10000, 10000, 10000), 100000);
        gameMode(11);
        Play.until("the results", new Play.Cond() {
            public boolean holds() throws Exception {
                return Play.get("resultScreen") != null && bool(Play.get("resultScreen"), "ready");
            }
        });
        return (ResultScreen) Play.get("resultScreen");
    }

    static boolean musicPlaying() throws Exception {
        // The static player field of MusicPlayer is read; only STARTED counts as playing.
        Player p = (Player) Host.field(MusicPlayer.class, "player");
        return p != null && p.getState() == Player.STARTED;
    }

    /** Waits until the tune plays or not (starting one takes the game loop a while). */
    static void music(final boolean on) throws Exception {
        Play.until("music " + (on ? "on" : "off"), new Play.Cond() {
            public boolean holds() throws Exception {
                return musicPlaying() == on;
            }
        });
    }

    // ---- 10. in-game menu ----

    @Test
    public void inGameMenuResumesSetsMusicAndAutoFireHelpsAndAsksBeforeLeaving() throws Exception {
        GameScreen g = continueAt(0, 0, false, false);
        GameCanvas canvas = Play.canvas();
        Enemy3 player = g.getPlayerUnit();
        // Turning on auto-fire and pressing 5 latches the fire, which the settings change must
        // release.
        canvas.toggleAutoFire(); // auto-fire on
        Play.key(Play.KEY_5);
        assertTrue("auto-fire latched", player.controls.toggle);
        // Kept to show the menu resumes play without moving the player.
        int x = player.getPosX(), y = player.getPosY();
        Play.key(Play.SOFT_LEFT);
        menuState(1);
        // The list reads 返回游戏, 返回主界面, 设置, 帮助, 退出游戏, wraps at both ends, and keeps its selection.
        keys(new int[] {Play.DOWN, Play.DOWN, Play.OK}); // 设置
        menuState(2);
        keys(new int[] {Play.DOWN, Play.OK}); // 连发 off
        assertFalse(canvas.isAutoFireEnabled());
        assertFalse("the latch is let go", player.controls.toggle);
        keys(new int[] {Play.UP, Play.OK}); // 音效 on: the stage tune plays
        assertTrue(canvas.isMusicEnabled());
        music(true);
        // The selection is still on 音效, so OK turns the music off again.
        Play.key(Play.OK);
        assertFalse(canvas.isMusicEnabled());
        music(false);
        Play.key(Play.SOFT_RIGHT);
        menuState(1);
        keys(new int[] {Play.DOWN, Play.OK}); // 帮助
        menuState(3);
        Play.key(Play.SOFT_RIGHT);
        menuState(1);
        keys(new int[] {Play.UP, Play.UP, Play.UP, Play.OK}); // 返回游戏
        gameMode(0);
        assertSame(player, g.getPlayerUnit());
        assertEquals(x, player.getPosX());
        assertEquals(y, player.getPosY());
        Play.key(Play.SOFT_LEFT);
        menuState(1);
        // UP from 返回游戏 wraps to 退出游戏.
        keys(new int[] {Play.UP, Play.OK}); // 退出游戏 asks first
        menuState(4);
        Play.key(Play.SOFT_LEFT); // 否
        // After 否, the list comes back on 退出游戏, item 4.
        assertEquals(4, num(menuState(1), "selected"));
        keys(new int[] {Play.DOWN, Play.DOWN, Play.OK}); // 返回主界面 asks first
        menuState(4);
        Play.key(Play.SOFT_RIGHT); // 是
        Play.atMode(6);
    }

    @Test
    public void inGameMenuExitAsksThenEnds() throws Exception {
        continueAt(0, 0, false, false);
        Play.key(Play.SOFT_LEFT);
        menuState(1);
        keys(new int[] {Play.UP, Play.OK}); // 退出游戏
        menuState(4);
        Play.key(Play.SOFT_RIGHT); // 是: the last page (更多游戏), then the end
        Play.atMode(2);
        Play.ready();
        Play.key(Play.SOFT_RIGHT);
        Play.ended();
    }

    // ---- 11. pause ----

    @Test
    public void hidingTheMidletStopsTheMusicAndShowsPressAnyKeyInPlayAndInTheMenusAndAKeyResumes() throws Exception {
        continueAt(0, 0, false, true);
        music(true);
        for (int inMenu = 0; inMenu < 2; inMenu++) {
            if (inMenu == 1) {
                Play.key(Play.SOFT_LEFT);
                menuState(1);
            }
            // In play and in the in-game menu this gives mode 15; on the main menu it gives mode
            // 48.
            MIDletBridge.getMIDletAccess(Play.midlet).pauseApp(); // the phone hides the MIDlet
            assertEquals(15, Play.mode()); // 按任意键继续
            assertFalse("music stopped", musicPlaying());
            MIDletBridge.getMIDletAccess(Play.midlet).startApp();
            Play.key(Play.OK);
            // A key returns to where it was hidden: play (0) or the menu (1).
            gameMode(inMenu);
            music(true);
        }
        menu(true, true);
        music(true);
        MIDletBridge.getMIDletAccess(Play.midlet).pauseApp();
        Play.atMode(48); // 按任意键继续
        assertFalse(musicPlaying());
        MIDletBridge.getMIDletAccess(Play.midlet).startApp();
        Play.key(Play.OK);
        Play.atMode(6);
        music(true);
    }

    // ---- 12. sub-stage change and save, 14. continue ----

    @Test
    public void theEndOfTheFirstMapLoadsTheSecondAndSavesWhatContinueRestoresAfterARestart() throws Exception {
        GameScreen g = continueAt(0, 0, false, false);
        Enemy3 player = g.getPlayerUnit();
        // Health is set to 120, so the carried health can be bounded.
        g = toSecondMap(g, 120);
        assertEquals(1, num(g, "subStage"));
        assertNotSame("the second map's player", player, g.getPlayerUnit());
        int health = g.getPlayerUnit().getHp();
        assertTrue("health carried over", health <= 120 && health > 0);
        // character, lives, health, weapon, bombs, stage, sub-stage, difficulty, charge, score
        int[] want = {1, 2, health, 1, 4, 0, 1, 1, num(g, "charge"), num(g, "totalScore")};
        SaveStore.open("kuainan_g");
        // The first 10 ints are in save()'s layout.
        byte[] s = SaveStore.readRecord(1);
        SaveStore.close();
        for (int i = 0; i < want.length; i++) {
            assertEquals("saved int " + i, want[i], GameUtil.readIntLE(s, i * 4));
        }
        // Index 9 is the score, which started at 1000 in the test's record.
        assertTrue("the score grew", want[9] >= 1000);
        menu(false, false); // closing and restarting the MIDlet
        Play.choose(1); // 继续游戏
        g = playing();
        assertEquals(0, num(g, "stageIndex"));
        assertEquals(1, num(g, "subStage"));
        assertEquals(health, g.getPlayerUnit().getHp());
        assertEquals(1, ((Player2) g.getPlayerUnit()).getWeaponMode());
        assertEquals(4, num(g, "bombs"));
        assertEquals(2, num(g, "lives"));
        assertEquals(1, g.getDifficulty());
        assertEquals(1, g.character);
    }

    @Test
    public void theContinueAndNewGameFlagsSurviveTheResetAndLoadOfEnteringTheGame() {
        GameState state = new GameState();
        state.setContinued(true);
        state.setNewGame(true);
        // reset and load must not clear these two flags.
        state.reset();
        state.load();
        assertTrue(state.isContinued() && state.isNewGame());
    }

    // ---- 13. stage clear and the purchase ----

    @Test
    public void stageClearShowsTheResultsThenTheNextIntroWhosePurchaseIsRefusedAndReturnLeaves() throws Exception {
        ResultScreen r = killBoss(continueAt(0, 1, false, false), 24);
        assertEquals("南部丘陵", Host.field(r, "stageName"));
        // A game continued on sub-stage 1 always ranks D; see the rank test.
        assertEquals("D", Host.field(r, "rank")); // continued on sub-stage 1
        Play.key(Play.OK);
        Play.atMode(32); // the next stage's intro: name, picture, description
        assertEquals("南部平原", Play.get("stageName"));
        assertNotNull(((Object[]) Play.get("stageImages"))[Play.canvas().getStage()]);
        assertTrue(((TextLayout) Play.get("stageLabel")) != null);
        Play.key(Play.OK); // 进入: not bought
        Play.atMode(44); // the price screen
        Play.key(Play.SOFT_RIGHT); // 返回 leaves it
        Play.atMode(6);
    }

    @Test
    public void thePurchaseGateRefusesEveryStageBeyondTheFirstAndItsPriceScreenStaysUnpaid() throws Exception {
        GameCanvas canvas = menu(true, false);
        for (int stage = 1; stage < 5; stage++) {
            // Jumping straight to a stage's intro skips playing the stages before it.
            canvas.setStage(stage);
            canvas.setScene(2); // the intro of that stage
            Play.atMode(32);
            Play.key(Play.OK); // 进入
            Play.atMode(44);
            Play.key(Play.OK); // 确定: the price screen, which buys nothing
            Play.atMode(45);
            keys(new int[] {Play.OK, Play.SOFT_LEFT, Play.KEY_5});
            Play.atMode(45);
            // No flag is set, so the price screen bought nothing.
            assertFalse(canvas.isUnlocked() || canvas.hasRecord() || canvas.hasBonus() || canvas.isFirstRun());
        }
    }

    @Test
    public void theRankFollowsTheTimeAndScoreThresholds() throws Exception {
        menu(true, false);
        // Never shown; ResultScreen only reads its fields.
        GameScreen g = new GameScreen(Play.canvas());
        // stage 1: par times 120, 150, 180, 300 s; score outside 3400..17000 (S), 4000..16300 (A), 4500..15300 (B) ...
        assertEquals("S", rank(g, 0, 119, 17001));
        assertEquals("S", rank(g, 0, 119, 3399));
        assertEquals("A", rank(g, 0, 149, 16301));
        assertEquals("B", rank(g, 0, 179, 4499));
        assertEquals("C", rank(g, 0, 299, 13301));
        assertEquals("D", rank(g, 0, 299, 10000));
        assertEquals("D", rank(g, 0, 300, 20000));
        // The stage 5 boundary: 26601 is S, 26600 is A.
        assertEquals("S", rank(g, 4, 149, 26601)); // stage 5
        assertEquals("A", rank(g, 4, 149, 26600));
        g.continuedMidStage = true; // a game continued on sub-stage 1
        assertEquals("D", rank(g, 0, 100, 20000));
    }

    static String rank(GameScreen g, int stage, int seconds, int score) throws Exception {
        Play.canvas().setStage(stage);
        g.hours = 0;
        // The time is split as the clock keeps it; 119 s becomes 1 min 59 s.
        g.minutes = seconds / 60;
        g.seconds = seconds % 60;
        g.score = score;
        return (String) Host.field(new ResultScreen(g), "rank");
    }

    // ---- 15. stages 2-5 and the ending ----

    @Test
    public void behindThePurchaseStagesTwoToFiveLoadPlayAndEndAndTheLastEndsInTheStaffRoll() throws Exception {
        // Indexed by stage. The loop starts at stage 1, so only stage 1's entry, 24, is shared
        // with the clear test.
        int[] bosses = {24, 44, 2, 33, 2};
        GameScreen g = continueAt(1, 0, true, false);
        for (int stage = 1; stage < 5; stage++) {
            assertEquals(stage, num(g, "stageIndex"));
            assertTrue("units on the map", g.getEntities().getEnemyUnits().size() > 3);
            g = toSecondMap(g, 200);
            // Each stage's second map has id stage * 2 + 1; stage 1 gives 3.
            assertEquals(stage * 2 + 1, g.getScrollingMap().getCurrentPart().getMapId());
            killBoss(g, bosses[stage]);
            Play.key(Play.OK);
            // The last stage has no next intro; its end goes to the staff roll.
            if (stage < 4) {
                Play.atMode(32);
                assertEquals(stage + 1, Play.canvas().getStage());
                Play.key(Play.OK); // 进入: bought (the test's record)
                g = playing();
            }
        }
        Play.atMode(47); // the staff roll (StageMapTest follows it to the start screen)
        assertNotNull(Play.get("spriteMap"));
    }
}
