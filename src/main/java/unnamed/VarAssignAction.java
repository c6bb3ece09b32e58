/*
 * A script step that changes one shared ResourceTable variable and always reports success.
 */
package unnamed;

public final class VarAssignAction extends Step {
    private int varIndex;
    private int op;
    private int value;

    public VarAssignAction(ResourceTable state, GameScreen world, int varIndex, int op, int value) {
        super(state, world, 1);
        this.varIndex = varIndex;
        this.op = op;
        this.value = value;
    }

    public final boolean isSatisfied() {
        int current = state.getValue(varIndex);
        // Op 5 assigns value, 6 adds it and 7 subtracts it from the value read first; for example,
        // current 10 with op 7 and value 3 stores 7. Other ops change nothing.
        switch (op) {
            case 5:
                state.setValue(varIndex, value);
                break;
            case 6:
                state.setValue(varIndex, value + current);
                break;
            case 7:
                state.setValue(varIndex, current - value);
                break;
        }
        return true;
    }
}
