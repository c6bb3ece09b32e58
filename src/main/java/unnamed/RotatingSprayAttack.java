/*
 * While the owner is in view, rains bullets of shot type 15 from fixed spots relative to the
 * camera, all moving at 45 degrees with x falling and y rising; each such update first clears
 * enemy shots. tick counts up to 65 and then sticks at 67, so spawning happens only during the
 * first 65 updates. done is set once elapsedTicks reaches 96.
 */
package unnamed;

final class RotatingSprayAttack extends Rotator {
    
    /**
     * Capped at 67 below, so the byte never overflows.
     */
    private byte tick;

    private int[][] xOffsets = new int[][] { new int[] { -14, -13, 0, 13, 14, 13, 0, -13 }, new int[] { 14, 13, 0, -13, -14, -13, 0, 13 } };

    private int[][] yOffsets = new int[][] { new int[] { 0, -13, -14, -13, 0, 13, 14, 13 }, new int[] { 0, 13, 14, 13, 0, -13, -14, -13 } };

    RotatingSprayAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
        this.tick = 0;
    }

    public final void update() {
        ++this.elapsedTicks;
        if(this.elapsedTicks >= 96) {
            this.done = true;
        }

        // After 65 updates tick is 65; the next update sets it to 67, and since 67 % 8 and 67 % 4
        // are both 3, neither spawn group fires again.
        if(this.tick <= 64) {
            ++this.tick;
        } else {
            this.tick = 67;
        }

        // 0.7071 is about the square root of one half, so each component is shotSpeed times that
        // and the overall speed stays close to shotSpeed.
        int velocityX = FixedMath.roundFixed(FixedMath.parseFixed("-0.7071") * FixedMath.toFixed(this.shotSpeed));
        int velocityY = FixedMath.roundFixed(FixedMath.parseFixed("0.7071") * FixedMath.toFixed(this.shotSpeed));
        int cameraX = this.owner.getWorld().getCamera().getCameraX();
        int cameraY = this.owner.getWorld().getCamera().getCameraY();
        if(this.owner.isInView()) {
            this.owner.getWorld().clearEnemyShots();
            Bullet bullet;
            // Fires when tick is 1, 9, ..., 65: nine volleys of two bullets each.
            if(this.tick % 8 == 1) {
                // This Bullet constructor takes pose 1 and point 0, then the start position, then
                // the velocity.
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 80 + 60 + this.xOffsets[0][this.tick % 6], cameraY - 30, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 200 + 80 + this.xOffsets[1][this.tick % 6], cameraY + 60, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
            }

            // Fires when tick is 1, 5, ..., 65: seventeen volleys of five bullets each.
            if(this.tick % 4 == 1) {
                // Remainders of tick pick varying entries of the offset rows to jitter the spawn
                // position. All divisors are at most 7, so indices stay within 0 to 6 of the
                // 8-entry rows. For tick 1, 5 and 9, tick % 6 is 1, 5 and 3, giving x offsets of
                // -13, 13 and 13.
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 20 + 60 + this.xOffsets[0][this.tick % 6], cameraY - 30, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 140 + 60 + this.xOffsets[0][this.tick % 6], cameraY - 30, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 200 + 60 + this.xOffsets[0][this.tick % 3], cameraY - 30, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 200 + 80 + this.xOffsets[0][this.tick % 5], cameraY + this.yOffsets[0][this.tick % 6], velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
                bullet = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(15), this.owner, 1, 0, cameraX + 200 + 80 + this.xOffsets[1][this.tick % 7], cameraY + 120, velocityX, velocityY, this.owner.getSide());
                this.owner.getBullets().addElement(bullet);
            }
        }

    }
}
