/*
 * For each enemy unit that is awake and has hp left when the attack is built, creates a
 * BurstEffect at that unit's position, shifted vertically by an offset chosen by the unit's type.
 * update() clears enemy shots, advances the effects and drops finished ones. It marks the attack
 * done on the 65th update, whatever state the effects are in.
 */
package unnamed;

import java.util.Vector;

final class ChildSpawnerAttack extends Rotator {
    
    /**
     * Indexed by unit type id, so type ids must fall in 0 to 8; a type-4 unit gets its effect 40
     * above its position.
     */
    private static final int[] spawnOffsets = new int[] { 0, -20, 0, 0, -40, -35, -20, 0, -10 };
    
    private Vector spawnedChildren;

    ChildSpawnerAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
        this.elapsedTicks = 0;
        this.spawnedChildren = new Vector();

        for(int index = 0; index < this.owner.getWorld().getEntities().getEnemyUnits().size(); ++index) {
            Enemy3 unit;
            if((unit = (Enemy3)this.owner.getWorld().getEntities().getEnemyUnits().elementAt(index)).isAwake() && unit.getHp() > 0) {
                int x = unit.getPosX();
                int y = unit.getPosY() + spawnOffsets[unit.getTypeId()];
                BurstEffect effect = new BurstEffect(this.owner.getWorld(), x, y);
                this.spawnedChildren.addElement(effect);
            }
        }
    }

    public final void update() {
        this.owner.getWorld().clearEnemyShots();

        for(int index = 0; index < this.spawnedChildren.size(); ++index) {
            if(((BurstEffect)this.spawnedChildren.elementAt(index)).isDone()) {
                this.spawnedChildren.removeElementAt(index);
                // Stepping the index back makes the loop look next at the element that slid into
                // the removed slot.
                --index;
            } else {
                ((BurstEffect)this.spawnedChildren.elementAt(index)).update();
            }
        }

        ++this.elapsedTicks;
        if(this.elapsedTicks > 64) {
            this.elapsedTicks = 0;
            this.done = true;
        }

    }
}
