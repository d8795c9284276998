package com.dradaren.ancoGraphics.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.control.A3dGraphicsListener;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;
import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;

/**
 * The graphics editor: tool bars (the editor's commands and the application's from the tool bar
 * list), the drawing area (a 2D drawing of the draw list or the 3D canvas, by display mode), an
 * info line, a layer panel and a context menu. The mouse goes to the graphics listener.
 */
public class AEditor extends JPanel
{
	static final long serialVersionUID = -6045409893155180167L;

	/** Display modes: plans XY, XZ, YZ of a 3D list, a 2D drawing, the 3D canvas. */
	public static final int DISPLAY_XY = 0;
	public static final int DISPLAY_XZ = 1;
	public static final int DISPLAY_YZ = 2;
	public static final int DISPLAY_2D = 3;
	public static final int DISPLAY_3D = 6;

	private static final String GRID_KEY = "__GRID__";
	/** Editor commands that only work in the 3D canvas. */
	private static final java.util.Set<String> IS_3D_COMMAND = new java.util.HashSet<String>(java.util.Arrays.asList("ge.planXY",
			"ge.planYZ", "ge.planXZ", "ge.plan3d", "ge.glue", "ge.measure"));
	private static final int DEFAULT_GRID_SIZE = 100;

	/** The drawing area; applications may place it elsewhere. */
	public static class MultiLayeredPanel extends JPanel
	{
		static final long serialVersionUID = 6401766658140815237L;

		MultiLayeredPanel()
		{
			super(new BorderLayout());
		}
	}

	private ADefaultDrawList mDrawList;
	private ADefaultAreaList<?> mAreaList;
	private final ADefaultToolBarList mToolBarList;
	private ADefaultGraphicsListener mGraphicsListener = null;
	private A_DrawingPanel mDrawingPanel = null;
	private final MultiLayeredPanel mMultiLayeredPanel = new MultiLayeredPanel();
	private final JPanel mToolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JLabel mInfoLabel = null;
	private JPanel mLayerPanel = null;
	private final JPopupMenu mContextMenu = new JPopupMenu();
	private JMenuItem mRotateItem = null;
	private boolean mContextMenuDisabled = false;
	private boolean mCoordinatesDisabled = false;
	private boolean mScrollBarsEnabled = false;

	/** A 2D editor with the tool bars of the list. */
	public AEditor(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList, ADefaultToolBarList pToolBarList)
	{
		this(pDrawList, pAreaList, pToolBarList, true, new int[] {DISPLAY_2D});
	}

	/** An editor in one display mode. */
	public AEditor(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList, ADefaultToolBarList pToolBarList,
			int pDisplayMode, boolean pScrollBarsEnabled)
	{
		this(pDrawList, pAreaList, pToolBarList, pScrollBarsEnabled, new int[] {pDisplayMode});
	}

	/** An editor showing the first of the display modes; it becomes the main editor. */
	public AEditor(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList, ADefaultToolBarList pToolBarList,
			boolean pScrollBarsEnabled, int[] pDisplayModes)
	{
		this(pDrawList, pAreaList, pToolBarList, pScrollBarsEnabled, pDisplayModes, true);
	}

	AEditor(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList, ADefaultToolBarList pToolBarList,
			boolean pScrollBarsEnabled, int[] pDisplayModes, boolean pMainEditor)
	{
		super(new BorderLayout());
		ATextResource.addResource(AToolBarCommand.RESOURCE);
		mDrawList = pDrawList;
		mAreaList = pAreaList;
		mToolBarList = pToolBarList;
		mScrollBarsEnabled = pScrollBarsEnabled;
		add(mToolBarPanel, BorderLayout.NORTH);
		add(mMultiLayeredPanel, BorderLayout.CENTER);
		if(pMainEditor)
		{
			AGraphicsGlobals.setEditor(this);
		}
		createContextMenu();
		if(pDisplayModes != null && pDisplayModes.length > 0)
		{
			setDisplayMode(pDisplayModes);
			refreshToolBars();
		}
	}

