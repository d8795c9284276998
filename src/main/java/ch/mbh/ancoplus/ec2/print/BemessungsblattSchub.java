/*
 * Prints the shear-reinforcement design sheet for the shared mPosition. It lays out a title and
 * header, then input values, material values, reinforcement ratios, results and resistances, and
 * ends with the chosen anchors and notes. Everything is written through inherited print helpers
 * against named tab stops, which are defined first. Lengths are stored as integers and are divided
 * by the text-resource factor FAKTOR_MASS, then labelled mm or cm. Labels and notes are chosen
 * once from the wall layout and reused at the end. Which anchor block appears depends on whether
 * the result is split and on whether the values were entered by hand.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BemessungsblattSchub extends Bemessungsblatt {

  /**
   * Builds the whole page in one pass and returns 1 on both exits, including the early exit when
   * mPrintMode is -1.
   */
  public static int create(Integer pPageIndex) {
    // Both formats follow the resource locale, so the decimal separator matches the sheet
    // language; "#0.00" turns 0.5 into "0.50".
    DecimalFormat decimal1Format =
        (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
    decimal1Format.applyPattern("#0.0");

    DecimalFormat decimal2Format =
        (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
    decimal2Format.applyPattern("#0.00");

    // Print mode -1 stops here, before any tab, font or text call, so nothing is written to the
    // page.
    if (mPrintMode == -1) return 1;

    // Tab names are the only link between these positions and the print calls below; col6a sits at
    // 415, between col5 and col6, and is used only for the cross-section note of reinforcement
    // type 0.
    createTab("col1", 0);
    createTab("col2", 10);
    createTab("col3", 300);
    createTab("col4", 360);
    createTab("col5", 375);
    createTab("col6", 425);
    createTab("col6a", 415);
    createTab("col7", 450);

    setFont(APrint.FONT_ARIAL_BOLD_10);
    newLine();
    trPrint("PRINT_BEMESSUNG");

    trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
    newLine(1.5);
    // The header and footer are set after the title lines and before the body text.
    createHeader(mPosition, 20);
    createFooter(true, false);

    String norm = null;
    norm = "ec2.module.printOpinionSchub";

    setFont(APrint.FONT_ARIAL_BOLD_9);
    println(
        ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")
            + " "
            + ATextResource.getText(norm)
            + " -  ("
            + ATextResource.getText("PRINT_LANGUAGE")
            + ")",
        "100",
        (byte) 3);
    setFont(APrint.FONT_DIALOG_PLAIN_9);

    // parseInt throws NumberFormatException if the FAKTOR_MASS text is not an integer. A factor of
    // 10 switches to cm with FORMAT_0; any other value keeps the mm label and FORMAT0000 but still
    // divides by that factor.
    int massFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    String massLength = " mm";
    DecimalFormat myFormat = APrint.FORMAT0000;
    if (massFaktor == 10) {
      massLength = " cm";
      myFormat = APrint.FORMAT_0;
    }

    String labelQR = "";
    String labelD = "";
    String textValid = "";
    String textJoined = "";
    // Offset walls swap zones by position: the main position labels zone a, marks "a" as valid and
    // "b" as joined, and the other position mirrors this. All other layouts leave textValid and
    // textJoined null, which suppresses both notes at the end.
    if (mPosition.isLageMauerVersetzt()) {
      if (mPosition.isMainPosition()) {
        labelQR = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZA_QR");
        labelD = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZA_D");
        textValid = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"), "a");
        textJoined = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "b");
      } else {
        labelQR = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZB_QR");
        labelD = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZB_D");
        textValid = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"), "b");
        textJoined = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "a");
      }
    } else {
      // Only a two-sided wall with an eccentric shear load adds the translated subposition name to
      // the load label.
      if ("LAGE_MAUER_ZWEISEITIG".equals(mPosition.getLage())
          && mPosition.isWithSchubEccentricLoad()) {
        labelQR =
            ATextResource.getText("PRINT_SCHUB_LOAD_QR")
                + " "
                + ATextResource.getText(mPosition.getSubpositionName())
                + ":";
        labelD = ATextResource.getText("PRINT_SCHUB_D");
        textValid = null;
        textJoined = null;
      } else {
        labelQR = ATextResource.getText("PRINT_SCHUB_LOAD_QR") + ":";
        labelD = ATextResource.getText("PRINT_SCHUB_D");
        textValid = null;
        textJoined = null;
      }
    }

    setFont(APrint.FONT_ARIAL_BOLD_9);
    trPrint("PRINT_EINGABEWERTE", "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    newLine();
    print(labelQR, "col2");
    trPrint("PRINT_QRM", "col3");
    print("=", "col4");
    print(myFormat.format(mPosition.getQR()) + " kN/m", "col5");
    newLine();

    // A flat slab shows the load as useful load; every other slab type shows it as soil pressure.
    if (mPosition.getDecke().equals("DECKE_FLACH")) {
      trPrint("PRINT_SCHUB_LOAD_NUTZLAST_Q", "col2");
    } else {
      trPrint("PRINT_SCHUB_LOAD_BODENPRESSUNG_Q", "col2");
    }

    trPrint("PRINT_Q", "col3");
    print("=", "col4");
    print(myFormat.format(mPosition.getQ()) + " kN/m²", "col5");
    newLine();
    trPrint("PRINT_DECKENSTAERKE", "col2");
    trPrint("PRINT_DO", "col3");
    print("=", "col4");
    // The cast to double keeps the fraction, so 255 with factor 10 gives 25.5 rather than 25.
    print(myFormat.format((double) mPosition.getDO() / massFaktor) + massLength, "col5");
    newLine();

    String statHeightText = null;
    String statHeightSymbol = null;
    int statHeightValue = 0;

    // A positive CS lowers the printed static height. For example, HM 220 and CS 20 give 200,
    // which is 20 before formatting with factor 10. It also switches the label and symbol to their
    // CS variants.
    if (mPosition.getCS() > 0) {
      statHeightText = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
      statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");
      statHeightValue = mPosition.getHM() - mPosition.getCS();
    } else {
      statHeightText = ATextResource.getText("PRINT_STAT_HOEHE");
      statHeightSymbol = ATextResource.getText("PRINT_HX");
      statHeightValue = mPosition.getHM();
    }

    trPrint(statHeightText, "col2");
    trPrint(statHeightSymbol, "col3");
    print("=", "col4");
    print(myFormat.format((double) statHeightValue / massFaktor) + massLength, "col5");
    newLine();

    trPrint("PRINT_BETONDECKUNG", "col2");
    trPrint("PRINT_CO_CU", "col3");
    print("=", "col4");
    print(
        myFormat.format((double) mPosition.getBUTop() / massFaktor)
            + " / "
            + myFormat.format((double) mPosition.getBUDown() / massFaktor)
            + massLength,
        "col5");
    newLine();

    print(labelD, "col2");
    trPrint("PRINT_D", "col3");
    print("=", "col4");
    print(myFormat.format(mPosition.getDeff() / massFaktor) + massLength, "col5");
    // The edge distance applies only to a one-sided wall, so only that layout gets the extra line.
    if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG")) {
      newLine();
      trPrint("PRINT_RANDABSTAND", "col2");
      trPrint("PRINT_RD", "col3");
      print("=", "col4");
      print(myFormat.format((double) mPosition.getRD() / massFaktor) + massLength, "col5");
    }
    newLine(2.0);

    // The foundation width line is printed for foundations only and shows the LFx value.
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      trPrint("PRINT_SCHUB_BREITE_FUNDAMENT", "col2");
      trPrint("PRINT_BF", "col3");
      print("=", "col4");
      print(myFormat.format((double) mPosition.getLFx() / massFaktor) + massLength, "col5");
      newLine();
    }

    // A flat slab prints its maximum X span as the reinforced-zone length. Other slabs print the
    // stored L1 value, labelled by mode. Any mode other than auto or entered value prints no L1
    // line, but the newline still runs.
    if (mPosition.getDecke().equals("DECKE_FLACH")) {
      trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
      trPrint("PRINT_LVRD", "col3");
      print("=", "col4");
      print(myFormat.format((double) mPosition.getMaxSpannweiteX() / massFaktor) + massLength, "col5");
      newLine();
    } else {
      if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO")) {
        trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
        trPrint("PRINT_LVRD", "col3");
        print("=", "col4");
        print(myFormat.format((double) mPosition.getAncoplusSchubL1value() / massFaktor) + massLength, "col5");
      } else if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
        trPrint("PRINT_L1_MANUELL_TEXT", "col2");
        trPrint("PRINT_LVRD", "col3");
        print("=", "col4");
        print(
            myFormat.format((double) mPosition.getAncoplusSchubL1value() / massFaktor)
                + massLength,
            "col5");
      }
      newLine();
    }

    String deg = ATextResource.getText("PRINT_DEGREE");
    trPrint("PRINT_SCHUB_ALPHA", "col2");
    trPrint("PRINT_ALPHA", "col3");
    print("=", "col4");
    // Alpha is concatenated as it stands with the degree text, without any of the decimal formats.
    print(mPosition.getAncoplusSchubAlpha() + deg, "col5");
    newLine();

    newLine();
    setFont(APrint.FONT_ARIAL_BOLD_9);
    trPrint("PRINT_MATERIALKENNWERTE", "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    newLine();
    // The maximum aggregate size is embedded in the concrete-quality label, and the closing "):"
    // completes the bracket that the resource text opens.
    print(
        ATextResource.getText("PRINT_BETONQUALITAET")
            + myFormat.format((double) mPosition.getDmax() / massFaktor)
            + massLength
            + "):",
        "col2");
    trPrint(mPosition.getBetonQualitaet(), "col4");
    newLine();
    trPrint("PRINT_BETON_SCHUBSPANNUNG", "col2");
    trPrint("PRINT_TCD", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getTC()) + " N/mm²", "col5");
    newLine();

    trPrint("PRINT_BETON_DRUCKFESTIGKEIT", "col2");
    trPrint("PRINT_FC", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getFC()) + " N/mm²", "col5");
    newLine();

    String titleX = null;
    String titleY = null;

    // Layer type 0 pairs the X13 label with Y24, and type 1 pairs X24 with Y13. The titles are
    // then reused for each reinforcement type below.
    switch (mPosition.getUGLayerType()) {
      case 0:
        titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
        titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
        break;
      case 1:
        titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
        titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
        break;
    }

    titleX = titleX + ":";
    titleY = titleY + ":";

    // The warning is added only when a positive ρmax is set and the ratio exceeds it. For example,
    // ρmax 1.5 and ρx 1.8 append " > ρmax!".
    String ugMaxX = (mPosition.getUgMax() > 0.0) && (mPosition.getUGx() > mPosition.getUgMax()) ? " > ρmax!" : "";
    String ugMaxY = (mPosition.getUgMax() > 0.0) && (mPosition.getUGy() > mPosition.getUgMax()) ? " > ρmax!" : "";
    int ugType = mPosition.getUGType();
    // The reinforcement type decides the main figure. Type 0 shows the ratio, types 1 and 4 show
    // diameter/spacing, type 2 shows the cross section in cm²/m and type 3 shows it in mm²/m. Any
    // other type prints no reinforcement lines.
    switch (ugType) {
      case 0:
        {
          trPrint(titleX, "col2");
          trPrint("PRINT_ROX", "col3");
          print("=", "col4");
          print(decimal2Format.format(mPosition.getUGx()) + " %", "col5");
          // The cross section is held in mm²/m, so dividing by 100 gives cm²/m; 565 prints as
          // 5.65.
          println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + decimal2Format.format(mPosition.getUGCrossSectionX() / 100.0) + " cm²/m)" + ugMaxX, "col6a");

          trPrint(titleY, "col2");
          trPrint("PRINT_ROY", "col3");
          print("=", "col4");
          print(decimal2Format.format(mPosition.getUGy()) + " %", "col5");
          println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + decimal2Format.format(mPosition.getUGCrossSectionY() / 100.0) + " cm²/m)" + ugMaxY, "col6a");
        }
        break;

      case 1:
      case 4:
        {
          trPrint(titleX, "col2");
          trPrint("PRINT_DIAM_DISTX", "col3");
          print("=", "col4");
          print(APrint.FORMAT0000.format(mPosition.getUGDiamX()) + "/" + APrint.FORMAT0000.format(mPosition.getUGDistX()) + " mm", "col5");
          println("(" + ATextResource.getText("PRINT_ROX") + " = " + decimal2Format.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

          trPrint(titleY, "col2");
          trPrint("PRINT_DIAM_DISTY", "col3");
          print("=", "col4");
          print(APrint.FORMAT0000.format(mPosition.getUGDiamY()) + "/" + APrint.FORMAT0000.format(mPosition.getUGDistY()) + " mm", "col5");
          println("(" + ATextResource.getText("PRINT_ROY") + " = " + decimal2Format.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
        }
        break;
      case 2:
      case 3:
        // Types 2 and 3 share this case and differ only in unit: 2 divides by 100 for cm²/m, while
        // 3 prints the raw mm²/m with FORMAT0000.
        if (mPosition.getUGType() == 2) {
          trPrint(titleX, "col2");
          trPrint("PRINT_CROSS_SECTIONX", "col3");
          print("=", "col4");
          print(decimal2Format.format(mPosition.getUGCrossSectionX() / 100.0) + " cm²/m", "col5");
          println(" (" + ATextResource.getText("PRINT_ROX") + " = " + decimal2Format.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

          trPrint(titleY, "col2");
          trPrint("PRINT_CROSS_SECTIONY", "col3");
          print("=", "col4");
          print(decimal2Format.format(mPosition.getUGCrossSectionY() / 100.0) + " cm²/m", "col5");
          println(" (" + ATextResource.getText("PRINT_ROY") + " = " + decimal2Format.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
        } else {
          trPrint(titleX, "col2");
          trPrint("PRINT_CROSS_SECTIONX", "col3");
          print("=", "col4");
          print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm²/m", "col5");
          println(" (" + ATextResource.getText("PRINT_ROX") + " = " + decimal2Format.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

          trPrint(titleY, "col2");
          trPrint("PRINT_CROSS_SECTIONY", "col3");
          print("=", "col4");
          print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm²/m", "col5");
          println(" (" + ATextResource.getText("PRINT_ROY") + " = " + decimal2Format.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
        }
        break;
    }

    newLine();
    setFont(APrint.FONT_ARIAL_BOLD_9);
    trPrint("PRINT_RESULTATE", "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    newLine();

    // The theoretical length LS is reported only when L1 is computed automatically, matching the
    // auto branch of the input section.
    if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO")) {
      trPrint("PRINT_LS_TEXT", "col2");
      trPrint("PRINT_L1", "col3");
      print("=", "col4");
      print(myFormat.format(mPosition.getLS() / massFaktor) + massLength, "col5");
      trPrint("PRINT_VALUES_THEORETISCH", "col6");
      newLine();
    }


    if (!mPosition.hideVRdAussen()) {
      trPrint("PRINT_BETON_WID", "col2");
      trPrint("PRINT_VRD_EXT", "col3");
      print("=", "col4");
      print(decimal2Format.format(mPosition.getVRdAussen()) + " kN/m", "col5");
      newLine();
    }

    // Three national-annex values follow. CRd,c comes from the NationalAnnex class, while k and ν1
    // come from the position.
    trPrint("ec2.na.common", "col2");
    print("CRd,c", "col3");
    print("=", "col4");
    print(decimal2Format.format(NationalAnnex.getCrdc()), "col5");
    newLine();
    trPrint("ec2.na.common", "col2");
    print("k", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getKappa()), "col5");
    newLine();
    trPrint("ec2.na.common", "col2");
    print("ν1", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getV1()), "col5");
    newLine();
    trPrint("PRINT_ASW_ERF", "col2");
    print("Erf. Asw", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getASerf()) + " mm²", "col5");
    newLine();
    newLine();
    setFont(APrint.FONT_ARIAL_BOLD_9);
    trPrint("PRINT_WIDERSTAND", "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);

    newLine();

    trPrint("PRINT_MAX_SCHUB_WID_OHNE_BEW", "col2");
    print("vRd", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getVRdTot()) + " kN/m", "col5");
    newLine();

    trPrint("PRINT_MAX_SCHUB_WID_MIT_BEW", "col2");
    print("vRd,max", "col3");
    print("=", "col4");
    print(decimal2Format.format(mPosition.getVRdcTot()) + " kN/m", "col5");
    newLine();

    // Reinforcement resistance is shown only when positive, so a zero value drops the line instead
    // of printing 0.00.
    double VRdsTot = mPosition.getVRdsTot();
    if (VRdsTot > 0.0) {
      trPrint("PRINT_MAX_SCHUB_WID_BEW", "col2");
      print("vRd,s", "col3");
      print("=", "col4");
      print(decimal2Format.format(VRdsTot) + " kN/m", "col5");
      newLine();
    }

    // The outer resistance over the effective length needs all of these: auto L1 mode, a
    // foundation, a positive value, and the outer resistance not being hidden.
    if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO")
        && mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      double VRdAussenTotLsEff = mPosition.getVRdAussenTotLsEff();
      if ((VRdAussenTotLsEff > 0.0) && !mPosition.hideVRdAussen()) {
        trPrint("PRINT_MAX_SCHUB_WID_EXT_1", "col2");
        trPrint("vRd,ext", "col3");
        print("=", "col4");
        print(decimal2Format.format(VRdAussenTotLsEff) + " kN/m", "col5");
        newLine();
      }
    }

    double VRdMax = mPosition.getVRdMax();
    if (VRdMax > 0.0) {
      trPrint("PRINT_MAX_SCHUB_WID_ELEMENT", "col2");
      print("vRd", "col3");
      print("=", "col4");
      print(decimal2Format.format(VRdMax) + " kN/m", "col5");
      newLine();
    }

    drawLine();

    // When the result is not split, three two-part result lines are printed, and the first also
    // carries the anchor diameter at col7. Without any anchors, only CH terminology prints the
    // no-system note; other terminologies print nothing here.
    if (!mPosition.getAncoplusSchubSplitted()) {
      if (mPosition.getTotalNrOfAncoPlus() > 0) {
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_SCHUB_GEWAEHLT", "col1");
        trPrint("PRINT_AP_STATISCH", "col5");

        print(mPosition.getResultLine1(0), "35");
        print(mPosition.getResultLine1(1), "col3");
        println(
            String.format(ATextResource.getText("PRINT_ANCHOR_DIAMETER"), mPosition.getAnchorDiameter()),
            "col7");

        print(mPosition.getResultLine2(0), "35");
        println(mPosition.getResultLine2(1), "col3");

        print(mPosition.getResultLine3(0), "35");
        println(mPosition.getResultLine3(1), "col3");

        drawLine();
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // The spacing note always appears when anchors are listed. The valid and joined notes
        // follow only for offset walls, where they were set non-null.
        print(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), "50", (byte) 2);
        if (textValid != null) {
          newLine();
          print(textValid, "50", (byte) 2);
        }

        if (textJoined != null) {
          newLine();
          print(textJoined, "50", (byte) 2);
        }

      } else {
        if (mPosition.getTerminologie().equals("CH")) {
          newLine();
          trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
        }
      }

    } else {
      // Exactly one count is filled, from the manual type count or from fillSplittedAncoPlusArray,
      // so the other stays 0. The fill call runs before the getSplittedAncoPlusAnzahl reads below
      // in the static case.
      int count_static = 0;
      int count_manual = 0;
      if (mPosition.isManualEntry() ) {
        count_manual = mPosition.getNumberOfSplittedAncoPlusTypes();
      } else {
        count_static = mPosition.fillSplittedAncoPlusArray();
      }
      // With no anchors from either source, this falls back to the same CH-only note as the
      // unsplit branch.
      if ((count_static <= 0) && (count_manual <= 0)) {
        if (mPosition.getTerminologie().equals("CH")) {
          newLine();
          trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
        }
      } else {
        newLine();
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_SCHUB_GEWAEHLT", "col1");

        boolean isInfoValid = false;
        if (count_static > 0) {
          trPrint("PRINT_ANCOPLUS", "40");
          // The static first row uses getAncoPlusTyp rather than getSplittedAncoPlusTyp(0). Rows
          // two and three, and the info flag, are reached only when that first count is positive.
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
            
            // Only a message type of exactly "I:" enables the extra message line; a null type
            // skips it.
            if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:")) {
              isInfoValid = true;
            }
          }
        } 
          
        // Manual rows are checked one by one, so a zero count for one type skips only that row.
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

        if (isInfoValid) {
          // The message is passed through trPrint, so it is printed through the same translation
          // step as the other keys.
          trPrint(mPosition.getMessage(), "40");
          newLine();
        }

        drawLine();
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        newLine();

        // The closing notes repeat the unsplit branch, so offset-wall pages show the same valid
        // and joined texts in either case.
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
    }

    newLine();
    // printDraw runs once after all text, whichever anchor branch was taken.
    printDraw();

    return 1;
  }
}
