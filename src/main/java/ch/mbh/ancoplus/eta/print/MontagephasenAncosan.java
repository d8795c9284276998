/*
 * Prints the ANCOSAN assembly-phase sheet, which is always one page. Below the title and header, a
 * table 185 wide is split into four equal bands, one per phase. Each band has an image on the left
 * and translated text lines right of col2. The position's Ancosan type picks the image set and the
 * phase-3 texts, and its Cu2 value picks the last phase-4 line.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.APrint.APrintDocument;

public class MontagephasenAncosan extends APrintDocument {

	public static int create(Integer pPageIndex) {
		// //////////////////////////////////////////////////////////////////////////
		// create the document
		if (mPrintMode == -1)
			return 1;
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		String title = ATextResource.getText("PRINT_MONTAGE_PHASEN") + " ANCOSAN " + mPosition.getAncosanType();// Montagephasen
		print(title);
		trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		createHeader(mPosition, 18);
		createFooter(true, false);
		int col1 = 10;
		int col2 = 50;
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		int lineStart = 0;
		// makeTable returns the usable height in rows. The outer frame and the col2 divider use
		// this full height before it is quartered below.
		int lineHeight = makeTable(185);
		drawTable(0, 0, 185, lineHeight);
		drawTable(lineStart, col2, 0, lineHeight);
		// the table is split into four equal parts, one per phase
		lineHeight /= 4;

		// Without split part 0, the page keeps only its frame, header and footer, with no images
		// or phase text.
		AAncosan ancosan = (AAncosan) mPosition.getSplittedAncoPlus(0);
		if (ancosan == null)
			return 1;

		int row = 1;
		String ancosanType = mPosition.getAncosanType();
		// Image ids step by three from phase to phase, and the type only picks the start: N 28, P
		// 29, any other 30. Type N images sit 5 units further right. With a band of 15 rows,
		// images start at rows 1, 16, 31 and 46.
		if (ancosanType.equals("N")) {
			drawImage(28, row, col1 + 5, 0.5);
			row += lineHeight;
			drawImage(31, row, col1 + 5, 0.5);
			row += lineHeight;
			drawImage(34, row, col1 + 5, 0.5);
			row += lineHeight;
			drawImage(37, row, col1 + 5, 0.5);
		} else if (ancosanType.equals("P")) {
			drawImage(29, row, col1, 0.5);
			row += lineHeight;
			drawImage(32, row, col1, 0.5);
			row += lineHeight;
			drawImage(35, row, col1, 0.5);
			row += lineHeight;
			drawImage(38, row, col1, 0.5);
		} else {
			drawImage(30, row, col1, 0.5);
			row += lineHeight;
			drawImage(33, row, col1, 0.5);
			row += lineHeight;
			drawImage(36, row, col1, 0.5);
			row += lineHeight;
			drawImage(39, row, col1, 0.5);
		}

		// Phase1
		row = 0;
		// Phase 1 needs no separator line because the outer frame already closes the table at row
		// 0.
		setFont(APrint.FONT_ARIAL_BOLD_10);
		trPrint("PRINT_ANCOSAN_PHASE_1", row, col2);
		setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_1_REMARK", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_1_COMMENT_1", row, col2);
		row += 2;
		trPrint("PRINT_ANCOSAN_PHASE_1_COMMENT_4", row, col2);
		// Phase2
		row = lineHeight;
		// This zero-height, full-width line marks the top of a band. The later bands start at
		// lineHeight, 2 × lineHeight and 3 × lineHeight.
		drawTable(row, 0, 185, 0);
		setFont(APrint.FONT_ARIAL_BOLD_10);
		trPrint("PRINT_ANCOSAN_PHASE_2", row, col2);
		setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_REMARK", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_ATTENSION_1", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_ATTENSION_2", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_1", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_2", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_3", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_4", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_2_COMMENT_5", row, col2);
		// Phase3
		row = 2 * lineHeight;
		drawTable(row, 0, 185, 0);
		setFont(APrint.FONT_ARIAL_BOLD_10);
		trPrint("PRINT_ANCOSAN_PHASE_3", row, col2);
		setFont(APrint.FONT_ARIAL_PLAIN_10);
		// Type D has its own phase-3 texts with a fourth comment; each row += 2 leaves a blank row
		// between groups.
		if (ancosanType.equals("D")) {
			row++;
			trPrint("PRINT_ANCOSAN_D_PHASE_3_REMARK", row, col2);
			row += 2;
			trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_1", row, col2);
			row++;
			trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_2", row, col2);
			row += 2;
			trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_3", row, col2);
			row += 2;
			trPrint("PRINT_ANCOSAN_D_PHASE_3_COMMENT_4", row, col2);
		} else {
			row++;
			trPrint("PRINT_ANCOSAN_PHASE_3_REMARK", row, col2);
			row += 2;
			trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_1", row, col2);
			row++;
			trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_2", row, col2);
			row += 2;
			trPrint("PRINT_ANCOSAN_PHASE_3_COMMENT_3", row, col2);
		}
		// Phase4
		row = 3 * lineHeight;
		drawTable(row, 0, 185, 0);
		setFont(APrint.FONT_ARIAL_BOLD_10);
		trPrint("PRINT_ANCOSAN_PHASE_4", row, col2);
		setFont(APrint.FONT_ARIAL_PLAIN_10);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_REMARK", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_ATTENSION_1", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_ATTENSION_2", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_1", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_2", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_3", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_4", row, col2);
		row++;
		trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_5", row, col2);
		// A Cu2 of 9 prints comment 7A; 10 or more prints 7B.
		if (mPosition.getAncosanCu2() < 10) {
			row++;
			trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_7A", row, col2);
		} else {
			row++;
			trPrint("PRINT_ANCOSAN_PHASE_4_COMMENT_7B", row, col2);
		}

		return 1;
	}
}
