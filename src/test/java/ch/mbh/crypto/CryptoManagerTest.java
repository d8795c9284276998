package ch.mbh.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoManagerTest
{
  @Test
  void equalPasswordsGiveDifferentTextsThatBothDecrypt(@TempDir Path pConfig)
  {
    CryptoManager manager = new CryptoManager(pConfig.resolve(".pbep").toString());
    String first = manager.encrypt("geheim");
    String second = manager.encrypt("geheim");
    assertNotEquals(first, second);
    assertEquals("geheim", manager.decrypt(first));
    assertEquals("geheim", manager.decrypt(second));
  }
}
