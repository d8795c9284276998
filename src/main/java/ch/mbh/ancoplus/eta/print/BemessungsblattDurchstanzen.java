/*
 * Prints one design sheet for the current position, held in the inherited mPosition. The sheet
 * runs in fixed sections: title, header and footer, input loads and geometry, material values,
 * computed results, limit resistances compared with the increased load, the chosen anchor types,
 * and closing notes. Values come from mPosition and from the static DataCollector.ACrit. Output
 * goes through the inherited cursor-based print API, placed at named tabs or at raw numeric tab
 * strings. The three private helpers print a normal text followed by a smaller subscript and then
 * restore Dialog plain 9, so callers always resume in that font.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Implementation of Bemessungsblatt
 */
public class BemessungsblattDurchstanzen extends Bemessungsblatt {

	/**
	 * @param pPageIndex page index
	 * @return 1
	 */
	public static int create(final Integer pPageIndex) {
		System.out.println("ancoPLUS_ETA...BemessungsblattDurchstanzen.create(begin)");

		// When the inherited print mode is -1, the method returns 1 without creating tabs or
		// printing anything.
		if(mPrintMode == -1) return 1;

		// Each named tab maps to an x position, and later prints address these names. col6a (415)
		// sits between col5 (375) and col6 (435), so the reinforcement area in brackets starts
		// left of the other col6 notes.
		createTab("col1",0);
		createTab("col2",10);
		createTab("col21",30);
		createTab("col3",280);
		createTab("col4",360);
		createTab("col5",375);
		createTab("col6",435);
		createTab("col6a",415);

		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_BEMESSUNG");
		// The product flag chooses the heading key, and it also decides the slab-thickness line,
		// the steel quality line, the anchor labels and the closing notes further down.
		if (mPosition.isAncoSAN()) {
			trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		} else {
			trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		}
		newLine(1.5);
		// Header and footer are set up before any body text is printed.
		createHeader(mPosition, 20);
		createFooter(true, false);

		//	Titel	----------------------------------------------------------------------------------------------------
		String standard;
		// A module key becomes the resource key "eta.module.title." plus that key. Without a key,
		// the module name itself is passed to getText as the key.
		if ((standard = mPosition.getModulKey()) != null) standard = "eta.module.title." + standard;
		else standard = mPosition.getModul();
		setFont(APrint.FONT_ARIAL_BOLD_9);

		println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " " + ATextResource.getText(standard), "100", (byte) 3);
		println("", "100", (byte) 3);

