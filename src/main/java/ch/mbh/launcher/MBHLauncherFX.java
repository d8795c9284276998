/*
 * Parses command-line options, runs the update manager over the home directory's ZIP and JAR
 * files, then starts JavaFX. Its start method builds a class loader over a fixed list of JARs in
 * the library directory and hands the stage to a platform class loaded from there by reflection.
 * The static library path is the state the two phases share: main must set it before calling
 * launch, because start only reads it. Raw arguments, including entries edited while parsing,
 * reach start through the JavaFX parameters.
 */
package ch.mbh.launcher;

import static ch.mbh.launcher.utils.LauncherKeys.JAR_FILE_EXTENSION;
import static ch.mbh.launcher.utils.LauncherKeys.VERSION;

import ch.mbh.update.core.UpdateManager;
import ch.mbh.update.core.util.UpdateParameter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.stage.Stage;

public class MBHLauncherFX extends Application {

    /**
     * Library directory ending in a separator; set by -lib or defaulted in main, then used as the
     * prefix of every class-path entry in start.
     */
    private static String mArchivePath = null;

    public static void main(String[] args) {
        String homeDir = null;
        boolean debug = false;
        String platformType = null;
        int i = 0;
        // Parameters
        while (i < args.length) {
            // The next argument becomes the home directory, and that array entry is rewritten, so
            // "-hd /opt/app" gives the update manager "/opt/app" but passes "/opt/app/platform" on
            // to start.
            if (args[i].equals("-hd") && i + 1 < args.length) {
                i++;
                homeDir = args[i];
                args[i] = args[i] + "/platform";
            } else if (args[i].equals("-lib")) {
                i++;
                mArchivePath = new StringBuilder().append(args[i]).append(File.separator).toString();
            } else if (args[i].equals("-spt")) {
                i++;
                platformType = args[i];
            } else if (args[i].equals("-debug")) {
                debug = true;
            } else if (args[i].equals("-h")) {
                System.out.println("usage: ch.mbh.launcher.MBHLauncherFX [-hd <homeDir>] [-lib <libDir>] [-spt <fxd> | <fxe>] [<filename>]");
                System.out.println("    -hd <homeDir>      = the home directory");
                System.out.println("    -lib <libDir>      = the directory of the libraries");
                System.out.println("    -spt <fxd> | <fxe> = software platform type written in JavaFX (fxd = designer, fxe = engineer, ...)");
                System.out.println("    <filename>         = call the application directly that corresponds with the files name");
                System.exit(0);

            }
            // Moves past the current token; options that take a value have already stepped once
            // onto that value.
            i++;
        }
        // Updates run before JavaFX starts, in this order: ZIP update, default library path, then
        // JAR update on that path.
        UpdateManager updateManager = UpdateManager.getInstance(homeDir);
        UpdateParameter params = updateManager.getUpdateParameter();
        params.setDebug(debug);
        updateManager.updateZIP();
        // Without -lib the path is homeDir + "/system/lib/", or the working directory plus that
        // suffix when no -hd was given, e.g. "/opt/app/system/lib/".
        if (mArchivePath == null) {
            mArchivePath = (homeDir != null ? homeDir : System.getProperty("user.dir")) + "/system/lib/";
        }
        updateManager.updateJAR(mArchivePath);
        try {
            if (mArchivePath == null) {
                mArchivePath = homeDir + "/system/lib/";
            }
            // Blocks until the JavaFX application exits; an exception thrown here ends the process
            // with status -1.
            launch(args);
        } catch (Exception ex) {
            System.out.println("Exception in main method: " + ex.getMessage());
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        URL[] urls;
        ClassLoader classLoader;
        ClassLoader currentThreadClassLoader;
        Class<?> platformClass;
        Method startPlatformFX;
        String[] args;

        System.out.println("MBHLauncherFX.start() ");
        Parameters parameters = getParameters();
        List<String> params = parameters.getRaw();
        args = params.toArray(new String[0]);

        // Each entry is a file name appended to mArchivePath, which therefore has to end with a
        // separator. The launcher JAR's own name comes from VERSION and JAR_FILE_EXTENSION.
        urls = new URL[]{new File(mArchivePath + "launcher-" + VERSION + JAR_FILE_EXTENSION).toURI().toURL(),
            new File(mArchivePath + "platform.jar").toURI().toURL(),
            new File(mArchivePath + "looks.jar").toURI().toURL(),
            new File(mArchivePath + "jALib.jar").toURI().toURL(),
            new File(mArchivePath + "mbhCrypto.jar").toURI().toURL(),
            new File(mArchivePath + "updateCore.jar").toURI().toURL(),
            new File(mArchivePath + "updateImpl.jar").toURI().toURL(),
            new File(mArchivePath + "mbhFX.jar").toURI().toURL(),
            new File(mArchivePath + "ancoGraphics.jar").toURI().toURL(),
            new File(mArchivePath + "json-simple.jar").toURI().toURL(),
            new File(mArchivePath + "jsoup-1.8.3.jar").toURI().toURL(),
            new File(mArchivePath + "controlsfx-8.20.8.jar").toURI().toURL(),
            new File(mArchivePath + "jasperreports-6.2.2.jar").toURI().toURL(),
            new File(mArchivePath + "zxing-core-2.2.jar").toURI().toURL(),
            new File(mArchivePath + "zxing-javase-2.2.jar").toURI().toURL(),
            new File(mArchivePath + "itextpdf-5.4.3.jar").toURI().toURL(),
            new File(mArchivePath + "itext-pdfa-5.4.0.jar").toURI().toURL(),
            new File(mArchivePath + "iText-2.1.5.jar").toURI().toURL(),
            new File(mArchivePath + "log4j-1.2.11.jar").toURI().toURL(),
            new File(mArchivePath + "ghost4j-1.0.0.jar").toURI().toURL(),
            new File(mArchivePath + "poi-3.2.jar").toURI().toURL(),
            new File(mArchivePath + "commons-io-2.4.jar").toURI().toURL(),
            new File(mArchivePath + "commons-logging-1.1.1.jar").toURI().toURL(),
            new File(mArchivePath + "commons-beanutils-1.8.0.jar").toURI().toURL(),
            new File(mArchivePath + "commons-collections-3.2.1.jar").toURI().toURL(),
            new File(mArchivePath + "commons-digester-2.0.jar").toURI().toURL(),
            new File(mArchivePath + "jna-3.3.0.jar").toURI().toURL()
        };
        currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        // The thread's context loader is the parent, so under normal delegation classes it already
        // sees are resolved there before these JARs are searched.
        classLoader = new URLClassLoader(urls, currentThreadClassLoader);
        // load the platform from the library directory and hand over control to it
        platformClass = Class.forName("com.mct.appLoader.fx.MCTPlatform", true, classLoader);
        HostServices hostServices = getHostServices();
        // The lookup needs a public method with exactly these parameter types, or getMethod throws
        // and the exception leaves start. The null target in invoke only works if the method is
        // static.
        startPlatformFX = platformClass.getMethod("startPlatformFX", ClassLoader.class, Stage.class, String.class, String[].class, HostServices.class);
        startPlatformFX.invoke(null, classLoader, primaryStage, mArchivePath, args, hostServices);
    }
}
