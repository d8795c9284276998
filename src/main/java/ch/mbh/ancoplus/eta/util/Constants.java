/*
 * Shared constants: a module class for dialog selection, two command strings, integer factor
 * choices with a default, ascending BU value lists, default beta factors, target database version
 * strings and an icon path prefix.
 */
package ch.mbh.ancoplus.eta.util;

import ch.mbh.ancoplus.eta.Module;

public interface Constants {
	
	
	// constants for dialoge-selection
	public final static Class<?> MODULE_CLASS = Module.class;
	
	// Commands
	public final static String COMMAND_Q_USER_DEFINED = "qUserDefined";
	public final static String COMMAND_ZEUS_OPTION = "zeusOptions";
	
	// constants for the kr-factor
	
	public final static int KR_NORMAL = 2;
	public final static int KR_SPECIAL = 3;
	/**
	 * The default equals KR_SPECIAL (3), not KR_NORMAL.
	 */
	public final static int DEFAULT_KR_FACTOR = 3;
	
	// constants for the BU values
	
	public final static int[] BU_VALUES = {15, 20, 25, 30, 35, 40, 45, 50,
		55, 60, 65, 70};
	
	public final static int[] BU_CS_VALUES_FLACHDECKE = {0, 10, 15, 20, 25, 30, 35, 40, 50};
	/**
	 * Starts with the same nine values as the Flachdecke list, then continues from 60 to 150 in
	 * steps of 10.
	 */
	public final static int[] BU_CS_VALUES_BODENPLATTE = {0, 10, 15, 20, 25, 30, 35, 40, 50,
		60, 70, 80, 90, 100, 110, 120, 130, 140, 150};
	public final static int[] BU_CUP_VALUES_FLACHDECKE = {0, 20, 25, 30, 35, 40, 50, 60, 70, 80};
	/**
	 * Repeats the ten Flachdecke values, then adds 90 to 150 in steps of 10.
	 */
	public final static int[] BU_CUP_VALUES_BODENPLATTE = {0, 20, 25, 30, 35, 40, 50, 60, 70, 80, 
		90, 100, 110, 120, 130, 140, 150};
	
	
	// constant for the beta factor
	public final static double DEFAULT_BETA_INNEN = 1.1;
	public final static double DEFAULT_BETA_RAND = 1.4;
	public final static double DEFAULT_BETA_ECK = 1.5;
	public final static double DEFAULT_BETA_WAND = 1.35;
	public final static double DEFAULT_BETA_ESECK = 1.2;
	
	
	// target database versions
	public final static String TARGET_ANCOPLUS_DATABASE_VERSION = "1.0.09/ETA";
	public final static String TARGET_ANCOSAN_DATABASE_VERSION = "1.0.05/ETA";
	public final static String TARGET_ANCOPLUSSCHUB_DATABASE_VERSION = "1.0.02/ETA";
	
	// FILE-STRUCTUR:

	public static final String FILE_ICONS = "icons/";
	
}
