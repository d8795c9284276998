/*
 * Swing command that opens a JFrame hosting a JavaFX panel whose scene Mbh2Ifc.createScene builds,
 * and also offers a static export that writes IFC files without any dialog. doIt keeps JavaFX
 * alive across closed windows. It then either raises the frame already showing or queues
 * initAndShowGUI on the Swing event thread. That method builds the frame and posts initFX to the
 * JavaFX thread to attach the scene. The constructor used decides which createScene overload
 * initFX calls: a project tree, or a project with one position.
 */
package ch.mbh.mbhifc.exporter.command;

import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhifc.IfcConstants;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.model.I_IfcModel;

import java.awt.im.InputMethodRequests;
import java.io.File;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class CommandSwingIfcExport extends ACommand {

    /** Static Constants
     * ================*/
    private static final String COMMAND_KEY = "COMMAND_IFC_EXPORT";
    private static final String TOOLTIP_KEY = "command.ifcExport.tooltip";
    
    /** Variables
     * =========*/
    private String mDialogTitleKey = null;
    /**
     * Assigned only in initAndShowGUI, so it stays null until the first doIt has run on the event
     * thread.
     */
    private JFrame mFrame = null;
    /**
     * Non-null only after the tree constructor; initFX tests it to choose between the two
     * createScene overloads.
     */
    private DefaultMutableTreeNode mProjectTree = null;
    /**
     * Used only when mProjectTree is null, that is after the project-and-position constructor.
     */
    private ADefaultProject mProject = null;
    private I_DefaultProjectNode mPosition = null;
    private AOwner mUserData = null;
    private ALibPropertiesDAO mProperties = null;

    /** Constructor
     * ===========*/
    public CommandSwingIfcExport(DefaultMutableTreeNode pProjectTree, AOwner pUserData, ALibPropertiesDAO pProperties) {
        
        super(COMMAND_KEY, "ifcExport", IfcConstants.MAIN_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
        // Adds the IfcExport text resource before any text lookup this command makes.
        ATextResource.addResource("resources.IfcExport");
        mProjectTree = pProjectTree;
        mUserData = pUserData;
        mProperties = pProperties;
    }
    
    public CommandSwingIfcExport(ADefaultProject pProject, I_DefaultProjectNode pPosition, AOwner pUserData, ALibPropertiesDAO pProperties) {
        
        super(COMMAND_KEY, "ifcExport", IfcConstants.MAIN_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
        ATextResource.addResource("resources.IfcExport");
        mProject = pProject;
        mPosition = pPosition;
        mUserData = pUserData;
        mProperties = pProperties;
    }
    
    /** Methods
     * =======*/
    public void setDialogTitleKey(String pDialogTitleKey) {
        // Read when the frame is built and in textInit, so it should be set before doIt; otherwise
        // getText is called with null.
        mDialogTitleKey = pDialogTitleKey;
    }
    
    /** - exportDirectly - export the selected position directly
     * @param pProject selected project
     * @param positions selected position and export file
     *        key = file path
     *        value = position
     * @param pProperties associated properties
     */
    public static void exportDirectly(ADefaultProject pProject, Map<String, I_DefaultProjectNode> positions, ALibPropertiesDAO pProperties) throws Exception {
        
        // One converter instance serves every entry in the map.
        Mbh2Ifc mbh2Ifc = new Mbh2Ifc();
        
        // Entries are written one by one, so a throwing entry stops the loop and leaves earlier
        // files written and later ones not.
        for (Map.Entry<String, ?> entry : positions.entrySet()) {
            
            String exportFile = entry.getKey();
            I_DefaultProjectNode position = (I_DefaultProjectNode) entry.getValue();
            
            // The schema is always IFC2X3, whatever the file extension.
            I_IfcModel ifcModel = mbh2Ifc.loadPosition(Mbh2Ifc.IfcSchema.IFC2X3, pProject, position, pProperties);
            
            // The extension match is case sensitive: "a.ifc" writes a STEP file, "a.ifczip" a zip,
            // and "a.IFC" throws.
            if (exportFile.endsWith(".ifc")) {
                ifcModel.writeStepFile(new File(exportFile));
            } else if (exportFile.endsWith(".ifczip")) {
                ifcModel.writeZipFile(new File(exportFile));
            } else {
                throw new Exception("invalide export file type");
            }
        }
    }
    
    private void initAndShowGUI() {
        
        // This method is invoked on the EDT thread
        mFrame = new JFrame(ATextResource.getText(mDialogTitleKey));
        // The anonymous subclass returns null for input-method requests instead of the panel's
        // own.
        final JFXPanel fxPanel = new JFXPanel() {
            @Override
            public InputMethodRequests getInputMethodRequests() {
                return null;
            }
        };
        mFrame.add(fxPanel);
        mFrame.setSize(920, 800);
        mFrame.setLocationRelativeTo(null);
        mFrame.setVisible(true);
        mFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // A JavaFX scene must be built on the JavaFX thread, so initFX is posted there, after the
        // frame is already visible.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                initFX(fxPanel);
            }
        });
    }
    
    private void initFX(JFXPanel fxPanel) {
        // This method is invoked on the JavaFX thread
        Scene scene = null;
        // A non-null tree means the first constructor was used; otherwise the project and position
        // from the second are passed.
        if (mProjectTree != null) {
            scene = Mbh2Ifc.createScene(mFrame, mProjectTree, mUserData, mProperties);
        } else {
            scene = Mbh2Ifc.createScene(mFrame, mProject, mPosition, mUserData, mProperties);
        }
        fxPanel.setScene(scene);
    }

    @Override
    public void textInit() {
        super.textInit();
        // Null until the frame has been opened, so a text refresh before the first doIt updates
        // only the command's own texts.
        if (mFrame != null) {
            mFrame.setTitle(ATextResource.getText(mDialogTitleKey));
        }
    }

    public void doIt() {
        
        // Prevent JavaFX from quitting when switching between the GUI forms
        Platform.setImplicitExit(false);
        
        // While the frame shows, further doIt calls bring it forward instead of opening a second
        // one.
        if (!Mbh2Ifc.isShowing()) {
            // JFrame with JavaFX can so be opened only one time, but can be closed and relaunched
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    initAndShowGUI();
                }
            });
        } else {
            // JFrame form the JavaFX stage can be brought to the front of the user desktop
            Mbh2Ifc.toFront();
        }
    }

    /**
     * Empty, so undoing this command changes nothing.
     */
    public void undoIt() {
        
        // dummy method
    }
}
