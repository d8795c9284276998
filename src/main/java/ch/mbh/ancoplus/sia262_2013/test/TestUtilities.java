/*
 * Builds, reads and writes tab-separated mass-test files for the inherited punching calculation,
 * with every record held in the shared mPosition object and the inherited result fields.
 * generateTestfileDatas loops over each valid concrete key and every start/end/increment range and
 * writes one "POS" input line per combination through writeInputvalues. setValues parses such a
 * line back into mPosition and clears the result fields, so writeResults, which writes the same
 * inputs followed by the result columns, prints zeros or blanks for anything not set in between.
 * writeResultHeader writes the title, constants and column names that match writeResults column
 * for column.
 */
package ch.mbh.ancoplus.sia262_2013.test;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.sia262_2013.calculation.SIA262_2013;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.test.ATestUtilitiesAdapter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Adapter between the test driver and the calculation; it reads and writes the inherited
 * mPosition, mStartValues, mEndValues, mIncrements, mDatabase and mWaitDialog instead of keeping
 * its own copies.
 */
public class TestUtilities extends SIA262_2013 implements ATestUtilitiesAdapter {
  /**
   * Tags of the "CONST" lines; writeConstants writes them and setConstant reads them, so both must
   * keep the same strings.
   */
  private static final String CONST_KR = "KR";
  private static final String CONST_CO = "CO";
  private static final String CONST_CU = "CU";
  private static final String CONST_CUP = "CUP";
  private static final String CONST_CS = "CS";
  
  /**
   * Tags of the "VAR" lines written by writeVariables; the tag text differs from the constant name
   * in places, e.g. VAR_QR is "VD" and VAR_Q is "QD".
   */
  private static final String VAR_QR = "VD";      // Vd
  private static final String VAR_KE = "KE";      // ke
  private static final String VAR_Q = "QD";       // qd
  private static final String VAR_L = "L";        // Max. Spannweite
  private static final String VAR_RHO = "RHO";    // ρ
  private static final String VAR_DO = "DO";      // h
  private static final String VAR_BEFF = "BEFF";  // b
  private static final String VAR_DEFF = "DEFF";  // a (d)
  private static final String VAR_RB = "RB";                  // rb
  private static final String VAR_ALPHA_RB = "ARB";          // alpha RB
  private static final String VAR_RD = "RD";                  // rd
  private static final String VAR_ALPHA_RD = "ARD";          // alpha RD
  private static final String VAR_B1 = "B1";                  // B1 des Pilzkopfes
  private static final String VAR_B2 = "B2";                  // B2 des Pilzkopfes

  /**
   * Total number of records announced to the progress dialog; it is only added to, so repeated
   * calls of generateTestfileDatas on one instance raise the total each time.
   */
  private long mMaxRecords;

  /**
   * {@inheritDoc}
   */
  public void setConstant(String pTag, String pValue) {
    // An unknown tag is ignored without an error, while a value that is not an integer makes
    // Integer.parseInt throw NumberFormatException to the caller.
    if (pTag.equals(CONST_KR)) {
      mPosition.setKrFactor(Integer.parseInt(pValue));
    } else if (pTag.equals(CONST_CO)) {
      mPosition.setBUTop(Integer.parseInt(pValue));
    } else if (pTag.equals(CONST_CU)) {
      mPosition.setBUDown(Integer.parseInt(pValue));
    } else if (pTag.equals(CONST_CUP)) {
      mPosition.setCUP(Integer.parseInt(pValue));
    } else if (pTag.equals(CONST_CS)) {
      mPosition.setCS(Integer.parseInt(pValue));
    }
  }

