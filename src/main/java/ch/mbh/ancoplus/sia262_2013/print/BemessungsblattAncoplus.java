/*
 * Prints the punching-shear design sheet for the position held in the inherited mPosition field.
 * The sheet is built in one pass through the inherited print helpers (createTab, print, trPrint,
 * println, newLine, drawLine, setFont), which place text at named tab stops. create first
 * registers the tab stops, then prints the header and footer. It then writes the tables in a fixed
 * order: input values, slab thickness and reinforcement, static height, column geometry and
 * perimeter, material resistances, results, limit values, the chosen punching system and closing
 * hints. Values are read from mPosition and from ResultDAO, which is filled from the same position
 * by initResults before any of its getters are read. Lengths are divided by a unit factor taken
 * from the text resources.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Klasse erzeugt ein Bemessungsblatt f&uuml;r ein Durchstanzberechnung.
 */ 
public class BemessungsblattAncoplus extends Bemessungsblatt
{  
  /**
   * Writes the whole sheet top to bottom, so the order of the calls below is the order of the
   * printed lines. A print call places text at a tab column and leaves the line open, while
   * println or newLine ends it. Returns 1 both when printing is skipped and after a full print.
   */
  public static int create(Integer pPageIndex)
  {    
    // When the print mode is -1 nothing is printed, and the result is the same 1 returned by a
    // completed sheet.
    if (mPrintMode == -1) return 1;
  
    // Tab stops are registered by name and must exist before any print call refers to them. The
    // numbers set their horizontal order, from col1 at 0 to col6c at 470. col2 and col2.9 also
    // bound every short separator drawn with drawLine("col2", "col2.9").
    createTab("col1",    0);  // Desired-Tabulator für die erste Spalte
    createTab("col2",   10);  // Desired-Tabulator für die zweite Spalte
    createTab("col2.1", 50);  // Desired-Tabulator
    createTab("col2.5",150);  // Desired-Tabulator
    createTab("col2.9",280);  // Desired-Tabulator für das Ende der Trennlinien
    createTab("col3",  310);  // Desired-Tabulator für die dritte Spalte
    createTab("col4",  360);  // Desired-Tabulator für die vierte Spalte
    createTab("col5",  375);  // Desired-Tabulator für die fünfte Spalte
    createTab("col6",  440);  // Desired-Tabulator für die sechste Spalte

    // Z.Zt. andere col6 : ==================================================================
    createTab("col6a", 415);  // Desired-Tabulator für die sechste Spalte (Bewehrungsquerschnitt)
    //                   ==
    createTab("col6b", 420);  // Desired-Tabulator für die sechste Spalte [Vergleich mit der Mindestlast]
    createTab("col6c", 470);  // Desired-Tabulator für die sechste Spalte [für das Psi Feld]
    //                   ==
    // ======================================================================================

    setFont(APrint.FONT_ARIAL_BOLD_10);
   
    // The title line is bold, and its product-specific second part is chosen by isAncoSAN. The
    // font is reset to plain 10 before the header is created.
    newLine();
    trPrint("PRINT_BEMESSUNG");
    if (mPosition.isAncoSAN())
      trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG",  "100", (byte) 3);
    else
      trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
    setFont(APrint.FONT_DIALOG_PLAIN_10);
    newLine(1.5);
    
    // Dieses Bemessungsblatt hat einen Kopf und einen Fuß
    createHeader(mPosition, 20);
    // The header receives the position and 20, and the footer receives true and false. Both are
    // set up once, before any table content is printed.
    createFooter(true,      false);
    

    // KR_SPECIAL switches the standard name in the heading to the "printOpinion" text. Every other
    // Kr factor prints the CH title. The key is resolved into text on the next println.
    String norm = null;
    if (mPosition.getKrFactor() == Constants.KR_SPECIAL) norm = "sia262_2013.module.printOpinion"; else norm = "sia262_2013.module.title.CH";

    setFont(APrint.FONT_ARIAL_BOLD_9);        
    println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " " + ATextResource.getText(norm) + " -  (" + ATextResource.getText("PRINT_LANGUAGE") + ")", "100", (byte) 3);
    setFont(APrint.FONT_ARIAL_PLAIN_9);        
    
    // Hier die Eingabewerte:    
    int    massFaktor   = Integer.parseInt   (ATextResource.getText("FAKTOR_MASS")); // 1 = mm, 10 = cm
    // loadFactor scales only the two resistance values printed at the VRd,c and VRd,c max rows.
    // All other loads are printed as stored.
    double loadFactor   = Double.parseDouble (ATextResource.getText("FAKTOR_LAST"));
  
    // The defaults are millimetres, N/mm² and FORMAT0000. Only a factor of exactly 10 switches to
    // centimetres. For example, a DO of 250 is divided by 10 to 25.0, formatted with FORMAT_0 and
    // labelled " cm".
    String massLength   = " mm";
    String massLoad     = " N/mm\u00B2";
    DecimalFormat  myFormat = APrint.FORMAT0000;
    
    if (massFaktor == 10)
    {
      massLength = " cm";
      massLoad   = " kN/cm\u00B2";
      myFormat   = APrint.FORMAT_0;
    }
 
    
    // df00 takes the locale of the text resources, so the decimal separator follows the sheet
    // language. For example, 1.5 prints as "1.50" or "1,50". It always shows two decimals.
    DecimalFormat df00 = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
    df00.applyPattern("#0.00");    
    
    setFont(APrint.FONT_ARIAL_BOLD_9);        
    trPrint("PRINT_EINGABEWERTE", "col1");
    
    setFont(APrint.FONT_DIALOG_PLAIN_9);    
    newLine();

    
    // initResults is called with this position before any ResultDAO getter below. As a result, ke,
    // the minimum-load values and their symbols all describe the position being printed.
    ResultDAO.initResults(mPosition);

    AStahlpilz stahlpilz   = null;
    AStahlpilz stahlpilzFix= null;
    AShapeStahlpilz  shape = null;

    // Two steel-head shapes are looked up, "pilz" and "pilzF". The second is the one printed with
    // the "fix" texts further down. A missing shape leaves the matching AStahlpilz null.
    shape        = mPosition.getStahlpilz("pilz");
    stahlpilz    = (shape != null)? shape.getStahlpilz() : null;
    shape        = mPosition.getStahlpilz("pilzF");
    stahlpilzFix = (shape != null)? shape.getStahlpilz() : null;

    // cup stays 0 unless at least one steel head exists. It feeds both the shear-reduction term
    // and dv below.
    int cup      = (stahlpilz == null && stahlpilzFix == null)? 0 : mPosition.getCUP();

    //--------------- 1. Tabelle ---------------------
    // Durchstanzlast qR
    trPrint("PRINT_DURCHSTANZLAST", "col2");    
    trPrint("Rd", "col3");
    print("=", "col4");
    print(APrint.FORMAT0000.format(mPosition.getQR()) + " kN", "col5");
    setFont(APrint.FONT_ARIAL_BOLD_9);        
    // ke is printed in bold in the sixth column. The bold font is reset right after it, so the
    // following rows return to the plain font.
    println("(ke = " + APrint.FORMAT_00.format(ResultDAO.getKe()) + ")", "col6");
    setFont(APrint.FONT_DIALOG_PLAIN_9);        
    
    if (mPosition.isAncoSAN())
    {
      // Durchstanzlast Vser
      trPrint("PRINT_ANCOSAN_SERVICELAST", "col2");    
      trPrint("PRINT_VSER", "col3");
      print("=", "col4");
      println(APrint.FORMAT0000.format(mPosition.getAncosanVser()) + " kN", "col5");
    }

