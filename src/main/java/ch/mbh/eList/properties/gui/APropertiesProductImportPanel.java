package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.properties.utils.AProductTableColumn;
import ch.mbh.eList.properties.utils.APropertyKeys;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Aufgaben:
 * - Table enthält eine Produktliste
 * - Alle Produkttypen werden in einer ComboBox gehalten
 * - neue Produktlisten importieren
 * - geänderte Produktliste wird in die DB übernommen
 */
public class APropertiesProductImportPanel extends JPanel implements ALibPropertiesPanel {
    private static final String[] DEFAULT_TABLE_HEADER = new String[] {"Typ", "d (mm)", "\u0394L", "dA (mm)"};

    // Objekte:
    private JTable mProductTable;
    private Object[][] mTableList;
    private AProductGroup mSelectedProductGroup = null;
    private ImportTableModel mTableModel;
    private AProductTypeCellRenderer mTabelCellRenderer = null;
    private MyTableModelListener mTableModelListener = null;
    private JLabel mSelectionLabel = new JLabel();
    private JComboBox mSelectionComboBox = null;
    private JButton mImportButton = new JButton();
    private AInputField mInputFieldImport = null;
    private JButton mImportFileButton = new JButton();
    private JButton mSaveButton = new JButton();
    private AProperties mProperties;

