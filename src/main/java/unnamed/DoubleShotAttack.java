/*
 * Fires two parallel bullets in a single update and is done at once. Both share a velocity taken
 * from the 8-entry sine and cosine tables for the owner's pose and scaled by shotSpeed. They start
 * at the owner's point, shifted sideways by offsets indexed by the same pose, so the pose must be
 * 0 to 7.
 */
package unnamed;

final class DoubleShotAttack extends Rotator {
   
    /**
     * leftOffsets supplies the x shifts and rightOffsets the y shifts. Row 1 negates row 0, so the
     * two bullets sit symmetrically about the point: pose 0 gives (-4, 0) and (4, 0), and pose 2
     * gives (0, -4) and (0, 4).
     */
    private int[][] leftOffsets = new int[][] { new int[] { -4, -3, 0, 3, 4, 3, 0, -3 }, new int[] { 4, 3, 0, -3, -4, -3, 0, 3 } };

    private int[][] rightOffsets = new int[][] { new int[] { 0, -3, -4, -3, 0, 3, 4, 3 }, new int[] { 0, 3, 4, 3, 0, -3, -4, -3 } };

    DoubleShotAttack(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
    }

    public final void update() {
        int velocityX = FixedMath.roundFixed(Rotator.sinTable8[this.owner.getPose()] * FixedMath.toFixed(this.shotSpeed));
        int velocityY = FixedMath.roundFixed(Rotator.cosTable8[this.owner.getPose()] * FixedMath.toFixed(this.shotSpeed));
        this.done = true;
        // This Bullet constructor takes pose, point index and start position, then velocity.
        Bullet first = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, this.owner.getPose(), this.pointIndex, this.owner.getPointX(this.pointIndex) + this.leftOffsets[0][this.owner.getPose()], this.owner.getPointY(this.pointIndex) + this.rightOffsets[0][this.owner.getPose()], velocityX, velocityY, this.owner.getSide());
        this.owner.getBullets().addElement(first);
        Bullet second = new Bullet(this.owner.getWorld(), this.owner.getWorld().getShotStats().findById(this.shotTypeId), this.owner, this.owner.getPose(), this.pointIndex, this.owner.getPointX(this.pointIndex) + this.leftOffsets[1][this.owner.getPose()], this.owner.getPointY(this.pointIndex) + this.rightOffsets[1][this.owner.getPose()], velocityX, velocityY, this.owner.getSide());
        this.owner.getBullets().addElement(second);
    }
}