    // Reduktion der Querkraft
    String gd = APrint.FORMAT0000.format(33.75 * Math.min(mPosition.getDO() - mPosition.getCS(), mPosition.getDO() - cup) * 0.001);
    String qd = APrint.FORMAT0000.format(mPosition.getQ());
    String textDeltaQdu = String.format(ATextResource.getText("sia262_2013.print.PRINT_DELTA_QDU_STUETZE"), gd, qd);
    trPrint(textDeltaQdu, "col2");
    trPrint("ΔVd", "col3");
    print("=", "col4");
    print(APrint.FORMAT0000.format(mPosition.getDeltaQ()) + " kN", "col5");
    // The row shows ΔVd in col5 and the matching ΔVd,ua in brackets in col6.
    println("(ΔVd,ua = " + APrint.FORMAT0000.format(mPosition.getDeltaQua()) + " kN)", "col6");

    // Minimale Anforderung Scherkraft
    trPrint("sia262_2013.print.PRINT_SCHERKRAFT", "col2");
    setFont(APrint.FONT_ARIAL_BOLD_9);        
    // The minimum load value is cast to int, which truncates it. For example, 512.8 prints as 512
    // kN.
    print(ResultDAO.getMinLoadSymbol(), "col3");
    print("=", "col4");
    
    if (mPosition.getApproachLevel() == 3)
      print((int)ResultDAO.getMinLoadValue() + " kN", "col5");
    else
      print((int)ResultDAO.getMinLoadValue() + " kN", "col5");

    setFont(APrint.FONT_DIALOG_PLAIN_9);        
    // This row is left open. It is ended by the newLine of the moment row or by the newLine(0.7)
    // before the separator.
    print ("(" + ResultDAO.getMinVduaSymbol() + " = " + APrint.FORMAT0000.format(ResultDAO.getMinVduaValue()) + " kN)", "col6");

    // The moment row appears only for the eccentric-load id "EL_CLAMP". The id is dereferenced
    // directly, so it must not be null.
    if (mPosition.getEccentricLoadID().equals("EL_CLAMP"))
    {
      // Exzentrizitäts-Moment
      newLine();
      trPrint("sia262_2013.print.EXZ_MOMENT", "col2");
      trPrint("Mdx / Mdy", "col3");
      print("=", "col4");
      print(mPosition.getMdx() + " / " + mPosition.getMdy() + " kNm", "col5");
    }
    
    // Abstand ------------------------------------------------------
    newLine(0.7);
    // Separates table 1 from table 2.
    drawLine("col2", "col2.9");
    newLine(0.5);

    //--------------- 2. Tabelle ---------------------
    // Deckenstärke
    String textDO     = null;
    // The top and bottom covers are converted with massFaktor and inserted into the slab-thickness
    // text. The text variant depends on whether the position is AncoSAN.
    String textCo     = myFormat.format((double)mPosition.getBUTop ()/massFaktor) + massLength;
    String textCu     = myFormat.format((double)mPosition.getBUDown()/massFaktor) + massLength;
    if (mPosition.isAncoSAN())
      textDO = String.format(ATextResource.getText("PRINT_DECKENSTAERKE_ANCOSAN"), textCo, textCu);
    else
      textDO = String.format(ATextResource.getText("PRINT_DECKENSTAERKE"       ), textCo, textCu);
    
    trPrint(textDO, "col2");        
    trPrint("PRINT_DO", "col3");
    print("=", "col4");    
    println(myFormat.format((double)mPosition.getDO()/massFaktor) + massLength, "col5");
    
