/*
 * Drives the game's front-end screens on one full-screen canvas: a splash with a progress bar,
 * then a main menu that leads to a level list, highscores, a logo page, scrolling help, options
 * with a sound toggle and highscore reset, and an exit confirmation. The private screenState byte
 * picks what paint draws and which branch of keyPressed handles a key. The shared GameState.mode
 * holds the highlighted row and also picks the heading image on several sub-screens. A background
 * thread started from showNotify repaints every 100 ms, which animates the blinking heart cursor
 * and shows the state changes that key presses make. Starting a level stops that thread and hands
 * the display to the shared HeartGameCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Paint and key handling form a state machine on screenState: 0 main menu, 1 level list, 2
 * highscores, 3 logo page, 4 help, 5 options, 6 exit confirmation, 7 reset confirmation and 8
 * reset result. Keys change the state and the repaint thread shows it.
 */
public final class MenuCanvas extends Canvas implements Runnable {
    /**
     * Thread that runs the repaint loop; run keeps going only while this field still refers to it,
     * so clearing or replacing the field retires the old thread.
     */
    private Thread animator;
    /**
     * Checked by run before every 100 ms sleep, and paint's level-1 shortcut only switches
     * canvases while it is true.
     */
    private boolean animating;
    /**
     * Selected screen. It is private and starts at 0, so a canvas built without the splash opens
     * on the main menu, and showNotify does not reset it.
     */
    private byte screenState;

    /**
     * Set when the bar fills and used only for the two-second wait in drawSplash.
     */
    private long splashStartMillis;
    /**
     * While true, paint draws only the splash and keyPressed ignores every key; drawSplash clears
     * it once the bar is full.
     */
    private boolean splashActive;
    /**
     * Result of the last clearHighscores call; it keeps that value across visits and helps decide
     * which message drawResetResult shows.
     */
    private boolean resetDone;

    /**
     * The repaint here asks for a first frame; the repaint thread only starts later, from
     * showNotify. If a game canvas already exists its releaseResources is called, while the object
     * stays in GameState.gameCanvas for reuse when a level starts.
     */
    public MenuCanvas(boolean showSplashFirst) {
        this.splashActive = showSplashFirst;
        setFullScreenMode(true);
        repaint();

        if (GameState.gameCanvas != null) {
            GameState.gameCanvas.releaseResources();
        }
    }

    /**
     * A new Thread is made whenever animator is null, which holds on the first show and after
     * every stopAnimation. An older thread that is still sleeping sees it is no longer animator
     * and leaves run.
     */
    private void startAnimation() {
        animating = true;
        if (animator == null) {
            animator = new Thread(this);
        }
        animator.start();
    }

    /**
     * This only clears the flag. The running thread notices it after its current sleep, up to 100
     * ms later, and then leaves run; so does a thread that a newer one has replaced.
     */
    private void stopAnimation() {
        animating = false;
        if (animator != null) {
            animator = null;
        }
    }

    /**
     * Each time the canvas is shown the cursor goes back to row 0, but screenState is kept, so the
     * canvas reopens on whichever screen it last drew.
     */
    public final void showNotify() {
        GameState.mode = 0;
        startAnimation();
    }

    /**
     * Hiding the canvas ends the repaint loop, so no menu frames are requested while another
     * displayable is current; the next showNotify starts a fresh thread.
     */
    public final void hideNotify() {
        stopAnimation();
    }

