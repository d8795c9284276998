package ch.mbh.mbhifc.model;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;

import java.io.File;
import java.io.IOException;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

public class MbhModel
{
    /** Instance of the IFC model */
    private I_IfcModel mIfcModel = null;

    /** Instance of the MBH header */
    private MbhHeader mMbhHeader = null;

    /** Instance of the MBH project */
    private MbhProject mMbhProject = null;

    /**
     * Constructor
     *
     * @param pIfcSchema IFC schema
     * @param pMbhApplication MBH application
     * @param pMbhProject MBH project
     */
    public MbhModel(Mbh2Ifc.IfcSchema pIfcSchema, MbhApplication pMbhApplication, MbhProject pMbhProject)
    {
        this(pIfcSchema, pMbhApplication);
        mMbhProject = pMbhProject;
    }

    /**
     * Constructor
     *
     * @param pIfcSchema IFC schema
     * @param pMbhApplication MBH application
     */
    public MbhModel(Mbh2Ifc.IfcSchema pIfcSchema, MbhApplication pMbhApplication)
    {
        // Any schema other than IFC2X3, including null, yields an Ifc4Model.
        if(pIfcSchema == Mbh2Ifc.IfcSchema.IFC2X3)
        {
            mIfcModel = new Ifc2x3Model(pMbhApplication);
        }
        else
        {
            mIfcModel = new Ifc4Model(pMbhApplication);
        }
    }

    /**
     * Returns the instance of the IFC model
     *
     * @return Instance of the IFC model
     */
    public I_IfcModel getIfcModel()
    {
        return mIfcModel;
    }

    /**
     * Creates the MBH header
     *
     * @return Instance of the MBH header
     */
    public MbhHeader createMbhHeader()
    {
        mMbhHeader = new MbhHeader();

        return mMbhHeader;
    }

    /**
     * Returns the MBH model data
     *
     * @return MBH model data
     */
    public MbhProject getMbhProject()
    {
        return mMbhProject;
    }

    /**
     * Writes an IFC file
     *
     * @param pFileName File name for the modelexport
     *
     * @return Flag wether the file could be created
     *
     * @throws IOException Output error
     */
    public boolean writeIfcFile(String pFileName) throws IOException
    {
        File exportFile = new File(pFileName);
        if(exportFile.exists())
        {
            // Alert.showAndWait blocks and must run on the JavaFX application thread. Closing the
            // dialog without choosing counts as not YES, so nothing is written.
            String msg = ATextResource.getText("QUESTION_FILE_OVERWRITE");

            Alert alert = new Alert(Alert.AlertType.CONFIRMATION, msg, ButtonType.YES, ButtonType.CANCEL);
            alert.showAndWait();

            if(alert.getResult() != ButtonType.YES)
                return false;
        }

        // mMbhProject is set only by the three-argument constructor. The header is null unless
        // createMbhHeader ran before this call.
        mMbhProject.setMbhHeader(mMbhHeader);

        mIfcModel.setHeaderInformation(mMbhHeader);
        // The header must reach the IFC model before the data is created from the project.
        mIfcModel.createIfcData(mMbhProject);

        // The extension check ignores case. A name ending in neither extension writes no file, and
        // false is returned.
        if(pFileName.toLowerCase().endsWith(".ifc"))
        {
            File stepFile = new File(pFileName);
            mIfcModel.writeStepFile(stepFile);
        }
        else if(pFileName.toLowerCase().endsWith(".ifczip"))
        {
            File ifczipFile = new File(pFileName);
            mIfcModel.writeZipFile(ifczipFile);
        }
        else
        {
            return false;
        }

        return true;
    }

}
