/*
 * Builds the configuration panel for a test-data generator, with one input row per parameter, and
 * copies values between those rows and three APosition objects holding start values, end values
 * and increments. The constructor creates the rows once through initComponents. setInitialValues
 * fills the rows from the three positions, and getInitialValues writes the edited values back into
 * them. Most rows are ranges with start, end and increment, while the four constant rows hold a
 * single value that travels only with the start position. Each key must stay paired with the same
 * APosition property in both directions, and read with getters of the type its row was created
 * with.
 */
package ch.mbh.ancoplus.sia262_2013.test;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.test.ATestGeneratorConfigPanel;

/**
 * Testdaten-Generator-Panel
 */
public class TestGeneratorPanel extends ATestGeneratorConfigPanel {
    /**
     * Each key names one row in the base panel. The same constant is passed to addComponents,
     * setInitialValues and the getters, so all three calls address one row only while they share
     * that key.
     */
    private static final String LABEL_VD_KEY = "sia262.testgenerator.labelVd";
	private static final String LABEL_KE_KEY = "sia262.testgenerator.labelKe";
	private static final String LABEL_QD_KEY = "sia262.testgenerator.labelQd";
	private static final String LABEL_L_KEY = "sia262.testgenerator.labelL";
	private static final String LABEL_RHO_KEY = "sia262.testgenerator.labelRho";
	private static final String LABEL_H_KEY = "sia262.testgenerator.labelH";
	private static final String LABEL_A_KEY = "sia262.testgenerator.labelA";
	private static final String LABEL_B_KEY = "sia262.testgenerator.labelB";
	private static final String LABEL_RA_KEY = "sia262.testgenerator.labelRA";
	private static final String LABEL_ALPHA_RA_KEY = "sia262.testgenerator.labelAlphaRA";
	private static final String LABEL_RB_KEY = "sia262.testgenerator.labelRB";
	private static final String LABEL_ALPHA_RB_KEY = "sia262.testgenerator.labelAlphaRB";
	private static final String LABEL_B1_KEY = "sia262.testgenerator.labelB1";
	private static final String LABEL_B2_KEY = "sia262.testgenerator.labelB2";
	/**
	 * The last four keys are created with the two-argument addComponents and are handled only
	 * through setConstantValues and getConstantIntegerValues, never as start, end and increment
	 * ranges.
	 */
	private static final String LABEL_CO_KEY = "sia262.testgenerator.labelCO";
	private static final String LABEL_CU_KEY = "sia262.testgenerator.labelCU";
	private static final String LABEL_CUP_KEY = "sia262.testgenerator.labelCUP";
	private static final String LABEL_CS_KEY = "sia262.testgenerator.labelCS";

	/**
     * Erzeugt ein neues Panel
     */
    public TestGeneratorPanel() {
        // Any exception from building the rows is caught here, so construction itself never fails;
        // the panel then keeps only the rows added before the failure.
        try {
            initComponents(); 
        } 
        catch (Exception ex) {
          // Printing the stack trace and showing the ATrace error log are the only signs of a
          // failed setup; no exception reaches the caller.
          ex.printStackTrace();
          ATrace.showErrorLog();
        }
    }

    /**
	 * Initialisiert die Oberflaeche des Panels
     */
    private void initComponents() throws Exception {
        // Range rows get zero as their start, end and increment defaults. This row and most others
        // pass int literals and are read back with the integer getters.
        addComponents(LABEL_VD_KEY , 0, 0, 0);
        // Double zeros here and on the RHO row match the double getters used for these two keys in
        // getInitialValues; switching the literal type without changing those getters would mix
        // the two kinds of value.
        addComponents(LABEL_KE_KEY
            , 0.0, 0.0, 0.0);
        addComponents(LABEL_QD_KEY, 0, 0, 0);
        addComponents(LABEL_L_KEY , 0, 0, 0);
        addComponents(LABEL_RHO_KEY
            , 0.0, 0.0, 0.0);
        addComponents(LABEL_H_KEY , 0, 0, 0);
        addComponents(LABEL_A_KEY , 0, 0, 0);
        addComponents(LABEL_B_KEY , 0, 0, 0);
        addComponents(LABEL_RA_KEY , 0, 0, 0);
        addComponents(LABEL_ALPHA_RA_KEY , 0, 0, 0);
        addComponents(LABEL_RB_KEY , 0, 0, 0);
        addComponents(LABEL_ALPHA_RB_KEY , 0, 0, 0);
        addComponents(LABEL_B1_KEY , 0, 0, 0);
        addComponents(LABEL_B2_KEY , 0, 0, 0);
        // Constant rows take one default of zero instead of a start, end and increment triple.
        addComponents(LABEL_CO_KEY , 0);
        addComponents(LABEL_CU_KEY , 0);
        addComponents(LABEL_CUP_KEY , 0);
        addComponents(LABEL_CS_KEY , 0);
    }

