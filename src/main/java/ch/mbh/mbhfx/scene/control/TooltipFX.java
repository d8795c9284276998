/*
 * A tooltip with a fixed khaki gradient style whose text comes from ATextResource by key.
 */
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.ATextResource;

import javafx.scene.control.Tooltip;

public class TooltipFX extends Tooltip {

	private String mTooltipKey = null;
	
	public TooltipFX(String pTooltipKey) {
		super();
		mTooltipKey = pTooltipKey;
		this.setStyle("-fx-background-radius: 5 5 5 5; -fx-background-color: linear-gradient(lemonchiffon, khaki); -fx-text-fill: black; -fx-font-size: 10; -fx-font-weight: normal;");
	}

	/**
	 * Text is only set here; changing the key does not update it until this is called again.
	 */
	public void refreshText() {
		this.setText(ATextResource.getText(mTooltipKey));
	}

	public String getTooltipKey() {
		return mTooltipKey;
	}

	public void setTooltipKey(String pTooltipKey) {
		this.mTooltipKey = pTooltipKey;
	}

}
