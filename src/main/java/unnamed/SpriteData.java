package unnamed;

public final class SpriteData {
	
	short baseX;
	short baseY;
	short originX;
	short originY;
	short extentX;
	short extentY;
	short sizeX;
	short sizeY;
	short hitLeft;
	short hitTop;
	short hitRight;
	short hitBottom;
	short attackLeft;
	short attackTop;
	int[] indices;
	IndexPair[] anchors;
	IndexPair[] velocities;
	IndexPair[] spawnOffsets;
	Offset[] points;
	TimedEffect[] animsA;
	TimedEffect[] animsB;
}
