/*
 * Swing panel that hosts the 3D IFC viewer inside the application's drawing-panel framework. The
 * constructor builds the viewer, puts a toolbar on its east side, applies display defaults, and
 * registers the panel with the kernel's application controller and with IfcLoadManager. The load
 * callbacks from IfcLoadManager track whether a model is loaded. Most drawing-panel methods are
 * empty or return fixed values. The working ones zoom, reset the view, toggle the grid, start an
 * IFC export, and copy or save a snapshot of the rendered scene.
 */
package ch.mbh.mbhifc.viewer.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.clipboard.vectorClipboard.ImageTransferable;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.project.gui.I_ProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.graphics3D.gui.MCanvas3dCore;
import ch.mbh.mbhifc.exporter.command.CommandSwingIfcExport;
import ch.mbh.mbhifc.model.I_IfcModel;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.gui.A_DrawingPanel;
import com.apstex.gui.core.controller.ApplicationControllerListener;
import com.apstex.gui.core.controller.LoadManagerListener;
import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.util.filefilter.JpgFileFilter;
import com.apstex.gui.core.util.filefilter.PngFileFilter;
import com.apstex.gui.core.views.view3d.RotationPointManager;
import com.apstex.gui.ifc.controller.IfcLoadManager;
import com.apstex.ifctoolbox.ifc.IfcSpace;
import com.apstex.j3d.loaders.Scene;
import com.apstex.loader3d.ifc.AppearanceLoader;
import com.apstex.loader3d.ifc.IfcLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * IfcJava3DPanel
 * 
 */
