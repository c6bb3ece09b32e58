/*
 * Plain holder of one unit type's data: speeds and frame pairs for eight movement directions, and
 * sixteen-entry tables for idle and death frames, spawn points, hit rectangles, death effects and
 * points. It also holds optional triggers.
 */
package unnamed;

public final class MapData {
	public int unitTypeId;
	public int maxHp;
	public int animId;
	public IndexPair[] moveFrames = new IndexPair[8];
	public int[] moveSpeedX = new int[8];
	public int[] moveSpeedY = new int[8];
	public IndexPair[] exitPoints;
	public IndexPair[] idleFrames = new IndexPair[16];
	public IndexPair[] npcSpawnPoints = new IndexPair[16];
	public int[] hitRectCounts = new int[16];
	public Rect[][] hitRects = new Rect[16][];
	public IndexPair[] deathFrames = new IndexPair[16];
	public int[] deathEffectCounts = new int[16];
	public TimedEffect[][] deathEffects = new TimedEffect[16][];
	public CellInfo[][] points = new CellInfo[16][];
	public int triggerCount = 0;
	public int[] triggerTypes = null;
	public int[] triggerData = null;
	/**
	 * Trigger arrays stay null and triggerCount stays 0 until filled, so a count of 0 means the
	 * arrays may be null.
	 */
	public int[][] triggerParams = null;
}
