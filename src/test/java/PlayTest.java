/*
 * With no saved level, Play from the menu must open stage 1's level screen with its prompt and
 * background, and key 5 must leave that screen and start the gameplay sound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    /** Job 3: with no saved level, Play opens stage 1's level screen; key 5 starts play. */
    @Test
    public void playStartsStageOneOnItsLevelScreen() {
        Phone.startToMenu();
        Phone.press(-5);
        // The switch to the game canvas does not happen at once, so the test polls for it for up
        // to five seconds.
        Phone.waitUntil(5000, () -> Phone.current() instanceof HeartGameCanvas);
        HeartGameCanvas game = (HeartGameCanvas) Phone.current();
        assertEquals(1, ((Byte) Phone.get(game, "stage")).intValue());
        Phone.sleep(1500);
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows("PRESS 5 KEY"));
        assertTrue(screen.shows("TO CONTINUE"));
        assertTrue(screen.shows(GameImages.backgroundImage));

        Phone.press('5');
        assertFalse((Boolean) Phone.get(game, "levelScreen"));
        assertTrue(Phone.playing(GameState.soundManager.gameplayPlayer));
    }
}
