package ch.mbh.eList;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.utils.ADefaultApplication;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.database.CatalogDAOFactory;
import ch.mbh.eList.graphics.GraphicsListener;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.model.StandardModel;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Hauptklasse der Anwendung "Eisenliste".
 */
public class EList extends ADefaultApplication implements Defines {
	/**
	 * Startet die Anwendung: Einstellungen, Kundenmodul, Position, Fenster, Modelle und Listener.
	 */
	public static void main(String[] pArgs) {
		try {
			ALibGlobals.setFileExtension(FILE_EXTENSION);
			AProperties properties = (AProperties) initialize(pArgs, FILE_PROPERTIES, PROPERTY_CLASS, MAIN_CLASS,
					FILE_TEXT_RESOURCE, "1288470", "1288470", 3);
			CatalogDAOFactory.setProperties(properties);

			// Das Kundenmodul muss vor dem Fenster geladen sein.
			CustomerModule module = new CustomerModuleLoader(properties.getModul(), properties).init();
			APosition position = module.createPosition(properties);
			ALibGlobals.setProjectNode(position);

			AIronListFrame frame = new AIronListFrame(position, properties);
			mFrameObject = frame;
			module.initialize();

			A_IronListModel model = module.createModel(position, properties);
			StandardModel standardModel = new StandardModel(model, position, properties);
			standardModel.setGUI(frame);

			EListActionListener al = new EListActionListener(position, properties);
			al.setModels(standardModel, model);
			al.setGUI(frame);
			frame.addActionListener(al);
			model.addActionListener(al);

			EListFocusListener fl = new EListFocusListener(position, properties);
			fl.setGUI(frame);
			fl.setIronListModel(model);
			frame.addFocusListener(fl);

			GraphicsListener gl = new GraphicsListener(position.getDrawList());
			gl.setIronListModel(model);
			frame.addGraphicsListener(gl);
			model.addGraphicsListener(gl);
			model.setGUI(frame);

			properties.setCustomerProperties(module.createCustomerProperties());
			frame.initDatabaseDependentObjects();
			standardModel.testRegistered();

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					standardModel.propertyChangeNewNode(new PropertyChangeEvent(this, null, null, position));
					// hier noch überprüfen, ob Projekt wiederaufzunehmen ist
					AProjectTreePanel ptp = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
					ptp.testRecovering(properties.getProgramName(), properties, FILE_EXTENSION);
				}
			});
		}
		catch (Throwable thr) {
			thr.printStackTrace();
			System.err.println("There were errors in EList main " + thr.getMessage());
		}
	}
}
