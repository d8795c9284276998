package com.dradaren.anco2002.commands;

/**
 * Opens the module's dialog of the penetration depth CS (and CUP) of the products.
 */
public class ACommandCs extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandCs mInstance = null;

  private ACommandCs()
  {
    super("cs", "COMMAND_CS");
  }

  public static ACommandCs getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandCs();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    invokeModuleClass(getConcreteCoverDialog(), "openDialogCs");
  }
}
