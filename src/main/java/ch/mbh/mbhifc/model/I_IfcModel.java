/*
 * Declares what a schema-specific IFC model adds to a STEP model: STEP and zip file input and
 * output, object access, and taking MBH header and project data.
 */
package ch.mbh.mbhifc.model;

import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;

import com.apstex.step.model.StepModel;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public interface I_IfcModel extends StepModel
{
    void writeStepFile(File pStepFile) throws IOException;
    void readStepFile(File pStepFile) throws Exception;

    void writeZipFile(File pZipFile) throws IOException;
    void readZipFile(File pZipFile) throws Exception;

    Collection<?> getIfcObjects();
    @Override
    <T> Collection<T> getCollection(Class<T> pIfcClass);

    void setHeaderInformation(MbhHeader pIfcHeader);
    void createIfcData(MbhProject pProject);
    MbhProject getProject();

}
