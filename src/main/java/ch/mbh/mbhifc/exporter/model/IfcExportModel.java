/*
 * Connects the IFC export view to the converter. initialize() loads the FXML, keeps its controller
 * and gives the controller a reference back to this model; every other method reads mController,
 * so initialize() must run first. The loadProject variants build an IFC2X3 converter and hand it
 * or its project to the controller. exportModel writes the IFC file for a given converter.
 */
package ch.mbh.mbhifc.exporter.model;

import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.exporter.control.IfcExportController;

import java.io.File;
import java.net.URL;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import javax.swing.tree.DefaultMutableTreeNode;

public class IfcExportModel {

	/**
	 * Assigned only by initialize(); until then every method that uses it throws a
	 * NullPointerException.
	 */
	private IfcExportController mController;

	public IfcExportController getController() {
		return mController;
	}

	public IfcExportModel() {
	}

	
	public AnchorPane initialize() throws Exception {
    	// load fxml from resource
        Class<?> creatorClass = Mbh2Ifc.class;
        URL resource  = creatorClass.getResource("/ch/mbh/mbhifc/exporter/fxml/IfcExport.fxml");
    	FXMLLoader loader = new FXMLLoader(resource);
    	// Resolves classes named in the FXML through the same class loader as Mbh2Ifc.
    	loader.setClassLoader(creatorClass.getClassLoader());
    	AnchorPane ifcExportPane = (AnchorPane)loader.load();
    	mController = (IfcExportController)loader.getController();
    	mController.setExportModel(this);
    	return ifcExportPane;
	}

	public void loadProject(ADefaultProject pProject, I_DefaultProjectNode pPosition) throws Exception{
        Mbh2Ifc mbh2ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3,mController.getApplication(), pProject, pPosition);
        // The controller keeps the whole converter, which exportModel later receives back for
        // writing.
        mController.setMbh2Ifc(mbh2ifc);
	}
	public void loadProject(DefaultMutableTreeNode pProjectTree) throws Exception{
        Mbh2Ifc mbh2ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3,mController.getApplication(), pProjectTree);
        mController.setMbh2Ifc(mbh2ifc);
	}
	/**
	 * Used only by the path listener; only the parsed project reaches the controller, and the
	 * converter itself is dropped.
	 */
	private  void loadProject(File pProjectFile) throws Exception{
        Mbh2Ifc mbh2ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3,mController.getApplication(), pProjectFile);
        mController.setMbhProject(mbh2ifc.getMbhProject());
	}

	public void bindProjectFile(TextField pInputProjectFile){
		StringProperty projectFileProperty = mController.getProjectFileProperty();
        // After binding, the controller's property follows the text field on every edit, so the
        // listener below runs for each change of the typed path.
        projectFileProperty.bind(pInputProjectFile.textProperty());
        projectFileProperty.addListener(new ChangeListener<String>() {
		     @Override public void changed(ObservableValue<? extends String> observable,
		         String oldValue, String newValue) {
		         System.out.println("changed " + oldValue + "->" + newValue);
		         try {
		        	 // A null, empty or non-existent path falls through to clear(); an existing
		        	 // file is loaded instead. Any exception from either step is printed and
		        	 // swallowed, so a bad file leaves the view in whatever state the failed call
		        	 // left it.
		        	 if(newValue != null && !newValue.isEmpty()){
						File projectFile = new File(newValue);
						if(projectFile.exists()){
				    		loadProject(projectFile);
				    		return;
						}
		        	 }
		        	 mController.clear();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		     }
		 });
	}
	public void setMbhHeader(MbhHeader pMbhHeader) {
		mController.setMbhHeader(pMbhHeader);
	}
	public void setApplication(MbhApplication pApplication) {
		mController.setApplication(pApplication);
	}

	/**
	 * The converter supplies a header, which is passed to the controller's getMbhHeader before its
	 * name is given to writeIfcFile. Any exception is printed and turns into a false result.
	 */
	public boolean exportModel(Mbh2Ifc pMbh2Ifc) {
		try {
			MbhHeader mbhHeader = pMbh2Ifc.createMbhHeader();
			mController.getMbhHeader(mbhHeader);
			return pMbh2Ifc.writeIfcFile(mbhHeader.getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}


	
}
