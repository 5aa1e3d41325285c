/*
 * Loses a game at 50 and submits it through the form with a lower-case name, checking the stored
 * entry and that level 0 is saved. It then loses a second game at 20, where only MENU shows and
 * the left key keeps the game canvas, and checks that MENU saves level 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SubmitScoreTest {

    /**
     * Job 11: SUBMIT's form saves the upper-cased name and score; a score that does not beat the
     * stored ones offers only MENU, which saves level 1.
     */
    @Test
    public void submitSavesTheScoreAndMenuSavesLevelOne() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.loseLastLife(game, 50);
        Phone.press(-6);
        assertTrue(Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        assertEquals("Submit Score", form.getTitle());
        ((TextField) Phone.get(game, "txtName")).setString("ann");
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Phone.get(game, "cmdOk"), form);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        assertEquals(1, GameState.saveDataStore.getRecordCount("Highscore"));
        assertArrayEquals(new String[] {"50", "ANN"}, GameState.saveDataStore.getHighscoreEntry(1));
        assertEquals(0, GameState.saveDataStore.loadLevel());

        Phone.settle();
        HeartGameCanvas again = Phone.playFromMenu();
        // A score of 20 does not beat the stored 50, so the end screen must offer no SUBMIT.
        Phone.loseLastLife(again, 20);
        Phone.Screen end = Phone.screen();
        assertTrue(end.shows("MENU"));
        assertFalse(end.shows("SUBMIT"));
        Phone.press(-6);
        assertTrue(Phone.current() instanceof HeartGameCanvas);
        Phone.press(-7);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        assertEquals(1, GameState.saveDataStore.loadLevel());
    }
}
