/*
 * Builds the printed design sheet for a shear reinforcement check. It reads every input, material
 * value, reinforcement value and resistance from the inherited position object mPosition. It
 * writes them as rows of label, symbol, "=" and value across named tab columns, under the headings
 * input values, material properties, results and resistance. The labels and the rows shown depend
 * on the position's layout (Lage) and on its slab type (Decke). A final block lists the chosen
 * anchor elements, in one of two forms depending on whether the position is split. The tabs must
 * be created before any row that names them, and printDraw is called only after all text has been
 * written.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Stateless sheet builder with one static entry point. The print helpers and the shared mPosition
 * and mPrintMode state all come from Bemessungsblatt.
 */
public class BemessungsblattSchub extends Bemessungsblatt
{
	/**
	 * The leading space lets these units be appended directly to a formatted number. The value
	 * rows add ACalculation.getUnitSuffix(mPosition) after them.
	 */
	private static final String UNIT_RES = " kN";
	private static final String UNIT_TORQUE = " kNm";

	//--------------------------------------------------------------------------

	public static int create()
	{
		// _0 gives one decimal and _00 gives two, both in the ATextResource locale, so the decimal
		// separator follows the chosen language. For example, 12.345 prints as "12.3" or "12.35",
		// or with a comma in a comma locale.
		DecimalFormat 	_0 = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
						_0.applyPattern("#0.0");
		DecimalFormat 	_00= (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
						_00.applyPattern("#0.00");
		
		// When the print mode is -1, nothing is printed, yet the method still returns 1, the same
		// value as a full print.
		if (mPrintMode == -1) return 1;

		// Each value row below uses col2 for the label, col3 for the symbol, col4 for "=" and col5
		// for the value. col6 holds remarks, and col6a (415) is a closer remark column used for
		// the reinforcement ratio rows.
		createTab("col1", 0);
		createTab("col2", 8);
		createTab("col3", 320);
		createTab("col4", 370);
		createTab("col5", 380);
		createTab("col6", 450);
		createTab("col6a", 415);

		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_BEMESSUNG");
		trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
		newLine(+1.5);

		//  Kopf- und Fusszeile

		createHeader(mPosition, 20);
		createFooter(true, false);

		String norm=null;
		
		// The null initialisation above is always overwritten here, so the basis line always names
		// this one text key.
		norm = "sia262_2013.module.printOpinionSchub";

		setFont(APrint.FONT_ARIAL_BOLD_9);
		println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")+" "+ATextResource.getText(norm)+" -  ("+ATextResource.getText("PRINT_LANGUAGE")+")", "100", (byte) 3);

		//  Eingabewerte

		setFont(APrint.FONT_DIALOG_PLAIN_9);

		// FAKTOR_MASS must be an integer text, or parseInt throws NumberFormatException. Lengths
		// are divided by this factor before printing. A factor of 10 switches to " cm" with one
		// decimal; any other factor keeps " mm" and FORMAT0000 but still divides. Example: getDO()
		// = 250 with factor 10 prints "25.0 cm".
		int masseinheitenFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		String masseinheitenSymbol = " mm";
		DecimalFormat mydf = APrint.FORMAT0000;
		if (masseinheitenFaktor == 10)
		{
			masseinheitenSymbol = " cm";
			mydf = APrint.FORMAT_0;
		}
		// These defaults fit a plain slab or wall. txt_QRd is "v" here and becomes "V" for Träger
		// and Unterzug layouts; it is later expanded to "vd", "vRd", "vRd,c" and "vRd,s".
		String txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_QR")+":";
		String txt_QRd = "v";
		String txt_QRdUnit = UNIT_RES + ACalculation.getUnitSuffix(mPosition);
		String txt_MEdUnit = UNIT_TORQUE + ACalculation.getUnitSuffix(mPosition);
		String txt_QUnit = " kN/m²";
		String txt_Enter_D = ATextResource.getText("PRINT_SCHUB_D");
		// The cover values are put into the thickness label unscaled, with "mm" attached and no
		// space, whatever masseinheitenFaktor is.
		String txt_Enter_BU = mPosition.getBUTop()+"mm";
		String txt_Enter_ADD1 =mPosition.getBUDown()+"mm";
		String txt_Enter_DO = String.format(ATextResource.getText("PRINT_DECKENSTAERKE"),txt_Enter_BU,txt_Enter_ADD1);
		// Each of these texts stays null unless a layout branch sets it. A null text later
		// suppresses its row or remark.
		String txt_Enter_BW = null;
		String txt_Enter_HS = null;
		String txt_Enter_B = null;
		String txt_Enter_DueB = null;
		String txt_EnterEcc = null;
		String txt_EnterEcc2 = null;
		/* Versetzt */
		if (mPosition.isLageMauerVersetzt()) {
			if (mPosition.isMainPosition()) {
				txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZA_QR");
				txt_Enter_D = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZA_D");
				txt_EnterEcc = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"), "a");
				txt_EnterEcc2 = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "b");
			} else {
				txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_VERSETZT_ZB_QR");
				txt_Enter_D = ATextResource.getText("PRINT_SCHUB_VERSETZT_ZB_D");
				txt_EnterEcc = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_VALID"), "b");
				txt_EnterEcc2 = String.format(ATextResource.getText("PRINT_SCHUB_TEXT_JOINED"), "a");
			}
		}
		else {
			// A two-sided wall with an eccentric shear load keeps the default d label but appends
			// the translated subposition name to the load label.
			if ("LAGE_MAUER_ZWEISEITIG".equals(mPosition.getLage()) && mPosition.isWithSchubEccentricLoad()) {
				txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_QR")+" "+ATextResource.getText(mPosition.getSubpositionName()) + ":";
				txt_Enter_D = ATextResource.getText("PRINT_SCHUB_D");		
			}
			else {
				// Beam layouts (one- or two-sided) switch to capital V and add the web width row.
				if("LAGE_TRAEGER_EINSEITIG".equals(mPosition.getLage()) || "LAGE_TRAEGER_ZWEISEITIG".equals(mPosition.getLage())) {
					txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_TRAEGER_QR") + ":";
					txt_QRd = "V";
					txt_Enter_BW = ATextResource.getText("PRINT_SCHUB_DIM_TRAEGER_BREITE");
				}
				else {
					if("LAGE_UNTERZUG_EINSEITIG".equals(mPosition.getLage()) || "LAGE_UNTERZUG_ZWEISEITIG".equals(mPosition.getLage())) {
						txt_QR = ATextResource.getText("PRINT_SCHUB_LOAD_UNTERZUG_QR") + ":";
						txt_QRd = "V";
						// A downstand beam replaces the slab-thickness label with a height label.
						// It is also the only layout that adds the rows for hs, length b and
						// stirrup diameter.
						txt_Enter_DO = ATextResource.getText("PRINT_SCHUB_DIM_UNTERZUG_HOEHE_H");
						txt_Enter_BW = ATextResource.getText("PRINT_SCHUB_DIM_UNTERZUG_BREITE");
						txt_Enter_HS = ATextResource.getText("PRINT_SCHUB_DIM_UNTERZUG_HOEHE_HS");
						txt_Enter_B = ATextResource.getText("PRINT_SCHUB_DIM_UNTERZUG_LAENGE");
						txt_Enter_DueB = ATextResource.getText("PRINT_SCHUB_BUEGELDURCHMESSER");
					}
				}
			}
		}

		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_EINGABEWERTE", "col1");
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		newLine();
		print(txt_QR, "col2");
		print(String.format("%sd", txt_QRd), "col3");
		print("=", "col4");
		print(APrint.FORMAT0000.format(mPosition.getQR()) + txt_QRdUnit, "col5");

		newLine();
		// A flat slab labels q as a live load. Every other slab type labels it as ground pressure.
		if (mPosition.getDecke().equals("DECKE_FLACH"))	trPrint("PRINT_SCHUB_LOAD_NUTZLAST_Q", "col2");
		else 											trPrint("PRINT_SCHUB_LOAD_BODENPRESSUNG_Q", "col2");

		trPrint("PRINT_Q", "col3");
		print("=", "col4");
		print(APrint.FORMAT0000.format(mPosition.getQ()) + txt_QUnit, "col5");			
		
		newLine();
		print(txt_Enter_DO, "col2");
		trPrint("PRINT_DO", "col3");
		print("=", "col4");
		print(mydf.format((double)mPosition.getDO()/masseinheitenFaktor) + masseinheitenSymbol, "col5");

		if (txt_Enter_HS != null) {
			newLine();
			print(txt_Enter_HS, "col2");
			print("hs", "col3");
			print("=", "col4");
			print(mydf.format((double)mPosition.getHS()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
		}
		if (txt_Enter_BW != null) {
			newLine();
			print(txt_Enter_BW, "col2");
			print("bw", "col3");
			print("=", "col4");
			print(mydf.format((double)mPosition.getBeff()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
		}
	
		int statischeHoehe = 0;
		
		// With a positive cs, the static height is hm minus cs. For example, hm = 220 and cs = 20
		// give 200. statischeHoehe is kept unscaled because the lever arm z below uses it.
		if(mPosition.getCS() > 0) {
			String col2Name = ATextResource.getText("PRINT_STAT_HOEHE_WITH_CS");
			String col3Name = ATextResource.getText("PRINT_HM_WITH_CS");
			statischeHoehe = (mPosition.getHM() - mPosition.getCS());
			newLine();
			trPrint(col2Name, "col2");
			trPrint(col3Name, "col3");
			print("=", "col4");
			print(mydf.format((double)statischeHoehe/masseinheitenFaktor) + masseinheitenSymbol, "col5");
		}
		else {
			String col2Name = ATextResource.getText("PRINT_STAT_HOEHE");
			String col3Name = ATextResource.getText("PRINT_HM");
			statischeHoehe = mPosition.getHM();
		
			newLine();
			trPrint(col2Name, "col2");
			trPrint(col3Name, "col3");
			print("=", "col4");
			print(mydf.format((double)statischeHoehe/masseinheitenFaktor) + masseinheitenSymbol, "col5");
		}
	
		newLine();
		trPrint("PRINT_BETONDECKUNG", "col2");
		trPrint("PRINT_CO_CU", "col3");
		print("=", "col4");
		// Top and bottom cover are printed as one "co / cu" value, each scaled by
		// masseinheitenFaktor.
		print(mydf.format((double)mPosition.getBUTop()/masseinheitenFaktor) + " / " + mydf.format((double)mPosition.getBUDown()/masseinheitenFaktor) + masseinheitenSymbol, "col5");

		newLine();
		print(txt_Enter_D, "col2");
		trPrint("PRINT_D", "col3");
		print("=", "col4");
		print(mydf.format((double)mPosition.getDeff()/masseinheitenFaktor) + masseinheitenSymbol, "col5");

		if (txt_Enter_B != null) {
			newLine();
			print(txt_Enter_B, "col2");
			print("b", "col3");
			print("=", "col4");
			print(mydf.format((double)mPosition.getB2()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
		}
		// The edge distance row appears only for the three one-sided layouts.
		if(mPosition.getLage().equals("LAGE_MAUER_EINSEITIG") || mPosition.getLage().equals("LAGE_TRAEGER_EINSEITIG") || mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG") ) {
				newLine();		
				trPrint("PRINT_RANDABSTAND", "col2");
				trPrint("PRINT_RD", "col3");
				print("=", "col4");
				print(mydf.format((double)mPosition.getRD()/masseinheitenFaktor) + masseinheitenSymbol, "col5");		
		}
		if (txt_Enter_DueB != null)	{
			newLine();
			print(txt_Enter_DueB, "col2");
			trPrint("PRINT_SCHUB_DBUEGEL", "col3");
			print("=", "col4");
			// The stirrup diameter and getAncoplusSchubE are printed as raw millimetres, not
			// scaled by masseinheitenFaktor.
			print(mPosition.getSchubBuegelDiameter() + " mm / " + mPosition.getAncoplusSchubE() + " mm", "col5");
		}

		newLine(2.0);
		
		// isFundament is kept because it decides the foundation width row here and the outer
		// resistance row in the resistance block.
		boolean isFundament = mPosition.getDecke().equals("DECKE_FUNDAMENT");
		
		if (isFundament)
		{
			trPrint("PRINT_SCHUB_BREITE_FUNDAMENT", "col2");
			trPrint("PRINT_BF", "col3");
			print("=", "col4");
			print(mydf.format((double)mPosition.getLFx()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
			newLine();
		}
								
		// A flat slab shows getMaxSpannweiteX as the strengthening zone. Other slab types show
		// getAncoplusSchubL1value, with a different label for automatic and entered L1. Any other
		// L1 mode prints no row but still advances a line.
		if (mPosition.getDecke().equals("DECKE_FLACH"))
		{
			trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
			trPrint("PRINT_LVRD", "col3");
			print("=", "col4");
			print(mydf.format((double)mPosition.getMaxSpannweiteX()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
			newLine();
		}
		else
		{
			if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO"))
			{
				trPrint("PRINT_SCHUB_VERST_ZONE", "col2");
				trPrint("PRINT_LVRD", "col3");
				print("=", "col4");	
				print(mydf.format((double)mPosition.getAncoplusSchubL1value()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
			}
			else if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE"))
			{
				trPrint("PRINT_L1_MANUELL_TEXT", "col2");
				trPrint("PRINT_LVRD", "col3");
				print("=", "col4"); 
				print(mydf.format((double)mPosition.getAncoplusSchubL1value()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
			}
			newLine();
		}

		String txt_Grad = ATextResource.getText("PRINT_DEGREE");		
		trPrint("PRINT_SCHUB_ALPHA", "col2");
		trPrint("PRINT_ALPHA", "col3");
		print("=", "col4");
		print(mPosition.getAncoplusSchubAlpha() + txt_Grad, "col5");

		newLine();

		// Only the elastic calculation prints the kv basis. The coefficient ID chooses one
		// moment/MRd pair, an internal and an external pair, or the bare kv coefficient.
		if (mPosition.isSchubElastic())
		{
			if (mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MD"))
			{
				trPrint("PRINT_SCHUB_MOMENT_WID", "col2");
				trPrint("PRINT_KV_MD_MRD", "col3");
				print("=", "col4");	
				print(_0.format(mPosition.getAncoplusSchubMdInt()) + " / " + _0.format(mPosition.getMRdx()) + txt_MEdUnit, "col5");
			}
			else 
			{
				if (mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MDINT_MDEXT"))
				{
					trPrint("PRINT_SCHUB_MOMENT_INT_WID", "col2");
					trPrint("PRINT_KV_MD_INT_MRD", "col3");
					print("=", "col4");	
					print(_0.format(mPosition.getAncoplusSchubMdInt()) + " / " + _0.format(mPosition.getMRdx()) + txt_MEdUnit, "col5");
					newLine();
					trPrint("PRINT_SCHUB_MOMENT_EXT_WID", "col2");
					trPrint("PRINT_KV_MD_EXT_MRD", "col3");
					print("=", "col4");
					print(_0.format(mPosition.getAncoplusSchubMdExt()) + " / " + _0.format(mPosition.getMRdx()) + txt_MEdUnit, "col5");
				}
				else
				{
					trPrint("PRINT_SCHUB_KOEFF", "col2");
					trPrint("PRINT_KV", "col3");
					print("=", "col4");
					print(_0.format(mPosition.getAncoplusSchubKv()), "col5");
				}
			}
			newLine();
		}

		trPrint("PRINT_SCHUB_Z", "col2");
		trPrint("PRINT_Z", "col3");
		print("=", "col4");
		// z is 0.9 times the unscaled static height and is always labelled mm. For example, d =
		// 200 prints "180.0 mm", even when the other lengths are shown in cm.
		print(_0.format((0.9*statischeHoehe)) + " mm", "col5");
		print("(z = 0.9*d)", "col6");
				
		newLine();
		newLine();

		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_MATERIALKENNWERTE", "col1");
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		newLine();

		// A translated concrete grade starting with 'S' has its first "SR" replaced by "C" before
		// printing.
		String betonQuali = ATextResource.getText(mPosition.getBetonQualitaet());
		if (betonQuali.charAt(0) == 'S') betonQuali = betonQuali.replaceFirst("SR", "C");
		
		print(ATextResource.getText("PRINT_BETONQUALITAET_OHNE_DMAX")+ " " + betonQuali +" "+ATextResource.getText("PRINT_BETONQUALITAET_DMAX")+ mydf.format((double)mPosition.getDmax()/masseinheitenFaktor) + masseinheitenSymbol + "):", "col2");

		// The two SR grades add a protective-construction note in col3. Every other grade prints a
		// blank at col4.
		if (mPosition.getBetonQualitaet().equals("BETON_SR2530") || mPosition.getBetonQualitaet().equals("BETON_SR3037"))	trPrint("PRINT_SCHUTZBAU", "col3");
		else																				trPrint(" ", 			   			   "col4");

		newLine();
		trPrint("PRINT_BETON_SCHUBSPANNUNG", "col2");
		trPrint("PRINT_TCD", "col3");
		print("=", "col4");
		print(_00.format(mPosition.getTC()) + " N/mm²", "col5");

		newLine();
		trPrint("PRINT_BETON_DRUCKFESTIGKEIT", "col2");
		trPrint("PRINT_FCD", "col3");
		print("=", "col4");
		print(_00.format(mPosition.getFC()) + " N/mm²", "col5");

		newLine();
		trPrint("PRINT_STAHL_FLIESSGRENZE", "col2");
		trPrint("PRINT_FSD", "col3");
		print("=", "col4");
		print(_00.format(mPosition.getFSD()) + " N/mm²", "col5");
        
        
        newLine();
        String txt_Ugx = null;
        String txt_Ugy = null;
        // Layer type 0 pairs the X13 and Y24 labels, and type 1 pairs X24 and Y13. For any other
        // type both labels stay null, and the concatenation below turns them into "null:".
        switch (mPosition.getUGLayerType()) {
        case 0:
        	txt_Ugx = CommandReinforcementLayerX13.getLabel(mPosition, "");     	
        	txt_Ugy = CommandReinforcementLayerY24.getLabel(mPosition, "");     	
            break;

        case 1:
        	txt_Ugx = CommandReinforcementLayerX24.getLabel(mPosition, "");     	
        	txt_Ugy = CommandReinforcementLayerY13.getLabel(mPosition, "");     	
            break;
        }
        txt_Ugx += ":";
        txt_Ugy += ":";
        
        String mytxt = "";
        // The ρmax warning is added only when a positive maximum is set and the ratio exceeds it.
        // Example: getUgMax() = 1.5 and getUGx() = 1.8 append " > ρmax!".
        String txtmax = mPosition.getUgMax()>0.0 && mPosition.getUGx()>mPosition.getUgMax() ? " > ρmax!" : "";
        String txtmaxY = mPosition.getUgMax()>0.0 && mPosition.getUGy()>mPosition.getUgMax() ? " > ρmax!" : "";
        // UGType chooses the main value. Type 0 shows the ratio, with the cross-section as a
        // remark. Types 2 and 3 show the cross-section, with the ratio as a remark. Types 1 and 4
        // show diameter/spacing, and type 5 shows bar count by diameter for x. Any other type
        // prints no reinforcement rows.
        switch (mPosition.getUGType()) {
        case 0:
            trPrint(txt_Ugx, "col2");
            trPrint("PRINT_ROX", "col3");
            print("=", "col4");
            print(_00.format(mPosition.getUGx()) + " %", "col5");
            // Dividing by 100 turns mm²/m into cm²/m. For example, 1130 becomes "11.30 cm²/m".
            mytxt = "("+ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + _00.format(mPosition.getUGCrossSectionX()/100.0) + " cm²/m" + ")" + txtmax;
            println(mytxt, "col6a");
            trPrint(txt_Ugy, "col2");
            trPrint("PRINT_ROY", "col3");
            print("=", "col4");
            print(_00.format(mPosition.getUGy()) + " %", "col5");
            mytxt = "("+ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + _00.format(mPosition.getUGCrossSectionY()/100.0) + " cm²/m" + ")" + txtmaxY;
            println(mytxt, "col6a");
            break;

        case 2:
        case 3:
            // Type 2 prints in cm²/m and leaves the switch here. Type 3 skips this block and
            // prints the same rows in mm²/m.
            if (mPosition.getUGType() == 2) {
                trPrint(txt_Ugx, "col2");
                trPrint("PRINT_CROSS_SECTIONX", "col3");
                print("=", "col4");
                print(_00.format(mPosition.getUGCrossSectionX()/100.0) + " cm²/m", "col5");
                println(" (" + ATextResource.getText("PRINT_ROX") + " = " + _00.format(mPosition.getUGx()) + " %)" + txtmax, "col6");
                trPrint(txt_Ugy, "col2");
                trPrint("PRINT_CROSS_SECTIONY", "col3");
                print("=", "col4");
                print(_00.format(mPosition.getUGCrossSectionY()/100.0) + " cm²/m", "col5");
                println(" (" + ATextResource.getText("PRINT_ROY") + " = " + _00.format(mPosition.getUGy()) + " %)" + txtmaxY, "col6");
                break;
            }
            trPrint(txt_Ugx, "col2");
            trPrint("PRINT_CROSS_SECTIONX", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX()) + " mm²/m", "col5");
            println(" (" + ATextResource.getText("PRINT_ROX") + " = " + _00.format(mPosition.getUGx()) + " %)" + txtmax, "col6");
            trPrint(txt_Ugy, "col2");
            trPrint("PRINT_CROSS_SECTIONY", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY()) + " mm²/m", "col5");
            println(" (" + ATextResource.getText("PRINT_ROY") + " = " + _00.format(mPosition.getUGy()) + " %)" + txtmaxY, "col6");
        	break;
        	
        case 1:
        case 4:
            trPrint(txt_Ugx, "col2");
            trPrint("PRINT_DIAM_DISTX", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGDiamX())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistX())+" mm", "col5");
            println("(" + ATextResource.getText("PRINT_ROX") + " = "+_00.format(mPosition.getUGx())+" %)"+ txtmax, "col6");
            trPrint(txt_Ugy, "col2");
            trPrint("PRINT_DIAM_DISTY", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGDiamY())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistY())+" mm", "col5");
            println("(" + ATextResource.getText("PRINT_ROY") + " = "+_00.format(mPosition.getUGy())+" %)"+ txtmaxY, "col6");
            break;
            
        // For type 5 only the x row uses a fixed label and shows count by diameter. The y row
        // keeps the layer label and diameter/spacing.
        case 5:
            trPrint("PRINT_NUMBERDIAMX", "col2");
            trPrint("PRINT_NUMBER_DIAMX", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGNumberX())+ " x ø"+APrint.FORMAT0000.format(mPosition.getUGDiamX())+" mm", "col5");
            println("(" + ATextResource.getText("PRINT_ROX") + " = "+_00.format(mPosition.getUGx())+" %)"+ txtmax, "col6");
            trPrint(txt_Ugy, "col2");
            trPrint("PRINT_DIAM_DISTY", "col3");
            print("=", "col4");
            print(APrint.FORMAT0000.format(mPosition.getUGDiamY())+"/"+APrint.FORMAT0000.format(mPosition.getUGDistY())+" mm/mm", "col5");
            println("(" + ATextResource.getText("PRINT_ROY") + " = "+_00.format(mPosition.getUGy())+" %)"+ txtmaxY, "col6");
            break;
        }

		newLine();
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_RESULTATE", "col1");
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		newLine();
		trPrint("PRINT_SCHUBKOEFF_OHNE_BEW", "col2");
		trPrint("PRINT_KD", "col3");

		print("=", "col4");
		print(_00.format(mPosition.getKdInnen()), "col5");

		newLine();
		// elas/plastic label for kc, printed in parentheses after its value.
		String elpl = (mPosition.isSchubElastic() ? 
					   					 ATextResource.getText("LABEL_LOAD_CALCULATION_TYPE_ELASTIC") : 
				  						 ATextResource.getText("LABEL_LOAD_CALCULATION_TYPE_PLASITC"));
		String txt_Kc = ATextResource.getText("PRINT_BETON_DRUCK_KOEFF");

		print(txt_Kc, "col2");
		trPrint("PRINT_KC", "col3");
		print("=", "col4");
		print(_00.format(mPosition.getAncoplusSchubKc()), "col5");
		print("(" + elpl + ")", "col6");
		newLine();

		// With automatic L1, the computed length LS is shown and marked as theoretical. With an
		// entered L1, the row is left out.
		if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO"))
		{
			trPrint("PRINT_LS_TEXT", "col2");
			trPrint("PRINT_L1", "col3");
			print("=", "col4");
			print(mydf.format(mPosition.getLS()/masseinheitenFaktor) + masseinheitenSymbol, "col5");
			trPrint("PRINT_VALUES_THEORETISCH", "col6");
			newLine();
		}

		// The outer concrete resistance row is printed unless the position asks to hide it.
		// Downstand beams get their own label.
		if (!mPosition.hideVRdAussen()) {
			
			if (ACalculation.isUnterzug(mPosition.getLage())) trPrint("PRINT_SCHUB_UNTERZUG_BETON_WID", "col2");
			else 										  trPrint("PRINT_BETON_WID", "col2");
				
			trPrint("PRINT_VRD_EXT", "col3");
			print("=", "col4");
			print(APrint.FORMAT0000.format(mPosition.getVRdAussen()) + txt_QRdUnit, "col5");
			newLine();
		}

		newLine();
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_WIDERSTAND", "col1");
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine();

		if (ACalculation.isUnterzug(mPosition.getLage())) trPrint("PRINT_MAX_SCHUB_UNTERZUG_WID_OHNE_BEW", "col2");
		else 										  trPrint("PRINT_MAX_SCHUB_WID_OHNE_BEW", "col2");

		print(String.format("%sRd", txt_QRd), "col3");
		print("=", "col4");
		print(APrint.FORMAT0000.format(mPosition.getVRdTot()) + txt_QRdUnit, "col5");
		
		newLine();
		// Vd and vRd decide both whether vRd,c is shown and, for an unsplit position, whether the
		// anchor result block or the fallback note is printed.
		double Vd = mPosition.getQR();
		double vRd = mPosition.getVRdTot(); 
		int totalAncolPlus = mPosition.getTotalNrOfAncoPlus();

		// vRd,c appears only when anchor elements exist and the load exceeds the resistance
		// without reinforcement. Example: Vd = 320, vRd = 280 and four elements show it.
		if (totalAncolPlus > 0 && Vd > vRd)
		{
			if (ACalculation.isUnterzug(mPosition.getLage())) trPrint("PRINT_MAX_SCHUB_UNTERZUG_WID_MIT_BEW", "col2");
			else 										  trPrint("PRINT_MAX_SCHUB_WID_MIT_BEW", "col2");

			print(String.format("%sRd,c", txt_QRd), "col3");
			print("=", "col4");
			print(APrint.FORMAT0000.format(mPosition.getVRdcTot()) + txt_QRdUnit, "col5");
			
			newLine();
		}

		double vRds = mPosition.getVRdsTot();
		// The reinforcement share vRd,s is printed only when it is positive.
		if (vRds > 0)
		{
			trPrint("PRINT_MAX_SCHUB_WID_BEW", "col2");
			print(String.format("%sRd,s", txt_QRd), "col3");
			print("=", "col4");
			print(APrint.FORMAT0000.format(vRds) + txt_QRdUnit, "col5");
		
			newLine();
		}

		// The outer resistance at the effective LS is printed only for a foundation with automatic
		// L1, a positive value and the outer resistance not hidden.
		if (isFundament && mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO"))
		{
			double vRdAussenLS = mPosition.getVRdAussenTotLsEff();
			if (vRdAussenLS > 0 && !mPosition.hideVRdAussen())
			{
				trPrint("PRINT_MAX_SCHUB_WID_EXT_1", "col2");
				trPrint("PRINT_VRDC_EXT", "col3");
				print("=", "col4");
				print(APrint.FORMAT0000.format(vRdAussenLS) + txt_QRdUnit, "col5");
				newLine();	
			}
		}

			
		drawLine();
		// An unsplit position prints the three prepared result line pairs. A split position lists
		// up to three element types with their counts.
		if (!mPosition.getAncoplusSchubSplitted())
		{
			// Writes Vd and vRd to standard output on every unsplit print.
			System.out.println("ancoPLUS_SIA262_2013..BemessungsblattSchub.create() vd="+Vd+" vRd="+vRd);
			if (totalAncolPlus > 0 && Vd > vRd)
			{
				newLine();
				setFont(APrint.FONT_ARIAL_BOLD_9);
				trPrint("PRINT_SCHUB_GEWAEHLT", "col1");
				trPrint("PRINT_AP_STATISCH", "90");
				// Each result line is fetched in two parts: index 0 is printed at position 50 and
				// index 1 ends the line in col5.
				print(mPosition.getResultLine1(0), "50");
				println(mPosition.getResultLine1(1), "col5");
				print(mPosition.getResultLine2(0), "50");
				println(mPosition.getResultLine2(1), "col5");
				print(mPosition.getResultLine3(0), "50");
				println(mPosition.getResultLine3(1), "col5");
				drawLine();
				setFont(APrint.FONT_DIALOG_PLAIN_9);
				newLine();
				print(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), "50", (byte) 2);

				if (txt_EnterEcc != null) {
					newLine();
					print(txt_EnterEcc, "50", (byte) 2);
				}
				if (txt_EnterEcc2 != null) {
					newLine();
					print(txt_EnterEcc2, "50", (byte) 2);
				}

				String btypeSchub = mPosition.getBetonQualitaet();
				// Only the two SR grades add the protection-space note. The newLine(-1.0) after it
				// moves back the extra line taken before it.
				if ((btypeSchub != null && btypeSchub.equals("BETON_SR2530")) || (btypeSchub != null && btypeSchub.equals("BETON_SR3037")))
				{
					newLine(1.0);
					setFont(APrint.FONT_ARIAL_BOLD_9);
					trPrint("PRINT_PROTECTION_SPACE", "50", (byte) 2);
					setFont(APrint.FONT_DIALOG_PLAIN_9);
					newLine(-1.0);
				}
			}
			else if (mPosition.getTerminologie().equals("CH"))
			{
				newLine();
				trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
			}
		}
		else
		{
			int anzahlUserdefined = 0;
			int anzahlPresetTypen = 0;

			// Exactly one of the two counters is filled, from the manual type count or from the
			// value that fillSplittedAncoPlusArray returns. The other stays 0.
			if (mPosition.isManualEntry()) 	anzahlUserdefined = mPosition.getNumberOfSplittedAncoPlusTypes();
					else					anzahlPresetTypen = mPosition.fillSplittedAncoPlusArray();
			
			if (anzahlUserdefined > 0 || anzahlPresetTypen > 0)
			{
				newLine();
				setFont(APrint.FONT_ARIAL_BOLD_9);
				trPrint("PRINT_SCHUB_GEWAEHLT", "col1");
	
				// Bereich Vordefiniert
				boolean valide = false;
				// Preset types print the first slot with getAncoPlusTyp. Slots 1 and 2 are checked
				// only when slot 0 has a positive count.
				if (anzahlPresetTypen > 0)
				{
					trPrint("PRINT_ANCOPLUS", "40");
					int anzahl = mPosition.getSplittedAncoPlusAnzahl(0);
					if (anzahl >0)
					{
						print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getAncoPlusTyp(), "60");
						trPrint("PRINT_AP_STATISCH", "75");
						newLine();

						anzahl = mPosition.getSplittedAncoPlusAnzahl(1);
						if (anzahl >0)
						{
							print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getSplittedAncoPlusTyp(1), "60");
							trPrint("PRINT_AP_STATISCH_2", "75");
							newLine();
							
						}
						anzahl = mPosition.getSplittedAncoPlusAnzahl(2);
						if (anzahl >0)
						{
							print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getSplittedAncoPlusTyp(2), "60");
							trPrint("PRINT_AP_STATISCH_3", "75");
							newLine();
							
						}
						// An "I:" message type marks the preset result as valid, so its message is
						// printed under the list.
						if ( (mPosition.getMessageType()!=null && mPosition.getMessageType().equals("I:"))) valide = true; 
					}
				}
				// Manual entries check all three slots separately, so an empty first slot does not
				// hide the others.
				if (anzahlUserdefined > 0)
				{
					trPrint("PRINT_ANCOPLUS", "40");
					int anzahl = mPosition.getSplittedAncoPlusAnzahl(0);
					if (anzahl >0)
					{
						print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getSplittedAncoPlusTyp(0), "60");
						trPrint("PRINT_AP_MANUAL_ENTRY", "75");
						newLine();
					}
					anzahl = mPosition.getSplittedAncoPlusAnzahl(1);
					if (anzahl >0)
					{
						print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getSplittedAncoPlusTyp(1), "60");
						trPrint("PRINT_AP_MANUAL_ENTRY", "75");
						newLine();
					}
					anzahl = mPosition.getSplittedAncoPlusAnzahl(2);
					if (anzahl >0)
					{
						print(APrint.FORMAT00.format(anzahl)+" x "+mPosition.getSplittedAncoPlusTyp(2), "60");
						trPrint("PRINT_AP_MANUAL_ENTRY", "75");
						newLine();
					}
				}
				if (valide) {
					trPrint(mPosition.getMessage(), "40");
					newLine();
				}
				
				drawLine();
				setFont(APrint.FONT_DIALOG_PLAIN_9);
				newLine();	

				// The closing notes repeat the unsplit block: the anchor distance, the
				// staggered-wall texts and the SR protection note.
				print(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), "50", (byte) 2);

				if (txt_EnterEcc != null) {
					newLine();
					print(txt_EnterEcc, "50", (byte) 2);
				}
				if (txt_EnterEcc2 != null) {
					newLine();
					print(txt_EnterEcc2, "50", (byte) 2);
				}
				
				String btypeSchub = mPosition.getBetonQualitaet();
				if ((btypeSchub != null && btypeSchub.equals("BETON_SR2530")) || (btypeSchub != null && btypeSchub.equals("BETON_SR3037")))
				{
					newLine(1.0);
					setFont(APrint.FONT_ARIAL_BOLD_9);
					trPrint("PRINT_PROTECTION_SPACE", "50", (byte) 2);
					setFont(APrint.FONT_ARIAL_PLAIN_9);
					newLine(-1.0);
				}
			}
			else if (mPosition.getTerminologie().equals("CH"))
			{
				newLine();
				trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
			}
		}

		
		newLine();
		// printDraw runs only after every text row has been laid out, and the method always
		// returns 1 here.
		printDraw();

		return 1;
	}
}
