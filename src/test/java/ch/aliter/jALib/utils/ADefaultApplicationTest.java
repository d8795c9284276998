package ch.aliter.jALib.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.versionControl.ALibSecurity;
import ch.mbh.eList.Defines;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start of a registered copy: its stored licence is checked, and without the vendor's grant it gives no key. */
class ADefaultApplicationTest
{
  /** Started as the iron list starts (EList.main). */
  private static ALibPropertiesDAO start(Path pHome) throws Exception
  {
    return ADefaultApplication.initialize(new String[] {"-hd", pHome.toString()}, Defines.FILE_PROPERTIES,
        Defines.PROPERTY_CLASS, Defines.MAIN_CLASS, Defines.FILE_TEXT_RESOURCE, "1288470", "1288470", 3);
  }

  @Test
  void aRegisteredCopyWithoutVendorGrantStartsWithAccessKeyZero(@TempDir Path pHome) throws Exception
  {
    ALibPropertiesDAO properties = start(pHome);
    assertEquals(0L, properties.getAccessKey());
    // the licence the iron list's registration stores
    properties.setRegistered(true);
    properties.setLicenseString("1288470" + ALibSecurity.encryptExpiryDate(1299));
    properties.saveProperties();

    assertEquals(0L, start(pHome).getAccessKey());
    assertEquals("12.2099", ALibSecurity.getExpiryDate());
  }
}
