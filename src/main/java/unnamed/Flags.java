package unnamed;

/**
    input flags of a unit (and of the camera): the held keys, set again each frame,
    and the auto-fire latch
*/
public final class Flags {
    public boolean left;
    public boolean right;
    public boolean up;
    public boolean down;
    public boolean fire;
    public boolean jump;
    public boolean toggle;

    // clears the held keys; the auto-fire latch (toggle) stays
    public final void reset() {
        left = false;
        right = false;
        up = false;
        down = false;
        fire = false;
        jump = false;
    }
}
