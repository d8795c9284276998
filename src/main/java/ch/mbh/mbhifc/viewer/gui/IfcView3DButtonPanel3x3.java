/*
 * Compass-style 3x3 grid of camera buttons for the 3D viewer toolbar: the eight outer cells choose
 * rear, side and front views, and the centre cell resets the view. Each button is built by the
 * toolbar controller from an icon name and a view constant from IfcConstants. Tooltip texts are
 * looked up again whenever ATextResource notifies this observer through update.
 */
package ch.mbh.mbhifc.viewer.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhifc.IfcConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * IfcView3DButtonPanel3x3
 * 
 */
public class IfcView3DButtonPanel3x3 extends JPanel implements IfcConstants, Observer {
	private static final long serialVersionUID = 1L;
	private static final int ICON_SIZE = 10;
	/**
	 * One-pixel inset around each icon; the 3x1 panel uses zero insets instead.
	 */
	private static final Insets buttonInsets = new Insets(1, 1, 1, 1); 
	private static final String TOOLTIP_VIEW_LEFT_REAR = "viewer.toolbar.ViewLeftRear"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_REAR = "viewer.toolbar.ViewRear"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_RIGHT_REAR = "viewer.toolbar.ViewRightRear"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_LEFT = "viewer.toolbar.ViewLeft"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_RESET = "viewer.toolbar.ViewReset"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_RIGHT = "viewer.toolbar.ViewRight"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_LEFT_FRONT = "viewer.toolbar.ViewLeftFront"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_FRONT = "viewer.toolbar.ViewFront"; //$NON-NLS-1$
	private static final String TOOLTIP_VIEW_RIGHT_FRONT = "viewer.toolbar.ViewRightFront"; //$NON-NLS-1$
	/**
	 * The buttons are kept in fields only so textInit can set their tooltips later.
	 */
	private JButton				buttonViewLeftRear	= null;
	private JButton				buttonViewRear		= null;
	private JButton				buttonViewRightRear	= null;
	private JButton				buttonViewLeft		= null;
	private JButton				buttonViewReset		= null;
	private JButton				buttonViewRight		= null;
	private JButton				buttonViewLeftFront	= null;
	private JButton				buttonViewFront		= null;
	private JButton				buttonViewRightFront= null;


	/**
	 * constructor
	 */
	public IfcView3DButtonPanel3x3(IfcView3DToolbarController pTC) {
		init(pTC);
		// The observer is registered after init, so update always finds all nine buttons created.
		ATextResource.addObserver(this);
	}

	/**
	 * get maximum size
	 * @return max size
	 */
	public Dimension getMaximumSize() {
		// Caps the maximum at the preferred size, so a layout that honours maximum size, such as
		// BoxLayout, does not stretch the grid.
		return getPreferredSize();
	}

	private void init(IfcView3DToolbarController pTC) {
		this.setLayout(new BorderLayout());
		// GridLayout fills cells left to right, top to bottom, so the add order below fixes the
		// positions: the rear row on top, then left, reset and right, then the front row;
		// reordering the calls moves the buttons.
		this.setLayout(new GridLayout(3, 3, 1, 0));

		buttonViewLeftRear = pTC.createButton("view_rearleft.png", ICON_SIZE, buttonInsets, REAR_LEFT_VIEW);//$NON-NLS-1$
		this.add(buttonViewLeftRear);
		buttonViewRear = pTC.createButton("view_rear.png", ICON_SIZE, buttonInsets, REAR_VIEW);//$NON-NLS-1$
		this.add(buttonViewRear);
		buttonViewRightRear = pTC.createButton("view_rearright.png", ICON_SIZE, buttonInsets, REAR_RIGHT_VIEW);//$NON-NLS-1$
		this.add(buttonViewRightRear);

		buttonViewLeft = pTC.createButton("view_left.png", ICON_SIZE, buttonInsets, LEFT_VIEW);//$NON-NLS-1$
		this.add(buttonViewLeft);
		// The centre cell shows the wiredFrame icon but triggers RESET_VIEW.
		buttonViewReset = pTC.createButton("wiredFrame.png", ICON_SIZE, buttonInsets, RESET_VIEW);//$NON-NLS-1$
		this.add(buttonViewReset);
		buttonViewRight = pTC.createButton("view_right.png", ICON_SIZE, buttonInsets, RIGHT_VIEW);//$NON-NLS-1$
		this.add(buttonViewRight);

		buttonViewLeftFront = pTC.createButton("view_frontleft.png", ICON_SIZE, buttonInsets, FRONT_LEFT_VIEW);//$NON-NLS-1$
		this.add(buttonViewLeftFront);
		buttonViewFront = pTC.createButton("view_front.png", ICON_SIZE, buttonInsets, FRONT_VIEW);//$NON-NLS-1$
		this.add(buttonViewFront);
		buttonViewRightFront = pTC.createButton("view_frontright.png", ICON_SIZE, buttonInsets, FRONT_RIGHT_VIEW);//$NON-NLS-1$
		this.add(buttonViewRightFront);
	}

	/**
	 * init texts
	 */
	private void textInit() {
		// Needs init to have run, since every button is dereferenced.
		buttonViewLeftRear.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_LEFT_REAR));
		buttonViewRear.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_REAR));
		buttonViewRightRear.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_RIGHT_REAR));
		
		buttonViewLeft.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_LEFT));
		buttonViewReset.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_RESET));
		buttonViewRight.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_RIGHT));
		
		buttonViewLeftFront.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_LEFT_FRONT));
		buttonViewFront.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_FRONT));
		buttonViewRightFront.setToolTipText(ATextResource.getText(TOOLTIP_VIEW_RIGHT_FRONT));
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
