/*
 * Starts the MIDlet directly and checks the splash: its sound plays and its progress grows over
 * half a second. The splash ends at progress 220, and the menu then draws all six row pictures and
 * both soft key labels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /** Job 1: the ad stand-in starts the game; the splash bar fills, then the six-row menu. */
    @Test
    public void splashFillsThenMainMenuShows() {
        Phone.start();
        // Waiting for progress above 0 makes sure the splash is already counting before the first
        // sample is taken.
        Phone.waitUntil(5000, () -> Phone.current() instanceof MenuCanvas && GameState.splashProgress > 0);
        MenuCanvas splash = (MenuCanvas) Phone.current();
        assertTrue((Boolean) Phone.get(splash, "splashActive"));
        assertTrue(Phone.playing(GameState.soundManager.splashPlayer));
        int progress = GameState.splashProgress;
        Phone.sleep(500);
        assertTrue(GameState.splashProgress > progress);

        Phone.waitUntil(15000, () -> !(Boolean) Phone.get(splash, "splashActive"));
        Phone.settle();
        assertEquals(220, GameState.splashProgress);
        Phone.Screen menu = Phone.screen();
        for (int row = 0; row < 6; row++) {
            assertTrue(menu.shows(GameImages.strImages[row]));
        }
        assertTrue(menu.shows("SELECT"));
        assertTrue(menu.shows("EXIT"));
    }
}
