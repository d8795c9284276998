/*
 * IFC4 model whose createIfcData only stores the given project for getProject to return; header
 * information is accepted without effect.
 */
package ch.mbh.mbhifc.model;

import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;

import com.apstex.ifc4toolbox.ifcmodel.IfcModel;

public class Ifc4Model extends IfcModel implements I_IfcModel
{
    private boolean isDecoded = false;

    private MbhApplication mMbhApplication = null;

    private MbhProject mMbhProject = null;

    public Ifc4Model(MbhApplication pMbhApplication)
    {
        mMbhApplication = pMbhApplication;
    }

    @Override
    public void setHeaderInformation(MbhHeader pIfcHeader)
    {
    }

    @Override
    public void createIfcData(MbhProject pMbhProject)
    {
        // Only keeps the reference; getProject returns null until this is called.
        mMbhProject = pMbhProject;
    }

    @Override
    public MbhProject getProject() {
        return mMbhProject;
    }
}
