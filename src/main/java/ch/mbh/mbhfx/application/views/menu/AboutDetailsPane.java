/*
 * Shows a fixed, non-collapsible titled table of component, owner and version, one row per jar
 * manifest found on the class path. The constructor builds the table and then fills it, so the
 * table exists before rows are set. loadDetailTable enumerates every META-INF/MANIFEST.MF
 * resource, getManifest turns each resource URL into a local jar path and reads that jar's
 * manifest, and the getRow overloads pick the row values. A manifest with no title attribute,
 * either in its main section or in any named section, adds no row.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ATextResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.cell.PropertyValueFactory;

public class AboutDetailsPane extends TitledPane
{
  private static final String MANIFEST = "META-INF/MANIFEST.MF";
  private TableView<ProgramDetails> tableView;
  
  public AboutDetailsPane()
  {
    initControls();
    loadDetailTable();
  }
  
  /**
   * Generic columns passed to the varargs addAll trigger an unchecked warning.
   */
  @SuppressWarnings("unchecked")
  private void initControls()
  {
    tableView = new TableView<>();
    tableView.setPrefWidth(700);
    
//    init columns
    TableColumn<ProgramDetails, String> component = new TableColumn<ProgramDetails, String>(ATextResource.getText("about.component"));
    component.setCellValueFactory(new PropertyValueFactory<ProgramDetails, String>("component"));
    
    TableColumn<ProgramDetails, String> owner = new TableColumn<ProgramDetails, String>(ATextResource.getText("about.owner"));
    owner.setCellValueFactory(new PropertyValueFactory<ProgramDetails, String>("owner"));
    
    TableColumn<ProgramDetails, String> version = new TableColumn<ProgramDetails, String>(ATextResource.getText("about.version"));
    version.setCellValueFactory(new PropertyValueFactory<ProgramDetails, String>("version"));
    
    tableView.getColumns().addAll(component, owner, version);
    
    setText(ATextResource.getText("about.details"));
    setContent(tableView);
    setCollapsible(false);
  }

  private void loadDetailTable()
  {
    ObservableList<ProgramDetails> table = FXCollections.observableArrayList();
    
    // getResources on this loader also returns manifests visible through its parent loaders.
    ClassLoader classLoader = AConstants.class.getClassLoader();
    // Any IOException other than the two handled in getManifest ends the loop, and the rows
    // collected so far are still shown.
    try
    {
      Enumeration<?> e = classLoader.getResources(MANIFEST);

      while (e.hasMoreElements())
      {
        URL url = (URL)e.nextElement();
        Manifest manifest = getManifest(url);
        if (manifest == null)
          continue;
        Attributes attributes = manifest.getMainAttributes();

        // Main attributes are preferred, and the per-entry sections are consulted only when they
        // yield no title.
        ProgramDetails row = getRow(attributes);
        if (row == null)
          row = getRow(manifest);

        if (row != null)
          table.add(row);
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    
    tableView.setItems(table);
  }

  private ProgramDetails getRow(Manifest pManifest)
  {
    Map<String, Attributes> map = pManifest.getEntries();
    Collection<Attributes> manifestValues = map.values();
    // Returns the first section, in the map's iteration order, that has a title.
    for (Attributes at : manifestValues)
    {
      ProgramDetails row = getRow(at);
      if (row != null)
        return row;
    }
    return null;
  }

  private Manifest getManifest(URL pManifestFileName) throws IOException
  {
/*
 * In order to get the manifest, we need to retrieve the .jar file from the url we get. 
 * This is a big ugly, basically we need to cut the string and take just the physical path of the .jar file, 
 * and form the . jar file we can read the manifest
 */
    String urlStrManifest = pManifestFileName.getFile();
    // Drops the manifest path plus the "!/" separator, so
    // "file:/opt/lib/a.jar!/META-INF/MANIFEST.MF" becomes "file:/opt/lib/a.jar".
    String urlStrJar = urlStrManifest.substring(0, urlStrManifest.length() - MANIFEST.length() - 2);
    urlStrJar = urlStrJar.replace("/", File.separator);
    urlStrJar = urlStrJar.replace("\\", File.separator);
    // Cuts off the "file:" scheme by starting at the first separator, giving "/opt/lib/a.jar" in
    // the example.
    int index = urlStrJar.indexOf(File.separator);
    urlStrJar = urlStrJar.substring(index, urlStrJar.length());
    // Only escaped spaces are decoded, and any other percent escape stays in the path.
    urlStrJar= urlStrJar.replace("%20", " ");

    JarFile jarFile = null;
    try
    {
      // A path that is missing or is not a zip yields null, so the caller skips that manifest.
      jarFile = new JarFile(urlStrJar);
    }
    catch (ZipException ex)
    {
      System.err.println("AboutDetails.getManifest()" + ex.getMessage());
      return null;
    }
    catch (FileNotFoundException ex)
    {
      return null;
    }

    // The jar is closed whether reading the manifest succeeds or throws.
    try
    {
      return jarFile.getManifest();
    }
    finally
    {
      jarFile.close();
    }
  }

  private ProgramDetails getRow(Attributes pAttributes)
  {
    // Each value tries the Module, then Implementation, then Specification attribute. For example,
    // only Implementation-Title "core" and Specification-Version "2" give the row ("core", "",
    // "2").
    String title = pAttributes.getValue("Module-Name");
    if (title == null)
      title = pAttributes.getValue("Implementation-Title");
    if (title == null)
      title = pAttributes.getValue("Specification-Title");
    if (title == null)
      return null;
    
    String vendor = pAttributes.getValue("Module-Vendor");
    if (vendor == null)
      vendor = pAttributes.getValue("Implementation-Vendor");
    if (vendor == null)
      vendor = pAttributes.getValue("Specification-Vendor");
    // Owner and version default to an empty cell, but a missing title rejects the row.
    if (vendor == null)
      vendor = "";
    
    String version = pAttributes.getValue("Module-Version");
    if (version == null)
      version = pAttributes.getValue("Implementation-Version");
    if (version == null)
      version = pAttributes.getValue("Specification-Version");
    if (version == null)
      version = "";

    return new ProgramDetails(title, vendor, version);
  }
  
  /**
   * The accessor names componentProperty, ownerProperty and versionProperty must match the
   * PropertyValueFactory names in initControls, or those columns stay empty.
   */
  public class ProgramDetails
  {
    private final StringProperty component;
    private final StringProperty owner;
    private final StringProperty version;

    public ProgramDetails(String component, String owner, String version) {
      this.component = new SimpleStringProperty(component);
      this.owner = new SimpleStringProperty(owner);
      this.version = new SimpleStringProperty(version);
    }

    public StringProperty componentProperty() {
      return component;
    }

    public StringProperty ownerProperty() {
      return owner;
    }

    public StringProperty versionProperty() {
      return version;
    }
  }
}
