package unnamed;

public final class Record {
    public int level;
    public boolean active;
    public int x;
    public int y;
}
