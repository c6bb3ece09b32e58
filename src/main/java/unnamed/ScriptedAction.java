package unnamed;

/**
 * Script step that runs the scripted call of a unit (Enemy3.wake with its value and pairs)
 * on the unit with the given id.
 */
public final class ScriptedAction extends Step {
    private int unitId;
    private int value;
    private IndexPair[] pairs;
    private Enemy3 unit;

    public ScriptedAction(ResourceTable state, GameScreen world, int unitId, int value, IndexPair[] pairs) {
        super(state, world, 5);
        this.unitId = unitId;
        this.value = value;
        this.pairs = pairs;
        // The unit is looked up once, when the script is read. A unit that does not exist yet is
        // never found, and the step never holds. Freezing keeps a found unit still until its step
        // runs.
        this.unit = this.world.getEntities().findUnitById(this.unitId);
        if (this.unit != null) {
            this.unit.freeze(true);
        }
    }

    public final boolean isSatisfied() {
        if (this.unit == null) {
            return false;
        }
        this.unit.wake(this.value, this.pairs);
        return true;
    }
}
