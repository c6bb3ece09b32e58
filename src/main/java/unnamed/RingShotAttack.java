/*
 * Fires one ring of 16 bullets, evenly spread using the 16-entry sine and cosine tables, and is
 * done after this single update.
 */
package unnamed;

final class RingShotAttack extends Rotator {
    
    RingShotAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
    }

    public final void update() {
        this.done = true;

        // One bullet for each of the 16 directions
        for(int direction = 0; direction < 16; ++direction) {
            int velocityX = FixedMath.roundFixed(Rotator.sinTable16[direction] * FixedMath.toFixed(this.shotSpeed));
            int velocityY = FixedMath.roundFixed(Rotator.cosTable16[direction] * FixedMath.toFixed(this.shotSpeed));
            // direction >> 1 maps the 16 directions onto the 8 poses, so directions 4 and 5 both
            // use pose 2.
            Bullet bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, velocityX, velocityY, direction >> 1, this.pointIndex, this.owner.getSide());
            this.owner.getBullets().addElement(bullet);
        }

    }
}
