package ch.aliter.jALib.print;

import ch.aliter.jALib.ATextResource;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Writes the job into a PDF file instead of printing it.
 */
public class APdfSpooler extends APrintSpooler
{
	private final File	mFile;

	public APdfSpooler(Frame pFrame, File pFile)
	{
		super(pFrame);
		mFile = pFile;
	}

	public void start()
	{
		if (mDocuments.isEmpty() || mFile == null)
			return;
		try
		{
			write();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mFrame, ex.getMessage(), ATextResource.getText("MESSAGE_ERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes every page of the job as a page of the PDF file.
	 */
	public void write() throws IOException
	{
		Book book = createBook(ADocument.DEVICE_PDF);
		Document pdf = new Document();
		try (FileOutputStream out = new FileOutputStream(mFile))
		{
			PdfWriter writer = PdfWriter.getInstance(pdf, out);
			for (int ii = 0; ii < book.getNumberOfPages(); ii++)
			{
				PageFormat format = book.getPageFormat(ii);
				float width = (float) format.getWidth();
				float height = (float) format.getHeight();
				pdf.setPageSize(new Rectangle(width, height));
				if (ii == 0)
					pdf.open();
				else
					pdf.newPage();
				PdfContentByte content = writer.getDirectContent();
				Graphics2D g2 = content.createGraphics(width, height);
				Printable printable = book.getPrintable(ii);
				try
				{
					printable.print(g2, format, ii);
				}
				catch (java.awt.print.PrinterException ex)
				{
					throw new IOException(ex);
				}
				finally
				{
					g2.dispose();
				}
			}
			if (book.getNumberOfPages() > 0)
				pdf.close();
		}
	}
}
