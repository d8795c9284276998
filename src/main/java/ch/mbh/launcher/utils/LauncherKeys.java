/*
 * Constants shared by the launcher: version, display names, icon folder and the JAR file
 * extensions.
 */
package ch.mbh.launcher.utils;

public interface LauncherKeys {

    /**
     * Forms the launcher JAR name, e.g. "launcher-1.0.08.jar" with JAR_FILE_EXTENSION.
     */
    final static String VERSION = "1.0.08";

    final static String PROGRAM_NAME = "Sample software launcher ";

    final static String PRODUCT_NAME = "Software Platform ";

    final static String BUILD_DATE = "14-apr-2006";

    final static String DEVELOPER = "Sample Vendor";

    final static String DEVELOPER_HOMEPAGE = "www.vendor.example";

    final static String COPYRIGHT_DATE = "(c)2002-2018";

    final static String FILE_ICONS = "icons/";

    final static String JAR_FILE_EXTENSION = ".jar";
    final static String JAR_FILE_UPDATE_EXTENSION = ".ja_";
    final static String JAR_FILE_SAVE_EXTENSION = ".jar.save";
}
