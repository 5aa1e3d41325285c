/*
 * Checks rules without play, after one menu start for the class. It covers the hitbox bounds,
 * glyph placement for three alignments, and how a full five-entry score table treats ties and
 * higher scores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    /**
     * The font and the save store are read from GameState, so the MIDlet is started once for all
     * tests.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.startToMenu();
    }

    @Test
    public void hitboxIncludesBothEnds() {
        // With x 100 and width 28, x from 96 to 126 and y from 249 to 256 are inside; each false
        // case is one step past an end.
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
            GameState.font.drawText(screen, "A0_!", 100, 0, 0);
            // Alignment 1 starts the two-glyph, 16 px text at 112, half its width left of 120;
            // alignment 2 starts it at 104, its full width left.
            GameState.font.drawText(screen, "AB", 120, 0, 1);
            GameState.font.drawText(screen, "AB", 120, 0, 2);
        });
        assertEquals(Arrays.asList("A0_!", "AB", "AB"), screen.texts);
        assertEquals(Arrays.asList(100, 112, 104), screen.textX);
    }

    @Test
    public void fullHighScoreTableGivesItsLowestSlotOnlyToAHigherScore() {
        SaveDataStore store = GameState.saveDataStore;
        assertFalse(store.clearHighscores());
        store.saveHighscore("ANN", 50);
        store.saveHighscore("BEN", 40);
        store.saveHighscore("CY", 40);
        store.saveHighscore("DEE", 60);
        store.saveHighscore("ED", 70);
        assertEquals(5, store.getRecordCount("Highscore"));
        assertEquals(40, store.getLowestScore());
        // FAY's 40 only ties the lowest, so entry 3 still holds CY; GUS's 45 then overwrites CY's
        // entry 3, BEN's entry 2 stays, and the count stays 5.
        store.saveHighscore("FAY", 40);
        assertArrayEquals(new String[] {"40", "CY"}, store.getHighscoreEntry(3));
        store.saveHighscore("GUS", 45);
        assertArrayEquals(new String[] {"45", "GUS"}, store.getHighscoreEntry(3));
        assertArrayEquals(new String[] {"40", "BEN"}, store.getHighscoreEntry(2));
        assertEquals(5, store.getRecordCount("Highscore"));

        assertTrue(store.clearHighscores());
        assertEquals(0, store.getRecordCount("Highscore"));
    }
}
