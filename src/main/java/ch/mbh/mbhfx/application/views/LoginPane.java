/*
 * Builds a modal login dialog with username, password, a mandant choice and a remember-password
 * box, prefilled from the shared ALibProperties. The constructor lays out the controls, attaches
 * listeners, then loads stored values, so those listeners already react to the loaded text and
 * selection. Button actions, key presses on the login button and the window close request all go
 * to the DefaultApplicationFX passed in, which can read the entered values back through the
 * getters. show must run before setErrorText or close, since both use the stage it creates.
 */
package ch.mbh.mbhfx.application.views;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.mbhfx.application.DefaultApplicationFX;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Pair;

public class LoginPane extends HBox
{
	private Button				  loginButton    = new Button("Login");
	private Button				  cancelButton   = new Button("cancel");

	private TextField			  username       = new TextField();
	/**
	 * Each item pairs a mandant number with the country name it displays; getMandant returns the
	 * number of the selected item.
	 */
	private ComboBox<Pair<Integer, String>> mandantCombo = new ComboBox<Pair<Integer, String>>();
	private Label				  errorMessages  = new Label();
	private PasswordField		  password       = new PasswordField();
	private CheckBox			  rememberPassword = new CheckBox();

	/**
	 * Created anew by each call to show and null until then.
	 */
	private Stage				  stage;

	private DefaultApplicationFX  defaultApplication;

	/**
	 * Scene size of the dialog; the width also sets the preferred width of the header.
	 */
	private static int			  DLG_WIDTH  = 420;
	private static int			  DLG_HEIGTH = 300;

	public String getUsername()
	{
		return username.getText();
	}

	public String getPassword()
	{
		return password.getText();
	}

	/**
	 * Requires a selected item: with none, getSelectedItem returns null and the getKey call fails.
	 */
	public Integer getMandant()
	{
		return mandantCombo.getSelectionModel().getSelectedItem().getKey();
	}

	/**
	 * LoginPane constructor
	 * 
	 * @param pDefaultApplication
	 */
	public LoginPane(DefaultApplicationFX pDefaultApplication)
	{
		defaultApplication = pDefaultApplication;

		// The order matters: listeners are attached before loadData fills in stored values, so the
		// login button state already follows those values.
		initControls();

		bindFields();

		loadData();
	}

	/**
	 * initialize all components/controls
	 */
	private void initControls()
	{
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		grid.setPadding(new Insets(25, 25, 5, 25));

		StackPane header = new StackPane();
		Label headerLabel = new Label("Login");
		StackPane.setAlignment(headerLabel, Pos.CENTER_LEFT);
		header.setPrefWidth(DLG_WIDTH);
		headerLabel.setFont(Font.font("Tahoma", FontWeight.SEMI_BOLD, 30));
		headerLabel.setPadding(new Insets(5, 0, 10, 30));
		headerLabel.setTextFill(Color.WHITE);
		header.setStyle("-fx-background-color: radial-gradient("
						+ "center 0% 50% , radius 50% , #499bea, #1373a1)");
		header.getChildren().add(headerLabel);

		username.setPromptText("Username");
		username.setPrefWidth(220);
		password.setPromptText("Password");
		password.setPrefWidth(220);
		mandantCombo.setPromptText("Mandant");
		mandantCombo.setPrefWidth(220);

		grid.add(new Label("Username:"), 0, 0);
		grid.add(username, 1, 0);
		grid.add(new Label("Password:"), 0, 1);
		grid.add(password, 1, 1);
		grid.add(new Label("Mandant:"), 0, 2);
		grid.add(mandantCombo, 1, 2);
		grid.add(new Label(""), 2, 2);
		grid.add(new Label("rememeber password"),0,3);
		grid.add(rememberPassword, 1, 3);

		errorMessages.setPadding(new Insets(0, 25, 10, 25));
		errorMessages.setTextFill(Color.RED);

		HBox buttonPane = new HBox(5);
		buttonPane.getChildren().addAll(loginButton, cancelButton);
		buttonPane.setAlignment(Pos.CENTER_RIGHT);
		grid.add(buttonPane, 1, 4);

		VBox vbox = new VBox(10);
		vbox.getChildren().addAll(header, grid, errorMessages);

		// Starts disabled; the listeners in bindFields and the check at the end of loadData enable
		// it. As default button it also fires on Enter anywhere in the dialog.
		loginButton.setDisable(true);
		loginButton.setDefaultButton(true);

		getChildren().add(vbox);
	}

