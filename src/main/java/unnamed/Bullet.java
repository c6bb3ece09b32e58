/*
 * Tracks one enemy shot from creation to cleanup. A constructor fixes the start point, either from
 * the owner's point sets or from explicit coordinates, and setup at once creates the moving shot
 * actor. For patterns with a muzzle, setup also creates a muzzle-flash Walker whose frame range
 * follows the owner's facing. update then runs a small phase machine: phase 1 watches the actor,
 * spawning a hit effect once on its first hit and moving to phase 2 when the actor finishes, and
 * phase 2 counts age. The muzzle effect is updated alongside and dropped once it finishes.
 */
package unnamed;

public final class Bullet {
    private static int[] TRANSITIONS = new int[] { 4, -1, 6, -1, 7, 8, 9, 5,
			4, 9, 10, 9, 9, 10, 12, 7, 7, 9, 10, 9, 9, 10, 9, 10 };
	private int age = 0;
    private boolean active;
    private int index;
    private int startX;
    private int startY;
    private int velocityX;
    private int velocityY;
    private int direction;
    private int phase;
    private boolean impactSpawned;
    private Walker effect;
    private Actor shot;
    private int side;
    private GameScreen world;
    private ActorStats pattern;
    private Enemy3 owner;

    public Bullet(GameScreen world, ActorStats pattern, Enemy3 owner, int velX, int velY, int direction, int index, int side) {
        this.active = false;
        this.phase = 0;
        this.impactSpawned = false;
        this.effect = null;
        this.shot = null;
        this.index = index;
        // Owners of type 5 pick the start point by aim index: 1 and 2 select the two anchor sets,
        // any other value the plain point set.
        if (owner.getTypeId() == 5) {
            if (owner.getAimIndex() == 1) {
                this.startX = owner.getAnchor1X(this.index);
                this.startY = owner.getAnchor1Y(this.index);
            } else if (owner.getAimIndex() == 2) {
                this.startX = owner.getAnchor2X(this.index);
                this.startY = owner.getAnchor2Y(this.index);
            } else {
                this.startX = owner.getPointX(this.index);
                this.startY = owner.getPointY(this.index);
            }
        } else {
            this.startX = owner.getPointX(this.index);
            this.startY = owner.getPointY(this.index);
        }
        this.velocityX = velX;
        this.velocityY = velY;
        this.direction = direction;
        this.phase = 0;
        this.impactSpawned = false;
        this.effect = null;
        this.shot = null;
        this.side = side;
        this.world = world;
        this.pattern = pattern;
        this.owner = owner;
        this.setup();
    }

    public Bullet(GameScreen world, ActorStats pattern, Enemy3 owner, int direction, int index, int startX, int startY, int velX, int velY, int side) {
        this.active = false;
        this.phase = 0;
        this.impactSpawned = false;
        this.effect = null;
        this.shot = null;
        this.index = index;
        this.startX = startX;
        this.startY = startY;
        this.velocityX = velX;
        this.velocityY = velY;
        this.direction = direction;
        this.phase = 0;
        this.impactSpawned = false;
        this.effect = null;
        this.shot = null;
        this.side = side;
        this.world = world;
        this.pattern = pattern;
        this.owner = owner;
        this.setup();
    }

    private void setup() {
        this.phase = 1;
        this.shot = this.world.getEntities().createActor(this.pattern, this.startX, this.startY, this.velocityX, this.velocityY, this.direction, this.side);
        this.shot.setShotType(this.pattern.getType());
        if (this.pattern.hasMuzzle()) {
            // The flash takes the owner's sort keys with 4 added to the second one.
            IndexPair dirFlags = new IndexPair(this.owner.getSortKeyX(), this.owner.getSortKeyY());
            dirFlags.value += 4;
            this.effect = this.world.getEntities().createMuzzleFlash(this.owner, this.pattern, this.pattern.getMuzzleAnimId(), this.startX, this.startY, dirFlags);
            // Poses 0 to 3 are used as is and higher poses fold back as 8 minus pose, so pose 6
            // uses the frames of direction 2. The returned pair gives the first and last frame of
            // the flash range.
            int directionIndex = this.owner.getPose() < 4 ? this.owner.getPose() : 8 - this.owner.getPose();
            IndexPair frameInfo = this.pattern.getMuzzleFrames(directionIndex);
            this.effect.getSprite().setRange(frameInfo.index, frameInfo.value);
            this.effect.getSprite().play(false);
        }
    }

    public final void update() {
        block5: {
            switch (this.phase) {
                // Phase 0 holds the shot back while a muzzle effect exists and its frame index is
                // negative, then creates the actor the same way setup does.
                case 0: {
                    if (this.effect != null) {
                        int currentFrameIndex = this.effect.getSprite().getCurrent();
                        if (currentFrameIndex < 0) break block5;
                    }
                    this.shot = this.world.getEntities().createActor(this.pattern, this.startX, this.startY, this.velocityX, this.velocityY, this.direction, this.side);
                    this.shot.setShotType(this.pattern.getType());
                    this.phase = 1;
                    break;
                }
                case 1: {
                    if (this.shot.isFinished()) {
                        this.phase = 2;
                    }
                    // impactSpawned keeps the hit effect to one per bullet even if hasHit reports
                    // true on later updates.
                    if (this.shot.hasHit() && !this.impactSpawned) {
                        this.impactSpawned = true;
                        if (this.pattern.getHitAnimId() != -1) {
                            IndexPair dirFlags = new IndexPair();
                            GameUtil.setHalfPoint(this.shot.getPosX(), this.shot.getPosY(), dirFlags);
                            // 4 << 4 is 64, added to the second value from setHalfPoint before it
                            // is passed to createEffect.
                            int h = 4 << 4;
                            dirFlags.value += h;
                            this.world.getEntities().createEffect(this.pattern.getHitAnimId(), this.shot.getPosX(), this.shot.getPosY(), dirFlags.index, dirFlags.value);
                        }
                    }
                    break;
                }
                // Phase 2 only counts updates; getAge exposes the count.
                case 2: {
                    ++this.age;
                }
            }
        }
        // The muzzle flash runs in every phase. Clearing the reference lets getEffect return null
        // once the flash has played out.
        if (this.effect != null) {
            this.effect.update();
            if (this.effect.isFinished()) {
                this.effect = null;
            }
        }
    }

    public final int getAge() {
        return this.age;
    }

    public final Walker getEffect() {
        return this.effect;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ActorStats getPattern() {
        return this.pattern;
    }
}
