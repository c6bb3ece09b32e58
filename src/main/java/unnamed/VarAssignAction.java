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

    public final boolean check() {
        int current = game.getValue(varIndex);
        switch (op) {
            case 5:
                game.setValue(varIndex, value);
                break;
            case 6:
                game.setValue(varIndex, value + current);
                break;
            case 7:
                game.setValue(varIndex, current - value);
                break;
        }
        return true;
    }
}
