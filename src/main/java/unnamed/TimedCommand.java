package unnamed;

public final class TimedCommand extends Step {
    private int targetX;
    private int targetY;

    public TimedCommand(ResourceTable resources, GameScreen game, int targetX, int targetY) {
        super(resources, game, 17);
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final boolean isSatisfied() {
        this.world.enterStage(this.targetX, this.targetY);
        return true;
    }
}
