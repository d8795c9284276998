/*
 * Lays out the punching-shear design page for one column position, using the print state shared
 * through Bemessungsblatt: tab stops, fonts, cursor and the position object mPosition. create
 * writes the page in a fixed order. First come the title, header and footer, then the input values
 * (loads, thicknesses, static height, flexural reinforcement, column size, spans) and the material
 * values. Results, limit resistances and the chosen steel mushroom follow, with a notice block at
 * the page bottom last. Stored integer lengths are divided by a length factor from the text
 * resources, and resistances are scaled by a load factor. getKss supplies the minimum column-strip
 * moments printed in the notice block, read from two coefficient tables.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Prints the Bemessungsabschnitt itself
 *
 */
public class BemessungsblattDurchstanzenZEUS extends Bemessungsblatt {
    /**
     * @param pPageIndex The current page index
     * @return Print status
     */
    public static int create(final Integer pPageIndex) {
        // A print mode of -1 suppresses the whole page, yet the method still returns status 1, the
        // same value it returns after a full page.
        if (mPrintMode == -1) {
            return 1;
        }
        // Tabulatoren setzen
        createTab("col1", 0);
        // Tab stops are named columns at fixed x offsets. col6a at 415 lies left of col6 at 435,
        // so the longer cross-section notes in the ratio-first reinforcement branch start earlier
        // than the other trailing notes.
        createTab("col2", 10);
        createTab("col21", 30);
        createTab("col3", 280);
        createTab("col4", 360);
        createTab("col5", 375);
        createTab("col6", 435);
        createTab("col6a", 415);

        // Bemessung
        setFont(APrint.FONT_ARIAL_BOLD_10);
        newLine();
        trPrint("PRINT_BEMESSUNG");

        // Durchstanzbemessung
        if (mPosition.isAncoSAN()) {
            trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        } else {
            trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
        }
        newLine(1.5);
        // Kopf
        createHeader(mPosition, 20);
        // Fuss
        createFooter(true, false);

        // Berechnungsgrundlage
        String standard = mPosition.getModulKey();
        // A module key becomes a text-resource key by prefixing eta.module.title.; without a key,
        // the module value itself is used as the lookup key.
        if (standard != null) {
            standard = "eta.module.title." + standard;
        } else {
            standard = mPosition.getModul();
        }
        setFont(APrint.FONT_ARIAL_BOLD_9);

        String standardText = ATextResource.getText(standard) + " und Zulassung Z-15.1-360";
        println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " "
                + standardText, "100",
                (byte) 3);
        println("", "100", (byte) 3);

        // Grundlagen: Mass und Last
        int massFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        // Both factors are parsed from text resources, so a non-numeric resource throws
        // NumberFormatException here. loadFactor is used later only to scale the printed
        // resistances.
        double loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
        String massLength = " mm";
        DecimalFormat myFormat = APrint.FORMAT0000;

        // A length factor of 10 switches the unit label to cm and the format to FORMAT_0; every
        // other factor keeps the mm label and FORMAT0000. Example: a stored thickness of 250 is
        // divided to 25 and labelled cm when the factor is 10, but stays 250 mm when it is 1.
        if (massFaktor == 10) {
            massLength = " cm";
            myFormat = APrint.FORMAT_0;
        }

        // Two-decimal formatter bound to the resource locale, so the decimal separator follows the
        // chosen language. It is used for reinforcement ratios, cross-sections and kappa.
        DecimalFormat DF00 = (DecimalFormat) NumberFormat
                .getNumberInstance(ATextResource.getLocale());
        DF00.applyPattern("#0.00");

        // Eingabewerte
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_EINGABEWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // Bemessungswerte
        // Durchstanzlast
        trPrint("PRINT_DURCHSTANZLAST", "col2");
        // Only the symbol column is bold; the font returns to plain before the next row so that
        // labels stay in the regular face.
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_QR", "col3");
        print("=", "col4");
        println(APrint.FORMAT0000.format(mPosition.getQR())
                + " kN", "col5");
        setFont(APrint.FONT_DIALOG_PLAIN_9);

