/* Stands in for the apstex IFC toolbox (not served by any registry): a universe with one locale, one viewing platform and
 * one viewer rendering into the given canvas.
 */
package com.apstex.j3d.utils.universe;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Locale;
import javax.media.j3d.VirtualUniverse;

public class SimpleUniverse extends VirtualUniverse
{
	private final Locale mLocale = new Locale(this);
	private final ViewingPlatform mViewingPlatform = new ViewingPlatform();
	private final Viewer mViewer;

	public SimpleUniverse(Canvas3D pCanvas)
	{
		mViewer = new Viewer(pCanvas, mViewingPlatform);
		mLocale.addBranchGraph(mViewingPlatform);
	}

	public Viewer getViewer()
	{
		return mViewer;
	}

	public ViewingPlatform getViewingPlatform()
	{
		return mViewingPlatform;
	}

	public void addBranchGraph(BranchGroup pBranchGroup)
	{
		mLocale.addBranchGraph(pBranchGroup);
	}
}
