/*
 * Shared constants: a module class reference, an icon path prefix, two command keys, two factor
 * values with a default, ascending integer option lists, and target database version strings.
 */
package ch.mbh.ancoplus.sia262.util;

import ch.mbh.ancoplus.sia262.Module;

public interface Constants {
	final static Class<?> MODULE_CLASS = Module.class;
	/**
	 * Ends in a slash, so icon file names can be appended directly.
	 */
	static final String FILE_ICONS = "icons/";

	static final String COMMAND_KR_FACTOR = "krFactor";
	static final String COMMAND_PREFABRICATED_COLUMN = "prefabricatedColumn24";

	static final int KR_NORMAL = 2;
	static final int KR_SPECIAL = 3;

	/**
	 * The default is the special factor, 3, not the normal factor, 2.
	 */
	static final int DEFAULT_KR_FACTOR = KR_SPECIAL;

	static final int[] BU_VALUES = {20,25,30,35,40,45,50};
	/**
	 * Each list starts at 0 and ascends; each BODENPLATTE list repeats its FLACHDECKE counterpart
	 * and continues up to 150.
	 */
	static final int[] BU_CS_VALUES_FLACHDECKE = {0,10,15,20,25,30,35,40,50};
	static final int[] BU_CS_VALUES_BODENPLATTE = {0,10,15,20,25,30,35,40,50,60,70,80,90,100,110,120,130,140,150};
	static final int[] BU_CUP_VALUES_FLACHDECKE = {0,20,25,30,35,40,50,60,70,80};
	static final int[] BU_CUP_VALUES_BODENPLATTE = {0,20,25,30,35,40,50,60,70,80,90,100,110,120,130,140,150};
	static final String TARGET_ANCOPLUS_DATABASE_VERSION = "1.5.14/SIA262";
	static final String TARGET_ANCOSAN_DATABASE_VERSION = "1.0.08/SIA262";
	static final String TARGET_ANCOPLUSSCHUB_DATABASE_VERSION = "1.0.03/SIA262";
}
