/*
 * Prints one montage page for the current position: title and header, a parts table, an anchor
 * spacing note, up to four plan drawings and a direction image at the page end. The static create
 * method first counts the data rows from the split static groups, the two constructive anchor
 * counts and the steel mushroom types, so the table can be sized before any cell is written. It
 * then fills the rows under the same conditions and draws the grid. Next it uses the drawing list
 * shared with mPosition to print plans 2 to 4 and then plan 1, and afterwards restores the list's
 * saved plan, scale and measuring state.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

public class MontageschemaAncoPLUS extends APrintDocument {

    public static int create(Integer pPageIndex) {
        // When mPrintMode is -1 the page is skipped: nothing is printed, and 1 is returned just as
        // on the normal path.
        if (mPrintMode == -1) {
            return 1;
        }
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_MONTAGE");
        trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        newLine(1.5);
        createHeader(mPosition, 18);
        createFooter(true, false);

        // Stückliste
        int count_static = mPosition.fillSplittedAncoPlusArray();
        // fillSplittedAncoPlusArray is called before any getSplittedAncoPlusAnzahl or
        // getSplittedAncoPlusTyp read in this method; the constructive counts come from the
        // "constA_g" and "constB_g" keys.
        int count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
        int count_constrB = mPosition.getAncoPlusAnzahl("constB_g");

        // A null result means that mushroom kind is absent; if both are non-null, only the "pilz"
        // type is printed, because of the else-if further down.
        String stahlpilz = mPosition.getStahlpilzTyp("pilz");
        String stahlpilzFix = mPosition.getStahlpilzTyp("pilzF");

        setFont(APrint.FONT_ARIAL_PLAIN_9);
        newLine();
        trPrint("PRINT_STUECKLISTE");
        newLine(1.5);

        // These column x positions are shared by the header, every data row and the vertical grid
        // lines, so moving a column means changing only these values.
        int number = 42;
        int type = 57;
        int pos = 95;
        int remark = 130;
        int color = 160;
        int rows = 0;

        // This first pass only counts data rows so makeTable can be sized, and it must use the
        // same conditions as the printing pass below. Example: split groups 0 and 2 filled,
        // constructive A present and a mushroom found give rows = 4 and a table of 5 rows
        // including the header.
        if (count_static > 0) {
            if (mPosition.getSplittedAncoPlusAnzahl(0) > 0) {
                rows++;
            }
            if (mPosition.getSplittedAncoPlusAnzahl(1) > 0) {
                rows++;
            }
            if (mPosition.getSplittedAncoPlusAnzahl(2) > 0) {
                rows++;
            }
        }
        if (count_constrA > 0) {
            rows++;
        }
        if (count_constrB > 0) {
            rows++;
        }
        if (stahlpilz != null || stahlpilzFix != null) {
            rows++;
        }

        // The extra row is the header at row 0; data rows start at 1.
        makeTable(rows + 1, 185);
        trPrint("PRINT_ANCOPLUS_ANZAHL", 0, number);
        trPrint("PRINT_ANCOPLUS_TYP", 0, type);
        trPrint("PRINT_ANCOPLUS_NR", 0, pos);
        trPrint("PRINT_BEMERKUNGEN", 0, remark);
        trPrint("PRINT_FARBCODE", 0, color);

        // rows is reused as the index of the row being written and is incremented before each
        // entry, so after the last entry it again equals the number of data rows.
        rows = 0;

        // Ancoplus
        if (count_static > 0 || count_constrA > 0 || count_constrB > 0) {
            // The Ancoplus label sits in column 0 of row 1, beside the first data entry.
            trPrint("PRINT_ANCOPLUS", 1, 0);

            // The three split groups are printed in index order 0, 1, 2, each on its own row only
            // when its count is positive, and each with its own position text key.
            if (count_static > 0) {
                int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                if (numberOfThisType > 0) {
                    rows++;

                    String apType = mPosition.getSplittedAncoPlusTyp(0);
                    // The count is formatted with APrint.FORMAT00 and followed by "   x". The
                    // remark and color cells stay empty when no stock entry exists for the type,
                    // and the color cell also stays empty when the stock has no product color.
                    print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
                    print(apType, rows, type);
                    trPrint("PRINT_AP_STATISCH", rows, pos);

                    AStock stock = AStockList.getStock(mPosition, apType);
                    if (stock != null) {
                        print(stock.getComment(), rows, remark);
                        if (stock.getProductColor() != null) {
                            print(stock.getProductColor().toString(), rows, color);
                        }
                    }
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                if (numberOfThisType > 0) {
                    rows++;

                    String apType = mPosition.getSplittedAncoPlusTyp(1);
                    print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
                    print(apType, rows, type);
                    trPrint("PRINT_AP_STATISCH_2", rows, pos);

                    AStock stock = AStockList.getStock(mPosition, apType);
                    if (stock != null) {
                        print(stock.getComment(), rows, remark);
                        if (stock.getProductColor() != null) {
                            print(stock.getProductColor().toString(), rows, color);
                        }
                    }
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                if (numberOfThisType > 0) {
                    rows++;

                    String apType = mPosition.getSplittedAncoPlusTyp(2);
                    print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
                    print(apType, rows, type);
                    trPrint("PRINT_AP_STATISCH_3", rows, pos);

                    AStock stock = AStockList.getStock(mPosition, apType);
                    if (stock != null) {
                        print(stock.getComment(), rows, remark);
                        if (stock.getProductColor() != null) {
                            print(stock.getProductColor().toString(), rows, color);
                        }
                    }
                }
            }

            // Constructive A and B rows take their count from the earlier getAncoPlusAnzahl calls
            // and their type from getAncoPlusTyp with the same key.
            if (count_constrA > 0) {
                rows++;

                String apType = mPosition.getAncoPlusTyp("constA_g");
                print(APrint.FORMAT00.format(count_constrA) + "   x", rows, number);
                print(apType, rows, type);
                trPrint("PRINT_AP_KONSTRUKTIV_A", rows, pos);

                AStock stock = AStockList.getStock(mPosition, apType);
                if (stock != null) {
                    print(stock.getComment(), rows, remark);
                    if (stock.getProductColor() != null) {
                        print(stock.getProductColor().toString(), rows, color);
                    }
                }
            }

            if (count_constrB > 0) {
                rows++;

                String apType = mPosition.getAncoPlusTyp("constB_g");
                print(APrint.FORMAT00.format(count_constrB) + "   x", rows, number);
                print(apType, rows, type);
                trPrint("PRINT_AP_KONSTRUKTIV_B", rows, pos);

                AStock stock = AStockList.getStock(mPosition, apType);
                if (stock != null) {
                    print(stock.getComment(), rows, remark);
                    if (stock.getProductColor() != null) {
                        print(stock.getProductColor().toString(), rows, color);
                    }
                }
            }
        }

        // Stahlpilz
        if (stahlpilz != null) {
            // Only one mushroom row is written, with a fixed count of 1; "pilz" takes precedence
            // over "pilzF", and only the "pilzF" row gets the PRINT_SP_FIX position text.
            rows++;
            trPrint("PRINT_STAHLPILZ", rows, 0);
            print("1   x", rows, number);
            print(stahlpilz, rows, type);
        } else if (stahlpilzFix != null) {
            rows++;
            trPrint("PRINT_STAHLPILZ", rows, 0);
            print("1   x", rows, number);
            print(stahlpilzFix, rows, type);
            trPrint("PRINT_SP_FIX", rows, pos);
        }

        // The grid is drawn after filling, using the final rows value so the lines span the header
        // plus exactly the rows printed.
        drawTable(0, 0, 185, rows + 1);
        drawTable(1, 0, 185, 0);
        drawTable(0, number - 5, pos - number, rows + 1);
        drawTable(0, remark, 0, rows + 1);
        drawTable(0, color, 0, rows + 1);

        // Ankerabstand
        int minDistance = (int) (0.375 * mPosition.getHM());
        int maxDistance = 0;

        setFont(APrint.FONT_DIALOG_PLAIN_8);
        // The format receives minDistance, which is 0.375 times getHM() truncated to int (for
        // example 250 gives 93 from 93.75), and maxDistance, which is 0 here.
        String text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE"), minDistance, maxDistance);
        print(text, "50", (byte) 2);
        newLine();

        ADrawList drawingList = mPosition.getDrawList();

        // The drawing list comes from mPosition; its elements are built here on first use if they
        // have not been created yet.
        if (!drawingList.isCreated()) {
            drawingList.updateAllElements(mPosition);
        }

        // Originalwerte abspeichern
        int savePlan = drawingList.getCurrentPlan();
        // Plan, scale and measuring state are saved before any change so they can be put back at
        // the end; without the restore the shared list would keep this page's plan and scale.
        double saveScale = drawingList.getScale();
        boolean isMeasured = drawingList.isMeasured();

        // Measuring is switched on only when it was off, and the restore below checks the same
        // saved flag.
        if (!isMeasured) {
            AMeasure.setMeasuring(true);
            drawingList.refreshMeasuring();
        }

        // Offsets are captured before any centerFrame call and written back before plan 1. As a
        // result, plan 1 is printed with the original offsets while plans 2 to 4 are centered.
        int offsetX = drawingList.getOffsetX();
        int offsetY = drawingList.getOffsetY();

        double fillFactor = 1.3;
        // The default picture box is the full page width and half the remaining height; the cases
        // below shrink it.
        int picHeight = getRestSize() / 2;
        int picWidth = (int) mPageWidth;

        // The labeled block lets the case without constructive anchors break out early and skip
        // the split layout; in both cases control continues with plan 1 below.
        top :  {
            // Without constructive anchors, plan 2 alone takes the full width and a third of the
            // remaining height, at the current cursor.
            if (count_constrA <= 0 && count_constrB <= 0) {
                picHeight = getRestSize() / 3;

                drawingList.centerFrame();
                drawingList.setCurrentPlan(mPosition, 2);
                drawingList.analysePrintout(picWidth, picHeight, 2, fillFactor);
                drawingList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth, picHeight, mG2, 2, false);

                setLineCursor(picHeight);
                break top;
            }
            // With constructive anchors the page is split: plan 2 goes on the left half at x 0,
            // and plans 3 and 4 go on the right half at tab "50".
            picWidth = picWidth / 2;

            drawingList.setCurrentPlan(mPosition, 2);
            drawingList.centerFrame();
            drawingList.analysePrintout(picWidth, picHeight, 2, fillFactor);
            drawingList.printAnalysedPrintout(0, APrint.getCursorYPos(), picWidth, picHeight, mG2, 2, false);

            // When both A and B are present, plans 3 and 4 each get a quarter of the remaining
            // height, while plan 2 was already printed at half.
            if (count_constrA > 0 && count_constrB > 0) {
                picHeight = getRestSize() / 4;
            }

            if (count_constrA > 0) {
                drawingList.setCurrentPlan(mPosition, 3);
                drawingList.centerFrame();
                drawingList.analysePrintout(picWidth, picHeight, 3, fillFactor);
                drawingList.printAnalysedPrintout(getTab("50"), APrint.getCursorYPos(), picWidth, picHeight, mG2, 3, false);

                // The cursor advance after plan 3 decides where the next picture lands: 1.5
                // picture heights when plan 4 follows, otherwise 0.8 before plan 1.
                if (count_constrB > 0) {
                    setLineCursor((int) (1.5 * picHeight));
                } else {
                    setLineCursor((int) (0.8 * picHeight));
                }
            }
            if (count_constrB > 0) {
                drawingList.setCurrentPlan(mPosition, 4);
                drawingList.centerFrame();
                drawingList.analysePrintout(picWidth, picHeight, 4, fillFactor);
                drawingList.printAnalysedPrintout(getTab("50"), APrint.getCursorYPos(), picWidth, picHeight, mG2, 4, false);
                // After plan 4 the cursor moves down 0.7 picture heights before plan 1.
                setLineCursor((int) (0.7 * picHeight));
            }
        }

        drawingList.setOffset(offsetX, offsetY, 0);

        drawingList.setCurrentPlan(mPosition, 1);
        // Plan 1 uses whatever picWidth the block left (full or half page) and all remaining
        // height, with fill factor 0.85.
        drawingList.analysePrintout(picWidth, getRestSize(), 1, 0.85);
        drawingList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth, getRestSize(), mG2, 1, false);
        // The saved plan is set back only when it differs from the current one, whereas the scale
        // is always restored.
        if (savePlan != drawingList.getCurrentPlan()) {
            drawingList.setCurrentPlan(mPosition, savePlan);
        }
        drawingList.setScale(saveScale);

        if (!isMeasured) {
            // Nur in diesem Fall wurde der Zustand geändert, also wiederherstellen
            AMeasure.setMeasuring(false);
            drawingList.refreshMeasuring();
        }

        // The cursor moves down getRestLines() minus 3 lines, keeping three lines at the page end
        // for the image and the direction text at tab "70".
        newLine(getRestLines() - 3);
        setFont(APrint.FONT_DIALOG_PLAIN_8);
        setColor(Color.black);
        tab("70");

        drawImage(40, 0.5);
        trPrint("PRINT_ANCOPLUS_DIRECTION", "70");
        return 1;
    }
}
