/*
 * Builds the printed design sheet for one position, reading every value from the mPosition object
 * inherited from the print base class. create sends shear-wall positions (isAncoplusSchub) to
 * schubDocument and all others to otherDocument. Both builders return 1 at once when mPrintMode is
 * -1. Otherwise they set up named tab stops and print the title, header, footer, input values,
 * material values, top reinforcement, results and chosen products, then call printDraw. printDraw
 * renders two plans side by side in the remaining page height and puts a small picture at the page
 * bottom. Output lands at a moving cursor, so call order is layout order.
 */
package ch.mbh.ancoplus.sia262.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AUtils.AMeasure;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * All members are static and write through the inherited static state (mPosition, mPrintMode,
 * mPageWidth, mG2) of APrintDocument, so a position must be set there before create is called.
 */
public class Bemessungsblatt extends APrintDocument {

    public static final String className = "Bemessungsblatt";
    /**
     * Unit suffixes are appended directly to formatted numbers, so each one carries its own
     * leading space. The mm suffix is used unless FAKTOR_MASS is 10, in which case the cm suffix
     * replaces it.
     */
    private static final String massLengthSwiss   = " mm";
    private static final String massLengthGerman  = " cm";
    /**
     * Suffix for the line load and resistance values of the shear-wall sheet; the torque suffix
     * follows the moment pairs printed there.
     */
    private static final String massWid           = " kN/m";
    private static final String massTorque        = " kNm";
    private static final boolean enableLogOutput  = false;           // to enable or disable log output

    protected static void log(String pFktName) {
    }

    protected static void log(String pFktName, String pInfo) {
    }



    /**
     * pPageIndex is passed on only to otherDocument; the shear-wall sheet ignores it. The result
     * is whatever the chosen builder returns, which is 1 in every shown path.
     */
    public static int create(Integer pPageIndex) {
        if (mPosition.isAncoplusSchub()) {
            // special document for "Ancoplus Schub" design
            return schubDocument();
        }

        // all other documents
        return otherDocument(pPageIndex);
    }

