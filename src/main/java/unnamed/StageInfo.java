package unnamed;

public final class StageInfo
{
	boolean active;
	short width;
	short height;
	short offsetX;
	short offsetY;
	short depth;
	int score;
	int timeLimit;
	SpawnRule[] entities;
	Offset[] tiles;
}
