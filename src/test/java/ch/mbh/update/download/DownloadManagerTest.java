package ch.mbh.update.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.mbh.update.core.util.UpdateParameter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadManagerTest
{
  /** the download's jobs without dialogs */
  private static class Quiet extends DownloadManager
  {
    Quiet(String pInstallDirectory)
    {
      super(pInstallDirectory);
    }

    @Override public void showWaitDlg() {}
    @Override public boolean download() { run(); return true; }
    @Override public void showProgressBar(int pMax) {}
    @Override public boolean askForDownloadDlg() { return false; }
    @Override public void showProgressLevel(int pTransfered, String pFileName) {}
    @Override public void showDlg(String pMessage, String pTitle, int pIcon) {}
  }

  @Test
  void updateOfTheDownloadPageIsWrittenToTheInstallDirectoryOnce(@TempDir Path pInstall) throws Exception
  {
    byte[] update = "PK-update-bytes".getBytes();
    AtomicReference<byte[]> offered = new AtomicReference<>(update);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      byte[] body = path.endsWith(".zip") ? offered.get() : path.endsWith(".txt") ? "Notes\n".getBytes()
          : "<a href=\"releasenotes_7.txt\">n</a>\n<a href=\"update_7.zip\">u</a>\n".getBytes();
      exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream os = exchange.getResponseBody())
      {
        os.write(body);
      }
    });
    server.start();
    try
    {
      Files.writeString(pInstall.resolve(UpdateParameter.UPDATE_PROPERTIES), "downloadPage=http://" + server.getAddress().getHostString() + ":"
          + server.getAddress().getPort() + "/updates.html\naskForDownload=false\n");

      DownloadManager manager = new Quiet(pInstall.toString());
      manager.download();
      assertNull(manager.getUpdateParameter().getErrorCode());
      assertArrayEquals(update, Files.readAllBytes(pInstall.resolve("update_7.zip")));
      assertEquals("Notes\n", Files.readString(pInstall.resolve("releasenotes_7.txt")));

      // already there: not fetched again
      offered.set("PK-other-update".getBytes());
      new Quiet(pInstall.toString()).download();
      assertArrayEquals(update, Files.readAllBytes(pInstall.resolve("update_7.zip")));
    }
    finally
    {
      server.stop(0);
    }
  }

  @Test
  void failedJsonDownloadIsReportedAndKeepsTheLocalFile(@TempDir Path pInstall) throws Exception
  {
    Path json = Files.writeString(pInstall.resolve("documents.json"), "[{\"title\":\"old\"}]");
    DocumentDownloadManager manager = new DocumentDownloadManager(pInstall.toString(), new HashMap<>());
    assertThrows(UncheckedIOException.class,
        () -> manager.updateJsonDataFile(pInstall.resolve("missing.json").toUri().toURL(), json.toString(), null));
    assertEquals("[{\"title\":\"old\"}]", Files.readString(json));
  }

  @Test
  void failedDocumentDownloadKeepsTheLocalDocument(@TempDir Path pInstall) throws Exception
  {
    Path document = Files.writeString(pInstall.resolve("liesmich.txt"), "alt");
    DocumentDownloadManager manager = new DocumentDownloadManager(pInstall.toString(), new HashMap<>());
    assertThrows(IOException.class,
        () -> manager.downloadFileFromURL(pInstall.resolve("missing.txt").toUri().toString(), document.toFile()));
    assertEquals("alt", Files.readString(document));
  }
}
