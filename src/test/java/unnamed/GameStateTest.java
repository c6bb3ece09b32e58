/*
 * Checks that GameState writes player progress and options to the phone's record store and reads
 * them back. It also checks that reset clears only progress, and that flags already held in the
 * stored record come back after a load, reset and save. The class runs under Host.Runner, so
 * GameState and the record stores are the ones the game uses inside MicroEmulator. The emulator's
 * in-memory stores are shared by every test, so they are emptied before each one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(Host.Runner.class)
public class GameStateTest {

    /**
     * Without this, a save left by an earlier test would make hasSavedGame true at the start and
     * could change the values a load returns.
     */
    @Before
    public void emptyStores() {
        Play.clearStores();
    }

    /**
     * Sets each of the ten progress values to a non-zero value, turns music off and toggles
     * auto-fire once, so a reset's zeros can be told apart from these values.
     */
    private static void fill(GameState s) {
        s.setCharacter(2);
        s.setLives(3);
        s.setHealth(80);
        s.setWeapon(1);
        s.setBombs(4);
        s.setStage(1);
        s.setSubStage(1);
        s.setDifficulty(3);
        s.setCharge(5);
        s.setTotalScore(123456);
        s.setMusicEnabled(false);
        s.toggleAutoFire();
    }

    /**
     * The tests' expected arrays follow this order: character, lives, health, weapon, bombs,
     * stage, sub-stage, difficulty, charge, total score.
     */
    private static int[] progress(GameState s) {
        return new int[] {s.getCharacter(), s.getLives(), s.getHealth(), s.getWeapon(), s.getBombs(), s.getStage(), s.getSubStage(),
                s.getDifficulty(), s.getCharge(), s.getTotalScore()};
    }

    @Test
    public void progressAndOptionsSurviveSaveAndLoad() {
        assertFalse(GameCanvas.hasSavedGame());
        GameState s = new GameState();
        fill(s);
        s.save();
        // Lives changes only between the two saves, so a load that returns 9 and not 3 shows the
        // later save is the one kept.
        s.setLives(9);
        s.save(); // replaces the first save
        assertTrue(GameCanvas.hasSavedGame());
        GameState t = new GameState();
        t.load();
        // Every value is fill's value except lives, which is the 9 from the second save.
        assertArrayEquals(new int[] {2, 9, 80, 1, 4, 1, 1, 3, 5, 123456}, progress(t));
        assertFalse("music off", t.isMusicEnabled());
        assertTrue("auto-fire on", t.isAutoFireEnabled());
    }

    @Test
    public void resetClearsProgressButKeepsOptions() {
        GameState s = new GameState();
        fill(s);
        s.reset();
        // new int[10] is all zeros, so reset must set every one of the ten progress values to 0.
        assertArrayEquals(new int[10], progress(s));
        assertFalse("music off", s.isMusicEnabled());
        assertTrue("auto-fire on", s.isAutoFireEnabled());
    }

    @Test
    public void stagesBoughtComeOnlyFromTheRecordAndOutliveResetAndSave() {
        GameState s = new GameState();
        s.load();
        // A GameState loaded from emptied stores reports all six flags off.
        assertFalse(s.isHintOn() || s.isTutorialDone() || s.isVibrationOn() || s.isAutoFire() || s.isMusicOn() || s.isSfxOn());
        byte[] record = new byte[64]; // stages 2-5 bought and unlimited ammo 1 and 3: ints 10-15
        // Int n is at byte offset n * 4, so offsets 40, 44, ..., 60 are ints 10 to 15, and each is
        // set to 1 in the 64-byte (16-int) record.
        for (int at = 40; at < 64; at += 4) {
            GameUtil.writeIntLE(record, at, 1);
        }
        SaveStore.open("kuainan_g");
        SaveStore.writeRecord(record);
        SaveStore.close();
        // Load reads the hand-written record, then reset and save must keep those flags, because a
        // new GameState loaded afterwards sees all six on.
        s.load();
        s.reset();
        s.save();
        GameState t = new GameState();
        t.load();
        assertTrue(t.isHintOn() && t.isTutorialDone() && t.isVibrationOn() && t.isAutoFire() && t.isMusicOn() && t.isSfxOn());
    }
}
