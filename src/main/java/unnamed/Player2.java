/*
 * Drives the player's unit on each update. It reads directional input to choose a movement pose
 * and runs a charge-and-recovery cycle that limits how often the current weapon fires. When a
 * light enemy is in reach it switches to a close attack instead of shooting, and it spends bombs
 * whose effect depends on the selected character. Shots live in the inherited bullets list and
 * bomb attacks in attacks; update prunes and advances both, and paint draws them. Damage arrives
 * through tryHit and pickups through collectPowerUp, and each of these pushes changed bombs,
 * energy, health or weapon values to world.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Player2 extends Enemy3 {

	/** 通常攻撃の硬直時間 */
	private static int[] stateCooldown = {4, -1, 6, -1, -1};
	/** コンボ打ち切りフレーム */
	private static int[] comboLimit = {2, 0, 10, 0, 0};
	/** 立ち, 歩き, 攻撃, ビームのポーズのアニメの範囲 */
	private static int[][] poseCoords = {{0, 0}, {1, 6}, {12, 20}, {9, 11}, {7, 8}, {0, 0}};

	/** 各武装に対する弾のＩＤ */
	private static int[] weaponIds = {1, 2, 3, 4, 5};
	/** 各武装の充填時間 */
	private static int[] chargeLimits = {6, 3, 6, 2};
	/** 各武装の充填していることが許されるフレーム */
	private static int[] holdTimes = {0, 6, 1, 10};

	/** 各武装の硬直時間 */
	private static int[] recoverLimits = {9, 14, 10, 22};

	/** サインテーブル */
	private static int[] sinTable = {0, 1736, 3420, 5000, 6428, 7660, 8660, 9397, 9848, 10000, 9848, 9397, 8660, 7660, 6428, 5000, 3420, 1736};
	/** コサインテーブル */
	private static int[] cosTable = {10000, 9848, 9397, 8660, 7660, 6428, 5000, 3420, 1736, 0, -1736, -3420, -5000, -6428, -7660, -8660, -9397, -9848};

	/** 気絶中かどうかを示す値 */
	private boolean meleeActive;

	/** 反転 */
	private boolean facingLeft;

	/** 残機数 */
	private int bombs;

	/** 武器 */
	private int weaponMode;

	/** エネルギー */
	private int energy;

	/** 無敵タイマー */
	private int invulnTimer;

	// ############################### begin satellite parameter
	/** クールダウンタイマー */
	private int bombCooldown;

	/** コンボの段数 */
	private byte comboCount;

	/** 攻撃判定 */
	private Rect meleeRange;

	/** 種類 */
	private int character;

	/** アクティブ状態にあるドローン */
	private boolean droneActive;

	/** ドローンのアニメーションＩＤ */
	private int droneSpriteId = 59;

	/** ドローンのアニメーション */
	private Animation drone;

	/** 点滅タイマー */
	private int blinkTimer;

	/** 掴んでいる対象 */
	private Enemy3 bombTarget;
	// ############################### end satellite parameter
	// ############################### begin player parameter(1)
	/** 溜めタイマー */
	private byte chargeTicks;

	/** 攻撃タイマー */
	private int attackTicks;

	/** 回復タイマー */
	private byte recoverTicks;

	/** サブカウンタ */
	private byte subTicks;

	/** チャージされた状態にあることを示すフラグ */
	private boolean charged;

	/** 硬直していることを示すフラグ */
	private boolean recovering;
	// ############################### end player parameter(1)

	/**
	 * コンストラクタ
	 *
	 * @param game
	 *        ゲーム
	 * @param groupId
	 *        グループＩＤ
	 * @param typeId
	 *        タイプＩＤ
	 * @param pose
	 *        ポーズ
	 * @param side
	 *        陣営
	 */
	public Player2(GameScreen game, int groupId, int typeId, int pose, int side) {
		super(game, groupId, typeId, pose, side);
		character = game.character;
		meleeActive = false;
		facingLeft = false;
		drone = null;
		droneActive = false;
		bombs = 5;
		weaponMode = 0;
		energy = 0;
		invulnTimer = 0;
		blinkTimer = 0;
		bombCooldown = 0;
		comboCount = 0;
		meleeRange = new Rect(-20, -20, 20, 20);
		area = new Rect();
		bombTarget = null;
		chargeTicks = 0;
		attackTicks = 0;
		recoverTicks = 0;
		subTicks = 0;
		charged = false;
		recovering = false;
		initSprite();
		comboCount = 0;

	}

	/**
	 * 描画処理
	 *
	 * @param graphics
	 *        グラフィックス
	 */
	public void paint(Graphics graphics) {
		// キャラクターを描画
		if (!world.getOwner().isInvulnerable()) {
			// 凍っていない時は常に描画
			animator.draw(graphics, posX - (world.getCamera().getCameraX()), posY - (world.getCamera().getCameraY()), facingLeft, false);
		} else if (blinkTimer % 2 == 1) {
			// 凍っている時は点滅
			animator.draw(graphics, posX - (world.getCamera().getCameraX()), posY - (world.getCamera().getCameraY()), facingLeft, false);
		}

		// ドローンを描画
		if (droneActive) {
			// The drone sprite is drawn twice, once on each side of the unit, with the right copy
			// flipped horizontally.
			drone.draw(graphics, posX - (world.getCamera().getCameraX()) - 16, posY - (world.getCamera().getCameraY()) - 14, false, false);
			drone.draw(graphics, posX - (world.getCamera().getCameraX()) + 18, posY - (world.getCamera().getCameraY()) - 14, true, false);
		}

		// 攻撃エフェクトを描画
		for (int i = 0; i < bullets.size(); i++) {
			Bullet bullet = (Bullet) bullets.elementAt(i);
			if (bullet.getEffect() == null) {
				continue;
			}
			int drawX, drawY;
			// Muzzle-attached effects follow the unit's attachment point from getPointX/getPointY
			// instead of their own stored position.
			if (bullet.getPattern().isMuzzleAttached()) {
				drawX = this.getPointX(bullet.getIndex());
				drawY = this.getPointY(bullet.getIndex());
			} else {
				drawX = bullet.getEffect().getPosX();
				drawY = bullet.getEffect().getPosY();
			}
			bullet.getEffect().getSprite().draw(graphics, drawX - (world.getCamera().getCameraX()), drawY - (world.getCamera().getCameraY()), false, false);
		}
	}

	/**
	 * 更新処理
	 */
	public void update() {
		// While the owner is invulnerable, blinkTimer counts updates; paint draws only on odd
		// values, so the sprite flickers until 180 updates clear the flag.
		if (world.getOwner().isInvulnerable()) {
			blinkTimer++;
			if (blinkTimer >= 180) {
				blinkTimer = 0;
				world.getOwner().setInvulnerable(false);
			}
		}
		for (int i = 0; i < bullets.size(); i++) {
			Bullet bullet = (Bullet) bullets.elementAt(i);
			if (bullet.getAge() > 0 && bullet.getEffect() == null) {
				// Decrementing i after removal keeps the element that shifted into slot i from
				// being skipped.
				bullets.removeElementAt(i);
				i--;
			} else {
				bullet.update();
			}
		}
		// For character 1, finished attacks are pruned here, before the early returns below, so
		// the drone is dropped as soon as no bomb attack is left.
		if (character == 1) {
			for (int i = 0; i < attacks.getItems().size(); i++) {
				if (((Rotator) attacks.getItems().elementAt(i)).isDone()) {
					attacks.getItems().removeElementAt(i);
					i--;
				}
			}
			if (attacks.getItems().size() == 0) {
				droneActive = false;
				drone = null;
			}
		}
		if (awake) {
			return;
		}
		if (hitFlash > 0) {
			hitFlash--;
		}
		// 死亡フェード
		if (fading) {
			fadeTimer--;
			if (fadeTimer < 0) {
				fadeTimer = 0;
				awake = true;
			}
			return;
		}

		// 操作
		if (invulnTimer > 0) {
			// While invulnTimer runs, input is ignored and velocity halves on each update, for
			// example 8, 4, 2.
			invulnTimer--;
			velocityX /= 2;
			velocityY /= 2;
		} else {
			if (hp > 0) {
				int dirX, dirY;
				dirX = 0;
				dirY = 0;
				// Each axis is coded 0 for none, 1 for left/up and 2 for right/down to index the
				// direction tables. A negative entry means no movement, which returns to the idle
				// pose unless the firing pose (mode 4) is active.
				if (controls.left) {
					dirX = 1;
				} else if (controls.right) {
					dirX = 2;
				}
				if (controls.up) {
					dirY = 1;
				} else if (controls.down) {
					dirY = 2;
				}

				if (sectorCodes[dirX][dirY] >= 0) {
					this.setPose(1, sectorCodesAlt[dirX][dirY]);
				} else if (animMode != 4) {
					this.setPose(0, pose);
				}

				// The weapon becomes charged once chargeTicks exceeds holdTimes for the current
				// weapon. Weapon 0 (limit 0) therefore recharges on every update, while weapon 1
				// (limit 6) needs 7 updates between shots.
				if (!charged) {
					chargeTicks++;
					if (chargeTicks > holdTimes[weaponMode]) {
						charged = true;
						chargeTicks = 0;
					}
				}
				if (recovering) {
					recoverTicks++;
					if (recoverTicks >= recoverLimits[weaponMode]) {
						recoverTicks = 0;
						recovering = false;
					}
				}
				if (controls.fire || controls.toggle) {
					// 標的ヒットしているか
					boolean hit = false;
					// At most one enemy per update triggers the close attack: the first awake,
					// living enemy with weight 1..20 whose position lies in the box 30 left and
					// up, 36 right and 30 down. Facing and the shot direction follow which side
					// the enemy is on.
					if (!meleeActive) {
						meleeRange.setBounds(posX - 30, posY - 30, posX + 36, posY + 30);
						for (int i = 0; i < this.world.getEntities().getEnemyUnits().size(); i++) {
							Enemy3 enemy3 = (Enemy3) this.world.getEntities().getEnemyUnits().elementAt(i);
							if (!enemy3.isAwake()) {
								continue;
							}
							if (enemy3.getWeight() <= 20 && enemy3.getWeight() > 0 && enemy3.getHp() > 0) {
								if (meleeRange.contains(enemy3.getPosX(), enemy3.getPosY())) {
									// ヒットしていれば
									this.setPose(3, pose);
									Bullet bullet;
									if (posX <= enemy3.getPosX()) {
										facingLeft = false;
										bullet = new Bullet(this.world, this.world.getShotStats().findById(5), this, 0, 0, 2, 1, 1);
									} else {
										facingLeft = true;
										bullet = new Bullet(this.world, this.world.getShotStats().findById(5), this, 0, 0, 6, 2, 1);
									}
									bullets.addElement(bullet);
									hit = true;
									break;
								}
							}
						}
					} else {
						// While a close attack is still playing, hit stays true so ranged fire is
						// suppressed.
						hit = true;
					}

					if (!hit && this.charged && !this.recovering) {
						fireWeapon();
						this.charged = false;
						attackTicks++;
						// attackTicks counts consecutive shots; after chargeLimits of them the
						// unit recovers for recoverLimits updates. For weapon 0 that is 6 shots,
						// then 9 updates without firing.
						if (attackTicks >= chargeLimits[weaponMode]) {
							// 硬直
							this.recovering = true;
							this.attackTicks = 0;
						}
					}
				} else {
					// コンボ
					if (attackTicks > 0) {
						// When fire is released the shot count decays: weapons 0 and 2 lose one
						// per update, weapon 1 one per 9 updates, and weapon 3 one per 15.
						switch (weaponMode) {
							case 0:
							case 2:
								attackTicks--;
								break;
							case 1:
								subTicks++;
								if (subTicks > 8) {
									attackTicks--;
									subTicks = 0;
								}
								break;
							case 3:
								subTicks++;
								if (subTicks > 14) {
									attackTicks--;
									subTicks = 0;
								}
								break;
						}
					}
				}

				// クールダウンを更新
				if (bombCooldown > 0) {
					// The cooldown is decremented before the bomb check, so a cooldown of 32
					// allows the next bomb exactly 32 updates later.
					bombCooldown--;
				}

				// ボム
				if (controls.jump && bombCooldown <= 0 && bombs > 0) {
					switch (character) {
						case 0:
							bombCooldown = 32;
							bombs--;
							this.world.setBombs(bombs);
							this.world.addBombsUsed(1);
							attacks.addAttack(this, 19, 0, 0);
							break;
						case 1:
							bombCooldown = 64;
							bombs--;
							// 残機数を設定
							this.world.setBombs(bombs);
							this.world.addBombsUsed(1);
							// ドローンをアクティブ化
							droneActive = true;
							// アニメーションを設定
							drone = new Animation(this.world.getAnimLoader().find(droneSpriteId));
							attacks.addAttack(this, 20, 11, 0);
							break;
						case 2:
							// Character 2 spends a bomb only if some enemy is awake, in view and
							// alive; otherwise nothing is consumed. bombTarget keeps the last
							// enemy examined.
							for (int i = 0; i < this.world.getEntities().getEnemyUnits().size(); i++) {
								bombTarget = (Enemy3) this.world.getEntities().getEnemyUnits().elementAt(i);
								if (bombTarget.isAwake() && bombTarget.isInView() && bombTarget.getHp() > 0) {
									bombCooldown = 40;
									bombs--;
									this.world.setBombs(bombs);
									this.world.addBombsUsed(1);
									attacks.addAttack(this, 21, 0, 0);
									break;
								}
							}
							break;
						case 3:
							bombCooldown = 96;
							bombs--;
							this.world.setBombs(bombs);
							this.world.addBombsUsed(1);
							attacks.addAttack(this, 22, 0, 0);
							break;
					}
				}
			}
			if (hp > 0 && world.resolveUnitCollision(this)) {
				// Touching another unit gives 2 updates of input lock and sets animMode 5, which
				// the animation-finished switch below resets to idle.
				invulnTimer = 2;
				animMode = 5;
			}
		}
		spawnDeathEffects();
		for (int i = 0; i < attacks.getItems().size(); i++) {
			if (((Rotator) attacks.getItems().elementAt(i)).isDone()) {
				attacks.getItems().removeElementAt(i);
				i--;
			} else {
				((Rotator) attacks.getItems().elementAt(i)).update();
			}
		}
		animator.advance();
		// Mode 2 is excluded so the death animation is not reset. A finished close attack returns
		// to idle, any mode above 3 also falls back to the idle range, and play(false) restarts
		// the chosen range.
		if (animator.isFinished() && animMode != 2) {
			if (meleeActive) {
				animMode = 0;
				meleeActive = false;
				facingLeft = false;
				animator.setRange(poseCoords[0][0], poseCoords[0][1]);
			}

			switch (animMode) {
				case 0:
				case 1:
				case 2:
				case 3:
					break;
				default:
					animMode = 0;
					animator.setRange(poseCoords[0][0], poseCoords[0][1]);
					break;
			}
			animator.play(false);
		}
		moveAndCollide();
	}

	/**
	 * ヒット判定
	 *
	 * @param rect
	 *        判定矩形
	 * @param damage
	 *        ダメージ
	 * @return 結果
	 */
	public int tryHit(Rect rect, int damage) {
		// A positive invulnTimer or hitFlash makes the unit immune, and the method returns 0
		// without calling the parent.
		if (invulnTimer > 0 || hitFlash > 0) {
			return 0;
		}
		int actual = damage;
		if (!world.isPlayerInvulnerable() && world.isControlsActive()) {
			// コンボ段数による補正
			if (this.world.getDifficulty() >= 3) {
				// Difficulty 3 or higher triples damage: actual += 2 * actual turns 10 into 30.
				// Otherwise damage becomes 0 when the player flag is invulnerable or controls are
				// inactive, but the parent is still called.
				actual += (actual + actual);
			}
		} else {
			actual = 0;
		}
		int result = super.tryHit(rect, actual);
		// Only a result of 1 that leaves hp at or below 0 triggers the life icon blink at the
		// unit's position.
		if (result == 1 && hp <= 0) {
			this.world.blinkLifeIcon(posX, posY);
		}
		return result;
	}

	/**
	 * ポイントのＸ座標を返す
	 *
	 * @param index
	 *        ＩＤ
	 * @return Ｘ座標
	 */
	public int getPointX(int index) {
		// Uses point set 4 of the sprite definition, the set that paint reads for muzzle-attached
		// shot effects.
		return posX + spriteDef.points[4][index].offsetX;
	}

	/**
	 * ポイントのＹ座標を返す
	 *
	 * @param index
	 *        ＩＤ
	 * @return Ｙ座標
	 */
	public int getPointY(int index) {
		return posY + spriteDef.points[4][index].offsetY;
	}

	/**
	 * 武器を設定
	 *
	 * @param weaponMode
	 *        武器
	 */
	public void setWeaponMode(int weaponMode) {
		this.weaponMode = weaponMode;
	}

	/**
	 * 武器を返す
	 *
	 * @return 武器
	 */
	public int getWeaponMode() {
		return weaponMode;
	}

	/**
	 * エネルギーを増やす
	 *
	 * @param charge
	 *        充電量
	 */
	public void addEnergy(int charge) {
		energy += charge;
	}

	/**
	 * エネルギーを設定
	 *
	 * @param energy
	 *        エネルギー
	 */
	public void setEnergy(int energy) {
		this.energy = energy;
	}

	/**
	 * ボム数を返す
	 *
	 * @return ボム数
	 */
	public int getBombs() {
		return bombs;
	}

	/**
	 * ボム数を設定
	 *
	 * @param bombs
	 *        ボム数
	 */
	public void setBombs(int bombs) {
		this.bombs = bombs;
	}

	/**
	 * 種類に応じて武器・残機・体力を更新
	 *
	 * @param kind
	 *        種類
	 */
	public void collectPowerUp(int kind) {
		// Kinds 0 to 2 select weapons 1 to 3. Picking up a different weapon resets energy to 50;
		// picking up the same one adds 50, capped at 65535, so 65500 becomes 65535 and the HUD is
		// set outright instead of incremented.
		switch (kind) {
			case 0:
				if (weaponMode != 1) {
					energy = 50;
					world.setCharge(energy);
				} else {
					addEnergy(50);
					if (energy > 65535) {
						energy = 65535;
						world.setCharge(energy);
					} else {
						world.addCharge(50);
					}
				}
				weaponMode = 1;
				break;
			case 1:
				if (weaponMode != 2) {
					energy = 50;
					world.setCharge(energy);
				} else {
					addEnergy(50);
					if (energy > 65535) {
						energy = 65535;
						world.setCharge(energy);
					} else {
						world.addCharge(50);
					}
				}
				weaponMode = 2;
				break;
			case 2:
				if (weaponMode != 3) {
					energy = 50;
					world.setCharge(energy);
				} else {
					addEnergy(50);
					if (energy > 65535) {
						energy = 65535;
						world.setCharge(energy);
					} else {
						world.addCharge(50);
					}
				}
				weaponMode = 3;
				break;
			case 3:
				// The bomb count is capped at 5, and addBombsUsed(-1) offsets the usage tally.
				bombs++;
				if (bombs > 5) {
					bombs = 5;
				}
				world.setBombs(bombs);
				world.addBombsUsed(-1);
				break;
			case 4:
				hp = maxHp;
				world.setHealth(hp);
				break;
		}
		// The weapon slot is pushed for every kind, including kinds that leave weaponMode
		// unchanged.
		world.setWeaponSlot(weaponMode);
	}

	/**
	 * 攻撃
	 */
	public void fireWeapon() {
		// weaponIds maps each weapon mode to a shot-stats id, and a pose change happens only from
		// idle so movement poses are kept.
		ActorStats effectType = world.getShotStats().findById(weaponIds[weaponMode]);
		if (animMode == 0) {
			setPose(4, pose);
		}

		int speed = FixedMath.toFixed(effectType.getShotSpeed());
		if (weaponMode == 1) {
			// スプレッドショット
			Bullet effect0 = new Bullet(world, effectType, this, 0, -speed, 4, 0, 1);
			bullets.addElement(effect0);
			int velocity0, velocity1, velocity2, velocity3;
			velocity0 = velocity1 = velocity2 = velocity3 = 0;

			// Weapon 1 fires five shots: one along negative Y and mirrored pairs from the
			// 10-degree-step tables. i = 1 uses index 8 (cos 1736, sin 9848), tilting 10 degrees
			// off that axis, and i = 2 uses index 7 for 20 degrees. Values are scaled down by
			// 10000.
			for (int i = 1; i < 3; i++) {
				velocity0 = (speed * cosTable[9 - i]) / 10000;
				velocity1 = (speed * sinTable[9 - i]) / 10000;
				Bullet effect1 = new Bullet(world, effectType, this, -velocity0, -velocity1, 4, 0, 1);
				bullets.addElement(effect1);
				Bullet effect2 = new Bullet(world, effectType, this, velocity0, -velocity1, 4, 0, 1);
				bullets.addElement(effect2);
			}
		} else {
			// 単発
			Bullet effect = new Bullet(world, effectType, this, 0, -speed, 4, 0, 1);
			bullets.addElement(effect);
			comboCount++;
			// Only weapons 0 and 2 have a positive stateCooldown, so only they wrap comboCount.
			// Weapon 0 counts 1, 2 and then resets to 0 on its third shot.
			if (stateCooldown[weaponMode] > 0) {
				if (comboCount > comboLimit[weaponMode]) {
					comboCount = 0;
				}
			}
		}
		// Weapon 0 never uses energy. Weapon 1 uses none while the owner is cleared, and weapon 3
		// uses none while the owner is paused.
		if ((weaponMode != 1 || !world.getOwner().isCleared()) && (weaponMode != 3 || !world.getOwner().isPaused())) {
			if (weaponMode != 0) {
				energy--;
				world.setCharge(energy);
			}
		}
	}

	/**
	 * ヒットエフェクトの処理
	 */
	public void spawnDeathEffects() {
		if (animMode == 2) {
			for (int i = 0; i < deathEffectCount; i++) {
				// Each death effect spawns once, when the animation frame reaches its delay past
				// the first death frame; deathEffectDone keeps it from repeating.
				if (!deathEffectDone[i] && animator.getCurrent() >= spriteDef.deathEffects[0][i].delay + spriteDef.deathFrames[0].index) {
					deathEffectDone[i] = true;
					world.getEntities().createBlast(spriteDef.deathEffects[0][i].effectId, posX + spriteDef.deathEffects[0][i].offsetX, posY + spriteDef.deathEffects[0][i].offsetY, sortKeyX, sortKeyY + 2, 1);
				}
			}
			// Power-ups drop only on the update where deathTimer equals 8 as it counts up.
			if (deathTimer == 8) {
				dropPowerUps();
			}
			deathTimer++;
		} else {
			return;
		}
	}

	/**
	 * ポーズを設定
	 *
	 * @param mode
	 *        モード
	 * @param pose
	 *        ポーズ
	 */
	private void setPose(int mode, int pose) {
		// 移動量を設定
		switch (mode) {
			case 0:
				velocityX = velocityY = 0;
				break;
			case 1:
				// Movement speed is recomputed only when the mode or pose changes, from the sprite
				// table divided by 100. Mode 3 keeps the current velocity.
				if (mode != animMode || this.pose != pose) {
					this.pose = pose;
					velocityX = spriteDef.moveSpeedX[this.pose];
					velocityX /= 100;
					velocityY = spriteDef.moveSpeedY[this.pose];
					velocityY /= 100;
				}
				break;
			case 2:
			case 4:
				velocityX = velocityY = 0;
				break;
		}
		// 気絶中
		if (meleeActive) {
			return;
		}
		// 姿勢と連動するアニメーションＩＤを伝送
		switch (mode) {
			case 0:
				animator.setRange(poseCoords[0][0], poseCoords[0][1]);
				break;
			case 1:
				animator.setRange(poseCoords[1][0], poseCoords[1][1]);
				break;
			case 2:
				animator.setRange(poseCoords[2][0], poseCoords[2][1]);
				break;
			case 3:
				meleeActive = true;
				animator.setRange(poseCoords[3][0], poseCoords[3][1]);
				break;
			case 4:
				animator.setRange(poseCoords[4][0], poseCoords[4][1]);
				break;
		}
		// アニメーションを設定
		if (animMode != mode) {
			animMode = mode;
			animator.play(false);
		}
		// マップ外を判定
		if (!area.contains(posX + velocityX, posY + velocityY)) {
			velocityX = velocityY = 0;
		}
	}
}