		//	get unit factors
		final int massFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		// Both factors are read as text resources and parsed, so a value that isn't numeric throws
		// a NumberFormatException here. massFaktor divides every length below, and loadFactor
		// scales the resistance values in the limit section.
		final double loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));

		//	get unit strings and formatter
		String massLength = " mm";
		DecimalFormat myFormat = APrint.FORMAT0000;
		// Only a factor of exactly 10 switches to centimetres with one decimal; any other value
		// keeps millimetres with the default format. For example, getDO() = 250 with factor 10
		// prints "25.0 cm", while with factor 1 it prints 250 with " mm".
		if (massFaktor == 10) {
			massLength = " cm";
			myFormat = APrint.FORMAT_0;
		}

		DecimalFormat df00;
		// The pattern gives two decimals with the decimal separator of the resource locale. It is
		// used for ratios, percentages and cm² areas.
		df00 = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		df00.applyPattern("#0.00");

		//	Eingabewerte ------------------------------------------------------------------------------------------------
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_EINGABEWERTE", "col1");

		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine();
		trPrint("PRINT_DURCHSTANZLAST", "col2");

		setFont(APrint.FONT_ARIAL_BOLD_9);
		printSubsript("V", " Ed", "col3");

		print("=", "col4");
		println(APrint.FORMAT0000.format(mPosition.getQR()) + " kN", "col5");

		setFont(APrint.FONT_DIALOG_PLAIN_9);
		trPrint("PRINT_LASTERHOEHUNG", "col2");

		printSubsript("\u03B2*V", " Ed", "col3");

		print("=", "col4");
		print(APrint.FORMAT0000.format(mPosition.getVdex()) + " kN", "col5");
		// The factor shown in brackets is derived as getVdex() / getQR(). For example, 550 / 500
		// prints 1.10.
		println("(\u03B2 = " + APrint.FORMAT_00.format(mPosition.getVdex() / mPosition.getQR()) + ")", "col6");

		// Column moments and section moduli are printed only for the clamped eccentric load case.
		// The moduli are multiplied by 0.000001 before printing, followed by the unit text m².
		if (mPosition.getEccentricLoadID().equals("EL_CLAMP")) {
			trPrint("PRINT_STUETZENMOMENTE", "col21");

			trPrint("Mdx / Mdy", "col3");

			print("=", "col4");
			println(mPosition.getMdx() + " / " + mPosition.getMdy() + " kNm", "col5");

			trPrint("Wx / Wy", "col3");
			print("=", "col4");
			println(APrint.FORMAT_00.format(mPosition.getWx() * 0.000001) + " / " + APrint.FORMAT_00.format(mPosition.getWy() * 0.000001) + "m\u00B2", "col5");
		}

		boolean printIt = true;
		// The design ground pressure line is skipped only for a flat slab. Every other slab type
		// prints both its label and its value.
		if (mPosition.getDecke().equals("DECKE_FLACH")) printIt = false;
		else trPrint("PRINT_BEMESSUNGSWERT_BODEN", "col2");
		if (printIt) {
			printSubsript("\u03C3", " gd", "col3");
			print("=", "col4");
			println(APrint.FORMAT0000.format(mPosition.getQ()) + " kN/m\u00B2", "col5");
		}

		if (mPosition.isAncoSAN()) {
			// For AncoSAN, the label text receives the top and bottom covers, divided by the unit
			// factor, as format arguments.
			trPrint("PRINT_DECKENSTAERKE_ANCOSAN", "col2", new Object[]{mPosition.getBUTop() / (double) massFaktor,  mPosition.getBUDown() / (double) massFaktor});
		} else {
			trPrint("PRINT_PLATTENSTAERKE", "col2");
		}
		trPrint("PRINT_DO", "col3");
		print("=", "col4");
		println(myFormat.format(mPosition.getDO() / (double) massFaktor) + massLength, "col5");

		String statHeightText = ATextResource.getText("PRINT_STATISCHE_HOEHE");
		String statHeightSymbol = ATextResource.getText("PRINT_HM");
		int statHeightValue = mPosition.getHM();
		// A positive getCS() lowers the printed effective height and switches its labels. For
		// example, HM 220 with CS 20 prints 200 with the factor 1, under the reduced symbol.
		if (mPosition.getCS() > 0) {
			statHeightText = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
			statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");
			statHeightValue -= mPosition.getCS();
		}
		trPrint(statHeightText, "col2");
		if (mPosition.getCS() > 0) printSubsript("d", " m,red", "col3");
		else printSubsript("d", " m", "col3");
		print("=", "col4");
		println(myFormat.format(statHeightValue / (double) massFaktor) + massLength, "col5");

		trPrint("PRINT_BETONDECKUNG", "col2");
		trPrint("PRINT_CO_CU", "col3");
		print("=", "col4");
		println(myFormat.format(mPosition.getBUTop() / (double) massFaktor) + " / " + myFormat.format(mPosition.getBUDown() / (double) massFaktor) + massLength, "col5");

		String titleX = null;
		String titleY = null;
		// Only layer types 0 and 1 assign labels here; the replace calls below need one of them to
		// have run. Type 0 pairs the X13 and Y24 layers, type 1 pairs X24 and Y13.
		switch (mPosition.getUGLayerType()){
			case 0:
				titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
				titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
				break;

			case 1:
				titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
				titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
				break;
		}

		// Replace "Bewehrung" in labels by "L\u00e4ngsbewehrung"
		titleX = titleX.replace("Bewehrung", "L\u00e4ngsbewehrung");
		titleY = titleY.replace("Bewehrung", "L\u00e4ngsbewehrung");

		String ugMaxX = "";
		// The "> ρmax!" flag is appended only when a positive maximum is set and the direction's
		// ratio exceeds it. A zero maximum turns the check off.
		if (mPosition.getUgMax() > 0.0) if (mPosition.getUGx() > mPosition.getUgMax()) ugMaxX = " > \u03C1max!";
		String ugMaxY = "";
		if (mPosition.getUgMax() > 0.0) if (mPosition.getUGy() > mPosition.getUgMax()) ugMaxY = " > \u03C1max!";

		// The reinforcement type picks the form of each line. Type 0 shows the ratio with the
		// area, types 1 and 4 show diameter and spacing with the ratio, type 2 shows the area in
		// cm²/m, and type 3 shows the raw area in mm²/m.
		switch (mPosition.getUGType()) {
			case 0:
				trPrint(titleX + ":", "col2");
				printSubsript("\u03C1", " x", "col3");
				print("=", "col4");
				print(df00.format(mPosition.getUGx()) + " %", "col5");
				printSubsript("(a", "sx", "col6a");
				// The cross-section value is divided by 100 for the cm²/m display. For example,
				// 565 prints as 5.65.
				println(" = " + df00.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00B2/m)" + ugMaxX);

				trPrint(titleY + ":", "col2");
				printSubsript("\u03C1", " y", "col3");
				print("=", "col4");
				print(df00.format(mPosition.getUGy()) + " %", "col5");
				printSubsript("(a", "sy", "col6a");
				println(" = " + df00.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00B2/m)" + ugMaxY);
				break;

			case 1:
			case 4:
				trPrint(titleX + ":", "col2");
				trPrint("PRINT_DIAM_DISTX", "col3");
				print("=", "col4");
				print(APrint.FORMAT0000.format(mPosition.getUGDiamX()) + " / " + APrint.FORMAT0000.format(mPosition.getUGDistX()) + " mm", "col5");
				println("(" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

				trPrint(titleY + ":", "col2");
				trPrint("PRINT_DIAM_DISTY", "col3");
				print("=", "col4");
				print(APrint.FORMAT0000.format(mPosition.getUGDiamY()) + " / " + APrint.FORMAT0000.format(mPosition.getUGDistY()) + " mm", "col5");
				println("(" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
				break;

			case 2:
			case 3:
				// Cases 2 and 3 share a label layout and differ only in scaling. Type 2 divides by
				// 100 and prints cm²/m, while type 3 prints the value unscaled as mm²/m.
				if (mPosition.getUGType() == 2) {
					trPrint(titleX + ":", "col2");
					trPrint("PRINT_CROSS_SECTIONX", "col3");
					print("=", "col4");
					print(df00.format(mPosition.getUGCrossSectionX() / 100.0) + " cm\u00B2/m", "col5");
					println(" (" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

					trPrint(titleY + ":", "col2");
					trPrint("PRINT_CROSS_SECTIONY", "col3");
					print("=", "col4");
					print(df00.format(mPosition.getUGCrossSectionY() / 100.0) + " cm\u00B2/m", "col5");
					println(" (" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
				} else {
					trPrint(titleX + ":", "col2");
					trPrint("PRINT_CROSS_SECTIONX", "col3");
					print("=", "col4");
					print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm\u00B2/m", "col5");
					println(" (" + ATextResource.getText("PRINT_ROX") + " = " + df00.format(mPosition.getUGx()) + " %)" + ugMaxX, "col6");

					trPrint(titleY + ":", "col2");
					trPrint("PRINT_CROSS_SECTIONY", "col3");
					print("=", "col4");
					print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm\u00B2/m", "col5");
					println(" (" + ATextResource.getText("PRINT_ROY") + " = " + df00.format(mPosition.getUGy()) + " %)" + ugMaxY, "col6");
				}
				break;
		}

		newLine(0.5);

		// The prefabricated note is appended once and reused for both the D and the B dimension
		// lines.
		String abmessungText = ATextResource.getText("PRINT_STUETZENABMESSUNG");
		if (mPosition.isVorfabrizierteStuetze())
			abmessungText += " " + ATextResource.getText("PRINT_VORFABRIZIERT");

		// Each geometry line prints only when mPosition reports its field as visible, so the shown
		// set depends on the column form and position. A round form labels the D line as a
		// diameter.
		if (mPosition.isVisibleFieldD()) {
			print(abmessungText, "col2");

			if (mPosition.getForm().equals("FORM_RUND")) trPrint("PRINT_DIAMETER", "col3");
			else trPrint("PRINT_D", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getDeff() / (double) massFaktor) + massLength, "col5");
		}
		if (mPosition.isVisibleFieldB()) {
			print(abmessungText, "col2");
			trPrint("PRINT_B", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getBeff() / (double) massFaktor) + massLength, "col5");
		}
		if (mPosition.isVisibleFieldRD()) {
			trPrint("PRINT_RANDABSTAND", "col2");
			trPrint("PRINT_RD", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getRD() / (double) massFaktor) + massLength, "col5");
		}
		if (mPosition.isVisibleFieldRB()) {
			trPrint("PRINT_RANDABSTAND", "col2");
			trPrint("PRINT_RB", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getRB() / (double) massFaktor) + massLength, "col5");
		}
		if (mPosition.isVisibleFieldB1()) {
			trPrint("PRINT_STUETZENABMESSUNG", "col2");
			trPrint("PRINT_B1", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getB1() / (double) massFaktor) + massLength, "col5");
		}
		if (mPosition.isVisibleFieldB2()) {
			trPrint("PRINT_STUETZENABMESSUNG", "col2");
			trPrint("PRINT_B2", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getB2() / (double) massFaktor) + massLength, "col5");
		}							
		// Foundation slabs also print the two LF distances on one line, separated by "/".
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			trPrint("PRINT_DIST_FUNDAMENT", "col2");
			trPrint("PRINT_LF", "col3");
			print("=", "col4");
			println(myFormat.format(mPosition.getLFx() / (double) massFaktor) + " / " + myFormat.format(mPosition.getLFy() / (double) massFaktor) + massLength, "col5");
		}

		newLine();
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_MATERIALKENNWERTE", "col1");

		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine();
		// The concrete line puts the maximum aggregate size, divided by the unit factor, into the
		// label text and closes it with "):".
		print(ATextResource.getText("PRINT_BETONQUALITAET") + myFormat.format(mPosition.getDmax() / (double) massFaktor) + massLength + "):", "col2");
		trPrint(mPosition.getBetonQualitaet(), "col4");

		newLine();
		if (mPosition.isAncoSAN()) {
			print(ATextResource.getText("PRINT_STAHLQUALITAET"), "col2");
			trPrint(mPosition.getStahlQualitaet(), "col4");
			newLine();
		}
		trPrint("PRINT_BETONDRUCKFESTIGKEIT", "col2");
		printSubsript("f", "ck", 3.0, "col3");
		print("=", "col4");
		print(mPosition.getFCK() + " N/mm\u00B2", "col5");
		newLine();

		//	Bemessungsergebnisse ----------------------------------------------------------------------------------------
		int count_static = 0;
		int count_constrA = 0;
		int count_constrB = 0;
		int count_manual = 0;

		String stahlpilz = null;
		String stahlpilzFix = null;

		// Manual entry takes only the manual count. Otherwise fillSplittedAncoPlusArray runs here,
		// before the selection block reads types and counts by index 0 to 2, and the two
		// constructive counts are read by their keys.
		if (mPosition.isManualEntry()) {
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

		trPrint("PRINT_U_TEXT", "col2");

		printSubsript("u", " 1", "col3");
		print("=", "col4");

		// A flat slab prints u1 alone. Every other slab type adds the a crit value from
		// DataCollector.ACrit, divided by the unit factor.
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			println(myFormat.format(mPosition.getUI() / massFaktor) + massLength, "col5");
		} else{
			print(myFormat.format(mPosition.getUI() / massFaktor) + massLength, "col5");
			printSubsript("(a", " crit", "col6");
			println(" = " + (DataCollector.ACrit.getaCrit() / massFaktor) + massLength + ")");
		}

		trPrint("PRINT_BEIWERT_KAPPA", "col2");
		trPrint("\u03BA", "col3");
		print("=", "col4");
		println(df00.format(mPosition.getKappa()), "col5");

		// The required outer perimeter and ls are printed only when static anchors were computed.
		if (count_static > 0) {
			trPrint("erforderliche L\u00e4nge des \u00e4usseren Rundschnittes:", "col2");
			printSubsript("erf. u", "out", 3.5, "col3");
			print("=", "col4");
			print(myFormat.format(mPosition.getUA() / massFaktor) + massLength, "col5");
			println("(erf. ls = " + (mPosition.getLS() / massFaktor) + massLength + ")", "col6");
		}

		// Only foundations print the ratio a_λ/d, taken from DataCollector.ACrit.
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			trPrint("Schubschlankheit:","col2");
			printSubsript("a", " \u03BB", "col3"); printSubsript("/d", "");
			print("=", "col4");
			println(df00.format(DataCollector.ACrit.getLamda()), "col5");
		}

		drawLine();
		newLine(0.5);
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_GRENZWERTE", "col1");
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine();

		trPrint("PRINT_DURCHSTANZLAST_OHNE", "col2");
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			printSubsript("V", " Rd,c", "col3");
		} else {
			printSubsript("V", " Rd,c", "col3");
			printSubsript("   + \u03B2*\u0394V", "   Ed");
		}
			    
		print("=", "col4");
		// V Rd,c starts from the column value and is adjusted by slab type. For DECKE_BODEN, beta
		// * 0.5 * A crit * σgd * 0.000001 is added. DECKE_FUNDAMENT replaces the value with
		// getQRmaxOhne(). A flat slab keeps it unchanged.
		int VRdc = mPosition.getQRmaxColumn();

		if (mPosition.getDecke().equals("DECKE_BODEN")) {
			double beta = mPosition.getBeta();
			double Acrit = DataCollector.ACrit.getACrit();
			int sigmaGD = mPosition.getQ();
			// The compound assignment narrows the double sum back to int and drops the fraction.
			// For example, beta 1.1, A crit 1,000,000 and σgd 200 add 110.
			VRdc += beta*0.5*Acrit*sigmaGD*0.000001;
		}
		else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")){
			VRdc = mPosition.getQRmaxOhne();
		}

		// The value is multiplied by loadFactor only at print time, so VRdc itself stays unscaled.
		println(APrint.FORMAT0000.format(VRdc * loadFactor) + " kN", "col5");
			    
		trPrint("PRINT_DURCHSTANZLAST_MIT", "col2");
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			printSubsript("V", " Rd,max", "col3");
		} else {
			printSubsript("V", " Rd,max", "col3");
			printSubsript("      + \u03B2*\u0394V", " Ed");
		}
		print("=", "col4");
		double VRdctmax = mPosition.getQRmax() * loadFactor;
		print(APrint.FORMAT0000.format(VRdctmax) + " kN", "col5");
		            
		// The scaled maximum resistance is compared with getVdex() in three ways, and the matching
		// >, = or < symbol is printed in col6.
		if (VRdctmax > mPosition.getVdex()) {
			printSubsript("> \u03B2*V", "  Ed", "col6");
			println("");
		} else if (VRdctmax == mPosition.getVdex()) {
			printSubsript("= \u03B2*V", "  Ed", "col6");
			println("");
		} else {
			printSubsript("< \u03B2*V", "  Ed", "col6");
			println("");
		}

		trPrint("PRINT_DURCHSTANZLAST_UA", "col2");
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			printSubsript("V", " Rd,c,out", "col3");
		} else {
			printSubsript("V", " Rd,c,out", "col3");
			printSubsript("      +  \u0394V", "Ed,out");
		}
		print("=", "col4");
		double VRdctaEff = mPosition.getQRmaxUa() * loadFactor;
		print(APrint.FORMAT0000.format(VRdctaEff) + " kN", "col5");
		            
		// The outer check compares against getBetaRed() * getQR() instead of getVdex(). For
		// example, 1.15 * 500 gives 575.
		double betaRedVEd = mPosition.getBetaRed() * mPosition.getQR();
		if (VRdctaEff > betaRedVEd) {
			printSubsript("> \u03B2", " red", "col6");
			printSubsript(" *V", " Ed");
			println("");
		} else if (VRdctaEff < betaRedVEd) {
			printSubsript("< \u03B2", " red", "col6");
			printSubsript(" *V", " Ed");
			println("");
		} else {
			printSubsript("= \u03B2", " red", "col6");
			printSubsript(" *V", " Ed");
			println("");
		}

		trPrint("PRINT_DURCHSTANZLAST_AP", "col2");
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			printSubsript("V", " Rd,sy", "col3");
		} else {
			printSubsript("V", " Rd,sy", "col3");
			printSubsript("      + \u03B2*\u0394V", " Ed");
		}
		print("=", "col4");

		double VRds = mPosition.getVRdsTot() * loadFactor;
		print(APrint.FORMAT0000.format(VRds) + " kN", "col5");

		// Here only "greater" gets its own symbol; an equal or smaller value prints "><".
		if (VRds > mPosition.getVdex()) {
			printSubsript("> \u03B2*V", "  Ed", "col6");
			println("");
		} else {
			printSubsript(">< \u03B2*V", "  Ed", "col6");
			println("");
		}
			    
		drawLine();

		// The selection block prints when any count is positive or either stahlpilz string is set.
		// Otherwise the else branch may print a note that no system was selected.
		if ((count_static > 0) || (count_constrA > 0) || (count_constrB > 0) || (stahlpilz != null) || (stahlpilzFix != null) || (count_manual > 0)) {
			newLine();
			setFont(APrint.FONT_ARIAL_BOLD_9);
			trPrint("PRINT_GEWAEHLT", "col1");

			boolean isInfoValid = false;

			if (count_static > 0) {
				// AncoSAN prints a single line from getAncosanAnzahl() with type 0. The other
				// product prints up to three static type lines, indexed 0 to 2, each with the
				// anchor diameter, and skips any index whose count is zero.
				if (mPosition.isAncoSAN()) {
					trPrint("PRINT_ANCOSAN", "40");
					int numberOfThisType = mPosition.getAncosanAnzahl();
					if (numberOfThisType > 0) {
						print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
						newLine();
					}
				} else {
					// Type 0 decides whether the Forte label or the standard label heads the list.
					if (AAncoPLUS.isAncoPLUSForte(mPosition.getSplittedAncoPlusTyp(0)))
							trPrint("PRINT_ANCOFORTE", "40");
					else trPrint("PRINT_ANCOPLUS", "40");
					int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
					if (numberOfThisType > 0) {
						print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "col3");
						trPrint("PRINT_AP_STATISCH", "col4");

						//	print diameter
						trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{mPosition.getAnchorDiameter()});
						newLine();
					}
					numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
					if (numberOfThisType > 0) {
						print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "col3");
						trPrint("PRINT_AP_STATISCH_2", "col4");

						//	print diameter
						trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{mPosition.getAnchorDiameter()});
						newLine();
					}
					numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
					if (numberOfThisType > 0) {
						print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "col3");
						trPrint("PRINT_AP_STATISCH_3", "col4");

						//	print diameter
						trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{mPosition.getAnchorDiameter()});
						newLine();
					}
					// An info message is kept for printing only when the message type is exactly
					// "I:". A null type leaves the flag unchanged.
					if ((mPosition.getMessageType() != null) && (mPosition.getMessageType().equals("I:"))) isInfoValid = true;
				}
			}      

			if (count_constrA > 0) {
				String typeA = mPosition.getAncoPlusTyp("constA_g");

				// For AncoSAN, the printed count is the element count times the anchors per
				// element. For example, 4 elements with 6 anchors each print 24.
				if (mPosition.isAncoSAN()) count_constrA = count_constrA * mPosition.getAnchorCount();

				setFont(APrint.FONT_DIALOG_PLAIN_9);

				print(APrint.FORMAT00.format(count_constrA) + " x " + typeA, "col3");
				trPrint("PRINT_AP_KONSTRUKTIV_A", "col4");
				//	print diameter
				trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{mPosition.getAnchorDiameter()});

				newLine();
			}

			if (count_constrB > 0) {
				String typeB = mPosition.getAncoPlusTyp("constB_g");

				if (mPosition.isAncoSAN()) count_constrB = count_constrB * mPosition.getAnchorCount();

				setFont(APrint.FONT_DIALOG_PLAIN_9);

				print(APrint.FORMAT00.format(count_constrB) + " x " + typeB, "col3");
				trPrint("PRINT_AP_KONSTRUKTIV_B", "col4");
				//	print diameter
				trPrint("PRINT_ANCHOR_DIAMETER", "col6", new Object[]{mPosition.getAnchorDiameter()});

				newLine();
			}

			// Manual entries print the same three indexed slots at the fixed tabs 60 and 75, each
			// marked as a manual entry.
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

			if (stahlpilz != null) {
				setFont(APrint.FONT_ARIAL_BOLD_9);
				trPrint("PRINT_STAHLPILZ", "40");
				print("1 x " + stahlpilz, "60");
				if (mPosition.isManualEntry()) trPrint("PRINT_AP_MANUAL_ENTRY", "75");

				if ((mPosition.getMessageType() != null) && (mPosition.getMessageType().equals("I:"))) isInfoValid = true;

				newLine();
			}

			if (stahlpilzFix != null) {
				setFont(APrint.FONT_ARIAL_BOLD_9);
				trPrint("PRINT_STAHLPILZ", "40");
				print("1 x " + stahlpilzFix, "60");
				trPrint("PRINT_SP_FIX", "75");

				if ((mPosition.getMessageType() != null) && (mPosition.getMessageType().equals("I:"))) isInfoValid = true;

				newLine();
			}

			// The message is printed once after all lines, even if several branches set the flag.
			if (isInfoValid) {
				trPrint(mPosition.getMessage(), "40");
				newLine();
			}

			drawLine();
		} else {
			// With nothing selected, the note is printed only for the "CH" terminology.
			if (mPosition.getTerminologie().equals("CH")) {
				newLine();
				trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
			}
		}

		// The warning is printed whenever mPosition reports the calculation as not OK, independent
		// of the selection block above.
		if (!mPosition.isCalculationOK()) {
			newLine();
			trPrint("PRINT_BIG_DURCHSTANZLAST", "50", (byte) 2);
			newLine();
		}

		newLine();
		if (mPosition.isAncoSAN()) {
			String text = null;
			String tab;
			setFont(APrint.FONT_DIALOG_PLAIN_9);

			// AncoSAN types N and P print an extra outside-approval notice before the torque line.
			if ((mPosition.getAncosanType().equals("N")) || (mPosition.getAncosanType().equals("P"))) {
				text = String.format(ATextResource.getText("eta.print.outsideApproval"));
				print(text, "50", (byte)2);
				newLine();
			}

			text = ATextResource.getText("eta.print.Masmin");
			tab = "45";
			String value = " = ?? Nm";
			// The torque is chosen by anchor diameter: 14 gives 45 Nm, 16 gives 52 Nm and 20 gives
			// 82 Nm. Any other diameter keeps "?? Nm".
			if (mPosition.getAnchorDiameter() == 14) {
				value = " = 45 Nm";
			} else if (mPosition.getAnchorDiameter() == 16) {
				value = " = 52 Nm";
			} else if (mPosition.getAnchorDiameter() == 20) {
				value = " = 82 Nm";
			}

			printNormalAndSubscript(text, "as,min", value, tab, (byte)2);
		}

		// printDraw() finishes the page after all content has been placed. The method then returns
		// 1.
		printDraw();
		return 1;
	}

	/**
	 * prints a text at given position, followed by a subscript
	 * @param pNormally normal attribut
	 * @param pSubscript to be subscripted
	 * @param pTab position
	 */
	private static void printSubsript(String pNormally, String pSubscript, String pTab) {
		// Uses a width of 4.0 units per character of the normal text.
		printSubsript(pNormally, pSubscript, 4.0, pTab);
	}
	
	/**
	 * prints a text at given position, followed by a subscript
	 * @param pNormally normal attribut
	 * @param pSubscript to be subscripted
	 * @param pNormalLengthFactor width per character of the normal text
	 * @param pTab position
	 */
	private static void printSubsript(String pNormally, String pSubscript, double pNormalLengthFactor, String pTab) {
		final int pNormallyLength;
		
		print(pNormally, pTab);
		int xPos=getCursorXPos();
		pNormallyLength=(int)(pNormalLengthFactor*pNormally.length());
		setCursorXPos(xPos+ pNormallyLength);
		final int xPos1=getCursorXPos();
		
		// The subscript is drawn in a 6-point Dialog font at the shifted cursor position.
		Font specialFont = new Font("Dialog", Font.PLAIN, 6);
		setFont(specialFont);
		
		print(pSubscript);
		// After the subscript, the cursor is set to its start plus the subscript length plus 3.
		// For example, " Ed" ends 6 units after its start. The font is then reset for the caller.
		setCursorXPos(xPos1+pSubscript.length()+3);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
	}

	/**
	 * prints a text at default-position, followed by an subscript
	 * @param pNormally text to be printed
	 * @param pSubscript is printed subscripted
	 */
	private static void printSubsript(String pNormally, String pSubscript) {
		final int pNormallyLength;
		print(pNormally);
		int xPos=getCursorXPos();
		// Prints at the current cursor rather than a tab, using a fixed 3.5 units per character.
		// For example, "/d" shifts 7 units.
		pNormallyLength=(int)(3.5*pNormally.length());
		setCursorXPos(xPos+ pNormallyLength);
		final int xPos1=getCursorXPos();
			
		Font specialFont = new Font("Dialog", Font.PLAIN, 6);
		setFont(specialFont);
			
		print(pSubscript);
		setCursorXPos(xPos1+pSubscript.length()+3);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
	}

	/**
	 * prints a text, followed by a subscript and a value
	 *
	 * @param pText        - Normal text
	 * @param pSubscript   - subscript
	 * @param pValue       - text printed after the subscript
	 * @param pTab         - position of tab
	 * @param pOrientation - orientation of the normal text
	 */
	private static void printNormalAndSubscript(String pText, String pSubscript, String pValue, String pTab, byte pOrientation) {

		print(pText, pTab, pOrientation);
		int xPos = getCursorXPos();
		// The shift is 5 units per character. For example, a 20-character text moves 100 units
		// before the subscript.
		int normallyLength = 5 * pText.length();
		setCursorXPos(xPos + normallyLength);

		Font specialFont = new Font("Dialog", Font.PLAIN, 6);
		setFont(specialFont);

		print(pSubscript);
		// The value is placed after the subscript: the cursor position after printing, plus 3.5
		// units per subscript character. The font has already been reset to 9 points.
		xPos = getCursorXPos();
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		normallyLength = (int) (3.5 * pSubscript.length());
		setCursorXPos(xPos + normallyLength);
		print(pValue);
	}
}
