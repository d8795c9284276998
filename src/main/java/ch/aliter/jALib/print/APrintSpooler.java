package ch.aliter.jALib.print;

import ch.aliter.jALib.ATextResource;

import java.awt.Frame;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Collects documents into one print job and prints them after the printer dialog.
 */
public class APrintSpooler
{
	protected final Frame			mFrame;
	protected final List<ADocument>	mDocuments	= new ArrayList<ADocument>();

	public APrintSpooler(Frame pFrame)
	{
		mFrame = pFrame;
	}

	/** Starts a new job with the document. */
	public void addFirstDocument(ADocument pDocument)
	{
		mDocuments.clear();
		addNextDocument(pDocument);
	}

	/** Appends the document to the job. */
	public void addNextDocument(ADocument pDocument)
	{
		if (pDocument != null)
			mDocuments.add(pDocument);
	}

	public List<ADocument> getDocuments()
	{
		return mDocuments;
	}

	/** @return the pages of all documents, each with its page format */
	protected Book createBook(int pOutputDevice)
	{
		Book book = new Book();
		for (final ADocument document : mDocuments)
		{
			document.setOutputDevice(pOutputDevice);
			int pages = document.getNumberOfPages();
			for (int ii = 0; ii < pages; ii++)
			{
				final int page = ii;
				book.append((pGraphics, pFormat, pIndex) -> document.print(pGraphics, pFormat, page), document.getPageFormat());
			}
		}
		return book;
	}

	/**
	 * Shows the printer dialog and prints the job.
	 */
	public void start()
	{
		if (mDocuments.isEmpty())
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(createBook(ADocument.DEVICE_PRINTER));
		if (!job.printDialog())
			return;
		try
		{
			job.print();
		}
		catch (PrinterException ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mFrame, ex.getMessage(), ATextResource.getText("MESSAGE_ERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
