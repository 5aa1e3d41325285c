/*
 * Reaches stage 2 and leaves through pause and MENU so that level 2 is saved. It then checks that
 * the level list shows both stages, that up and down move between them, that back leaves it, and
 * that the second row starts stage 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelSelectTest {

    /** Job 10: MENU from pause saves the stage; Play then lists the unlocked stages and starts one. */
    @Test
    public void savedStageUnlocksTheLevelList() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.reachTarget(game, 900);
        // Key 5 continues past the level screen, -6 pauses, and -7 takes the pause menu's MENU.
        Phone.press('5', -6, -7);
        Phone.waitUntil(3000, () -> Phone.current() instanceof MenuCanvas);
        assertEquals(2, GameState.saveDataStore.loadLevel());

        MenuCanvas menu = (MenuCanvas) Phone.current();
        Phone.press(-5);
        Phone.Screen list = Phone.screen();
        assertTrue(list.shows("   LEVEL  1"));
        assertTrue(list.shows("LEVEL  2"));
        Phone.press(-1);
        assertEquals(1, GameState.mode);
        Phone.press(-2);
        assertEquals(0, GameState.mode);
        Phone.press(-7);
        assertEquals(0, ((Byte) Phone.get(menu, "screenState")).intValue());

        Phone.press(-5, -2, -5);
        Phone.waitUntil(3000, () -> Phone.current() instanceof HeartGameCanvas);
        assertEquals(2, ((Byte) Phone.get(Phone.current(), "stage")).intValue());
    }
}
