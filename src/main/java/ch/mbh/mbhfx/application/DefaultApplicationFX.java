/*
 * Base JavaFX Application that starts the program and hosts its single main view. init() gathers
 * the arguments, has the subclass load the properties and create the model, then builds the root
 * node and toolbar. start() puts that root into the stage, restores the stored position and size,
 * and on close stores the geometry again before the exit command runs. The helper methods create
 * command classes by reflection and wrap them in toolbar buttons or menu items. All toolbar
 * helpers need mToolBar, which initFX sets, so they only work after init().
 */
package ch.mbh.mbhfx.application;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.commands.ACommandExit;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhfx.application.commands.I_CommandFX;
import ch.mbh.mbhfx.application.injection.InjectionProvider;
import ch.mbh.mbhfx.application.views.DefaultApplicationView;
import ch.mbh.mbhfx.application.views.menu.MenuActions;
import ch.mbh.mbhfx.application.views.menu.SettingsDialog;
import ch.mbh.mbhfx.scene.control.ButtonFX;
import ch.mbh.mbhfx.scene.control.LabeldButtonFX;
import ch.mbh.mbhfx.scene.control.MenuItemFX;

import java.io.File;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.swing.Action;

/**
 * Führt den initialen Startvorgang der Anwendung durch
 *
 */
public abstract class DefaultApplicationFX extends Application implements EventHandler {
    /**
     * Width used when the stored screen width is 0 or negative. DEFAULT_SCREEN_HEIGHT plays the
     * same role for the height.
     */
    private static final double DEFAULT_SCREEN_WIDTH = 1280;

    private static final double DEFAULT_SCREEN_HEIGHT = 800;

    public final static String REMEMBER_PASSWORD = "rememberPassword";
    public final static String SETTINGS_USER_EMAIL = "userEmail";
    public final static String SETTINGS_USER_PASSWORD = "userPassword";
    public final static String SETTINGS_USER_MANDANT = "userMandant";
    /**
     * Stays null until setArgs or init() fills it. init() reads the launch parameters only while
     * it is null, so values set through setArgs before launch take precedence.
     */
    private String[] mArgs = null;
    protected Parent mParentFX = null;
    /**
     * Static and assigned in start(), so it is null before start() and shared by every instance.
     */
    public static Stage stage = null;
    protected ALibPropertiesDAO mProperties = null;
    protected ALibModel mModel = null;
    protected HBox mToolBar = null;
    /**
     * The one content node that setNodeFX added last. It is removed before the next node is added.
     */
    private Node mApplicationNode = null;
    /**
     * Set to true only at the end of start(), after the stage is shown and the close handler is in
     * place.
     */
    protected static boolean stageIsRunning = false;

