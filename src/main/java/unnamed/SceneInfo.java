package unnamed;

/**
    data holder for scene values; this is a struct
*/
public final class SceneInfo {
    public int currentFrame;
    public int frameCount;
    public int health;
    public int maxHealth;
    public int ammo;
    public Rect tiles[];
    public int spawnCount;
    public int spawnLimit;
    public Box items[];
    public int counters[];

    public SceneInfo() {
        currentFrame = 0;
        frameCount = 0;
        health = 0;
        maxHealth = 0;
        ammo = 0;
        tiles = null;
        spawnCount = 0;
        spawnLimit = 0;
        items = null;
        counters = new int[3];
        for (int i = 0; i < 3; i++) {
            counters[i] = 0;
        }

    }
}
