/*
 * Shared constants for the Ultra module: action and command identifiers, artwork keys, slab
 * thickness limits, a number format pattern and numeric field IDs. UltraProperties uses the LOAD_*
 * keys both as map keys and as load names, and it uses the FIELD_ID_* values to link each preset
 * load to its distance and load fields. Because this is an interface, every field is implicitly
 * public static final anyway.
 */
package ch.mbh.faplan.ultra.util;

import ch.mbh.faplan.ultra.Module;

public interface Constants {

	/**
	 * Exposes the module class as a value, so callers can refer to it without creating an
	 * instance.
	 */
	public static final Class<?> MODULE_CLASS = Module.class;

	// Actions
	public static final int ACTION_COMBOBOX_FIXING_SLAB = 20;
	public static final int ACTION_COMBOBOX_FIXING_PROFILE = 21;

	// Commands
	public static final String COMMAND_PROFILE_ELEMENT_CREATE = "profileElementCreate";
	public static final String COMMAND_PROFILE_ELEMENTS = "profileElements";
	public static final String COMMAND_PROFILE_ELEMENT_D3_16 = "profileElementD316";
	public static final String COMMAND_PROFILE_ELEMENT_D3_32 = "profileElementD332";
	public static final String COMMAND_PROFILE_ELEMENT_D2_16 = "profileElementD216";
	public static final String COMMAND_PROFILE_ELEMENT_D2_32 = "profileElementD232";
	public static final String COMMAND_PROFILE_ELEMENT_D1_16 = "profileElementD116";
	public static final String COMMAND_PROFILE_ELEMENT_D1_32 = "profileElementD132";
	public static final String COMMAND_PROFILE_ELEMENT_D0_16 = "profileElementD016";
	public static final String COMMAND_PROFILE_ELEMENT_D0_32 = "profileElementD032";
	public static final String COMMAND_PROFILE_ELEMENT_B_16 = "profileElementB16";
	public static final String COMMAND_PROFILE_ELEMENT_B_32 = "profileElementB32";
	public static final String COMMAND_SLAB = "slab";
	public static final String COMMAND_LOADS = "loads";
	public static final String COMMAND_LOAD_WINDDRUCK = "loadWinddruck";
	public static final String COMMAND_LOAD_SCHNEELAST = "loadSchneelast";
	public static final String COMMAND_LOAD_POINT = "loadPoint";
	public static final String COMMAND_LOAD_LINE = "loadLine";
	public static final String COMMAND_LOAD_AREA = "loadArea";
	public static final String COMMAND_LOAD_HOLMDRUCK = "loadHolmdruck";
	public static final String COMMAND_LOAD_AUFLAST = "loadAuflast";

	// GraphicArtWork
	public static final String GRAPHIC_ELEMENT_PROFILE = "ultra.shape.profileElement";
	public static final String GRAPHIC_ELEMENT_SLAB = "ultra.shape.slab";
	public static final String GRAPHIC_ELEMENT_PIVOT = "ultra.shape.pivot";
	
	// key zum Laden des ArtWorks
	public static final String LOAD_HOLMDRUCK = "ultra.shape.loadHolmdruck";
	public static final String LOAD_AUFLAST = "ultra.shape.loadAuflast";
	public static final String LOAD_WINDLAST = "ultra.shape.loadWindlast";
	public static final String LOAD_SCHNEELAST = "ultra.shape.loadSchneelast";
	public static final String LOAD_PUNKTLAST = "ultra.shape.loadPunktlast";
	public static final String LOAD_LINIENLAST = "ultra.shape.loadLinienlast";
	public static final String LOAD_FLAECHENLAST = "ultra.shape.loadFlaechenlast";
	
	// min und max Höhe Fundament
	public static final int MIN_SLAB_THICKNESS = 300;
	public static final int MAX_SLAB_THICKNESS = 1000;

	// TextFormat
	public static final String LOAD_TEXT_FORMAT_PATTERN = "#0.0";

	//animation fieldIDs
	public static final int FIELD_ID_POLYGON_HORIZONTAL = 100;
	public static final int FIELD_ID_POLYGON_VERTICAL = 101;
	public static final int FIELD_ID_E = 102;
	public static final int FIELD_ID_U = 103;
	public static final int FIELD_ID_D = 104;
	public static final int FIELD_ID_PROFILE_LENGTH = 105;
	public static final int FIELD_ID_PROFILE_HEIGHT = 106;
	public static final int FIELD_ID_PROFILE_THICKNESS = 107;
	public static final int FIELD_ID_DISTANCE_HOLMDRUCK = 108;
	public static final int FIELD_ID_DISTANCE_AUFLAST = 109;
	public static final int FIELD_ID_LOAD_HOLMDRUCK = 110;
	public static final int FIELD_ID_LOAD_AUFLAST = 111;
	public static final int FIELD_ID_LOAD_SCHNEELAST = 112;
	public static final int FIELD_ID_LOAD_WINDLAST = 113;
}
