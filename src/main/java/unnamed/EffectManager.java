/*
 * Queues head dialogs in the order they were added and treats the first as active, so only that
 * one runs, is drawn and takes input. updateDialogs runs it once, then drops every queued dialog
 * that reports done.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectManager
{
	public GameScreen world;
	public Loader textData;
	private Vector dialogs;
	
	public EffectManager(GameScreen world, Loader textData)
	{
		this.dialogs = null;
		this.world = world;
		this.textData = textData;
		this.dialogs = new Vector();
	}
	
	/**
	 * The new dialog waits behind any already queued and is also returned to the caller.
	 */
	public final HeadDialog addDialog(int headNumber, int side, int textIndex)
	{
		HeadDialog panel = new HeadDialog(this, headNumber, side, textIndex);
		this.dialogs.addElement(panel);
		return panel;
	}
	
	public final void updateDialogs()
	{
		if (this.dialogs.size() > 0)
		{
			Task currentDialog = (Task)this.dialogs.elementAt(0);
			currentDialog.run();
			// Stepping i back after a removal stops the element that shifted into slot i from
			// being skipped.
			for (int i = 0; i < this.dialogs.size(); i++)
			{
				Task dialog = (Task)this.dialogs.elementAt(i);
				if (dialog.isDone())
				{
					this.dialogs.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	public final Vector getDialogs()
	{
		return this.dialogs;
	}
	
	public final void drawDialog(Graphics g)
	{
		if (this.dialogs.size() > 0)
		{
			HeadDialog currentDialog = (HeadDialog)this.dialogs.elementAt(0);
			currentDialog.paint(g);
		}
	}
	
	public final void handleDialogInput()
	{
		if (this.dialogs.size() > 0)
		{
			HeadDialog currentDialog = (HeadDialog)this.dialogs.elementAt(0);
			currentDialog.handleInput();
		}
	}
}
