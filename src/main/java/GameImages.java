/*
 * Holds the game's images in static fields and loads or releases them screen by screen. Every load
 * method except loadHeartPiece creates an image only while its field or array slot is null, so
 * repeat calls reuse what is already in memory. The unload methods drop the reference, and most of
 * them also request garbage collection. Images come from the /Images resource folder, and arrays
 * are filled from index-numbered file names. An IOException is printed and ends only the method
 * that hit it, leaving that method's later fields null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages {

	/**
	 * Counts calls to loadSplash and loadMenu; it is incremented there even when nothing new was
	 * loaded.
	 */
	public static byte splashRefCount = 0;
	public static Image splashImage = null;
	public static Image logoImage;
	public static Image[] redStripImages;
	public static Image[] heartImages;
	public static Image[] pinkStripImages;
	public static Image[] strImages;
	public static Image[] optionImages;
	public static Image menuFooterImage;
	public static Image menuBgImage;
	public static Image menuBg1Image;
	public static Image menuTitleBgImage;
	public static Image menuTitleStrImage;

	public static Image scoreBarImage = null;
	public static Image lifeIconImage = null;
	public static Image platformImage = null;

	public static Image gameWinImage = null;
	public static Image gameOverImage = null;	

	public static Image[] heartPieceImages = null;
	public static Image[] playerImages = null;

	public static Image backgroundImage = null;
	public static Image levelUpImage = null;

	public static Image [] rLetterImages = null;
	public static Image [] bLetterImages = null;
	public static Image [] heLetterImages = null;

	public static Image [] effectImages = null;
	public static Image [] heartEffectImages = null;		

	// ----------------------------loading splash images---------------------------

	public static void loadSplash() {
		// If the resource is missing, the field stays null and the counter below is still
		// incremented.
		try {
			if (splashImage == null) {
				splashImage = Image.createImage("/Images/splash.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		splashRefCount++;
	}

	public static void unloadSplash() {
		// Clearing the field frees the image only once nothing else holds it; the gc call then
		// asks the VM to reclaim it.
		if (splashImage != null) {
			splashImage = null;
		}
		System.gc();
	}

	//-------------------------loading main menu images -------------------------- 
	public static void loadMenu() {
		try {
			if (logoImage == null) {
				logoImage = Image.createImage("/Images/handygo_logo.png");
			}
			if (menuBgImage == null) {
				menuBgImage = Image.createImage("/Images/menuBg.png");
			}
			if (menuBg1Image == null) {
				menuBg1Image = Image.createImage("/Images/menuBg1.png");
			}
			if (menuTitleBgImage == null) {
				menuTitleBgImage = Image.createImage("/Images/menuTitleBg.png");
			}
			if (menuTitleStrImage == null) {
				menuTitleStrImage = Image.createImage("/Images/menuTitleStr.png");
			}
			if (menuFooterImage == null) {
				menuFooterImage = Image.createImage("/Images/menuFooter.png");
			}
			if (redStripImages == null) {
				redStripImages = new Image[2];
			}
			if (heartImages == null) {
				heartImages = new Image[2];
			}
			if (pinkStripImages == null) {
				pinkStripImages = new Image[2];
			}
			if (strImages == null) {
				strImages = new Image[6];
			}
			if (optionImages == null) {
				optionImages = new Image[4];
			}


			// One loop covers every menu array: it runs to 6 for strImages, and the i < 2 and i <
			// 4 guards keep the smaller arrays within their lengths.
			for (int i = 0; i < 6; i++) {
				if (i < 2) {
					if (redStripImages[i] == null) {
						redStripImages[i] = Image
								.createImage("/Images/menuStrip_red" + i + ".png");
					}
				}
				if (i < 2) {
					if (heartImages[i] == null) {
						heartImages[i] = Image
								.createImage("/Images/menuHeart" + i + ".png");
					}
				}
				if (strImages[i] == null) {
					strImages[i] = Image
							.createImage("/Images/menuStr" + i + ".png");
				}				
				if (i < 2) {
					if (pinkStripImages[i] == null) {
						pinkStripImages[i] = Image
								.createImage("/Images/menuStrip_pink" + i + ".png");
					}
				}
				if (i < 4) {
					if (optionImages[i] == null) {
						optionImages[i] = Image
								.createImage("/Images/menuOption" + i + ".png");
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		splashRefCount++;
	}

	public static void loadLevelUp() {
		try {
			// The image is loaded on demand and released by unloadLevelUp, which, unlike the other
			// unload methods, does not request garbage collection.
			if (levelUpImage == null) {
				levelUpImage = Image.createImage("/Images/levelUp.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void unloadLevelUp() {
		if (levelUpImage != null) {
			levelUpImage = null;
		}
	}

	/**
	 * Loads R0.png to R2.png into three slots; like the B and HE loaders, it keeps slots that are
	 * already filled.
	 */
	public static void loadRLetters() { 
		try {
			if (rLetterImages == null) {
				rLetterImages = new Image[3];
			}
			for (int i = 0; i < 3; i++) {
				if (rLetterImages[i] == null) {
					rLetterImages[i] = Image.createImage("/Images/R" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadBLetters() { 
		try {
			if (bLetterImages == null) {
				bLetterImages = new Image[3];
			}
			for (int i = 0; i < 3; i++) {
				if (bLetterImages[i] == null) {
					bLetterImages[i] = Image.createImage("/Images/B" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void loadHELetters() { 
		try {
			if (heLetterImages == null) {
				heLetterImages = new Image[4];
			}
			for (int i = 0; i < 4; i++) {
				if (heLetterImages[i] == null) {
					heLetterImages[i] = Image.createImage("/Images/HE" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void unloadHELetters() {
		if (heLetterImages != null) {
			// Clears each slot and then the array itself before requesting collection.
			for (int i = 0; i < 4; i++) {
				if (heLetterImages[i] != null) {
					heLetterImages[i] = null;
				}
			}
		}
		if (heLetterImages != null) {
			heLetterImages = null;
		}
		System.gc();
	}

	/**
	 * Unlike the other loaders, this reloads the piece every time. pieceNo must be 0 to 2; any
	 * other value throws an ArrayIndexOutOfBoundsException, which the IOException handler does not
	 * catch.
	 */
	public static void loadHeartPiece(int pieceNo) {
		try {
			if (heartPieceImages == null) {
				heartPieceImages = new Image[3];
			}
			heartPieceImages[pieceNo] = Image
					.createImage("/Images/heart" + pieceNo + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadEffects() {
		try {
			// Four effect frames, eff0.png to eff3.png; unloadEffects drops the whole array at
			// once.
			if (effectImages == null) {
				effectImages = new Image[4];

			}
			for (int i = 0; i < 4; i++) {
				if (effectImages[i] == null) {
					effectImages[i] = Image.createImage("/Images/eff" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void unloadEffects() {
		if (effectImages != null) {
			effectImages = null;
		}
		System.gc();
	}

	public static void loadHeartEffects() {
		try {
			if (heartEffectImages == null) {
				heartEffectImages = new Image[5];

			}
			for (int i = 0; i < 5; i++) {
				if (heartEffectImages[i] == null) {
					heartEffectImages[i] = Image.createImage("/Images/hearteff" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void unloadHeartEffects() {
		if (heartEffectImages != null) {
			heartEffectImages = null;
		}
		System.gc();
	}

	public static void loadPlayers() {
		try {
			if (playerImages == null) {
				// Six player frames, player0.png to player5.png.
				playerImages = new Image[6];
			}
			for (int i = 0; i < 6; i++) {
				if (playerImages[i] == null) {
					playerImages[i] = Image.createImage("/Images/player" + i
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The platform, score bar and life icon are shared across levels, while the background file
	 * depends on levelNO: 2 gives /Images/bg2.png. Because the background is also skipped when
	 * non-null, unloadBackground must run before another level is loaded, or the previous
	 * background stays.
	 */
	public static void loadBackground(byte levelNO) {
		try {
			if (platformImage == null) {
				platformImage = Image.createImage("/Images/platform.png");
			}
			if (scoreBarImage == null) {
				scoreBarImage = Image.createImage("/Images/scoreBar.png");
			}
			if (lifeIconImage == null) {
				lifeIconImage = Image.createImage("/Images/lifeIcon.png");
			}
			if (backgroundImage == null) {
				backgroundImage = Image.createImage("/Images/bg" + levelNO
						+ ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases only the level background; the platform, score bar and life icon stay loaded.
	 */
	public static void unloadBackground() {
		if (backgroundImage != null) {
			backgroundImage = null;
		}
		System.gc();
	}

	public static void loadGameWin() {
		try {
			if (gameWinImage == null) {
				gameWinImage = Image.createImage("/Images/gameWin.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadGameOver() {
		try {
			if (gameOverImage == null) {
				gameOverImage = Image.createImage("/Images/gameOver.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the game-over image and requests collection; the next loadGameOver reads it again.
	 */
	public static void unloadGameOver() {
		if (gameOverImage != null) {
			gameOverImage = null;
		}
		System.gc();
	}
}
