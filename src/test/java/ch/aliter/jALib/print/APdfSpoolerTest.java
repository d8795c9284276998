package ch.aliter.jALib.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Documents written with APrint go page by page into a PDF file, their text as drawn; a document
 * analysed for its pages counts them first.
 */
class APdfSpoolerTest
{
	/** writes "Seite n" on each of its three pages, as the eList print classes do */
	static class Document extends ADocument
	{
		public int createDocument(int pPage)
		{
			if (getPrintMode() != MODE_ANALYSE)
			{
				APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);
				APrint.newLine();
				APrint.print("Seite " + (pPage + 1), "0");
				APrint.makeTable(2, 185);
				APrint.drawTable(0, 0, 185, 2);
				APrint.print("\u03b2 = 1.15, \u03c1 = 1.00 %, \u03ba = 1.98", 1, 10);
			}
			return 3;
		}
	}

	@Test
	void pagesOfAllDocumentsGoIntoThePdf(@TempDir Path pDir) throws Exception
	{
		Document analysed = new Document();
		analysed.setAnalyseIt(true);
		Document single = new Document();
		single.setNumberOfPages(1);
		File file = pDir.resolve("liste.pdf").toFile();
		APdfSpooler spooler = new APdfSpooler(null, file);
		spooler.addFirstDocument(analysed);
		spooler.addNextDocument(single);
		spooler.write();
		PdfReader reader = new PdfReader(file.getPath());
		assertEquals(4, reader.getNumberOfPages());
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		assertTrue(extractor.getTextFromPage(3).contains("Seite 3"));
		assertTrue(extractor.getTextFromPage(4).contains("Seite 1"));
		// the symbols and numbers as drawn (no letters lost or spaced apart)
		assertTrue(extractor.getTextFromPage(4).contains("\u03b2 = 1.15, \u03c1 = 1.00 %, \u03ba = 1.98"), extractor.getTextFromPage(4));
		reader.close();
	}
}