    /* (non-Javadoc)
	 * @see com.dradaren.anco2002.test.ATestGeneratorConfigPanel#textInit()
	 */
	@Override
	public void textInit() {
		// Only delegates to the base class, so text setup stays exactly as the base panel defines
		// it.
		super.textInit();
	}
	
    /**
	 * Setzt Startwerte, Endwerte und Inkrement
     * @param pStartValues Startwerte die gesetzt werden sollen
     * @param pEndValues Endwerte die gesetzt werden sollen
     * @param pIncrements Increments die gesetzt werden sollen
     */
	public void setInitialValues(APosition pStartValues, 
	                             APosition pEndValues, 
	                             APosition pIncrements) {
	    // Copies each property of the three positions into the row paired with it. No argument may
	    // be null, because each one is dereferenced directly. Keys and getters are paired by their
	    // place in this list, not by name: the VD row takes getQR here and is read back through
	    // setQR.
	    setInitialValues(LABEL_VD_KEY , 
	                     pStartValues.getQR(), 
	                     pEndValues.getQR(),
	                     pIncrements.getQR());
	    // The KE row receives getEF, one of the two properties whose row was created with double
	    // defaults.
	    setInitialValues(LABEL_KE_KEY ,
	                     pStartValues.getEF(),
	                     pEndValues.getEF(),
	                     pIncrements.getEF());
	    setInitialValues(LABEL_QD_KEY,
	                     pStartValues.getQ(),
	                     pEndValues.getQ(),
	                     pIncrements.getQ());
	    // The L row carries getMaxSpannweite, so changing this pairing requires the matching
	    // change to setMaxSpannweite in getInitialValues.
	    setInitialValues(LABEL_L_KEY ,
	                     pStartValues.getMaxSpannweite(),
	                     pEndValues.getMaxSpannweite(),
	                     pIncrements.getMaxSpannweite());
	    setInitialValues(LABEL_RHO_KEY ,
	                     pStartValues.getUG(),
	                     pEndValues.getUG(),
	                     pIncrements.getUG());
	    setInitialValues(LABEL_H_KEY ,
	                     pStartValues.getDO(),
	                     pEndValues.getDO(),
	                     pIncrements.getDO());
	    setInitialValues(LABEL_A_KEY ,
	                     pStartValues.getDeff(),
	                     pEndValues.getDeff(),
	                     pIncrements.getDeff());
	    setInitialValues(LABEL_B_KEY ,
	                     pStartValues.getBeff(),
	                     pEndValues.getBeff(),
	                     pIncrements.getBeff());
	    setInitialValues(LABEL_RA_KEY ,
	                     pStartValues.getRD(),
	                     pEndValues.getRD(),
	                     pIncrements.getRD());
	    setInitialValues(LABEL_ALPHA_RA_KEY ,
	                     pStartValues.getAlphaRD(),
	                     pEndValues.getAlphaRD(),
	                     pIncrements.getAlphaRD());
        setInitialValues(LABEL_RB_KEY ,
                         pStartValues.getRB(),
                         pEndValues.getRB(),
                         pIncrements.getRB());
        setInitialValues(LABEL_ALPHA_RB_KEY ,
                         pStartValues.getAlphaRB(),
                         pEndValues.getAlphaRB(),
                         pIncrements.getAlphaRB());
        setInitialValues(LABEL_B1_KEY,
                         pStartValues.getB1(),
                         pEndValues.getB1(),
                         pIncrements.getB1());
        setInitialValues(LABEL_B2_KEY,
                         pStartValues.getB2(),
                         pEndValues.getB2(),
                         pIncrements.getB2());
        // Konstante Werte Werte zuweissen
        setConstantValues(LABEL_CO_KEY ,
                          pStartValues.getBUTop());
        // Constant rows are filled only from pStartValues; the end and increment positions are
        // never read for these four keys.
        setConstantValues(LABEL_CU_KEY ,
                          pStartValues.getBUDown());
        setConstantValues(LABEL_CUP_KEY ,
                          pStartValues.getCUP());
        setConstantValues(LABEL_CS_KEY ,
                          pStartValues.getCS());
 	}
	 
