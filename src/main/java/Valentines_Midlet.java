/*
 * Runs the MIDlet lifecycle: the first startApp hands control to the ad component, and every later
 * startApp goes straight to startMainApp. startMainApp loads the splash images if needed and shows
 * the saved screen or the menu canvas. constructorMainApp fills GameState's shared objects, each
 * only when still null, and must run before startMainApp, which reads GameState.display,
 * menuCanvas and soundManager without checks. exitFromGame passes control to the ad component's
 * end screen.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class Valentines_Midlet extends javax.microedition.midlet.MIDlet {

    private Displayable currentScreen;
    public boolean isPlaying;
    static Hashtable vservConfigHashTable;
    /**
     * Static, so it keeps its value across calls: once set, a startApp from the platform skips the
     * ad path.
     */
    static boolean isStartInstanceRunning;

    public void startMainApp() {
        // Loads only while the count is zero, so repeated starts do not reload the splash images.
        if (GameImages.splashRefCount == 0) {
            GameImages.loadSplash();
        }
        // With no saved screen the splash is shown, and its sound plays only when nothing is
        // playing and sound is on.
        if (currentScreen == null) {
            GameState.display.setCurrent(GameState.menuCanvas);
            if (!isPlaying && GameState.soundOn) {
                GameState.soundManager.playSound("splash");
            }
        } else {
            GameState.display.setCurrent(currentScreen);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exitFromGame() {
        System.gc();
        destroyApp(false);

        // Show the ad screen on exit
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
        vservConfigHashTable.put("viewMandatory_end", "false");
        VSERV_BCI_CLASS_000 myBreak = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        myBreak.showAtEnd();
    }

    public static void debug(String msg) {
        System.out.println(msg);
    }

    public void constructorMainApp() {
        // Each field is created only when null, so calling this again keeps existing objects and
        // their state.
        if (GameState.midlet == null) {
            GameState.midlet = this;
        }
        if (GameState.display == null) {
            GameState.display = Display.getDisplay(this);
        }
        if (GameState.font == null) {
            GameState.font = new BitmapFont();
        }
        if (GameState.saveDataStore == null) {
            GameState.saveDataStore = new SaveDataStore();
        }
        if (GameState.soundManager == null) {
            GameState.soundManager = new SoundManager();
        }
        if (GameState.menuCanvas == null) {
            GameState.menuCanvas = new MenuCanvas(true);
        }
    }

    protected void startApp() {
        if (isStartInstanceRunning == true) {
            startMainApp();
            return;
        }
        // Set before the ad appears so any startApp during it goes to startMainApp instead of
        // opening a second ad.
        isStartInstanceRunning = true;
        // Show the ad screen on start; the ad component then starts the game
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_start", "YOUR_VSERV_APP_ID");
        vservConfigHashTable.put("viewMandatory_start", "false");
        VSERV_BCI_CLASS_000 myBreak = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        myBreak.showAtStart();
    }
}
