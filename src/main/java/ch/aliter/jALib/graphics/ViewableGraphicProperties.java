package ch.aliter.jALib.graphics;

import ch.aliter.jALib.properties.dao.ALibViewableGraphicProperties;

/**
 * The screen attributes of the library, used where the settings hold none of their own.
 */
public class ViewableGraphicProperties extends GraphicProperties implements ALibViewableGraphicProperties
{
	static final long serialVersionUID = -2893327136071745129L;

	public ViewableGraphicProperties()
	{
		setDefaultValues();
	}
}
