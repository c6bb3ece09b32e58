/*
 * Action of kind 4 that looks up a unit by id and freezes it when built; on its check it moves the
 * unit and passes at once. With useTarget set, the unit goes to (targetX, targetY); otherwise it
 * goes to x -1000, 1000 below the camera's y. If no unit matched, the check fails on every call
 * and holds the queue.
 */
package unnamed;

public final class TrackTargetTask extends Step {
    
    private int entityId;
    
    private int targetX;
    
    private int targetY;
    
    private boolean useTarget;
    
    private Enemy3 entity = null;

    public TrackTargetTask(ResourceTable table, GameScreen screen, int entityId, int targetX, int targetY, boolean useTarget) {
        super(table, screen, 4);
        this.entityId = entityId;
        this.targetX = targetX;
        this.targetY = targetY;
        this.useTarget = useTarget;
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
            if(this.useTarget) {
                this.entity.setPos(this.targetX, this.targetY);
            } else {
                // Park the entity off screen
                this.entity.setPos(-1000, this.world.getCamera().getCameraY() + 1000);
            }

            return true;
        }
    }
}
