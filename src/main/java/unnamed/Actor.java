/*
 * Moves a shot sprite in fixed-point steps at a constant velocity and draws its animation relative
 * to the camera. It marks itself finished once its minimum life has run out and it lies outside an
 * area around the camera. The constructor picks the frame range from the direction, and update
 * keeps the hit box centred on the rounded position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Actor extends Sprite
{
	protected boolean mirrored = false;
	protected boolean hit = false;
	
	protected int velocityX;
	protected int velocityY;
	protected int fixedX;
	protected int fixedY;
	
	protected int direction;
	private int damage;
	protected int lifeTicks;
	private int shotType;
	
	protected Rect bounds;
	protected Animation animation;
	
	protected GameScreen world;
	protected ActorStats stats;
	
	public Actor(GameScreen world, ActorStats stats, int x, int y, int velX, int velY, int dir)
	{
		this.direction = dir;
		this.damage = stats.getDamage();
		// Update tests lifeTicks below zero before decrementing. Starting from 4, the sixth update
		// is the earliest that can set finished (4, 3, 2, 1, 0, then -1).
		this.lifeTicks = 4;
		this.shotType = 0;
		this.bounds = new Rect(stats.getHitBox());
		this.animation = null;
		
		this.world = world;
		this.stats = stats;
		
		this.setPos(x, y);
		this.fixedX = FixedMath.toFixed(x);
		this.fixedY = FixedMath.toFixed(y);
		
		this.velocityX = velX;
		this.velocityY = velY;
		
		this.bounds.centerOn(x, y);
		
		// Directions above 4 reuse the frames for 8 minus the direction and are drawn mirrored, so
		// direction 6 uses the frames for 2.
		int index = this.direction > 4 ? 8 - this.direction : this.direction;
		if (this.direction > 4)
			this.mirrored = true;
		
		this.animation = new Animation(this.world.getAnimLoader().find(this.stats.getShotAnimId()));
		IndexPair p = this.stats.getShotFrames(index);
		this.animation.setRange(p.index, p.value);
		this.animation.play(true);
	}
	
	public void paint(Graphics g)
	{
		// A hit shot is no longer drawn, although update still moves it.
		if (this.hit)
			return;
		
		this.animation.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), this.mirrored, false);
	}
	
	public void update()
	{
		// Once finished, only the tick counter advances; position and animation freeze.
		if (this.finished)
		{
			this.ticks++;
			return;
		}
		
		this.fixedX += this.velocityX;
		this.fixedY += this.velocityY;
		this.posX = FixedMath.roundFixed(this.fixedX);
		this.posY = FixedMath.roundFixed(this.fixedY);
		
		this.bounds.centerOn(this.posX, this.posY);
		// The bounds are the camera position less 40, and the camera position plus 240 or 320,
		// plus 40.
		Rect rect = new Rect(this.world.getCamera().getCameraX() - 40, this.world.getCamera().getCameraY() - 40, this.world.getCamera().getCameraX() + 240 + 40, this.world.getCamera().getCameraY() + 320 + 40);
		if (this.lifeTicks < 0 && !rect.contains(this.posX, this.posY))
			this.finished = true;
		
		this.lifeTicks--;
		this.animation.advance();
		if (this.animation.isFinished())
			this.animation.play(false);
	}
	
	public final boolean hasHit()
	{
		return this.hit;
	}
	
	public final void markHit()
	{
		this.hit = true;
	}
	
	public final int getDamage()
	{
		return this.damage;
	}
	
	public final int getShotType()
	{
		return this.shotType;
	}
	
	public final void setShotType(int val)
	{
		this.shotType = val;
	}
	
	public final Rect getBounds()
	{
		return this.bounds;
	}
}
