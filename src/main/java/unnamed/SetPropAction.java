/*
 * A script step that freezes the unit with the given id when built and, when checked, changes that
 * unit's hp.
 */
package unnamed;

public final class SetPropAction extends Step {
  private int targetId;
  private int op;
  private int value;
  private Enemy3 enemy;

  public SetPropAction(ResourceTable state, GameScreen world, int tid, int prop, int op, int value) {
    super(state, world, 9);
    this.targetId = tid;
    this.op = op;
    this.value = value;
    this.enemy = this.world.getEntities().findUnitById(this.targetId);
    if (this.enemy != null) {
      this.enemy.freeze(true);
    }

  }

  public final boolean isSatisfied() {
    if (this.enemy == null) {
      return false;
    } else {
      int prop = this.enemy.getHp();
      // Op 5 sets hp to value, 6 adds value and 7 subtracts it; for example, hp 20 with op 7 and
      // value 5 becomes 15. Any other op writes hp back unchanged.
      switch (this.op) {
        case 5:
          prop = this.value;
          break;
        case 6:
          prop += this.value;
          break;
        case 7:
          prop -= this.value;
      }

      this.enemy.setHp(prop);
      return true;
    }
  }
}
