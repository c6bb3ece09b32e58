package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Enemy3 extends Sprite {
	public  Flags effects;
	protected GameScreen world;
	protected MapData spriteDef;
	protected Animation animator;
	protected boolean dead;
	protected boolean stopped;
	protected int slotCount;
	protected boolean[] slotDone;
	protected int variant;
	private int groupId;
	protected int typeId;
	protected int hp;
	protected int maxHp;
	private int hitCooldown;
	private int baseX;
	private int baseY;
	protected int offsetX;
	protected int offsetY;
	protected int animMode;
	protected int hitFlash;
	protected int fadeTimer;
	protected int fireTimer;
	protected boolean fading;
	protected int pose;
	protected int phase;
	protected boolean shotPending;
	protected int aimIndex;
	protected int targetX;
	protected int targetY;
	protected EffectList emitterList;
	protected Vector bullets;
	private int emitterCount;
	private Offset[] emitters;
	private int scriptPhase;
	private int scriptIndex;
	private int scriptWait;
	private int scriptLength;
	private TimedEffect[] script;
	private int altScriptLength;
	private TimedEffect[] altScript;
	private boolean moved;
	protected Rect bounds;
	protected Rect area;
	private static int[] scoreByType;
	private static int[] firstShotDelay;
	public Enemy3(GameScreen world2, int groupId, int typeId, int pose,
			int variant) {
		this.world = world2;
		this.spriteDef = null;
		this.animator = null;
		this.dead = false;
		this.stopped = false;
		this.slotCount = 0;
		this.slotDone = null;
		this.variant = variant;
		this.groupId = groupId;
		this.typeId = typeId;
		this.hp = 100;
		this.maxHp = 1000;
		this.hitCooldown = 10;
		this.baseX = 0;
		this.baseY = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.animMode = 1;
		this.hitFlash = 0;
		this.fadeTimer = 15;
		this.fireTimer = 0;
		this.fading = false;
		this.pose = pose;
		this.phase = 0;
		this.shotPending = false;
		this.aimIndex = 0;
		this.targetX = 0;
		this.targetY = 0;
		this.bullets = null;
		this.emitterCount = 0;
		this.emitters = null;
		this.scriptPhase = 0;
		this.scriptIndex = 0;
		this.scriptWait = 0;
		this.scriptLength = 0;
		this.script = null;
		this.altScriptLength = 0;
		this.altScript = null;
		this.moved = true;
		this.bounds = new Rect(-8, -4, 8, 4);

	}

	protected final void initSprite() {
		MapData mapData = world.getUnitRes().getFrame(typeId);
		Enemy3 enemy = this;
		enemy.spriteDef = mapData;
		enemy.animator = new Animation(enemy.world.getAnimLoader()
				.find(enemy.spriteDef.layerCount));
		enemy.setAnimation(0, enemy.pose);
		enemy.animator.play(false);
		enemy.maxHp = enemy.hp = enemy.spriteDef.mapHeight;
		if (enemy.spriteDef.mapWidth != 0) {
			if (enemy.world.getDifficulty() >= 2) {
				enemy.hp += enemy.maxHp >> 1;
			} else if (enemy.world.getDifficulty() <= 0) {
				enemy.hp = enemy.maxHp >> 1;
			}
		}
		this.effects = new Flags();
		enemy.emitterList = new EffectList();
		enemy.bullets = new Vector();
	}

	public void paint(Graphics graphics) {
		boolean mirror;
		if (this.pose > 4) {
			mirror = true;
		} else {
			mirror = false;
		}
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
				if (bullet.getPattern().isAirborne()) {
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

		if (dead) {
			if (isOffscreen()) {
				this.finished = true;
			} else {
				for (i = 0; i < this.bullets.size(); i++) {
					if (((Bullet) this.bullets.elementAt(i)).getAge() > 0
							&& ((Bullet) this.bullets.elementAt(i))
									.getEffect() == null) {
						this.bullets.removeElementAt(i);
						i--;
					} else {
						((Bullet) this.bullets.elementAt(i)).update();
					}
				}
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
						runScript();
						updateFire();
						this.animator.advance();
						if (this.animator.isFinished() == true
								&& this.animMode != 2) {
							this.animator.play(false);
						}
						moveAndCollide();
						updateBullets();
					}

				}
			}
		} else {
			// Wait until the view has reached this enemy's trigger line for its phase.
			switch (this.phase) {
			case 0:
				if (this.posY >= this.world.getCamera().getCameraY() - 12) {
					this.dead = true;
				}
				break;
			case 1:
				if (this.posY >= this.world.getCamera().getCameraY() + 80) {
					this.dead = true;
				}
				break;
			case 2:
				if (this.posY >= this.world.getCamera().getCameraY() + 160) {
					this.dead = true;
				}
				break;
			case 3:
				if (this.posY >= this.world.getCamera().getCameraY() + 240) {
					this.dead = true;
				}
				break;
			case 4:
				if (this.posY >= this.world.getCamera().getCameraY()
						+ 320 + 24) {
					this.dead = true;
				}
				break;
			default:
				if (this.posY >= this.world.getCamera().getCameraY() - 160) {
					this.dead = true;
				}
			}
		}
	}

	public int tryHit(Rect hitBox, int damage) {
		if (this.hp <= 0) {
			return 0;
		} else {
			int count = spriteDef.npcIds[0];
			for (int index = 0; index < count; index++) {
				Rect part;
				(part = new Rect(this.spriteDef.routes[0][index]))
						.move(this.posX, this.posY);
				if (part.intersects(hitBox)) {
					hitFlash = 1;
					this.hp -= damage;
					if (this.typeId == 0) {
						this.world.setHealth(this.hp);
					}
					if (this.hp <= 0) {
						this.hp = 0;
						this.setAnimation(2, 0);
						this.slotCount = this.spriteDef.itemIds[0];
						if (this.slotDone == null) {
							this.slotDone = new boolean[this.slotCount];
						}
						for (int slot = 0; slot < this.slotCount; slot++) {
							this.slotDone[slot] = false;
						}
						if (this.variant == 0) {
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

	public int getPointX(int index) {
		return this.posX
				+ this.spriteDef.triggerZones[this.pose << 1][index].offsetX;
	}

	public int getPointY(int index) {
		return this.posY
				+ this.spriteDef.triggerZones[this.pose << 1][index].offsetY;
	}

	public final int getAnchor1X(int index) {
		return this.posX + this.spriteDef.triggerZones[index][1].offsetX;
	}

	public final int getAnchor1Y(int index) {
		return this.posY + this.spriteDef.triggerZones[index][1].offsetY;
	}

	public final int getAnchor2X(int index) {
		return this.posX + this.spriteDef.triggerZones[index][2].offsetX;
	}

	public final int getAnchor2Y(int index) {
		return this.posY + this.spriteDef.triggerZones[index][2].offsetY;
	}

	public final int getPose() {
		return this.pose;
	}

	public final int getAimIndex() {
		return this.aimIndex;
	}

	public void onDamaged(int damage) {
	}

	public final void clearBullets() {
		this.bullets.removeAllElements();
	}

	public final boolean isOffscreen() {
		if (this.dead) {
			if (this.posX <= -32
					|| this.posX >= this.world.getTileMap().getCurrentPart().getWidth() + 32) {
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

	public final boolean isDead() {
		return this.dead;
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

	public final int getHitCooldown() {
		return this.hitCooldown;
	}

	public final void setHitCooldown(int cooldown) {
		this.hitCooldown = cooldown;
	}

	public final int getAnimIndex() {
		return this.pose;
	}

	public final int getVariant() {
		return this.variant;
	}

	public final void setVariant(int i) {
		this.variant = 1;
	}

	public final void setPhase(int phase) {
		this.phase = phase;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public final Vector getBullets() {
		return this.bullets;
	}

	public final Animation getAnimator() {
		return this.animator;
	}

	public final void resetFire() {
		this.fireTimer = 0;
		this.setAnimation(0, 4);
	}

	public final Rect getBounds() {
		return this.bounds;
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	public final void queueShotAt(int x, int y) {
		Enemy3 player;
		if (this.world.getPlayerUnit() != null
				&& (player = this.world.getPlayerUnit()).hp > 0) {
			this.shotPending = true;
			this.targetX = x;
			this.targetY = y;
		}
	}

	public final void setAnimation(int animMode, int pose) {
		if (this.pose != pose || this.animMode != animMode) {
			this.animMode = animMode;
			this.pose = pose;
			if (this.animMode == 1) {
				this.animator.setRange(this.spriteDef.startPoints[this.pose].index,
						this.spriteDef.startPoints[this.pose].value);
			} else if (this.animMode == 0) {
				this.animator.setRange(
						this.spriteDef.npcPoints[this.pose << 1].index,
						this.spriteDef.npcPoints[this.pose << 1].value);
				this.offsetX = 0;
				this.offsetY = 0;
			} else {
				this.animator.setRange(
						this.spriteDef.itemPoints[this.pose << 1].index,
						this.spriteDef.itemPoints[this.pose << 1].value);
				this.offsetX = 0;
				this.offsetY = 0;
			}
			this.animator.play(false);
		}
	}

	public final void freeze(boolean frozen) {
		this.stopped = true;
	}

	public final void setPos(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.baseX = this.posX;
		this.baseY = this.posY;
	}

	public final void kill(int damage, IndexPair[] pairs) {
		this.dead = true;
	}

	public final void setEmitters(Offset[] emitters) {
		this.emitters = emitters;
	}

	public final void setScriptLength(int length) {
		this.scriptLength = length;
	}

	public final void setEmitterCount(int count) {
		this.emitterCount = count;
	}

	public final void setScript(TimedEffect[] script) {
		this.script = script;
	}

	public final void setAltScriptLength(int length) {
		this.altScriptLength = length;
	}

	public final void setAltScript(TimedEffect[] altScript) {
		this.altScript = altScript;
	}

	public final void setArea(Rect rect) {
		Rect area = this.area;
		Rect source = rect;
		Rect target = area;
		target.setBounds(source.left, source.top, source.right, source.bottom);
	}

	protected void updateBullets() {
		if (this.hp <= 0) {
			return;
		}
		if (this.shotPending) {
			this.shotPending = false;
			this.emitterList.addSprite(this, this.targetX, this.targetY, 0);
		}
		for (int i = 0; i < this.emitterList.getItems().size(); i++) {
			if (((Rotator) this.emitterList.getItems().elementAt(i)).isDone() == true) {
				this.emitterList.getItems().removeElementAt(i);
				i--;
			} else {
				((Rotator) this.emitterList.getItems().elementAt(i)).update();
			}
		}
	}

	protected void updateFire() {
		if (this.animMode != 2) {
			return;
		}
		boolean allDone = true;
		for (int slot = 0; slot < this.slotCount; slot++) {
			if (!this.slotDone[slot]
					&& this.animator.getCurrent() >= this.spriteDef.triggers[0][slot].delay
							+ this.spriteDef.itemPoints[0].index) {
				this.slotDone[slot] = true;
				this.world.getWorld().createWidget(
						this.spriteDef.triggers[0][slot].effectId,
						this.posX
								+ this.spriteDef.triggers[0][slot].offsetX,
						this.posY
								+ this.spriteDef.triggers[0][slot].offsetY,
						this.sizeX, this.sizeY + 2);
			}
			if (!this.slotDone[slot]) {
				allDone = false;
			}
		}
		if (allDone) {
			this.fireTimer++;
			if ((this.fireTimer != 1
					|| Enemy3.firstShotDelay[this.typeId] <= 0)
					&& this.fireTimer == 8) {
				fireBurst();
			}
		}
		if (this.animator.isFinished() && this.fireTimer >= 10 * 32) {
			this.fading = true;
		}
	}

	protected final void fireBurst() {
		Enemy3 player;
		if ((player = this.world.getPlayerUnit()) == null) {
			return;
		}
		for (int i = 0; i < this.emitterCount; i++) {
			int abs = Math.abs(GameUtil.random.nextInt() % 100);
			if (this.emitters[i].offsetY + abs >= 100) {
				switch (this.emitters[i].offsetX) {
				case 0:
					this.world.getWorld().createTurret(55, 50, 55, posX, posY+8, 0);
					break;
				case 1:
					this.world.getWorld().createTurret(55, 51, 55, posX, posY+8, 1);
					break;
				case 2:
					this.world.getWorld().createTurret(55, 52, 55, posX, posY+8, 2);
					break;
				case 3:
					this.world.getWorld().createTurret(55, 53, 55, posX, posY+8, 3);
					break;
				case 4:
					this.world.getWorld().createTurret(55, 54, 55, posX, posY+8, 4);
					break;
				}
			}
		}
	}

	protected final void runScript() {
		if (this.hp <= 0) {
			return;
		}
		if (this.scriptPhase == 0) {
			Enemy3 self = this;
			if (self.scriptWait > 0) {
				self.scriptWait--;
			} else {
				if (self.scriptIndex < self.scriptLength) {
					self.scriptWait = self.script[self.scriptIndex].offsetY;
					int mode = 0;
					if (self.script[self.scriptIndex].offsetX != 0) {
						mode = 1;
					}
					self.aimIndex = 0;
					int code;
					// 8 means "face the player"; codes above 8 select an aim index.
					if ((code = self.script[self.scriptIndex].effectId) == 8) {
						if (self.world.getPlayerUnit() != null) {
							code = GameUtil.getDirection(self.posX, self.posY,
									self.world.getPlayerUnit().getPosX(),
									self.world.getPlayerUnit().getPosY());
						} else {
							code = 0;
						}
					} else if (code > 8) {
						self.aimIndex = code - 9;
						code = 0;
					}
					self.setAnimation(mode, code);
					switch (code) {
					case 0:
						self.offsetX = 0;
						self.offsetY = self.script[self.scriptIndex].offsetX;
						break;
					case 1:
						self.offsetX = -self.script[self.scriptIndex].offsetX;
						self.offsetY = self.script[self.scriptIndex].offsetX;
						break;
					case 2:
						self.offsetX = -self.script[self.scriptIndex].offsetX;
						self.offsetY = 0;
						break;
					case 3:
						self.offsetX = -self.script[self.scriptIndex].offsetX;
						self.offsetY = -self.script[self.scriptIndex].offsetX;
						break;
					case 4:
						self.offsetX = 0;
						self.offsetY = -self.script[self.scriptIndex].offsetX;
						break;
					case 5:
						self.offsetX = self.script[self.scriptIndex].offsetX;
						self.offsetY = -self.script[self.scriptIndex].offsetX;
						break;
					case 6:
						self.offsetX = self.script[self.scriptIndex].offsetX;
						self.offsetY = 0;
						break;
					case 7:
						self.offsetX = self.script[self.scriptIndex].offsetX;
						self.offsetY = self.script[self.scriptIndex].offsetX;
						break;
					}
					if (self.script[self.scriptIndex].delay != 0
							&& self.script[self.scriptIndex].repeat != 0) {
						self.queueShotAt(
								self.script[self.scriptIndex].repeat,
								self.script[self.scriptIndex].delay);
					}
					self.scriptIndex++;
					return;
				}
				self.scriptPhase = 1;
				self.scriptIndex = 0;
			}
		} else {
			Enemy3 self = this;
			if (self.altScriptLength > 0) {
				if (self.scriptWait > 0) {
					self.scriptWait--;
					return;
				}
				if (self.scriptIndex >= self.altScriptLength) {
					self.scriptIndex = 0;
				}
				self.scriptWait = self.altScript[self.scriptIndex].offsetY;
				int mode = 0;
				if (self.altScript[self.scriptIndex].offsetX != 0) {
					mode = 1;
				}
				self.aimIndex = 0;
				int code;
				if ((code = self.altScript[self.scriptIndex].effectId) == 8) {
					if (self.world.getPlayerUnit() != null) {
						code = GameUtil.getDirection(self.posX, self.posY,
								self.world.getPlayerUnit().getPosX(),
								self.world.getPlayerUnit().getPosY());
					} else {
						code = 0;
					}
				} else if (code > 8) {
					self.aimIndex = code - 9;
					code = 0;
				}
				self.setAnimation(mode, code);
				switch (code) {
				case 0:
					self.offsetX = 0;
					self.offsetY = self.altScript[self.scriptIndex].offsetX;
					break;
				case 1:
					self.offsetX = -self.altScript[self.scriptIndex].offsetX;
					self.offsetY = self.altScript[self.scriptIndex].offsetX;
					break;
				case 2:
					self.offsetX = -self.altScript[self.scriptIndex].offsetX;
					self.offsetY = 0;
					break;
				case 3:
					self.offsetX = -self.altScript[self.scriptIndex].offsetX;
					self.offsetY = -self.altScript[self.scriptIndex].offsetX;
					break;
				case 4:
					self.offsetX = 0;
					self.offsetY = -self.altScript[self.scriptIndex].offsetX;
					break;
				case 5:
					self.offsetX = self.altScript[self.scriptIndex].offsetX;
					self.offsetY = -self.altScript[self.scriptIndex].offsetX;
					break;
				case 6:
					self.offsetX = self.altScript[self.scriptIndex].offsetX;
					self.offsetY = 0;
					break;
				case 7:
					self.offsetX = self.altScript[self.scriptIndex].offsetX;
					self.offsetY = self.altScript[self.scriptIndex].offsetX;
					break;
				}
				if (self.altScript[self.scriptIndex].delay != 0
						&& self.altScript[self.scriptIndex].repeat != 0) {
					self.queueShotAt(
							self.altScript[self.scriptIndex].repeat,
							self.altScript[self.scriptIndex].delay);
				}
				self.scriptIndex++;
				return;
			}
			return;
		}
	}

	protected final void moveAndCollide() {
		int nextX = this.baseX + this.offsetX;
		int nextY = this.baseY + this.offsetY;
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
			this.baseX += this.offsetX;
			this.baseY += this.offsetY;
		}
		this.posX = this.baseX;
		this.posY = this.baseY;
	}

	public final boolean isInWall() {
		return this.world.getCamera().getViewRect()
				.contains(this.posX, this.posY);
	}
	static {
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
		firstShotDelay = new int[] { 13, 16, 16, -1, -1, -1, 16, 16, 16, 16,
				16, 16, 17, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };
	}
}
