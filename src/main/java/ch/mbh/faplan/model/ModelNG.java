/*
 * Model subclass that ties planning data to a FaplanFrameNG window and drives GUI refreshes when
 * the selected project node changes. A node-change event either registers a fresh Position with
 * the tree panel or calls setPosition and then initialize, in that order. setPosition hands the
 * position to its module, publishes it as the global project node and message buffer, and updates
 * the frame. initialize then reads that global node back, refreshes the module's GUI, clears
 * change flags and sets the measuring zero point from a Base wall. Print preview and PDF export
 * delegate to the print document supplied by the current position's module.
 */
package ch.mbh.faplan.model;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.project.Project;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;

/**
 * Model object contains all planning data
 */
public class ModelNG extends Model
{
	/**
	 * Protected Constants
	 */
	protected static final String ERROR_TITLE_KEY = "ERROR_TITLE";

	private FaplanFrameNG mMainFrame = null;

	public ModelNG(FaplanFrameNG pMainFrame, FaplanProperties pProperties)
	{
		super(null, pProperties);
		mMainFrame = pMainFrame;
		// Registers this instance globally while it is still being constructed, right after the
		// frame reference is stored.
		FaplanGlobals.setModelNG(this);
	}

	/**
	 * Updates the gui to the current position and resets the change flags.
	 */
	@Override
	protected void initialize()
	{
		System.out.println("ch.mbh.faplan.ModelNG.initialize()");
		ApplicationModule module;
		ModuleManager moduleManager;
		String modulKey;
		Position position;

		try
		{
			/** **********************************/
			/* set gui to current position */
			/** **********************************/
			position = (Position) ALibGlobals.getProjectNode();
			// The module is looked up by the key stored on the current position, so setPosition
			// must already have published the node that is read above.
			moduleManager = AnchorSystemModuleLoader.getModuleManager();
			modulKey = position.getModul();
			module = moduleManager.getModule(modulKey);
			AbstractButton button = (AbstractButton) module.getComponent();
			// A null component or an already selected button both fall to the direct doIt call, so
			// the module refreshes exactly once on either path.
			if (button != null && button.isSelected() != true)
			{
				button.doClick(); // changes the state, calls module.doIt
			}
			else
			{ // button already selected
				module.doIt(); // gui update
			}
			// Cleared only after the module refresh, so any change flag raised during the refresh
			// is discarded.
			setChanged(false);

			// The return value is ignored; the call is made for its reset side effect.
			MGraphics3dGlobals.hasChangedThenReset();

			/** **********************************/
			/* set all flags */
			/** **********************************/
			Project p = (Project) ALibGlobals.getProject();
			p.setProjectChanged(false);

			/** **********************************/
			/* special case Base */
			/** **********************************/
			Wall base = mWallList.get(Base.class);
			// Only when the wall list holds a Base wall is the measuring zero point moved to its
			// basis point; otherwise the previous zero point stays.
			if (base != null)
				MGraphics3dGlobals.setMeasureZeroPoint(base.getMeasuringBasisPoint());
		}
		catch (Exception ex)
		{
			// Any failure during the refresh is printed and the error log shown, and is not
			// rethrown, so the event handler that called this carries on.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	@Override
	protected void setPosition(Position pPosition)
	{
		System.out.println("Model.setPosition(): " + pPosition.hashCode());
		ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
		// Assumes the position's module is an AnchorSystemModule; any other module type makes this
		// cast throw.
		AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(pPosition.getModul());
		module.setPosition(pPosition);

		// Cleared before publishing, because the position is now fully loaded.
		pPosition.setChanged(false); // project loaded completely
		// Must run before initialize, which reads the position back from ALibGlobals.
		ALibGlobals.setProjectNode(pPosition);
		MessageHandler.setMessageBuffer(pPosition.getMessageBuffer());
		mMainFrame.setPosition(pPosition);
	}

	/**
	 * Action handler for action "Print Preview" -> shows the print preview
	 */
	@Override
	public void actionPreview(ActionEvent pEvent)
	{
		FaplanFrameNG gui = (FaplanFrameNG) ALibGlobals.getFrameObject();
		gui.setCursor(AConstants.CURSOR_WAIT);
		JasperPrintDocument doc = JasperPrintDocument.create();
		doc.printPreview(gui);
		gui.setCursor(AConstants.CURSOR_DEFAULT);
	}

	/**
	 * Action handler for action 'PDF-Export' -> exports the print job to a PDF file
	 */
	@Override
	public void actionPDF(ActionEvent pEvent)
	{
		System.out.println("Model.actionPDF()");
		FaplanFrameNG gui = (FaplanFrameNG) ALibGlobals.getFrameObject();
		JasperPrintDocument doc = JasperPrintDocument.create();
		doc.toPDF(gui);
	}

	/**
	 * LISTENER
	 */
	@Override
	public void propertyChangeNewNode(PropertyChangeEvent pEvent)
	{
		Position position = null;

		if (pEvent != null)
			position = (Position) pEvent.getNewValue();
		// A null event or a null new value means no node was selected, so a new Position built
		// from the model properties is registered instead. initialize is not called on this path.
		if (position == null) // create new position
		{
			AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
			treePanel.registerNewProjectNode(new Position(mProperties));
		}
		else
		{
			setPosition(position);
			initialize(); // gui update
		}
	}
}
