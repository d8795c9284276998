package ch.mbh.faplan.graphics;

import com.dradaren.ancoGraphics.j3d.APoint3d;

import javax.media.j3d.BoundingBox;

/**
 * Doors, Windows etc. must implement this interface, so that they can be
 * places in a wall.
 * 
 *
 */
public interface I_Opening {
	void createShape();
	void createCollisionDetector();
	void setAnchorPoint(APoint3d pAnchorPoint);
	APoint3d getAnchorPoint();
	BoundingBox getBoundingBox();
	int getSelectionLayer();
	long getId();
	
	/**
	 * Gets if the opening is acually inside a wall
	 * @return true if insdie wall
	 */
	boolean isInFrontBase();
	boolean isInIsolation();
	// if this opening is in an base elemeht -> frontbase
	boolean isInBase();
	void setWidth(int pWidth);
	int getWidth();
	void setHeight(int pHeight);
	int getHeight();
	int getThickness();
	void setThickness(int pThickness);
	int getWorkingMode();
	void setWorkingMode(int pWorkingMode);
	void setSelectionLayer(int pSelectionLayer);
	/**
	 * Links the opening to the wall it is placed in.
	 */
	void setParentWall(Wall pParentWall);
	/**
	 * Redeclared so code holding only an I_Opening can copy it. The result must be cast back.
	 */
	Object clone();
}