	/**
	 * load existing data from properties
	 */
	private void loadData()
	{
		// Reads the process-wide properties object from ALibGlobals; the remember-password
		// listener writes into the same object.
		ALibProperties properties = (ALibProperties) ALibGlobals.getProperties();

		// The anonymous Pair subclasses override toString so the combo box shows the country name
		// instead of the key=value text of Pair.
		mandantCombo.getItems().add(new Pair<Integer, String>(new Integer(1111), "Schweiz") 
		{
			@Override public String toString()
			{
				return getValue();
			}
		});
		mandantCombo.getItems().add(new Pair<Integer, String>(new Integer(3333), "Deutschland") 
		{
			@Override public String toString()
			{
				return getValue();
			}
		});
		mandantCombo.getItems().add(new Pair<Integer, String>(new Integer(2222), "Österreich") 
		{
			@Override public String toString()
			{
				return getValue();
			}
		});

		// A stored mandant is selected only if its number equals one of the three keys; an unknown
		// number leaves the combo without a selection.
		Integer userMandant = (Integer) properties.getProperties().get("userMandant");
		if (userMandant != null)
		{
			for (Pair<Integer, String> mandant : mandantCombo.getItems())
			{
				if (mandant.getKey().equals(userMandant))
				{
					mandantCombo.getSelectionModel().select(mandant);
				}
			}
		}
		if (properties.getProperties().get("userEmail") != null)
		{
			username.setText((String) properties.getProperties().get("userEmail"));
		}
		// new Boolean(String) is true only for "true", ignoring case, so a missing or other value
		// leaves the password empty.
		if (new Boolean((String) properties.getProperties().get("rememberPassword")))
		{
			password.setText((String) properties.getProperties().get("userPassword"));
			// runLater defers the focus request until the dialog's scene has been set up and
			// shown.
			Platform.runLater(()-> loginButton.requestFocus());
			rememberPassword.setSelected(true);
		}
		// Sets the initial button state from the loaded values: a username longer than one
		// character, a password longer than five and a selection index above zero; otherwise the
		// state left by the listeners stays.
		if (username.getLength() > 1 && password.getLength() > 5 && mandantCombo.getSelectionModel().getSelectedIndex() > 0)
		{
			loginButton.setDisable(false);
		}
		if (rememberPassword.isSelected())
		{
			// The login button keeps the focus requested above.
		}
		else if (username.getText() != null && username.getText().length() > 0)
		{
			// The username is known, so the password field gets focus.
			Platform.runLater(()-> password.requestFocus());
		} else
		{
			// No stored username, so typing starts in the username field.
			Platform.runLater(()-> username.requestFocus());
		}
	}

	/**
	 * create all field to model bindings
	 */
	private void bindFields()
	{
		// Each of the three listeners recomputes the same rule from its new value and the other
		// two fields; whitespace-only text counts as empty for the field that changed, while the
		// other fields are checked only by length.
		username.textProperty().addListener((observable, oldValue, newValue) ->
		{
			// The listeners enable the button only while all fields are filled.
			loginButton.setDisable(!(!newValue.trim().isEmpty() && password.getLength() > 0 && mandantCombo.getSelectionModel().getSelectedIndex() >= 0));

		});

		password.textProperty().addListener((observable, oldValue, newValue) ->
		{
			loginButton.setDisable(!(!newValue.trim().isEmpty() && username.getLength() > 0 && mandantCombo.getSelectionModel().getSelectedIndex() >= 0));
		});

		mandantCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
		{
			loginButton.setDisable(!(newValue != null && username.getLength() > 0 && password.getLength() > 0));

		});

		// One handler object receives both button actions and key presses on the login button.
		loginButton.setOnAction(defaultApplication);
		loginButton.setOnKeyPressed(defaultApplication);
		cancelButton.setOnAction(defaultApplication);
		// Enter in the password field fires the login button, so the action reaches the same
		// handler.
		password.setOnKeyPressed(new EventHandler<KeyEvent>()
		{
			@Override
			public void handle(KeyEvent event)
			{
				if (event.getCode() == KeyCode.ENTER)
				{
					loginButton.fire();
				}
			}

		});

		// Stores the choice as the string "true" or "false", the form that loadData reads back.
		rememberPassword.selectedProperty().addListener((change) ->
		{
			ALibProperties properties = (ALibProperties)ALibGlobals.getProperties();
			properties.getProperties().setProperty("rememberPassword", new Boolean(rememberPassword.isSelected()).toString());
		});
	}

	/**
	 * @param text
	 *            set the error text, only visible when error occurs
	 */
	public void setErrorText(String text)
	{
		// The text update is queued on the FX thread and show makes the dialog visible again if it
		// was hidden; requires show(Stage) to have run first.
		Platform.runLater(() -> errorMessages.setText(text));
		stage.show();
	}

	/**
	 * show login dialog centered on parent window
	 * 
	 * @param owner
	 */
	public void show(Stage owner)
	{
		Scene scene = new Scene(this, DLG_WIDTH, DLG_HEIGTH);
		stage = new Stage();

		// Closing the window through its title bar is also sent to the application's handler.
		stage.setOnCloseRequest(defaultApplication);
		stage.setTitle("BMS Login");
		stage.setScene(scene);
		// Modality and owner must be set before the first show, as JavaFX rejects them afterwards;
		// the dialog then blocks only its owner window.
		stage.initModality(Modality.WINDOW_MODAL);
		stage.initOwner(owner);
		stage.show();
		// Centring happens after show, when the dialog's size is known, and uses the application's
		// main stage rather than owner: a main stage at x 100 and 1000 wide with a 420-wide dialog
		// gives x = 100 + (1000 - 420) / 2 = 390.
		stage.setX(DefaultApplicationFX.stage.getX() + ((DefaultApplicationFX.stage.getWidth() - stage.getWidth()) / 2));
		stage.setY(DefaultApplicationFX.stage.getY() + ((DefaultApplicationFX.stage.getHeight() - stage.getHeight()) / 2));
	}

	/**
	 * close the login dialog
	 */
	public void close()
	{
		stage.close();
	}

	/**
	 * @return cancelButton
	 */
	public Button getCancelButton()
	{
		return cancelButton;
	}

	/**
	 * @return loginButton
	 */
	public Button getLoginButton()
	{
		return loginButton;
	}
}
