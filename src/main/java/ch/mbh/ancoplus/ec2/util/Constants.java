/*
 * Holds shared constants: the module class, an icon folder prefix, fixed integer value lists,
 * default beta factors and target database version strings, all public static final fields of an
 * interface.
 */
package ch.mbh.ancoplus.ec2.util;

import ch.mbh.ancoplus.ec2.Module;

public interface Constants {

	public static final Class<?> MODULE_CLASS = Module.class;
	public static final String FILE_ICONS = "icons/";

	/**
	 * Twelve ascending values in steps of 5 from 15 to 70.
	 */
	public static final int[] BU_VALUES = new int[] { 15, 20, 25, 30, 35, 40, 45,
			50, 55, 60, 65, 70 };

	public static final int[] BU_CS_VALUES_FLACHDECKE = new int[] { 0, 10, 15, 20,
			25, 30, 35, 40, 50 };
	/**
	 * Starts with the same nine values as the Flachdecke list, then continues in steps of 10 from
	 * 60 up to 150.
	 */
	public static final int[] BU_CS_VALUES_BODENPLATTE = new int[] { 0, 10, 15, 20,
			25, 30, 35, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150 };
	
	
	public static final double DEFAULT_BETA_INNEN = 1.1;
	public static final double DEFAULT_BETA_RAND = 1.4;
	public static final double DEFAULT_BETA_ECK = 1.5;
	public static final double DEFAULT_BETA_WAND = 1.4;
	public static final double DEFAULT_BETA_ESECK = 1.4;

	public static final String TARGET_ANCOPLUS_DATABASE_VERSION = "1.0.02/EC2";
	public static final String TARGET_ANCOSAN_DATABASE_VERSION = "1.0.01/EC2";
	public static final String TARGET_ANCOPLUSSCHUB_DATABASE_VERSION = "1.0.04/EC2";

}
