/*
 * Runs a JavaFX dialog that collects IFC export settings and starts the export. The settings are
 * header data (author and organisation lines), project and building names, a table of building
 * storeys with per-row selection and X/Y/Z coordinate flags, and the output file name. The host
 * injects state through setApplication, setMbhHeader, setMbh2Ifc or setMbhProject, setExportModel,
 * setOwner and setScene. initialize wires the table, input filters and listeners that rebuild the
 * file name from the project and building names. The create button copies the form back into the
 * project, hands it to the export model and closes the owning window on success.
 */
package ch.mbh.mbhifc.exporter.control;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhifc.IfcConstants;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;
import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;
import ch.mbh.mbhifc.exporter.model.IfcExportModel;

import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.UnaryOperator;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Callback;

public class IfcExportController implements Initializable,Observer
{
	// GUI Elements
	@FXML private Label labelApplication;
	@FXML private TextField inputApplication;
	@FXML private Label labelVersion;
	@FXML private TextField inputVersion;

	@FXML private Label labelAuthor;
	@FXML private Label labelOrganization;
	@FXML private TextField inputAuthor;
	@FXML private TextField inputOrganizationName;
	@FXML private TextField inputOrganizationStreet;
	@FXML private TextField inputOrganizationLocation;

	@FXML private Label labelProjectName;
	@FXML private Label labelDescription;
	@FXML private Label labelProjectLongName;
	@FXML private Label labelPhase;
	@FXML private Label labelBuilding;
	@FXML private Label labelBuildingStoreys;
	@FXML private TextField inputName;
	@FXML private TextField inputLongName;
	@FXML private TextField inputDescription;
	@FXML private TextField inputPhase;
	@FXML private TextField inputBuildingName;

	@FXML private TableView<BuildingStoreyDAO> tableView;
	@FXML private TableColumn<BuildingStoreyDAO, Boolean> tableColumnSelection;
	@FXML private TableColumn<BuildingStoreyDAO, String> tableColumnPosition;
	@FXML private TableColumn<BuildingStoreyDAO, String> tableColumnDescription;
	@FXML private TableColumn<BuildingStoreyDAO, String> tableColumnXCoordinate;
	@FXML private TableColumn<BuildingStoreyDAO, Boolean> tableColumnXSelection;
	@FXML private TableColumn<BuildingStoreyDAO, Integer> tableColumnXValue;
	@FXML private TableColumn<BuildingStoreyDAO, Integer> tableColumnYCoordinate;
	@FXML private TableColumn<BuildingStoreyDAO, Boolean> tableColumnYSelection;
	@FXML private TableColumn<BuildingStoreyDAO, Integer> tableColumnYValue;
	@FXML private TableColumn<BuildingStoreyDAO, Integer> tableColumnZCoordinate;
	@FXML private TableColumn<BuildingStoreyDAO, Boolean> tableColumnZSelection;
	@FXML private TableColumn<BuildingStoreyDAO, Integer> tableColumnZValue;

	@FXML private ImageView imageViewHelp;
	@FXML private TextField inputXCoordinate;
	@FXML private Button buttonXCoordinate;
	@FXML private TextField inputYCoordinate;
	@FXML private Button buttonYCoordinate;
	@FXML private TextField inputZCoordinate;
	@FXML private Button buttonZCoordinate;

	@FXML private Label labelExportFileName;
	@FXML private TextField inputExportFileName;
	@FXML private Button buttonExportFileChooser;
	@FXML private Label labelExportColumn;
	@FXML private CheckBox checkboxExportColumn;
	@FXML private Label labelExportPlate;
	@FXML private CheckBox checkboxExportPlate;

	@FXML private Label labelSchema;
	@FXML private RadioButton radioSchemaIFC2X3;
	@FXML private RadioButton radioSchemaIFC4;
	@FXML private Button buttonCreateIFC;

	/**
	 * These header check boxes become the graphics of the selection columns; each one sets the
	 * matching flag on every row of the table.
	 */
	private CheckBox selectAll = new CheckBox();
	private CheckBox selectAllXCoordinates = new CheckBox();
	private CheckBox selectAllYCoordinates = new CheckBox();
	private CheckBox selectAllZCoordinates = new CheckBox();