	/** A plain 2D editor without tool bars (not the main editor). */
	public static AEditor createSimpleEditor()
	{
		return new AEditor(null, null, null, false, new int[] {DISPLAY_2D}, false);
	}

	/** Builds the drawing area for the first display mode. */
	public void setDisplayMode(int[] pDisplayModes)
	{
		mMultiLayeredPanel.removeAll();
		switch(pDisplayModes[0])
		{
			case DISPLAY_3D:
				mDrawingPanel = new A3dDrawingPanel(this);
				break;
			case DISPLAY_XZ:
				mDrawingPanel = new A2dDrawingPanel(3);
				break;
			case DISPLAY_YZ:
				mDrawingPanel = new A2dDrawingPanel(2);
				break;
			case DISPLAY_XY:
				mDrawingPanel = new A2dDrawingPanel(1);
				break;
			default:
				mDrawingPanel = new A2dDrawingPanel(mDrawList == null ? 1 : mDrawList.getCurrentPlan());
		}
		mDrawingPanel.setDrawList(mDrawList);
		mDrawingPanel.setAreaList(mAreaList);
		if(mDrawingPanel instanceof A2dDrawingPanel)
		{
			((A2dDrawingPanel)mDrawingPanel).setShowCoordinates(!mCoordinatesDisabled);
		}
		if(mGraphicsListener != null)
		{
			mDrawingPanel.addGraphicsListener(mGraphicsListener);
		}
		if(mScrollBarsEnabled && mDrawingPanel instanceof A2dDrawingPanel)
		{
			mMultiLayeredPanel.add(new JScrollPane(mDrawingPanel), BorderLayout.CENTER);
		}
		else
		{
			mMultiLayeredPanel.add(mDrawingPanel, BorderLayout.CENTER);
		}
		revalidate();
	}

	public MultiLayeredPanel getMultiLayeredPanel()
	{
		return mMultiLayeredPanel;
	}

	public A_DrawingPanel getDrawingPanel()
	{
		return mDrawingPanel;
	}

	// ---- tool bars --------------------------------------------------------------------------

	/** Builds the tool bars again (the application's commands are asked anew). */
	public void refreshToolBars()
	{
		mToolBarPanel.removeAll();
		if(mToolBarList != null)
		{
			mToolBarList.reset();
			Map<String, JToolBar> toolBars = new LinkedHashMap<String, JToolBar>();
			Map<String, ButtonGroup> groups = new LinkedHashMap<String, ButtonGroup>();
			List<AToolBarCommand> editorCommands = getEditorCommands(mToolBarList);
			if(!(mDrawingPanel instanceof A3dDrawingPanel))
			{
				editorCommands.removeIf(command -> IS_3D_COMMAND.contains(command.getIconName()));
			}
			addCommands(editorCommands, toolBars, groups);
			addCommands(mToolBarList.getApplicationCommands(), toolBars, groups);
			for(JToolBar toolBar : toolBars.values())
			{
				mToolBarPanel.add(toolBar);
			}
		}
		mToolBarPanel.revalidate();
		mToolBarPanel.repaint();
	}

	/** The editor's own commands of the list that its tool bars show. */
	protected List<AToolBarCommand> getEditorCommands(ADefaultToolBarList pToolBarList)
	{
		return pToolBarList.getEditorCommands();
	}