public class IfcJava3DPanel
	extends A_DrawingPanel
	implements ApplicationControllerListener, LoadManagerListener {

	/**
	 * 3D view in the centre of the panel; zoom, reset and snapshot calls all go through its
	 * widget.
	 */
	private IfcView3DModelViewer	modelViewer;

	/**
	 * Set by fileLoaded and cleared by willLoadFile; resetScreen does nothing while it is false,
	 * so the view is only reset once a model has finished loading.
	 */
	private boolean mModelLoaded = false;

	/**
	 * Model passed in by setIfcModel; it is only stored here.
	 */
	private I_IfcModel mIfcModel = null;

	public IfcJava3DPanel(Frame mainFrame) {
		super();

		try {

			Kernel.getApplicationController().setMainFrame(mainFrame);

			initComponents();

			addComponents();
			
			initSettings();

			// Listeners are registered after the viewer is built, so a load callback that reaches
			// resetScreen finds modelViewer already set.
			Kernel.getApplicationController().addListener(this);

			IfcLoadManager.getInstance().addListener(this);

		} catch (UnsatisfiedLinkError ex) {
			System.err.println("IfcJava3DPanel.IfcJava3DPanel() Exception: " + ex.getMessage()); //$NON-NLS-1$
		}
	}

	@Override
	public void escapeGraphicAction() {}

	@Override
	public void clearSelection() {}

	/**
	 * Null and zero results here leave the framework's scrolling and scaling with no effect on
	 * this panel, which sizes itself through its BorderLayout.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	@Override
	public Dimension getPanelSize() {
		return null;
	}

	@Override
	public double getScale() {
		return 0;
	}

	@Override
	public void addGraphicsListener(ADefaultGraphicsListener pListener) {}

	@Override
	public int getScrollableBlockIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection) {
		return 0;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection) {
		return 0;
	}

	@Override
	public void scrollVisibleRect(int pDeltaX, int pDeltaY) {}

	@Override
	public void setAreaList(ADefaultAreaList<?> pList) {}

	@Override
	public void setDrawList(ADefaultDrawList pList) {}

	@Override
	public void setMaxUnitIncrement(int pPixels) {}

	@Override
	public void setScale(double pScale) {}

	@Override
	public void unselectGraphicElements() {}

	private void initComponents() {
		modelViewer = new IfcView3DModelViewer(MCanvas3dCore.DEFAULT_BACKGROUND_COLOR);
		// Turns off the rotation-point marker of the 3D widget at all times.
		modelViewer.getWidget3d().getRotationPointManager().setVisualizationMode(RotationPointManager.VisualizationMode.ALLWAYS_OFF);
	}

	private void addComponents() {
		this.setLayout(new BorderLayout());
		this.add(modelViewer, BorderLayout.CENTER);
		IfcView3DToolbar toolbar = new IfcView3DToolbar(this);
		// The toolbar gets this panel as its target and sits to the right of the view.
		this.add(toolbar, BorderLayout.EAST);
	}
	
	private void initSettings() {
		// now init default properties of viewer
		AppearanceLoader.setStandardColor(IfcSpace.class, new Color(164, 244, 111));
		// CATCH_CSG_ERRORS is a static field of IfcLoader, so this setting holds for every
		// IfcLoader use in the process, not just for this panel.
		IfcLoader.CATCH_CSG_ERRORS = true;
		Kernel.getViewController().setOriginEnabled(false, null);
		
		// The grid starts in the state of the shared grid toolbar toggle.
		if (AToolBarCommandGrid.getInstance().isSelected()) {
			Kernel.getViewController().setGridEnabled(true, null);
		} else {
			Kernel.getViewController().setGridEnabled(false, null);
		}
	}
	
	public void setIfcModel(I_IfcModel pIfcModel) {
		this.mIfcModel = pIfcModel;
	}

	public void zoomPlus(MouseEvent pMouseEvent) {
		// zoomPlus passes a factor of 2.0 and zoomMinus passes -2.0 to the same scaleModel call.
		modelViewer.getWidget3d().scaleModel(2.0);
	}

	public void zoomMinus(MouseEvent pMouseEvent) {
		modelViewer.getWidget3d().scaleModel(-2.0);
	}

	public void zoomRegion(Rectangle2D pRect2d) {}

	public void resetScreen() {
		// Guarded so that reset runs only after fileLoaded; during or before a load it does
		// nothing.
		if (mModelLoaded) {
			modelViewer.getWidget3d().resetModelScale();
			modelViewer.getWidget3d().resetView();
		}
	}

	@Override
	public void setGridSize(int pGridSize) {
		// Only zero versus non-zero matters: the size is not passed on, so sizes 5 and 50 both
		// just enable the same grid.
		if (pGridSize == 0) {
			Kernel.getViewController().setGridEnabled(false, null);
		} else {
			Kernel.getViewController().setGridEnabled(true, null);
		}
	}
	
	/**
	 * file loaded
	 * @see com.apstex.gui.core.controller.LoadManagerListener#fileLoaded(java.lang.Object)
	 */
	public void fileLoaded(Object pFile) {
		mModelLoaded = true;
		// The edge view and reset run later on the Swing event thread through invokeLater, not in
		// the thread that calls this method.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					ViewController vc = Kernel.getViewController();
					// A NullPointerException from the view controller is ignored so that
					// resetScreen still runs.
					vc.setEdgeViewEnabled(true, null);
				} catch (NullPointerException e) {
				}
				resetScreen();
			}
		});
	}

	/**
	 * load failed
	 * @param pFile file
	 * @param pCause cause
	 * @see com.apstex.gui.core.controller.LoadManagerListener#loadFailed(java.lang.Object, java.lang.Throwable)
	 */
	public void loadFailed(Object pFile, Throwable pCause) {
		System.out.println("IfcJava3DPanel.loadFailed()"); //$NON-NLS-1$
	}

	/**
	 * will load file
	 * @see com.apstex.gui.core.controller.LoadManagerListener#willLoadFile(java.lang.Object)
	 */
	public void willLoadFile(Object pFile) {
		System.out.println("IfcJava3DPanel.willLoadFile()"); //$NON-NLS-1$
		// Clearing the flag makes resetScreen a no-op until fileLoaded sets it again.
		mModelLoaded = false;
	}
		
	public void loadScene(Scene pScene) {
		System.out.println("IfcJava3DPanel.loadScene(): " + pScene); //$NON-NLS-1$
	}

	/**
	 * program closing
	 * @see com.apstex.gui.core.controller.ApplicationControllerListener#programClosing()
	 */
	public void programClosing() {
	}

	public void progressBarUpdated(int pProgress, String pMessage) {
	}

	public void selectionColorChanged(Color pColor) {
	}

	public void willClearModels() {
	}
	
	public void refresh() {
		System.out.println("IfcJava3DPanel.refresh()"); //$NON-NLS-1$
	}

	public void writeFile() {
		try {
			CommandSwingIfcExport cmdExportIfc = null;
			I_ProjectTreePanel projectTree = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
			DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) projectTree.getProjectTree().getRoot();
			// The root's last child is taken as the position folder. If it has children, the whole
			// root node is exported; otherwise the current project and project node from
			// ALibGlobals are used.
			DefaultMutableTreeNode positionFolder = (DefaultMutableTreeNode) projectNode.getLastChild();
			int childCount = positionFolder.getChildCount();
			if (childCount > 0) {
				// INFO for built project (MbhProject) 
				cmdExportIfc = new CommandSwingIfcExport(projectNode, AOwner.loadOwner(), (ALibPropertiesDAO) ALibGlobals.getProperties());
			} else {
				// INFO for empty project (Project) 
				ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
				I_DefaultProjectNode position = (I_DefaultProjectNode) ALibGlobals.getProjectNode();
				cmdExportIfc = new CommandSwingIfcExport(project, position, AOwner.loadOwner(), (ALibPropertiesDAO) ALibGlobals.getProperties());
			}
			cmdExportIfc.doIt();
		} catch (Exception ex) {
			// Any failure, such as a failed cast or a missing tree, is shown as an error dialog
			// with the exception's message.
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ex.getMessage(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
	}
	
	public void copySnapshot() {
		// create a snapshot
        BufferedImage image = getSnapshot();
        // now convert the image
        ImageTransferable trans = new ImageTransferable(image);
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        // With a null owner, the panel is not told when other content replaces the snapshot on the
        // clipboard.
        c.setContents(trans, null);
	}
	
	public BufferedImage getSnapshot() {
		return modelViewer.getWidget3d().createSnapshot();
    }

    public void saveSnapshot() {
		try {
			ArrayList<FileFilter> fileFilters = new ArrayList<FileFilter>();
			JpgFileFilter jpgFileFilter=new JpgFileFilter();
			fileFilters.add(jpgFileFilter);
			PngFileFilter pngFileFilter=new PngFileFilter();
			fileFilters.add(pngFileFilter);

			// A null file means the dialog was cancelled, and nothing is written.
			File file = Kernel.getApplicationController().openSaveFileDialog(null, fileFilters);
			if (file != null) {
				BufferedImage image = getSnapshot();
				FileOutputStream fos = new FileOutputStream(file);
				String formatName;
				// A file that the JPG filter accepts is written as jpg; any other chosen file is
				// written as png.
				if (jpgFileFilter.accept(file)) {
					formatName = "jpg"; //$NON-NLS-1$
				} else {
					formatName = "png"; //$NON-NLS-1$
				}
				try {
					ImageIO.write(image, formatName, fos);
				} finally {
					// The stream is closed even when ImageIO.write throws; that error then goes to
					// the outer catch.
					fos.close();
				}
			}

		} catch (Exception e) {
			// Any failure, including a failed stream open, is reported through the kernel's error
			// message dialog.
			Kernel.getApplicationController().showErrorMessage("Error while saving snapshot!", e); //$NON-NLS-1$
		}
    }
}
