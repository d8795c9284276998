/*
 * Shows and edits the load inputs of one position (mPosition) in a row-based panel built on
 * LoadPanel. initComponents creates the widgets once. textInit sets the texts and number formats
 * and ends by calling setFields. buildFrame adds only the rows that the position's visibility
 * flags and approach level allow. setFields copies position values into the fields, and getFields
 * writes the edited values back. Lengths are shown divided by the integer factor from the
 * "FAKTOR_MASS" text and are multiplied back on the way out, so every method re-reads that factor
 * before converting.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AMenuBar;
import ch.aliter.jALib.swing.APanel;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandCreateBQ;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandCreateSQ;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandDeleteBQ;
import ch.mbh.ancoplus.sia262_2013.commands.CommandApproachLevel1;
import ch.mbh.ancoplus.sia262_2013.commands.CommandApproachLevel2;
import ch.mbh.ancoplus.sia262_2013.commands.CommandApproachLevel3;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadClamp;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadDefault;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadSpread;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadVd;
import ch.mbh.ancoplus.sia262_2013.util.Constants;
import ch.mbh.graphViewerFX.command.CommandSwingGraphViewerFX;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class LoadPanelPlus extends LoadPanel implements PopupMenuListener,
		ActionListener, FocusListener, ItemListener {

	/**
	 * Fixed positions of the four eccentric-load menu items; setFields and setLabelEL fetch items
	 * and their actions from getMenuComponents by these indices, so the insertion order in
	 * initComponents must match.
	 */
	private static final int ECCENTRIC_LOAD_INDEX_DEFAULT = 0;
	private static final int ECCENTRIC_LOAD_INDEX_VD = 1;
	private static final int ECCENTRIC_LOAD_INDEX_SPREAD = 2;
	private static final int ECCENTRIC_LOAD_INDEX_CLAMP = 3;
	/**
	 * Component indices of the three approach-level buttons inside mPanelApproachLevel; setFields
	 * selects a button by calling getComponent with these.
	 */
	private static final int APPROACH_LEVEL_INDEX_1 = 0;
	private static final int APPROACH_LEVEL_INDEX_2 = 1;
	private static final int APPROACH_LEVEL_INDEX_3 = 2;
	/**
	 * Divisor between stored lengths and displayed values, re-parsed from the "FAKTOR_MASS" text
	 * and set to 1 when that text is not an integer.
	 */
	private int mMassFaktor = 0;
	/**
	 * Factor seen at the last format reset; starting at 0 means the first textInit with a factor
	 * of 1 or more always reapplies the formats.
	 */
	private int mMassFaktorOld = 0;
	/**
	 * Decimal pattern for the scaled length fields: "#0.0" when the factor is above 1, otherwise
	 * "#,##0" with grouping and no decimals.
	 */
	private String mFormatPattern = "#0.0";

	/**
	 * Field that the deferred task in buildFrame focuses; resetFocus clears it, and a null value
	 * skips the focus request.
	 */
	private AInputField mFocusField = null;

	private JLabel jLabelQR = new JLabel();
	private JLabel jLabelNutzlastQ = new JLabel();
	private JLabel jLabelBodenpressungQ = new JLabel();
	private JLabel jLabelBQ = new JLabel();
	private JLabel jLabelSQ = new JLabel();
	private JLabel jLabelSpannweite = new JLabel();
	private JLabel jLabelSpannweiteXY = new JLabel();
	private JLabel jLabelSpannweiteDelim = new JLabel("/");
	private JLabel jLabelSpannweiteX = new JLabel();
	private JLabel jLabelSpannweiteY = new JLabel();
	private JLabel jLabelRs = new JLabel();
	private JLabel jLabelRsXY = new JLabel();
	private JLabel jLabelRsDelim = new JLabel("/");
	private JLabel jLabelMsd = new JLabel();
	private JLabel jLabelMsdXY = new JLabel();
	private JLabel jLabelMsdDelim = new JLabel("/");
	private JLabel jLabelEccentricity = new JLabel();
	private JLabel jLabelEccentricityDelim = new JLabel("/");

	private AInputField mInputFieldQ = null;
	private AInputField mInputFieldMdx = null;
	private AInputField mInputFieldMdy = null;
	private AInputField mInputFieldSpannweite = null;
	private AInputField mInputFieldSpannweiteX = null;
	private AInputField mInputFieldSpannweiteY = null;
	private AInputField mInputFieldLf = null;
	private AInputField mInputFieldLfX = null;
	private AInputField mInputFieldLfY = null;
	private AInputField mInputFieldRs = null;
	private AInputField mInputFieldRsX = null;
	private AInputField mInputFieldRsY = null;
	private AInputField mInputFieldMsd = null;
	private AInputField mInputFieldMsdX = null;
	private AInputField mInputFieldMsdY = null;

	/**
	 * Holder for the eccentric-load widget: in pre-calculation mode it holds the plain label
	 * mLabelEccentricLoad, otherwise the selectable menu mMenuLabelEccentricLoad, so exactly one
	 * of those two is non-null.
	 */
	private AMenuBar mDynamicLabelEccentricLoad = null;
	private JMenu mMenuLabelEccentricLoad = null;
	private JLabel mLabelEccentricLoad = null;
	private JLabel mLabelApproachLevel = new JLabel();
	/**
	 * Created only outside pre-calculation mode, which is why setFields checks it for null.
	 */
	private APanel mPanelApproachLevel = null;

	@Override
	protected void initComponents() throws Exception {
		// Help PDF name built from the position's module; it is passed with a topic key to the
		// fields and widgets that carry help.
		String helpDocument = "Help_" + mPosition.getModul() + ".pdf";
		ImageIcon imageSelectable = new ImageIcon(Constants.MODULE_CLASS
				.getResource("icons/selectable.gif"));

		// The BQ and SQ combo boxes get distinct action commands and right-to-left orientation
		// with the right-aligned renderer, so their values line up with the numeric fields.
		this.mComboBoxBQ.setActionCommand(String.valueOf(310));
		this.mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.mComboBoxBQ.setRenderer(mRightRenderer);

		this.mComboBoxSQ.setActionCommand(String.valueOf(309));
		this.mComboBoxSQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.mComboBoxSQ.setRenderer(mRightRenderer);

		// Concrete and steel quality buttons exist only for AncoSAN positions; the null checks let
		// initComponents run again without creating the buttons twice.
		if (mPosition.isAncoSAN()) {
			this.mComboBoxBQ.setPreferredSize(new Dimension(75, -1));
			// In properties mode only a delete button is made, and it starts disabled; otherwise
			// create buttons for both concrete and steel quality are made.
			if (mIsProperties) {
				if (mButtonDeleteBQ == null) {
					mButtonDeleteBQ = new AButton(
							ACommandDeleteBQ.getInstance(mComboBoxBQ));
					mButtonDeleteBQ.setPreferredSize(new Dimension(20, 20));
				}
				mButtonDeleteBQ.setEnabled(false);
			} else {
				if (mButtonCreateBQ == null) {
					mButtonCreateBQ = new AButton(new ACommandCreateBQ(this));
					mButtonCreateBQ.setPreferredSize(new Dimension(20, 20));
				}
				if (mButtonCreateSQ == null) {
					mButtonCreateSQ = new AButton(new ACommandCreateSQ(this));
					mButtonCreateSQ.setPreferredSize(new Dimension(20, 20));
				}
			}
		}

		mDynamicLabelEccentricLoad = new AMenuBar();
		mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
		mDynamicLabelEccentricLoad.setBorderPainted(false);
		mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);

		// Pre-calculation mode shows a read-only label for the eccentric-load type; otherwise a
		// menu with one item per command lets the user choose the type.
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		if (properties.isPreCalculation()) {
			mLabelEccentricLoad = new JLabel();
			mDynamicLabelEccentricLoad.add(mLabelEccentricLoad);
		} else {
			JMenuItem menuDefaultEL = new JMenuItem(
					new CommandEccentricLoadDefault());
			JMenuItem menuVdEL = new JMenuItem(new CommandEccentricLoadVd());
			JMenuItem menuSpreadEL = new JMenuItem(
					new CommandEccentricLoadSpread());
			JMenuItem menuClampEL = new JMenuItem(new CommandEccentricLoadClamp());

			mMenuLabelEccentricLoad = new JMenu();
			mMenuLabelEccentricLoad.setIcon(imageSelectable);
			mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
			mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
			// Items are inserted at explicit indices so getMenuComponents returns them in the
			// order the index constants expect.
			mMenuLabelEccentricLoad.add(menuDefaultEL,
					ECCENTRIC_LOAD_INDEX_DEFAULT);
			mMenuLabelEccentricLoad.add(menuVdEL, ECCENTRIC_LOAD_INDEX_VD);
			mMenuLabelEccentricLoad.add(menuSpreadEL,
					ECCENTRIC_LOAD_INDEX_SPREAD);
			mMenuLabelEccentricLoad.add(menuClampEL,
					ECCENTRIC_LOAD_INDEX_CLAMP);

			mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad,
					helpDocument, "ke");
		}

		// The approach-level selector is built only outside pre-calculation mode; each command
		// supplies its own button, and the ButtonGroup below keeps just one selected.
		if (!properties.isPreCalculation()) {
			CommandApproachLevel1 cmdAL1 = new CommandApproachLevel1();
			CommandApproachLevel2 cmdAL2 = new CommandApproachLevel2();
			CommandApproachLevel3 cmdAL3 = new CommandApproachLevel3();

			AbstractButton buttonAL1 = (AbstractButton) cmdAL1.getComponent();
			AbstractButton buttonAL2 = (AbstractButton) cmdAL2.getComponent();
			AbstractButton buttonAL3 = (AbstractButton) cmdAL3.getComponent();

			FlowLayout layout = new FlowLayout();
			layout.setVgap(0);

			mPanelApproachLevel = new APanel();
			mPanelApproachLevel.setLayout(layout);
			mPanelApproachLevel.add(buttonAL1, APPROACH_LEVEL_INDEX_1);
			mPanelApproachLevel.add(buttonAL2, APPROACH_LEVEL_INDEX_2);
			mPanelApproachLevel.add(buttonAL3, APPROACH_LEVEL_INDEX_3,
					helpDocument, "al");

			// The group makes the three buttons mutually exclusive, so selecting one in setFields
			// clears the others.
			ButtonGroup alGroup = new ButtonGroup();
			alGroup.add(buttonAL1);
			alGroup.add(buttonAL2);
			alGroup.add(buttonAL3);
		}

		// Builds the reinforcement-layer widgets with the selectable icon; "d/e" is passed through
		// unchanged.
		initComponentReinfLayer(imageSelectable, "d/e");

		try {
			// A non-integer factor text falls back to 1, so lengths are then shown unscaled.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}

		this.mInputFieldQR = new AInputField(mPosition.getQR(), 7);
		this.mInputFieldQ = new AInputField(mPosition.getQ(), 7, helpDocument,
				"qd");
		this.mInputFieldVdex = new AInputField((int) mPosition.getVdex(), 7);
		this.mInputFieldMdx = new AInputField(mPosition.getMdx(), 3,
				helpDocument, "md");
		this.mInputFieldMdy = new AInputField(mPosition.getMdy(), 3,
				helpDocument, "md");
		// Length fields start at the stored value divided by the factor; with a factor of 10, a
		// stored 4500 shows as 450.0.
		this.mInputFieldSpannweite = new AInputField(
				mPosition.getMaxSpannweite() / mMassFaktor, 7, "#0.0",
				helpDocument, "Lxy");
		this.mInputFieldSpannweiteX = new AInputField(
				mPosition.getMaxSpannweiteX() / mMassFaktor, 3, "#0.0",
				helpDocument, "Lxy");
		this.mInputFieldSpannweiteY = new AInputField(
				mPosition.getMaxSpannweiteY() / mMassFaktor, 3, "#0.0",
				helpDocument, "Lxy");
		this.mInputFieldLf = new AInputField(mPosition.getLF() / mMassFaktor, 7,
				"#0.0", helpDocument, "LFxy");
		this.mInputFieldLfX = new AInputField(mPosition.getLFx() / mMassFaktor,
				3, "#0.0", helpDocument, "LFxy");
		this.mInputFieldLfY = new AInputField(mPosition.getLFy() / mMassFaktor,
				3, "#0.0", helpDocument, "LFxy");
		this.mInputFieldRs = new AInputField(mPosition.getRS() / mMassFaktor, 7,
				"#0.0", helpDocument, "RSxy");
		this.mInputFieldRsX = new AInputField(
				mPosition.getRSx() / mMassFaktor, 3, "#0.0", helpDocument, "RSxy");
		this.mInputFieldRsY = new AInputField(
				mPosition.getRSy() / mMassFaktor, 3, "#0.0", helpDocument, "RSxy");
		this.mInputFieldMsd = new AInputField(mPosition.getMSD(), 7,
				helpDocument, "msd");
		this.mInputFieldMsdX = new AInputField(mPosition.getMSDx(), 3,
				helpDocument, "msd");
		this.mInputFieldMsdY = new AInputField(mPosition.getMSDy(), 3,
				helpDocument, "msd");

		// Field IDs tie each field to the IDs used by setFocus; here 10, 31 and 32 are handled
		// directly, and the rest go to the superclass.
		this.mInputFieldQR.setFieldID(10);
		this.mInputFieldQ.setFieldID(11);
		this.mInputFieldMdx.setFieldID(31);
		this.mInputFieldMdy.setFieldID(32);
		this.mInputFieldSpannweite.setFieldID(34);
		this.mInputFieldSpannweiteX.setFieldID(35);
		this.mInputFieldSpannweiteY.setFieldID(36);
		this.mInputFieldLf.setFieldID(37);
		this.mInputFieldLfX.setFieldID(38);
		this.mInputFieldLfY.setFieldID(39);
		this.mInputFieldRs.setFieldID(40);
		this.mInputFieldRsX.setFieldID(41);
		this.mInputFieldRsY.setFieldID(42);
		this.mInputFieldMsd.setFieldID(43);
		this.mInputFieldMsdX.setFieldID(44);
		this.mInputFieldMsdY.setFieldID(45);

		// Vdex is display-only: it cannot be edited, focused or enabled, and it is not registered
		// with the focus listener in addFocusListener.
		this.mInputFieldVdex.setEditable(false);
		this.mInputFieldVdex.setFocusable(false);
		this.mInputFieldVdex.setEnabled(false);
		this.mInputFieldVdex.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
	}

	@Override
	public void textInit() {

		// The concrete table is loaded before the labels are set, and setFields is called at the
		// end, so the combo boxes and fields get their values after the texts are in place.
		this.loadBetonTable();
		mLabelApproachLevel.setText(ATextResource
				.getText("LABEL_LOAD_APPROACH_LEVEL"));
		this.jLabelQR.setText(ATextResource.getText("LABEL_LOAD_RD"));
		this.jLabelNutzlastQ.setText(ATextResource
				.getText("LABEL_LOAD_NUTZLAST_Q"));
		this.jLabelBodenpressungQ.setText(ATextResource
				.getText("LABEL_LOAD_BODENPRESSUNG_Q"));
		this.jLabelBQ.setText(ATextResource
				.getText("LABEL_LOAD_BETONQUALITAET"));
		this.jLabelSQ.setText(ATextResource
				.getText("LABEL_LOAD_STAHLQUALITAET"));
		this.jLabelEccentricity.setText(ATextResource
				.getText("LABEL_LOAD_EXCENTRIC_TORQUE"));
		this.jLabelRs.setText(ATextResource.getText("LABEL_LOAD_DIST_RS"));
		this.jLabelRsXY.setText(ATextResource
				.getText("LABEL_LOAD_DIST_RS_XY"));
		this.jLabelMsd.setText(ATextResource
				.getText("LABEL_LOAD_TORQUE_MSD"));
		this.jLabelMsdXY.setText(ATextResource
				.getText("LABEL_LOAD_TORQUE_MSD_XY"));

		// The QR tooltip appears only at approach level 3 and is removed otherwise; buildFrame
		// repeats this check whenever it adds the QR row.
		if (mPosition.getApproachLevel() == 3) {
			this.mInputFieldQR.setToolTipText(ATextResource
					.getText("sia262_2013.tooltip.FieldQR"));
			this.jLabelQR.setToolTipText(ATextResource
					.getText("sia262_2013.tooltip.FieldQR"));
		} else {
			this.mInputFieldQR.setToolTipText(null);
			this.jLabelQR.setToolTipText(null);
		}

		this.textInitSpannweite();

		this.textInitReinforcement();

		// The factor is re-read here because a text resource change can change it; formats are
		// reset only when it differs from the last value applied.
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		if (mMassFaktor != mMassFaktorOld) {
			mMassFaktorOld = mMassFaktor;

			// Example: a factor of 10 gives "#0.0", so 4500 shows as 450.0; a factor of 1 gives
			// "#,##0", so 4500 shows as 4,500.
			if (mMassFaktor > 1) {
				mFormatPattern = "#0.0";
			} else {
				mFormatPattern = "#,##0";
			}

			// The unscaled fields keep their default pattern, while the nine length fields take
			// mFormatPattern.
			this.mInputFieldQR.resetLocale();
			this.mInputFieldQ.resetLocale();
			this.textInitUg();
			this.mInputFieldVdex.resetLocale();
			this.mInputFieldSpannweite.resetLocale(mFormatPattern);
			this.mInputFieldSpannweiteX.resetLocale(mFormatPattern);
			this.mInputFieldSpannweiteY.resetLocale(mFormatPattern);
			this.mInputFieldLf.resetLocale(mFormatPattern);
			this.mInputFieldLfX.resetLocale(mFormatPattern);
			this.mInputFieldLfY.resetLocale(mFormatPattern);
			this.mInputFieldRs.resetLocale(mFormatPattern);
			this.mInputFieldRsX.resetLocale(mFormatPattern);
			this.mInputFieldRsY.resetLocale(mFormatPattern);
			this.mInputFieldMdx.resetLocale();
			this.mInputFieldMdy.resetLocale();
			this.mInputFieldMsd.resetLocale();
			this.mInputFieldMsdX.resetLocale();
			this.mInputFieldMsdY.resetLocale();

			// Every field is read once after its locale reset; the returned values are discarded.
			this.mInputFieldQR.getIntegerValue();
			this.mInputFieldQ.getIntegerValue();
			this.mInputFieldVdex.getIntegerValue();
			this.mInputFieldSpannweite.getIntegerValue();
			this.mInputFieldSpannweiteX.getIntegerValue();
			this.mInputFieldSpannweiteY.getIntegerValue();
			this.mInputFieldLf.getDoubleValue();
			this.mInputFieldLfX.getDoubleValue();
			this.mInputFieldLfY.getDoubleValue();
			this.mInputFieldRs.getDoubleValue();
			this.mInputFieldRsX.getDoubleValue();
			this.mInputFieldRsY.getDoubleValue();
			this.mInputFieldMdx.getIntegerValue();
			this.mInputFieldMdy.getIntegerValue();
			this.mInputFieldMsd.getIntegerValue();
			this.mInputFieldMsdX.getIntegerValue();
			this.mInputFieldMsdY.getIntegerValue();
		}

		this.setFields();
	}

	/**
	 * Picks one of three label sets by ceiling type: flat ceilings use the maximum-span texts,
	 * "DECKE_BODEN" uses the MDX distance texts, and every other type uses the foundation distance
	 * texts.
	 */
	private void textInitSpannweite() {
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			this.jLabelSpannweite.setText(ATextResource
					.getText("LABEL_LOAD_MAX_SPANNWEITE"));
			this.jLabelSpannweiteXY.setText(ATextResource
					.getText("LABEL_LOAD_MAX_SPANNWEITE_XY"));
			this.jLabelSpannweiteX
					.setText(ATextResource
							.getText("LABEL_LOAD_MAX_SPANNWEITE_X"));
			this.jLabelSpannweiteY
					.setText(ATextResource
							.getText("LABEL_LOAD_MAX_SPANNWEITE_Y"));
		} else if (mPosition.getDecke().equals("DECKE_BODEN")) {
			this.jLabelSpannweite.setText(ATextResource
					.getText("LABEL_LOAD_DIST_MDX"));
			this.jLabelSpannweiteXY.setText(ATextResource
					.getText("LABEL_LOAD_DIST_MDX_XY"));
			this.jLabelSpannweiteX.setText(ATextResource
					.getText("LABEL_LOAD_DIST_MDX_X"));
			this.jLabelSpannweiteY.setText(ATextResource
					.getText("LABEL_LOAD_DIST_MDX_Y"));
		} else {
			this.jLabelSpannweite.setText(ATextResource
					.getText("LABEL_LOAD_DIST_FUNDAMENT"));
			this.jLabelSpannweiteXY.setText(ATextResource
					.getText("LABEL_LOAD_DIST_FUNDAMENT_XY"));
			this.jLabelSpannweiteX.setText(ATextResource
					.getText("LABEL_LOAD_DIST_FUNDAMENT_X"));
			this.jLabelSpannweiteY.setText(ATextResource
					.getText("LABEL_LOAD_DIST_FUNDAMENT_Y"));
		}
	}

	@Override
	public void addActionListener(AActionListener pActionListener) {
		super.addActionListener(pActionListener);
	}

	/**
	 * After the superclass registration, each editable input field is handed to the focus
	 * listener, except Vdex. Any exception is printed and the error log is shown instead of being
	 * thrown, and this panel is then added as a focus listener on QR.
	 */
	@Override
	public void addFocusListener(AFocusListener pFocusListener) {
		super.addFocusListener(pFocusListener);

		try {
			pFocusListener.addComponent(this.mInputFieldQR);
			pFocusListener.addComponent(this.mInputFieldQ);
			pFocusListener.addComponent(this.mInputFieldMdx);
			pFocusListener.addComponent(this.mInputFieldMdy);
			pFocusListener.addComponent(this.mInputFieldSpannweite);
			pFocusListener.addComponent(this.mInputFieldSpannweiteX);
			pFocusListener.addComponent(this.mInputFieldSpannweiteY);
			pFocusListener.addComponent(this.mInputFieldLf);
			pFocusListener.addComponent(this.mInputFieldLfX);
			pFocusListener.addComponent(this.mInputFieldLfY);
			pFocusListener.addComponent(this.mInputFieldRs);
			pFocusListener.addComponent(this.mInputFieldRsX);
			pFocusListener.addComponent(this.mInputFieldRsY);
			pFocusListener.addComponent(this.mInputFieldMsd);
			pFocusListener.addComponent(this.mInputFieldMsdX);
			pFocusListener.addComponent(this.mInputFieldMsdY);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}

		this.mInputFieldQR.addFocusListener(this);
	}

	@Override
	public void buildFrame() {

		// The panel is cleared first so repeated calls rebuild the rows instead of adding them
		// again.
		this.clearPanel();

		if (mPosition.isVisibleFieldApproachLevel()) {
			this.addRow(mLabelApproachLevel, mPanelApproachLevel);
		}

		if (mPosition.isVisibleFieldQR()) {
			this.addRow(jLabelQR, mInputFieldQR);
			if (mPosition.getApproachLevel() == 3) {
				this.mInputFieldQR.setToolTipText(ATextResource
						.getText("sia262_2013.tooltip.FieldQR"));
				this.jLabelQR.setToolTipText(ATextResource
						.getText("sia262_2013.tooltip.FieldQR"));
			} else {
				this.mInputFieldQR.setToolTipText(null);
				this.jLabelQR.setToolTipText(null);
			}
		}

		if (mPosition.isVisibleFieldEccentricLoadType(true)) {

			// Inner positions show the Vdex value next to the eccentric-load widget; other
			// positions fill the second cell with an empty label.
			if (mPosition.getLage().equals("LAGE_INNEN")) {
				addRow(mDynamicLabelEccentricLoad, mInputFieldVdex);
			} else {
				addRow(mDynamicLabelEccentricLoad, new JLabel());
			}
		}

		// The moment inputs Mdx and Mdy appear only when the clamp eccentric-load type is
		// selected.
		if (mPosition.getEccentricLoadID().equals("EL_CLAMP")) {
			this.addRow(jLabelEccentricity, mInputFieldMdx,
					jLabelEccentricityDelim, mInputFieldMdy);
		}
		// The live-load and soil-pressure rows both use mInputFieldQ, so one field stands behind
		// whichever label applies.
		if (mPosition.isVisibleFieldNutzlastQ(true)) {
			this.addRow(this.jLabelNutzlastQ, this.mInputFieldQ);
		}

		if (mPosition.isVisibleFieldBodenpressungQ(true)) {
			this.addRow(this.jLabelBodenpressungQ, this.mInputFieldQ);
		}

		if (mPosition.isAncoSAN()) {
			if (mIsProperties) {
				if (mPosition.isVisibleFieldBQ()) {
					this.addRow(this.jLabelBQ, this.mComboBoxBQ,
							this.mButtonDeleteBQ);
				}
			} else {
				// The SQ row below is guarded by the same BQ visibility flag, so both quality rows
				// appear or disappear together.
				if (mPosition.isVisibleFieldBQ()) {
					this.addRow(this.jLabelBQ, this.mButtonCreateBQ,
							this.mComboBoxBQ);
				}

				if (mPosition.isVisibleFieldBQ()) {
					this.addRow(this.jLabelSQ, this.mButtonCreateSQ,
							this.mComboBoxSQ);
				}
			}
		} else {
			if (mPosition.isVisibleFieldBQ()) {
				this.addRow(this.jLabelBQ, this.mComboBoxBQ);
			}
		}

		// Reinforcement fields are skipped at approach level 1; in pre-calculation mode only the
		// combined diameter/distance field can appear, without its X and Y variants.
		if (this.mPosition.getApproachLevel() != 1) {

			if (mPosition.isVisibleFieldUgPercent()) {
				this.addField(ALoadPanel.FieldType.Percent);
			}
			if (mPosition.isVisibleFieldUgPercentX()) {
				this.addField(ALoadPanel.FieldType.PercentX);
			}
			if (mPosition.isVisibleFieldUgPercentY()) {
				this.addField(ALoadPanel.FieldType.PercentY);
			}
			if (mPosition.isPreCalculation()) {
				if (mPosition.isVisibleFieldUgDiamDist()) {
					this.addField(ALoadPanel.FieldType.DiameterDistance);
				}
			} else {
				if (mPosition.isVisibleFieldUgDiamDist()) {
					this.addField(ALoadPanel.FieldType.DiameterDistance);
				}
				if (mPosition.isVisibleFieldUgDiamDistX()) {
					this.addField(ALoadPanel.FieldType.DiameterDistanceX);
				}
				if (mPosition.isVisibleFieldUgDiamDistY()) {
					this.addField(ALoadPanel.FieldType.DiameterDistanceY);
				}
			}
			if (mPosition.isVisibleFieldUgCrossSection()) {
				this.addField(ALoadPanel.FieldType.Crosssection);
			}
			if (mPosition.isVisibleFieldUgCrossSectionX()) {
				this.addField(ALoadPanel.FieldType.CrosssectionX);
			}
			if (mPosition.isVisibleFieldUgCrossSectionY()) {
				this.addField(ALoadPanel.FieldType.CrosssectionY);
			}
		}

		// Level 3 shows the RS and MSD inputs, plus LF in X/Y for foundations under the span X/Y
		// label. Other levels show the span and LF fields, and these share the span labels.
		if (mPosition.getApproachLevel() == 3) {
			if (mPosition.isVisibleFieldRS()) {
				addRow(jLabelRs, mInputFieldRs);
			}
			if (mPosition.isVisibleFieldRSxy()) {
				this.addRow(jLabelRsXY, mInputFieldRsX, jLabelRsDelim,
						mInputFieldRsY);
			}

			if (mPosition.isVisibleFieldMSD()) {
				this.addRow(jLabelMsd, mInputFieldMsd);
			}
			if (mPosition.isVisibleFieldMSDxy()) {
				this.addRow(jLabelMsdXY, mInputFieldMsdX, jLabelMsdDelim,
						mInputFieldMsdY);
			}

			if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
				if (mPosition.isVisibleFieldLFx()) {
					this.addRow(jLabelSpannweiteXY, mInputFieldLfX,
							jLabelSpannweiteDelim, mInputFieldLfY);
				}
			}
		} else {
			if (mPosition.isVisibleFieldSpannweite()) {
				this.addRow(jLabelSpannweite, mInputFieldSpannweite);
			}
			if (mPosition.isVisibleFieldSpannweiteX()) {
				this.addRow(jLabelSpannweiteX, mInputFieldSpannweiteX);
			}
			if (mPosition.isVisibleFieldSpannweiteY()) {
				this.addRow(jLabelSpannweiteY, mInputFieldSpannweiteY);
			}

			if (mPosition.isVisibleFieldLF()) {
				this.addRow(jLabelSpannweite, mInputFieldLf);
			}
			if (mPosition.isVisibleFieldLFx()) {
				this.addRow(jLabelSpannweiteX, mInputFieldLfX);
			}
			if (mPosition.isVisibleFieldLFy()) {
				this.addRow(jLabelSpannweiteY, mInputFieldLfY);
			}
		}

		// saveValues runs after all rows are added, and the span and reinforcement texts are
		// refreshed afterwards because the visible rows may have changed.
		this.saveValues();

		this.textInitSpannweite();

		this.textInitReinforcement();

		// Deferred to the Swing event queue. It restores focus and sizes both quality combo boxes
		// to the field width minus 20, the size of the buttons beside them; for example, a width
		// of 120 gives 100x20. updateUI then applies the new size.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				if (LoadPanelPlus.this.mFocusField != null) {
					LoadPanelPlus.this.mFocusField.requestFocus();
				}

				int fieldWith = LoadPanelPlus.this.getFieldWidth();
				Dimension comboBoxDimension = new Dimension(fieldWith - 20, 20);

				LoadPanelPlus.this.mComboBoxBQ
						.setPreferredSize(comboBoxDimension);
				LoadPanelPlus.this.mComboBoxBQ.updateUI();

				LoadPanelPlus.this.mComboBoxSQ
						.setPreferredSize(comboBoxDimension);
				LoadPanelPlus.this.mComboBoxSQ.updateUI();
			}
		});
	}

	@Override
	public void setFocus(int pFieldID) {
		switch (pFieldID) {
		case 10:
			this.mInputFieldQR.requestFocus();
			break;
		case 31:
			this.mInputFieldMdx.requestFocus();
			break;
		case 32:
			this.mInputFieldMdy.requestFocus();
			break;
		default:
			super.setFocus(pFieldID);
			break;
		}
	}

	@Override
	public void setFocus(boolean pIsExpanded) {
		switch (mPosition.getUGType()) {
		case 0:
			if (pIsExpanded) {
				this.setFocus(14);
			} else {
				this.setFocus(13);
			}
			break;
		case 1:
		case 4:
			if (pIsExpanded) {
				this.setFocus(20);
			} else {
				this.setFocus(17);
			}
			break;
		case 2:
			if (pIsExpanded) {
				this.setFocus(26);
			} else {
				this.setFocus(25);
			}
			break;
		case 3:
			if (pIsExpanded) {
				this.setFocus(26);
			} else {
				this.setFocus(25);
			}
			break;
		}
	}

	@Override
	public void resetFocus() {
		mFocusField = null;
	}

	@Override
	public void setFields() {
		// With a null position the method prints a created exception and shows the error log
		// instead of throwing.
		if (this.mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			} catch (NumberFormatException ne) {
				mMassFaktor = 1;
			}

			// Approach level 1 disables the graph viewer command, and levels 2 and 3 enable it.
			// Any other value leaves both the buttons and the viewer unchanged.
			if (mPanelApproachLevel != null) {
				int al = mPosition.getApproachLevel();
				switch (al) {
				case 1:
					AbstractButton button = (AbstractButton) mPanelApproachLevel
							.getComponent(APPROACH_LEVEL_INDEX_1);
					button.setSelected(true);
					CommandSwingGraphViewerFX.getInstance().setEnabled(false);
					break;
				case 2:
					button = (AbstractButton) mPanelApproachLevel
							.getComponent(APPROACH_LEVEL_INDEX_2);
					button.setSelected(true);
					CommandSwingGraphViewerFX.getInstance().setEnabled(true);
					break;
				case 3:
					button = (AbstractButton) mPanelApproachLevel
							.getComponent(APPROACH_LEVEL_INDEX_3);
					button.setSelected(true);
					CommandSwingGraphViewerFX.getInstance().setEnabled(true);
					break;
				default:
					break;
				}
			}

			this.mInputFieldQR.setValue(mPosition.getQR());
			this.mInputFieldQ.setValue(mPosition.getQ());
			this.selectBQ(mPosition.getBetonQualitaet());
			this.selectSQ(mPosition.getStahlQualitaet());

			this.setSpecialFieldsUG();

			// Casting to double before dividing keeps the decimals; with a factor of 10, a stored
			// 1234 shows as 123.4.
			this.mInputFieldSpannweite.setValue((double) mPosition
					.getMaxSpannweite() / mMassFaktor);
			this.mInputFieldSpannweiteX.setValue((double) mPosition
					.getMaxSpannweiteX() / mMassFaktor);
			this.mInputFieldSpannweiteY.setValue((double) mPosition
					.getMaxSpannweiteY() / mMassFaktor);
			this.mInputFieldLf.setValue((double) mPosition.getLF()
					/ mMassFaktor);
			this.mInputFieldLfX.setValue((double) mPosition.getLFx()
					/ mMassFaktor);
			this.mInputFieldLfY.setValue((double) mPosition.getLFy()
					/ mMassFaktor);
			this.mInputFieldRs.setValue((double) mPosition.getRS()
					/ mMassFaktor);
			this.mInputFieldRsX.setValue((double) mPosition.getRSx()
					/ mMassFaktor);
			this.mInputFieldRsY.setValue((double) mPosition.getRSy()
					/ mMassFaktor);
			this.mInputFieldMsd.setValue(mPosition.getMSD());
			this.mInputFieldMsdX.setValue(mPosition.getMSDx());
			this.mInputFieldMsdY.setValue(mPosition.getMSDy());

			// The spread type is allowed only for an inner position under a flat ceiling;
			// otherwise the default command is run to replace it. The menu's own action is reused
			// when the menu exists, and a new command is made in pre-calculation mode.
			if (mPosition.getEccentricLoadID().equals("EL_SPREAD")) {
				if (!(mPosition.getLage().equals("LAGE_INNEN") && mPosition
						.getDecke().equals("DECKE_FLACH"))) {
					CommandEccentricLoadDefault cmdDefault;
					if (mMenuLabelEccentricLoad != null) {
						Component[] menuItems = mMenuLabelEccentricLoad
								.getMenuComponents();
						JMenuItem menuItem = (JMenuItem) menuItems[ECCENTRIC_LOAD_INDEX_DEFAULT];
						cmdDefault = (CommandEccentricLoadDefault) menuItem
								.getAction();
					} else {
						cmdDefault = new CommandEccentricLoadDefault();
					}
					cmdDefault.doIt();
				}
			}

			{
				// At a corner a negative Mdx is written back as positive, and at an edge or corner
				// a negative Mdy is too; for example, Mdy -5 at LAGE_RAND becomes 5. The position
				// is changed before the fields show it.
				int mdx = mPosition.getMdx();
				if (mdx < 0 && mPosition.getLage().equals("LAGE_ECK")) {
					mPosition.setMdx(-1 * mdx);
				}
			}

			{
				int mdy = mPosition.getMdy();
				if (mdy < 0
						&& (mPosition.getLage().equals("LAGE_RAND") || mPosition
								.getLage().equals("LAGE_ECK"))) {
					mPosition.setMdy(-1 * mdy);
				}
			}

			this.mInputFieldMdx.setValue(mPosition.getMdx());
			this.mInputFieldMdy.setValue(mPosition.getMdy());

			// Vdex, the eccentric-load label and the reinforcement label are refreshed last, so
			// they reflect any type or sign change made above.
			this.setFieldVdex();
			this.setLabelEL();
			this.setLabelUG();
		} else {
			Exception ex = new Exception("position object is null");
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	@Override
	public void getFields() {

		if (this.mPosition != null) {
			// The factor is re-read so the scaling undoes exactly what setFields applied under the
			// current text resources.
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			} catch (NumberFormatException ne) {
				mMassFaktor = 1;
			}

			this.mPosition.setQR(this.mInputFieldQR.getIntegerValue());
			this.mPosition.setQ(this.mInputFieldQ.getIntegerValue());
			// Mdx and Mdy are stored as entered; the sign correction for edge and corner positions
			// happens only on the next setFields.
			this.mPosition.setMdx(this.mInputFieldMdx.getIntegerValue());
			this.mPosition.setMdy(this.mInputFieldMdy.getIntegerValue());
			// Scaled values are multiplied by the factor and truncated by the int cast; for
			// example, 12.34 with a factor of 10 gives 123.4 and is stored as 123.
			this.mPosition
					.setMaxSpannweite((int) (this.mInputFieldSpannweite
							.getDoubleValue() * mMassFaktor));
			this.mPosition
					.setMaxSpannweiteX((int) (this.mInputFieldSpannweiteX
							.getDoubleValue() * mMassFaktor));
			this.mPosition
					.setMaxSpannweiteY((int) (this.mInputFieldSpannweiteY
							.getDoubleValue() * mMassFaktor));
			this.mPosition.setLF((int) (this.mInputFieldLf.getDoubleValue() * mMassFaktor));
			this.mPosition.setLFx((int) (this.mInputFieldLfX.getDoubleValue() * mMassFaktor));
			this.mPosition.setLFy((int) (this.mInputFieldLfY.getDoubleValue() * mMassFaktor));
			this.mPosition.setRS((int) (this.mInputFieldRs.getDoubleValue() * mMassFaktor));
			this.mPosition.setRSx((int) (this.mInputFieldRsX.getDoubleValue() * mMassFaktor));
			this.mPosition.setRSy((int) (this.mInputFieldRsY.getDoubleValue() * mMassFaktor));
			this.mPosition.setMSD(this.mInputFieldMsd.getIntegerValue());
			this.mPosition.setMSDx(this.mInputFieldMsdX.getIntegerValue());
			this.mPosition.setMSDy(this.mInputFieldMsdY.getIntegerValue());
			this.mPosition.setBetonQualitaet((String) this.mComboBoxBQ
					.getSelectedItem());
			this.mPosition.setStahlQualitaet((String) this.mComboBoxSQ
					.getSelectedItem());
			// The superclass reads its own fields after this class has written its values.
			super.getFields();

		} else {
			Exception ex = new Exception("position object is null");
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	@Override
	public void setFieldVdex() {
		super.setFieldVdex();
	}

	@Override
	public void setDatabase(ADatabase pDatabase) {
		super.setDatabase(pDatabase);
	}

	private void setLabelEL() {
		// The label text comes from "sia262_2013." plus the eccentric-load ID; for the Vd type the
		// position's ke value is appended.
		String labelKey = "sia262_2013." + mPosition.getEccentricLoadID();
		if (mLabelEccentricLoad != null) {
			if (mPosition.getEccentricLoadID().equals("EL_VD")) {
				mLabelEccentricLoad.setText(ATextResource.getText(labelKey)
						+ mPosition.getKe());
			} else {
				mLabelEccentricLoad.setText(ATextResource.getText(labelKey));
			}
			
			// The holder's preferred size follows the new text width so the row does not clip or
			// pad the label.
			mDynamicLabelEccentricLoad.setPreferredSize(mLabelEccentricLoad
					.getPreferredSize());

			// In pre-calculation mode the label is enabled only for inner positions.
			if (mPosition.getLage().equals("LAGE_INNEN")) {
				mLabelEccentricLoad.setEnabled(true);
			} else {
				mLabelEccentricLoad.setEnabled(false);
			}
		} else {
			Component[] menuItems = mMenuLabelEccentricLoad.getMenuComponents();
			if (mPosition.getEccentricLoadID().equals("EL_VD")) {
				mMenuLabelEccentricLoad.setText(ATextResource
						.getText(labelKey) + mPosition.getKe());
				JMenuItem menuItem = (JMenuItem) menuItems[ECCENTRIC_LOAD_INDEX_VD];
				CommandEccentricLoadVd cmdVd = (CommandEccentricLoadVd) menuItem
						.getAction();
				// Lets the Vd command refresh its own text after the ke value has been shown.
				cmdVd.textInit();
			} else {
				mMenuLabelEccentricLoad
						.setText(ATextResource.getText(labelKey));
			}
			
			mDynamicLabelEccentricLoad
				.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());

			// The spread item is enabled only for an inner position under a flat ceiling, the same
			// rule setFields uses to reset the spread type. If the menu has fewer than four items,
			// the exception is caught and the items not yet reached keep their state.
			try {
				if (mPosition.getLage().equals("LAGE_INNEN")
						&& mPosition.getDecke().equals("DECKE_FLACH")) {
					menuItems[ECCENTRIC_LOAD_INDEX_DEFAULT].setEnabled(true);
					menuItems[ECCENTRIC_LOAD_INDEX_VD].setEnabled(true);
					menuItems[ECCENTRIC_LOAD_INDEX_SPREAD].setEnabled(true);
					menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(true);
				} else {
					menuItems[ECCENTRIC_LOAD_INDEX_DEFAULT].setEnabled(true);
					menuItems[ECCENTRIC_LOAD_INDEX_VD].setEnabled(true);
					menuItems[ECCENTRIC_LOAD_INDEX_SPREAD].setEnabled(false);
					menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(true);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public void updateMdVisibility() {
	}
}
