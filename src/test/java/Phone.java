import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet under MicroEmulator's Headless launcher with the README's
 * arguments, sends the phone's keys through the emulator's display, and reads what the current
 * screen draws. Each test class runs in a JVM of its own (see the pom), so each starts afresh.
 */
final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet and waits for the main menu behind the splash. */
    static MenuCanvas startToMenu() {
        start();
        waitUntil(20000, () -> GameState.menuCanvas != null && !(Boolean) get(GameState.menuCanvas, "splashActive"));
        settle();
        return GameState.menuCanvas;
    }

    static void start() {
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "Valentines_Midlet"});
    }

    /** Presses and releases a key, then lets the screen handle it and repaint. */
    static void press(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        settle();
    }

    static void press(int... keys) {
        for (int key : keys) {
            press(key);
        }
    }

    /** Waits until the emulator's event queue has handled what was sent and a repaint ran. */
    static void settle() {
        serially(() -> { });
        sleep(250);
    }

    /** Runs a change on the emulator's event thread, between two paints, and waits for it. */
    static void serially(Runnable change) {
        final CountDownLatch done = new CountDownLatch(1);
        GameState.display.callSerially(() -> {
            try {
                change.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts stage 1 from the menu and continues past its level screen with key 5. */
    static HeartGameCanvas startPlaying() {
        startToMenu();
        return playFromMenu();
    }

    /** Opens Play on the main menu's top row and continues past stage 1's level screen. */
    static HeartGameCanvas playFromMenu() {
        press(-5);
        waitUntil(5000, () -> current() instanceof HeartGameCanvas);
        press('5');
        return (HeartGameCanvas) current();
    }

    /** Sets the score to a stage's target and waits for the next stage's level screen. */
    static void reachTarget(HeartGameCanvas game, int score) {
        serially(() -> {
            parkAll();
            GameState.score = score;
        });
        waitUntil(2000, () -> (Boolean) get(game, "levelScreen")
                && playing(GameState.soundManager.levelUpPlayer));
    }

    /** Puts a bomb on the player's last life and waits for the end screen's keys. */
    static void loseLastLife(HeartGameCanvas game, int score) {
        serially(() -> {
            parkAll();
            GameState.lives = 1;
            GameState.score = score;
            place(GameState.sprite2, GameState.sprite.x, 239, true);
        });
        waitUntil(10000, () -> (Boolean) get(game, "buttonsEnabled"));
    }


    /** Puts a falling sprite at a place; an inactive heart stays where it is put. */
    static void place(Sprite sprite, int x, int y, boolean active) {
        sprite.x = x;
        sprite.y = y;
        sprite.frame = 0;
        sprite.frameCounter = 0;
        sprite.visible = true;
        sprite.active = active;
    }

    /** Keeps the hearts still at the top and the bomb below the screen. */
    static void parkAll() {
        for (Sprite heart : GameState.sprites) {
            place(heart, 200, 0, false);
        }
        place(GameState.sprite2, 0, 1000, true);
    }

    static void waitUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(50);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Displayable current() {
        return GameState.display.getCurrent();
    }

    static boolean playing(Player player) {
        return player.getState() == Player.STARTED;
    }

    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Paints the current screen once, on the emulator's event thread, into a recorder. */
    static Screen screen() {
        final Screen screen = new Screen();
        final Displayable shown = current();
        serially(() -> {
            try {
                shown.getClass().getMethod("paint", Graphics.class).invoke(shown, screen);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        screen.endText();
        return screen;
    }

    /**
     * Records the images one paint draws, and reads back the bitmap font's text: each glyph is
     * the font strip drawn into an 8 px clip, shifted left by its cell.
     */
    static final class Screen extends Graphics {
        final List<Image> images = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<Integer> textX = new ArrayList<>();
        private final StringBuilder text = new StringBuilder();
        private int clipX;

        @Override
        public void setClip(int x, int y, int width, int height) {
            clipX = x;
            if (x == 0 && y == 0 && width == 240 && height == 320) {
                endText();
            }
        }

        @Override
        public void drawImage(Image image, int x, int y, int anchor) {
            if (image == BitmapFont.fontImage) {
                if (text.length() == 0) {
                    textX.add(clipX);
                }
                int cell = (clipX - x) / 8;
                text.append((char) (cell == 59 ? '_' : cell >= 27 && cell <= 58 ? cell + 6 : cell + 65));
            } else {
                images.add(image);
            }
        }

        void endText() {
            if (text.length() > 0) {
                texts.add(text.toString());
                text.setLength(0);
            }
        }

        boolean shows(String line) {
            return texts.contains(line);
        }

        boolean shows(Image image) {
            return images.contains(image);
        }

        @Override
        public void setColor(int rgb) {
        }

        @Override
        public void setColor(int red, int green, int blue) {
        }

        @Override
        public void fillRect(int x, int y, int width, int height) {
        }

        @Override
        public void drawRect(int x, int y, int width, int height) {
        }
    }
}
