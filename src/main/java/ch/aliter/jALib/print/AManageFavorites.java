package ch.aliter.jALib.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The favourite documents, printed together by ACommandPrintFavorites. The documents that can be
 * favourites are registered with their print option; the chosen ones are kept in a serialized
 * file in the home directory.
 */
public final class AManageFavorites
{
	private static final String					FILE_NAME	= "favorites.ser";
	private static final Map<String, Integer>	mDocuments	= new LinkedHashMap<String, Integer>();
	private static Set<String>					mFavorites;
	private static final Icon					FAVOURITE	= createIcon(true);
	private static final Icon					NO_FAVOURITE	= createIcon(false);

	private AManageFavorites()
	{
	}

	/** Makes a document (text key) with its print option known as a possible favourite. */
	public static void register(String pKey, int pPrintOption)
	{
		mDocuments.put(pKey, pPrintOption);
	}

	/** @return the print options of the favourite documents */
	public static Set<Integer> getFavorites()
	{
		Set<Integer> options = new HashSet<Integer>();
		for (String key : favorites())
		{
			Integer option = mDocuments.get(key);
			if (option != null)
				options.add(option);
		}
		return options;
	}

	public static boolean isFavourite(String pKey)
	{
		return favorites().contains(pKey);
	}

	public static void setFavourite(String pKey, boolean pFavourite)
	{
		if (pFavourite)
			favorites().add(pKey);
		else
			favorites().remove(pKey);
		save();
	}

	/** @return a star for a favourite document, else an empty icon of the same size */
	public static Icon getIcon4PrintPreviewFavourite(String pKey)
	{
		return isFavourite(pKey) ? FAVOURITE : NO_FAVOURITE;
	}

	/**
	 * Lets the user choose the favourites among the registered documents.
	 */
	public static void openDialog(Frame pFrame)
	{
		JPanel panel = new JPanel(new GridLayout(0, 1));
		Map<String, JCheckBox> boxes = new LinkedHashMap<String, JCheckBox>();
		for (String key : mDocuments.keySet())
		{
			JCheckBox box = new JCheckBox(ATextResource.getText(key), isFavourite(key));
			boxes.put(key, box);
			panel.add(box);
		}
		int answer = JOptionPane.showConfirmDialog(pFrame, panel, ATextResource.getText("FAVORITES_TITLE"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
			return;
		favorites().clear();
		for (Map.Entry<String, JCheckBox> entry : boxes.entrySet())
			if (entry.getValue().isSelected())
				favorites().add(entry.getKey());
		save();
	}

	private static File file()
	{
		Object properties = ALibGlobals.getProperties();
		String dir = properties instanceof ALibPropertiesDAO && ((ALibPropertiesDAO) properties).getHomeDir() != null
				? ((ALibPropertiesDAO) properties).getHomeDir() : System.getProperty("user.home");
		return new File(dir, FILE_NAME);
	}

	@SuppressWarnings("unchecked")
	private static synchronized Set<String> favorites()
	{
		if (mFavorites == null)
		{
			mFavorites = new HashSet<String>();
			File file = file();
			if (file.exists())
			{
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
				{
					mFavorites = (Set<String>) in.readObject();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return mFavorites;
	}

	private static void save()
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file())))
		{
			out.writeObject(new HashSet<String>(favorites()));
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	private static Icon createIcon(boolean pStar)
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		if (pStar)
		{
			Graphics2D g2 = image.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Polygon star = new Polygon();
			for (int ii = 0; ii < 10; ii++)
			{
				double radius = ii % 2 == 0 ? 7.5 : 3.2;
				double angle = Math.PI / 2 + ii * Math.PI / 5;
				star.addPoint((int) Math.round(8 - radius * Math.cos(angle)), (int) Math.round(8 - radius * Math.sin(angle)));
			}
			g2.setColor(new Color(255, 200, 0));
			g2.fill(star);
			g2.setStroke(new BasicStroke(0.8f));
			g2.setColor(Color.darkGray);
			g2.draw(star);
			g2.dispose();
		}
		return new ImageIcon(image);
	}
}
