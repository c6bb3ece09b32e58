package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameSetLoader {
	
	private MapData[] frames;
	
	public FrameSetLoader(String path) {
		DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
		try {
			frames = null;
			loadFrames(dis);
			dis.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void loadFrames(DataInputStream dis) {
		try {
			int count = GameUtil.readIntStream(dis);
			frames = new MapData[count];
			
			for (int i = 0; i < count; i++) {
				MapData frame = new MapData();
				frames[i] = frame;
				
				frame.mapWidth = GameUtil.readIntStream(dis);
				frame.mapHeight = GameUtil.readIntStream(dis);
				frame.layerCount = GameUtil.readIntStream(dis);
				
				for (int j = 0; j < 5; j++) {
					frame.startPoints[j] = new IndexPair();
					frame.startPoints[j].index = GameUtil.readIntStream(dis);
					frame.startPoints[j].value = GameUtil.readIntStream(dis);
				}
				
				// Slots 5..7 share the entries of slots 3..1
				for (int j = 5; j < 8; j++) {
					frame.startPoints[j] = new IndexPair();
					frame.startPoints[j] = frame.startPoints[8 - j];
				}
				
				for (int j = 0; j < 8; j++) {
					frame.startIndices[j] = GameUtil.readIntStream(dis);
					frame.startFlags[j] = GameUtil.readIntStream(dis);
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
					frame.npcPoints[j] = new IndexPair();
					frame.npcPoints[j].index = GameUtil.readIntStream(dis);
					frame.npcPoints[j].value = GameUtil.readIntStream(dis);
				}
				
				// Slots 9..15 share the entries of slots 7..1
				for (int j = 9; j < 16; j++) {
					frame.npcPoints[j] = new IndexPair();
					frame.npcPoints[j] = frame.npcPoints[16 - j];
				}
				
				for (int j = 0; j < 16; j++) {
					frame.npcSpawnPoints[j] = new IndexPair();
					frame.npcSpawnPoints[j].index = GameUtil.readIntStream(dis);
					frame.npcSpawnPoints[j].value = GameUtil.readIntStream(dis);
				}
				
				for (int j = 0; j < 16; j++) {
					int routeCount = GameUtil.readIntStream(dis);
					frame.npcIds[j] = routeCount;
					if (routeCount > 0) {
						frame.routes[j] = new Rect[routeCount];
						
						for (int k = 0; k < routeCount; k++) {
							int x = GameUtil.readIntStream(dis);
							int y = GameUtil.readIntStream(dis);
							int width = GameUtil.readIntStream(dis);
							int height = GameUtil.readIntStream(dis);
							
							frame.routes[j][k] = new Rect(x, y, x + width, y + height);
						}
					} else {
						frame.routes[j] = null;
					}
				}
				
				for (int j = 0; j < 9; j++) {
					frame.itemPoints[j] = new IndexPair();
					frame.itemPoints[j].index = GameUtil.readIntStream(dis);
					frame.itemPoints[j].value = GameUtil.readIntStream(dis);
				}
				
				for (int j = 9; j < 16; j++) {
					frame.itemPoints[j] = new IndexPair();
					frame.itemPoints[j] = frame.itemPoints[16 - j];
				}
				
				for (int j = 0; j < 16; j++) {
					int triggerCount = GameUtil.readIntStream(dis);
					frame.itemIds[j] = triggerCount;
					if (triggerCount > 0) {
						frame.triggers[j] = new TimedEffect[triggerCount];
						
						for (int k = 0; k < triggerCount; k++) {
							frame.triggers[j][k] = new TimedEffect();
							frame.triggers[j][k].effectId = GameUtil.readIntStream(dis);
							GameUtil.readIntStream(dis);
							frame.triggers[j][k].offsetX = GameUtil.readIntStream(dis);
							frame.triggers[j][k].offsetY = GameUtil.readIntStream(dis);
							GameUtil.readIntStream(dis);
							GameUtil.readIntStream(dis);
							frame.triggers[j][k].delay = GameUtil.readIntStream(dis);
						}
					}
				}
				
				int localTriggerCount = GameUtil.readIntStream(dis);
				if (localTriggerCount > 0) {
					int k;
					for (k = 0; k < 16; k++) {
						frame.triggerZones[k] = new CellInfo[localTriggerCount];
					}
					
					for (k = 0; k < localTriggerCount; k++) {
						GameUtil.readIntStream(dis);
						int type = GameUtil.readIntStream(dis);
						
						for (int m = 0; m < 16; m++) {
							frame.triggerZones[m][k] = new CellInfo();
							frame.triggerZones[m][k].kind = (short) type;
							GameUtil.readIntStream(dis);
							frame.triggerZones[m][k].offsetX = GameUtil.readIntStream(dis);
							frame.triggerZones[m][k].offsetY = GameUtil.readIntStream(dis);
						}
					}
				}
				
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
						if (frame.triggerZones[0][z].kind == tempTypes[u]) {
							tempCounts[u]++;
							found = true;
							break;
						}
					}
					
					if (!found) {
						tempTypes[frame.triggerCount] = frame.triggerZones[0][z].kind;
						tempCounts[frame.triggerCount]++;
						frame.triggerCount++;
					}
				}
				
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
						if (frame.triggerZones[0][m].kind == frame.triggerTypes[z]) {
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
	
	public final MapData getFrame(int index) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].mapWidth == index) {
				return frames[i];
			}
		}
		
		return frames[0];
	}
}
