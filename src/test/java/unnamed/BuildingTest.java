/*
 * Tests buildings (Enemy) in two ways: inside stage 1 as it runs in the emulator, and as
 * standalone objects built from a SceneInfo. One static GameScreen is reached through the menus
 * and reused by every test. clear() finishes the buildings a test placed and every awake unit, so
 * tests do not see each other's units. place() pauses the game, waits out the running update,
 * creates a building at a view-relative spot, and the test then unpauses and polls health,
 * counters, unit positions or screen pixels. The last three tests drive update() themselves on
 * buildings the world does not hold.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/** Buildings (Enemy): each job tried in a running stage 1, then the building's own rules. */
@RunWith(Host.Runner.class)
public class BuildingTest {
    /**
     * Static so the stage reached by one test carries over to the next; game() only replays the
     * menus when this check finds the stage gone.
     */
    private static GameScreen game;
    private final Vector placed = new Vector();

    /** Stage 1 in play, controls on, no awake unit in the view but the player; reached again if it has ended. */
    @Before
    public void game() throws Exception {
        // Any one of these means the shared stage is no longer playable: another scene shows, the
        // mode is not 0, or the player has died.
        if (game == null || Play.scene() != game || Play.mode() != 0 || game.getPlayerUnit().getHp() <= 0) {
            Play.toMenu(false);
            Play.choose(0); // 新的游戏
            Play.atMode(12); Play.key(Play.OK); // 普通
            Play.atMode(30); Play.key(Play.OK); // the first character
            // Each poll that is not yet in play presses 5 once, so the story and dialog pages
            // advance one per poll until controls come on.
            Play.until("stage 1 in play", new Play.Cond() {
                public boolean holds() throws Exception {
                    if (Play.scene() instanceof GameScreen && Play.mode() == 0 && ((GameScreen) Play.scene()).isControlsActive()) {
                        return true;
                    }
                    Host.key(Play.KEY_5); // through the story intro and the opening dialog
                    return false;
                }
            });
            game = (GameScreen) Play.scene();
        }
        // Run here as well as after the test, so a freshly entered stage loses its first wave
        // before the test places anything.
        clear();
    }

    /** Finishes what the test placed and every awake unit but the player (the stage's first wave, spawned units). */
    @After
    public void clear() {
        // Unpausing first means a test that stopped while paused does not hand a paused game to
        // the next test.
        game.setPaused(false);
        for (int i = 0; i < placed.size(); i++) {
            ((Sprite) placed.elementAt(i)).finish();
        }
        // Only awake units are finished; sleeping ones further up the map are left for later.
        for (int i = 0; i < game.getEntities().getEnemyUnits().size(); i++) {
            if (((Enemy3) game.getEntities().getEnemyUnits().elementAt(i)).isAwake()) {
                ((Enemy3) game.getEntities().getEnemyUnits().elementAt(i)).finish();
            }
        }
    }

    /** Pauses the game (GameScreen.setPaused; the test lets it go on) and places a building as TileMap does, at (dx, dy) in the view. */
    Enemy place(int def, int dx, int dy, SpawnRule rule, Offset drop) throws Exception {
        // Reads the private paused flag, so a second place() in the same test does not pause again
        // or wait two more frames.
        if (!((Boolean) Host.field(game, "paused")).booleanValue()) {
            game.setPaused(true);
            frames(2); // the update that was running has ended
        }
        // World coordinates are the camera position plus the view offset, so (dx, dy) is where the
        // base appears on screen.
        Enemy b = game.getEntities().createBuilding(def, def, game.getCamera().getCameraX() + dx, game.getCamera().getCameraY() + dy, 0, true);
        // Counts stay in step with the arrays: 1 with a one-element array, 0 with null.
        b.setWaveCount(rule == null ? 0 : 1);
        b.setSpawns(rule == null ? null : new SpawnRule[] {rule});
        b.setDropCount(drop == null ? 0 : 1);
        b.setDrops(drop == null ? null : new Offset[] {drop});
        // Recorded so clear() finishes it after the test.
        placed.addElement(b);
        return b;
    }

    /** A building centred over the player, its base dy px above the player's feet. */
    Enemy overPlayer(int def, int dy, Offset drop) throws Exception {
        Enemy3 p = game.getPlayerUnit();
        // Same x as the player, base dy px above the feet; e.g. a player at world y 900 with dy 50
        // gives a base at 850, converted back to view offsets for place().
        return place(def, p.getPosX() - game.getCamera().getCameraX(), p.getPosY() - dy - game.getCamera().getCameraY(), null, drop);
    }

