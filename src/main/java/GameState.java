/*
 * Shared game state lives in static fields: splash progress, mode, animation frame, lives, score,
 * tick counters and the continue and sound flags, plus one reference each to the display, font,
 * sound manager, save store, sprites, canvases and midlet, several of which Valentines_Midlet
 * creates once.
 */
import javax.microedition.lcdui.Display;

public final class GameState {

    public static short splashProgress = 0;
    public static byte mode = 0x00;
    public static byte animationFrame = 1;
    public static short lives = 3;
    public static int score = 0;
    public static int heartGeneratedScore = 0;
    public static int levelTicks = 1;
    public static int levelTickLimit = 200;
    public static boolean canContinue = true;
    public static boolean soundOn = true;
    public static SaveDataStore saveDataStore = null;
    public static BitmapFont font = null;
    /**
     * Stays null until Valentines_Midlet.constructorMainApp sets it, and startMainApp uses it
     * unchecked, so that setup must run first.
     */
    public static Display display = null;
    public static SoundManager soundManager = null;
    public static Sprite sprite = null;
    public static Sprite[] sprites = null;
    public static Sprite sprite2 = null;
    public static MenuCanvas menuCanvas = null;
    public static Valentines_Midlet midlet = null;
    public static HeartGameCanvas gameCanvas = null;
}
