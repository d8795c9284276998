/*
 * A white, rounded grid of icon buttons, each placed above its label. initControls places language
 * at (0,0), defaults at (1,0) and help at (1,1), and it routes all four buttons, version check
 * included, to the matching ISettingsDialog callbacks. addBtnVersionCheck places the version-check
 * button at (0,1) when a caller wants it shown.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ATextResource;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public class SettingsDialog extends GridPane {
	private Button btnMiscSettings  = new Button();
	private Button btnLanguage      = new Button();
	private Button btnVersionCheck  = new Button();
	private Button btnInfo          = new Button();

	/**
	 * Icons are loaded relative to the package of clazz, so the caller decides where the images
	 * come from. ATextResource must already hold the menu keys.
	 */
	public void initControls (Class clazz, ISettingsDialog dlg) {
    	setPadding(new Insets(10));
    	setHgap(20);
    	setVgap(20);
    	
		VBox vbox = new VBox(5);
		vbox.setAlignment(Pos.CENTER);
		Image img = new Image(clazz.getResourceAsStream("icons/earth.png"));
		btnLanguage.setGraphic(new ImageView(img));
		Label label = new Label(ATextResource.getText("MENU_LANGUAGE"));
		vbox.getChildren().addAll(btnLanguage, label);
		add (vbox, 0, 0);

		vbox = new VBox(5);
		vbox.setAlignment(Pos.CENTER);
		img = new Image(clazz.getResourceAsStream("icons/miscsettings.png"));
		btnMiscSettings.setGraphic(new ImageView(img));
		label = new Label(ATextResource.getText("MENU_OPTIONS_DEFAULTS"));
		vbox.getChildren().addAll(btnMiscSettings, label);
		add (vbox, 1, 0);

		vbox = new VBox(5);
		vbox.setAlignment(Pos.CENTER);
		img = new Image(clazz.getResourceAsStream("icons/information.png"));
		btnInfo.setGraphic(new ImageView(img));
		label = new Label(ATextResource.getText("MENU_HELP"));
		vbox.getChildren().addAll(btnInfo, label);
		add (vbox, 1, 1);

		// Background and border are both inset by 23 pixels and use a radius of 6.
		setStyle("-fx-background-color: white; -fx-background-insets: 23; -fx-background-radius: 6; -fx-border-radius: 6; -fx-border-insets: 23; -fx-border-color:lightgrey;");
		btnInfo      .setOnAction(event -> dlg.handleHelpAbout());
		btnLanguage  .setOnAction(event -> dlg.handleLanguage());
		btnMiscSettings .setOnAction(event -> dlg.handleDefaulValues());
		// The version-check action is set here even though the button is only placed by
		// addBtnVersionCheck; once it is added, the button works without further wiring.
		btnVersionCheck .setOnAction(event -> dlg.handleHelpVersionCheck());
	}
	
	/**
	 * Takes the icon from the caller, unlike initControls, which loads its icons from resources.
	 */
	public void addBtnVersionCheck(Image img, ISettingsDialog dlg) {
		VBox vbox = new VBox(5);
		vbox.setAlignment(Pos.CENTER);
		btnVersionCheck.setGraphic(new ImageView(img));
		Label label = new Label(ATextResource.getText("MENU_HELP_VERSION_CHECK"));
		vbox.getChildren().addAll(btnVersionCheck, label);
		add (vbox, 0, 1);
    }

	public Button getBtnVersionCheck() {
		return btnVersionCheck;
	}
	
}
