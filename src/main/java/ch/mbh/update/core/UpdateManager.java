package ch.mbh.update.core;

import static ch.mbh.launcher.utils.LauncherKeys.JAR_FILE_EXTENSION;
import static ch.mbh.launcher.utils.LauncherKeys.JAR_FILE_SAVE_EXTENSION;
import static ch.mbh.launcher.utils.LauncherKeys.JAR_FILE_UPDATE_EXTENSION;

import ch.mbh.update.core.util.UpdateParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Spielt die wartenden Updates ein: heruntergeladene Update-Archive (update*.zip) im
 * Home-Verzeichnis und neue Bibliotheken (*.ja_) im Bibliotheksverzeichnis.
 */
public class UpdateManager {

	private static UpdateManager mInstance = null;

	private final File mHomeDirectory;
	private final UpdateParameter mParams;

	private UpdateManager(String pHomeDirectory) {
		this.mHomeDirectory = pHomeDirectory == null ? null : new File(pHomeDirectory);
		this.mParams = UpdateParameter.createFromLastUpdate(pHomeDirectory);
	}

	/**
	 * @param pHomeDirectory Home-Verzeichnis der Applikation (null: keines)
	 * @return der UpdateManager dieses Verzeichnisses
	 */
	public static synchronized UpdateManager getInstance(String pHomeDirectory) {
		File dir = pHomeDirectory == null ? null : new File(pHomeDirectory);
		if (mInstance == null || (dir == null ? mInstance.mHomeDirectory != null : !dir.equals(mInstance.mHomeDirectory))) {
			mInstance = new UpdateManager(pHomeDirectory);
		}
		return mInstance;
	}

	public UpdateParameter getUpdateParameter() {
		return this.mParams;
	}

	/**
	 * Entpackt die wartenden Update-Archive (update*.zip, nach Namen geordnet) ins Home-Verzeichnis.
	 * Ein eingespieltes Archiv wird umbenannt ({@link UpdateParameter#getDestinationUpdatedFile()}),
	 * damit es weder nochmals eingespielt noch nochmals heruntergeladen wird.
	 *
	 * @return Anzahl eingespielter Archive
	 */
	public int updateZIP() {
		File[] archives = this.mHomeDirectory == null ? null
				: this.mHomeDirectory.listFiles(f -> f.isFile() && f.getName().startsWith("update") && f.getName().endsWith(".zip"));
		if (archives == null) {
			return 0;
		}
		Arrays.sort(archives);
		int count = 0;
		for (File archive : archives) {
			try {
				this.debug("unzip " + archive + " into " + this.mHomeDirectory);
				unzip(archive, this.mHomeDirectory);
				this.mParams.setSourceFileName(archive.getName());
				Files.move(archive.toPath(), this.mParams.getDestinationUpdatedFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
				count++;
			} catch (IOException ex) {
				System.err.println("UpdateManager.updateZIP() " + archive + ": " + ex);
			}
		}
		return count;
	}

	/**
	 * Setzt die wartenden Bibliotheken (name.ja_) im Bibliotheksverzeichnis ein: die alte name.jar
	 * wird als name.jar.save aufbewahrt, name.ja_ wird zu name.jar.
	 *
	 * @param pLibDirectory Bibliotheksverzeichnis
	 * @return Anzahl eingesetzter Bibliotheken
	 */
	public int updateJAR(String pLibDirectory) {
		File[] jars = pLibDirectory == null ? null
				: new File(pLibDirectory).listFiles(f -> f.isFile() && f.getName().endsWith(JAR_FILE_UPDATE_EXTENSION));
		if (jars == null) {
			return 0;
		}
		int count = 0;
		for (File update : jars) {
			String name = update.getName();
			name = name.substring(0, name.length() - JAR_FILE_UPDATE_EXTENSION.length());
			Path jar = update.toPath().resolveSibling(name + JAR_FILE_EXTENSION);
			try {
				if (Files.exists(jar)) {
					Files.move(jar, jar.resolveSibling(name + JAR_FILE_SAVE_EXTENSION), StandardCopyOption.REPLACE_EXISTING);
				}
				Files.move(update.toPath(), jar);
				this.debug("jar " + update + " -> " + jar);
				count++;
			} catch (IOException ex) {
				System.err.println("UpdateManager.updateJAR() " + update + ": " + ex);
			}
		}
		return count;
	}

	private static void unzip(File pArchive, File pDirectory) throws IOException {
		Path base = pDirectory.getCanonicalFile().toPath();
		try (ZipFile zip = new ZipFile(pArchive)) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				Path target = base.resolve(entry.getName()).normalize();
				if (!target.startsWith(base)) {
					throw new IOException("entry outside of " + base + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					try (InputStream in = zip.getInputStream(entry)) {
						Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}

	private void debug(String pText) {
		if (this.mParams.isDebug()) {
			System.out.println("UpdateManager: " + pText);
		}
	}
}
