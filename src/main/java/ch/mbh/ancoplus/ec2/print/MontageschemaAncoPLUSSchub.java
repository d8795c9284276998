/*
 * Prints one montage page for the current position, with a parts table, an anchor spacing note and
 * two plan drawings. The static create method writes the per-meter value and three result lines
 * from mPosition into the table. It then prints plan 1 in the top half of the remaining space and
 * plan 2 below it inside a temporary print region. The drawing list's plan, scale and measuring
 * state are saved first and restored at the end. Both log overloads have empty bodies, so calls to
 * them produce no output.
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

public class MontageschemaAncoPLUSSchub extends APrintDocument {

    public static final String className = "MontageschemaAncoPLUSSchub";
    private static final boolean enableLogOutput = false;

    protected static void log(String pFktName) {
    }

    protected static void log(String pFktName, String pInfo) {
    }

    /**
     * Maps plan numbers 1 to 8 to names for log text; any other value yields "INVALID PLAN!".
     */
    private static String planToStr(int pPlan) {
        switch (pPlan) {
            case 1:
                return ("PLAN_A");
            case 2:
                return ("PLAN_B");
            case 3:
                return ("PLAN_C");
            case 4:
                return ("PLAN_D");
            case 5:
                return ("PLAN_E");
            case 6:
                return ("PLAN_F");
            case 7:
                return ("PLAN_G");
            case 8:
                return ("PLAN_H");
            default:
                return ("INVALID PLAN!");
        }
    }

    /**
     * Joins the list's current plan name and its min and max extents into one log message, passed
     * to the two-argument log overload.
     */
    private static void logMinMax(String pFktName, ADrawList pDL) {
        int minX = pDL.getMinX();
        int maxX = pDL.getMaxX();
        int minY = pDL.getMinY();
        int maxY = pDL.getMaxY();
        log(pFktName, "Plan = " + planToStr(pDL.getCurrentPlan()) + ", MinX = " + minX + ", MaxX = " + maxX + ", MinY = " + minY + ", MaxY = " + maxY);
    }

    public static int create(Integer pPageIndex) {
        String fktName = "create";
        // Print mode -1 skips the page and still returns 1.
        if (mPrintMode == -1) {
            return 1;
        }
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_MONTAGE");
        trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
        newLine(1.5);
        createHeader(mPosition, 18);
        createFooter(true, false);

        // Stückliste
        int count_static = mPosition.fillSplittedAncoPlusArray();

        setFont(APrint.FONT_ARIAL_PLAIN_9);
        newLine();
        trPrint("PRINT_STUECKLISTE_SCHUB");
        newLine(1.5);

        int number = 42;
        int type = 57;
        int pos = 95;
        int remark = 130;
        int color = 160;
        int rows = 0;

        // The table is sized from split group 0 alone, at most one data row, while the print pass
        // below is driven by getNrAncoplusPerMeter.
        if (count_static > 0) {
            if (mPosition.getSplittedAncoPlusAnzahl(0) > 0) {
                rows++;
            }
        }

        makeTable(rows + 1, 185);
        trPrint("PRINT_ANCOPLUS_ANZAHL", 0, number);
        trPrint("PRINT_ANCOPLUS_TYP", 0, type);
        trPrint("PRINT_ANCOPLUS_NR", 0, pos);
        trPrint("PRINT_BEMERKUNGEN", 0, remark);
        trPrint("PRINT_FARBCODE", 0, color);

        rows = 0;

        String apType;
        AStock stock;

        // Ancoplus
        if (count_static > 0) {
            trPrint("PRINT_ANCOPLUS", 1, 0);

            if (count_static > 0) {

                // The count column shows the per-meter value formatted with APrint.FORMAT_00 plus
                // the UNIT_PER_METER text, instead of a piece count.
                double nas = mPosition.getNrAncoplusPerMeter();
                if (nas > 0) {
                    rows++;
                    apType = mPosition.getResultLine1(1);
                    print(APrint.FORMAT_00.format(nas) + " " + ATextResource.getText("UNIT_PER_METER"), rows, number);
                    print(apType, rows, type);
                    trPrint("PRINT_AP_STATISCH", rows, pos);

                    stock = AStockList.getStock(mPosition, apType);
                    if (stock != null) {
                        print(stock.getComment(), rows, remark);
                        if (stock.getProductColor() != null) {
                            print(stock.getProductColor().toString(), rows, color);
                        }
                    }

                    rows++;
                    print(mPosition.getResultLine2(1), rows, type);
                    rows++;
                    print(mPosition.getResultLine3(0), rows, 0);
                    print(mPosition.getResultLine3(1), rows, type);
                }
            }
        }

        drawTable(0, 0, 185, rows + 1);
        drawTable(1, 0, 185, 0);
        drawTable(0, number - 5, pos - number, rows + 1);
        drawTable(0, remark, 0, rows + 1);
        drawTable(0, color, 0, rows + 1);

        // Ankerabstand
        int minDistance = (int) (0.375 * mPosition.getHM());
        int maxDistance = 0;

        setFont(APrint.FONT_DIALOG_PLAIN_8);
        String text = "";

        // minDistance is 0.375 times getHM() truncated (for example 200 gives 75), and maxDistance
        // is 0.
        text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), minDistance, maxDistance);

        // One empty line is printed per written table row, pushing the spacing text below the
        // table.
        for (int i = 0; i < rows; i++) {
            println("");
        }
        print(text, "50", (byte) 2);
        newLine();

        ADrawList drawList = mPosition.getDrawList();

        if (!drawList.isCreated()) {
            drawList.updateAllElements(mPosition);
        }

        // Originalwerte abspeichern
        int savePlan = drawList.getCurrentPlan();
        // Plan, scale and measuring flag are saved here and restored at the end of create.
        double saveScale = drawList.getScale();
        boolean isMeasured = drawList.isMeasured();

        if (!isMeasured) {
            AMeasure.setMeasuring(true);
            drawList.refreshMeasuring();
        }

        double scalefactor = 1.0;
        double fillfactor = 0.9;

        int picHeight = (int) (getRestSize() / 2.0 * scalefactor);
        int picWidth = (int) (mPageWidth * scalefactor);

        // Plan 1 gets the full page width and half the remaining size.
        picHeight = getRestSize() / 2;

        // Plan 1 is analysed with fill factor 0.9 and printed at the cursor, and then the cursor
        // advances by its height.
        drawList.setCurrentPlan(mPosition, 1);
        drawList.analysePrintout(picWidth, picHeight, drawList.getCurrentPlan(), fillfactor);
        drawList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth, picHeight, mG2, drawList.getCurrentPlan(), false);
        setLineCursor(picHeight);

        // Plan 2 gets all the remaining height and is printed 10 units below the cursor without
        // its own analysePrintout call; setPrintRegion and resetPrintRegion bracket it and must
        // stay paired.
        picHeight = getRestSize();
        drawList.setCurrentPlan(mPosition, 2);
        setPrintRegion(picWidth, picHeight);
        drawList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos() + 10, picWidth, picHeight, mG2, drawList.getCurrentPlan(), false);
        resetPrintRegion();

        // The plan is restored only when it changed; the scale is always restored.
        if (savePlan != drawList.getCurrentPlan()) {
            drawList.setCurrentPlan(mPosition, savePlan);
        }
        drawList.setScale(saveScale);

        if (!isMeasured) {
            // Nur in diesem Fall wurde der Zustand geändert, also wiederherstellen
            AMeasure.setMeasuring(false);
            drawList.refreshMeasuring();
        }
        // The cursor moves to three lines before the end, and the font and black color are set for
        // what follows.
        newLine(getRestLines() - 3);
        setFont(APrint.FONT_DIALOG_PLAIN_8);
        setColor(Color.black);
        return 1;
    }
}
