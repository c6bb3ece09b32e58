/*
 * Draws screen transitions over a 15 by 20 grid of 16-pixel cells, the grid being 240 by 320
 * pixels. Each transition moves progress between 0 and 16 by speed on each draw. start picks the
 * type and its starting end, draw must be called every frame to advance and paint it, and
 * isFinished reports completion. Black, red or white squares, bars or stripes grow or shrink with
 * progress.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ScreenTransition {
	
	private boolean finished;
	private int frameCounter;
	/**
	 * Zero until setSpeed or reset runs, and at zero progress never moves, so a transition never
	 * finishes.
	 */
	private int speed;
	/**
	 * Zero means no transition is active; start without force is ignored while this is nonzero.
	 */
	private int type = 0;
	private int progress;
	private byte tick;
	private GameCanvas canvas;
	private boolean running;
	
	public ScreenTransition(GameCanvas gameCanvas) {
		this.canvas = gameCanvas;
		this.running = false;
	}
	
	public final void start(int type, boolean force) {
		if (force) {
			this.type = 0;
		} else if (this.type != 0) {
			return;
		}
		
		this.running = true;
		this.finished = false;
		this.type = type;
		// Odd types start at 0 and grow to 16; even types start at 16 and shrink to 0.
		this.progress = (type & 1) > 0 ? 0 : 16;
		this.frameCounter = 0;
	}
	
	public final void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public final void draw(Graphics graphics) {
		boolean finishedThisFrame = false;
		
		// tick alternates between 1 and 0. Types 1, 2 and 18 step only on the draws where it is 0,
		// so they run at half speed.
		tick++;
		if (tick >= 2) {
			tick = 0;
		}
		
		switch (type) {
			case 1:
				// The end check comes before the step, so the draw that reaches the end still
				// paints; the next draw marks it finished. With speed 4 and tick starting at 0,
				// type 1 reaches 16 after eight draws and finishes on the ninth.
				if (progress == 16) {
					finishedThisFrame = true;
				} else if (tick == 0) {
					progress = Math.min(16, progress + speed);
				}
				
				graphics.setColor(0);
				
				for (int col = 0; col < 15; col++) {
					for (int row = 0; row < 20; row++) {
						// Each cell is filled from its top-left corner with a square progress
						// pixels wide, so at 16 the grid is covered.
						graphics.fillRect(col << 4, row << 4, progress, progress);
					}
				}
				break;
				
			case 2:
				if (progress == 0) {
					finishedThisFrame = true;
				} else if (tick == 0) {
					progress = Math.max(0, progress - speed);
				}
				
				graphics.setColor(0);
				
				for (int col = 0; col < 15; col++) {
					for (int row = 0; row < 20; row++) {
						graphics.fillRect(col << 4, row << 4, progress, progress);
					}
				}
				break;
				
			case 3:
				if (progress == 16) {
					finishedThisFrame = true;
				} else {
					progress = Math.min(16, progress + speed);
				}
				
				graphics.setColor(0xFFFFFF);
				
				for (int row = 0; row < 20; row++) {
					if (row % 2 == 0) {
						// Even rows grow from the left and odd rows from the right. With a width
						// of 240 and progress 8, each bar is 120 pixels wide.
						int widthLeft = progress * canvas.getWidth() / 16;
						graphics.fillRect(0, row << 4, widthLeft, 16);
					} else {
						int widthRight = progress * canvas.getWidth() / 16;
						graphics.fillRect(canvas.getWidth() - progress * canvas.getWidth() / 16, row << 4, widthRight, 16);
					}
				}
				break;
				
			case 4:
				if (progress == 0) {
					finishedThisFrame = true;
				} else {
					progress = Math.max(0, progress - speed);
				}
				
				graphics.setColor(0xFFFFFF);
				
				for (int row = 0; row < 20; row++) {
					if (row % 2 == 0) {
						int widthLeft = progress * canvas.getWidth() / 16;
						graphics.fillRect(0, row << 4, widthLeft, 16);
					} else {
						int widthRight = progress * canvas.getWidth() / 16;
						graphics.fillRect(canvas.getWidth() - progress * canvas.getWidth() / 16, row << 4, widthRight, 16);
					}
				}
				break;
				
			case 9:
				if (progress == 16) {
					finishedThisFrame = true;
				} else {
					progress = Math.min(16, progress + speed);
				}
				
				graphics.setColor(0);
				
				for (int col = 0; col < 15; col++) {
					// Vertical stripes, one per column, each progress pixels wide and the full
					// canvas height.
					graphics.fillRect(col << 4, 0, progress, canvas.getHeight());
				}
				break;
				
			case 10:
				if (progress == 0) {
					finishedThisFrame = true;
				} else {
					progress = Math.max(0, progress - speed);
				}
				
				graphics.setColor(0);
				
				for (int col = 0; col < 15; col++) {
					graphics.fillRect(col << 4, 0, progress, canvas.getHeight());
				}
				break;
				
			case 11:
				if (progress == 16) {
					finishedThisFrame = true;
				} else {
					progress = Math.min(16, progress + speed);
				}
				
				graphics.setColor(0xFF0000);
				
				for (int col = 0; col < 15; col++) {
					for (int row = 0; row < 20; row++) {
						graphics.fillRect(col << 4, row << 4, progress, progress);
					}
				}
				break;
				
			case 18:
				if (progress == 0) {
					finishedThisFrame = true;
				} else if (tick == 0) {
					progress = Math.max(0, progress - speed);
				}
				
				graphics.setColor(0xFF0000);
				
				for (int col = 0; col < 15; col++) {
					for (int row = 0; row < 20; row++) {
						graphics.fillRect(col << 4, row << 4, progress, progress);
					}
				}
				break;
				
			// A type with no case draws nothing and never finishes, so type stays nonzero and
			// blocks later unforced starts.
			default:
				break;
		}
		
		if (finishedThisFrame) {
			this.type = 0;
			this.running = false;
			this.finished = true;
			this.frameCounter = 0;
		}
		
		// Counts draws while a transition is active; after a finish, type is 0, so the counter
		// stays at 0.
		if (type != 0) {
			frameCounter++;
		}
	}
	
	/**
	 * Stays true after a transition ends until the next start or reset.
	 */
	public final boolean isFinished() {
		return finished;
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	/**
	 * Clears finished and sets speed back to 4; the argument is not read.
	 */
	public final void reset(int param) {
		this.finished = false;
		this.speed = 4;
	}
}
