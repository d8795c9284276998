/*
 * Narrow column for the 3D viewer toolbar with a top-view button, a disabled plate image and a
 * bottom-view button stacked vertically. The toolbar controller builds each button and ties it to
 * a view constant from IfcConstants. Tooltips are filled in whenever ATextResource notifies this
 * observer.
 */
package ch.mbh.mbhifc.viewer.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhifc.IfcConstants;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * IfcView3DButtonPanel3x1
 * 
 */
public class IfcView3DButtonPanel3x1 extends JPanel implements IfcConstants, Observer {
	private static final long serialVersionUID = 1L;
	private static final int ICON_SIZE = 10;
	private static final Insets buttonInsets = new Insets(0, 0, 0, 0);
	private static final String TOOLTIP_VIEW_TOP = "viewer.toolbar.ViewTop"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_BOTTOM = "viewer.toolbar.ViewBottom"; //$NON-NLS-1$
	private JButton				buttonViewTop		= null;
	private JButton				buttonViewBottom	= null;


	/**
	 * constructor
	 */
	public IfcView3DButtonPanel3x1(IfcView3DToolbarController pTC) {
		init(pTC);
		// Tooltips are not set in the constructor; they appear only after ATextResource notifies
		// its observers and update runs.
		ATextResource.addObserver(this);
	}

	/**
	 * init the buttons
	 */
	private void init(IfcView3DToolbarController pTC) {
		// GridLayout fills cells row by row, so only the middle cell of each row holds a button
		// and the other six cells are ICON_SIZE rigid spacers; one pixel separates columns and
		// none separates rows.
		setLayout(new GridLayout(3, 3, 1, 0));
		setMaximumSize(new Dimension(100, 100));

		// first row
		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));

		buttonViewTop = pTC.createButton("view_top.png", ICON_SIZE, buttonInsets, TOP_VIEW); //$NON-NLS-1$
		add(buttonViewTop);

		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));

		// second row
		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));
		
		// plate
		Insets specialInsets = new Insets(-3, 0, -3, 0); 
		// Display-only: built with action -1 and disabled, so it shows the plate between the two
		// view buttons and does nothing when clicked.
		JButton virtualButton = pTC.createButton("viewPlate.png", 20, 15, specialInsets, -1); //$NON-NLS-1$
		virtualButton.setEnabled(false);
		add(virtualButton);
		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));

		// third row
		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));
		
		buttonViewBottom = pTC.createButton("view_bottom.png", ICON_SIZE, buttonInsets, BOTTOM_VIEW); //$NON-NLS-1$
		add(buttonViewBottom);

		add(Box.createRigidArea(new Dimension(ICON_SIZE, ICON_SIZE)));
	}

	/**
	 * init texts
	 */
	private void textInit() {
		// Needs init to have run, since both buttons are dereferenced.
		buttonViewTop.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_TOP));
		buttonViewBottom.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_BOTTOM));
	}

	/**
	 * update
	 * @param o object
	 * @param arg argument
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {
		textInit();
	}
}
