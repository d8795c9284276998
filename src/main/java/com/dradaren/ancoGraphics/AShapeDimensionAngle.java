package com.dradaren.ancoGraphics;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ch.aliter.jALib.ATextResource;

/**
 * The angle between two segments as an arc with its value. Together with the angle the length
 * of the measured segment (the hypotenuse) can be edited in the properties dialog.
 */
public class AShapeDimensionAngle extends ADefaultGraphicElement
{
	static final long serialVersionUID = -1532436810339911542L;

	/** Print conditions: never, always, only angles other than 90 degrees. */
	public static final int PRINT_NEVER = 0;
	public static final int PRINT_ALWAYS = 1;
	public static final int PRINT_NOT_RIGHT_ANGLE = 2;

	private static final double RADIUS_PIXELS = 25.0;

	private double mStartAngle = 0.0;
	private double mAngle = 0.0;
	private int mHypotenuse = 0;
	private int mPrintCondition = PRINT_ALWAYS;

	public AShapeDimensionAngle()
	{
		super();
		setKey("dimensionAngle");
	}

	/** The arc at (x, y) from the start angle over the angle (degrees). */
	public void setArc(double pX, double pY, double pStartAngle, double pAngle)
	{
		mX = pX;
		mY = pY;
		mStartAngle = pStartAngle;
		mAngle = pAngle;
	}

	public double getAngle()
	{
		return mAngle;
	}

	public void setAngle(double pAngle)
	{
		mAngle = pAngle;
	}

	public int getHypotenuse()
	{
		return mHypotenuse;
	}

	public void setHypotenuse(int pHypotenuse)
	{
		mHypotenuse = pHypotenuse;
	}

	public void setPrintCondition(int pPrintCondition)
	{
		mPrintCondition = pPrintCondition;
	}

	@Override
	public boolean isPrintable()
	{
		return super.isPrintable() && (mPrintCondition == PRINT_ALWAYS
				|| (mPrintCondition == PRINT_NOT_RIGHT_ANGLE && Math.abs(Math.abs(mAngle) - 90.0) > 1e-6));
	}

	private Arc2D getArc(double pX, double pY)
	{
		double radius = RADIUS_PIXELS / (mScale > 0 ? mScale : 1.0);
		return new Arc2D.Double(pX - radius, pY - radius, 2 * radius, 2 * radius, mStartAngle, mAngle, Arc2D.PIE);
	}

	@Override
	public Object getBoundsObject()
	{
		return getArc(0, 0);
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
		Arc2D arc = getArc(mX, mY);
		pG2D.setColor(isSelected() ? java.awt.Color.blue : mLineColor);
		pG2D.setStroke(new BasicStroke((float)(mLineWidth / scale)));
		pG2D.draw(new Arc2D.Double(arc.getBounds2D(), mStartAngle, mAngle, Arc2D.OPEN));
		double middle = Math.toRadians(mStartAngle + mAngle / 2);
		double radius = (RADIUS_PIXELS + 4) / scale;
		AffineTransform saved = pG2D.getTransform();
		pG2D.translate(mX + Math.cos(middle) * radius, mY - Math.sin(middle) * radius);
		pG2D.scale(1.0 / scale, 1.0 / scale);
		pG2D.setFont(new Font(mFontName, mFontStyle, Math.max(1, mFontSize)));
		pG2D.drawString(AGraphicsConstants.FORMAT0.format(Math.abs(mAngle)) + "\u00b0", 0f, 0f);
		pG2D.setTransform(saved);
	}

	/** Asks for angle and hypotenuse; new values mark the element changed. */
	@Override
	public void showProperties(Frame pFrame)
	{
		NumberFormat format = NumberFormat.getNumberInstance(ATextResource.getLocale());
		JTextField angle = new JTextField(format.format(mAngle), 8);
		JTextField hypotenuse = new JTextField(format.format(mHypotenuse), 8);
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel(ATextResource.getText("ge.dimensionAngle.angle")));
		panel.add(angle);
		panel.add(new JLabel(ATextResource.getText("ge.dimensionAngle.hypotenuse")));
		panel.add(hypotenuse);
		int answer = JOptionPane.showConfirmDialog(pFrame, panel, ATextResource.getText("ge.dimensionAngle.title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(answer == JOptionPane.OK_OPTION)
		{
			try
			{
				double newAngle = format.parse(angle.getText().trim()).doubleValue();
				int newHypotenuse = (int)Math.round(format.parse(hypotenuse.getText().trim()).doubleValue());
				if(newAngle != mAngle || newHypotenuse != mHypotenuse)
				{
					mAngle = newAngle;
					mHypotenuse = newHypotenuse;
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
		return AGraphicsConstants.FORMAT0.format(mAngle) + "\u00b0";
	}
}
