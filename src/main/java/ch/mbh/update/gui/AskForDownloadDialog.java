/*
 * Modal, undecorated Swing dialog that asks whether to download an update, offering OK, Cancel and
 * a Readme button. showDialog packs and centers the window, then blocks in setVisible until a
 * button handler disposes it, and returns the recorded choice. The Readme handler enlarges an
 * initially empty scroll pane and fills it with release notes from the download manager passed to
 * showDialog. Buttons react both to clicks, through actionPerformed, and to the Enter and Escape
 * keys, through their input maps. All visible texts come from ATextResource keys.
 */
package ch.mbh.update.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.update.download.DownloadManager;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class AskForDownloadDialog extends JDialog implements ActionListener {

    /**
     * Text-resource keys, resolved in textInit and, for the release-notes placeholder, in the
     * Readme handler.
     */
    private static final String DIALOG_TITLE_KEY = "update.download.gui.askForDownloadTitle";
    private static final String DIALOG_MESSAGE_KEY = "update.download.gui.askForDownloadMessage";
    private static final String BUTTON_OK_KEY = "BUTTON_OK"; /*$NON-NLS-1$*/
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL"; /*$NON-NLS-1$*/
    private static final String BUTTON_README_KEY = "update.download.gui.buttonReadme"; /*$NON-NLS-1$*/
    private static final String LOAD_RELEASENOTES_KEY = "update.download.gui.loadReleasenotes"; /*$NON-NLS-1$*/

    /**
     * Each string serves both as a button's action command and as its key in the input and action
     * maps.
     */
    private static final String ACTION_OK = "OK"; /*$NON-NLS-1$*/
    private static final String ACTION_CANCEL = "CANCEL"; /*$NON-NLS-1$*/
    private static final String ACTION_README = "README"; /*$NON-NLS-1$*/

    /**
     * Empty and borderless until Readme is pressed, so the dialog first appears without a
     * release-notes area.
     */
    private JScrollPane mReadmeScrollPane = null;
    private JTextArea mMessageArea = new JTextArea();
    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();
    private JButton mButtonReadme = new JButton();

    /**
     * Set by showDialog; the Readme handler needs it to fetch release notes.
     */
    private DownloadManager mDownloadManager = null;
    /**
     * Stays false unless the OK handler runs, so any other way of closing reports no download.
     */
    private boolean downloadIt = false;

    public AskForDownloadDialog(Frame pFrame) {
        // The dialog is modal, which is why setVisible in showDialog blocks until dispose.
        super(pFrame, "", true);
        // Setup errors are only printed, so the dialog may still be shown partly built.
        try {
            initComponents();
            textInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean showDialog(DownloadManager pDownloadManager) {
        mDownloadManager = pDownloadManager;

        pack();
        setLocationRelativeTo(getParent());

        // Returns only after a button handler has called dispose.
        setVisible(true);

        System.out.println("showDialog() downloadIt " + downloadIt); /*$NON-NLS-1$*/

        return downloadIt;
    }

    private void initComponents() throws Exception {
        // Without native decoration the ATitleBar supplies the title and close command, and the
        // drag adapter lets the user move the window by its title bar.
        setUndecorated(true);
        ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
        titleBar.addCommand(new ACommandCloseWindow(this));
        titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
        titleBar.paintTitleInverse(true);
        titleBar.setOpaque(false);

        // Add draggability
        AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
        titleBar.addMouseListener(mouseDragAdapter);
        titleBar.addMouseMotionListener(mouseDragAdapter);

        //Buttons
        mButtonOK.setPreferredSize(new java.awt.Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // Enter anywhere in the window triggers OK through the action map, reaching the same
        // handler as a mouse click.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonOK_actionPerformed(evt);
            }
        });

        mButtonCancel.setPreferredSize(new java.awt.Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        // Escape anywhere in the window triggers Cancel.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        mButtonReadme.setPreferredSize(new java.awt.Dimension(100, 27));
        mButtonReadme.setMargin(new java.awt.Insets(0, 0, 0, 0));
        mButtonReadme.setActionCommand(ACTION_README);
        mButtonReadme.addActionListener(this);
        // Readme has an action-map entry but no key binding, so only a click triggers it.
        mButtonReadme.getActionMap().put(ACTION_README, new AbstractAction(ACTION_README) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonReadme_actionPerformed(evt);
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);
        buttonPanel.add(mButtonReadme);

        // The height is fixed at 60 pixels; the message wraps at word boundaries and is not
        // scrollable.
        mMessageArea.setPreferredSize(new Dimension(-1, 60));
        mMessageArea.setLineWrap(true);
        mMessageArea.setWrapStyleWord(true);
        // Matching the panel background makes the read-only text area look like a label.
        mMessageArea.setBackground(buttonPanel.getBackground());
        mMessageArea.setEditable(false);

        mReadmeScrollPane = new JScrollPane();
        mReadmeScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // One column and five rows: message, a 0dlu gap, the readme pane, a 10dlu gap, then the
        // buttons; the gap rows explain why components go into rows 1, 3 and 5.
        FormLayout layout = new FormLayout("pref", "pref, 0dlu, pref, 10dlu, pref"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();

        builder.add(mMessageArea, cc.xy(1, 1));
        builder.add(mReadmeScrollPane, cc.xy(1, 3));
        builder.add(buttonPanel, cc.xy(1, 5));

        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

        borderPanel.add(titleBar, BorderLayout.NORTH);
        borderPanel.add(builder.getPanel(), BorderLayout.CENTER);

        Container contentPane = getContentPane();
        contentPane.add(borderPanel);
    }


    /**
     * Public, so it can be called again to reload the texts from the resource bundle.
     */
    public void textInit() {

        mMessageArea.setText(ATextResource.getText(DIALOG_MESSAGE_KEY));
        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
        mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
        mButtonReadme.setText(ATextResource.getText(BUTTON_README_KEY));
    }

    private void buttonOK_actionPerformed(ActionEvent e) {
        downloadIt = true;
        System.out.println("showDialog() true "); /*$NON-NLS-1$*/
        // dispose ends the modal setVisible call, letting showDialog return true.
        this.dispose();
    }

    private void buttonCancel_actionPerformed(ActionEvent e) {
        downloadIt = false;
        System.out.println("showDialog() false "); /*$NON-NLS-1$*/
        this.dispose();
    }

    /**
     * Enlarges the scroll pane to 400 by 250 with a placeholder text, then repacks and recenters
     * the dialog. The release notes are loaded in a later event-queue task, so the enlarged dialog
     * can be painted first. The load itself still runs on the event thread, and the button is
     * disabled only after it finishes.
     */
    private void buttonReadme_actionPerformed(ActionEvent evt) {
        final JTextArea readmeArea = new JTextArea();
        readmeArea.setLineWrap(true);
        readmeArea.setWrapStyleWord(true);
        readmeArea.setEditable(false);
        mReadmeScrollPane.setPreferredSize(new Dimension(400, 250));
        mReadmeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        mReadmeScrollPane.getViewport().add(readmeArea, null);
        readmeArea.setText(ATextResource.getText(LOAD_RELEASENOTES_KEY));
        this.pack();
        setLocationRelativeTo(getParent());
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                readmeArea.setText(mDownloadManager.getReleaseNotes());
                mButtonReadme.setEnabled(false);
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent pEvent) {
        // Assumes every event comes from a button, since this listener is registered only on the
        // three buttons.
        AbstractButton button = (AbstractButton) pEvent.getSource();
        if (button == mButtonOK) {
            buttonOK_actionPerformed(pEvent);
            return;
        }
        if (button == mButtonCancel) {
            buttonCancel_actionPerformed(pEvent);
            return;
        }
        if (button == mButtonReadme) {
            buttonReadme_actionPerformed(pEvent);
            return;
        }
    }

}
