package ch.aliter.jALib.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.versionControl.ALibSecurity;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start path of a program: settings created, written and read back from the home directory. */
class ADefaultApplicationTest
{
  /** Settings of a program, as the programs derive theirs. */
  public static class ProgramProperties extends ALibProperties
  {
    private static final long serialVersionUID = 1L;
  }

  private static final String FILE = "/data/properties.fpl";

  private static ProgramProperties start(Path pHome) throws Exception
  {
    return (ProgramProperties) ADefaultApplication.initialize(new String[] {"-hd", pHome.toString()}, FILE,
        ProgramProperties.class, ADefaultApplicationTest.class, "resources.ALibResource", "204815", "204815", 3);
  }

  @Test
  void settingsAreWrittenAndReadBackAtStart(@TempDir Path pHome) throws Exception
  {
    ProgramProperties first = start(pHome);
    assertTrue(new File(pHome.toFile(), FILE).exists());
    assertTrue(ADefaultApplication.isNewVersion());
    assertEquals(pHome.toString(), first.getHomeDir());
    first.setModul("ULTRA");
    first.setDefaultModule("Anchors", "ULTRA");
    first.setLocale(new Locale("de", "AT"));
    first.setDividerLocation(321);
    first.saveProperties();

    ProgramProperties second = start(pHome);
    assertNotSame(first, second);
    assertFalse(ADefaultApplication.isNewVersion());
    assertEquals("ULTRA", second.getModul());
    assertEquals("ULTRA", second.getDefaultModule("Anchors"));
    assertEquals("AT", second.getLocale().getCountry());
    assertEquals(321, second.getDividerLocation());
    ALibPropertiesDAO read = ALibProperties.loadProperties(ADefaultApplication.getHomeDirectory(
        new String[] {"-hd", pHome.toString()}), FILE);
    assertEquals("ULTRA", read.getModul());
  }

  @Test
  void settingsNamedWithoutSeparatorLandInsideTheHome(@TempDir Path pHome) throws Exception
  {
    Path home = pHome.resolve("platform");
    ADefaultApplication.initialize(new String[] {"-hd", home.toString()}, "program.properties",
        ProgramProperties.class, ADefaultApplicationTest.class, "resources.ALibResource", "204815", "204815", 3);
    assertTrue(home.resolve("program.properties").toFile().exists());
  }

  @Test
  void aRegisteredCopyWithoutVendorGrantStartsWithAccessKeyZero(@TempDir Path pHome) throws Exception
  {
    ProgramProperties properties = start(pHome);
    assertEquals(0L, properties.getAccessKey());
    properties.setRegistered(true);
    properties.setLicenseString("204815" + ALibSecurity.encryptExpiryDate(1299));
    properties.saveProperties();

    assertEquals(0L, start(pHome).getAccessKey());
    assertEquals("12.2099", ALibSecurity.getExpiryDate());
  }
}
