import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinTest {

    /** Job 8: stage 3 played out with at least 75% of the hearts' worth shows the win picture. */
    @Test
    public void stageThreePlayedOutWins() {
        HeartGameCanvas game = Phone.startPlaying();
        for (int target : new int[] {900, 1300}) {
            Phone.reachTarget(game, target);
            Phone.press('5');
        }
        assertEquals(3, ((Byte) Phone.get(game, "stage")).intValue());
        Phone.serially(() -> {
            Phone.parkAll();
            GameState.timer = 2000;
            GameState.score = 1500;
            GameState.speed = GameState.maxSize;
        });
        Phone.waitUntil(3000, () -> (Boolean) Phone.get(game, "gameWon"));
        Phone.waitUntil(10000, () -> (Boolean) Phone.get(game, "buttonsEnabled"));
        assertEquals(3, GameState.lives);
        assertTrue(Phone.playing(GameState.screenManager.winPlayer));
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows(GameImages.gameWinImage));
        assertTrue(screen.shows("SUBMIT"));
    }
}
