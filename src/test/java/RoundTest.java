/*
 * Plays one round by placing sprites by hand on the event thread. Three catches raise the score to
 * 30, a heart past the floor comes back, and a bomb and a transformed heart each cost a life. Held
 * direction keys stop the player at 0 and 186.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RoundTest {

    /** Job 4: catches score 15/10/5, the floor break respawns, bombs and transformed hearts cost lives, moves stay in 0..186. */
    @Test
    public void roundOfPlay() {
        HeartGameCanvas game = Phone.startPlaying();
        int px = GameState.sprite.x;
        Phone.serially(() -> {
            Phone.parkAll();
            Phone.set(game, "transformActive", false);
            // Three hearts in the player's column at y 229, 229 and 231 must together give 30,
            // that is 15, 10 and 5.
            Phone.place(GameState.sprites[0], px, 229, true);
            Phone.place(GameState.sprites[1], px, 229, true);
            Phone.place(GameState.sprites[2], px, 231, true);
        });
        Phone.waitUntil(3000, () -> GameState.score == 30);
        Phone.serially(Phone::parkAll);
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows("30"));
        assertEquals(3, Collections.frequency(screen.images, GameImages.lifeIconImage));

        // A heart placed at y 291 must reappear higher up with its frame counter reset.
        Phone.serially(() -> Phone.place(GameState.sprites[2], 0, 291, true));
        Phone.sleep(1500);
        assertTrue(GameState.sprites[2].visible && GameState.sprites[2].y < 291);
        assertEquals(0, GameState.sprites[2].frameCounter);

        Phone.serially(() -> {
            Phone.parkAll();
            Phone.place(GameState.sprite2, px, 239, true);
        });
        Phone.waitUntil(2000, () -> GameState.lives == 2);

        Phone.serially(() -> {
            Phone.parkAll();
            Phone.set(game, "transformActive", true);
            Phone.place(GameState.sprites[0], px, 229, true);
        });
        // The transformed catch still scores 15, taking 30 to 45, and also takes a life, 2 to 1.
        Phone.waitUntil(2000, () -> GameState.score == 45);
        assertEquals(1, GameState.lives);

        // The bomb hit leaves both directions set; the next key release clears them.
        Phone.serially(Phone::parkAll);
        Phone.press('6');
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed('4');
        Phone.waitUntil(3000, () -> GameState.sprite.x <= 0);
        Phone.sleep(300);
        assertEquals(0, GameState.sprite.x);
        Phone.press(-4);
        // A full press and release of -4 first clears the held left move, then a second press is
        // held so the player moves right until it stops.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-4);
        Phone.waitUntil(5000, () -> GameState.sprite.x >= 186);
        Phone.sleep(300);
        assertEquals(186, GameState.sprite.x);
    }
}
