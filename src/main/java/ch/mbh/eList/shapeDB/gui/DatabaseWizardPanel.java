/*
 * Shows every shape database in a single-selection list and makes the chosen one the owning
 * dialog's current database. The list is refilled from AShapeDB.getAllDatabases() each time
 * select() is called. Picking a write-protected entry first asks for a password, and the choice
 * only takes effect once the entered text matches. The label text follows language switches,
 * because the panel observes the text resource manager and update() calls textInit(). The panel
 * keeps no database or script of its own, and its save step always reports failure.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.gui.APasswordDialog;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.crypto.CryptoManager;
import ch.mbh.eList.Defines;
import ch.mbh.eList.commands.CommandNewDatabase;

import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel to show the available databases.
 *
 */
public class DatabaseWizardPanel extends JPanel implements I_WizardPanel, ListSelectionListener
{   private static final String LABEL_DATABASE_LIST_KEY      = "LABEL_SHAPEDB_WIZARD_DATABASE_LIST";
    /**
     * Resource keys for the title and text of the message box shown after a wrong password.
     */
    private static final String ERROR_TITLE_KEY             = "ERROR_TITLE";
    private static final String ERROR_INVALID_PASSWORD_KEY  = "ERROR_INVALID_PASSWORD";
    /**
     * DATABASE_WIZARD_KEY is 0 in I_WizardPanel, so getKeyString() returns "0".
     */
    private static final int    KEY                         = I_WizardPanel.DATABASE_WIZARD_KEY;
    private static final String TITLE_KEY                   = "LABEL_SHAPEDB_WIZARD_DATABASE_TITLE";
    private static final String DESCRIPTION_KEY             = "LABEL_SHAPEDB_WIZARD_DATABASE_DESCR";
    /**
     * Loaded once per class, through the resource lookup of Defines.MAIN_CLASS.
     */
    private static final ImageIcon WIZARD_ICON              = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/databaseWizard.gif"));

