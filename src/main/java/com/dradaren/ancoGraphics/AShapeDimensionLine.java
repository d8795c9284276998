package com.dradaren.ancoGraphics;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;

import ch.aliter.jALib.ATextResource;

/**
 * A dimension line between two points: the measure line, parallel to the points at a distance,
 * with extension lines, ticks and the length as text (in the program's unit, see the mass factor,
 * with an optional text behind). Dragging moves the measure line; the properties dialog changes
 * the length, which the application then applies to the measured shape.
 */
public class AShapeDimensionLine extends ADefaultGraphicElement
{
	static final long serialVersionUID = 6843206245357432941L;

	/** Distance of the measure line per distance step, in screen pixels. */
	private static final double STEP_PIXELS = 12.0;

	private double mX1, mY1, mX2, mY2;
	private int mLength = 0;
	private int mLineDistance = 1;
	private double mEffLineDistance = 0.0;
	private int mMassFactor = 1;
	private String mMassText = null;
	private boolean mDrawMeasureTextOnly = false;

	public AShapeDimensionLine()
	{
		super();
		setKey("dimensionLine");
		setMovable(true);
	}

	/** The measured points; the length is their distance. */
	public void setLine(double pX1, double pY1, double pX2, double pY2)
	{
		setLine(pX1, pY1, pX2, pY2, (int)Math.round(Point2D.distance(pX1, pY1, pX2, pY2)));
	}

	/** The measured points and the length shown (it may differ from their distance). */
	public void setLine(double pX1, double pY1, double pX2, double pY2, int pLength)
	{
		mX1 = pX1;
		mY1 = pY1;
		mX2 = pX2;
		mY2 = pY2;
		mLength = pLength;
		mX = pX1;
		mY = pY1;
	}

	public int getLength()
	{
		return mLength;
	}

	public void setLength(int pLength)
	{
		mLength = pLength;
	}

	/** Side and distance of the measure line in steps (negative: the other side). */
	public void setLineDistance(int pLineDistance)
	{
		mLineDistance = pLineDistance;
	}

	/** The distance of the measure line in world units set by the user, 0 if none. */
	public double getEffLineDistance()
	{
		return mEffLineDistance;
	}

	public void setEffLineDistance(double pEffLineDistance)
	{
		mEffLineDistance = pEffLineDistance;
	}

	/** The length is divided by the factor for the text (e.g. 10 for cm). */
	public void setMassFactor(int pMassFactor)
	{
		mMassFactor = pMassFactor <= 0 ? 1 : pMassFactor;
	}

	/** A text shown behind the length, null for none. */
	public void setMassText(String pMassText)
	{
		mMassText = pMassText;
	}

	public String getMassText()
	{
		return mMassText;
	}

	/** Shows only the text set by setMassText() (e.g. for schemas not drawn to scale). */
	public void setDrawMeasureTextOnly(boolean pDrawMeasureTextOnly)
	{
		mDrawMeasureTextOnly = pDrawMeasureTextOnly;
	}

	/** The length in the program's unit as shown. */
	public String getMeasureText()
	{
		if(mDrawMeasureTextOnly && mMassText != null)
		{
			return mMassText;
		}
		double value = (double)mLength / mMassFactor;
		String text = value == Math.rint(value) ? AGraphicsConstants.FORMAT0.format(value) : AGraphicsConstants.FORMAT_0.format(value);
		return mMassText == null || mMassText.isEmpty() ? text : text + " " + mMassText;
	}

	private double getDistance()
	{
		return mEffLineDistance != 0.0 ? mEffLineDistance : mLineDistance * STEP_PIXELS / (mScale > 0 ? mScale : 1.0);
	}

	/** Unit normal of the measured points (the side of positive distances). */
	private double[] getNormal()
	{
		double length = Point2D.distance(mX1, mY1, mX2, mY2);
		if(length == 0.0)
		{
			return new double[] {0.0, -1.0};
		}
		return new double[] {-(mY2 - mY1) / length, (mX2 - mX1) / length};
	}

	/** The measure line (the points moved by the distance). */
	private Line2D getMeasureLine()
	{
		double[] n = getNormal();
		double d = getDistance();
		return new Line2D.Double(mX1 + n[0] * d, mY1 + n[1] * d, mX2 + n[0] * d, mY2 + n[1] * d);
	}

	@Override
	public Object getBoundsObject()
	{
		Line2D line = getMeasureLine();
		Path2D.Double outline = new Path2D.Double();
		outline.moveTo(mX1 - mX, mY1 - mY);
		outline.lineTo(line.getX1() - mX, line.getY1() - mY);
		outline.lineTo(line.getX2() - mX, line.getY2() - mY);
		outline.lineTo(mX2 - mX, mY2 - mY);
		return new Area(new BasicStroke((float)(6.0 / (mScale > 0 ? mScale : 1.0))).createStrokedShape(outline));
	}

