package unnamed;

public final class FocusTask extends Step {

	/** 対象ＩＤ */
	private int targetId;

	/** 対象 */
	private Enemy target;

	/**
	 * コンストラクタ
	 *
	 * @param table
	 *        条件成立テーブル
	 * @param game
	 *        ゲーム
	 * @param targetId
	 *        対象ＩＤ
	 */
	public FocusTask(ResourceTable table, GameScreen game, int targetId) {
		super(table, game, 10);
		this.targetId = targetId;
		// The target is looked up once; if none is found, isSatisfied stays false for good.
		target = game.getEntities().findBuildingByKind(this.targetId);
	}

	/**
	 * 完了しているかどうかを判定
	 *
	 * @return 結果
	 */
	public boolean isSatisfied() {
		if (target == null) {
			return false;
		}
		// 対象に攻撃
		target.hit(new Rect(target.getPosX() - 100, target.getPosY() - 100, target.getPosX() + 100, target.getPosY() + 100), target.getHealth() + 100);
		return true;
	}
}
