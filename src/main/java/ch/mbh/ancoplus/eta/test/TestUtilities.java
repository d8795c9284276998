/*
 * Drives a mass test of the inherited ETA calculation through the shared mPosition and the start,
 * end and increment values. Rows are read from a tab-separated testfile into the position, and
 * input values and computed results are written back as aligned tab-separated rows. A testfile can
 * also be generated by sweeping every variable from its start to its end value for each valid
 * concrete key. The "CONST" tags and the leading "POS" field written here are the ones setConstant
 * and setValues accept, so generated files read back in the same field order. setValues zeroes
 * every result field that writeResults prints, and writeResultHeader produces the column row that
 * writeInputvalues and writeResults fill.
 */
package ch.mbh.ancoplus.eta.test;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.eta.calculation.ETA;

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
 * Shares mPosition, mStartValues, mEndValues, mIncrements, mDatabase, mWaitDialog and the result
 * fields with ETA, so every method here reads or writes the same state the calculation uses.
 */
public class TestUtilities extends ETA implements ATestUtilitiesAdapter {

    /**
     * Tag for constant KR-Factor.
     */
    private static final String CONST_KR = "KR";

    /**
     * Tag for constant CO (BU Top).
     */
    private static final String CONST_CO = "CO";

    /**
     * Tag for constant CU (BU Down).
     */
    private static final String CONST_CU = "CU";

    /**
     * Tag for constant CS.
     */
    private static final String CONST_CS = "CS";

    /**
     * Tag for variable VEd.
     */
    private static final String VAR_QR = "VD";

    /**
     * Tag for variable Da.
     */
    private static final String VAR_DA = "DA";

    /**
     * Tag for variable QD.
     */
    private static final String VAR_Q = "QD";

    /**
     * Tag for variable BETA.
     */
    private static final String VAR_BETA = "BETA";

    /**
     * Tag for variable RHO.
     */
    private static final String VAR_RHO = "RHO";

    /**
     * Tag for variable DO.
     */
    private static final String VAR_DO = "DO";

    /**
     * Tag for variable BEFF.
     */
    private static final String VAR_BEFF = "BEFF";

    /**
     * Tag for variable DEFF.
     */
    private static final String VAR_DEFF = "DEFF";

    /**
     * Tag for variable RB.
     */
    private static final String VAR_RB = "RB";

    /**
     * Tag for variable RD.
     */
    private static final String VAR_RD = "RD";

    /**
     * Tag for variable B1.
     */
    private static final String VAR_B1 = "B1";

    /**
     * Tag for variable B2.
     */
    private static final String VAR_B2 = "B2";

    /**
     * Max number of records.
     */
    private long mMaxRecords;

	/**
	 * Set constant values from testfile.
	 *
	 * @param pTag Tag to test.
	 * @param pValue Value to write.
	 */
	public void setConstant(String pTag, String pValue) {
		// An unknown tag is ignored without any message, and a non-integer value throws
		// NumberFormatException to the caller because nothing here catches it.
		if (pTag.equals(CONST_KR)) {
			mPosition.setKrFactor(Integer.parseInt(pValue));
		} else if (pTag.equals(CONST_CO)) {
			mPosition.setBUTop(Integer.parseInt(pValue));
		}else if (pTag.equals(CONST_CU)) {
			mPosition.setBUDown(Integer.parseInt(pValue));
		}else if (pTag.equals(CONST_CS)) {
			mPosition.setCS(Integer.parseInt(pValue));
		}
	}

	/**
	 * Write constant values on BufferWriter.
	 *
	 * @param pBW BufferedWriter to output results.
	 *
	 * @throws IOException Could not write datas to file.
	 */
	public void writeConstants(BufferedWriter pBW) throws IOException {
		// Each constant becomes a line of the form CONST, tag, value, separated by tabs, in the
		// order KR, CO, CU, CS, using the same tags setConstant matches.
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
		pBW.write(CONST_CS + "\t");
		pBW.write(String.valueOf(mPosition.getCS()));
		pBW.newLine();
	}

