/*
 * Stores one high score and opens the options reset question, then checks that NO returns to
 * options with the score kept. It then checks that YES shows the confirmation and empties the
 * store, and that back returns to options.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResetTest {

    /** Job 16: options reset asks first; NO returns to options, YES clears the high scores. */
    @Test
    public void resetAsksThenClearsHighScores() {
        MenuCanvas menu = Phone.startToMenu();
        GameState.saveDataStore.saveHighscore("ANN", 70);
        // Two ups from row 0 wrap to the options row; inside options, one down reaches the reset
        // row.
        Phone.press(-1, -1, -5, -2, -5);
        assertTrue(Phone.screen().shows("RESET?"));
        Phone.press(-7);
        assertEquals(5, ((Byte) Phone.get(menu, "screenState")).intValue());
        assertEquals(1, GameState.saveDataStore.getRecordCount("Highscore"));

        Phone.press(-5, -6);
        assertEquals(8, ((Byte) Phone.get(menu, "screenState")).intValue());
        assertTrue(Phone.screen().shows("RESETED."));
        assertEquals(0, GameState.saveDataStore.getRecordCount("Highscore"));
        Phone.press(-7);
        assertEquals(5, ((Byte) Phone.get(menu, "screenState")).intValue());
    }
}
