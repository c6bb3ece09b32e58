/*
 * Script step of type 17 that, when checked, moves the world to the stored stage and sub-stage and
 * always reports satisfied at once.
 */
package unnamed;

public final class TimedCommand extends Step {
    private int stage;
    private int subStage;

    public TimedCommand(ResourceTable resources, GameScreen game, int stage, int subStage) {
        super(resources, game, 17);
        this.stage = stage;
        this.subStage = subStage;
    }

    public final boolean isSatisfied() {
        this.world.enterStage(this.stage, this.subStage);
        return true;
    }
}