	private void addCommands(List<AToolBarCommand> pCommands, Map<String, JToolBar> pToolBars, Map<String, ButtonGroup> pGroups)
	{
		for(AToolBarCommand command : pCommands)
		{
			JToolBar toolBar = pToolBars.get(command.getToolBarID());
			if(toolBar == null)
			{
				toolBar = new JToolBar();
				toolBar.setFloatable(false);
				pToolBars.put(command.getToolBarID(), toolBar);
			}
			JComponent component = command.getComponent();
			component.setVisible(command.isDefaultVisibility());
			toolBar.add(component);
			if(component instanceof AbstractButton && command.isAddToButtonGroup()
					&& command.getIconName() != null && command.getIconName().startsWith("ge.plan"))
			{
				ButtonGroup group = pGroups.get("plans");
				if(group == null)
				{
					group = new ButtonGroup();
					pGroups.put("plans", group);
				}
				group.add((AbstractButton)component);
			}
		}
	}

	// ---- drawing ----------------------------------------------------------------------------

	public void setDrawList(ADefaultDrawList pDrawList)
	{
		mDrawList = pDrawList;
		if(mDrawingPanel != null)
		{
			mDrawingPanel.setDrawList(pDrawList);
		}
		repaint();
	}

	public ADefaultDrawList getDrawList()
	{
		return mDrawList;
	}

	/** The listener gets the mouse of the drawing area and the context menu. */
	public void addGraphicsListener(ADefaultGraphicsListener pListener)
	{
		mGraphicsListener = pListener;
		pListener.setEditor(this);
		if(mDrawingPanel != null)
		{
			mDrawingPanel.addGraphicsListener(pListener);
		}
		if(AGraphicsGlobals.getEditor() == this)
		{
			AGraphicsGlobals.setGraphicsListener(pListener);
		}
		for(Component item : mContextMenu.getComponents())
		{
			if(item instanceof JMenuItem)
			{
				((JMenuItem)item).removeActionListener(pListener);
				((JMenuItem)item).addActionListener(pListener);
			}
		}
	}

	/** Shows the drawing fitted and at the default zoom. */
	public void resetScreen()
	{
		if(mDrawingPanel != null)
		{
			mDrawingPanel.resetScreen();
		}
		repaint();
	}

	/** Shows an empty drawing: the drawing's elements are removed. */
	public void clearScreen()
	{
		if(mDrawList != null)
		{
			mDrawList.clearList();
		}
		if(mDrawingPanel != null)
		{
			mDrawingPanel.clearScreen();
		}
		repaint();
	}

	/** Sets the scale (3D: the zoom factor, 1 = fitted). */
	public void setScale(double pScale)
	{
		if(mDrawingPanel != null)
		{
			mDrawingPanel.setScale(pScale);
		}
	}

	public double getScale()
	{
		return mDrawingPanel == null ? 1.0 : mDrawingPanel.getScale();
	}

	/**
	 * Shows a plan: in the 3D canvas 1 = XY, 2 = YZ, 3 = XZ, 4 = 3D; a 2D drawing shows the
	 * elements of the plan mask.
	 */
	public void setPlan(int pPlan)
	{
		if(mDrawingPanel instanceof A3dDrawingPanel)
		{
			mDrawingPanel.setPlan(pPlan);
			if(mDrawList != null)
			{
				mDrawList.setCurrentPlan(pPlan);
			}
			if(mGraphicsListener instanceof ch.mbh.graphics3D.control.I_Graphics3dListener)
			{
				((ch.mbh.graphics3D.control.I_Graphics3dListener)mGraphicsListener).setPlan(pPlan);
			}
		}
		else
		{
			if(mDrawList != null && !(mDrawList instanceof A3dDrawList))
			{
				mDrawList.setCurrentPlan(pPlan);
			}
			if(mDrawingPanel != null)
			{
				mDrawingPanel.setPlan(pPlan);
			}
		}
		repaint();
	}

	public void zoomPlus()
	{
		if(mDrawingPanel != null)
		{
			mDrawingPanel.zoomPlus(null);
		}
	}

	public void zoomMinus()
	{
		if(mDrawingPanel != null)
		{
			mDrawingPanel.zoomMinus(null);
		}
	}

