/*
 * Tracks the top-left corner of a 240 by 320 view over a scrolling map and moves it once per
 * update according to a numeric mode. The modes cover free scrolling, easing after a followed
 * point and then sticking to it, fading in or out, sliding or jumping to a target, shaking, or
 * simply settling. Callers start a behaviour through jumpTo, startFadeOut, panTo, shake,
 * startFollow or lockToBounds, each of which sets the mode and clears settled. They then call
 * update every frame and poll isSettled, isFadedOut and the getters. After every mode step, update
 * clamps the position against bounds, so the last rectangle given to lockToBounds limits every
 * movement.
 */
package unnamed;

public final class Camera {
	/**
	 * Fade level from 0 to 16, lowered by mode 3 and raised by mode 4 in steps of fadeStep.
	 */
	public int progress;
	private int fadeStep;
	/**
	 * Per-step shake offsets, indexed by shakeSteps after it is decremented, so a shake reads the
	 * table from its top index down to 0 and needs steps of 16 or less; odd entries are zero, so
	 * every other step leaves the position unchanged.
	 */
	private static int[] shakeX;
	private static int[] shakeY;
    /**
     * Offsets from the followed point to the view corner, indexed by side; both entries are equal,
     * so side 1 differs only in the -180 vertical limit used by mode 2.
     */
    private static int[] anchorX;
	private static int[] anchorY;
	public Flags heldKeys;
	private int mode;
	private int cameraX;
	private int cameraY;
	private int targetX;
	private int targetY;
	private int velocityX;
	private int velocityY;
	private int shakeSteps; 
	private int phase;
	/**
	 * 0 or 1, set by startFollow, and used to index anchorX and anchorY.
	 */
	private int side;
	private boolean fadedOut;
	private boolean settled;
	private int fadeColor; 
	private Rect bounds;
	private Map[] particles = null;
	private GameScreen game = null;

    static {
       byte[] shakeTable = new byte[] {15, 15, 14, 12, 8, 6, 2, 1};
       int[] offsetsX = new int[16];
       offsetsX[0] = -2;
       offsetsX[2] = 2;
       offsetsX[4] = -3;
       offsetsX[6] = 4;
       offsetsX[8] = -4;
       offsetsX[10] = 4;
       offsetsX[12] = -4;
       offsetsX[14] = 4;
       shakeX = offsetsX;
       int[] offsetsY = new int[16];
       offsetsY[0] = 2;
       offsetsY[2] = -2;
       offsetsY[4] = 3;
       offsetsY[6] = -4;
       offsetsY[8] = -4;
       offsetsY[10] = 4;
       offsetsY[12] = -4;
       offsetsY[14] = 4;
       shakeY = offsetsY;
       anchorX = new int[] {-120, -120};
       anchorY = new int[] {88, 88};
       
    }
    
	public Camera(GameScreen game, ScrollingMap map) {
		this.game = game;
		this.cameraX = 0;
		this.cameraY = 0;
		this.targetX = 0;
		this.targetY = 0;
		this.velocityX = 0;
		this.velocityY = 0;
		this.shakeSteps = 0;
		this.phase = 0;
		// Fades move 2 levels per update, so a full 16-level fade takes 8 updates.
		this.fadeStep = 2;
		this.side = 0;
		this.fadedOut = false;
		this.settled = false;
		this.fadeColor = 0;
		// Default bounds equal one screen, so until lockToBounds is called the final clamp in
		// update holds the camera at 0,0.
		this.bounds = new Rect(0, 0, 240, 320);
		this.heldKeys = new Flags();
		this.particles = new Map[8];

		for(int index = 0; index < 8; ++index) {
		   this.particles[index] = new Map();
		}
	}

	public final boolean isFadedOut() {
		return this.fadedOut;
	}

	public final boolean isSettled() {
		return this.settled;
	}

	public final int getFadeColor() {
		return this.fadeColor;
	}

	public final int getShakeSteps() {
		return this.shakeSteps;
	}

