/*
 * Builds a one-page punching-shear design sheet by filling two maps for a Jasper template:
 * pParameter, the caller's map, receives localized labels, and data receives the formatted values.
 * createReport keeps a single shared instance and delegates to createPage. createPage initializes
 * from the current project node, then reads the active position section by section. As it goes, it
 * counts printed rows so the space left in the detail band can go to two generated drawings. At
 * the end the compiled template is loaded from the classpath and handed, with both maps, to the
 * shared printer.
 */
package ch.mbh.ancoplus.sia262_2013.jasperPrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.jasperPrint.AJRPrinter;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;
import com.dradaren.anco2002.jasperPrint.JasperPrintDocument;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Each *_KEY constant is a key passed to ATextResource.getText, so the printed wording comes from
 * the text resources and not from these strings.
 */
public class Bemessungsblatt extends JasperPrintDocument {

	// Parameter
	// SIA262_2013 specific
	private static final String NORM_02_KEY = "sia262_2013.module.title.CH";
	/**
	 * Only one of the two NORM keys is appended to the calculation-basis text; which one depends
	 * on the position's Kr factor.
	 */
	private static final String NORM_03_KEY = "sia262_2013.module.printOpinion";
	
	/**
	 * Header and footer label keys; their texts are written into pParameter before the header and
	 * footer are built.
	 */
	private static final String TITLE_KEY = "PRINT_BEMESSUNG";
	private static final String PAGE_KEY = "PRINT_SEITE";
	private static final String DATE_KEY = "PRINT_DATUM";
	private static final String VERSION_KEY = "PRINT_VERSION";
	private static final String BERECHNUNGSGRUNDLAGE_KEY = "PRINT_BERECHNUNGSGRUNDLAGE";
	private static final String MODUL_ANCOPLUS_DURCHSTANZEN_KEY = "PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG";
	private static final String LANGUAGE_KEY = "PRINT_LANGUAGE";
	
