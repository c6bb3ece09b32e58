package unnamed;

public final class MapData {
	public int mapWidth;
	public int mapHeight;
	public int layerCount;
	public IndexPair[] startPoints = new IndexPair[8];
	public int[] startIndices = new int[8];
	public int[] startFlags = new int[8];
	public IndexPair[] exitPoints;
	public IndexPair[] npcPoints = new IndexPair[16];
	public IndexPair[] npcSpawnPoints = new IndexPair[16];
	public int[] npcIds = new int[16];
	public Rect[][] routes = new Rect[16][];
	public IndexPair[] itemPoints = new IndexPair[16];
	public int[] itemIds = new int[16];
	public TimedEffect[][] triggers = new TimedEffect[16][];
	public CellInfo[][] triggerZones = new CellInfo[16][];
	public int triggerCount = 0;
	public int[] triggerTypes = null;
	public int[] triggerData = null;
	public int[][] triggerParams = null;
}
