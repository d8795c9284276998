/*
 * Shared constants: the Module class object and the string names of the anchor commands, including
 * the integral torsion, clamping and support variants and the maximum anchor distance.
 */
package ch.mbh.faplan.integral.util;

import ch.mbh.faplan.integral.Module;

public interface Constants {
	public static final Class<?> MODULE_CLASS = Module.class;

	public static final String COMMAND_ANCHORS = "anchor";
	public static final String COMMAND_ANCHOR_INTEGRAL_TORSION = "anchorIntegralTorsion";
	public static final String COMMAND_ANCHOR_INTEGRAL_CLAMPING = "anchorIntegralClamping";
	public static final String COMMAND_ANCHOR_INTEGRAL_SUPPORT = "anchorIntegralSupport";
	public static final String COMMAND_INTEGRAL_MAX_ANCHOR_DISTANCE = "maxAnchorDistance";
}
