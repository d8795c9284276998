/*
 * An AWT panel with one labelled field for a slab's thickness, shown in the user's measuring unit.
 * Construction builds the field in a form grid, runs textInit for the label, the unit and the
 * number format, and registers with the text resource so that update refreshes them. setValues
 * shows the slab's height divided by the measuring factor. getD returns the field value multiplied
 * by the factor without touching the slab, so the caller must apply it.
 */
package ch.mbh.faplan.ultra.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.border.EmptyBorder;

public class SlabPropertyPanel extends Panel implements FocusListener, Observer {

	/**
	 * Text resource key for the only label, read in textInit.
	 */
	private static final String LABEL_DISTANCE_D = "ultra.gui.property.SlabThicknessD";
	private Label mLabelDistanceD = new Label();
	private Label mLabelUnitDistanceD = new Label();
	private InputField mInputDistanceD = null;

	public SlabPropertyPanel() {
		// Same order as the pivot panel: the field must exist before textInit calls resetLocale,
		// and failures are printed instead of thrown.
		try {
			initComponents();
			textInit();
			ATextResource.addObserver(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private void initComponents() throws Exception {
		setLayout(new BorderLayout()); 
		setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR); 

		// The initial "#0.0" pattern is replaced by textInit straight away.
		mInputDistanceD = new InputField(0.0, 5, "#0.0");

		mInputDistanceD.addFocusListener(this);

		add(buildPanel(), BorderLayout.CENTER);
	}

	private Component buildPanel() {
		// Same columns as the pivot panel: margin, label, gap, input, 1px gap and unit. There is
		// one content row below a zero-height spacer.
		FormLayout layout = new FormLayout(
				"2dlu, pref, 5dlu, pref, 1px, pref",
				"0dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		CellConstraints cc = new CellConstraints();
		builder.add(mLabelDistanceD,			cc.xy(2, 2));

		builder.add(mInputDistanceD,			cc.xy(4, 2));

		builder.add(mLabelUnitDistanceD,		cc.xy(6, 2));
		
		Component c = builder.getContainer();
		c.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR); 

		return c;
	}
	
	private void textInit() {
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		String measuringUnit = p.getMeasuringUnit();
		mLabelDistanceD.setText(ATextResource.getText(LABEL_DISTANCE_D));
		mLabelUnitDistanceD.setText(measuringUnit);
		double measuringFactor = p.getMeasuringFactor();
		String mFormatPattern = null;
		// Same threshold as the pivot panel: a factor above 1 gives one decimal, otherwise grouped
		// whole numbers.
		if (measuringFactor > 1) {
			mFormatPattern = "#0.0";
		} else {
			mFormatPattern = "#,##0";
		}
		mInputDistanceD.resetLocale(mFormatPattern);
	}

	public void setValues(Slab pSlab) {
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		// The factor is read fresh on each call. A height of 200 with a factor of 10 shows 20.0.
		double measuringFactor = p.getMeasuringFactor();
		
		// Die Slabdicke steht in der Shapeeigenschaft Hoehe
		double thickness = pSlab.getHeight()/measuringFactor;
		mInputDistanceD.setValue(thickness);
	}

	public double getD() {
		// Converts back with the factor current at call time, so 20.0 × 10 gives 200. If the
		// factor changes between setValues and getD, the value is scaled by the new one.
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		double measuringFactor = p.getMeasuringFactor();
		return mInputDistanceD.getDoubleValue() * measuringFactor;
	}

	//	 FocusListener Methoden ==================================================	
	public void focusGained(FocusEvent pEvent) {
		Object source = pEvent.getSource();
		// Ignores focus events from anything that is not an InputField.
		if (source instanceof InputField) {
			InputField field = (InputField) source;
			field.focusGained(false);
		}
	}

	public void focusLost(FocusEvent pEvent) {
		Object source = pEvent.getSource();
		if (source instanceof InputField) {
			InputField field = (InputField) source;
			// The result is unused; the call exists for its side effect on the field.
			field.getDoubleValueWhenFocusLost();
		}
	}
	// Ende FocusListener Methoden =============================================

	// Methoden fuer das Interface Observer ===================================
	/**
	 * Ruft die Methode textInit() auf.
	 * Diese Methode wird aufgerufen, damit die
	 * Beschriftungen den aktuellen Sprachkontext
	 * besitzen (Observer-Muster).
	 * @param o Das beobachtete Objekt (Instanz von ATextResource).
	 * @param arg Das Argument (nicht benutzt).
	 */
	public void update(Observable o, Object arg) {
		// Re-applies the label text, the unit string and the number pattern.
		textInit();
	}
	// Ende Methoden fuer das Interface Observer ==============================
}
