/*
 * Drives a Swing selection panel that uses a CardLayout to show a steel card, an accessories card
 * or an optional nested customer panel, depending on the art of the current APosition. The
 * constructor builds both cards, then fillSteelPanel lays out the steel card, initComboBoxes loads
 * the steel groups, and setPosition, setFields or setSelections copy the position's values into
 * the controls. Before changing a selection in code, the methods remove their item listeners and
 * add them back afterwards, so that the change fires no events. setSelectionD, setSteel and
 * setCurrentPanel write values back into the shared position. setCustomerPanel needs
 * addActionListener and addFocusListener to have run first, and most setters pass their call on to
 * the customer panel.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.project.APosition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class ASelectionPanel extends JPanel implements Observer {

	/**
	 * Keys looked up in ATextResource by textInit; the title key also builds the title bar of both
	 * cards.
	 */
	protected final static String SELECTION_TITLE_KEY = "LABEL_SELECTION_TITLE";

	protected final static String LABEL_SELECTION_STEEL_KEY = "LABEL_SELECTION_STEEL";

	protected final static String LABEL_SELECTION_DIAMETER_KEY = "LABEL_SELECTION_DIAMETER";

	/**
	 * Card names for mLayout; setCurrentPanel passes them to show, and the CUSTOMER card exists
	 * only after setCustomerPanel has added it.
	 */
	private final static String STEEL = "steel";

	private final static String ACCESSORIES = "accessories";

	private final static String CUSTOMER = "customer";

	/**
	 * Models stay null until initComboBoxes or loadDiameterComboBox sets them; setSelections
	 * returns early while the steel model is null.
	 */
	protected DefaultComboBoxModel<AProduct> mDiameterComboBoxModel = null;

	protected DefaultComboBoxModel<AProductGroup> mSteelComboBoxModel = null;

	protected JComboBox<AProductGroup> mSteelComboBox = null;

	protected AComboBox<AProduct> mSteelDiameterComboBox = null;

	protected AComboBox<String> mProcessIDComboBox = null;

	private JCheckBox mMasstoleranzCheckBox = null;

	private JComboBox<AProduct> mAccessoriesDiameterComboBox = null;

	private JPanel mSteelPanel = null;

	/**
	 * Nested panel shown as the CUSTOMER card; position, process ID, colour, save and access key
	 * calls are passed on to it.
	 */
	private ASelectionPanel mCustomerSelectionPanel = null;

	protected AInputField mInputFieldBeginTerminator = null;

	protected AInputField mInputFieldEndTerminator = null;

	protected AButton mButtonBeginTerminator = new AButton();

	protected AButton mButtonEndTerminator = new AButton();

	protected JLabel mLabelSteel = new JLabel();

	protected JLabel mLabelSteelDiameter = new JLabel();

	protected JLabel mLabelProcessID = new JLabel();

	protected JLabel mLabelMasstoleranz = new JLabel();

	protected JLabel mLabelBeginTerminator = new JLabel();

	protected JLabel mLabelEndTerminator = new JLabel();

	private JLabel mLabelAccessoriesDiameter = new JLabel();

	private JLabel mLabelAccessories = new JLabel();

	private JLabel mLabelAccessoriesComment = new JLabel();

	private AButton mButtonAccessories = new AButton();

	private AInputField mInputFieldAccessories = null;

	private AInputField mInputFieldAccessoriesComment = null;

	public JCheckBox mStockAnchorCheckBox = new JCheckBox();

	private JLabel mStockAnchorLabel = new JLabel();

	private CardLayout mLayout = new CardLayout();

	protected EListActionListener mActionListener = null;

	protected EListFocusListener mFocusListener = null;

	protected APosition mPosition = null;

	/**
	 * Access bit mask kept so that a customer panel set later can still receive it.
	 */
	private long mAccessKey;

	/**
	 * Type of the steel that setSelections found selected before it changed the selection; null if
	 * nothing was selected.
	 */
	private String mPreviousSelectedSteelType = null;

	/**
	 * Builds no components, so methods that touch the controls need the other constructor.
	 */
	public ASelectionPanel() {
	}

	/**
	 * The position must be set before initComponents, because building the cards reads its
	 * terminators, process ID, tolerance and accessories values.
	 */
	public ASelectionPanel(final APosition pPosition) {
		try {
			mPosition = pPosition;

			initComponents();

			textInit();

			ATextResource.addObserver(this);

		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Both cards are built first, because the action commands below are set on combo boxes and
	 * input fields that the build methods create.
	 */
	private void initComponents() throws Exception {
		setLayout(mLayout);
		add(STEEL, buildSteelPanel());
		add(ACCESSORIES, buildAccessoriesPanel());

		setSteelActionCommands();
		setAccessoriesActionCommands();

		mMasstoleranzCheckBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_MASSTOLERANCE));
		mStockAnchorCheckBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_STOCK_ANCHOR));
	}

	protected void setSteelActionCommands() {
		mSteelComboBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_STEEL));
		mSteelDiameterComboBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_STEEL_DIAMETER));
		mProcessIDComboBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_PROCESSID));
		mButtonBeginTerminator.setActionCommand(String.valueOf(Defines.ACTION_BEGIN_TERMINATOR_TABLE));
		mButtonEndTerminator.setActionCommand(String.valueOf(Defines.ACTION_END_TERMINATOR_TABLE));
		mInputFieldBeginTerminator.setFieldID(Defines.FOCUS_BEGIN_TERMINATOR);
		mInputFieldEndTerminator.setFieldID(Defines.FOCUS_END_TERMINATOR);
	}

	private void setAccessoriesActionCommands() {
		mAccessoriesDiameterComboBox.setActionCommand(String.valueOf(Defines.ACTION_SELECTION_ACCESSORIES_DIAMETER));
		mButtonAccessories.setActionCommand(String.valueOf(Defines.ACTION_ACCESSORIES_TABLE));
		mInputFieldAccessories.setFieldID(Defines.FOCUS_ACCESSORIES);
		mInputFieldAccessoriesComment.setFieldID(Defines.FOCUS_ACCESSORIES_COMMENT);
	}

	/**
	 * Hands the stored listeners to the nested panel, so addActionListener and addFocusListener
	 * must have run already, or null listeners are passed on. An access key of 0 is not passed on
	 * here, although addAccessKeyDependingComponents passes it on.
	 */
	public void setCustomerPanel(ASelectionPanel pCustomerPanel) {
		mCustomerSelectionPanel = pCustomerPanel;
		mCustomerSelectionPanel.addActionListener(mActionListener);
		mCustomerSelectionPanel.addFocusListener(mFocusListener);
		if (mAccessKey > 0) {
			mCustomerSelectionPanel.addAccessKeyDependingComponents(mAccessKey);
		}
		add(CUSTOMER, pCustomerPanel);
	}

	/**
	 * Stores the key and passes any key of 0 or more to the customer panel, if one has been set.
	 */
	public void addAccessKeyDependingComponents(long pAccessKey) {
		mAccessKey = pAccessKey;
		if ((mAccessKey >= 0) && (mCustomerSelectionPanel != null)) {
			mCustomerSelectionPanel.addAccessKeyDependingComponents(mAccessKey);
		}
	}

	/**
	 * Creates the steel controls and sets them from the position, but returns an empty
	 * BorderLayout panel; fillSteelPanel places the controls into it later.
	 */
	private JPanel buildSteelPanel() throws Exception {

		mButtonBeginTerminator.setIcon(Defines.TABLE_ICON);
		mButtonBeginTerminator.setPreferredSize(new Dimension(20, 20));
		mButtonEndTerminator.setIcon(Defines.TABLE_ICON);
		mButtonEndTerminator.setPreferredSize(new Dimension(20, 20));
		mSteelComboBox = new JComboBox<AProductGroup>();
		mSteelComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		mSteelDiameterComboBox = new AComboBox<AProduct>();
		mSteelDiameterComboBox.setMaximumRowCount(5);
		mSteelDiameterComboBox.setFocusTraversable(true);
		mProcessIDComboBox = new AComboBox<String>(Defines.PROCESSID_ITEMS);
		mProcessIDComboBox.setSelectedItem(mPosition.getProcessID());
		mProcessIDComboBox.setFocusTraversable(true);
		mMasstoleranzCheckBox = new JCheckBox("+0/-10mm");
		mMasstoleranzCheckBox.setSelected(mPosition.isMassToleranz());
		// The field is public and could be set to null from outside, so the box is created again
		// before it is used.
		if (mStockAnchorCheckBox == null) {
			mStockAnchorCheckBox = new JCheckBox();
		}
		mStockAnchorCheckBox.setSelected(mPosition.isStockAnchor());

		mInputFieldBeginTerminator = new AInputField(mPosition.getTerminatorBeginType(), 7);
		mInputFieldEndTerminator = new AInputField(mPosition.getTerminatorEndType(), 7);

		mSteelPanel = new JPanel();
		mSteelPanel.setLayout(new BorderLayout(0, 0));
		mSteelPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		return mSteelPanel;
	}

	/**
	 * Must run after the constructor, because it adds to mSteelPanel, and it should run once,
	 * since each call adds a new form to the CENTER.
	 */
	public void fillSteelPanel(long pAccessKey) {
		ATitleBar selectionTitleBar = new ATitleBar(SELECTION_TITLE_KEY);

		// Labels go in column 2, fields in column 4, table buttons in column 6 and the [F4] hints
		// in column 8; the even rows 4 to 14 hold controls and the odd rows are gaps. The
		// pref:grow row takes up any extra height.
		FormLayout layout = new FormLayout(
				"3dlu, pref, 5dlu, 70dlu, 2px, 22px, 2px, pref", //$NON-NLS-1$
				"0dlu, pref, 1dlu, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, pref:grow, 0px"); // $NON-NLS-1$

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(0, 0, 0, 0));
		CellConstraints cc = new CellConstraints();

		builder.add(selectionTitleBar, cc.xyw(1, 2, 8));
		builder.add(mLabelSteel, cc.xy(2, 4));
		// xyw(4, 4, 5) stretches the combo box across columns 4 to 8, to the right edge of the
		// form.
		builder.add(mSteelComboBox, cc.xyw(4, 4, 5));
		builder.add(mLabelSteelDiameter, cc.xy(2, 6));
		builder.add(mSteelDiameterComboBox, cc.xyw(4, 6, 5));
		builder.add(mLabelBeginTerminator, cc.xy(2, 8));
		builder.add(mInputFieldBeginTerminator, cc.xy(4, 8));
		builder.add(mButtonBeginTerminator, cc.xy(6, 8));
		builder.addLabel("[F4]", cc.xy(8, 8));
		builder.add(mLabelEndTerminator, cc.xy(2, 10));
		builder.add(mInputFieldEndTerminator, cc.xy(4, 10));
		builder.add(mButtonEndTerminator, cc.xy(6, 10));
		builder.addLabel("[F4]", cc.xy(8, 10));
		// process ID and tolerance are only shown with access right bit 8
		if ((pAccessKey & 8L) != 0) {
			// Example: key 12 (binary 1100) AND 8 gives 8, so the rows are added; key 7 (binary
			// 0111) gives 0, so rows 12 and 14 stay empty.
			builder.add(mLabelProcessID, cc.xy(2, 12));
			builder.add(mProcessIDComboBox, cc.xyw(4, 12, 5));
			builder.add(mLabelMasstoleranz, cc.xy(2, 14));
			builder.add(mMasstoleranzCheckBox, cc.xyw(4, 14, 4));
		}

		mSteelPanel.add(builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Unlike the steel card, this card is laid out at once, with the input field in column 4, its
	 * table button in column 5 and the hint in column 7.
	 */
	private JPanel buildAccessoriesPanel() throws Exception {
		ATitleBar selectionTitleBar = new ATitleBar(SELECTION_TITLE_KEY);

		mButtonAccessories.setIcon(Defines.TABLE_ICON);
		mButtonAccessories.setPreferredSize(new Dimension(20, 20));
		mInputFieldAccessories = new AInputField(mPosition.getAccessoriesType(), 7);
		mAccessoriesDiameterComboBox = new JComboBox<AProduct>();
		mInputFieldAccessoriesComment = new AInputField(mPosition.getAccessoriesComment(), 7);

		FormLayout layout;
		layout = new FormLayout("3dlu, pref, 5dlu, pref, 20px, 1dlu, pref",
					"0dlu, pref, 1dlu, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 0px");

		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		// The title spans all 7 columns, and the diameter combo box and comment field span columns
		// 4 to 7.
		builder.add(selectionTitleBar, cc.xywh(1, 2, 7, 1));
		builder.add(mLabelAccessories, cc.xy(2, 4));
		builder.add(mInputFieldAccessories, cc.xy(4, 4));
		builder.add(mButtonAccessories, cc.xy(5, 4));
		builder.addLabel("[F4]", cc.xy(7, 4));
		builder.add(mLabelAccessoriesDiameter, cc.xy(2, 6));
		builder.add(mAccessoriesDiameterComboBox, cc.xywh(4, 6, 4, 1));
		builder.add(mLabelAccessoriesComment, cc.xy(2, 8));
		builder.add(mInputFieldAccessoriesComment, cc.xywh(4, 8, 4, 1));

		return builder.getPanel();
	}

	/**
	 * Called once at construction and again from update each time the text resource notifies its
	 * observers, so labels follow a change of language.
	 */
	public void textInit() {
		mLabelSteel.setText(ATextResource.getText(LABEL_SELECTION_STEEL_KEY));
		mLabelSteelDiameter.setText(ATextResource.getText(LABEL_SELECTION_DIAMETER_KEY));
		mLabelBeginTerminator.setText(ATextResource.getText("LABEL_BEGIN_TERMINATOR"));
		mLabelEndTerminator.setText(ATextResource.getText("LABEL_END_TERMINATOR"));
		mLabelProcessID.setText(ATextResource.getText("LABEL_SELECTION_PROCESSID"));
		mLabelMasstoleranz.setText(ATextResource.getText("LABEL_SELECTION_MASSTOLERANZ"));
		mStockAnchorLabel.setText(ATextResource.getText("LABEL_SELECTION_STOCK_ANCHOR"));
		mStockAnchorCheckBox.setText(ATextResource.getText("LABEL_CHECKBOX_SELECTION_STOCK_ANCHOR"));

		mInputFieldBeginTerminator.setToolTipText(ATextResource.getText("TOOLTIP_BEGIN_TERMINATOR_FIELD"));
		mButtonBeginTerminator.setToolTipText(ATextResource.getText("TOOLTIP_BEGIN_TERMINATOR_BUTTON"));
		mInputFieldEndTerminator.setToolTipText(ATextResource.getText("TOOLTIP_END_TERMINATOR_FIELD"));
		mButtonEndTerminator.setToolTipText(ATextResource.getText("TOOLTIP_END_TERMINATOR_BUTTON"));
		// Skips the accessory texts while the accessories input field has not been created.
		if (mInputFieldAccessories != null) {
			mLabelAccessories.setText(ATextResource.getText("LABEL_SELECTION_ACCESSORIES"));
			mLabelAccessoriesDiameter.setText(ATextResource.getText(LABEL_SELECTION_DIAMETER_KEY));
			mLabelAccessoriesComment.setText(ATextResource.getText("LABEL_SELECTION_ACCESSORIES_COMMENT"));
			mInputFieldAccessories.setToolTipText(ATextResource.getText("TOOLTIP_ACCESSORIES_FIELD"));
			mButtonAccessories.setToolTipText(ATextResource.getText("TOOLTIP_ACCESSORIES_BUTTON"));
		}
	}

	/**
	 * Buttons and check boxes get the listener as an ActionListener and the combo boxes as an
	 * ItemListener. The listener is also kept in mActionListener, so the methods below can remove
	 * it and add it again around changes made in code.
	 */
	public void addActionListener(EListActionListener pActionListener) {
		mActionListener = pActionListener;
		mButtonBeginTerminator.addActionListener(pActionListener);
		mButtonEndTerminator.addActionListener(pActionListener);
		mButtonAccessories.addActionListener(pActionListener);
		mMasstoleranzCheckBox.addActionListener(pActionListener);
		mSteelComboBox.addItemListener(pActionListener);
		mSteelDiameterComboBox.addItemListener(pActionListener);
		mProcessIDComboBox.addItemListener(pActionListener);
		mAccessoriesDiameterComboBox.addItemListener(pActionListener);
		mStockAnchorCheckBox.addActionListener(pActionListener);
	}

	/**
	 * Each component registration can throw; an error is logged and the rest of the input fields
	 * are skipped, but the combo boxes below still get the key listener.
	 */
	public void addFocusListener(EListFocusListener pFocusListener) {
		mFocusListener = pFocusListener;
		try {
			pFocusListener.addComponent(mInputFieldBeginTerminator);
			pFocusListener.addComponent(mInputFieldEndTerminator);
			pFocusListener.addComponent(mInputFieldAccessories);
			pFocusListener.addComponent(mInputFieldAccessoriesComment);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		mSteelComboBox.addKeyListener(pFocusListener);
		mSteelDiameterComboBox.addKeyListener(pFocusListener);
		mProcessIDComboBox.addKeyListener(pFocusListener);
		mAccessoriesDiameterComboBox.addKeyListener(pFocusListener);
	}

	/**
	 * Only writes a trace line and passes the call on; this panel keeps no unsaved state of its
	 * own.
	 */
	public void savePosition() {
		System.out.println("src-core..ASelectionPanel.savePosition()");

		if (mCustomerSelectionPanel != null) {
			mCustomerSelectionPanel.savePosition();
		}
	}

	/**
	 * The old diameter and steel type are read after setSelections, which may already have changed
	 * the diameter through setSelectionD, so testSelection compares against those values.
	 */
	public void setPosition(APosition pPosition) {
		mPosition = pPosition;
		setFields();
		setSelections(null);
		int diameter = mPosition.getD();
		String steelType = mPosition.getSteelType();

		if (mCustomerSelectionPanel != null) {
			mCustomerSelectionPanel.setPosition(pPosition);
		}
		testSelection(diameter, steelType);
	}

	/**
	 * Like setPosition but without setSelections, so the combo box contents are not reloaded here.
	 */
	public void setFields(APosition pPosition) {
		mPosition = pPosition;
		setFields();
		int diameter = mPosition.getD();
		String steelType = mPosition.getSteelType();

		if (mCustomerSelectionPanel != null) {
			mCustomerSelectionPanel.setFields(pPosition);
		}
		testSelection(diameter, steelType);
	}

	/**
	 * Shows the card for the position's art and selects its process ID without firing item events.
	 */
	private void setFields() {
		setCurrentPanel(mPosition.getArt());
		setProcessID(mPosition.getProcessID());
	}

	/**
	 * Runs when the diameter has changed, or when the old steel type is non-null and equal to the
	 * position's current type; a steel type with no product group ends the method.
	 */
	private void testSelection(int pOldDiameter, String pOldSteelType) {

		if ((pOldDiameter != mPosition.getD())
				|| ((pOldSteelType != null) && (pOldSteelType.equals(mPosition.getSteelType())))) {
			AProductGroup steel = EListDB.getProductGroup(mPosition.getSteelType());
			if (steel == null) {
				return;
			}
			try {
				// Every item listener is removed, and only mActionListener is added back, so the
				// selection made here fires no event and any other item listeners are dropped.
				ItemListener il[] = mSteelComboBox.getItemListeners();
				if ((il != null) && (il.length > 0)) {
					for (int ii = 0; ii < il.length; ii++) {
						mSteelComboBox.removeItemListener(il[ii]);
					}
				}
				mSteelComboBoxModel.setSelectedItem(steel);
				mSteelComboBox.addItemListener(mActionListener);
			}
			catch (Exception e) {
			} // ignored ...
			// Colour and diameter are still applied when the selection step above fails, since its
			// exception is swallowed.
			setSteelTypeComboBoxColor(steel.getType());
			setSelectionD(mPosition.getD(), steel);
		}
	}

	/**
	 * Values of pArt other than the three known ones leave the shown card unchanged.
	 */
	public void setCurrentPanel(int pArt) {
		switch (pArt) {
			case Defines.ACTION_POSITION_ART_STEEL:
				mInputFieldBeginTerminator.setValue(mPosition.getTerminatorBeginType());
				mInputFieldEndTerminator.setValue(mPosition.getTerminatorEndType());
				String termBegin = mPosition.getTerminatorBeginType();
				String termEnd = mPosition.getTerminatorEndType();
				// A terminator of "AF" at either end shows the stock anchor controls; otherwise
				// they are hidden, and the position's stock anchor flag is cleared.
				if ((((termBegin != null) && termBegin.equals("AF")) || ((termEnd != null) && termEnd.equals("AF"))) ) {
					setVisibilityStockAnchor(true);
				} else {
					setVisibilityStockAnchor(false);
				}
				mLayout.show(this, STEEL);
				// updateUI is queued on the event thread, so it runs after the current event has
				// been handled and the new card is showing.
				EventQueue.invokeLater(new Runnable() {

					@Override
					public void run() {
						updateUI();
					}
				});
				break;
			case Defines.ACTION_POSITION_ART_ACCESSORIES:
				// A position without an accessories type gets the model's default type written
				// into it before the field shows it.
				if (mPosition.getAccessoriesType() == null) {
					A_IronListModel model = Globals.getModel();
					mPosition.setAccessoriesType(model.getDefaultAccessoryType());
				}
				mInputFieldAccessories.setValue(mPosition.getAccessoriesType());
				mInputFieldAccessoriesComment.setValue(mPosition.getAccessoriesComment());
				mLayout.show(this, ACCESSORIES);
				break;
			case Defines.ACTION_POSITION_ART_CUSTOMER:
				mLayout.show(this, CUSTOMER);
				EventQueue.invokeLater(new Runnable() {

					@Override
					public void run() {
						updateUI();
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the steel model from the database, sorted by the groups' natural order, then loads
	 * the diameters for the position's steel type and selects its values. If the database returns
	 * null, the old model and selection stay as they are.
	 */
	public void initComboBoxes() {
		mSteelComboBox.removeItemListener(mActionListener);
		AProductGroup[] steelList = EListDB.getSteelGroups();
		if (steelList != null) {
			Arrays.sort(steelList);
			mSteelComboBoxModel = new DefaultComboBoxModel<AProductGroup>(steelList);
			mSteelComboBox.setRenderer(new SteeltypeCellRenderer());
			mSteelComboBox.setModel(mSteelComboBoxModel);
			loadDiameterComboBox(mPosition.getSteelType());

			setSelections(null);
		}
		// Removing before adding keeps mActionListener registered once, even if setSelections has
		// already added it again.
		mSteelComboBox.removeItemListener(mActionListener);
		mSteelComboBox.addItemListener(mActionListener);
	}

	/**
	 * Returns true only when the group exists, has members and returns a diameter array; otherwise
	 * the old diameter model stays in place. The listener is added again on every path.
	 */
	private boolean loadDiameterComboBox(String pSteelType) {
		mSteelDiameterComboBox.removeItemListener(mActionListener);
		boolean retValue = false;
		AProductGroup steelGroup = EListDB.getProductGroup(pSteelType);
		if ((steelGroup != null) && (steelGroup.size() > 0)) {
			AProduct[] diameterList = steelGroup.getDiameters();
			if (diameterList != null) {
				mDiameterComboBoxModel = new DefaultComboBoxModel<AProduct>(diameterList);
				mSteelDiameterComboBox.setModel(mDiameterComboBoxModel);
				retValue = true;
			}
		}
		mSteelDiameterComboBox.addItemListener(mActionListener);
		return retValue;
	}

	/**
	 * Rebuilds the accessories diameter list item by item for the position's accessories type,
	 * with the listener removed, so filling the list fires no events.
	 */
	private boolean loadAccessoriesDiameterComboBox() {
		boolean retValue = false;
		AProductGroup accessoriesGroup = EListDB.getProductGroup(mPosition.getAccessoriesType());
		mAccessoriesDiameterComboBox.removeItemListener(mActionListener);
		mAccessoriesDiameterComboBox.removeAllItems();
		if ((accessoriesGroup != null) && (accessoriesGroup.size() > 0)) {
			AProduct[] diameterList = accessoriesGroup.getDiameters();
			if (diameterList != null) {
				for (int ii = 0; ii < diameterList.length; ii++) {
					mAccessoriesDiameterComboBox.addItem(diameterList[ii]);
				}
				retValue = true;
			}
			// Selects the entry that matches the position's diameter when the group has one;
			// otherwise the first added item stays selected.
			AProduct diameter = accessoriesGroup.getProduct(mPosition.getD());
			if (diameter != null) {
				mAccessoriesDiameterComboBox.setSelectedItem(diameter);
			}
		}
		mAccessoriesDiameterComboBox.addItemListener(mActionListener);
		return retValue;
	}

	/**
	 * A null ID changes nothing, neither here nor in the customer panel.
	 */
	public void setProcessID(String pProcessID) {
		if (pProcessID != null) {
			if (mProcessIDComboBox != null) {
				mProcessIDComboBox.removeItemListener(mActionListener);
				try {
					mProcessIDComboBox.setSelectedItem(pProcessID);
				}
				catch (Exception ex) {
					// If the selection throws, the first entry is selected instead, as long as the
					// combo box has entries.
					int itemCount = mProcessIDComboBox.getItemCount();
					if (itemCount > 0) {
						// Select first entry
						mProcessIDComboBox.setSelectedIndex(0);
					}
				}
				mProcessIDComboBox.addItemListener(mActionListener);
			}

			if (mCustomerSelectionPanel != null) {
				mCustomerSelectionPanel.setProcessID(pProcessID);
			}
		}
	}

	/**
	 * A null argument keeps the current position. For steel and customer positions, the method
	 * returns early until initComboBoxes has built the steel model, or when the steel type has no
	 * product group.
	 */
	public void setSelections(APosition pPosition) {
		if (pPosition != null) {
			mPosition = pPosition;
		}

		switch (mPosition.getArt()) {
			case Defines.ACTION_POSITION_ART_STEEL:
			case Defines.ACTION_POSITION_ART_CUSTOMER:
				if (mSteelComboBoxModel == null) {
					return;
				}
				AProductGroup steel = EListDB.getProductGroup(mPosition.getSteelType());
				if (steel == null) {
					return;
				}
				// The old type is recorded before the selection changes, so the diameter list
				// below is reloaded only when the steel type really changes.
				AProductGroup oldSelectedSteel = (AProductGroup)mSteelComboBoxModel.getSelectedItem();
				if (oldSelectedSteel != null) {
					mPreviousSelectedSteelType = oldSelectedSteel.getType();
				} else {
					mPreviousSelectedSteelType = null;
				}
				try {
					// Every item listener is removed, and only mActionListener is added back after
					// the selection, which drops any other item listeners.
					ItemListener il[] = mSteelComboBox.getItemListeners();
					if ((il != null) && (il.length > 0)) {
						for (int ii = 0; ii < il.length; ii++) {
							mSteelComboBox.removeItemListener(il[ii]);
						}
					}
					mSteelComboBoxModel.setSelectedItem(steel);
					mSteelComboBox.addItemListener(mActionListener);
				} catch (Exception e) {} // ignored ...
				
				AProductGroup newSelectedSteel = (AProductGroup)mSteelComboBoxModel.getSelectedItem();
				// Example: old selection "B500A", new "B500B" gives different types, so the
				// diameters are reloaded; the same type keeps the loaded list.
				if (!newSelectedSteel.getType().equals(mPreviousSelectedSteelType)) {
					loadDiameterComboBox(newSelectedSteel.getType());
				}
				setSteelTypeComboBoxColor(newSelectedSteel.getType());
				setSelectionD(mPosition.getD(), newSelectedSteel);
				setProcessID(mPosition.getProcessID());

				mMasstoleranzCheckBox.setSelected(mPosition.isMassToleranz());
				
				mStockAnchorCheckBox.setSelected(mPosition.isStockAnchor());
				break;

			case Defines.ACTION_POSITION_ART_ACCESSORIES:
				loadAccessoriesDiameterComboBox();
				break;

			default:
				break;
		}
	}

	/**
	 * Picks the product for pD in the group, or else for 16, or else the last item currently in
	 * the diameter combo box. The position's diameter is then set to the one chosen, so the
	 * position can change here. A null group does nothing.
	 */
	public void setSelectionD(int pD, AProductGroup pSteel) {

		if (pSteel != null) {
			mSteelDiameterComboBox.removeItemListener(mActionListener);
			AProduct primaryDiameter = pSteel.getProduct(pD);
			// Example: pD = 30 is missing but 16 exists, so 16 is selected and the position's D
			// becomes 16.
			if (primaryDiameter == null) {
				primaryDiameter = pSteel.getProduct(16);
				if (primaryDiameter == null) {
					int itemCount = mSteelDiameterComboBox.getItemCount();
					if (itemCount > 0) {
						// Select last entry
						primaryDiameter = mSteelDiameterComboBox.getItemAt(itemCount - 1);
					}
				}
				System.err.println("ASelectionPanel.setSelectionD() " + String.format("diameter %d not found for steel type %s", pD, pSteel));
			}
			try {
				// The catch also covers a diameter model that no load has created yet.
				mDiameterComboBoxModel.setSelectedItem(primaryDiameter);
			} catch (Exception ex) {
				//ignored
			}
			
			if (primaryDiameter != null) {
				mPosition.setD(primaryDiameter.getD());
			}
			
			mSteelDiameterComboBox.addItemListener(mActionListener);
		}
	}

	/**
	 * Reloads the diameter list for the new steel and selects the position's diameter only if the
	 * reload succeeded. If the type differs from the position's steel type, both terminators are
	 * reset to "ST" in the fields and in the position; the position's steel type itself is not set
	 * here.
	 */
	public void setSteel(AProductGroup pSteel) {

		String steelType = pSteel.getType();
		if (loadDiameterComboBox(steelType)) {
			setSelectionD(mPosition.getD(), pSteel);
		}
		if (!steelType.equals(mPosition.getSteelType())) {
			mInputFieldBeginTerminator.setValue("ST");
			mInputFieldEndTerminator.setValue("ST");
			mPosition.setTerminatorBeginType("ST");
			mPosition.setTerminatorEndType("ST");
		}
		setSteelTypeComboBoxColor(steelType);
	}

	/**
	 * Falls back to the first item when nothing is selected; an empty list gives null from
	 * getItemAt, so the method returns 0.
	 */
	public int getSelectedAccessoriesDiameter() {
		AProduct diameter = null;

		diameter = (AProduct)mAccessoriesDiameterComboBox.getSelectedItem();
		if (diameter == null) {
			diameter = mAccessoriesDiameterComboBox.getItemAt(0);
		}
		if (diameter != null) {
			return diameter.getD();
		}

		return 0;
	}

	public String getPreviousSelectedSteelType() {
		return mPreviousSelectedSteelType;
	}

	public void setPreviousSelectedSteelType(String pPreviousSelectedSteelType) {
		mPreviousSelectedSteelType = pPreviousSelectedSteelType;
	}

	public JLabel getStockAnchorLabel() {
		return mStockAnchorLabel;
	}

	public JCheckBox getStockAnchorCheckBox() {
		return mStockAnchorCheckBox;
	}
	
	/**
	 * Takes the colours for the steel type from the global model and passes them on to the
	 * customer panel. Any NullPointerException in this block is swallowed, which leaves the
	 * colours unchanged and also skips the customer panel.
	 */
	public void setSteelTypeComboBoxColor(String pSteelType) {
		try {
			A_IronListModel model = Globals.getModel();
			mSteelComboBox.setBackground(model.getSteelTypeBackgroundColor(pSteelType));
			mSteelComboBox.setForeground(model.getSteelTypeForegroundColor(pSteelType));

			if (mCustomerSelectionPanel != null) {
				mCustomerSelectionPanel.setSteelTypeComboBoxColor(pSteelType);
			}
		} catch (NullPointerException e) {
			//ignored!
		}
	}
	
	/**
	 * Renders each steel group with one reused opaque label: the selected row gets the list's
	 * selection background with white text, and other rows get the model's colours for that steel
	 * type.
	 */
	public static class SteeltypeCellRenderer extends JLabel implements ListCellRenderer<AProductGroup> {
		
		/**
		 * Constructor
		 */
		public SteeltypeCellRenderer() {
			super();
			// Without opacity the label would not paint its background, and the steel type colours
			// would not show.
			setOpaque(true);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList<? extends AProductGroup> list, AProductGroup value,
				int index, boolean isSelected, boolean cellHasFocus) {
			String type = null;
			if (value != null) {
				AProductGroup steel = value;
				setText(value.toString());
				type = steel.getType();
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(Color.white);
			}
			else {
				// With a null value the type stays null, and the model's colours for null are
				// used.
				A_IronListModel model = Globals.getModel();
				setBackground(model.getSteelTypeBackgroundColor(type));
				setForeground(model.getSteelTypeForegroundColor(type));
			}

			return this;
		}
	}
	
	/**
	 * Sets visibility of stock anchor GUI components (Label and CheckBox)
	 * @param pVisibility visibility?
	 */
	private void setVisibilityStockAnchor(boolean pVisibility) {
		mStockAnchorLabel.setVisible(pVisibility);
		mStockAnchorCheckBox.setVisible(pVisibility);

		// Hiding the controls also clears the selection and the position's flag, so a stock anchor
		// set earlier does not stay saved once no terminator is "AF".
		if (!pVisibility) {
			// Deselect the check box
			mStockAnchorCheckBox.setSelected(false);

			// Reset the position's stock anchor flag
			mPosition.setStockAnchor(false);			
		}
	}

	/**
	 * Called by ATextResource, where the constructor registered this panel; the argument is
	 * ignored and all texts are loaded again.
	 */
	@Override
	public void update(Observable o, Object arg) {
		textInit();
	}
}
