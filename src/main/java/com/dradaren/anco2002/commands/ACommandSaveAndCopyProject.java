package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

import java.awt.event.ActionEvent;

/**
 * Saves the project, then saves it under a new name (the copy stays open).
 */
public class ACommandSaveAndCopyProject extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandSaveAndCopyProject mInstance = null;

  private ACommandSaveAndCopyProject()
  {
    super("saveAndCopy", "COMMAND_SAVE_AND_COPY");
  }

  public static ACommandSaveAndCopyProject getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandSaveAndCopyProject();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    ALibModel model = ALibGlobals.getModel();
    if (model == null)
    {
      return;
    }
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getClass().getName());
    if (model.actionSaveProject(event))
    {
      model.performAction(ALibProjectActionKeys.SAVE_PROJECT_AS, event);
    }
  }
}