        if (mPosition.isAncoSAN()) {
            trPrint("PRINT_ANCOSAN_SERVICELAST", "col2");
            trPrint("PRINT_VSER", "col3");
            print("=", "col4");
            println(APrint.FORMAT0000.format(mPosition.getAncosanVser())
                    + " kN", "col5");
        }
        //Lastaufstockung
        trPrint("PRINT_LASTERHOEHUNG", "col2");
        print("\u03b2*VEd", "col3");
        print("=", "col4");
        print(APrint.FORMAT0000.format(mPosition.getVdex())
                + " kN", "col5");
        // The printed beta is derived rather than stored: getVdex divided by getQR. Example: 660
        // kN over 600 kN prints as 1.10.
        println("(\u03b2 = "
                + APrint.FORMAT_00.format(mPosition.getVdex()
                / mPosition.getQR())
                + ")", "col6");

        // Stützenmomente
        if (mPosition.getEccentricLoadID().equals("EL_CLAMP")) {
            // Column moment rows appear only for the EL_CLAMP eccentric load type; other load
            // types skip both the moment row and the Wx / Wy row.
            trPrint("PRINT_STUETZENMOMENTE", "col21");
            trPrint("Mdx / Mdy", "col3");
            print("=", "col4");
            println(mPosition.getMdx() + " / " + mPosition.getMdy() + " kNm",
                    "col5");
            trPrint("Wx / Wy", "col3");
            print("=", "col4");
            // Wx and Wy are multiplied by 1e-6 before being printed with the m² label. Example: a
            // stored 250000000 prints as 250.00.
            println(APrint.FORMAT_00.format((double)
                    mPosition.getWx() * 1e-6) + " / "
                    + APrint.FORMAT_00.format((double)
                    mPosition.getWy() * 1e-6)
                    + "m\u00b2", "col5");
        }

