/*
 * A read-only, borderless, transparent text field that looks like a label while its text can still
 * be selected.
 */
package ch.mbh.mbhfx.scene.control;

import javafx.scene.control.TextField;

public class LabelTextField extends TextField
	{

	public LabelTextField()
		{
		super();
		setEditable(false);
		setStyle("-fx-text-box-border: transparent; -fx-background-color:transparent; ");
		}
	}
