package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectManager
{
	public GameScreen world;
	public Loader camera;
	private Vector effects;
	
	public EffectManager(GameScreen world, Loader animLoader)
	{
		this.effects = null;
		this.world = world;
		this.camera = animLoader;
		this.effects = new Vector();
	}
	
	public final HeadDialog addEffect(int imageIndex, int expression, int desc)
	{
		HeadDialog panel = new HeadDialog(this, imageIndex, expression, desc);
		this.effects.addElement(panel);
		return panel;
	}
	
	public final void updateEffects()
	{
		if (this.effects.size() > 0)
		{
			Task currentEffect = (Task)this.effects.elementAt(0);
			currentEffect.run();
			for (int i = 0; i < this.effects.size(); i++)
			{
				Task effect = (Task)this.effects.elementAt(i);
				if (effect.isDone())
				{
					this.effects.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	public final Vector getEffects()
	{
		return this.effects;
	}
	
	public final void drawEffects(Graphics g)
	{
		if (this.effects.size() > 0)
		{
			HeadDialog currentEffect = (HeadDialog)this.effects.elementAt(0);
			currentEffect.paint(g);
		}
	}
	
	public final void tickEffects()
	{
		if (this.effects.size() > 0)
		{
			HeadDialog currentEffect = (HeadDialog)this.effects.elementAt(0);
			currentEffect.handleInput();
		}
	}
}
