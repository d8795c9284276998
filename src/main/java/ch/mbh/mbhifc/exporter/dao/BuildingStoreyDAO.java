/*
 * Wraps one project node as a row of editable JavaFX properties: a selection flag, a display name,
 * a description, per-axis selection flags, integer X/Y/Z coordinates and a help-image string. The
 * constructor copies the node's name and location into the properties, and update() writes the
 * edited coordinates back to the same node. The UI binds to the property accessors, so edits take
 * effect on the node only when update() is called.
 */
package ch.mbh.mbhifc.exporter.dao;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;

import com.dradaren.anco2002.APosition;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.vecmath.Point3d;

public class BuildingStoreyDAO {
	/**
	 * The constructor sets this to true, so every new row starts selected; the axis flags start
	 * false, the coordinates 0 and the strings null.
	 */
	private BooleanProperty mSelection = new SimpleBooleanProperty();
	private StringProperty mPositionName = new SimpleStringProperty();
	private StringProperty mDescription = new SimpleStringProperty();
	private BooleanProperty mXSelection = new SimpleBooleanProperty();
	private IntegerProperty mXCoordinate = new SimpleIntegerProperty();
	private BooleanProperty mYSelection = new SimpleBooleanProperty();
	private IntegerProperty mYCoordinate = new SimpleIntegerProperty();
	private BooleanProperty mZSelection = new SimpleBooleanProperty();
	private IntegerProperty mZCoordinate = new SimpleIntegerProperty();
	private StringProperty mHelpImage = new SimpleStringProperty();
	/**
	 * The node that the constructor reads and that update() writes back to; it is fixed for the
	 * object's lifetime.
	 */
	private I_DefaultProjectNode mProjectNode = null;

	/**
	 * pProjectNode must be non-null, because getPositionName() is called on it in every branch.
	 * When the node is an APosition with a non-empty subposition name, the label becomes the
	 * position name followed by the text ATextResource returns for that subposition, in
	 * parentheses, e.g. "P1 (Top)".
	 */
	public BuildingStoreyDAO(I_DefaultProjectNode pProjectNode) {
		this.mProjectNode = pProjectNode;
		mSelection.set(true);
		if(pProjectNode instanceof APosition){
			APosition position = (APosition)pProjectNode;
			String subName = position.getSubpositionName();
			if(subName != null && !subName.isEmpty()){
				mPositionName.set(pProjectNode.getPositionName() + " (" + ATextResource.getText(subName) + ")");
			}else{
				mPositionName.set(pProjectNode.getPositionName());
			}
		}else{
			mPositionName.set(pProjectNode.getPositionName());
		}
		// The int casts truncate toward zero, so 12.9 becomes 12 and -3.7 becomes -3. A null
		// location leaves all three coordinates at 0.
		Point3d location = pProjectNode.getLocation();
		if(location != null){
			mXCoordinate.set((int)location.x);
			mYCoordinate.set((int)location.y);
			mZCoordinate.set((int)location.z);
		}
	}
	/**
	 * Always writes all three coordinates, whatever the X/Y/Z selection flags say, and builds a
	 * new Point3d from the int values. So calling it without edits still drops any fractional part
	 * of the node's original location, e.g. 12.9 is stored back as 12.0.
	 */
	public void update(){
		Point3d location = new Point3d(mXCoordinate.get(), mYCoordinate.get(), mZCoordinate.get());
		mProjectNode.setLocation(location);
	}
	public I_DefaultProjectNode getProjectNode() { return mProjectNode;}
	public boolean isSelected() {	return mSelection.get(); }
	public void setSelection(boolean pSelection) { mSelection.set(pSelection);}
	public BooleanProperty selectionProperty() { return mSelection; }
    public String getPositionName() { return mPositionName.get(); }
    public void setPositionName(String pPositionName) { mPositionName.set(pPositionName);}
    public StringProperty positionNameProperty() { return mPositionName;}
    public String getDescription() { return mDescription.get();}
    public void setDescription(String pDescription) { mDescription.set(pDescription);}
    public StringProperty descriptionProperty() { return mDescription; }
    public boolean isXSelected() { return mXSelection.get();}
    public void setXSelection(boolean pXSelection) { mXSelection.set(pXSelection); }
    public BooleanProperty xSelectionProperty() { return mXSelection; }
    public int getXCoordinate() { return mXCoordinate.get(); }
    public void setXCoordinate(int pXCoordinate) { mXCoordinate.set(pXCoordinate);}
    public IntegerProperty xCoordinateProperty() { return mXCoordinate;}
    public boolean isYSelected() { return mYSelection.get(); }
    public void setYSelection(boolean pYSelection) { mYSelection.set(pYSelection); }
    public BooleanProperty ySelectionProperty() { return mYSelection; }
    public int getYCoordinate() { return mYCoordinate.get(); }
    public void setYCoordinate(int pYCoordinate) { mYCoordinate.set(pYCoordinate);}
    public IntegerProperty yCoordinateProperty() { return mYCoordinate;}
    public boolean isZSelected() { return mZSelection.get(); }
    public void setZSelection(boolean pZSelection) { mZSelection.set(pZSelection); }
    public BooleanProperty zSelectionProperty() { return mZSelection; }
    public int getZCoordinate() { return mZCoordinate.get(); }
    public void setZCoordinate(int pZCoordinate) { mZCoordinate.set(pZCoordinate);}
    public IntegerProperty zCoordinateProperty() { return mZCoordinate;}
    public String getHelpImage() { return mHelpImage.get();}
    public void setHelpImage(String pHelpImage) { mHelpImage.set(pHelpImage); }
    public StringProperty helpImageProperty() { return mHelpImage;}
	
}
