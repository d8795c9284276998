/*
 * Edits the stored owner's address in a grid form: firm name, firm logo, name, surname, mail,
 * postal address, country and phone numbers. createPane keeps the host pane and stage, then runs
 * initControls, bind and loadForm in that order: it lays out the form, attaches the logo chooser,
 * and then copies the stored owner into the fields. save builds a fresh AOwner, writes the form
 * back into its address through fillAddress, and persists it. logoFirmFilePath is the state shared
 * by fillFields, the chooser handler and fillAddress.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;
import org.controlsfx.validation.decoration.CompoundValidationDecoration;
import org.controlsfx.validation.decoration.GraphicValidationDecoration;
import org.controlsfx.validation.decoration.StyleClassValidationDecoration;
import org.controlsfx.validation.decoration.ValidationDecoration;

public class OwnerRegistration extends GeneralContentSettingsPane {
	AAddress mAddress = new AAddress();
	/**
	 * Set from the stored owner in fillFields and when a file is picked in the logo chooser.
	 * save() writes this value as the firm logo.
	 */
	String logoFirmFilePath = null;
	/**
	 * Required-field validators are registered on this in initControls, and the constructor gives
	 * it the combined CSS and icon decoration.
	 */
	ValidationSupport validationSupport = new ValidationSupport();
	
	/**
	 * Formats the SETTINGS_SAVED resource text with "Benutzerdaten " as its argument; setSaveText
	 * can replace the result.
	 */
	String saveText = String.format(" "+ATextResource.getText("SETTINGS_SAVED"), "Benutzerdaten ");
	
	TextField textFirm = new TextField("");
	Label lblFirm     	= new Label(ATextResource.getText("LABEL_ADR_FIRM"));
	/**
	 * Has no text; loadImage puts the logo preview on it as its only graphic.
	 */
	Label logoFirm    	= new Label();
	Label lblLogoFirm    	= new Label(ATextResource.getText("LABEL_ADR_LOGO_FIRM"));
	/**
	 * initControls gives it an icon and bind gives it the chooser action.
	 */
	Button btnFileChooser = new Button();
	TextField textFirmExtension = new TextField("");
	Label lblFirmExtension     	= new Label(ATextResource.getText("LABEL_ADR_FIRST_FIRMEXTENSION"));
	TextField textName = new TextField("");
	Label lblName     	= new Label(ATextResource.getText("LABEL_ADR_NAME"));
	TextField textSurname = new TextField("");
	Label lblSurname     	= new Label(ATextResource.getText("LABEL_ADR_SURNAME"));
	TextField textMail = new TextField("");
	Label lblMail     	= new Label(ATextResource.getText("LABEL_ADR_FIRST_EMAIL"));
	TextField textAddress = new TextField("");
	Label lblAddress     	= new Label(ATextResource.getText("LABEL_ADR_ADDRESS"));

	TextField textCountryCode = new TextField("");
	Label lblCountryCode     	= new Label(ATextResource.getText("LABEL_ADR_COUNTRY"));
	TextField textZIP = new TextField("");
	Label lblZIP     	= new Label(ATextResource.getText("LABEL_ADR_ZIP"));
	TextField textLocation = new TextField("");
	Label lblLocation     	= new Label(ATextResource.getText("LABEL_ADR_LOCATION"));
	TextField textCountryString = new TextField("");
	Label lblCountryString     	= new Label(ATextResource.getText("LABEL_ADR_COUNTRY"));

	TextField textPhone = new TextField("");
	Label lblPhone     	= new Label(ATextResource.getText("LABEL_ADR_PHONE"));
	TextField textHandy = new TextField("");
	Label lblHandy     	= new Label(ATextResource.getText("LABEL_ADR_HANDY"));
	TextField textFax = new TextField("");
	Label lblFax     	= new Label(ATextResource.getText("LABEL_ADR_FAX"));

	/**
	 * Combines the style-class and graphic decorations so that a failing field is shown by both
	 * its CSS class and an icon.
	 */
	public OwnerRegistration() {
		super();
		ValidationDecoration iconDecorator = new GraphicValidationDecoration();
		ValidationDecoration cssDecorator = new StyleClassValidationDecoration();
		ValidationDecoration compoundDecorator = 
				new CompoundValidationDecoration(cssDecorator, iconDecorator);
		validationSupport.setValidationDecorator(compoundDecorator);
		
	 }
		
	/**
	 * Lays out three columns: labels in column 0, inputs in column 1, and, on row 1 only, the
	 * chooser button in column 2. Firm, name, surname, mail, address, ZIP and location get
	 * empty-text validators; the other fields are optional.
	 */
	public void initControls() {
		GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		gridPane.setHgap(5);
		gridPane.setVgap(5);
		
		validationSupport.registerValidator(textFirm, Validator.createEmptyValidator("Text is required"));
		gridPane.add(lblFirm,	0,	0);
		gridPane.add(textFirm,	1,	0); GridPane.setHgrow(textFirm, Priority.ALWAYS);	
		
		// The icon is read from the classpath relative to the package of ATextResource.
		btnFileChooser.setGraphic(new ImageView(new Image(ATextResource.class.getResourceAsStream("icons/open.gif"))));
		gridPane.add(lblLogoFirm,	0,	1);
		gridPane.add(logoFirm,	1,	1);
		gridPane.add(btnFileChooser,	2,	1); 	
		
		gridPane.add(lblFirmExtension,	0,	2);
		gridPane.add(textFirmExtension,	1,	2); GridPane.setHgrow(textFirmExtension, Priority.ALWAYS);	

		validationSupport.registerValidator(textName, Validator.createEmptyValidator("Text is required"));
		gridPane.add(lblName,	0,	3);
		gridPane.add(textName,	1,	3); GridPane.setHgrow(textName, Priority.ALWAYS);	

		validationSupport.registerValidator(textSurname, Validator.createEmptyValidator("Text is required"));
		gridPane.add(lblSurname,	0,	4);
		gridPane.add(textSurname,	1,	4); GridPane.setHgrow(textSurname, Priority.ALWAYS);	

		validationSupport.registerValidator(textMail, Validator.createEmptyValidator("Text is required"));
		gridPane.add(lblMail,	0,	5);
		gridPane.add(textMail,	1,	5); GridPane.setHgrow(textMail, Priority.ALWAYS);	

		validationSupport.registerValidator(textAddress, Validator.createEmptyValidator("Text is required"));
		gridPane.add(lblAddress,	0,	6);
		gridPane.add(textAddress,	1,	6); GridPane.setHgrow(textAddress, Priority.ALWAYS);	

		validationSupport.registerValidator(textZIP, Validator.createEmptyValidator("Text is required"));
		validationSupport.registerValidator(textLocation, Validator.createEmptyValidator("Text is required"));
		// ZIP row: country code (about 2 columns wide), ZIP (about 5) and location sit in one
		// HBox, separated by "-" and "/" labels, and lblLocation labels the whole row.
		HBox plzOrt = new HBox();
		textCountryCode.setPrefColumnCount(2);
		textZIP.setPrefColumnCount(5);
		plzOrt.getChildren().addAll(textCountryCode, new Label("-"), textZIP
				, new Label("/"), textLocation);
		
		gridPane.add(lblLocation,		0,	7);
		gridPane.add(plzOrt		,		1,	7); 
		GridPane.setHgrow(plzOrt, Priority.ALWAYS);	
		
		gridPane.add(lblCountryString,	0,	9);
		gridPane.add(textCountryString,	1,	9); GridPane.setHgrow(textCountryString, Priority.ALWAYS);	

		gridPane.add(lblPhone,			0,	10);
		gridPane.add(textPhone,			1,	10); GridPane.setHgrow(textPhone, Priority.ALWAYS);	
		
		gridPane.add(lblHandy,			0,	11);
		gridPane.add(textHandy,			1,	11); GridPane.setHgrow(textHandy, Priority.ALWAYS);	
		
		gridPane.add(lblFax,			0,	12);
		gridPane.add(textFax,			1,	12); GridPane.setHgrow(textFax, Priority.ALWAYS);	

		initStatusBarBox(gridPane);
	}

	
	@Override
	public void bind() {
		super.bind();
		// Starts the chooser in the folder of the logo that is stored, not the one picked but
		// unsaved. For example, a stored "/data/logo.png" gives "/data". With no stored owner,
		// address or logo, or a parent that is not a directory, it falls back to the user home
		// directory plus "/../system/images".
		btnFileChooser.setOnAction(event -> {
			AOwner owner = AOwner.loadOwner();
			AAddress ownerAdress = owner != null ? owner.getAddressObject() : null;
			String logoFile = ownerAdress != null ? ownerAdress.getFirmLogo() : null;
			File initialDir = null;
			if(logoFile != null && !logoFile.isEmpty()) {
				initialDir = new File(logoFile).getParentFile();
			}
			if(initialDir == null || (initialDir != null && !initialDir.isDirectory())) {
				// The cast requires the global properties to be an ALibPropertiesDAO; otherwise a
				// ClassCastException ends the handler.
				ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
				initialDir = new File(properties.getUserHomeDir()+"/../system/images");
			}

			FileChooser fileChooser = new FileChooser();
			fileChooser.setInitialDirectory(initialDir);
			
			// Set extension filter
			fileChooser.setTitle("Open company logo");
			fileChooser.getExtensionFilters().addAll(
					new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.jpeg", "*.gif", "*.tif", "*.tiff", "*.bmp")
					);
			
			// The dialog is owned by a new, unshown Stage. A cancel returns null and leaves
			// logoFirmFilePath as it was.
			File selectedFile = fileChooser.showOpenDialog(new Stage());
		    if (selectedFile != null) {
		        try {
		        	// The path is stored before the preview is built, so save still writes the new
		        	// path even if loadImage throws.
		        	logoFirmFilePath = selectedFile.toString();
		            loadImage(logoFirmFilePath);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
	    });
	}

	
	public void setSaveText(String saveText) {
		this.saveText = saveText;
	}

	
	/**
	 * If no owner or no address is stored, the fields keep their current content.
	 */
	public void loadForm() {
		AOwner owner = AOwner.loadOwner();
		if(owner != null) {
			AAddress ownerAddress = owner.getAddressObject();
			if(ownerAddress != null) {
				fillFields(ownerAddress);
			}
		}
	}
	
	
	@Override
	public void save() {
		AOwner mOwner = new AOwner();
		AAddress ownerAdress = mOwner.getAddressObject();
			fillAddress(ownerAdress);
			try {
				mOwner.saveOwner();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
		
	
	/**
	 * Mirrors fillAddress field for field. logoFirmFilePath takes the stored value even when it is
	 * null, but the preview is reloaded only for a non-null path, so in that case any earlier
	 * graphic stays.
	 */
	private void fillFields(AAddress pAddress) {
		
		textFirm	.setText	(pAddress.getFirm());
		logoFirmFilePath = pAddress.getFirmLogo();
		if(pAddress.getFirmLogo() != null )
			loadImage(pAddress.getFirmLogo());
		textName	.setText	(pAddress.getName());
		textSurname	.setText	(pAddress.getSurname());
		textAddress	.setText	(pAddress.getAddress());

		textZIP	.setText	(pAddress.getZIP());
		textLocation	.setText	(pAddress.getLocation());
		textCountryString			.setText	(pAddress.getCountry());
		textCountryCode			.setText	(pAddress.getCountryISO());
		
		textPhone		.setText	(pAddress.getPhone());
		textHandy	.setText	(pAddress.getHandy());
		textFax		.setText	(pAddress.getFax());
		textMail	.setText	(pAddress.getFirstMail());
	}
	
	/**
	 * Writes every field, empty strings included, plus the current logo path.
	 */
	private void fillAddress(AAddress pAddress) {
		
		pAddress.setFirm		(textFirm	.getText());
		pAddress.setFirmLogo	(logoFirmFilePath);
		pAddress.setName		(textName	.getText());
		pAddress.setSurname		(textSurname.getText());
		pAddress.setAddress		(textAddress.getText());

		pAddress.setZIP			(textZIP	.getText());
		pAddress.setLocation		(textLocation	.getText());
		pAddress.setCountry			(textCountryString	.getText());
		pAddress.setCountryISO		(textCountryCode	.getText());
		
		pAddress.setPhone		(textPhone		.getText());
		pAddress.setHandy		(textHandy		.getText());
		pAddress.setFax			(textFax		.getText());
		pAddress.setFirstMail		(textMail	.getText());
	}

	/**
	 * Turns the path into a file URI and scales the preview to fit 200 by 100 while keeping its
	 * aspect ratio. For example, a 400 by 100 image is shown at 200 by 50.
	 */
	private void loadImage(String firmLogo) {
		File logoFile = new File(firmLogo);
	    Image img = new Image(logoFile.toURI().toString());
		final ImageView imgView = new ImageView(img);
		imgView.setPreserveRatio(true);
		imgView.setFitWidth(200);
		imgView.setFitHeight(100);

		// The label is changed through runLater, so the update always runs on the FX application
		// thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				logoFirm.setGraphic(imgView);
				logoFirm.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
			}
		});
	}
	
	@Override
	public void createPane(HBox pane, ALibProperties properties, Stage stage) {
		contentPane = pane;
		this.stage  = stage;
		initControls();
		bind();
		loadForm();
	}	

}