    /**
     * Standard-Konstruktor.
     */
    public APropertiesProductImportPanel(AProperties pProperties) {
        try {
            mProperties = pProperties;
            // Must run before initComponent(), which adds mSelectionComboBox to the layout. With
            // null it creates the box from the product types in the database.
            loadSelectionComboBox(null);

            // Jetzt Panel bauen:
            initComponent();
            textInit();
        }
        catch (Exception pEx) {
            // Setup failures are printed and the error log is shown; the panel may then be
            // incomplete.
            pEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Diese Methode baut das Gesamtpanel zusammen.
     */
    private void initComponent() throws Exception {
        mInputFieldImport = new AInputField(mProperties.getProductImportFile(), 30);
        mInputFieldImport.setFieldID(APropertyKeys.FOCUS_PRODUCTS_IMPORTFILE);

        // Import-Panel soll wie folgt aussehen: [Import] [Filename] [...]
        mImportButton.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT));
        // The shared listener from addActionListener tells the controls apart by these command
        // strings: 400 for the combo box, 401 for import, 402 for the file chooser and 403 for
        // save.
        mImportFileButton.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_FILE));
        JPanel importPanel = new JPanel();
        importPanel.add(mImportButton);
        importPanel.add(mInputFieldImport);
        importPanel.add(mImportFileButton);

        // Selection-Panel soll wie folgt aussehen: [Auswahl Produkt] (ComboBox)
        mSelectionComboBox.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_SELECT));
        JPanel selectionPanel = new JPanel();
        selectionPanel.add(mSelectionLabel);
        selectionPanel.add(mSelectionComboBox);

        // Nun die Anzeigetabelle bauen und zusammen mit dem Selection-Panel anzeigen:
        mTableList = new Object[0][DEFAULT_TABLE_HEADER.length];
        // Erzeugen und Typ setzen:
        mTableModelListener = new MyTableModelListener();
        mTableModel = new ImportTableModel();
        // Jetzt den Listener aktivieren:
        mTableModel.addTableModelListener(mTableModelListener);
        // The table starts with zero rows and the four default headers until a product group is
        // selected.
        mTableModel.setDataVector(mTableList, DEFAULT_TABLE_HEADER);
        mProductTable = new JTable(mTableModel);
        // One renderer is shared by all columns, but it is attached to them only in
        // setTableList().
        mTabelCellRenderer = new AProductTypeCellRenderer();


        // Raum für Selection und Table erzeugen:
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(mProductTable);
        scrollPane.setPreferredSize(new Dimension(550, 300));
        tablePanel.add(selectionPanel, BorderLayout.NORTH);
        tablePanel.add(scrollPane, BorderLayout.CENTER);

        // Das Save-Panel soll wie folgt aussehen: [_____________________ SICHERN]
        mSaveButton.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_SAVE));
        // Enabled only once a product group is shown, and disabled again after saving.
        mSaveButton.setEnabled(false);
        JPanel savePanel = new JPanel();
        savePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        savePanel.add(mSaveButton);

        // Die einzelnen Elemente zusammenbauen:
        setLayout(new BorderLayout(0, 10));
        add(importPanel,  BorderLayout.NORTH);
        add(tablePanel,  BorderLayout.CENTER);
        add(savePanel,  BorderLayout.SOUTH);
    }

    /**
     * Ohne Liste wird die ComboBox mit den Produkttypen aus der Datenbank neu erzeugt,
     * sonst wird die bestehende ComboBox mit der übergebenen Liste gefüllt.
     * @param pTypeList String[] Produkttypen oder null
     */
    public void loadSelectionComboBox(String[] pTypeList) {
        // A null list creates a new box, which only works before initComponent(). A box created
        // later is neither in the panel nor registered with the listeners.
        if (pTypeList == null) {
            pTypeList = EListDB.getProductTypes();
            if (pTypeList != null) {
                mSelectionComboBox = new JComboBox(pTypeList);
            }
            else {
                // If the database returns no product types, the box is empty.
                mSelectionComboBox = new JComboBox();
            }
        }
        else {
            // A given list refills the existing box in place, so it keeps its listeners and its
            // position in the panel.
            mSelectionComboBox.removeAllItems();
            for (int ii = 0; ii < pTypeList.length; ii++) {
                mSelectionComboBox.addItem(pTypeList[ii]);
            }
        }
    }

    /**
     * Hier werden alle Texte aus dem ATextResource-Bundle geholt und damit angezeigte Objekte initialisiert.
     */
    public void textInit() {
        mSelectionLabel.setText(ATextResource.getText("LABEL_PROPERTIES_PRODUCT_SELECTION"));
        mImportButton.setText(ATextResource.getText("LABEL_PROPERTIES_PRODUCT_IMPORT"));
        mImportFileButton.setText("...");
        mSaveButton.setText(ATextResource.getText("BUTTON_SAVE"));
    }

    /**
     * diese Methode setzt sämtliche ActionListener um Änderungen auf den Eigenschaften vorzunehmen.
     * @param pActionListener ActionListener der Listener, welcher verwendet werden soll.
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener) {
        // Darzustellende Produkt-Gruppe kann selektiert werden:
        mSelectionComboBox.addActionListener(pActionListener);

        // Es kann ein Import ausgelöst werden:
        mImportButton.addActionListener(pActionListener);
        // Importfile kann ausgewählt werden:
        mImportFileButton.addActionListener(pActionListener);

        // Speichern von importierten Daten (Tabelleninhalt):
        mSaveButton.addActionListener(pActionListener);
    }

    /**
     * FocusListener setzen.
     * @param pFocusListener ALibPropertiesFocusListener
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
        mInputFieldImport.addFocusListener(pFocusListener);
    }

    /**
     * Diese Methode bestimmt aus der Combobox den gewünschten darzustellenden Produkttyp
     * und ruft dann einfach setSelectedProduct(String) auf.
     */
    public void setSelectedProduct() {
        String productType = (String)mSelectionComboBox.getSelectedItem();

        // Jetzt diesen Typ darstellen:
        setSelectedProduct(productType);
    }

    /**
     * Mit dem übergebenen String wird die JTable gesetzt.
     * Es wird immer eine vollständige Produktgruppe dargestellt.
     * @param pProductType String
     */
    public void setSelectedProduct(String pProductType) {
        // A null or empty type, for example from an empty combo box, leaves the table unchanged.
        if (pProductType == null || pProductType.length() <= 0) {
            return;
        }
        AProductGroup productGroup = EListDB.getProductGroup(pProductType);
        if (productGroup != null) {
            setTableList(productGroup);
            mSaveButton.setEnabled(true);
        }
        else {
            // For an unknown type the table is cleared to the default headers, and the save button
            // keeps its state.
            mTableModel.setDataVector((Object[][])null, DEFAULT_TABLE_HEADER);
        }
    }

    /**
     * Darzustellende Daten an das Table-Model übergeben, in dem sie angezeigt werden sollen.
     * @param pProductGroup AProductGroup
     */
    @SuppressWarnings("unchecked")
    public void setTableList(AProductGroup pProductGroup) {
        mSelectedProductGroup = pProductGroup;
        mTableList = pProductGroup.getProductTableList();
        String[] tableHeader = pProductGroup.getTableHeader();
        Vector<AProductTableColumn> productColumns = pProductGroup.getProductTableColumns();

        // Listener, model and renderer must all get the same array and the same column vector, so
        // that row and column indices agree among them.
        mTableModelListener.setTableList(mTableList);
        mTableModel.setDataVector(mTableList, tableHeader);
        mTableModel.setTableColumns(productColumns);
        // Spalten an den Renderer übergeben:
        mTabelCellRenderer.setTableColumns(productColumns);

        // Jetzt alle Spalten zuerst entfernen, denn sonst werden immer nur welche hinzugefügt!
        TableColumnModel columnModel = mProductTable.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        // Removes columns from the last index down, so the indices of the columns not yet removed
        // stay valid. Without this step the group's columns would be appended after the existing
        // ones.
        for (int ii = columnCount - 1; ii >= 0; ii--) {
            TableColumn tableColumn = columnModel.getColumn(ii);
            columnModel.removeColumn(tableColumn);
        }
        // With no product columns the table ends up with no columns at all.
        if (productColumns != null && productColumns.size() > 0) {
            columnCount = productColumns.size();
            for (int ii = 0; ii < columnCount; ii++) {
                TableColumn productColumn = productColumns.get(ii);
                // Every column gets the shared renderer, which colours it from the same vector.
                productColumn.setCellRenderer(mTabelCellRenderer);
                columnModel.addColumn(productColumn);
            }
        }
    }

    /**
     * Speichert aktuelle Produkt-Gruppe.
     */
    public void saveProductGroup() {
        if (mTableList != null) {
            // Datenbankänderungen in die eigentliche Applikation übernehmen:
            int rows = mTableList.length;
            // Row 0 sets the width for all rows. With no rows nothing is written per row, but the
            // database is still saved and the button disabled.
            int cols = rows > 0 ? mTableList[0].length : 0;
            // The product sits in the last column, for example index 3 for four columns. The whole
            // row, including that cell, is passed to saveTableValues.
            for (int ii = 0; ii < rows; ii++) {
                // Das Produkt steht in der letzten Spalte:
                AProduct product = (AProduct)mTableList[ii][cols - 1];
                // Jetzt alle Werte der Zeile in das Produkt schreiben:
                product.saveTableValues(mTableList[ii]);
            }
            // Sicherheitshalber abspeichern:
            EListDB.save();
            // Speichern-Button schon wieder deaktivieren:
            mSaveButton.setEnabled(false);
        }
    }

    /**
     * Ein neues Produktregister importieren. Das zu importierende File wird dem Editierfeld entnommen.
     * Das Tabellenmodel wird mit dem neuen Produktregister gefüllt und kann nun überprüft werden.
     */
    public void loadFromImportFile() {
        String importFilename = mInputFieldImport.getText();
        // Terminologie aus den zwei Zeichen vor der Dateiendung extrahieren und setzen:
        int index = importFilename.lastIndexOf('.');
        // Takes the two characters before the last dot. For "list_DE.csv" the dot is at 7, and
        // substring(5, 7) gives "DE". A name with no dot, or fewer than two characters before it,
        // keeps the current terminology.
        String oldTerminology = mProperties.getTerminology();
        String terminology = index >= 2 ? importFilename.substring(index - 2, index) : oldTerminology;
        // The terminology is switched only for the import and save below, and it is restored on
        // both return paths.
        mProperties.setTerminology(terminology);
        // Datenbank der Terminologie neu laden; ihre Datei bleibt, bis der Import gespeichert wird:
        EListDB.forceReloadDatabase();
        // Selektierter Produkttyp:
        String productType = (String)mSelectionComboBox.getSelectedItem();
        AProductGroup productGroup = EListDB.importValues(importFilename, null);
        if (productGroup == null) {
            mProperties.setTerminology(oldTerminology);
            // Den teilweise gelesenen Katalog verwerfen, die Datei wird wieder geladen:
            EListDB.forceReloadDatabase();
            return;
        }
        // The product type was read before the import, so the table shows that type's rows from
        // the newly imported data.
        setSelectedProduct(productType);
        // Refills the existing combo box with the imported types.
        loadSelectionComboBox(EListDB.getProductTypes());
        // Jetzt speichern:
        EListDB.save();
        // Alte Terminologie setzen:
        mProperties.setTerminology(oldTerminology);
    }

    /**
     * Ein Fileauswahlfenster erscheint und der gewählte Filename wird ins Eingabefeld
     * und in die Eigenschaften übernommen.
     */
    public void getImportFile() {
        String importFile;
        // Cancelling leaves both the field and the properties unchanged.
        if ((importFile = callFileChooser(mInputFieldImport.getText(), JFileChooser.FILES_ONLY)) != null) {
            mInputFieldImport.setText(importFile);
            // Dem Property-Objekt setzen:
            mProperties.setProductImportFile(importFile);
        }
    }

    private String callFileChooser(String pCurrentPath, int pSelectionMode) {
        // An empty path becomes null, so the chooser opens in its default directory.
        if (pCurrentPath != null && pCurrentPath.length() == 0) {
            pCurrentPath = null;
        }
        JFileChooser fileChooser = new JFileChooser(pCurrentPath);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(pSelectionMode);
        if (fileChooser.showOpenDialog(this) != JFileChooser.CANCEL_OPTION) {
            return fileChooser.getSelectedFile().toString();
        }
        return null;
    }

    /**
     * Ausgewählt werden.
     */
    public void select() {
    }

    /**
     * Es gibt nichts automatisch zu übernehmen.
     */
    public boolean save() {
        // Returns true; table changes are stored only by saveProductGroup().
        return true;
    }

}
