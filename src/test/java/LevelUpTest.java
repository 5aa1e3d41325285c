/*
 * Raises stage 1's score to its 900 target and checks that the game moves to stage 2 with a new
 * background, and that key 5 leaves the level screen with a target of 1300.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelUpTest {

    /** Job 5: 900 points in stage 1 show stage 2's level screen and background; key 5 continues. */
    @Test
    public void reachingTheTargetShowsTheNextStage() {
        HeartGameCanvas game = Phone.startPlaying();
        // The stage-one image is kept so the later assertNotSame proves the background image was
        // replaced, not just drawn again.
        Image stageOne = GameImages.backgroundImage;
        Phone.reachTarget(game, 900);
        assertEquals(2, ((Byte) Phone.get(game, "stage")).intValue());
        Phone.sleep(1500);
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows("PRESS 5 KEY"));
        assertTrue(screen.shows(GameImages.backgroundImage));
        assertNotSame(stageOne, GameImages.backgroundImage);

        Phone.press('5');
        assertFalse((Boolean) Phone.get(game, "levelScreen"));
        assertEquals(1300, Phone.get(game, "levelTargetScore"));
    }
}
