/*
 * Keeps one player's options and progress in memory and moves them to and from two record stores.
 * load fills the fields from both stores, save writes only the progress record, and each option
 * toggle writes the options record at once. A new object holds the constructor's defaults plus
 * reset(), so load has to be called before stored values are seen. Progress setters change memory
 * only until the next save.
 */
package unnamed;

/**
    the saved options and progress behind GameCanvas's accessors; the saved game
    is record 1 of the record store "kuainan_g", 16 little-endian ints:
    character, lives, health, weapon, bombs, stage, sub-stage, difficulty,
    charge, total score, then 0/1 for stages 2-5 bought, unlimited ammo for
    weapons 1 and 3. The options (0/1 for music on, auto-fire) are record 1 of
    "kuainan_s", written when they are switched, so that they outlive a restart
    without making a saved game
*/
public final class GameState {
    // session flags, not saved: a new game was started / continue was chosen
    private boolean newGame;
    private boolean continued;
    // options
    private boolean music;
    private boolean autoFire;
    // stages 2-5 bought and unlimited ammo for weapons 1 and 3: only come from the saved record
    private boolean stage2Bought;
    private boolean stage3Bought;
    private boolean stage4Bought;
    private boolean stage5Bought;
    private boolean ammo1Unlimited;
    private boolean ammo3Unlimited;
    // progress
    private int character;
    private int lives;
    private int health;
    private int weapon;
    private int bombs;
    private int stage;
    private int subStage;
    private int difficulty;
    private int charge;
    private int totalScore;
    // respawn invulnerability, not saved
    private boolean invulnerable;

    public GameState() {
        newGame = false;
        continued = false;
        // Options default to music on and auto-fire off, and load keeps these defaults when no
        // options record exists.
        music = true;
        autoFire = false;
        stage2Bought = false;
        stage3Bought = false;
        stage4Bought = false;
        stage5Bought = false;
        ammo1Unlimited = false;
        ammo3Unlimited = false;
        // reset only zeroes the progress; nothing is read from storage until load runs.
        reset();
    }

    // clears the progress; options, bought flags and session flags stay
    public final void reset() {
        character = 0;
        lives = 0;
        health = 0;
        weapon = 0;
        bombs = 0;
        stage = 0;
        subStage = 0;
        difficulty = 0;
        charge = 0;
        totalScore = 0;
        // The respawn invulnerability is cleared along with the progress, so a reset never carries
        // it into a new run.
        invulnerable = false;
    }

    // fills the options, the progress and the bought flags from the saved records there are
    public final void load() {
        SaveStore.open("kuainan_s");
        byte[] options = SaveStore.readRecord(1);
        SaveStore.close();
        // A missing options record leaves music and auto-fire as they were; on a fresh object that
        // means music on and auto-fire off.
        if (options != null) {
            // Any nonzero int counts as on: a stored 0 gives false, while 1 or 5 give true.
            music = GameUtil.readIntLE(options, 0) != 0;
            autoFire = GameUtil.readIntLE(options, 4) != 0;
        }
        SaveStore.open("kuainan_g");
        byte[] data = SaveStore.readRecord(1);
        SaveStore.close();
        // Without a saved game the progress and bought flags keep their current values, and
        // nothing more is read.
        if (data == null) {
            return;
        }
        // Offsets step by four and must match save(): int n of the record sits at byte 4 * n, so
        // totalScore, the tenth int (n = 9), is at 36.
        character = GameUtil.readIntLE(data, 0);
        lives = GameUtil.readIntLE(data, 4);
        health = GameUtil.readIntLE(data, 8);
        weapon = GameUtil.readIntLE(data, 12);
        bombs = GameUtil.readIntLE(data, 16);
        stage = GameUtil.readIntLE(data, 20);
        subStage = GameUtil.readIntLE(data, 24);
        difficulty = GameUtil.readIntLE(data, 28);
        charge = GameUtil.readIntLE(data, 32);
        totalScore = GameUtil.readIntLE(data, 36);
        // These six flags are set only here; no setter changes them, and save writes them back as
        // loaded.
        stage2Bought = GameUtil.readIntLE(data, 40) != 0;
        stage3Bought = GameUtil.readIntLE(data, 44) != 0;
        stage4Bought = GameUtil.readIntLE(data, 48) != 0;
        stage5Bought = GameUtil.readIntLE(data, 52) != 0;
        ammo1Unlimited = GameUtil.readIntLE(data, 56) != 0;
        ammo3Unlimited = GameUtil.readIntLE(data, 60) != 0;
    }

