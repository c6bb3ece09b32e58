/*
 * Runs a straight-moving projectile. The constructor jitters its start point, rebuilds its
 * fixed-point position and picks an overlay sprite by direction. update moves it by its velocity
 * each tick, drops trail effects at a fixed interval, and finishes it once its lifetime is spent
 * and it lies outside the camera margin. paint draws the body and the overlay at the same point
 * with the same mirrored flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
    bullet that moves in a straight line and periodically spawns an
    effect along its path
*/
public final class Projectile
    extends Actor {
    private byte frameCounter = 0;
    private int originX;
    private int originY;
    private Animation overlaySprite;

    public Projectile(GameScreen world, ActorStats level, int x, int y, int direction, int speed,
        int lifetime, int spawnType) {
        super(world, level, x, y, direction, speed, lifetime);
        originX = x;
        originY = y;
        overlaySprite = null;
        // The jitter is applied after Actor has set posX and posY, so the fixed-point copies are
        // rebuilt from the jittered values.
        posX += GameUtil.random.nextInt() % 5 - 2;
        posY += GameUtil.random.nextInt() % 5 - 2;
        fixedX = FixedMath.toFixed(posX);
        fixedY = FixedMath.toFixed(posY);
        int direction2;
        // Directions above 4 reuse the overlay frames of 8 - direction and set mirrored, so
        // direction 6 uses the frames for 2.
        if (this.direction <= 4) {
            direction2 = this.direction;
        } else {
            direction2 = 8 - this.direction;
            mirrored = true;
        }
        overlaySprite = new Animation(this.world.getAnimLoader().find(this.stats.getOverlayAnimId()));
        IndexPair indexpair = this.stats.getOverlayFrames(direction2);
        overlaySprite.setRange(indexpair.index, indexpair.value);
        overlaySprite.play(false);
    }

    public final void paint(Graphics graphics) {
        if (finished) {
            return;
        } else {
            animation.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), mirrored, false);
            overlaySprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), mirrored, false);
            return;
        }
    }

    public final void update() {
        if (finished) {
            ticks++;
            return;
        }
        frameCounter++;
        if (frameCounter >= stats.getTrailInterval()) {
            frameCounter = 0;
            // The trail effect lands at the position before this tick's move, because originX and
            // originY are refreshed only after it.
            world.getEntities().createEffect(stats.getTrailAnimId(), originX, originY, 0x2710, 0x2710);
        }
        fixedX += velocityX;
        fixedY += velocityY;
        posX = FixedMath.roundFixed(fixedX);
        posY = FixedMath.roundFixed(fixedY);
        originX = posX;
        originY = posY;
        bounds.centerOn(posX, posY);
        // The cull rectangle is built from the camera position with a 40-pixel margin around a 240
        // by 320 area. The projectile finishes only when lifeTicks is negative and it lies outside
        // this area, so one still on screen keeps flying past its lifetime.
        Rect rect = new Rect(world.getCamera().getCameraX() - 40, world.getCamera().getCameraY() - 40, world.getCamera().getCameraX() + 240 + 40, world.getCamera().getCameraY() + 320 + 40);
        if (lifeTicks < 0 && !rect.contains(posX, posY)) {
            finished = true;
        }
        lifeTicks--;
        animation.advance();
        if (animation.isFinished()) {
            animation.play(false);
        }
    }
}
