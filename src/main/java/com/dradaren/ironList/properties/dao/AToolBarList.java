package com.dradaren.ironList.properties.dao;

import ch.mbh.eList.commands.ToolBarCommandBrMeasuring;
import ch.mbh.eList.commands.ToolBarCommandPlan;
import ch.mbh.eList.commands.ToolBarCommandShapeDatabase;

import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;
import com.dradaren.ironList.shapeDB.AShapeDB;

public class AToolBarList extends ADefaultToolBarList {
	static final long serialVersionUID		= -5512144515653811111L;

	public static final int TOOL_BAR_VERSION	= 1;

	public static final String TOOL_BAR_D1		= "3";
	public static final String TOOL_BAR_D2		= "2";
	public static final String TOOL_BAR_D3		= "1";

	private AProperties mProperties = null;

	/**
	 * Set reference to the app properties
	 * @param pProperties the application properties object
	 */
	public void setProperties(AProperties pProperties) {
		mProperties = pProperties;
	}

	/**
	 * Adds all commands to the toolbar
	 */
	@Override
	protected void initApplicationToolBar() {
		long accessKey = 0;
		boolean isRoolIdMeasured = false;
		if (mProperties != null) {
			accessKey = mProperties.getAccessKey();
			isRoolIdMeasured = mProperties.isRollIdMeasured();
		}

		addCommand(ToolBarCommandPlan.getInstance(), 0);
		ToolBarCommandShapeDatabase cmdShapeDatabase = ToolBarCommandShapeDatabase.getInstance();
		addCommand(cmdShapeDatabase);
		if (accessKey > 0) {
			// bit 0x200 of the access key grants access to the shape database
			if ((accessKey & 0x200L) == 0) {
				cmdShapeDatabase.setEnabled(false);
			} else {
				cmdShapeDatabase.setEnabled(true);
			}

		}

		// Create all file based shape script tools
		AShapeDB.createToolBarCommands(this);

		ToolBarCommandBrMeasuring cmdBrMeasuring = ToolBarCommandBrMeasuring.getInstance(); 
		cmdBrMeasuring.setSelected(isRoolIdMeasured);
		addCommand(cmdBrMeasuring);
	}
}
