package unnamed;

import javax.microedition.lcdui.Graphics;

public class Actor extends Sprite
{
	protected boolean mirrored = false;
	protected boolean finished2 = false;
	
	protected int velocityX;
	protected int velocityY;
	protected int posX2;
	protected int posY2;
	
	protected int direction;
	private int startTick;
	protected int lifeTicks;
	private int stateValue;
	
	protected Rect bounds;
	protected Animation animation;
	
	protected GameScreen world;
	protected ActorStats level;
	
	public Actor(GameScreen world, ActorStats level, int powerup, int heading, int x2, int y2, int dir)
	{
		this.direction = dir;
		this.startTick = level.getMoveSpeed();
		this.lifeTicks = 4;
		this.stateValue = 0;
		this.bounds = new Rect(level.getHitBox());
		this.animation = null;
		
		this.world = world;
		this.level = level;
		
		this.setPos(powerup, heading);
		this.posX2 = FixedMath.toFixed(powerup);
		this.posY2 = FixedMath.toFixed(heading);
		
		this.velocityX = x2;
		this.velocityY = y2;
		
		this.bounds.centerOn(powerup, heading);
		
		int index = this.direction > 4 ? 8 - this.direction : this.direction;
		if (this.direction > 4)
			this.mirrored = true;
		
		this.animation = new Animation(this.world.getAnimLoader().find(this.level.getBodyHeight()));
		IndexPair p = this.level.getPosB(index);
		this.animation.setRange(p.index, p.value);
		this.animation.play(true);
	}
	
	public void paint(Graphics g)
	{
		if (this.finished2)
			return;
		
		this.animation.draw(g, this.posX - this.world.getCamera().getCameraX(), this.posY - this.world.getCamera().getCameraY(), this.mirrored, false);
	}
	
	public void update()
	{
		if (this.finished)
		{
			this.ticks++;
			return;
		}
		
		this.posX2 += this.velocityX;
		this.posY2 += this.velocityY;
		this.posX = FixedMath.roundFixed(this.posX2);
		this.posY = FixedMath.roundFixed(this.posY2);
		
		this.bounds.centerOn(this.posX, this.posY);
		Rect rect = new Rect(this.world.getCamera().getCameraX() - 40, this.world.getCamera().getCameraY() - 40, this.world.getCamera().getCameraX() + 240 + 40, this.world.getCamera().getCameraY() + 320 + 40);
		if (this.lifeTicks < 0 && !rect.contains(this.posX, this.posY))
			this.finished = true;
		
		this.lifeTicks--;
		this.animation.advance();
		if (this.animation.isFinished())
			this.animation.play(false);
	}
	
	public final boolean isFinished2()
	{
		return this.finished2;
	}
	
	public final void finish2()
	{
		this.finished2 = true;
	}
	
	public final int getStartTick()
	{
		return this.startTick;
	}
	
	public final int getStateValue()
	{
		return this.stateValue;
	}
	
	public final void setStateValue(int val)
	{
		this.stateValue = val;
	}
	
	public final Rect getBounds()
	{
		return this.bounds;
	}
}
