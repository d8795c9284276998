package ch.aliter.jALib.print;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * The images that documents draw by their index (APrint.drawImage): the resources named at the
 * construction, read by loadImages next to the resource class.
 */
public class APrintImagePool
{
	private final Class<?>		mResourceClass;
	private final String[]		mNames;
	private final List<Image>	mImages	= new ArrayList<Image>();

	/**
	 * @param pResourceClass the class next to which the images lie
	 * @param pNames the resource names of the images, in the order of their indices
	 */
	public APrintImagePool(Class<?> pResourceClass, String... pNames)
	{
		mResourceClass = pResourceClass;
		mNames = pNames;
	}

	/**
	 * Reads the images (again); a missing one stands as null.
	 */
	public void loadImages()
	{
		mImages.clear();
		for (String name : mNames)
		{
			URL url = mResourceClass.getResource(name);
			mImages.add(url != null ? new ImageIcon(url).getImage() : null);
		}
	}

	/** @return the image with the index, or null */
	public Image getImage(int pIndex)
	{
		return pIndex >= 0 && pIndex < mImages.size() ? mImages.get(pIndex) : null;
	}

	/** Adds an image; it gets the next index. */
	public void addImage(Image pImage)
	{
		mImages.add(pImage);
	}

	public int size()
	{
		return mImages.size();
	}
}
