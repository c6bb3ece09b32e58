package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map of the running stage. advance() loads its TileMap one step per call; paint() draws the
 * floor and tree records that fall in the camera's view, keeping the window of records in view,
 * which the map files list by ascending y.
 */
public final class ScrollingMap {
   /** First /mapimg id of each stage (the stage of map id n is n >> 1). */
   public static int[] firstImageIds = new int[]{0, 4, 8, 12, 16};
   /** How many /mapimg ids each stage has, from its first one on. */
   public static int[] imageCounts = new int[]{4, 4, 4, 4, 4};
   private GameScreen game;
   private TileMap part;
   private int step;
   private Image[] images;
   private int firstImage;
   /** Height of the tallest picture: a record starting that far above the view can still show. */
   private int reach;
   /** Records in view: from index [0] to before index [1]. */
   private int[] floorView;
   private int[] treeView;

   public ScrollingMap(GameScreen game) {
      this.game = game;
      this.floorView = new int[2];
      this.treeView = new int[2];
   }

   /** Runs one loading step of map mapId (another id starts over); true once the map is ready. spawn: create its buildings and units. */
   public final boolean advance(int mapId, boolean spawn) {
      // The same id goes on from where it stopped. A different id starts over at step 0.
      if(this.part == null || this.part.getMapId() != mapId) {
         this.step = 0;
      }

      switch(this.step) {
      case 0:
         // The old map and pictures are dropped before gc(), so two maps are never held at once.
         this.part = null;
         this.images = null;
         System.gc();
         this.part = new TileMap(this.game, mapId);
         this.part.loadInfo();
         break;
      case 1:
         this.part.loadFloors();
         break;
      case 2:
         this.part.loadTrees();
         break;
      case 3:
         this.part.loadRects();
         break;
      case 4:
         // The stage is mapId >> 1. For example, map 5 is stage 2, with pictures 8..11.
         this.firstImage = firstImageIds[mapId >> 1];
         this.images = new Image[imageCounts[mapId >> 1]];
         this.reach = 0;
         for(int i = 0; i < this.images.length; ++i) {
            this.images[i] = GameUtil.loadImage("/mapimg/" + (this.firstImage + i) + ".png");
            // A picture that fails to load stays null and is skipped in draw().
            if(this.images[i] != null && this.images[i].getHeight() > this.reach) {
               this.reach = this.images[i].getHeight();
            }
         }
         break;
      case 5:
         if(spawn) {
            this.part.loadBuildings();
         }
         break;
      case 6:
         if(spawn) {
            this.part.loadUnits();
         }
         break;
      case 7:
         // The camera must be placed before this last step, since the view window is found from
         // it.
         this.reset(this.game.getCamera().getCameraY());
         break;
      default:
         return true;
      }

      ++this.step;
      // This returns true once step 7 has run. Later calls do no work and return true.
      return this.step > 7;
   }

   public final TileMap getCurrentPart() {
      return this.part;
   }

   /** Finds the records in view anew for the camera at cameraY. */
   public final void reset(int cameraY) {
      this.floorView[0] = this.floorView[1] = 0;
      this.treeView[0] = this.treeView[1] = 0;
      this.sync(this.part.getFloors(), this.part.getFloorCount(), this.floorView, cameraY);
      this.sync(this.part.getTrees(), this.part.getTreeCount(), this.treeView, cameraY);
   }

   public final void paint(Graphics g) {
      int cameraX = this.game.getCamera().getCameraX();
      int cameraY = this.game.getCamera().getCameraY();
      this.sync(this.part.getFloors(), this.part.getFloorCount(), this.floorView, cameraY);
      this.draw(g, this.part.getFloors(), this.floorView, cameraX, cameraY);
      this.sync(this.part.getTrees(), this.part.getTreeCount(), this.treeView, cameraY);
      this.draw(g, this.part.getTrees(), this.treeView, cameraX, cameraY);
   }

   /** Moves the window to the records whose y lies in (cameraY - reach, cameraY + 320). */
   private void sync(Record[] records, int count, int[] view, int cameraY) {
      // The window moves both ways one record at a time, so small scrolls, back or forth, cost
      // little.
      while(view[0] > 0 && records[view[0] - 1].y > cameraY - this.reach) {
         --view[0];
      }
      // A record starting at or above cameraY - reach ends above the view, since no picture is
      // taller than reach.
      while(view[0] < count && records[view[0]].y <= cameraY - this.reach) {
         ++view[0];
      }
      if(view[1] < view[0]) {
         view[1] = view[0];
      }
      // 320 is the view height. draw() uses 240 as its width.
      while(view[1] < count && records[view[1]].y < cameraY + 320) {
         ++view[1];
      }
      while(view[1] > view[0] && records[view[1] - 1].y >= cameraY + 320) {
         --view[1];
      }
   }

   private void draw(Graphics g, Record[] records, int[] view, int cameraX, int cameraY) {
      for(int i = view[0]; i < view[1]; ++i) {
         Record r = records[i];
         // imageId must be one of this stage's ids, from firstImage on.
         Image img = this.images[r.imageId - this.firstImage];
         // This skips records wholly left, right or above the view.
         if(img != null && r.x < cameraX + 240 && r.x + img.getWidth() > cameraX && r.y + img.getHeight() > cameraY) {
            if(r.mirrored) {
               // Transform 2 is Sprite.TRANS_MIRROR, a left-right flip.
               g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, r.x - cameraX, r.y - cameraY, 0);
            } else {
               g.drawImage(img, r.x - cameraX, r.y - cameraY, 0);
            }
         }
      }
   }
}
