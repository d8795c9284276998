/*
 * An AWT panel for editing two coordinates of a pivot's anchor point in the user's measuring unit.
 * The constructor builds two labelled input fields in a form grid. textInit then sets the label
 * texts, the unit and the number format from the current properties, and the panel registers with
 * the text resource so that update re-runs textInit. setValues divides the anchor point's y and z
 * by the measuring factor for display, and getValues multiplies the field values by the factor and
 * writes them back into the point returned by getAnchorPoint. Focus events from the fields are
 * handed back to the field that raised them.
 */
package ch.mbh.faplan.ultra.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.Pivot;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.border.EmptyBorder;

public class PivotPropertyPanel extends Panel implements FocusListener, Observer {

	/**
	 * Text resource keys; textInit reads them again on every language notification.
	 */
	private static final String LABEL_DISTANCE_K = "ultra.gui.property.PivotDistanceK";
	private static final String LABEL_DISTANCE_S = "ultra.gui.property.PivotDistanceS";
	
	private Label mLabelDistanceK = new Label();
	private Label mLabelDistanceS = new Label();

	private Label mLabelUnitDistanceK = new Label();
	private Label mLabelUnitDistanceS = new Label();

	private InputField mInputDistanceK = null;
	private InputField mInputDistanceS = null;

	/**
	 * Initial size in pixels, applied in initComponents; SlabPropertyPanel sets no size.
	 */
	private static final int DIALOG_WIDTH = 400;
	private static final int DIALOG_HEIGHT = 400;
	
	public PivotPropertyPanel() {
		// The fields must exist before textInit calls resetLocale on them. Any exception is
		// printed and the error log is shown, so construction still finishes with a partly built
		// panel.
		try {
			initComponents();
			textInit();
			// Registered after the first textInit; each notification from the text resource calls
			// update, which runs textInit again.
			ATextResource.addObserver(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private void initComponents() throws Exception {
		setLayout(new BorderLayout());
		setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT)); 
		setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR); 

		// Both fields start at 0.0 with width 5. Their "#0.0" pattern is replaced by textInit
		// right after construction.
		mInputDistanceK = new InputField(0.0, 5, "#0.0");
		mInputDistanceS = new InputField(0.0, 5, "#0.0");

		// The panel listens itself so that focusGained and focusLost can delegate to the field.
		mInputDistanceK.addFocusListener(this);
		mInputDistanceS.addFocusListener(this);

		add(buildPanel(), BorderLayout.CENTER);
	}

	private Component buildPanel() {
		// Columns are left margin, label, gap, input, a 1px gap and the unit label. The rows are a
		// zero-height spacer, the K row, a 2dlu gap and the S row, so content sits in rows 2 and
		// 4.
		FormLayout layout = new FormLayout(
				"2dlu, pref, 5dlu, pref, 1px, pref",
				"0dlu, pref, 2dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		CellConstraints cc = new CellConstraints();
		builder.add(mLabelDistanceK,			cc.xy(2, 2));
		builder.add(mLabelDistanceS,			cc.xy(2, 4));

		builder.add(mInputDistanceK,			cc.xy(4, 2));
		builder.add(mInputDistanceS,			cc.xy(4, 4));

		builder.add(mLabelUnitDistanceK,		cc.xy(6, 2));
		builder.add(mLabelUnitDistanceS,		cc.xy(6, 4));
		
		Component c = builder.getContainer();
		// The built container is a separate component in the centre, so it needs the background
		// colour as well.
		c.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR); 

		return c;
	}

	private void textInit() {
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		String measuringUnit = p.getMeasuringUnit();
		mLabelDistanceK.setText(ATextResource.getText(LABEL_DISTANCE_K));
		mLabelDistanceS.setText(ATextResource.getText(LABEL_DISTANCE_S));
		mLabelUnitDistanceK.setText(measuringUnit);
		mLabelUnitDistanceS.setText(measuringUnit);
		// A factor above 1 gives one decimal ("#0.0"), and a factor of 1 or less gives grouped
		// whole numbers ("#,##0"). For example, a factor of 10 shows 150.0, and a factor of 1
		// shows 1,500.
		double measuringFactor = p.getMeasuringFactor();
		String mFormatPattern = null;
		if (measuringFactor > 1) {
			mFormatPattern = "#0.0";
		} else {
			mFormatPattern = "#,##0";
		}
		mInputDistanceK.resetLocale(mFormatPattern);
		mInputDistanceS.resetLocale(mFormatPattern);
	}
	
	// Werte im richtigen Text setzen
	public void setValues(Pivot pPivot) {
		// Display value = stored value / factor. For example, y = 1500 with a factor of 10 shows
		// 150.0 in the K field. The K field maps to y, the S field to z, and x is never shown.
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		double measuringFactor = p.getMeasuringFactor();

		APoint3d anchorPoint = pPivot.getAnchorPoint();
		mInputDistanceK.setValue(anchorPoint.y / measuringFactor);
		mInputDistanceS.setValue(anchorPoint.z / measuringFactor);
	}

	// Werte zurückgeben
	public void getValues(Pivot pPivot) {
		// Inverse of setValues: stored = displayed × factor, so 150.0 × 10 gives 1500. The result
		// is written straight into the fields of the point object that getAnchorPoint returns; no
		// setter is called.
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		double measuringFactor = p.getMeasuringFactor();

		APoint3d anchorPoint = pPivot.getAnchorPoint();
		anchorPoint.y = mInputDistanceK.getDoubleValue() * measuringFactor;
		anchorPoint.z = mInputDistanceS.getDoubleValue() * measuringFactor;
	}

	//	 FocusListener Methoden ==================================================	
	public void focusGained(FocusEvent pEvent) {
		Object source = pEvent.getSource();
		// Only InputField sources are handled; events from any other source are ignored.
		if (source instanceof InputField) {
			InputField field = (InputField) source;
			field.focusGained(false);
		}
	}

	public void focusLost(FocusEvent pEvent) {
		Object source = pEvent.getSource();
		if (source instanceof InputField) {
			InputField field = (InputField) source;
			// The returned value is discarded; the call is made only for its effect on the field.
			field.getDoubleValueWhenFocusLost();
		}
	}
	// Ende FocusListener Methoden =============================================


	//	 Methoden fuer das Interface Observer ===================================
	/**
	 * Ruft die Methode textInit() auf.
	 * Diese Methode wird aufgerufen, damit die
	 * Beschriftungen den aktuellen Sprachkontext
	 * besitzen (Observer-Muster).
	 * @param pObservable Das beobachtete Objekt (Instanz von ATextResource).
	 * @param pArg Das Argument (nicht benutzt).
	 */
	public void update(Observable pObservable, Object pArg) {
		// textInit also re-reads the unit and the factor-based format. Outside construction, those
		// therefore refresh only when the text resource notifies.
		textInit();
	}
	// Ende Methoden fuer das Interface Observer ================================
}
