/*
 * Condition of kind 3 that looks up a unit by id and freezes it when built, then passes only while
 * that unit's position lies inside the area. An id of -1, or one with no matching unit, leaves it
 * without a unit, so it never passes. It is re-evaluated on each call, so it fails again once the
 * unit leaves the area.
 */
package unnamed;

public final class TargetInAreaCondition extends Trigger {
    
    private int entityId;
    
    private Rect area;
    
    private Enemy3 entity = null;

    public TargetInAreaCondition(ResourceTable table, GameScreen screen, int entityId, Rect area) {
        super(table, screen, 3);
        this.entityId = entityId;
        this.area = area;
        this.entity = null;
        if(this.entityId != -1) {
            this.entity = screen.getEntities().findUnitById(this.entityId);
            if(this.entity != null) {
                this.entity.freeze(true);
            }

        }
    }

    public final boolean check() {
        if(this.entity == null) {
            return false;
        } else if(this.area.contains(this.entity.getPosX(), this.entity.getPosY())) {
            return true;
        } else {
            return false;
        }
    }
}
