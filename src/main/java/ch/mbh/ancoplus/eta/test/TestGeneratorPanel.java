/*
 * Builds a test configuration panel with one row per ETA input, each keyed by a resource-key
 * constant, and copies values between those rows and three APosition objects holding start values,
 * end values and increments. The constructor registers the rows through initComponents;
 * setInitialValues then fills them from the positions, and getInitialValues writes the edited
 * values back. Twelve rows carry a start/end/increment triple, while three rows hold a single
 * constant that is read from and written to the start position only. The same key constant ties a
 * row to one APosition property in both directions.
 */
package ch.mbh.ancoplus.eta.test;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.test.ATestGeneratorConfigPanel;

/**
 * TestGeneratorPanel Panel zum Ändern der Anfangsparameter für die Tests der
 * ETA Berechnung, reine Testmethode. <br>
 * Definiert die statischen Eingabewerte
 * 
 */

public class TestGeneratorPanel extends ATestGeneratorConfigPanel {

	/**
	 * Each key names one panel row; the key suffix does not always match the APosition property it
	 * carries, e.g. LABEL_RHO_KEY maps to UG and LABEL_H_KEY to DO, as the two copy methods show.
	 */
	private static final String LABEL_VED_KEY = "eta.testgenerator.labelVEd"; //$NON-NLS-1$
	private static final String LABEL_DYNVED_KEY = "eta.testgenerator.labelDynVEd"; //$NON-NLS-1$
	private static final String LABEL_QD_KEY = "eta.testgenerator.labelQd"; //$NON-NLS-1$
	private static final String LABEL_BETA_KEY = "eta.testgenerator.labelBeta"; //$NON-NLS-1$
	private static final String LABEL_RHO_KEY = "eta.testgenerator.labelRho"; //$NON-NLS-1$
	private static final String LABEL_H_KEY = "eta.testgenerator.labelH"; //$NON-NLS-1$
	private static final String LABEL_A_KEY = "eta.testgenerator.labelA"; //$NON-NLS-1$
	private static final String LABEL_B_KEY = "eta.testgenerator.labelB"; //$NON-NLS-1$
	private static final String LABEL_RA_KEY = "eta.testgenerator.labelRA"; //$NON-NLS-1$
	private static final String LABEL_RB_KEY = "eta.testgenerator.labelRB"; //$NON-NLS-1$
	private static final String LABEL_B1_KEY = "eta.testgenerator.labelB1"; //$NON-NLS-1$
	private static final String LABEL_B2_KEY = "eta.testgenerator.labelB2"; //$NON-NLS-1$
	private static final String LABEL_CO_KEY = "eta.testgenerator.labelCO"; //$NON-NLS-1$
	private static final String LABEL_CU_KEY = "eta.testgenerator.labelCU"; //$NON-NLS-1$
	private static final String LABEL_CS_KEY = "eta.testgenerator.labelCS"; //$NON-NLS-1$

