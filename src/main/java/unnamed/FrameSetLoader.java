/*
 * Loads a binary resource of unit definitions into MapData records and serves lookups by unit type
 * id. Each record is read strictly in order: move frames, per-direction speeds, exit points, idle
 * frames, spawn points, per-direction hit rects, death frames and effects, and per-direction
 * trigger points. Mirrored frame slots are filled by sharing objects rather than by reading. After
 * the points are read, the trigger kinds are grouped into three arrays: the distinct kinds, how
 * many points each kind has, and which points they are.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameSetLoader {
	
	private MapData[] unitDefs;
	
	public FrameSetLoader(String path) {
		DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
		try {
			// loadFrames catches every Exception itself, so this catch can only see an IOException
			// from close.
			unitDefs = null;
			loadFrames(dis);
			dis.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void loadFrames(DataInputStream dis) {
		try {
			int count = GameUtil.readIntStream(dis);
			unitDefs = new MapData[count];
			
			for (int i = 0; i < count; i++) {
				MapData frame = new MapData();
				unitDefs[i] = frame;
				
				frame.unitTypeId = GameUtil.readIntStream(dis);
				frame.maxHp = GameUtil.readIntStream(dis);
				frame.animId = GameUtil.readIntStream(dis);
				
				// Only slots 0 to 4 come from the file.
				for (int j = 0; j < 5; j++) {
					frame.moveFrames[j] = new IndexPair();
					frame.moveFrames[j].index = GameUtil.readIntStream(dis);
					frame.moveFrames[j].value = GameUtil.readIntStream(dis);
				}
				
				// Slots 5..7 share the entries of slots 3..1
				for (int j = 5; j < 8; j++) {
					frame.moveFrames[j] = new IndexPair();
					// The new IndexPair is replaced at once, so slot 5 is the same object as slot
					// 3, and a change to one shows in the other.
					frame.moveFrames[j] = frame.moveFrames[8 - j];
				}
				
				// Eight speed pairs are read, one per move slot, even though slots 5 to 7 share
				// frames.
				for (int j = 0; j < 8; j++) {
					frame.moveSpeedX[j] = GameUtil.readIntStream(dis);
					frame.moveSpeedY[j] = GameUtil.readIntStream(dis);
				}
				
				int exitCount = GameUtil.readIntStream(dis);
				if (exitCount > 0) {
					frame.exitPoints = new IndexPair[exitCount];
					for (int j = 0; j < exitCount; j++) {
						frame.exitPoints[j] = new IndexPair();
						frame.exitPoints[j].index = GameUtil.readIntStream(dis);
						frame.exitPoints[j].value = GameUtil.readIntStream(dis);
					}
				}
				
				for (int j = 0; j < 9; j++) {
					frame.idleFrames[j] = new IndexPair();
					frame.idleFrames[j].index = GameUtil.readIntStream(dis);
					frame.idleFrames[j].value = GameUtil.readIntStream(dis);
				}
				
				// Slots 9..15 share the entries of slots 7..1
				for (int j = 9; j < 16; j++) {
					frame.idleFrames[j] = new IndexPair();
					frame.idleFrames[j] = frame.idleFrames[16 - j];
				}
				
				// All sixteen spawn points are read from the file; none are mirrored.
				for (int j = 0; j < 16; j++) {
					frame.npcSpawnPoints[j] = new IndexPair();
					frame.npcSpawnPoints[j].index = GameUtil.readIntStream(dis);
					frame.npcSpawnPoints[j].value = GameUtil.readIntStream(dis);
				}
				
				for (int j = 0; j < 16; j++) {
					int routeCount = GameUtil.readIntStream(dis);
					// A count of zero leaves that direction's rect array null, so readers must
					// check the count or null before indexing.
					frame.hitRectCounts[j] = routeCount;
					if (routeCount > 0) {
						frame.hitRects[j] = new Rect[routeCount];
						
						for (int k = 0; k < routeCount; k++) {
							int x = GameUtil.readIntStream(dis);
							int y = GameUtil.readIntStream(dis);
							int width = GameUtil.readIntStream(dis);
							int height = GameUtil.readIntStream(dis);
							
							frame.hitRects[j][k] = new Rect(x, y, x + width, y + height);
						}
					} else {
						frame.hitRects[j] = null;
					}
				}
				
				for (int j = 0; j < 9; j++) {
					frame.deathFrames[j] = new IndexPair();
					frame.deathFrames[j].index = GameUtil.readIntStream(dis);
					frame.deathFrames[j].value = GameUtil.readIntStream(dis);
				}
				
				// Uses the same mirroring as the idle frames: each slot j from 9 to 15 is the same
				// object as slot 16 - j, so slot 10 shares slot 6.
				for (int j = 9; j < 16; j++) {
					frame.deathFrames[j] = new IndexPair();
					frame.deathFrames[j] = frame.deathFrames[16 - j];
				}
				
				for (int j = 0; j < 16; j++) {
					int triggerCount = GameUtil.readIntStream(dis);
					frame.deathEffectCounts[j] = triggerCount;
					if (triggerCount > 0) {
						frame.deathEffects[j] = new TimedEffect[triggerCount];
						
						for (int k = 0; k < triggerCount; k++) {
							frame.deathEffects[j][k] = new TimedEffect();
							frame.deathEffects[j][k].effectId = GameUtil.readIntStream(dis);
							// Each death effect is seven ints on disk; the reads that are not
							// stored only keep the stream aligned.
							GameUtil.readIntStream(dis);
							frame.deathEffects[j][k].offsetX = GameUtil.readIntStream(dis);
							frame.deathEffects[j][k].offsetY = GameUtil.readIntStream(dis);
							GameUtil.readIntStream(dis);
							GameUtil.readIntStream(dis);
							frame.deathEffects[j][k].delay = GameUtil.readIntStream(dis);
						}
					}
				}
				
				// Trigger points are stored as 16 parallel rows, one per direction, each with one
				// entry per trigger. When the count is zero, points is never allocated here.
				int localTriggerCount = GameUtil.readIntStream(dis);
				if (localTriggerCount > 0) {
					int k;
					for (k = 0; k < 16; k++) {
						frame.points[k] = new CellInfo[localTriggerCount];
					}
					
					for (k = 0; k < localTriggerCount; k++) {
						GameUtil.readIntStream(dis);
						// The kind is read once per trigger and copied into all sixteen direction
						// entries.
						int type = GameUtil.readIntStream(dis);
						
						for (int m = 0; m < 16; m++) {
							frame.points[m][k] = new CellInfo();
							frame.points[m][k].kind = (short) type;
							GameUtil.readIntStream(dis);
							frame.points[m][k].offsetX = GameUtil.readIntStream(dis);
							frame.points[m][k].offsetY = GameUtil.readIntStream(dis);
						}
					}
				}
				
				// The grouping arrays have twelve slots, so a record may hold at most twelve
				// distinct trigger kinds.
				int[] tempTypes = new int[12];
				int[] tempCounts = new int[12];
				
				int z;
				for (z = 0; z < 12; z++) {
					tempTypes[z] = -1;
					tempCounts[z] = 0;
				}
				
				frame.triggerCount = 0;
				
				// Collect the distinct kinds and how often each occurs
				for (z = 0; z < localTriggerCount; z++) {
					boolean found = false;
					
					int u;
					for (u = 0; u < frame.triggerCount; u++) {
						// Kinds are compared only in row 0; every row holds the same kind for a
						// given trigger.
						if (frame.points[0][z].kind == tempTypes[u]) {
							tempCounts[u]++;
							found = true;
							break;
						}
					}
					
					if (!found) {
						tempTypes[frame.triggerCount] = frame.points[0][z].kind;
						tempCounts[frame.triggerCount]++;
						frame.triggerCount++;
					}
				}
				
				// Example: kinds 3, 5, 3 give triggerTypes [3,5], triggerData [2,1] and
				// triggerParams [[0,2],[1]], which lists the trigger positions for each kind.
				frame.triggerTypes = new int[frame.triggerCount];
				frame.triggerData = new int[frame.triggerCount];
				frame.triggerParams = new int[frame.triggerCount][];
				
				for (z = 0; z < frame.triggerCount; z++) {
					frame.triggerTypes[z] = tempTypes[z];
					frame.triggerData[z] = tempCounts[z];
				}
				
				for (z = 0; z < frame.triggerCount; z++) {
					frame.triggerParams[z] = new int[frame.triggerData[z]];
					int idx = 0;
					
					for (int m = 0; m < localTriggerCount; m++) {
						if (frame.points[0][m].kind == frame.triggerTypes[z]) {
							frame.triggerParams[z][idx] = m;
							idx++;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same lookup as the scene loader: a linear search on unitTypeId that falls back to the first
	 * record when nothing matches.
	 */
	public final MapData getUnitDef(int index) {
		for (int i = 0; i < unitDefs.length; i++) {
			if (unitDefs[i].unitTypeId == index) {
				return unitDefs[i];
			}
		}
		
		return unitDefs[0];
	}
}
