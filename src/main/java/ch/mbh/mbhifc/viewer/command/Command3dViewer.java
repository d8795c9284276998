/*
 * Opens the 3D IFC viewer for one project position. doIt turns the position into an IFC2X3 model
 * on a worker thread while the calling thread puts the viewer panel into the editor container. It
 * then waits for the worker and passes the finished model to the panel and to the global
 * IfcLoadManager. The viewer panel is kept in ALibGlobals and is only created when none is stored
 * there. undoIt does nothing.
 */
package ch.mbh.mbhifc.viewer.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhifc.IfcConstants;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.viewer.gui.IfcJava3DPanel;

import com.dradaren.ancoGraphics.gui.AExternalPanelContainer;
import com.apstex.gui.ifc.controller.IfcLoadManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

/**
 * Command showing the IFC 3D viewer for a position
 *
 */
public class Command3dViewer extends ACommand {
	private static final String COMMAND_KEY = "COMMAND_IFC_VIEWER";
	private static final String TOOLTIP_KEY = "command.ifcViewer.tooltip";

	/**
	 * Position to be converted; doIt passes it unchanged to Mbh2Ifc.loadPosition together with the
	 * application properties read in the constructor.
	 */
	private I_DefaultProjectNode mPosition = null;
	private ALibPropertiesDAO mProperties = null;
	private AExternalPanelContainer mEditorPanel = null;
	
	/**
	 * constructor
	 * @param pPosition position
	 * @param pEditorPanel editor panel
	 */
	public Command3dViewer(I_DefaultProjectNode pPosition, AExternalPanelContainer pEditorPanel) {
		super(COMMAND_KEY, "ifcViewer", IfcConstants.MAIN_CLASS.getName());
		
		this.setShortDescription(TOOLTIP_KEY);
		
		ATextResource.addResource("resources.IfcExport");
		
		this.mPosition = pPosition;
		this.mProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		this.mEditorPanel = pEditorPanel;
	}

	@Override
	public void doIt() {
		System.out.println("mbhIFC..Command3dViewer.doIt()"); //$NON-NLS-1$
		try {
			final Mbh2Ifc mbh2Ifc = new Mbh2Ifc();
			// One-element array so the anonymous thread can set the flag, since a plain local
			// captured by it would have to be effectively final.
			final boolean[] modelLoaded = { false };

			// builds the model in the background, notifies waiting threads when done
			Thread createModelThread = new Thread() {
				public void run() {
					// Locks the thread object itself, the same monitor doIt synchronizes on below,
					// so the notify reaches that wait and doIt cannot enter its block while the
					// load is still running.
					synchronized (this) {
						try {
							mbh2Ifc.loadPosition(Mbh2Ifc.IfcSchema.IFC2X3, null, mPosition, mProperties);
							// The flag is set before notify so a woken waiter sees true; if
							// loadPosition throws, it stays false and doIt returns without giving
							// the viewer a model.
							modelLoaded[0] = true;
							notify();
							System.err.println("Command3dViewer.doIt() ifc file created"); //$NON-NLS-1$
						} catch (Exception e) {
							System.out.println("Command3dViewer.doIt() Exception: Could not load model: " + e.getMessage()); //$NON-NLS-1$
							e.printStackTrace();
						}
					}
				}
			};
			createModelThread.start();
			
			// create ifc viewer
			IfcJava3DPanel java3DPanel = null;
			
			// An empty editor container gets the viewer panel added. If it already has components,
			// java3DPanel stays null here and is looked up from ALibGlobals after the load
			// instead.
			Component[] components = this.mEditorPanel.getComponents();
			if (components == null || components.length == 0) {
				// Reuses the panel cached in ALibGlobals; a new one is built and cached only when
				// none is stored, so later runs share it.
				java3DPanel = (IfcJava3DPanel) ALibGlobals.getIfcJava3DPanel();
				if (java3DPanel == null) {
					Frame frame = ALibGlobals.getFrame();
					java3DPanel = new IfcJava3DPanel(frame);
					
					ALibGlobals.setIfcJava3DPanel(java3DPanel);
				}
				mEditorPanel.add(java3DPanel, BorderLayout.CENTER);
			}
			System.err.println("Command3dViewer.doIt() add panel: "); //$NON-NLS-1$
			
			synchronized (createModelThread) {
				try {
					// isAlive skips the wait when the worker has already finished, because its
					// notify would then have happened before and the wait would have nothing to
					// wake it.
					if (createModelThread.isAlive()) {
						createModelThread.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A failed or interrupted load leaves the flag false, so the panel is shown
				// without a new model.
				if (!modelLoaded[0]) {
					System.err.println("Command3dViewer.doIt() model not loaded"); //$NON-NLS-1$
					return;
				}

				if (java3DPanel == null) {
					java3DPanel = (IfcJava3DPanel) ALibGlobals.getIfcJava3DPanel();
				}
				// The panel stores the model first, and then loadStepModel loads that same model
				// into the 3D view.
				java3DPanel.setIfcModel(mbh2Ifc.getIfcModel());
				IfcLoadManager.getInstance().loadStepModel(mbh2Ifc.getIfcModel());

				System.err.println("Command3dViewer.doIt() model loaded"); //$NON-NLS-1$
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void undoIt() {
	}
}
