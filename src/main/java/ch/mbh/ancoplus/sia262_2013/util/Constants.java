/*
 * Shared constants for the module: a reference to the module class, an icon folder prefix, command
 * identifier strings, integer factor codes with a default, ascending lists of selectable integer
 * values, expected database version strings and a five-decimal number format; interface fields are
 * implicitly public, static and final.
 */
package ch.mbh.ancoplus.sia262_2013.util;

import ch.mbh.ancoplus.sia262_2013.Module;

import java.text.DecimalFormat;

public interface Constants {
    public static final Class<?> MODULE_CLASS = Module.class;
    public static final String FILE_ICONS = "icons/";

    public static final String COMMAND_KR_FACTOR = "krFactor";
    public static final String COMMAND_ZEUS_OPTION = "zeusOptions";
    public static final String COMMAND_PREFABRICATED_COLUMN = "prefabricatedColumn24";
    public static final String COMMAND_APPROACH_LEVEL_1 = "al1";
    public static final String COMMAND_APPROACH_LEVEL_2 = "al2";
    public static final String COMMAND_APPROACH_LEVEL_3 = "al3";

    public static final int KR_NORMAL = 2;
    public static final int KR_SPECIAL = 3;
    /**
     * The default resolves to 3, the special factor.
     */
    public static final int DEFAULT_KR_FACTOR = KR_SPECIAL;

    public static final int[] BU_VALUES = {20, 25, 30, 35, 40, 45, 50};
    public static final int[] BU_CS_VALUES_FLACHDECKE = {0, 10, 15, 20, 25, 30, 35, 40, 50};
    /**
     * Starts with the same nine values as the flat-slab list, then continues from 60 to 150 in
     * steps of 10.
     */
    public static final int[] BU_CS_VALUES_BODENPLATTE = {0, 10, 15, 20, 25, 30, 35, 40, 50,
            60, 70, 80, 90, 100, 110, 120, 130, 140, 150};
    public static final int[] BU_CUP_VALUES_FLACHDECKE = {0, 20, 25, 30, 35, 40, 50, 60, 70, 80};
    /**
     * Extends the flat-slab list of ten values with 90 to 150 in steps of 10.
     */
    public static final int[] BU_CUP_VALUES_BODENPLATTE = {0, 20, 25, 30, 35, 40, 50, 60, 70, 80,
            90, 100, 110, 120, 130, 140, 150};

    public static final String TARGET_ANCOPLUS_DATABASE_VERSION = "1.5.36/SIA262-2013";
    public static final String TARGET_ANCOSAN_DATABASE_VERSION = "1.0.04/SIA262-2013";
    public static final String TARGET_ANCOPLUSSCHUB_DATABASE_VERSION = "1.0.07/SIA262-2013";
    public static final String TARGET_ANCOTUBE_DATABASE_VERSION = "1.0.01/SIA262-2013";

    /**
     * Always prints at least one integer digit and exactly five decimals, so 0.5 becomes
     * "0.50000".
     */
    public static final DecimalFormat FORMAT_00000 = new DecimalFormat("#0.00000");
}
