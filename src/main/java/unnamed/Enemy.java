package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A building placed by {@code l<ID>_building_mobile.dat}. Its definition (SceneInfo, from
 * {@code buildingres_mobile.dat}) gives its health, its hit rects (relative to its base point
 * {@code posX/posY}), its score (counters[0]), its broken picture (brokenImageId, -1 = none) and the
 * effects it leaves when it breaks (breakEffects: x = animation id, y/width = offset, height = frame).
 * While it stands it is solid and spawns units by its SpawnRules; when its health is gone it
 * breaks: it drops its power-ups, leaves its effects and shows its broken picture, or goes away.
 */
public final class Enemy extends Sprite {
	private GameScreen game;
	private SceneInfo info;
	private int kind;
	private int wakeLine;
	private boolean enabled;
	private boolean awake;
	private int health;
	private int breakTicks;
	private Rect area;
	private Rect bounds;
	private int waveCount;
	private SpawnRule[] spawns;
	private int[] spawned;
	private int[] timers;
	private int dropCount;
	private Offset[] drops;

	public Enemy(GameScreen game, SceneInfo info, int kind, int wakeLine, boolean enabled) {
		this.game = game;
		this.info = info;
		this.kind = kind;
		this.wakeLine = wakeLine;
		this.enabled = enabled;
		this.awake = false;
		this.health = info.health;
		this.breakTicks = 0;
		this.area = new Rect();
		// area is the box around every hit rect, relative to the base point. For example, rects
		// (-10,-20,10,0) and (-4,-30,4,-20) give (-10,-30,10,0).
		for (int i = 0; i < info.hitRectCount; i++) {
			Rect tile = info.hitRects[i];
			if (i == 0) {
				this.area.setBounds(tile.left, tile.top, tile.right, tile.bottom);
			} else {
				this.area.setBounds(Math.min(this.area.left, tile.left), Math.min(this.area.top, tile.top),
						Math.max(this.area.right, tile.right), Math.max(this.area.bottom, tile.bottom));
			}
		}
		this.bounds = new Rect();
		this.waveCount = 0;
		this.spawns = null;
		this.dropCount = 0;
		this.drops = null;
	}

	/** Drawn, hit and solid: a placed building until it is gone (a broken one with a picture stays). */
	public final boolean isActive() {
		return this.enabled && !this.finished;
	}

	/** The space the standing building takes, in map coordinates; empty once it is broken. */
	public final Rect getBounds() {
		// A broken building takes no space, so it stops being solid even while its broken picture
		// is still drawn.
		if (this.health > 0) {
			this.bounds.setBounds(this.posX + this.area.left, this.posY + this.area.top,
					this.posX + this.area.right, this.posY + this.area.bottom);
		} else {
			this.bounds.setBounds(0, 0, 0, 0);
		}
		return this.bounds;
	}

	/**
	 * Returns 1 when hitBox touches any hit rect, else 0. Damage is taken once per call even if
	 * several rects overlap. Health stops at 0, and a broken building takes no more hits.
	 */
	public final int hit(Rect hitBox, int damage) {
		if (this.health <= 0) {
			return 0;
		}
		for (int i = 0; i < this.info.hitRectCount; i++) {
			Rect part = new Rect(this.info.hitRects[i]);
			part.move(this.posX, this.posY);
			if (part.intersects(hitBox)) {
				this.health -= damage;
				if (this.health <= 0) {
					this.health = 0;
				}
				return 1;
			}
		}
		return 0;
	}

	public final int getKind() {
		return this.kind;
	}

	public final int getHealth() {
		return this.health;
	}

	/**
	 * Also clears the spawn counts and timers of every wave. spawns must hold at least count rules
	 * before update() runs while awake.
	 */
	public final void setWaveCount(int count) {
		this.waveCount = count;
		this.spawned = new int[count];
		this.timers = new int[count];
	}

	public final void setSpawns(SpawnRule[] spawns) {
		this.spawns = spawns;
	}

	public final void setDropCount(int count) {
		this.dropCount = count;
	}

	public final void setDrops(Offset[] drops) {
		this.drops = drops;
	}

	public final void paint(Graphics g) {
		int x = this.posX - this.game.getCamera().getCameraX();
		int y = this.posY - this.game.getCamera().getCameraY();
		if (this.health > 0) {
			g.drawImage(AnimImages.getBuildingImage(this.kind), x, y, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (this.info.brokenImageId >= 0) {
			g.drawImage(AnimImages.getBuildingImage(this.info.brokenImageId), x, y, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public final void update() {
		int i;
		if (this.finished) {
			this.ticks++;
		} else if (this.health <= 0) {
			// breakTicks is 0 only on the first broken tick, so the score and power-ups are given
			// once.
			if (this.breakTicks == 0) {
				this.game.addScore(this.info.counters[0]);
				// power-ups, as a unit drops them (Enemy3.dropPowerUps): offsetX = kind 0-4, offsetY = chance in %
				for (i = 0; i < this.dropCount; i++) {
					// abs(nextInt() % 100) is 0..99, so a chance c passes when the roll is at
					// least 100 - c. For example, 30 drops on about 30 rolls in 100, 0 never drops
					// and 100 always drops.
					if (this.drops[i].offsetY + Math.abs(GameUtil.random.nextInt() % 100) >= 100) {
						this.game.getEntities().createPowerUp(55, 50 + this.drops[i].offsetX, 55, this.posX, this.posY + 8, this.drops[i].offsetX);
					}
				}
			}
			boolean pending = false;
			// An effect starts on the tick equal to its frame. Any effect with a later frame keeps
			// the building alive until that tick has passed.
			for (i = 0; i < this.info.breakEffectCount; i++) {
				Box effect = this.info.breakEffects[i];
				if (effect.height == this.breakTicks) {
					this.game.getEntities().createEffect(effect.x, this.posX + effect.y, this.posY + effect.width, this.sortKeyX, this.sortKeyY + 2);
				} else if (effect.height > this.breakTicks) {
					pending = true;
				}
			}
			this.breakTicks++;
			// Without a broken picture the building goes away once no effect is due. With one, it
			// stays and is drawn broken.
			if (!pending && this.info.brokenImageId < 0) {
				this.finished = true;
			}
		} else if (this.awake) {
			for (i = 0; i < this.waveCount; i++) {
				SpawnRule rule = this.spawns[i];
				if (this.spawned[i] < rule.count) {
					this.timers[i]++;
					// An interval of 0 or 1 spawns on every tick, until the wave's count is
					// reached.
					if (this.timers[i] >= rule.interval) {
						this.timers[i] = 0;
						this.spawned[i]++;
						// The spawn point is offset by 0..rangeX and 0..rangeY. For example, x 10
						// and rangeX 20 put it 10 to 30 px right of posX. rangeX and rangeY must
						// not be -1.
						this.game.getEntities().createSpawnedUnit(rule.type,
								this.posX + rule.x + Math.abs(GameUtil.random.nextInt() % (rule.rangeX + 1)),
								this.posY + rule.y + Math.abs(GameUtil.random.nextInt() % (rule.rangeY + 1)));
					}
				}
			}
		} else {
			// wakes when the view reaches its line, as a unit's wake line does (Enemy3.update)
			int line;
			switch (this.wakeLine) {
			case 0:
				line = -12;
				break;
			case 1:
				line = 80;
				break;
			case 2:
				line = 160;
				break;
			case 3:
				line = 240;
				break;
			case 4:
				line = 320 + 24;
				break;
			default:
				line = -160;
			}
			if (this.posY >= this.game.getCamera().getCameraY() + line) {
				this.awake = true;
			}
		}
	}
}
