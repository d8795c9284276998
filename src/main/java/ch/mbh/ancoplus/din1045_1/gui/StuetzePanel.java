/*
 * Lets the user edit the Stütze dimensions Beff, Deff, RB, RD, B1 and B2 in six input fields,
 * converting between the position's stored values and the shown values through the FAKTOR_MASS
 * divisor. initPanel needs the position first: initComponents creates the fields from its values,
 * textInit sets captions and the display pattern and refreshes the values, and buildFrame adds
 * only the rows the position marks visible. setFields copies position to fields and getFields
 * copies fields back to position, and each rereads the factor first. Focus listeners get all six
 * fields, while action listeners are ignored.
 */
package ch.mbh.ancoplus.din1045_1.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AStuetzePanel;

import javax.swing.JLabel;

/**
 * Das <code>StuetzePanel</code> Panel bietet Eingabefelder für die die Stützeinformationen an.
 */
public class StuetzePanel extends AStuetzePanel {
	
	/**
	 * Divisor between stored position values and shown values, for example 25 stored with a factor
	 * of 10 shows as 2.5. It falls back to 1 when FAKTOR_MASS is not an integer.
	 */
	private int mMassFaktor = 1;
	/**
	 * Replaced in textInit by "#0.0" when the factor is above 1, and by "#0" otherwise.
	 */
	private String mFormatPattern = "#0.0";


	JLabel mLabelBeff = new JLabel();
	JLabel mLabelB1 = new JLabel();
	JLabel mLabelB2 = new JLabel();
	JLabel mLabelDeff = new JLabel();
	JLabel mLabelRB = new JLabel();
	JLabel mLabelRD = new JLabel();

	AInputField mInputFieldBeff = null;
	AInputField mInputFieldB1 = null;
	AInputField mInputFieldB2 = null;
	AInputField mInputFieldDeff = null;
	AInputField mInputFieldRB = null;
	AInputField mInputFieldRD = null;


	/**
	 * @see AStuetzePanel#initPanel()
	 */
	public void initPanel(APosition pPosition) throws Exception {
		// mPosition must be set before initComponents, because it builds the fields from the
		// position's values and module name.
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
		buildFrame();
	}

