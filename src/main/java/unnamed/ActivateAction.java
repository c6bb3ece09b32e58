/*
 * A script step that looks up a unit by id when built and freezes it; each check then sets that
 * unit's wake line to the stored value and succeeds, or fails if no unit was found.
 */
package unnamed;

public final class ActivateAction extends Step {
  private int targetId;
  private int value;
  private Enemy3 enemy;

  public ActivateAction(ResourceTable state, GameScreen world, int tid, int sp) {
    super(state, world, 8);
    this.targetId = tid;
    this.value = sp;
    this.enemy = null;
    this.enemy = this.world.getEntities().findUnitById(this.targetId);
    if (this.enemy != null) {
      this.enemy.freeze(true);
    }

  }

  public final boolean isSatisfied() {
    if (this.enemy == null) {
      return false;
    } else {
      this.enemy.setWakeLine(this.value);
      return true;
    }
  }
}