	/**
	 * Keys for the input-value block; many of these rows are printed only under a condition, and
	 * those rows alone add to the row count.
	 */
	private static final String EINGABEWERTE_KEY = "PRINT_EINGABEWERTE";
	private static final String DURCHSTANZLAST_KEY = "PRINT_DURCHSTANZLAST";
	private static final String EXZENTRISCHELAST_KEY = "PRINT_EXZENTRISCHELAST";
	private static final String NUTZLAST_KEY = "PRINT_BEMESSUNGSWERT_DECKE";
	private static final String BODENPRESSUNG_KEY = "PRINT_BEMESSUNGSWERT_BODEN";
	private static final String EXZ_KOEFFIZIENT_KEY = "sia262_2013.print.EXZ_KOEFFIZIENT";
	private static final String EXZ_MOMENT_KEY = "sia262_2013.print.EXZ_MOMENT";
	private static final String DECKENSTAERKE_KEY = "PRINT_DECKENSTAERKE";
	private static final String STAT_HOEHE_KEY = "PRINT_STAT_HOEHE";
	private static final String RED_STAT_HOEHE_KEY = "PRINT_STAT_HOEHE_WITH_CS";
	private static final String STAT_HOEHE_SYMBOL_KEY = "PRINT_HM";
	private static final String RED_STAT_HOEHE_SYMBOL_KEY = "PRINT_HM_WITH_CS";
	private static final String BETONDECKUNG_KEY = "PRINT_BETONDECKUNG";
	private static final String VORFABRIZIERT_KEY = "PRINT_VORFABRIZIERT";
	private static final String STUETZENABMESSUNG_KEY = "PRINT_STUETZENABMESSUNG";
	private static final String DIAMETER_SYMBOL_KEY = "PRINT_DIAMETER";
	private static final String D_SYMBOL_KEY = "PRINT_D";
	private static final String RANDABSTAND_KEY = "PRINT_RANDABSTAND";
	private static final String ABSTAND_RS_KEY = "sia262_2013.print.ABSTAND_RS";
	private static final String MITTLERES_MOMENT_KEY = "sia262_2013.print.MITTLERES_MOMENT";
	private static final String MAX_SPANNWEITE_KEY = "PRINT_MAX_SPANNWEITE";
	private static final String DIST_MDX_KEY = "PRINT_DIST_MDX";
	private static final String DIST_FUNDAMENT_KEY = "PRINT_DIST_FUNDAMENT";
	private static final String L_SYMBOL_KEY = "PRINT_L";
	private static final String LF_SYMBOL_KEY = "PRINT_LF";
	private static final String ROX_SYMBOL_KEY = "PRINT_ROX";
	private static final String ROY_SYMBOL_KEY = "PRINT_ROY";
	private static final String DISTX_SYMBOL_KEY = "PRINT_DIAM_DISTX";
	private static final String DISTY_SYMBOL_KEY = "PRINT_DIAM_DISTY";
	private static final String CSX_SYMBOL_KEY = "PRINT_CROSS_SECTIONX";
	private static final String CSY_SYMBOL_KEY = "PRINT_CROSS_SECTIONY";
	private static final String MATERIALKENNWERTE_KEY = "PRINT_MATERIALKENNWERTE";
	private static final String BETONQUALITAET_KEY = "PRINT_BETONQUALITAET";
	private static final String SCHUBSPANNUNG_KEY = "PRINT_BETON_SCHUBSPANNUNG";
	private static final String ZWISCHENWERTE_KEY = "PRINT_RSULTATE";
	private static final String NAEHERUNSSTUFE_1_KEY = "sia262_2013.print.NAEHERUNSSTUFE_1";
	private static final String NAEHERUNSSTUFE_2_KEY = "sia262_2013.print.NAEHERUNSSTUFE_2";
	private static final String NAEHERUNSSTUFE_3_KEY = "sia262_2013.print.NAEHERUNSSTUFE_3";
	private static final String DURCHSTANZWERTE_KEY = "sia262_2013.print.DURCHSTANZWERTE";
	private static final String KR_MIT_FAKTOR_KEY = "sia262_2013.print.KR_MIT_FAKTOR";
	private static final String WITH_3KR_KEY = "PRINT_WITH_3KR";
	private static final String U_TEXT_KEY = "PRINT_U_TEXT";
	private static final String UA_TEXT_KEY = "PRINT_UA_TEXT";
	private static final String LS_TEXT_KEY = "PRINT_LS_TEXT";
	private static final String VALUES_THEORETISCH_KEY = "PRINT_VALUES_THEORETISCH";
	private static final String KR_TEXT_KEY = "PRINT_KR_TEXT";
	private static final String KR_FACTOR_KEY = "PRINT_KR_FAKTOR";
	private static final String PLATTENROTATION_KEY = "sia262_2013.print.PLATTENROTATION";
	private static final String GRENZWERTE_KEY = "PRINT_GRENZWERTE";
	private static final String DURCHSTANZLAST_OHNE_AP_MIT_FIX_KEY = "PRINT_DURCHSTANZLAST_OHNE_AP_MIT_FIX";
	private static final String DURCHSTANZLAST_OHNE_KEY = "PRINT_DURCHSTANZLAST_OHNE";
	private static final String DURCHSTANZLAST_ANCOSAN_KEY = "PRINT_DURCHSTANZLAST_ANCOSAN";
	private static final String DURCHSTANZLAST_ANCOPLUS_KEY = "PRINT_DURCHSTANZLAST_ANCOPLUS";
	private static final String DURCHSTANZLAST_AP_UND_PILZ_KEY = "PRINT_DURCHSTANZLAST_AP_UND_PILZ";
	private static final String STAHLDURCHSTANZWIDERSTAND_KEY = "PRINT_STAHLDURCHSTANZWIDERSTAND";
	private static final String DURCHSTANZLAST_AP_KEY = "PRINT_DURCHSTANZLAST_AP";
	private static final String KR_EFF_FAKTOR_KEY = "PRINT_KR_EFF_FAKTOR";
	private static final String GEWAEHLT_KEY = "PRINT_GEWAEHLT";
	private static final String PRODUKT_ANCOSAN_KEY = "PRINT_ANCOSAN";
	private static final String PRODUKT_ANCOPLUS_KEY = "PRINT_ANCOPLUS";  
	private static final String PRODUKT_STAHLPILZ_KEY = "PRINT_STAHLPILZ";  
	private static final String AP_STATISCH_KEY = "PRINT_AP_STATISCH";
	private static final String AP_STATISCH2_KEY = "PRINT_AP_STATISCH2";
	private static final String AP_STATISCH3_KEY = "PRINT_AP_STATISCH3";
	private static final String AP_KONSTRUKTIV_A_KEY = "PRINT_AP_KONSTRUKTIV_A";
	private static final String AP_KONSTRUKTIV_B_KEY = "PRINT_AP_KONSTRUKTIV_B";
	private static final String AP_MANUAL_ENTRY_KEY = "PRINT_AP_MANUAL_ENTRY";
	private static final String SP_FIX_KEY = "PRINT_SP_FIX";
	private static final String NO_DURCHSTANZSYSTEM_KEY = "PRINT_NO_DURCHSTANZSYSTEM";
	private static final String ANCOSAN_MSAN_KEY = "PRINT_ANCOSAN_MSAN";
	private static final String ANCHOR_DISTANCE_ZEUS_KEY = "PRINT_ANCHOR_DISTANCE_ZEUS";
	private static final String ANCHOR_DISTANCE_KEY = "PRINT_ANCHOR_DISTANCE";
	private static final String REINFORCMENT_HINT_KEY = "PRINT_REINFORCMENT_HINT";

	// Jasper template
	private static final String JASPER_TEMPLATE = "templates/bemessungsblatt.jasper";

	// Only one instance
	private static Bemessungsblatt mInstance = null;
	
	/**
	 * The constructor is private, so instances come only from createReport.
	 */
	private Bemessungsblatt() {
	}

	/**
	 * The instance is created on the first call and reused afterwards; every call rebuilds the
	 * whole page from the current project node. It returns the printer from createPage, or null if
	 * that failed before a printer was obtained.
	 */
	public static AJRPrinter createReport(Map<String, Object> pParameter) {
		// check, if instance of class already exists
		if (mInstance == null) {
			mInstance = new Bemessungsblatt();
		}
		
		// create page only for active position (default project node)
		return mInstance.createPage(pParameter);
	}

