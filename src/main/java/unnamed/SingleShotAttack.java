/*
 * Fires one bullet of shot type 16 with zero velocity, in the owner's pose and from its point
 * index, and is done after that single update.
 */
package unnamed;

final class SingleShotAttack extends Rotator {

    SingleShotAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
    }

    public final void update() {
        this.done = true;
        Bullet bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(16), this.owner, 0, 0, this.owner.getPose(), this.pointIndex, this.owner.getSide());
        this.owner.getBullets().addElement(bullet);
    }
}
