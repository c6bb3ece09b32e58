package unnamed;

/**
    projectile of ActorStats animation set 5: moves by the velocity it is given,
    facing down (direction 0); GameScreen hits it against the units like the other actors
*/
public final class FallingSprite extends Actor {
    public FallingSprite(GameScreen world, ActorStats level, int x, int y, int velocityX, int velocityY) {
        super(world, level, x, y, velocityX, velocityY, 0);
    }
}
