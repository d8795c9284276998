/*
 * Lays out one printed page of punching-shear design results for the position in mPosition. The
 * page runs top to bottom: header, warning check and footer first, then input values, material
 * properties, flexural reinforcement, computed perimeters, resistance limits, and finally the
 * chosen punching reinforcement units. All output goes through shared static helpers (createTab,
 * setFont, trPrint, print, println, newLine, drawLine) that write at named tab stops, so the tabs
 * must be created before any call names them. Lengths are divided by a unit factor read from the
 * text resources, and the page closes with printDraw.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Page with the punching shear design results.
 */
public class BemessungsblattDurchstanzen
        extends Bemessungsblatt {
    /**
     * Prints the punching shear design page for the current position.
     *
     * @param pPageIndex
     * @return always 1
     */
    public static int create(Integer pPageIndex) {
        // When mPrintMode is -1 the method returns at once: no tabs are created, nothing is
        // printed and printDraw is never called, though the caller still gets 1.
        if (mPrintMode == -1) {
            return 1;
        }
        // The tab names are referenced throughout the body, so they must be registered before any
        // print call. col6a is placed left of col6 so the longer cross-section notes in
        // reinforcement type 0 start earlier on the line.
        createTab("col1", 0);
        createTab("col2", 10);
        createTab("col3", 10 + 270);
        createTab("col4", 360);
        createTab("col5", 375);
        createTab("col6", 435);
        createTab("col6a", 415);
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_BEMESSUNG");
        trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        newLine(1.5);
        // FIRST: creat header
        createHeader(mPosition, 20);
        // SECOND: do a complete warning check
        Warning w = new Warning(mG2);
        w.print();
        // THIRD: create footer
        createFooter(true, false);
        // calculation basics
        String standard = mPosition.getModulKey();
        if (standard != null) {
            standard = "ec2.module.approvalTitle." + standard;
        } else {
            standard = mPosition.getModul();
        }
        setFont(APrint.FONT_ARIAL_BOLD_9);
        println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " " + ATextResource.getText(standard) + " -  (" + ATextResource.getText("PRINT_LANGUAGE") + ")", "100", (byte) 3);
        println("", "100", (byte) 3);
        /*
         * data input
         */
        // length/mass units:
        int massFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        // loadFactor scales only the three resistances in the limits block. QR, Vdex and q are
        // printed unscaled.
        double loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
        String massLength = " mm";
        DecimalFormat myFormat = APrint.FORMAT0000;
        if (massFaktor == 10) {
            massLength = " cm";
            myFormat = APrint.FORMAT_0;
        }
        // alternative format
        DecimalFormat df00 = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
        df00.applyPattern("#0.00");
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_EINGABEWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();
        // COLUMN 2, #1: DURCSHTANZLAST
        trPrint("PRINT_DURCHSTANZLAST", "col2");
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_QR", "col3");
        print("=", "col4");
        println(APrint.FORMAT0000.format(mPosition.getQR()) + " kN", "col5");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        // COLUMN 2, #2: LASTERHÖHUNG
        trPrint("PRINT_LASTERHOEHUNG", "col2");
        trPrint("PRINT_BETA", "col3");
        print("=", "col4");
        print(APrint.FORMAT0000.format(mPosition.getVdex()) + " kN", "col5");
        // β is shown beside the increased load as the ratio of the two values just printed. For
        // example, Vdex 1150 and QR 1000 print as about 1.15, depending on the types the getters
        // return.
        println("(β = " + APrint.FORMAT_00.format(mPosition.getVdex() / mPosition.getQR()) + ")", "col6");
        // COLUMN 2, #3: q
        // q differs from "Decke"/"Boden" !
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            trPrint("PRINT_BEMESSUNGSWERT_DECKE", "col2");
        } else {
            trPrint("PRINT_BEMESSUNGSWERT_BODEN", "col2");
        }
        trPrint("PRINT_Q", "col3");
        print("=", "col4");
        println(APrint.FORMAT0000.format(mPosition.getQ()) + " kN/m²", "col5");
        // COLUMN 2, #4: DEFAULT DECKENSTÄRKE
        trPrint("PRINT_DECKENSTAERKE", "col2");
        trPrint("PRINT_DO", "col3");
        print("=", "col4");
        // Casting to double before dividing keeps the fraction in cm mode: 255 / 10 gives 25.5,
        // not 25.
        println(myFormat.format((double) mPosition.getDO() / massFaktor) + massLength, "col5");
        // COLUMN 2, #5: STATISCHE ARBEITSHÖHE and STATISCHE ARBEITSHÖHE MIT CS
        String statHeightText = ATextResource.getText("PRINT_STAT_HOEHE");
        String statHeightSymbol = ATextResource.getText("PRINT_HM");
        int statHeightValue = mPosition.getHM();
        // A positive CS switches both label and symbol to the CS variants and prints HM reduced by
        // CS. For example, HM 220 and CS 30 print 190 (19.0 in cm mode).
        if (mPosition.getCS() > 0) {
            statHeightText = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
            statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");
            statHeightValue -= mPosition.getCS();
        }
        trPrint(statHeightText, "col2");
        trPrint(statHeightSymbol, "col3");
        print("=", "col4");
        println(myFormat.format((double) statHeightValue / massFaktor) + massLength, "col5");
        // COLUMN 2, #6: BETONDECKUNG
        trPrint("PRINT_BETONDECKUNG", "col2");
        trPrint("PRINT_CO_CU", "col3");
        print("=", "col4");
        // Top and bottom cover share one cell, separated by " / ", with the unit appended once at
        // the end.
        println(myFormat.format((double) mPosition.getBUTop() / massFaktor) + " / " + myFormat.format((double) mPosition.getBUDown() / massFaktor) + massLength, "col5");
        // COLUMN 2, #7: STUETZENABMESSUNG area (strip foundation/square/column)
        newLine(0.5);
        // The prefabricated suffix applies only to the D and B rows. The B1 and B2 rows below use
        // the plain dimension label.
        String abmessungText = ATextResource.getText("PRINT_STUETZENABMESSUNG");
        if (mPosition.isVorfabrizierteStuetze()) {
            abmessungText += " " + ATextResource.getText("PRINT_VORFABRIZIERT");
        }
        // Each dimension row appears only if its visibility flag is set, and the flags are
        // independent, so several rows can stack.
        if (mPosition.isVisibleFieldD()) {
            print(abmessungText, "col2");
            // Round columns use the diameter symbol; every other form uses the D symbol.
            if (mPosition.getForm().equals("FORM_RUND")) {
                trPrint("PRINT_DIAMETER", "col3");
            } else {
                trPrint("PRINT_D", "col3");
            }
            print("=", "col4");
            println(myFormat.format((double) mPosition.getDeff() / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB()) {
            print(abmessungText, "col2");
            trPrint("PRINT_B", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getBeff() / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldRD()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RD", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getRD() / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldRB()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RB", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getRB() / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB1()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B1", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getB1() / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB2()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B2", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getB2() / massFaktor) + massLength, "col5");
        }
        // Only foundations get the extra row with LFx and LFy in one cell.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            trPrint("PRINT_DIST_FUNDAMENT", "col2");
            trPrint("PRINT_LF", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getLFx() / massFaktor) + " / "
                            + myFormat.format((double) mPosition.getLFy() / massFaktor) + massLength,
                    "col5");
        }
        // MATERIAL SECTION
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_MATERIALKENNWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();
        // The resource text comes first, then the formatted Dmax and unit. The literal adds only
        // the closing ")" and colon.
        print(
                ATextResource.getText("PRINT_BETONQUALITAET")
                        + myFormat.format((double) mPosition.getDmax() / massFaktor)
                        + massLength + "):",
                "col2");
        // The concrete quality value is used as a resource key through trPrint, not printed raw.
        trPrint(mPosition.getBetonQualitaet(), "col4");
        newLine();
        trPrint("PRINT_BETONDRUCKFESTIGKEIT", "col2");
        trPrint("PRINT_FCK", "col3");
        print("=", "col4");
        // Uses print, not println; the newLine that follows ends the row.
        print(mPosition.getFCK() + " N/mm²", "col5");
        // ancoplus section
        newLine();
        // anchor data
        String titleX = null;
        String titleY = null;
        // The reinforcement type selects the presentation. Type 0 shows percentages with a cm²/m
        // note, 1 shows diameter/spacing with the percentage, 2 and 3 show cross sections in cm²/m
        // and mm²/m respectively. Any other value prints no rows here.
        switch (mPosition.getUGType()) {
            case 0:
                // The same title decision repeats in every case, with only the key infix differing
                // (PERCENT, DIAMDIST, CROSS_SECTION). Edge positions give parallel/perpendicular
                // keys and corners give BOTH x/y keys. Interior positions use DOWN for foundations
                // and ground slabs and UP otherwise, so a change in one case must be mirrored in
                // the others.
                if (mPosition.getLage().equals("LAGE_RAND")) {
                    if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                        titleX = "PRINT_DOWN_PERCENT_PARALLEL";
                        titleY = "PRINT_BOTH_PERCENT_PERPEND";
                    } else {
                        titleX = "PRINT_UP_PERCENT_PARALLEL";
                        titleY = "PRINT_BOTH_PERCENT_PERPEND";
                    }
                } else if (mPosition.getLage().equals("LAGE_ECK")) {
                    titleX = "PRINT_BOTH_PERCENT_X";
                    titleY = "PRINT_BOTH_PERCENT_Y";
                } else if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                    titleX = "PRINT_DOWN_PERCENT_X";
                    titleY = "PRINT_DOWN_PERCENT_Y";
                } else {
                    titleX = "PRINT_UP_PERCENT_X";
                    titleY = "PRINT_UP_PERCENT_Y";
                }
                trPrint(titleX, "col2");
                trPrint("PRINT_ROX", "col3");
                print("=", "col4");
                print(df00.format(mPosition.getUGx()) + " %", "col5");
                // The stored cross section is in mm²/m, as type 3 prints it raw with that unit.
                // Dividing by 100 converts to cm²/m: 565 becomes 5.65.
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + df00.format((double) mPosition.getUGCrossSectionX() / 100) + " cm²/m)", "col6a");
                trPrint(titleY, "col2");
                trPrint("PRINT_ROY", "col3");
                print("=", "col4");
                print(df00.format(mPosition.getUGy()) + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + df00.format((double) mPosition.getUGCrossSectionY() / 100) + " cm²/m)", "col6a");
                break;
            case 1:
                if (mPosition.getLage().equals("LAGE_RAND")) {
                    if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                        titleX = "PRINT_DOWN_DIAMDIST_PARALLEL";
                        titleY = "PRINT_BOTH_DIAMDIST_PERPEND";
                    } else {
                        titleX = "PRINT_UP_DIAMDIST_PARALLEL";
                        titleY = "PRINT_BOTH_DIAMDIST_PERPEND";
                    }
                } else if (mPosition.getLage().equals("LAGE_ECK")) {
                    titleX = "PRINT_BOTH_DIAMDIST_X";
                    titleY = "PRINT_BOTH_DIAMDIST_Y";
                } else if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                    titleX = "PRINT_DOWN_DIAMDIST_X";
                    titleY = "PRINT_DOWN_DIAMDIST_Y";
                } else {
                    titleX = "PRINT_UP_DIAMDIST_X";
                    titleY = "PRINT_UP_DIAMDIST_Y";
                }
                trPrint(titleX, "col2");
                trPrint("PRINT_DIAM_DISTX", "col3");
                print("=", "col4");
                // Diameter and spacing share one cell, for example "12/150 mm", with the
                // percentage added in col6.
                print(APrint.FORMAT0000.format(mPosition.getUGDiamX()) + "/" + APrint.FORMAT0000.format(mPosition.getUGDistX()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)", "col6");
                trPrint(titleY, "col2");
                trPrint("PRINT_DIAM_DISTY", "col3");
                print("=", "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamY()) + "/" + APrint.FORMAT0000.format(mPosition.getUGDistY()) + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)", "col6");
                break;
            case 2:
            case 3:
                if (mPosition.getLage().equals("LAGE_RAND")) {
                    if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                        titleX = "PRINT_DOWN_CROSS_SECTION_PARALLEL";
                        titleY = "PRINT_BOTH_CROSS_SECTION_PERPEND";
                    } else {
                        titleX = "PRINT_UP_CROSS_SECTION_PARALLEL";
                        titleY = "PRINT_BOTH_CROSS_SECTION_PERPEND";
                    }
                } else if (mPosition.getLage().equals("LAGE_ECK")) {
                    titleX = "PRINT_BOTH_CROSS_SECTION_X";
                    titleY = "PRINT_BOTH_CROSS_SECTION_Y";
                } else if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
                    titleX = "PRINT_DOWN_CROSS_SECTION_X";
                    titleY = "PRINT_DOWN_CROSS_SECTION_Y";
                } else {
                    titleX = "PRINT_UP_CROSS_SECTION_X";
                    titleY = "PRINT_UP_CROSS_SECTION_Y";
                }
                // Types 2 and 3 share the title selection above and differ only here: type 2
                // divides by 100 for cm²/m, type 3 prints the raw mm²/m value with FORMAT0000.
                if (mPosition.getUGType() == 2) {
                    // special case, cross section printed in cm²/m
                    trPrint(titleX, "col2");
                    trPrint("PRINT_CROSS_SECTIONX", "col3");
                    print("=", "col4");
                    print(df00.format((double) mPosition.getUGCrossSectionX() / 100) + " cm²/m", "col5");
                    println("(" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)", "col6");
                    trPrint(titleY, "col2");
                    trPrint("PRINT_CROSS_SECTIONY", "col3");
                    print("=", "col4");
                    print(df00.format((double) mPosition.getUGCrossSectionY() / 100) + " cm²/m", "col5");
                    println("(" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)", "col6");
                } else {
                    // normal case
                    trPrint(titleX, "col2");
                    trPrint("PRINT_CROSS_SECTIONX", "col3");
                    print("=", "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm²/m", "col5");
                    println("(" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)", "col6");
                    trPrint(titleY, "col2");
                    trPrint("PRINT_CROSS_SECTIONY", "col3");
                    print("=", "col4");
                    print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm²/m", "col5");
                    println("(" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)", "col6");
                }
                break;
            default:
        }
        // --------------- strut/punching reinforcement ----------------------
        int count_static = 0;
        int count_constrA = 0;
        int count_constrB = 0;
        int count_manual = 0;
        String stahlpilz = null;
        String stahlpilzFix = null;
        // The manual path takes its count from the number of split types. The automatic path calls
        // fillSplittedAncoPlusArray, which returns the static count, and the static rows later
        // read entries 0 to 2 of that split data. So that call must come before those reads.
        if (mPosition.isManualEntry()) {
            count_manual = mPosition.getNumberOfSplittedAncoPlusTypes();
        } else {
            count_static = mPosition.fillSplittedAncoPlusArray();
            // The keys "constA_g" and "constB_g" are reused later with getAncoPlusTyp, so count
            // and type name must use the same key.
            count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
            count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
        }
        // Properties of punching reinforcement
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_RSULTATE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();
        trPrint("PRINT_U_TEXT", "col2");
        trPrint("PRINT_U", "col3");
        print("=", "col4");
        println(myFormat.format(mPosition.getUI() / massFaktor) + massLength, "col5");
        trPrint("PRINT_BEIWERT_KAPPA", "col2");
        trPrint("PRINT_KAPPA", "col3");
        print("=", "col4");
        println(df00.format(mPosition.getKappa()), "col5");
        // The required perimeter and its distance row are printed only when static units were
        // selected, so manual or purely constructive results omit them.
        if (count_static > 0) {
            trPrint("PRINT_ERFORDERLICHER_UA", "col2");
            trPrint("PRINT_UA", "col3");
            print("=", "col4");
            println(myFormat.format(mPosition.getUA() / massFaktor) + massLength, "col5");
            trPrint("PRINT_LS_TEXT", "col2");
            trPrint("PRINT_L1", "col3");
            print("=", "col4");
            println(myFormat.format(mPosition.getLS() / massFaktor) + massLength, "col5");
        }
        drawLine();
        // B: punching sections
        newLine(0.5);
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_GRENZWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();
        trPrint("PRINT_DURCHSTANZLAST_OHNE", "col2");
        trPrint("PRINT_VRD_OHNE", "col3");
        print("=", "col4");
        // Resistances are multiplied by loadFactor before formatting. A factor of 1 prints them as
        // returned.
        println(APrint.FORMAT0000.format(mPosition.getQRmaxOhne() * loadFactor) + " kN", "col5");
        trPrint("PRINT_DURCHSTANZLAST_MIT", "col2");
        trPrint("PRINT_VRD_MIT", "col3");
        print("=", "col4");
        print(APrint.FORMAT0000.format(mPosition.getVRdMax() * loadFactor) + " kN", "col5");
        // The "> β*VEd" text is a fixed label. No comparison with the load is computed on this
        // page.
        println("> β*VEd", "col6");
        trPrint("PRINT_DURCHSTANZLAST_UA", "col2");
        trPrint("PRINT_VRD_UA", "col3");
        print("=", "col4");
        print(APrint.FORMAT0000.format(mPosition.getQRmaxUa() * loadFactor) + " kN", "col5");
        println("> βred*VEd", "col6");
        trPrint("PRINT_DURCHSTANZLAST_AP", "col2");
        trPrint("PRINT_VRD_AP", "col3");
        print("=", "col4");
        // This resistance is read from the DataCollector holder rather than the position, and
        // unlike the three rows above it is not multiplied by loadFactor.
        print(APrint.FORMAT0000.format(DataCollector.VRds.get()) + " kN", "col5");
        println("> β*VEd", "col6");
        drawLine();
        // ANCOPLUS SELECTION PROCESSING by EVALUATED POSITION
        if (count_static > 0 || count_constrA > 0 || count_constrB > 0 || stahlpilz != null || stahlpilzFix != null || count_manual > 0) {
            newLine();
            setFont(APrint.FONT_ARIAL_BOLD_9);
            trPrint("PRINT_GEWAEHLT", "col1");
            // Several branches can set this flag, but the position message is printed only once,
            // after all rows.
            boolean isInfoValid = false;
            // Static
            if (count_static > 0) {
                // autoselection
                trPrint("PRINT_ANCOPLUS", "40");
                int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "col3");
                    trPrint("PRINT_AP_STATISCH", "col4");
                    trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{Integer.valueOf(mPosition.getAnchorDiameter())});
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "col3");
                    trPrint("PRINT_AP_STATISCH_2", "col4");
                    trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{Integer.valueOf(mPosition.getAnchorDiameter())});
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                if (numberOfThisType > 0) {
                    print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "col3");
                    trPrint("PRINT_AP_STATISCH_3", "col4");
                    trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{Integer.valueOf(mPosition.getAnchorDiameter())});
                    newLine();
                }
                // The null check comes first because equals is called on the returned message
                // type. Only the exact value "I:" enables the message.
                if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
            }
            // Constructiv A
            if (count_constrA > 0) {
                // Switches to plain, so constructive rows print plain while any static rows above
                // stay bold.
                setFont(APrint.FONT_DIALOG_PLAIN_9);
                print(APrint.FORMAT00.format(count_constrA) + " x " + mPosition.getAncoPlusTyp("constA_g"), "col3");
                trPrint("PRINT_AP_KONSTRUKTIV_A", "col4");
                trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{Integer.valueOf(mPosition.getAnchorDiameter())});
                newLine();
            }
            // Constructiv B
            if (count_constrB > 0) {
                setFont(APrint.FONT_DIALOG_PLAIN_9);
                print(APrint.FORMAT00.format(count_constrB) + " x " + mPosition.getAncoPlusTyp("constB_g"), "col3");
                trPrint("PRINT_AP_KONSTRUKTIV_B", "col4");
                trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{Integer.valueOf(mPosition.getAnchorDiameter())});
                newLine();
            }
            // MANUAL
            if (count_manual > 0) {
                // Manual rows reuse split entries 0 to 2 but print at fixed positions "60" and
                // "75" instead of col3/col4, and show no anchor diameter.
                trPrint("PRINT_ANCOPLUS", "40");
                int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
                if (numberOfThisType > 0) {
                    print(
                            APrint.FORMAT00.format(numberOfThisType)
                                    + " x "
                                    + mPosition.getSplittedAncoPlusTyp(0),
                            "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
                if (numberOfThisType > 0) {
                    print(
                            APrint.FORMAT00.format(numberOfThisType)
                                    + " x "
                                    + mPosition.getSplittedAncoPlusTyp(1),
                            "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
                numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
                if (numberOfThisType > 0) {
                    print(
                            APrint.FORMAT00.format(numberOfThisType)
                                    + " x "
                                    + mPosition.getSplittedAncoPlusTyp(2),
                            "60");
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                    newLine();
                }
            }
            // stahlpilz, manuell
            if (stahlpilz != null) {
                // Steel-head rows switch back to bold so they stand apart from constructive rows
                // printed plain just before.
                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilz, "60");
                // The manual-entry label is added only when the whole position was entered
                // manually.
                if (mPosition.isManualEntry()) {
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                }
                if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }
            // stahlpilz, fixed
            if (stahlpilzFix != null) {
                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilzFix, "60");
                // The fixed variant always gets the PRINT_SP_FIX label, whatever the manual-entry
                // setting.
                trPrint("PRINT_SP_FIX", "75");
                if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }
            if (isInfoValid) {
                // The position message goes through trPrint, so it is treated as a resource key.
                trPrint(mPosition.getMessage(), "40");
                newLine();
            }
            drawLine();
        } else if (mPosition.getTerminologie().equals("CH")) {
            newLine();
            trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
        } // else no message
        // printDraw runs after all text rows in both outcomes of the selection block. The return
        // value is 1 here as on the early exit.
        printDraw();
        return 1;
    }
}
