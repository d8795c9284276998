package ch.aliter.jALib.print;

import ch.aliter.jALib.ATextResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a page like a typewriter: a cursor moves over the printable area of the page (in points,
 * 1/72 inch, from its upper left corner); text is written at the cursor, at a tab or into the cells
 * of a table, lines are advanced in the height of the current font. A tab is either one made by
 * createTab (in points) or a number giving per cent of the page width ("50" is the middle, "100"
 * the right edge). A table (makeTable) starts at the cursor: its rows have the height of a line,
 * its width is divided into columns; print(text, row, column) writes into a cell and
 * drawTable/fillTable draw its lines and areas.
 * <p>
 * ADocument sets the page (init) before a document's page is written; with print mode -1 a
 * document only counts its pages.
 */
public class APrint
{
	public static final DecimalFormat	FORMAT00				= new DecimalFormat("#0");
	public static final DecimalFormat	FORMAT0000				= new DecimalFormat("###0");
	public static final DecimalFormat	FORMAT_0				= new DecimalFormat("#0.0");
	public static final DecimalFormat	FORMAT_00				= new DecimalFormat("#0.00");
	public static final DecimalFormat	FORMAT_000				= new DecimalFormat("#0.000");
	public static final DecimalFormat	FORMAT_0000				= new DecimalFormat("#0.0000");

	public static final Font			FONT_ARIAL_PLAIN_9		= new Font("Arial", Font.PLAIN, 9);
	public static final Font			FONT_ARIAL_PLAIN_10		= new Font("Arial", Font.PLAIN, 10);
	public static final Font			FONT_ARIAL_BOLD_9		= new Font("Arial", Font.BOLD, 9);
	public static final Font			FONT_ARIAL_BOLD_10		= new Font("Arial", Font.BOLD, 10);
	public static final Font			FONT_DIALOG_PLAIN_6		= new Font("Dialog", Font.PLAIN, 6);
	public static final Font			FONT_DIALOG_PLAIN_7		= new Font("Dialog", Font.PLAIN, 7);
	public static final Font			FONT_DIALOG_PLAIN_8		= new Font("Dialog", Font.PLAIN, 8);
	public static final Font			FONT_DIALOG_PLAIN_9		= new Font("Dialog", Font.PLAIN, 9);
	public static final Font			FONT_DIALOG_PLAIN_10	= new Font("Dialog", Font.PLAIN, 10);
	public static final Font			FONT_DIALOG_ITALIC_8	= new Font("Dialog", Font.ITALIC, 8);
	public static final Font			FONT_DIALOG_BOLD_10		= new Font("Dialog", Font.BOLD, 10);
	public static final Font			FONT_DIALOG_BOLD_24		= new Font("Dialog", Font.BOLD, 24);
	public static final Font			FONT_DIALOG_BOLD_30		= new Font("Dialog", Font.BOLD, 30);
	public static final Font			FONT_DIALOG_BOLD_60		= new Font("Dialog", Font.BOLD, 60);
	public static final Font			FONT_MONOSPACED_PLAIN_10	= new Font("Monospaced", Font.PLAIN, 10);

	/** alignment at a tab */
	public static final byte			LEFT					= 1;
	public static final byte			CENTER					= 2;
	public static final byte			RIGHT					= 3;

	private static final int			DEFAULT_COLUMNS			= 185;
	private static final double			CELL_PADDING			= 2.0;

	/** the images that documents draw by index */
	public static APrintImagePool		mImagePool;

	/** the graphics of the page being written */
	protected static Graphics2D			mG2;
	/** width and height of the printable area of the page */
	protected static double				mPageWidth;
	protected static double				mPageHeight;

	private static double				mCursorX;
	private static double				mCursorY;
	private static Font					mFont					= FONT_DIALOG_PLAIN_10;
	private static Color				mColor					= Color.black;
	private static final Map<String, Double>	mTabs			= new HashMap<String, Double>();

	private static double				mTableX;
	private static double				mTableY;
	private static double				mTableWidth;
	private static double				mRowHeight;
	private static int					mTableRows;
	private static int					mTableColumns			= DEFAULT_COLUMNS;

	private static Shape				mSavedClip;
	private static boolean				mClipped;

