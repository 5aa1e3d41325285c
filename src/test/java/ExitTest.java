/*
 * Opens the exit question with back and answers NO with back again. It then reopens the question
 * and answers YES with the left soft key, which must end the MIDlet and zero both splash counters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    /** Job 17: NO returns to the menu; YES resets the progress and ends the MIDlet. */
    @Test
    public void exitQuestionNoReturnsYesEnds() {
        MenuCanvas menu = Phone.startToMenu();
        Phone.press(-7);
        assertEquals(6, ((Byte) Phone.get(menu, "screenState")).intValue());
        Phone.press(-7);
        assertEquals(0, ((Byte) Phone.get(menu, "screenState")).intValue());

        Phone.press(-7);
        assertNotNull(MIDletBridge.getMIDletContext(GameState.midlet));
        // Only a key press is sent, without press's release and settle, and the wait then polls
        // until the emulator holds no context for the MIDlet.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-6);
        Phone.waitUntil(5000, () -> MIDletBridge.getMIDletContext(GameState.midlet) == null);
        assertEquals(0, GameState.splashProgress);
        assertEquals(0, GameImages.splashRefCount);
    }
}
