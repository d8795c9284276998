package ch.aliter.jALib.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.aliter.jALib.swing.AComboBox;

import java.util.Locale;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** Modules of a program come from the registry (src/test/resources/resources/modules.cfg adds one). */
class ModuleManagerTest
{
  /** A module as the programs write theirs: its start runs doIt. */
  public static class NormModule extends ApplicationModule
  {
    int mStarts = 0;
    /** the texts a module reads in its constructor are those of its own locale */
    final Locale mLocale = ATextResource.getLocale();

    @Override
    public void doIt()
    {
      mStarts++;
      ModuleManager.getInstance("JUnitProgram").setActiveModule(this);
    }
  }

  @Test
  void modulesAreFoundByNameAndKeyFromTheRegistry()
  {
    ModuleManager manager = ModuleManager.getInstance("JUnitProgram");
    ALibProperties properties = new ALibProperties();
    Locale locale = ATextResource.getLocale();
    manager.initialize("NORM_B", properties);
    assertEquals(locale, ATextResource.getLocale());

    assertEquals(3, manager.getModuleCount());
    assertEquals("NORM_B", properties.getModul());
    assertEquals("NORM_B_DE", properties.getModulKey());
    ApplicationModule byName = manager.getModule("NORM_B");
    assertTrue(byName instanceof NormModule);
    assertEquals("DE", byName.getNormCountry());
    assertEquals(new Locale(locale.getLanguage(), "DE", "NORM_B"), ((NormModule) byName).mLocale);
    assertEquals(NormModule.class.getName(), byName.getClassName());
    assertSame(manager.getModule("NORM_A"), manager.getFirstModule());
    assertSame(byName, manager.getModule("NORM_B_DE"));
    assertNull(manager.getModule("UNKNOWN"));
  }

  @Test
  void choosingAModuleInTheComboBoxStartsIt()
  {
    ModuleManager manager = ModuleManager.getInstance("JUnitProgram");
    manager.initialize("NORM_A", null);
    AComboBox<ApplicationModule> combo = manager.buildComboBox("Norms");
    assertEquals(2, combo.getItemCount());

    NormModule b = (NormModule) manager.getModule("NORM_B");
    combo.setSelectedItem(b);
    assertEquals(1, b.mStarts);
    assertSame(b, manager.getActiveModule());
    assertTrue(((AbstractButton) b.getComponent()).isSelected());
    combo.setSelectedItem(b);
    assertEquals(1, b.mStarts);
  }
}
