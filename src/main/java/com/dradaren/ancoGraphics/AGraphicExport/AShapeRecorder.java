package com.dradaren.ancoGraphics.AGraphicExport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Graphics2D that draws nothing but records the outlines and texts drawn into it, transformed
 * to the coordinates of its origin. The records are written to files (DXF) or measured (bounds).
 */
public class AShapeRecorder extends Graphics2D
{
	/** One recorded outline or text. */
	public static class Record
	{
		public final Shape shape;
		public final String text;
		public final Point2D position;
		public final double height;
		public final Color color;

		Record(Shape pShape, String pText, Point2D pPosition, double pHeight, Color pColor)
		{
			shape = pShape;
			text = pText;
			position = pPosition;
			height = pHeight;
			color = pColor;
		}
	}

	private static final Graphics2D METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	private final List<Record> mRecords;
	private AffineTransform mTransform = new AffineTransform();
	private Color mColor = Color.black;
	private Color mBackground = Color.white;
	private Paint mPaint = Color.black;
	private Font mFont = new Font("Dialog", Font.PLAIN, 10);
	private Stroke mStroke = new BasicStroke();
	private Composite mComposite = null;
	private Shape mClip = null;
	private final RenderingHints mHints = new RenderingHints(null);

	public AShapeRecorder()
	{
		this(new ArrayList<Record>());
	}

	private AShapeRecorder(List<Record> pRecords)
	{
		mRecords = pRecords;
	}

	public List<Record> getRecords()
	{
		return mRecords;
	}

	/** The bounds of all records, null if nothing was drawn. */
	public Rectangle2D getBounds()
	{
		Rectangle2D bounds = null;
		for(Record record : mRecords)
		{
			Rectangle2D b = record.shape != null ? record.shape.getBounds2D()
					: new Rectangle2D.Double(record.position.getX(), record.position.getY(), 0, 0);
			if(bounds == null)
			{
				bounds = b;
			}
			else
			{
				bounds.add(b);
			}
		}
		return bounds;
	}

	private void record(Shape pShape)
	{
		mRecords.add(new Record(mTransform.createTransformedShape(pShape), null, null, 0, mColor));
	}

	private void recordText(String pText, double pX, double pY)
	{
		Point2D position = mTransform.transform(new Point2D.Double(pX, pY), null);
		double height = mFont.getSize2D() * Math.sqrt(Math.abs(mTransform.getDeterminant()));
		mRecords.add(new Record(null, pText, position, height, mColor));
	}

	@Override
	public void draw(Shape pShape)
	{
		record(pShape);
	}

	@Override
	public void fill(Shape pShape)
	{
		record(pShape);
	}

	@Override
	public void drawString(String pText, int pX, int pY)
	{
		recordText(pText, pX, pY);
	}

	@Override
	public void drawString(String pText, float pX, float pY)
	{
		recordText(pText, pX, pY);
	}

	@Override
	public void drawString(AttributedCharacterIterator pIterator, int pX, int pY)
	{
		drawString(pIterator, (float)pX, (float)pY);
	}

	@Override
	public void drawString(AttributedCharacterIterator pIterator, float pX, float pY)
	{
		StringBuilder text = new StringBuilder();
		for(char c = pIterator.first(); c != AttributedCharacterIterator.DONE; c = pIterator.next())
		{
			text.append(c);
		}
		recordText(text.toString(), pX, pY);
	}

	@Override
	public void drawGlyphVector(GlyphVector pGlyphs, float pX, float pY)
	{
		fill(pGlyphs.getOutline(pX, pY));
	}

	@Override
	public void drawLine(int pX1, int pY1, int pX2, int pY2)
	{
		draw(new Line2D.Double(pX1, pY1, pX2, pY2));
	}

	@Override
	public void drawRect(int pX, int pY, int pWidth, int pHeight)
	{
		draw(new Rectangle(pX, pY, pWidth, pHeight));
	}

