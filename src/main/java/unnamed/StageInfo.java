/*
 * Plain record of one stage entry's placement fields, spawn rules and drop offsets.
 */
package unnamed;

public final class StageInfo
{
	boolean enabled;
	short buildingDefId;
	short kind;
	short col;
	short row;
	short wakeLine;
	int spawnCount;
	int dropCount;
	SpawnRule[] spawns;
	Offset[] drops;
}
