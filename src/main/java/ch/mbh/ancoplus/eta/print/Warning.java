/*
 * Draws the word "Testversion" on a given Graphics2D, rotated 60 degrees, in a translucent colour
 * and a large font. Before drawing it saves the context's transform, colour and font, and it
 * restores them afterwards, so later drawing is unaffected. Position, colour and font size can be
 * changed between print calls.
 */
package ch.mbh.ancoplus.eta.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Gibt einen Warnhinweis auf dem jeweiligen Output-Medium(Screen, Printer) aus
 */
public class Warning {
	
	private static final Font defaultFont = new Font ("Arial", Font.BOLD, 100); 
	/**
	 * An alpha of 62 out of 255 gives about 24% opacity.
	 */
	private static final Color defaultColor = new Color(255, 0, 0, 62); //Deckkraft 24% (62/255)
	private static final boolean testversion = false;

	private static AffineTransform createAt() {
		AffineTransform lAt = new AffineTransform();
		// In print this rotation is added to the current transform, so pX and pY are taken in the
		// rotated coordinates.
		lAt.rotate(Math.toRadians(60));
		return lAt;
	}
	
	private Graphics2D mG2;
	private int mX = 120;
	private int mY = 25;
	private AffineTransform mAt = createAt();
	private Color mColor;
	private Font mFont;
	
	public Warning(Graphics2D pG2) {
		mG2 = pG2;
		mColor = defaultColor;
		mFont = defaultFont;
	}
	
	public Warning(Graphics2D pG2, Color pColor) {
		mG2 = pG2;
		mColor = pColor;
		mFont = defaultFont;
	}
	
	public Warning(Graphics2D pG2, Color pColor, Font pFont) {
		mG2 = pG2;
		mColor = pColor;
		mFont = pFont;
	}
	
	public void setSize(float pSize) {
		// deriveFont keeps the family and style and changes only the size.
		mFont = mFont.deriveFont(pSize);
	}
	
	public void setColor(Color pColor) {
		mColor = pColor;
	}
	
	public void setPos(int pX, int pY) {
		mX = pX;
		mY = pY;
	}
	
	public void print() {
		print(mX, mY);
	}
	
	public void print(int pX, int pY) {
		Color tmpColor = mG2.getColor();
		Font tmpFont = mG2.getFont(); 
		AffineTransform saveAT = mG2.getTransform();
		// The text is drawn after the rotation is applied, and the saved transform is put back
		// afterwards.
		mG2.transform(mAt);
		mG2.setColor(mColor);
		mG2.setFont(mFont);
		mG2.drawString("Testversion", pX, pY);	
		mG2.setTransform(saveAT );
		mG2.setColor(tmpColor);
		mG2.setFont(tmpFont);
	}
}
