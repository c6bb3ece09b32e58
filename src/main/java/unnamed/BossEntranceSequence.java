/*
 * Plays a timed explosion effect built from blasts placed around a point 120 right of and 150
 * below the camera origin. Each update adds 17 to elapsedAngle and one to phase, so 22 updates
 * spawn blasts (phases -10 to 11) and the 23rd marks the attack done. Blasts appear only while the
 * owner is in view, but the counters advance regardless. Every update also clears enemy shots, and
 * it restores the camera mode saved at phase 1 once the camera is in mode 7 and settled.
 */
package unnamed;

final class BossEntranceSequence extends Rotator {
    
    private int elapsedAngle = 0;
    
    private int phase = -10;
    
    private int savedCameraMode;

    BossEntranceSequence(Enemy3 enemy, int originX, int originY) {
        super(enemy, originX, originY);
    }

    public final void update() {
        if(this.elapsedAngle >= 360) {
            this.done = true;
        } else {
            int centerX = this.owner.getWorld().getCamera().getCameraX() + 120;
            int centerY = this.owner.getWorld().getCamera().getCameraY() + 150;
            if(this.owner.isInView()) {
                // The first update, at phase -10, adds an extra type-16 blast and also falls
                // through to the two-blast branch below.
                if(this.phase == -10) {
                    this.owner.getWorld().getEntities().createBlast(16, centerX - 10, centerY + 10, 1000, centerY + 3000, 1);
                }

                if(this.phase == 1 && this.owner.getWorld().getCamera().isSettled()) {
                    // The mode is saved before shaking so that the restore below can return to it.
                    this.savedCameraMode = this.owner.getWorld().getCamera().getMode();
                    this.owner.getWorld().shakeCamera(false);
                }

                // Phases 1 to 4 place five blasts that spread out from the centre; at phase 2 they
                // sit 100 above, 80 to the left and right, and 50 to the left and right at 100
                // below.
                if(this.phase > 0 && this.phase <= 4) {
                    this.owner.getWorld().getEntities().createBlast(0, centerX, centerY - this.phase * 50, 1000, centerY + 3000, 1);
                    this.owner.getWorld().getEntities().createBlast(0, centerX - this.phase * 40, centerY, 1000, centerY + 3000, 1);
                    this.owner.getWorld().getEntities().createBlast(0, centerX + this.phase * 40, centerY, 1000, centerY + 3000, 1);
                    this.owner.getWorld().getEntities().createBlast(0, centerX - this.phase * 25, centerY + this.phase * 50, 1000, centerY + 3000, 1);
                    this.owner.getWorld().getEntities().createBlast(0, centerX + this.phase * 25, centerY + this.phase * 50, 1000, centerY + 3000, 1);
                } else {
                    // Every other phase spawns a pair 75 to either side of the centre, and the
                    // pair rises 55 per phase: phase 0 sits 370 below the centre, phase 5 sits 95
                    // below, and phase 11 sits 235 above.
                    this.owner.getWorld().getEntities().createBlast(0, centerX - 75, centerY + 150 - (this.phase - 4) * 55, 1000, centerY + 3000, 1);
                    this.owner.getWorld().getEntities().createBlast(0, centerX + 75, centerY + 150 - (this.phase - 4) * 55, 1000, centerY + 3000, 1);
                }
            }

            ++this.phase;
            this.elapsedAngle += 17;
        }

        if(this.owner.getWorld().getCamera().getMode() == 7 && this.owner.getWorld().getCamera().isSettled()) {
            this.owner.getWorld().getCamera().setMode(this.savedCameraMode);
        }

        this.owner.getWorld().clearEnemyShots();
    }
}
