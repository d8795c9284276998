/*
 * Shows two mutually exclusive toggle buttons for a position's art, steel or accessories, and
 * selects the one matching the current position. The constructor builds the layout, applies the
 * position, sets the texts and then registers with ATextResource, so update reloads the labels
 * whenever that resource notifies. Each button's action command is the string form of its Defines
 * art constant, so a shared EListActionListener can tell from the event which art was chosen. An
 * exception during construction is printed and the error log is shown instead of being thrown.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;

import com.dradaren.ironList.project.APosition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

public class AArtSelectionPanel extends JPanel implements Observer {

	// Toggle buttons.
	private JToggleButton mButtonSteelPosition = new JToggleButton();

	private JToggleButton mButtonAccessoriesPosition = new JToggleButton();

	private APosition mPosition = null;

	// Public constructors.
	public AArtSelectionPanel(APosition pPosition) {
		try {
			this.mPosition = pPosition;
			initComponent();
			setFields();
			textInit();
			ATextResource.addObserver(this);
		} catch(Exception e) {
			// Show exception information.
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private void initComponent() throws Exception {
		// The top inset of -3 lets the content start three pixels above the panel's top edge.
		this.setBorder(new EmptyBorder(-3, 0, 0, 0));

		// Create a button group.
		ButtonGroup ArtGroup = new ButtonGroup();
		// Grouping makes selecting one button deselect the other.
		ArtGroup.add(mButtonSteelPosition);
		ArtGroup.add(mButtonAccessoriesPosition);

		// Layout the panel.
		FormLayout tLayout = new FormLayout("pref", "0px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 2px, 21px, 0:grow, 0px");
		PanelBuilder tPanelBuilder = new PanelBuilder(tLayout);
		CellConstraints cc = new CellConstraints();
		tPanelBuilder.add(mButtonSteelPosition, cc.xy(1, 2));
		tPanelBuilder.add(mButtonAccessoriesPosition, cc.xy(1, 4));
		this.add(tPanelBuilder.getPanel());

		// Assign the action command ID.
		mButtonSteelPosition.setActionCommand(String.valueOf(Defines.ACTION_POSITION_ART_STEEL));
		mButtonAccessoriesPosition.setActionCommand(String.valueOf(Defines.ACTION_POSITION_ART_ACCESSORIES));
	}

	// Init all textfields with values
	public void textInit() {
		mButtonSteelPosition.setText(ATextResource.getText("LABEL_ART_SELECTION_STEEL"));
		mButtonAccessoriesPosition.setText(ATextResource.getText("LABEL_ART_SELECTION_ACCESSORIES"));
	}

	// inherited from Observer
	@Override
	public void update(Observable pObservable, Object pObject) {
		textInit();
	}

	public void setPosition(APosition pPosition) {
		this.mPosition = pPosition;
		this.setFields();
	}

	/**
	 * With application option 3, the field itself is replaced by the project node, so later calls
	 * read that node instead of the position passed in.
	 */
	private void setFields() {

		// always use the project node for this application option
		if(mPosition != null && mPosition.getApplicationOption() == 3)
			mPosition = (APosition) ALibGlobals.getProjectNode();

		if(mPosition != null) {
			// An art that matches neither constant changes no button, so the previous selection
			// stays.
			switch(mPosition.getArt()) {
				case Defines.ACTION_POSITION_ART_STEEL :
					mButtonSteelPosition.setSelected(true);
					break;
				case Defines.ACTION_POSITION_ART_ACCESSORIES :
					mButtonAccessoriesPosition.setSelected(true);
					break;
				default :
					break;
			}
		}
	}

	public void setButtonAccessoriesEnabled(boolean pEnabled) {
		mButtonAccessoriesPosition.setEnabled(pEnabled);
	}

	/**
	 * Adds a listener to the list that's notified each time an action occurs.
	 * @param pActionListener the EListActionListener
	 */
	public void addActionListener(EListActionListener pActionListener) {
		// Both buttons share one listener, and the action command tells which button fired.
		mButtonSteelPosition.addActionListener(pActionListener);
		mButtonAccessoriesPosition.addActionListener(pActionListener);
	}

	/**
	 * Adds the listener as a key listener to both buttons.
	 * @param pFocusListener the EListFocusListener
	 */
	public void addFocusListener(EListFocusListener pFocusListener) {
		mButtonSteelPosition.addKeyListener(pFocusListener);
		mButtonAccessoriesPosition.addKeyListener(pFocusListener);
	}
}