    /**
     * Holt Startwerte, Endwerte und Inkrement
     * @param pStartValues Startwerte die vom Panel geholt werden sollen
     * @param pEndValues Endwerte die vom Panel geholt werden sollen
     * @param pIncrements Increments die vom Panel geholt werden sollen
     */
	 public void getInitialValues(APosition pStartValues, 
	                              APosition pEndValues, 
	                              APosition pIncrements) {
	     // Reads the rows back in the same key-to-property pairing as setInitialValues and fills
	     // the three positions in place. Nothing is returned, so callers must pass the objects
	     // they want updated, and none of them may be null.
	     pStartValues.setQR(getStartIntegerValue(LABEL_VD_KEY));
	     pEndValues.setQR(getEndIntegerValue(LABEL_VD_KEY));
	     pIncrements.setQR(getIncrementIntegerValue(LABEL_VD_KEY));
	     
	     // KE and RHO are the only rows read with the double getters, which matches the double
	     // literals they were created with.
	     pStartValues.setEF(getStartDoubleValue(LABEL_KE_KEY));
	     pEndValues.setEF(getEndDoubleValue(LABEL_KE_KEY));
	     pIncrements.setEF(getIncrementDoubleValue(LABEL_KE_KEY));
	     
	     pStartValues.setQ(getStartIntegerValue(LABEL_QD_KEY));
	     pEndValues.setQ(getEndIntegerValue(LABEL_QD_KEY));
	     pIncrements.setQ(getIncrementIntegerValue(LABEL_QD_KEY));
	     
	     // The L row is read with the integer getters, the same as its int defaults in
	     // initComponents.
	     pStartValues.setMaxSpannweite(getStartIntegerValue(LABEL_L_KEY));
	     pEndValues.setMaxSpannweite(getEndIntegerValue(LABEL_L_KEY));
	     pIncrements.setMaxSpannweite(getIncrementIntegerValue(LABEL_L_KEY));
	     
	     pStartValues.setUG(getStartDoubleValue(LABEL_RHO_KEY));
	     pEndValues.setUG(getEndDoubleValue(LABEL_RHO_KEY));
	     pIncrements.setUG(getIncrementDoubleValue(LABEL_RHO_KEY));
	     
	     pStartValues.setDO(getStartIntegerValue(LABEL_H_KEY));
	     pEndValues.setDO(getEndIntegerValue(LABEL_H_KEY));
	     pIncrements.setDO(getIncrementIntegerValue(LABEL_H_KEY));
	     
	     pStartValues.setDeff(getStartIntegerValue(LABEL_A_KEY));
	     pEndValues.setDeff(getEndIntegerValue(LABEL_A_KEY));
	     pIncrements.setDeff(getIncrementIntegerValue(LABEL_A_KEY));
	     
	     pStartValues.setBeff(getStartIntegerValue(LABEL_B_KEY));
	     pEndValues.setBeff(getEndIntegerValue(LABEL_B_KEY));
	     pIncrements.setBeff(getIncrementIntegerValue(LABEL_B_KEY));
	     
	     pStartValues.setRD(getStartIntegerValue(LABEL_RA_KEY));
	     pEndValues.setRD(getEndIntegerValue(LABEL_RA_KEY));
	     pIncrements.setRD(getIncrementIntegerValue(LABEL_RA_KEY));
	     
	     pStartValues.setAlphaRD(getStartIntegerValue(LABEL_ALPHA_RA_KEY));
	     pEndValues.setAlphaRD(getEndIntegerValue(LABEL_ALPHA_RA_KEY));
	     pIncrements.setAlphaRD(getIncrementIntegerValue(LABEL_ALPHA_RA_KEY));
	     
         pStartValues.setRB(getStartIntegerValue(LABEL_RB_KEY));
         pEndValues.setRB(getEndIntegerValue(LABEL_RB_KEY));
         pIncrements.setRB(getIncrementIntegerValue(LABEL_RB_KEY));
         
         pStartValues.setAlphaRB(getStartIntegerValue(LABEL_ALPHA_RB_KEY));
         pEndValues.setAlphaRB(getEndIntegerValue(LABEL_ALPHA_RB_KEY));
         pIncrements.setAlphaRB(getIncrementIntegerValue(LABEL_ALPHA_RB_KEY));
         
         // B1 and B2 follow the same pattern as the other range rows, with start, end and
         // increment written to the three separate positions.
         pStartValues.setB1(getStartIntegerValue(LABEL_B1_KEY));
         pEndValues.setB1(getEndIntegerValue(LABEL_B1_KEY));
         pIncrements.setB1(getIncrementIntegerValue(LABEL_B1_KEY));
         
         pStartValues.setB2(getStartIntegerValue(LABEL_B2_KEY));
         pEndValues.setB2(getEndIntegerValue(LABEL_B2_KEY));
         pIncrements.setB2(getIncrementIntegerValue(LABEL_B2_KEY));
         
         // Konstante Werte zuweisen
         pStartValues.setBUTop(getConstantIntegerValues(LABEL_CO_KEY));
         // Constant values are written only to pStartValues, so the end and increment positions
         // keep whatever these four properties already held before the call.
         pStartValues.setBUDown(getConstantIntegerValues(LABEL_CU_KEY));
         pStartValues.setCUP(getConstantIntegerValues(LABEL_CUP_KEY));
         pStartValues.setCS(getConstantIntegerValues(LABEL_CS_KEY));
	 }
}
