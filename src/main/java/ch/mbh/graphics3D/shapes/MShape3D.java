/*
 * Extends the Java 3D Shape3D leaf with rollover, selection, collision-alert and transparency
 * states by swapping the node's appearance among shared static appearances, while
 * mOriginalAppearance remembers the appearance to restore afterwards. Every instance shares the
 * static appearances, which are built lazily and compared by reference to tell which state a shape
 * is showing. The working plane, or plan (1 = XY, 2 = YZ, 3 = XZ), comes from a normal vector that
 * is either passed in, taken from GeometryInfo normals, or generated on demand. Rubberband
 * requests go to a parent MSelection, and cloneNode with duplicateNode copies geometry and state
 * into a new instance.
 */
package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class MShape3D extends Shape3D implements I_Selectable, I_Shape3D, MGraphics3dConstants, Serializable  {
	static final long serialVersionUID = -1L;
	
	
	/**
	 * Labels for the shared appearances; state checks never read these names and compare the
	 * appearance objects by reference instead.
	 */
	private static final String NAME_SA = "selected appearance";
	private static final String NAME_RA = "rollover appearance";
	private static final String NAME_AA = "alarm appearance";
	private static final String NAME_WA = "warning appearance";
	private static final String NAME_TA = "transparent appearance";
	
	public static final int ALERT_STATE_WARNING = 1;
	
	public static final int ALERT_STATE_ERROR = 2;
	
	/**
	 * Shared by all instances and created on first use; the state methods compare getAppearance()
	 * against these references, so replacing one while a shape still shows it makes those checks
	 * miss it.
	 */
	private static Appearance mRolloverAppearance;
	
	private static Appearance mSelectedAppearance;
	
	private static Appearance mAlarmAppearance;
	
	private static Appearance mWarningAppearance;
	
	private static Appearance mTransparentAppearance;

	
	private String mKey;
	
	/**
	 * -1 means not yet computed; getPlan recalculates while the value is below 1.
	 */
	private int mPlan = -1;
		
	private boolean mSelectable;
	
	private boolean mRolloverEnabled;
	
	private boolean mRolloverColorEnabled;
	
	private int mSelectionLayer;
	
	/**
	 * Appearance restored when rollover, selection or an alert ends; transient, so it is null
	 * after deserialization.
	 */
	private transient Appearance mOriginalAppearance = null;
	
	private Vector3f mNormalVector;
	
	protected Point3f[] mCoordinates;
	
	protected boolean mTransparent;
	
	private boolean mUseRubberbandForEditing = false;
	
	private transient boolean mSelected = false;
	
	private transient boolean mCollided = false;
	
	/**
	 * When set, the selection highlight goes onto this separate shape and this node keeps its own
	 * appearance.
	 */
	private transient Shape3D mSelection = null;
	
	
  
	/**
	 * No geometry and no normal; the normal stays null until calculatePlan generates one.
	 */
	public MShape3D() {
		super();
		initialize(null);
	}

	/**
	 * The given normal survives initialize(null), which only fills in a normal that is still null.
	 */
	public MShape3D(GeometryArray ga, Point3f[] coordinates, Vector3f normalVector) {
		super(ga);
		
		mCoordinates = coordinates;
		mNormalVector = normalVector;
	    initialize(null);
	}

	/**
	 * The normal becomes the first normal of gi, or null if gi carries none.
	 */
	public MShape3D(GeometryInfo gi, Point3f[] coordinates) {
		super(gi.getGeometryArray());
		
		mCoordinates = coordinates;
	    initialize(gi);
	}

	public MShape3D(GeometryInfo gi, Appearance appearance, Point3f[] coordinates) {
		super(gi.getGeometryArray(), appearance);
		
		mCoordinates = coordinates;
	    initialize(gi);
	}

	
	/**
	 * Clears the rollover, selected and transparent appearances so the next initialize,
	 * createSelecedAppearance or getTransparentAppearance call rebuilds them.
	 */
	public static void destroy() {
		mRolloverAppearance = null;
		mSelectedAppearance = null;
		mTransparentAppearance = null;
	}
	
    
   /**
    * Builds each missing shared appearance once; the alarm and warning appearances draw polygons
    * as 5-pixel outlines in their alert colors. The normal is taken from geometryInfo only when
    * none was set before.
    */
   private void initialize(GeometryInfo geometryInfo) {
        PolygonAttributes p;
        ColoringAttributes ca;
        LineAttributes la;
    
    	if(mRolloverAppearance == null) {
    		mRolloverAppearance = new Appearance();
    		mRolloverAppearance.setName(NAME_RA);
    		p = new PolygonAttributes();
    		p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
    		// CULL_NONE colors back faces too, so the highlight shows from either side.
    		p.setCullFace(PolygonAttributes.CULL_NONE);
    		mRolloverAppearance.setPolygonAttributes(p);
    		
    		ca = new ColoringAttributes();
    		ca.setColor(ROLLOVER_COLOR);
    	   	ca.setShadeModel(ColoringAttributes.FASTEST);
    		mRolloverAppearance.setColoringAttributes(ca);
    	}

    	createSelecedAppearance();
    	
    	if(mAlarmAppearance == null) {
    		mAlarmAppearance = new Appearance();
    		mAlarmAppearance.setName(NAME_AA);
    		
    		la = new LineAttributes(5.0f, LineAttributes.PATTERN_SOLID, false);
		      
    		mAlarmAppearance.setLineAttributes(la);
    		p = new PolygonAttributes();
    		p.setPolygonMode(PolygonAttributes.POLYGON_LINE);
    		p.setCullFace(PolygonAttributes.CULL_NONE);
    		mAlarmAppearance.setPolygonAttributes(p);
    		
    		ca = new ColoringAttributes();
    		ca.setColor(COLLISION_ALARM_COLOR);
    		ca.setShadeModel(ColoringAttributes.FASTEST);
    		mAlarmAppearance.setColoringAttributes(ca);
    	}
    	
    	if(mWarningAppearance == null) {
    		mWarningAppearance = new Appearance();
    		mWarningAppearance.setName(NAME_WA);
    		
    		la = new LineAttributes(5.0f, LineAttributes.PATTERN_SOLID, false);
		      
    		mWarningAppearance.setLineAttributes(la);
    		p = new PolygonAttributes();
    		p.setPolygonMode(PolygonAttributes.POLYGON_LINE);
    		p.setCullFace(PolygonAttributes.CULL_NONE);
    		mWarningAppearance.setPolygonAttributes(p);
    		
    		ca = new ColoringAttributes();
    		ca.setColor(COLLISION_WARNING_COLOR);
    		ca.setShadeModel(ColoringAttributes.FASTEST);
    		mWarningAppearance.setColoringAttributes(ca);
    	}
   
      if(mNormalVector == null) {
        mNormalVector = createNormalVector(geometryInfo);
      }

    }
    
    
    /**
     * Wireframe highlight at SELECTED_LINE_WIDTH and SELECTED_POINT_SIZE; the capability bits let
     * point size, antialiasing and color change after the scene is live. One instance is returned
     * to all callers, so changing its color changes every selected shape.
     */
    public static Appearance createSelecedAppearance(){
    	PolygonAttributes p;
        ColoringAttributes ca;
        TransparencyAttributes ta;
    	
      if (mSelectedAppearance == null) {
			mSelectedAppearance = new Appearance();
			mSelectedAppearance.setName(NAME_SA);
			
			// Mode NONE with value 0.0 keeps the highlight fully opaque.
			ta = new TransparencyAttributes(TransparencyAttributes.NONE, 0.0f);

			mSelectedAppearance.setTransparencyAttributes(ta);
			
			p = new PolygonAttributes();
			p.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			p.setCullFace(PolygonAttributes.CULL_NONE);

			mSelectedAppearance.setPolygonAttributes(p);
			
			LineAttributes la = new LineAttributes(SELECTED_LINE_WIDTH, LineAttributes.PATTERN_SOLID, false);
	      
			mSelectedAppearance.setLineAttributes(la);
		      
			PointAttributes pa = new PointAttributes(SELECTED_POINT_SIZE, false);
			pa.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);
			pa.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
			mSelectedAppearance.setPointAttributes(pa);
			
			ca = new ColoringAttributes();
			ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
			
			ca.setColor(SELECTED_COLOR);

			ca.setShadeModel(ColoringAttributes.FASTEST);
			mSelectedAppearance.setColoringAttributes(ca);

		}
		
		return mSelectedAppearance;
   	
   }

    /**
     * Uses only the first normal, so for a shape with differently oriented faces the first face
     * decides the plan.
     */
    private Vector3f createNormalVector(GeometryInfo pGeometryInfo) {
    	if(pGeometryInfo != null) {
	    	Vector3f[] normales = pGeometryInfo.getNormals();
	    	if(normales != null && normales.length > 0) {
	    		return normales[0];
	    	}
    	}
    	
    	return null;
    }

    
    public Vector3f getNormalVector() {
    	return mNormalVector;
    } // getNormalVector
    
    
    public void setNormalVector(Vector3f pNormalVector) {
    	mNormalVector = pNormalVector;
    } // setNormalVector
    

	
	/**
	 * NICEST blending at transparency 1.0 makes the shape fully invisible while it stays in the
	 * scene graph.
	 */
	private Appearance getTransparentAppearance() {
		if(mTransparentAppearance == null) {
			mTransparentAppearance = new Appearance();
			mTransparentAppearance.setName(NAME_TA);
			mTransparentAppearance.setTransparencyAttributes(
					new TransparencyAttributes(TransparencyAttributes.NICEST, 1.0f));
		}
		
		return mTransparentAppearance;
    } // getTransparentAppearance

	
	/**
	 * The argument is stored as the original even while transparent, so setTransparent(false)
	 * later shows it.
	 */
	@Override
	public void setAppearance(Appearance pAppearance) {
		mOriginalAppearance = pAppearance;
		if(mTransparent) {
			super.setAppearance(getTransparentAppearance());
		} else {
			super.setAppearance(pAppearance);
		}
	} // setAppearance

	

	/**
	 * The read and write capabilities let the appearance be swapped after the node is live;
	 * passing false leaves capabilities already set.
	 */
	public void setRolloverEnabled(boolean pEnabled) {
		mRolloverEnabled = pEnabled;
		
		if(mRolloverEnabled) {
		      setCapability(MShape3D.ALLOW_APPEARANCE_READ);
		      setCapability(MShape3D.ALLOW_APPEARANCE_WRITE);
		}
	} // setRolloverEnabled


	public boolean isRolloverColorEnabled() {
		return mRolloverColorEnabled;
	}

	public void setRolloverColorEnabled(boolean pRolloverColorEnabled) {
		mRolloverColorEnabled = pRolloverColorEnabled;
	} // setRolloverColorEnabled

	
	/**
	 * Returns true whenever rollover is enabled and the shape is not transparent, even if no color
	 * is applied. A shape already showing the selected, alarm, warning or rollover appearance
	 * keeps it, so the saved original is never overwritten with a highlight.
	 */
	public boolean setRolloverAppearance() {
		if(mRolloverEnabled && !mTransparent) {
			if(mRolloverColorEnabled) {	
				final Appearance ap = this.getAppearance();
				// Die nicht veraendern wenn bereits ein Alarm, Selected oder Rollover Appearance
				if(ap != MShape3D.mAlarmAppearance && ap != MShape3D.mWarningAppearance
						&& ap != MShape3D.mSelectedAppearance && ap != MShape3D.mRolloverAppearance) {
					mOriginalAppearance = ap;
					super.setAppearance(mRolloverAppearance);
				}
			}
			
			return true;
		}
		
		return false;
	} // setRolloverAppearance

	/**
	 * Restores only while the rollover appearance is still shown, so a selection or alert applied
	 * in the meantime is not undone.
	 */
	public void resetRolloverAppearance() {
		if(mRolloverEnabled && mRolloverColorEnabled && !mTransparent
				&& this.getAppearance() == MShape3D.mRolloverAppearance) {
			super.setAppearance(mOriginalAppearance);
		}
	}


	/**
	 * The earlier saved original is kept when the shape already shows the alarm or selected
	 * appearance, so repeated calls do not save the highlight itself. The user data, when it is an
	 * I_GraphicElement3D, is told about the selection.
	 */
	public boolean setSelectedAppearance() {
		if(mSelectable && !mTransparent) {
			final Appearance ap = this.getAppearance();
			// Die nicht veraendern wenn bereits ein Alarm Appearance
			if(ap != MShape3D.mAlarmAppearance && ap != MShape3D.mSelectedAppearance) {
				mOriginalAppearance = ap;
			}

			if(mSelection != null) {
				mSelection.setAppearance(mSelectedAppearance);
			} else {
				super.setAppearance(mSelectedAppearance);
			}
			
			mSelected = true;
			
			final Object source = this.getUserData();
          	if(source != null && source instanceof I_GraphicElement3D) {
           		((I_GraphicElement3D)source).setSelected(true);
          	}
			
			return true;
		}
		
		return false;
	} // setSelectedAppearance


	/**
	 * With a separate selection shape, that shape is hidden with the transparent appearance;
	 * otherwise this node gets its saved original back. Clearing mCollided here ends any alert
	 * along with the selection.
	 */
	public void resetSelectedAppearance() {
		if(mSelectable && !mTransparent) {
			if(mSelection != null) {
				mSelection.setAppearance(getTransparentAppearance());
			} else {
				super.setAppearance(mOriginalAppearance);
			}
			
			final Object source = this.getUserData();
          	if(source != null && source instanceof I_GraphicElement3D) {
           		((I_GraphicElement3D)source).setSelected(false);
          	}
			
			mSelected = false;
			mCollided = false;
		}
	} // resetSelectedAppearance
	
	
	/**
	 * Plans 1, 2 and 3 map to XY, YZ and XZ rubberbands of a parent MSelection; any other plan or
	 * parent gives null.
	 */
	public MRubberband createRubberband(int pPlan) {
		final Node parent = getParent();

		switch (pPlan) {
			case 1:
				if(parent instanceof MSelection) {
					return ((MSelection)parent).createRubberbandXY();
				}
				break;
				
			case 2:
				if(parent instanceof MSelection) {
					return ((MSelection)parent).createRubberbandYZ();
				}
				break;
				
			case 3:
				if(parent instanceof MSelection) {
					return ((MSelection)parent).createRubberbandXZ();
				}
				break;
				
			default:

		}

		return null;
	}

	public MRubberband getRubberband() {
		final Node parent = getParent();

		if(parent != null) {
			if(parent instanceof MSelection)
				return ((MSelection)parent).getRubberband();
		}

		return null;
	}


	public boolean useRubberbandForEditing() {
		return mUseRubberbandForEditing;
	} // useRubberbandForEditing


	public void setRubberbandForEditing(boolean pUseRubberbandForEditing) {
		mUseRubberbandForEditing = pUseRubberbandForEditing;
	} // setRubberbandForEditing

	
	
	
  public boolean isCollided() {
    return mCollided;
  }
  
  /**
   * 2 shows the alarm appearance, 1 shows the warning appearance, and any other value clears the
   * alert.
   */
  public void setCollided(int pStateOfAlert) {
	  if(pStateOfAlert == ALERT_STATE_ERROR)
		  setCollided(true, mAlarmAppearance);
	  else if(pStateOfAlert == ALERT_STATE_WARNING)
		  setCollided(true, mWarningAppearance);
	  else
		  setCollided(false);
  }
  
  public void setCollided(boolean pCollided) {
	  setCollided(pCollided, mAlarmAppearance);
  }
  
  /**
   * mCollided is updated even when the shape is not selectable or is transparent, but the
   * appearance changes only otherwise. For a selected shape the alert replaces the highlight
   * without saving it, because selection already saved the original. For an unselected shape the
   * current appearance is saved unless it is already an alert or the selected appearance.
   */
  private void setCollided(boolean pCollided, Appearance pCollidedAppearance) {
    final boolean wasCollided = mCollided;
    mCollided = pCollided;

    if(mSelectable && !mTransparent) {
      if(pCollided) {
	      if(mSelected) {
	        super.setAppearance(pCollidedAppearance);
	      } else {
	          // Die nicht veraendern wenn bereits ein Alarm Appearance
	          Appearance ap = this.getAppearance();

	          if (ap != MShape3D.mAlarmAppearance && ap != MShape3D.mWarningAppearance && ap != MShape3D.mSelectedAppearance) {
	            mOriginalAppearance = ap;
	          }

	          super.setAppearance(pCollidedAppearance);
	      }
      } else {
	      // Clearing an alert on a selected shape brings back its own original when the highlight
	      // lives on mSelection, and otherwise shows the selected appearance again; an unselected
	      // shape that was in alert is restored through resetSelectedAppearance.
	      if(mSelected) {
	        if(mSelection != null) {
	          super.setAppearance(mOriginalAppearance);
	        } else {
	          super.setAppearance(mSelectedAppearance);
	        }
	      } else if(wasCollided) {
	        resetSelectedAppearance();
	      }
      }
    }
  } // setCollided

	
  /**
   * @see ch.mbh.graphics3D.shapes.I_Selectable#isSelectable(int)
   */
  public boolean isSelectable(int pPlan) {
  
	  // Selectable only in the shape's own plan; for example, a plan-1 shape queried with plan 2
	  // gives false.
	  if (pPlan == getPlan()) {
		  return mSelectable;
	  }
	  else 
		  return false;

  } // isSelectable

  
  public void setSelectable(boolean pSelectable) {
	  mSelectable = pSelectable;
  } // setSelectable

  
  public boolean isTransparent() {
	  return mTransparent;
  } // isTransparent

  
  /**
   * Turning transparency off restores the saved original only if one exists; otherwise the
   * transparent appearance stays.
   */
  public void setTransparent(boolean pTransparent) {
	  mTransparent = pTransparent;
	  if(mTransparent) {
		  super.setAppearance(getTransparentAppearance());
	  } else {
		  if (mOriginalAppearance != null){
			  super.setAppearance(mOriginalAppearance);
		  }
	  }
  } // setTransparent

  
  /**
   * Assumes any parent is a Group; returns null and does nothing when the shape is detached.
   */
  public Group removeFromParent() {
	  Group g = (Group)this.getParent();
	  if(g != null) {
		  g.removeChild(this);
	  }
	  return g;
  } // removeFromParent
  
  /**
   * Only results of 1 or more are cached; a result of 0 is not, so every call retries normal
   * generation.
   */
  public int getPlan() {
	  if(mPlan < 1)
		  mPlan = calculatePlan();
	  
	  return mPlan;
  } // getPlan

	
  // Derives the plan from the first normal: 1 = XY, 2 = YZ, 3 = XZ, 0 = none
  public int calculatePlan() {
	  // Without a normal, NormalGenerator computes normals from a GeometryInfo built on the
	  // current geometry; an IllegalArgumentException for unusable geometry leaves the normal null
	  // and the result 0.
	  if(mNormalVector == null) {
	      final Geometry geometry = this.getGeometry();
	      if(geometry != null && geometry instanceof GeometryArray) {
	          final GeometryArray ga = (GeometryArray)geometry;
	          if(ga != null) {
	            try {
	              GeometryInfo gi = new GeometryInfo(ga);
	              NormalGenerator ng = new NormalGenerator();
	              ng.generateNormals(gi);
	              mNormalVector = createNormalVector(gi);
	            } catch(IllegalArgumentException e) {
	            }
	          }
	      }
	  }
      
    // Axes are tested in order x, y, z. For example, a normal (0, 0, 1) gives 1 (XY), and a tilted
    // normal (0.7, 0, 0.7) gives 2 because x is checked first.
    if(mNormalVector != null) {
      if(mNormalVector.x != 0.0f) {
          return 2;
        } else if(mNormalVector.y != 0.0f) {
          return 3;
	    } else if(mNormalVector.z != 0.0f) {
	    	  return 1;
    	}
    }
    
    return 0;
  } // calculatePlan

  
  /*
  * @see ch.mbh.graphics3D.shapes.I_Shape3D#setPlan(int)
  */
  public void setPlan(int pPlan) {
	  // The value is stored as given, so 0 or a negative plan is recalculated on the next getPlan.
	  // The change hooks are empty in this class.
	  mPlan = pPlan;
	  
	  switch (pPlan) {
		  case 1:
			  changePlanToXY();
			  break;
			  
		  case 2:
			  changePlanToYZ();
			  break;
			  
		  case 3:
			  changePlanToXZ();
			  break;
			  
		  default:
			  changePlanTo3D();
	  }
  } // setPlan


  public String getKey() {
	  return mKey;
  } // getKey

  
  public void setKey(String key) {
	  mKey = key;
  } // setKey
  
  
  /**
   * Returns the internal array itself, so changes by the caller affect this shape.
   */
  public Point3f[] getCoordinates() {
	  return mCoordinates;
	    
  } // getCoordinates

  
  public int getSelectionLayer() {
	  return mSelectionLayer;
  } // getSelectionLayer

  
  public void setSelectionLayer(int pSelectionLayer) {
	  mSelectionLayer = pSelectionLayer;
  } // setSelectionLayer

  
  public void setSelection(Shape3D pSelection) {
	  mSelection = pSelection;
  } // setSelection
  
  
  /**
   * Shapes are equal when they have the same vertex count, every vertex of each appears in the
   * other regardless of order, and their normals are not perpendicular. Normals (0, 0, 1) and (0,
   * 0, -1) give a dot product of -1, so opposite orientations count as equal. Duplicates are
   * matched loosely: {A, A, B} equals {A, B, B}.
   */
  public boolean equals(Object pShape) {
	  if(pShape == null || !(pShape instanceof MShape3D))
		  return false;
	  
	  MShape3D shape = (MShape3D)pShape;
	  
	  if(mCoordinates.length != shape.mCoordinates.length)
		  return false;
	  
	  boolean foundThis = false;
	  boolean[] foundShape = new boolean[shape.mCoordinates.length];
	  
	  for(int ii = 0; ii < mCoordinates.length; ii++) {
		  foundThis = false;
		  for(int jj = 0; jj < shape.mCoordinates.length; jj++) {
			  if(mCoordinates[ii].equals(shape.mCoordinates[jj])) {
				  foundThis = true;
				  foundShape[jj] = true;
				  break;
			  }
		  }
		  
		  if(!foundThis)
			  return false;
	  }
	  
	  for(int jj = 0; jj < shape.mCoordinates.length; jj++) {
		  if(!foundShape[jj])
			  return false;
	  }
	  
	  if(mNormalVector.dot(shape.mNormalVector) != 0.0f)
		  return true;
	  
	  return false;
  } // equals
  
  
  /**
   * Prints the bounding box corners when the bounds are a BoundingBox, and otherwise only the
   * bounds class name.
   */
  public String toString() {
	  Bounds bounds = this.getBounds();
	  if(bounds instanceof BoundingBox) {
		  BoundingBox boundingBox = (BoundingBox)bounds;
		  Point3d lower = new Point3d();
		  boundingBox.getLower(lower);
		  Point3d upper = new Point3d();
		  boundingBox.getUpper(upper);
		  
		  return "key=" + mKey + " lower=" + lower + " upper=" + upper + " sel=" + mSelectable;
	  }
	  
	  return "key=" + mKey + " boundingClass=" + bounds.getClass().getName() ;
  } // toString

	
	/**
	 * Default reading leaves the transient fields at false or null, so a restored shape starts
	 * unselected, not collided, and without a saved original.
	 */
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
		pInputStream.defaultReadObject();
	}

	
	/**
	 * Empty hooks called by setPlan.
	 */
	public void changePlanTo3D() {
	}

	
	public void changePlanToXY() {
	}

	
	public void changePlanToXZ() {
	}

	
	public void changePlanToYZ() {
	}


	/**
	 * The coordinate array is copied shallowly, so the Point3f elements are shared, and the normal
	 * is cloned. forceDuplicate is set to true whenever the geometry is a GeometryArray, so the
	 * geometry is always copied and true is then passed on to duplicateNode.
	 */
	public Node cloneNode(boolean forceDuplicate) {
		Point3f[] coordinates = null;
		if(mCoordinates != null) {
			coordinates = mCoordinates.clone();
		}
		
		Vector3f normalVector = null;
		if(mNormalVector != null) {
			normalVector = (Vector3f)mNormalVector.clone();
		}
		
		GeometryArray ga = null;
		final Geometry geom = getGeometry();
		if(geom != null) {
			if (geom instanceof GeometryArray) {
				forceDuplicate = true;
				ga = (GeometryArray)((GeometryArray)geom).cloneNodeComponent(forceDuplicate);
			}
		}
		
		MShape3D shape3D = new MShape3D(ga, coordinates, normalVector);
		shape3D.duplicateNode(this, forceDuplicate);
		
        return shape3D;
	}

	
	/**
	 * The cast expects an MShape3D original. Copies the key only when it is non-null, along with
	 * the plan, the selectable, rollover and transparency flags and the selection layer; the
	 * rubberband flag, mSelection and the saved original are not copied.
	 */
	public void duplicateNode(Node originalNode, boolean forceDuplicate) {
		super.duplicateNode(originalNode, forceDuplicate);

		MShape3D originalShape =  (MShape3D)originalNode;

		if (originalShape.mKey != null) {
			mKey = originalShape.mKey;
		}
		
		mPlan = originalShape.mPlan;
			
		mSelectable = originalShape.mSelectable;
		mRolloverEnabled = originalShape.mRolloverEnabled;
		mRolloverColorEnabled = originalShape.mRolloverColorEnabled;
		
		mSelectionLayer = originalShape.mSelectionLayer;
		mTransparent = originalShape.mTransparent;
	} // duplicateNode

} // End class definition MShape3D
