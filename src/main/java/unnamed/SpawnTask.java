package unnamed;

public final class SpawnTask extends Step {
    private boolean started;
    private int mode;
    private int speed;
    private int steps;

    public SpawnTask(ResourceTable resources, GameScreen world, int mode, int speed, int steps) {
        super(resources, world, 3);
        this.started = false;
        this.mode = mode;
        this.speed = speed;
        this.steps = steps;
    }

    public final boolean isSatisfied() {
        if (!this.started) {
            this.world.setMode(7);
            if (this.mode == 0) {
                this.mode = this.world.character;
            } else if (this.mode > 0) {
                this.mode += 3;
            }
            this.world.getTextPanel().addDialog(this.mode, this.speed, this.steps);
            this.started = true;
            this.world.setPaused(true);
            return false;
        }
        return true;
    }
}
