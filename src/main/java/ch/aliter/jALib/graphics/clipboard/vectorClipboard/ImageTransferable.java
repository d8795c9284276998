package ch.aliter.jALib.graphics.clipboard.vectorClipboard;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An image for the system clipboard.
 */
public class ImageTransferable implements Transferable
{
	private final Image	mImage;

	public ImageTransferable(Image pImage)
	{
		mImage = pImage;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor pFlavor)
	{
		return DataFlavor.imageFlavor.equals(pFlavor);
	}

	public Object getTransferData(DataFlavor pFlavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(pFlavor))
			throw new UnsupportedFlavorException(pFlavor);
		return mImage;
	}
}
