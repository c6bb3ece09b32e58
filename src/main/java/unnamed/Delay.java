/*
 * Step that is satisfied once more than seconds times 28 checks have passed: 1 second gives 28, so
 * the 29th isSatisfied call is the first to return true.
 */
package unnamed;

public final class Delay extends Step {
    private int duration;
    private int elapsed;

    public Delay(ResourceTable resources, GameScreen world, int seconds) {
        super(resources, world, 2);
        this.duration = seconds * 28;
        this.elapsed = 0;
    }

    public final boolean isSatisfied() {
        ++this.elapsed;
        if (this.elapsed > this.duration) {
            return true;
        }
        return false;
    }
}