	/** Erzeugt ein neues TestPanel */
	public TestGeneratorPanel() {
		super();
		// A failure while building rows is printed and the error log shown instead of propagating,
		// so the panel object is still created, possibly holding only the rows added before the
		// exception.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Erzeugt fuer jede ETA Komponente eine Zeile im Panel und initialsiert die
	 * Textfelder
	 */
	private void initComponents() throws java.lang.Exception {

		// Integer literals select the integer triple overload, and these rows are read back with
		// the Integer getters in getInitialValues.
		addComponents(LABEL_VED_KEY, 0, 0, 0);
		addComponents(LABEL_DYNVED_KEY, 0, 0, 0);
		addComponents(LABEL_QD_KEY, 0, 0, 0);
		// The 0. literals pick the double overload for Beta and Rho, matching the
		// getStartDoubleValue, getEndDoubleValue and getIncrementDoubleValue reads below; when
		// changing a row's type, both the add call and the reads must change together.
		addComponents(LABEL_BETA_KEY, 0., 0., 0.);
		addComponents(LABEL_RHO_KEY, 0., 0., 0.);
		addComponents(LABEL_H_KEY, 0, 0, 0);
		addComponents(LABEL_A_KEY, 0, 0, 0);
		addComponents(LABEL_B_KEY, 0, 0, 0);
		addComponents(LABEL_RA_KEY, 0, 0, 0);
		addComponents(LABEL_RB_KEY, 0, 0, 0);
		addComponents(LABEL_B1_KEY, 0, 0, 0);
		addComponents(LABEL_B2_KEY, 0, 0, 0);

		// Single-argument rows are constants with no end or increment value.
		addComponents(LABEL_CO_KEY, 0);
		addComponents(LABEL_CU_KEY, 0);
		addComponents(LABEL_CS_KEY, 0);

	}

	@Override
	public void textInit() {
		super.textInit();
	}

	/**
	 * Setzt die Start und EndParameter ins Tesetpanel.
	 * 
	 */
	public void setInitialValues(APosition pStartValues, APosition pEndValues,
			APosition pIncrements) {

		// Each call passes the same getter from all three positions, e.g. getQR for the start, end
		// and increment of the VEd row. A null position throws NullPointerException at its first
		// getter.
		setInitialValues(LABEL_VED_KEY, pStartValues.getQR(), pEndValues
				.getQR(), pIncrements.getQR());
		setInitialValues(LABEL_DYNVED_KEY, pStartValues.getDA(), pEndValues
				.getDA(), pIncrements.getDA());
		setInitialValues(LABEL_QD_KEY, pStartValues.getQ(), pEndValues.getQ(),
				pIncrements.getQ());
		setInitialValues(LABEL_BETA_KEY, pStartValues.getBeta(), pEndValues
				.getBeta(), pIncrements.getBeta());
		setInitialValues(LABEL_RHO_KEY, pStartValues.getUG(), pEndValues.getUG(),
				pIncrements.getUG());
		setInitialValues(LABEL_H_KEY, pStartValues.getDO(), pEndValues.getDO(),
				pIncrements.getDO());
		setInitialValues(LABEL_A_KEY, pStartValues.getDeff(), pEndValues
				.getDeff(), pIncrements.getDeff());
		setInitialValues(LABEL_B_KEY, pStartValues.getBeff(), pEndValues
				.getBeff(), pIncrements.getBeff());
		setInitialValues(LABEL_RA_KEY, pStartValues.getRD(), pEndValues.getRD(),
				pIncrements.getRD());
		setInitialValues(LABEL_RB_KEY, pStartValues.getRB(), pEndValues.getRB(),
				pIncrements.getRB());

		setInitialValues(LABEL_B1_KEY, pStartValues.getB1(), pEndValues.getB1(),
				pIncrements.getB1());
		setInitialValues(LABEL_B2_KEY, pStartValues.getB2(), pEndValues.getB2(),
				pIncrements.getB2());

		// Constants come only from pStartValues; the end and increment positions are not consulted
		// for these three rows.
		setConstantValues(LABEL_CO_KEY, pStartValues.getBUTop());
		setConstantValues(LABEL_CU_KEY, pStartValues.getBUDown());
		setConstantValues(LABEL_CS_KEY, pStartValues.getCS());
	}

	/**
	 * Liest die Start und EndParameter aus dem Testpanel.
	 * 
	 */
	public void getInitialValues(APosition pStartValues, APosition pEndValues,
			APosition pIncrements) {

		// Every ranged row writes start, end and increment into the matching position, mirroring
		// setInitialValues; only Beta and UG use the double getters.
		pStartValues.setQR(getStartIntegerValue(LABEL_VED_KEY));
		pEndValues.setQR(getEndIntegerValue(LABEL_VED_KEY));
		pIncrements.setQR(getIncrementIntegerValue(LABEL_VED_KEY));

		pStartValues.setDA(getStartIntegerValue(LABEL_DYNVED_KEY));
		pEndValues.setDA(getEndIntegerValue(LABEL_DYNVED_KEY));
		pIncrements.setDA(getIncrementIntegerValue(LABEL_DYNVED_KEY));

		pStartValues.setQ(getStartIntegerValue(LABEL_QD_KEY));
		pEndValues.setQ(getEndIntegerValue(LABEL_QD_KEY));
		pIncrements.setQ(getIncrementIntegerValue(LABEL_QD_KEY));

		pStartValues.setBeta(getStartDoubleValue(LABEL_BETA_KEY));
		pEndValues.setBeta(getEndDoubleValue(LABEL_BETA_KEY));
		pIncrements.setBeta(getIncrementDoubleValue(LABEL_BETA_KEY));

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

		pStartValues.setRB(getStartIntegerValue(LABEL_RB_KEY));
		pEndValues.setRB(getEndIntegerValue(LABEL_RB_KEY));
		pIncrements.setRB(getIncrementIntegerValue(LABEL_RB_KEY));

		pStartValues.setB1(getStartIntegerValue(LABEL_B1_KEY));
		pEndValues.setB1(getEndIntegerValue(LABEL_B1_KEY));
		pIncrements.setB1(getIncrementIntegerValue(LABEL_B1_KEY));

		pStartValues.setB2(getStartIntegerValue(LABEL_B2_KEY));
		pEndValues.setB2(getEndIntegerValue(LABEL_B2_KEY));
		pIncrements.setB2(getIncrementIntegerValue(LABEL_B2_KEY));

		// Constants are written back into pStartValues only, so pEndValues and pIncrements keep
		// whatever BUTop, BUDown and CS they already held.
		pStartValues.setBUTop(getConstantIntegerValues(LABEL_CO_KEY));
		pStartValues.setBUDown(getConstantIntegerValues(LABEL_CU_KEY));
		pStartValues.setCS(getConstantIntegerValues(LABEL_CS_KEY));
	}

}
