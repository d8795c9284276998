/* Stands in for the apstex IFC toolbox (not served by any registry): the viewer kernel, holding its controllers and the
 * loaded models.
 */
package com.apstex.gui.core.kernel;

import com.apstex.gui.core.controller.ApplicationController;
import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelRoot;

public class Kernel
{
	private static final ViewController sViewController = new ViewController();
	private static final ApplicationController sApplicationController = new ApplicationController();
	private static final ApplicationModelRoot sApplicationModelRoot = new ApplicationModelRoot();

	public static ViewController getViewController()
	{
		return sViewController;
	}

	public static ApplicationController getApplicationController()
	{
		return sApplicationController;
	}

	public static ApplicationModelRoot getApplicationModelRoot()
	{
		return sApplicationModelRoot;
	}
}
