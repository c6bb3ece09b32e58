package unnamed;

/**
    data holder for an effect spawned at an offset after a delay; this is a struct
*/
public final class TimedEffect {
    public int effectId;
    public int offsetX;
    public int offsetY;
    public int delay;
    public int repeat;
}
