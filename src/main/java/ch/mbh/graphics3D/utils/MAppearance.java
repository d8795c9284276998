/*
 * Appearance subclass that keeps a separate Appearance for each coordinate plane, with the plane
 * numbers ConvexHull uses (1 = XY, 2 = YZ, 3 = XZ). Callers store and read each plane through
 * setAppearance/getAppearance or the named accessors. setTransparency and cloneNodeComponent then
 * act on the stored planes together.
 */
package ch.mbh.graphics3D.utils;

import javax.media.j3d.Appearance;
import javax.media.j3d.NodeComponent;

public class MAppearance extends Appearance
{

	private Appearance	mAppearanceXY;
	private Appearance	mAppearanceXZ;
	private Appearance	mAppearanceYZ;
	
	/**
	 * Any plane number other than 2 or 3 reads the XY appearance.
	 */
	public Appearance getAppearance(int pPlan)
	{
		switch(pPlan)
		{
			case 1:
				return mAppearanceXY;
			case 2:
				return mAppearanceYZ;
			case 3:
			 	return mAppearanceXZ;
		 	// default = PLAN_XY
		 	default:
		 		return mAppearanceXY;
		}
	}
	
	public Appearance getAppearanceXY()
	{
		return mAppearanceXY;
	}
	
	/**
	 * Any plane number other than 2 or 3 overwrites the XY appearance.
	 */
	public void setAppearance(int pPlan, Appearance pAppearance)
	{
		switch(pPlan)
		{
			case 1:
				mAppearanceXY = pAppearance;
				break;
			case 2:
				mAppearanceYZ = pAppearance;
				break;
			case 3:
			 	mAppearanceXZ = pAppearance;
			 	break;
		 	// default = PLAN_XY
		 	default:
		 		mAppearanceXY = pAppearance;
		}
	}
	
	
	public void setAppearanceXY(Appearance appearanceXY)
	{
		mAppearanceXY = appearanceXY;
	}
	
	
	
	public Appearance getAppearanceXZ()
	{
		return mAppearanceXZ;
	}
	
	public void setAppearanceXZ(Appearance appearanceXZ)
	{
		mAppearanceXZ = appearanceXZ;
	}
	
	
	
	
	public Appearance getAppearanceYZ()
	{
		return mAppearanceYZ;
	}
	
	public void setAppearanceYZ(Appearance appearanceYZ)
	{
		mAppearanceYZ = appearanceYZ;
	}
	
	
	/**
	 * All three plane appearances must be set, each with transparency attributes, before this is
	 * called, or it fails with a NullPointerException.
	 */
	public void setTransparency(float transparency)
	{
		mAppearanceXY.getTransparencyAttributes().setTransparency(transparency);
		mAppearanceYZ.getTransparencyAttributes().setTransparency(transparency);
		mAppearanceXZ.getTransparencyAttributes().setTransparency(transparency);
	}
	
	/************************************************************************
	 * Deep-Clone of the NodeComponent
	 ************************************************************************/
	public NodeComponent cloneNodeComponent(boolean forceDuplicate)
	{
		// duplicateNodeComponent copies only the inherited Appearance state; the three plane
		// fields are copied below.
		MAppearance copy = new MAppearance();
		copy.duplicateNodeComponent(this, forceDuplicate);
		
		// Each plane that is set gets its own new Appearance, so the copy shares none of the three
		// with this object; a plane that is not set stays unset in the copy.
		if (mAppearanceXY != null)
		{
			copy.mAppearanceXY = new Appearance();
			copy.mAppearanceXY.duplicateNodeComponent(mAppearanceXY, forceDuplicate);
		}
		
		if (mAppearanceYZ != null)
		{
			copy.mAppearanceYZ = new Appearance();
			copy.mAppearanceYZ.duplicateNodeComponent(mAppearanceYZ, forceDuplicate);
		}
		
		if (mAppearanceXZ != null)
		{
			copy.mAppearanceXZ = new Appearance();
			copy.mAppearanceXZ.duplicateNodeComponent(mAppearanceXZ, forceDuplicate);
		}
		
		return copy;
	}

}
