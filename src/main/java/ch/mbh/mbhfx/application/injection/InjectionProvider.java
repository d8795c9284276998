package ch.mbh.mbhfx.application.injection;

import ch.aliter.jALib.ATextResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Creates the controllers (presenters) of the FXML views and keeps them until the application
 * stops: forgetAll drops them and takes those that observe the text resources off the observers.
 */
public class InjectionProvider
{
	private static final List<Object> mPresenters = new ArrayList<Object>();

	/**
	 * Controller factory of the views: creates the controller by its no-argument constructor.
	 */
	public static synchronized Object instantiatePresenter(Class<?> pClass)
	{
		try
		{
			Object presenter = pClass.getDeclaredConstructor().newInstance();
			mPresenters.add(presenter);
			return presenter;
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException("Cannot create " + pClass.getName(), ex);
		}
	}

	/**
	 * Forgets all created controllers.
	 */
	public static synchronized void forgetAll()
	{
		for (Object presenter : mPresenters)
		{
			if (presenter instanceof Observer)
			{
				ATextResource.deleteObserver((Observer) presenter);
			}
		}
		mPresenters.clear();
	}
}