    /**
     * create special document for "Ancoplus Schub"
     */
    private static int schubDocument() {
        // create two decimal formats
        DecimalFormat formatOneDecimal = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
        // Both formats take the resource locale, so the decimal separator follows the print
        // language. "#0.0" keeps at least one integer digit and exactly one fraction digit, e.g.
        // 0.36 prints as "0.4" and 12.0 as "12.0"; "#0.00" gives two fraction digits.
        formatOneDecimal.applyPattern("#0.0");

        DecimalFormat formatTwoDecimals = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
        formatTwoDecimals.applyPattern("#0.00");

        // return now for print mode -1
        if (mPrintMode == -1) {
            // Print mode -1 ends here before any tab stop or text is created, so nothing is
            // written to the page in that mode.
            return 1;
        }

        // Tab offsets are in the base class's horizontal units. col3 sits at 300 here but at 320
        // in otherDocument. col6a lies left of col6 and is used only for the wider cross-section
        // remark in the ratio layout (reinforcement type 0).
        createTab("col1",   0);
        createTab("col2",   10);
        createTab("col3",   300);                      // tab for value names
        createTab("col4",   360);                      // tab for equal sign
        createTab("col5",   375);                      // tab for values
        createTab("col6",   425);
        createTab("col6a",  415);

        // page 1 of document
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_BEMESSUNG");
        trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
        newLine(1.5);

        // create header and footer
        createHeader(mPosition, 20);
        createFooter(true, false);

        // The standard caption key is fixed for this sheet, whereas otherDocument picks it from
        // the kr factor.
        String norm = null;
        norm="sia262.module.printOpinionSchub";

        setFont(APrint.FONT_ARIAL_BOLD_9);
        // Heading text is "<basis> <standard> -  (<language>)", each part resolved through the
        // text resource before printing.
        println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")+" "+ATextResource.getText(norm)+" - "+" ("+ATextResource.getText("PRINT_LANGUAGE")+")", "100", (byte) 3);
        setFont(APrint.FONT_DIALOG_PLAIN_9);

        // unit factor for lengths
        int    massFaktor    = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        String massLength    = massLengthSwiss;
        DecimalFormat myFormat = APrint.FORMAT0000;
        // create special format for cm
        if (massFaktor == 10) {
            // change format for cm
            massLength = massLengthGerman;
            myFormat   = APrint.FORMAT_0;
        }

        // Defaults for the four labels. In the non-offset branches both hint texts become null,
        // which later suppresses the two extra lines under the anchor-distance note.
        String labelQR    = "";
        String labelD     = "";
        String textValid  = "";
        String textJoined = "";

        // Offset walls label zone a on the main position and zone b on the secondary one. The
        // validity hint names the own zone and the joined hint names the other, each letter
        // filling the resource's format placeholder.
        if (mPosition.isLageMauerVersetzt()) {
            // shift windows mode for normal calculation
            if (mPosition.isMainPosition()) {
                // special title for main position
                labelQR    = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZA_QR");
                labelD     = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZA_D");
                textValid  = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"),  "a");
                textJoined = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "b");
            }
            else {
                // special title for secondary position
                labelQR     = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZB_QR");
                labelD      = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZB_D");
                textValid   = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"),  "b");
                textJoined  = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "a");
            }
        }
        else {
            // A two-sided wall with eccentric load appends the translated subposition name to the
            // qR label. Every other non-offset case uses the plain label plus a colon.
            if ("LAGE_MAUER_ZWEISEITIG".equals(mPosition.getLage()) &&
                mPosition.isWithSchubEccentricLoad()) {
                // eccentric load: label with subposition name
                labelQR     = ATextResource.getText("PRINT_SCHUB_LOAD_QR") +
                              " "+
                              ATextResource.getText(mPosition.getSubpositionName()) +
                              ":";
                labelD      = ATextResource.getText("PRINT_SCHUB_D");
                textValid   = null;
                textJoined  = null;
            }
            else {
                // normal title
                labelQR     = ATextResource.getText("PRINT_SCHUB_LOAD_QR") + ":";
                labelD      = ATextResource.getText("PRINT_SCHUB_D");
                textValid   = null;
                textJoined  = null;
            }
        }

        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_EINGABEWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // ----------- output for qr  -------------
        print(labelQR, "col2");
        trPrint("PRINT_QRM", "col3");
        print("=", "col4");
        // qR is a load and is not divided by the length factor, only formatted with the length
        // format chosen above.
        print(myFormat.format(mPosition.getQR())+ massWid, "col5");
        newLine();

        // ---------- output for q ----------------
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            trPrint("PRINT_SCHUB_LOAD_NUTZLAST_Q", "col2");
        }
        else {
            trPrint("PRINT_SCHUB_LOAD_BODENPRESSUNG_Q", "col2");
        }
        trPrint("PRINT_Q", "col3");
        print("=", "col4");
        print(myFormat.format(mPosition.getQ())+" kN/m\u00b2", "col5");
        newLine();
        
        // ---------- output for decke ----------------
        trPrint("PRINT_DECKENSTAERKE", "col2");
        trPrint("PRINT_DO", "col3");
        print("=", "col4");
        print(myFormat.format((double)mPosition.getDO()/(double)massFaktor) + massLength, "col5");
        newLine();

        // --------- output for height statistic with CS  --------------
        if (mPosition.getCS() > 0){
            String statHeightText   = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
            String statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");
            int    statHeightValue  = mPosition.getHM() - mPosition.getCS();

            trPrint(statHeightText, "col2");
            trPrint(statHeightSymbol, "col3");
            print("=", "col4");
            print(myFormat.format((double)statHeightValue/(double)massFaktor) + massLength, "col5");
            newLine();
        }
        // --------- output for height statistic without CS  --------------
        else {
            String statHeightText   = ATextResource.getText("PRINT_STAT_HOEHE");
            String statHeightSymbol = ATextResource.getText("PRINT_HM");
            int    statHeightValue  = mPosition.getHM();

            trPrint(statHeightText, "col2");
            trPrint(statHeightSymbol, "col3");
            print("=", "col4");
            print(myFormat.format((double)statHeightValue/(double)massFaktor) + massLength, "col5");
            newLine();
        }

        // ---------- output for betondeckung ----------------
        trPrint("PRINT_BETONDECKUNG", "col2");
        trPrint("PRINT_CO_CU", "col3");
        print("=", "col4");
        // Top and bottom cover share one line, "top / bottom" with a single unit suffix, both
        // scaled by the same factor.
        print(myFormat.format((double)mPosition.getBUTop()/(double)massFaktor)+ " / " + myFormat.format((double)mPosition.getBUDown()/(double)massFaktor) + massLength, "col5");
        newLine();

        // ---------- output for d ----------------
        print(labelD, "col2");
        trPrint("PRINT_D", "col3");
        print("=", "col4");
        print(myFormat.format((double)mPosition.getDeff()/(double)massFaktor) + massLength, "col5");

        if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG")) {
            // border distance rd
            newLine();
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RD", "col3");
            print("=", "col4");
            print(myFormat.format((double)mPosition.getRD()/(double)massFaktor) + massLength, "col5");
        }

        newLine(2.0);

        // -------- Fundamentbreite ----------------
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            trPrint("PRINT_SCHUB_BREITE_FUNDAMENT", "col2");
            trPrint("PRINT_BF", "col3");
            print("=", "col4");
            print(myFormat.format((double)mPosition.getLFx()/(double)massFaktor) + massLength, "col5");
            newLine();
        }

        // --------- verstaerkte Zone -----------------
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // Spannweite / Lvdr of slabs
            trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
            trPrint("PRINT_LVRD", "col3");
            print("=", "col4");
            print(myFormat.format((double)mPosition.getMaxSpannweiteX()/(double)massFaktor) + massLength, "col5");
            newLine();
        }
        else {
            // ---------- Lvddr for column / shear wall in statusmode
            if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO")) {
                // special string
                trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
                trPrint("PRINT_LVRD", "col3");
                print("=", "col4");
                print(myFormat.format((double)mPosition.getAncoplusSchubL1value()/(double)massFaktor) + massLength, "col5");
            }
            else if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
                // print enter value string
                trPrint("PRINT_L1_MANUELL_TEXT", "col2");
                trPrint("PRINT_LVRD", "col3");
                print("=", "col4");
                print(myFormat.format((double)mPosition.getAncoplusSchubL1value()/(double)massFaktor) + massLength, "col5");
            }
            newLine();
        }

        // --------- Richtung der Schubkraft in der Wand ----------------
        String deg = ATextResource.getText("PRINT_DEGREE");
        trPrint("PRINT_SCHUB_ALPHA", "col2");
        trPrint("PRINT_ALPHA", "col3");
        print("=", "col4");
        print(mPosition.getAncoplusSchubAlpha() + deg, "col5");
        newLine();


        // ------------ Choosen way to determine kv --------------------
        if (mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MD")) {
            // kv of md, additional print mrd
            trPrint("PRINT_SCHUB_MOMENT_WID",   "col2");
            trPrint("PRINT_KV_MD_MRD",          "col3");
            print("=",                          "col4");
            print(formatTwoDecimals.format((double)mPosition.getAncoplusSchubMdInt()) + " / " + formatOneDecimal.format(mPosition.getMRdx())+ massTorque, "col5");
            newLine();
            trPrint("PRINT_SCHUB_KOEFF",        "col2");
            trPrint("PRINT_KV",                 "col3");
            print("=",                          "col4");
            print(formatTwoDecimals.format(mPosition.getKvInnen()), "col5");
        }
        else if (mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MDINT_MDEXT")) {
            // kv of internal / external md, additional print mrd
            trPrint("PRINT_SCHUB_MOMENT_INT_WID",   "col2");
            trPrint("PRINT_KV_MD_INT_MRD",          "col3");
            print("=",                          "col4");
            print(formatOneDecimal.format((double)mPosition.getAncoplusSchubMdInt()) + " / " + formatOneDecimal.format(mPosition.getMRdx()) + massTorque, "col5");
            newLine();
            trPrint("PRINT_SCHUB_MOMENT_EXT_WID",   "col2");
            trPrint("PRINT_KV_MD_EXT_MRD",          "col3");
            print("=",                          "col4");
            print(formatOneDecimal.format((double)mPosition.getAncoplusSchubMdExt()) + " / " + formatOneDecimal.format(mPosition.getMRdx()) + massTorque, "col5");
            newLine();

            trPrint("PRINT_SCHUB_KOEFF",        "col2");
            trPrint("PRINT_KV_INT",             "col3");
            print("=",                          "col4");
            print(formatTwoDecimals.format(mPosition.getKvInnen()), "col5");
            newLine();

            trPrint("PRINT_SCHUB_KOEFF",        "col2");
            trPrint("PRINT_KV_EXT",             "col3");
            print("=",                          "col4");
            print(formatTwoDecimals.format(mPosition.getKvAussen()), "col5");
        }
        else
        {
            // simple kv mode
            trPrint("PRINT_SCHUB_KOEFF",        "col2");
            trPrint("PRINT_KV",                 "col3");
            print("=",                          "col4");
            print(formatOneDecimal.format(mPosition.getAncoplusSchubKv()), "col5");
        }


        newLine();
        newLine();

        // ---------- output for material properties ----------------
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_MATERIALKENNWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // --------- size of aggregates
        print(ATextResource.getText("PRINT_BETONQUALITAET")+myFormat.format((double)mPosition.getDmax()/(double)massFaktor) + massLength +"):", "col2");
        trPrint(mPosition.getBetonQualitaet(), "col4");
        newLine();

        // --------- Betonschub -------------------
        trPrint("PRINT_BETON_SCHUBSPANNUNG", "col2");
        trPrint("PRINT_TCD", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getTC()) + " N/mm\u00b2", "col5");
        newLine();

        // --------- Druckfestigkeit Beton  ------------
        trPrint("PRINT_BETON_DRUCKFESTIGKEIT", "col2");
        trPrint("PRINT_FCD", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getFC()) + " N/mm\u00b2", "col5");
        newLine();

        // --------- top reinforcment  -------------
        String titleX = null;
        String titleY = null;

        // Layer type 0 takes the X label from the X13 group and the Y label from Y24. Type 1, the
        // layer turned by 90 degrees, swaps to X24 and Y13. Any other value leaves both labels
        // null.
        switch (mPosition.getUGLayerType()) {
            case 0:
                // normal top reinforcement layer
                titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
                break;
            case 1:
                // top reinforcement layer rotated 90 degree
                titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
                break;
            default:
                // no input for this position
                break;
        }

        // Both labels get a trailing colon before use in the reinforcement block.
        titleX += ":";
        titleY += ":";

        // ro and crossSection maximum
        String ugMaxX = "";
        if (mPosition.getUgMax() > 0 && mPosition.getUGx() > mPosition.getUgMax())   ugMaxX = " > \u03c1max!";
        String ugMaxY = "";
        if (mPosition.getUgMax() > 0 && mPosition.getUGy() > mPosition.getUgMax())   ugMaxY = " > \u03c1max!";

        // different titles for bars and net
        int ugType = mPosition.getUGType();
        // The reinforcement type picks the main value and its bracketed remark. Type 0 shows
        // ratios with cross sections, 1 and 4 show diameter/spacing in mm, 2 shows cm²/m and 3
        // shows mm²/m. Other types print nothing. Cross sections are divided by 100 for cm²/m,
        // e.g. 785 prints 7.85.
        switch (ugType) {
            case 0:
                // reinforcement ratio with cross section
                trPrint(titleX,                     "col2");
                trPrint("PRINT_ROX",                "col3");
                print("=",                          "col4");
                print(formatTwoDecimals.format(mPosition.getUGx()) + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + formatTwoDecimals.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00b2/m)" + ugMaxX, "col6a");
                trPrint(titleY,                     "col2");
                trPrint("PRINT_ROY",                "col3");
                print("=",                          "col4");
                print(formatTwoDecimals.format(mPosition.getUGy()) + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + formatTwoDecimals.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00b2/m)" + ugMaxY, "col6a");
                break;
            case 1:
            case 4:
                // diameter and distance
                trPrint(titleX,                     "col2");
                trPrint("PRINT_DIAM_DISTX",         "col3");
                print("=",                          "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamX())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistX()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx())   + " %)"+ ugMaxX, "col6");
                trPrint(titleY,                     "col2");
                trPrint("PRINT_DIAM_DISTY",         "col3");
                print("=",                          "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamY())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistY()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                break;
            case 2:
            case 3:
                // cross section in cm2/m or mm2/m
                if (mPosition.getUGType() == 2) {
                    trPrint(titleX,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONX",         "col3");
                    print("=",                              "col4");
                    print(formatTwoDecimals.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx()) + " %)"+ ugMaxX, "col6");
                    trPrint(titleY,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONY",         "col3");
                    print("=",                              "col4");
                    print(formatTwoDecimals.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                }
                else {
                    trPrint(titleX,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONX",         "col3");
                    print("=",                              "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx()) + " %)"+ ugMaxX, "col6");
                    trPrint(titleY,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONY",         "col3");
                    print("=",                              "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                }
                break;
            default:
                // no input for this position
                break;
        }

        newLine();

        // ----------- header for results -----------
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_RESULTATE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // ---------- Schubnachweis -------------------
        // resistence Kd without reinforcment
        trPrint("PRINT_SCHUBKOEFF_OHNE_BEW", "col2");
        trPrint("PRINT_KD", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getKdInnen()), "col5");
        newLine();

        // ---------- Betondruckkoeffizient -----------------
        trPrint("PRINT_BETON_DRUCK_KOEFF", "col2");
        trPrint("PRINT_KC", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getAncoplusSchubKc()), "col5");
        newLine();

        // --------- Lvr of column / shear wall theoretetisch in statusmode ---------
        if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO")) {
            trPrint("PRINT_LS_TEXT", "col2");
            trPrint("PRINT_L1", "col3");
            print("=", "col4");
            print(myFormat.format(mPosition.getLS()/massFaktor) + massLength, "col5");
            trPrint("PRINT_VALUES_THEORETISCH", "col6");
            newLine();
        }

        // ---------- output for external part ----------------
        if (!mPosition.hideVRdAussen()) {
            trPrint("PRINT_BETON_WID", "col2");
            trPrint("PRINT_VRD_EXT", "col3");
            print("=", "col4");
            print(formatTwoDecimals.format(mPosition.getVRdAussen()) + " kN/m", "col5");
            newLine();
        }
        newLine();

        // widerstaende
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_WIDERSTAND", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // ---------- Schubtraegfaehigkeit ohne Bewehrung -----------
        trPrint("PRINT_MAX_SCHUB_WID_OHNE_BEW", "col2");
        print("vRd",                             "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getVRdTot()) +" kN/m", "col5");
        newLine();

        // ---------- Schubtraegfaehigkeit mit Druckkraftbeiwert -----------
        trPrint("PRINT_MAX_SCHUB_WID_MIT_BEW", "col2");
        print("vRd,c",                     "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getVRdcTot()) +" kN/m", "col5");
        newLine();

        // ---------- Schubtraegfaehigkeit mit Bewehrung -----------
        double VRdsTot = mPosition.getVRdsTot();
        if (VRdsTot > 0) {
            // only visible when value is positive
            trPrint("PRINT_MAX_SCHUB_WID_BEW",  "col2");
            print("vRd,s",                     "col3");
            print("=", "col4");
            print(formatTwoDecimals.format(VRdsTot) +" kN/m", "col5");
            newLine();
        }

        // ----------- Schubtraegfaehigkeit aussen   ----------
        if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO") && mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // only in statusmode for foundation
            double VRdAussenTotLsEff = mPosition.getVRdAussenTotLsEff();

            if (VRdAussenTotLsEff > 0 && !(mPosition.hideVRdAussen())) {
                // only visible when external part is in function
                trPrint("PRINT_MAX_SCHUB_WID_EXT_1",    "col2");
                trPrint("PRINT_VRDC_EXT",               "col3");
                print("=",                              "col4");
                print(formatTwoDecimals.format(VRdAussenTotLsEff) +" kN/m", "col5");
                newLine();
            }
        }
        // ----------- Schubtraegfaehigkeit bei  Betonbruch  ----------
        double VRdMax = mPosition.getVRdMax();
        if (VRdMax > 0) {
            trPrint("PRINT_MAX_SCHUB_WID_ELEMENT",  "col2");
            print("vRd",                             "col3");
            print("=", "col4");
            print(formatTwoDecimals.format(VRdMax) +" kN/m", "col5");
            newLine();
        }

        // -----------  Ergebnis ----------------------------------------------------------------
        drawLine();

        // -------------- selected products ------------------------------
        if (!mPosition.getAncoplusSchubSplitted()) {
            // statusmode for selected material
            if (mPosition.getTotalNrOfAncoPlus() > 0) {
                newLine();
                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_SCHUB_GEWAEHLT", "col1");

                trPrint("PRINT_AP_STATISCH", "90");
                print(mPosition.getResultLine1(0), "50");
                println(mPosition.getResultLine1(1), "col5");

                print(mPosition.getResultLine2(0), "50");
                println(mPosition.getResultLine2(1), "col5");

                print(mPosition.getResultLine3(0), "50");
                println(mPosition.getResultLine3(1), "col5");

                drawLine();
                setFont(APrint.FONT_DIALOG_PLAIN_9);
                newLine();

                // show header information for anchor distance
                print(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), "50", (byte) 2);
                if (textValid != null) {
                    newLine();
                    print(textValid, "50", (byte) 2);
                }
                if (textJoined != null) {
                    newLine();
                    print(textJoined, "50", (byte) 2);
                }
            }
            else {
                if (mPosition.getTerminologie().equals("CH")) {
                    newLine();
                    trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
                }
            }
        }
        else {
            // splitted products
            int count_static = 0;
            int count_manual = 0;

            if (mPosition.isManualEntry()) {
                // count number of manual choosed anchor types
                count_manual = mPosition.getNumberOfSplittedAncoPlusTypes();
            }
            else {
                // fill arrays for static / dynamic interaction mode
                count_static = mPosition.fillSplittedAncoPlusArray();
            }

            if (count_static > 0 || count_manual > 0) {
                newLine();
                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_SCHUB_GEWAEHLT", "col1");

                // ---------- loop trough static product lines ---------------
                boolean isInfoValid = false;
                // Static lines: slot 0 is labelled with getAncoPlusTyp(), slots 1 and 2 with their
                // split types. Slots 1 and 2 and the info-message check are reached only when slot
                // 0 holds a positive count.
                if (count_static > 0) {
                    trPrint("PRINT_ANCOPLUS", "40");
                    int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getAncoPlusTyp(), "60");
                        trPrint("PRINT_AP_STATISCH", "75");
                        newLine();
                        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                        if (numberOfThisType > 0) {
                            print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
                            trPrint("PRINT_AP_STATISCH_2", "75");
                            newLine();
                        }
                        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                        if (numberOfThisType > 0) {
                            print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
                            trPrint("PRINT_AP_STATISCH_3", "75");
                            newLine();
                        }
                        if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                            isInfoValid = true;
                        }
                    }
                }

                // ------------ item manual entry -------------------
                if (count_manual > 0) {
                    trPrint("PRINT_ANCOPLUS", "40");
                    int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
                        trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                        newLine();
                    }
                    numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
                        trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                        newLine();
                    }
                    numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
                        trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                        newLine();
                    }
                }

                // The position's message is printed only when a static selection with an "I:"
                // message type was found above.
                if (isInfoValid) {
                    trPrint(mPosition.getMessage(), "40");
                    newLine();
                }

                drawLine();
                setFont(APrint.FONT_DIALOG_PLAIN_9);
                newLine();

                // show header information for anchor distance
                print(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), "50", (byte) 2);
                if (textValid != null) {
                    newLine();
                    print(textValid, "50", (byte) 2);
                }
                if (textJoined != null) {
                    newLine();
                    print(textJoined, "50", (byte) 2);
                }

            }
            else {
                if (mPosition.getTerminologie().equals("CH")) {
                    newLine();
                    trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
                }
            }
        }

        // The drawing and the bottom picture are placed after the text, so printDraw must be the
        // last output step.
        newLine();
        printDraw();

        return 1;
    }



    /**
     * create other document
     */
    public static int otherDocument(Integer pPageIndex) {
        // return now for print mode -1
        if (mPrintMode == -1) {
            return 1;
        }

        // The same tab names as the shear-wall sheet, except col3 at 320.
        createTab("col1",   0);
        createTab("col2",   10);
        createTab("col3",   320);           // tab for value names
        createTab("col4",   360);           // tab for equal sign
        createTab("col5",   375);           // tab for values
        createTab("col6",   425);
        createTab("col6a",  415);

        // page 1 of document
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_BEMESSUNG");
        if (mPosition.isAncoSAN()) {
            trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        }
        else {
            trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        }
        newLine(1.5);

        // create header and footer
        createHeader(mPosition, 20);
        createFooter(true, false);

        String norm = null;
        // Positions with the special kr factor get the opinion caption; all others get the
        // standard title key.
        if (mPosition.getKrFactor() == Constants.KR_SPECIAL) {
            norm="sia262.module.printOpinion";
        }
        else {
            norm="sia262.module.title.CH";
        }

        setFont(APrint.FONT_ARIAL_BOLD_9);
        println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")+" "+ATextResource.getText(norm)+" - "+" ("+ATextResource.getText("PRINT_LANGUAGE")+")", "100", (byte) 3);

        // unit factors for lengths and loads
        int massFaktor       = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        double loadFactor    = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
        String massLength    = massLengthSwiss;
        String massLoad      = " N/mm\u00b2";
        DecimalFormat myFormat = APrint.FORMAT0000;

        // create special format for cm
        if (massFaktor == 10) {
            massLength = massLengthGerman;
            massLoad   = " kN/cm\u00b2";
            myFormat   = APrint.FORMAT_0;
        }

        DecimalFormat formatTwoDecimals = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
        formatTwoDecimals.applyPattern("#0.00");


        // ----------- output of input data -------------
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_EINGABEWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // ---------- output for qr  -------------------
        trPrint("PRINT_DURCHSTANZLAST", "col2");

        // only print marked ke if it's necessary
        if ((mPosition.getEccentricLoadID() != null) && !(mPosition.getEccentricLoadID().equals("EL_NONE"))) {
            trPrint("PRINT_QR", "col3");
            print("=",         "col4");
            println(APrint.FORMAT0000.format(mPosition.getQR())+" kN",  "col5");

            trPrint("PRINT_EXZENTRISCHELAST", "col2");
            setFont(APrint.FONT_ARIAL_BOLD_9);
            // print vdex und ke
            trPrint("PRINT_VDEX", "col3");
            print("=",         "col4");
            print(APrint.FORMAT0000.format(mPosition.getVdex())+" kN",  "col5");
            println("(ke = "+APrint.FORMAT_00.format((double)mPosition.getQR()/mPosition.getVdex())+")", "col6");

            setFont(APrint.FONT_DIALOG_PLAIN_9);
        }
        else {
            setFont(APrint.FONT_ARIAL_BOLD_9);
            trPrint("PRINT_QR", "col3");
            print("=",         "col4");
            print(APrint.FORMAT0000.format(mPosition.getQR())+" kN",  "col5");
            println("(Ke = 1)", "col6");
            setFont(APrint.FONT_DIALOG_PLAIN_9);
        }
        
        // print servicelast only if ancosan is selected
        if (mPosition.isAncoSAN()) {
            trPrint("PRINT_ANCOSAN_SERVICELAST", "col2");
            trPrint("PRINT_VSER",       "col3");
            print("=",                 "col4");
            println(APrint.FORMAT0000.format(mPosition.getAncosanVser())+" kN",   "col5");            
        }

        // ---------- output for q ----------------
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            trPrint("PRINT_BEMESSUNGSWERT_DECKE", "col2");
        }
        else {
            trPrint("PRINT_BEMESSUNGSWERT_BODEN", "col2");
        }
        trPrint("PRINT_Q",         "col3");
        print("=",                 "col4");
        println(APrint.FORMAT0000.format(mPosition.getQ())+" kN/m\u00b2",   "col5");

        // -------EF exzentrizitaetsfaktor -----------
        if (mPosition.isVisibleFieldEF()) {
            trPrint("PRINT_EXZENTRIZITAETSFAKTOR", "col2");
            print("=", "col4");
            println(formatTwoDecimals.format(mPosition.getEF()), "col5");
        }

        // ----------- da als dynamischer Anteil -------
        if (mPosition.getDA() > 0) {
            trPrint("PRINT_DYNAMISCHER_ANTEIL", "col2");
            trPrint("PRINT_DA", "col3");
            print("=",                 "col4");
            println(APrint.FORMAT0000.format(mPosition.getDA())+" kN", "col5");
        }

        // ---------- output for decke ----------------
        if (mPosition.isAncoSAN()) {
            trPrint("PRINT_DECKENSTAERKE_ANCOSAN", "col2");
        }
        else {
            trPrint("PRINT_DECKENSTAERKE", "col2");
        }
        trPrint("PRINT_DO", "col3");
        print("=", "col4");
        println(myFormat.format((double)mPosition.getDO()/(double)massFaktor) + massLength, "col5");

        // --------- output for height statistic  --------------
        String statHeightText   = "";
        String statHeightSymbol = "";
        String statHeightValue  = "";
        // When the calculation succeeded, HM is printed, reduced by CS under the CS labels if CS
        // is positive. Otherwise the separate HMx / HMy input values are shown as entered.
        if (mPosition.isCalculationOK()) {
            statHeightText   = ATextResource.getText("PRINT_STAT_HOEHE");
            statHeightSymbol = ATextResource.getText("PRINT_HM");
            int hm = mPosition.getHM();

            // reduce static height by CS
            if (mPosition.getCS() > 0) {
                statHeightText   = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
                statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");

                hm -= mPosition.getCS();
            }

            trPrint(statHeightText, "col2");
            trPrint(statHeightSymbol, "col3");
            print("=", "col4");
            println(myFormat.format((double)hm/(double)massFaktor) + massLength, "col5");
        }
        else {
            // calculation not ok so print only set values
            statHeightText   = ATextResource.getText("sia262.print.HM");
            statHeightSymbol = ATextResource.getText("PRINT_HMX_HMY");
            statHeightValue  = myFormat.format((double)mPosition.getHMx()/(double)massFaktor) + " / " + myFormat.format((double)mPosition.getHMy()/(double)massFaktor) + massLength;

            trPrint(statHeightText, "col2");
            trPrint(statHeightSymbol, "col3");
            print("=", "col4");
            println(statHeightValue, "col5");            
        }

        // ---------- output for betondeckung ----------------
        trPrint("PRINT_BETONDECKUNG", "col2");
        trPrint("PRINT_CO_CU", "col3");
        print("=", "col4");
        println(myFormat.format((double)mPosition.getBUTop()/(double)massFaktor)+ " / " + myFormat.format((double)mPosition.getBUDown()/(double)massFaktor) + massLength, "col5");
        // The half line sets the column dimensions slightly apart from the cover line.
        newLine(0.5);

        // ---------- output for d/b ----------------
        String abmessungText = ATextResource.getText("PRINT_STUETZENABMESSUNG");
        
        // added "vorfabriziert" to title
        if (mPosition.isVorfabrizierteStuetze()) abmessungText += " "+ATextResource.getText("PRINT_VORFABRIZIERT");

        // Round supports label this value as a diameter; other forms use the d label.
        if (mPosition.isVisibleFieldD()) {
            print(abmessungText, "col2");
            // only for round supports
            if (mPosition.getForm().equals("FORM_RUND")) {
                trPrint("PRINT_DIAMETER", "col3");
            }
            else {
                trPrint("PRINT_D",        "col3");
            }

            print("=", "col4");
            println(myFormat.format((double)mPosition.getDeff()/(double)massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB()) {
            print(abmessungText, "col2");
            trPrint("PRINT_B",        "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getBeff()/(double)massFaktor) + massLength, "col5");
        }

        String dummy;

        // border distances rD / rB
        if (mPosition.isVisibleFieldRD()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RD", "col3");
            print("=", "col4");
            print(myFormat.format((double)mPosition.getRD()/(double)massFaktor) + massLength, "col5");

            if (mPosition.isVisibleFieldAlphaRD() && mPosition.getAlphaRD() != 0) {
                dummy = String.format("(\u03B1 = %d\u00B0)", mPosition.getAlphaRD());
                print(dummy, "col6");
            }

            newLine();
        }
        if (mPosition.isVisibleFieldRB()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RB", "col3");
            print("=", "col4");
            print(myFormat.format((double)mPosition.getRB()/(double)massFaktor) + massLength, "col5");

            if (mPosition.isVisibleFieldAlphaRB() && mPosition.getAlphaRB() != 0) {
                dummy = String.format("(\u03B1 = %d\u00B0)", mPosition.getAlphaRB());
                print(dummy, "col6");
            }

            newLine();
        }
        // additional dimensions for L support
        if (mPosition.isVisibleFieldB1()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B1", "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getB1()/(double)massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB2()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B2", "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getB2()/(double)massFaktor) + massLength, "col5");
        }

        // maximale Spannweite fuer flache Decke / Distanz Momentennullstellen
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // for flat slabs
            trPrint("PRINT_MAX_SPANNWEITE", "col2");
            trPrint("PRINT_L", "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getMaxSpannweiteX()/(double)massFaktor) + " / " + myFormat.format((double)mPosition.getMaxSpannweiteY()/(double)massFaktor) + massLength, "col5");
        }
        else if (mPosition.getDecke().equals("DECKE_BODEN")) {
            // distances for DECKE_BODEN
            trPrint("PRINT_DIST_MDX", "col2");
            trPrint("PRINT_LF", "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getLFx()/(double)massFaktor) + " / " + myFormat.format((double)mPosition.getLFy()/(double)massFaktor) + massLength, "col5");
        }
        else {
            // distances for foundations
            trPrint("PRINT_DIST_FUNDAMENT", "col2");
            trPrint("PRINT_LF", "col3");
            print("=", "col4");
            println(myFormat.format((double)mPosition.getLFx()/(double)massFaktor) + " / " + myFormat.format((double)mPosition.getLFy()/(double)massFaktor) + massLength, "col5");
        }

        newLine();

        // ---------- output for material properties ----------------
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_MATERIALKENNWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // --------- size of aggregates
        print(ATextResource.getText("PRINT_BETONQUALITAET")+myFormat.format((double)mPosition.getDmax()/(double)massFaktor) + massLength +"):", "col2");
        trPrint(mPosition.getBetonQualitaet(), "col4");
        newLine();

        // --------- stahlqualitaet bei ancosan --------------
        if (mPosition.isAncoSAN()) {
            print(ATextResource.getText("PRINT_STAHLQUALITAET"), "col2");
            trPrint(mPosition.getStahlQualitaet(), "col4");
            newLine();
        }

        // --------- Betonschub -------------------
        trPrint("PRINT_BETON_SCHUBSPANNUNG", "col2");
        trPrint("PRINT_TCD", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getTC()) + " N/mm\u00b2", "col5");
        newLine();

        // --------- top reinforcment  -------------
        String titleX = null;
        String titleY = null;

        // Same layer-label choice as in schubDocument, but here the labels get no trailing colon.
        switch (mPosition.getUGLayerType()) {
            case 0:
                // normal top reinforcement layer
                titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
                break;
            case 1:
                // top reinforcement layer rotated 90 degree
                titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
                break;
            default:
                // no input for this position
                break;
        }

        // ro and crossSection maximum
        String ugMaxX = "";
        // Same rho-max warning rule as the shear-wall sheet: it needs a positive limit and a ratio
        // above it.
        if (mPosition.getUgMax() > 0 && mPosition.getUGx() > mPosition.getUgMax())   ugMaxX = " > \u03c1max!";
        String ugMaxY = "";
        if (mPosition.getUgMax() > 0 && mPosition.getUGy() > mPosition.getUgMax())   ugMaxY = " > \u03c1max!";

        // different titles for bars and net
        int ugType = mPosition.getUGType();
        // Same reinforcement display per type as in schubDocument.
        switch (ugType) {
            case 0:
                // reinforcement ratio with cross section
                trPrint(titleX,                     "col2");
                trPrint("PRINT_ROX",                "col3");
                print("=",                          "col4");
                print(formatTwoDecimals.format(mPosition.getUGx()) + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + formatTwoDecimals.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00b2/m)" + ugMaxX, "col6a");
                trPrint(titleY,                     "col2");
                trPrint("PRINT_ROY",                "col3");
                print("=",                          "col4");
                print(formatTwoDecimals.format(mPosition.getUGy()) + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + formatTwoDecimals.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00b2/m)" + ugMaxY, "col6a");
                break;

            case 1:
            case 4:
                // diameter and distance
                trPrint(titleX,                     "col2");
                trPrint("PRINT_DIAM_DISTX",         "col3");
                print("=",                          "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamX())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistX()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx())   + " %)"+ ugMaxX, "col6");
                trPrint(titleY,                     "col2");
                trPrint("PRINT_DIAM_DISTY",         "col3");
                print("=",                          "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamY())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistY()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                break;

            case 2:
            case 3:
                // cross section in cm2/m or mm2/m
                if (mPosition.getUGType() == 2) {
                    trPrint(titleX,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONX",         "col3");
                    print("=",                              "col4");
                    print(formatTwoDecimals.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx()) + " %)"+ ugMaxX, "col6");
                    trPrint(titleY,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONY",         "col3");
                    print("=",                              "col4");
                    print(formatTwoDecimals.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                }
                else {
                    trPrint(titleX,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONX",         "col3");
                    print("=",                              "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX") + " = " + formatTwoDecimals.format(mPosition.getUGx()) + " %)"+ ugMaxX, "col6");
                    trPrint(titleY,                         "col2");
                    trPrint("PRINT_CROSS_SECTIONY",         "col3");
                    print("=",                              "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY") + " = " + formatTwoDecimals.format(mPosition.getUGy()) + " %)"+ ugMaxY, "col6");
                }
                break;
            default:
                // no input for this position
                break;
        }

        // ---------------- normal static submode ----------------------------------
        int count_static  = 0;
        int count_constrA = 0;
        int count_constrB = 0;
        int count_manual  = 0;
        
        String stahlpilz    = null;
        String stahlpilzFix = null;
        
        if (mPosition.isManualEntry()) {
            // count number of manual choosed anchor types
            count_manual = mPosition.getNumberOfSplittedAncoPlusTypes();
            // get name of stahlpilz
            stahlpilz    = mPosition.getStahlpilzTyp();
        }
        else {
            // fill arrays for static / dynamic interaction mode
            count_static  = mPosition.fillSplittedAncoPlusArray();
            count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
            count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
            // get name of stahlpilz
            stahlpilz     = mPosition.getStahlpilzTyp("pilz");
            stahlpilzFix  = mPosition.getStahlpilzTyp("pilzF");
        }

        // ---------- output for resultate ----------------
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_RSULTATE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // ---------- Durchstanztragfaehigkeit Kraftangriffsflaeche -------------------
        int hm = mPosition.getHM();
        if (stahlpilz == null && stahlpilzFix == null) {
            hm -= mPosition.getCS();
        }
        else {
            hm -= mPosition.getCUP();
        }
        // VRd = kr·tc·hm·ui/1000 and VRdmax = VRd·KrFactorEff, capped at 3.5·tc·hm·ui/1000.
        // Example: tc 1, hm 200, ui 2000 gives a cap of 1400. kr 1 and factor 2 give VRd 400 and
        // VRdmax 800, uncapped. kr 2 and factor 2 give 1600, cut to 1400.
        double VRd     = (mPosition.getKr() * mPosition.getTC() * hm * mPosition.getUI())/1000.;
        double VRdmax  = VRd * mPosition.getKrFactorEff();
        double maxVrdMax = 3.5 * mPosition.getTC() * hm * mPosition.getUI() / 1000.;
        
        // vRdmax ist auf 3,5 * tcd * hm * ui / 1000 begrenzt
        if (VRdmax > maxVrdMax) VRdmax = maxVrdMax;
        
        // The label carries the effective kr factor as raw text, then DeltaQ is added to both
        // values before they are multiplied by the load factor.
        print(ATextResource.getText("PRINT_DURCHSTANZWERTE") + ATextResource.getText("PRINT_KR_MIT_FAKTOR")+mPosition.getKrFactorEff() + "*Kr)", "col2");
        println(APrint.FORMAT0000.format((VRd + mPosition.getDeltaQ())*loadFactor) + " kN / " + APrint.FORMAT0000.format((VRdmax + mPosition.getDeltaQ())*loadFactor) + " kN",   "col3");

        // ------------ Umfang -------------------------
        trPrint("PRINT_U_TEXT", "col2");
        trPrint("PRINT_U", "col3");
        print("=", "col4");
        println(myFormat.format(mPosition.getUI()/massFaktor) + massLength, "col5");

        // The outer perimeter and the theoretical L1 length are shown only when static anchors
        // were found.
        if (count_static > 0 ) {
            // ----------- text 9 / 9a ----------------
            trPrint("PRINT_UA_TEXT", "col2");
            trPrint("PRINT_UA", "col3");
            print("=", "col4");
            println(myFormat.format(mPosition.getUA()/massFaktor) + massLength, "col5");

            // ---------- Lvr or maximal distance for column / shear wall---------
            trPrint("PRINT_LS_TEXT", "col2");
            trPrint("PRINT_L1", "col3");
            print("=", "col4");
            print(myFormat.format(mPosition.getLS()/massFaktor) + massLength, "col5");
            trPrint("PRINT_VALUES_THEORETISCH", "col6");

            newLine();
        }

        // ---------- Kr und Ry ----------------
        trPrint("PRINT_KR_TEXT", "col2");
        trPrint("PRINT_KR", "col3");
        print("=", "col4");
        print(formatTwoDecimals.format(mPosition.getKr()), "col5");
        println(ATextResource.getText("PRINT_KR_FAKTOR")+mPosition.getKrFactorEff() + "*Kr)", "col6");


        trPrint("PRINT_RY_TEXT", "col2");
        trPrint("PRINT_RY", "col3");
        print("=", "col4");
        println(formatTwoDecimals.format(mPosition.getRy()) + " m", "col5");

        drawLine();

        newLine(0.5);

        // ---------- grenzwerte ----------------
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_GRENZWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // CH terminology or other
        if (mPosition.getTerminologie().equals("CH")) {
            if (stahlpilzFix != null) {
                trPrint("PRINT_DURCHSTANZLAST_OHNE_AP_MIT_FIX", "col2");
            }
            else {
                trPrint("PRINT_DURCHSTANZLAST_OHNE", "col2");
            }
            trPrint("PRINT_VRD_MIN",            "col3");
            print("=",                         "col4");
            println(APrint.FORMAT0000.format(mPosition.getQRmaxOhne()*loadFactor)+" kN", "col5");

            // durchstanzlast der maximal moeglichen AP und Stahlpilz anordnung
            if (count_static > 0 || (stahlpilz != null || stahlpilzFix != null)) {
                // AP und Stahlpilz
                if (count_static > 0 && (stahlpilz == null && stahlpilzFix == null))  {
                    if (mPosition.isAncoSAN()) {
                        trPrint("PRINT_DURCHSTANZLAST_ANCOSAN", "col2");
                    }
                    else {
                        trPrint("PRINT_DURCHSTANZLAST_ANCOPLUS", "col2");
                    }
                }
                else if (stahlpilz != null || stahlpilzFix != null){
                    trPrint("PRINT_DURCHSTANZLAST_AP_UND_PILZ", "col2");                
                }
                trPrint("PRINT_VRD_MAX",        "col3");
                print("=",                     "col4");
                // QRmax and QRmaxMit are scaled by the load factor like the values above; the Z
                // value follows as a raw remark.
                println(APrint.FORMAT0000.format(mPosition.getQRmax()*loadFactor)+" kN", "col5");
    
                // durchstanzlast von Ancoplus oder Ancosan mit/ohne Stahlpilz gewaehlt
                trPrint("PRINT_DURCHSTANZLAST_AP",  "col2");
                trPrint("PRINT_VRD",                "col3");
                print("=",                         "col4");
                print(APrint.FORMAT0000.format(mPosition.getQRmaxMit()*loadFactor)+" kN", "col5");
                println(ATextResource.getText("PRINT_KR_EFF_FAKTOR") + mPosition.getZ()+")", "col6");
            }
        }
        else {
            // Schubspannung innen / aussen
            trPrint("PRINT_SCHUBSPANNUNG_INNEN", "col2");
            trPrint("PRINT_TRUI", "col4", (byte) 3);
            print("=",                         "col4");
            println(formatTwoDecimals.format(mPosition.getTRUI()/massFaktor) + massLoad, "col5");

            // Schubspannung aussen zeigen wir nur wenn eine Ancoplus Variante gesetzt wurde
            if (count_static > 0) {
                trPrint("PRINT_SCHUBSPANNUNG_AUSSEN", "col2");
                trPrint("PRINT_TRUA", "col4", (byte) 3);
                print("=",                             "col4");
                println(formatTwoDecimals.format(mPosition.getTRUA()/massFaktor) + massLoad, "col5");
            }

            // Nachweis
            createTab("TabNachweis",    100);
            trPrint("PRINT_NACHWEIS", "col2");
            trPrint(mPosition.getNachweisAExpression(), "TabNachweis");
            trPrint(mPosition.getNachweisAText(), "40");
            newLine();
            trPrint(mPosition.getNachweisBExpression(), "TabNachweis");
            trPrint(mPosition.getNachweisBText(), "40");
            if (count_static > 0 || (stahlpilz != null || stahlpilzFix != null)) {
                newLine();
                trPrint(mPosition.getNachweisCExpression(), "TabNachweis");
                trPrint(mPosition.getNachweisCText(), "40");
            }
        }

        drawLine();

        // ---------------header for selected products ------------------------------

        if (count_static > 0 || count_constrA > 0 || count_constrB > 0 || (stahlpilz != null || stahlpilzFix != null) || count_manual > 0) {
            newLine();
            setFont(APrint.FONT_ARIAL_BOLD_9);
            trPrint("PRINT_GEWAEHLT", "col1");
            
            // ----------- loop trough static product lines ---------------
            boolean isInfoValid = false;
            if (count_static > 0) {
                int numberOfThisType;
                // The isAncoSAN() branch prints one line from getAncosanAnzahl with type slot 0
                // and never sets the info flag. The other branch prints the three split slots
                // independently and checks the "I:" message.
                if (mPosition.isAncoSAN()) {
                    trPrint("PRINT_ANCOSAN", "40");
                    numberOfThisType = mPosition.getAncosanAnzahl();
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
                        newLine();
                    }
                }
                else {
                    trPrint("PRINT_ANCOPLUS", "40");
                    numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
                        trPrint("PRINT_AP_STATISCH", "75");
                        newLine();
                    }
                    numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
                        trPrint("PRINT_AP_STATISCH_2", "75");
                        newLine();
                    }
                    numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                    if (numberOfThisType > 0) {
                        print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
                        trPrint("PRINT_AP_STATISCH_3", "75");
                        newLine();
                    }
                    if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                        // message label valid
                        isInfoValid = true;
                    }
                }
            }

            // --------- konstruktiv --------------
            if (count_constrA > 0) {
                // type for constrA
                String typeA = mPosition.getAncoPlusTyp("constA_g");
                
                if (mPosition.isAncoSAN()) count_constrA *= mPosition.getAnchorCount();

                setFont(APrint.FONT_DIALOG_PLAIN_9);
                print(APrint.FORMAT00.format(count_constrA)+ " x " + typeA, "60");
                trPrint("PRINT_AP_KONSTRUKTIV_A", "75");
                newLine();
            }
            if (count_constrB > 0) {
                // type for constrB
                String typeB = mPosition.getAncoPlusTyp("constB_g");
                if (mPosition.isAncoSAN()) count_constrB *= mPosition.getAnchorCount();

                setFont(APrint.FONT_DIALOG_PLAIN_9);
                print(APrint.FORMAT00.format(count_constrB)+ " x " + typeB, "60");
                trPrint("PRINT_AP_KONSTRUKTIV_B", "75");
                newLine();
            }

            // ------------ item manual entry -------------------
            if (count_manual > 0) {
                trPrint("PRINT_ANCOPLUS", "40");
                int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
            }

            // A head is always printed as a single unit in bold. Manual entry marks it as manual,
            // and an "I:" message type sets the info flag.
            if (stahlpilz != null) {

                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilz, "60");
                if (mPosition.isManualEntry()) {
                    // add the word "manual entry" for special stahlpilz type
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                }
                if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }

            // --------- fixed stahlpilz --------------
            if (stahlpilzFix != null) {
                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilzFix, "60");
                trPrint("PRINT_SP_FIX", "75");
                if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }

            // One message line covers all the sources that set the flag, so it is printed once
            // even if several did.
            if (isInfoValid) {
                trPrint(mPosition.getMessage(), "40");
                newLine();
            }
            drawLine();
        }
        else {
            if (mPosition.getTerminologie().equals("CH")) {
                newLine();
                trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
            }
        }

        // ----------- text for anchor distance --------------
        newLine();
        // With isAncoSAN() the note fills the msan value into its resource format. Otherwise the
        // note uses the first split product's XC and a maximum spacing rounded to 5: 0.6·HM for
        // the normal kr factor, else 0.45·HM. Example: HM 230 gives 140 or 105. Without a product
        // the note stays null.
        String text = null;
        if (mPosition.isAncoSAN()) {
            text = ATextResource.getText("PRINT_ANCOSAN_MSAN");
            text = String.format(text, mPosition.getAncosanMsan());
        }
        else {
        
            I_AncoProduct ancoPlus = mPosition.getSplittedAncoPlus(0);
            
            if (ancoPlus != null) {
                // maximum distance from static height, rounded to 5 mm
                int maxAbstand = 0;
                if (mPosition.getKrFactor() == Constants.KR_NORMAL) {
                    maxAbstand = 5 * (int)(Math.round(0.6 * mPosition.getHM() / 5.));
                }
                else {
                    maxAbstand = 5 * (int)(Math.round(0.45 * mPosition.getHM() / 5.));
                }

                if (stahlpilz == null && stahlpilzFix == null) {
                    // without stahlpilz
                    text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE"), ancoPlus.getXC(), maxAbstand);
                }
                else {
                    // with stahlpilz
                    text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE_ZEUS"), ancoPlus.getXC(), maxAbstand);
                }
            }
        }
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        print(text, "50", (byte) 2);
        
        // short hint for edge and corner supports
        if (mPosition.getLage().equals("LAGE_RAND") || mPosition.getLage().equals("LAGE_ECK")) {
            newLine();
            print(ATextResource.getText("PRINT_REINFORCMENT_HINT"), "50", (byte) 2);
            newLine(1.5);
        }
        printDraw();

        return 1;
    }


    /**
     * write image and construction drawing
     */
    private static void printDraw() {
        // draw images
        if (!mPosition.isManualEntry()) {
            // Drawings are skipped for manual entry, but the cursor move and the bottom picture
            // after this block run in every case.
            newLine();

            // The draw list is built on first use only. Measuring is switched on temporarily if it
            // was off, and the plan and scale are saved so the interactive view is restored after
            // printing.
            ADrawList drawingList = mPosition.getDrawList();
            if (!drawingList.isCreated()) {
                // create list of all draw elements
                drawingList.updateAllElements(mPosition);
            }

            // store measuring mode for drawings
            boolean isMeasured = drawingList.isMeasured();
            if (!isMeasured) {
                AMeasure.setMeasuring(true);
                drawingList.refreshMeasuring();
            }

            // create a backup of current plan and scale
            int savePlan        = drawingList.getCurrentPlan();
            double saveScale    = drawingList.getScale();

            // Plan A gets 0.8 by default, 0.6 when both edge distances are shown, and 0.75 for L
            // supports. Shear walls enlarge both factors by 1.2, e.g. 0.6 becomes 0.72 and plan B
            // 0.9 becomes 1.08.
            double factPlanA = 0.8;
            double factPlanB = 0.9;

            // adjust size factor of plan A depending on visible dimensions
            if (mPosition.isVisibleFieldRB()) {
                if (mPosition.isVisibleFieldRD()) {
                    factPlanA = 0.6;
                }
                else {
                    factPlanA = 0.8;
                }
            }
            else if (mPosition.isVisibleFieldB1()) {
                // for L support reduce factor A
                factPlanA = 0.75;
            }

            // draw schub drawing images a little bit larger
            if (mPosition.isAncoplusSchub()) {
                factPlanA *= 1.2;
                factPlanB *= 1.2;
            }

            // The free height is taken once and used to scale both plans, so plan B is not shrunk
            // by space plan A has used. The print calls read getRestSize() afresh for their frame
            // height.
            int restHeight = getRestSize();
           // PlanA
           drawingList.setCurrentPlan(mPosition, 1);
           drawingList.centerFrame();

           // analyse the current plan A an look for the correct scale factor with the calculated avaliable rest space
           drawingList.analysePrintout((int)(mPageWidth / 2.0), restHeight, mG2, 1, factPlanA);
           // now print the draw
           drawingList.printAnalysedPrintout(APrint.getCursorXPos()+10, APrint.getCursorYPos(), (int)(mPageWidth / 2.0) - 10, getRestSize(), mG2, 1, false);

           // Plan B
           drawingList.setCurrentPlan(mPosition, 2);
           // Plan B moves to the right half via tab(50) and is printed 30 units in, 40 narrower
           // than half the page, next to plan A.
           tab(50);
           drawingList.centerFrame();
           // analyse the current plan B an look for the correct scale factor with the calculated avaliable rest space
           drawingList.analysePrintout((int)(mPageWidth / 2.0), restHeight, mG2, 2, factPlanB);
           // now print the draw
           drawingList.printAnalysedPrintout(APrint.getCursorXPos()+30, APrint.getCursorYPos(), (int)(mPageWidth / 2.0) - 40, getRestSize(), mG2, 2, false);

           // The saved plan is restored only when it differs from the one now active; the scale,
           // measuring state and offset are always restored or reset.
           if (savePlan  != drawingList.getCurrentPlan()) {
               // set back the plan which was active at function enter
               drawingList.setCurrentPlan(mPosition, savePlan);
           }
           drawingList.setScale(saveScale);

           if (!isMeasured) {
               AMeasure.setMeasuring(false);
               drawingList.refreshMeasuring();
           }

           // set offset to zero
           drawingList.setOffset(0, 0);
        }

        // go to the end to add a small picture on the bottom
        newLine(getRestLines() - 1);
        // The cursor moves to one line before the page end so the small picture sits at the
        // bottom.
        drawImage(14, 0.1);

    }

}
