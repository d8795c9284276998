package com.dradaren.anco2002.ADatabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.AProperties.AProperties;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import of a module's product data (src/main/resources/.../ADatabase/data) as the modules'
 * databases run it: per product flavour of the settings, one product per terminology.
 */
class ADatabaseTest
{
  private static ADatabase importFor(String pModule, boolean pAncoSAN)
  {
    AProperties properties = new AProperties();
    properties.setAncoSAN(pAncoSAN);
    ALibGlobals.setProperties(properties);
    ADatabase database = new ADatabase() {
      static final long serialVersionUID = 1L;
    };
    database.importDatabase(pModule);
    return database;
  }

  @AfterEach
  void reset()
  {
    ALibGlobals.setProperties(null);
  }

  @Test
  void concreteSteelAndProductsOfSia262()
  {
    ADatabase database = importFor("SIA262_2013", false);

    ABeton c30 = database.getBeton("C30/37");
    assertNotNull(c30);
    assertEquals(30, c30.getFCK(), 1e-9);
    assertEquals(1.1, c30.getTC(), 1e-9);
    assertEquals(435, database.getSteelTable().get("B500B").getFSD(), 1e-9);
    assertEquals("1.5.36/SIA262-2013", database.getDatabaseVersion());

    // 8 ancoPLUS and 2 ancoLIGHT lines, each for 6 terminologies; no ancoSAN in this flavour
    assertEquals(60, database.getAncoPLUSTable().size());
    assertTrue(database.getAncosanTable().isEmpty());
    AAncoPLUS apa = database.getAncoPLUS("apa", "CH", "SIA262_2013");
    assertNotNull(apa);
    assertEquals(10, apa.getDA());
    assertTrue(database.hasAncoPLUSForte("CH", "SIA262_2013"));
    assertFalse(database.getPilzTable().isEmpty());
  }

  @Test
  void ancosanFlavourTakesItsOwnProductsAndVersion()
  {
    ADatabase database = importFor("SIA262_2013", true);

    assertEquals("1.0.04/SIA262-2013", database.getDatabaseVersion());
    assertEquals(18, database.getAncosanTable().size());
    assertTrue(database.getAncoPLUSTable().isEmpty());
    // the materials do not depend on the flavour
    assertTrue(database.containsBeton("C25/30"));
  }

  @Test
  void etaDataHasItsNationalConstants()
  {
    ADatabase database = importFor("ETA", false);

    assertTrue(database.containsBeton("C30/37"));
    assertFalse(database.getAncoPLUSTable().isEmpty());
    ANationalConstant cRdc = database.getConstant("ETA_DE", "CRdcInDeckeFact");
    assertNotNull(cRdc);
    assertEquals(0.18, cRdc.getValue(), 1e-9);
    assertEquals("6.4.4", cRdc.getArticle());
  }

  @Test
  void shearFlavourInitializesFromTheFileThatLoadReads(@TempDir Path pDir) throws Exception
  {
    AProperties properties = new AProperties();
    properties.setAncoplusSchub(true);
    properties.setDatabasePath(pDir.toString());
    ALibGlobals.setProperties(properties);
    ch.mbh.ancoplus.din1045_1.database.ModuleDatabase stored = new ch.mbh.ancoplus.din1045_1.database.ModuleDatabase();
    stored.mDatabaseVersion = "1.0.04/DIN1045-1";
    try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(pDir.resolve("databaseDIN.aps").toFile())))
    {
      os.writeObject(stored);
    }

    assertNotNull(ch.mbh.ancoplus.din1045_1.database.ModuleDatabase.load("DIN"));
    ADatabase database = ch.mbh.ancoplus.din1045_1.database.ModuleDatabase.initialize("DIN");
    assertEquals("1.0.04/DIN1045-1", database.getDatabaseVersion());
  }
}
