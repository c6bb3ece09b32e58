package unnamed;

/**
 * Script condition that holds once a time, counted down from when the event first checks it,
 * has run out. The time is given as minutes, seconds and frames, at the 28 frames a second
 * that Delay counts.
 */
public final class CountdownTask extends Trigger {
    private int remaining;

    public CountdownTask(ResourceTable state, GameScreen world, int minutes, int seconds, int frames) {
        super(state, world, 2);
        this.remaining = (minutes * 60 + seconds) * 28 + frames;
    }

    public final boolean check() {
        if (this.remaining > 0) {
            --this.remaining;
            return false;
        }
        return true;
    }
}
