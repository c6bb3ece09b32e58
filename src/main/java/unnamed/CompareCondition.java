/*
 * A condition that compares one shared ResourceTable variable with a fixed value, using an
 * operator code.
 */
package unnamed;

public final class CompareCondition extends Trigger {
  private int varIndex;
  private int op;
  private int value;

  public CompareCondition(ResourceTable state, GameScreen world, int varIndex, int op, int value) {
    super(state, world, 1);
    this.varIndex = varIndex;
    this.op = op;
    this.value = value;
  }

  public final boolean check() {
    // Codes 0 to 4 mean <, <=, ==, >=, >. For example, variable 3 with op 1 and value 5 tests 3 <=
    // 5, which is true. Any other code falls through to false.
    switch (this.op) {
      case 0:
        if (this.state.getValue(this.varIndex) < this.value) {
          return true;
        }
        break;
      case 1:
        if (this.state.getValue(this.varIndex) <= this.value) {
          return true;
        }
        break;
      case 2:
        if (this.state.getValue(this.varIndex) == this.value) {
          return true;
        }
        break;
      case 3:
        if (this.state.getValue(this.varIndex) >= this.value) {
          return true;
        }
        break;
      case 4:
        if (this.state.getValue(this.varIndex) > this.value) {
          return true;
        }
    }

    return false;
  }
}
