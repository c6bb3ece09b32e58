/*
 * Fires up to maxShots bullets aimed at the world's player unit, from a muzzle point at (-55, -66)
 * from the owner's position. update() counts ticks and acts once every interval + 1 calls. On each
 * acting call it fires while shots remain and a target exists, and otherwise marks the attack
 * done. With maxShots 1 and intervalTicks starting equal to the interval, the first update fires
 * and the tenth marks done.
 */
package unnamed;

final class AimedShotAttack extends Rotator {
    
    private int firedCount = 0;

    private int maxShots;

    private Enemy3 target = null;

    private byte interval;

    public AimedShotAttack(Enemy3 enemy, int originX, int unusedParam, int originY) {
        super(enemy, originX, originY);
        this.intervalTicks = 8;
        this.interval = 8;
        this.maxShots = 1;
        this.target = this.owner.getWorld().getPlayerUnit();
        // A player unit already at zero hp is not kept as the initial target.
        if(this.target != null && this.target.getHp() <= 0) {
            this.target = null;
        }

    }

    public final void update() {
        // The target is re-read on every update, so the constructor's choice does not persist.
        this.target = this.owner.getWorld().getPlayerUnit();
        if(this.intervalTicks < this.interval) {
            ++this.intervalTicks;
        } else {
            this.intervalTicks = 0;
            if(this.firedCount < this.maxShots && this.target != null) {
                int velocityX;
                int velocityY;
                // When the target lies on the muzzle's row or column, the shot goes straight along
                // that axis at full shotSpeed, which avoids the square root and the division.
                if(this.target.getPosY() == this.owner.getPosY() - 66) {
                    velocityY = 0;
                    if(this.target.getPosX() >= this.owner.getPosX() - 55) {
                        velocityX = FixedMath.toFixed(this.shotSpeed);
                    } else {
                        velocityX = FixedMath.toFixed(-this.shotSpeed);
                    }
                } else if(this.target.getPosX() == this.owner.getPosX() - 55) {
                    velocityX = 0;
                    if(this.target.getPosY() >= this.owner.getPosY() - 66) {
                        velocityY = FixedMath.toFixed(this.shotSpeed);
                    } else {
                        velocityY = FixedMath.toFixed(-this.shotSpeed);
                    }
                } else {
                    // Scale the vector from the muzzle to the target to the shot speed
                    int distanceSquared = FixedMath.toFixed((this.target.getPosY() - (this.owner.getPosY() - 66)) * (this.target.getPosY() - (this.owner.getPosY() - 66)) + (this.target.getPosX() - (this.owner.getPosX() - 55)) * (this.target.getPosX() - (this.owner.getPosX() - 55)));
                    // With dx 30 and dy 40 the distance is 50, so a shotSpeed of 5 gives
                    // components of about 3 and 4 before conversion to fixed point.
                    int distance = FixedMath.sqrtFixed(distanceSquared);
                    velocityX = FixedMath.toFixed(FixedMath.toFixed(this.shotSpeed * (this.target.getPosX() - (this.owner.getPosX() - 55))) / distance);
                    velocityY = FixedMath.toFixed(FixedMath.toFixed(this.shotSpeed * (this.target.getPosY() - (this.owner.getPosY() - 66))) / distance);
                }

                // This Bullet constructor takes the velocities first, then the owner's pose and
                // the point index.
                Bullet bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, velocityX, velocityY, this.owner.getPose(), this.pointIndex, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                ++this.firedCount;
            } else {
                this.done = true;
            }
        }
    }
}
