package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

/**
 * Base of all commands: a Swing {@link javax.swing.Action} whose name is read from the text
 * bundle through its name key and whose icons are loaded from {@code icons/<name>.(gif|png|jpg)}
 * next to its resource class. Triggering the action runs {@link #doIt()}. Texts follow a language
 * change through {@link #update(Observable, Object)}.
 */
public class ACommand extends AbstractAction implements Observer
{
	private static final long serialVersionUID = 1L;

	/** Suffix of the icon shown while a toggle component is selected. */
	public static final String SELECTED_SUFFIX = "Selected";

	private static boolean mCommandFX = false;

	private String mNameKey = null;
	private String mShortDescriptionKey = null;
	private String mLongDescriptionKey = null;
	private String mMnemonicKey = null;
	private String mAcceleratorKey = null;
	private String mIconName = null;
	private String mResourceClassName = null;
	private transient URL mSmallIconURL = null;
	private transient Object mSmallImageFX = null;
	private JComponent mComponent = null;

	public ACommand()
	{
		this(null, null, null, false);
	}

	/** @param pName text and icon name, icon looked up next to the program's main class */
	public ACommand(String pName)
	{
		this(pName, pName, null, false);
	}

	/**
	 * @param pName text and icon name (icon looked up next to the program's main class)
	 * @param pSelectedIcon true if an icon {@code <name>Selected} exists
	 */
	public ACommand(String pName, boolean pSelectedIcon)
	{
		this(pName, pName, null, pSelectedIcon);
	}

	/** @param pText shown text; @param pIconName icon of jALib's own icon set */
	public ACommand(String pText, String pIconName)
	{
		this(pText, pIconName, ACommand.class.getName(), false);
	}

	public ACommand(String pText, String pIconName, String pResourceClassName)
	{
		this(pText, pIconName, pResourceClassName, false);
	}

	/**
	 * @param pName name and icon name
	 * @param pResourceClassName class whose package holds the {@code icons} folder
	 * @param pSelectedIcon true if an icon {@code <name>Selected} exists
	 */
	public ACommand(String pName, String pResourceClassName, boolean pSelectedIcon)
	{
		this(pName, pName, pResourceClassName, pSelectedIcon);
	}

	private ACommand(String pText, String pIconName, String pResourceClassName, boolean pSelectedIcon)
	{
		super(pText);
		mIconName = pIconName;
		mResourceClassName = pResourceClassName;
		if(pIconName != null)
		{
			mSmallIconURL = findIcon(pIconName, pResourceClassName);
			if(mSmallIconURL != null)
			{
				putValue(SMALL_ICON, new ImageIcon(mSmallIconURL));
			}
			if(pSelectedIcon)
			{
				URL url = findIcon(pIconName + SELECTED_SUFFIX, pResourceClassName);
				if(url != null)
				{
					putValue(SELECTED_KEY + SMALL_ICON, new ImageIcon(url));
				}
			}
		}
		ATextResource.addObserver(this);
	}

	/**
	 * Looks for {@code icons/<pName>} with the extensions gif, png, jpg next to the given class,
	 * else next to the program's main class, else in jALib's own icon set.
	 */
	public static URL findIcon(String pName, String pResourceClassName)
	{
		if(pName == null || pName.isEmpty())
		{
			return null;
		}
		Class<?>[] classes = {null, ALibGlobals.getMainClass(), ACommand.class};
		if(pResourceClassName != null)
		{
			try
			{
				classes[0] = Class.forName(pResourceClassName, false, ACommand.class.getClassLoader());
			}
			catch(ClassNotFoundException ex)
			{
				// not found: the other places are tried
			}
		}
		for(Class<?> c : classes)
		{
			if(c == null)
			{
				continue;
			}
			for(String ext : new String[] {".gif", ".png", ".jpg"})
			{
				URL url = c.getResource("icons/" + pName + ext);
				if(url != null)
				{
					return url;
				}
			}
		}
		return null;
	}

	public static void setCommandFX(boolean pCommandFX)
	{
		mCommandFX = pCommandFX;
	}

	public static boolean isCommandFX()
	{
		return mCommandFX;
	}

