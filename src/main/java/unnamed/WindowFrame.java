/*
 * Draws bordered windows from six images: corners mirrored to the right, edge tiles repeated
 * between them, and side pieces down both sides. Construction or reset collapses a window to a
 * line at the middle of its height. Each grow call then moves the top and bottom edges 8 apart
 * until the bottom reaches the full height, and drawFrame draws the current opening. drawPanel and
 * drawColoredPanel instead draw a complete filled panel in one call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WindowFrame
{
	/**
	 * Loaded from /ui/window/0.png to 5.png; every draw method reads them, so loadFrames must run
	 * first.
	 */
	private Image[] frames;
	
	private int leftX;
	private int topY;
	private int rightX;
	private int bottomY;
	private int originX;
	private int originY;
	private int width;
	private int height;
	
	/**
	 * Counts the grow calls that moved the edges; drawFrame draws that many side rows in each
	 * half.
	 */
	private int growSteps;
	public boolean finished;
	
	public WindowFrame(int x, int y, int width, int height)
	{
		this.originX = x;
		this.originY = y;
		this.width = width;
		this.height = height;
		this.growSteps = 0;
		this.leftX = this.originX;
		this.rightX = this.originX;
		this.topY = this.originY + this.height / 2;
		this.bottomY = this.originY + this.height / 2;
		this.finished = false;
	}
	
	public final void loadFrames()
	{
		this.frames = new Image[6];
		for (int i = 0; i < 6; i++)
			this.frames[i] = GameUtil.loadImage(new StringBuffer().append("/ui/window/").append(i).append(".png").toString());
	}
	
	/**
	 * With originY 100 and height 40, both edges start at 120. The bottom goes to 128, 136 and
	 * 144, and the fourth call sees 144 not below 140 and sets finished. That leaves growSteps at
	 * 3, so the last step can overshoot the height.
	 */
	public final void grow()
	{
		int growStep = 8;
		if (this.bottomY < this.originY + this.height)
		{
			this.growSteps++;
			this.topY -= growStep;
			this.bottomY += growStep;
		}
		else
		{
			this.finished = true;
		}
	}
	
	public final void drawFrame(Graphics g)
	{
		int left = this.leftX;
		int top = this.topY;
		int right = this.rightX;
		int bottom = this.bottomY;
		
		g.setFont(GameUtil.font);
		// Each step adds one row downward from the top edge and one upward from the bottom edge,
		// so the two halves meet as the window opens.
		for (int i = 0; i < this.growSteps; i++)
		{
			g.drawImage(this.frames[5], left + 6, top + this.frames[5].getHeight() * i, 0);
			g.drawImage(this.frames[5], right + 6, bottom - this.frames[5].getHeight() * (i + 1), 0);
			
			g.drawImage(this.frames[4], left, top + this.frames[4].getHeight() * i, 0);
			// Transform 2 mirrors horizontally and anchor 20 is top-left, per the MIDP Sprite and
			// Graphics constants.
			g.drawRegion(this.frames[4], 0, 0, this.frames[4].getWidth(), this.frames[4].getHeight(), 2, left + this.width - this.frames[4].getWidth(), top + this.frames[4].getHeight() * i, 20);
			
			g.drawImage(this.frames[4], right, bottom - this.frames[4].getHeight() * (i + 1), 0);
			g.drawRegion(this.frames[4], 0, 0, this.frames[4].getWidth(), this.frames[4].getHeight(), 2, left + this.width - this.frames[4].getWidth(), bottom - this.frames[4].getHeight() * (i + 1), 20);
		}
		g.drawImage(this.frames[5], left + 6, top - this.frames[5].getHeight(), 0);
		g.drawImage(this.frames[0], left, top - this.frames[0].getHeight(), 0);
		
		// One tile more than fits covers any remainder: width 200, corner 16 and tile 8 give
		// 168/8+1 = 22 tiles. The mirrored corner drawn afterwards covers tiles that run past.
		int n = (this.width - this.frames[0].getWidth() - this.frames[0].getWidth()) / this.frames[2].getWidth() + 1;
		for (int j = 0; j < n; j++)
			g.drawImage(this.frames[2], left + this.frames[0].getWidth() + this.frames[2].getWidth() * j, top - this.frames[0].getHeight() + 4, 0);
		g.drawRegion(this.frames[0], 0, 0, this.frames[0].getWidth(), this.frames[0].getHeight(), 2, left + this.width - this.frames[0].getWidth(), top - this.frames[0].getHeight(), 20);
		
		// The bottom edge mirrors the top, using frames[1] corners and frames[3] tiles 4 pixels
		// below bottom.
		g.drawImage(this.frames[5], right + 6, bottom, 0);
		g.drawImage(this.frames[1], right, bottom, 0);
		
		int m = (this.width - this.frames[1].getWidth() - this.frames[1].getWidth()) / this.frames[3].getWidth() + 1;
		for (int k = 0; k < m; k++)
			g.drawImage(this.frames[3], right + this.frames[1].getWidth() + this.frames[3].getWidth() * k, bottom + 4, 0);
		g.drawRegion(this.frames[1], 0, 0, this.frames[1].getWidth(), this.frames[1].getHeight(), 2, right + this.width - this.frames[1].getWidth(), bottom, 20);
	}
	
	/**
	 * Draws at a fixed width: the fill is 238 wide, right-hand pieces sit at 238 minus their width
	 * whatever x is, and the tile count uses 240.
	 */
	public final void drawPanel(Graphics g, int x, int y, int height, int color)
	{
		g.setFont(GameUtil.font);
		g.setColor(color);
		g.fillRect(x, y, 238, height);
		
		// The side rows number height/8 but step by the side image's height.
		int length = height / 8;
		for (int j = 0; j < length; j++)
		{
			g.drawImage(this.frames[4], x, y + this.frames[4].getHeight() * j, 0);
			g.drawRegion(this.frames[4], 0, 0, this.frames[4].getWidth(), this.frames[4].getHeight(), 2, 238 - this.frames[4].getWidth(), y + this.frames[4].getHeight() * j, 20);
		}
		// The top corner ends 8 pixels inside the fill and the bottom row starts 6 above its lower
		// edge, so both overlap the filled area.
		int top = y - this.frames[0].getHeight() + 8;
		g.drawImage(this.frames[0], x, top, 0);
		int n = (240 - this.frames[0].getWidth() - this.frames[0].getWidth()) / this.frames[2].getWidth() + 1;
		for (int k = 0; k < n; k++)
			g.drawImage(this.frames[2], x + this.frames[0].getWidth() + this.frames[2].getWidth() * k, top + 4, 0);
		g.drawRegion(this.frames[0], 0, 0, this.frames[0].getWidth(), this.frames[0].getHeight(), 2, 238 - this.frames[0].getWidth(), top, 20);
		
		int bottom = y + height - 6;
		g.drawImage(this.frames[1], x, bottom, 0);
		int m = (240 - this.frames[1].getWidth() - this.frames[1].getWidth()) / this.frames[3].getWidth() + 1;
		for (int l = 0; l < m; l++)
			g.drawImage(this.frames[3], x + this.frames[1].getWidth() + this.frames[3].getWidth() * l, bottom + 4, 0);
		g.drawRegion(this.frames[1], 0, 0, this.frames[1].getWidth(), this.frames[1].getHeight(), 2, 238 - this.frames[1].getWidth(), bottom, 20);
	}
	
	/**
	 * Same layout as drawPanel, but with a caller-given width, right-hand pieces at x plus width,
	 * and no font change.
	 */
	public final void drawColoredPanel(Graphics g, int x, int y, int width, int height, int color)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
		int length = height / 8;
		for (int j = 0; j < length; j++)
		{
			g.drawImage(this.frames[4], x, y + this.frames[4].getHeight() * j, 0);
			g.drawRegion(this.frames[4], 0, 0, this.frames[4].getWidth(), this.frames[4].getHeight(), 2, x + width - this.frames[4].getWidth(), y + this.frames[4].getHeight() * j, 20);
		}
		int top = y - this.frames[0].getHeight() + 8;
		g.drawImage(this.frames[0], x, top, 0);
		int n = (width - this.frames[0].getWidth() - this.frames[0].getWidth()) / this.frames[2].getWidth() + 1;
		for (int k = 0; k < n; k++)
			g.drawImage(this.frames[2], x + this.frames[0].getWidth() + this.frames[2].getWidth() * k, top + 4, 0);
		g.drawRegion(this.frames[0], 0, 0, this.frames[0].getWidth(), this.frames[0].getHeight(), 2, x + width - this.frames[0].getWidth(), top, 20);
		
		int bottom = y + height - 6;
		g.drawImage(this.frames[1], x, bottom, 0);
		int m = (width - this.frames[1].getWidth() - this.frames[1].getWidth()) / this.frames[3].getWidth() + 1;
		for (int l = 0; l < m; l++)
			g.drawImage(this.frames[3], x + this.frames[1].getWidth() + this.frames[3].getWidth() * l, bottom + 4, 0);
		g.drawRegion(this.frames[1], 0, 0, this.frames[1].getWidth(), this.frames[1].getHeight(), 2, x + width - this.frames[1].getWidth(), bottom, 20);
	}
	
	/**
	 * Collapses the window again for new geometry; the loaded images are kept, so loadFrames need
	 * not run again.
	 */
	public final void reset(int x, int y, int width, int height)
	{
		this.originX = x;
		this.originY = y;
		this.width = width;
		this.height = height;
		this.growSteps = 0;
		this.leftX = this.originX;
		this.rightX = this.originX;
		this.topY = this.originY + this.height / 2;
		this.bottomY = this.originY + this.height / 2;
		this.finished = false;
	}
	
	/**
	 * Moves the window sideways only, keeping the vertical opening state and growSteps.
	 */
	public final void setOriginX(int originX)
	{
		this.originX = originX;
		this.leftX = this.originX;
		this.rightX = this.originX;
	}
}
