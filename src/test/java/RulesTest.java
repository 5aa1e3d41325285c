import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    @BeforeClass
    public static void startPhone() {
        Phone.startToMenu();
    }

    @Test
    public void hitboxIncludesBothEnds() {
        assertTrue(Sprite.isInsideHitbox(96, 100, 249, 249, 28));
        assertTrue(Sprite.isInsideHitbox(126, 100, 256, 249, 28));
        assertFalse(Sprite.isInsideHitbox(95, 100, 249, 249, 28));
        assertFalse(Sprite.isInsideHitbox(127, 100, 249, 249, 28));
        assertFalse(Sprite.isInsideHitbox(100, 100, 248, 249, 28));
        assertFalse(Sprite.isInsideHitbox(100, 100, 257, 249, 28));
    }

    @Test
    public void textIsAlignedAndCutIntoGlyphCells() {
        Phone.Screen screen = new Phone.Screen();
        Phone.serially(() -> {
            GameState.gameScreen.drawText(screen, "A0_!", 100, 0, 0);
            GameState.gameScreen.drawText(screen, "AB", 120, 0, 1);
            GameState.gameScreen.drawText(screen, "AB", 120, 0, 2);
        });
        assertEquals(Arrays.asList("A0_!", "AB", "AB"), screen.texts);
        assertEquals(Arrays.asList(100, 112, 104), screen.textX);
    }

    @Test
    public void highScoreSlotIsTakenOnlyByAHigherScore() {
        SaveDataStore store = GameState.menuScreen;
        assertFalse(store.clearHighscores());
        store.saveHighscore("ANN", 50);
        store.saveHighscore("BEN", 50);
        store.saveHighscore("CY", 40);
        assertArrayEquals(new String[] {"50", "ANN"}, store.getHighscoreEntry(1));
        assertEquals(50, store.getLowestScore());
        store.saveHighscore("DEE", 60);
        assertArrayEquals(new String[] {"60", "DEE"}, store.getHighscoreEntry(1));
        assertEquals(1, store.getRecordCount("Highscore"));

        assertTrue(store.clearHighscores());
        assertEquals(0, store.getRecordCount("Highscore"));
    }
}