  /**
   * {@inheritDoc}
   */
  public void writeConstants(BufferedWriter pBW) throws IOException {
    // Each line has the form "CONST<tab>TAG<tab>value", e.g. "CONST\tKR\t2", the layout
    // setConstant takes apart again; nothing is flushed here.
    pBW.write("CONST\t");
    pBW.write(CONST_KR + "\t");
    pBW.write(String.valueOf(mPosition.getKrFactor()));
    pBW.newLine();

    pBW.write("CONST\t");
    pBW.write(CONST_CO + "\t");
    pBW.write(String.valueOf(mPosition.getBUTop()));
    pBW.newLine();

    pBW.write("CONST\t");
    pBW.write(CONST_CU + "\t");
    pBW.write(String.valueOf(mPosition.getBUDown()));
    pBW.newLine();
    
    pBW.write("CONST\t");
    pBW.write(CONST_CUP + "\t");
    pBW.write(String.valueOf(mPosition.getCUP()));
    pBW.newLine();
    
    pBW.write("CONST\t");
    pBW.write(CONST_CS + "\t");
    pBW.write(String.valueOf(mPosition.getCS()));
    pBW.newLine();
  }

  /**
   * {@inheritDoc}
   */
  public void writeVariables(BufferedWriter mBW) throws IOException {
    // Each line has the form "VAR<tab>TAG<tab>start<tab>end<tab>increment"; KE takes its three
    // values from the EF getters, RHO from the UG getters and L from the maximum span.
    mBW.write("VAR\t");
    mBW.write(VAR_QR + "\t" + mStartValues.getQR() + "\t" + mEndValues.getQR() + "\t" + mIncrements.getQR());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_KE + "\t" + mStartValues.getEF() + "\t" + mEndValues.getEF() + "\t" + mIncrements.getEF());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_Q + "\t" + mStartValues.getQ() + "\t" + mEndValues.getQ() + "\t" + mIncrements.getQ());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_L + "\t" + mStartValues.getMaxSpannweite() + "\t" + mEndValues.getMaxSpannweite() + "\t" + mIncrements.getMaxSpannweite());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_RHO + "\t" + mStartValues.getUG() + "\t" + mEndValues.getUG() + "\t" + mIncrements.getUG());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_DO + "\t" + mStartValues.getDO() + "\t" + mEndValues.getDO() + "\t" + mIncrements.getDO());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_BEFF + "\t" + mStartValues.getBeff() + "\t" + mEndValues.getBeff() + "\t" + mIncrements.getBeff());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_DEFF + "\t" + mStartValues.getDeff() + "\t" + mEndValues.getDeff() + "\t" + mIncrements.getDeff());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_RB + "\t" + mStartValues.getRB() + "\t" + mEndValues.getRB() + "\t" + mIncrements.getRB());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_ALPHA_RB + "\t" + mStartValues.getAlphaRB() + "\t" + mEndValues.getAlphaRB() + "\t" + mIncrements.getAlphaRB());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_RD + "\t" + mStartValues.getRD() + "\t" + mEndValues.getRD() + "\t" + mIncrements.getRD());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_ALPHA_RD + "\t" + mStartValues.getAlphaRD() + "\t" + mEndValues.getAlphaRD() + "\t" + mIncrements.getAlphaRD());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_B1 + "\t" + mStartValues.getB1() + "\t" + mEndValues.getB1() + "\t" + mIncrements.getB1());
    mBW.newLine();

    mBW.write("VAR\t");
    mBW.write(VAR_B2 + "\t" + mStartValues.getB2() + "\t" + mEndValues.getB2() + "\t" + mIncrements.getB2());
    mBW.newLine();

    // Only this method flushes, so lines written by the other write methods may still sit in the
    // buffer until the caller flushes or closes it.
    mBW.flush();
  }

  /**
   * {@inheritDoc}
   */
  public void setValues(String pInputLine) {
    StringTokenizer tokenizer = null;
    // StringTokenizer treats consecutive tabs as one delimiter, so an empty field shifts every
    // later value one column to the left.
    tokenizer = new StringTokenizer(pInputLine, "\t");
    try {
      // One record takes 23 tokens; a line with exactly 23 runs one pass, while extra tokens start
      // a second pass that usually ends in NoSuchElementException and leaves the first record
      // partly overwritten.
      while (tokenizer.hasMoreTokens()) {
        // The first column holds "POS" in generated files and is skipped.
        tokenizer.nextToken();                                                    // Zeilen- Id
        mPosition.setPositionName(tokenizer.nextToken());                         // Testfall
        mPosition.setLage(tokenizer.nextToken());                                 // Lage
        mPosition.setDecke(tokenizer.nextToken());                                // stat. Lage
        mPosition.setForm(tokenizer.nextToken());                                 // Form
        mPosition.setBetonQualitaet(tokenizer.nextToken());                       // Betonqualität
        mPosition.setQR(Integer.parseInt(tokenizer.nextToken()));                 // Vd
        // The column holds ke, but only Vdex = Vd / ke is stored, truncated to int: Vd 800 and ke
        // 1.15 give 695.65, stored as 695; ke 0 gives Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        mPosition.setVdex((int) (mPosition.getQR() / Double.parseDouble(tokenizer.nextToken())));
        mPosition.setQ(Integer.parseInt(tokenizer.nextToken()));                  // qd
        mPosition.setMaxSpannweiteX(Integer.parseInt(tokenizer.nextToken()));     // Lx
        mPosition.setMaxSpannweiteY(Integer.parseInt(tokenizer.nextToken()));     // Ly
        mPosition.setUGx(Double.parseDouble(tokenizer.nextToken()));              // ρx
        mPosition.setUGy(Double.parseDouble(tokenizer.nextToken()));              // ρy
        mPosition.setDO(Integer.parseInt(tokenizer.nextToken()));                 // h
        mPosition.setHM(Integer.parseInt(tokenizer.nextToken()));                 // d
        mPosition.setBeff(Integer.parseInt(tokenizer.nextToken()));               // b
        mPosition.setDeff(Integer.parseInt(tokenizer.nextToken()));               // a (d)
        mPosition.setRB(Integer.parseInt(tokenizer.nextToken()));                 // rb
        mPosition.setAlphaRB(Integer.parseInt(tokenizer.nextToken()));            // alphaRB   
        mPosition.setRD(Integer.parseInt(tokenizer.nextToken()));                 // rd
        mPosition.setAlphaRD(Integer.parseInt(tokenizer.nextToken()));            // alphaRD
        mPosition.setB1(Integer.parseInt(tokenizer.nextToken()));                 // b1
        mPosition.setB2(Integer.parseInt(tokenizer.nextToken()));                 // b2

        // Result fields are reset so that writeResults never repeats the values of the previous
        // record; a parse error skips this block and the earlier results stay in place.
        mPosition.setAncoPlusTyp("");
        mPosition.setAncoPlusAnzahl(0);
        mPosition.setStahlpilzTyp("");
        m262_delta_qdu_stuetze = 0.0;
        mPosition.setQRmaxOhne(0);
        mPosition.setQRmax(0);
        mPosition.setQRmaxAncoPLUS(0.0);
        m_QPmax = 0.0;
        m_QP = 0.0;
        m262_u = 0.0;
        m262_ua = 0;
        m262_uaLSeff = 0;
        mPosition.setUaLSeff(0.00d);
        m_delta_ua = 0.0;
        m262_delta_qdua = 0.0;
        m262_L1 = 0;
        m_lseff = 0;
        m_L = 0;
        m_nb1 = 0;
        m_nd1 = 0;
        m_xc = 0;
        m_nc = 0;
        m_xd = 0;
        m_nd = 0;
        // The message is cleared only after every token was parsed, so it stays empty only for a
        // complete record.
        mPosition.setMessage("");
      }
    } catch (NoSuchElementException nse) {
      // Both errors leave the same text, which writeResults prints in the "Bemerkung" column.
      mPosition.setMessage("Formatproblem");
    } catch (NumberFormatException nfe) {
      mPosition.setMessage("Formatproblem");
    }
  }

  /**
   * {@inheritDoc}
   */
  public void writeInputvaluesHeader(BufferedWriter mBW) throws IOException {
    // Column names follow the order of writeInputvalues; no newline is written because
    // writeResultHeader adds the result columns to the same line.
    mBW.write("Record Id\t");
    mBW.write("Testfall\t");
    mBW.write("Lage\t");          
    mBW.write("Stat. Lage\t");           
    mBW.write("Form\t");       
    mBW.write("Betonqualität\t");       
    mBW.write("Vd\t");                   
    mBW.write("ke\t");                   
    mBW.write("qd\t");                   
    mBW.write("Lx" + "\t");           
    mBW.write("Ly" + "\t");           
    mBW.write("ρx" + "\t");           
    mBW.write("ρy" + "\t");           
    mBW.write("h" + "\t");             
    mBW.write("d" + "\t");             
    mBW.write("b" + "\t");             
    mBW.write("a (d)" + "\t");         
    mBW.write("rb" + "\t");
    mBW.write("alphaRb" + "\t");
    mBW.write("rd" + "\t");
    mBW.write("alphaRd" + "\t");
    mBW.write("b1" + "\t");            
    mBW.write("b2" + "\t");            
  }

  /**
   * Writes one input record in the token order setValues expects, starting with the "POS" id; the
   * caller must add the result columns or the newline.
   */
  private void writeInputvalues(BufferedWriter mBW) throws IOException {
    mBW.write("POS\t");
    mBW.write(mPosition.getPositionName() + "\t");
    mBW.write(mPosition.getLage() + "\t");
    mBW.write(mPosition.getDecke() + "\t");
    mBW.write(mPosition.getForm() + "\t");
    mBW.write(mPosition.getBetonQualitaet() + "\t");

    mBW.write(mPosition.getQR() + "\t");
    // ke is recomputed as Vd / Vdex, so after the truncation in setValues it can differ slightly
    // from the value read: 800 / 695 gives 1.1511.
    mBW.write(APrint.FORMAT_00.format((double) mPosition.getQR() / mPosition.getVdex()) + "\t");   // ke
    mBW.write(mPosition.getQ() + "\t");

    mBW.write(mPosition.getMaxSpannweiteX() + "\t");
    mBW.write(mPosition.getMaxSpannweiteY() + "\t");
    mBW.write(APrint.FORMAT_00.format(mPosition.getUGx()) + "\t");   // ρx
    mBW.write(APrint.FORMAT_00.format(mPosition.getUGy()) + "\t");   // ρy

    mBW.write(mPosition.getDO() + "\t");                          // h
    mBW.write(mPosition.getHM() + "\t");                          // d
    mBW.write(mPosition.getBeff() + "\t");                        // b
    mBW.write(mPosition.getDeff() + "\t");                        // a (d)

    mBW.write(mPosition.getRB() + "\t");                        // rb
    mBW.write(mPosition.getAlphaRB() + "\t");                        // alphaRb
    mBW.write(mPosition.getRD() + "\t");                        // rd
    mBW.write(mPosition.getAlphaRD() + "\t");                        // alphaRd
    mBW.write(mPosition.getB1() + "\t");                          // b1
    mBW.write(mPosition.getB2() + "\t");                          // b2
  }

  /**
   * {@inheritDoc}
   */
  public void writeResultHeader(BufferedWriter mBW) throws IOException {
    // Only the country of the current text locale is written, as the terminology line.
    Locale locale = ATextResource.getLocale();

    // The first line names the test and the run time, followed by the version, the locale and the
    // module.
    mBW.write("ancoPLUS Massentest vom " + ADefines.DATE_FORMATTER.format(new Date()));
    mBW.newLine();
    mBW.write("#===========================================================");
    mBW.newLine();
    mBW.write("#Programm Version:" + "\t" + "v" + mPosition.getProgramVersion());
    mBW.newLine();
    mBW.write("#Terminologie:" + "\t" + locale.getCountry());
    mBW.newLine();
    mBW.newLine();
    mBW.write("MODUL" + "\t" + mPosition.getModul());
    mBW.newLine();
    // The constants sit inside the header, so the result file shows the settings of the run.
    writeConstants(mBW);
    mBW.newLine();
    // The input column names and the result column names below form one header line that is ended
    // only by the newLine after "Bemerkung".
    writeInputvaluesHeader(mBW);
    
    mBW.write("ancoPLUS Typ" + "\t");    
    mBW.write("ancoPLUS Anzahl" + "\t");    
    mBW.write("ZEUS Typ" + "\t");          
    mBW.write("Delta qdu" + "\t");
    mBW.write("VRd" + "\t");
    mBW.write("VRdmax" + "\t");             
    mBW.write("VRmaxAncoPLUS" + "\t");     
    mBW.write("QPmax" + "\t");             
    mBW.write("QP" + "\t");                
    mBW.write("u" + "\t");                 
    mBW.write("ua" + "\t");                
    mBW.write("ua(LSeff)" + "\t");            
    mBW.write("Delta ua" + "\t");          
    mBW.write("Delta qdua" + "\t");        
    mBW.write("L1" + "\t");                
    mBW.write("LSeff" + "\t");             
    mBW.write("L" + "\t");                 
    mBW.write("nb1" + "\t");               
    mBW.write("nd1" + "\t");               
    mBW.write("xc" + "\t");                
    mBW.write("nc" + "\t");                
    mBW.write("xd" + "\t");                
    mBW.write("nd" + "\t");                
    mBW.write("Bemerkung" + "\t");
    mBW.newLine();
  }


  /**
   * {@inheritDoc}
   */
  public void writeResults(BufferedWriter mBW) throws IOException {
    
    // The input columns come first and the result columns follow in the order named in
    // writeResultHeader; changing one list without the other shifts the columns.
    writeInputvalues(mBW);
    
    mBW.write(mPosition.getAncoPlusTyp() + "\t");
    mBW.write(mPosition.getAncoPlusAnzahl() + "\t");
    mBW.write(mPosition.getStahlpilzTyp() + "\t");
    // The APrint formats set how many decimals each result shows; m_QPmax, m_QP and the integer
    // fields are written through plain string conversion.
    mBW.write(APrint.FORMAT_000.format(m262_delta_qdu_stuetze) + "\t");
    mBW.write(APrint.FORMAT0000.format(mPosition.getQRmaxOhne()) + "\t");
    mBW.write(APrint.FORMAT0000.format(mPosition.getQRmax()) + "\t");
    mBW.write(APrint.FORMAT_00.format(mPosition.getQRmaxAncoPLUS()) + "\t");
    mBW.write(m_QPmax + "\t");
    mBW.write(m_QP + "\t");
    mBW.write(APrint.FORMAT_0.format(m262_u) + "\t");
    mBW.write(m262_ua + "\t");
    mBW.write(m262_uaLSeff + "\t");
    mBW.write(APrint.FORMAT_0.format(m_delta_ua) + "\t");
    mBW.write(APrint.FORMAT_0.format(m262_delta_qdua) + "\t");
    mBW.write(m262_L1 + "\t");
    mBW.write(m_lseff + "\t");
    mBW.write(m_L + "\t");
    mBW.write(m_nb1 + "\t");
    mBW.write(m_nd1 + "\t");
    mBW.write(m_xc + "\t");
    mBW.write(m_nc + "\t");
    mBW.write(m_xd + "\t");
    mBW.write(m_nd + "\t");
    
    String msg;
    // A null message gives an empty column, and newlines become spaces so that a record always
    // stays on one line.
    if ((msg = mPosition.getMessage()) == null) {
      mBW.write("" + "\t");
    } else {
      mBW.write(msg.replace('\n',' ') + "\t");
    }

    mBW.newLine();
  }
  
  /**
   * {@inheritDoc}
   */
  public void generateTestfileDatas(BufferedWriter pBW, long pConfiguration) throws IOException {
    long records;
    int incBeff, incRB, incRD, incB1, incB2;
    
    // Increments that span the whole range reduce the loop to its start value
    if (((pConfiguration & 0x2000L) != 0 && (pConfiguration & 0x1000L) == 0) ||
        ((pConfiguration & 0x8000L) != 0)) {
      // The Beff loop is stepped only when bit 0x8000 is set, or 0x2000 without 0x1000; otherwise
      // the step is end - start + 1, e.g. 200 to 400 gives 201, so only 200 is used and the count
      // below gives 200 / 201 + 1 = 1.
      incBeff = mIncrements.getBeff();
    } else {
      incBeff = mEndValues.getBeff() - mStartValues.getBeff() + 1;
    }

    if ((pConfiguration & 0x200L) == 0 && 
        (pConfiguration & 0x400L) == 0) {
      // RB is stepped when bit 0x200 or 0x400 is set, and otherwise held at its start value in the
      // same way as Beff.
      incRB = mEndValues.getRB() - mStartValues.getRB() + 1;
    } else {
      incRB = mIncrements.getRB();
    }
    
    if ((pConfiguration & 0x400L) != 0) {
      // RD is stepped only with bit 0x400, so 0x200 alone varies RB but not RD.
      incRD = mIncrements.getRD();
    } else {
      incRD = mEndValues.getRD() - mStartValues.getRD() + 1;
    }
    
    if ((pConfiguration & 0x1000L) != 0) {
      // B1 and B2 are both stepped or both held at their start, depending only on bit 0x1000.
      incB1 = mIncrements.getB1();
      incB2 = mIncrements.getB2();
    } else {
      incB1 = mEndValues.getB1() - mStartValues.getB1() + 1;
      incB2 = mEndValues.getB2() - mStartValues.getB2() + 1;
    }
    
    // Valid concrete keys are counted before any record is written so that the progress maximum is
    // known in advance; keys rejected by ATextResource.isKeyValid are skipped here and in the main
    // loop.
    Map<String,ABeton> betonDB = mDatabase.getBetonTable();
    int betonTableSize = 0;
    int qr, q, l, alphaRb, alphaRd, dO, beff, deff, rb, rd, b1, b2, hm;
    String dbKey;
    double ke, ug;
    
    for (Map.Entry<String, ABeton> entry : betonDB.entrySet()) {
      dbKey = entry.getKey();
      
      if (ATextResource.isKeyValid(dbKey)) {
        betonTableSize++;
      }
    }
    
    // Each factor (end - start) / increment + 1 is the number of passes of the matching loop, e.g.
    // Vd 500 to 900 step 100 gives 4 + 1 = 5; all increments must be positive, since a zero int
    // increment throws ArithmeticException here.
    records = (mEndValues.getQR() - mStartValues.getQR()) / mIncrements.getQR() + 1;
    // For the double ranges EF and UG the division is done in double, and the compound *=
    // truncates the product back to long.
    records *= (mEndValues.getEF() - mStartValues.getEF()) / mIncrements.getEF() + 1;
    records *= (mEndValues.getQ() - mStartValues.getQ()) / mIncrements.getQ() + 1;
    records *= (mEndValues.getMaxSpannweite() - mStartValues.getMaxSpannweite()) / mIncrements.getMaxSpannweite() + 1;
    records *= (mEndValues.getUG() - mStartValues.getUG()) / mIncrements.getUG() + 1;
    records *= (mEndValues.getDO() - mStartValues.getDO()) / mIncrements.getDO() + 1;
    records *= (mEndValues.getBeff() - mStartValues.getBeff()) / incBeff + 1;
    records *= (mEndValues.getDeff() - mStartValues.getDeff()) / mIncrements.getDeff() + 1;
    records *= (mEndValues.getRB() - mStartValues.getRB()) / incRB + 1;
    records *= (mEndValues.getAlphaRB() - mStartValues.getAlphaRB()) / mIncrements.getAlphaRB() + 1;
    records *= (mEndValues.getRD() - mStartValues.getRD()) / incRD + 1;
    records *= (mEndValues.getAlphaRD() - mStartValues.getAlphaRD()) / mIncrements.getAlphaRD() + 1;
    records *= (mEndValues.getB1() - mStartValues.getB1()) / incB1 + 1;
    records *= (mEndValues.getB2() - mStartValues.getB2()) / incB2 + 1;
    
    // The product of all factors is multiplied by the number of valid concrete keys and added to
    // the running total.
    mMaxRecords += (records * betonTableSize);
    
    // The total is cast to int for the dialog, so a product above Integer.MAX_VALUE wraps around.
    mWaitDialog.setMaxProgressLevel((int)mMaxRecords);
    
    for (Map.Entry<String, ABeton> entry : betonDB.entrySet()) {
      dbKey = entry.getKey();
      
      if (ATextResource.isKeyValid(dbKey)) {
        mPosition.setBetonQualitaet(dbKey);
        
        // The loops run in the same nesting as the factors above, concrete outermost and B2
        // innermost, so each combination gives exactly one record.
        for (qr = mStartValues.getQR(); qr <= mEndValues.getQR(); qr += (mIncrements.getQR())) {
          mPosition.setQR(qr);
          
          for (ke = mStartValues.getEF(); ke <= mEndValues.getEF(); ke += (mIncrements.getEF())) {
            mPosition.setKe(ke);
            // Vdex is recomputed for every Vd and ke pair: 800 / 1.2 gives 666.67, stored as 666.
            mPosition.setVdex((int)(qr / ke));
            
            for (q = mStartValues.getQ(); q <= mEndValues.getQ(); q += (mIncrements.getQ())) {
              mPosition.setQ(q);

              for (l = mStartValues.getMaxSpannweite(); l <= mEndValues.getMaxSpannweite(); l += (mIncrements.getMaxSpannweite())) {
                mPosition.setMaxSpannweite(l);
                
                for (ug = mStartValues.getUG(); ug <= mEndValues.getUG(); ug += (mIncrements.getUG())) {
                  mPosition.setUG(ug);
                  
                  for (dO = mStartValues.getDO(); dO <= mEndValues.getDO(); dO += (mIncrements.getDO())) {
                    mPosition.setDO(dO);
                    // d is derived as h - 40, e.g. h 300 gives d 260, so the DEFF range has no
                    // influence on d.
                    hm = dO - 40;
                    mPosition.setHM(hm);
                    
                    for (beff = mStartValues.getBeff(); beff <= mEndValues.getBeff(); beff += (incBeff)) {
                      mPosition.setBeff(beff);
                      
                      for (deff = mStartValues.getDeff(); deff <= mEndValues.getDeff(); deff += (mIncrements.getDeff())) {
                        mPosition.setDeff(deff);
                        
                        for (rb = mStartValues.getRB(); rb <= mEndValues.getRB(); rb += (incRB)) {
                          mPosition.setRB(rb);
                        
                          for (alphaRb = mStartValues.getAlphaRB(); alphaRb <= mEndValues.getAlphaRB(); alphaRb += (mIncrements.getAlphaRB())) {
                            mPosition.setAlphaRB(alphaRb);
                          
                            for (rd = mStartValues.getRD(); rd <= mEndValues.getRD(); rd += (incRD)) {
                              mPosition.setRD(rd);
                            
                              for (alphaRd = mStartValues.getAlphaRD(); alphaRd <= mEndValues.getAlphaRD(); alphaRd += (mIncrements.getAlphaRD())) {
                                mPosition.setAlphaRD(alphaRd);
                                
                                for (b1 = mStartValues.getB1(); b1 <= mEndValues.getB1(); b1 += (incB1)) {
                                  mPosition.setB1(b1);
                  
                                  for (b2 = mStartValues.getB2(); b2 <= mEndValues.getB2(); b2 += (incB2)) {
                                    mPosition.setB2(b2);
                                    
                                    // The returned count serves as the position name and as the
                                    // progress level of this record.
                                    int recordCount = incrementTestRecordCount();
                                    
                                    mPosition.setPositionName(String.valueOf(recordCount));
                                    // Lage, stat. Lage and form are not set in these loops, so
                                    // every record carries whatever mPosition already holds for
                                    // them.
                                    writeInputvalues(pBW);
                                    pBW.newLine();
                                    // The progress text shows the running count against the
                                    // accumulated total, e.g. "Testfall: 12 von: 480".
                                    mWaitDialog.showProgressLevel(recordCount, "Testfall: " + recordCount + " von: " + mMaxRecords);
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