	/**
	 * Writes labels into the caller's pParameter map, so keys from earlier calls stay in it unless
	 * overwritten. It also builds a fresh data map of values; both maps go to the printer
	 * together.
	 */
	private AJRPrinter createPage(Map<String,Object> pParameter) {
		
		// init receives the current project node and runs before mPosition is read on the next
		// line.
		init((I_DefaultProjectNode)ALibGlobals.getProjectNode());
		APosition position = (APosition)mPosition;
		
		// Values the template prints as fields go here; labels, remarks and units go into
		// pParameter.
		Map<String, Object> data = new HashMap<String, Object>();

		// Program version
		pParameter.put("DocumentTitle", ATextResource.getText(TITLE_KEY));
		
		String programModul = ATextResource.getText(MODUL_ANCOPLUS_DURCHSTANZEN_KEY);
		pParameter.put("ProgramModul", programModul);
		
		pParameter.put("PageNumber", ATextResource.getText(PAGE_KEY));
		pParameter.put("Date", ATextResource.getText(DATE_KEY));
		pParameter.put("ProgramVersion", ATextResource.getText(VERSION_KEY));
		pParameter.put("ProgramVersionValue", mProperties.getProgramVersion());

		// The header and footer are built after the title, module, page, date and version entries
		// above have been put into pParameter.
		createBigHeader(pParameter);
		createPageFooter(pParameter);
		
		// Counts the printed lines of the detail band; each row++ stands for one line. The total
		// sets the drawing height at the end, 11 units per row.
		int row = 0;
		
		// Berechnungsgrundlage
		String norm = ATextResource.getText(BERECHNUNGSGRUNDLAGE_KEY);
		// A KR_SPECIAL factor appends the opinion text; any other factor appends the module title.
		if (position.getKrFactor() == Constants.KR_SPECIAL)
			norm += ATextResource.getText(NORM_03_KEY);
		else	
			norm += ATextResource.getText(NORM_02_KEY);
		pParameter.put("Standard", norm);
		pParameter.put("Language", "(" + ATextResource.getText(LANGUAGE_KEY) + ")");
		row++;
		
		DecimalFormat lf = null;
		String unitLength = null;

		// The FAKTOR_MASS resource must parse as an int, or parseInt throws before anything is
		// printed. Factor 1 prints lengths unchanged in mm. Any other factor divides them and
		// labels them cm, e.g. factor 10 turns 250 into 25.
		int massFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		if (massFaktor == 1) {
			unitLength = "mm";
			lf = APrint.FORMAT0000;
		} else {
			unitLength = "cm";
			lf = APrint.FORMAT_0;
		}
		// The unit string is also appended later to the concrete-quality label.
		data.put("unitLength", unitLength);
		
		// Eingabewerte
		pParameter.put("Eingabewerte", ATextResource.getText(EINGABEWERTE_KEY));
		row++;
		pParameter.put("Durchstanzlast", ATextResource.getText(DURCHSTANZLAST_KEY));
		data.put("Vd", position.getQR());
		row++;
		// The eccentric-load row appears only for an interior position (LAGE_INNEN).
		if (position.getLage().equals("LAGE_INNEN")) {
			pParameter.put("ExzentrischeLast", ATextResource.getText(EXZENTRISCHELAST_KEY));
			data.put("Vdex", position.getVdex());
			row++;
		}
		// A flat slab (DECKE_FLACH) gets the slab design-value label; every other slab kind gets
		// the ground-pressure label.
		if (position.getDecke().equals("DECKE_FLACH"))
			pParameter.put("Nutzlast", ATextResource.getText(NUTZLAST_KEY));
		else
			pParameter.put("Nutzlast", ATextResource.getText(BODENPRESSUNG_KEY));
		data.put("qd", position.getQ());
		row++;
		pParameter.put("ExzKoeffizient", ATextResource.getText(EXZ_KOEFFIZIENT_KEY));
		// Ke is the ratio Vd / Vdex, e.g. QR 400 and Vdex 500 give 0.8 before formatting.
		data.put("Ke", APrint.FORMAT_00.format(position.getQR() / position.getVdex()));
		row++;
		// The moment row appears only for the EL_CLAMP eccentric-load type; Mdx and Mdy are joined
		// unformatted as "Mdx/Mdy".
		if (position.getEccentricLoadID().equals("EL_CLAMP")) {
			pParameter.put("ExzMoment", ATextResource.getText(EXZ_MOMENT_KEY));
			data.put("Mdxy", position.getMdx() + "/" + position.getMdy());
			row++;
		}
		pParameter.put("Deckenstaerke", ATextResource.getText(DECKENSTAERKE_KEY));
		// The cast to double keeps the division from truncating, e.g. 255 with factor 10 gives
		// 25.5 and not 25.
		data.put("h", lf.format((double)position.getDO() / massFaktor));
		row++;
		
		// With a positive CS the reduced effective depth HM − CS is printed under its own label
		// and symbol, e.g. HM 220 and CS 30 print 190 with factor 1.
		if (position.getCS() > 0) {
			pParameter.put("statHoehe", ATextResource.getText(RED_STAT_HOEHE_KEY));
			pParameter.put("statHoeheSymbol", ATextResource.getText(RED_STAT_HOEHE_SYMBOL_KEY));
			data.put("hm", lf.format((double)(position.getHM() - position.getCS()) / massFaktor));
		} else {
			pParameter.put("statHoehe", ATextResource.getText(STAT_HOEHE_KEY));
			pParameter.put("statHoeheSymbol", ATextResource.getText(STAT_HOEHE_SYMBOL_KEY));
			data.put("hm", lf.format((double)position.getHM() / massFaktor));
		}
		row++;
		
		pParameter.put("Betondeckung", ATextResource.getText(BETONDECKUNG_KEY));
		// Top and bottom cover are printed together as "top / bottom".
		String co = lf.format((double)position.getBUTop() / massFaktor);
		String cu = lf.format((double)position.getBUDown() / massFaktor);
		data.put("cocu", co + " / " + cu);
		row++;
		
		// The extra row is the column-dimension heading line, which is printed even when no
		// dimension field is visible.
		row++;
		String stuetzenabmessung = ATextResource.getText(STUETZENABMESSUNG_KEY);
		if (position.isVorfabrizierteStuetze())
			stuetzenabmessung += " " + ATextResource.getText(VORFABRIZIERT_KEY);
		pParameter.put("Stuetzenabmessung", stuetzenabmessung);

		// The visibility flags decide which dimension rows print; each visible field adds one row.
		if (position.isVisibleFieldD()) {
			// A round column (FORM_RUND) gets the diameter symbol; any other form gets the plain d
			// symbol.
			if (position.getForm().equals("FORM_RUND"))
				pParameter.put("dSymbol", ATextResource.getText(DIAMETER_SYMBOL_KEY));
			else
				pParameter.put("dSymbol", ATextResource.getText(D_SYMBOL_KEY));
			data.put("d", lf.format((double)position.getDeff() / massFaktor));
			row++;
		}
		if (position.isVisibleFieldB()) {
			data.put("b", lf.format((double)position.getBeff() / massFaktor));
			row++;
		}
		
		// The edge-distance label is always set; the rd, rb, b1 and b2 values appear only for
		// visible fields.
		pParameter.put("Randabstand", ATextResource.getText(RANDABSTAND_KEY));
		if (position.isVisibleFieldRD()) {
			data.put("rd", lf.format((double)position.getRD() / massFaktor));
			row++;
		}
		if (position.isVisibleFieldRB()) {
			data.put("rb", lf.format((double)position.getRB() / massFaktor));
			row++;
		}
		if (position.isVisibleFieldB1()) {
			data.put("b1", lf.format((double)position.getB1() / massFaktor));
			row++;
		}
		if (position.isVisibleFieldB2()) {
			data.put("b2", lf.format((double)position.getB2() / massFaktor));
			row++;
		}
		// Approach level 3 prints the rs distances and mean moments; other levels print span
		// lengths, labelled by slab kind.
		if (position.getApproachLevel() == 3) {
			pParameter.put("AbstandRs", ATextResource.getText(ABSTAND_RS_KEY));
			String rsx = lf.format((double)position.getRSx() / massFaktor);
			String rsy = lf.format((double)position.getRSy() / massFaktor);
			data.put("rs", rsx + " / " + rsy);
			row++;

			pParameter.put("MittleresMoment", ATextResource.getText(MITTLERES_MOMENT_KEY));
			// Unlike the lengths, the moments are formatted with lf but not divided by massFaktor.
			String msdx = lf.format((double)position.getMSDx());
			String msdy = lf.format((double)position.getMSDy());
			data.put("msd", msdx + " / " + msdy);
			row++;
		} else if (position.getDecke().equals("DECKE_FLACH")) {
			pParameter.put("Spannweite", ATextResource.getText(MAX_SPANNWEITE_KEY));
			pParameter.put("lfSymbol", ATextResource.getText(L_SYMBOL_KEY));
			String lx = lf.format((double)position.getMaxSpannweiteX() / massFaktor);
			String ly = lf.format((double)position.getMaxSpannweiteY() / massFaktor);
			data.put("lf", lx + " / " + ly);
			row++;
		} else if (position.getDecke().equals("DECKE_BODEN")) {
			pParameter.put("Spannweite", ATextResource.getText(DIST_MDX_KEY));
			pParameter.put("lfSymbol", ATextResource.getText(LF_SYMBOL_KEY));
			String lx = lf.format((double)position.getLFx() / massFaktor);
			String ly = lf.format((double)position.getLFy() / massFaktor);
			data.put("lf", lx + " / " + ly);
			row++;
		} else {
			pParameter.put("Spannweite", ATextResource.getText(DIST_FUNDAMENT_KEY));
			pParameter.put("lfSymbol", ATextResource.getText(LF_SYMBOL_KEY));
			String lx = lf.format((double)position.getLFx() / massFaktor);
			String ly = lf.format((double)position.getLFy() / massFaktor);
			data.put("lf", lx + " / " + ly);
			row++;
		}

		pParameter.put("Materialkennwerte", ATextResource.getText(MATERIALKENNWERTE_KEY));
		// The material heading takes two rows.
		row++;
		row++;
		// The resource text is followed directly by the formatted Dmax, the length unit and "):".
		pParameter.put("Betonqualitaet", ATextResource.getText(BETONQUALITAET_KEY) + lf.format((double)position.getDmax() / massFaktor) + unitLength + "):");
		// The concrete quality stored in the position is itself a resource key and is translated
		// here.
		data.put("bq", ATextResource.getText(position.getBetonQualitaet()));
		row++;

		pParameter.put("Schubspannungsgrenze", ATextResource.getText(SCHUBSPANNUNG_KEY));
		data.put("tcd", APrint.FORMAT_00.format(position.getTC()));
		row++;

		// Reinforcement rows appear only at approach levels 2 and 3; level 1 skips them.
		if (position.getApproachLevel() == 2 || position.getApproachLevel() == 3) {
			String titleX = null, titleY = null;
			// Layer type 0 takes the X label from the X13 command and the Y label from Y24; type 1
			// swaps to X24 and Y13. Any other type leaves both titles null before they are passed
			// to getText.
			switch (position.getUGLayerType()) {
				case 0:
					titleX = CommandReinforcementLayerX13.getLabel(position, "");
					titleY = CommandReinforcementLayerY24.getLabel(position, "");
					break;
				case 1:
					titleX = CommandReinforcementLayerX24.getLabel(position, "");
					titleY = CommandReinforcementLayerY13.getLabel(position, "");
					break;
			}
			pParameter.put("BewehrungX", ATextResource.getText(titleX));
			pParameter.put("BewehrungY", ATextResource.getText(titleY));

			// The " > ρmax!" suffix is added only when ugMax is positive and the ratio exceeds it,
			// so an ugMax of 0 never marks a direction. E.g. UGx 1.6 with ugMax 1.5 gets the
			// suffix.
			String ugMaxX = position.getUgMax() > 0.0 && position.getUGx() > position.getUgMax() ?  " > \u03c1max!" : "";
			String ugMaxY = position.getUgMax() > 0.0 && position.getUGy() > position.getUgMax() ?  " > \u03c1max!" : "";
			
			// The UG type selects how the main value is shown. The remark in parentheses shows the
			// same reinforcement in another form, mostly the ratio in percent.
			switch (position.getUGType()) {
				// reinforcement ratio
				case 0:
					pParameter.put("rhoXSymbol", ATextResource.getText(ROX_SYMBOL_KEY));
					data.put("rhoX", APrint.FORMAT_00.format(position.getUGx()));
					pParameter.put("unitRhoX", "%");
					// Cross sections are divided by 100 for cm²/m, e.g. 1131 becomes 11.31. Type 3
					// below prints them undivided as mm²/m.
					pParameter.put("remarkRhoX", "(" + ATextResource.getText(CSX_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGCrossSectionX() / 100.0) + " cm\u00b2/m)" + ugMaxX);
					row++;
					pParameter.put("rhoYSymbol", ATextResource.getText(ROY_SYMBOL_KEY));
					data.put("rhoY", APrint.FORMAT_00.format(position.getUGy()));
					pParameter.put("unitRhoY", "%");
					pParameter.put("remarkRhoY", "(" + ATextResource.getText(CSY_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGCrossSectionY() / 100.0) + " cm\u00b2/m)" + ugMaxY);
					row++;
					break;
				// diameter / spacing
				case 1:
				// Types 1 and 4 print the same rows: diameter/spacing in mm.
				case 4:
					pParameter.put("rhoXSymbol", ATextResource.getText(DISTX_SYMBOL_KEY));
					data.put("rhoX", APrint.FORMAT0000.format(position.getUGDiamX()) + "/" +  APrint.FORMAT0000.format(position.getUGDistX()));
					pParameter.put("unitRhoX", "mm");
					pParameter.put("remarkRhoX", "(" + ATextResource.getText(ROX_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGx()) + " %)" + ugMaxX);
					row++;
					pParameter.put("rhoYSymbol", ATextResource.getText(DISTY_SYMBOL_KEY));
					data.put("rhoY", APrint.FORMAT0000.format(position.getUGDiamY()) +  "/" + APrint.FORMAT0000.format(position.getUGDistY()));
					pParameter.put("unitRhoY", "mm");
					pParameter.put("remarkRhoY", "(" + ATextResource.getText(ROY_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGy()) + " %)" + ugMaxY);
					row++;
					break;
				// cross section (type 2 in cm2/m, type 3 in mm2/m)
				case 2:
				case 3:
					// The case label covers types 2 and 3, and this check separates them by unit:
					// cm²/m for 2, mm²/m for 3.
					if (position.getUGType() == 2) {
						pParameter.put("rhoXSymbol", ATextResource.getText(CSX_SYMBOL_KEY));
						data.put("rhoX", APrint.FORMAT_00.format(position.getUGCrossSectionX() / 100.0));
						pParameter.put("unitRhoX", "cm\u00b2/m");
						pParameter.put("remarkRhoX", "(" + ATextResource.getText(ROX_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGx()) + " %)" + ugMaxX);
						row++;
						pParameter.put("rhoYSymbol", ATextResource.getText(CSY_SYMBOL_KEY));
						data.put("rhoY", APrint.FORMAT_00.format(position.getUGCrossSectionY() / 100.0));
						pParameter.put("unitRhoY", "cm\u00b2/m");
						pParameter.put("remarkRhoY", "(" + ATextResource.getText(ROY_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGy()) + " %)" + ugMaxY);
						row++;						
					} else {
						pParameter.put("rhoXSymbol", ATextResource.getText(CSX_SYMBOL_KEY));
						data.put("rhoX", APrint.FORMAT0000.format(position.getUGCrossSectionX()));
						pParameter.put("unitRhoX", "mm\u00b2/m");
						pParameter.put("remarkRhoX", "(" + ATextResource.getText(ROX_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGx()) + " %)" + ugMaxX);
						row++;
						pParameter.put("rhoYSymbol", ATextResource.getText(CSY_SYMBOL_KEY));
						data.put("rhoY", APrint.FORMAT0000.format(position.getUGCrossSectionY()));
						pParameter.put("unitRhoY", "mm\u00b2/m");
						pParameter.put("remarkRhoY", "(" + ATextResource.getText(ROY_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGy()) + " %)" + ugMaxY);
						row++;						
					}
					break;
				// diameter / number of bars
				case 5:
					// Type 5 prints diameter/number of bars instead of diameter/spacing.
					pParameter.put("rhoXSymbol", ATextResource.getText(DISTX_SYMBOL_KEY));
					data.put("rhoX", APrint.FORMAT0000.format(position.getUGDiamX()) + "/" +  APrint.FORMAT0000.format(position.getUGNumberX()));
					pParameter.put("unitRhoX", "mm");
					pParameter.put("remarkRhoX", "(" + ATextResource.getText(ROX_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGx()) + " %)" + ugMaxX);
					row++;
					pParameter.put("rhoYSymbol", ATextResource.getText(DISTY_SYMBOL_KEY));
					data.put("rhoY", APrint.FORMAT0000.format(position.getUGDiamY()) +  "/" + APrint.FORMAT0000.format(position.getUGNumberY()));
					pParameter.put("unitRhoY", "mm");
					pParameter.put("remarkRhoY", "(" + ATextResource.getText(ROY_SYMBOL_KEY) + " = " +  APrint.FORMAT_00.format(position.getUGy()) + " %)" + ugMaxY);
					row++;
					break;
			}
		}

		String zwischenwerte = ATextResource.getText(ZWISCHENWERTE_KEY);
		// Levels 1 and 2 get their own texts; any other level, not only 3, gets the level 3 text.
		if (position.getApproachLevel() == 1)
			zwischenwerte += " " + ATextResource.getText(NAEHERUNSSTUFE_1_KEY);
		else if (position.getApproachLevel() == 2)
			zwischenwerte += " " + ATextResource.getText(NAEHERUNSSTUFE_2_KEY);
		else
			zwischenwerte += " " + ATextResource.getText(NAEHERUNSSTUFE_3_KEY);
		pParameter.put("Zwischenwerte", zwischenwerte);
		row++;
		row++;

		// Manual entry takes its count from the split types and reads stahlpilz only, leaving
		// stahlpilzFix null and the static and constructive counts at 0. Otherwise
		// fillSplittedAncoPlusArray supplies the static count and is called here, before the split
		// getters are read by index further down.
		int count_static = 0, count_constrA = 0, count_constrB = 0, count_manual = 0;
		String stahlpilz = null, stahlpilzFix = null;
		if (position.isManualEntry()) {
			count_manual = position.getNumberOfSplittedAncoPlusTypes();
			stahlpilz = position.getStahlpilzTyp();	
		}
		else {
			count_static = position.fillSplittedAncoPlusArray();
			count_constrA = position.getAncoPlusAnzahl("constA_g");
			count_constrB = position.getAncoPlusAnzahl("constB_g");
			stahlpilz = position.getStahlpilzTyp("pilz");
			stahlpilzFix = position.getStahlpilzTyp("pilzF");
		}
		
		// The depth used for VRdc is HM minus CS without any steel mushroom, or HM minus CUP when
		// one of them is present; e.g. HM 220 and CS 30 give 190.
		int dRed = position.getHM();
		if (stahlpilz == null && stahlpilzFix == null)
			dRed = dRed - position.getCS();
		else
			dRed = dRed - position.getCUP();
		// VRdc = kr · tc · dRed · ured / 1000, e.g. 1.0 · 1.1 · 190 · 1500 / 1000 = 313.5.
		double VRdc = position.getKr() * position.getTC() * dRed * position.getUred() / 1000;
		// The raised value is capped at 3.5 · tc · dRed · ured / 1000, so kr times the effective
		// factor never counts above 3.5. E.g. factor 2 gives 627 against a cap of 1097.25 and is
		// kept.
		double VRdcmax = VRdc * position.getKrFactorEff();
		double maxVrdcMax = 3.5 * position.getTC() * dRed * position.getUred() / 1000;
		if (VRdcmax > maxVrdcMax)
			VRdcmax = maxVrdcMax;

		pParameter.put("Durchstanzwerte", ATextResource.getText(DURCHSTANZWERTE_KEY));
		// deltaQ is added to both resistances before they are printed together as "VRdc /
		// VRdcmax".
		String vrdc = APrint.FORMAT0000.format(VRdc + position.getDeltaQ());
		String vrdcMax = APrint.FORMAT0000.format(VRdcmax + position.getDeltaQ());
		data.put("VRdc", vrdc + " / " + vrdcMax);
			
		// The resource text serves as a format string for the effective Kr factor; a specifier
		// that does not fit a double makes String.format throw.
		String krFactor = String.format(ATextResource.getText(KR_MIT_FAKTOR_KEY), position.getKrFactorEff());
		pParameter.put("remarkVRdc", krFactor);
		row++;

		pParameter.put("RundschnittU", ATextResource.getText(U_TEXT_KEY));
		data.put("ui", lf.format(position.getUred() / massFaktor));
		// Interior positions label the control perimeter u; edge and corner positions label it
		// ured.
		if (position.getLage().equals("LAGE_INNEN"))
			pParameter.put("SymbolU", "u");
		else
			pParameter.put("SymbolU", "ured");
		row++;
		// The ua and ls rows appear only when static anchors were counted, which never happens in
		// manual mode.
		if (count_static > 0) {
			pParameter.put("RundschnittUa", ATextResource.getText(UA_TEXT_KEY));
			data.put("ua", lf.format(position.getUA() / massFaktor));
			row++;
			pParameter.put("AbstandLs", ATextResource.getText(LS_TEXT_KEY));
			data.put("ls", lf.format(position.getLS() / massFaktor));
			pParameter.put("TheoretischLs", ATextResource.getText(VALUES_THEORETISCH_KEY));
			row++;
		}
		pParameter.put("BeiwertKr", ATextResource.getText(KR_TEXT_KEY));
		data.put("Kr", APrint.FORMAT_000.format(position.getKr()));
		// The effective factor is appended raw, followed by "*Kr)".
		pParameter.put("FaktorKr", ATextResource.getText(KR_FACTOR_KEY) + position.getKrFactorEff() + "*Kr)");
		row++;
	
		pParameter.put("Plattenrotation", ATextResource.getText(PLATTENROTATION_KEY));
		data.put("psi", APrint.FORMAT_0000.format(position.getPsi()));
		row++;
	
		pParameter.put("Grenzwerte", ATextResource.getText(GRENZWERTE_KEY));
		row++;
		row++;
	
		String textOhne = null;
		// A fixed steel mushroom selects the variant of the without-system text that mentions it.
		if (stahlpilzFix != null)
			textOhne = ATextResource.getText(DURCHSTANZLAST_OHNE_AP_MIT_FIX_KEY);
		else
			textOhne = ATextResource.getText(DURCHSTANZLAST_OHNE_KEY);
		pParameter.put("BetondurchstanzwiderstandOhne", textOhne);
		data.put("VRdcMin", APrint.FORMAT0000.format(position.getQRmaxOhne()));
		row++;
	
		// The with-system rows need static anchors or either kind of steel mushroom. Given that
		// condition, textMit is always set: anchors alone pick the ANCOSAN or ANCOPLUS text, and
		// any mushroom picks the combined text.
		if (count_static > 0 || stahlpilz != null || stahlpilzFix != null) {
			String textMit = null;
			if (count_static > 0 && stahlpilz == null && stahlpilzFix == null) {
				if (position.isAncoSAN()) 
					textMit = ATextResource.getText(DURCHSTANZLAST_ANCOSAN_KEY);
				else
					textMit = ATextResource.getText(DURCHSTANZLAST_ANCOPLUS_KEY);
			}
			else if (stahlpilz != null || stahlpilzFix != null)
				textMit = ATextResource.getText(DURCHSTANZLAST_AP_UND_PILZ_KEY);
			pParameter.put("BetondurchstanzwiderstandMit", textMit);
			data.put("VRdcMax", APrint.FORMAT0000.format(position.getQRmax()));
			row++;
		
			pParameter.put("Stahldurchstanzwiderstand", ATextResource.getText(STAHLDURCHSTANZWIDERSTAND_KEY));
			data.put("VRds", APrint.FORMAT0000.format(position.getVRdsTot()));
			row++;
		
			pParameter.put("DurchstanzlastSystem", ATextResource.getText(DURCHSTANZLAST_AP_KEY));
			data.put("VRdcMaxMit", APrint.FORMAT0000.format(position.getQRmaxMit()));
			// Z is appended raw, followed by ")".
			pParameter.put("remarkKrEff", ATextResource.getText(KR_EFF_FAKTOR_KEY) + position.getZ() + ")");
			row++;
		}
	
		// "No system" applies only when every count is 0 or less and both mushroom types are null.
		// Even then the text prints, taking three rows, only for CH terminology.
		if (count_static <= 0 && count_constrA <= 0 && count_constrB <= 0 && stahlpilz == null && stahlpilzFix == null && count_manual <= 0) {
			if (position.getTerminologie().equals("CH")) {
				pParameter.put("KeinDurchstanzsystem", ATextResource.getText(NO_DURCHSTANZSYSTEM_KEY));
				row++;
				row++;
				row++;
			}
		} 
		else {
			pParameter.put("Gewaehlt", ATextResource.getText(GEWAEHLT_KEY));
			row++;
		
			// Set when the message type is "I:" after AncoPLUS static anchors or either mushroom
			// is listed; the position's message is then printed as a resource key.
			boolean isInfoValid = false;
			
			if (count_static > 0) {
				// An ANCOSAN position prints a single line: its own count with the type of split
				// slot 0.
				if (position.isAncoSAN()) {
					pParameter.put("Produkt", ATextResource.getText(PRODUKT_ANCOSAN_KEY));
					int numberOfThisType = position.getAncosanAnzahl();
					if (numberOfThisType > 0) {
						data.put("typeStatic", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(0));
						row++;
					}
				} else {
					// AncoPLUS prints up to three split slots, 0 to 2, each only when its count is
					// above 0.
					pParameter.put("Produkt", ATextResource.getText(PRODUKT_ANCOPLUS_KEY));
					int numberOfThisType = position.getSplittedAncoPlusAnzahl(0);
					if (numberOfThisType > 0) {
						data.put("typeStatic", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(0));
						pParameter.put("remarkStatic", ATextResource.getText(AP_STATISCH_KEY));
						row++;
					}
					numberOfThisType = position.getSplittedAncoPlusAnzahl(1);
					if (numberOfThisType > 0) {
						data.put("typeStatic2", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(1));
						pParameter.put("remarkStatic2", ATextResource.getText(AP_STATISCH2_KEY));
						row++;
					}
					numberOfThisType = position.getSplittedAncoPlusAnzahl(2);
					if (numberOfThisType > 0) {
						data.put("typeStatic3", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(2));
						pParameter.put("remarkStatic3", ATextResource.getText(AP_STATISCH3_KEY));
						row++;
					}
					
					if (position.getMessageType() != null && position.getMessageType().equals("I:"))
						isInfoValid = true;
				}
			}
		
			// Constructive A and B rows use their own counts and the type stored under the same
			// key.
			if (count_constrA > 0) {
				data.put("typeConstrA", APrint.FORMAT00.format(count_constrA) + " x " + position.getAncoPlusTyp("constA_g"));
				pParameter.put("remarkConstrA", ATextResource.getText(AP_KONSTRUKTIV_A_KEY));
				row++;
			}
			
			if (count_constrB > 0) {
				data.put("typeConstrB", APrint.FORMAT00.format(count_constrB) + " x " + position.getAncoPlusTyp("constB_g"));
				pParameter.put("remarkConstrB", ATextResource.getText(AP_KONSTRUKTIV_B_KEY));
				row++;
			}

			// Manual entry writes the same three slots as the static branch; that branch cannot
			// also run, because count_static stays 0 in manual mode.
			if (count_manual > 0) {
				pParameter.put("Produkt", ATextResource.getText(PRODUKT_ANCOPLUS_KEY));
				int numberOfThisType = position.getSplittedAncoPlusAnzahl(0);
				if (numberOfThisType > 0) {
					data.put("typeStatic", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(0));
					pParameter.put("remarkStatic", ATextResource.getText(AP_MANUAL_ENTRY_KEY));
					row++;
				}
				numberOfThisType = position.getSplittedAncoPlusAnzahl(1);
				if (numberOfThisType > 0) {
					data.put("typeStatic2", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(1));
					pParameter.put("remarkStatic2", ATextResource.getText(AP_MANUAL_ENTRY_KEY));
					row++;
				}
				numberOfThisType = position.getSplittedAncoPlusAnzahl(2);
				if (numberOfThisType > 0) { 
					data.put("typeStatic3", APrint.FORMAT00.format(numberOfThisType) + " x " + position.getSplittedAncoPlusTyp(2));
					pParameter.put("remarkStatic3", ATextResource.getText(AP_MANUAL_ENTRY_KEY));
					row++;
				}
			}
		
			if (stahlpilz != null) {
				
				// If an anchor product already holds the Produkt slot, the mushroom moves to the
				// ZEUS slot; otherwise it takes the main slot itself.
				if (pParameter.get("Produkt") == null) {
					pParameter.put("Produkt", ATextResource.getText(PRODUKT_STAHLPILZ_KEY));
					data.put("typeStatic", "1 x " + stahlpilz);
					if (position.isManualEntry())
						pParameter.put("remarkStatic", ATextResource.getText(AP_MANUAL_ENTRY_KEY));
					row++;
				} else {
					pParameter.put("ProduktZEUS", ATextResource.getText(PRODUKT_STAHLPILZ_KEY));
					data.put("typeZEUS", "1 x " + stahlpilz);
					if (position.isManualEntry())
						pParameter.put("remarkZEUS", ATextResource.getText(AP_MANUAL_ENTRY_KEY));
					row++;
				}
				
				if (position.getMessageType() != null && position.getMessageType().equals("I:"))
					isInfoValid = true;
			}

			if (stahlpilzFix != null) {
				
				// The fixed mushroom follows the same slot rule. When stahlpilz has already taken
				// Produkt, the fixed one lands in the ZEUS slot.
				if (pParameter.get("Produkt") == null) {
					pParameter.put("Produkt", ATextResource.getText(PRODUKT_STAHLPILZ_KEY));
					data.put("typeStatic", "1 x " + stahlpilzFix);
					pParameter.put("remarkStatic", ATextResource.getText(SP_FIX_KEY));
					row++;
				} else {
					pParameter.put("ProduktZEUS", ATextResource.getText(PRODUKT_STAHLPILZ_KEY));
					data.put("typeZEUS", "1 x " + stahlpilzFix);
					pParameter.put("remarkZEUS", ATextResource.getText(SP_FIX_KEY));
					row++;
				}
				
				if (position.getMessageType() != null && position.getMessageType().equals("I:"))
					isInfoValid = true;
			}
			
			if (isInfoValid) {
				pParameter.put("Message", ATextResource.getText(position.getMessage()));
				row++;
			}

			// Spacer row after the selected-system block.
			row++;
		}
	
		String text = null;
		// ANCOSAN formats its Msan value. Otherwise the anchor distance uses split slot 0; if that
		// slot is null, text stays null and Ankerdistanz is put as null.
		if (position.isAncoSAN()) {
			text = String.format(ATextResource.getText(ANCOSAN_MSAN_KEY), position.getAncosanMsan());
		} else {
			I_AncoProduct ancoPLUS = position.getSplittedAncoPlus(0);
			if (ancoPLUS != null) {
				int maxDistance = 0;
				// The maximum distance is rounded to a multiple of 5: 0.6 · HM for KR_NORMAL, 0.45
				// · HM otherwise. E.g. HM 220 gives 132 → 130, or 99 → 100.
				if (position.getKrFactor() == Constants.KR_NORMAL)
					maxDistance = 5 * (int) Math.round(0.6 * position.getHM() / 5.0);
				else
					maxDistance = 5 * (int) Math.round(0.45 * position.getHM() / 5.0);
				// Without any mushroom the plain distance text is used; with one, the ZEUS variant
				// is used. Both receive the product's XC and the maximum distance.
				if (stahlpilz == null && stahlpilzFix == null)
					text = String.format(ATextResource.getText(ANCHOR_DISTANCE_KEY), ancoPLUS.getXC(), maxDistance);
				else
					text = String.format(ATextResource.getText(ANCHOR_DISTANCE_ZEUS_KEY), ancoPLUS.getXC(), maxDistance);
			}
		}

		pParameter.put("Ankerdistanz", text);
		row++;

		// Edge and corner positions (LAGE_RAND, LAGE_ECK) get the reinforcement hint row.
		if (position.getLage().equals("LAGE_RAND") || position.getLage().equals("LAGE_ECK")) {
			pParameter.put("Hinweis", ATextResource.getText(REINFORCMENT_HINT_KEY));
			row++;
		}

		// SubreportFrame depends on amount of parameters
		int detailBandHeight = 610;
		// Each counted row takes 11 units from the 610-unit band, e.g. 30 rows leave 280. Both
		// drawings get that height and a width of 260, one built with type 1 and one with type 2.
		int height = detailBandHeight - row * 11;
		int width = 260;
		data.put("Grundriss", position.createImage(width, height, 1));
		data.put("Seitenriss", position.createImage(width, height, 2));
		
		// Create jasper report printer
		AJRPrinter jrPrinter = null;
		try {
			// The template is resolved through the class loader.
			URL template = this.getClass().getClassLoader().getResource(JASPER_TEMPLATE);

			// An exception from getResource or getInstance returns null. An exception from
			// setData, including a null URL when the template is absent, returns the printer
			// already obtained; in every case the stack trace is printed.
			jrPrinter = AJRPrinter.getInstance();
			jrPrinter.setData(data, pParameter, template.openStream());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return jrPrinter;
	}
}
