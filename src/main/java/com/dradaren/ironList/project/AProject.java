/*
 * Project type that passes state changes on to the running application: a new delivery date goes
 * to the global list model after the superclass stores it, and a change flag reaches the
 * superclass while the main frame's flag is held at false. The file name is joined from path,
 * string form and extension.
 */
package com.dradaren.ironList.project;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.properties.dao.AProperties;

import java.io.Serializable;

public class AProject extends ADefaultProject implements Serializable {

    static final long serialVersionUID = 4300197046727652774L;
    
    public AProject(AProperties pProperties) {
        super(pProperties);
    }
    
    public void textInit() {
    }
    
    public void initProjectDialogComponents() {
        textInit();
    }

    @Override
    public void setDeliveryDate(String pDeliveryDate) {
        super.setDeliveryDate(pDeliveryDate);
        A_IronListModel model = Globals.getModel();
        model.updateDeliveryDate(pDeliveryDate);
    }
    
    @Override
    public void setProjectChanged(boolean pProjectChanged) {
        super.setProjectChanged(pProjectChanged);
        AIronListFrame frame =  (AIronListFrame)ALibGlobals.getFrame();
        frame.setProjectChanged(false);     //do not save the project
    }
    
    public void convertFromOldVersion(ADefaultProject pOldProject) throws Exception {
    }
    
    public void setFields() {
    }

    public void getFields() {
    }

    public String getFileName() {
        // For a path "/p/" and a string form "X" this yields "/p/X.elt"; no separator is inserted,
        // so the path must already end with one.
        return getProjectPath() + this.toString() + ".elt";
    }
}
