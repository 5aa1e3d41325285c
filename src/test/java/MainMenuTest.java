import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {

    /** Job 2: up/down wrap over the six rows with the menu sound; select opens each row's screen. */
    @Test
    public void markerWrapsAndRowsOpenTheirScreens() {
        MenuCanvas menu = Phone.startToMenu();
        assertEquals(0, GameState.mode);
        Phone.press(-1);
        assertEquals(5, GameState.mode);
        assertTrue(Phone.playing(GameState.soundManager.upDownPlayer));
        Phone.press(-2);
        assertEquals(0, GameState.mode);
        Phone.press(-2, -2);
        assertEquals(2, GameState.mode);

        // Rows 1..5 open high scores, about, help, options and the exit question.
        int[] back = {0, 2, 3, 4, 5, 6};
        for (int row = 1; row <= 5; row++) {
            Phone.press(-1, -1, -1, -1, -1, -1);
            while (GameState.mode != row) {
                Phone.press(-2);
            }
            Phone.press(-5);
            assertEquals(back[row], ((Byte) Phone.get(menu, "screenState")).intValue());
            assertTrue(Phone.playing(GameState.soundManager.selectPlayer));
            Phone.press(-7);
            assertEquals(0, ((Byte) Phone.get(menu, "screenState")).intValue());
        }
        Phone.press(-7);
        assertEquals(6, ((Byte) Phone.get(menu, "screenState")).intValue());
        assertTrue(Phone.screen().shows("EXIT?"));
    }
}
