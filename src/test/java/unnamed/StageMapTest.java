package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

/** The stage maps: the story intro and the staff roll (menu scenes that draw maps), ScrollingMap's loading and drawing. */
@RunWith(Host.Runner.class)
public class StageMapTest {
    static GameCanvas canvas;
    static Image screen;
    static Hashtable pictures = new Hashtable();

    /** Starts the MIDlet afresh and ends its loop: the test runs the frames itself (GameCanvas.run's body, then paint). */
    static void start() throws Exception {
        canvas = Play.start(true);
        canvas.stop();
        Play.ended();
        // ending the MIDlet hides its canvas (按任意键继续, mode 48), at once or a moment later: then it is shown again
        Play.until("the canvas hidden", new Play.Cond() {
            public boolean holds() throws Exception {
                return num(scene(), "mode") == 48;
            }
        });
        call(canvas, "showNotify");
        screen = Image.createImage(240, 320);
    }

    static void frame() throws Exception {
        Class c = GameCanvas.class;
        if (!fading()) {
            set(c, "tappedKeys", Host.field(c, "tappedPending"));
            set(c, "heldKeys", Host.field(c, "pressedKeys"));
            set(c, "releasedKeys", Host.field(c, "releasedPending"));
            set(c, "tappedPending", new Integer(0));
            set(c, "releasedPending", new Integer(0));
            scene().handleInput();
        }
        scene().update();
        if (((Boolean) Host.field(canvas, "sceneChanged")).booleanValue()) {
            call(canvas, "switchScene");
        }
        canvas.paint(screen.getGraphics());
    }

    static void press(int code) throws Exception {
        canvas.keyPressed(code);
        frame();
        canvas.keyReleased(code);
    }

    static boolean at(int mode) throws Exception {
        return scene() instanceof MenuScreen2 && num(scene(), "mode") == mode && !fading();
    }

    /** Presses code (again if the screen did not take it yet) until the menu shows mode, with no fade running. */
    static void pressTo(int code, int mode) throws Exception {
        for (int i = 0; i < 10 && !at(mode); i++) {
            press(code);
            for (int f = 0; f < 40 && !at(mode); f++) {
                frame();
            }
        }
        assertTrue("mode " + mode, at(mode));
    }

    static boolean fading() throws Exception {
        return ((ScreenTransition) Host.field(canvas, "transition")).isRunning();
    }

    static Scene scene() throws Exception {
        return (Scene) Host.field(canvas, "scene");
    }

    static int num(Object o, String name) throws Exception {
        return ((Number) Host.field(o, name)).intValue();
    }

    /** Sets a field the object's own class (or the class given) declares. */
    static void set(Object o, String name, Object value) throws Exception {
        Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        f.set(o instanceof Class ? null : o, value);
    }

