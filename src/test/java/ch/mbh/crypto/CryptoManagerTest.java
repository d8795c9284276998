package ch.mbh.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoManagerTest
{
  @Test
  void passwordEncryptedOnCreationIsDecryptedByLaterManagerOfTheSameFileOnly(@TempDir Path pHome) throws Exception
  {
    java.nio.file.Files.createDirectories(pHome.resolve("home"));
    String pbep = pHome + "/home/../system/config/.pbep";
    String cipherText = new CryptoManager(pbep).encrypt("Kran-2026");

    assertNotEquals("Kran-2026", cipherText);
    assertEquals("Kran-2026", new CryptoManager(pbep).decrypt(cipherText));
    assertThrows(IllegalStateException.class,
        () -> new CryptoManager(new File(pHome.toFile(), "other.pbep").getPath()).decrypt(cipherText));
  }
}
