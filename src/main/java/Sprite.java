/*
 * A drawable game object with position, frame counters and visibility flags, which draws one image
 * from the shared GameImages arrays with its top-left corner at x,y (anchor 0x14 is TOP|LEFT). The
 * byte constructor asks GameImages to load the image set for its type; the no-argument constructor
 * loads nothing and leaves type 0. Two static helpers test ordering and whether a point lies in a
 * player hitbox.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite {

    public short frame;
    public short frameCounter;
    public boolean visible;
    public boolean active;
    public int x;
    public int y;
    private byte type;

    public Sprite(byte b) {
        visible = false;
        frame = 0;
        frameCounter = 0;
        active = true;
        type = b;
        initByType();
    }

    public Sprite() {
        visible = false;
        frame = 0;
        frameCounter = 0;
        active = true;
    }

    public static boolean isAtMost(int a, int b) {
        boolean ret = false;
        if (a <= b) {
            ret = true;
        }
        return ret;
    }

    /**
     * A larger range moves the left edge out by range/7 but pulls the right edge in, since the
     * width term is 54 - range, and deepens the box by range/4, all in truncating integer
     * division.
     */
    public static boolean isInsideHitbox(int x, int playerX, int y, int max, int range) {
        boolean ret = false;
        // Integer bounds: with playerX 100 and range 28, x must lie in 96..126 and y in
        // max..max+7, both ends included.
        if (playerX - range / 7 <= x && x <= playerX + (54 - range) && y >= max && y <= max + range / 4) {
            ret = true;
        }
        return ret;
    }

    // Loads the images needed by this sprite type
    private void initByType() {
        // Type 3 loads both letter sets because drawTypedFrame can draw either; types outside 0..4
        // load nothing.
        switch (type) {
            case 0: {
                GameImages.loadHeartPiece(0);
                break;
            }
            case 1: {
                GameImages.loadHeartPiece(1);
                break;
            }
            case 2: {
                GameImages.loadHeartPiece(2);
                break;
            }
            case 3: {
                GameImages.loadRLetters();
                GameImages.loadBLetters();
                break;
            }
            case 4: {
                GameImages.loadPlayers();
                break;
            }

        }
    }

    /**
     * Type 0 draws from the r-letter images, 1 from the b-letter images, and any other value draws
     * nothing; index must lie within the chosen array.
     */
    public final void drawTypedFrame(Graphics g, byte type, int index) {
        if (type == 0) {
            g.drawImage(GameImages.rLetterImages[index], x, y, 0x14);
        } else if (type == 1) {
            g.drawImage(GameImages.bLetterImages[index], x, y, 0x14);
        }
    }

    public final void drawPrimaryFrame(Graphics g, int index) {
        g.drawImage(GameImages.heartPieceImages[index], x, y, 0x14);
    }

    public final void drawSecondaryFrame(Graphics g, int index) {
        g.drawImage(GameImages.playerImages[index], x, y, 0x14);
    }

    /**
     * Kind 0 selects effectImages and every other value selects heartEffectImages.
     */
    public final void drawKindFrame(Graphics g, byte k, short index) {
        if (k == 0) {
            g.drawImage(GameImages.effectImages[index], x, y, 0x14);
        } else {
            g.drawImage(GameImages.heartEffectImages[index], x, y, 0x14);
        }
    }

    public final void drawShortFrame(Graphics g, short index) {
        g.drawImage(GameImages.heLetterImages[index], x, y, 0x14);
    }

    /**
     * Draws player frames start through end inclusive at the same spot, each over the last; start
     * greater than end draws nothing, and an index out of range is caught and printed, keeping
     * frames already drawn.
     */
    public final void drawFrameRange(Graphics g, int start, int end) {
        try {
            for (int i = start; i <= end; i++) {
                drawSecondaryFrame(g, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
