package com.dradaren.anco2002.util;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;

import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.SwingUtilities;

/**
 * A norm module of AncoPLUS (SIA262_2013, ETA, ...). Its doIt() calls initialize(), which makes it
 * the active module: the previous one is cleared up, settings and position take name and key, the
 * texts switch to the module (locale variant), the main window gets the module's menus and tool
 * bar buttons (buildModuleDependentGUI), and as soon as the access manager has sent the key the
 * parts the key unlocks (buildAccessKeyDependentGUI). A change of the texts calls setTextStrings.
 */
public abstract class CalculationModule extends ApplicationModule
{
  protected AProperties mProperties = null;
  protected AMainFrameGUI mAncoPLUSFrame = null;
  private final Object mThisModule = this;

  public void initialize()
  {
    mProperties = (AProperties)ALibGlobals.getProperties();

    ModuleManager moduleManager = ModuleLoader.getModuleManager();
    if (moduleManager != null)
    {
      moduleManager.clearUpActiveModule();
    }
    AGlobals.setCalculationModule(this);

    String moduleName = getModuleName();
    String moduleKey = getModuleKey();
    mProperties.setModul(moduleName);
    mProperties.setModulKey(moduleKey);

    // a module without a country in its key (SIA262_2013) takes the settings' one, not the one of
    // the module before (ETA_DE)
    String country = getNormCountry();
    ATextResource.setTextbundle(null, country != null || mProperties.getLocale() == null ? country : mProperties.getLocale().getCountry(),
      moduleName);

    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position != null)
    {
      position.setModul(moduleName);
      position.setModulKey(moduleKey);
    }

    synchronized (mProperties)
    {
      mAncoPLUSFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      if (mAncoPLUSFrame != null)
      {
        mAncoPLUSFrame.moduleChanged(this);
      }
      buildModuleDependentGUI();
      if (mAncoPLUSFrame != null)
      {
        mAncoPLUSFrame.updateImportExportMenus();
      }
      if (moduleManager != null)
      {
        moduleManager.setActiveModule(this);
      }
      Thread t = new Thread("CalculationModule " + moduleName)
      {
        @Override
        public void run()
        {
          synchronized (mThisModule)
          {
            if (!isNotified())
            {
              try
              {
                mThisModule.wait();
              }
              catch (InterruptedException ex)
              {
                return;
              }
            }
          }
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run()
            {
              if (AGlobals.getCalculationModule() == CalculationModule.this)
              {
                buildAccessKeyDependentGUI();
                if (mAncoPLUSFrame != null)
                {
                  mAncoPLUSFrame.validate();
                }
              }
            }
          });
        }
      };
      t.setDaemon(true);
      t.start();
    }
  }

  /**
   * "textResource": texts changed; any other argument: the access key is known.
   */
  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    if ("textResource".equals(String.valueOf(pArgument)))
    {
      textInit();
      setTextStrings();
    }
    else
    {
      synchronized (mThisModule)
      {
        setNotified(true);
        mThisModule.notifyAll();
      }
    }
  }

  public abstract void buildModuleDependentGUI();

  public abstract void buildAccessKeyDependentGUI();

  public abstract void setTextStrings();

  /**
   * Marks the reinforcement menu entry of the position's input form.
   */
  public abstract void setReinforcementSelections();

  /**
   * The lage of the position changed (pSource: the combo box, the module or an import).
   */
  public abstract void evalLage(APosition pPosition, Object pSource);

  /**
   * Keeps the covers CS and CUP of the position within what the module allows.
   */
  public abstract void testCsAndCup(APosition pPosition);

  /**
   * A module-specific action command of the main window (e.g. 301 the lage combo box).
   */
  public abstract void evaluateActionCommand(int pCommand, ActionEvent pEvent);

  /**
   * An input field of the main window lost the focus after a change.
   */
  public abstract void evaluateField(AInputField pField);

  /**
   * The module's database as it stands in its file.
   */
  public abstract ADatabase getDatabase();

  public abstract void callOnlineHelp();

  /**
   * The position shown in the main window changed.
   */
  public void setPosition(APosition pPosition)
  {
    setReinforcementSelections();
  }

  /**
   * Shape of a support inside a wall, if the module draws its own; null for the host's.
   */
  public ADefaultGraphicElement getShapeStuetzeWandInnen(APosition pPosition)
  {
    return null;
  }

  /**
   * Address of the module's web help, null if it has none.
   */
  public String getHelpUrl()
  {
    return null;
  }
}
