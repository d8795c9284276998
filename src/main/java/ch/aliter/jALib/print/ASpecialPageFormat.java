package ch.aliter.jALib.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.Serializable;

/**
 * The page format of one document, kept in the settings (PageFormat itself is not serializable).
 */
public class ASpecialPageFormat implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private final String	mDocument;
	private final int		mOrientation;
	private final double[]	mPaper;

	public ASpecialPageFormat(String pDocument, PageFormat pPageFormat)
	{
		mDocument = pDocument;
		mOrientation = pPageFormat.getOrientation();
		Paper paper = pPageFormat.getPaper();
		mPaper = new double[] { paper.getWidth(), paper.getHeight(), paper.getImageableX(), paper.getImageableY(),
				paper.getImageableWidth(), paper.getImageableHeight() };
	}

	public String getDocument()
	{
		return mDocument;
	}

	/** @return a new page format of the kept paper and orientation */
	public PageFormat getPageFormat()
	{
		Paper paper = new Paper();
		paper.setSize(mPaper[0], mPaper[1]);
		paper.setImageableArea(mPaper[2], mPaper[3], mPaper[4], mPaper[5]);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		format.setOrientation(mOrientation);
		return format;
	}
}
