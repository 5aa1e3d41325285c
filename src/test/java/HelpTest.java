/*
 * Opens help from the main menu and scrolls past both ends to check that the scroll offset stops
 * at its bounds. It checks that back resets the offset and the menu state, then draws one short
 * wrapped line directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HelpTest {

    /** Job 14: the help text scrolls within its bounds; back resets the scroll. */
    @Test
    public void helpScrollsWithinBoundsAndBackResets() {
        MenuCanvas menu = Phone.startToMenu();
        Phone.press(-2, -2, -2, -5);
        assertTrue(Phone.screen().texts.get(0).startsWith("EVER THOUGHT OF"));

        // Ups raise the offset and downs lower it, and twenty downs are more than enough to reach
        // the lower bound.
        Phone.press(-1, -1, -1);
        assertEquals(33, BitmapFont.scrollOffset);
        for (int i = 0; i < 20; i++) {
            Phone.press(-2);
        }
        assertEquals(-123, BitmapFont.scrollOffset);

        Phone.press(-7);
        assertEquals(20, BitmapFont.scrollOffset);
        assertEquals(0, ((Byte) Phone.get(menu, "screenState")).intValue());

        Phone.Screen screen = new Phone.Screen();
        // A text short enough for one line is recorded as a single unsplit string.
        Phone.serially(() -> GameState.font.drawWrappedText(screen, "HAPPY VALENTINE", 30, 60, -90));
        assertEquals(Arrays.asList("HAPPY VALENTINE"), screen.texts);
    }
}
