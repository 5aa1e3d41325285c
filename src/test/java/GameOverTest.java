import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

    /** Job 7: the last life lost to a bomb: the game-over picture slides in with its sound and keys. */
    @Test
    public void lastLifeEndsTheGame() {
        HeartGameCanvas game = Phone.startPlaying();
        Phone.loseLastLife(game, 50);
        assertTrue((Boolean) Phone.get(game, "gameOver"));
        assertTrue(Phone.playing(GameState.soundManager.gameOverPlayer));
        Phone.Screen screen = Phone.screen();
        assertTrue(screen.shows(GameImages.gameOverImage));
        assertTrue(screen.shows("SUBMIT"));
        assertTrue(screen.shows("MENU"));
    }
}