	/** While on, a rubber band stretched in a 2D drawing or a plan of the 3D canvas is zoomed to. */
	public void setZoomRegionMode(boolean pOn)
	{
		if(mDrawingPanel instanceof A2dDrawingPanel)
		{
			((A2dDrawingPanel)mDrawingPanel).setZoomRegionMode(pOn);
		}
		else if(mDrawingPanel instanceof A3dDrawingPanel)
		{
			JComponent button = AToolBarCommandZoomRegion.getInstance().getComponent();
			((A3dDrawingPanel)mDrawingPanel).setZoomRegionMode(pOn, button instanceof AbstractButton ? (AbstractButton)button : null);
		}
	}

	/** Shows the grid (its distance comes from the graphic properties). */
	public void setGridVisible(boolean pVisible)
	{
		GraphicProperties properties = GraphicPropertiesManager.getViewableGraphicProperties(GRID_KEY, getClass());
		int size = properties.getGridSize() > 0 ? properties.getGridSize() : DEFAULT_GRID_SIZE;
		if(mDrawingPanel != null)
		{
			mDrawingPanel.setGridSize(pVisible ? size : 0);
		}
	}

	/** Snaps mouse points of the 3D canvas to the grid. */
	public void setGlueEnabled(boolean pEnabled)
	{
		MGraphics3dGlobals.setGlueEnabled(pEnabled);
	}

	/** Shows the points dimension lines can start from (3D). */
	public void setMeasuringVisible(boolean pVisible)
	{
		if(mDrawingPanel instanceof A3dDrawingPanel)
		{
			if(pVisible)
			{
				MDimensionLineManager.show();
			}
			else
			{
				MDimensionLineManager.hide();
			}
		}
	}

	/** Shows the coordinates of the mouse (3D: the cursor measuring). */
	public void setTextVisible(boolean pVisible)
	{
		setCoordinatesDisabled(!pVisible);
		if(mDrawingPanel instanceof A3dDrawingPanel)
		{
			if(pVisible)
			{
				MGraphics3dGlobals.showCursorMeasuring();
			}
			else
			{
				MGraphics3dGlobals.hideCursorMeasuring();
			}
		}
	}

