package ch.aliter.jALib.project.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;
import ch.aliter.jALib.project.dao.AddressNode;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectKeys;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The project tree: the project (root), its addresses and, as the last child of the root, the
 * folder of the positions (project nodes). A stored node is locked; the tree keeps it as the file
 * link its saveAsFile returns, or itself. The project with its addresses and nodes is written to
 * one file (Java serialization, compressed if the project says so).
 * <p>
 * The tree tells its listeners (the ALibActionListener, which calls the model's hooks) about new,
 * selected, unselected, updated, renamed, copied and deleted nodes and about a chosen address or
 * the project (ALibProjectKeys). While a project is open a lock file stands beside the project
 * file, and after each stored node a recovery copy of the project is written into the home
 * directory; both are removed when the project is closed (deleteProjectLocking), so a recovery
 * copy found at start (testRecovering) tells of a session that did not end.
 */
public class AProjectTreePanel extends JPanel implements I_ProjectTreePanel
{
	private static final long	serialVersionUID	= 1L;

	private static final String	DELIVERY_ADDRESS	= "DEFAULT_LIEFERADRESSE";
	private static final String	CONTRACTOR_ADDRESS	= "DEFAULT_BAUUNTERNEHMER";
	private static final String	POSITION_FOLDER		= "PROJECT_POSITIONS";
	private static final String	LOCK_EXTENSION		= ".lck";

	/** counts the loaded and written project files, see ALibModel.doOpenProject */
	private static int			sFileOperations;

	private final boolean		mUseDeliveryAddress;
	private final boolean		mUseContractorAddress;
	private final List<PropertyChangeListener>	mListeners	= new ArrayList<PropertyChangeListener>();

	private ADefaultProject			mProject;
	private DefaultTreeModel		mTreeModel;
	private DefaultMutableTreeNode	mRoot;
	private DefaultMutableTreeNode	mPositionFolder;
	private AddressNode				mDeliveryAddress;
	private AddressNode				mContractorAddress;
	private JTree					mTree;
	private File					mLockFile;
	private boolean					mSilent;
	private Object					mSelectedObject;

	/** A tree with the delivery and the building contractor's address (the programs print both). */
	public AProjectTreePanel(ADefaultProject pProject)
	{
		this(pProject, true, true);
	}

	/**
	 * @param pUseDeliveryAddress true: the tree shows a delivery address
	 * @param pUseContractorAddress true: the tree shows the building contractor's address
	 */
	public AProjectTreePanel(ADefaultProject pProject, boolean pUseDeliveryAddress, boolean pUseContractorAddress)
	{
		super(new BorderLayout());
		mUseDeliveryAddress = pUseDeliveryAddress;
		mUseContractorAddress = pUseContractorAddress;
		mTree = new JTree();
		mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.addTreeSelectionListener(e -> selectionChanged());
		mTree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent pEvent)
			{
				mouseOnTree(pEvent);
			}

			public void mouseReleased(MouseEvent pEvent)
			{
				mouseOnTree(pEvent);
			}
		});
		mTree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected, boolean pExpanded,
					boolean pLeaf, int pRow, boolean pFocus)
			{
				super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pLeaf, pRow, pFocus);
				if (pValue == mRoot && getText().trim().isEmpty())
					setText(ATextResource.getText("PROJECT_NEW"));
				return this;
			}
		});
		JScrollPane scrollPane = new JScrollPane(mTree);
		scrollPane.setPreferredSize(new Dimension(200, 250));
		add(scrollPane, BorderLayout.CENTER);
		ALibGlobals.setProjectTreePanel(this);
		buildNewProjectTree(pProject);
	}

	/** @return the number of project files loaded and written so far */
	public static int getFileOperations()
	{
		return sFileOperations;
	}

	// ------------------------------------------------------------------ events

	/**
	 * The library's action listener receives the tree's events; other listeners are Swing's.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener)
	{
		if (pListener instanceof ALibActionListener)
		{
			if (!mListeners.contains(pListener))
				mListeners.add(pListener);
		}
		else
			super.addPropertyChangeListener(pListener);
	}

	private void fire(String pName, Object pOldValue, Object pNewValue)
	{
		PropertyChangeEvent event = new PropertyChangeEvent(this, pName, pOldValue, pNewValue);
		for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(mListeners))
			listener.propertyChange(event);
	}

	// ------------------------------------------------------------------ tree

	/**
	 * Shows a new project: its root, its addresses and an empty position folder.
	 */
	public void buildNewProjectTree(ADefaultProject pProject)
	{
		mProject = pProject;
		ALibGlobals.setProject(pProject);
		mRoot = new DefaultMutableTreeNode(pProject);
		mDeliveryAddress = mUseDeliveryAddress ? new AddressNode(DELIVERY_ADDRESS, null) : null;
		mContractorAddress = mUseContractorAddress ? new AddressNode(CONTRACTOR_ADDRESS, null) : null;
		if (mDeliveryAddress != null)
			mRoot.add(new DefaultMutableTreeNode(mDeliveryAddress, false));
		if (mContractorAddress != null)
			mRoot.add(new DefaultMutableTreeNode(mContractorAddress, false));
		mPositionFolder = new DefaultMutableTreeNode(new FolderName());
		mRoot.add(mPositionFolder);
		mTreeModel = new DefaultTreeModel(mRoot);
		mSilent = true;
		mTree.setModel(mTreeModel);
		mTree.expandRow(mTree.getRowCount() - 1);
		mSelectedObject = null;
		mSilent = false;
	}

	public DefaultTreeModel getProjectTree()
	{
		return mTreeModel;
	}

	public ADefaultProject getProject()
	{
		return mProject;
	}

	public int getPositionCount()
	{
		return mPositionFolder.getChildCount();
	}

	/** @return the stored node of a leaf (read back from its file link) */
	private static ADefaultProjectNode nodeOf(DefaultMutableTreeNode pLeaf)
	{
		Object object = pLeaf.getUserObject();
		if (object instanceof AProjectNodeFileLink)
			return ((AProjectNodeFileLink) object).restoreFromFile();
		return (ADefaultProjectNode) object;
	}

	private DefaultMutableTreeNode findLeaf(String pName)
	{
		if (pName == null)
			return null;
		for (int ii = 0; ii < mPositionFolder.getChildCount(); ii++)
		{
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) mPositionFolder.getChildAt(ii);
			if (pName.equals(leaf.getUserObject().toString()))
				return leaf;
		}
		return null;
	}

	/** @return pName if no leaf has it, else pName with the first free number appended */
	private String freeName(String pName)
	{
		if (findLeaf(pName) == null)
			return pName;
		for (int ii = 2;; ii++)
		{
			String name = pName + "_" + ii;
			if (findLeaf(name) == null)
				return name;
		}
	}

	private static String nameOf(ADefaultProjectNode pNode)
	{
		String name = pNode.getNewPositionName();
		return name != null && !name.trim().isEmpty() ? name.trim() : pNode.getPositionName();
	}

	/**
	 * Gives the current node a name no stored node has.
	 */
	public void createDefaultProjectNodeName()
	{
		Object node = ALibGlobals.getProjectNode();
		if (node instanceof ADefaultProjectNode)
			createDefaultProjectNodeName((ADefaultProjectNode) node);
	}

	/**
	 * Gives the node (as the name to be stored) the lowest number that no stored node has.
	 */
	public void createDefaultProjectNodeName(ADefaultProjectNode pNode)
	{
		int number = 1;
		while (findLeaf(String.valueOf(number)) != null)
			number++;
		pNode.setNewPositionName(String.valueOf(number));
	}

	/**
	 * Makes a new node the current one (not yet stored) and tells the listeners.
	 */
	public void registerNewProjectNode(ADefaultProjectNode pNode)
	{
		pNode.setLocked(false);
		createDefaultProjectNodeName(pNode);
		ALibGlobals.setProjectNode(pNode);
		clearSelection();
		fire(ALibProjectKeys.NEW_NODE, null, pNode);
	}

	/**
	 * Stores the node in the tree.
	 *
	 * @param pUpdate true: the node replaces its stored version (the one with its stored name) and
	 *            a node of the same name is overwritten silently; false: the node is inserted, and
	 *            if its name exists the user chooses to overwrite (yes), to insert it under a free
	 *            name (no) or to cancel; the answer is kept in the node (getLastAnswer)
	 * @return false if nothing could be stored
	 */
	public boolean saveNode(ADefaultProjectNode pNode, boolean pUpdate)
	{
		if (pNode == null)
			return false;
		pNode.setLastAnswer(JOptionPane.YES_OPTION);
		String oldName = pNode.getPositionName();
		DefaultMutableTreeNode own = findLeaf(oldName);
		boolean stored;
		if (pUpdate && own != null)
		{
			String name = nameOf(pNode);
			DefaultMutableTreeNode other = findLeaf(name);
			if (other != null && other != own)
				removeLeaf(other);
			store(own, pNode, name);
			if (!name.equals(oldName))
				fire(ALibProjectKeys.RENAME_NODE, oldName, name);
			fire(ALibProjectKeys.UPDATE_NODE, null, pNode);
			stored = true;
		}
		else
			stored = insertNode(pNode, !pUpdate);
		if (stored)
			writeRecovery();
		return stored;
	}

	/**
	 * Inserts the node into the position folder (see saveNode).
	 *
	 * @param pAskForInserting true: ask if the name exists
	 */
	protected boolean insertNode(ADefaultProjectNode pNode, boolean pAskForInserting)
	{
		String name = nameOf(pNode);
		DefaultMutableTreeNode leaf = findLeaf(name);
		if (leaf != null && pAskForInserting)
		{
			int answer = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(),
					ATextResource.getText("MESSAGE_NODE_EXISTS") + " " + name, ATextResource.getText("MESSAGE_SAVE_NODE"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.CLOSED_OPTION)
				answer = JOptionPane.CANCEL_OPTION;
			pNode.setLastAnswer(answer);
			if (answer == JOptionPane.CANCEL_OPTION)
				return true;
			if (answer == JOptionPane.NO_OPTION)
			{
				name = freeName(name);
				pNode.setNewPositionName(name);
				leaf = null;
			}
		}
		if (leaf == null)
		{
			leaf = new DefaultMutableTreeNode(null, false);
			mTreeModel.insertNodeInto(leaf, mPositionFolder, mPositionFolder.getChildCount());
			mTree.expandPath(new TreePath(mPositionFolder.getPath()));
		}
		store(leaf, pNode, name);
		return true;
	}

	private void store(DefaultMutableTreeNode pLeaf, ADefaultProjectNode pNode, String pName)
	{
		Object old = pLeaf.getUserObject();
		if (old instanceof AProjectNodeFileLink)
			((AProjectNodeFileLink) old).delete();
		pNode.setPositionName(pName);
		pNode.setNewPositionName(pName);
		pNode.setLocked(true);
		AProjectNodeFileLink link = pNode.saveAsFile();
		pLeaf.setUserObject(link != null ? link : pNode);
		mTreeModel.nodeChanged(pLeaf);
		mProject.setProjectChanged(true);
	}

	private void removeLeaf(DefaultMutableTreeNode pLeaf)
	{
		Object old = pLeaf.getUserObject();
		if (pLeaf.getUserObject() == mSelectedObject)
			mSelectedObject = null;
		mSilent = true;
		mTreeModel.removeNodeFromParent(pLeaf);
		mSilent = false;
		if (old instanceof AProjectNodeFileLink)
			((AProjectNodeFileLink) old).delete();
		mProject.setProjectChanged(true);
	}

	/**
	 * Stores a copy of a node under a free name.
	 */
	public void insertCopy(ADefaultProjectNode pNode)
	{
		String name = freeName(nameOf(pNode));
		DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(null, false);
		mTreeModel.insertNodeInto(leaf, mPositionFolder, mPositionFolder.getChildCount());
		store(leaf, pNode, name);
		writeRecovery();
	}

	/**
	 * Removes the stored node with the node's name and tells the listeners.
	 */
	public void deleteProjectNode(ADefaultProjectNode pNode)
	{
		DefaultMutableTreeNode leaf = pNode != null ? findLeaf(pNode.getPositionName()) : null;
		if (leaf == null)
			return;
		removeLeaf(leaf);
		writeRecovery();
		fire(ALibProjectKeys.DELETE_NODE, pNode, null);
	}

	/**
	 * Selects the stored node with the node's name and tells the listeners, as a click on it does:
	 * they get the stored node (read back from its file), not the one passed in.
	 */
	public void selectProjectNode(ADefaultProjectNode pNode)
	{
		DefaultMutableTreeNode leaf = findLeaf(pNode.getPositionName());
		if (leaf == null)
			return;
		mSilent = true;
		mTree.setSelectionPath(new TreePath(leaf.getPath()));
		mSilent = false;
		mSelectedObject = leaf.getUserObject();
		Object link = mSelectedObject instanceof AProjectNodeFileLink ? mSelectedObject : null;
		fire(ALibProjectKeys.SELECT_NODE, link, nodeOf(leaf));
	}

	/**
	 * Selects the first stored node (the listeners are told).
	 */
	public void selectionHome()
	{
		if (getPositionCount() > 0)
			mTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) mPositionFolder.getChildAt(0)).getPath()));
	}

	/**
	 * Clears the selection without telling the listeners.
	 */
	public void clearSelection()
	{
		mSilent = true;
		mTree.clearSelection();
		mSilent = false;
		mSelectedObject = null;
	}

	private void selectionChanged()
	{
		if (mSilent)
			return;
		TreePath path = mTree.getSelectionPath();
		DefaultMutableTreeNode node = path != null ? (DefaultMutableTreeNode) path.getLastPathComponent() : null;
		if (node != null && node.getParent() == mPositionFolder)
		{
			mSelectedObject = node.getUserObject();
			Object link = mSelectedObject instanceof AProjectNodeFileLink ? mSelectedObject : null;
			fire(ALibProjectKeys.SELECT_NODE, link, nodeOf(node));
		}
		else if (mSelectedObject != null)
		{
			Object old = mSelectedObject;
			mSelectedObject = null;
			fire(ALibProjectKeys.UNSELECT_NODE, old, null);
		}
	}

	private void mouseOnTree(MouseEvent pEvent)
	{
		TreePath path = mTree.getPathForLocation(pEvent.getX(), pEvent.getY());
		if (path == null)
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object object = node.getUserObject();
		if (pEvent.isPopupTrigger() && node.getParent() == mPositionFolder)
			showContextMenu(pEvent, node);
		else if (pEvent.getID() == MouseEvent.MOUSE_PRESSED && pEvent.getClickCount() == 2)
		{
			if (object instanceof AddressNode)
				fire(ALibProjectKeys.SELECT_ADDRESS, null, object);
			else if (node == mRoot)
			{
				fire(ALibProjectKeys.SELECT_PROJECT, null, mProject);
				mTreeModel.nodeChanged(mRoot);
			}
		}
	}

	private void showContextMenu(MouseEvent pEvent, final DefaultMutableTreeNode pLeaf)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem rename = new JMenuItem(ATextResource.getText("PROJECT_TREE_RENAME"));
		rename.addActionListener(e -> renameLeaf(pLeaf));
		JMenuItem copy = new JMenuItem(ATextResource.getText("PROJECT_TREE_COPY"));
		copy.addActionListener(e -> fire(ALibProjectKeys.COPY_NODE, nodeOf(pLeaf), null));
		JMenuItem delete = new JMenuItem(ATextResource.getText("PROJECT_TREE_DELETE"));
		delete.addActionListener(e -> {
			int answer = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(),
					ATextResource.getText("MESSAGE_DELETE_NODE") + " " + pLeaf.getUserObject(),
					ATextResource.getText("PROJECT_TREE_DELETE"), JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				ADefaultProjectNode node = nodeOf(pLeaf);
				removeLeaf(pLeaf);
				writeRecovery();
				fire(ALibProjectKeys.DELETE_NODE, node, null);
			}
		});
		menu.add(rename);
		menu.add(copy);
		menu.add(delete);
		menu.show(mTree, pEvent.getX(), pEvent.getY());
	}

	private void renameLeaf(DefaultMutableTreeNode pLeaf)
	{
		String oldName = pLeaf.getUserObject().toString();
		String name = JOptionPane.showInputDialog(ALibGlobals.getFrame(), ATextResource.getText("PROJECT_TREE_RENAME"), oldName);
		if (name == null || name.trim().isEmpty() || name.trim().equals(oldName))
			return;
		name = freeName(name.trim());
		store(pLeaf, nodeOf(pLeaf), name);
		Object current = ALibGlobals.getProjectNode();
		if (current instanceof ADefaultProjectNode && oldName.equals(((ADefaultProjectNode) current).getPositionName()))
		{
			((ADefaultProjectNode) current).setPositionName(name);
			((ADefaultProjectNode) current).setNewPositionName(name);
		}
		writeRecovery();
		fire(ALibProjectKeys.RENAME_NODE, oldName, name);
	}

	// ------------------------------------------------------------------ addresses

	public Object getDeliveryAddress()
	{
		return mDeliveryAddress != null ? mDeliveryAddress.getAddress() : null;
	}

	public Object getContractorAddress()
	{
		return mContractorAddress != null ? mContractorAddress.getAddress() : null;
	}

	/**
	 * Sets the address of the tree with the key (DEFAULT_LIEFERADRESSE or DEFAULT_BAUUNTERNEHMER).
	 */
	public void setAddress(String pKey, AAddress pAddress)
	{
		AddressNode node = DELIVERY_ADDRESS.equals(pKey) ? mDeliveryAddress : CONTRACTOR_ADDRESS.equals(pKey) ? mContractorAddress : null;
		if (node == null)
			return;
		node.setAddress(pAddress);
		mTreeModel.nodeStructureChanged(mRoot);
		mProject.setProjectChanged(true);
	}

	// ------------------------------------------------------------------ files

	/**
	 * Lets the user choose a project file in the project path and opens it.
	 */
	public boolean loadProject(String pProgramName, ALibPropertiesDAO pProperties, String pFileExtension)
	{
		sFileOperations++;
		JFileChooser chooser = new JFileChooser(pProperties.getProjectPath());
		if (pFileExtension != null && pFileExtension.length() > 1)
			chooser.setFileFilter(new FileNameExtensionFilter(pProgramName + " (*" + pFileExtension + ")", pFileExtension.substring(1)));
		if (chooser.showOpenDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
			return false;
		return loadProject(chooser.getSelectedFile(), pProgramName, pProperties, pFileExtension);
	}

	/**
	 * Opens the project file: the project, its addresses and nodes are shown in the tree.
	 *
	 * @return false if the file could not be read or belongs to another program
	 */
	public boolean loadProject(File pFile, String pProgramName, ALibPropertiesDAO pProperties, String pFileExtension)
	{
		sFileOperations++;
		ALibModel model = ALibGlobals.getModel();
		if (model != null)
			model.preOpenProject(pFile);
		try
		{
			readProjectFile(pFile, pProgramName);
			mProject.setEffectiveFile(pFile);
			mProject.setProjectPath(pFile.getParentFile() != null ? pFile.getParent() + File.separator : "");
			mProject.setProjectChanged(false);
			lockProject(pFile);
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.write(1, "AProjectTreePanel.loadProject(" + pFile + "): " + ex);
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("MESSAGE_PROJECT_NOT_READ") + " " + pFile,
					ATextResource.getText("MESSAGE_ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Opens a project file as writeTo wrote it (packed or not). */
	private static ObjectInputStream openProjectFile(File pFile) throws IOException
	{
		InputStream in = new BufferedInputStream(new FileInputStream(pFile));
		try
		{
			in.mark(2);
			int magic = in.read() | (in.read() << 8);
			in.reset();
			if (magic == GZIPInputStream.GZIP_MAGIC)
				in = new GZIPInputStream(in);
			return new ObjectInputStream(in);
		}
		catch (IOException | RuntimeException ex)
		{
			in.close();
			throw ex;
		}
	}

	/**
	 * Reads a saved project file without opening it in a panel: the root holds the project, then
	 * one leaf per stored address (AddressNode), the last child is the position folder with one
	 * leaf per stored node.
	 */
	public static DefaultMutableTreeNode readProjectTree(File pFile) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream objects = openProjectFile(pFile))
		{
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(objects.readObject());
			AAddress delivery = (AAddress) objects.readObject();
			AAddress contractor = (AAddress) objects.readObject();
			if (delivery != null)
				root.add(new DefaultMutableTreeNode(new AddressNode(DELIVERY_ADDRESS, delivery), false));
			if (contractor != null)
				root.add(new DefaultMutableTreeNode(new AddressNode(CONTRACTOR_ADDRESS, contractor), false));
			DefaultMutableTreeNode folder = new DefaultMutableTreeNode(new FolderName());
			root.add(folder);
			int count = objects.readInt();
			for (int ii = 0; ii < count; ii++)
				folder.add(new DefaultMutableTreeNode(objects.readObject(), false));
			return root;
		}
	}

	private void readProjectFile(File pFile, String pProgramName) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream objects = openProjectFile(pFile))
		{
			ADefaultProject project = (ADefaultProject) objects.readObject();
			if (pProgramName != null && project.getProgramName() != null && !project.getProgramName().isEmpty()
					&& !pProgramName.equals(project.getProgramName()))
				throw new IOException("project of " + project.getProgramName());
			AAddress delivery = (AAddress) objects.readObject();
			AAddress contractor = (AAddress) objects.readObject();
			int count = objects.readInt();
			buildNewProjectTree(project);
			if (mDeliveryAddress != null)
				mDeliveryAddress.setAddress(delivery);
			if (mContractorAddress != null)
				mContractorAddress.setAddress(contractor);
			for (int ii = 0; ii < count; ii++)
			{
				ADefaultProjectNode node = (ADefaultProjectNode) objects.readObject();
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(null, false);
				mPositionFolder.add(leaf);
				AProjectNodeFileLink link = node.saveAsFile();
				leaf.setUserObject(link != null ? link : node);
			}
			mTreeModel.nodeStructureChanged(mRoot);
			mTree.expandPath(new TreePath(mPositionFolder.getPath()));
		}
	}

	/**
	 * Writes the project into the file it was read from or last saved to (asks for a file if it
	 * has none yet).
	 */
	public boolean saveProject() throws IOException
	{
		File file = mProject.getEffectiveFile();
		if (!file.exists())
			return saveProjectAs(file);
		sFileOperations++;
		writeProjectFile(file);
		return true;
	}

	/**
	 * Lets the user choose the file (proposed: pFile) and writes the project into it.
	 *
	 * @return false if the user cancelled
	 */
	public boolean saveProjectAs(File pFile) throws IOException
	{
		sFileOperations++;
		String extension = mProject.getFileExtension();
		JFileChooser chooser = new JFileChooser(mProject.getProjectPath());
		if (pFile != null)
			chooser.setSelectedFile(pFile);
		if (extension != null && extension.length() > 1)
			chooser.setFileFilter(new FileNameExtensionFilter("*" + extension, extension.substring(1)));
		if (chooser.showSaveDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
			return false;
		File file = chooser.getSelectedFile();
		if (extension != null && !extension.isEmpty() && !file.getName().endsWith(extension))
			file = new File(file.getPath() + extension);
		writeProjectFile(file);
		return true;
	}

	/**
	 * Writes the project, its addresses and its stored nodes into the file.
	 */
	public void writeProjectFile(File pFile) throws IOException
	{
		writeTo(pFile);
		if (!pFile.equals(mProject.getEffectiveFile()))
		{
			deleteProjectLocking();
			mProject.setEffectiveFile(pFile);
			lockProject(pFile);
		}
		mProject.setProjectPath(pFile.getParentFile() != null ? pFile.getParent() + File.separator : "");
		mProject.setProjectChanged(false);
		File recovery = getRecoveryFile();
		if (recovery != null)
			recovery.delete();
	}

	private void writeTo(File pFile) throws IOException
	{
		File parent = pFile.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		OutputStream out = new BufferedOutputStream(new FileOutputStream(pFile));
		if (mProject.saveAsZIP())
			out = new GZIPOutputStream(out);
		try (ObjectOutputStream objects = new ObjectOutputStream(out))
		{
			objects.writeObject(mProject);
			objects.writeObject(getDeliveryAddress());
			objects.writeObject(getContractorAddress());
			objects.writeInt(getPositionCount());
			for (int ii = 0; ii < getPositionCount(); ii++)
				objects.writeObject(nodeOf((DefaultMutableTreeNode) mPositionFolder.getChildAt(ii)));
		}
	}

	private void lockProject(File pFile)
	{
		File lock = new File(pFile.getPath() + LOCK_EXTENSION);
		String user = System.getProperty("user.name");
		try
		{
			if (lock.exists())
			{
				String owner = new String(Files.readAllBytes(lock.toPath()), StandardCharsets.UTF_8).trim();
				if (!owner.equals(user))
				{
					JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("MESSAGE_PROJECT_LOCKED") + " " + owner,
							pFile.getName(), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			Files.write(lock.toPath(), user.getBytes(StandardCharsets.UTF_8));
			mLockFile = lock;
		}
		catch (IOException ex)
		{
			ATrace.write(1, "AProjectTreePanel.lockProject: " + ex);
		}
	}

	/**
	 * Gives up the lock of the open project and drops its recovery copy (the project is closed).
	 */
	public void deleteProjectLocking()
	{
		if (mLockFile != null)
			mLockFile.delete();
		mLockFile = null;
		File recovery = getRecoveryFile();
		if (recovery != null)
			recovery.delete();
	}

	private static File getRecoveryFile()
	{
		Object properties = ALibGlobals.getProperties();
		if (!(properties instanceof ALibPropertiesDAO))
			return null;
		ALibPropertiesDAO dao = (ALibPropertiesDAO) properties;
		String dir = dao.getHomeDir() != null ? dao.getHomeDir() : System.getProperty("user.home");
		String extension = ALibGlobals.getFileExtension() != null ? ALibGlobals.getFileExtension() : ".prj";
		return new File(dir, dao.getProgramName() + ".recover" + extension);
	}

	private void writeRecovery()
	{
		File recovery = getRecoveryFile();
		if (recovery == null)
			return;
		try
		{
			writeTo(recovery);
		}
		catch (IOException ex)
		{
			ATrace.write(1, "AProjectTreePanel.writeRecovery: " + ex);
		}
	}

	/**
	 * At start: if a recovery copy of a project tells that the last session did not end, the user
	 * may take it up again; the project then counts as changed.
	 */
	public void testRecovering(String pProgramName, ALibPropertiesDAO pProperties, String pFileExtension)
	{
		File recovery = getRecoveryFile();
		if (recovery == null || !recovery.exists())
			return;
		int answer = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), ATextResource.getText("MESSAGE_RECOVER_PROJECT"),
				pProgramName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION)
		{
			try
			{
				File effective = null;
				readProjectFile(recovery, pProgramName);
				effective = mProject.getEffectiveFile();
				if (effective != null && effective.exists())
					lockProject(effective);
				mProject.setProjectChanged(true);
				ALibModel model = ALibGlobals.getModel();
				if (model != null)
				{
					model.setProject(mProject);
					model.setChanged(true);
				}
				selectionHome();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
		recovery.delete();
	}

	/**
	 * Refreshes the texts of the tree.
	 */
	public void textInit()
	{
		mTreeModel.nodeStructureChanged(mRoot);
		mTree.expandPath(new TreePath(mPositionFolder.getPath()));
	}

	/** the text of the position folder in the current language */
	private static class FolderName implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;

		public String toString()
		{
			return ATextResource.getText(POSITION_FOLDER);
		}
	}
}
