package ch.aliter.jALib.project.dao;

import ch.aliter.jALib.ATrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stands for a project node in the project tree while the node is not being edited: the node is
 * written (Java serialization) to a file of its own in the temporary directory and read back by
 * restoreFromFile, so the tree holds only the name and the file.
 */
public class AProjectNodeFileLink implements Serializable
{
	static final long serialVersionUID = -3160781201906286325L;

	private String	mPositionName;
	private int		mNumberOfPositions;
	private File	mFile;

	public AProjectNodeFileLink(ADefaultProjectNode pProjectNode)
	{
		mPositionName = pProjectNode.getPositionName();
		mNumberOfPositions = pProjectNode.getNumberOfPositions();
		try
		{
			mFile = File.createTempFile("node", ".ser");
			mFile.deleteOnExit();
			try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(mFile))))
			{
				out.writeObject(pProjectNode);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * @return the node read back from its file (a new object on each call)
	 */
	public ADefaultProjectNode restoreFromFile()
	{
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(mFile))))
		{
			return (ADefaultProjectNode) in.readObject();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
			return null;
		}
	}

	/**
	 * Removes the node's file.
	 */
	public void delete()
	{
		if (mFile != null)
			mFile.delete();
	}

	public String getPositionName()
	{
		return mPositionName;
	}

	public int getNumberOfPositions()
	{
		return mNumberOfPositions;
	}

	public String toString()
	{
		return mPositionName;
	}
}