    /**
     * Receives the chosen database in valueChanged and is also the target of the new-database
     * button.
     */
    private ShapeDatabaseDialog      mShapeDatabaseDialog   = null;
    private JLabel                  mLabelDatabases         = new JLabel();
    private JList                  mDatabaseList            = new JList();
    //------------------------------------------------------------------
    public DatabaseWizardPanel(ShapeDatabaseDialog pParent)
    {   super();

        // An exception during construction is printed and the error log is shown, so the panel may
        // be left only partly built.
        try
        {   // register the panel as an observer to text resource manager
            // in order to update the panel after a language switch
            ATextResource.addObserver(this);

            // Must be assigned before initComponents(), which passes it to CommandNewDatabase.
            mShapeDatabaseDialog = pParent;
            initComponents();
        }
        catch (Exception ex)
        {   ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    //------------------------------------------------------------------
    private void initComponents() throws Exception
    {   setLayout(new BorderLayout(0, 0));
        setBorder(new EmptyBorder(10, 5, 10, 5));

        // The button runs the new-database command against the owning dialog rather than against
        // this panel.
        AButton newButton = new AButton(new CommandNewDatabase(mShapeDatabaseDialog));
        newButton.setBorderPainted(false);

        mDatabaseList.setCellRenderer(new ShapeScriptListCellRenderer());
        // Selection changes are handled by valueChanged below.
        mDatabaseList.addListSelectionListener(this);
        // Single selection makes getSelectedValue() name exactly one database.
        mDatabaseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(mDatabaseList);
        scrollPane.setPreferredSize(new Dimension(200, 100));

        // The columns are label, a 5dlu gap, the list, no gap and a 20px button column. The rows
        // are 20px and 100px.
        FormLayout    layout   = new FormLayout("pref, 5dlu, pref, 0dlu, 20px",
                                                "20px, 100px");
        PanelBuilder  builder  = new PanelBuilder(layout);
        CellConstraints cc     = new CellConstraints();

        builder.add(mLabelDatabases                    , cc.xy(1, 1));
        // The list spans both rows, so the label and the button line up with its top row.
        builder.add(scrollPane                         , cc.xywh(3, 1, 1, 2));
        builder.add(newButton                          , cc.xy(5, 1));

        // The whole form goes in CENTER, so it takes all the space inside the border.
        add(builder.getPanel(), BorderLayout.CENTER);
    }
    //------------------------------------------------------------------
    public int getKey()
    {   return(KEY);
    }
    //------------------------------------------------------------------
    public String getKeyString()
    {   return(String.valueOf(getKey()));
    }
    //------------------------------------------------------------------
    /**
     * Get the title key.
     *
     * @return the title key
     */
    public String getTitleKey()
    {   return(TITLE_KEY);
    }
    //------------------------------------------------------------------
    /**
     * Get the description key.
     *
     * @return the description key
     */
    public String getDescriptionKey()
    {   return(DESCRIPTION_KEY);
    }
    //------------------------------------------------------------------
    /**
     * Get the icon.
     *
     * @return the icon
     */
    public ImageIcon getIcon()
    {   return(WIZARD_ICON);
    }
    //------------------------------------------------------------------
    public void setDatabase(AShapeDB pDatabase)
    {
    }
    //------------------------------------------------------------------
    public void setShapeScript(AShapeScript pShapeScript)
    {
    }
    //------------------------------------------------------------------
    /**
     * Set the GUI texts based on the current language.
     */
    public void textInit()
    {   mLabelDatabases.setText(ATextResource.getText(LABEL_DATABASE_LIST_KEY));
    }
    //------------------------------------------------------------------
    /**
     * This wizard panel is selected in the GUI.
     */
    public void select()
    {   loadTable();
    }
    //----------------------------------------------------------------
    /**
     * Save.
     *
     * @param  pShapeDatabase the current shape database
     * @return wizard step successful
     */
    public boolean save(AShapeDB pShapeDatabase, AShapeScript pShapeScript)
    {   return(false);
    }
    //------------------------------------------------------------------
    /**
     * This method gets called when a bound property is changed.
     *
     * @param  pObservable the Observable object
     * @param  pArg        the object to be propagated
     */
    public void update(Observable pObservable
                     , Object     pArg)
    {   textInit();
    }
    //------------------------------------------------------------------
    /**
     * Reload the table.
     */
    private void loadTable()
    {   AShapeDB[] databaseList = AShapeDB.getAllDatabases();
        // The list content is replaced on every select(), so a database created with the new
        // button appears after the panel is selected again.
        mDatabaseList.setListData(databaseList);
    }
    //------------------------------------------------------------------
    /**
     * A list entry got selected.
     *
     * @param  pEvent ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent pEvent)
    {   if (!pEvent.getValueIsAdjusting())
        {   AShapeDB database = (AShapeDB)mDatabaseList.getSelectedValue();
            // With only events whose adjusting flag is clear handled, a null value means the
            // selection is empty, for example after clearSelection() below.
            if (database != null)
            {   if (database.isWriteProtected())
                {   // Check password
                    // The properties are cast to AProperties only to reach the home directory.
                    AProperties properties = (AProperties)ALibGlobals.getProperties();

                    // file holding the parameters for the pbe algorithms
                    String pbeParametersFilename = properties.getHomeDir() + "/../system/config" + "/" + ".pbep";
                    // The parameters file sits next to the home directory. For example, home
                    // "/opt/el/home" gives "/opt/el/home/../system/config/.pbep".
                    CryptoManager cm = new CryptoManager(pbeParametersFilename);
                    // The value stored in the database is decrypted into the password that the
                    // user's entry must equal.
                    String password = cm.decrypt(database.getP());
                    String userPassword;
                    // A frame that is never shown, used only as the parent of the password and
                    // error dialogs. It is disposed once the loop ends.
                    JFrame frame = new JFrame();
                    // showDialog returns null on cancel. The loop asks again after each wrong
                    // entry and leaves either on a match, with userPassword set, or on cancel,
                    // with userPassword null.
                    while ((userPassword = APasswordDialog.showDialog(frame)) != null)
                    {   if (password.equals(userPassword))
                            break;
                        // A wrong entry gets an error box and then another prompt.
                        JOptionPane.showMessageDialog(frame, ATextResource.getText(ERROR_INVALID_PASSWORD_KEY), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
                    }
                    // Disposed on both exit paths of the loop, before the cancel check can return.
                    frame.dispose();
                    // On cancel the dialog's current database stays unchanged, and the selection is
                    // cleared so the protected entry can be picked again.
                    if (userPassword == null)
                    {   mDatabaseList.clearSelection();
                        return;
                    }
                }
                // The database is set first and the shape script is cleared afterwards, so the
                // dialog never pairs the new database with a script chosen under the old one.
                mShapeDatabaseDialog.setDatabase(database);
                mShapeDatabaseDialog.clearShapeScript();
            }
        }
    }
    //------------------------------------------------------------------
    class ShapeScriptListCellRenderer extends JLabel implements ListCellRenderer
    {   private ImageIcon DATABASE_ICON = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/shapeDatabase.gif"));
        /**
         * Write-protected databases get this icon instead of DATABASE_ICON.
         */
        private ImageIcon DATABASE_ICON_PROTECTED = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/shapeDatabaseProtected.gif"));

        public ShapeScriptListCellRenderer() {}

        public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex, boolean pIsSelected, boolean pCellHasFocus)
        {   AShapeDB database = (AShapeDB)pValue;
            // One label instance draws every cell. A null value, or a database without a file,
            // shows an empty cell.
            setText("");
            // Text and icon are reset on each call because the same label carries over what the
            // previous cell set.
            setIcon(null);
            if (database != null)
            {   File databaseFile = database.getDatabaseFile();
                if (databaseFile != null)
                {   setText(databaseFile.getName());
                    if (database.isWriteProtected())
                        setIcon(DATABASE_ICON_PROTECTED);
                    else
                        setIcon(DATABASE_ICON);
                }
            }

            // The colours come from the list, so the selection highlight matches the list's look.
            if (pIsSelected)
            {   setBackground(pList.getSelectionBackground());
                setForeground(pList.getSelectionForeground());
            }
            else
            {   setBackground(pList.getBackground());
                setForeground(pList.getForeground());
            }

            setEnabled(pList.isEnabled());
            setFont(pList.getFont());
            // A JLabel is transparent by default, so without this the selection background would
            // not be painted.
            setOpaque(true);
            return(this);
        }
    }
}
