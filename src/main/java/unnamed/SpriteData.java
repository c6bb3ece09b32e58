/*
 * Plain record of package-private short fields for type, group, position and extents, with counts
 * kept beside the anchor, velocity, spawn offset, drop and timed-effect script arrays; it has no
 * behaviour.
 */
package unnamed;

public final class SpriteData {
	
	short typeId;
	short groupId;
	short x;
	short y;
	short extentX;
	short wakeLine;
	short side;
	short sizeY;
	short anchorCount;
	short spawnOffsetCount;
	short velocityCount;
	short dropCount;
	short scriptLength;
	short loopScriptLength;
	int[] indices;
	IndexPair[] anchors;
	IndexPair[] velocities;
	IndexPair[] spawnOffsets;
	Offset[] drops;
	TimedEffect[] script;
	TimedEffect[] loopScript;
}
