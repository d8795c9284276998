package com.dradaren.anco2002.commands;

/**
 * Opens the module's dialog of the concrete covers CO/CU of the position.
 */
public class ACommandConcreteCover extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandConcreteCover mInstance = null;

  private ACommandConcreteCover()
  {
    super("concreteCover", "COMMAND_CONCRETE_COVER");
  }

  public static ACommandConcreteCover getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandConcreteCover();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    invokeModuleClass(getConcreteCoverDialog(), "openDialogCoCu");
  }
}
