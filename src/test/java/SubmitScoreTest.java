import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SubmitScoreTest {

    /** Job 11: SUBMIT's form saves the upper-cased name and score; MENU on an end screen saves level 1. */
    @Test
    public void submitSavesTheScoreAndMenuSavesLevelOne() {
        HeartGameCanvas game = Phone.startPlaying();
        loseLastLife(game, 50);
        Phone.press(-6);
        assertTrue(Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        assertEquals("Submit Score", form.getTitle());
        ((TextField) Phone.get(game, "txtName")).setString("ann");
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Phone.get(game, "cmdOk"), form);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        assertEquals(1, GameState.menuScreen.getRecordCount("Highscore"));
        assertArrayEquals(new String[] {"50", "ANN"}, GameState.menuScreen.getHighscoreEntry(1));
        assertEquals(0, GameState.menuScreen.loadLevel());

        Phone.settle();
        Phone.press(-5);
        Phone.waitUntil(3000, () -> Phone.current() instanceof HeartGameCanvas);
        Phone.press('5');
        HeartGameCanvas again = (HeartGameCanvas) Phone.current();
        loseLastLife(again, 20);
        assertTrue(Phone.screen().shows("MENU"));
        Phone.press(-7);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        assertEquals(1, GameState.menuScreen.loadLevel());
    }

    private static void loseLastLife(HeartGameCanvas game, int score) {
        Phone.serially(() -> {
            Phone.parkAll();
            GameState.lives = 1;
            GameState.score = score;
            Phone.place(GameState.sprite2, GameState.sprite.x, 239, true);
        });
        Phone.waitUntil(8000, () -> (Boolean) Phone.get(game, "buttonsEnabled"));
    }
}
