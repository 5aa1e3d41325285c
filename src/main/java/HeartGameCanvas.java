/*
 * Runs a catch game on a 240 by 320 canvas: hearts worth 15, 10 and 5 and a bomb fall, and the
 * player slides along the bottom to catch the hearts and dodge the bomb. A game-loop thread in run
 * repaints every frameDelay ms, and paint both draws and advances the game one frame: it spawns,
 * moves and hit-tests the sprites, scores and takes lives. Between frames run ticks the level
 * clock and timers, moves to the next stage, and decides win or game over. Key handlers set
 * movement flags, pause, start a level or leave it, while score, lives, sprites and mode live in
 * shared GameState statics. setLevel must set the stage before play, and releaseResources drops
 * the shared sprites and images afterwards.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Main gameplay canvas: hearts and bombs fall while the player moves
 * left and right to catch the hearts.
 */
public final class HeartGameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Sets where the end image starts and stops sliding in run: with 180 it starts at y -195 and
     * stops once y passes 70.
     */
    private short panelHeight;
    /**
     * Range argument given to Sprite.isInsideHitbox for heart 0; the two fields below do the same
     * for hearts 1 and 2, and setLevel sets all three.
     */
    private short heartRange0;
    private short heartRange1;
    private short heartRange2;
    /**
     * Static, so its value is shared by every instance and survives into the next canvas; it is 0
     * until setLevel runs.
     */
    private static short heartOffset0;
    /**
     * Current stage, 1 to 3; setLevel configures only those three, and paint picks the bomb look
     * from it.
     */
    private byte stage;
    private short heartOffset1;
    private short heartOffset2;
    private short bombRange;
    /**
     * Milliseconds run sleeps after each gameplay repaint, so lower values give a faster game.
     */
    private short frameDelay;
    /**
     * Hearts 0 and 1 fall fallSpeed - 1 per frame, heart 2 falls fallSpeed - 2 and the bomb falls
     * fallSpeed: with 8 that is 7, 7, 6 and 8 pixels.
     */
    private short fallSpeed;
    /**
     * Tick counter for the player sparkle. Once it wraps it reaches 25 every 24 ticks: after the
     * reset and increment it is 2, and ticks 1 to 23 see 2 to 24.
     */
    private short animation1;
    /**
     * Same cycle for the bomb animation, starting at 0 so the first trigger comes after 25 ticks.
     */
    private short animation2;
    /**
     * Pixels the player moves per frame and per held direction; setLevel raises it to 10 and 12.
     */
    private short speed;
    /**
     * Multiplier for the random transform delay in frames; pickTransformTimeLimit gives 1 to 5
     * times this value.
     */
    private short transformTimeStep;
    private short heartTimeStep;
    /**
     * Top-left corner of the game over or win image, set in run and moved down there while paint
     * draws it.
     */
    private short messageX;
    private short messageY;
    /**
     * Transform animation frame of heart 0; it climbs to 3 and holds there, and it is reset only
     * when heart 0 spawns.
     */
    private short transformFrame;
    /**
     * Bomb animation frame: while animateBomb is set it shows 2, then 1, then goes back to 2 and
     * clears the flag.
     */
    private short bombFrame;
    /**
     * Clip rectangle of the level screen. It starts as an empty box at the centre, (120, 160), and
     * drawLevelScreen grows it 4 pixels on every side per paint.
     */
    private short clipX;
    private short clipY;
    private short clipWidth;
    private short clipHeight;
    /**
     * Score that ends stages 1 and 2; stage 3 leaves it as it was, because run never checks it
     * there.
     */
    private int levelTargetScore;
    /**
     * Frame counters and their limits for heart 0 spawns and transforms. paint increments the
     * counts, run compares them with the limits and resets them to 1.
     */
    private int heartTimeCount;
    private int heartTimeLimit;
    private int transformTimeCount;
    private int transformTimeLimit;
    private boolean gameOver;
    private boolean gameWon;
    /**
     * Turns on the end-screen keys and their labels. run sets it only after the end image has slid
     * in or the level timed out.
     */
    private boolean buttonsEnabled;
    private boolean running;
    /**
     * Set when the score does not qualify for the high score table, so key -6 does not open the
     * submit form.
     */
    private boolean menuOnly;
    /**
     * Set on a frame where a catch or bomb hit drew the catch pose, so the normal walking frame is
     * skipped; cleared at the end of that paint.
     */
    private boolean skipPlayerDraw;
    /**
     * False while paused, which sends keyPressed into its mode 9 branch.
     */
    private boolean inputEnabled;
    /**
     * Set by a key press and cleared by any key release; paint applies each set flag as one step
     * of speed.
     */
    private boolean movingLeft;
    private boolean movingRight;
    private boolean showSparkle;
    private boolean heart0Ready;
    /**
     * Flips each time the bomb ends, whether it hits or lands; stage 3 uses it to alternate the
     * bomb's look.
     */
    private boolean bombToggle;
    private boolean levelScreen;
    private boolean animateBomb;
    /**
     * Heart 0 is in its transformed state: catching it then costs a life, and it clears when heart
     * 0 is caught or reaches the ground.
     */
    private boolean transformActive;
    private Form frmSubmitScores = null;
    private Command cmdOk = null;
    private TextField txtName = null;
    /**
     * Current loop thread; run exits as soon as this no longer refers to it, which is how doStop
     * retires an old thread.
     */
    private Thread thread = null;
    private Random random = null;

    /**
     * setLevel must be called after construction so the stage, speeds and background are set;
     * until then the stage is 0 and no background is loaded.
     */
    public HeartGameCanvas() {
        initCanvas();
        repaint();
    }

    /**
     * Resets shared GameState and this canvas's fields and builds the sprites. random must exist
     * before the two pick calls, and GameState.sprites before createSprites fills its slots.
     */
    private void initCanvas() {
        setFullScreenMode(true);
        if (random == null) {
            random = new Random();
        }
        // The array is created only when missing; createSprites then fills only null slots, so
        // sprites left from an earlier canvas are reused as they are.
        if (GameState.sprites == null) {
            GameState.sprites = new Sprite[3];
        }
        GameState.animationFrame = 0;
        GameState.score = 0;
        animation1 = 1;
        panelHeight = 180;
        speed = 8;
        heartTimeCount = 1;
        // Placeholder; pickHeartTimeLimit below replaces it, as pickTransformTimeLimit does for
        // transformTimeLimit.
        heartTimeLimit = -1;
        GameState.lives = 3;
        transformTimeCount = 0;
        transformTimeStep = 100;
        heartTimeStep = 20;
        transformTimeLimit = -1;
        transformFrame = 0;
        bombFrame = 2;
        clipX = 120;
        clipY = 160;
        gameWon = false;
        gameOver = false;
        menuOnly = false;
        inputEnabled = true;
        buttonsEnabled = false;
        skipPlayerDraw = false;
        movingLeft = true;
        movingRight = true;
        showSparkle = false;
        heart0Ready = false;
        levelScreen = true;
        bombToggle = false;
        animateBomb = false;
        transformActive = false;
        // With canContinue true the level screen shows the press 5 prompt and key 5 is accepted.
        GameState.canContinue = true;
        createSprites();
        createSubSprite();
        createSprite();
        pickTransformTimeLimit();
        pickHeartTimeLimit();
        GameImages.loadLevelUp();
        GameImages.loadHELetters();
        GameImages.loadEffects();
        GameImages.loadHeartEffects();
        GameState.soundManager.stopSound();
        if (GameState.soundOn) {
            GameState.soundManager.playSound("levelup");
        }
        repaint();
        // Drops the menu canvas so the garbage collector can reclaim it while the game runs.
        if (GameState.menuCanvas != null) {
            GameState.menuCanvas = null;
            System.gc();
        }
    }

    /**
     * Unloads the game images and nulls the shared sprite references and GameState.gameCanvas.
     * initCanvas runs only from the constructor, so a new canvas is needed before playing again.
     */
    public final void releaseResources() {
        GameImages.unloadLevelUp();
        GameImages.unloadBackground();
        GameImages.unloadHELetters();
        GameImages.unloadEffects();
        GameImages.unloadHeartEffects();
        System.gc();
        if (GameState.sprites != null) {
            GameState.sprites = null;
        }
        if (GameState.sprite2 != null) {
            GameState.sprite2 = null;
        }
        if (GameState.sprite != null) {
            GameState.sprite = null;
        }
        if (random != null) {
            random = null;
        }
        destroySprites();
        destroySubSprite();
        System.gc();
        if (GameState.gameCanvas != null) {
            GameState.gameCanvas = null;
        }
    }

    /**
     * Showing the canvas sets mode 1 even after a pause, and it resumes the loop with keys
     * enabled.
     */
    public final void showNotify() {
        inputEnabled = true;
        GameState.mode = 1;
        doStart();
    }

    /**
     * Leaving the screen pauses the game, the same way key -6 does. When the game itself has
     * switched to another screen, the emulator hides this canvas only after showing that screen,
     * so mode then belongs to the new screen and is left alone.
     */
    public final void hideNotify() {
        // With input off, keyPressed only serves the paused keys -7 and -6.
        inputEnabled = false;
        if (GameState.display.getCurrent() == this) {
            GameState.mode = 9;
        }
        doStop();
    }

    /**
     * A new thread starts only when the field is null; otherwise just running is set. After doStop
     * the field is null, so resuming always builds a fresh thread while the old one runs out.
     */
    private void doStart() {
        running = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Dropping the reference does not stop the thread at once. It exits after its current sleep,
     * once it sees running is false or that a newer thread has taken its place.
     */
    private void doStop() {
        running = false;
        if (thread != null) {
            thread = null;
        }
    }

    /**
     * Loads one stage's difficulty and its background, index stage - 1. Cases 1 and 2 return and
     * case 3 breaks, which has the same effect. Any other number changes only stage.
     */
    public final void setLevel(byte levelNo) {
        stage = levelNo;
        switch (stage) {
            case 1:
                bombRange = 13;
                frameDelay = 70;
                fallSpeed = 8;
                levelTargetScore = 900;
                speed = 8;
                heartRange0 = 27;
                heartRange1 = 21;
                heartOffset0 = 15;
                heartRange2 = 15;
                heartOffset2 = 14;
                heartOffset1 = 15;
                transformTimeStep = 100;
                heartTimeStep = 20;
                // The tick limit sets a minimum level length: 1800 ticks of 70 ms in stage 1 is
                // 126 s, 1500 of 55 ms in stage 2 is 82.5 s, and 500 of 45 ms in stage 3 is 22.5
                // s.
                GameState.levelTickLimit = 1800;
                // Unloads the previous background before loading the new one, so two are never
                // held at once.
                GameImages.unloadBackground();
                setAlphaArray((byte)(stage - 1));
                return;
            case 2:
                bombRange = 13;
                frameDelay = 55;
                fallSpeed = 8;
                levelTargetScore = 1300;
                speed = 10;
                heartRange0 = 15;
                heartOffset0 = 15;
                heartRange1 = 11;
                heartOffset1 = 14;
                heartRange2 = 8;
                heartOffset2 = 14;
                transformTimeStep = 70;
                heartTimeStep = 50;
                GameState.levelTickLimit = 1500;
                GameImages.unloadBackground();
                setAlphaArray((byte)(stage - 1));
                return;
            case 3:
                bombRange = 13;
                frameDelay = 45;
                fallSpeed = 8;
                heartRange0 = 15;
                heartOffset0 = 15;
                heartRange1 = 11;
                heartOffset1 = 14;
                heartRange2 = 8;
                heartOffset2 = 14;
                speed = 12;
                transformTimeStep = 50;
                heartTimeStep = 100;
                GameState.levelTickLimit = 500;
                GameImages.unloadBackground();
                setAlphaArray((byte)(stage - 1));
                break;
            default:
                break;
        }
    }

    private static void setAlphaArray(byte alphaType) {
        GameImages.loadBackground(alphaType);
    }

    /**
     * Creates the bomb sprite, kind 3, only if none exists.
     */
    private static void createSubSprite() {
        if (GameState.sprite2 == null) {
            GameState.sprite2 = new Sprite((byte)3);
        }
    }

    private static void destroySubSprite() {
        if (GameState.sprite2 != null) {
            GameState.sprite2 = null;
        }
    }

    /**
     * Creates the three hearts, kinds 0, 1 and 2, which paint scores at 15, 10 and 5.
     */
    private static void createSprites() {
        if (GameState.sprites[0] == null) {
            GameState.sprites[0] = new Sprite((byte)0);
        }
        if (GameState.sprites[1] == null) {
            GameState.sprites[1] = new Sprite((byte)1);
        }
        if (GameState.sprites[2] == null) {
            GameState.sprites[2] = new Sprite((byte)2);
        }
    }

    private static void destroySprites() {
        if (GameState.sprites != null) {
            GameState.sprites = null;
        }
    }

    /**
     * The player sprite, kind 4, starts near the middle of the floor at (93, 254); an existing
     * player keeps its position.
     */
    private static void createSprite() {
        if (GameState.sprite == null) {
            GameState.sprite = new Sprite((byte)4);
            GameState.sprite.x = 93;
            GameState.sprite.y = 254;
        }
    }

    // Picks how many frames pass before the next transform of heart 0.
    private void pickTransformTimeLimit() {
        // nextInt() % 5 lies in -4..4. Negative and positive values are scaled by their size, and
        // 0 maps to 5, so the result is 1 to 5 steps. For example, with step 100, -3 gives 300 and
        // 0 gives 500 frames.
        transformTimeLimit = random.nextInt() % 5;
        if (transformTimeLimit < 0) {
            // Multiplying by the negated step also flips the sign: -3 * -100 = 300.
            transformTimeLimit *= -transformTimeStep;
        } else if (transformTimeLimit == 0) {
            transformTimeLimit = 5 * transformTimeStep;
        } else {
            transformTimeLimit *= transformTimeStep;
        }
    }

    // Picks how many frames pass before heart 0 may spawn again.
    private void pickHeartTimeLimit() {
        // Same mapping as pickTransformTimeLimit: heartTimeStep 20 gives 20, 40, 60, 80 or 100.
        heartTimeLimit = random.nextInt() % 5;
        if (heartTimeLimit < 0) {
            heartTimeLimit *= -heartTimeStep;
        } else if (heartTimeLimit == 0) {
            heartTimeLimit = 5 * heartTimeStep;
        } else {
            heartTimeLimit *= heartTimeStep;
        }
    }

    /**
     * Returns a spawn x from 0 to 209 as the absolute value of nextInt() % 210. Each nonzero value
     * comes from two remainders, so 0 is half as likely as the rest.
     */
    private int randomX() {
        int therandom = random.nextInt() % 210;
        if (therandom < 0) {
            therandom *= -1;
        }
        return therandom;
    }

    /**
     * Returns 0 or 1; paint uses it to choose between the heart spawn pass and the bomb spawn.
     */
    private int randomCoin() {
        int therandom = random.nextInt() % 2;
        if (therandom < 0) {
            therandom *= -1;
        }
        return therandom;
    }

    /**
     * The platform sits at y 305, the same row that paint's landing tests use.
     */
    private static void bottom(Graphics g) {
        g.drawImage(GameImages.platformImage, 0, 305, Graphics.TOP | Graphics.LEFT);
    }

    private static void topLeft(Graphics g) {
        g.drawImage(GameImages.scoreBarImage, 3, 3, Graphics.TOP | Graphics.LEFT);
        // Draws the score number over the score bar, placed from the bar's width and height;
        // appending to an empty string turns the int into text.
        GameState.font.drawText(g,
            (new StringBuffer()).append("").append(GameState.score).toString(),
            GameImages.scoreBarImage.getWidth() - 5,
            GameImages.scoreBarImage.getHeight() / 2,
            2);
    }

    private static void topRight(Graphics g) {
        // Draws one icon per life, right-aligned and going left from x 237 in 15 px steps: 3 lives
        // draw at 237, 222 and 207. Zero or negative lives draw none.
        for (int idx = 0; idx < GameState.lives; idx++) {
            g.drawImage(GameImages.lifeIconImage, 237 - idx * 15, 3, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Runs first in every paint: it clears the screen to black, then draws the background, lives,
     * score and platform.
     */
    private void drawHud(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(GameImages.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        topRight(g);
        topLeft(g);
        bottom(g);
    }

    private void drawGameOver(Graphics g) {
        g.drawImage(GameImages.gameOverImage, messageX, messageY, Graphics.LEFT | Graphics.TOP);
        drawEndButtons(g);
    }

    private void drawGameWin(Graphics g) {
        g.drawImage(GameImages.gameWinImage, messageX, messageY, Graphics.LEFT | Graphics.TOP);
        drawEndButtons(g);
    }

    /**
     * Draws labels only for a positive score with buttonsEnabled set. If the table is empty or the
     * score beats its lowest entry it offers SUBMIT and MENU; otherwise it sets menuOnly and shows
     * only MENU.
     */
    private void drawEndButtons(Graphics g) {
        if (GameState.score > 0) {
            if (GameState.saveDataStore.getRecordCount("Highscore") == 0 || (GameState.score > GameState.saveDataStore.getLowestScore())) {
                if (buttonsEnabled) {
                    GameState.font.drawText(g, "SUBMIT", 43, 310, Graphics.HCENTER);
                    GameState.font.drawText(g, "MENU", 210, 310, Graphics.HCENTER);
                }
            } else if (buttonsEnabled) {
                menuOnly = true;
                drawSubMenu(g, "", "MENU");
            }
        }
    }

    /**
     * Left label centred at x 43, right label at x 210, both on y 310; key -6 acts on the left one
     * and key -7 on the right one.
     */
    private static void drawSubMenu(Graphics g, String str1, String str2) {
        GameState.font.drawText(g, str1, 43, 310, Graphics.HCENTER);
        GameState.font.drawText(g, str2, 210, 310, Graphics.HCENTER);
    }

    /**
     * Grows the clip 8 pixels per paint until it is larger than the level image in both width and
     * height, then stops and shows the text. For example, a 100 by 60 image needs 13 paints, since
     * width must reach 104; at run's 50 ms repaints that takes about 650 ms.
     */
    private void drawLevelScreen(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(GameImages.levelUpImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        if (clipWidth > GameImages.levelUpImage.getWidth() && clipHeight > GameImages.levelUpImage.getHeight()) {
            if (gameWon) {
                GameState.font.drawText(g, "CONGRATULATIONS", 120, 153, Graphics.HCENTER);
                GameState.font.drawText(g, "YOU WON", 120, 167, Graphics.HCENTER);
                drawEndButtons(g);
            } else if (GameState.canContinue) {
                GameState.font.drawText(g, "PRESS 5 KEY", 120, 153, Graphics.HCENTER);
                GameState.font.drawText(g, "TO CONTINUE", 120, 167, Graphics.HCENTER);
            } else if (!GameState.canContinue) {
                GameState.font.drawText(g, "LEVEL", 120, 153, Graphics.HCENTER);
                GameState.font.drawText(g, "INCOMPLETE", 120, 167, Graphics.HCENTER);
                drawEndButtons(g);
            }
        } else {
            clipX -= 4;
            clipY -= 4;
            clipWidth += 8;
            clipHeight += 8;
        }
    }

    /**
     * The name field takes at most 5 characters, and constraint 0 is TextField.ANY. The form's
     * command comes back through commandAction.
     */
    private void displaySubmitForm() {
        frmSubmitScores = new Form("Submit Score");
        txtName = new TextField("Enter Name", "", 5, 0);
        cmdOk = new Command("OK", Command.OK, 0);
        frmSubmitScores.append(txtName);
        frmSubmitScores.addCommand(cmdOk);
        frmSubmitScores.setCommandListener(this);
        GameState.display.setCurrent(frmSubmitScores);
    }

    /**
     * One call draws and also advances one game frame. End and level screens return early, so
     * timers and sprites stand still there. Pausing only stops the run loop, so a paint while
     * paused still does one full step under the PAUSED text.
     */
    public final void paint(Graphics g) {
        try {
            drawHud(g);
            if (gameWon) {
                drawGameWin(g);
                return;
            }
            if (gameOver) {
                drawGameOver(g);
                return;
            }
            if (levelScreen) {
                drawLevelScreen(g);
                return;
            }
            // These counters count played frames; run compares them with their limits after each
            // repaint.
            heartTimeCount++;
            transformTimeCount++;
            if (GameState.mode == 9) {
                GameState.font.drawText(g, "PAUSED", 120, 160, Graphics.HCENTER);
                drawSubMenu(g, "RESUME", "MENU");
            }
            // Each frame, a coin flip either tries to spawn hearts or tries to spawn the bomb.
            if (randomCoin() == 0) {
                // Heart 0 spawns only after run has set heart0Ready, when its frame limit came up,
                // and only if it is not already on screen.
                if (heart0Ready && (!GameState.sprites[0].visible)) {
                    transformFrame = 0;
                    heart0Ready = false;
                    GameState.sprites[0].active = true;
                    GameState.sprites[0].frame = 0;
                    GameState.sprites[0].frameCounter = 0;
                    GameState.sprites[0].visible = true;
                    // heartGeneratedScore adds the worth of every heart that spawns (15, 10 or
                    // 5) and drops by 15 when heart 0 transforms, so it tracks what could have
                    // been scored; the win check in run compares the score against it.
                    GameState.heartGeneratedScore += 15;
                    Valentines_Midlet.debug("GC.heartGeneratedScore" + GameState.heartGeneratedScore);
                    GameState.sprites[0].x = randomX();
                    GameState.sprites[0].y = 15;
                }
                if (!GameState.sprites[1].visible) {
                    GameState.sprites[1].frame = 0;
                    GameState.sprites[1].frameCounter = 0;
                    GameState.sprites[1].visible = true;
                    GameState.sprites[1].active = true;
                    GameState.heartGeneratedScore += 10;
                    Valentines_Midlet.debug("GC.heartGeneratedScore" + GameState.heartGeneratedScore);
                    GameState.sprites[1].x = randomX();
                    GameState.sprites[1].y = 15;
                }
                if (!GameState.sprites[2].visible) {
                    GameState.sprites[2].frame = 0;
                    GameState.sprites[2].frameCounter = 0;
                    GameState.sprites[2].visible = true;
                    GameState.sprites[2].active = true;
                    GameState.heartGeneratedScore += 5;
                    Valentines_Midlet.debug("GC.heartGeneratedScore" + GameState.heartGeneratedScore);
                    GameState.sprites[2].x = randomX();
                    GameState.sprites[2].y = 15;
                }
            } else if (!GameState.sprite2.visible) {
                GameState.sprite2.visible = true;
                GameState.sprite2.x = randomX();
                GameState.sprite2.y = 15;
            }
            if (GameState.sprites[0].visible) {
                if (Sprite.isInsideHitbox(GameState.sprites[0].x, GameState.sprite.x, GameState.sprites[0].y + heartOffset0 + 5, 320 - (56 + heartOffset0), heartRange0)) {
                    // A caught heart stops falling and plays catch frames 0 to 4 over five paints;
                    // the 15 points are added on the fifth, when frame passes 4.
                    GameState.sprites[0].active = false;
                    GameState.sprites[0].drawKindFrame(g, (byte)1, GameState.sprites[0].frame);
                    GameState.sprite.drawFrameRange(g, 4, 5);
                    GameState.sprites[0].frame++;
                    if (GameState.sprites[0].frame > 4) {
                        GameState.score += 15;
                        skipPlayerDraw = true;
                        GameState.sprite.drawFrameRange(g, 4, 5);
                        GameState.sprites[0].frame = 0;
                        GameState.sprites[0].visible = false;
                    }
                    // Catching heart 0 while it is transformed costs one life, once, since the
                    // flag is cleared at the same time.
                    if (transformActive) {
                        GameState.lives--;
                        transformActive = false;
                    }
                } else {
                    // Once the heart's shifted y reaches the platform row, it plays break frames 0
                    // to 3 and then hides; a miss costs no life.
                    if (Sprite.isAtMost(305, GameState.sprites[0].y + heartOffset0)) {
                        GameState.sprites[0].drawKindFrame(g, (byte)0, GameState.sprites[0].frameCounter);
                        GameState.sprites[0].frameCounter++;
                        if (GameState.sprites[0].frameCounter > 3) {
                            GameState.sprites[0].frameCounter = 0;
                            GameState.sprites[0].visible = false;
                        }
                        // A transformed heart that lands ends the transform without costing a
                        // life.
                        if (transformActive) {
                            transformActive = false;
                        }
                    } else if (Sprite.isAtMost(208, GameState.sprites[0].y + heartOffset0) && transformActive) {
                        GameState.sprites[0].drawShortFrame(g, transformFrame);
                        transformFrame++;
                        if (transformFrame > 3) {
                            transformFrame = 3;
                        }
                        GameState.sprites[0].y = GameState.sprites[0].y + (fallSpeed - 1);
                    } else if (GameState.sprites[0].active) {
                        GameState.sprites[0].drawPrimaryFrame(g, 0);
                        GameState.sprites[0].y = GameState.sprites[0].y + (fallSpeed - 1);
                    }
                }
            }
            // Heart 1 follows the same steps as heart 0, worth 10 and without transform.
            if (GameState.sprites[1].visible) {
                if (Sprite.isInsideHitbox(GameState.sprites[1].x, GameState.sprite.x, GameState.sprites[1].y + heartOffset1 + 5, 320 - (56 + heartOffset1), heartRange1)) {
                    GameState.sprites[1].active = false;
                    GameState.sprites[1].drawKindFrame(g, (byte)1, GameState.sprites[1].frame);
                    GameState.sprite.drawFrameRange(g, 4, 5);
                    GameState.sprites[1].frame++;
                    if (GameState.sprites[1].frame > 4) {
                        GameState.score += 10;
                        skipPlayerDraw = true;
                        GameState.sprites[1].frame = 0;
                        GameState.sprites[1].visible = false;
                    }
                } else {
                    if (Sprite.isAtMost(305, GameState.sprites[1].y + heartOffset1)) {
                        Valentines_Midlet.debug((new StringBuffer()).append("GC.heart[1].breakIndex === ").append(GameState.sprites[1].frame).toString());
                        GameState.sprites[1].drawKindFrame(g, (byte)0, GameState.sprites[1].frameCounter);
                        GameState.sprites[1].frameCounter++;
                        if (GameState.sprites[1].frameCounter > 3) {
                            GameState.sprites[1].frameCounter = 0;
                            GameState.sprites[1].visible = false;
                        }
                    } else if (GameState.sprites[1].active) {
                        GameState.sprites[1].drawPrimaryFrame(g, 1);
                        GameState.sprites[1].y = GameState.sprites[1].y + (fallSpeed - 1);
                    }
                }
            }
            // Heart 2 follows the same steps, worth 5, and falls one pixel per frame slower.
            if (GameState.sprites[2].visible) {
                if (Sprite.isInsideHitbox(GameState.sprites[2].x, GameState.sprite.x, GameState.sprites[2].y + heartOffset2 + 5, 320 - (56 + heartOffset2), heartRange2)) {
                    GameState.sprites[2].active = false;
                    GameState.sprites[2].drawKindFrame(g, (byte)1, GameState.sprites[2].frame);
                    GameState.sprite.drawFrameRange(g, 4, 5);
                    GameState.sprites[2].frame++;
                    if (GameState.sprites[2].frame > 4) {
                        GameState.score += 5;
                        skipPlayerDraw = true;
                        GameState.sprites[2].frame = 0;
                        GameState.sprites[2].visible = false;
                    }
                } else {
                    if (Sprite.isAtMost(305, GameState.sprites[2].y + heartOffset2)) {
                        GameState.sprites[2].drawKindFrame(g, (byte)0, GameState.sprites[2].frameCounter);
                        GameState.sprites[2].frameCounter++;
                        if (GameState.sprites[2].frameCounter > 3) {
                            GameState.sprites[2].frameCounter = 0;
                            GameState.sprites[2].visible = false;
                        }
                    } else if (GameState.sprites[2].active) {
                        GameState.sprites[2].drawPrimaryFrame(g, 2);
                        GameState.sprites[2].y = GameState.sprites[2].y + (fallSpeed - 2);
                    }
                }
            }
            // On a hit the bomb costs one life, vibrates for 100 ms and disappears; both movement
            // flags end up true.
            if (GameState.sprite2.visible && GameState.sprite2.y <= 320) {
                if (Sprite.isInsideHitbox(GameState.sprite2.x, GameState.sprite.x, GameState.sprite2.y + bombRange, 320 - (56 + bombRange), bombRange)) {
                    skipPlayerDraw = true;
                    movingLeft = false;
                    movingRight = false;
                    GameState.sprite.drawFrameRange(g, 4, 5);
                    GameState.lives--;
                    bombToggle = !bombToggle;
                    GameState.display.vibrate(100);
                    GameState.sprite2.visible = false;
                    movingLeft = true;
                    movingRight = true;
                } else if (Sprite.isAtMost(305, GameState.sprite2.y + bombRange)) {
                    GameState.sprite2.visible = false;
                    bombToggle = !bombToggle;
                } else {
                    // Stage 1 always draws bomb kind 0 and stage 2 kind 1; stage 3 alternates them
                    // from one bomb to the next.
                    switch (stage) {
                        case 1:
                            GameState.sprite2.drawTypedFrame(g, (byte)0, bombFrame);
                            break;
                        case 2:
                            GameState.sprite2.drawTypedFrame(g, (byte)1, bombFrame);
                            break;
                        case 3:
                            if (bombToggle) {
                                GameState.sprite2.drawTypedFrame(g, (byte)0, bombFrame);
                            } else {
                                GameState.sprite2.drawTypedFrame(g, (byte)1, bombFrame);
                            }
                            break;
                        default:
                            break;
                    }
                    if (animateBomb) {
                        bombFrame--;
                        if (bombFrame < 1) {
                            bombFrame = 2;
                            animateBomb = false;
                        }
                    }
                    // The bomb falls at full fallSpeed, one pixel faster per frame than hearts 0
                    // and 1.
                    GameState.sprite2.y = GameState.sprite2.y + fallSpeed;
                }
            }
            // The left step is applied first and then the right step; x stays within 0 to 186.
            // With speed 8, from x 180 the right step stops at 186.
            if (movingLeft) {
                if (Sprite.isAtMost(GameState.sprite.x, 0)) {
                    GameState.sprite.x = GameState.sprite.x;
                } else {
                    GameState.sprite.x = Math.max(0, GameState.sprite.x - speed);
                }
            }
            if (movingRight) {
                if (Sprite.isAtMost(GameState.sprite.x, 186)) {
                    GameState.sprite.x = Math.min(186, GameState.sprite.x + speed);
                } else {
                    GameState.sprite.x = GameState.sprite.x;
                }
            }
            // GameState.animationFrame alternates 0 and 1 to switch the player's frame. On catch
            // or bomb-hit frames the catch pose was drawn instead, and the flag is cleared for the
            // next frame.
            if (!skipPlayerDraw) {
                GameState.sprite.drawSecondaryFrame(g, GameState.animationFrame);
                GameState.animationFrame++;
                if (GameState.animationFrame > 1) {
                    GameState.animationFrame = 0;
                }
                if (showSparkle) {
                    GameState.sprite.drawFrameRange(g, 2, 3);
                    showSparkle = false;
                }
            }
            // Clearing the flag here lets the normal player frame return on the next paint.
            if (skipPlayerDraw) {
                skipPlayerDraw = false;
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * While input is enabled keys play the game; otherwise only the paused keys in mode 9 are
     * handled.
     */
    public final void keyPressed(int keyCode) {
        if (inputEnabled) {
            switch (keyCode) {
                case -7:
                    Valentines_Midlet.debug((new StringBuffer()).append("loadMenu = ").append(menuOnly).toString());
                    // Returns to the menu only when the end keys are on, and saves level 1, so the
                    // next game starts from the first stage.
                    if (buttonsEnabled) {
                        GameState.mode = 0;
                        menuOnly = false;
                        buttonsEnabled = false;
                        GameImages.splashRefCount = 1;
                        GameState.canContinue = true;
                        GameState.saveDataStore.saveLevel((byte)1);
                        GameState.menuCanvas = new MenuCanvas(false);
                        GameState.display.setCurrent(GameState.menuCanvas);
                        GameState.soundManager.stopSound();
                        if (GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                    }
                    break;
                case -6:
                    // On an end screen, or a timed-out level, -6 opens the submit form unless only
                    // MENU was offered; it never pauses there.
                    if (gameOver || gameWon || ((!GameState.canContinue) && levelScreen)) {
                        if (buttonsEnabled && !menuOnly) {
                            displaySubmitForm();
                            buttonsEnabled = false;
                            GameState.soundManager.stopSound();
                            if (GameState.soundOn) {
                                GameState.soundManager.playSound("select");
                            }
                            GameImages.unloadGameOver();
                        }
                        repaint();
                        break;
                    }
                    // The level screen before play ignores -6; key 5 starts the level.
                    if (levelScreen) {
                        break;
                    }
                    Valentines_Midlet.debug((new StringBuffer()).append("Pause ========== ").append(levelScreen).toString());
                    // Stops the loop and disables input, so the next key goes to the mode 9
                    // branch.
                    doStop();
                    inputEnabled = false;
                    GameState.mode = 9;
                    repaint();
                    GameState.soundManager.stopSound();
                    if (GameState.soundOn) {
                        GameState.soundManager.playSound("select");
                    }
                    break;
                case -4:
                case '6':
                    movingRight = true;
                    repaint();
                    break;
                case -3:
                case '4':
                    movingLeft = true;
                    repaint();
                    break;
                case '5':
                    // Starts a waiting level: canContinue false stops a second 5 from restarting
                    // it, and levelTicks restarts at 1 for the tick limit.
                    if (levelScreen && GameState.canContinue) {
                        GameState.canContinue = false;
                        GameState.levelTicks = 1;
                        levelScreen = false;
                        repaint();
                        GameState.soundManager.stopSound();
                        if (GameState.soundOn) {
                            GameState.soundManager.playSound("gameplay");
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        switch (GameState.mode) {
            case 9:
                switch (keyCode) {
                    case -7:
                        GameImages.splashRefCount = 1;
                        GameState.mode = 0;
                        // Quitting from pause saves the current stage, while the end-screen menu
                        // key saves stage 1.
                        GameState.saveDataStore.saveLevel(stage);
                        Valentines_Midlet.debug((new StringBuffer()).append("level = ").append(stage).toString());
                        GameState.menuCanvas = new MenuCanvas(false);
                        GameState.display.setCurrent(GameState.menuCanvas);
                        break;
                    case -6:
                        // Resumes with a fresh thread and mode 1; the repaint clears the PAUSED
                        // text.
                        doStart();
                        inputEnabled = true;
                        GameState.mode = 1;
                        repaint();
                        GameState.soundManager.stopSound();
                        if (GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any key release clears both directions, whichever key was let go.
     */
    public final void keyReleased(int keyCode) {
        if (movingLeft) {
            movingLeft = false;
        }
        if (movingRight) {
            movingRight = false;
        }
    }

    /**
     * OK saves the name in upper case with the current score. Any command then returns to a new
     * menu.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == frmSubmitScores && c == cmdOk) {
            GameState.saveDataStore.saveHighscore(txtName.getString().toUpperCase(), GameState.score);
        }
        GameImages.splashRefCount = 1;
        GameState.mode = 0;
        GameState.menuCanvas = new MenuCanvas(false);
        GameState.display.setCurrent(GameState.menuCanvas);
    }

    /**
     * Each pass while playing repaints, sleeps frameDelay, checks for an end, then ticks the
     * clock, timers and stage progress. On the level screen it only repaints every 50 ms, which
     * drives the clip animation.
     */
    public final void run() {
        try {
            while (running && thread == Thread.currentThread()) {
                if (!levelScreen) {
                    repaint();
                    Thread.sleep(frameDelay);
                    // Only stage 3 can be won, and only by playing to its tick limit; stages 1 and
                    // 2 end through their score target or the level-incomplete screen.
                    boolean stageThreePlayedOut = stage == 3 && GameState.levelTicks >= GameState.levelTickLimit;
                    if (GameState.lives == 0 || stageThreePlayedOut) {
                        if (stageThreePlayedOut && GameState.score >= (GameState.heartGeneratedScore * 75) / 100) {
                            // Win needs stage 3 played out (tick counter at levelTickLimit) and a
                            // score of at least 75% of heartGeneratedScore. A worth of 1000 needs
                            // 750; integer division floors, so 1001 also needs 750. A played-out
                            // stage 3 below that ends in the game over branch.
                            if (!gameWon) {
                                gameWon = true;
                                GameImages.loadGameWin();
                                // Centres the image on x 120 and starts it above the screen at
                                // -(180 + 15) = -195.
                                messageX = (short)(120 - GameImages.gameWinImage.getWidth() / 2);
                                messageY = (short)(-(panelHeight + 15));
                                Thread.sleep(1500L);
                                // doStop ends the outer loop only at its next check, so the slide
                                // below still runs in this same pass.
                                doStop();
                                GameState.soundManager.stopSound();
                                if (GameState.soundOn) {
                                    GameState.soundManager.playSound("gamewin");
                                }
                            }
                        } else if (!gameOver) {
                            gameOver = true;
                            GameImages.loadGameOver();
                            messageX = (short)(120 - GameImages.gameOverImage.getWidth() / 2);
                            messageY = (short)(-(panelHeight + 15));
                            Thread.sleep(1500L);
                            doStop();
                            GameState.soundManager.stopSound();
                            if (GameState.soundOn) {
                                GameState.soundManager.playSound("gameover");
                            }
                        }
                    }
                    if (!gameOver && !gameWon) {
                        // levelTicks counts run-loop ticks within a level, and key 5 resets
                        // it to 1; reaching levelTickLimit ends the level. In stage 1 that is
                        // 1800 ticks of at least 70 ms, so at least 126 s.
                        GameState.levelTicks++;
                        // Each wrap of these counters arms a one-shot effect: the player sparkle
                        // and the bomb animation.
                        if (animation1 == 25) {
                            animation1 = 1;
                            showSparkle = true;
                        }
                        animation1++;
                        if (animation2 == 25) {
                            animation2 = 1;
                            animateBomb = true;
                        }
                        animation2++;
                        // A transform removes 15 from the possible score, since a transformed
                        // heart 0 costs a life when caught. The flag can be set while heart 0 is
                        // off screen and then applies to the next one.
                        if (transformTimeCount >= transformTimeLimit) {
                            Valentines_Midlet.debug((new StringBuffer()).append("transformEnemyTimeCnt == ").append(transformTimeCount).toString());
                            GameState.heartGeneratedScore -= 15;
                            Valentines_Midlet.debug("GC.heartGeneratedScore" + GameState.heartGeneratedScore);
                            transformActive = true;
                            transformTimeCount = 1;
                            pickTransformTimeLimit();
                        }
                        // Arms the next heart 0 spawn; paint spawns it on a later heads flip once
                        // the old one is gone.
                        if (heartTimeCount >= heartTimeLimit) {
                            heart0Ready = true;
                            heartTimeCount = 1;
                            pickHeartTimeLimit();
                        }
                        if (stage != 3) {
                            if (GameState.score >= levelTargetScore) {
                                // Reaching the target within the tick limit resets the clip and
                                // moves to the next stage. For example, 900 points in stage 1
                                // loads stage 2 and shows press 5.
                                if (GameState.levelTicks <= GameState.levelTickLimit) {
                                    clipX = 120;
                                    clipY = 160;
                                    clipHeight = 0;
                                    clipWidth = 0;
                                    GameState.canContinue = true;
                                    levelScreen = true;
                                    setLevel(++stage);
                                    GameState.soundManager.stopSound();
                                    if (GameState.soundOn) {
                                        GameState.soundManager.playSound("levelup");
                                    }
                                }
                                // Skips the timeout check so a target reached at the limit is not
                                // also marked incomplete.
                                continue;
                            }
                            // The tick limit ran out below the target. The level screen shows the
                            // incomplete message: canContinue false selects that text, and
                            // buttonsEnabled lets the end keys work.
                            if (GameState.levelTicks >= GameState.levelTickLimit) {
                                clipX = 120;
                                clipY = 160;
                                clipHeight = 0;
                                clipWidth = 0;
                                buttonsEnabled = true;
                                GameState.canContinue = false;
                                levelScreen = true;
                                Valentines_Midlet.debug((new StringBuffer()).append("startNextLevel == ").append(levelScreen).toString());
                            }
                        }
                        continue;
                    }
                    // Slide the game over / win image down into view.
                    while (messageY <= 160 - panelHeight / 2) {
                        // From -195 in steps of 2 the image stops at 71, the first value above 70:
                        // 133 steps of 25 ms, about 3.3 s.
                        messageY = (short)(messageY + 2);
                        Thread.sleep(25L);
                        repaint();
                    }
                    // End keys work only after the slide has finished.
                    buttonsEnabled = true;
                    continue;
                }
                if (levelScreen) {
                    repaint();
                    Thread.sleep(50L);
                }
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
