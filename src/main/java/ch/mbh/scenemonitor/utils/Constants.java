/*
 * Shared constants for the scene monitor's tree display: one icon per kind of scene node, a bold
 * dialog font and the text shown for a value that is not set.
 */
package ch.mbh.scenemonitor.utils;

import ch.mbh.scenemonitor.SceneMonitor;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface Constants
{
	/**
	 * Icon paths are resolved against this class's package, so the icons sit in an icons folder
	 * beside SceneMonitor's package.
	 */
	public static final Class RESOURCE_CLASS = SceneMonitor.class;
	/**
	 * Keep the trailing slash, because file names are appended to it directly.
	 */
	public static final String FILE_ICONS = "icons/";
	
	//Nodeicons
	public static final Icon UNIVERSE_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "universe.jpg"));
	/**
	 * All icons are loaded once, when the interface's fields are first initialized.
	 */
	public static final Icon BRANCHGROUP_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "branchGroup.png"));
	public static final Icon TRANSFORMGROUP_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "transformGroup.png"));
	public static final Icon SHAREDGROUP_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "sharedGroup.png"));
	public static final Icon CONE_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "cone.png"));
	public static final Icon SHAPE3D_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "shape3d.png"));
	public static final Icon BEHAVIOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "behavior.png"));
	
	//Fonttypes
	public static final Font FONT_DIALOG_BOLD_12 = new Font("Dialog", Font.BOLD, 12);
	
	//Values
	public static final String VALUE_NOT_SET = "not set";
}