        // Decke
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // A flat slab labels the distributed value qd. Any other slab type, foundation
            // included, labels it with sigma d, and both cases print the same getQ value.
            trPrint("PRINT_BEMESSUNGSWERT_DECKE", "col2");
            trPrint("qd", "col3");
        } else {
            trPrint("PRINT_BEMESSUNGSWERT_BODEN", "col2");
            trPrint("\u03C3d", "col3");
        }
        print("=", "col4");
        println(APrint.FORMAT0000.format(mPosition.getQ())
                + " kN/m\u00b2", "col5");
        // Dicken
        if (mPosition.isAncoSAN()) {
            // For AncoSAN the thickness label receives the top and bottom covers, already divided
            // by the length factor, as message arguments.
            trPrint("PRINT_DECKENSTAERKE_ANCOSAN", "col2",
                    new Object[]{(double) mPosition.getBUTop() / massFaktor,
                            (double) mPosition.getBUDown() / massFaktor});
        } else {
            trPrint("PRINT_PLATTENSTAERKE", "col2");
        }
        trPrint("PRINT_DO", "col3");
        print("=", "col4");
        println(myFormat.format((double) mPosition.getDO() / massFaktor)
                + massLength, "col5");

        String statHeightText = ATextResource.getText("PRINT_STATISCHE_HOEHE");
        String statHeightSymbol = ATextResource.getText("PRINT_HM");
        int statHeightValue = mPosition.getHM();
        // When CS is positive it is subtracted from HM and the alternate labels are used. Example:
        // HM 220 and CS 20 print 200. A CS of zero or less leaves HM and the plain labels
        // unchanged.
        if (mPosition.getCS() > 0) {
            statHeightText = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
            statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");
            statHeightValue -= mPosition.getCS();
        }
        trPrint(statHeightText, "col2");
        trPrint(statHeightSymbol, "col3");
        print("=", "col4");
        println(myFormat.format((double) statHeightValue / massFaktor)
                + massLength, "col5");

        trPrint("PRINT_BETONDECKUNG", "col2");
        trPrint("PRINT_CO_CU", "col3");
        print("=", "col4");
        println(myFormat.format((double) mPosition.getBUTop() / massFaktor)
                + " / "
                + myFormat.format((double) mPosition.getBUDown() / massFaktor)
                + massLength, "col5");

        // Biegebewehrung
        String titleX = null;
        String titleY = null;
        // Layer type 0 takes the x label from CommandReinforcementLayerX13 and the y label from
        // Y24; type 1 uses X24 and Y13. These labels head the two reinforcement rows printed
        // below.
        switch (mPosition.getUGLayerType()) {
            case 0:
                titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
                break;
            case 1:
                titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
                titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
                break;
            default:
                break;
        }
        // check if ρx or ρy > ρmax
        String ugMaxX = "";
        String ugMaxY = "";
        // The over-limit marker is checked only when a positive maximum ratio exists. Each
        // direction is flagged on its own, so x can carry the marker while y does not.
        if (mPosition.getUgMax() > 0) {
            if (mPosition.getUGx() > mPosition.getUgMax()) {
                ugMaxX = " > ρmax!";
            }
            if (mPosition.getUGy() > mPosition.getUgMax()) {
                ugMaxY = " > ρmax!";
            }
        }
        // UGType decides which value leads each reinforcement row: type 0 leads with the ratio,
        // types 1 and 4 with diameter/spacing, types 2 and 3 with the cross-section. Any other
        // value prints no reinforcement rows at all.
        switch (mPosition.getUGType()) {
            case 0:
                trPrint(titleX + ":", "col2");
                trPrint("PRINT_ROX", "col3");
                print("=", "col4");
                print(DF00.format(mPosition.getUGx())
                        + " %", "col5");
                // The stored cross-section is divided by 100 to print in cm²/m. Example: 1131
                // prints as 11.31.
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX")
                        + " = " + DF00.format(mPosition.getUGCrossSectionX() / 100.0)
                        + " cm\u00b2/m)" + ugMaxX, "col6a");
                trPrint(titleY + ":", "col2");
                trPrint("PRINT_ROY", "col3");
                print("=", "col4");
                print(DF00.format(mPosition.getUGy())
                        + " %", "col5");
                println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY")
                        + " = " + DF00.format(mPosition.getUGCrossSectionY() / 100.0)
                        + " cm\u00b2/m)" + ugMaxY, "col6a");
                break;

            case 1:
            case 4:
                trPrint(titleX + ":", "col2");
                trPrint("PRINT_DIAM_DISTX", "col3");
                print("=", "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamX())
                        + " / " + APrint.FORMAT0000.format(mPosition.getUGDistX())
                        + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROX")
                        + " = " + DF00.format(mPosition.getUGx())
                        + " %)" + ugMaxX, "col6");
                trPrint(titleY + ":", "col2");
                trPrint("PRINT_DIAM_DISTY", "col3");
                print("=", "col4");
                print(APrint.FORMAT0000.format(mPosition.getUGDiamY())
                        + " / " + APrint.FORMAT0000.format(mPosition.getUGDistY())
                        + " mm", "col5");
                println("(" + ATextResource.getText("PRINT_ROY")
                        + " = " + DF00.format(mPosition.getUGy())
                        + " %)" + ugMaxY, "col6");
                break;
            case 2:
            case 3:
                // Types 2 and 3 share one case. Type 2 divides by 100 and labels cm²/m, while type
                // 3 prints the stored value unchanged with FORMAT0000 as mm²/m.
                if (mPosition.getUGType() == 2) {
                    trPrint(titleX + ":", "col2");
                    trPrint("PRINT_CROSS_SECTIONX", "col3");
                    print("=", "col4");
                    print(DF00.format(mPosition
                            .getUGCrossSectionX() / 100.0)
                            + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX")
                            + " = " + DF00.format(mPosition.getUGx())
                            + " %)" + ugMaxX, "col6");
                    trPrint(titleY + ":", "col2");
                    trPrint("PRINT_CROSS_SECTIONY", "col3");
                    print("=", "col4");
                    print(DF00.format(mPosition
                            .getUGCrossSectionY() / 100.0)
                            + " cm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY")
                            + " = " + DF00.format(mPosition.getUGy())
                            + " %)" + ugMaxY, "col6");
                } else {
                    trPrint(titleX + ":", "col2");
                    trPrint("PRINT_CROSS_SECTIONX", "col3");
                    print("=", "col4");
                    print(APrint.FORMAT0000.format(mPosition
                            .getUGCrossSectionX())
                            + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROX")
                            + " = " + DF00.format(mPosition
                            .getUGx())
                            + " %)" + ugMaxX, "col6");
                    trPrint(titleY + ":", "col2");
                    trPrint("PRINT_CROSS_SECTIONY", "col3");
                    print("=", "col4");
                    print(APrint.FORMAT0000.format(mPosition
                            .getUGCrossSectionY())
                            + " mm\u00b2/m", "col5");
                    println(" (" + ATextResource.getText("PRINT_ROY")
                            + " = " + DF00.format(mPosition
                            .getUGy())
                            + " %)" + ugMaxY, "col6");
                }
                break;

            default:
                break;
        }
        newLine(0.5);

        // Stuetzenabmessung
        String abmessungText = ATextResource.getText("PRINT_STUETZENABMESSUNG");
        // The precast suffix only reaches the D and B rows, which print abmessungText. The B1 and
        // B2 rows below look up the plain resource key again.
        if (mPosition.isVorfabrizierteStuetze()) {
            abmessungText += " " + ATextResource.getText("PRINT_VORFABRIZIERT");
        }
        // Each dimension row appears only when its visibility flag is set. A round column labels
        // its D value as a diameter.
        if (mPosition.isVisibleFieldD()) {
            print(abmessungText, "col2");
            if (mPosition.getForm().equals("FORM_RUND")) {
                trPrint("PRINT_DIAMETER", "col3");
            } else {
                trPrint("PRINT_D", "col3");
            }
            print("=", "col4");
            println(myFormat.format((double) mPosition.getDeff()
                    / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB()) {
            print(abmessungText, "col2");
            trPrint("PRINT_B", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getBeff()
                    / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldRD()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RD", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getRD()
                    / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldRB()) {
            trPrint("PRINT_RANDABSTAND", "col2");
            trPrint("PRINT_RB", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getRB()
                    / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB1()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B1", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getB1()
                    / massFaktor) + massLength, "col5");
        }
        if (mPosition.isVisibleFieldB2()) {
            trPrint("PRINT_STUETZENABMESSUNG", "col2");
            trPrint("PRINT_B2", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getB2()
                    / massFaktor) + massLength, "col5");
        }

        // Abstand Fundament bzw. Spannweite
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // A foundation prints its distances LFx / LFy on one line, both divided by the length
            // factor.
            trPrint("PRINT_DIST_FUNDAMENT", "col2");
            trPrint("PRINT_LF_ZEUS", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getLFx()
                    / massFaktor) +
                            " / "
                            + myFormat.format((double) mPosition
                            .getLFy()
                            / massFaktor) + massLength, "col5");

        } else {
            // Every non-foundation slab prints the maximum spans in x and y after an extra half
            // line. getKss uses these same spans for its table lookup.
            newLine(0.5);
            trPrint("PRINT_ZEUS_SPANNWEITE", "col2");
            trPrint("PRINT_LF_ZEUS", "col3");
            print("=", "col4");
            println(myFormat.format((double) mPosition.getMaxSpannweiteX()
                    / massFaktor) +
                            " / "
                            + myFormat.format((double) mPosition
                            .getMaxSpannweiteY()
                            / massFaktor) + massLength, "col5");
        }

        // Materialkennwerte
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_MATERIALKENNWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // Betonqualitaet, Stahlqualitaet und fck
        print(ATextResource.getText("PRINT_BETONQUALITAET")
                + myFormat.format((double) mPosition.getDmax()
                / massFaktor)
                + massLength + "):", "col2");
        // The label printed above already ends with Dmax, its unit and the closing parenthesis and
        // colon. The concrete quality value goes through trPrint like the other keys.
        trPrint(mPosition.getBetonQualitaet(), "col4");
        newLine();
        if (mPosition.isAncoSAN()) {
            print(ATextResource.getText("PRINT_STAHLQUALITAET"), "col2");
            trPrint(mPosition.getStahlQualitaet(), "col4");
            newLine();
        }

        trPrint("PRINT_BETONDRUCKFESTIGKEIT", "col2");
        trPrint("PRINT_FCK", "col3");
        print("=", "col4");
        print(mPosition.getFCK() + " N/mm\u00b2",
                "col5");
        newLine();

        //Durchstanzbewehrung
        int count_static = 0;
        // All four counters start at zero, so in either mode the counters of the other mode stay
        // zero for the no-system test further down.
        int count_constrA = 0;
        int count_constrB = 0;
        int count_manual = 0;
        //dynamic
        AStahlpilz stahlpilz = null;
        //user selected fixed
        AStahlpilz stahlpilzFix = null;
        // The fixed mushroom stored under pilzF takes precedence. The dynamic one under pilz is
        // looked up only when no fixed one exists, so at most one of the two references is
        // non-null.
        AShapeStahlpilz shape = mPosition.getStahlpilz("pilzF");
        stahlpilzFix = shape != null ? shape.getStahlpilz() : null;
        if (stahlpilzFix == null) {
            shape = mPosition.getStahlpilz("pilz");
            stahlpilz = shape != null ? shape.getStahlpilz() : null;
        }
        //check if manualEntry
        if (mPosition.isManualEntry()) {
            // Manual entry uses only the count of split types. Otherwise fillSplittedAncoPlusArray
            // supplies the static count through its return value, and the two constructive counts
            // are read by key.
            count_manual = mPosition.getNumberOfSplittedAncoPlusTypes();
        } else {
            count_static = mPosition.fillSplittedAncoPlusArray();
            count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
            count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
        }

        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_RSULTATE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();
        trPrint("PRINT_ZEUS_UI_STUETZE_TEXT", "col2");//ui für Stütze
        trPrint("PRINT_ZEUS_UI_STUETZE", "col3");
        print("=", "col4");
        println(myFormat.format(mPosition.getUI()
                / massFaktor)
                + massLength, "col5");
        // This perimeter row, like the two with-mushroom limit rows further down, appears only
        // when either mushroom reference is set.
        if ((stahlpilzFix != null) || (stahlpilz != null)) {
            trPrint("PRINT_ZEUS_UI_ZEUS_TEXT", "col2");
            trPrint("PRINT_ZEUS_UI_ZEUS", "col3");
            print("=", "col4");
            println(myFormat.format(mPosition.getETA_uiZEUS() / massFaktor)
                    + massLength, "col5");
        }
        //Beiwert kappa
        trPrint("PRINT_ZEUS_BEIWERT_KAPPA", "col2");
        trPrint("PRINT_ZEUS_KAPPA", "col3");
        print("=", "col4");
        println(DF00.format(mPosition.getKappa()), "col5");

        // The required outer perimeter prints only for a positive static count, which never occurs
        // in manual mode because count_static stays 0 there.
        if ((count_static > 0)) {
            //required Ua
            trPrint("PRINT_ERFORDERLICHER_UA", "col2");
            trPrint("PRINT_UA", "col3");
            print("=", "col4");
            println(myFormat.format(mPosition.getUA()
                    / massFaktor)
                    + massLength, "col5");
        }
        drawLine();
        newLine(0.5);
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_GRENZWERTE", "col1");
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // Beton ohne Spezial-Pilz
        trPrint("PRINT_ZEUS_DURCHSTANZLAST_OHNE", "col2");
        trPrint("PRINT_ZEUS_VRD_OHNE", "col3");
        print("=", "col4");
        // The resistance without mushroom is the column maximum scaled by loadFactor. It is
        // printed without any comparison marker.
        println(APrint.FORMAT0000.format(mPosition
                .getQRmaxColumn()
                * loadFactor)
                + " kN", "col5");

        if ((stahlpilzFix != null) || (stahlpilz != null)) {

            // Beton mit Spezial-Pilz Zeus
            trPrint("PRINT_ZEUS_DURCHSTANZLAST_MIT", "col2");
            trPrint("PRINT_ZEUS_VRD_MIT", "col3");
            print("=", "col4");
            // Adds the column increment to the base resistance, then scales by loadFactor. The
            // result is compared with VEd truncated to an int, so 650.4 kN is compared as 650. An
            // equal value prints the less-than marker.
            double VRdctmax = (mPosition
                    .getQRmaxOhne() + mPosition.getDeltaQduStuetze())
                    * loadFactor;
            print(APrint.FORMAT0000.format(VRdctmax) + " kN", "col5");
            if (VRdctmax > ((int) mPosition.getVdex())) {
                println("> \u03b2*VEd", "col6");
            } else {
                println("< \u03b2*VEd", "col6");
            }

            // Beton mit AP
            trPrint("PRINT_ZEUS_DURCHSTANZLAST_AP", "col2");
            trPrint("PRINT_ZEUS_VRD_AP", "col3");
            print("=", "col4");
            // The reinforcement resistance is scaled by loadFactor and then multiplied by getBeta.
            // Unlike the row above, it is compared with the untruncated getVdex.
            double VRds = mPosition
                    .getVRdsTot()
                    * loadFactor;
            VRds = VRds * mPosition.getBeta();
            print(APrint.FORMAT0000.format(VRds) + " kN", "col5");
            if (VRds > mPosition.getVdex()) {
                println("> \u03b2*VEd", "col6");
            } else {
                println("< \u03b2*VEd", "col6");
            }
        }
        drawLine();
        //Durchstanzsystem
        //if no stanzbewehrung -> print message
        if ((count_static <= 0)
                && (count_constrA <= 0)
                && (count_constrB <= 0)
                && (stahlpilz == null)
                && (stahlpilzFix == null)
                && (count_manual <= 0)
        ) {
            // Reached only when every counter is zero or negative and neither mushroom is set. The
            // no-system message then replaces the chosen-system list.
            newLine();
            trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
        } else {
            // list of anco systems
            newLine();
            setFont(APrint.FONT_ARIAL_BOLD_9);
            trPrint("PRINT_GEWAEHLT", "col1");

            // isInfoValid becomes true when a mushroom is printed and the message type is exactly
            // I:. In this method its only use is the standard-output line below.
            boolean isInfoValid = false;
            // dynamic stanzbewehrung

            if (stahlpilz != null) {

                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilz.getTyp(), "60");
                // A dynamic mushroom gets the manual-entry marker in manual mode, whereas a fixed
                // mushroom always gets the fixed marker instead.
                if (mPosition.isManualEntry()) {
                    trPrint("PRINT_AP_MANUAL_ENTRY", "75");
                }
                if (mPosition.getMessageType() != null
                        && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }

            //user selected stanzbewehrung

            if (stahlpilzFix != null) {

                setFont(APrint.FONT_ARIAL_BOLD_9);
                trPrint("PRINT_STAHLPILZ", "40");
                print("1 x " + stahlpilzFix.getTyp(), "60");
                trPrint("PRINT_SP_FIX", "75");
                if (mPosition.getMessageType() != null
                        && mPosition.getMessageType().equals("I:")) {
                    isInfoValid = true;
                }
                newLine();
            }

            //check for message
            System.out.println("ETA..BemessungsblattDurchstanzenZEUS.create() isInfoValid=" +
                    isInfoValid + " message=" + mPosition.getMessage());
            drawLine();
        }
        // test Durchstanzlast
        if (!mPosition.isCalculationOK()) {
            // Printed whenever the calculation is not OK, regardless of which system branch ran
            // above.
            newLine();
            trPrint("PRINT_BIG_DURCHSTANZLAST", "50", (byte) 2);
            newLine();
        }

        //Hinweise
        double[] mSG = getKss();

        // legen nun fest an welche spalte der text kommt
        createTab("TAB_COL100", 100);
        createTab("TAB_COL200", 300);
        // The cursor is remembered 60 units above its current position and restored after the
        // notice block. The notices are drawn near the page end without leaving the cursor there.
        int saveYPos = getCursorYPos() - 60;
        setFont(APrint.FONT_DIALOG_PLAIN_7);
        // beginnen nun mit dem schreiben...
        if (mPosition.getDO() > 350) {
            // A stored thickness above 350 skips getRestLines minus 3 lines, leaving room for the
            // extra plate notice; otherwise it skips getRestLines minus 2 lines. In both cases the
            // notice block ends up at the page bottom.
            newLine(getRestLines() - 3);
            trPrint("PRINT_ZEUS_NOTICE_PLATE_TITLE", "col1");
            trPrint("PRINT_ZEUS_NOTICE_PLATE_LINE1", "TAB_COL100");
            newLine(1.5);
        } else {
            newLine(getRestLines() - 2);
        }
        trPrint("PRINT_ZEUS_NOTICE_TITLE", "col1");
        trPrint("PRINT_ZEUS_NOTICE_LINE1", "TAB_COL100");
        newLine();
        trPrint("PRINT_ZEUS_NOTICE_LINE2", "TAB_COL100");
        newLine();
        trPrint("PRINT_ZEUS_NOTICE_LINE3", "TAB_COL100");
        // mSG holds the x moment at index 0 and the y moment at index 1. Both are 0.00 when either
        // span is zero.
        print("m SGx,min = " + APrint.FORMAT_00.format(mSG[0]) + " kNm/m", "TAB_COL200");
        newLine();
        print("m SGy,min = " + APrint.FORMAT_00.format(mSG[1]) + " kNm/m", "TAB_COL200");

        newLine();

        setCursorYPos(saveYPos);

        printDraw();

        return 1;
    }

    /*
    Berechnet die Stützenmomente mSG in x- und y-Richtung
     */

    private static double[] getKss() {
        // All inputs are ints read from mPosition. The spans are squared and divided by 1e6
        // further down, as the inline note on mSSx says.
        final int beff = mPosition.getBeff();
        final int deff = mPosition.getDeff();
        final int lx = mPosition.getMaxSpannweiteX();
        final int ly = mPosition.getMaxSpannweiteY();
        final int h = mPosition.getDO();
        final int q = mPosition.getQ();

        // Without both spans the lookup is skipped and zero moments are returned. Otherwise lx /
        // ly and ds / min(lx, ly) would not be finite table keys.
        if (lx != 0 && ly != 0) {

            // Tabelle der Beiwerte c in Abhängigkeit von lx/ly (Zeilen) und ds/min(lx, ly) (Spalten)
            final double[] lines = {0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4, 1.5};
            final double[] columns = {0.05, 0.10, 0.15, 0.20, 0.25, 0.30};
            final double[][] c = {
                    {1.77, 1.81, 1.85, 1.90, 1.94, 1.98},
                    {1.48, 1.50, 1.52, 1.55, 1.57, 1.59},
                    {1.28, 1.29, 1.30, 1.30, 1.31, 1.32},
                    {1.13, 1.13, 1.13, 1.14, 1.14, 1.14},
                    {1.00, 1.00, 1.00, 1.00, 1.00, 1.00},
                    {0.96, 0.97, 0.98, 1.00, 1.01, 1.02},
                    {0.92, 0.94, 0.97, 0.99, 1.02, 1.04},
                    {0.89, 0.93, 0.97, 1.00, 1.04, 1.08},
                    {0.86, 0.91, 0.96, 1.02, 1.07, 1.12},
                    {0.84, 0.90, 0.96, 1.03, 1.09, 1.15}
            };

            // Tabelle mit Kss,g und Kss,q je Spalte (kss[i][0] = Kss,g; kss[i][1] = Kss,q)
            final double[][] kss = {
                    {-0.224, 0.081},
                    {-0.160, 0.061},
                    {-0.123, 0.049},
                    {-0.098, 0.040},
                    {-0.078, 0.034},
                    {-0.063, 0.029}
            };

            // lx/ly auf den Tabellenbereich begrenzen
            double lineValue = (double) lx / ly;
            // The span ratio is clamped to 0.6 to 1.5, then rounded to one decimal so it equals a
            // row value exactly. Example: 6000/5000 gives 1.2, row 6; 7000/4000 = 1.75 is clamped
            // to 1.5, row 9.
            if (lineValue < lines[0]) {
                lineValue = lines[0];
            } else if (lineValue > lines[lines.length - 1]) {
                lineValue = lines[lines.length - 1];
            }
            lineValue = Math.round(lineValue * 10) / (double) 10; //auf eine Stelle nach dem Komma runden
            int lineIndex = 0;
            // The exact double comparison matches because round(x*10)/10.0 yields the same double
            // as the corresponding literal in lines.
            for (double line : lines) {
                if (lineValue == line) {
                    break;
                }
                lineIndex++;
            }
            //ds
            final double ds = Math.sqrt(beff * deff);
            //minL
            final double minLZ = Math.min(lx, ly);
            double ds_minLZ = ds / minLZ;
            if (ds_minLZ < columns[0]) {
                ds_minLZ = columns[0];
            } else if (ds_minLZ > columns[columns.length - 1]) {
                ds_minLZ = columns[columns.length - 1];
            }
            // Rounding to the nearest 0.05 picks the column. Example: ds 400 over the smaller span
            // 5000 gives 0.08; round(1.6) is 2, and 2/20 = 0.10, column 1.
            ds_minLZ = Math.round(ds_minLZ * 20) / (double) 20; //auf 0.05 runden
            int columnIndex = 0;
            for (double column : columns) {
                if (ds_minLZ == column) {
                    break;
                }
                columnIndex++;
            }

            // The row selects only c, while both Kss values depend on the column alone. For row 6,
            // column 1 this gives c 0.94, Kss,g -0.160 and Kss,q 0.061.
            final double cValue = c[lineIndex][columnIndex];
            final double kss_g = kss[columnIndex][0];
            final double kss_q = kss[columnIndex][1];
            // g is h divided by 1000 and multiplied by 25. Example: h 250 gives 6.25.
            final double g = (double) h / 1000 * 25;

            // Moment Kss,g + Kss,q
            double mSSx = (kss_g * cValue * g * lx * lx + kss_q * cValue * q * lx * lx) / 1000000; // mm² -> m²
            double mSSy = (kss_g * cValue * g * ly * ly + kss_q * cValue * q * ly * ly) / 1000000;
            // Moment mSG = 0.7 * mSS
            final double mSGx = 0.7 * mSSx;
            final double mSGy = 0.7 * mSSy;

            return new double[]{mSGx, mSGy};
        }
        return new double[]{0.0, 0.0};
    }
}