	/**
	 * Starts a page: the graphics (translated to the printable area) and its size.
	 */
	public static void init(Graphics2D pGraphics, double pPageWidth, double pPageHeight)
	{
		mG2 = pGraphics;
		mPageWidth = pPageWidth;
		mPageHeight = pPageHeight;
		mCursorX = 0;
		mCursorY = 0;
		mFont = FONT_DIALOG_PLAIN_10;
		mColor = Color.black;
		mTabs.clear();
		mClipped = false;
		if (mG2 != null)
		{
			mG2.setFont(mFont);
			mG2.setColor(mColor);
			mG2.setStroke(new BasicStroke(0.5f));
		}
	}

	// ------------------------------------------------------------------ cursor

	/** @return the cursor's position in whole points (the documents place pictures and columns with it) */
	public static int getCursorXPos()
	{
		return (int) mCursorX;
	}

	public static int getCursorYPos()
	{
		return (int) mCursorY;
	}

	public static void setCursorXPos(double pX)
	{
		mCursorX = pX;
	}

	public static void setCursorYPos(double pY)
	{
		mCursorY = pY;
	}

	/** @return the height of a line in the current font */
	public static double getLineHeight()
	{
		return mFont.getSize2D() * 1.2;
	}

	/** @return the height left on the page below the cursor */
	public static int getRestSize()
	{
		return (int) Math.max(0, mPageHeight - mCursorY);
	}

	/** @return the number of lines of the current font left on the page */
	public static int getRestLines()
	{
		return (int) (getRestSize() / getLineHeight());
	}

	public static void newLine()
	{
		newLine(1.0);
	}

	/**
	 * Moves the cursor pLines lines down (up if negative) to the left margin.
	 */
	public static void newLine(double pLines)
	{
		mCursorY += pLines * getLineHeight();
		mCursorX = 0;
	}

	/**
	 * Moves the cursor down by a height (e.g. of a picture drawn at the cursor).
	 */
	public static void setLineCursor(int pHeight)
	{
		mCursorY += pHeight;
		mCursorX = 0;
	}

	public static void setFont(Font pFont)
	{
		mFont = pFont;
		if (mG2 != null)
			mG2.setFont(pFont);
	}

	public static void setColor(Color pColor)
	{
		mColor = pColor;
		if (mG2 != null)
			mG2.setColor(pColor);
	}

	// ------------------------------------------------------------------ tabs

	/**
	 * Makes a tab at pPosition points from the left margin.
	 */
	public static void createTab(String pName, int pPosition)
	{
		mTabs.put(pName, (double) pPosition);
	}

	/** @return the position of the tab (see the class comment) */
	public static int getTab(String pName)
	{
		return (int) tabPosition(pName);
	}

	private static double tabPosition(String pName)
	{
		Double position = mTabs.get(pName);
		if (position != null)
			return position;
		try
		{
			return Double.parseDouble(pName.trim()) * mPageWidth / 100.0;
		}
		catch (NumberFormatException ex)
		{
			return mCursorX;
		}
	}

	/** Moves the cursor to the tab. */
	public static void tab(String pName)
	{
		mCursorX = tabPosition(pName);
	}

	/** Moves the cursor to pPercent per cent of the page width. */
	public static void tab(int pPercent)
	{
		mCursorX = pPercent * mPageWidth / 100.0;
	}

	// ------------------------------------------------------------------ text

	private static double textWidth(String pText)
	{
		if (mG2 == null)
			return pText.length() * mFont.getSize2D() * 0.5;
		return mG2.getFontMetrics(mFont).stringWidth(pText);
	}

	private static void drawString(String pText, double pX, double pY)
	{
		if (mG2 != null && pText != null && !pText.isEmpty())
		{
			mG2.setFont(mFont);
			mG2.setColor(mColor);
			mG2.drawString(pText, (float) pX, (float) pY);
		}
	}

	/** @return the baseline of the current line */
	private static double baseline()
	{
		if (mG2 == null)
			return mCursorY + mFont.getSize2D();
		FontMetrics metrics = mG2.getFontMetrics(mFont);
		return mCursorY + metrics.getAscent();
	}

	/**
	 * Writes the text at the cursor; the cursor moves behind it.
	 */
	public static void print(String pText)
	{
		if (pText == null)
			return;
		drawString(pText, mCursorX, baseline());
		mCursorX += textWidth(pText);
	}

	/**
	 * Writes the text left aligned at the tab.
	 */
	public static void print(String pText, String pTab)
	{
		print(pText, pTab, LEFT);
	}

