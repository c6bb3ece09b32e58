/*
 * Step whose isSatisfied returns true on every call, including the first; done only records that
 * it was checked.
 */
package unnamed;

public final class Pause extends Step {
    private boolean done;

    public Pause(ResourceTable resources, GameScreen world) {
        super(resources, world, 30);
        this.done = false;
    }

    public final boolean isSatisfied() {
        if (this.done) {
            return true;
        }
        this.done = true;
        return true;
    }
}
