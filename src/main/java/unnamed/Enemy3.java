/*
 * Drives one unit of the game world. It stays idle until the camera reaches its wake line. After
 * that, each update runs a timed movement script (a one-pass script, then a repeating loop
 * script), moves with collision checks, steps its animation and death effects, and updates the
 * attack emitters and bullets it owns. Script entries queue attacks, which become Rotator emitters
 * in the EffectList. Those emitters append Bullets to this unit's bullet Vector, which both update
 * and paint walk. Damage arrives through tryHit. initSprite must run before update or paint,
 * because it creates the animator, emitter list and bullet list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Enemy3 extends Sprite {
	public  Flags controls;
	protected GameScreen world;
	protected MapData spriteDef;
	protected Animation animator;
	/**
	 * False until the wake-line check in update passes or wake is called. While false, update does
	 * nothing but that check.
	 */
	protected boolean awake;
	protected boolean stopped;
	protected int deathEffectCount;
	/**
	 * One flag per death effect slot, set once that slot's effect has been spawned. The array is
	 * allocated on the first death and reset on every death.
	 */
	protected boolean[] deathEffectDone;
	protected int side;
	private int groupId;
	protected int typeId;
	/**
	 * Overwritten by initSprite from the unit definition.
	 */
	protected int hp;
	protected int maxHp;
	private int weight;
	/**
	 * The position that the script and collision move. posX and posY are copied from it after
	 * every move, so setPos is how the unit is placed.
	 */
	private int baseX;
	private int baseY;
	protected int velocityX;
	protected int velocityY;
	/**
	 * 0 is idle, 1 is moving, and any other value selects the death range. setAnimation picks
	 * frame ranges from it.
	 */
	protected int animMode;
	/**
	 * Set to 1 by a hit and cleared by the next update, so paint shows the flashed draw until
	 * then.
	 */
	protected int hitFlash;
	/**
	 * Counts down from 15 once fading starts. finished is set when it drops below 0, which happens
	 * on the 16th fading update.
	 */
	protected int fadeTimer;
	protected int deathTimer;
	protected boolean fading;
	protected int pose;
	protected int wakeLine;
	/**
	 * A single pending-attack slot, filled by queueAttack and consumed by updateAttacks. A second
	 * queue before then overwrites the first.
	 */
	protected boolean shotPending;
	protected int aimIndex;
	protected int pendingAttackId;
	protected int pendingShotType;
	protected EffectList attacks;
	protected Vector bullets;
	private int dropCount;
	private Offset[] drops;
	/**
	 * Phase 0 plays script once and phase 1 cycles loopScript. scriptWait is the number of updates
	 * left before the next entry is read.
	 */
	private int scriptPhase;
	private int scriptIndex;
	private int scriptWait;
	private int scriptLength;
	private TimedEffect[] script;
	private int loopScriptLength;
	private TimedEffect[] loopScript;
	private boolean moved;
	protected Rect bounds;
	protected Rect area;
	/**
	 * Points awarded by typeId when a side 0 unit is killed.
	 */
	private static int[] scoreByType;
	private static int[] firstShotDelay;
	/**
	 * Stores only identity and defaults. Sprite data, animation, real hp and the lists come from
	 * initSprite.
	 */
	public Enemy3(GameScreen world2, int groupId, int typeId, int pose,
			int side) {
		this.world = world2;
		this.spriteDef = null;
		this.animator = null;
		this.awake = false;
		this.stopped = false;
		this.deathEffectCount = 0;
		this.deathEffectDone = null;
		this.side = side;
		this.groupId = groupId;
		this.typeId = typeId;
		this.hp = 100;
		this.maxHp = 1000;
		this.weight = 10;
		this.baseX = 0;
		this.baseY = 0;
		this.velocityX = 0;
		this.velocityY = 0;
		this.animMode = 1;
		this.hitFlash = 0;
		this.fadeTimer = 15;
		this.deathTimer = 0;
		this.fading = false;
		this.pose = pose;
		this.wakeLine = 0;
		this.shotPending = false;
		this.aimIndex = 0;
		this.pendingAttackId = 0;
		this.pendingShotType = 0;
		this.bullets = null;
		this.dropCount = 0;
		this.drops = null;
		this.scriptPhase = 0;
		this.scriptIndex = 0;
		this.scriptWait = 0;
		this.scriptLength = 0;
		this.script = null;
		this.loopScriptLength = 0;
		this.loopScript = null;
		this.moved = true;
		this.bounds = new Rect(-8, -4, 8, 4);

	}

	/**
	 * Builds the animator and starts idle frames. animMode starts at 1, so setAnimation(0, pose)
	 * is never skipped by its no-change check. Hp comes from the definition. Only for a nonzero
	 * unit type does difficulty adjust it: at 2 or more, hp gains half of max (max 40 gives 60);
	 * at 0 or below, it becomes half of max (20).
	 */
	protected final void initSprite() {
		MapData mapData = world.getUnitRes().getUnitDef(typeId);
		this.spriteDef = mapData;
		this.animator = new Animation(this.world.getAnimLoader()
				.find(this.spriteDef.animId));
		this.setAnimation(0, this.pose);
		this.animator.play(false);
		this.maxHp = this.hp = this.spriteDef.maxHp;
		if (this.spriteDef.unitTypeId != 0) {
			if (this.world.getDifficulty() >= 2) {
				this.hp += this.maxHp >> 1;
			} else if (this.world.getDifficulty() <= 0) {
				this.hp = this.maxHp >> 1;
			}
		}
		this.controls = new Flags();
		this.attacks = new EffectList();
		this.bullets = new Vector();
	}

	public void paint(Graphics graphics) {
		boolean mirror;
		// Poses above 4 draw mirrored.
		if (this.pose > 4) {
			mirror = true;
		} else {
			mirror = false;
		}
		// The final flag passed to draw is true only while hitFlash is above zero, that is, right
		// after a hit.
		if (hitFlash > 0) {
			this.animator.draw(graphics, this.posX - this.world.getCamera().getCameraX(), this.posY
					- this.world.getCamera().getCameraY(), mirror, true);
		} else {
			this.animator.draw(graphics, this.posX - this.world.getCamera().getCameraX(), this.posY
					- this.world.getCamera().getCameraY(), mirror, false);
		}
		for (int i = 0; i < this.bullets.size(); i++) {
			Bullet bullet;
			if ((bullet = (Bullet) this.bullets.elementAt(i)).getEffect() != null) {
				int drawX;
				int drawY;
				// Muzzle-attached bullets are drawn at this unit's point for the bullet's index in
				// the current pose, so they move with the unit. Other bullets draw where their
				// effect is.
				if (bullet.getPattern().isMuzzleAttached()) {
					drawX = getPointX(bullet.getIndex());
					drawY = getPointY(bullet.getIndex());
				} else {
					drawX = bullet.getEffect().getPosX();
					drawY = bullet.getEffect().getPosY();
				}
				bullet.getEffect()
						.getSprite()
						.draw(graphics,
								drawX - this.world.getCamera().getCameraX(),
								drawY - this.world.getCamera().getCameraY(),
								mirror, false);
			}
		}

	}

	public void update() {
		int i;

		if (awake) {
			// Leaving the view area ends the unit at once, before its bullets or script run this
			// update.
			if (isOffscreen()) {
				this.finished = true;
			} else {
				for (i = 0; i < this.bullets.size(); i++) {
					// A bullet that has aged and lost its effect is removed. Stepping i back keeps
					// the next element from being skipped.
					if (((Bullet) this.bullets.elementAt(i)).getAge() > 0
							&& ((Bullet) this.bullets.elementAt(i))
									.getEffect() == null) {
						this.bullets.removeElementAt(i);
						i--;
					} else {
						((Bullet) this.bullets.elementAt(i)).update();
					}
				}
				// Once finished, only ticks keeps counting, and only while the unit is not
				// stopped.
				if (this.finished) {
					if (this.stopped == false) {
						this.ticks++;
					}
				} else {
					if (this.hitFlash > 0) {
						this.hitFlash--;
					}
					if (this.fading) {
						this.fadeTimer--;
						if (this.fadeTimer < 0) {
							this.fadeTimer = 0;
							this.finished = true;
						}
					} else {
						// The order matters. The script sets pose and velocity, updateDeath reads
						// the current frame before the animator advances, moveAndCollide uses the
						// new velocity, and attacks run last.
						runScript();
						updateDeath();
						this.animator.advance();
						// A finished animation restarts unless in death mode 2, so the death range
						// plays only once.
						if (this.animator.isFinished() == true
								&& this.animMode != 2) {
							this.animator.play(false);
						}
						moveAndCollide();
						updateAttacks();
					}

				}
			}
		} else {
			// Wait until the view has reached this enemy's trigger line for its wake line.
			switch (this.wakeLine) {
			case 0:
				if (this.posY >= this.world.getCamera().getCameraY() - 12) {
					this.awake = true;
				}
				break;
			case 1:
				if (this.posY >= this.world.getCamera().getCameraY() + 80) {
					this.awake = true;
				}
				break;
			case 2:
				if (this.posY >= this.world.getCamera().getCameraY() + 160) {
					this.awake = true;
				}
				break;
			case 3:
				if (this.posY >= this.world.getCamera().getCameraY() + 240) {
					this.awake = true;
				}
				break;
			case 4:
				if (this.posY >= this.world.getCamera().getCameraY()
						+ 320 + 24) {
					this.awake = true;
				}
				break;
			default:
				if (this.posY >= this.world.getCamera().getCameraY() - 160) {
					this.awake = true;
				}
			}
		}
	}

	/**
	 * Tests hitBox against each rect of hit set 0, moved to the unit's position. The first overlap
	 * takes damage once and returns 1, so overlapping several rects still counts as one hit. A
	 * unit already at 0 hp, or a miss, returns 0.
	 */
	public int tryHit(Rect hitBox, int damage) {
		if (this.hp <= 0) {
			return 0;
		} else {
			int count = spriteDef.hitRectCounts[0];
			for (int index = 0; index < count; index++) {
				Rect part;
				(part = new Rect(this.spriteDef.hitRects[0][index]))
						.move(this.posX, this.posY);
				if (part.intersects(hitBox)) {
					hitFlash = 1;
					this.hp -= damage;
					// Type 0 reports its hp to the world's health after each hit.
					if (this.typeId == 0) {
						this.world.setHealth(this.hp);
					}
					// The killing hit clamps hp to 0, switches to death mode 2 with pose 0 and
					// rearms every death effect slot. Only side 0 units award score by type and a
					// kill.
					if (this.hp <= 0) {
						this.hp = 0;
						this.setAnimation(2, 0);
						this.deathEffectCount = this.spriteDef.deathEffectCounts[0];
						if (this.deathEffectDone == null) {
							this.deathEffectDone = new boolean[this.deathEffectCount];
						}
						for (int slot = 0; slot < this.deathEffectCount; slot++) {
							this.deathEffectDone[slot] = false;
						}
						if (this.side == 0) {
							this.world.addScore(Enemy3.scoreByType[typeId]);
							this.world.addKill(1);

						}
						return 1;
					}
					return 1;
				}
			}
			return 0;
		}
	}

	/**
	 * Point rows are stored two per pose, so pose 3 reads row 6.
	 */
	public int getPointX(int index) {
		return this.posX
				+ this.spriteDef.points[this.pose << 1][index].offsetX;
	}

	public int getPointY(int index) {
		return this.posY
				+ this.spriteDef.points[this.pose << 1][index].offsetY;
	}

	/**
	 * Unlike getPointX, the argument here picks the row, and the column is fixed at 1.
	 */
	public final int getAnchor1X(int index) {
		return this.posX + this.spriteDef.points[index][1].offsetX;
	}

	public final int getAnchor1Y(int index) {
		return this.posY + this.spriteDef.points[index][1].offsetY;
	}

	public final int getAnchor2X(int index) {
		return this.posX + this.spriteDef.points[index][2].offsetX;
	}

	public final int getAnchor2Y(int index) {
		return this.posY + this.spriteDef.points[index][2].offsetY;
	}

	public final int getPose() {
		return this.pose;
	}

	public final int getAimIndex() {
		return this.aimIndex;
	}

	public void collectPowerUp(int kind) {
	}

	public final void clearBullets() {
		this.bullets.removeAllElements();
	}

	/**
	 * Only awake units can be offscreen. That means x more than 32 outside the current map part,
	 * or y at least 320 above or 390 below the camera top.
	 */
	public final boolean isOffscreen() {
		if (this.awake) {
			if (this.posX <= -32
					|| this.posX >= this.world.getScrollingMap().getCurrentPart().getWidth() + 32) {
				return true;
			}
			if (this.posY <= this.world.getCamera().getCameraY() - 320
					|| this.posY >= this.world.getCamera().getCameraY()
							+ 320 + 70) {
				return true;
			}
		}
		return false;
	}

	public final boolean isAwake() {
		return this.awake;
	}

	public final GameScreen getWorld() {
		return this.world;
	}

	public final int getGroupId() {
		return this.groupId;
	}

	public final int getTypeId() {
		return this.typeId;
	}

	public final int getHp() {
		return this.hp;
	}

	public final void setHp(int hp) {
		this.hp = hp;
	}

	public final int getMaxHp() {
		return this.maxHp;
	}

	public final int getWeight() {
		return this.weight;
	}

	public final void setWeight(int cooldown) {
		this.weight = cooldown;
	}

	public final int getAnimIndex() {
		return this.pose;
	}

	public final int getSide() {
		return this.side;
	}

	public final void setSide(int i) {
		this.side = 1;
	}

	public final void setWakeLine(int wakeLine) {
		this.wakeLine = wakeLine;
	}

	public final void setVelocityX(int velocityX) {
		this.velocityX = velocityX;
	}

	public final void setVelocityY(int velocityY) {
		this.velocityY = velocityY;
	}

	public final Vector getBullets() {
		return this.bullets;
	}

	public final Animation getAnimator() {
		return this.animator;
	}

	public final void resetForRespawn() {
		this.deathTimer = 0;
		this.setAnimation(0, 4);
	}

	public final Rect getBounds() {
		return this.bounds;
	}

	public final int getVelocityX() {
		return this.velocityX;
	}

	public final int getVelocityY() {
		return this.velocityY;
	}

	/**
	 * Holds the attack only while a player unit with hp above 0 exists. x becomes the attack id
	 * and y the shot type; both go to EffectList.addAttack on the next updateAttacks.
	 */
	public final void queueAttack(int x, int y) {
		Enemy3 player;
		if (this.world.getPlayerUnit() != null
				&& (player = this.world.getPlayerUnit()).hp > 0) {
			this.shotPending = true;
			this.pendingAttackId = x;
			this.pendingShotType = y;
		}
	}

	/**
	 * Does nothing when mode and pose are unchanged, so repeated script steps do not restart the
	 * animation. Moving mode reads moveFrames by pose, while idle and death read every second row
	 * of their tables. Both of those also zero the velocity, which runScript then overrides. Any
	 * change restarts playback.
	 */
	public final void setAnimation(int animMode, int pose) {
		if (this.pose != pose || this.animMode != animMode) {
			this.animMode = animMode;
			this.pose = pose;
			if (this.animMode == 1) {
				this.animator.setRange(this.spriteDef.moveFrames[this.pose].index,
						this.spriteDef.moveFrames[this.pose].value);
			} else if (this.animMode == 0) {
				this.animator.setRange(
						this.spriteDef.idleFrames[this.pose << 1].index,
						this.spriteDef.idleFrames[this.pose << 1].value);
				this.velocityX = 0;
				this.velocityY = 0;
			} else {
				this.animator.setRange(
						this.spriteDef.deathFrames[this.pose << 1].index,
						this.spriteDef.deathFrames[this.pose << 1].value);
				this.velocityX = 0;
				this.velocityY = 0;
			}
			this.animator.play(false);
		}
	}

	public final void freeze(boolean frozen) {
		this.stopped = true;
	}

	/**
	 * Sets the base position too, since moveAndCollide rebuilds posX and posY from it.
	 */
	public final void setPos(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.baseX = this.posX;
		this.baseY = this.posY;
	}

	public final void wake(int damage, IndexPair[] pairs) {
		this.awake = true;
	}

	public final void setDrops(Offset[] drops) {
		this.drops = drops;
	}

	public final void setScriptLength(int length) {
		this.scriptLength = length;
	}

	public final void setDropCount(int count) {
		this.dropCount = count;
	}

	public final void setScript(TimedEffect[] script) {
		this.script = script;
	}

	public final void setLoopScriptLength(int length) {
		this.loopScriptLength = length;
	}

	public final void setLoopScript(TimedEffect[] loopScript) {
		this.loopScript = loopScript;
	}

	public final void setArea(Rect rect) {
		Rect area = this.area;
		Rect source = rect;
		Rect target = area;
		target.setBounds(source.left, source.top, source.right, source.bottom);
	}

	/**
	 * A dead unit stops here, so its emitters neither fire nor get removed. An emitter that sets
	 * done during its update stays until the next pass removes it. The index steps back after a
	 * removal so that none is skipped.
	 */
	protected void updateAttacks() {
		if (this.hp <= 0) {
			return;
		}
		if (this.shotPending) {
			this.shotPending = false;
			this.attacks.addAttack(this, this.pendingAttackId, this.pendingShotType, 0);
		}
		for (int i = 0; i < this.attacks.getItems().size(); i++) {
			if (((Rotator) this.attacks.getItems().elementAt(i)).isDone() == true) {
				this.attacks.getItems().removeElementAt(i);
				i--;
			} else {
				((Rotator) this.attacks.getItems().elementAt(i)).update();
			}
		}
	}

	/**
	 * Runs only in death mode 2. Each slot spawns its effect once, when the current frame reaches
	 * the start of the pose-0 death range plus that slot's delay; a range starting at 20 with
	 * delay 3 fires at frame 23. The effect is placed at the slot's offset from the unit, with
	 * sort key Y raised by 2.
	 */
	protected void updateDeath() {
		if (this.animMode != 2) {
			return;
		}
		boolean allDone = true;
		for (int slot = 0; slot < this.deathEffectCount; slot++) {
			if (!this.deathEffectDone[slot]
					&& this.animator.getCurrent() >= this.spriteDef.deathEffects[0][slot].delay
							+ this.spriteDef.deathFrames[0].index) {
				this.deathEffectDone[slot] = true;
				this.world.getEntities().createEffect(
						this.spriteDef.deathEffects[0][slot].effectId,
						this.posX
								+ this.spriteDef.deathEffects[0][slot].offsetX,
						this.posY
								+ this.spriteDef.deathEffects[0][slot].offsetY,
						this.sortKeyX, this.sortKeyY + 2);
			}
			if (!this.deathEffectDone[slot]) {
				allDone = false;
			}
		}
		// Once every slot has fired, or at once when there are none, deathTimer counts updates.
		// Power-ups drop when it reaches exactly 8. Fading starts once the animation has finished
		// and at least 320 updates have passed.
		if (allDone) {
			this.deathTimer++;
			if ((this.deathTimer != 1
					|| Enemy3.firstShotDelay[this.typeId] <= 0)
					&& this.deathTimer == 8) {
				dropPowerUps();
			}
		}
		if (this.animator.isFinished() && this.deathTimer >= 10 * 32) {
			this.fading = true;
		}
	}

	/**
	 * Nothing drops without a player unit. Each drop entry rolls 0 to 99 and succeeds when roll
	 * plus offsetY reaches 100, so offsetY 30 passes for rolls 70 to 99, a 30% chance. offsetX
	 * picks kinds 0 to 4, each created 8 below the unit; other kinds drop nothing.
	 */
	protected final void dropPowerUps() {
		Enemy3 player;
		if ((player = this.world.getPlayerUnit()) == null) {
			return;
		}
		for (int i = 0; i < this.dropCount; i++) {
			// The remainder lies in -99 to 99, so its absolute value is 0 to 99.
			int abs = Math.abs(GameUtil.random.nextInt() % 100);
			if (this.drops[i].offsetY + abs >= 100) {
				switch (this.drops[i].offsetX) {
				case 0:
					this.world.getEntities().createPowerUp(55, 50, 55, posX, posY+8, 0);
					break;
				case 1:
					this.world.getEntities().createPowerUp(55, 51, 55, posX, posY+8, 1);
					break;
				case 2:
					this.world.getEntities().createPowerUp(55, 52, 55, posX, posY+8, 2);
					break;
				case 3:
					this.world.getEntities().createPowerUp(55, 53, 55, posX, posY+8, 3);
					break;
				case 4:
					this.world.getEntities().createPowerUp(55, 54, 55, posX, posY+8, 4);
					break;
				}
			}
		}
	}

	/**
	 * In each entry, offsetX is the speed (nonzero selects moving mode) and offsetY the updates to
	 * wait. effectId is the direction code, and repeat and delay, when both are nonzero, are the
	 * attack id and shot type. When script runs out, that update only switches to phase 1, which
	 * cycles loopScript. A loop length of 0 keeps the last velocity.
	 */
	protected final void runScript() {
		if (this.hp <= 0) {
			return;
		}
		if (this.scriptPhase == 0) {
			// An entry with wait 3 is followed by 3 decrementing updates, so the next entry is
			// read on the 4th.
			if (this.scriptWait > 0) {
				this.scriptWait--;
			} else {
				if (this.scriptIndex < this.scriptLength) {
					this.scriptWait = this.script[this.scriptIndex].offsetY;
					int mode = 0;
					if (this.script[this.scriptIndex].offsetX != 0) {
						mode = 1;
					}
					this.aimIndex = 0;
					int code;
					// 8 means "face the player"; codes above 8 select an aim index.
					if ((code = this.script[this.scriptIndex].effectId) == 8) {
						if (this.world.getPlayerUnit() != null) {
							code = GameUtil.getDirection(this.posX, this.posY,
									this.world.getPlayerUnit().getPosX(),
									this.world.getPlayerUnit().getPosY());
						} else {
							code = 0;
						}
					} else if (code > 8) {
						// Code 11, for example, gives aim index 2 and direction 0.
						this.aimIndex = code - 9;
						code = 0;
					}
					this.setAnimation(mode, code);
					// Direction codes go round in steps: 0 is +y, 2 is -x, 4 is -y and 6 is +x,
					// with odd codes the diagonals between them. Speed 2 with code 3 gives
					// velocity (-2, -2).
					switch (code) {
					case 0:
						this.velocityX = 0;
						this.velocityY = this.script[this.scriptIndex].offsetX;
						break;
					case 1:
						this.velocityX = -this.script[this.scriptIndex].offsetX;
						this.velocityY = this.script[this.scriptIndex].offsetX;
						break;
					case 2:
						this.velocityX = -this.script[this.scriptIndex].offsetX;
						this.velocityY = 0;
						break;
					case 3:
						this.velocityX = -this.script[this.scriptIndex].offsetX;
						this.velocityY = -this.script[this.scriptIndex].offsetX;
						break;
					case 4:
						this.velocityX = 0;
						this.velocityY = -this.script[this.scriptIndex].offsetX;
						break;
					case 5:
						this.velocityX = this.script[this.scriptIndex].offsetX;
						this.velocityY = -this.script[this.scriptIndex].offsetX;
						break;
					case 6:
						this.velocityX = this.script[this.scriptIndex].offsetX;
						this.velocityY = 0;
						break;
					case 7:
						this.velocityX = this.script[this.scriptIndex].offsetX;
						this.velocityY = this.script[this.scriptIndex].offsetX;
						break;
					}
					if (this.script[this.scriptIndex].delay != 0
							&& this.script[this.scriptIndex].repeat != 0) {
						this.queueAttack(
								this.script[this.scriptIndex].repeat,
								this.script[this.scriptIndex].delay);
					}
					this.scriptIndex++;
					return;
				}
				this.scriptPhase = 1;
				this.scriptIndex = 0;
			}
		} else {
			if (this.loopScriptLength > 0) {
				if (this.scriptWait > 0) {
					this.scriptWait--;
					return;
				}
				// The index is wrapped before reading, since the increment below can leave it one
				// past the end.
				if (this.scriptIndex >= this.loopScriptLength) {
					this.scriptIndex = 0;
				}
				this.scriptWait = this.loopScript[this.scriptIndex].offsetY;
				int mode = 0;
				if (this.loopScript[this.scriptIndex].offsetX != 0) {
					mode = 1;
				}
				this.aimIndex = 0;
				int code;
				if ((code = this.loopScript[this.scriptIndex].effectId) == 8) {
					if (this.world.getPlayerUnit() != null) {
						code = GameUtil.getDirection(this.posX, this.posY,
								this.world.getPlayerUnit().getPosX(),
								this.world.getPlayerUnit().getPosY());
					} else {
						code = 0;
					}
				} else if (code > 8) {
					this.aimIndex = code - 9;
					code = 0;
				}
				this.setAnimation(mode, code);
				switch (code) {
				case 0:
					this.velocityX = 0;
					this.velocityY = this.loopScript[this.scriptIndex].offsetX;
					break;
				case 1:
					this.velocityX = -this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = this.loopScript[this.scriptIndex].offsetX;
					break;
				case 2:
					this.velocityX = -this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = 0;
					break;
				case 3:
					this.velocityX = -this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = -this.loopScript[this.scriptIndex].offsetX;
					break;
				case 4:
					this.velocityX = 0;
					this.velocityY = -this.loopScript[this.scriptIndex].offsetX;
					break;
				case 5:
					this.velocityX = this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = -this.loopScript[this.scriptIndex].offsetX;
					break;
				case 6:
					this.velocityX = this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = 0;
					break;
				case 7:
					this.velocityX = this.loopScript[this.scriptIndex].offsetX;
					this.velocityY = this.loopScript[this.scriptIndex].offsetX;
					break;
				}
				if (this.loopScript[this.scriptIndex].delay != 0
						&& this.loopScript[this.scriptIndex].repeat != 0) {
					this.queueAttack(
							this.loopScript[this.scriptIndex].repeat,
							this.loopScript[this.scriptIndex].delay);
				}
				this.scriptIndex++;
				return;
			}
			return;
		}
	}

	/**
	 * The probe is bounds, from -8,-4 to 8,4, moved to the next base position. Failing either
	 * world check leaves the base where it is, and moved records the outcome.
	 */
	protected final void moveAndCollide() {
		int nextX = this.baseX + this.velocityX;
		int nextY = this.baseY + this.velocityY;
		int probeX = nextX;
		Rect probe;
		(probe = new Rect(this.bounds)).move(probeX, nextY);
		// Only advance when the moved bounds are free.
		boolean clear;
		if (clear = this.world.isAreaClearOfHazards(probe)) {
			clear = this.world.isAreaFree(probe);
		}
		this.moved = clear;
		if (this.moved) {
			this.baseX += this.velocityX;
			this.baseY += this.velocityY;
		}
		this.posX = this.baseX;
		this.posY = this.baseY;
	}

	public final boolean isInView() {
		return this.world.getCamera().getViewRect()
				.contains(this.posX, this.posY);
	}
	static {
		// Indexed by typeId in tryHit. Unassigned entries, such as 16, stay 0, so those types
		// award nothing.
		int scores[] = new int[18 + 6];
		scores[0] = 80;
		scores[1] = 5000;
		scores[2] = 400;
		scores[3] = 200;
		scores[4] = 3000;
		scores[5] = 4000;
		scores[6] = 6000;
		scores[7] = 300;
		scores[8] = 1200;
		scores[9] = 500;
		scores[10] = 200;
		scores[11] = 200;
		scores[12] = 200;
		scores[13] = 1000;
		scores[14] = 10;
		scores[15] = 100;
		scores[17] = 200;
		scores[18] = 150;
		scores[18 + 1] = 150;
		scoreByType = scores;
	}
	static {
		// Read only by updateDeath's drop condition, indexed by typeId.
		firstShotDelay = new int[] { 13, 16, 16, -1, -1, -1, 16, 16, 16, 16,
				16, 16, 17, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };
	}
}
