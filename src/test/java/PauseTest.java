/*
 * Pauses play with the left soft key and checks that mode 9 shows the pause lines while levelTicks
 * stays still. It then checks that the same key restores mode 1 and that ticks advance again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    /** Job 9: the left soft key pauses and resumes play. */
    @Test
    public void leftSoftKeyPausesAndResumes() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.press(-6);
        assertEquals(9, GameState.mode);
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows("PAUSED"));
        assertTrue(screen.shows("RESUME"));
        assertTrue(screen.shows("MENU"));
        // Equal tick counts around a half-second sleep show the game stopped counting.
        int ticks = GameState.levelTicks;
        Phone.sleep(500);
        assertEquals(ticks, GameState.levelTicks);

        Phone.press(-6);
        assertEquals(1, GameState.mode);
        Phone.sleep(500);
        assertTrue(GameState.levelTicks > ticks);
        assertTrue((Boolean) Phone.get(game, "running"));
    }
}
