package ch.aliter.jALib.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * Hands out the screen (viewable) and paper (printable) attributes of each kind of graphic element
 * by key and tells the registered observers when they change.
 * <p>
 * The attributes of a key are kept in the element table of the settings' root viewable/printable
 * properties (so they are saved with the settings) or, while the settings hold no root, in a table
 * of this class. A key met for the first time gets an object whose defaults come from the static
 * method initDefaultViewableGraphicProperties(GraphicProperties) resp.
 * initDefaultPrintableGraphicProperties(GraphicProperties) of the given element class, if it has one.
 */
public class GraphicPropertiesManager extends Observable
{
	private static final GraphicPropertiesManager mInstance = new GraphicPropertiesManager();

	private static final Hashtable<String, GraphicProperties> mViewable = new Hashtable<String, GraphicProperties>();
	private static final Hashtable<String, GraphicProperties> mPrintable = new Hashtable<String, GraphicProperties>();

	private GraphicPropertiesManager()
	{
	}

	public static GraphicProperties getViewableGraphicProperties(String pKey, Class<?> pElementClass)
	{
		return getGraphicProperties(true, pKey, pElementClass);
	}

	public static GraphicProperties getPrintableGraphicProperties(String pKey, Class<?> pElementClass)
	{
		return getGraphicProperties(false, pKey, pElementClass);
	}

	private static synchronized GraphicProperties getGraphicProperties(boolean pViewable, String pKey, Class<?> pElementClass)
	{
		Hashtable<String, GraphicProperties> table = getTable(pViewable);
		GraphicProperties properties = table.get(pKey);
		if (properties == null)
		{
			properties = new GraphicProperties();
			initDefaults(properties, pViewable, pElementClass);
			table.put(pKey, properties);
		}
		return properties;
	}

	/**
	 * Calls the element class' static default method, if it has one.
	 */
	private static void initDefaults(GraphicProperties pProperties, boolean pViewable, Class<?> pElementClass)
	{
		if (pElementClass == null)
			return;
		String name = pViewable ? "initDefaultViewableGraphicProperties" : "initDefaultPrintableGraphicProperties";
		try
		{
			Method method = pElementClass.getMethod(name, GraphicProperties.class);
			method.invoke(null, pProperties);
		}
		catch (NoSuchMethodException ex)
		{
			// the element class keeps the library defaults
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private static Hashtable<String, GraphicProperties> getTable(boolean pViewable)
	{
		Object properties = ALibGlobals.getProperties();
		if (properties instanceof ALibPropertiesDAO)
		{
			ALibPropertiesDAO dao = (ALibPropertiesDAO) properties;
			Object root = pViewable ? dao.getViewableGraphicProperties() : dao.getPrintableGraphicProperties();
			if (root instanceof GraphicProperties)
				return ((GraphicProperties) root).getElementProperties();
		}
		return pViewable ? mViewable : mPrintable;
	}

	public static void registerObserver(Observer pObserver)
	{
		mInstance.addObserver(pObserver);
	}

	public static void unregisterObserver(Observer pObserver)
	{
		mInstance.deleteObserver(pObserver);
	}

	/**
	 * Tells all observers that the attributes have changed.
	 */
	public static void refresh()
	{
		refresh(null);
	}

	/**
	 * Tells all observers about a change; pArgument (e.g. a render mode) is handed on to them.
	 */
	public static void refresh(Object pArgument)
	{
		mInstance.setChanged();
		mInstance.notifyObservers(pArgument);
	}
}
