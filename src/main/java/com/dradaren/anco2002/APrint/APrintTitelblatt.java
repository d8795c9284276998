package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.ADefaultProject;

import com.dradaren.anco2002.APosition;

/**
 * The title page of the project's documents: program, project data and the list of positions.
 */
public class APrintTitelblatt extends APrintDocument
{
  public static int create(Integer pPage)
  {
    if (mPrintMode == -1)
    {
      return 1;
    }
    ADefaultProject project = ALibGlobals.getProject() instanceof ADefaultProject ? (ADefaultProject)ALibGlobals.getProject() : null;
    createFooter(false, true);
    newLine(6);
    setFont(FONT_DIALOG_BOLD_30);
    print(((com.dradaren.anco2002.AProperties.AProperties)ALibGlobals.getProperties()).getProgramName(), "50", CENTER);
    newLine(3);
    setFont(FONT_ARIAL_BOLD_10);
    trPrint("PRINT_TITLE_DOCUMENTATION", "50", CENTER);
    newLine(4);
    setFont(FONT_DIALOG_PLAIN_10);
    if (project != null)
    {
      String[][] lines = { { "PRINT_PROJECT", project.toString() }, { "PRINT_PROJECT_NUMBER", project.getProjectNumber() },
        { "PRINT_PLAN_NUMBER", project.getPlanNumber() }, { "PRINT_BUILDING_PART", project.getBuildingPart() },
        { "PRINT_DATE", project.getDate() }, { "PRINT_EXPERT", project.getExpert() } };
      for (String[] line : lines)
      {
        trPrint(line[0], "15");
        print(line[1] == null ? "" : line[1], "45");
        newLine(1.5);
      }
    }
    newLine(2);
    setFont(FONT_ARIAL_BOLD_9);
    trPrint("PRINT_POSITIONS", "15");
    newLine(1.5);
    setFont(FONT_DIALOG_PLAIN_9);
    for (APosition position : getProjectPositions())
    {
      print(position.getFullName(), "15");
      print(ATextResource.getText(position.getForm()) + ", " + ATextResource.getText(position.getLage()), "45");
      newLine();
      if (getRestLines() < 3)
      {
        break;
      }
    }
    return 1;
  }
}
