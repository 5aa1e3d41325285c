/*
 * Plays stage 3 out twice against 2000 hearts' worth. At 1499 the game ends lost and MENU returns
 * to the menu. A second game at 1500 wins with all three lives, the win sound and picture, and
 * SUBMIT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinTest {

    /**
     * Job 8: stage 3 played out with at least 75% of the hearts' worth shows the win picture;
     * below that the game is over.
     */
    @Test
    public void stageThreePlayedOutWinsAtThreeQuarters() {
        HeartGameCanvas lost = playOutStageThree(Phone.startPlaying(), 1499);
        Phone.waitUntil(3000, () -> (Boolean) Phone.get(lost, "gameOver"));
        assertFalse((Boolean) Phone.get(lost, "gameWon"));
        // Back is only pressed once the end screen's keys are enabled.
        Phone.waitUntil(10000, () -> (Boolean) Phone.get(lost, "buttonsEnabled"));
        Phone.press(-7);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        Phone.settle();

        HeartGameCanvas game = playOutStageThree(Phone.playFromMenu(), 1500);
        Phone.waitUntil(3000, () -> (Boolean) Phone.get(game, "gameWon"));
        Phone.waitUntil(10000, () -> (Boolean) Phone.get(game, "buttonsEnabled"));
        assertEquals(3, GameState.lives);
        assertTrue(Phone.playing(GameState.soundManager.winPlayer));
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows(GameImages.gameWinImage));
        assertTrue(screen.shows("SUBMIT"));
    }

    /** Reaches stage 3 and ends its time with a score against 2000 hearts' worth. */
    private static HeartGameCanvas playOutStageThree(HeartGameCanvas game, int score) {
        // Each target is reached and key 5 leaves its level screen, moving from stage 1 through 2
        // to 3.
        for (int target : new int[] {900, 1300}) {
            Phone.reachTarget(game, target);
            Phone.press('5');
        }
        assertEquals(3, ((Byte) Phone.get(game, "stage")).intValue());
        Phone.serially(() -> {
            Phone.parkAll();
            GameState.heartGeneratedScore = 2000;
            GameState.score = score;
            // Setting levelTicks to its limit ends stage 3's time. 1500 of 2000 is exactly 75%,
            // while 1499 falls just short.
            GameState.levelTicks = GameState.levelTickLimit;
        });
        return game;
    }
}
