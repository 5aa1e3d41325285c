/*
 * Turns sound off and on from the options screen. It checks that the option picture swaps, that a
 * menu move plays no sound while sound is off, and that the sound plays again once it is back on.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundOptionTest {

    /** Job 15: options row 0 turns sound off and on; its picture and the menu sounds follow. */
    @Test
    public void soundToggleSilencesMenuSounds() {
        Phone.startToMenu();
        Phone.press(-1, -1, -5);
        assertTrue(Phone.screen().shows(GameImages.optionImages[0]));
        Phone.press(-5);
        assertFalse(GameState.soundOn);
        assertTrue(Phone.screen().shows(GameImages.optionImages[1]));

        // Back returns to the menu, then one down moves the marker so the up/down sound would
        // play.
        Phone.press(-7, -2);
        assertFalse(Phone.playing(GameState.soundManager.upDownPlayer));
        assertFalse(Phone.playing(GameState.soundManager.selectPlayer));

        Phone.press(-1, -5, -5);
        assertTrue(GameState.soundOn);
        assertTrue(Phone.screen().shows(GameImages.optionImages[0]));
        Phone.press(-7, -2);
        assertTrue(Phone.playing(GameState.soundManager.upDownPlayer));
    }
}
