/*
 * Draws the word "Testversion" as a rotated overlay on a given Graphics2D, with a font, color and
 * position that can be changed after construction. Each print call applies a 60-degree rotation,
 * draws the text, and then restores the context's transform, color and font, so the caller's
 * drawing state is unchanged afterwards.
 */
package ch.mbh.ancoplus.ec2.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class Warning {

    private static final Font defaultFont = new Font("Arial", Font.BOLD, 100);
    /**
     * Red with an alpha of 62 out of 255, so the overlay is mostly transparent.
     */
    private static final Color defaultColor = new Color(255, 0, 0, 62);
    private static final boolean testversion = false;

    private static AffineTransform createAt() {
        AffineTransform lAt = new AffineTransform();
        lAt.rotate(Math.toRadians(60));
        return (lAt);
    }
    private Graphics2D mG2;
    private Color mColor;
    private Font mFont;
    private int mX = 120;
    private int mY = 25;
    private AffineTransform mAt = createAt();

    /**
     * Creates a new instance of Warning */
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

    /**
     * Derives a new font of the given point size from the current one, keeping its family and
     * style.
     */
    public void setSize(float pSize) {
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

    /**
     * The rotation is applied before drawString, so pX and pY are in rotated coordinates, not page
     * coordinates.
     */
    public void print(int pX, int pY) {
        Color tmpColor = mG2.getColor();
        Font tmpFont = mG2.getFont();
        AffineTransform saveAT = mG2.getTransform();

        mG2.transform(mAt);
        mG2.setColor(mColor);
        mG2.setFont(mFont);
        mG2.drawString("Testversion", pX, pY);

        mG2.setTransform(saveAT);
        mG2.setColor(tmpColor);
        mG2.setFont(tmpFont);
    }
}