	/** Deletes the selected elements (through the graphics listener). */
	public void deleteSelectedElements()
	{
		if(mGraphicsListener != null)
		{
			mGraphicsListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ADefaultGraphicsListener.COMMAND_DELETE));
		}
	}

	/** Opens the properties of the selected element (through the graphics listener). */
	public void showSelectedProperties()
	{
		if(mGraphicsListener != null)
		{
			mGraphicsListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					ADefaultGraphicsListener.COMMAND_PROPERTIES));
		}
	}

	/** The selected element follows the mouse until the next click (3D: the listener's moveInit). */
	public void moveSelectedElement()
	{
		I_GraphicElement selected = getSelectedElement();
		if(mGraphicsListener instanceof A3dGraphicsListener && selected instanceof I_GraphicElement3D)
		{
			((A3dGraphicsListener)mGraphicsListener).moveInit((I_GraphicElement3D)selected);
		}
		else if(mGraphicsListener != null && selected instanceof ADefaultGraphicElement)
		{
			mGraphicsListener.startMove((ADefaultGraphicElement)selected);
		}
	}

	/** The selected element turns with the mouse until the next click (as the context item). */
	public void rotateSelectedElement()
	{
		if(mGraphicsListener != null)
		{
			mGraphicsListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ADefaultGraphicsListener.COMMAND_ROTATE));
		}
	}

	private I_GraphicElement getSelectedElement()
	{
		if(mDrawList != null)
		{
			for(I_GraphicElement element : mDrawList)
			{
				if(element.isSelected())
				{
					return element;
				}
			}
		}
		return null;
	}

	// ---- info line, layers, context menu ----------------------------------------------------

	/** Adds the info line below the drawing. */
	public void addInfoPanel()
	{
		if(mInfoLabel == null)
		{
			mInfoLabel = new JLabel(" ");
			JPanel infoPanel = new JPanel(new BorderLayout());
			infoPanel.add(mInfoLabel, BorderLayout.CENTER);
			add(infoPanel, BorderLayout.SOUTH);
			revalidate();
		}
	}

	private void writeInfo(String pText, Color pColor)
	{
		if(mInfoLabel != null)
		{
			mInfoLabel.setForeground(pColor);
			mInfoLabel.setText(pText == null || pText.isEmpty() ? " " : pText);
		}
	}

	public void writeInfoMessage(String pText)
	{
		writeInfo(pText, Color.black);
	}

	public void writeInfoWarning(String pText)
	{
		writeInfo(pText, new Color(200, 120, 0));
	}

	public void writeInfoError(String pText)
	{
		writeInfo(pText, Color.red);
	}

	public void clearInfo()
	{
		writeInfo(" ", Color.black);
	}

	/** Shows the layers (with their switches) at the right border. */
	public void setLayerManager(MLayerManager pLayerManager)
	{
		if(mLayerPanel == null)
		{
			mLayerPanel = new JPanel();
			mLayerPanel.setLayout(new BoxLayout(mLayerPanel, BoxLayout.Y_AXIS));
			add(mLayerPanel, BorderLayout.EAST);
		}
		pLayerManager.setEditorLayerPanel(mLayerPanel);
	}

	private void createContextMenu()
	{
		addContextItem(ADefaultGraphicsListener.COMMAND_PROPERTIES, "ge.context.properties");
		addContextItem(ADefaultGraphicsListener.COMMAND_DELETE, "ge.context.delete");
		mRotateItem = addContextItem(ADefaultGraphicsListener.COMMAND_ROTATE, "ge.context.rotate");
	}

	private JMenuItem addContextItem(String pCommand, String pTextKey)
	{
		JMenuItem item = new JMenuItem(ATextResource.getText(pTextKey));
		item.setName(pTextKey);
		item.setActionCommand(pCommand);
		mContextMenu.add(item);
		return item;
	}

	/** Adds an application item to the context menu of the drawing. */
	public void addPanelContextComponent(JMenuItem pItem)
	{
		mContextMenu.add(pItem);
		if(mGraphicsListener != null)
		{
			pItem.addActionListener(mGraphicsListener);
		}
	}

	public void removeContextActionRotate()
	{
		if(mRotateItem != null)
		{
			mContextMenu.remove(mRotateItem);
			mRotateItem = null;
		}
	}

	public void setContextMenuDisabled(boolean pDisabled)
	{
		mContextMenuDisabled = pDisabled;
	}

	public void showContextMenu(Component pInvoker, int pX, int pY)
	{
		if(!mContextMenuDisabled)
		{
			mContextMenu.show(pInvoker, pX, pY);
		}
	}

	/** Hides the coordinates of the mouse in a 2D drawing. */
	public void setCoordinatesDisabled(boolean pDisabled)
	{
		mCoordinatesDisabled = pDisabled;
		if(mDrawingPanel instanceof A2dDrawingPanel)
		{
			((A2dDrawingPanel)mDrawingPanel).setShowCoordinates(!pDisabled);
		}
	}

	public boolean isCoordinatesDisabled()
	{
		return mCoordinatesDisabled;
	}

	public void setScrollBarsEnabled(boolean pEnabled)
	{
		mScrollBarsEnabled = pEnabled;
	}

	@Override
	public void setLocale(Locale pLocale)
	{
		super.setLocale(pLocale);
		textInit();
	}

	/** Takes the texts of the current language. */
	public void textInit()
	{
		for(Component item : mContextMenu.getComponents())
		{
			if(item instanceof JMenuItem && item.getName() != null && item.getName().startsWith("ge.context."))
			{
				((JMenuItem)item).setText(ATextResource.getText(item.getName()));
			}
		}
		repaint();
	}
}
