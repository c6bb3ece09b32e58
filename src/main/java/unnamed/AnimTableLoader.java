/*
 * Reads a binary resource of scene records into an array once, at construction, then serves
 * lookups by id. The stream is read strictly in order, including values that are read and thrown
 * away, so every read here must stay in step with the file layout. Any IOException is printed and
 * stops loading at that point.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimTableLoader {
	
	private SceneInfo[] entries;
	
	public AnimTableLoader(String path) {
		load(path);
	}

	private void load(String path) {
		// Class.getResourceAsStream resolves a relative name against the package of String, so
		// callers pass an absolute path starting with a slash.
		DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
		try {
			int count = GameUtil.readIntStream(dis);
			entries = new SceneInfo[count];
			
			for (int i = 0; i < count; i++) {
				SceneInfo info = new SceneInfo();
				info.brokenImageId = GameUtil.readIntStream(dis);
				info.id = GameUtil.readIntStream(dis);
				// This flag and the trailing ints read below are skipped only to keep the stream
				// aligned with the next field.
				dis.readBoolean();
				info.health = GameUtil.readIntStream(dis);
				info.maxHealth = GameUtil.readIntStream(dis);
				info.hitRectCount = GameUtil.readIntStream(dis);
				if (info.hitRectCount > 0) {
					info.hitRects = new Rect[info.hitRectCount];
					
					for (int j = 0; j < info.hitRectCount; j++) {
						int x = GameUtil.readIntStream(dis);
						int y = GameUtil.readIntStream(dis);
						int width = GameUtil.readIntStream(dis);
						int height = GameUtil.readIntStream(dis);
						// The file stores x, y, width and height; the Rect gets corner
						// coordinates, so 2, 3, 10, 4 becomes 2, 3, 12, 7.
						info.hitRects[j] = new Rect(x, y, x + width, y + height);
					}
				}
				
				info.counters[0] = GameUtil.readIntStream(dis);
				info.counters[1] = GameUtil.readIntStream(dis);
				info.counters[2] = GameUtil.readIntStream(dis);
				info.spawnCount = GameUtil.readIntStream(dis);
				info.breakEffectCount = GameUtil.readIntStream(dis);
				if (info.breakEffectCount > 0) {
					info.breakEffects = new Box[info.breakEffectCount];
					
					for (int k = 0; k < info.breakEffectCount; k++) {
						Box box = new Box();
						box.x = GameUtil.readIntStream(dis);
						// Every break effect is seven ints on disk, and only positions 1, 3, 4 and
						// 7 are kept.
						GameUtil.readIntStream(dis);
						box.y = GameUtil.readIntStream(dis);
						box.width = GameUtil.readIntStream(dis);
						GameUtil.readIntStream(dis);
						GameUtil.readIntStream(dis);
						box.height = GameUtil.readIntStream(dis);
						info.breakEffects[k] = box;
					}
				}
				
				GameUtil.readIntStream(dis);
				entries[i] = info;
			}
			
			dis.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public final SceneInfo getBuildingDef(int index) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].id == index) {
				return entries[i];
			}
		}
		
		// Linear search on id. When no entry matches, the first entry is returned instead of null.
		return entries[0];
	}
}