	/**
	 * Writes the text at the tab, aligned left (1), centred (2) or right (3) to it.
	 */
	public static void print(String pText, String pTab, byte pAlignment)
	{
		if (pText == null)
			return;
		double x = tabPosition(pTab);
		double width = textWidth(pText);
		if (pAlignment == RIGHT)
			x -= width;
		else if (pAlignment == CENTER)
			x -= width / 2;
		drawString(pText, x, baseline());
		mCursorX = x + width;
	}

	/**
	 * Writes the text into a cell of the table.
	 */
	public static void print(String pText, int pRow, int pColumn)
	{
		if (pText == null)
			return;
		double x = mTableX + pColumn * columnWidth() + CELL_PADDING;
		double y = mTableY + pRow * mRowHeight + mRowHeight - (mRowHeight - mFont.getSize2D()) / 2 - mFont.getSize2D() * 0.15;
		drawString(pText, x, y);
	}

	public static void println(String pText)
	{
		print(pText);
		newLine();
	}

	public static void println(String pText, String pTab)
	{
		print(pText, pTab);
		newLine();
	}

	public static void println(String pText, String pTab, byte pAlignment)
	{
		print(pText, pTab, pAlignment);
		newLine();
	}

	/** Writes the text of the key at the cursor. */
	public static void trPrint(String pKey)
	{
		print(ATextResource.getText(pKey));
	}

	public static void trPrint(String pKey, String pTab)
	{
		print(ATextResource.getText(pKey), pTab);
	}

	public static void trPrint(String pKey, String pTab, byte pAlignment)
	{
		print(ATextResource.getText(pKey), pTab, pAlignment);
	}

	/** Writes the text of the key, with the arguments put in ({0}, {1}, ...), at the tab. */
	public static void trPrint(String pKey, String pTab, Object[] pArguments)
	{
		print(MessageFormat.format(ATextResource.getText(pKey), pArguments), pTab);
	}

	public static void trPrint(String pKey, int pRow, int pColumn)
	{
		print(ATextResource.getText(pKey), pRow, pColumn);
	}

	/** Writes the text of the key underlined at the tab. */
	public static void trPrintUL(String pKey, String pTab)
	{
		String text = ATextResource.getText(pKey);
		double x = tabPosition(pTab);
		double y = baseline();
		drawString(text, x, y);
		double width = textWidth(text);
		if (mG2 != null)
			mG2.draw(new Line2D.Double(x, y + 1.5, x + width, y + 1.5));
		mCursorX = x + width;
	}

	// ------------------------------------------------------------------ lines and images

	/** Draws a line over the page width in the middle of the current line. */
	public static void drawLine()
	{
		double y = mCursorY + getLineHeight() / 2;
		if (mG2 != null)
			mG2.draw(new Line2D.Double(0, y, mPageWidth, y));
	}

	/** Draws a line from one tab to another in the middle of the current line. */
	public static void drawLine(String pFromTab, String pToTab)
	{
		double y = mCursorY + getLineHeight() / 2;
		if (mG2 != null)
			mG2.draw(new Line2D.Double(tabPosition(pFromTab), y, tabPosition(pToTab), y));
	}

	private static Image image(int pIndex)
	{
		return mImagePool != null ? mImagePool.getImage(pIndex) : null;
	}

	/** Draws the image at the cursor in its own size; the cursor moves below it. */
	public static void drawImage(int pIndex)
	{
		drawImage(pIndex, 1.0);
	}

	/** Draws the image scaled at the cursor; the cursor moves below it. */
	public static void drawImage(int pIndex, double pScale)
	{
		Image image = image(pIndex);
		if (image == null || mG2 == null)
			return;
		int width = (int) (image.getWidth(null) * pScale);
		int height = (int) (image.getHeight(null) * pScale);
		mG2.drawImage(image, (int) mCursorX, (int) mCursorY, width, height, null);
		mCursorY += height;
	}

	/** Draws the image scaled into a cell of the table. */
	public static void drawImage(int pIndex, int pRow, int pColumn, double pScale)
	{
		Image image = image(pIndex);
		if (image == null || mG2 == null)
			return;
		int x = (int) (mTableX + pColumn * columnWidth());
		int y = (int) (mTableY + pRow * mRowHeight);
		mG2.drawImage(image, x, y, (int) (image.getWidth(null) * pScale), (int) (image.getHeight(null) * pScale), null);
	}

