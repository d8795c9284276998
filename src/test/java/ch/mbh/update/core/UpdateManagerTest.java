package ch.mbh.update.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateManagerTest
{
  private static void zip(Path pZip, String... pNamesAndTexts) throws IOException
  {
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(pZip)))
    {
      for (int ii = 0; ii < pNamesAndTexts.length; ii += 2)
      {
        out.putNextEntry(new ZipEntry(pNamesAndTexts[ii]));
        out.write(pNamesAndTexts[ii + 1].getBytes());
      }
    }
  }

  /** the launcher's step: waiting archive unpacked into the home, the jar it brings put in place */
  @Test
  void waitingZipIsUnpackedOnceAndItsJarPutInPlace(@TempDir Path pHome) throws IOException
  {
    Path lib = Files.createDirectories(pHome.resolve("system/lib"));
    Files.writeString(lib.resolve("platform.jar"), "old");
    zip(pHome.resolve("update_2024_01.zip"), "docs/neu.txt", "Text", "system/lib/platform.ja_", "new");

    UpdateManager manager = UpdateManager.getInstance(pHome.toString());
    assertEquals(1, manager.updateZIP());
    assertEquals(1, manager.updateJAR(lib.toString()));

    assertEquals("Text", Files.readString(pHome.resolve("docs/neu.txt")));
    assertEquals("new", Files.readString(lib.resolve("platform.jar")));
    assertEquals("old", Files.readString(lib.resolve("platform.jar.save")));
    assertFalse(Files.exists(lib.resolve("platform.ja_")));
    assertFalse(Files.exists(pHome.resolve("update_2024_01.zip")));
    // the applied archive counts as downloaded: DownloadManager skips it
    manager.getUpdateParameter().setSourceFileName("update_2024_01.zip");
    assertTrue(manager.getUpdateParameter().getDestinationUpdatedFile().exists());
    assertEquals(0, manager.updateZIP());
  }

  @Test
  void archiveWithEntryOutsideTheHomeIsNotApplied(@TempDir Path pDir) throws IOException
  {
    Path home = Files.createDirectories(pDir.resolve("home"));
    zip(home.resolve("update_1.zip"), "../outside.txt", "x");

    assertEquals(0, UpdateManager.getInstance(home.toString()).updateZIP());
    assertFalse(Files.exists(pDir.resolve("outside.txt")));
    assertTrue(Files.exists(home.resolve("update_1.zip")));
  }
}