    @Override
    public void init() {

        // Registers this application with ALibGlobals before any property or model loading.
        ALibGlobals.setFrame(this);

        try {
            // Raw parameters keep every argument in its original order, including "-hd" style
            // flags.
            if (mArgs == null) {
                List<String> args = this.getParameters().getRaw();
                this.mArgs = args.toArray(new String[0]);
            }

            // Load Application Properties
            this.mProperties = loadApplicationProperties(mArgs);
            this.mProperties.saveProperties();

            // Erzeugt das Applications Daten-Modell
            this.mModel = createApplicationModel();

            this.initFX();
        } catch (Exception ex) {
            // Any exception in property loading, model creation or view setup is printed and ends
            // the JVM with status -1.
            System.out.println("DefaultApplicationFX.init() exception: " + ex.getMessage());
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Wird nach dem init() aufgerufen
     */
    @Override
    public void start(Stage pStage) throws Exception {
        this.stage = pStage;

        // The stage is published to ALibGlobals before the scene is built.
        ALibGlobals.setStage(this.stage);

        this.stage.setTitle(mProperties.getApplication());
        Scene scene = new Scene(this.mParentFX);
        // The stylesheet is looked up next to DefaultApplicationView, not next to this class.
        String uri = DefaultApplicationView.class.getResource("defaultApplication.css").toExternalForm();
        scene.getStylesheets().add(uri);
        this.stage.setScene(scene);
        // Negative stored coordinates are clamped to 0. For example, a stored location of (-8, -8)
        // opens the window at (0, 0).
        double screenX = mProperties.getScreenLocation().getX(), screenY = mProperties.getScreenLocation().getY();
        if (screenX < 0) {
            screenX = 0;
        }
        if (screenY < 0) {
            screenY = 0;
        }
        this.stage.setX(screenX);
        this.stage.setY(screenY);
        // A stored size of 0 falls back to 1280x800. Either size is then capped by the primary
        // screen's visual bounds, so a stored width of 1920 on a 1366-wide area becomes 1366.
        double screenWidth = mProperties.getScreenWidth() > 0 ? mProperties.getScreenWidth() : DEFAULT_SCREEN_WIDTH;
        double screenHeight = mProperties.getScreenHeight() > 0 ? mProperties.getScreenHeight() : DEFAULT_SCREEN_HEIGHT;
        Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
        if (screenHeight > (primaryScreenBounds.getHeight())) {
            screenHeight = primaryScreenBounds.getHeight();
        }
        if (screenWidth > (primaryScreenBounds.getWidth())) {
            screenWidth = primaryScreenBounds.getWidth();
        }
        this.stage.setHeight(screenHeight);
        this.stage.setWidth(screenWidth);
        // The stage is shown before the close handler is registered and before stageIsRunning is
        // set.
        this.stage.show();

        this.stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override public void handle(WindowEvent we) {
                try {
                    // default close operation

                    mProperties.setScreenLocation((int) stage.getX(), (int) stage.getY());
                    mProperties.setScreenHeight((int) stage.getHeight());
                    mProperties.setScreenWidth((int) stage.getWidth());

                    // The subclass cleanup runs before the exit command. The event is not
                    // consumed, so the window still closes when an exception is caught and printed
                    // here.
                    closeApplication();
                    ACommandExit.getInstance().doIt();
                } catch (Exception ex) {
                    System.err.println("Exception in Close: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
        stageIsRunning = true;
    }

    @Override
    public void stop() throws Exception {
        System.out.println("DefaultApplicationFX.stop()");

        // Runs when JavaFX shuts down and clears everything InjectionProvider holds.
        InjectionProvider.forgetAll();
    }

    /**
     * Setzt die Programm-Argumente
     *
     * @param args
     */
    protected void setArgs(String[] args) {
        this.mArgs = args;
    }

    protected String[] getArgs() {
        return mArgs;
    }

    /**
     * Hier wird die gesamte FX Gui erzeugt
     */
    protected void initFX() {
        try {
            // If building the view fails, the error is only printed and mParentFX and mToolBar
            // stay null.
            DefaultApplicationView appView = new DefaultApplicationView();
            this.mParentFX = appView.getView();
            this.mToolBar = appView.getToolBar();
        } catch (Exception ex) {
            System.err.println("Exception in initFX(): " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public Stage getStage() {
        return this.stage;
    }

    /**
     * Builds a button whose click opens a new SettingsDialog in an auto-hiding popup next to the
     * button. resourceClass and the subclass's menu actions are passed to the dialog each time.
     */
    protected Button createDefaultMenu(Class resourceClass, Image img) {
        Button btnSettings = new Button();
        btnSettings.setGraphic(new ImageView(img));
        btnSettings.setOnAction(event -> {
            SettingsDialog dlg = new SettingsDialog();

            dlg.initControls(resourceClass, getMenuActions());
            Popup popup = new Popup();
            popup.getContent().add(dlg);
            Bounds boundsInScene = btnSettings.localToScene(btnSettings.getBoundsInLocal());

            // Screen X is the window X plus the scene offset inside the window plus the button's
            // scene X, moved 230 px left. With a window at 100, a scene offset of 8 and a button
            // at 900, that gives 100 + 8 + 900 - 230 = 778. Y is placed half a toolbar height
            // below the button's top.
            popup.setX(stage.getScene().getWindow().getX() + stage.getScene().getX() + boundsInScene.getMinX() - 230);
            popup.setY(stage.getScene().getWindow().getY() + stage.getScene().getY() + boundsInScene.getMinY() + this.mToolBar.getHeight() / 2);

            popup.show(this.stage);
            // With auto-hide on, the popup closes when focus leaves it.
            popup.setAutoHide(true);
        }
        );
        return btnSettings;
    }

    /**
     * Builds a right-aligned group on the toolbar with the owner's name and logo, a logo button
     * and the settings button. The group is added only when AOwner.loadOwner() returns an owner.
     * With no owner, nothing is added.
     */
    public void createDefaultMenuItems() {
        Image img = new Image(DefaultApplicationFX.class.getResourceAsStream("icons/settings.png"));
        Button btnSettings = createDefaultMenu(DefaultApplicationFX.class, img);
        btnSettings.setAlignment(Pos.CENTER_RIGHT);
        btnSettings.setStyle("-fx-background-color: transparent; -fx-border-width: 0;");
        HBox spacer1 = new HBox(10);
        spacer1.setAlignment(Pos.CENTER_RIGHT);
        // Hgrow ALWAYS lets the group take all the spare toolbar width, so its right-aligned
        // children sit at the far right.
        HBox.setHgrow(spacer1, Priority.ALWAYS);

        // Logo & Forms
        img = new Image(DefaultApplicationFX.class.getResourceAsStream("icons/dradaren40.jpg"));

        ImageView ancoImg = new ImageView(img);

        Button ancoButton = new Button();
        ancoButton.setGraphic(ancoImg);
        ancoButton.setStyle("-fx-background-color: transparent; -fx-border-width: 0;");
        ancoButton.setOnMouseEntered(
            event -> {
                ancoButton.setCursor(Cursor.HAND);
            }
        );
        ancoButton.setOnMouseExited(
            event -> {
                ancoButton.setCursor(Cursor.DEFAULT);
            }
        );
        ancoButton.setOnAction(
            event -> {
                // The Hyperlink is never placed in the scene. Only its text is used, as the
                // address that HostServices opens in the system browser.
                final Hyperlink link = new Hyperlink("http://www.product-site.example/");

                getHostServices().showDocument(link.getText());
            }
        );
        // DISPLAY AND CHECK OWNER ###
        AOwner owner = AOwner.loadOwner();

        if (owner != null) {
            AAddress ownerAddress = owner.getAddressObject();

            if (ownerAddress != null) {
                ImageView userLogo = new ImageView();
                String ownerLogo = ownerAddress.getFirmLogo();

                // The logo is read as a file path and fitted into an 80x36 box with its aspect
                // ratio kept. Without a logo, an empty ImageView is still added.
                if ((ownerLogo != null) && !ownerLogo.isEmpty()) {
                    File logoFile = new File(ownerLogo);

                    img = new Image(logoFile.toURI().toString());
                    userLogo.setImage(img);
                    userLogo.setPreserveRatio(true);
                    userLogo.setFitWidth(80);
                    userLogo.setFitHeight(36);
                }

                // Label - Bennennung/Name
                String name = "";

                // Name and surname are joined with one space only when both are present: "A" and
                // "B" give "A B", only "B" gives "B", and neither gives an empty label.
                if (ownerAddress.getName() != null) {
                    name += ownerAddress.getName();
                }
                if (ownerAddress.getSurname() != null) {
                    if ((name != null) && !name.isEmpty()) {
                        name += (" " + ownerAddress.getSurname());
                    } else {
                        name += ownerAddress.getSurname();
                    }
                }
                Label label = new Label(name);
                spacer1.getChildren().addAll(label, userLogo, ancoButton, btnSettings);
            } else {
                // An owner without an address gets only the logo button and the settings button.
                spacer1.getChildren().addAll(ancoButton, btnSettings);
            }

            getToolbar().getChildren().addAll(spacer1);
        }
    }

    /**
     * The swap is queued with Platform.runLater, so it can be called from any thread but happens
     * after this method returns. It only acts when the root is a Pane. Passing null just removes
     * the current node.
     */
    public void setNodeFX(Node pNode) {
        Platform.runLater(
            new Runnable() {
                @Override public void run() {
                    if ((mParentFX != null) && mParentFX instanceof Pane) {
                        Pane paneFX = (Pane) mParentFX;

                        removeApplicationNodes();
                        if (pNode != null) {
                            mApplicationNode = pNode;
                            paneFX.getChildren().add(pNode);
                        }
                    }
                }
            }
        );
    }

    /**
     * Entfernt alle ApplicationNode von der Anzeige
     */
    private void removeApplicationNodes() {
        if ((mApplicationNode != null) && (mParentFX != null) && (mParentFX instanceof Pane)) {
            Pane pane = (Pane) mParentFX;

            // The reference is cleared only when the node was really found in the root. A node
            // that was removed elsewhere stays referenced.
            if (pane.getChildren().remove(mApplicationNode)) {
                mApplicationNode = null;
            }
        }
    }

    /**
     * Fügt einen Menü Eintrag hinzu
     *
     * @param pParentMenu
     * @param pActionClass
     */
    public void addMenuItemFX(Menu pParentMenu, Class<?> pActionClass) {
        // Menu items added this way are enabled.
        addMenuItemFX(pParentMenu, pActionClass, false);
    }

    /**
     * Fügt einenMenü Eintrag hinzu mit Option ob Eintrag erlaubt ist oder nicht
     *
     * @param pParentMenu
     * @param pActionClass
     * @param pDisabled    Menüeintrag deaktiviert oder nicht
     */
    public void addMenuItemFX(Menu pParentMenu, Class<?> pActionClass, boolean pDisabled) {
        // A null class means "separator here", so command lists can use null entries to mark
        // groups.
        if (pActionClass == null) {
            addMenuSeparator(pParentMenu);
            return;
        }

        Action action = null;

        // A class that is not an ACommand leaves action null, and a MenuItemFX is still created
        // with that null action.
        if (ACommand.class.isAssignableFrom(pActionClass)) {
            try {
                // The global FX flag is set before construction. The (boolean) constructor is
                // tried first with true, and the no-arg constructor is used only when that one is
                // missing. Other failures are printed and leave action null.
                ACommand.setCommandFX(true);
                action = (Action) pActionClass.getDeclaredConstructor(boolean.class).newInstance(true);
            } catch (NoSuchMethodException nex) {
                try {
                    action = (Action) pActionClass.newInstance();
                } catch (Exception ex) {
                    ex.printStackTrace(System.out);
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
        }

        MenuItemFX menuItem = new MenuItemFX(action);

        menuItem.setDisable(pDisabled);
        pParentMenu.getItems().add(menuItem);
    }

    /**
     * Fügt den Toolbar Button via Command-Pattern ein
     *
     * @param pActionClass
     */
    public Node addToolBarButtonFX(Class<?> pActionClass) {
        return addToolBarButtonFX(pActionClass, false);
    }

    /**
     * Fügt den Toolbar Button via Command-Pattern ein
     *
     * @param pActionClass
     * @param pDisabled
     */
    public Node addToolBarButtonFX(Class<?> pActionClass, boolean pDisabled) {
        if (pActionClass == null) {
            return addToolBarSeparator();
        }

        Action action = null;

        if (ACommand.class.isAssignableFrom(pActionClass)) {
            try {
                ACommand.setCommandFX(true);
                // Unlike menu items, toolbar buttons are built only through the no-arg
                // constructor.
                action = (Action) pActionClass.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ButtonFX button = new ButtonFX(action);

        button.setDisable(pDisabled);
        // Commands that implement I_CommandFX get the button as their owner.
        if (action instanceof I_CommandFX) {
            ((I_CommandFX) action).setOwner(button);
        }
        mToolBar.getChildren().add(button);
        return button;
    }

    /**
     * Fügt den Toolbar Button + Bezeichnung via Command-Pattern ein
     *
     * @param pActionClass
     */
    public Node addToolBarLabeldButtonFX(Class<?> pActionClass) {
        // This variant has no disabled flag, so its buttons start enabled.
        if (pActionClass == null) {
            return addToolBarSeparator();
        }

        Action action = null;

        if (ACommand.class.isAssignableFrom(pActionClass)) {
            try {
                ACommand.setCommandFX(true);
                action = (Action) pActionClass.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LabeldButtonFX button = new LabeldButtonFX(action);

        if (action instanceof I_CommandFX) {
            ((I_CommandFX) action).setOwner(button);
        }
        mToolBar.getChildren().add(button);
        return button;
    }

    /**
     * Fügt dem Menü eine horizontale Linie als Trenner hinzu
     *
     * @param pParentMenu
     */
    public void addMenuSeparator(Menu pParentMenu) {
        SeparatorMenuItem separator = new SeparatorMenuItem();

        pParentMenu.getItems().add(separator);
    }

    /**
     * Fügt der Toolbar eine vertikale Linie als Trenner hinzu
     */
    public Node addToolBarSeparator() {
        // The separator is vertical so that it splits buttons in the horizontal toolbar.
        Separator separator = new Separator();

        separator.getStyleClass().add("separator");
        separator.setHalignment(HPos.CENTER);
        separator.setOrientation(Orientation.VERTICAL);
        mToolBar.getChildren().add(separator);
        return separator;
    }

    /**
     * Fügt für jedes Command einen Toolbar Button ein
     *
     * @param pCommands
     */
    public Node createToolBarFX(Class<? extends ACommand>... pCommands) {
        // Each entry goes through addToolBarButtonFX, so null entries become separators. The
        // shared mToolBar is returned.
        for (int ii = 0; ii < pCommands.length; ii++) {
            addToolBarButtonFX(pCommands[ii]);
        }
        return mToolBar;
    }

    public ALibModel getModel() {
        return this.mModel;
    }

    public HBox getToolbar() {
        return this.mToolBar;
    }

    // --- abstract methods ----------------------------------------------//
    protected abstract ALibPropertiesDAO loadApplicationProperties(String[] pArgs) throws Exception;

    /**
     * Called in init() after the properties are loaded and saved, and before the view is built.
     */
    protected abstract ALibModel createApplicationModel() throws Exception;

    /**
     * Called from the close handler after the window geometry is stored and before ACommandExit
     * runs.
     */
    protected abstract void closeApplication();

    /**
     * Called again on every click of the settings button.
     */
    protected abstract MenuActions getMenuActions();
}