	public final int getCameraX() {
		return this.cameraX;
	}

	public final int getCameraY() {
		return this.cameraY;
	}

	public final void setTargetX(int targetX) {
		this.targetX = targetX;
	}

	public final void setTargetY(int targetY) {
		this.targetY = targetY;
	}

	public final int getMode() {
		return this.mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setFadedOut() {
		this.fadedOut = true;
	}

	public final int getPhase() {
		return this.phase;
	}

	public final void update() { 
		switch(this.mode) {
		case 0:
			this.cameraX += this.velocityX; 
			this.cameraY += this.velocityY;
			break;
		case 1:
			boolean xDone = false;
			boolean yDone = false;
			// Stops horizontal easing when the camera is pinned at the bounds edge it would move
			// toward: left of the goal with its right edge at bounds.right, or right of the goal
			// with its left edge at bounds.left.
			if((this.cameraX <= this.targetX + anchorX[this.side] && this.cameraX + 240 >= this.bounds.right || this.cameraX >= this.targetX + anchorX[this.side] && this.cameraX <= this.bounds.left)) {
			    this.velocityX = 0;
				xDone = true;
			} else if(Math.abs(this.targetX + anchorX[this.side] - this.cameraX) > 8) {
			    // Moves half the remaining gap plus one more pixel away from zero; e.g. a gap of
			    // 40 gives 20+1 = 21 and a gap of -40 gives -20-1 = -21.
			    this.velocityX = this.targetX + anchorX[this.side] - this.cameraX >> 1;
				if(this.velocityX > 0) {
				   ++this.velocityX;
				} else if(this.velocityX < 0) {
				   --this.velocityX;
				} else {
				   xDone = true;
				}
			} else {
			   // Within 8 pixels, X closes the whole remaining gap in one step.
			   this.velocityX = this.targetX + anchorX[this.side] - this.cameraX;
			   xDone = true;
			}

			// The vertical goal is targetY + 88 - 320, which places the followed point 88 pixels
			// above the bottom of the view; e.g. targetY 1000 gives cameraY 768.
			if((this.cameraY <= this.targetY + anchorY[this.side] - 320 && this.cameraY + 320 >= this.bounds.bottom || this.cameraY >= this.targetY + anchorY[this.side] - 320 && this.cameraY <= this.bounds.top)) {
			   this.velocityY = 0;
			   yDone = true;
			} else if(Math.abs(this.targetY + anchorY[this.side] - 320 - this.cameraY) > 8) {
				this.velocityY = this.targetY + anchorY[this.side] - 320 - this.cameraY >> 1;
				if(this.velocityY > 0) {
				   ++this.velocityY;
				} else if(this.velocityY < 0) {
				   --this.velocityY;
				} else {
				   yDone = true;
				}
			} else {
			   // Within 8 pixels, Y stops moving instead of closing the gap, and counts as done.
			   this.velocityY = 0;
			   yDone = true;
			}

			// Once both axes are done the camera switches to mode 2 and sticks to the target from
			// the next update on.
			if(xDone && yDone) {
			   this.settled = true;
			   this.mode = 2;
			}

			this.cameraX += this.velocityX;
			this.cameraY += this.velocityY;
			break;
		case 2:
			// X is centred on the target every update. Y only changes while heldKeys.up is set and
			// the camera is at or below a limit, and then it is pulled up to that limit: 180 above
			// the target for side 1, or 232 above it otherwise.
			if(this.side == 1) {
				this.cameraX = this.targetX - 120;
				if(this.heldKeys.up && this.cameraY >= this.targetY - 180) {
					this.cameraY = this.targetY - 180;
				}
			} else {
				this.cameraX = this.targetX - 120;
				if(this.heldKeys.up && this.cameraY >= this.targetY + anchorY[this.side] - 320) {
					this.cameraY = this.targetY + anchorY[this.side] - 320;
				}
			}
			break;
		case 3:
			if(!this.settled) {
				// Fade-in: progress drops 16, 14, ..., 0 while phase counts the steps. The update
				// that finds 0 resets phase and settles, so settling comes one update after
				// progress reaches 0.
				if(this.progress == 0) {
				   this.phase = 0;
				   this.settled = true;
				} else {
				   this.progress = Math.max(0, this.progress - this.fadeStep);
				   ++this.phase;
				}
			}
			break;
		case 4:
			if(!this.settled) {
				// Fade-out mirrors mode 3: it settles and sets fadedOut on the update after
				// progress reaches 16.
				if(this.progress == 16) {
				   this.settled = true;
				   this.fadedOut = true;
				} else {
				   this.progress = Math.min(16, this.progress + this.fadeStep);
				}
			}
			break;
		case 5:
			// Slides each axis 10 pixels per update and snaps when closer than 10; e.g. X 95
			// heading for 100 snaps because 95 > 90, while X 50 moves to 60.
			if(!this.settled) {
				if(this.cameraX < this.targetX) {
					if(this.cameraX > this.targetX - 10) {
					   this.cameraX = this.targetX;
					} else {
					   this.cameraX += 10;
					}
				} else if(this.cameraX > this.targetX) {
					if(this.cameraX < this.targetX + 10) {
					   this.cameraX = this.targetX;
				    } else {
					   this.cameraX -= 10;
					}
				}

				if(this.cameraY < this.targetY) {
					if(this.cameraY > this.targetY - 10) {
				       this.cameraY = this.targetY;
					} else {
				       this.cameraY += 10;
					}
				} else if(this.cameraY > this.targetY) {
					if(this.cameraY < this.targetY + 10) {
					   this.cameraY = this.targetY;
					} else {
					   this.cameraY -= 10;
					}
				}

				if(this.cameraX == this.targetX && this.cameraY == this.targetY) {
				   this.settled = true;
				}
			}
			break;
		case 6:
			this.settled = true;
			this.cameraX = this.targetX;
			this.cameraY = this.targetY;
			this.game.resetMapView(6);
			break;
		case 7:
			// Settles on the update that consumes the last step; a shake started with 0 steps
			// stays unsettled.
			if(this.shakeSteps > 0) {
				--this.shakeSteps;
				this.cameraX += shakeX[this.shakeSteps];
				this.cameraY += shakeY[this.shakeSteps];
				if(this.shakeSteps == 0) {
				   this.settled = true;
				}
			}
			break;
		case 8:
		    this.settled = true;
		}

		// Bounds that are narrow but tall: X is centred on the bounds and kept within 0..80, while
		// Y is clamped to bounds.top..2680. For example, left 0 and right 200 give (0+200-240)>>1
		// = -20, which is clamped to 0.
		if(this.bounds.getWidth() < 240 && this.bounds.getHeight() >= 320) {
		    this.cameraX = this.bounds.left + this.bounds.right - 240 >> 1;
			if(this.cameraX <= 0) {
			    this.cameraX = 0;
			} else if(this.cameraX >= 80) {
			    this.cameraX = 80;
		    }

			if(this.cameraY < this.bounds.top) {
			    this.cameraY = this.bounds.top;
			} else if(this.cameraY > 2680) {
			    this.cameraY = 2680;
			}
		} else if(this.bounds.getHeight() < 320 && this.bounds.getWidth() >= 240) {
		    if(this.cameraX < this.bounds.left) {
			    this.cameraX = this.bounds.left;
			} else if(this.cameraX > 80) {
			    this.cameraX = 80;
			}

			this.cameraY = this.bounds.top + this.bounds.bottom - 320 >> 1;
			if(this.cameraY < 0) {
			    this.cameraY = 0;
			} else if(this.cameraY >= 2680) {
			    this.cameraY = 2680;
			}
		} else if(this.bounds.getWidth() < 240 && this.bounds.getHeight() < 320) {
			this.cameraX = this.bounds.left + this.bounds.right - 240 >> 1;
			this.cameraY = this.bounds.top + this.bounds.bottom - 320 >> 1;
			if(this.cameraX <= 0) {
			    this.cameraX = 0;
			} else if(this.cameraX >= 80) {
			    this.cameraX = 80;
			}

			if(this.cameraY < 0) {
			    this.cameraY = 0;
			} else if(this.cameraY >= 2680) {
			    this.cameraY = 2680;
			}
		} else {
			if(this.cameraX < this.bounds.left) {
			    this.cameraX = this.bounds.left;
			} else if(this.cameraX > this.bounds.right - 240) {
			    this.cameraX = this.bounds.right - 240;
			}

			if(this.cameraY < this.bounds.top) {
			    this.cameraY = this.bounds.top;
			} else if(this.cameraY > this.bounds.bottom - 320) {
			    this.cameraY = this.bounds.bottom - 320;
		    }
		}
	}

	/**
	 * Places the camera at once, clamped only by the inside-bounds rule, and starts a fade-in from
	 * level 16 in mode 3; fadeColor is stored for getFadeColor.
	 */
	public final void jumpTo(int x, int y, int fadeColor) {
		this.fadeColor = fadeColor;
		this.phase = 0;
		this.settled = false;
		this.mode = 3;
		this.progress = 16;
		this.fadedOut = false;
		this.cameraX = x;
		this.cameraY = y;
		if(this.cameraX < this.bounds.left) {
		    this.cameraX = this.bounds.left;
		} else if(this.cameraX > this.bounds.right - 240) {
		    this.cameraX = this.bounds.right - 240;
		}

		if(this.cameraY < this.bounds.top) {
		    this.cameraY = this.bounds.top;
		} else if(this.cameraY > this.bounds.bottom - 320) {
		    this.cameraY = this.bounds.bottom - 320;
		  }
	}

	/**
	 * Starts mode 4 from level 0; isFadedOut turns true one update after level 16 is reached.
	 * phase is set to 7 here, but only mode 3 changes it afterwards.
	 */
	public final void startFadeOut(int fadeColor) {
		this.phase = 7;
		this.fadeColor = fadeColor;
		this.settled = false;
		this.mode = 4;
		this.progress = 0;
	}

	/**
	 * Turns a point into the corner that centres it (x-120, y-160) and clamps that corner to
	 * bounds; e.g. 500,400 gives 380,240. Modes 5 and 6 use targetX and targetY directly as the
	 * corner, while modes 1 and 2 treat them as the followed point.
	 */
	public final void panTo(int mode, int x, int y) {
		this.mode = mode;
		this.targetX = x - 120;
	    this.targetY = y - 160;
		this.settled = false;
		if(this.targetX < this.bounds.left) {
		    this.targetX = this.bounds.left;
		} else if(this.targetX > this.bounds.right - 240) {
		    this.targetX = this.bounds.right - 240;
		}

		if(this.targetY < this.bounds.top) {
		    this.targetY = this.bounds.top;
		} else if(this.targetY > this.bounds.bottom - 320) {
		    this.targetY = this.bounds.bottom - 320;
		}

	}

	public final void shake(int steps) {
		this.mode = 7;
		this.shakeSteps = steps;
		this.settled = false;
	}

	public final void startFollow(boolean flipped) {
		this.mode = 1;
		this.side = flipped?1:0;
		this.settled = false;
	}

	/**
	 * Mode 8 settles on the next update, and the clamp in that same update applies the new bounds
	 * to the position.
	 */
	public final void lockToBounds(Rect bounds) {
		this.mode = 8;
		this.bounds = bounds;
		this.settled = false;
	}

	public final Rect getBounds() {
		return this.bounds;
	}

	/**
	 * Builds a new rectangle on every call, running from the corner to the corner plus the screen
	 * size.
	 */
	public final Rect getViewRect() {
		Rect view;
	    return view = new Rect(this.cameraX, this.cameraY, this.cameraX + 240, this.cameraY + 320);
	}
}
