/*
 * Plays one MIDI clip at a time from seven players built at construction. playSound stops whatever
 * the static currentSound and isPlaying say is playing, then starts the clip picked by name and
 * records its index. stopSound uses the same 0 to 6 indices, so the name-to-index mapping in
 * playSound and the switch in stopSound must stay in step. That state is static and shared by
 * every instance, while the players belong to each instance.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {

    public Player splashPlayer;
    public Player winPlayer;
    public Player gameplayPlayer;
    public Player upDownPlayer;
    public Player selectPlayer;
    public Player levelUpPlayer;
    public Player gameOverPlayer;
    /**
     * Index of the last started clip: 0 splash, 1 select, 2 up_down, 3 gamewin, 4 gameplay, 5
     * levelup, 6 gameover.
     */
    private static int currentSound = 0;
    private static boolean isPlaying = false;

    public SoundManager() {
        // If creating or preparing any player fails, the rest stay null; a later playSound on one
        // of them throws, and its catch absorbs the error.
        try {
            splashPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/splash.mid"), "audio/midi");
            selectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/select.mid"), "audio/midi");
            upDownPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/up_down.mid"), "audio/midi");
            winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/gamewin.mid"), "audio/midi");
            gameplayPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/gameplay.mid"), "audio/midi");
            levelUpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/levelup.mid"), "audio/midi");
            gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/gameover.mid"), "audio/midi");

            // Each player is realized and prefetched up front, acquiring the resources start
            // needs; only the gameplay track loops without end (-1), and the others play once.
            splashPlayer.realize();
            splashPlayer.prefetch();
            splashPlayer.setLoopCount(1);
            selectPlayer.realize();
            selectPlayer.prefetch();
            selectPlayer.setLoopCount(1);
            upDownPlayer.realize();
            upDownPlayer.prefetch();
            upDownPlayer.setLoopCount(1);
            winPlayer.realize();
            winPlayer.prefetch();
            winPlayer.setLoopCount(1);
            gameplayPlayer.realize();
            gameplayPlayer.prefetch();
            gameplayPlayer.setLoopCount(-1);
            levelUpPlayer.realize();
            levelUpPlayer.prefetch();
            levelUpPlayer.setLoopCount(1);
            gameOverPlayer.realize();
            gameOverPlayer.prefetch();
            gameOverPlayer.setLoopCount(1);
        } catch (IOException e) {
            System.out.println("ioexception in loading files");
        } catch (MediaException e) {
            System.out.println("media exception in loading files");
        }

    }

    public final void playSound(String soundName) {
        // Stopping first keeps only one clip playing at a time.
        stopSound();
        System.out.println("sound playing===" + soundName);


        try {
            // stopSound deallocates players, which returns them to the realized state, so each
            // branch prefetches again before start; realize on a realized player returns at once.
            if (soundName.equals("splash")) {                
                splashPlayer.realize();
                splashPlayer.prefetch();
                splashPlayer.start();
                currentSound = 0;
            } else if (soundName.equals("select")) {
                selectPlayer.realize();
                selectPlayer.prefetch();
                selectPlayer.start();
                currentSound = 1;
            } else if (soundName.equals("up_down")) {
                upDownPlayer.realize();
                upDownPlayer.prefetch();
                upDownPlayer.start();
                currentSound = 2;
            } else if (soundName.equals("gamewin")) {
                winPlayer.realize();
                winPlayer.prefetch();
                winPlayer.start();
                currentSound = 3;
            } else if (soundName.equals("gameplay")) {
                // This branch starts without an explicit prefetch; start on a realized player
                // prefetches implicitly.
                gameplayPlayer.setLoopCount(-1);
                gameplayPlayer.start();
                currentSound = 4;
            } else if (soundName.equals("levelup")) {
                levelUpPlayer.realize();
                levelUpPlayer.prefetch();
                levelUpPlayer.start();
                currentSound = 5;
            } else if (soundName.equals("gameover")) {
                gameOverPlayer.realize();
                gameOverPlayer.prefetch();
                gameOverPlayer.start();
                currentSound = 6;
            }
            // Set even for an unknown name, which starts nothing and leaves currentSound
            // unchanged, so the next stop acts on the previous clip again.
            isPlaying = true;
        } catch (Exception ex) {
            System.out.println("playsound error");
            ex.printStackTrace();
        }
    }

    public final void stopSound() {
    	// Without a recorded start there is nothing to stop, so the call does nothing.
    	if(isPlaying) {
	        try {
	            switch (currentSound) {
	                case 0:
	                    // deallocate on a started player stops it and releases its prefetched
	                    // resources; the stop that follows then has nothing more to halt.
	                    splashPlayer.deallocate();
	                    splashPlayer.stop();
	                    break;
	                case 1:
	                    selectPlayer.deallocate();
	                    selectPlayer.stop();
	                    break;
	                case 2:
	                    upDownPlayer.deallocate();
	                    upDownPlayer.stop();
	                    break;
	                case 3:
	                    winPlayer.deallocate();
	                    winPlayer.stop();
	                    break;
	                case 4:
	                    gameplayPlayer.deallocate();
	                    gameplayPlayer.stop();
	                    break;
	                case 5:
	                    levelUpPlayer.deallocate();
	                    levelUpPlayer.stop();
	                    break;
	                case 6:
	                    gameOverPlayer.deallocate();
	                    gameOverPlayer.stop();
	                    break;
	            }
	        } catch (Exception ex) {
	            System.out.println("stop sound error");
	            ex.printStackTrace();
	        }
    	}
    }
}
