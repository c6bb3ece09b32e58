/*
 * Drives the started MIDlet as a player would, through Play: each test sends keys and then waits
 * until the menu scene reaches an expected mode with no fade running. The checks read the scene's
 * private state, such as mode, selected and confirmReady, by reflection. The tests cover the
 * start-up questions, main menu navigation, settings that survive a restart, text paging, the exit
 * and more-games confirmations, the empty-save case, and the difficulty and character choices. The
 * last test drives ScreenTransition directly on an off-screen image.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(Host.Runner.class)
public class MenuTest {

    @Test
    public void startAsksMusicThenLogoTitleAndMenu() throws Exception {
        // The fresh start opens on the music question in mode 53. Keys are only sent once
        // confirmReady is true, so the key is not lost.
        GameCanvas canvas = Play.start(true);
        Play.until("music question", new Play.Cond() {
            public boolean holds() throws Exception {
                return Play.mode() == 53 && ((Boolean) Play.get("confirmReady")).booleanValue();
            }
        });
        Play.key(Play.SOFT_LEFT);
        Play.until("logo", new Play.Cond() {
            public boolean holds() throws Exception {
                return Play.mode() == 54;
            }
        });
        // The left soft key is the yes answer: toMenu maps music on to SOFT_LEFT too.
        assertTrue(canvas.isMusicEnabled());
        Play.atMode(4);
        // KEY_5 leaves mode 4 for the main menu, as OK does in toMenu.
        Play.key(Play.KEY_5);
        Play.atMode(6);
    }

    @Test
    public void mainMenuWrapsAround() throws Exception {
        // The menu has seven items, 0 to 6 (Play.choose works modulo 7): UP from 0 wraps to 6 and
        // DOWN from 6 wraps back to 0.
        Play.toMenu(false);
        assertEquals(0, ((Integer) Play.get("selected")).intValue());
        Play.key(Play.UP);
        assertEquals(6, ((Integer) Play.get("selected")).intValue());
        Play.key(Play.DOWN);
        assertEquals(0, ((Integer) Play.get("selected")).intValue());
    }

    @Test
    public void settingsSwitchMusicAndAutoFireAndKeepThemOverARestart() throws Exception {
        // Music starts on here. In the settings screen (mode 8), RIGHT turns it off, DOWN moves to
        // the next row and RIGHT turns auto-fire on.
        GameCanvas canvas = Play.toMenu(true);
        Play.choose(3);
        Play.atMode(8);
        Play.key(Play.RIGHT);
        Play.key(Play.DOWN);
        Play.key(Play.RIGHT);
        assertFalse("music off", canvas.isMusicEnabled());
        assertTrue("auto-fire on", canvas.isAutoFireEnabled());
        // Backing out returns to the menu with the settings item, 3, still selected.
        Play.key(Play.SOFT_RIGHT);
        Play.atMode(6);
        assertEquals(3, Play.selected());
        // start(false) keeps the record stores, so these two values must come back from storage in
        // the restarted MIDlet.
        canvas = Play.start(false);
        assertFalse("music still off", canvas.isMusicEnabled());
        assertTrue("auto-fire still on", canvas.isAutoFireEnabled());
    }

    @Test
    public void helpAndAboutPageUpAndDownAndBackReturnsThroughFadeOutAndIn() throws Exception {
        // Enters takes the canvas's transition listener in place of the menu scene, so each
        // onTransitionEnd logs the mode.
        Play.Enters enters = new Play.Enters(Play.toMenu(false));
        // Help must span more than one page. Credits fit on one page at the host's font, so their
        // result is not asserted.
        assertTrue("help pages", pages(4, 26, "helpLabel"));
        pages(5, 28, "creditsLabel"); // one page at the host's font: down stays
        // one onTransitionEnd as each fade-out ends (7, 27, 29: leaving) and one as each fade-in ends (the new screen)
        assertEquals("7 26 27 6 7 28 29 6 ", enters.log.toString());
    }

    /** Opens the text screen, pages down (if there is more) and up, goes back; true if it paged. */
    private static boolean pages(int item, int mode, String text) throws Exception {
        Play.choose(item);
        Play.atMode(mode);
        Object label = Play.get(text);
        // On the last page DOWN must leave firstLine at 0. Otherwise the next page starts right
        // after lastLine, so lastLine 9 gives firstLine 10.
        int next = ((Boolean) Host.field(label, "onLastPage")).booleanValue() ? 0 : line(label, "lastLine") + 1;
        Play.key(Play.DOWN);
        assertEquals(next, line(label, "firstLine"));
        Play.key(Play.UP);
        assertEquals(0, line(label, "firstLine"));
        Play.key(Play.SOFT_RIGHT);
        Play.atMode(6);
        // Coming back from a text screen leaves the item that opened it selected.
        assertEquals(item, Play.selected());
        return next > 0;
    }

    private static int line(Object label, String name) throws Exception {
        return ((Integer) Host.field(label, name)).intValue();
    }

    @Test
    public void exitAsksNoReturnsYesShowsMoreGamesThenEnds() throws Exception {
        Play.toMenu(false);
        Play.choose(6);
        Play.atMode(51);
        Play.ready();
        Play.key(Play.SOFT_LEFT); // 否
        Play.atMode(6);
        Play.choose(6);
        Play.atMode(51);
        Play.ready();
        Play.key(Play.SOFT_RIGHT); // 是
        Play.atMode(2);
        Play.ready();
        Play.key(Play.SOFT_RIGHT); // 退出
        Play.ended();
    }

    @Test
    public void moreGamesAsksThenHandsTheUrlToThePhoneAndEnds() throws Exception {
        // Item 2 goes through the same modes 51 and 2. Here the left soft key in mode 2 makes a
        // platform request, Host refuses it, and the MIDlet still ends.
        Play.toMenu(false);
        Play.choose(2);
        Play.atMode(51);
        Play.ready();
        Play.key(Play.SOFT_RIGHT); // 是
        Play.atMode(2);
        Play.ready();
        Play.key(Play.SOFT_LEFT); // 确认: platformRequest, which the test host refuses
        Play.ended();
    }

    @Test
    public void continueWithNoSaveShowsNoSaveAndAKeyReturns() throws Exception {
        // toMenu started with emptied stores, so item 1 finds no save and shows mode 55. OK
        // returns with item 1 selected.
        Play.toMenu(false);
        Play.choose(1);
        Play.atMode(55);
        Play.key(Play.OK);
        Play.atMode(6);
        assertEquals(1, Play.selected());
    }

    @Test
    public void newGameChoosesDifficultyThenCharacterAndBackLeavesEach() throws Exception {
        GameCanvas canvas = Play.toMenu(false);
        // The difficulty screen opens on item 1. Back returns to the menu. Two DOWN presses from
        // item 1 reach item 3, which getDifficulty then reports.
        Play.choose(0);
        Play.atMode(12);
        assertEquals(1, Play.selected()); // 普通
        Play.key(Play.SOFT_RIGHT);
        Play.atMode(6);
        Play.choose(0);
        Play.atMode(12);
        Play.key(Play.DOWN);
        Play.key(Play.DOWN); // 极难
        Play.key(Play.OK);
        Play.atMode(30);
        assertEquals(3, canvas.getDifficulty());
        Play.key(Play.SOFT_RIGHT);
        Play.atMode(12);
        Play.key(Play.UP); // 简单
        Play.key(Play.OK);
        Play.atMode(30);
        // After two RIGHT presses the character screen gives character 2, and OK goes on to the
        // story intro with the difficulty chosen here, 0.
        Play.key(Play.RIGHT);
        Play.key(Play.RIGHT);
        Play.key(Play.OK);
        Play.atMode(42); // the story intro
        assertEquals(0, canvas.getDifficulty());
        assertEquals(2, canvas.getCharacter());
    }

    @Test
    public void everyTransitionCoversOrUncoversTheWholeScreenStepByStep() throws Exception {
        GameCanvas canvas = Play.start(true);
        int[] types = {1, 3, 9, 11, 2, 4, 10, 18}; // odd: covers, from nothing to all; even: uncovers, from most to nothing
        // Every frame is drawn over solid 0x123456, and each pixel that no longer has that colour
        // counts as covered. The full screen is 240 * 320 = 76800 pixels.
        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();
        int[] rgb = new int[240 * 320];
        for (int i = 0; i < types.length; i++) {
            ScreenTransition fade = new ScreenTransition(canvas);
            fade.reset(0); // speed 4, as GameCanvas.resetTransition
            fade.start(types[i], true);
            int draws = 0;
            int first = -1;
            int covered = 0;
            while (fade.isRunning()) {
                // Caps a transition at 100 draws, so one that never stops running fails instead of
                // hanging.
                assertTrue("type " + types[i] + " ends", draws++ < 100);
                g.setColor(0x123456);
                g.fillRect(0, 0, 240, 320);
                fade.draw(g);
                screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
                covered = 0;
                for (int p = 0; p < rgb.length; p++) {
                    // The alpha byte is masked off, so only the colour decides whether a pixel
                    // changed.
                    covered += (rgb[p] & 0xFFFFFF) != 0x123456 ? 1 : 0;
                }
                // first keeps the coverage of the first frame drawn, and covered keeps the last.
                first = first < 0 ? covered : first;
            }
            boolean covers = types[i] % 2 == 1;
            // More than two draws shows that the screen changes in steps and does not switch at
            // once.
            assertTrue("type " + types[i] + " takes steps", draws > 2);
            // A covering type must start short of 76800 covered pixels, and an uncovering type
            // above half, 38400.
            assertTrue("type " + types[i] + " starts", covers ? first < 240 * 320 : first > 240 * 320 / 2);
            // The last frame must be fully covered (76800) for odd types and fully clear (0) for
            // even ones.
            assertEquals("type " + types[i] + " ends", covers ? 240 * 320 : 0, covered);
        }
    }
}