	@Override
	public void calculateExtremeValues(double pScale)
	{
		resetExtremeValues();
		super.calculateExtremeValues(pScale);
	}

	@Override
	public void drawElement(Graphics2D pG2D)
	{
		double scale = mScale > 0 ? mScale : 1.0;
		Line2D line = getMeasureLine();
		double[] n = getNormal();
		double over = 4.0 / scale;
		double tick = 3.0 / scale;
		pG2D.setColor(isSelected() ? java.awt.Color.blue : mLineColor);
		pG2D.setStroke(new BasicStroke((float)(mLineWidth / scale)));
		pG2D.draw(line);
		double sign = Math.signum(getDistance()) == 0 ? 1 : Math.signum(getDistance());
		pG2D.draw(new Line2D.Double(mX1, mY1, line.getX1() + n[0] * over * sign, line.getY1() + n[1] * over * sign));
		pG2D.draw(new Line2D.Double(mX2, mY2, line.getX2() + n[0] * over * sign, line.getY2() + n[1] * over * sign));
		double dx = n[1] - n[0], dy = -n[0] - n[1];
		pG2D.draw(new Line2D.Double(line.getX1() - dx * tick, line.getY1() - dy * tick, line.getX1() + dx * tick, line.getY1() + dy * tick));
		pG2D.draw(new Line2D.Double(line.getX2() - dx * tick, line.getY2() - dy * tick, line.getX2() + dx * tick, line.getY2() + dy * tick));
		drawText(pG2D, line, n, scale);
	}

	private void drawText(Graphics2D pG2D, Line2D pLine, double[] pNormal, double pScale)
	{
		String text = getMeasureText();
		Font font = new Font(mFontName, mFontStyle, Math.max(1, mFontSize));
		double angle = Math.atan2(pLine.getY2() - pLine.getY1(), pLine.getX2() - pLine.getX1());
		if(angle > Math.PI / 2 || angle <= -Math.PI / 2)
		{
			angle += Math.PI;
		}
		AffineTransform saved = pG2D.getTransform();
		double side = Math.signum(getDistance()) == 0 ? 1 : Math.signum(getDistance());
		pG2D.translate((pLine.getX1() + pLine.getX2()) / 2 + pNormal[0] * side * 2 / pScale,
				(pLine.getY1() + pLine.getY2()) / 2 + pNormal[1] * side * 2 / pScale);
		pG2D.rotate(angle);
		pG2D.scale(1.0 / pScale, 1.0 / pScale);
		pG2D.setFont(font);
		Rectangle2D bounds = new TextLayout(text, font, pG2D.getFontRenderContext()).getBounds();
		pG2D.drawString(text, (float)(-bounds.getWidth() / 2), -2f);
		pG2D.setTransform(saved);
	}

	/** Moving the mouse moves the measure line parallel to the points. */
	@Override
	public void drag(int pMouseX, int pMouseY)
	{
		double[] n = getNormal();
		mEffLineDistance = (pMouseX - mX1) * n[0] + (pMouseY - mY1) * n[1];
		if(mEffLineDistance == 0.0)
		{
			mEffLineDistance = 1.0 / (mScale > 0 ? mScale : 1.0);
		}
	}

	@Override
	public Point2D.Double drop(Point pMousePoint)
	{
		drag(pMousePoint.x, pMousePoint.y);
		return new Point2D.Double(mX, mY);
	}

	/** Asks for the length (in the program's unit); a new value marks the line changed. */
	@Override
	public void showProperties(Frame pFrame)
	{
		NumberFormat format = NumberFormat.getNumberInstance(ATextResource.getLocale());
		Object answer = JOptionPane.showInputDialog(pFrame, ATextResource.getText("ge.dimensionLine.length"),
				ATextResource.getText("ge.dimensionLine.title"), JOptionPane.QUESTION_MESSAGE, null, null,
				format.format((double)mLength / mMassFactor));
		if(answer != null)
		{
			try
			{
				int length = (int)Math.round(format.parse(answer.toString().trim()).doubleValue() * mMassFactor);
				if(length != mLength && length > 0)
				{
					mLength = length;
					setChanged(true);
				}
			}
			catch(ParseException ex)
			{
				JOptionPane.showMessageDialog(pFrame, ATextResource.getText("ge.error.number"), ATextResource.getText("ERROR_TITLE"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public String toString()
	{
		return getMeasureText();
	}
}
