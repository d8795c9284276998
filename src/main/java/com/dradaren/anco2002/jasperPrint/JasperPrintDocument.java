package com.dradaren.anco2002.jasperPrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Base of the module's JasperReports documents (jasperPrint.&lt;Document&gt; with a static
 * createReport(Map) giving an AJRPrinter): the position and settings printed, and the parameters
 * of the common page header and footer of the templates.
 */
public class JasperPrintDocument
{
  protected I_DefaultProjectNode mPosition = null;
  protected AProperties mProperties = null;

  /**
   * Takes the position to print and the settings.
   */
  protected void init(I_DefaultProjectNode pPosition)
  {
    mPosition = pPosition;
    mProperties = (AProperties)ALibGlobals.getProperties();
  }

  /**
   * Header parameters: Program, Project, ProjectNumber, Position, DateValue.
   */
  protected void createBigHeader(Map<String, Object> pParameter)
  {
    ADefaultProject project = ALibGlobals.getProject() instanceof ADefaultProject ? (ADefaultProject)ALibGlobals.getProject() : null;
    pParameter.put("Program", mProperties == null ? "" : mProperties.getProgramName());
    pParameter.put("ProjectLabel", ATextResource.getText("PRINT_PROJECT"));
    pParameter.put("Project", project == null ? "" : project.toString());
    pParameter.put("ProjectNumber", project == null || project.getProjectNumber() == null ? "" : project.getProjectNumber());
    pParameter.put("PositionLabel", ATextResource.getText("PRINT_POSITION"));
    pParameter.put("Position", mPosition instanceof APosition ? ((APosition)mPosition).getFullName() : "");
    pParameter.put("DateValue", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
  }

  /**
   * Footer parameters: Vendor and Terminology.
   */
  protected void createPageFooter(Map<String, Object> pParameter)
  {
    pParameter.put("Vendor", mProperties == null ? "" : mProperties.getDeveloperName());
    pParameter.put("Terminology", mProperties == null ? "" : mProperties.getTerminology());
  }
}
