import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

    /** Job 7: the last life lost to a bomb: the game-over picture slides in with its sound and keys. */
    @Test
    public void lastLifeEndsTheGame() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.serially(() -> {
            Phone.parkAll();
            GameState.lives = 1;
            GameState.score = 50;
            Phone.place(GameState.sprite2, GameState.sprite.x, 239, true);
        });
        Phone.waitUntil(3000, () -> (Boolean) Phone.get(game, "gameOver"));
        Phone.waitUntil(10000, () -> (Boolean) Phone.get(game, "buttonsEnabled"));
        assertTrue(Phone.playing(GameState.screenManager.gameOverPlayer));
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows(GameImages.gameOverImage));
        assertTrue(screen.shows("SUBMIT"));
        assertTrue(screen.shows("MENU"));
    }
}