    static void call(Object o, String name) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name, new Class[0]);
        m.setAccessible(true);
        m.invoke(o, new Object[0]);
    }

    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Floor record i, or tree record i - floor count: the order the map draws them in. */
    static Record record(TileMap part, int i) {
        return i < part.getFloorCount() ? part.getFloors()[i] : part.getTrees()[i - part.getFloorCount()];
    }

    /** Colour that the floors (and trees) drawn in order, the view's top left at (cx, cy), leave at screen point (x, y);
     *  -1 where none covers it. */
    static int expected(TileMap part, boolean trees, int cx, int cy, int x, int y) {
        int colour = -1;
        for (int i = 0; i < part.getFloorCount() + (trees ? part.getTreeCount() : 0); i++) {
            Record r = record(part, i);
            Image img = (Image) pictures.get(new Integer(r.imageId));
            if (img == null) {
                img = GameUtil.loadImage("/mapimg/" + r.imageId + ".png");
                pictures.put(new Integer(r.imageId), img);
            }
            int ix = x + cx - r.x, iy = y + cy - r.y;
            if (ix >= 0 && iy >= 0 && ix < img.getWidth() && iy < img.getHeight()) {
                colour = pixel(img, r.mirrored ? img.getWidth() - 1 - ix : ix, iy);
            }
        }
        return colour;
    }

    @Test
    public void storyIntroPagesItsFiveTextsOnFiveThenTheStageLoads() throws Exception {
        start();
        pressTo(Play.OK, 53);
        pressTo(Play.SOFT_RIGHT, 4); // music off, logo, title
        pressTo(Play.OK, 6);
        pressTo(Play.OK, 12);        // 新的游戏 -> difficulty
        pressTo(Play.OK, 30);        // 普通 -> character
        pressTo(Play.OK, 42);        // the first character -> the story intro
        MenuScreen2 intro = (MenuScreen2) scene();
        TileMap map = (TileMap) Host.field(intro, "spriteMap");
        StringBuffer shown = new StringBuffer();
        for (int last = -1; scene() == intro; ) {
            int index = num(intro, "dialogIndex");
            boolean open = ((Boolean) Host.field(Host.field(intro, "panel"), "finished")).booleanValue();
            if (num(intro, "subPhase") == 3 && open && num(intro, "delay") <= 0) {
                if (index != last) {
                    shown.append(last = index).append(' ');
                    // the map background (stage 1's floors, 1000 px up), and the speaker's portrait at the bottom
                    assertEquals(expected(map, false, 0, 1000, 5, 40), pixel(screen, 5, 40));
                    Image head = ((Image[]) Host.field(intro, "headImages"))[index == 3 ? 2 : index == 1 ? 0 : 1];
                    assertEquals(pixel(head, 0, 0), pixel(screen, index == 3 ? 0 : 239, 319));
                }
                press(Play.KEY_5);
            } else {
                frame();
            }
            assertTrue("intro too long", num(intro, "tick") < 3000);
        }
        assertEquals("0 1 2 3 4 ", shown.toString());
        GameScreen game = (GameScreen) scene();
        boolean[] phases = new boolean[19];
        while (num(game, "mode") == 10) {
            phases[num(game, "phase")] = true;
            frame();
        }
        for (int i = 0; i < phases.length; i++) {
            assertTrue("loading phase " + i, phases[i]);
        }
        assertEquals(0, game.getScrollingMap().getCurrentPart().getMapId());
        assertEquals(game.getScrollingMap().getCurrentPart().getHeight(), game.getCamera().getBounds().bottom);
    }

    @Test
    public void staffRollShowsEveryStageMapInTurnThenTheStartScreen() throws Exception {
        start();
        canvas.setScene(3); // the event script's command 1
        frame();
        MenuScreen2 roll = (MenuScreen2) scene();
        StringBuffer maps = new StringBuffer();
        for (int i = 0, shown = -1; scene() == roll && num(roll, "mode") == 47; i++) {
            assertTrue("staff roll too long", i < 3000);
            TileMap map = (TileMap) Host.field(roll, "spriteMap");
            if (map.getMapId() != shown) {
                assertEquals(num(roll, "mapIndex") << 1, map.getMapId());
                maps.append(shown = map.getMapId()).append(' ');
            }
            if (num(roll, "introStep") < 16) { // a point of the map band that no wipe square, cloud or name covers
                assertEquals(expected(map, false, 0, 0, 127, 47), pixel(screen, 127, 47));
            }
            for (int s = 1; s <= 2; s++) { // each ship cycle shows a random frame of the ship animation
                Animation ship = (Animation) Host.field(roll, "sprite" + s);
                assertTrue("a frame of the animation", ship == null || ship.getFirst() >= 0);
            }
            frame();
        }
        assertEquals("0 2 4 6 8 ", maps.toString());
        assertEquals(53, num(scene(), "mode")); // the start screen (music question)
    }

    /** The map of a GameScreen outside the game loop, with its camera. */
    static ScrollingMap newMap() throws Exception {
        start();
        GameScreen game = new GameScreen(canvas);
        ScrollingMap map = new ScrollingMap(game);
        set(game, "camera", new Camera(game, map));
        set(game, "scrollingMap", map);
        return map;
    }

    /** Loads map mapId (its units and buildings left out) and locks the camera to its bounds. */
    static Camera load(ScrollingMap map, int mapId) throws Exception {
        while (!map.advance(mapId, false)) {
        }
        Camera camera = ((GameScreen) Host.field(map, "game")).getCamera();
        camera.lockToBounds(new Rect(0, 0, map.getCurrentPart().getWidth(), map.getCurrentPart().getHeight()));
        return camera;
    }

    @Test
    public void loadingTakesStepsUntilReadyAndANewMapStartsOver() throws Exception {
        ScrollingMap map = newMap();
        int steps = 0;
        while (!map.advance(3, false)) {
            assertTrue(++steps < 20);
        }
        assertTrue("loads step by step", steps > 3);
        assertTrue(map.advance(3, false));
        TileMap part = map.getCurrentPart();
        assertEquals(3, part.getMapId());
        assertTrue(part.getHeight() > 320 && part.getFloorCount() > 0 && part.getRectCount() > 0);
        assertFalse(map.advance(4, false));
        assertEquals(4, map.getCurrentPart().getMapId());
        assertNull("floors come in a later step", map.getCurrentPart().getFloors());
    }

    /** Checks that the map keeps exactly the floors in view at (cameraX, cameraY) and, if it paints, what it draws. */
    static void checkView(ScrollingMap map, int cameraX, int cameraY, boolean paint) throws Exception {
        TileMap part = map.getCurrentPart();
        int reach = num(map, "reach");
        int[] view = (int[]) Host.field(map, "floorView");
        if (paint) {
            Graphics g = screen.getGraphics();
            g.setColor(0xFF00FF);
            g.fillRect(0, 0, 240, 320);
            map.paint(g);
        }
        for (int i = 0; i < part.getFloorCount(); i++) {
            int y = part.getFloors()[i].y;
            assertEquals("floor " + i + " at y " + y + ", view at " + cameraY, y > cameraY - reach && y < cameraY + 320, i >= view[0] && i < view[1]);
        }
        for (int x = 3; paint && x < 240; x += 17) {
            for (int y = 3; y < 320; y += 17) {
                int want = expected(part, true, cameraX, cameraY, x, y);
                assertEquals("pixel " + x + "," + y, want < 0 ? 0xFF00FF : want, pixel(screen, x, y));
            }
        }
    }

    @Test
    public void drawsTheRecordsInViewOfEveryMapWhereverTheCameraMoves() throws Exception {
        ScrollingMap map = newMap();
        for (int id = 0; id < 10; id++) {
            Camera camera = load(map, id);
            TileMap part = map.getCurrentPart();
            int first = ScrollingMap.firstImageIds[id >> 1], count = ScrollingMap.imageCounts[id >> 1];
            for (int i = 0; i < part.getFloorCount() + part.getTreeCount(); i++) {
                assertTrue("map " + id + " picture " + record(part, i).imageId, record(part, i).imageId >= first && record(part, i).imageId < first + count);
            }
            int bottom = part.getHeight() - 320;
            int[] ys = {bottom, bottom - 80, bottom / 2 + 7, 0, 50, bottom * 2 / 3, bottom};
            for (int i = 0; i < ys.length; i++) {
                camera.jumpTo(i * 13, ys[i], 0);
                checkView(map, camera.getCameraX(), camera.getCameraY(), true);
            }
        }
    }

    @Test
    public void cameraMode6JumpResyncsTheMap() throws Exception {
        ScrollingMap map = newMap();
        Camera camera = load(map, 0);
        camera.jumpTo(0, 2680, 0);
        checkView(map, 0, 2680, true);
        camera.panTo(6, 160, 600); // the script's camera mode 3: the view centre to (160, 600) at once
        camera.update();
        assertEquals(440, camera.getCameraY());
        checkView(map, camera.getCameraX(), 440, false); // reset through resetMapView, before any paint
        checkView(map, camera.getCameraX(), 440, true);
    }
}