    /**
     * Requests one repaint per 100 ms tick. The paint methods advance animationFrame once per
     * paint, so this tick sets the blink speed, and most key handlers rely on it to show their
     * changes. Any exception is printed and ends the loop.
     */
    public final void run() {
        try {
            while (animating && animator == Thread.currentThread()) {
                Thread.sleep(100);
                repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * splashActive takes priority over screenState, so nothing else is drawn until drawSplash
     * clears it; a screenState value with no case leaves the frame undrawn.
     */
    public final void paint(Graphics g) {
        if (splashActive) {
            drawSplash(g);
        } else {
            switch (screenState) {
                case 0:
                    drawMainMenu(g);
                    break;

                case 2:
                    drawHighscores(g);
                    break;

                case 3:
                    drawPresents(g);
                    break;

                // drawHeader comes after drawHelp, so the top background and heading are painted
                // over any help text lying beneath them.
                case 4:
                    drawHelp(g);
                    drawHeader(g);
                    break;

                case 5:
                    drawOptions(g);
                    break;

                case 1:
                    // With at most one unlocked level, the level list is skipped and level 1
                    // starts straight from paint. The menu thread is stopped first, so it stops
                    // issuing repaints for this canvas once the game canvas is current. A paint
                    // already queued before the switch finds the thread stopped and does nothing,
                    // since a second setCurrent would make the emulator hide the game canvas.
                    if (GameState.saveDataStore.loadLevel() > 1) {
                        drawLevelMenu(g);
                    } else if (animating) {
                        stopAnimation();

                        if (GameState.gameCanvas == null) {
                            GameState.gameCanvas = new HeartGameCanvas();
                        }
                        GameState.gameCanvas.setLevel((byte) 1);

                        GameState.display.setCurrent(GameState.gameCanvas);
                        System.gc();
                    }
                    break;

                case 6:
                    drawExitConfirm(g);
                    break;

                case 7:
                    drawResetConfirm(g);
                    break;

                case 8:
                    drawResetResult(g);
                    break;
            }
        }
    }

    /**
     * Draws the splash image and a progress bar at (10, 309): a 220 by 6 outline, a second outline
     * one pixel up and left, and a red fill whose width is GameState.splashProgress. Each paint
     * adds 4 while the width is below 220, so from 0 the bar needs 55 paints to fill, about 5.5 s
     * at one paint per tick, and the 56th paint takes the finishing branch.
     */
    private void drawSplash(Graphics g) {
        g.drawImage(GameImages.splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        final int x = 10;
        final int y = 309;

        g.setColor(0, 0, 0);
        g.drawRect(x, y, 220, 6);
        g.drawRect(x - 1, y - 1, 221, 6);
        g.setColor(255, 0, 0);
        g.fillRect(x, y, GameState.splashProgress, 5);

        if (GameState.splashProgress < 220) {
            GameState.splashProgress += 4;
        } else {
            // splashActive is cleared before the wait. The loop then holds this paint call until
            // 2000 ms have passed since splashStartMillis, after which the main menu state is set,
            // the splash images are unloaded and the current sound is stopped.
            splashActive = false;
            splashStartMillis = System.currentTimeMillis();

            while (System.currentTimeMillis() - splashStartMillis < 2000) {
            }

            screenState = 0;
            GameImages.unloadSplash();
            GameState.soundManager.stopSound();
        }
    }

    /**
     * Draws six rows at y = 64 + 40 * row (64 to 264), with strips alternating between the two
     * pink images, the row equal to GameState.mode overlaid with a red strip and blinking heart,
     * and the label image strImages[row] on top.
     */
    private void drawMainMenu(Graphics g) {
        // Menu images are loaded from here only when GameImages.splashRefCount is exactly 1; any
        // other value skips the load and uses the images already held in GameImages.
        if (GameImages.splashRefCount == 1) {
            GameImages.loadMenu();
        }

        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        // Title background is centred on the 240-pixel width; the title text is centred and then
        // shifted 16 pixels left.
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleStrImage, (240 - GameImages.menuTitleStrImage.getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        // The BOTTOM anchor puts the footer's lower edge at y 320.
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        // GameState.animationFrame is the frame counter for the selection marker. It advances once
        // per paint and wraps 8 → 1, so frames 1-2 and 5-6 show heartImages[0], 3-4 show
        // heartImages[1], and 7-8 redraw the plain red strip with no heart. At one paint per 100
        // ms tick, that is an 800 ms blink cycle.
        GameState.animationFrame++;
        if (GameState.animationFrame > 8) {
            GameState.animationFrame = 1;
        }

        for (int i = 0; i < 6; i++) {
            if (i % 2 == 0) {
                g.drawImage(GameImages.pinkStripImages[0], (240 - GameImages.pinkStripImages[0].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(GameImages.pinkStripImages[1], (240 - GameImages.pinkStripImages[1].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);
            }

            // Even rows put the heart just left of the strip and odd rows just right of it. For a
            // strip 200 pixels wide the left edge is (240 - 200) / 2 = 20, so an even-row heart
            // sits at x 15; the right edge is (240 + 200) / 2 = 220, so an odd-row heart sits at
            // 225 minus its own width. Either heart is three pixels above the strip.
            if (GameState.mode == i) {
                if (i % 2 == 0) {
                    g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);

                    if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                        g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                        g.drawImage(GameImages.heartImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2 - 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                        g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                        g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);

                    if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                        g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                        g.drawImage(GameImages.heartImages[1], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[1].getWidth() + 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                        g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 64 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                        g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 64 + i * 40, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }

            // Label images sit 16 pixels right of centre on even rows and 16 left on odd rows, at
            // y 70 + 40 * row, each shifted away from the side where that row's heart appears.
            switch (i) {
                case 0:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 + 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
                case 1:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 - 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
                case 2:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 + 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
                case 3:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 - 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
                case 4:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 + 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
                case 5:
                    g.drawImage(GameImages.strImages[i], (240 - GameImages.strImages[i].getWidth()) / 2 - 16, 73 + i * 40 - 3, Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }

        drawSoftKeys(g, "SELECT", "EXIT");
    }

    /**
     * Lists levels 1 to saveDataStore.loadLevel() at y = 102 + 45 * (level - 1), with the cursor
     * on row GameState.mode, so row n - 1 starts level n. The heading is always strImages[0], not
     * chosen by mode as on the other sub-screens.
     */
    private void drawLevelMenu(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[0], (240 - GameImages.strImages[0].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        GameState.animationFrame++;
        if (GameState.animationFrame > 8) {
            GameState.animationFrame = 1;
        }

        // Rows appear only when more than one level is unlocked; otherwise the frame holds just
        // the background, heading and soft keys. loadLevel() is called again on each loop pass.
        if (GameState.saveDataStore.loadLevel() > 1) {
            // With loadLevel() returning 3 the rows are at y 102, 147 and 192, and level 3 is
            // highlighted when mode is 2.
            for (byte level = 1; level <= GameState.saveDataStore.loadLevel(); level++) {
                if ((level - 1) % 2 == 0) {
                    g.drawImage(GameImages.pinkStripImages[0], (240 - GameImages.pinkStripImages[0].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(GameImages.pinkStripImages[1], (240 - GameImages.pinkStripImages[1].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);
                }

                if (GameState.mode == level - 1) {
                    if ((level - 1) % 2 == 0) {
                        g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);

                        if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                            g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                            g.drawImage(GameImages.heartImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2 - 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                            g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                            g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);

                        if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                            g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                            g.drawImage(GameImages.heartImages[1], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[1].getWidth() + 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                            g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 102 + (level - 1) * 45 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                            g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 102 + (level - 1) * 45, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }

                // Even rows centre the text at x 120 with leading spaces and odd rows at x 104,
                // matching the 16-pixel label offset of the main menu; the text y is 110 + 45 *
                // (level - 1).
                if ((level - 1) % 2 == 0) {
                    GameState.font.drawText(g, "   LEVEL " + " " + level, 120, 102 + 10 + (level - 1) * 45 - 2, Graphics.HCENTER);
                } else {
                    GameState.font.drawText(g, "LEVEL " + " " + level, 120 - 16, 102 + 10 + (level - 1) * 45 - 2, Graphics.HCENTER);
                }
            }
        }

        drawSoftKeys(g, "START", "BACK");
    }

    /**
     * Reads every highscore record, sorts them by score from high to low and lists them in two
     * columns, name at x 67 and score at x 177. The heading is strImages[mode], the label of the
     * main-menu row that opened the screen.
     */
    private void drawHighscores(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[GameState.mode], (240 - GameImages.strImages[GameState.mode].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        // A record count of 0 shows only the empty-list message; any other count builds the table.
        if (GameState.saveDataStore.getRecordCount("Highscore") == 0) {
            GameState.font.drawText(g, "LIST IS EMPTY.", 120, 160, Graphics.HCENTER);
        } else {
            // Column headings sit 5 pixels left of their entries (62 against 67, 172 against 177),
            // with a dashed rule 10 pixels below them.
            GameState.font.drawText(g, "NAME", 62, 96, Graphics.HCENTER);
            GameState.font.drawText(g, "SCORE", 172, 96, Graphics.HCENTER);
            GameState.font.drawText(g, "-------------------", 120, 96 + 10, Graphics.HCENTER);

            // Records are read with 1-based indexes into 0-based rows. Column 0 of each entry is
            // the score and must hold a decimal integer, since the sort parses it with
            // Integer.parseInt; column 1 is the name. getRecordCount must return the same count on
            // each call during one paint.
            String[][] scores = new String[GameState.saveDataStore.getRecordCount("Highscore")][2];
            for (int j = 1; j <= GameState.saveDataStore.getRecordCount("Highscore"); j++) {
                scores[j - 1] = GameState.saveDataStore.getHighscoreEntry(j);
            }

            // Selection sort by Integer.parseInt of column 0
            final String[][] tmp = new String[1][2];
            // Each pass finds the highest remaining score and swaps it into place, giving
            // descending order. Scores 300, 900, 500 become 900, 300, 500 after pass 0 and 900,
            // 500, 300 after pass 1.
            for (int j = 0; j < scores.length - 1; j++) {
                int max = j;
                for (int k = j + 1; k < scores.length; k++) {
                    if (Integer.parseInt(scores[k][0]) > Integer.parseInt(scores[max][0])) {
                        max = k;
                    }
                }
                // The swap copies both cells through tmp into the existing row arrays instead of
                // exchanging row references; when max equals j the row is written back unchanged.
                tmp[0][0] = scores[j][0];
                tmp[0][1] = scores[j][1];
                scores[j][0] = scores[max][0];
                scores[j][1] = scores[max][1];
                scores[max][0] = tmp[0][0];
                scores[max][1] = tmp[0][1];
            }

            // y starts at 25, so the first entry lands at 96 + 6 + 25 = 127, below the rule at
            // 106; three entries land at 127, 152 and 177.
            int y = 25;
            for (int j = 1; j <= GameState.saveDataStore.getRecordCount("Highscore"); j++) {
                GameState.font.drawText(g, scores[j - 1][1], 67, 96 + 6 + y, Graphics.HCENTER);
                GameState.font.drawText(g, scores[j - 1][0], 177, 96 + 6 + y, Graphics.HCENTER);
                y += 25;
            }
        }

        drawSoftKeys(g, " ", "BACK");
    }

    /**
     * Logo page: the shared frame, then the logo centred at (120, 106), a caption, the title image
     * centred at (120, 184) and two fixed text lines. keyPressed handles only the key that returns
     * to the main menu here.
     */
    private void drawPresents(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[GameState.mode], (240 - GameImages.strImages[GameState.mode].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        g.drawImage(GameImages.logoImage, 120, 106, Graphics.HCENTER | Graphics.VCENTER);
        GameState.font.drawText(g, "PRESENTS", 120, 160, Graphics.HCENTER);
        g.drawImage(GameImages.menuTitleStrImage, 120, 184, Graphics.HCENTER | Graphics.VCENTER);
        GameState.font.drawText(g, "VERSION 1.0", 120, 200, Graphics.HCENTER);
        GameState.font.drawText(g, "COPYRIGHT 2009", 120, 220, Graphics.HCENTER);

        drawSoftKeys(g, " ", "BACK");
    }

    /**
     * Unlike the other sub-screens this draws no top background; paint calls drawHeader after it
     * for that band. keyPressed moves BitmapFont.scrollOffset one line at a time while this screen
     * is shown.
     */
    private void drawHelp(Graphics g) {
        final String helpText = "EVER THOUGHT OF GETTING HOLD OF MILLIONS OF HEARTS? IF YOU THINK YOU CAN WIN THE HEART OF ANYONE? HERE'S YOUR CHANCE TO PROVE IT! CATCH AS MANY HEARTS AS YOU CAN TO MOVE TO THE NEXT LEVEL & HEY! ALWAYS BEWARE OF THE ENEMIES. YOU HAVE TO EARN MAXIMUM POINTS IN THE GIVEN TIME TO MOVE NEXT LEVEL. IN LEVEL 1 YOUR TARGET SCORE IS 900 IN LEVEL 2 YOUR TARGET SCORE IS 1300 CONTROLS:" +
                "LEFT KEY/4 MOVES PLAYER LEFT  "+
                "RIGHT KEY/6 MOVES PLAYER RIGHT AND SOFT1/SOFT2 TO PAUSE THE GAME. TO WIN THE GAME YOU WILL HAVE TO COLLECT ATLEAST 75% OF TOTAL HEARTS. PLAY THE GAME AND FEEL LIKE THE KING OF THE HEARTS OF YOUR VALENTINE. ";

        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[GameState.mode], (240 - GameImages.strImages[GameState.mode].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        GameState.font.drawWrappedText(g, helpText, 30, 60, -90);

        drawSoftKeys(g, " ", "BACK");
    }

    /**
     * Draws the top background and the heading strImages[mode], which is row 3's label when help
     * is opened from the main menu, since mode stays 3 there.
     */
    private static void drawHeader(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[GameState.mode], (240 - GameImages.strImages[GameState.mode].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Two rows at y 118 and 168, using the same strip, cursor and heart drawing as the main menu,
     * with the cursor on mode 0 or 1. The heading is fixed at strImages[4] rather than chosen by
     * mode, which holds the options row here.
     */
    private void drawOptions(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[4], (240 - GameImages.strImages[4].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        GameState.animationFrame++;
        if (GameState.animationFrame > 8) {
            GameState.animationFrame = 1;
        }

        for (int i = 0; i < 2; i++) {
            if (i % 2 == 0) {
                g.drawImage(GameImages.pinkStripImages[0], (240 - GameImages.pinkStripImages[0].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(GameImages.pinkStripImages[1], (240 - GameImages.pinkStripImages[1].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);
            }

            if (GameState.mode == i) {
                if (i % 2 == 0) {
                    g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);

                    if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                        g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                        g.drawImage(GameImages.heartImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2 - 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                        g.drawImage(GameImages.heartImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2 - 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                        g.drawImage(GameImages.redStripImages[0], (240 - GameImages.redStripImages[0].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);

                    if (GameState.animationFrame == 1 || GameState.animationFrame == 2) {
                        g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 3 || GameState.animationFrame == 4) {
                        g.drawImage(GameImages.heartImages[1], (240 + GameImages.redStripImages[1].getWidth()) / 2 - GameImages.heartImages[1].getWidth() + 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 5 || GameState.animationFrame == 6) {
                        g.drawImage(GameImages.heartImages[0], (240 + GameImages.redStripImages[0].getWidth()) / 2 - GameImages.heartImages[0].getWidth() + 5, 118 + i * 50 - 3, Graphics.LEFT | Graphics.TOP);
                    } else if (GameState.animationFrame == 7 || GameState.animationFrame == 8) {
                        g.drawImage(GameImages.redStripImages[1], (240 - GameImages.redStripImages[1].getWidth()) / 2, 118 + i * 50, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }

            // Row labels sit at y 123 and 172; row 1 is always optionImages[2], the same image
            // that heads the reset confirmation.
            switch (i) {
                case 0:
                    // Row 0's image reflects the current soundOn value, so the display
                    // follows the toggle on the next paint.
                    if (GameState.soundOn) {
                        g.drawImage(GameImages.optionImages[0], (240 - GameImages.optionImages[0].getWidth()) / 2 + 16, 124 + i * 50 - 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(GameImages.optionImages[1], (240 - GameImages.optionImages[1].getWidth()) / 2 + 16, 124 + i * 50 - 1, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 1:
                    g.drawImage(GameImages.optionImages[2], (240 - GameImages.optionImages[2].getWidth()) / 2 - 16, 124 + i * 50 - 1, Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }

        drawSoftKeys(g, "SELECT", "BACK");
    }

    private void drawExitConfirm(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.strImages[GameState.mode], (240 - GameImages.strImages[GameState.mode].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        // The three question lines are centred at x 120 on y 140, 160 and 180, the same layout as
        // the reset confirmation.
        GameState.font.drawText(g, "DO YOU WANT", 120, 140, Graphics.HCENTER);
        GameState.font.drawText(g, "TO", 120, 160, Graphics.HCENTER);
        GameState.font.drawText(g, "EXIT?", 120, 180, Graphics.HCENTER);

        drawSoftKeys(g, "YES", "NO");
    }

    /**
     * Heading is optionImages[2], the label of the options row that leads here.
     */
    private void drawResetConfirm(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.optionImages[2], (240 - GameImages.optionImages[2].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        GameState.font.drawText(g, "DO YOU WANT", 120, 140, Graphics.HCENTER);
        GameState.font.drawText(g, "TO", 120, 160, Graphics.HCENTER);
        GameState.font.drawText(g, "RESET?", 120, 180, Graphics.HCENTER);

        drawSoftKeys(g, "YES", "NO");
    }

    private void drawResetResult(Graphics g) {
        g.drawImage(GameImages.menuBg1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuBgImage, 0, 60, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuTitleBgImage, (240 - GameImages.menuTitleBgImage.getWidth()) / 2, 16, Graphics.LEFT | Graphics.TOP);
        // Heading is optionImages[3], used only on this screen.
        g.drawImage(GameImages.optionImages[3], (240 - GameImages.optionImages[3].getWidth()) / 2 - 16, 22, Graphics.LEFT | Graphics.TOP);
        g.drawImage(GameImages.menuFooterImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

        // The empty message needs both no highscore records and a false resetDone; if either
        // condition fails, the success lines are shown.
        if (GameState.saveDataStore.getRecordCount("Highscore") == 0 && resetDone == false) {
            GameState.font.drawText(g, "LIST IS EMPTY.", 120, 160, Graphics.HCENTER);
        } else {
            GameState.font.drawText(g, "SUCCESSFULLY", 120, 150, Graphics.HCENTER);
            GameState.font.drawText(g, "RESETED.", 120, 170, Graphics.HCENTER);
        }

        drawSoftKeys(g, "", "BACK");
    }

    /**
     * Draws the two soft-key labels on the footer, left centred at x 38 and right at x 205, both
     * at y 308; callers pass " " or "" where a key has no action.
     */
    private static void drawSoftKeys(Graphics g, String left, String right) {
        GameState.font.drawText(g, left, 38, 308, Graphics.HCENTER);
        GameState.font.drawText(g, right, 205, 308, Graphics.HCENTER);
    }

    /**
     * Called only on the exit path, just before exitFromGame: splashProgress 0 makes a later
     * drawSplash fill the bar from empty again, and animationFrame 1 restarts the blink at its
     * first frame.
     */
    private static void resetProgress() {
        GameImages.splashRefCount = 0;
        GameState.splashProgress = 0;
        GameState.mode = 0;
        GameState.animationFrame = 1;
    }

    /**
     * Handles keys by screenState. Every branch that plays a clip stops the current sound first
     * and plays only when soundOn is true and the midlet's isPlaying flag is false. Apart from
     * help scrolling no branch calls repaint, so a change shows on the repaint thread's next tick,
     * up to 100 ms later.
     */
    public final void keyPressed(int keyCode) {
        // Keys are dropped while the splash is up, so the first menu input can only come after the
        // splash and its wait end.
        if (splashActive) {
            return;
        }

        switch (screenState) {
            case 0:
                switch (keyCode) {
                    case -6:
                    case -5:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }

                        // These are separate ifs, not an else-if chain; only one fires because the
                        // rows that write mode (0 and 4) write 0, which no later check tests. Row
                        // 0 leaves the level cursor on level 1 and row 4 starts the options cursor
                        // on its first row; rows 1, 2, 3 and 5 keep mode, which the screen they
                        // open uses for its heading.
                        if (GameState.mode == 0) {
                            screenState = 1;
                            GameState.mode = 0;
                        }
                        if (GameState.mode == 1) {
                            screenState = 2;
                        }
                        if (GameState.mode == 2) {
                            screenState = 3;
                        }
                        if (GameState.mode == 3) {
                            screenState = 4;
                        }
                        if (GameState.mode == 4) {
                            screenState = 5;
                            GameState.mode = 0;
                        }
                        if (GameState.mode == 5) {
                            screenState = 6;
                        }
                        break;

                    case -1:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        // Cursor wraps over the six rows: back from row 0 goes to row 5, and
                        // forward from row 5 goes to row 0.
                        GameState.mode--;
                        if (GameState.mode < 0) {
                            GameState.mode = 5;
                        }
                        break;

                    case -2:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        GameState.mode++;
                        if (GameState.mode > 5) {
                            GameState.mode = 0;
                        }
                        break;

                    // This key does what the right-hand label says (EXIT here, BACK or NO
                    // elsewhere); here it goes straight to the exit confirmation, with the cursor
                    // on the exit row whose label heads that screen.
                    case -7:
                        screenState = 6;
                        GameState.mode = 5;
                        break;
                }
                break;

            case 1:
                switch (keyCode) {
                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Back from the level list returns to the main menu with the cursor on row
                        // 0, the row that opened it.
                        screenState = 0;
                        GameState.mode = 0;
                        break;

                    case -6:
                    case -5:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // The repaint thread is stopped before setCurrent so it requests no more
                        // frames for this canvas. The game canvas is made once and reused; mode 0
                        // starts level 1 and mode 2 starts level 3.
                        stopAnimation();

                        if (GameState.gameCanvas == null) {
                            GameState.gameCanvas = new HeartGameCanvas();
                        }
                        GameState.gameCanvas.setLevel((byte) (GameState.mode + 1));

                        GameState.display.setCurrent(GameState.gameCanvas);
                        System.gc();
                        break;

                    case -2:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        // The cursor range is 0 to loadLevel() - 1. With loadLevel() at 3, forward
                        // from 2 wraps to 0 and back from 0 wraps to 2.
                        GameState.mode++;
                        if (GameState.mode > (byte) (GameState.saveDataStore.loadLevel() - 1)) {
                            GameState.mode = 0;
                        }
                        break;

                    case -1:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        GameState.mode--;
                        if (GameState.mode < 0) {
                            GameState.mode = (byte) (GameState.saveDataStore.loadLevel() - 1);
                        }
                        break;
                }
                break;

            case 2:
                switch (keyCode) {
                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // mode is left as it was, so the main-menu cursor stays on the highscores
                        // row.
                        screenState = 0;
                        break;
                }
                break;

            case 3:
                switch (keyCode) {
                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // mode is left as it was, so the main-menu cursor stays on the row that
                        // opened this page.
                        screenState = 0;
                        break;
                }
                break;

            case 4:
                switch (keyCode) {
                    case -1:
                        // Each step moves the help text by one line, the font image height plus 5;
                        // the BitmapFont flags gate each direction, and repaint is called directly
                        // so the move shows at once.
                        if (BitmapFont.scrollDown) {
                            BitmapFont.scrollOffset += BitmapFont.fontImage.getHeight() + 5;
                        }
                        repaint();
                        break;

                    case -2:
                        if (BitmapFont.scrollUp) {
                            BitmapFont.scrollOffset -= BitmapFont.fontImage.getHeight() + 5;
                        }
                        repaint();
                        break;

                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Leaving help puts scrollOffset back to 20, so the next visit starts at
                        // the same place; mode stays 3, keeping the cursor on the help row.
                        BitmapFont.scrollOffset = 20;
                        screenState = 0;
                        break;
                }
                break;

            case 5:
                switch (keyCode) {
                    case -6:
                    case -5:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }

                        // Options row 0 toggles soundOn. Every menu sound in this class is
                        // played only while it is true, so turning it off also silences these
                        // sounds.
                        if (GameState.soundOn && GameState.mode == 0) {
                            GameState.soundOn = false;
                        } else if (!GameState.soundOn && GameState.mode == 0) {
                            GameState.soundOn = true;
                        }

                        // Row 1 leads to the reset confirmation; row 0 only toggles and stays on
                        // this screen.
                        if (GameState.mode == 1) {
                            screenState = 7;
                        }
                        break;

                    case -1:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        // Cursor wraps over the two option rows in both directions.
                        GameState.mode--;
                        if (GameState.mode < 0) {
                            GameState.mode = 1;
                        }
                        break;

                    case -2:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("up_down");
                        }

                        GameState.mode++;
                        if (GameState.mode > 1) {
                            GameState.mode = 0;
                        }
                        break;

                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Back returns to the main menu with mode 4, putting the cursor on the
                        // options row that opened this screen.
                        screenState = 0;
                        GameState.mode = 4;
                        break;
                }
                break;

            case 7:
                switch (keyCode) {
                    // Only -6 confirms here; -5, which also selects on the menus, is not handled
                    // on this screen or on the exit confirmation.
                    case -6:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }

                        // The result of clearHighscores is kept in resetDone for drawResetResult,
                        // and the result screen follows either way.
                        resetDone = GameState.saveDataStore.clearHighscores();
                        screenState = 8;
                        break;

                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Declining returns to options with the cursor on the reset row.
                        screenState = 5;
                        GameState.mode = 1;
                        break;
                }
                break;

            case 8:
                switch (keyCode) {
                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Back from the result also lands on the options screen's reset row.
                        screenState = 5;
                        GameState.mode = 1;
                        break;
                }
                break;

            case 6:
                switch (keyCode) {
                    case -6:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        resetProgress();
                        GameState.midlet.exitFromGame();
                        break;

                    case -7:
                        GameState.soundManager.stopSound();
                        if (!GameState.midlet.isPlaying && GameState.soundOn) {
                            GameState.soundManager.playSound("select");
                        }
                        // Declining returns to the main menu; mode is still 5, so the cursor stays
                        // on the exit row.
                        screenState = 0;
                        break;
                }
                break;
        }
    }
}
