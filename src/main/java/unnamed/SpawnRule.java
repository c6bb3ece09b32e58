package unnamed;

/**
    data holder for the units a building spawns; this is a struct
*/
public final class SpawnRule {
    public int type;
    public int x;
    public int y;
    public int rangeX;
    public int rangeY;
    public int count;
    public int interval;
}
