/*
 * Animates a targeted strike in two phases. First, four trail points start at positions fixed
 * relative to the camera origin and close in on the start point, spawning a trail effect at each
 * point on every update. Once the top and bottom points reach the start point, a fixed sequence of
 * eight blasts is spawned around it. The owner calls update once per frame and polls isDone. The
 * camera position is re-read on every update, and the entity manager receives every effect and
 * blast.
 */
package unnamed;

public final class BurstEffect {

	/** ゲーム */
	private GameScreen game;

	/** 発射元Ｘ */
	private int startX;

	/** 発射元Ｙ */
	private int startY;

	/** 上辺Ｘ */
	private int trailX1;

	/** 上辺Ｙ */
	private int trailY1;

	/** 右辺Ｘ */
	private int trailX2;

	/** 右辺Ｙ */
	private int trailY2;

	/** 下辺Ｘ */
	private int trailX3;

	/** 下辺Ｙ */
	private int trailY3;

	/** 左辺Ｘ */
	private int trailX4;

	/** 左辺Ｙ */
	private int trailY4;

	/** 着弾したかどうかを示す値 */
	private boolean landed;

	/** 角度 */
	private int angle = 0;

	/** 攻撃ステップ */
	private int burstStep = 0;

	/** 発射間隔 */
	private int burstInterval = 1;

	/** 攻撃タイマー */
	private byte burstTimer = 0;

	/** 完了したかどうかを示す値 */
	private boolean done;

	/**
	 * コンストラクタ
	 *
	 * @param game
	 *        ゲーム
	 * @param startX
	 *        発射元Ｘ
	 * @param startY
	 *        発射元Ｙ
	 */
	public BurstEffect(GameScreen game, int startX, int startY) {
		this.startX = startX;
		this.startY = startY;
		this.game = game;
		// The top and bottom points share startX and the right and left points share startY - 10,
		// so each point travels along one axis toward the start point.
		trailX1 = this.startX;
		trailY1 = this.game.getCamera().getCameraY() - 10;
		trailX2 = this.game.getCamera().getCameraX() + 240;
		trailY2 = this.startY - 10;
		trailX3 = this.startX;
		trailY3 = this.game.getCamera().getCameraY() + 320;
		trailX4 = this.game.getCamera().getCameraX();
		trailY4 = this.startY - 10;
		landed = false;
		done = false;
	}

	/**
	 * 更新処理
	 */
	public void update() {
		// Each point moves a tenth of its current camera-relative distance per update, using
		// truncating integer division. Example with cameraY 0 and startY 150: trailY1 goes from
		// -10 in steps of 15 to 140, and trailY3 goes from 320 in steps of 18 to 140, both after
		// ten updates, which satisfies the landing test below.
		trailY1 += (startY - game.getCamera().getCameraY()) / 10;
		trailX2 -= ((240 - startX + game.getCamera().getCameraX()) / 10);
		trailY3 -= ((330 - startY + game.getCamera().getCameraY()) / 10);
		trailX4 += (startX - game.getCamera().getCameraX()) / 10;

		// Trail effects are spawned only before landing; the points keep moving afterwards but no
		// longer leave effects.
		if (!landed) {
			game.getEntities().createEffect(36, trailX1, trailY1, 1000, trailY1 + 3000);
			game.getEntities().createEffect(36, trailX2, trailY2, 1000, trailY2 + 3000);
			game.getEntities().createEffect(36, trailX3, trailY3, 1000, trailY3 + 3000);
			game.getEntities().createEffect(36, trailX4, trailY4, 1000, trailY4 + 3000);
		}
		if (landed) {
			// 着弾
			if (burstTimer < burstInterval) {
				burstTimer++;
				return;
			}
			burstTimer = 0;

			// Each step places one or two blasts at fixed offsets from the start point with a
			// small random jitter. The extra blasts in steps 1, 3 and 5 appear only when the
			// absolute remainder, which lies in 0..99, reaches 50, 90 or 70 respectively.
			switch (burstStep) {
				case 0:
					game.getEntities().createBlast(2, startX + GameUtil.random.nextInt() % 5, startY + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					break;
				case 1:
					game.getEntities().createBlast(0, startX - 20 + GameUtil.random.nextInt() % 5, startY - 10 + GameUtil.random.nextInt() % 5, 1000, startY + 3000, 1);
					if (Math.abs(GameUtil.random.nextInt() % 100) >= 50) {
						game.getEntities().createBlast(2, startX + 15 + GameUtil.random.nextInt() % 5, startY - 5 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					}
					break;
				case 2:
					game.getEntities().createBlast(2, startX + 15 + GameUtil.random.nextInt() % 5, startY - 20 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					break;
				case 3:
					game.getEntities().createBlast(2, startX - 20 + GameUtil.random.nextInt() % 5, startY - 5 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					if (Math.abs(GameUtil.random.nextInt() % 100) >= 90) {
						game.getEntities().createBlast(0, startX + GameUtil.random.nextInt() % 5, startY - 10 + GameUtil.random.nextInt() % 5, 1000, startY + 3000, 1);
					}
					break;
				case 4:
					game.getEntities().createBlast(2, startX + 20 + GameUtil.random.nextInt() % 5, startY - 35 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					break;
				case 5:
					game.getEntities().createBlast(0, startX + 10 + GameUtil.random.nextInt() % 5, startY + GameUtil.random.nextInt() % 5, 1000, startY + 3000, 1);
					if (Math.abs(GameUtil.random.nextInt() % 100) >= 70) {
						game.getEntities().createBlast(2, startX - 20 + GameUtil.random.nextInt() % 5, startY - 15 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					}
					break;
				case 6:
					game.getEntities().createBlast(2, startX + GameUtil.random.nextInt() % 5, startY - 40 + GameUtil.random.nextInt() % 10, 1000, startY + 3000, 1);
					break;
				case 7:
					game.getEntities().createBlast(0, startX - 5 + GameUtil.random.nextInt() % 5, startY - 20 + GameUtil.random.nextInt() % 5, 1000, startY + 3000, 1);
					break;
			}

			burstStep++;
			// angle grows by 45 per step, so done becomes true during the step that runs case 7,
			// the last case in the switch.
			angle += 45;

			if (angle >= 360) {
				done = true;
			}
		}

		// Landing needs both vertical points to have reached the start point; the points are then
		// clamped to their exact final rows.
		if (trailY1 >= startY - 10 && trailY3 <= startY) {
			trailY1 = startY - 10;
			trailY3 = startY;
			landed = true;
		}
	}

	/**
	 * 完了したかどうかを返す
	 *
	 * @return 結果
	 */
	public boolean isDone() {
		return done;
	}
}