	private void initComponents() throws Exception {
		// Faktor Mass
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		// Hilfe Lokalisieren und benennen
		String helpDocument = "Help_" + mPosition.getModul() + ".html";
		// Eingabefelder
		mInputFieldBeff = new AInputField(mPosition.getBeff() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");
		// Each field starts from the position value divided by the factor, with width 6, pattern
		// "#0.0" (reset later in textInit) and the help document Help_<modul>.html with topic
		// "stuetze".
		mInputFieldDeff = new AInputField(mPosition.getDeff() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");
		mInputFieldRB = new AInputField(mPosition.getRB() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");
		mInputFieldRD = new AInputField(mPosition.getRD() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");
		mInputFieldB1 = new AInputField(mPosition.getB1() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");
		mInputFieldB2 = new AInputField(mPosition.getB2() / mMassFaktor, 6, "#0.0", helpDocument, "stuetze");

		// Eingabefeld Id setzen
		mInputFieldBeff.setFieldID(54);
		// These IDs identify the fields to the shared input field code. 57 and 59 are not used
		// here.
		mInputFieldDeff.setFieldID(55);
		mInputFieldRB.setFieldID(56);
		mInputFieldRD.setFieldID(58);
		mInputFieldB1.setFieldID(60);
		mInputFieldB2.setFieldID(61);
	}

	// members
	/**
	 * Erzeuge das Layout abhängig vom PositionObject
	 */
	public void buildFrame() {
		clearPanel();

		// Rows are added in this order (D, B, RB, RD, B1, B2), and each only when the position
		// marks that field visible.
		if (mPosition.isVisibleFieldD()) {
			addRow(this.mLabelDeff, mInputFieldDeff);
		}
		if (mPosition.isVisibleFieldB()) {
			addRow(this.mLabelBeff, mInputFieldBeff);
		}
		if (mPosition.isVisibleFieldRB()) {
			addRow(mLabelRB, mInputFieldRB);
		}
		if (mPosition.isVisibleFieldRD()) {
			addRow(mLabelRD, mInputFieldRD);
		}
		if (mPosition.isVisibleFieldB1()) {
			addRow(mLabelB1, mInputFieldB1);
		}
		if (mPosition.isVisibleFieldB2()) {
			addRow(mLabelB2, mInputFieldB2);
		}
		// Label Anpassen
		if (mPosition.getForm().equals("FORM_RUND")) {
			// A FORM_RUND position captions the D row as a diameter. This repeats the check in
			// textInit so that a position swapped in through setPosition gets the right caption.
			mLabelDeff.setText(ATextResource.getText("LABEL_DIMENSION_DIAMETER"));
		} else {
			mLabelDeff.setText(ATextResource.getText("LABEL_DIMENSION_D"));
		}
	}

	/**
	 * Setzt die Eingabefelder aus den Werten der Position.
	 * 
	 * @see AStuetzePanel#setFields()
	 */
	public void setFields() {
		// With no position set, the fields keep their current values.
		if (mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			} catch (NumberFormatException nex) {
				mMassFaktor = 1;
			}
			// The division is done in double, so a stored 25 with factor 10 shows 2.5, not 2.
			mInputFieldBeff.setValue((double) mPosition.getBeff() / mMassFaktor);
			mInputFieldDeff.setValue((double) mPosition.getDeff() / mMassFaktor);
			mInputFieldRB.setValue((double) mPosition.getRB() / mMassFaktor);
			mInputFieldRD.setValue((double) mPosition.getRD() / mMassFaktor);
			mInputFieldB1.setValue((double) mPosition.getB1() / mMassFaktor);
			mInputFieldB2.setValue((double) mPosition.getB2() / mMassFaktor);
		}
	}

	/**
	 * @see AStuetzePanel#getFields()
	 */
	public void getFields() {
		if (mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			} catch (NumberFormatException nex) {
				mMassFaktor = 1;
			}
			// Abhängig von der Art der Stütze das entsprechende Feld beschreiben
			if ((mPosition.getOptionSetup() & 1L) != 0) {
				// When bit 0 of the option setup is set, Beff comes from its own field. Otherwise
				// Beff is copied from the Deff field, so both end up equal. The int cast
				// truncates, so 2.49 × 10 = 24.9… stores 24.
				mPosition.setBeff((int)(mInputFieldBeff.getDoubleValue() * mMassFaktor));
			} else {
				mPosition.setBeff((int)(mInputFieldDeff.getDoubleValue() * mMassFaktor));
			}
			mPosition.setDeff((int)(mInputFieldDeff.getDoubleValue() * mMassFaktor));
			mPosition.setRB((int)(mInputFieldRB.getDoubleValue() * mMassFaktor));
			mPosition.setRD((int)(mInputFieldRD.getDoubleValue() * mMassFaktor));
			mPosition.setB1((int)(mInputFieldB1.getDoubleValue() * mMassFaktor));
			mPosition.setB2((int)(mInputFieldB2.getDoubleValue() * mMassFaktor));

			// Beff und Deff laufen als B und D mit
			mPosition.setB(mPosition.getBeff());
			// B and D always mirror the Beff and Deff values just written.
			mPosition.setD(mPosition.getDeff());
		}
	}

	public void setPosition(APosition pPosition) {
		mPosition = pPosition;
		setFields();
		buildFrame();
	}

	/**
	 * Eigentliches Laden und anzeigen der Sprachdatei
	 * @see AStuetzePanel#textInit()
	 */
	public void textInit() {
		mLabelBeff.setText(ATextResource.getText("LABEL_DIMENSION_B"));
		if (mPosition.getForm().equals("FORM_RUND")) {
			mLabelDeff.setText(ATextResource.getText("LABEL_DIMENSION_DIAMETER"));
		} else {
			mLabelDeff.setText(ATextResource.getText("LABEL_DIMENSION_D"));
		}
		mLabelRB.setText(ATextResource.getText("LABEL_DIMENSION_RB"));
		mLabelRD.setText(ATextResource.getText("LABEL_DIMENSION_RD"));
		mLabelB1.setText(ATextResource.getText("LABEL_DIMENSION_B1"));
		mLabelB2.setText(ATextResource.getText("LABEL_DIMENSION_B2"));

		// Faktoren lesen und ens. rücksichtig nehmen
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		// Pattern abhängig vom Faktor
		if (mMassFaktor > 1) {
			// The pattern is the same one kept in mFormatPattern: one decimal when the stored
			// values are scaled, whole numbers otherwise.
			mFormatPattern = "#0.0";
		} else {
			mFormatPattern = "#0";
		}
		// Pattern setzen
		mInputFieldBeff.resetLocale(mFormatPattern);
		// The input fields are created in initComponents, so textInit must not run before it.
		mInputFieldDeff.resetLocale(mFormatPattern);
		mInputFieldRB.resetLocale(mFormatPattern);
		mInputFieldRD.resetLocale(mFormatPattern);
		mInputFieldB1.resetLocale(mFormatPattern);
		mInputFieldB2.resetLocale(mFormatPattern);

		// Refreshes the values so that they appear in the new pattern.
		setFields();
	}

	/**
	 * Intentionally empty: this panel registers no action listeners.
	 */
	public void addActionListener(AActionListener pActionListener) {
	}

	public void addFocusListener(AFocusListener pFocusListener) {
		try {
			// If registering any field fails, the remaining ones are skipped, and the stack trace
			// is printed before the error log is shown.
			pFocusListener.addComponent(mInputFieldBeff);
			pFocusListener.addComponent(mInputFieldDeff);
			pFocusListener.addComponent(mInputFieldRB);
			pFocusListener.addComponent(mInputFieldRD);
			pFocusListener.addComponent(mInputFieldB1);
			pFocusListener.addComponent(mInputFieldB2);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}


}
