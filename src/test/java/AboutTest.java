/*
 * Opens the about screen from the main menu, checks the pictures and text its paint draws, then
 * checks that back restores the menu's screenState 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest {

    /** Job 13: the about screen's logo and lines; back returns to the menu. */
    @Test
    public void aboutShowsCreditsAndBackReturns() {
        MenuCanvas menu = Phone.startToMenu();
        // Two downs move the marker from row 0 to row 2, and select opens that row.
        Phone.press(-2, -2, -5);
        Phone.Screen about = Phone.screen();
        assertTrue(about.shows(GameImages.logoImage));
        assertTrue(about.shows("PRESENTS"));
        assertTrue(about.shows(GameImages.menuTitleStrImage));
        assertTrue(about.shows("VERSION 1.0"));
        assertTrue(about.shows("COPYRIGHT 2009"));
        Phone.press(-7);
        assertEquals(0, ((Byte) Phone.get(menu, "screenState")).intValue());
    }
}