	@Override
	public void fillRect(int pX, int pY, int pWidth, int pHeight)
	{
		fill(new Rectangle(pX, pY, pWidth, pHeight));
	}

	@Override
	public void clearRect(int pX, int pY, int pWidth, int pHeight)
	{
	}

	@Override
	public void drawRoundRect(int pX, int pY, int pWidth, int pHeight, int pArcWidth, int pArcHeight)
	{
		draw(new RoundRectangle2D.Double(pX, pY, pWidth, pHeight, pArcWidth, pArcHeight));
	}

	@Override
	public void fillRoundRect(int pX, int pY, int pWidth, int pHeight, int pArcWidth, int pArcHeight)
	{
		fill(new RoundRectangle2D.Double(pX, pY, pWidth, pHeight, pArcWidth, pArcHeight));
	}

	@Override
	public void drawOval(int pX, int pY, int pWidth, int pHeight)
	{
		draw(new Ellipse2D.Double(pX, pY, pWidth, pHeight));
	}

	@Override
	public void fillOval(int pX, int pY, int pWidth, int pHeight)
	{
		fill(new Ellipse2D.Double(pX, pY, pWidth, pHeight));
	}

	@Override
	public void drawArc(int pX, int pY, int pWidth, int pHeight, int pStart, int pExtent)
	{
		draw(new Arc2D.Double(pX, pY, pWidth, pHeight, pStart, pExtent, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int pX, int pY, int pWidth, int pHeight, int pStart, int pExtent)
	{
		fill(new Arc2D.Double(pX, pY, pWidth, pHeight, pStart, pExtent, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] pX, int[] pY, int pCount)
	{
		Path2D.Double path = new Path2D.Double();
		for(int ii = 0; ii < pCount; ii++)
		{
			if(ii == 0)
			{
				path.moveTo(pX[ii], pY[ii]);
			}
			else
			{
				path.lineTo(pX[ii], pY[ii]);
			}
		}
		draw(path);
	}

	@Override
	public void drawPolygon(int[] pX, int[] pY, int pCount)
	{
		draw(new Polygon(pX, pY, pCount));
	}

	@Override
	public void fillPolygon(int[] pX, int[] pY, int pCount)
	{
		fill(new Polygon(pX, pY, pCount));
	}

	// ---- state ------------------------------------------------------------------------------

	@Override
	public Graphics create()
	{
		AShapeRecorder copy = new AShapeRecorder(mRecords);
		copy.mTransform = new AffineTransform(mTransform);
		copy.mColor = mColor;
		copy.mFont = mFont;
		copy.mStroke = mStroke;
		copy.mPaint = mPaint;
		copy.mBackground = mBackground;
		copy.mComposite = mComposite;
		copy.mClip = mClip;
		copy.mHints.putAll(mHints);
		return copy;
	}

	@Override
	public void translate(int pX, int pY)
	{
		mTransform.translate(pX, pY);
	}

	@Override
	public void translate(double pX, double pY)
	{
		mTransform.translate(pX, pY);
	}

	@Override
	public void rotate(double pTheta)
	{
		mTransform.rotate(pTheta);
	}

	@Override
	public void rotate(double pTheta, double pX, double pY)
	{
		mTransform.rotate(pTheta, pX, pY);
	}

	@Override
	public void scale(double pSx, double pSy)
	{
		mTransform.scale(pSx, pSy);
	}

	@Override
	public void shear(double pShx, double pShy)
	{
		mTransform.shear(pShx, pShy);
	}

	@Override
	public void transform(AffineTransform pTransform)
	{
		mTransform.concatenate(pTransform);
	}

	@Override
	public void setTransform(AffineTransform pTransform)
	{
		mTransform = new AffineTransform(pTransform);
	}

	@Override
	public AffineTransform getTransform()
	{
		return new AffineTransform(mTransform);
	}

	@Override
	public Color getColor()
	{
		return mColor;
	}

	@Override
	public void setColor(Color pColor)
	{
		if(pColor != null)
		{
			mColor = pColor;
			mPaint = pColor;
		}
	}

	@Override
	public Paint getPaint()
	{
		return mPaint;
	}

	@Override
	public void setPaint(Paint pPaint)
	{
		mPaint = pPaint;
		if(pPaint instanceof Color)
		{
			mColor = (Color)pPaint;
		}
	}

	@Override
	public void setBackground(Color pColor)
	{
		mBackground = pColor;
	}

	@Override
	public Color getBackground()
	{
		return mBackground;
	}

	@Override
	public Font getFont()
	{
		return mFont;
	}

	@Override
	public void setFont(Font pFont)
	{
		if(pFont != null)
		{
			mFont = pFont;
		}
	}

	@Override
	public FontMetrics getFontMetrics(Font pFont)
	{
		return METRICS.getFontMetrics(pFont);
	}

	@Override
	public FontRenderContext getFontRenderContext()
	{
		return new FontRenderContext(new AffineTransform(), true, true);
	}

	@Override
	public Stroke getStroke()
	{
		return mStroke;
	}

	@Override
	public void setStroke(Stroke pStroke)
	{
		mStroke = pStroke;
	}

	@Override
	public Composite getComposite()
	{
		return mComposite;
	}

	@Override
	public void setComposite(Composite pComposite)
	{
		mComposite = pComposite;
	}

	@Override
	public void setPaintMode()
	{
	}

	@Override
	public void setXORMode(Color pColor)
	{
	}

	@Override
	public void setRenderingHint(RenderingHints.Key pKey, Object pValue)
	{
		mHints.put(pKey, pValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key pKey)
	{
		return mHints.get(pKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> pHints)
	{
		mHints.clear();
		mHints.putAll(pHints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> pHints)
	{
		mHints.putAll(pHints);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		return (RenderingHints)mHints.clone();
	}

	@Override
	public Rectangle getClipBounds()
	{
		return mClip == null ? null : mClip.getBounds();
	}

	@Override
	public Shape getClip()
	{
		return mClip;
	}

	@Override
	public void setClip(Shape pClip)
	{
		mClip = pClip;
	}

	@Override
	public void setClip(int pX, int pY, int pWidth, int pHeight)
	{
		mClip = new Rectangle(pX, pY, pWidth, pHeight);
	}

	@Override
	public void clipRect(int pX, int pY, int pWidth, int pHeight)
	{
	}

	@Override
	public void clip(Shape pShape)
	{
	}

	@Override
	public boolean hit(Rectangle pRect, Shape pShape, boolean pOnStroke)
	{
		return mTransform.createTransformedShape(pShape).intersects(pRect);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		return METRICS.getDeviceConfiguration();
	}

	@Override
	public void copyArea(int pX, int pY, int pWidth, int pHeight, int pDx, int pDy)
	{
	}

	// images are not recorded

	@Override
	public boolean drawImage(Image pImage, AffineTransform pTransform, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public void drawImage(BufferedImage pImage, BufferedImageOp pOp, int pX, int pY)
	{
	}

	@Override
	public void drawRenderedImage(RenderedImage pImage, AffineTransform pTransform)
	{
	}

	@Override
	public void drawRenderableImage(RenderableImage pImage, AffineTransform pTransform)
	{
	}

	@Override
	public boolean drawImage(Image pImage, int pX, int pY, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image pImage, int pX, int pY, int pWidth, int pHeight, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image pImage, int pX, int pY, Color pBackground, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image pImage, int pX, int pY, int pWidth, int pHeight, Color pBackground, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image pImage, int pDx1, int pDy1, int pDx2, int pDy2, int pSx1, int pSy1, int pSx2, int pSy2,
			ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image pImage, int pDx1, int pDy1, int pDx2, int pDy2, int pSx1, int pSy1, int pSx2, int pSy2,
			Color pBackground, ImageObserver pObserver)
	{
		return true;
	}

	@Override
	public void dispose()
	{
	}
}
