package com.dradaren.anco2002.commands;

import com.dradaren.anco2002.APrint.APrintDocument;

/**
 * Production: previews the production sheets of the current position (products, ZEUS shear heads).
 */
public class ACommandProductionPosition extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandProductionPosition mInstance = null;

  private ACommandProductionPosition()
  {
    super("productionPosition", "COMMAND_PRODUCTION_POSITION");
  }

  public static ACommandProductionPosition getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandProductionPosition();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    APrintDocument.printDocuments(APrintDocument.getCurrentPositions(), new String[] { "AAncoplusProduktion", "AZeusProduktion" }, APrintDocument.MODE_PREVIEW);
  }
}