    String titleX, titleY;
    titleX = titleY = null;
    // Reinforcement rows are printed only at approach levels 2 and 3. Layer type 0 pairs the X13
    // label with the Y24 label, and layer type 1 pairs X24 with Y13.
    if (mPosition.getApproachLevel() == 2 || mPosition.getApproachLevel() == 3)
    {
      // Gesamtbewehrungsprozentsatz
      switch (mPosition.getUGLayerType())
      {
      case 0:
              titleX = CommandReinforcementLayerX13.getLabel(mPosition, "");
              titleY = CommandReinforcementLayerY24.getLabel(mPosition, "");
              break;

      case 1:
              titleX = CommandReinforcementLayerX24.getLabel(mPosition, "");
              titleY = CommandReinforcementLayerY13.getLabel(mPosition, "");
              break;
          }


          // An empty string is appended unless UgMax is positive and the ratio exceeds it. A UgMax
          // of zero or less turns the check off. For example, UgMax 1.5 and UGx 1.8 append " >
          // ρmax!".
          String ugMaxX = (mPosition.getUgMax() > 0 && mPosition.getUGx() > mPosition.getUgMax())?" > ρmax!" : "";
          String ugMaxY = (mPosition.getUgMax() > 0 && mPosition.getUGy() > mPosition.getUgMax())?" > ρmax!" : "";

          // ugType selects the presentation. Type 0 shows percentages with the cross-section.
          // Types 1 and 4 show diameter and spacing. Type 2 shows the cross-section in cm²/m, and
          // type 3 shows it in mm²/m. Any other type prints no reinforcement rows.
          int ugType = mPosition.getUGType();
          switch (ugType)
          {
              case 0:  // Bewehrungsgehalt in %
                      trPrint(titleX + ":", "col2");
                      trPrint("PRINT_ROX", "col3");
                      print("=", "col4");
                      print(df00.format(mPosition.getUGx()) + " %", "col5");
                      // The cross-section is divided by 100 before it is labelled cm²/m. For
                      // example, 565 prints as "5.65".
                      println("(" + ATextResource.getText("PRINT_CROSS_SECTIONX") + " = " + df00.format(mPosition.getUGCrossSectionX()/100.0) + " cm\u00B2/m)" + ugMaxX, "col6a");

                      trPrint(titleY + ":", "col2");
                      trPrint("PRINT_ROY", "col3");
                      print("=", "col4");
                      print(df00.format(mPosition.getUGy()) + " %", "col5");
                      println("(" + ATextResource.getText("PRINT_CROSS_SECTIONY") + " = " + df00.format(mPosition.getUGCrossSectionY()/100.0) + " cm\u00B2/m)" + ugMaxY, "col6a");
                      break;

              case 1:  // Durchmesser / Abstand
              case 4:
                      trPrint(titleX + ":", "col2");
                      trPrint("PRINT_DIAM_DISTX", "col3");
                      print("=", "col4");
                      // Diameter and spacing are always formatted with FORMAT0000 and labelled mm,
                      // whatever massFaktor is.
                      print(APrint.FORMAT0000.format(mPosition.getUGDiamX())+" / "+
                             APrint.FORMAT0000.format(mPosition.getUGDistX())+
                             " mm", "col5");
                      println("("+ ATextResource.getText("PRINT_ROX")+" = "+df00.format(mPosition.getUGx())+" %)"+ ugMaxX, "col6");

                      trPrint(titleY + ":", "col2");
                      trPrint("PRINT_DIAM_DISTY", "col3");
                      print("=", "col4");
                      print(APrint.FORMAT0000.format(mPosition.getUGDiamY())+" / "+
                             APrint.FORMAT0000.format(mPosition.getUGDistY())+
                             " mm", "col5");
                      println("("+ ATextResource.getText("PRINT_ROY")+" = "+df00.format(mPosition.getUGy())+" %)"+ ugMaxY, "col6");
                      break;

              case 2:  // Bewehrungsquerschnitt
              case 3:
                      // Repeats the ugType check to split the shared case. Type 2 divides by 100
                      // and prints cm²/m, while type 3 prints the raw value as mm²/m.
                      if (mPosition.getUGType() == 2)
                      {
                          // Querschnitt in cm²
                          trPrint(titleX + ":", "col2");
                          trPrint("PRINT_CROSS_SECTIONX", "col3");
                          print("=", "col4");
                          print(df00.format(mPosition.getUGCrossSectionX()/100.0)+" cm\u00B2/m", "col5");
                          println(" ("+ ATextResource.getText("PRINT_ROX")+" = "+df00.format(mPosition.getUGx())+" %)"+ ugMaxX, "col6");
                          trPrint(titleY + ":", "col2");
                          trPrint("PRINT_CROSS_SECTIONY", "col3");
                          print("=", "col4");
                          print(df00.format(mPosition.getUGCrossSectionY()/100.0)+" cm\u00B2/m", "col5");
                          println(" ("+ ATextResource.getText("PRINT_ROY")+" = "+df00.format(mPosition.getUGy())+" %)"+ ugMaxY, "col6");
                      }
                      else
                      {
                          trPrint(titleX + ":", "col2");
                          trPrint("PRINT_CROSS_SECTIONX", "col3");
                          print("=", "col4");
                          print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionX())+" mm\u00B2/m", "col5");
                          println(" ("+ ATextResource.getText("PRINT_ROX")+" = "+df00.format(mPosition.getUGx())+" %)"+ ugMaxX, "col6");
                          trPrint(titleY + ":", "col2");
                          trPrint("PRINT_CROSS_SECTIONY", "col3");
                          print("=", "col4");
                          print(APrint.FORMAT0000.format(mPosition.getUGCrossSectionY())+" mm\u00B2/m", "col5");
                          println(" ("+ ATextResource.getText("PRINT_ROY")+" = "+df00.format(mPosition.getUGy())+" %)"+ ugMaxY, "col6");
                      }
                      break;
          }
      }

      //--------------- 3. Tabelle ---------------------
      // Mittlere statische Höhe
      String statHeightText   = "";
      String statHeightSymbol = "";
      String statHeightValue  = "";

      // dv subtracts the larger of CS and cup from d. For example, HM 260, CS 30 and cup 40 give
      // dv = 220.
      int  d      = mPosition.getHM();
      int  dv     = d - Math.max(mPosition.getCS(), cup);
      boolean printDv = false;

      // For a successful calculation, the reduced height dv is shown when it is below d, and d is
      // shown otherwise. For an unsuccessful one, HMx and HMy are shown. printDv records which
      // branch ran and decides the bracketed note.
      if (mPosition.isCalculationOK())
      {
        statHeightText   = ATextResource.getText("sia262_2013.print.MITTLERES_HM");
        statHeightSymbol = ATextResource.getText("PRINT_HM");
        if (dv < d)
        {
          statHeightText   = ATextResource.getText("sia262_2013.print.MITTLERES_RED_HM");
          statHeightSymbol = ATextResource.getText("PRINT_HM_WITH_CS");

          statHeightValue  =  myFormat.format((double)dv/massFaktor) + massLength;
          printDv          = true;
        }
        else
        {
          statHeightValue  =  myFormat.format((double)d/massFaktor) + massLength;
        }
      }
      else
      {
        statHeightText   = ATextResource.getText("sia262_2013.print.HM");
        statHeightSymbol = ATextResource.getText("PRINT_HMX_HMY");

        statHeightValue  =
               myFormat.format((double)mPosition.getHMx()/massFaktor) + " / " +
               myFormat.format((double)mPosition.getHMy()/massFaktor) + massLength;
        printDv          = true;
      }

      trPrint(statHeightText, "col2");
      trPrint(statHeightSymbol, "col3");
      print("=", "col4");
      print(statHeightValue, "col5");

      // The bracketed note shows d or dv as plain integers in millimetres, not scaled by
      // massFaktor. The line stays open until the newLine(0.7) below.
      if (printDv)
      {
        // Falls d-CS kleiner ist als d, gilt d-CS als statische Höhe
        print("(d = " + d + ")", "col6");
      }
      else
      {
        print("(dv = " + dv + " mm)", "col6");
    }

    //--------------- 4. Tabelle ---------------------
    // Abstand ------------------------------------------------------
    newLine(0.7);
    // Separates the static-height table from the column-geometry table.
    drawLine("col2", "col2.9");
    newLine(0.5);

    // Stützenabmessung d (oder B)
    String textAbmessung = ATextResource.getText("PRINT_STUETZENABMESSUNG");
    // A prefabricated column adds its word to the dimension label.
    if (mPosition.isVorfabrizierteStuetze())
    {
      textAbmessung += " " + ATextResource.getText("PRINT_VORFABRIZIERT");
    }

    String textSymbol = null;
    String textValue  = null;
    // A round column shows only the diameter Deff. Other forms show D together with B when field B
    // is visible, and D alone otherwise. Both values are divided by massFaktor.
    if (mPosition.isVisibleFieldD())
    {
      if (mPosition.getForm().equals("FORM_RUND"))
      {
        textSymbol = ATextResource.getText("PRINT_DIAMETER");
        textValue  = myFormat.format((double)mPosition.getDeff()/massFaktor) + massLength;
      }
      else
      {
        if (mPosition.isVisibleFieldB())
        {
          textSymbol = ATextResource.getText("PRINT_D") + " / " + ATextResource.getText("PRINT_B");
          textValue  = myFormat.format((double)mPosition.getDeff()/massFaktor) + " / " + myFormat.format((double)mPosition.getBeff()/massFaktor) + massLength;
        }
        else
        {
          textSymbol = ATextResource.getText("PRINT_D");
          textValue  = myFormat.format((double)mPosition.getDeff()/massFaktor) + massLength;
        }
      }
    }

    print  (textAbmessung, "col2");
    print  (textSymbol,   "col3");
    print  ("=",         "col4");
    println(textValue,          "col5");

    // Randabstand
    boolean showAlphaRd = mPosition.isVisibleFieldAlphaRD() && (mPosition.getAlphaRD() != 0);
    boolean showAlphaRb = mPosition.isVisibleFieldAlphaRB() && (mPosition.getAlphaRB() != 0);
    if (mPosition.isVisibleFieldRD() && mPosition.isVisibleFieldRB() && !showAlphaRd && !showAlphaRb)
    {
      trPrint(  "PRINT_RANDABSTAND",                                                     "col2");
      print  (ATextResource.getText("PRINT_RD") + " / " +ATextResource.getText("PRINT_RB"), "col3");
      print  ("=",                                                                         "col4");
      println(myFormat.format((double)mPosition.getRD()/massFaktor) + " / " + myFormat.format((double)mPosition.getRB()/massFaktor) + massLength, "col5");
    }
    else
    {
      if (mPosition.isVisibleFieldRD())
      {
        trPrint(  "PRINT_RANDABSTAND", "col2");
        trPrint("PRINT_RD", "col3");
        print  ("=",       "col4");
        print(myFormat.format((double)mPosition.getRD()/massFaktor) + massLength, "col5");
        if (showAlphaRd)
          print(String.format("(α = %d°)", mPosition.getAlphaRD()), "col6");
        newLine();
      }
      else
      {
        if (mPosition.isVisibleFieldRB())
        {
          trPrint(  "PRINT_RANDABSTAND", "col2");
          trPrint("PRINT_RB", "col3");
          print  ("=",       "col4");
          print(myFormat.format((double)mPosition.getRB()/massFaktor) + massLength, "col5");
          if (showAlphaRb)
            print(String.format("(α = %d°)", mPosition.getAlphaRB()), "col6");
          newLine();
        }
      }
    }

    // Stützenabmessung
    if (mPosition.isVisibleFieldB1() && mPosition.isVisibleFieldB2())
    {
      trPrint(                                                                       "PRINT_STUETZENABMESSUNG", "col2");
      print  (ATextResource.getText("PRINT_B1") + " / " + ATextResource.getText("PRINT_B2"), "col3");
      print  ("=",                                                                             "col4");
      println(myFormat.format((double)mPosition.getB1()/massFaktor) + " / " + myFormat.format((double)mPosition.getB2()/massFaktor) + massLength, "col5");
    }
    else
    {
      if (mPosition.isVisibleFieldB1())
      {
        trPrint("PRINT_STUETZENABMESSUNG", "col2");
        trPrint("PRINT_B1", "col3");
        print("=", "col4");
        println(myFormat.format((double)mPosition.getB1()/massFaktor) + massLength, "col5");
      }
      else if (mPosition.isVisibleFieldB2())
           {
             trPrint("PRINT_STUETZENABMESSUNG", "col2");
             trPrint("PRINT_B2", "col3");
             print("=", "col4");
             println(myFormat.format((double)mPosition.getB2()/massFaktor) + massLength, "col5");
           }
    }

    // bsx and bsy are truncated to int and labelled mm. The resulting suffix is appended to
    // whichever span or distance label is printed next.
    String bsxy = String.format(" (bsx=%d mm; bsy=%d mm):", (int)mPosition.getBSx(), (int)mPosition.getBSy());

    // Approach level 3 prints rs and the mean moment msd. Other levels print a span or distance
    // chosen by the slab type: DECKE_FLACH gives the maximum span, DECKE_BODEN gives LF with the
    // Mdx label, and any other type gives LF with the foundation label.
    if (mPosition.getApproachLevel() == 3)
    {
      // Abstand rs
      print(ATextResource.getText("sia262_2013.print.ABSTAND_RS") + bsxy, "col2");
      print("rs,x / y", "col3");
      print("=", "col4");
      String rsx = myFormat.format((double)mPosition.getRSx()/massFaktor);
      String rsy = myFormat.format((double)mPosition.getRSy()/massFaktor);
      println(rsx + " / " + rsy + massLength, "col5");

      // Mittleres Moment
      trPrint("sia262_2013.print.MITTLERES_MOMENT", "col2");
      print("msd,x / y", "col3");
      print("=", "col4");
      // The moments use myFormat but are not divided by massFaktor, so the length unit does not
      // change the kNm/m figures.
      String msdx = myFormat.format((double)mPosition.getMSDx());
      String msdy = myFormat.format((double)mPosition.getMSDy());
      println(msdx + " / " + msdy + " kNm/m", "col5");
    }
    else
    {
      if (mPosition.getDecke().equals("DECKE_FLACH"))
      {
        print(ATextResource.getText("PRINT_MAX_SPANNWEITE") + bsxy, "col2");
        trPrint("PRINT_L", "col3");
        print("=", "col4");
        println(myFormat.format((double)mPosition.getMaxSpannweiteX ()/massFaktor) + " / " + myFormat.format((double)mPosition.getMaxSpannweiteY ()/massFaktor) + massLength, "col5");
      }
      else if (mPosition.getDecke().equals("DECKE_BODEN"))
           {
             print(ATextResource.getText("PRINT_DIST_MDX") + bsxy, "col2");
             trPrint("PRINT_LF", "col3");
             print("=", "col4");
             println(myFormat.format((double)mPosition.getLFx()/massFaktor) + " / " + myFormat.format((double)mPosition.getLFy()/massFaktor) + massLength, "col5");
           }
           else
           {
             print(ATextResource.getText("PRINT_DIST_FUNDAMENT") + bsxy, "col2");
             trPrint("PRINT_LF", "col3");
             print("=", "col4");
             println(myFormat.format((double)mPosition.getLFx()/massFaktor) + " / " + myFormat.format((double)mPosition.getLFy()/massFaktor) + massLength, "col5");
           }
    }


    // U
    if (mPosition.getDeltaUI() > 0)
    {
      trPrint(  "PRINT_U_TEXT_WITH_OPENINGS", "col2");
      print    ("u-Δu", "col3");
      print    ("=", "col4");
      print    (myFormat.format(mPosition.getUred()/massFaktor)+massLength, "col5");

      if (mPosition.getUaLSeff() == 0)
           print("(ua-Δua = " + APrint.FORMAT0000.format(mPosition.getUA()) + " mm)", "col6");
      else
        print("(ua-Δua = " + APrint.FORMAT0000.format(mPosition.getUaLSeff()) + " mm)", "col6");
    }
    else
    {
      trPrint("PRINT_U_TEXT", "col2");
      print("u", "col3");
      print("=", "col4");
      print(myFormat.format(mPosition.getUred()/massFaktor)+massLength, "col5");

      if (mPosition.getUaLSeff() == 0)
           print("(ua = " + APrint.FORMAT0000.format(mPosition.getUA()) + " mm)", "col6");
      else
        print("(ua = " + APrint.FORMAT0000.format(mPosition.getUaLSeff()) + " mm)", "col6");
    }

    //--------------- 5. Tabelle ---------------------
    // Abstand ------------------------------------------------------
    newLine(0.7);
    // Separates the geometry table from the resistance table.
    drawLine("col2", "col2.9");
    newLine(0.5);

    // Widerstandsmoment
    trPrint("sia262_2013.print.PRINT_WIDERSTANDSMOMENT", "col2");
    print("mRd,x / y", "col3");
    print("=", "col4");
    // mRd values are formatted but not divided by massFaktor.
    String mRdx = myFormat.format(mPosition.getMRdx());
    String mRdy = myFormat.format(mPosition.getMRdy());
    println(mRdx + " / " + mRdy + " kNm/m", "col5");

    // tcd
    print (ATextResource.getText("PRINT_BETON_SCHUBSPANNUNG") + " (Dmax=" + myFormat.format((double)mPosition.getDmax()/massFaktor) + massLength + "):", "col2");
    trPrint("PRINT_TCD", "col3");
    print  ("=", "col4");
    print  (df00.format(mPosition.getTC()) + " N/mm\u00B2", "col5");
    // Both branches print the concrete quality. AncoSAN adds a steel fsd row with its steel
    // quality and a fixed fy row.
    if (!mPosition.isAncoSAN())
    {
      println(" ("+ATextResource.getText(mPosition.getBetonQualitaet()) + ")", "col6");
    }
    else
    {
      println(" ("+ATextResource.getText(mPosition.getBetonQualitaet()) + ")", "col6");
      print (ATextResource.getText("PRINT_STAHL_FLIESSGRENZE"), "col2");
      trPrint("PRINT_FSD", "col3");
      print  ("=",       "col4");
      print  (df00.format(mPosition.getFSD()) + " N/mm\u00B2", "col5");
      print  ("(" + ATextResource.getText(mPosition.getStahlQualitaet()) + ")", "col6");
      newLine();
      trPrint(  "PRINT_ANCOSAN_STRECKGRENZE", "col2");
      trPrint("PRINT_FY", "col3");
      print  ("=", "col4");
      print  ("640 N/mm\u00B2", "col5");
      newLine();
    }

    drawLine();
    newLine(0.5);

    //--------------- 6. Tabelle: "Resultate" --------
    setFont(APrint.FONT_ARIAL_BOLD_9);

    // At levels 2 and 3 the results heading gets the "without iteration" suffix. The limit-value
    // heading below gets "with iteration" under the same condition.
    String zwischenwerte = ATextResource.getText("PRINT_RSULTATE");
    if (mPosition.getApproachLevel() == 2 || mPosition.getApproachLevel() == 3)
      zwischenwerte += " " + ATextResource.getText("PRINT_WITHOUT_ITERATION");
    
    print(zwischenwerte, "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    newLine();

    // Berechnetes Durchstanzsystem Analyseergebnis anzeigen ------
    int    count_static     =  0;  // Statische AP      Anzahl anzeigen?
    int    count_constrA    =  0;  // konstruktive AP 1 Anzahl anzeigen?
    int    count_constrB    =  0;  // konstruktive AP 2 Anzahl anzeigen?
    int    count_constrC    =  0;  // konstruktive AP 3 Anzahl anzeigen?
    int    count_manual     =  0;  // Manuelle AP Anzahl anzeigen?
    String stahlpilzManual  = null;

    // A manual entry takes its count from the split types and also keeps the typed steel-head
    // name. Otherwise fillSplittedAncoPlusArray supplies the static count, and the three
    // constructive groups are counted by their keys. This runs before the later reads of split
    // types and counts in the chosen-system block and the hints.
    if (mPosition.isManualEntry())
    {
      count_manual    = mPosition.getNumberOfSplittedAncoPlusTypes();
      stahlpilzManual = mPosition.getStahlpilzTyp();
    }
    else
    {
      count_static  = mPosition.fillSplittedAncoPlusArray();
      count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
      count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
      count_constrC = mPosition.getAncoPlusAnzahl("constC_g");
    }

    // Berechnetes Durchstanzsystem Widerstandsmoment -------------
    String msdxy = ATextResource.getText("sia262_2013.print.PRINT_WIDERSTANDSMOMENT_EF");
    // The moment label is EF, except for DECKE_BODEN, which uses BP.
    if (mPosition.getDecke().equals("DECKE_BODEN"))
    {
      msdxy = ATextResource.getText("sia262_2013.print.PRINT_WIDERSTANDSMOMENT_BP");
    }

    // Levels 1 and 2 get their own suffix, and every other level value gets the level 3 text.
    if (mPosition.getApproachLevel() == 1)
    {
      msdxy+= " (" + ATextResource.getText("sia262_2013.print.NAEHERUNSSTUFE_1") + "):";
    }
    else if (mPosition.getApproachLevel() == 2)
    {
      msdxy+= " (" + ATextResource.getText("sia262_2013.print.NAEHERUNSSTUFE_2") + "):";
    }
    else
    {
      msdxy+= " (" + ATextResource.getText("sia262_2013.print.NAEHERUNSSTUFE_3") + "):";
    }
    print  (msdxy,                               "col2");
    print  ("msd,x / y",                         "col3");
    print  ("=",                                 "col4");
    // Here msd is joined into the string as is, with no myFormat, unlike the geometry row above.
    println(mPosition.getMSDx() + " / " +
            mPosition.getMSDy() + " kNm/m",     "col5");

    // Plattenrotation --------------------------------------------
    trPrint("sia262_2013.print.PLATTENROTATION", "col2");
    // A psiy of zero or less prints a single ψ, and a positive psiy prints both directions. Values
    // are multiplied by 1000 for per mille, so 0.0123 becomes "12.3 ‰". String.format without a
    // locale uses the default locale, not the resource locale used by df00.
    if (mPosition.getPsiy() <= 0)
    {
      print  ("ψ",                                 "col3");
      print  ("=",                                 "col4");
      println(String.format("%.1f", mPosition.getPsi()*1000.0) + " ‰",    "col5");
    }
    else
    {
      print  ("ψx / ψy",                                 "col3");
      print  ("=",                                 "col4");
      println(String.format("%.1f / %.1f", mPosition.getPsi()*1000, mPosition.getPsiy()*1000.0) + " ‰",    "col5");
    }

    // Kr-Faktor
    trPrint("PRINT_KR_TEXT", "col2");
    trPrint("PRINT_KR", "col3");
    print  ("=", "col4");
    println(df00.format(mPosition.getKr()),  "col5");

    // Betontragwiderstand
    String stern = " ";
    // The star marks the VRd,c symbols for the LAGE_INNEN position. The same marker later triggers
    // the star remark at the end of the sheet.
    if (mPosition.getLage().equals("LAGE_INNEN")) stern = "*";

    // hm subtracts only CS when there is no steel head, and only CUP when there is one. It does
    // not use the max rule used for dv.
    int hm       = mPosition.getHM();
    if (stahlpilz == null && stahlpilzFix == null)
           hm-= mPosition.getCS();
    else   hm-= mPosition.getCUP(); // cup bei Stahlpilz
    
    // For example, Kr 1.0, TC 1.0, hm 230 and Ured 1500 give 1.0 * 1.0 * 230 * 1500 / 1000 = 345
    // kN.
    double VRdc  = (mPosition.getKr() * mPosition.getTC() * hm * mPosition.getUred())/1000;
    if (stahlpilzFix != null)
         trPrint(ATextResource.getText("sia262_2013.print.DURCHSTANZWERTE_MIT_FIX"), "col2");
    else trPrint(ATextResource.getText("sia262_2013.print.DURCHSTANZWERTE"), "col2");
    print  ("VRd,c" + stern, "col3");
    print  ("=", "col4");
    String vrdc = APrint.FORMAT0000.format(VRdc);
    println(vrdc + " kN", "col5");
    
    
    // The limit heading is built here but printed after the separator line.
    String grenzwerte = ATextResource.getText("PRINT_GRENZWERTE");
    if (mPosition.getApproachLevel() == 2 || mPosition.getApproachLevel() == 3)
      grenzwerte += " " + ATextResource.getText("PRINT_WITH_ITERATION");

    // Abstand ------------------------------------------------------
    drawLine();
    newLine(0.5);    
    
    setFont(APrint.FONT_ARIAL_BOLD_9);
    print(grenzwerte, "col1");
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    newLine();
    
    // Terminology "CH" prints resistances compared against the minimum loads. Any other
    // terminology prints the shear-stress check.
    if (mPosition.getTerminologie().equals("CH"))
    {
      // 1. Durchstanzwiderstand ------------------------------------
      if (stahlpilzFix != null)
           trPrint("PRINT_DURCHSTANZLAST_OHNE_AP_MIT_FIX", "col2");
      else trPrint("PRINT_DURCHSTANZLAST_OHNE", "col2");
    
      print  ("VRd,c" + stern,    "col3");
      print  ("=",                "col4");
      print  (APrint.FORMAT0000.format(mPosition.getQRmaxOhne()*loadFactor) + " kN",  "col5");
      // The comparison uses the unscaled value against the truncated minimum, while the printed
      // value is multiplied by loadFactor. A value equal to the minimum gets the "≧" mark here.
      if (mPosition.getQRmaxOhne() <(int)ResultDAO.getMinLoadValue())
           print("< "+ResultDAO.getMinLoadSymbol(), "col6b");
      else print("\u2267 "+ResultDAO.getMinLoadSymbol(), "col6b");

      println(String.format("(ψ = %.1f \u2030)", mPosition.getPsiVRdc()*1000.0), "col6c");

      // The rows for the system with a punching system are shown only when the static count is
      // positive. The label is product-specific without a steel head, with AncoFORTE passing a
      // fixed 3.8. With a head, the combined anchor-and-head text is used.
      if (count_static > 0) // Falls es ein Durchstanzsystem gibt, werden diese Werte gezeigt
      {
        String text = "";
        if (count_static > 0 && stahlpilz == null && stahlpilzFix == null)
        {
             if (mPosition.isAncoSAN())
                  text = String.format(ATextResource.getText("PRINT_DURCHSTANZLAST_ANCOSAN" ), mPosition.getKrFactorEff());
             else if (mPosition.isAncoFORTE())
                  text = String.format(ATextResource.getText("PRINT_DURCHSTANZLAST_ANCOFORTE"), 3.8);
             else text = String.format(ATextResource.getText("PRINT_DURCHSTANZLAST_ANCOPLUS"), mPosition.getKrFactorEff());
        }
        else if (stahlpilz != null || stahlpilzFix != null)
                  text = String.format(ATextResource.getText("PRINT_DURCHSTANZLAST_AP_UND_PILZ"), mPosition.getKrFactorEff());
        trPrint(text, "col2");
        print  ("VRd,c max" + stern,    "col3");
        print  ("=",                     "col4");
        print  (APrint.FORMAT0000.format(mPosition.getQRmax()*loadFactor) + " kN", "col5");
        // Here a value equal to the minimum already gets the red "≦" mark. The colour is set back
        // to black at once, so the following text is not printed in red.
        if (mPosition.getQRmax() <= (int)ResultDAO.getMinLoadValue())
           {setColor(Color.red); print("\u2266 "+ResultDAO.getMinLoadSymbol(), "col6b"); setColor(Color.black);}
        else print("> "+ResultDAO.getMinLoadSymbol(), "col6b");

        println(String.format("(ψ = %.1f \u2030)", mPosition.getPsiVRdcMax()*1000.0), "col6c");

        // A sum of zero or less prints the "not calculated" text instead of a value and a
        // comparison.
        double VRdcs = mPosition.getVRdsTot() + mPosition.getVRdcTot();
        if (VRdcs <= 0)
        {
          // Durchstanzwiderstand, falls kein Wert berechnet wurde
          trPrint ("PRINT_DURCHSTANZLAST_VRDCS",                             "col2");
          print   ("VRd,c+s" + stern, "col3");
          print   ("=", "col4");
          trPrint ("PRINT_VALUE_NOT_CALCULATED",    "col5");
          newLine ();
        }
        else
        {
          // VRd,c+s==========
          print  (ATextResource.getText("PRINT_DURCHSTANZLAST_VRDCS") + " (σsd=" + APrint.FORMAT0000.format(mPosition.getSigmaSdAncoplus()) + " N/mm²):", "col2");
          print  ("VRd,c+s" + stern, "col3");
          print  ("=", "col4");
          print  (APrint.FORMAT0000.format(VRdcs) + " kN", "col5");
          
          if (VRdcs <= ResultDAO.getMinLoadValue())
          {
            print("\u2266 "+ResultDAO.getMinLoadSymbol(), "col6b");
          }
          else
          {
            print("> "+ResultDAO.getMinLoadSymbol(), "col6b");
          }

          // A psi of zero or less is shown as ∞. The extra argument has no format specifier and is
          // ignored by String.format.
          if (mPosition.getPsiVRds() > 0) println(String.format("(ψ = %.1f \u2030)", mPosition.getPsiVRds()*1000.0), "col6c");
          else                            println(String.format("(ψ = ∞)", mPosition.getPsiVRds()*1000.0),           "col6c");
          
        }

        // dext subtracts the bottom cover for a flat slab and the top cover otherwise. For
        // example, HM 260 and BUDown 30 give 230. It is printed in raw millimetres.
        int dext = mPosition.getHM();
        if (mPosition.getDecke().equals("DECKE_FLACH")) dext-= mPosition.getBUDown();
        else                                            dext-= mPosition.getBUTop ();
          
        // Durchstanzwiderstand ua ---------------
        print(ATextResource.getText("PRINT_DURCHSTANZLAST_UA"    ) + " (dv,ua=" + dext + " mm):", "col2");
        
        print  ("VRd,c ua" + stern, "col3");
        print  ("=", "col4");
        print  (APrint.FORMAT0000.format(mPosition.getQRmaxUa()) + " kN", "col5");
        // The ua resistance is compared with the minimum ua value without the int truncation used
        // for the other comparisons.
        if (mPosition.getQRmaxUa() <= ResultDAO.getMinVduaValue())
             print("\u2266 "+ResultDAO.getMinVduaSymbol(), "col6b");
        else print("> "+ResultDAO.getMinVduaSymbol(), "col6b");

        println(String.format("(ψ = %.1f \u2030)", mPosition.getPsiVRdcUa()*1000.0), "col6c");
      }

      // Steel punching resistance is printed only when a steel head exists. It is compared with
      // the truncated minimum for the head.
      if (stahlpilz != null || stahlpilzFix != null)
      {
        // 3. Durchstanzwiderstand Stahldurchstanzwiderstand -----------------
        trPrint("PRINT_STAHLDURCHSTANZWIDERSTAND_ZEUS", "col2");
        print(  "VRdp,s",      "col3");
        print(  "=",           "col4");
        print  (APrint.FORMAT0000.format(mPosition.getQRmaxQp()) + " kN", "col5");

        if (mPosition.getQRmaxQp() <= (int)ResultDAO.getMinVdpValue())
             println("\u2266 "+ResultDAO.getMinVdpSymbol(), "col6b");
        else println("> "+ResultDAO.getMinVdpSymbol(), "col6b");
      }
    }
    else // Nachweis über die Schubspannungen
    {
      // The stress path prints TRUI divided by massFaktor with the stress unit chosen above. TRUA
      // is printed only when a static system exists.
      trPrint(  "PRINT_SCHUBSPANNUNG_INNEN", "col2");
      trPrint("PRINT_TRUI", "col4", (byte) 3);
      print  ("=",       "col4");
      println(df00.format(mPosition.getTRUI()/massFaktor) + massLoad, "col5");
      
      if (count_static > 0) // Falls es ein Durchstanzsystem gibt, werden diese Werte gezeigt
      {    
        trPrint(  "PRINT_SCHUBSPANNUNG_AUSSEN", "col2");
        trPrint("PRINT_TRUA", "col4", (byte) 3);
        print  ("=",       "col4");
        println(df00.format(mPosition.getTRUA()/massFaktor) + massLoad, "col5");
      }

      // The tab is created just before its first use. The check expressions go to this tab, and
      // the check texts go to the literal position "40".
      createTab("TabNachweis", 100);
      
      // Nachweis TRUI ======================================
      trPrint("PRINT_NACHWEIS", "col2");      
      trPrint(mPosition.getNachweisAExpression(), "TabNachweis");      
      trPrint(mPosition.getNachweisAText(),       "40");      
      newLine();
      
      // Nachweis TRUA ======================================
      trPrint(mPosition.getNachweisBExpression(), "TabNachweis");      
      trPrint(mPosition.getNachweisBText(),       "40");      

      // A third check line is added when a static system or a steel head exists.
      if (count_static > 0 || stahlpilz != null || stahlpilzFix != null)
      {
        // Nachweis TRUB ======================================
        newLine();
        trPrint(mPosition.getNachweisCExpression(), "TabNachweis");      
        trPrint(mPosition.getNachweisCText(),       "40");      
      }
    }
    
    // Abstand ------------------------------------------------------
    drawLine();
    
    // Kein Durchstanzsystem gewählt
    boolean noDurchstanzsystemError =
      (count_static <= 0 && count_constrA <= 0  && count_constrB <= 0 && count_constrC <= 0 &&
       stahlpilz == null && stahlpilzFix == null && count_manual  <= 0);
    
    if (noDurchstanzsystemError)
    {
      // The advice text is printed only for a successful CH calculation. A psi above 0.02 prints
      // the large-psi text. Otherwise the small-psi text and the article reference are printed.
      // For example, psi 0.025 prints " ψ = 0.0250 > 0.02".
      if (mPosition.isCalculationOK() && mPosition.getTerminologie().equals("CH"))
      {
        newLine();
        trPrint("PRINT_NO_DURCHSTANZSYSTEM", "50", (byte) 2);
        newLine();

        String psiText = String.format(" \u03c8 = %.4f", mPosition.getPsiVRdc());
        if (mPosition.getPsiVRdc() > 0.02)
        {
          String text = ATextResource.getText("sia262_2013.print.PRINT_BIG_PSI") + psiText + " > " + 0.02;
          print(text, "50", (byte) 2);
        }
        else
        {
          String text = ATextResource.getText("sia262_2013.print.PRINT_SMALL_PSI") + psiText + " < " + 0.02;
          print(text, "50", (byte) 2);
          newLine();
          trPrint("sia262_2013.print.PRINT_SEE_ARTICLE_43612", "50", (byte) 2);
        }
      }
    }
    else
    {
      // The chosen-system block lists, in this order: the static anchors, the three constructive
      // groups, the manual types and the steel head.
      newLine();    
      setFont(APrint.FONT_ARIAL_BOLD_9);
      trPrint("PRINT_GEWAEHLT", "col1");
      
      boolean isInfoValid = false; // Wird auf true gesetzt, wenn die Info-Meldung gedruckt werden soll

      if (count_static > 0)
      {
        // Hier werden die statischen Durchstanzsysteme angezeigt
        if (mPosition.isAncoSAN())
        {
          trPrint("PRINT_ANCOSAN", "40");
          int numberOfThisType = mPosition.getAncosanAnzahl();
          if (numberOfThisType > 0)
          {
            print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
            
            if (mPosition.isReinforcementNotNecessary())
                 trPrint(  "PRINT_AP_STATISCH_NOT_NECESSARY", "75");
            else trPrint(  "PRINT_AP_STATISCH", "75");
            newLine();
          }
        }
        else
        {
          String type0 = mPosition.getSplittedAncoPlusTyp(0);
          if (AAncoPLUS.isAncoLight(type0))
            trPrint(  "PRINT_ANCOLIGHT", "40");
          else if (AAncoPLUS.isAncoPLUSForte(type0))
            trPrint(  "PRINT_ANCOFORTE", "40");
          else
            trPrint(  "PRINT_ANCOPLUS",  "40");

          // Hier die verschiedenen AP Typen anzeigen
          int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
          if (numberOfThisType > 0)
          {
            print(APrint.FORMAT00.format(numberOfThisType) + " x " + type0, "60");
            
            if (mPosition.isReinforcementNotNecessary())
                 trPrint(  "PRINT_AP_STATISCH_NOT_NECESSARY", "75");
            else trPrint(  "PRINT_AP_STATISCH", "75");
            newLine();
          }

          numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
          if (numberOfThisType > 0)
          {
            print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
            trPrint("PRINT_AP_STATISCH_2", "75");
            newLine();
          }

          numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
          if (numberOfThisType > 0)
          {
            print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
            trPrint("PRINT_AP_STATISCH_3", "75");
            newLine();
          }

          // Only message type "I:" marks the info message for printing.
          if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:"))
            isInfoValid = true;
        }
      }

      if (count_constrA > 0)
      {
        // Hier die konstruktive AP Items anzeigen
        String typeA = mPosition.getAncoPlusTyp("constA_g");
        // For AncoSAN the constructive count is multiplied by the anchor count, so 4 groups with 6
        // anchors print as 24.
        if (mPosition.isAncoSAN())
          count_constrA*= mPosition.getAnchorCount();

        setFont(APrint.FONT_DIALOG_PLAIN_9);
        print(APrint.FORMAT00.format(count_constrA) + " x " + typeA, "60");
        trPrint("PRINT_AP_KONSTRUKTIV_A", "75");
        newLine();
      }

      if (count_constrB > 0)
      {
        String typeB = mPosition.getAncoPlusTyp("constB_g");
        if (mPosition.isAncoSAN())
          count_constrB*= mPosition.getAnchorCount();

        setFont(APrint.FONT_DIALOG_PLAIN_9);
        print(APrint.FORMAT00.format(count_constrB) + " x " + typeB, "60");
        trPrint("PRINT_AP_KONSTRUKTIV_B", "75");
        newLine();
      }

      if (count_constrC > 0)
      {
        String typeC = mPosition.getAncoPlusTyp("constC_g");
        if (mPosition.isAncoSAN())
          count_constrC*= mPosition.getAnchorCount();
        
        setFont(APrint.FONT_DIALOG_PLAIN_9);
        print(APrint.FORMAT00.format(count_constrC) + " x " + typeC, "60");
        trPrint("PRINT_AP_KONSTRUKTIV_C", "75");

        newLine();
      }

      if (count_manual > 0)
      {
        trPrint(  "PRINT_ANCOPLUS",  "40");

        // Hier die verschiedenen AP Typen anzeigen
        int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
        if (numberOfThisType > 0)
        {
          print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(0), "60");
          trPrint(  "PRINT_AP_MANUAL_ENTRY", "75");
          newLine();
        }

        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
        if (numberOfThisType > 0)
        {
          print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(1), "60");
          trPrint("PRINT_AP_MANUAL_ENTRY", "75");
          newLine();
        }

        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
        if (numberOfThisType > 0)
        {
          print(APrint.FORMAT00.format(numberOfThisType) + " x " + mPosition.getSplittedAncoPlusTyp(2), "60");
          trPrint("PRINT_AP_MANUAL_ENTRY", "75");
          newLine();
        }
      }

      // Only one steel head is listed. The "pilz" head wins over the fixed head, and the manual
      // name is used only when neither exists.
      if (stahlpilz != null)
      {
        setFont(APrint.FONT_ARIAL_BOLD_9);
        trPrint("PRINT_STAHLPILZ", "40");
        print("1 x " + stahlpilz.getTyp(), "60");
        
        if (mPosition.isManualEntry())
          trPrint("PRINT_AP_MANUAL_ENTRY", "75");
        if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:"))
          isInfoValid = true;
        
        newLine();
      }
      else if (stahlpilzFix != null)
           {         
             setFont(APrint.FONT_ARIAL_BOLD_9);
             trPrint("PRINT_STAHLPILZ", "40");
             print("1 x " + stahlpilzFix.getTyp(), "60");
             trPrint("PRINT_SP_FIX", "75");
             
             if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:"))
               isInfoValid = true;
             
             newLine();
           }
           else
           {
             if (stahlpilzManual != null)
             {
               setFont(APrint.FONT_ARIAL_BOLD_9);
               trPrint("PRINT_STAHLPILZ", "40");
               print("1 x " + stahlpilzManual, "60");
               trPrint("PRINT_AP_MANUAL_ENTRY", "75");

               if (mPosition.getMessageType() != null && mPosition.getMessageType().equals("I:"))
                 isInfoValid = true;
               
               newLine();
             }
           }

      // The info message is printed once after the list, even when several branches set the flag.
      if (isInfoValid)
      {
        trPrint(mPosition.getMessage(), "40");
        newLine();
      }

      // Warnung, ggf. auf zwei Zeilen verteilt
      if (mPosition.getMessageType() != null &&
                                        mPosition.getMessageType().equals("WR:"))
      {
        // The warning is split at the first line break only when the break is not the first
        // character. substring(x) keeps the break at the start of the second part.
        String msg = mPosition.getMessage();
        int x = msg.indexOf("\n");
        if (x > 0)
        {
          trPrint(msg.substring(0, x));
          newLine();
          trPrint(msg.substring(x));
        }
        else
          trPrint(msg);
        newLine();
      }
      drawLine();
    }

    // An unsuccessful calculation adds the large-punching-load note after the chosen-system block.
    if (!mPosition.isCalculationOK())
    {
      newLine();
      trPrint("PRINT_BIG_DURCHSTANZLAST", "50", (byte) 2);
      newLine();
    }

    newLine();
    // AncoSAN prints the msan text. Other products print a steel-head hint when the head's error
    // reason is 6, then the anchor-distance text, but only when a split product exists at index 0.
    // A head given only as a manual name gives no stahlpilzTmp and no hint.
    String text = null;
    if (mPosition.isAncoSAN())
      text = String.format(ATextResource.getText("PRINT_ANCOSAN_MSAN"), mPosition.getAncosanMsan());
    else
    {
      // Hinweis zur Einführungslast des Stahlpilzes
      if(stahlpilz != null || stahlpilzFix != null || stahlpilzManual != null) 
      {
        AStahlpilz stahlpilzTmp = null;
        if(stahlpilz != null) 
          stahlpilzTmp = stahlpilz;
        else if(stahlpilzFix != null)
          stahlpilzTmp = stahlpilzFix;
        
        if(stahlpilzTmp != null && stahlpilzTmp.getErrorReason() == 6) 
        {
          setFont(APrint.FONT_DIALOG_PLAIN_9);
          trPrint("INFO_SHEARHEAD_EINFUEHRUNGSLAST", "50", (byte) 2);
          newLine();
        }
      }

      I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
      if (ancoPLUS != null)
      {
        int minDistance = mPosition.get1stAnchorDistanceMin();
        int maxDistance = mPosition.get1stAnchorDistanceMax();

        // When either stored bound is 0, the minimum falls back to the product's XC. The maximum
        // falls back to 0.6 HM for KR_NORMAL and 0.45 HM otherwise, rounded to a multiple of 5.
        // For example, HM 260 gives 156, which becomes 155, and 117, which becomes 115.
        if (minDistance == 0 || maxDistance == 0)
        {
          minDistance = ancoPLUS.getXC();
          if (mPosition.getKrFactor() == Constants.KR_NORMAL)
            maxDistance = 5*(int)Math.round((0.6 * mPosition.getHM())/5.0);
          else
            maxDistance = 5*(int)Math.round((0.45 * mPosition.getHM())/5.0);
        }

        // The steel-head variant of the distance text is used whenever either head exists.
        if (stahlpilz == null && stahlpilzFix == null)
          text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE"), minDistance, maxDistance);
        else
          text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE_ZEUS"), minDistance, maxDistance);
      }
    }
    
    setFont(APrint.FONT_DIALOG_PLAIN_9);
    print  (text, "50", (byte) 2);    
    
    String betonQualitaet = mPosition.getBetonQualitaet();
    // For these two concrete qualities the note is printed two lines further down, and
    // newLine(-2.0) then takes back that advance.
    if ((betonQualitaet != null && betonQualitaet.equals("BETON_SR2530")) ||
                               (betonQualitaet != null && betonQualitaet.equals("BETON_SR3037")))
    {
      newLine(2.0);
      setFont(APrint.FONT_ARIAL_BOLD_9);
      trPrint("PRINT_PROTECTION_SPACE", "50", (byte) 2);
      setFont(APrint.FONT_ARIAL_PLAIN_9);
      newLine(-2.0);
    }
    
    // Checks whether the anchors fit inside the foundation length LF in each direction, using the
    // column dimensions a and b. A round column uses Deff for both.
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
    {
      // Check, if LF is large enough so the AS will be included in the  fundament foundation volume
      int lfx = mPosition.getLFx();
      int lfy = mPosition.getLFy();
      int a   = 0;
      int b   = 0;

      if (mPosition.getForm().equals("FORM_RUND"))
      {
            a = mPosition.getDeff();
            b = a;
      }
      else
      {
            a = mPosition.getDeff();
            b = mPosition.getBeff();
      }

      I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
      int distance           = 0;
      // Sums the anchor spacings over NC + ND anchors. The first anchor adds XC. For a type N,
      // anchors up to NC add XCN. For an ETA norm, only the second anchor adds XCN. Remaining
      // anchors up to NC add XC, and the rest add XD. For example, NC 3, ND 2, XC 100 and XD 150
      // on a type of neither kind give 600.
      int numberOfAnchors    = (ancoPLUS != null)? ancoPLUS.getNC() + ancoPLUS.getND() : 0;
      for (int ii = 1; ii <= numberOfAnchors; ii++)
      {
        if (ii == 1)
        {
            distance+= ancoPLUS.getXC();
        }
        else if (AAncoPLUS.isSIA262TypeN(ancoPLUS.getTyp()) && ii <= ancoPLUS.getNC())
        {
            distance+= ancoPLUS.getXCN();
        }
        else if (AAncoPLUS.isETAType(ancoPLUS.getNorm()) && ii == 2)
        {
            distance+= ancoPLUS.getXCN();
        }
        else if (ii <= ancoPLUS.getNC())
        {
            distance+= ancoPLUS.getXC();
        }
        else
        {
            distance+= ancoPLUS.getXD();
        }
      }

      // For example, LFx 1200, a 400 and distance 600 give minX 200. With HM 260 and BUTop 30,
      // dext is 230, and 200 < 230 prints the note.
      double dext = mPosition.getHM() - mPosition.getBUTop();
      int    minX = lfx - (a+distance);
      int    minY = lfy - (b+distance);

      if (minX < dext || minY < dext)
      {
        newLine();
        print(ATextResource.getText("PRINT_BIG_PUNCHING_RESISTANCE"),  "50", (byte) 2);
      }
    
      System.out.println("BemessungsblattAncoplus.create(): minX="+minX+" minY="+minY+" dext="+dext);
    }

    // Edge and corner positions add the reinforcement hint followed by four blank lines.
    if (mPosition.getLage().equals("LAGE_RAND")  ||
        mPosition.getLage().equals("LAGE_ECK"))
    {
      newLine();
      print(  ATextResource.getText("PRINT_REINFORCMENT_HINT"), "50", (byte) 2);
      newLine();
      newLine();
      newLine();
      newLine();
    }

    // The star remark is printed only when the interior position marked the VRd,c symbols.
    if (stern.equals("*"))
    {
      newLine();
      trPrint("PRINT_REMARK_STARS", "50", (byte) 2);

      newLine();
    }

    // printDraw is called after every text line of the sheet has been written.
    printDraw();

    return 1;
  }  
}
