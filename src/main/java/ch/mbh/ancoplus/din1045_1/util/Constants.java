/*
 * Shared constants: a module class reference, an icon path prefix, ascending integer value tables,
 * default beta factors and a target database version string.
 */
package ch.mbh.ancoplus.din1045_1.util;

import ch.mbh.ancoplus.din1045_1.Module;

public interface Constants 
{
	public static final Class			MODULE_CLASS = Module.class;
    public final static String          FILE_ICONS					= "icons/";

    /**
     * Eleven values from 20 to 70 in steps of 5.
     */
    public static final int[] 			BU_VALUES 					= { 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70 };
    public static final int[] 			BU_CS_VALUES_FLACHDECKE 	= { 0, 10, 15, 20, 25, 30, 35, 40, 50 };
    /**
     * Begins with the same nine entries as BU_CS_VALUES_FLACHDECKE, then continues from 60 to 150
     * in steps of 10.
     */
    public static final int[] 			BU_CS_VALUES_BODENPLATTE 	= { 0, 10, 15, 20, 25, 30, 35, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150 };

    public final static double			DEFAULT_BETA_INNEN 			= 1.05;
    public final static double			DEFAULT_BETA_RAND 			= 1.4;
    public final static double			DEFAULT_BETA_ECK 			= 1.5;
    public final static double			DEFAULT_BETA_WAND 			= 1.4;
    public final static double			DEFAULT_BETA_ESECK 			= 1.4;

    public final static String			TARGET_ANCOPLUS_DATABASE_VERSION = "1.0.04/DIN1045-1";

}
