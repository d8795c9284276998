/*
 * Shows the products of one selected product type in an editable table and writes edited prices
 * back to the product database. The type combo box is filled from EListDB before the rest of the
 * panel is built. Choosing a type through setSelectedProduct loads that group and its price rows
 * into mTableList, which is handed to the update listener and shown through the table model. The
 * two apply buttons copy one value into the price or LZ column of every row. saveProductGroup
 * parses the rows back into the group's products, saves and reloads the database, then reloads the
 * table for the same type.
 */
package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.properties.utils.APropertyKeys;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.properties.dao.AProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class APropertiesProductUpdatePanel extends JPanel
	        implements ALibPropertiesPanel, ActionListener {
    private static final String HEADER_TEXT_TYPE = "Typ";
    private static final String HEADER_TEXT_DIAMETER = "d (mm)";
    private static final String HEADER_TEXT_ARTNR = "Art.Nr.";
    private static final String HEADER_TEXT_PRICE = "Preis";
    private static final String HEADER_TEXT_LZ = "Legierungszuschl.";	

    /**
     * Column titles in model order; each index must match its COLUMN_ constant below, and the
     * array length sets how many cells every mTableList row has.
     */
    private static final String DEFAULT_TABLE_HEADER[] = {
        HEADER_TEXT_TYPE,
        HEADER_TEXT_DIAMETER,
        HEADER_TEXT_ARTNR,
        HEADER_TEXT_PRICE,
        HEADER_TEXT_LZ };
    
    public static final int COLUMN_TYPE      = 0;
    public static final int COLUMN_DIAMETER  = 1;
    public static final int COLUMN_ARTNR     = 2;
    public static final int COLUMN_PRICE     = 3;
    public static final int COLUMN_LZ        = 4;   

    /**
     * Must equal DEFAULT_TABLE_HEADER.length, because setSelectedProduct fetches this many columns
     * from the column model by index.
     */
    private static final int NUMBER_OF_COLUMNS = 5; 
       
    /**
     * Only the price and LZ columns are listed; initComponent passes this list to the cell
     * renderer.
     */
    private static final int EDITABLE_COLUMNS[] = { 
        COLUMN_PRICE,
        COLUMN_LZ,
        };
    
    /**
     * Group of the currently selected type; null until setSelectedProduct finds one, and
     * saveProductGroup writes nothing while it stays null.
     */
    private AProductGroup mProductGroup = null;
    private JTable mProductTable;
    /**
     * Current rows, one five-cell array per product; saveProductGroup expects the diameter, price
     * and LZ cells to hold numeric Strings. Whenever this array is replaced, mUpdateListener must
     * be given the new one.
     */
    private Object mTableList[][];
    private DefaultTableModel mTableModel;
    private UpdateListener mUpdateListener = null;

    private JLabel mSelectionLabel = new JLabel();
    private JLabel mPriceDateLabel = new JLabel();    
    private JLabel mDatabaseVersion = new JLabel();

    /**
     * Created in loadSelectionComboBox rather than here, so that call has to run before
     * initComponent uses the box.
     */
    private JComboBox mSelectionComboBox = null;
    private AInputField mInputFieldPriceDate = null; 
    private AInputField mInputFieldPrice = null; 
    private AInputField mInputFieldLZ = null; 
    private JButton mButtonApplyPrice = new JButton();
    private JButton mButtonApplyLZ = new JButton();
    private JButton mSaveButton = new JButton();    
    private AProperties mProperties;

    /**
     * Any exception during setup is printed and shown in the error log instead of reaching the
     * caller, which can leave the panel partly built.
     */
    public APropertiesProductUpdatePanel(AProperties pProperties) {
        try {
        	mProperties = pProperties;
        	// Runs first with null so the combo box exists before initComponent sets its action
        	// command and adds it to the panel.
        	loadSelectionComboBox(null);
        	
            initComponent();
            textInit();
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    
    private void initComponent() throws Exception {
        this.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.setLayout(new BorderLayout());

        // The numeric keys become string action commands; the listener that receives them is
        // attached later through addActionListener.
        mSelectionComboBox.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_UPDATE_SELECT));
        mSaveButton.setActionCommand(String.valueOf(APropertyKeys.ACTION_PROPERTIES_PRODUCT_UPDATE_SAVE));
        
        // Stays disabled until setSelectedProduct receives a non-empty type.
        mSaveButton.setEnabled(false);
        
        mDatabaseVersion.setText("DB Version: " + EListDB.getVersion());
        
        
        JPanel selectionPanel = new JPanel();
        selectionPanel.add(mSelectionLabel);
        selectionPanel.add(mSelectionComboBox);
        selectionPanel.add(Box.createHorizontalStrut(50));
        selectionPanel.add(mDatabaseVersion);
        
        // Zero rows but the full column count, so the table shows its header before any type is
        // chosen.
        mTableList = new Object[0][DEFAULT_TABLE_HEADER.length];    
        
        // The listener is registered on the model before setDataVector, so it is already attached
        // when the model is first filled.
        mUpdateListener = new UpdateListener(mTableList);
        mTableModel = new UpdateTableModel();
        mTableModel.addTableModelListener(mUpdateListener);
        mTableModel.setDataVector(mTableList, DEFAULT_TABLE_HEADER);
        
        AProductTypeCellRenderer cellRenderer = new AProductTypeCellRenderer();
        cellRenderer.setEditableColumn(EDITABLE_COLUMNS);
        
        mProductTable = new JTable(mTableModel);
        // One renderer serves every Object column and knows which columns are editable from
        // EDITABLE_COLUMNS.
        mProductTable.setDefaultRenderer(Object.class, cellRenderer);
        // Reordering stays off because setSelectedProduct uses the COLUMN_ constants as view
        // indexes when it sets widths; moved columns would get the wrong widths.
        mProductTable.getTableHeader().setReorderingAllowed(false);        
        
        JScrollPane scrollPane = new JScrollPane(mProductTable);        
        scrollPane.setPreferredSize(new Dimension(550, 150));
        
        this.add(selectionPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(buildInputFieldPanel(), BorderLayout.SOUTH);              
    }
    
    /**
     * The date, price and LZ fields are created here, not at declaration, so addFocusListener and
     * setSelectedProduct can be used only after the constructor has run this method.
     */
    private JPanel buildInputFieldPanel()  {
        mInputFieldPriceDate = new AInputField("", 7);
        mInputFieldPriceDate.setFieldID(APropertyKeys.FOCUS_PRODUCTS_PRICE_DATE);
        mInputFieldPriceDate.setEnabled(false);
       
        
        // Both fields start at 0.0 and show three decimals; the apply buttons read them with
        // getDoubleValue.
        mInputFieldPrice = new AInputField(0.0, 8, "#0.000");
        mInputFieldLZ = new AInputField(0.0, 8, "#0.000");
        mInputFieldPrice.setEnabled(false);
        mInputFieldLZ.setEnabled(false);
        
        mButtonApplyPrice.addActionListener(this);
        mButtonApplyLZ.addActionListener(this);
        
        mButtonApplyPrice.setText("^");
        mButtonApplyLZ.setText("^");             
        
        // Eight columns: the date label and field, an unused 100px gap, the price field and its
        // apply button, a 2dlu gap, then the LZ field and its button. The fields sit in row 2, and
        // the save button spans columns 7 and 8 in row 4.
        FormLayout layout = new FormLayout(
	            "150px, 100px,    100px,      80px, 20px,   2dlu,  80px, 20px",
	            "2dlu, pref, 5dlu,  pref, 10dlu" );
        
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(mPriceDateLabel, cc.xy(1, 2));
        builder.add(mInputFieldPriceDate, cc.xy(2, 2));

        builder.add(mInputFieldPrice, cc.xy(4, 2));
        builder.add(mButtonApplyPrice, cc.xy(5, 2));
        
        builder.add(mInputFieldLZ, cc.xy(7, 2));
        builder.add(mButtonApplyLZ, cc.xy(8, 2));
        builder.add(mSaveButton, cc.xywh(7, 4, 2, 1));
        
        return builder.getPanel();
    }
    
    /**
     * A non-null list replaces the items of the existing box, so it needs the box made by the
     * earlier null call. A null call after construction would create a new box that is not on the
     * panel and has no listeners.
     */
    public void loadSelectionComboBox(
            String pTypeList[]) {      
        if (pTypeList == null) {
            // no list given: create the combo box from the database types
            pTypeList = EListDB.getProductTypes(true);
            if (pTypeList != null) {
                mSelectionComboBox = new JComboBox<String>(pTypeList);
            }
            else {
                mSelectionComboBox = new JComboBox<String>();
            }       
        }
        else {
            mSelectionComboBox.removeAllItems();
            for (int ii = 0; ii < pTypeList.length; ii++) {
                mSelectionComboBox.addItem(pTypeList[ii]);
            }
        }
    }
 
    
    /**
     * Only these three texts come from the text resource; the table headers are the fixed strings
     * above.
     */
    public void textInit() {
        mSelectionLabel.setText(ATextResource.getText( 
        		"LABEL_PROPERTIES_PRODUCT_SELECTION"));
        mPriceDateLabel.setText(ATextResource.getText( 
        		"LABEL_PROPERTIES_PRODUCT_PRICE_DATE"));
        mSaveButton.setText(ATextResource.getText(
                "BUTTON_SAVE"));
    }
    
    /**
     * The selection box and the save button report to the same listener, which tells them apart by
     * the action commands set in initComponent.
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener) {
        mSelectionComboBox.addActionListener(pActionListener);
        mSaveButton.addActionListener(pActionListener);        
    }

    /**
     * Only the date field reports focus changes; its field ID, set in buildInputFieldPanel,
     * identifies it to the listener.
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
        mInputFieldPriceDate.addFocusListener(pFocusListener);
    }
  
    /**
     * Uses the combo box's current item; with nothing selected, no group is loaded and only the
     * column widths are set again.
     */
    public void setSelectedProduct()  {
        String productType = (String)mSelectionComboBox.getSelectedItem();
        setSelectedProduct(productType);                    
    }
    
    /**
     * A null or empty type skips loading and enabling entirely. If the type is given but no group
     * is found, the table is emptied while the inputs and the save button stay enabled.
     */
    public void setSelectedProduct(String pProductType) {
             
        if(pProductType != null && pProductType.length() > 0) {
            mProductGroup = EListDB.getProductGroup(pProductType);            
            mSaveButton.setEnabled(true);
            mInputFieldPriceDate.setEnabled(true);
            mInputFieldPrice.setEnabled(true);
            mInputFieldLZ.setEnabled(true);
        
            if(mProductGroup != null) {
                mTableList = EListDB.getProductPriceList(pProductType, mProperties.getTerminology());
                mTableModel.setDataVector(mTableList, DEFAULT_TABLE_HEADER);
                // Keeps the listener on the same array that this panel reads and writes.
                mUpdateListener.setTableList(mTableList);
                
                // saveProductGroup later writes this field's text back with setVPDateFrom.
                mInputFieldPriceDate.setValue(mProductGroup.getVPDateFrom());
            }
            else {
                mTableModel.setDataVector((Object[][]) null, DEFAULT_TABLE_HEADER);
                // An empty array replaces the old rows, so saving and the apply buttons find no
                // rows to change.
                mTableList = new Object[0][DEFAULT_TABLE_HEADER.length];
                mUpdateListener.setTableList(mTableList);
            }
        }
        
        // Widths are set after every load because setDataVector makes the JTable rebuild its
        // columns from the model, which drops earlier widths.
        TableColumnModel columnModel = mProductTable.getColumnModel();
        TableColumn column;
        for(int ii = 0; ii < NUMBER_OF_COLUMNS; ii++) {
            column = columnModel.getColumn(ii);
            
            switch(ii) {
                case COLUMN_TYPE:                    
                    column.setPreferredWidth(150);
                    column.setResizable(false);
                    break;
                
                case COLUMN_DIAMETER:                    
                    column.setPreferredWidth(100);
                    column.setResizable(false);
                    break;
                    
                // This column keeps its default width but, like the others, cannot be resized.
                case COLUMN_ARTNR:
                    column.setResizable(false);                    
                    break;
                    
                case COLUMN_PRICE:                    
                    column.setPreferredWidth(100);
                    column.setResizable(false);
                    break;

                case COLUMN_LZ:                    
                    column.setPreferredWidth(100);
                    column.setResizable(false);	
                    break;
                    
                default:
                    break;
                
            }
        }
              
    }
    
    /**
     * A product type must be selected and found here. Otherwise mProductGroup is still null and
     * nothing is saved.
     */
    public void saveProductGroup() {
        // A group that is still missing here is looked up once more from the combo box's current
        // item.
        if(mProductGroup == null) {
            setSelectedProduct();
        }
        if(mProductGroup == null) {
            return;
        }
                
        // commit a pending edit in the date field before reading it
        mInputFieldPriceDate.requestFocus();
        // The date field's text is stored as given, without being parsed here.
        mProductGroup.setVPDateFrom(mInputFieldPriceDate.getText());

        // Per row, the diameter must parse as an int and the price and LZ as doubles. For example,
        // the cells "12", "1.25" and "0.3" call setVP(1.25) and setLZ(0.3) on product 12. A
        // NumberFormatException ends the loop with earlier products already changed and nothing
        // saved.
        int tableSize = mTableList.length;
        for(int ii = 0; ii < tableSize; ii++) {
            
            int diameter = Integer.parseInt(
                    (String)(mTableList[ii][COLUMN_DIAMETER]));
            
            double price = Double.parseDouble(
                    (String)(mTableList[ii][COLUMN_PRICE]));
            
            double lz = Double.parseDouble(
                    (String)(mTableList[ii][COLUMN_LZ]));            

            // The product is looked up by diameter within the group, so each row's diameter picks
            // out its product.
            AProduct product = mProductGroup.getProduct(diameter);                      
            product.setVP(price);
            product.setLZ(lz);           
        }
        
        // Writes the database, reloads it, then selects the same type again so the table shows the
        // stored values. The type comes from the group object held since before the reload.
        EListDB.save(); 
        EListDB.load();
        
        setSelectedProduct(mProductGroup.getType());
    }
    
    @Override
    public void actionPerformed(ActionEvent pEvent) {
        // The cast holds because this panel registers itself as a listener only on the two apply
        // buttons.
        JButton button = (JButton)pEvent.getSource();
        
        String stringValue;
        
        if(button == mButtonApplyPrice) {
            double globalPrice = mInputFieldPrice.getDoubleValue();
            
            int tableSize = mTableList.length;
            // For example, entering 2 gives 2.0 and the string "2.0", which saveProductGroup later
            // parses back with Double.parseDouble.
            stringValue = String.valueOf(globalPrice);
            
            for(int ii = 0; ii < tableSize; ii++) {
                mTableList[ii][COLUMN_PRICE] = stringValue;
                // Written both to mTableList, which saveProductGroup reads, and to the model,
                // which the table displays.
                mTableModel.setValueAt(stringValue, ii, COLUMN_PRICE);
            }
        }
        else if(button == mButtonApplyLZ) {
            double globalLZ = mInputFieldLZ.getDoubleValue();
            
            int tableSize = mTableList.length;
            stringValue = String.valueOf(globalLZ);
            
            for(int ii = 0; ii < tableSize; ii++) {
                mTableList[ii][COLUMN_LZ] = stringValue;
                mTableModel.setValueAt(stringValue, ii, COLUMN_LZ);
            }
        }
    }
    
    @Override
    public void select() {
    }
    
    /**
     * Returns true without writing anything; within this class, product data is written only by
     * saveProductGroup.
     */
    public boolean save() {
        return true;
    }
}
