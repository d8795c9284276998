package ch.mbh.update.example;

import ch.mbh.update.core.UpdateManager;
import ch.mbh.update.core.util.UpdateParameter;
import ch.mbh.update.download.DownloadManager;
import ch.mbh.update.download.DownloadManagerSwing;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Example of the update download: starts a small HTTP server on this machine (loopback, a free
 * port) that offers update_example.zip with its release notes, writes update.properties into the
 * install directory (first argument, else a new temporary directory) with the download page of that
 * server, lets DownloadManagerSwing download the update (progress dialog) and installs it with
 * UpdateManager.updateZIP() as the launcher does at its next start.
 */
public class UpdateDownloadExample
{
	public static void main(String[] args) throws Exception
	{
		Path install = args.length > 0 ? Files.createDirectories(Paths.get(args[0])) : Files.createTempDirectory("update");

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip))
		{
			out.putNextEntry(new ZipEntry("docs/liesmich.txt"));
			out.write("Mit dem Update installiert.\n".getBytes(StandardCharsets.UTF_8));
		}
		String page = "<html><body>\n<a href=\"releasenotes_example.txt\">Releasenotes</a>\n"
				+ "<a href=\"update_example.zip\">Update</a>\n</body></html>\n";
		String notes = ".BEGIN_DE\nBeispiel-Update: liesmich.txt\n.END\n";

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.endsWith(".zip") ? zip.toByteArray()
					: (path.endsWith(".txt") ? notes : page).getBytes(StandardCharsets.UTF_8);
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
			String downloadPage = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/updates.html";
			Files.writeString(install.resolve(UpdateParameter.UPDATE_PROPERTIES),
					"downloadPage=" + downloadPage + "\naskForDownload=false\ntransferedMessageKey=\n");

			DownloadManager manager = new DownloadManagerSwing(install.toString());
			manager.download();
			manager.join();
			System.out.println("Download von " + downloadPage + " nach " + install + ": "
					+ (manager.getUpdateParameter().getErrorCode() == null ? "OK" : manager.getUpdateParameter().getErrorCode()));
		}
		finally
		{
			server.stop(0);
		}
		System.out.println("Installierte Updates: " + UpdateManager.getInstance(install.toString()).updateZIP());
		try (java.util.stream.Stream<Path> files = Files.walk(install))
		{
			files.forEach(f -> System.out.println("  " + install.relativize(f)));
		}
		System.exit(0);
	}
}
