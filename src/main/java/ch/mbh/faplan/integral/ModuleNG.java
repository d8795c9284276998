/*
 * Variant of the integral module that always works on the next-generation model, where Module
 * picks the model by testing mode. setPosition repeats the parent's steps against ModelNG: clear
 * the walls, add the base, isolation and front base, re-register every integral anchor position
 * with the calculation listener, and refresh the system panel. setDefaultConfiguration and doIt
 * repeat the parent's toggle behaviour. Everything else, including mSystemPanel, the anchor model
 * and initCalculation, is inherited.
 */
package ch.mbh.faplan.integral;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.faplan.command.CommandBaseRectangle;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.model.ModelNG;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;

import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;

public class ModuleNG extends Module {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for ModuleNG.
	 */
	public ModuleNG() {
		super();
		try {
			// Any failure here is only printed and shown in the error log.
			ALibAccessManager.addComponent(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setPosition(Position)
	 */
	@Override
	public void setPosition(Position pPosition) {
		// Always the next-generation model, typed directly as ModelNG, with no testing-mode
		// branch.
		ModelNG model = FaplanGlobals.getModelNG();
		ADefaultDrawList drawList = pPosition.getDrawList();

		// Cleared first so walls of the previously shown position are not kept.
		model.clearWallList();

		// Each element found under its fixed key is added as a wall; a missing one is skipped here
		// and reaches the anchor positions as null.
		Base base = (Base) drawList.getElement("base");
		if (base != null) {
			model.addWall(base);
		}
		Isolation isolation = (Isolation) drawList.getElement("isolation");
		if (isolation != null) {
			model.addWall(isolation);
		}
		FrontBase frontBase = (FrontBase) drawList.getElement("frontbase");
		if (frontBase != null) {
			model.addWall(frontBase);
		}

		FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
		// Clears earlier triggers so that only this position's integral anchors are registered.
		cl.clear();

		Map<String, A_AnchorPosition> anchorPositions = pPosition.getAnchorPositions();
		if ((anchorPositions != null) && (anchorPositions.size() > 0)) {
			Iterator<Map.Entry<String, A_AnchorPosition>> it = anchorPositions.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, A_AnchorPosition> e = it.next();
				A_AnchorPosition anchorPosition = e.getValue();
				// Non-integral anchor positions are ignored; each integral one is configured,
				// wired to the walls, registered, writes its info, and then triggers a
				// notification.
				if (anchorPosition instanceof PositionIntegral) {
					PositionIntegral pi = (PositionIntegral) anchorPosition;
					pi.config();
					pi.setBase(base);
					pi.setIsolation(isolation);
					pi.setFrontBase(frontBase);
					cl.registerTrigger(pi);
					pi.writeInfo();
					cl.notifyCalculationState();
				}
			}
		}
		// The measure zero point changes only when a base exists.
		if (base != null) {
			MGraphics3dGlobals.setMeasureZeroPoint(base.getMeasuringBasisPoint());
		}
		if (mSystemPanel != null) {
			mSystemPanel.setPosition(pPosition);
		}
		setSelected(true);
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setDefaultConfiguration()
	 */
	@Override
	public void setDefaultConfiguration() throws Exception {
		// A rectangular base is created first, and the anchor commands are reset after it.
		CommandBaseRectangle.getInstance().create();
		disableAnchorCommands();
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#doIt()
	 */
	@Override
	public void doIt() {
		MDimensionLineManager.setFocusListener(null);
		MGraphics3dGlobals.setFocusListener(null);

		// Properties come from super.initialize and must be ready before the address owner is set
		// on them.
		super.initialize();
		mProperties.setAddressOwner("dradaren");
		try {
			AbstractButton button = (AbstractButton) getComponent();
			System.out.println("integral.Module.doIt() selected=" + button.isSelected());
			// Selected runs initCalculation before the default configuration; deselected removes
			// the integral anchor position and refreshes the inherited panel.
			if ((button != null) && button.isSelected()) {
				initCalculation();
				setDefaultConfiguration();
			} else {
				clearUp();
				Position position = (Position) ALibGlobals.getProjectNode();
				position.removeAnchorPosition("INTEGRAL");
				mSystemPanel.setPosition(position);
			}

		} catch (Exception ex) {
			// Failures are printed and shown in the error log, not rethrown.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
}
