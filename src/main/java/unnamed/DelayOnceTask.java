/*
 * Action of kind 16 whose check fails on its first query and passes on every later one.
 */
package unnamed;

public final class DelayOnceTask extends Step {
    
    private int delayId;
    
    private boolean fired;

    public DelayOnceTask(ResourceTable table, GameScreen screen, int delayId) {
        super(table, screen, 16);
        this.delayId = delayId;
        this.fired = false;
    }

    public final boolean isSatisfied() {
        // Holds the queue for exactly one step
        if(!this.fired) {
            // The flag flips before returning, so the next query passes.
            this.fired = true;
            return false;
        } else {
            return true;
        }
    }
}