    public final void save() {
        // The 64 bytes hold the 16 ints. Session flags, invulnerability and the options are not
        // part of this record.
        byte[] data = new byte[64];
        GameUtil.writeIntLE(data, 0, character);
        GameUtil.writeIntLE(data, 4, lives);
        GameUtil.writeIntLE(data, 8, health);
        GameUtil.writeIntLE(data, 12, weapon);
        GameUtil.writeIntLE(data, 16, bombs);
        GameUtil.writeIntLE(data, 20, stage);
        GameUtil.writeIntLE(data, 24, subStage);
        GameUtil.writeIntLE(data, 28, difficulty);
        GameUtil.writeIntLE(data, 32, charge);
        GameUtil.writeIntLE(data, 36, totalScore);
        GameUtil.writeIntLE(data, 40, stage2Bought ? 1 : 0);
        GameUtil.writeIntLE(data, 44, stage3Bought ? 1 : 0);
        GameUtil.writeIntLE(data, 48, stage4Bought ? 1 : 0);
        GameUtil.writeIntLE(data, 52, stage5Bought ? 1 : 0);
        GameUtil.writeIntLE(data, 56, ammo1Unlimited ? 1 : 0);
        GameUtil.writeIntLE(data, 60, ammo3Unlimited ? 1 : 0);
        SaveStore.open("kuainan_g");
        SaveStore.writeRecord(data);
        SaveStore.close();
    }

    /**
     * Writes both options together as two ints (8 bytes), so toggling one rewrites the other with
     * its current value.
     */
    private void saveOptions() {
        byte[] data = new byte[8];
        GameUtil.writeIntLE(data, 0, music ? 1 : 0);
        GameUtil.writeIntLE(data, 4, autoFire ? 1 : 0);
        SaveStore.open("kuainan_s");
        SaveStore.writeRecord(data);
        SaveStore.close();
    }

    public final boolean isNewGame() {
        return newGame;
    }

    public final void setNewGame(boolean on) {
        newGame = on;
    }

    public final boolean isContinued() {
        return continued;
    }

    public final void setContinued(boolean on) {
        continued = on;
    }

    public final boolean isMusicEnabled() {
        return music;
    }

    /**
     * Unlike toggleMusic, this changes only the in-memory value; it reaches storage only when a
     * later toggle calls saveOptions.
     */
    public final void setMusicEnabled(boolean on) {
        music = on;
    }

    public final void toggleMusic() {
        music = !music;
        saveOptions();
    }

    public final boolean isAutoFireEnabled() {
        return autoFire;
    }

    public final void toggleAutoFire() {
        autoFire = !autoFire;
        saveOptions();
    }

    /**
     * Returns the flag read from byte 40 of the saved game record (the stage 2 bought int); the
     * five accessors below return the flags at bytes 44 to 60, in that order.
     */
    public final boolean isHintOn() {
        return stage2Bought;
    }

    public final boolean isTutorialDone() {
        return stage3Bought;
    }

    public final boolean isVibrationOn() {
        return stage4Bought;
    }

    public final boolean isAutoFire() {
        return stage5Bought;
    }

    public final boolean isMusicOn() {
        return ammo1Unlimited;
    }

    public final boolean isSfxOn() {
        return ammo3Unlimited;
    }

    public final int getCharacter() {
        return character;
    }

    public final void setCharacter(int value) {
        character = value;
    }

    public final int getLives() {
        return lives;
    }

    public final void setLives(int value) {
        lives = value;
    }

    public final int getHealth() {
        return health;
    }

    public final void setHealth(int value) {
        health = value;
    }

    public final int getWeapon() {
        return weapon;
    }

    public final void setWeapon(int value) {
        weapon = value;
    }

    public final int getBombs() {
        return bombs;
    }

    public final void setBombs(int value) {
        bombs = value;
    }

    public final int getStage() {
        return stage;
    }

    public final void setStage(int value) {
        stage = value;
    }

    public final int getSubStage() {
        return subStage;
    }

    public final void setSubStage(int value) {
        subStage = value;
    }

    public final int getDifficulty() {
        return difficulty;
    }

    public final void setDifficulty(int value) {
        difficulty = value;
    }

    public final int getCharge() {
        return charge;
    }

    public final void setCharge(int value) {
        charge = value;
    }

    public final int getTotalScore() {
        return totalScore;
    }

    public final void setTotalScore(int value) {
        totalScore = value;
    }

    public final boolean isInvulnerable() {
        return invulnerable;
    }

    public final void setInvulnerable(boolean on) {
        invulnerable = on;
    }
}
