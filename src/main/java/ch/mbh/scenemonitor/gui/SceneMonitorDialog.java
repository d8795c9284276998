package ch.mbh.scenemonitor.gui;

import ch.mbh.scenemonitor.node.I_SceneComponent;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Modal dialog with the scene tree on the west, the selected node's details in the center and a
 * Cancel button at the south.
 */
public class SceneMonitorDialog extends JDialog implements ActionListener
{

  // State variables
  private Frame mFrame = null;

  // Button names
  private static final String ACTION_CANCEL = "CANCEL";

  /**
   * The button text is applied in textInit, not when the button is built.
   */
  private static final String BUTTON_CANCEL = "Cancel";

  // Panels and buttons
  private JButton mButtonCancel = new JButton();

  private JTree mSceneTree = new JTree();

  private JPanel mNodeInformationPanel = new JPanel();

  /**
   * Built once and reused. updateSelection removes it with everything else and adds it back on
   * each selection.
   */
  private JPanel mNodeNamePanel = null;

  // Components that contains information on the selected node
  private JLabel mLabelNodeName = new JLabel(); // name of node
  /**
   * These labels are shared by all selections; only their text changes.
   */
  private JLabel mLabelNodeHash = new JLabel(); // hash code of node
  private JLabel mLabelNodeClass = new JLabel(); // class of the node
  private JLabel mLabelLive = new JLabel(); // Live status of the node
  private JLabel mLabelCompiled = new JLabel(); // compiled status of the node
  private JLabel mLabelObjectString = new JLabel(); // Object string of the node

  /**
   * Constructor
   *
   * @param pFrame
   */
  public SceneMonitorDialog(Frame pFrame)
  {
    // Call parent constructor to set modal dialog
    super(pFrame, "j3d scene monitor", true);

    // Store frame
    mFrame = pFrame;

    // Init components
    try
    {
      // A failure here is only printed, so the dialog may be left partly built.
      initComponents();
      textInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Build the SceneMonitorDialog Panel
   * 
   */
  private void initComponents() throws Exception
  {
    // Defines the cancel button, also triggered by the escape key
    mButtonCancel.setPreferredSize(new Dimension(150, 27));
    mButtonCancel.setActionCommand(ACTION_CANCEL);
    mButtonCancel.addActionListener(this);
    // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has focus. Escape and a
    // click both end in jButtonCancel_actionPerformed.
    mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
    mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonCancel_actionPerformed(evt);
      }
    });

    JPanel buttonPanel = new JPanel();
    Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
    buttonPanel.setBorder(buttonBorder);
    buttonPanel.add(mButtonCancel);

    // Create the NodeInformation Panel
    mNodeInformationPanel.setLayout(new BorderLayout());
    mNodeInformationPanel.setPreferredSize(new Dimension(600, -1));

    // Create the panel with node information of the selected node,
    // e, g, name, hashcode, class, live, compiled
    mNodeNamePanel = buildNodeNamePanel();
    mNodeInformationPanel.add(mNodeNamePanel, BorderLayout.NORTH);

