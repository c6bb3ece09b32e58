package unnamed;

public final class MoveTargetTask extends Step {
    
    private int entityId;
    
    private int posX;
    
    private int posY;
    
    private Enemy3 entity = null;

    public MoveTargetTask(ResourceTable table, GameScreen screen, int entityId, int posX, int posY) {
        super(table, screen, 6);
        this.entityId = entityId;
        this.posX = posX;
        this.posY = posY;
        this.entity = null;
        this.entity = this.world.getWorld().findSpriteById(this.entityId);
        if(this.entity != null) {
            this.entity.freeze(true);
        }

    }

    public final boolean isSatisfied() {
        if(this.entity == null) {
            return false;
        } else {
            this.entity.queueAttack(this.posY, this.posX);
            return true;
        }
    }
}