	/**
	 * Holds a project file path; when it is non-empty, the create button builds a new converter
	 * from this file instead of using the one passed to setMbh2Ifc.
	 */
	private StringProperty mProjectFileProperty = new SimpleStringProperty();

	/**
	 * Bound in initialize to the project and building name fields; their listeners regenerate the
	 * export file name whenever either text changes.
	 */
	private StringProperty mProjectNameProperty = new SimpleStringProperty();
	private StringProperty mBuildingNameProperty = new SimpleStringProperty();
	private IfcExportModel mExportModel;
	private MbhApplication mApplication;
	private Mbh2Ifc mMbh2Ifc;
	/**
	 * Directory of the header name with a trailing separator, set in setMbhHeader and used as the
	 * prefix of generated file names.
	 */
	private String mExportFilePath;
	/**
	 * Either a JavaFX Stage or an AWT Frame; close, isShowing and toFront ignore any other type.
	 */
	private Object owner;
	/**
	 * Used only to switch the cursor over the help image, so setScene must be called before the
	 * mouse can enter it.
	 */
	private Scene scene;

	@Override
	public void initialize(URL location,ResourceBundle resources)
	{
		buttonXCoordinate.getStyleClass().add("buttonCoordinates");
		buttonYCoordinate.getStyleClass().add("buttonCoordinates");
		buttonZCoordinate.getStyleClass().add("buttonCoordinates");

		// One Image is shared, but each button needs its own ImageView because a node can have
		// only one parent.
		Image moveUp = new Image(AConstants.RESOURCE_CLASS.getResourceAsStream("icons/moveUp.gif"));
		buttonXCoordinate.setGraphic(new ImageView(moveUp));
		buttonYCoordinate.setGraphic(new ImageView(moveUp));
		buttonZCoordinate.setGraphic(new ImageView(moveUp));

		// Application and version are display-only and are filled by setApplication.
		inputApplication.setEditable(false);
		inputApplication.setDisable(true);
		inputVersion.setEditable(false);
		inputVersion.setDisable(true);

		tableColumnSelection.setGraphic(selectAll);
		tableColumnXSelection.setGraphic(selectAllXCoordinates);
		tableColumnYSelection.setGraphic(selectAllYCoordinates);
		tableColumnZSelection.setGraphic(selectAllZCoordinates);

		// Only the row selection header starts checked; the coordinate headers start unchecked,
		// and no row flags are changed here.
		selectAll.setSelected(true);
		selectAll.setOnAction(e -> selectAll(e));
		selectAllXCoordinates.setOnAction(e -> selectAllXCoordinates(e));
		selectAllYCoordinates.setOnAction(e -> selectAllYCoordinates(e));
		selectAllZCoordinates.setOnAction(e -> selectAllZCoordinates(e));

		// Only accept input consisting of an optional minus sign and digits
		UnaryOperator<TextFormatter.Change> filter = change ->
		{
			// Each edit is judged only on its own inserted text, not the resulting field content:
			// typing or pasting "-12" is accepted, "1a" is rejected, and deletions pass because
			// their inserted text is empty.
			String text = change.getText();
			if(text.matches("-?[0-9]*"))
			{
				return change;
			}
			return null;
		};
		inputXCoordinate.setTextFormatter(new TextFormatter<String>(filter));
		inputYCoordinate.setTextFormatter(new TextFormatter<String>(filter));
		inputZCoordinate.setTextFormatter(new TextFormatter<String>(filter));

		// When a row is selected, its help image is loaded from the icons folder and shown; a null
		// selection, such as after the items are cleared, leaves the previous image in place.
		tableView.getSelectionModel().selectedItemProperty().addListener((observable,oldSelection,newSelection) ->
		{
			if(newSelection!=null)
			{
				Platform.runLater(new Runnable()
				{
					@Override
					public void run()
					{
						String helpImageName = newSelection.getHelpImage();
						Image helpImage = new Image(IfcConstants.MAIN_CLASS.getResourceAsStream("icons/"+helpImageName));
						imageViewHelp.setImage(helpImage);
					}
				});
			}
		});

		// Both schema buttons are disabled with IFC2X3 preselected, so the create button always
		// passes IFC2X3 when it builds a converter.
		ToggleGroup toggleGroupSchema = new ToggleGroup();
		radioSchemaIFC2X3.setToggleGroup(toggleGroupSchema);
		radioSchemaIFC4.setToggleGroup(toggleGroupSchema);
		radioSchemaIFC2X3.setSelected(true);
		radioSchemaIFC2X3.setDisable(true);
		radioSchemaIFC4.setDisable(true);

		// Register text resources and listen for text changes
		ATextResource.addResource("resources.IfcExport");
		ATextResource.addObserver(this);

		tableColumnSelection.setId("table.selection");
		tableColumnXValue.setId("table.xCoordinate");
		tableColumnYValue.setId("table.yCoordinate");
		tableColumnZValue.setId("table.zCoordinate");
		tableColumnXSelection.setId("table.xSelection");
		tableColumnYSelection.setId("table.ySelection");
		tableColumnZSelection.setId("table.zSelection");

		tableColumnXValue.setStyle("-fx-alignment: CENTER-RIGHT;");
		tableColumnYValue.setStyle("-fx-alignment: CENTER-RIGHT;");
		tableColumnZValue.setStyle("-fx-alignment: CENTER-RIGHT;");

		// Columns read the DAO properties directly, so edits in the DAOs show in the table;
		// integer properties are wrapped with asObject to match the Integer column type.
		tableColumnSelection.setCellValueFactory(cellData ->cellData.getValue().selectionProperty());
		tableColumnPosition.setCellValueFactory(cellData ->cellData.getValue().positionNameProperty());
		tableColumnDescription.setCellValueFactory(cellData ->cellData.getValue().descriptionProperty());
		tableColumnXSelection.setCellValueFactory(cellData ->cellData.getValue().xSelectionProperty());
		tableColumnXValue.setCellValueFactory(cellData ->cellData.getValue().xCoordinateProperty().asObject());
		tableColumnYSelection.setCellValueFactory(cellData ->cellData.getValue().ySelectionProperty());
		tableColumnYValue.setCellValueFactory(cellData ->cellData.getValue().yCoordinateProperty().asObject());
		tableColumnZSelection.setCellValueFactory(cellData ->cellData.getValue().zSelectionProperty());
		tableColumnZValue.setCellValueFactory(cellData ->cellData.getValue().zCoordinateProperty().asObject());

		// Each selection column gets a new BooleanCell for every cell it creates, and each
		// coordinate value column gets an IntegerCell.
		tableColumnSelection.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Boolean>,TableCell<BuildingStoreyDAO,Boolean>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Boolean> call(
				TableColumn<BuildingStoreyDAO,Boolean> column){
				return new BooleanCell<>();
			}});
		tableColumnXSelection.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Boolean>,TableCell<BuildingStoreyDAO,Boolean>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Boolean> call(
				TableColumn<BuildingStoreyDAO,Boolean> column){
				return new BooleanCell<>();
			}});
		tableColumnXValue.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Integer>,TableCell<BuildingStoreyDAO,Integer>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Integer> call(
				TableColumn<BuildingStoreyDAO,Integer> column){
				return new IntegerCell<>();
			}});
		tableColumnYSelection.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Boolean>,TableCell<BuildingStoreyDAO,Boolean>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Boolean> call(
				TableColumn<BuildingStoreyDAO,Boolean> column){
				return new BooleanCell<>();
			}});
		tableColumnYValue.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Integer>,TableCell<BuildingStoreyDAO,Integer>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Integer> call(
				TableColumn<BuildingStoreyDAO,Integer> column){
				return new IntegerCell<>();
			}});
		tableColumnZSelection.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Boolean>,TableCell<BuildingStoreyDAO,Boolean>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Boolean> call(
				TableColumn<BuildingStoreyDAO,Boolean> column){
				return new BooleanCell<>();
			}});
		tableColumnZValue.setCellFactory(new Callback<TableColumn<BuildingStoreyDAO,Integer>,TableCell<BuildingStoreyDAO,Integer>>(){
			@Override
			public TableCell<BuildingStoreyDAO,Integer> call(
				TableColumn<BuildingStoreyDAO,Integer> column){
				return new IntegerCell<>();
			}});

		// Rebuilds the export name from the path prefix, the new project name and the building
		// name, e.g. prefix "/data/", project "P1", building "B" gives "/data/P1_B.ifc", and an
		// empty building gives "/data/P1.ifc"; this replaces any name picked with the file
		// chooser.
		mProjectNameProperty.addListener(new ChangeListener<String>(){
			@Override
			public void changed(ObservableValue<? extends String> observable,String oldValue,String newValue){
				if(inputBuildingName.getText()!=null&&!inputBuildingName.getText().isEmpty())
				{
					inputExportFileName.setText(mExportFilePath+newValue+"_"+inputBuildingName.getText()+".ifc");
				}
				else
				{
					inputExportFileName.setText(mExportFilePath+newValue+".ifc");
				}
			}
		});

		// Mirror of the project name listener with the roles swapped, e.g. project "P1", new
		// building "B2" gives "/data/P1_B2.ifc", and an empty project name gives "/data/B2.ifc".
		mBuildingNameProperty.addListener(new ChangeListener<String>(){
			@Override
			public void changed(ObservableValue<? extends String> observable,String oldValue,String newValue){
				if(inputName.getText()!=null&&!inputName.getText().isEmpty())
				{
					inputExportFileName.setText(mExportFilePath+inputName.getText()+"_"+newValue+".ifc");
				}
				else
				{
					inputExportFileName.setText(mExportFilePath+newValue+".ifc");
				}
			}
		});

		// Binding after the listeners are added means any later text change, including those made
		// by setMbhProject or clear, regenerates the file name; a bound property cannot be set
		// directly.
		mProjectNameProperty.bind(inputName.textProperty());
		mBuildingNameProperty.bind(inputBuildingName.textProperty());

		textInit();
	}

	public void setMbhHeader(MbhHeader pMbhHeader)
	{
		// The header name is treated as a full file path, and its parent directory becomes the
		// prefix for generated names.
		File exportFile = new File(pMbhHeader.getName());
		mExportFilePath = exportFile.getParent()+File.separator;

		inputExportFileName.setText(pMbhHeader.getName());

		inputAuthor.setText(pMbhHeader.getAuthor());
		// The first three organisations in the set's iteration order fill name, street and
		// location in that order; any further entries are ignored.
		Set<String> organisations = pMbhHeader.getOrganisations();
		if(organisations!=null&&organisations.size()>0)
		{
			int row = 0;
			for(String organisation:organisations)
			{
				row++ ;
				if(row==1)
				{
					inputOrganizationName.setText(organisation);
				}
				else if(row==2)
				{
					inputOrganizationStreet.setText(organisation);
				}
				else if(row==3)
				{
					inputOrganizationLocation.setText(organisation);
				}
			}
		}
	}

	/**
	 * Reverse of setMbhHeader: it writes the form into the given header and appends non-empty
	 * organisation lines in the order name, street, location; it does not remove organisations
	 * already in the header.
	 */
	public void getMbhHeader(MbhHeader pMbhHeader)
	{
		pMbhHeader.setName(inputExportFileName.getText());

		pMbhHeader.setAuthor(inputAuthor.getText());
		String organisationName = inputOrganizationName.getText();
		if(organisationName!=null&&!organisationName.isEmpty())
		{
			pMbhHeader.addOrganisation(organisationName);
		}
		String organisationStreet = inputOrganizationStreet.getText();
		if(organisationStreet!=null&&!organisationStreet.isEmpty())
		{
			pMbhHeader.addOrganisation(organisationStreet);
		}
		String organisationLocation = inputOrganizationLocation.getText();
		if(organisationLocation!=null&&!organisationLocation.isEmpty())
		{
			pMbhHeader.addOrganisation(organisationLocation);
		}
	}

	/**
	 * The export model performs the actual export in handleButtonCreateIFC, so it must be set
	 * before that button is used.
	 */
	public void setExportModel(IfcExportModel pExportModel)
	{
		mExportModel = pExportModel;
	}

	public void setApplication(MbhApplication pApplication)
	{
		mApplication = pApplication;
		inputApplication.setText(mApplication.getIdentifier());
		inputVersion.setText(mApplication.getVersion());
	}

	public MbhApplication getApplication()
	{
		return mApplication;
	}

	public StringProperty getProjectFileProperty()
	{
		return mProjectFileProperty;
	}

	/**
	 * Emptying the name fields fires the name listeners, so the export file name is regenerated as
	 * well; the table is left without items.
	 */
	public void clear()
	{
		inputName.setText("");
		inputLongName.setText("");
		inputDescription.setText("");
		inputPhase.setText("");
		inputBuildingName.setText("");
		tableView.setItems(null);
	}

	public void setMbhProject(MbhProject pMbhProject)
	{
		inputName.setText(pMbhProject.getName());
		inputLongName.setText(pMbhProject.getLongName());
		inputDescription.setText(pMbhProject.getDescription());
		inputPhase.setText(pMbhProject.getPhase());
		inputBuildingName.setText(pMbhProject.getBuildingName());
		// The table shows a DAO list created by the project; edits stay in the DAOs until
		// getMbhProject calls update on each of them.
		tableView.setItems(pMbhProject.createBuildingStoreyDAOList());
	}

	/**
	 * The phase field is not written back, shear clamp export is always set to false, and each
	 * storey DAO pushes its edits into the project through update.
	 */
	public void getMbhProject(MbhProject pMbhProject)
	{
		pMbhProject.setName(inputName.getText());
		pMbhProject.setLongName(inputLongName.getText());
		pMbhProject.setDescription(inputDescription.getText());
		pMbhProject.setBuildingName(inputBuildingName.getText());
		pMbhProject.setExportColumn(checkboxExportColumn.isSelected());
		pMbhProject.setExportPlate(checkboxExportPlate.isSelected());
		pMbhProject.setExportShearClamp(false);
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			item.update();
		}
	}

	/**
	 * Keeps the converter as the fallback for the create button and fills the form from its
	 * project.
	 */
	public void setMbh2Ifc(Mbh2Ifc pMbh2Ifc)
	{
		mMbh2Ifc = pMbh2Ifc;
		setMbhProject(pMbh2Ifc.getMbhProject());
	}

	public void selectAll(ActionEvent e)
	{
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			// The event source is cast to CheckBox because initialize wires this handler only to
			// the header check box; unchecking it clears the selection on every row.
			item.setSelection(((CheckBox)e.getSource()).isSelected());
		}
	}

	public void selectAllXCoordinates(ActionEvent e)
	{
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			item.setXSelection(((CheckBox)e.getSource()).isSelected());
		}
	}

	public void selectAllYCoordinates(ActionEvent e)
	{
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			item.setYSelection(((CheckBox)e.getSource()).isSelected());
		}
	}

	public void selectAllZCoordinates(ActionEvent e)
	{
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			item.setZSelection(((CheckBox)e.getSource()).isSelected());
		}
	}

	@FXML
	private void handleHelpImageMouseClicked()
	{
		Image helpImage = imageViewHelp.getImage();
		ImageView imageView = new ImageView(helpImage);
		imageView.setFitWidth(400);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setCache(true);

		Alert alert = new Alert(Alert.AlertType.INFORMATION,"Help",ButtonType.OK);
		alert.setResizable(true);
		alert.setGraphic(imageView);
		alert.setTitle(ATextResource.getText("alert.helpCoordinates.title"));
		alert.setHeaderText(" ");
		alert.setContentText(ATextResource.getText("alert.helpCoordinates.message"));
		alert.showAndWait();
	}

	@FXML
	private void handleHelpImageMouseEntered()
	{
		if(imageViewHelp.getImage()!=null)
		{
			scene.setCursor(Cursor.HAND);
		}
	}

	@FXML
	private void handleHelpImageMouseExited()
	{
		if(imageViewHelp.getImage()!=null)
		{
			scene.setCursor(Cursor.DEFAULT);
		}
	}

	@FXML
	private void handleButtonChangeXCoordinates()
	{
		// Parses the whole field at click time, so an empty field or a lone "-" throws
		// NumberFormatException and no row changes; e.g. 1200 with the X flag set on rows 1 and 3
		// changes only those two rows.
		int xCoordinate = Integer.parseInt(inputXCoordinate.getText());
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			if(item.isXSelected())
			{
				item.setXCoordinate(xCoordinate);
			}
		}
	}

	@FXML
	private void handleButtonChangeYCoordinates()
	{
		int yCoordinate = Integer.parseInt(inputYCoordinate.getText());
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			if(item.isYSelected())
			{
				item.setYCoordinate(yCoordinate);
			}
		}
	}

	@FXML
	private void handleButtonChangeZCoordinates()
	{
		int zCoordinate = Integer.parseInt(inputZCoordinate.getText());
		for (BuildingStoreyDAO item:tableView.getItems())
		{
			if(item.isZSelected())
			{
				item.setZCoordinate(zCoordinate);
			}
		}
	}

	@FXML
	private void handleButtonFileChooser()
	{
		// The current file name field supplies the chooser's start directory and file name; the
		// directory is used only if it exists and is writable.
		File exportFile = new File(inputExportFileName.getText());
		File path = exportFile.getParentFile();
		String filename = exportFile.getName();

		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("IFC STEP or IFCZIP file selection");
		if(path!=null&&path.canWrite())
		{
			fileChooser.setInitialDirectory(path);
		}
		fileChooser.setInitialFileName(filename);
		// The first filter accepts every file; the other two restrict the list to .ifc or .ifczip.
		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("All Images","*.*"),new FileChooser.ExtensionFilter("IFC STEP","*.ifc"),new FileChooser.ExtensionFilter("IFCZIP","*.ifczip"));
		// A new Stage is passed as the dialog owner; cancelling returns null and leaves the field
		// unchanged.
		File file = fileChooser.showSaveDialog(new Stage());
		if(file!=null)
		{
			inputExportFileName.setText(file.toString());
		}
	}

	@FXML
	private void handleRadioSchemaIFC2X3()
	{

	}

	@FXML
	private void handleRadioSchemaIFC4()
	{

	}

	@FXML
	private void handleRadioCoordinationView()
	{

	}

	@FXML
	private void handleRadioPresentationView()
	{

	}

	@FXML
	private void handleCheckBoxQuantities()
	{

	}

	@FXML
	private void handleCheckBoxMeters()
	{

	}

	@FXML
	private void handleButtonCreateIFC()
	{
		try
		{
			// Chooses the converter: a new one built from the project file with the selected
			// schema when a path is set, otherwise the one given to setMbh2Ifc.
			Mbh2Ifc mbh2ifc = null;
			String projectFileName = mProjectFileProperty.get();
			if(projectFileName!=null&&!projectFileName.isEmpty())
			{
				System.out.println("IfcExportController.handleButtonCreateIFC() projectFileName="+projectFileName);
				File projectFile = new File(projectFileName);
				mbh2ifc = new Mbh2Ifc(radioSchemaIFC2X3.isSelected() ? Mbh2Ifc.IfcSchema.IFC2X3 : Mbh2Ifc.IfcSchema.IFC4,mApplication,projectFile);
			}
			else
			{
				mbh2ifc = mMbh2Ifc;
			}
			if(mbh2ifc!=null)
			{
				// Form values are copied into the project before export so that edits, including
				// storey DAO changes, are part of the result.
				getMbhProject(mbh2ifc.getMbhProject());
				// The owner is closed only when the export reports success; otherwise the dialog
				// stays open for corrections.
				if(mExportModel.exportModel(mbh2ifc))
				{
					if(owner!=null)
					{
						if(owner instanceof Stage)
						{
							((Stage)owner).close();
						}
						else if(owner instanceof Frame)
						{
							((Frame)owner).setVisible(false);
							((Frame)owner).dispose();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a missing export model, is printed to the console and leaves
			// the dialog open.
			ex.printStackTrace();
		}
	}

	/**
	 * Sets every label, column header and button text from the registered text resource; the three
	 * value columns use a fixed unit text that does not change with the language.
	 */
	private void textInit()
	{
		labelApplication.setText(ATextResource.getText("label.application"));
		labelVersion.setText(ATextResource.getText("label.version"));
		labelAuthor.setText(ATextResource.getText("label.author"));
		labelOrganization.setText(ATextResource.getText("label.organization"));

		labelProjectName.setText(ATextResource.getText("label.projectName"));
		labelDescription.setText(ATextResource.getText("label.description"));
		labelProjectLongName.setText(ATextResource.getText("label.projectLongName"));
		labelPhase.setText(ATextResource.getText("label.phase"));
		labelBuilding.setText(ATextResource.getText("label.building"));
		labelBuildingStoreys.setText(ATextResource.getText("label.buildingStoreys"));

		labelExportFileName.setText(ATextResource.getText("label.exportFileName"));
		labelSchema.setText(ATextResource.getText("label.schema"));

		tableColumnSelection.setText(ATextResource.getText("table.header.selection"));
		tableColumnPosition.setText(ATextResource.getText("table.header.position"));
		tableColumnDescription.setText(ATextResource.getText("table.header.description"));
		tableColumnXCoordinate.setText(ATextResource.getText("table.header.xCoordinate"));
		tableColumnYCoordinate.setText(ATextResource.getText("table.header.yCoordinate"));
		tableColumnZCoordinate.setText(ATextResource.getText("table.header.zCoordinate"));

		tableColumnXValue.setText("[mm]");
		tableColumnYValue.setText("[mm]");
		tableColumnZValue.setText("[mm]");

		labelExportColumn.setText(ATextResource.getText("label.exportColumn"));
		checkboxExportColumn.setText(ATextResource.getText("label.export"));
		labelExportPlate.setText(ATextResource.getText("label.exportPlate"));
		checkboxExportPlate.setText(ATextResource.getText("label.export"));

		buttonCreateIFC.setText(ATextResource.getText("button.createIFC"));
	}

	/**
	 * Called by ATextResource when its texts change, so the whole dialog is relabelled.
	 */
	@Override
	public void update(Observable o,Object arg)
	{
		textInit();
	}

	public void setOwner(Object pOwner)
	{
		owner = pOwner;
	}

	/**
	 * @param pScene the scene to set
	 */
	public void setScene(Scene pScene)
	{
		scene = pScene;
	}

	/**
	 * Returns false when there is no owner or when the owner is neither a Stage nor a Frame.
	 */
	public boolean isShowing()
	{
		if(owner!=null)
		{
			if(owner instanceof Stage)
			{
				return ((Stage)owner).isShowing();
			}
			else if(owner instanceof Frame)
			{
				return ((Frame)owner).isShowing();
			}
		}
		return false;
	}

	/**
	 * An iconified window is restored instead of raised; a window that is not iconified is brought
	 * to the front.
	 */
	public void toFront()
	{
		if(owner!=null)
		{
			if(owner instanceof Stage)
			{
				if(((Stage)owner).isIconified())
				{
					((Stage)owner).setIconified(false);
				}
				else
				{
					((Stage)owner).toFront();
				}
			}
			else if(owner instanceof Frame)
			{
				// AWT reports minimisation through the frame state rather than a boolean, so the
				// state is compared with Frame.ICONIFIED.
				if(((Frame)owner).getState()==Frame.ICONIFIED)
				{
					((Frame)owner).setState(Frame.NORMAL);
				}
				else
				{
					((Frame)owner).toFront();
				}
			}
		}
	}
}
