/*
 * Shows one shared, non-resizable dialog that lists layers in a table whose columns depend on
 * which ones MLayerDAO enables. showDialog creates the single instance on first use. Each open()
 * then asks MLayerManager for fresh rows, installs them in the table model and sets column
 * renderers, editors and widths before packing and showing the dialog. buildTableHeader fixes the
 * column order, indices and total width; it runs while the components are built and again when the
 * text resources report a change. Escape or the close button only hides the dialog.
 */
package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LayerDialog extends ADialog implements Observer, ActionListener
{

	private static final String LABEL_TITLE_KEY = "layer.dialog.title";
	private static final String HEADER_NAME_KEY = "layer.dialog.header.name";
	private static final String HEADER_VISIBLE_KEY = "layer.dialog.header.visible";
	private static final String HEADER_PRINTABLE_KEY = "layer.dialog.header.printable";
	private static final String HEADER_SNAP_KEY = "layer.dialog.header.snap";
	private static final String HEADER_COLOUR_KEY = "layer.dialog.header.colour";
	private static final String LABEL_BUTTON_CLOSE_KEY = "BUTTON_CLOSE";
	private static final int SIZE_COLUMN_NAME = 200;
	private static final int SIZE_COLUMN_VISIBLE = 70;
	private static final int SIZE_COLUMN_PRINTABLE = 70;
	private static final int SIZE_COLUMN_SNAPTOGRID = 70;
	private static final int SIZE_COLUMN_COLOUR = 50;
	/**
	 * Internal commands.
	 */
	private final static String ACTION_CANCEL = "CANCEL";
	/**
	 * Layer dialog icon.
	 */
	private static final Icon PROPERTIES_ICON = new ImageIcon(MGraphics3dConstants.RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/layerDialog24.png"));
	/**
	 * Single instance shared by every caller, whatever parent they pass later.
	 */
	private static LayerDialog mInstance = null;

	/**
	 * Model index of each column, assigned by buildTableHeader; -1 until that column has been
	 * enabled.
	 */
	protected int mColumnNumberName = -1;
	protected int mColumnNumberVisible = -1;
	protected int mColumnNumberPrintable = -1;
	protected int mColumnNumberSnapToGrid = -1;
	protected int mColumnNumberColour = -1;

	/**
	 * Number of header entries from the last buildTableHeader; setTableList configures that many
	 * columns.
	 */
	private int mNumberOfColumns = 0;
	private JTable mLayerTable = null;
	private TableModel mTableModel = null;
	private CheckBoxRenderer mCheckBoxRenderer = null;
	private CheckBoxEditor mCheckBoxEditor = null;
	private CellRenderer mCellRenderer = null;
	private Vector<String> mListHeader = null;
	private Vector<Vector<Object>> mTableList = null;

	// buttons
	private JButton mButtonCancel = new JButton();

	/**
	 * Sum of the enabled columns' widths, used as the scroll pane's preferred width.
	 */
	private int mTableWidth = 0;


	/**
	 * Create the dialog.
	 * 
	 * @param pFrame parent frame.
	 */
	private LayerDialog(Frame pFrame)
	{
		super(pFrame, LABEL_TITLE_KEY, PROPERTIES_ICON);
		setResizable(false);
		// Registers the graphics resource bundle before initComponents and initText read the
		// header and button texts.
		ATextResource.addResource("resources.Graphics3dResource");
		try
		{
			initComponents();
			initText();
			// Registering as observer makes text-resource changes call update, which re-reads the
			// texts.
			ATextResource.addObserver(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	private static void createInstance(Component pParent)
	{
		if (mInstance == null)
		{
			// Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor,
			// which is null for a component outside any frame.
			Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			mInstance = new LayerDialog(frame);
		}
	}


	/**
	 * Create the dialog and open it.
	 * 
	 * @param pParent parent component.
	 */
	public static void showDialog(Component pParent)
	{
		// The parent matters only on the first call, since the instance is created once.
		createInstance(pParent);
		mInstance.open();
	}


	private void open()
	{
		// Rows are rebuilt on every open so that the table shows the current layers.
		buildLayerTable();
		pack();
		setResizable(false);
		// Recentres on the parent, replacing the screen-based location set in initComponents.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}


	/**
	 * Initialise all the components of the dialog.
	 */
	private void initComponents()
	{
		// set the dialog location
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen the dialog starts at (480, 360).
		setLocation(dim.width / 4, dim.height / 3);

		// buttons

		mButtonCancel.setPreferredSize(new Dimension(120, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Escape anywhere in the focused window maps to the cancel action, which the action map
		// below routes to the same handler as a click.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
		{
			public void actionPerformed(ActionEvent evt)
			{
				buttonCancel_actionPerformed(evt);
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		buttonPanel.add(mButtonCancel);

		// header
		buildTableHeader();

		// main components
		JPanel mMainPanel = getMainPanel();
		mMainPanel.setLayout(new BorderLayout());
		mMainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The header has already been built above, so mTableWidth is set when buildLayerTablePanel
		// sizes the scroll pane.
		mMainPanel.add(buildLayerTablePanel(), BorderLayout.CENTER);
		mMainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}


	private JScrollPane buildLayerTablePanel()
	{
		mCheckBoxRenderer = new CheckBoxRenderer();
		// Renderers and editor are created before the model and table; the editor gets its table
		// only after the table exists.
		mCheckBoxEditor = new CheckBoxEditor(this, new JCheckBox());
		mCellRenderer = new CellRenderer(this);

		mTableModel = new TableModel(this);
		mLayerTable = new JTable(mTableModel);
		// A fixed column order keeps the indices from buildTableHeader matching the column-model
		// positions used in setTableList.
		mLayerTable.getTableHeader().setReorderingAllowed(false);

		mLayerTable.setRowSelectionAllowed(false);
		mLayerTable.setColumnSelectionAllowed(false);
		mLayerTable.setShowHorizontalLines(false);
		mLayerTable.setGridColor(Color.gray);

		mLayerTable.setDefaultRenderer(Object.class, mCellRenderer);

		mCheckBoxEditor.setTable(mLayerTable);

		JScrollPane scrollPane = new JScrollPane(mLayerTable);
		// Only the width is derived; the height of 100 is fixed.
		scrollPane.setPreferredSize(new Dimension(mTableWidth, 100));
		return scrollPane;
	}


	private void buildTableHeader()
	{
		if (mListHeader == null)
		{
			mListHeader = new Vector<String>();
		}
		// Cleared and refilled each time, because initText calls this again when the texts change.
		mListHeader.clear();
		int index = 0;
		mColumnNumberName = index;
		// Name is always column 0, and each enabled optional column takes the next index; with
		// only printable and colour enabled they get 1 and 2, and the width is 200+70+50=320.
		mListHeader.add(mColumnNumberName, ATextResource.getText(HEADER_NAME_KEY));
		mTableWidth = SIZE_COLUMN_NAME;

		if (MLayerDAO.showVisible())
		{
			index++;
			mColumnNumberVisible = index;
			mListHeader.add(mColumnNumberVisible, ATextResource.getText(HEADER_VISIBLE_KEY));
			mTableWidth = mTableWidth + SIZE_COLUMN_VISIBLE;
		}
		if (MLayerDAO.showPrintable())
		{
			index++;
			mColumnNumberPrintable = index;
			mListHeader.add(mColumnNumberPrintable, ATextResource.getText(HEADER_PRINTABLE_KEY));
			mTableWidth = mTableWidth + SIZE_COLUMN_PRINTABLE;
		}
		if (MLayerDAO.showSnapToGrid())
		{
			index++;
			mColumnNumberSnapToGrid = index;
			mListHeader.add(mColumnNumberSnapToGrid, ATextResource.getText(HEADER_SNAP_KEY));
			mTableWidth = mTableWidth + SIZE_COLUMN_SNAPTOGRID;
		}
		if (MLayerDAO.showColor())
		{
			index++;
			mColumnNumberColour = index;
			mListHeader.add(mColumnNumberColour, ATextResource.getText(HEADER_COLOUR_KEY));
			mTableWidth = mTableWidth + SIZE_COLUMN_COLOUR;
		}
		mNumberOfColumns = index + 1;
	}


	private void setTableList(Vector<Vector<Object>> pTableList)
	{
		// A null list becomes an empty table.
		mTableList = pTableList;
		if (mTableList == null)
		{
			mTableList = new Vector<Vector<Object>>();
		}
		// Renderers, editors and widths are applied in the loop below, after the data is
		// installed, on every call.
		mTableModel.setDataVector(mTableList, mListHeader);
		// The checkbox renderer gets the same row list that the model was given.
		mCheckBoxRenderer.setTableList(mTableList);

		TableColumnModel cmlayerTable = mLayerTable.getColumnModel();
		// A column's role is found by comparing its position with the indices from
		// buildTableHeader; the three flag columns share one renderer and one editor.
		for (int ii = 0; ii < mNumberOfColumns; ii++)
		{
			TableColumn lTCLayerTable;
			lTCLayerTable = cmlayerTable.getColumn(ii);
			if (ii == mColumnNumberName)
			{
				lTCLayerTable.setPreferredWidth(SIZE_COLUMN_NAME);
				lTCLayerTable.setMinWidth(150);
			} else if (ii == mColumnNumberVisible)
			{
				lTCLayerTable.setCellRenderer(mCheckBoxRenderer);
				lTCLayerTable.setCellEditor(mCheckBoxEditor);
				lTCLayerTable.setPreferredWidth(SIZE_COLUMN_VISIBLE);
			} else if (ii == mColumnNumberPrintable)
			{
				lTCLayerTable.setCellRenderer(mCheckBoxRenderer);
				lTCLayerTable.setCellEditor(mCheckBoxEditor);
				lTCLayerTable.setPreferredWidth(SIZE_COLUMN_PRINTABLE);
			} else if (ii == mColumnNumberSnapToGrid)
			{
				lTCLayerTable.setCellRenderer(mCheckBoxRenderer);
				lTCLayerTable.setCellEditor(mCheckBoxEditor);
				lTCLayerTable.setPreferredWidth(SIZE_COLUMN_SNAPTOGRID);
			} else if (ii == mColumnNumberColour)
			{
				// The colour column is capped at its preferred width so it cannot grow.
				lTCLayerTable.setMaxWidth(SIZE_COLUMN_COLOUR);
				lTCLayerTable.setPreferredWidth(SIZE_COLUMN_COLOUR);
			}
		}

	}


	private void buildLayerTable()
	{
		MLayerManager layerManager = MLayerManager.getInstance();
		setTableList(layerManager.buildTableList());
	}


	/**
	 * Re-reads the close label and rebuilds the header names and column indices for the current
	 * language.
	 */
	public void initText()
	{
		mButtonCancel.setText(ATextResource.getText(LABEL_BUTTON_CLOSE_KEY));
		buildTableHeader();
	}


	/**
	 * Any notification from ATextResource, whatever its argument, refreshes the texts.
	 */
	public void update(Observable pObservable, Object pObject)
	{
		initText();
	}


	void buttonCancel_actionPerformed(ActionEvent pEvent)
	{
		// Hides rather than disposes, so the single instance can be shown again.
		setVisible(false);
	}


	public void actionPerformed(ActionEvent pEvent)
	{
		// The cast assumes the source is a JButton; the close button is the only one registered
		// here.
		JButton button = (JButton) pEvent.getSource();
		if (button == mButtonCancel)
		{
			buttonCancel_actionPerformed(pEvent);
		}
	}
}
