package ch.aliter.jALib.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A printable document written with APrint. createDocument writes the given page and returns the
 * number of pages of the document; in print mode -1 (analysing) it only counts them.
 */
public abstract class ADocument implements Printable
{
	/** print mode while the pages are counted */
	public static final int	MODE_ANALYSE	= -1;
	/** print mode while a page is written */
	public static final int	MODE_PRINT		= 1;

	/** output devices */
	public static final int	DEVICE_SCREEN	= 0;
	public static final int	DEVICE_PRINTER	= 1;
	public static final int	DEVICE_PDF		= 2;

	private PageFormat	mPageFormat		= new PageFormat();
	private boolean		mAnalyseIt;
	private int			mNumberOfPages	= -1;
	private int			mPrintMode		= MODE_PRINT;
	private int			mOutputDevice	= DEVICE_SCREEN;

	/**
	 * Writes page pActualPageNumber (0-based).
	 *
	 * @return the number of pages of the document
	 */
	public abstract int createDocument(int pActualPageNumber);

	public void setPageFormat(PageFormat pPageFormat)
	{
		if (pPageFormat != null)
			mPageFormat = pPageFormat;
	}

	public PageFormat getPageFormat()
	{
		return mPageFormat;
	}

	/** true: the number of pages is found by analysing the document */
	public void setAnalyseIt(boolean pAnalyseIt)
	{
		mAnalyseIt = pAnalyseIt;
	}

	public void setNumberOfPages(int pNumberOfPages)
	{
		mNumberOfPages = pNumberOfPages;
	}

	/**
	 * @return the number of pages (analysed once if so wished, else 1 unless set)
	 */
	public int getNumberOfPages()
	{
		if (mNumberOfPages < 0)
		{
			if (mAnalyseIt)
			{
				BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2 = scratch.createGraphics();
				APrint.init(g2, mPageFormat.getImageableWidth(), mPageFormat.getImageableHeight());
				mPrintMode = MODE_ANALYSE;
				try
				{
					mNumberOfPages = Math.max(1, createDocument(0));
				}
				finally
				{
					mPrintMode = MODE_PRINT;
					g2.dispose();
				}
			}
			else
				mNumberOfPages = 1;
		}
		return mNumberOfPages;
	}

	public int getPrintMode()
	{
		return mPrintMode;
	}

	public int getOutputDevice()
	{
		return mOutputDevice;
	}

	public void setOutputDevice(int pOutputDevice)
	{
		mOutputDevice = pOutputDevice;
	}

	/**
	 * Writes a page onto the graphics (the printable area of the page format).
	 */
	public int print(Graphics pGraphics, PageFormat pPageFormat, int pPageIndex)
	{
		if (pPageIndex >= getNumberOfPages())
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) pGraphics;
		g2.translate(pPageFormat.getImageableX(), pPageFormat.getImageableY());
		APrint.init(g2, pPageFormat.getImageableWidth(), pPageFormat.getImageableHeight());
		mPrintMode = MODE_PRINT;
		createDocument(pPageIndex);
		return PAGE_EXISTS;
	}
}