	/** Draws the image fitted (keeping its proportions) into an area of the table. */
	public static void drawImage(int pIndex, int pRow, int pColumn, int pColumns, int pRows)
	{
		Image image = image(pIndex);
		if (image == null || mG2 == null || image.getWidth(null) <= 0)
			return;
		double areaWidth = pColumns * columnWidth();
		double areaHeight = pRows * mRowHeight;
		double scale = Math.min(areaWidth / image.getWidth(null), areaHeight / image.getHeight(null));
		mG2.drawImage(image, (int) (mTableX + pColumn * columnWidth()), (int) (mTableY + pRow * mRowHeight),
				(int) (image.getWidth(null) * scale), (int) (image.getHeight(null) * scale), null);
	}

	// ------------------------------------------------------------------ tables

	private static double columnWidth()
	{
		return mTableWidth / mTableColumns;
	}

	/**
	 * Starts a table of pColumns columns at the cursor that fills the rest of the page.
	 *
	 * @return its number of rows (the lines that fit on the rest of the page)
	 */
	public static int makeTable(int pColumns)
	{
		int rows = getRestLines();
		makeTable(rows, pColumns);
		return rows;
	}

	/** Starts a table of pRows rows over the page width divided into pColumns columns. */
	public static void makeTable(int pRows, int pColumns)
	{
		makeTable(mPageWidth - mCursorX, pRows, pColumns);
	}

	/**
	 * Starts a table of the given width at the cursor; the cursor moves below it.
	 */
	public static void makeTable(double pWidth, int pRows, int pColumns)
	{
		mTableX = mCursorX;
		mTableY = mCursorY;
		mTableWidth = pWidth;
		mTableRows = pRows;
		mTableColumns = Math.max(1, pColumns);
		mRowHeight = getLineHeight();
		mCursorY += pRows * mRowHeight;
		mCursorX = 0;
	}

	/** @return the number of rows of the current table */
	public static int getTableRows()
	{
		return mTableRows;
	}

	/**
	 * Draws the frame of an area of the table; a width of 0 gives a vertical, a height of 0 a
	 * horizontal line.
	 */
	public static void drawTable(int pRow, int pColumn, int pColumns, int pRows)
	{
		if (mG2 == null)
			return;
		double x = mTableX + pColumn * columnWidth();
		double y = mTableY + pRow * mRowHeight;
		double width = pColumns * columnWidth();
		double height = pRows * mRowHeight;
		mG2.setColor(mColor);
		if (pColumns == 0 || pRows == 0)
			mG2.draw(new Line2D.Double(x, y, x + width, y + height));
		else
			mG2.draw(new Rectangle2D.Double(x, y, width, height));
	}

	/** Fills an area of the table with a colour. */
	public static void fillTable(int pRow, int pColumn, int pColumns, int pRows, Color pColor)
	{
		if (mG2 == null)
			return;
		mG2.setColor(pColor);
		mG2.fill(new Rectangle2D.Double(mTableX + pColumn * columnWidth(), mTableY + pRow * mRowHeight,
				pColumns * columnWidth(), pRows * mRowHeight));
		mG2.setColor(mColor);
	}

	/** Limits the writing to an area of the table. */
	public static void setPrintRegion(int pRow, int pColumn, int pColumns, int pRows)
	{
		clip(new Rectangle2D.Double(mTableX + pColumn * columnWidth(), mTableY + pRow * mRowHeight, pColumns * columnWidth(),
				pRows * mRowHeight));
	}

	/** Limits the drawing to an area of the given size at the cursor. */
	public static void setPrintRegion(int pWidth, int pHeight)
	{
		clip(new Rectangle2D.Double(mCursorX, mCursorY, pWidth, pHeight));
	}

	private static void clip(Shape pShape)
	{
		if (mG2 == null)
			return;
		if (!mClipped)
			mSavedClip = mG2.getClip();
		mClipped = true;
		mG2.setClip(pShape);
	}

	public static void resetPrintRegion()
	{
		if (mG2 != null && mClipped)
			mG2.setClip(mSavedClip);
		mClipped = false;
	}

	/** Writes a line of the printing's course to the console. */
	public static void printConsoleLog(String pClassName, String pFunctionName)
	{
		printConsoleLog(pClassName, pFunctionName, "");
	}

	public static void printConsoleLog(String pClassName, String pFunctionName, String pInfo)
	{
		System.out.println(pClassName + "." + pFunctionName + "() " + pInfo);
	}
}
