/*
 * A script step that freezes the unit with the given id when built and, when checked, hits it with
 * more damage than it has hp.
 */
package unnamed;

public final class CenterAction extends Step {
  private int targetId;
  private Enemy3 enemy;

  public CenterAction(ResourceTable state, GameScreen world, int tid) {
    super(state, world, 7);
    this.targetId = tid;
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
      // The hit box reaches 64 pixels each way from the unit's position, and the damage is hp +
      // 10, so a unit with hp 30 takes 40 and drops to -10.
      this.enemy.tryHit(new Rect(this.enemy.getPosX() - 64, this.enemy.getPosY() - 64, this.enemy.getPosX() + 64, this.enemy.getPosY() + 64), this.enemy.getHp() + 10);
      return true;
    }
  }
}
