package ch.aliter.jALib.project.dao;

import javax.vecmath.Point3d;

/**
 * A node (position) of a project.
 */
public interface I_DefaultProjectNode
{
	String getPositionName();

	void setPositionName(String pPositionName);

	String getSubpositionName();

	int getNumberOfPositions();

	Object getDefaultDrawList();

	Point3d getLocation();

	void setLocation(Point3d pLocation);

	boolean isChanged();

	void setChanged(boolean pChanged);

	boolean isLocked();
}
