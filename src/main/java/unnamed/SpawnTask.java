/*
 * Step that opens a portrait dialog. The first check switches the screen to mode 7, queues the
 * dialog, pauses the world and reports not satisfied. Every later check reports satisfied.
 */
package unnamed;

public final class SpawnTask extends Step {
    private boolean started;
    private int headNumber;
    private int side;
    private int textIndex;

    public SpawnTask(ResourceTable resources, GameScreen world, int headNumber, int side, int textIndex) {
        super(resources, world, 3);
        this.started = false;
        this.headNumber = headNumber;
        this.side = side;
        this.textIndex = textIndex;
    }

    public final boolean isSatisfied() {
        if (!this.started) {
            this.world.setMode(7);
            // Head 0 becomes the world's character value, and positive numbers shift up by 3, so 2
            // becomes 5. Negative numbers pass unchanged.
            if (this.headNumber == 0) {
                this.headNumber = this.world.character;
            } else if (this.headNumber > 0) {
                this.headNumber += 3;
            }
            this.world.getDialogQueue().addDialog(this.headNumber, this.side, this.textIndex);
            this.started = true;
            this.world.setPaused(true);
            return false;
        }
        return true;
    }
}
