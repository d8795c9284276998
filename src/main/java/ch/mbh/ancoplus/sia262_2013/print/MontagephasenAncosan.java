/*
 * Prints one page showing four assembly phases for the inherited mPosition, split into equal
 * horizontal bands. Each band has an image on the left and resource texts from column 50 onward.
 * The position's type (N, P or any other) picks the images and their offsets; type D also gets its
 * own phase 3 texts, and every type except P gets a phase 4 note chosen by Cu2. In the counting
 * mode -1 nothing is drawn, and every path returns 1 page.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.APrint.APrintDocument;

public class MontagephasenAncosan extends APrintDocument
{

	public static int create(Integer pPageIndex)
	{

		String ancosanType = null;

		// Im Modus -1 wird nur die Seitenzahl bestimmt
		if (mPrintMode == -1)
		{
			return 1;
		}

		// Seite initialisieren
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.newLine();
		// Titel
		String title = ATextResource.getText("PRINT_MONTAGE_PHASEN")
				+ " ANCOSAN "
				+ mPosition.getAncosanType();
		APrint.print(title);
		APrint.trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);

		APrint.newLine(1.5);
		// Header
		createHeader(mPosition, 18);
		// Footer
		createFooter(true, false);

		APrint.setFont(APrint.FONT_ARIAL_PLAIN_9);
		// t is the table width. text is the x position of the text column, which the zero-width
		// vertical line drawn below separates from the images.
		int t = 185;
		int row = 0;
		int rowShift = 1;
		int image = 10;
		int text = 50;

		int tableSize = makeTable(t);
		drawTable(row, 0, t, tableSize);
		drawTable(row, text, 0, tableSize);
		// Integer division drops any leftover rows. For example, 42 rows give bands of 10 starting
		// at rows 0, 10, 20 and 30.
		int rowsPerPhase = tableSize / 4;

		// Without a split part at index 0, the page stops after the title, header and frame, with
		// no images or phase texts.
		AAncosan ancosan = (AAncosan) mPosition.getSplittedAncoPlus(0);
		if (ancosan == null)
		{
			return 1;
		}

		// For N and P, the first three images sit at each band's top (row - rowShift) and the
		// fourth sits one row lower. N images are shifted right of the image column, while P and
		// other types start the first image 4 units left of it.
		row = rowShift;
		ancosanType = mPosition.getAncosanType();
		if (ancosanType.equals("N"))
		{
			drawImage(28, row - rowShift, image + 1, 0.5);
			row += rowsPerPhase;
			drawImage(31, row - rowShift, image + 5, 0.5);
			row += rowsPerPhase;
			drawImage(34, row - rowShift, image + 5, 0.5);
			row += rowsPerPhase;
			drawImage(37, row, image + 5, 0.5);
		}
		else
		{
			if (ancosanType.equals("P"))
			{
				drawImage(29, row - rowShift, image - 4, 0.5);
				row += rowsPerPhase;
				drawImage(32, row - rowShift, image, 0.5);
				row += rowsPerPhase;
				drawImage(35, row - rowShift, image, 0.5);
				row += rowsPerPhase;
				drawImage(38, row, image, 0.5);
			}
			else
			{
				// Every type other than N and P ends up here, including D. Its later images are
				// placed directly at the band tops, and the last one is drawn at scale 0.25.
				drawImage(30, row - rowShift, image - 4, 0.5);
				row = rowsPerPhase;
				drawImage(33, row, image, 0.5);
				row += rowsPerPhase;
				drawImage(36, row, image, 0.5);
				row += rowsPerPhase;
				drawImage(39, row, image, 0.25);
			}
		}

		// The texts restart from the top. Phases 2 to 4 each begin at their band's first row,
		// under a separator line.
		row = 0;

		// Phase 1
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.trPrint("PRINT_ANCOSAN_PHASE_1", row, text);
		APrint.setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_1_REMARK", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_1_COMMENT_1", row, text);
		row += 2;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_1_COMMENT_4", row, text);

		// Phase 2
		row = rowsPerPhase;
		APrint.drawTable(row, 0, t, 0);
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2", row, text);
		APrint.setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_REMARK", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_ATTENSION_1", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_ATTENSION_2", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_1", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_2", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_3", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_4", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_5", row, text);

		// Phase 3
		row = 2 * rowsPerPhase;
		APrint.drawTable(row, 0, t, 0);
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.trPrint("PRINT_ANCOSAN_PHASE_3", row, text);
		APrint.setFont(APrint.FONT_ARIAL_PLAIN_10);
		// Type D has its own phase 3 texts, one more line than the other types.
		if (ancosanType.equals("D"))
		{
			row++;
			APrint.trPrint("PRINT_ANCOSAN_D_PHASE_3_REMARK", row, text);
			row += 2;
			APrint.trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_1", row, text);
			row++;
			APrint.trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_2", row, text);
			row += 2;
			APrint.trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_3", row, text);
			row += 2;
			APrint.trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_4", row, text);
		}
		else
		{
			row++;
			APrint.trPrint("PRINT_ANCOSAN_PHASE_3_REMARK", row, text);
			row += 2;
			APrint.trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_1", row, text);
			row++;
			APrint.trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_2", row, text);
			row += 2;
			APrint.trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_3", row, text);
		}

		// Phase 4
		row = 3 * rowsPerPhase;
		APrint.drawTable(row, 0, t, 0);
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4", row, text);
		APrint.setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_REMARK", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_ATTENSION_1", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_ATTENSION_2", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_1", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_2", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_3", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_4", row, text);
		row++;
		APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_5", row, text);
		// Zusatzhinweis abhängig vom Abstand Cu2 (nicht für Typ P)
		if (!ancosanType.equals("P"))
		{
			// The comparison is strict: a Cu2 below 10, such as 9.5, gets note 7A, while exactly
			// 10 or more gets 7B.
			if (mPosition.getAncosanCu2() < 10)
			{
				row++;
				APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_7A", row, text);
			}
			else
			{
				row++;
				APrint.trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_7B", row, text);
			}
		}

		return 1;
	}
}
