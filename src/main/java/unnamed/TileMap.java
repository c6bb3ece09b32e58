package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {
   private int mapId;
   private int width;
   private int height;
   private int floorCount;
   private Record[] floors;
   private int treeCount;
   private Record[] trees;
   private int unitCount;
   private SpriteData[] units;
   private int buildingCount;
   private StageInfo[] buildings;
   private int rectCount;
   private boolean[] rectWalkable;
   private Rect[] rects;
   private GameScreen world;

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

   public final boolean isWalkable(int index) {
      return this.rectWalkable[index];
   }

   public final Rect[] getRects() {
      return this.rects;
   }

   public final void setWalkable(int index, boolean walkable) {
      this.rectWalkable[index] = walkable;
   }

   public final int getFloorCount() {
      return this.floorCount;
   }

   public final Record[] getFloors() {
      return this.floors;
   }

   public final int getTreeCount() {
      return this.treeCount;
   }

   public final Record[] getTrees() {
      return this.trees;
   }

   public final void loadInfo() {
      try {
         String path = "/mapdat/l" + this.mapId + "_mapinfo_mobile.dat";
         DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
         this.width = GameUtil.readIntStream(in);
         this.height = GameUtil.readIntStream(in);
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
         this.floors = new Record[this.floorCount];

         for(int i = 0; i < this.floorCount; ++i) {
            this.floors[i] = new Record();
            this.floors[i].level = GameUtil.readIntStream(in);
            // remap high level ids into the contiguous range
            if(this.floors[i].level >= 500) {
               this.floors[i].level -= 366;
            } else if(this.floors[i].level >= 400) {
               this.floors[i].level -= 71;
            }

            GameUtil.readIntStream(in);
            this.floors[i].x = GameUtil.readIntStream(in);
            this.floors[i].y = GameUtil.readIntStream(in);
            this.floors[i].active = 0 < GameUtil.readIntStream(in);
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
         if(this.treeCount > 0) {
            this.trees = new Record[this.treeCount];

            for(int i = 0; i < this.treeCount; ++i) {
               this.trees[i] = new Record();
               this.trees[i].level = GameUtil.readIntStream(in);
               GameUtil.readIntStream(in);
               this.trees[i].x = GameUtil.readIntStream(in);
               this.trees[i].y = GameUtil.readIntStream(in);
               this.trees[i].active = 0 < GameUtil.readIntStream(in);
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
         if(this.unitCount <= 0) {
            in.close();
         } else {
            this.units = new SpriteData[this.unitCount];

            int i;
            for(i = 0; i < this.unitCount; ++i) {
               this.units[i] = new SpriteData();
               this.units[i].baseX = (short)GameUtil.readIntStream(in);
               this.units[i].baseY = (short)GameUtil.readIntStream(in);
               this.units[i].originX = (short)GameUtil.readIntStream(in);
               this.units[i].originY = (short)GameUtil.readIntStream(in);
               this.units[i].extentX = (short)GameUtil.readIntStream(in);
               this.units[i].extentY = (short)GameUtil.readIntStream(in);
               this.units[i].sizeX = (short)GameUtil.readIntStream(in);
               this.units[i].sizeY = (short)GameUtil.readIntStream(in);
               int pairCount = GameUtil.readIntStream(in);
               int j;
               // the layout of the following data depends on the unit type
               if(this.units[i].sizeY == 0) {
                  this.units[i].indices = new int[8];

                  for(j = 0; j < 8; ++j) {
                     this.units[i].indices[j] = 10;
                  }

                  this.units[i].hitTop = 0;
                  this.units[i].hitLeft = 4;
                  this.units[i].anchors = new IndexPair[this.units[i].hitLeft];

                  for(j = 0; j < this.units[i].hitLeft; ++j) {
                     this.units[i].anchors[j] = new IndexPair();
                     this.units[i].anchors[j].index = 25;
                     this.units[i].anchors[j].value = j * 20;
                  }
               } else if(this.units[i].sizeY == 1 || this.units[i].sizeY == 3) {
                  this.units[i].indices = new int[8];

                  for(j = 0; j < 8; ++j) {
                     this.units[i].indices[j] = GameUtil.readIntStream(in);
                  }

                  this.units[i].hitTop = (short)GameUtil.readIntStream(in);
                  this.units[i].hitLeft = (short)GameUtil.readIntStream(in);
                  if(this.units[i].hitTop > 0) {
                     this.units[i].spawnOffsets = new IndexPair[this.units[i].hitTop];

                     for(j = 0; j < this.units[i].hitTop; ++j) {
                        this.units[i].spawnOffsets[j] = new IndexPair();
                        this.units[i].spawnOffsets[j].index = GameUtil.readIntStream(in);
                        this.units[i].spawnOffsets[j].value = GameUtil.readIntStream(in);
                     }
                  }

                  if(this.units[i].hitLeft > 0) {
                     this.units[i].anchors = new IndexPair[this.units[i].hitLeft];

                     for(j = 0; j < this.units[i].hitLeft; ++j) {
                        this.units[i].anchors[j] = new IndexPair();
                        this.units[i].anchors[j].index = GameUtil.readIntStream(in);
                        this.units[i].anchors[j].value = GameUtil.readIntStream(in);
                     }
                  }
               } else if(this.units[i].sizeY == 2) {
                  this.units[i].hitLeft = (short)pairCount;
                  if(this.units[i].hitLeft > 0) {
                     this.units[i].anchors = new IndexPair[this.units[i].hitLeft];

                     for(j = 0; j < this.units[i].hitLeft; ++j) {
                        this.units[i].anchors[j] = new IndexPair();
                        this.units[i].anchors[j].index = GameUtil.readIntStream(in);
                        this.units[i].anchors[j].value = GameUtil.readIntStream(in);
                     }
                  }
               }

               this.units[i].hitRight = (short)GameUtil.readIntStream(in);
               if(this.units[i].hitRight > 0) {
                  this.units[i].velocities = new IndexPair[this.units[i].hitRight];

                  for(j = 0; j < this.units[i].hitRight; ++j) {
                     this.units[i].velocities[j] = new IndexPair();
                     this.units[i].velocities[j].index = GameUtil.readIntStream(in);
                     this.units[i].velocities[j].value = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].hitBottom = (short)GameUtil.readIntStream(in);
               if(this.units[i].hitBottom > 0) {
                  this.units[i].points = new Offset[this.units[i].hitBottom];

                  for(j = 0; j < this.units[i].hitBottom; ++j) {
                     this.units[i].points[j] = new Offset();
                     this.units[i].points[j].offsetX = GameUtil.readIntStream(in);
                     GameUtil.readIntStream(in);
                     GameUtil.readIntStream(in);
                     this.units[i].points[j].offsetY = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].attackLeft = (short)GameUtil.readIntStream(in);
               if(this.units[i].attackLeft > 0) {
                  this.units[i].animsA = new TimedEffect[this.units[i].attackLeft];

                  for(j = 0; j < this.units[i].attackLeft; ++j) {
                     this.units[i].animsA[j] = new TimedEffect();
                     this.units[i].animsA[j].effectId = GameUtil.readIntStream(in);
                     this.units[i].animsA[j].offsetX = GameUtil.readIntStream(in);
                     this.units[i].animsA[j].offsetY = GameUtil.readIntStream(in);
                     this.units[i].animsA[j].delay = GameUtil.readIntStream(in);
                     this.units[i].animsA[j].repeat = GameUtil.readIntStream(in);
                  }
               }

               this.units[i].attackTop = (short)GameUtil.readIntStream(in);
               if(this.units[i].attackTop > 0) {
                  this.units[i].animsB = new TimedEffect[this.units[i].attackTop];

                  for(j = 0; j < this.units[i].attackTop; ++j) {
                     this.units[i].animsB[j] = new TimedEffect();
                     this.units[i].animsB[j].effectId = GameUtil.readIntStream(in);
                     this.units[i].animsB[j].offsetX = GameUtil.readIntStream(in);
                     this.units[i].animsB[j].offsetY = GameUtil.readIntStream(in);
                     this.units[i].animsB[j].delay = GameUtil.readIntStream(in);
                     this.units[i].animsB[j].repeat = GameUtil.readIntStream(in);
                  }
               }
            }

            in.close();

            for(i = 0; i < this.unitCount; ++i) {
               int halfExtent = this.units[i].extentX >> 1;
               short sizeX = this.units[i].sizeX;
               Enemy3 enemy;
               (enemy = this.world.getWorld().createSprite(this.units[i].baseY, this.units[i].baseX, this.units[i].originX, this.units[i].originY, this.units[i].sizeY, halfExtent, sizeX)).setDropCount(this.units[i].hitBottom);
               enemy.setDrops(this.units[i].points);
               enemy.setScriptLength(this.units[i].attackLeft);
               enemy.setScript(this.units[i].animsA);
               enemy.setLoopScriptLength(this.units[i].attackTop);
               enemy.setLoopScript(this.units[i].animsB);
               enemy.setWakeLine(this.units[i].extentY);
            }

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
            this.buildings[i].width = (short)GameUtil.readIntStream(in);
            this.buildings[i].height = (short)GameUtil.readIntStream(in);
            this.buildings[i].offsetX = (short)GameUtil.readIntStream(in);
            this.buildings[i].offsetY = (short)GameUtil.readIntStream(in);
            this.buildings[i].depth = (short)GameUtil.readIntStream(in);
            this.buildings[i].active = 0 != GameUtil.readIntStream(in);
            this.buildings[i].score = GameUtil.readIntStream(in);
            if(this.buildings[i].score > 0) {
               this.buildings[i].entities = new SpawnRule[this.buildings[i].score];

               for(int j = 0; j < this.buildings[i].score; ++j) {
                  this.buildings[i].entities[j] = new SpawnRule();
                  this.buildings[i].entities[j].type = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].x = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].y = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].rangeX = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].rangeY = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].count = GameUtil.readIntStream(in);
                  this.buildings[i].entities[j].interval = GameUtil.readIntStream(in);
               }
            }

            this.buildings[i].timeLimit = GameUtil.readIntStream(in);
            if(this.buildings[i].timeLimit > 0) {
               this.buildings[i].tiles = new Offset[this.buildings[i].timeLimit];

               for(int j = 0; j < this.buildings[i].timeLimit; ++j) {
                  this.buildings[i].tiles[j] = new Offset();
                  this.buildings[i].tiles[j].offsetX = GameUtil.readIntStream(in);
                  GameUtil.readIntStream(in);
                  GameUtil.readIntStream(in);
                  this.buildings[i].tiles[j].offsetY = GameUtil.readIntStream(in);
               }
            }
         }

         in.close();

         for(i = 0; i < this.buildingCount; ++i) {
            Enemy building;
            (building = this.world.getWorld().createEnemy(this.buildings[i].width, this.buildings[i].height, this.buildings[i].offsetX, this.buildings[i].offsetY, this.buildings[i].depth, this.buildings[i].active)).setWaveCount(this.buildings[i].score);
            building.setSpawns(this.buildings[i].entities);
            building.setDropCount(this.buildings[i].timeLimit);
            building.setDrops(this.buildings[i].tiles);
         }

         this.buildings = null;
         this.buildingCount = 0;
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
         this.rectWalkable = new boolean[this.rectCount];
         this.rects = new Rect[this.rectCount];

         for(int i = 0; i < this.rectCount; ++i) {
            this.rects[i] = new Rect();
            int x = GameUtil.readIntStream(in);
            int y = GameUtil.readIntStream(in);
            int w = GameUtil.readIntStream(in);
            int h = GameUtil.readIntStream(in);
            this.rectWalkable[i] = false;
            this.rects[i].setBounds(x, y, x + w, y + h);
         }

         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
