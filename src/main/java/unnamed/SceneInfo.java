/*
 * Holds scene values that other code reads and writes directly. The constructor zeroes every
 * number, leaves the hit-rect and break-effect arrays null, and allocates a three-slot counters
 * array.
 */
package unnamed;

/**
    data holder for scene values; this is a struct
*/
public final class SceneInfo {
    public int brokenImageId;
    public int id;
    public int health;
    public int maxHealth;
    public int hitRectCount;
    public Rect hitRects[];
    public int spawnCount;
    public int breakEffectCount;
    public Box breakEffects[];
    public int counters[];

    public SceneInfo() {
        brokenImageId = 0;
        id = 0;
        health = 0;
        maxHealth = 0;
        hitRectCount = 0;
        hitRects = null;
        spawnCount = 0;
        breakEffectCount = 0;
        breakEffects = null;
        counters = new int[3];
        for (int i = 0; i < 3; i++) {
            counters[i] = 0;
        }

    }
}
