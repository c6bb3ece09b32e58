/*
 * Action of kind 6 that finds a unit by id and freezes it as soon as it is built. On its check it
 * queues the given attack with the given shot type and passes. If no unit matched the id, the
 * check fails on every call and holds the queue.
 */
package unnamed;

public final class MoveTargetTask extends Step {
    
    private int entityId;
    
    private int shotType;
    
    private int attackId;
    
    private Enemy3 entity = null;

    public MoveTargetTask(ResourceTable table, GameScreen screen, int entityId, int shotType, int attackId) {
        super(table, screen, 6);
        this.entityId = entityId;
        this.shotType = shotType;
        this.attackId = attackId;
        this.entity = null;
        this.entity = this.world.getEntities().findUnitById(this.entityId);
        if(this.entity != null) {
            this.entity.freeze(true);
        }

    }

    public final boolean isSatisfied() {
        if(this.entity == null) {
            return false;
        } else {
            this.entity.queueAttack(this.attackId, this.shotType);
            return true;
        }
    }
}
