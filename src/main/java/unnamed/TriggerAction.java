/*
 * A step that, each time it is checked, sets state flag index to the given value and reports
 * itself satisfied at once.
 */
package unnamed;

/**
    trigger step subclass. sets a state flag
*/
public final class TriggerAction
    extends Step {
    
    private int index;
    private boolean enable;
    
    public TriggerAction(ResourceTable gamemanager, GameScreen triggerunit, 
        int index, boolean b) {
        super(gamemanager, triggerunit, 0);
        this.index = index;
        this.enable = b;
    }

    public final boolean isSatisfied() {
        state.setFlag(index, enable);
        return true;
    }
}
