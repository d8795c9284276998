package ch.mbh.mbhfx.application.views.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiscPropertiesTest
{
	@TempDir
	File mHome;

	/** Saves the page as it is shown; with pUserDir the user ticks his own directory and enters pPath first. */
	private static void savePage(boolean pUserDir, String pPath) throws Exception
	{
		CompletableFuture<Void> done = new CompletableFuture<Void>();
		Platform.runLater(() -> {
			try
			{
				MiscProperties page = new MiscProperties();
				page.createPane(new HBox(), (ALibProperties) ALibGlobals.getProperties(), null);
				if (pUserDir)
				{
					page.userAdrDir.fire();
					page.txtFile.setText(pPath);
				}
				page.save();
				done.complete(null);
			}
			catch (Throwable t)
			{
				done.completeExceptionally(t);
			}
		});
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void ownAddressDirectoryIsKeptAfterSavingTwice() throws Exception
	{
		try
		{
			Platform.startup(() -> {});
		}
		catch (IllegalStateException ex)
		{
			// already running
		}
		String home = new File(mHome, "platform").getPath();
		new File(home).mkdirs();
		ALibProperties properties = new ALibProperties();
		properties.setHomeDir(home);
		properties.setPropertiesFileName("/misc.properties");
		ALibGlobals.setProperties(properties);

		savePage(true, "/daten/adressen");
		ALibGlobals.setProperties(ALibProperties.loadProperties(home, "/misc.properties"));
		savePage(false, null);

		ALibProperties saved = (ALibProperties) ALibProperties.loadProperties(home, "/misc.properties");
		assertEquals("true /daten/adressen", saved.isAddressPathGlobalUserDefined() + " " + saved.getAddressPathGlobal());
	}
}