    static int field(Object o, String name) throws Exception {
        return ((Integer) Host.field(o, name)).intValue();
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Snapshots the private frame counter and waits for any change, so each pass of the
            // loop is one frame.
            final int seen = field(game, "frames");
            Play.until("a frame", new Play.Cond() {
                public boolean holds() throws Exception { return field(game, "frames") != seen; }
            });
        }
    }

    static void hold(int key, String what, Play.Cond until) throws Exception {
        // Pressed straight on the display so the key stays held while polling; the finally
        // releases it even on a timeout, so the next test does not start with it down.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        try {
            Play.until(what, until);
        } finally {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        }
    }

    static Play.Cond healthBelow(final Enemy b, final int health) {
        return new Play.Cond() {
            public boolean holds() { return b.getHealth() < health; }
        };
    }

    static int colour(int x, int y) {
        int[] rgb = new int[1];
        // Reads one pixel of the emulator screen; the mask drops alpha so callers compare 0xRRGGBB
        // values.
        Host.display.getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static SpawnRule rule(int type, int x, int y, int rangeX, int rangeY, int count, int interval) {
        SpawnRule r = new SpawnRule();
        r.type = type; r.x = x; r.y = y; r.rangeX = rangeX; r.rangeY = rangeY; r.count = count; r.interval = interval;
        return r;
    }

    /** Units of the type standing in the area (x..x+w, y..y+h) relative to the building's base. */
    static int unitsAt(Enemy b, int type, int x, int y, int w, int h) {
        int n = 0;
        for (int i = 0; i < game.getEntities().getEnemyUnits().size(); i++) {
            Enemy3 u = (Enemy3) game.getEntities().getEnemyUnits().elementAt(i);
            // Offsets are relative to the building's base, bounds are inclusive and finished units
            // are skipped; with (-20, 20, 40, 4), units count at ux -20..20 and uy 20..24.
            int ux = u.getPosX() - b.getPosX(), uy = u.getPosY() - b.getPosY();
            n += u.getTypeId() == type && !u.isFinished() && ux >= x && ux <= x + w && uy >= y && uy <= y + h ? 1 : 0;
        }
        return n;
    }

    @Test
    public void stageOneHasASpawnerAndADropperAndBuildingsShowInTheView() throws Exception {
        int spawners = 0, droppers = 0;
        for (int i = 0; i < game.getEntities().getEnemies().size(); i++) {
            Enemy b = (Enemy) game.getEntities().getEnemies().elementAt(i);
            // A building counts as a spawner or dropper only while unfinished and with a nonzero
            // count.
            spawners += b.isFinished() || field(b, "waveCount") == 0 ? 0 : 1;
            droppers += b.isFinished() || field(b, "dropCount") == 0 ? 0 : 1;
            // Every unfinished building starts above the top of the view, to be met as the camera
            // scrolls up.
            assertTrue("met while scrolling up", b.isFinished() || b.getPosY() < game.getCamera().getCameraY());
        }
        assertTrue(spawners > 0 && droppers > 0);
        // Bottom centre at (60, 130) in the view puts the picture at x 20..100 and y 66..130, so
        // both pixels polled below lie inside it.
        place(18, 60, 130, null, null); // 80 x 64 picture, drawn with its bottom centre on the base
        game.setPaused(false);
        Play.until("the building drawn", new Play.Cond() {
            public boolean holds() { return colour(60, 100) == 0xf65a96 && colour(25, 70) == 0xf65a96; }
        });
    }

    @Test
    public void unitsComeOutOfASpawnerWhileItStands() throws Exception {
        // Two identical spawners 120 px apart; only the broken one differs.
        final Enemy standing = place(3, 60, 100, rule(7, -20, 20, 40, 4, 3, 5), null);
        Enemy broken = place(3, 180, 100, rule(7, -20, 20, 40, 4, 3, 5), null);
        // 10000 damage before the game runs, so the second spawner is broken before it can spawn
        // and must produce no units.
        broken.hit(broken.getBounds(), 10000);
        game.setPaused(false);
        Play.until("three units out of the standing one", new Play.Cond() {
            public boolean holds() { return unitsAt(standing, 7, -20, 20, 40, 4) == 3; }
        });
        // Checked after the standing one has produced all three, so the broken one had the same
        // time to spawn.
        assertEquals(0, unitsAt(broken, 7, -20, 20, 40, 4));
    }

    @Test
    public void shotsAndBombsWearABuildingDown() throws Exception {
        Enemy shot = overPlayer(18, 50, null);
        Enemy bombed = place(18, 40, 120, null, null); // out of the player's line of fire
        game.setPaused(false);
        // Holding 5 fires until the building over the player drops below 1200, its starting
        // health, which the next line shows the untouched one still has.
        hold(Play.KEY_5, "shots to hit", healthBelow(shot, 1200));
        assertEquals(1200, bombed.getHealth());
        // 0 drops a bomb, which must reach the building outside the line of fire.
        hold(Play.KEY_0, "the bomb to hit", healthBelow(bombed, 1200));
    }

    @Test
    public void itBreaksIntoRubbleAndScores() throws Exception {
        final Enemy b = overPlayer(0, 50, null);
        int score = game.score;
        game.setPaused(false);
        // Below 1 means health 0, the breaking point.
        hold(Play.KEY_5, "shots to break it", healthBelow(b, 1));
        // Waits for breakTicks to pass 8 before checking the score and rubble.
        Play.until("its blasts all set off", new Play.Cond() {
            public boolean holds() throws Exception { return field(b, "breakTicks") > 8; }
        });
        // Breaking this definition (0) adds 500 to the score.
        assertEquals(score + 500, game.score);
        assertTrue("drawn as rubble", b.isActive());
        // A zero-width bounds rect means nothing collides with it any more.
        assertEquals("no longer solid", 0, b.getBounds().width);
        // The base in view coordinates, for reading the screen below.
        final int x = b.getPosX() - game.getCamera().getCameraX(), y = b.getPosY() - game.getCamera().getCameraY();
        Play.until("its rubble drawn in place of it", new Play.Cond() {
            // One pixel 18 px left of and 2 px above the base must show the rubble colour, and one
            // 20 px up must no longer show the standing building's colour.
            public boolean holds() { return colour(x - 18, y - 2) == 0x464646 && colour(x - 18, y - 20) != 0x785a3c; }
        });
    }

    @Test
    public void itsDropCanBePickedUp() throws Exception {
        Offset weapon2 = new Offset(); // power-up kind 1, chance 100 %
        weapon2.offsetX = 1; weapon2.offsetY = 100;
        // The drop appears with no further hits, so 800 damage breaks definition 6 at once.
        Enemy b = overPlayer(6, 70, weapon2);
        b.hit(b.getBounds(), 800);
        final int powerUps = game.getEntities().getPowerUps().size();
        game.setPaused(false);
        Play.until("the drop", new Play.Cond() {
            public boolean holds() { return game.getEntities().getPowerUps().size() > powerUps; }
        });
        Explosion drop = (Explosion) game.getEntities().getPowerUps().lastElement();
        // The power-up appears at the base's x and 8 px below the base.
        assertEquals(b.getPosX() + "," + (b.getPosY() + 8), drop.getPosX() + "," + drop.getPosY());
        final Enemy3 p = game.getPlayerUnit();
        // Holding up walks the player into the drop; kind 1 puts the player in weapon mode 2.
        hold(Play.UP, "the player to pick it up", new Play.Cond() {
            public boolean holds() throws Exception { return field(p, "weaponMode") == 2; }
        });
    }

    @Test
    public void aStandingBuildingBlocksThePlayerAndUnits() throws Exception {
        final Enemy3 p = game.getPlayerUnit();
        final Enemy b = overPlayer(18, 40, null);
        // A type 7 unit 30 px right of the building's x and level with the player, then given the
        // scripted climb below.
        final Enemy3 unit = game.getEntities().createUnit(-1, 7, b.getPosX() + 30, p.getPosY(), 1, 0, 0);
        TimedEffect up = new TimedEffect(); // its script as TileMap sets it: up, 2 px a frame, 200 frames
        up.effectId = 4; up.offsetX = 2; up.offsetY = 200;
        unit.setScriptLength(1);
        unit.setScript(new TimedEffect[] {up});
        game.setPaused(false);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Play.UP);
        try {
            frames(40); // both reach it in under 20
            // Both are held more than 4 px below the base, so the standing building blocks them.
            assertTrue(p.getPosY() + " below " + b.getPosY(), p.getPosY() - 4 > b.getPosY());
            assertTrue(unit.getPosY() + " below " + b.getPosY(), unit.getPosY() - 4 > b.getPosY());
            // 1200 matches this definition's full health, so this hit breaks it.
            b.hit(b.getBounds(), 1200);
            Play.until("the player and the unit through where it stood", new Play.Cond() {
                // 64 px above the base is past the top of the 80 x 64 picture, so both have
                // crossed where it stood.
                public boolean holds() { return p.getPosY() < b.getPosY() - 64 && unit.getPosY() < b.getPosY() - 64; }
            });
        } finally {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Play.UP);
        }
    }

    /** A definition: 100 health, score 50, a 20 x 20 rect and a 10 x 10 one 10 px left of it, no rubble, no effects. */
    static SceneInfo info() {
        SceneInfo info = new SceneInfo();
        // A broken image id of -1 means no rubble; counters[0] holds the score for breaking it.
        info.brokenImageId = -1; info.health = 100; info.counters[0] = 50; info.breakEffects = new Box[0];
        info.hitRectCount = 2;
        // Rects are left, top, right, bottom relative to the base: a 20 x 20 one centred above it
        // and a 10 x 10 one ending 10 px to its left.
        info.hitRects = new Rect[] {new Rect(-10, -20, 10, 0), new Rect(-30, -10, -20, 0)};
        return info;
    }

    @Test
    public void hitsCountOnlyInsideItsRects() {
        // No GameScreen is passed; hit() and getBounds() work without one.
        Enemy b = new Enemy(null, info(), 0, 0, true);
        b.setPos(100, 200); // rects 90..110 x 180..200 and 70..80 x 190..200
        assertEquals(0, b.hit(new Rect(111, 185, 120, 195), 10)); // right of it
        assertEquals(0, b.hit(new Rect(82, 192, 88, 198), 10));  // in the gap between its rects
        assertEquals(0, b.hit(new Rect(95, 201, 105, 210), 10)); // under its base
        assertEquals(0, b.hit(new Rect(72, 170, 78, 189), 10));  // over the small rect
        assertEquals(100, b.getHealth());
        // Inside the large rect: the hit counts (returns 1) and takes 10 health.
        assertEquals(1, b.hit(new Rect(95, 185, 105, 190), 10));
        assertEquals(1, b.hit(new Rect(60, 195, 70, 199), 10));  // touching the small rect's left edge
        assertEquals(80, b.getHealth());
        Rect solid = b.getBounds();
        // The solid bounds are the union of both rects, 70..110 by 180..200.
        assertEquals("70,180,110,200", solid.left + "," + solid.top + "," + solid.right + "," + solid.bottom);
    }

    @Test
    public void healthReachingZeroBreaksItOnce() {
        Enemy b = new Enemy(game, info(), 0, 0, true); // not in the world: only the test updates it
        int score = game.score;
        // Health drops from 100 to 40; the second hit of 60 leaves 0 rather than -20.
        assertEquals(1, b.hit(b.getBounds(), 60));
        b.update();
        assertEquals(40, b.getHealth());
        assertEquals(1, b.hit(b.getBounds(), 60));
        assertEquals(0, b.getHealth());
        // Once health is 0 no hit counts, even one covering everything.
        assertEquals(0, b.hit(new Rect(-1000, -1000, 1000, 1000), 10));
        assertEquals(0, b.getBounds().width);
        // Two updates after breaking add the score of 50 and, with no rubble image, make the
        // building inactive.
        b.update();
        b.update();
        assertEquals(score + 50, game.score);
        assertFalse("no rubble picture: it goes", b.isActive());
        SceneInfo rubble = info();
        rubble.brokenImageId = 19;
        // With a rubble image (19), the broken building stays active.
        b = new Enemy(game, rubble, 0, 0, true);
        b.hit(b.getBounds(), 100);
        b.update();
        b.update();
        assertTrue("its rubble stays", b.isActive());
    }

    @Test
    public void spawnsItsCountOneEveryInterval() {
        Enemy b = new Enemy(game, info(), 0, 0, true);
        // Placed 40 px right of and 60 px below the view's corner, so it is inside the view.
        b.setPos(game.getCamera().getCameraX() + 40, game.getCamera().getCameraY() + 60);
        // Type 7 at (5, 30) with zero range, so every unit lands exactly in the counted spot; 2
        // units, one every 3 updates.
        b.setSpawns(new SpawnRule[] {rule(7, 5, 30, 0, 0, 2, 3)});
        b.setWaveCount(1);
        b.update(); // in the view: it wakes
        StringBuffer counts = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            b.update();
            counts.append(unitsAt(b, 7, 5, 30, 0, 0)).append(' ');
        }
        // The first unit appears on the 3rd update after waking and the second on the 6th; none
        // follows, since the count is 2.
        assertEquals("0 0 1 1 1 2 2 2 ", counts.toString());
    }
}