	/**
	 * Write variables on BufferWriter.
	 * <p>Format:<br>
	 * <code>&lt;Tag&gt;&lt;TAB&gt;&lt;StartValue&gt;&lt;TAB&gt;&lt;EndValue&gt;&lt;TAB&gt;&lt;Increment&gt;</code></p>
	 *
	 * @param pBW BufferedWriter to output results.
	 *
	 * @throws IOException Could not write datas to file.
	 */
	public void writeVariables(BufferedWriter pBW) throws IOException {
		// Each line is VAR, tag, start, end, increment; the RHO line takes its three values from
		// the UG getters, while setValues reads the two UGx and UGy columns.
		pBW.write("VAR\t");
		pBW.write(VAR_QR + "\t" + mStartValues.getQR() + "\t" + mEndValues.getQR() + "\t" + mIncrements.getQR());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_DA + "\t" + mStartValues.getDA() + "\t" + mEndValues.getDA() + "\t" + mIncrements.getDA());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_Q + "\t" + mStartValues.getQ() + "\t" + mEndValues.getQ() + "\t" + mIncrements.getQ());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_BETA + "\t" + mStartValues.getBeta() + "\t" + mEndValues.getBeta() + "\t" + mIncrements.getBeta());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_RHO + "\t" + mStartValues.getUG() + "\t" + mEndValues.getUG() + "\t" + mIncrements.getUG());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_DO + "\t" + mStartValues.getDO() + "\t" + mEndValues.getDO() + "\t" + mIncrements.getDO());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_BEFF + "\t" + mStartValues.getBeff() + "\t" + mEndValues.getBeff() + "\t" + mIncrements.getBeff());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_DEFF + "\t" + mStartValues.getDeff() + "\t" + mEndValues.getDeff() + "\t" + mIncrements.getDeff());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_RB + "\t" + mStartValues.getRB() + "\t" + mEndValues.getRB() + "\t" + mIncrements.getRB());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_RD + "\t" + mStartValues.getRD() + "\t" + mEndValues.getRD() + "\t" + mIncrements.getRD());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_B1 + "\t" + mStartValues.getB1() + "\t" + mEndValues.getB1() + "\t" + mIncrements.getB1());
		pBW.newLine();

		pBW.write("VAR\t");
		pBW.write(VAR_B2 + "\t" + mStartValues.getB2() + "\t" + mEndValues.getB2() + "\t" + mIncrements.getB2());
		pBW.newLine();

		// Only this method flushes; writeConstants leaves its lines in the buffer.
		pBW.flush();
	}

	/**
	 * Set to test the variables from a "line of datas" from a testfile.
	 *
	 * @param pInputLine Line with datas to process.
	 */
	public void setValues(String pInputLine) {
		StringTokenizer tokenizer = null;
		// StringTokenizer returns no empty tokens, so two adjacent tabs collapse and every later
		// field shifts one column to the left.
		tokenizer = new StringTokenizer(pInputLine, "\t");
		try {
			// One pass consumes 20 tokens: the POS marker plus 19 fields, which is exactly what
			// writeInputvalues writes. Its trailing tab yields no extra token, so such a row runs
			// the loop once.
			while (tokenizer.hasMoreTokens()) {
				tokenizer.nextToken(); // Ignore "POS" on first field
				// Fields are assigned as they are read, so a row that fails part-way leaves the
				// earlier fields already changed.
				mPosition.setPositionName(tokenizer.nextToken());
				mPosition.setLage(tokenizer.nextToken());
				mPosition.setDecke(tokenizer.nextToken());
				mPosition.setForm(tokenizer.nextToken());
				mPosition.setBetonQualitaet(tokenizer.nextToken());
				// VEd, dynVEd, qd, h, d, b, a, rb, rd, b1 and b2 must be integers, while Beta and
				// the two rho values are parsed as doubles.
				mPosition.setQR(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setDA(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setQ(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setBeta(Double.parseDouble(tokenizer.nextToken()));
				mPosition.setUGx(Double.parseDouble(tokenizer.nextToken()));
				mPosition.setUGy(Double.parseDouble(tokenizer.nextToken()));
				mPosition.setDO(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setHM(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setBeff(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setDeff(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setRB(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setRD(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setB1(Integer.parseInt(tokenizer.nextToken()));
				mPosition.setB2(Integer.parseInt(tokenizer.nextToken()));

				// Reset result
				mPosition.setAncoPlusTyp("");
				// Clearing every result that writeResults prints keeps a previous row's output
				// from showing under this row if the calculation does not set a field.
				mPosition.setAncoPlusAnzahl(0);
				mPosition.setStahlpilzTyp("");
				mETA_delta_qdu = 0D;
				mPosition.setQRmaxOhne(0);
				mPosition.setQRmax(0);
				mPosition.setQRmaxAncoPLUS(0D);
				m_QPmax = 0D;
				m_QP = 0D;
				mETA_ur = 0D;
				m_delta_ua = 0D;
				mETA_delta_qdua = 0D;
				mETA_L1 = 0;
				m_lseff = 0;
				m_L = 0;
				m_nb1 = 0;
				m_nd1 = 0;
				m_xc = 0;
				m_nc = 0;
				m_xd = 0;
				m_nd = 0;
				// The message is cleared only after all fields parsed, so on failure the catch
				// blocks below can replace it.
				mPosition.setMessage("");
			}
		} catch (NoSuchElementException nse) {
			// A short row or a non-numeric field ends up here; the result fields keep their values
			// from the previous row because the reset above was skipped.
			mPosition.setMessage("Formatproblem");
		} catch (NumberFormatException nfe) {
			mPosition.setMessage("Formatproblem");
		}
	}

	/**
	 * Write header for input values in results file.
	 *
	 * @param pBW BufferedWriter.
	 *
	 * @throws IOException
	 */
	public void writeInputvaluesHeader(BufferedWriter pBW) throws IOException {
		// The 20 columns line up with writeInputvalues: "Record Id" sits over the POS marker and
		// "Testfall" over the position name. No newline is written, so writeResultHeader can
		// append the result columns on the same row.
		pBW.write("Record Id\t");
		pBW.write("Testfall\t");
		pBW.write("Lage\t");
		pBW.write("Stat. Lage\t");
		pBW.write("Form\t");
		// The Unicode escapes produce a-umlaut here and the Greek rho in the two columns below.
		pBW.write("Betonqualit\u00e4t\t");
		pBW.write("VEd\t");
		pBW.write("dynVEd\t");
		pBW.write("qd\t");
		pBW.write("Beta\t");
		pBW.write("\u03C1x\t");
		pBW.write("\u03C1y\t");
		pBW.write("h\t");
		pBW.write("d\t");
		pBW.write("b\t");
		pBW.write("a (d)\t");
		pBW.write("rb\t");
		pBW.write("rd\t");
		pBW.write("b1\t");
		pBW.write("b2\t");
	}

	/**
	 * Write input values to current line
	 *
	 * @param pBW BufferedWriter.
	 *
	 * @throws IOException
	 */
	private void writeInputvalues(BufferedWriter pBW) throws IOException {
		// The literal POS marker is the first token setValues skips when it reads the row back.
		pBW.write("POS\t");
		pBW.write(mPosition.getPositionName() + "\t");
		pBW.write(mPosition.getLage() + "\t");
		pBW.write(mPosition.getDecke() + "\t");
		pBW.write(mPosition.getForm() + "\t");
		pBW.write(mPosition.getBetonQualitaet() + "\t");
		pBW.write(mPosition.getQR() + "\t");
		pBW.write(mPosition.getDA() + "\t");
		pBW.write(mPosition.getQ() + "\t");
		pBW.write(mPosition.getBeta() + "\t");
		// The rho values go through APrint.FORMAT_00, while Beta above is written with Java's
		// default double text.
		pBW.write(APrint.FORMAT_00.format(mPosition.getUGx()) + "\t");
		pBW.write(APrint.FORMAT_00.format(mPosition.getUGy()) + "\t");
		pBW.write(mPosition.getDO() + "\t");
		pBW.write(mPosition.getHM() + "\t");
		pBW.write(mPosition.getBeff() + "\t");
		pBW.write(mPosition.getDeff() + "\t");
		pBW.write(mPosition.getRB() + "\t");
		pBW.write(mPosition.getRD() + "\t");
		pBW.write(mPosition.getB1() + "\t");
		pBW.write(mPosition.getB2() + "\t");
	}

	/**
	 * Write header for results in results file.
	 *
	 * @param pBW BufferedWriter.
	 *
	 * @throws IOException
	 */
	public void writeResultHeader(BufferedWriter pBW) throws IOException {
		// Only the locale's country code is written, on the "Terminologie" line.
		Locale locale = ATextResource.getLocale();

        pBW.write("ancoPLUS Massentest vom " + ADefines.DATE_FORMATTER.format(new Date()));
		pBW.newLine();
		pBW.write("#===========================================================");
		pBW.newLine();
		pBW.write("#Programm Version:\tv" + mPosition.getProgramVersion());
		pBW.newLine();
		pBW.write("#Terminologie:\t" + locale.getCountry());
		pBW.newLine();
		pBW.newLine();
		pBW.write("MODUL\t" + mPosition.getModul());
		pBW.newLine();
		// The constants block sits between the module line and the column header, each constant on
		// its own CONST line.
		writeConstants(pBW);
		pBW.newLine();
		writeInputvaluesHeader(pBW);
		// These 22 result headers follow the order of writeResults, ending with "Bemerkung" for
		// the message.
		pBW.write("ancoPLUS Typ\t");
		pBW.write("ancoPLUS Anzahl\t");
		pBW.write("Delta qdu\t");
		pBW.write("VRd\t");
		pBW.write("VRdmax\t");
		pBW.write("VRmaxAncoPLUS\t");
		pBW.write("QPmax\t");
		pBW.write("QP\t");
		pBW.write("u\t");
		pBW.write("ua\t");
		pBW.write("Delta ua\t");
		pBW.write("Delta qdua\t");
		pBW.write("L1\t");
		pBW.write("LSeff\t");
		pBW.write("L\t");
		pBW.write("nb1\t");
		pBW.write("nd1\t");
		pBW.write("xc\t");
		pBW.write("nc\t");
		pBW.write("xd\t");
		pBW.write("nd\t");
		pBW.write("Bemerkung\t");
		pBW.newLine();
	}

	/**
	 * Write ETA results in BufferedWriter
	 *
	 * @param pBW BufferedWriter of results file.
	 */
	public void writeResults(BufferedWriter pBW) throws IOException {
	    String msg;

		// The row starts with the same 20 input cells as the header, followed by the results.
		writeInputvalues(pBW);
		pBW.write(mPosition.getAncoPlusTyp() + "\t");
		pBW.write(mPosition.getAncoPlusAnzahl() + "\t");
		pBW.write(APrint.FORMAT_000.format(mETA_delta_qdu) + "\t");
		pBW.write(APrint.FORMAT0000.format(mPosition.getQRmaxOhne()) + "\t");
		pBW.write(APrint.FORMAT0000.format(mPosition.getQRmax()) + "\t");
		pBW.write(APrint.FORMAT_00.format(mPosition.getQRmaxAncoPLUS()) + "\t");
		pBW.write(m_QPmax + "\t");
		pBW.write(m_QP + "\t");
		pBW.write(APrint.FORMAT_0.format(mETA_ur) + "\t");
		// An empty cell keeps the "ua" column in place, because no value is written for it.
		pBW.write("\t");
		pBW.write(APrint.FORMAT_0.format(m_delta_ua) + "\t");
		pBW.write(APrint.FORMAT_0.format(mETA_delta_qdua) + "\t");
		pBW.write(mETA_L1 + "\t");
		pBW.write(m_lseff + "\t");
		pBW.write(m_L + "\t");
		pBW.write(m_nb1 + "\t");
		pBW.write(m_nd1 + "\t");
		pBW.write(m_xc + "\t");
		pBW.write(m_nc + "\t");
		pBW.write(m_xd + "\t");
		pBW.write(m_nd + "\t");
		// A null message gives an empty cell, and newlines become spaces so a multi-line message
		// stays inside one row.
		if ((msg = mPosition.getMessage()) == null) {
			pBW.write("\t");
		} else {
			pBW.write(msg.replace('\n', ' ') + "\t");
		}
		pBW.newLine();
	}

	/**
	 * Generates all the datas described in the testfile.
	 *
	 * @param pBW BufferedWriter of testfile.
	 * @param pConfiguration The configuration bitset.
	 *
	 * @throws IOException
	 */
	public void generateTestfileDatas(BufferedWriter pBW, long pConfiguration) throws IOException {
		// Each of these increments is either the configured step or a span that makes its loop run
		// exactly once.
		int incBeff, incRB, incRD, incB1, incB2;

		// An increment spanning the whole range yields a single run with the start value
		if ((pConfiguration & 0x2000L) != 0L && (pConfiguration & 0x1000L) == 0L || (pConfiguration & 0x8000L) != 0L) {
			incBeff = mIncrements.getBeff();
		} else {
			incBeff = mEndValues.getBeff() - mStartValues.getBeff() + 1;
		}

		// RB is stepped when either 0x200 or 0x400 is set, so 0x400 steps RB and RD together.
		if ((pConfiguration & 0x200L) == 0L && (pConfiguration & 0x400L) == 0L) {
			incRB = mEndValues.getRB() - mStartValues.getRB() + 1;
		} else {
			incRB = mIncrements.getRB();
		}

		if ((pConfiguration & 0x400L) != 0L) {
			incRD = mIncrements.getRD();
		} else {
			incRD = mEndValues.getRD() - mStartValues.getRD() + 1;
		}

		// B1 and B2 are stepped or fixed together on the single bit 0x1000.
		if ((pConfiguration & 0x1000L) != 0L) {
			incB1 = mIncrements.getB1();
			incB2 = mIncrements.getB2();
		} else {
			incB1 = mEndValues.getB1() - mStartValues.getB1() + 1;
			incB2 = mEndValues.getB2() - mStartValues.getB2() + 1;
		}

		// Only keys accepted by ATextResource.isKeyValid count toward the total, matching the same
		// filter in the generation loop below.
		Map<String, ABeton> betonDB = mDatabase.getBetonTable();
		int betonTableSize = 0;
		String betonKey;
		for (Map.Entry<String, ABeton> entry : betonDB.entrySet()) {
		    betonKey = entry.getKey();
		    if (ATextResource.isKeyValid(betonKey)) {
		        betonTableSize++;
		    }
		}

		// The total is the product of each loop's run count, (end - start) / step + 1 with integer
		// division; for example, VEd from 100 to 250 in steps of 50 gives 150 / 50 + 1 = 4. A zero
		// integer step throws ArithmeticException here.
		long records = (mEndValues.getQR() - mStartValues.getQR()) / mIncrements.getQR() + 1;
		// Multiply by all loop variants
		records = records * ((mEndValues.getDA() - mStartValues.getDA()) / mIncrements.getDA() + 1);
		records = records * ((mEndValues.getQ() - mStartValues.getQ()) / mIncrements.getQ() + 1);
		// Beta and UG are doubles, so each factor is truncated by the long cast; for example (2.0
		// - 1.0) / 0.5 + 1 = 3.
		records = records * (long) ((mEndValues.getBeta() - mStartValues.getBeta()) / mIncrements.getBeta() + 1);
		records = records * (long) ((mEndValues.getUG() - mStartValues.getUG()) / mIncrements.getUG() + 1);
		records = records * ((mEndValues.getDO() - mStartValues.getDO()) / mIncrements.getDO() + 1);
		records = records * ((mEndValues.getBeff() - mStartValues.getBeff()) / incBeff + 1);
		records = records * ((mEndValues.getDeff() - mStartValues.getDeff()) / mIncrements.getDeff() + 1);
		records = records * ((mEndValues.getRB() - mStartValues.getRB()) / incRB + 1);
		records = records * ((mEndValues.getRD() - mStartValues.getRD()) / incRD + 1);
		records = records * ((mEndValues.getB1() - mStartValues.getB1()) / incB1 + 1);
		records = records * ((mEndValues.getB2() - mStartValues.getB2()) / incB2 + 1);
		// The total is added to mMaxRecords, not assigned, so repeated calls keep summing with
		// earlier totals.
		mMaxRecords += records * betonTableSize;
		// The progress dialog takes an int, so the long total is narrowed here.
		mWaitDialog.setMaxProgressLevel((int) mMaxRecords);

		for (Map.Entry<String, ABeton> entry : betonDB.entrySet()) {
		    betonKey = entry.getKey();
		    if (ATextResource.isKeyValid(betonKey)) {
		        // Every generated row for this pass carries this concrete key in the
		        // Betonqualitaet column.
		        mPosition.setBetonQualitaet(betonKey);
    			// read and generate test cases
    			for (int vd = mStartValues.getQR(); vd <= mEndValues.getQR(); vd += mIncrements.getQR()) {
    				mPosition.setQR(vd);
    				for (int da = mStartValues.getDA(); da <= mEndValues.getDA(); da += mIncrements.getDA()) {
    					mPosition.setDA(da);
    					for (int q = mStartValues.getQ(); q <= mEndValues.getQ(); q += mIncrements.getQ()) {
    						mPosition.setQ(q);
    						for (double beta = mStartValues.getBeta(); beta <= mEndValues.getBeta(); beta += mIncrements.getBeta()) {
    							mPosition.setBeta(beta);
                                for (double ug = mStartValues.getUG(); ug <= mEndValues.getUG(); ug += mIncrements.getUG()) {
                                    // One ug value is set for the position, while setValues reads
                                    // separate x and y values from the file.
                                    mPosition.setUG(ug);
        							for (int dO = mStartValues.getDO(); dO <= mEndValues.getDO(); dO += mIncrements.getDO()) {
        								mPosition.setDO(dO);
        								// h follows d at a fixed offset; for example, DO 250 gives
        								// HM 210.
        								mPosition.setHM(dO - 40);
        								for (int beff = mStartValues.getBeff(); beff <= mEndValues.getBeff(); beff += incBeff) {
        									mPosition.setBeff(beff);
                                            for (int deff = mStartValues.getDeff(); deff <= mEndValues.getDeff(); deff += mIncrements.getDeff()) {
                                                mPosition.setDeff(deff);
                                                for (int rb = mStartValues.getRB(); rb <= mEndValues.getRB(); rb += incRB) {
                                                    mPosition.setRB(rb);
                    								for (int rd = mStartValues.getRD(); rd <= mEndValues.getRD(); rd += incRD) {
                    									mPosition.setRD(rd);
                                                        for (int b1 = mStartValues.getB1(); b1 <= mEndValues.getB1(); b1 += incB1) {
                                                            mPosition.setB1(b1);
                                                            for (int b2 = mStartValues.getB2(); b2 <= mEndValues.getB2(); b2 += incB2) {
                                                                mPosition.setB2(b2);

																// The returned counter becomes the row's Testfall
																// name and the level shown by the progress dialog.
																int recordCount = incrementTestRecordCount();
																mPosition.setPositionName(String.valueOf(recordCount));
																// Only input values are written, one row per
																// combination, in the layout setValues parses back;
																// newLine ends the row because writeInputvalues does
																// not.
																writeInputvalues(pBW);
																pBW.newLine();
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
