package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(Host.Runner.class)
public class MenuTest {

    @Test
    public void startAsksMusicThenLogoTitleAndMenu() throws Exception {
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
        assertTrue(canvas.isDirty());
        Play.atMode(4);
        Play.key(Play.KEY_5);
        Play.atMode(6);
    }

    @Test
    public void mainMenuWrapsAround() throws Exception {
        Play.toMenu();
        assertEquals(0, ((Integer) Play.get("selected")).intValue());
        Play.key(Play.UP);
        assertEquals(6, ((Integer) Play.get("selected")).intValue());
        Play.key(Play.DOWN);
        assertEquals(0, ((Integer) Play.get("selected")).intValue());
    }
}
