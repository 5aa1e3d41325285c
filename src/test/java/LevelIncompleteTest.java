/*
 * Ends stage 1's time with a score of 100 and checks that the level screen that follows keeps
 * stage 1 and draws the incomplete message with both end keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelIncompleteTest {

    /** Job 6: the stage's time runs out below its target: LEVEL INCOMPLETE with the end keys. */
    @Test
    public void timeOutBelowTargetShowsLevelIncomplete() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.serially(() -> {
            Phone.parkAll();
            GameState.score = 100;
            // One tick short of the limit lets the running game end the stage itself, and parking
            // the sprites first keeps a catch from changing the score.
            GameState.levelTicks = GameState.levelTickLimit - 1;
        });
        Phone.waitUntil(2000, () -> (Boolean) Phone.get(game, "levelScreen"));
        assertEquals(1, ((Byte) Phone.get(game, "stage")).intValue());
        Phone.sleep(1500);
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows("LEVEL"));
        assertTrue(screen.shows("INCOMPLETE"));
        assertTrue(screen.shows("SUBMIT"));
        assertTrue(screen.shows("MENU"));
    }
}
