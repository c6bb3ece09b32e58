/*
 * Fires paired bullets straight up (negative y velocity) at a fixed speed of 10, from the owner's
 * points 3 and 4 with pose 4. With interval 1 and intervalTicks starting at 0, a volley goes out
 * on every second update, and done is set once 20 volleys have been counted.
 */
package unnamed;

final class BurstShotAttack extends Rotator {
    
    private int shotCount = 0;

    private int maxShots = 20;

    private byte interval;

    private int speed;

    BurstShotAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
        this.intervalTicks = 0;
        this.interval = 1;
        this.speed = 10;
    }

    public final void update() {
        if(this.shotCount >= this.maxShots) {
            this.done = true;
        }

        if(this.intervalTicks < this.interval) {
            ++this.intervalTicks;
        } else {
            this.intervalTicks = 0;
            // The first volley clears existing enemy shots before it spawns.
            if(this.shotCount == 0) {
                this.owner.getWorld().clearEnemyShots();
            }

            Bullet first = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, 0, -FixedMath.toFixed(this.speed), 4, 4, this.owner.getSide());
            Bullet second = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, 0, -FixedMath.toFixed(this.speed), 4, 3, this.owner.getSide());
            this.owner.getBullets().addElement(first);
            this.owner.getBullets().addElement(second);
            ++this.shotCount;
        }
    }
}
