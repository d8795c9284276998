package ch.aliter.jALib.print;

import ch.aliter.jALib.ATextResource;

import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Font;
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

	/**
	 * The pages' fonts as Debian's DejaVu Sans (fonts-dejavu-core, obliques in fonts-dejavu-extra), the
	 * faces AWT draws the logical fonts with, embedded with all their characters (Greek too) and the
	 * widths the pages were laid out with.
	 */
	private static final FontMapper	FONT_MAPPER	= new DefaultFontMapper()
	{
		@Override
		public BaseFont awtToPdf(Font pFont)
		{
			try
			{
				String style = (pFont.isBold() ? "Bold" : "") + (pFont.isItalic() ? "Oblique" : "");
				return BaseFont.createFont("/usr/share/fonts/truetype/dejavu/DejaVuSans" + ("Monospaced".equals(pFont.getName()) ? "Mono" : "")
						+ (style.isEmpty() ? "" : "-" + style) + ".ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			}
			catch (Exception ex)
			{
				throw new ExceptionConverter(ex);
			}
		}
	};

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
				Graphics2D g2 = content.createGraphics(width, height, FONT_MAPPER);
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
