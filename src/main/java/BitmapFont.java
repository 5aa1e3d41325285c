/*
 * Draws text from one font image in which 8-pixel glyphs sit side by side. Each character is shown
 * by clipping to one cell and shifting the image left, so the wanted glyph lands in that cell.
 * drawWrappedText splits a string into centred lines and sets the static scroll flags by where the
 * block starts relative to the banners.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont { 

	public static Image fontImage;

	public byte charWidth; 
	public byte charHeight;
	public byte lineHeight;
	
	public byte []textBytes;
	public static int textY = 20;
	public static short scrollOffset = 20;
	public static boolean scrollUp = true;
	public static boolean scrollDown = true;

	public BitmapFont() {
		try {
			if (fontImage == null) {
				fontImage = Image.createImage("/Images/font.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void drawText (Graphics g, String text, int xVal, int yVal, int align) {
		
		charWidth = 8;
		charHeight = 8;
		lineHeight = 10;
		 
		// Alignment moves the start left: centring 5 characters subtracts 5*8/2 = 20 pixels, and
		// right-aligning them subtracts 40.
		switch(align){
			case 1: // centre
				xVal -= (text.length() * charWidth) / 2;
				break;
			case 2: // right
				xVal -= (text.length() * charWidth);
				break;  
			default: 
				break; 
		}
		
		textBytes = text.getBytes(); 
		
		for(int count = 0; count < textBytes.length; count++){
			g.setClip(xVal,yVal,charHeight, lineHeight); 
			// Glyph index: letters from 'A' start at 0, codes 33-64 follow from 27 ('0', code 48,
			// is index 42, so the image is drawn 336 pixels left) and '_' uses index 59.
			if(textBytes[count] >= 33 && textBytes[count] <= 64) { 
				g.drawImage(fontImage, xVal-(charHeight*((textBytes[count]-33)+27)), yVal, 0);  
			} else if(textBytes[count] == 95) {
				g.drawImage(fontImage, xVal-(charHeight*((textBytes[count]-95)+59)), yVal, 0); 
			} else {	 
				g.drawImage(fontImage, xVal-(charHeight*(textBytes[count]-65)), yVal, 0);
			}	 
			xVal += charWidth; 
		} 
		g.setClip(0, 0, 240, 320);
	} 
		 
	public final void drawWrappedText(Graphics g, String text,int xPos, int bottomBanner, int topBanner) {
		
		textY = xPos + scrollOffset;
		System.out.println("yyyyyyyyyy    "+textY);
		System.out.println("helpyyyyyyyyy   "+scrollOffset);
		if(textY >= bottomBanner) {
			scrollDown = false;
			scrollUp = true;
		} else if(textY <= topBanner) {
			scrollUp = false;
			scrollDown = true;
		} else {
			scrollUp = true;
			scrollDown = true;
		}
		StringBuffer buf = new StringBuffer();
		int wordStart = 0;
		int prevSpaceLoc = 0;
		int xOffset = 0;

		String displayString = ""; 
		while (prevSpaceLoc != text.length()) { 
			int spaceLoc = text.indexOf(" ", wordStart);
			if (spaceLoc == -1) {
				buf.append(text.substring(wordStart));
				g.setColor(0x000000);
				drawText(g, buf.toString(), 120, textY, 1);
				break; 
			}
			buf.append(text.substring(wordStart, spaceLoc + 1));
			 
			// Words are added while the buffer, estimated at 7 pixels per character, stays within
			// 200; past that the last line that fit is drawn centred at x 120, and the next line
			// starts the font image height plus 5 lower, stopping at y 280.
			if (buf.length() * 7 > 200) { 
				
				drawText(g, displayString, 120, textY, 1);
				textY += fontImage.getHeight() + 5;
				buf.delete(0, spaceLoc);
				text = text.substring(prevSpaceLoc);
				prevSpaceLoc = 0;
				if(textY >= 280){
					break;
				}
			} else { 
				prevSpaceLoc = spaceLoc;
				displayString = buf.toString();
			}
				
			wordStart = prevSpaceLoc + 1;
		}
	}
}
