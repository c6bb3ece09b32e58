package unnamed;

public final class SetFlagTask extends Step {

	/** モード */
	private int mode;

	/** フラグ */
	private boolean flag;

	/**
	 * コンストラクタ
	 *
	 * @param table
	 *        条件成立テーブル
	 * @param game
	 *        ゲーム
	 * @param mode
	 *        モード
	 * @param flag
	 *        フラグ
	 */
	public SetFlagTask(ResourceTable table, GameScreen game, int mode, boolean flag) {
		super(table, game, 10);
		this.mode = mode;
		this.flag = flag;
	}

	/**
	 * 完了しているかどうかを判定
	 *
	 * @return 結果
	 */
	public boolean isSatisfied() {
		// Waits until a player unit exists before applying the flag.
		if (world.getPlayerUnit() == null) {
			return false;
		}

		// Only mode 0 has an effect; any other mode still reports completion.
		switch (mode) {
			case 0:
				world.setControlsActive(flag);
				break;
		}
		return true;
	}
}
