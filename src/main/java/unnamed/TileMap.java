/*
 * Loads one numbered map's layout from classpath resources under /mapdat, one file per layer, each
 * file name built from the map id. Each load method opens its own stream, reads a count and then
 * that many fixed-order records of ints through GameUtil.readIntStream, and closes the stream; an
 * IOException is printed and the method returns with whatever fields it had already set. Floor,
 * tree and rectangle records stay in this object for the getters, and each rectangle carries a
 * walkable flag. Unit and building records are only staged: they are handed to the world's entity
 * manager and then dropped. The load methods share no state beyond mapId and world, so their order
 * is free, but until a load has run its getters report zero or null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {
   /**
    * Selects the resource names, for example mapId 3 reads "/mapdat/l3_floor_mobile.dat",
    * "/mapdat/l3_rect_mobile.dat" and so on.
    */
   private int mapId;
   private int width;
   private int height;
   private int floorCount;
   private Record[] floors;
   private int treeCount;
   private Record[] trees;
   private int unitCount;
   /**
    * Staging array, filled and cleared within loadUnits; outside that call it is null and
    * unitCount is zero.
    */
   private SpriteData[] units;
   private int buildingCount;
   /**
    * Staging array like units, filled and cleared within loadBuildings.
    */
   private StageInfo[] buildings;
   private int rectCount;
   /**
    * Parallel to rects by index: rectWalkable[i] is the flag for rects[i], and both have rectCount
    * entries.
    */
   private boolean[] rectWalkable;
   private Rect[] rects;
   /**
    * Set only by the two-argument constructor; loadUnits and loadBuildings call
    * world.getEntities(), so they need that constructor.
    */
   private GameScreen world;

   /**
    * Leaves world unset, so this instance suits loadInfo, loadFloors, loadTrees and loadRects but
    * not the unit or building loads.
    */
   public TileMap(int mapId) {
      this.mapId = mapId;
      this.width = 0;
      this.height = 0;
      this.floorCount = 0;
      this.floors = null;
      this.treeCount = 0;
      this.trees = null;
      this.unitCount = 0;
      this.units = null;
      this.buildingCount = 0;
      this.buildings = null;
      this.rectCount = 0;
      this.rectWalkable = null;
      this.rects = null;
   }

   public TileMap(GameScreen world, int mapId) {
      this.world = world;
      this.mapId = mapId;
      this.width = 0;
      this.height = 0;
      this.floorCount = 0;
      this.floors = null;
      this.treeCount = 0;
      this.trees = null;
      this.unitCount = 0;
      this.units = null;
      this.buildingCount = 0;
      this.buildings = null;
      this.rectCount = 0;
      this.rectWalkable = null;
      this.rects = null;
   }

   public final int getMapId() {
      return this.mapId;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getRectCount() {
      return this.rectCount;
   }

   /**
    * Requires loadRects to have run, because the array is null before then, and index must lie in
    * 0 to getRectCount() - 1.
    */
   public final boolean isWalkable(int index) {
      return this.rectWalkable[index];
   }

   /**
    * Returns the internal array itself, so callers see and share the same Rect objects.
    */
   public final Rect[] getRects() {
      return this.rects;
   }

   /**
    * Same precondition as isWalkable; the flag starts false for every rectangle and only changes
    * through this method.
    */
   public final void setWalkable(int index, boolean walkable) {
      this.rectWalkable[index] = walkable;
   }

   public final int getFloorCount() {
      return this.floorCount;
   }

   /**
    * Returns the internal array, which is null before loadFloors and zero-length if the file's
    * count is zero.
    */
   public final Record[] getFloors() {
      return this.floors;
   }

   public final int getTreeCount() {
      return this.treeCount;
   }

   public final Record[] getTrees() {
      // Null before loadTrees and also after it when the file's count is zero or negative.
      return this.trees;
   }

   public final void loadInfo() {
      try {
         // For mapId 7 this resolves to "/mapdat/l7_mapinfo_mobile.dat"; the leading slash makes
         // the lookup start at the classpath root, since path.getClass() is String.class.
         String path = "/mapdat/l" + this.mapId + "_mapinfo_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.width = GameUtil.readIntStream(in);
         this.height = GameUtil.readIntStream(in);
         // The file holds three header ints; the third is read and discarded.
         GameUtil.readIntStream(in);
         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void loadFloors() {
      try {
         String path = "/mapdat/l" + this.mapId + "_floor_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.floorCount = GameUtil.readIntStream(in);
         // Unlike trees, the array is always allocated, so a count of zero gives an empty array
         // rather than null.
         this.floors = new Record[this.floorCount];

         for(int i = 0; i < this.floorCount; ++i) {
            this.floors[i] = new Record();
            this.floors[i].imageId = GameUtil.readIntStream(in);
            // remap high level ids into the contiguous range
            if(this.floors[i].imageId >= 500) {
               this.floors[i].imageId -= 366;
            } else if(this.floors[i].imageId >= 400) {
               this.floors[i].imageId -= 71;
            }

            // Each floor record is five ints in this order: image id, an unused value read and
            // discarded, x, y, and the mirror flag.
            GameUtil.readIntStream(in);
            this.floors[i].x = GameUtil.readIntStream(in);
            this.floors[i].y = GameUtil.readIntStream(in);
            // Any positive value means mirrored; zero and negative values both mean not mirrored.
            this.floors[i].mirrored = 0 < GameUtil.readIntStream(in);
         }

         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void loadTrees() {
      try {
         String path = "/mapdat/l" + this.mapId + "_tree_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.treeCount = GameUtil.readIntStream(in);
         // Tree records have the same five-int layout as floors, with no id remapping.
         if(this.treeCount > 0) {
            this.trees = new Record[this.treeCount];

            for(int i = 0; i < this.treeCount; ++i) {
               this.trees[i] = new Record();
               this.trees[i].imageId = GameUtil.readIntStream(in);
               GameUtil.readIntStream(in);
               this.trees[i].x = GameUtil.readIntStream(in);
               this.trees[i].y = GameUtil.readIntStream(in);
               this.trees[i].mirrored = 0 < GameUtil.readIntStream(in);
            }
         }

         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void loadUnits() {
      try {
         String path = "/mapdat/l" + this.mapId + "_unit_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.unitCount = GameUtil.readIntStream(in);
         // With no units the stream is closed, units stays null and no entities are created.
         if(this.unitCount <= 0) {
            in.close();
         } else {
            this.units = new SpriteData[this.unitCount];

            int i;
            for(i = 0; i < this.unitCount; ++i) {
               this.units[i] = new SpriteData();
               // Each header field is narrowed to short, so values outside the short range wrap.
               this.units[i].typeId = (short)GameUtil.readIntStream(in);
               this.units[i].groupId = (short)GameUtil.readIntStream(in);
               this.units[i].x = (short)GameUtil.readIntStream(in);
               this.units[i].y = (short)GameUtil.readIntStream(in);
               this.units[i].extentX = (short)GameUtil.readIntStream(in);
               this.units[i].wakeLine = (short)GameUtil.readIntStream(in);
               this.units[i].side = (short)GameUtil.readIntStream(in);
               this.units[i].sizeY = (short)GameUtil.readIntStream(in);
               // Read for every unit to keep the stream aligned, but used only when sizeY is 2,
               // where it gives the anchor count.
               int pairCount = GameUtil.readIntStream(in);
               int j;
               // the layout of the following data depends on the unit type
               if(this.units[i].sizeY == 0) {
                  this.units[i].indices = new int[8];

                  for(j = 0; j < 8; ++j) {
                     this.units[i].indices[j] = 10;
                  }

                  this.units[i].spawnOffsetCount = 0;
                  this.units[i].anchorCount = 4;
                  this.units[i].anchors = new IndexPair[this.units[i].anchorCount];

                  for(j = 0; j < this.units[i].anchorCount; ++j) {
                     this.units[i].anchors[j] = new IndexPair();
                     this.units[i].anchors[j].index = 25;
                     this.units[i].anchors[j].value = j * 20;
                  }
               } else if(this.units[i].sizeY == 1 || this.units[i].sizeY == 3) {
                  this.units[i].indices = new int[8];

                  for(j = 0; j < 8; ++j) {
                     this.units[i].indices[j] = GameUtil.readIntStream(in);
                  }

                  this.units[i].spawnOffsetCount = (short)GameUtil.readIntStream(in);
                  this.units[i].anchorCount = (short)GameUtil.readIntStream(in);
                  if(this.units[i].spawnOffsetCount > 0) {
                     this.units[i].spawnOffsets = new IndexPair[this.units[i].spawnOffsetCount];

                     for(j = 0; j < this.units[i].spawnOffsetCount; ++j) {
                        this.units[i].spawnOffsets[j] = new IndexPair();
                        this.units[i].spawnOffsets[j].index = GameUtil.readIntStream(in);
                        this.units[i].spawnOffsets[j].value = GameUtil.readIntStream(in);
                     }
                  }

                  if(this.units[i].anchorCount > 0) {
                     this.units[i].anchors = new IndexPair[this.units[i].anchorCount];

                     for(j = 0; j < this.units[i].anchorCount; ++j) {
                        this.units[i].anchors[j] = new IndexPair();
                        this.units[i].anchors[j].index = GameUtil.readIntStream(in);
                        this.units[i].anchors[j].value = GameUtil.readIntStream(in);
                     }
                  }
               } else if(this.units[i].sizeY == 2) {
                  this.units[i].anchorCount = (short)pairCount;
                  if(this.units[i].anchorCount > 0) {
                     this.units[i].anchors = new IndexPair[this.units[i].anchorCount];

                     for(j = 0; j < this.units[i].anchorCount; ++j) {
                        this.units[i].anchors[j] = new IndexPair();
                        this.units[i].anchors[j].index = GameUtil.readIntStream(in);
                        this.units[i].anchors[j].value = GameUtil.readIntStream(in);
                     }
                  }
               }

               // From here every unit type shares the same tail: velocity pairs, drops, the script
               // and the loop script, each as a count followed by entries.
               this.units[i].velocityCount = (short)GameUtil.readIntStream(in);
               if(this.units[i].velocityCount > 0) {
                  this.units[i].velocities = new IndexPair[this.units[i].velocityCount];

                  for(j = 0; j < this.units[i].velocityCount; ++j) {
                     this.units[i].velocities[j] = new IndexPair();
                     this.units[i].velocities[j].index = GameUtil.readIntStream(in);
                     this.units[i].velocities[j].value = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].dropCount = (short)GameUtil.readIntStream(in);
               if(this.units[i].dropCount > 0) {
                  this.units[i].drops = new Offset[this.units[i].dropCount];

                  // Each drop entry is four ints; only the first and fourth are kept as offsetX
                  // and offsetY, the middle two are read and discarded.
                  for(j = 0; j < this.units[i].dropCount; ++j) {
                     this.units[i].drops[j] = new Offset();
                     this.units[i].drops[j].offsetX = GameUtil.readIntStream(in);
                     GameUtil.readIntStream(in);
                     GameUtil.readIntStream(in);
                     this.units[i].drops[j].offsetY = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].scriptLength = (short)GameUtil.readIntStream(in);
               if(this.units[i].scriptLength > 0) {
                  this.units[i].script = new TimedEffect[this.units[i].scriptLength];

                  // Each script entry is five ints: effect id, x offset, y offset, delay and
                  // repeat; the loop script below uses the same layout.
                  for(j = 0; j < this.units[i].scriptLength; ++j) {
                     this.units[i].script[j] = new TimedEffect();
                     this.units[i].script[j].effectId = GameUtil.readIntStream(in);
                     this.units[i].script[j].offsetX = GameUtil.readIntStream(in);
                     this.units[i].script[j].offsetY = GameUtil.readIntStream(in);
                     this.units[i].script[j].delay = GameUtil.readIntStream(in);
                     this.units[i].script[j].repeat = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].loopScriptLength = (short)GameUtil.readIntStream(in);
               if(this.units[i].loopScriptLength > 0) {
                  this.units[i].loopScript = new TimedEffect[this.units[i].loopScriptLength];

                  for(j = 0; j < this.units[i].loopScriptLength; ++j) {
                     this.units[i].loopScript[j] = new TimedEffect();
                     this.units[i].loopScript[j].effectId = GameUtil.readIntStream(in);
                     this.units[i].loopScript[j].offsetX = GameUtil.readIntStream(in);
                     this.units[i].loopScript[j].offsetY = GameUtil.readIntStream(in);
                     this.units[i].loopScript[j].delay = GameUtil.readIntStream(in);
                     this.units[i].loopScript[j].repeat = GameUtil.readIntStream(in);
                  }
               }
            }

            // All records are parsed before any entity is made, so an IOException partway through
            // the file creates no units at all.
            in.close();

            for(i = 0; i < this.unitCount; ++i) {
               // The entity receives half the stored extent, for example 30 gives 15; the
               // arithmetic shift rounds toward negative infinity, so -3 gives -2.
               int halfExtent = this.units[i].extentX >> 1;
               short side = this.units[i].side;
               Enemy3 enemy;
               (enemy = this.world.getEntities().createUnit(this.units[i].groupId, this.units[i].typeId, this.units[i].x, this.units[i].y, this.units[i].sizeY, halfExtent, side)).setDropCount(this.units[i].dropCount);
               enemy.setDrops(this.units[i].drops);
               enemy.setScriptLength(this.units[i].scriptLength);
               enemy.setScript(this.units[i].script);
               enemy.setLoopScriptLength(this.units[i].loopScriptLength);
               enemy.setLoopScript(this.units[i].loopScript);
               enemy.setWakeLine(this.units[i].wakeLine);
            }

            // Dropping the staging records means later calls see units as null and unitCount as
            // zero.
            this.units = null;
            this.unitCount = 0;
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final void loadBuildings() {
      try {
         String path = "/mapdat/l" + this.mapId + "_building_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.buildingCount = GameUtil.readIntStream(in);
         this.buildings = new StageInfo[this.buildingCount];

         int i;
         for(i = 0; i < this.buildingCount; ++i) {
            this.buildings[i] = new StageInfo();
            // Each building header is six ints: definition id, kind, column, row, wake line and an
            // enabled flag where any nonzero value means enabled.
            this.buildings[i].buildingDefId = (short)GameUtil.readIntStream(in);
            this.buildings[i].kind = (short)GameUtil.readIntStream(in);
            this.buildings[i].col = (short)GameUtil.readIntStream(in);
            this.buildings[i].row = (short)GameUtil.readIntStream(in);
            this.buildings[i].wakeLine = (short)GameUtil.readIntStream(in);
            this.buildings[i].enabled = 0 != GameUtil.readIntStream(in);
            // A count of zero or less leaves spawns null, and that null is passed on to setSpawns.
            this.buildings[i].spawnCount = GameUtil.readIntStream(in);
            if(this.buildings[i].spawnCount > 0) {
               this.buildings[i].spawns = new SpawnRule[this.buildings[i].spawnCount];

               for(int j = 0; j < this.buildings[i].spawnCount; ++j) {
                  this.buildings[i].spawns[j] = new SpawnRule();
                  // Each spawn rule is seven ints in this order: type, x, y, x range, y range,
                  // count and interval.
                  this.buildings[i].spawns[j].type = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].x = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].y = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].rangeX = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].rangeY = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].count = GameUtil.readIntStream(in);
                  this.buildings[i].spawns[j].interval = GameUtil.readIntStream(in);
               }
            }

            // Building drops use the same four-int entry as unit drops, keeping only the first and
            // fourth values.
            this.buildings[i].dropCount = GameUtil.readIntStream(in);
            if(this.buildings[i].dropCount > 0) {
               this.buildings[i].drops = new Offset[this.buildings[i].dropCount];

               for(int j = 0; j < this.buildings[i].dropCount; ++j) {
                  this.buildings[i].drops[j] = new Offset();
                  this.buildings[i].drops[j].offsetX = GameUtil.readIntStream(in);
                  GameUtil.readIntStream(in);
                  GameUtil.readIntStream(in);
                  this.buildings[i].drops[j].offsetY = GameUtil.readIntStream(in);
               }
            }
         }

         in.close();

         for(i = 0; i < this.buildingCount; ++i) {
            Enemy building;
            (building = this.world.getEntities().createBuilding(this.buildings[i].buildingDefId, this.buildings[i].kind, this.buildings[i].col, this.buildings[i].row, this.buildings[i].wakeLine, this.buildings[i].enabled)).setWaveCount(this.buildings[i].spawnCount);
            building.setSpawns(this.buildings[i].spawns);
            building.setDropCount(this.buildings[i].dropCount);
            building.setDrops(this.buildings[i].drops);
         }

         this.buildings = null;
         this.buildingCount = 0;
         // Requests a garbage collection once the staging records have been released; the JVM may
         // ignore it.
         System.gc();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final void loadRects() {
      try {
         String path = "/mapdat/l" + this.mapId + "_rect_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.rectCount = GameUtil.readIntStream(in);
         // Both arrays are sized from the same count so indexes match; a negative count throws
         // NegativeArraySizeException, which the IOException handler does not catch.
         this.rectWalkable = new boolean[this.rectCount];
         this.rects = new Rect[this.rectCount];

         for(int i = 0; i < this.rectCount; ++i) {
            this.rects[i] = new Rect();
            int x = GameUtil.readIntStream(in);
            int y = GameUtil.readIntStream(in);
            int w = GameUtil.readIntStream(in);
            int h = GameUtil.readIntStream(in);
            // Every rectangle starts not walkable; only setWalkable turns a flag on.
            this.rectWalkable[i] = false;
            // The file stores origin and size, but setBounds gets the far corner: x 10, y 20, w 5,
            // h 8 passes 10, 20, 15, 28.
            this.rects[i].setBounds(x, y, x + w, y + h);
         }

         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
