package com.dradaren.anco2002.commands;

import com.dradaren.anco2002.APrint.APrintDocument;

/**
 * Production: previews the production labels and drawings of all positions of the project.
 */
public class ACommandProduction extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandProduction mInstance = null;

  private ACommandProduction()
  {
    super("production", "COMMAND_PRODUCTION");
  }

  public static ACommandProduction getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandProduction();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    APrintDocument.printDocuments(APrintDocument.getProjectPositions(), new String[] { "ProduktionsEtiketten", "ProduktionsZeichungen" }, APrintDocument.MODE_PREVIEW);
  }
}
