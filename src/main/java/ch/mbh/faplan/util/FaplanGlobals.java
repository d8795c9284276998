/*
 * Holds static references to the database, two models, the anchor system module and the parameter
 * panel, shared by the whole process. Each setter simply replaces its field and each getter
 * returns it unchecked, so every field stays null until its setter runs. The auto-resize flag is
 * not stored here but forwarded to AGraphicsGlobals.
 */
package ch.mbh.faplan.util;

import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.gui.ParameterPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.model.ModelNG;

import com.dradaren.ancoGraphics.AGraphicsGlobals;

public class FaplanGlobals {

	private static Database mDatabase = null;
	private static Model mModel = null;
	/**
	 * Kept apart from mModel, so setModel and setModelNG each change only their own field.
	 */
	private static ModelNG mModelNG = null;
	private static AnchorSystemModule mModule = null;
	private static ParameterPanel mParameterPanel = null;


	public static Database getDatabase() {
		return mDatabase;
	}
	public static void setDatabase(Database database) {
		mDatabase = database;
	}
	public static Model getModel() {
		return mModel;
	}
	public static ModelNG getModelNG() {
		return mModelNG;
	}
	public static void setModel(Model pModel) {
		mModel = pModel;
	}
	public static void setModelNG(ModelNG pModel) {
		mModelNG = pModel;
	}
	public static AnchorSystemModule getModule() {
		return mModule;
	}
	public static void setModule(AnchorSystemModule module) {
		FaplanGlobals.mModule = module;
	}
	public static ParameterPanel getParameterPanel() {
		return mParameterPanel;
	}
	public static void setParameterPanel(ParameterPanel parameterPanel) {
		FaplanGlobals.mParameterPanel = parameterPanel;
	}


	public static void setAutoResizeEditors(boolean pVal) {AGraphicsGlobals.setAutoResizeEditors(pVal); }
	public static boolean getAutoResizeEditors() { return AGraphicsGlobals.getAutoResizeEditors(); }
}