	/** Runs the command. */
	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		doIt();
	}

	/** Hook: the work of the command. */
	public void doIt()
	{
	}

	/** Hook: takes the work of the command back. */
	public void undoIt()
	{
	}

	/** Re-reads name, descriptions, mnemonic and accelerator from the text bundle. */
	public void textInit()
	{
		if(mNameKey != null)
		{
			setName(ATextResource.getText(mNameKey));
		}
		if(mShortDescriptionKey != null)
		{
			putValue(SHORT_DESCRIPTION, ATextResource.getText(mShortDescriptionKey));
			if(mComponent != null)
			{
				mComponent.setToolTipText((String)getValue(SHORT_DESCRIPTION));
			}
		}
		if(mLongDescriptionKey != null)
		{
			putValue(LONG_DESCRIPTION, ATextResource.getText(mLongDescriptionKey));
		}
		if(mMnemonicKey != null)
		{
			String text = ATextResource.getText(mMnemonicKey);
			if(text != null && !text.isEmpty())
			{
				putValue(MNEMONIC_KEY, KeyEvent.getExtendedKeyCodeForChar(text.charAt(0)));
			}
		}
		if(mAcceleratorKey != null)
		{
			KeyStroke stroke = KeyStroke.getKeyStroke(ATextResource.getText(mAcceleratorKey));
			if(stroke != null)
			{
				putValue(ACCELERATOR_KEY, stroke);
			}
		}
	}

	/** Language changed: texts are read anew. */
	@Override
	public void update(Observable pObservable, Object pArgument)
	{
		textInit();
	}

	public void setNameKey(String pNameKey)
	{
		mNameKey = pNameKey;
		setName(ATextResource.getText(pNameKey));
	}

	public String getNameKey()
	{
		return mNameKey;
	}

	public void setName(String pName)
	{
		putValue(NAME, pName);
	}

	public String getName()
	{
		return (String)getValue(NAME);
	}

	/** @param pKey text key of the tool tip (a text without key is shown as it is) */
	public void setShortDescription(String pKey)
	{
		mShortDescriptionKey = pKey;
		putValue(SHORT_DESCRIPTION, ATextResource.getText(pKey));
		if(mComponent != null)
		{
			mComponent.setToolTipText((String)getValue(SHORT_DESCRIPTION));
		}
	}

	public String getShortDescription()
	{
		return (String)getValue(SHORT_DESCRIPTION);
	}

	public void setLongDescription(String pKey)
	{
		mLongDescriptionKey = pKey;
		putValue(LONG_DESCRIPTION, ATextResource.getText(pKey));
	}

	/** @param pKey text key whose first character is the mnemonic */
	public void setMnemonicKey(String pKey)
	{
		mMnemonicKey = pKey;
		textInit();
	}

	/** @param pKey text key holding a key stroke, e.g. "ctrl S" */
	public void setAcceleratorKey(String pKey)
	{
		mAcceleratorKey = pKey;
		textInit();
	}

	public Icon getSmallIcon()
	{
		return (Icon)getValue(SMALL_ICON);
	}

	public void setSmallIcon(Icon pIcon)
	{
		putValue(SMALL_ICON, pIcon);
	}

	public Icon getSmallSelectedIcon()
	{
		return (Icon)getValue(SELECTED_KEY + SMALL_ICON);
	}

	public String getIconName()
	{
		return mIconName;
	}

	public String getResourceClassName()
	{
		return mResourceClassName;
	}

	/** @return the small icon as JavaFX image (javafx.scene.image.Image), null without icon */
	public Object getSmallImageFX()
	{
		if(mSmallImageFX == null)
		{
			if(mSmallIconURL != null)
			{
				mSmallImageFX = new javafx.scene.image.Image(mSmallIconURL.toExternalForm());
			}
			else if(getSmallIcon() instanceof ImageIcon)
			{
				ImageIcon icon = (ImageIcon)getSmallIcon();
				BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
						BufferedImage.TYPE_INT_ARGB);
				image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
				mSmallImageFX = javafx.embed.swing.SwingFXUtils.toFXImage(image, null);
			}
		}
		return mSmallImageFX;
	}

	/** @param pComponent the button, menu item or box that shows this command */
	public void setComponent(JComponent pComponent)
	{
		mComponent = pComponent;
		if(pComponent != null && getShortDescription() != null)
		{
			pComponent.setToolTipText(getShortDescription());
		}
	}

	public JComponent getComponent()
	{
		return mComponent;
	}

	@Override
	public void setEnabled(boolean pEnabled)
	{
		super.setEnabled(pEnabled);
		if(mComponent != null)
		{
			mComponent.setEnabled(pEnabled);
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
