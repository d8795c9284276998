package com.dradaren.anco2002.commands;

import com.dradaren.anco2002.APrint.APrintDocument;

/**
 * Production: previews the stock list and ZEUS costing of all positions of the project.
 */
public class ACommandProductionProject extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandProductionProject mInstance = null;

  private ACommandProductionProject()
  {
    super("productionProject", "COMMAND_PRODUCTION_PROJECT");
  }

  public static ACommandProductionProject getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandProductionProject();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    // both lists cover the whole project: they are written once (with its first position)
    java.util.List<com.dradaren.anco2002.APosition> positions = APrintDocument.getProjectPositions();
    APrintDocument.printDocuments(positions.subList(0, Math.min(1, positions.size())), new String[] { "AZeusStocklist", "ZeusKalkulationsListe" },
      APrintDocument.MODE_PREVIEW);
  }
}