    // Defines the global layout
    // and add the tree pane and the node information panel and the button panel
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(buildTreePane(), BorderLayout.WEST);
    cp.add(mNodeInformationPanel, BorderLayout.CENTER);
    cp.add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Defines the Tree Component and it's contents
   * 
   */
  private JComponent buildTreePane()
  {
    // Tree selection listener
    TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        // Every node in the model must implement I_SceneComponent, or this cast throws.
        updateSelection((I_SceneComponent) (e.getPath().getLastPathComponent()));
      }
    };

    // Left panel
    mSceneTree.setRootVisible(true);
    mSceneTree.setShowsRootHandles(true);
    // Single selection, because the information panel can show only one node at a time.
    mSceneTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    mSceneTree.addTreeSelectionListener(treeSelectionListener);
    // Shows each node's own icon where it supplies one.
    mSceneTree.setCellRenderer(new SceneTreeCellRenderer());

    // Create component
    JScrollPane scrollPane = new JScrollPane(mSceneTree);
    scrollPane.getViewport().add(mSceneTree, null);
    scrollPane.setPreferredSize(new Dimension(300, 600));

    return scrollPane;
  }

  /**
   * This method create a panel with all node parameters name names and values
   * 
   * Creates the panel only once at creation time the init the values once the
   * selected node is not null
   */
  private JPanel buildNodeNamePanel()
  {
    // Create the layout using jgoodies
    FormLayout layout = new FormLayout("pref, 5dlu, pref", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

    // Three columns (label, 5dlu gap, value) and eleven rows in which the content rows 1, 3, 5, 7,
    // 9 and 11 alternate with 2dlu gap rows.
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(10, 10, 10, 10));

    CellConstraints cc = new CellConstraints();

    // Label the fields
    builder.addLabel("Name:", cc.xy(1, 1));
    // Row numbers must stay odd so no field lands in a gap row.
    builder.addLabel("HashCode:", cc.xy(1, 3));
    builder.addLabel("Class:", cc.xy(1, 5));
    builder.addLabel("isLive:", cc.xy(1, 7));
    builder.addLabel("isCompiled:", cc.xy(1, 9));
    builder.addLabel("Object string:", cc.xy(1, 11));

    // Add text components so that updates of values are possible
    builder.add(mLabelNodeName, cc.xy(3, 1));

    // Values go in column 3, on the same row as their label.
    builder.add(mLabelNodeHash, cc.xy(3, 3));

    builder.add(mLabelNodeClass, cc.xy(3, 5));

    builder.add(mLabelLive, cc.xy(3, 7));

    builder.add(mLabelCompiled, cc.xy(3, 9));

    builder.add(mLabelObjectString, cc.xy(3, 11));

    return builder.getPanel(); // Returns the created JPanel
  }

  public void showDialog()
  {
    // Show it
    pack();
    // pack runs before the size is fixed, so the layout's preferred sizes decide the dialog size.
    setResizable(false);
    setLocationRelativeTo(getParent());
    // The dialog is modal, so this blocks until it is hidden.
    setVisible(true);
  }

  /**
   * @param pTreeModel
   *            The pTreeModel to set.
   */
  public void setTreeModel(DefaultTreeModel pTreeModel)
  {
    mSceneTree.setModel(pTreeModel);
    // getRowCount grows as rows expand, so the loop reaches every descendant and the whole tree
    // opens. For example, a root with two children that each have one child gives 1 row, then 3
    // after row 0, then 4 after row 1, then 5.
    for (int i = 0; i < mSceneTree.getRowCount(); i++)
    {
      mSceneTree.expandRow(i);
    }
  }

  /**
   * Init all the texts
   *
   */
  private void textInit()
  {
    mButtonCancel.setText(BUTTON_CANCEL);
  }

  /**
   * This method is invoked when we select another tree node in the scene graph
   * 
   * @param pSelectedTreeNode
   *            , this is the new selected node
   */
  private void updateSelection(I_SceneComponent pSelectedTreeNode)
  {
    // Remove existing node information
    mNodeInformationPanel.removeAll();

    // Set info from the selected tree
    mLabelNodeName.setText(pSelectedTreeNode.getNodeName());
    mLabelNodeHash.setText(pSelectedTreeNode.getNodeHashCode());
    mLabelNodeClass.setText(pSelectedTreeNode.getNodeClassName());
    mLabelLive.setText(pSelectedTreeNode.getLiveFlag());
    mLabelCompiled.setText(pSelectedTreeNode.getCompiledFlag());
    mLabelObjectString.setText(pSelectedTreeNode.getObjectString());

    // Add the node name panel on the top
    mNodeInformationPanel.add(mNodeNamePanel, BorderLayout.NORTH);

    // Add the specific node information panel in the "center" of the display
    JPanel lNodeInformationPanel = pSelectedTreeNode.getNodeInformationPanel();
    // A null panel is allowed (UniverseTreeNode returns one); then only the common fields are
    // shown.
    if (lNodeInformationPanel != null)
    {
      mNodeInformationPanel.add(lNodeInformationPanel, BorderLayout.CENTER);
    }

    // Reinstalls the UI delegate, which revalidates and repaints the swapped children.
    mNodeInformationPanel.updateUI();
  }

  /**
   * This is the action listener on the cancel button
   * 
   * @param pEvent
   */
  void jButtonCancel_actionPerformed(ActionEvent pEvent)
  {
    // Hidden, not disposed, because the singleton shows the same dialog again.
    setVisible(false);
  }

  /**
   * Reacts only to the Cancel button; other sources are ignored.
   */
  public void actionPerformed(ActionEvent pEvent)
  {
    Object source = pEvent.getSource();

    // Check if the source is a button
    if (source instanceof JButton)
    {
      // Cast the source to a JButton
      JButton button = (JButton) source;

      // If its the cancel button, exec the cancel action
      if (button == mButtonCancel)
      {
        jButtonCancel_actionPerformed(pEvent);
      }
    }
  }

  /**
   * This class defines the cell renderer for the tree components
   */
  class SceneTreeCellRenderer extends DefaultTreeCellRenderer
  {
    Icon tutorialIcon;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {

      // The superclass sets the text from value.toString() and a default icon; that icon is
      // replaced only when the node supplies one.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      if (value instanceof I_SceneComponent)
      {
        Icon lIcon = ((I_SceneComponent) value).getTreeNodeIcon();

        if (lIcon != null)
        {
          setIcon(lIcon);
        }
      }
      // One renderer instance is reused for every row.
      return this;
    }
  }
}
