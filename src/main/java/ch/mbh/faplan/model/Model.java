package ch.mbh.faplan.model;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.gui.ALibAboutBox;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.dao.AddressNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.gui.I_ProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.versionControl.ALibSecurity;
import ch.mbh.faplan.command.A_CommandBase;
import ch.mbh.faplan.command.CommandBaseHexagon;
import ch.mbh.faplan.command.CommandBasePentagon;
import ch.mbh.faplan.command.CommandBaseRectangle;
import ch.mbh.faplan.command.CommandBaseTrapezoid;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.FaplanGraphicsListener;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.dao.LoadArea;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.faplan.dao.LoadPoint;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.graphics.OpeningRectangle;
import ch.mbh.faplan.graphics.ShapeAreaLoad;
import ch.mbh.faplan.graphics.ShapeLineLoad;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.gui.I_WallPropertyPanel;
import ch.mbh.faplan.gui.OpeningPropertyPanel;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.print.dataSources.JRStockListDataSource;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.project.PositionFileLink;
import ch.mbh.faplan.project.Project;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.model.PropertiesModel;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AGraphicExport.AGraphicExport;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan3d;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.sf.jasperreports.engine.JRException;

/**
 * The type Model.
 */
public class Model extends ALibModel implements FaplanConstants
{
  /**
 * The constant ERROR_TITLE_KEY.
 */
protected final static String ERROR_TITLE_KEY = "ERROR_TITLE";

  /**
 * The M main frame.
 */
protected FaplanFrame mMainFrame = null;

  /**
 * The M properties.
 */
protected FaplanProperties mProperties = null;
  /**
 * The M wall list.
 */
protected Map<Class<?>, Wall> mWallList = null;
  /**
 * The M calculation listener.
 */
protected FaplanCalculationListener mCalculationListener = null;

  /**
   * Constructor: Model
   *
   * @param pMainFrame  the main frame
   * @param pProperties the properties
   */
  public Model(FaplanFrame pMainFrame, FaplanProperties pProperties)
  {
    mMainFrame = pMainFrame;
    mProperties = pProperties;
    mWallList = new HashMap<Class<?>, Wall>();

    mCalculationListener = FaplanCalculationListener.getInstance();
    super.setProperties(pProperties);
    // The model is registered globally only after its fields are set.
    FaplanGlobals.setModel(this);
  }

  /**
   * Initialize.<br>
   */
  protected void initialize()
  {
    System.out.println("ch.mbh.faplan.Model.initialize()");
    try
    {
      Position position = (Position) ALibGlobals.getProjectNode();
      ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
      String modulKey = position.getModul();
      ApplicationModule module = moduleManager.getModule(modulKey);

      // Clicking an unselected module button selects and runs the module. If the button is already
      // selected or there is none, the module is run directly.
      AbstractButton button = (AbstractButton) module.getComponent();
      if (button != null && !button.isSelected())
        button.doClick();
      else
        module.doIt();

      // Loading a position is not a user edit, so the model, pending graphics and project change
      // flags are all reset.
      setChanged(false);
      MGraphics3dGlobals.hasChangedThenReset();
      Project p = (Project) ALibGlobals.getProject();
      p.setProjectChanged(false);

      // The measure zero point follows Base's measuring basis point and is left as it is when
      // there is no Base.
      Wall base = mWallList.get(Base.class);
      if (base != null)
        MGraphics3dGlobals.setMeasureZeroPoint(base.getMeasuringBasisPoint());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * [RW] Sets changed.<br>
   *
   * @param pIsChanged the is changed
   */
  public void setChanged(boolean pIsChanged)
  {
    super.setChanged(pIsChanged);
  }

  /**
   * Delete.<br>
   *
   * @param pDetachIt the detach it
   */
  public void delete(boolean pDetachIt)
  {
    // Dimension lines and their registered points are cleared first, as in every method here that
    // rebuilds walls or openings.
    MDimensionLineManager.removeAllDimensionLines();
    MDimensionLineManager.unregisterAllPoints();

    // Entries are removed through the iterator, because removing them from the map during
    // iteration would throw ConcurrentModificationException.
    Iterator<Map.Entry<Class<?>, Wall>> it = mWallList.entrySet().iterator();
    while(it.hasNext())
    {
      Map.Entry<Class<?>, Wall> entry = it.next();
      Wall wall = entry.getValue();
      deleteWall(wall, pDetachIt);

      it.remove();
      wall = null;
    }

    // Once all walls are gone, the current position's module is deleted as well.
    Position position = (Position) ALibGlobals.getProjectNode();
    ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
    AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
    module.delete();
  }

  /**
   * [RW] Delete.<br>
   *
   * @param pWallClass the wall class
   * @param pDetachIt  the detach it
   */
  public void delete(Class<?> pWallClass, boolean pDetachIt)
  {
    Wall wall = mWallList.get(pWallClass);
    deleteWall(wall, pDetachIt);
    mWallList.remove(pWallClass);
    wall = null;
  }

  /**
   * Delete wall.<br>
   *
   * @param pWall     the wall
   * @param pDetachIt the detach it
   */
  private void deleteWall(Wall pWall, boolean pDetachIt)
  {
    if (pWall != null)
    {
      Position position = (Position) ALibGlobals.getProjectNode();
      FaplanDrawList drawList = position.getDrawList();
      drawList.remove(pWall);
      pWall.delete(pDetachIt);
    }
  }

  /**
   * [RW] Sets wall geometry.<br>
   *
   * @param pWallClass       the wall class
   * @param pAnchorPoint     the anchor point
   * @param pShapeCount      the shape count
   * @param pGeometry        the geometry
   * @param pDimensionLines  the dimension lines
   * @param pMeasuringBasisPoint   the measuring basis point
   * @param pOpenings        the openings
   * @param pCommand         the command
   * @return the wall wall geometry
   */
  public Wall setWallGeometry(Class<?> pWallClass,
                              double[] pAnchorPoint,
                              int pShapeCount,
                              double[][] pGeometry,
                              int[][] pDimensionLines,
                              int pMeasuringBasisPoint,
                              ArrayList<I_Opening> pOpenings,
                              Class<?> pCommand)
  {
    // A wall is created once per class and then reused. Its shape is set only on creation, while
    // geometry and command are replaced on every call.
    Wall wall = mWallList.get(pWallClass);
    if (wall == null)
    {
      try
      {
        wall = (Wall) pWallClass.newInstance();
        mWallList.put(pWallClass, wall);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        ATrace.showTraceLog();
      }

      wall.setShape(pShapeCount, pGeometry);
    }

    wall.setGeometry(pAnchorPoint, pGeometry, pDimensionLines, pMeasuringBasisPoint);
    wall.setCommandBase(pCommand);
    // A null or empty list leaves the wall's openings unchanged; any other list replaces them.
    if (pOpenings != null && !pOpenings.isEmpty())
    {
      System.out.println("Model.setWallGeometry() restore openings");
      ArrayList<I_Opening> openingList = wall.getOpeningList();
      openingList.clear();

      for(I_Opening opening:pOpenings)
      {
        openingList.add(opening);
        System.out.println("Model.setWallGeometry() add opening: " + opening);
      }
    }

    addGraphicElement(wall);
    return wall;
  }

  /**
   * [RW] Sets wall shape.<br>
   *
   * @param pWallClass      the wall class
   * @param pCoordinates    the coordinates
   * @param pDimensionLines the dimension lines
   */
  public void setWallShape(Class<?> pWallClass, double[][] pCoordinates, int[][] pDimensionLines)
  {
    Wall wall = mWallList.get(pWallClass);
    if (wall == null)
    {
      try
      {
        wall = (Wall) pWallClass.newInstance();
        mWallList.put(pWallClass, wall);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        ATrace.showTraceLog();
      }

      // A new wall takes the rectangle command's current anchor, geometry and dimension lines. An
      // existing wall only receives the new coordinates.
      wall.setShape(1, pCoordinates);
      wall.setGeometry(CommandBaseRectangle.getInstance().getAnchorPoint(), CommandBaseRectangle.getInstance()
        .getGeometry(), CommandBaseRectangle.DIMENSION_LINES, 3);
    }
    else
    {
      wall.setShape(1, pCoordinates);
    }

    addGraphicElement(wall);
  }

  /**
   * [RW] Update wall geometry.<br>
   *
   * @param pParent the parent
   * @param pPropertyPanel the property panel
   */
  public void updateWallGeometry(Wall pParent, I_WallPropertyPanel pPropertyPanel)
  {
    MDimensionLineManager.removeAllDimensionLines();
    MDimensionLineManager.unregisterAllPoints();

    // Both Base and FrontBase must exist, since each is dereferenced without a null check.
    Base base = (Base) getWall(Base.class);
    APoint3d baseAnchorPoint = base.getAnchorPoint();

    FrontBase frontBase = (FrontBase) getWall(FrontBase.class);
    APoint3d frontBaseAnchorPoint = frontBase.getAnchorPoint();

    if (pParent instanceof Base)
    { // Plan for wall: Base     
      // Dimensions are copied with cloned arrays, so the two walls never share a lengths or
      // heights array.
      if (pPropertyPanel.isUsedInOtherWall())
      {
        frontBase.setLength(base.getLength());
        frontBase.setHeight(base.getHeight());
        frontBase.setLengths(base.getLengths().clone());
        frontBase.setHeights(base.getHeights().clone());
      }

      // With Base as parent, the front base is centred on the origin and Base is placed by the
      // panel offset. Example: a front base of 4000 x 2000 gets anchor (-2000,-1000); an offset of
      // (100,50) then puts Base at (-1900,-950).
      frontBaseAnchorPoint.x = -frontBase.getLength()/2.0;
      frontBaseAnchorPoint.y = -frontBase.getHeight()/2.0;

      baseAnchorPoint.x = frontBaseAnchorPoint.x + pPropertyPanel.getOffsetX();
      baseAnchorPoint.y = frontBaseAnchorPoint.y + pPropertyPanel.getOffsetY();
    }
    else if (pParent instanceof FrontBase)
    { // Plan for wall: FrontBase
      if (pPropertyPanel.isUsedInOtherWall())
      {
        base.setLength(frontBase.getLength());
        base.setHeight(frontBase.getHeight());
        base.setLengths(frontBase.getLengths().clone());
        base.setHeights(frontBase.getHeights().clone());
      }

      // In the mirror case Base is centred and FrontBase sits at minus the panel offset.
      baseAnchorPoint.x = -base.getLength()/2.0;
      baseAnchorPoint.y = -base.getHeight()/2.0;

      frontBaseAnchorPoint.x = baseAnchorPoint.x - pPropertyPanel.getOffsetX();
      frontBaseAnchorPoint.y = baseAnchorPoint.y - pPropertyPanel.getOffsetY();
    }

    AGraphicsGlobals.getEditor().setScale(1.0);

    // Base starts at z 0 and ends one thickness behind it. It must be rebuilt before
    // createIsolation, which takes the isolation's z from this shifted point.
    baseAnchorPoint.z = 0.0;
    createWall(Base.class,
      baseAnchorPoint,
      base.getLengths(),
      base.getHeights(),
      base.getThickness(),
      0,
      true,
      base.getCommandBase());

    int airThickness = 0;
    Isolation isolation = createIsolation(base, frontBase);
    // An isolation exists only where Base and FrontBase overlap. Without one, FrontBase starts
    // from Base's already shifted z and gets no air gap.
    if (isolation != null)
    {
      airThickness = isolation.getAirThickness();
    }
    else
      frontBaseAnchorPoint.z = baseAnchorPoint.z;

    createWall(FrontBase.class,
      frontBaseAnchorPoint,
      frontBase.getLengths(),
      frontBase.getHeights(),
      frontBase.getThickness(),
      airThickness,
      true,
      frontBase.getCommandBase());

    try
    {
      Position position = (Position) ALibGlobals.getProjectNode();
      ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
      AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
      module.updateGraphic();
    }
    catch(CalculationException cex)
    {
      // The exception message is used as a text resource key.
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText(cex.getMessage()), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * Create isolation isolation.<br>
   *
   * @param pBase      the base
   * @param pFrontBase the front base
   * @return the isolation isolation
   */
  private Isolation createIsolation(Base pBase, FrontBase pFrontBase)
  {
    APoint3d baseAnchorPoint = pBase.getAnchorPoint();
    APoint3d frontBaseAnchorPoint = pFrontBase.getAnchorPoint();

    int airThickness = 0;
    int lengths[] = pBase.getLengths();
    int heights[] = pBase.getHeights();

    // The outline runs along the top edge at anchor y through each lengths offset. It then comes
    // back along the bottom edge at anchor y plus the matching height, so differing heights give a
    // slanted bottom. Example: anchor (0,0), lengths {0,100} and heights {50,50} give (0,0),
    // (100,0), (100,50), (0,50). Coordinates are truncated to int.
    Polygon polygon = new Polygon();
    for(int ii = 0; ii<lengths.length; ii++)
    {
      polygon.addPoint((int) baseAnchorPoint.x+lengths[ii], (int) baseAnchorPoint.y);
    }
    for(int ii = lengths.length-1; ii>=0; ii--)
    {
      polygon.addPoint((int) baseAnchorPoint.x+lengths[ii], (int) baseAnchorPoint.y+heights[ii]);
    }
    Area baseArea = new Area(polygon);

    lengths = pFrontBase.getLengths();
    heights = pFrontBase.getHeights();
    int shapeCount = lengths.length;

    polygon = new Polygon();
    for(int ii = 0; ii<shapeCount; ii++)
    {
      polygon.addPoint((int) frontBaseAnchorPoint.x+lengths[ii], (int) frontBaseAnchorPoint.y);
    }
    for(int ii = shapeCount-1; ii>=0; ii--)
    {
      polygon.addPoint((int) frontBaseAnchorPoint.x+lengths[ii], (int) frontBaseAnchorPoint.y+heights[ii]);
    }
    Area frontbaseArea = new Area(polygon);

    // Only the overlap of the Base and FrontBase footprints becomes the isolation. When they do
    // not overlap, no isolation is built and null is returned.
    baseArea.intersect(frontbaseArea);

    if (!baseArea.isEmpty())
    {
      Isolation isolation = (Isolation) getWall(Isolation.class);
      APoint3d isolationAnchorPoint = isolation.getAnchorPoint();

      // Vertices of the overlap are grouped by truncated x in a TreeMap, so the columns come out
      // from left to right. The first y met at an x goes to slot 0 and any later one overwrites
      // slot 1. Integer.MAX_VALUE marks a column where only one vertex was seen.
      Map<Integer, Integer[]> map = new TreeMap<Integer, Integer[]>();
      double[] coords = new double[6];
      PathIterator it = baseArea.getPathIterator(null);

      while(!it.isDone())
      {
        int code = it.currentSegment(coords);
        if (code != PathIterator.SEG_CLOSE)
        {
          if (map.containsKey((int) coords[0]))
          {
            Integer[] value = map.get((int) coords[0]);
            value[1] = (int) coords[1];
          }
          else
          {
            Integer value[] = {(int) coords[1], Integer.MAX_VALUE};
            map.put(new Integer((int) coords[0]), value);
          }
        }
        it.next();
      }

      lengths = new int[map.size()];
      heights = new int[map.size()];

      int ii = 0;
      for(Map.Entry<Integer, Integer[]> e:map.entrySet())
      {
        int x = e.getKey().intValue();
        Integer[] value = e.getValue();

        // The leftmost column fixes the isolation anchor: its x and the smaller of its two y
        // values. Example: vertices (0,0), (100,0), (100,50), (0,50) give columns 0:[0,50] and
        // 100:[0,50], so the anchor is (0,0), lengths are {0,100} and heights are {50,50}.
        if (ii == 0)
        {
          isolationAnchorPoint.x = x;
          isolationAnchorPoint.y = Math.min(value[0].intValue(), value[1].intValue());
          isolationAnchorPoint.z = baseAnchorPoint.z;
        }
        // A column with a single vertex is measured against the anchor y, so its height is that
        // vertex's distance from the anchor's y.
        if (value[1].intValue() == Integer.MAX_VALUE)
        {
          value[1] = (int) isolationAnchorPoint.y;
        }

        // Lengths are offsets from the anchor x, and heights are the span between the two y values
        // of each column. This is the same layout the outline loops above read from the walls.
        lengths[ii] = x-(int) isolationAnchorPoint.x;
        heights[ii] = Math.abs(value[1].intValue()-value[0].intValue());
        ii++;
      }

      // createWall below gets the thickness without the air layer and an air thickness of 0, so
      // the isolation is shifted back only by its solid part. The air thickness is then set again
      // on the new wall.
      airThickness = isolation.getAirThickness();
      int thickness = isolation.getThickness()-airThickness;
      Class<?> command = isolation.getCommandBase();

      // The command changes only when the overlap has a different column count from FrontBase. A
      // count of 2, 3 or 4 selects the trapezoid, pentagon or hexagon command; any other count
      // keeps the isolation's current command.
      int newShapeCount = lengths.length;
      if (shapeCount != newShapeCount)
      {
        if (newShapeCount == 2)
          command = CommandBaseTrapezoid.class;
        else if (newShapeCount == 3)
          command = CommandBasePentagon.class;
        else if (newShapeCount == 4)
          command = CommandBaseHexagon.class;
      }

      isolation = (Isolation) createWall(Isolation.class,
        isolationAnchorPoint,
        lengths,
        heights,
        thickness,
        0,
        true,
        command);
      if (isolation != null)
        isolation.setAirThickness(airThickness);

      // FrontBase starts from the isolation's shifted z, which places it behind the isolation.
      frontBaseAnchorPoint.z = isolationAnchorPoint.z;
      return isolation;
    }

    return null;
  }

  /**
   * [RW] Create wall.<br>
   *
   * @param pWallClass         the wall class
   * @param pThickness         the thickness
   * @param pAirThickness      the air thickness
   * @param pParentWallClass   the parent wall class
   * @param pDetachIt          the detach it
   * @param pCommandBase       the command base
   * @return the wall wall
   */
  public Wall createWall(Class<?> pWallClass,
                         int pThickness,
                         int pAirThickness,
                         Class<?> pParentWallClass,
                         boolean pDetachIt,
                         Class<?> pCommandBase)
  {
    // Base is created first with the rectangle command, because a wall without a parent takes its
    // anchor and outline from Base.
    Wall base = mWallList.get(Base.class);
    if (base == null)
    { // create Base first. Otherwise there is no parent for the new wall
      CommandBaseRectangle.getInstance().doIt();

      base = mWallList.get(Base.class);
    }

    APoint3d newAnchorPoint = null;
    Wall parent = mWallList.get(pParentWallClass);

    // The anchor is cloned because the createWall it is passed to shifts z in place; without the
    // clone the parent wall would move. With no parent, Base's anchor is used with z reset to 0.
    if (parent != null)
    {
      newAnchorPoint = (APoint3d) parent.getAnchorPoint().clone();
    }
    else
    {
      newAnchorPoint = (APoint3d) base.getAnchorPoint().clone();
      newAnchorPoint.z = 0.0;
    }

    // The new wall always takes Base's lengths and heights.
    return createWall(pWallClass,
      newAnchorPoint,
      base.getLengths(),
      base.getHeights(),
      pThickness,
      pAirThickness,
      pDetachIt,
      pCommandBase);
  }

  /**
   * [RW] Create wall.<br>
   *
   * @param pWallClass    the wall class
   * @param pAnchorPoint  the anchor point
   * @param pLength       the length
   * @param pHeight       the height
   * @param pThickness    the thickness
   * @param pAirThickness the air thickness
   * @param pDetachIt     the detach it
   * @param pCommandBase  the command base
   * @return the wall wall
   */
  public Wall createWall(Class<?> pWallClass,
                         APoint3d pAnchorPoint,
                         int[] pLength,
                         int[] pHeight,
                         int pThickness,
                         int pAirThickness,
                         boolean pDetachIt,
                         Class<?> pCommandBase)
  {
    // Walls stack towards negative z: each anchor moves back by the wall's thickness plus its air
    // gap. The caller's point is changed in place. Example: z 0, thickness 200 and air 30 give z
    // -230.
    pAnchorPoint.z -= pThickness+pAirThickness;
    ArrayList<I_Opening> newOpenings = null;

    // An existing wall of this class is removed from the draw list and the map before the rebuild.
    // The command must register the new wall in mWallList, because the result is read back from
    // there.
    Wall wall = mWallList.get(pWallClass);
    if (wall != null)
    {
      wall.getAnchorPoint().z = pAnchorPoint.z;
      newOpenings = saveOpenings(wall);

      deleteWall(wall, pDetachIt);
      mWallList.remove(pWallClass);
      wall = null;
    }

    try
    {
      // pCommandBase must declare a public static no-argument getInstance that returns an
      // A_CommandBase. Any reflection or creation failure is logged and null is returned.
      Method getInstance = pCommandBase.getMethod("getInstance", (Class[]) null);

      A_CommandBase cmdBase = (A_CommandBase) getInstance.invoke(null, (Object[]) null);

      cmdBase.create(pWallClass,
        pAnchorPoint.getPointAsArray(),
        pLength,
        pHeight,
        pThickness,
        newOpenings);

      return mWallList.get(pWallClass);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showTraceLog();
    }

    return null;
  }

  /**
   * [RW] Create wall.<br>
   *
   * @param pWallClass the wall class
   * @param pDetachIt  the detach it
   * @return the wall wall
   */
  public Wall createWall(Class<?> pWallClass, boolean pDetachIt)
  {
    System.out.println("Model.createWall()");

    // After delete no wall of this class is left in the map, so a fresh instance is always created
    // and stored. It is not added to the draw list here.
    delete(pWallClass, pDetachIt);

    try
    {
      Wall wall = mWallList.get(pWallClass);
      if (wall == null)
      {
        wall = (Wall) pWallClass.newInstance();
        mWallList.put(pWallClass, wall);
      }

      return wall;
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showTraceLog();
    }

    return null;
  }

  /**
   * [RW] Create wall.<br>
   *
   * @param pWallClass   the wall class
   * @param pAnchorPoint the anchor point
   * @param pLength      the length
   * @param pHeight      the height
   * @param pThickness   the thickness
   * @param pGeometry    the geometry
   * @param pDetachIt    the detach it
   * @param pCommandBase the command base
   * @return the wall wall
   */
  public Wall createWall(Class<?> pWallClass,
                         APoint3d pAnchorPoint,
                         int[] pLength,
                         int[] pHeight,
                         int pThickness,
                         double[][] pGeometry,
                         boolean pDetachIt,
                         Class<?> pCommandBase)
  {
    System.out.println("Model.createWall() at:"+pAnchorPoint+" length="+pLength+" height="+pHeight);

    ArrayList<I_Opening> newOpenings = null;

    Wall wall = mWallList.get(pWallClass);
    if (wall != null)
    {
      wall.getAnchorPoint().z = pAnchorPoint.z;
      newOpenings = saveOpenings(wall);
    }

    try
    {
      // The arrays are cloned so the rebuilt wall gets its own copies rather than the caller's
      // arrays.
      int[] lengths = pLength.clone();
      int[] heights = pHeight.clone();

      // A wall of pWallClass must already exist; otherwise the catch logs the failure and null is
      // returned. Shape count, dimension points and measuring basis index are read before delete
      // so the rebuilt wall keeps them.
      int shapeCount = wall.getShapeCount();
      int measuringBasisPointIndex = wall.getMeasuringBasisPointIndex();
      int[][] dimensionLinePoints = wall.getDimensionLinePoints();

      // The changed flag is carried over the rebuild, so recreating a wall does not by itself mark
      // it changed.
      boolean changed = wall.isChanged();

      delete(pWallClass, pDetachIt);

      wall = setWallGeometry(pWallClass,
        pAnchorPoint.getPointAsArray(),
        shapeCount,
        pGeometry,
        dimensionLinePoints,
        measuringBasisPointIndex,
        newOpenings,
        pCommandBase);

      wall.setLengths(lengths);
      wall.setHeights(heights);
      wall.setChanged(changed);

      return wall;
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showTraceLog();
    }

    return null;
  }

  /**
   * Save openings array list.<br>
   *
   * @param pWall the wall
   * @return the array list
   */
  private ArrayList<I_Opening> saveOpenings(Wall pWall)
  {
    // Each opening is cloned, fitted to the wall and given a shape. A null result means the wall
    // had no openings.
    ArrayList<I_Opening> newOpenings = null;
    ArrayList<I_Opening> oldOpenings = pWall.getOpeningList();
    if (oldOpenings != null && !oldOpenings.isEmpty())
    {
      newOpenings = new ArrayList<I_Opening>();
      for(I_Opening oldOpening:oldOpenings)
      {
        I_Opening newOpening = (I_Opening) oldOpening.clone();
        newOpenings.add(newOpening);
        pWall.modifyOpening(newOpening);
        newOpening.createShape();
      }
    }

    return newOpenings;
  }

  /**
   * Graphic environment changed.<br>
   */
  public void graphicEnvironmentChanged()
  {
    try
    {
      Position position = (Position) ALibGlobals.getProjectNode();
      ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
      AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
      module.updateGraphic();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * [RW] Update dimensions.<br>
   *
   * @param pDimensionLine the dimension line
   */
  public void updateDimensions(AShapeDimensionLine pDimensionLine)
  {
    // Every wall is updated with the dimension line.
    for(Map.Entry<Class<?>, Wall> entry:mWallList.entrySet())
    {
      Wall wall = entry.getValue();
      wall.update(pDimensionLine);
    }
  }

  /**
   * Create opening.<br>
   *
   * @param pPlan   the plan
   * @param pX      the x
   * @param pY      the y
   * @param pWidth  the width
   * @param pHeight the height
   */
  public void createOpening(int pPlan, double pX, double pY, int pWidth, int pHeight)
  {
    // A result of 2 from both walls makes this method do nothing. A missing wall is given that
    // value so it never blocks the other wall.
    int baseOpening = Wall.OPENING_OUTSIDE;
    Wall base = mWallList.get(Base.class);
    if (base != null)
      baseOpening = base.testOpening(pX, pY, pWidth, pHeight);

    int frontBaseOpening = Wall.OPENING_OUTSIDE;
    Wall frontBase = mWallList.get(FrontBase.class);
    if (frontBase != null)
      frontBaseOpening = frontBase.testOpening(pX, pY, pWidth, pHeight);

    if (baseOpening != Wall.OPENING_OUTSIDE || frontBaseOpening != Wall.OPENING_OUTSIDE)
    {
      // Base is chosen when it reports 0; otherwise FrontBase is chosen when it reported anything
      // but 2. If neither holds, the method continues only when Base reported 1.
      Wall wall = base;

      if (baseOpening == Wall.OPENING_INSIDE_TOTALLY)
        wall = base;
      else if (frontBaseOpening != Wall.OPENING_OUTSIDE)
        wall = frontBase;
      else if (baseOpening != Wall.OPENING_INSIDE_PARTIALLY)
        return;

      // Every copy made in the walls shares this id, and update and delete find the related copies
      // by it.
      long openingId = new Date().getTime();
      OpeningRectangle opening = new OpeningRectangle(pPlan, pX, pY, pWidth, pHeight, wall, OpeningRectangle.CREATE, openingId);
      opening.showProperties(mMainFrame);

      if (opening.isOK())
      {
        if (opening.isInBase() || opening.isInIsolation() || opening.isInFrontBase())
        {
          MDimensionLineManager.removeAllDimensionLines();
          MDimensionLineManager.unregisterAllPoints();
        }

        // Each selected wall gets its own copy. A wall that refuses it has its flag cleared in the
        // panel, so later updates treat the opening as absent there.
        if (opening.isInBase())
        { // create in base wall
          if (base != null)
          {
            if (!createOpening(pPlan, opening, base))
              opening.getPropertyPanel().setInBase(false);
          }
        }

        if (opening.isInIsolation())
        { // create in isolation wall
          Wall isolation = mWallList.get(Isolation.class);
          if (isolation != null)
          {
            if (!createOpening(pPlan, opening, isolation))
              opening.getPropertyPanel().setInIsolation(false);
          }
        }

        if (opening.isInFrontBase())
        { // create in front base wall
          if (frontBase != null)
          {
            if (!createOpening(pPlan, opening, frontBase))
              opening.getPropertyPanel().setInFrontBase(false);
          }
        }

        if (opening.isInBase() || opening.isInIsolation() || opening.isInFrontBase())
          graphicEnvironmentChanged();
      }

      opening = null;
    }
  }

  /**
   * Create opening.<br>
   *
   * @param pPlan          the plan
   * @param pDummyOpening  the dummy opening
   * @param pWall          the wall
   * @return the boolean
   */
  private boolean createOpening(int pPlan, OpeningRectangle pDummyOpening, Wall pWall)
  {
    // The anchor point is copied so the wall's opening does not share a point object with the
    // dialog opening.
    APoint3d ap = new APoint3d(pDummyOpening.getAnchorPoint());
    OpeningRectangle opening = new OpeningRectangle(pPlan, ap, pDummyOpening.getWidth(), pDummyOpening.getHeight(), pWall, OpeningRectangle.CREATE, pDummyOpening.getId());
    opening.setSelectionLayer(6);

    if (pWall.modifyOpening(opening))
    { // created in wall
      opening.createShape();
      pWall.addOpening(opening);
      pWall.createShapeWithOpenings();
      opening.setWorkingMode(OpeningRectangle.UPDATE);
      return true;
    }

    return false;
  }

  /**
   * Delete opening.<br>
   *
   * @param pOpening the opening
   */
  public void deleteOpening(I_Opening pOpening)
  {
    MDimensionLineManager.removeAllDimensionLines();
    MDimensionLineManager.unregisterAllPoints();

    // Passing false as pExist removes the opening with this id from each flagged wall that holds
    // it.
    if (pOpening.isInBase())
    {
      Wall base = mWallList.get(Base.class);
      if (base != null)
        updateOpening(pOpening.getId(), null, base, false, null);
    }

    if (pOpening.isInIsolation())
    {
      Wall isolation = mWallList.get(Isolation.class);
      if (isolation != null)
        updateOpening(pOpening.getId(), null, isolation, false, Base.class);
    }

    if (pOpening.isInFrontBase())
    {
      Wall frontBase = mWallList.get(FrontBase.class);
      if (frontBase != null)
        updateOpening(pOpening.getId(), null, frontBase, false, Isolation.class);
    }

    graphicEnvironmentChanged();
  }

  /**
   * Update opening.<br>
   *
   * @param pOpeningId      the opening id
   * @param pPropertyPanel  the property panel
   */
  public void updateOpening(long pOpeningId, OpeningPropertyPanel pPropertyPanel)
  {
    MDimensionLineManager.removeAllDimensionLines();
    MDimensionLineManager.unregisterAllPoints();

    Wall base = mWallList.get(Base.class);
    if (base != null)
      updateOpening(pOpeningId, pPropertyPanel, base, pPropertyPanel.isInBase(), null);

    Wall isolation = mWallList.get(Isolation.class);
    if (isolation != null)
      updateOpening(pOpeningId, pPropertyPanel, isolation, pPropertyPanel.isInIsolation(), Base.class);

    Wall frontBase = mWallList.get(FrontBase.class);
    if (frontBase != null)
      updateOpening(pOpeningId, pPropertyPanel, frontBase, pPropertyPanel.isInFrontBase(), Isolation.class);

    graphicEnvironmentChanged();
  }

  /**
   * Update opening.<br>
   *
   * @param pId               the id
   * @param pPropertyPanel    the property panel
   * @param pWall             the wall
   * @param pExist            the exist
   * @param pParentWallClass  the parent wall class
   */
  private void updateOpening(long pId, OpeningPropertyPanel pPropertyPanel, Wall pWall, boolean pExist, Class<?> pParentWallClass)
  {
    I_Opening relatedOpening = pWall.getOpening(pId);

    // There are four cases. An opening that is present and wanted is resized and refitted, or
    // removed if it no longer fits. One that is present and not wanted is removed. One that is
    // absent and wanted is created at the wall's anchor as adjusted by the panel. One that is
    // absent and not wanted leaves the wall as it is. A refused fit returns without recutting the
    // wall.
    if (relatedOpening != null)
    { // update related opening
      if (pExist)
      {
        System.out.println("update related opening");

        pPropertyPanel.updateAnchorPoint(relatedOpening.getAnchorPoint());
        relatedOpening.setWidth(pPropertyPanel.getWidth());
        relatedOpening.setHeight(pPropertyPanel.getHeight());

        if (pWall.modifyOpening(relatedOpening))
          relatedOpening.createShape();
        else
        {
          if (pWall.removeOpening(relatedOpening))
          {
            System.out.println("Model.updateOpening() removed");
          }
          return;
        }
      }
      else if (pWall.removeOpening(relatedOpening))
      {
        System.out.println("Model.updateOpening() removed");
      }
    }
    else
    { // there is no related opening
      if (pExist)
      { // create in pWall
        FaplanGraphicsListener gl = (FaplanGraphicsListener) AGraphicsGlobals.getGraphicsListener();
        int plan = gl.getPlan();

        APoint3d ap = new APoint3d(pWall.getAnchorPoint());
        pPropertyPanel.updateAnchorPoint(ap);

        relatedOpening = new OpeningRectangle(plan, ap, pPropertyPanel.getWidth(), pPropertyPanel.getHeight(), pWall, OpeningRectangle.CREATE, pId);
        relatedOpening.setSelectionLayer(6);
        if (pWall.modifyOpening(relatedOpening))
          relatedOpening.createShape();
        else
          return;

        pWall.addOpening(relatedOpening);
      }
      else
        return;
    }

    if (!pWall.createShapeWithOpenings())
    { // rebuild the wall if the openings could not be cut into its shape
        // createWall subtracts the thickness again (with air 0), so raising z first keeps the
        // rebuilt wall at the same depth. Example: z -200 goes to 0 and back to -200.
        pWall.getAnchorPoint().z += pWall.getThickness();
        createWall(pWall.getClass(),
                   pWall.getAnchorPoint(),
                   pWall.getLengths(),
                   pWall.getHeights(),
                   pWall.getThickness(),
                   0,
                   true,
                   pWall.getCommandBase());
    }
  }

  /**
   * Show openings.<br>
   */
  public void showOpenings()
  {
    System.out.println("showOpenings() --------------------------------");
    Wall base = mWallList.get(Base.class);
    if (base != null)
    {
      ArrayList<I_Opening> openingList = base.getOpeningList();
      if (openingList != null && !openingList.isEmpty())
      {
        for(I_Opening opening:openingList)
        {
          System.out.println("showOpenings() parent: "+base+" opening:"+opening);
        }
      }
    }

    Wall isolation = mWallList.get(Isolation.class);
    if (isolation != null)
    {
      ArrayList<I_Opening> openingList = isolation.getOpeningList();
      if (openingList != null && !openingList.isEmpty())
      {
        for(I_Opening opening:openingList)
        {
          System.out.println("showOpenings() parent: "+isolation+" opening:"+opening);
        }
      }
    }

    Wall frontBase = mWallList.get(FrontBase.class);
    if (frontBase != null)
    {
      ArrayList<I_Opening> openingList = frontBase.getOpeningList();
      if (openingList != null && !openingList.isEmpty())
      {
        for(I_Opening opening:openingList)
        {
          System.out.println("showOpenings() parent: "+frontBase+" opening:"+opening);
        }
      }
    }
  }

  /**
   * [RW] Create load shape.<br>
   *
   * @param pLoadDAO the load dao
   * @param pSensorDistance the sensor distance
   * @param pMeasuringZeroPoint the measuring zero point
   * @return the a shape load
   */
  public A_ShapeLoad createLoadShape(A_Load pLoadDAO,
                                         float pSensorDistance,
                                         double[] pMeasuringZeroPoint)
  {
    String loadKey = pLoadDAO.getKey();
    // There is one shape per load key, and an existing shape is returned unchanged. LoadPoint and
    // any other load type get no shape, so null is returned.
    A_ShapeLoad shape = (A_ShapeLoad) getLoadShape(loadKey);
    if (shape != null)
      return shape;

    if (pLoadDAO instanceof LoadArea)
      shape = new ShapeAreaLoad("load");

    else if (pLoadDAO instanceof LoadLine)
      shape = new ShapeLineLoad("load");

    else if (pLoadDAO instanceof LoadPoint)
    {
    }

    if (shape != null)
    {
      Position position = (Position) ALibGlobals.getProjectNode();
      FaplanDrawList drawList = position.getDrawList();

      // Shapes are tagged "load" so getLoadShape can find them. position() runs only after the
      // shape is in the draw list.
      shape.setLoadDAO(pLoadDAO);
      shape.setSensorDistance(pSensorDistance);
      shape.setMeasuringZeroPoint(pMeasuringZeroPoint);

      drawList.addElement3d(shape);
      shape.position();
    }

    return shape;
  }

  /**
   * [RW] Activate load.<br>
   *
   * @param pLoadKey the load key
   * @param pActivate the activate
   */
  public void activateLoad(String pLoadKey, boolean pActivate)
  {
    A_ShapeLoad shape = (A_ShapeLoad) getLoadShape(pLoadKey);
    if (shape != null)
    {
      A_Load load = shape.getLoadDAO();
      load.setActive(pActivate);
    }

    // The calculation is rerun even when no shape has this key.
    mCalculationListener.notifyCalculationState(null, false);
    CommandCalculate.getInstance().doIt();
  }

  /**
   * [RW] Checks if is load active.<br>
   *
   * @param pLoadKey the load key
   * @return The boolean
   */
  public boolean isLoadActive(String pLoadKey)
  {
    A_ShapeLoad shape = (A_ShapeLoad) getLoadShape(pLoadKey);
    if (shape != null)
    {
      A_Load load = shape.getLoadDAO();
      return load.isActive();
    }

    return false;
  }

  /**
   * [RW] Gets load shape.<br>
   *
   * @param pLoadKey the load key
   * @return The I_GraphicElement
   */
  public I_GraphicElement getLoadShape(String pLoadKey)
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    FaplanDrawList drawList = position.getDrawList();
    // The first match by key wins, and every load in the list must have a non-null key.
    ArrayList<I_GraphicElement> list = drawList.getElements("load");

    if (list != null)
    {
      for(I_GraphicElement ge:list)
      {
        if (ge instanceof A_ShapeLoad)
        {
          A_Load load = ((A_ShapeLoad) ge).getLoadDAO();
          if (load.getKey().equals(pLoadKey))
            return ge;
        }
      }
    }

    return null;
  }

  /**
   * [RW] Gets load shapes.<br>
   *
   * @param pLoadShapeKey the load shape key
   * @return The array list
   */
  public ArrayList<I_GraphicElement> getLoadShapes(String pLoadShapeKey)
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    FaplanDrawList drawList = position.getDrawList();
    return drawList.getElements(pLoadShapeKey);
  }

  /**
   * Add graphic element.<br>
   *
   * @param pGraphicElement the graphic element
   */
  public void addGraphicElement(Wall pGraphicElement)
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    FaplanDrawList drawList = position.getDrawList();
    drawList.addElement3d(pGraphicElement);
  }

  /**
   * [RW] getWall.<br>
   *
   * @param pWallClass
   * @return Wall
   */
  public Wall getWall(Class<?> pWallClass)
  {
    return mWallList.get(pWallClass);
  }

  /**
   * Add wall wall.<br>
   *
   * @param pWall the wall
   * @return the wall wall
   */
  public Wall addWall(Wall pWall)
  {
    // Walls are keyed by their runtime class, so a subclass instance is not found under its parent
    // class. The wall previously stored for that class is returned.
    return mWallList.put(pWall.getClass(), pWall);
  }

  /**
   * Clear wall list.<br>
   */
  public void clearWallList()
  {
    mWallList.clear();
  }

  /**
   * [RW] Gets printable stock list.<br>
   *
   * @param pDataSource the data source
   * @exception JRException the jr exception
   */
  public void getPrintableStockList(JRStockListDataSource pDataSource) throws JRException
  {
    try
    {
      DefaultTreeModel projectTree = mMainFrame.getProjectTree();
      DefaultMutableTreeNode project = (DefaultMutableTreeNode) projectTree.getRoot();
      // Positions are expected as children of the root's last child. File links are read back from
      // file before they are added.
      DefaultMutableTreeNode positionFolder = (DefaultMutableTreeNode) project.getLastChild();

      int childCount = positionFolder.getChildCount();
      for(int ii = 0; ii<childCount; ii++)
      {
        DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);
        Object userObject = leaf.getUserObject();
        if (userObject != null && userObject instanceof PositionFileLink)
        {
          PositionFileLink link = (PositionFileLink) userObject;
          Position position = (Position) link.restoreFromFile();
          position.addToStockList(pDataSource);
        }
        else if (userObject != null && userObject instanceof Position)
        {
          Position position = (Position) userObject;
          position.addToStockList(pDataSource);

          System.err.println("Model.getPrintableStockList() pos:"+position.getPositionName());
          Exception ex = new Exception("Model.getPrintableStockList() pos:"+position.getPositionName());
          ex.printStackTrace(System.err);
        }
      }
    }
    catch(Exception ex)
    {
      // Only the message is carried over into the JRException.
      throw new JRException(ex.getMessage());
    }
  }

  /**
   * [RW] Gets printable data.<br>
   *
   * @return The map
   * @exception JRException the jr exception
   */
  public Map<String, Object> getPrintableData() throws JRException
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
    AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());

    if (module != null)
    {
      A_AnchorModel anchorModel = null;
      try
      {
        anchorModel = module.getAnchorModel();
      }
      catch(Exception ex)
      {
        throw new JRException(ex.getMessage());
      }

      if (anchorModel != null)
        return anchorModel.getPrintableData(position);
    }

    // This is reached when the position has no module or the module has no anchor model.
    throw new JRException("There are no valid printable data!");
  }

  /**
   * Call graphic export.<br>
   *
   * @param pGraphicExport the graphic export
   */
  private void callGraphicExport(AGraphicExport pGraphicExport)
  {
    // The measuring factor is truncated to int.
    int MASS_FACTOR = (int) mProperties.getMeasuringFactor();
    pGraphicExport.setDimensions(MASS_FACTOR);
    pGraphicExport.setExportPath(mProperties.getExportPath());
    pGraphicExport.setLayerName("FAPLAN");
    pGraphicExport.setDrawFrontPlan(3);

    pGraphicExport.showDialog(mMainFrame, 1);
  }

  /**
   * Action graphic export current.<br>
   */
  public void actionGraphicExportCurrent()
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    Project project = (Project) ALibGlobals.getProject();

    AGraphicExport graphicExport = new AGraphicExport(position.getDrawList());
    String positionName = position.getPositionName();
    // One leading "<" and one trailing ">" are stripped from the name. Example: project "P1" and
    // position "<Wall A>" give "P1_Wall A".
    int start = 0;
    if (positionName.startsWith("<"))
      start++;

    int end = positionName.length();
    if (positionName.endsWith(">"))
      end--;

    graphicExport.setExportFileName(project.toString()+"_"+positionName.substring(start, end));

    callGraphicExport(graphicExport);
  }

  /**
   * Action graphic export all.<br>
   */
  public void actionGraphicExportAll()
  {
    Map<String, ADefaultDrawList> drawLists = new HashMap<String, ADefaultDrawList>();

    Project project = (Project) ALibGlobals.getProject();

    AProjectTreePanel projectTreePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) projectTreePanel.getProjectTree().getRoot();

    DefaultMutableTreeNode positionFolder = (DefaultMutableTreeNode) projectNode.getLastChild();
    int childCount = positionFolder.getChildCount();
    for(int ii = 0; ii<childCount; ii++)
    {
      DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);

      // Saved positions are held as file links and read back from file. Export names are map
      // keys, so positions with the same name keep only the last one.
      Object userObject = leaf.getUserObject();
      if (userObject instanceof PositionFileLink)
        userObject = ((PositionFileLink) userObject).restoreFromFile();
      if (userObject instanceof Position)
      {
        Position position = (Position) userObject;
        String positionName = position.getPositionName();
        int start = 0;
        if (positionName.startsWith("<"))
          start++;

        int end = positionName.length();
        if (positionName.endsWith(">"))
          end--;

        String posName = project.toString()+"_"+positionName.substring(start, end);
        drawLists.put(posName, position.getDrawList());
      }
    }

    AGraphicExport graphicExport = new AGraphicExport(drawLists);
    graphicExport.setExportFileName(project.toString()+"_*"+".dxf");

    callGraphicExport(graphicExport);
  }

  /**
   * [RW] Check position.<br>
   * Called when a position is selected in the project tree.
   *
   * @param pPosition the position
   */
  public void checkPosition(Position pPosition)
  {
    // Only locked positions are handled here.
    if (pPosition.isLocked())
    {
      try
      {
        Position position = (Position) ALibGlobals.getProjectNode();
        // A pending graphics change counts as a position change. A changed current position is
        // saved and marked calculated before the switch.
        if (MGraphics3dGlobals.hasChangedThenReset())
          position.setChanged(true);

        if (position.isChanged())
        {
          position.setCalculated(true);

          AProjectTreePanel projectTreePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
          projectTreePanel.saveNode(position, true);

          setChanged(false);
          Project p = (Project) ALibGlobals.getProject();
          p.setProjectChanged(true);
        }

        AToolBarCommandPlan3d.getInstance().doClick();

        // The selected position is cloned and the clone becomes current, so the tree's own object
        // is not the one being edited.
        Position newPosition = (Position) pPosition.clone();
        pPosition = null;
        setPosition(newPosition);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        ATrace.showErrorLog();
      }
    }
  }

  /**
   * Sets position.<br>
   *
   * @param pPosition the position
   */
  protected void setPosition(Position pPosition)
  {
    ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
    AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(pPosition.getModul());

    // The module receives the position and the changed flag is reset before the position is
    // published globally and to the frame.
    module.setPosition(pPosition);
    pPosition.setChanged(false);

    ALibGlobals.setProjectNode(pPosition);
    MessageHandler.setMessageBuffer(pPosition.getMessageBuffer());

    mMainFrame.setPosition(pPosition);
  }

  /**
   * [RW] Validate changes.<br>
   */
  public void validateChanges()
  {
  }

  /**
   * Action delete project node.<br>
   *
   * @param pEvent the event
   */
  public void actionDeleteProjectNode(ActionEvent pEvent)
  {
  }

  /**
   * Action new project node.<br>
   *
   * @param pEvent the event
   */
  public void actionNewProjectNode(ActionEvent pEvent)
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    position.setCalculated(true);

    mMainFrame.getFields(position);
    // Pending graphics changes are folded into the position and project flags before saving.
    if (MGraphics3dGlobals.hasChangedThenReset())
    {
      position.setChanged(true);
      Project p = (Project) ALibGlobals.getProject();
      p.setProjectChanged(true);
    }
    try
    {
      // The result is discarded and any JRException is ignored.
      getPrintableData();
    }
    catch(JRException ex)
    {
    }

    AProjectTreePanel projectTree = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    if (projectTree.saveNode(position, false))
    {
      // On cancel the position stays marked as changed and no new node is set up.
      if (position.getLastAnswer() == JOptionPane.CANCEL_OPTION)
      {
        projectTree.clearSelection();
        position.setChanged(true);
        return;
      }

      MDimensionLineManager.remove();
      position.setChanged(false);
      projectTree.clearSelection();

      projectTree.selectProjectNode(position);

      // init new project node
      Position newPosition = (Position) ALibGlobals.getProjectNode();
      newPosition.setPositionName("DEFAULT_PROJECT_NODE_NAME");
      newPosition.setNewPositionName("");
      projectTree.createDefaultProjectNodeName(newPosition);

      mMainFrame.getPositionPanel().setFields();
    }

    projectTree.clearSelection();
  }

  /**
   * Action new project.<br>
   *
   * @param pEvent the event
   */
  public void actionNewProject(ActionEvent pEvent)
  {
    // Nothing happens unless the current project closes.
    if (actionCloseProject(null))
    {
      I_ProjectTreePanel treePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
      treePanel.deleteProjectLocking();

      Project project = new Project(mProperties);
      project.setFileExtension(".fpl");
      project.setProgramName(mProperties.getProgramName());

      treePanel.buildNewProjectTree(project);
      setProject(project);

      String title = mProperties.getApplication();
      mMainFrame.setTitle(title);
    }
  }

  /**
   * Action open project.<br>
   *
   * @param pEvent the event
   */
  public void actionOpenProject(ActionEvent pEvent)
  {
    System.out.println("Model.actionOpenProject().changedFlag="+isChanged());
  }

  /**
   * [RW] Closes project.<br>
   *
   * @return The boolean
   */
  public boolean closeProject()
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    // A pending graphics change counts as a change of the current position.
    if (MGraphics3dGlobals.hasChangedThenReset())
    {
      if (position != null)
        position.setChanged(true);
    }

    if (position != null && position.isChanged())
    {
      AProjectTreePanel projectTreePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
      if (projectTreePanel.saveNode(position, true))
      {
        Project p = (Project) ALibGlobals.getProject();
        p.setProjectChanged(true);
      }

      // The flags are cleared even when saveNode returns false.
      position.setChanged(false);
      setChanged(false);
    }

    return super.closeProject();
  }

  /**
   * Action save project as.<br>
   *
   * @param pEvent the event
   */
  public void actionSaveProjectAs(ActionEvent pEvent)
  {
  }

  /**
   * Action update project datas.<br>
   *
   * @param pEvent the event
   */
  public void actionUpdateProjectDatas(ActionEvent pEvent)
  {
  }

  /**
   * Action print.<br>
   *
   * @param pEvent the event
   */
  public void actionPrint(ActionEvent pEvent)
  {
    System.out.println("Model.actionPrint()");

    JasperPrintDocument doc = JasperPrintDocument.create();
    doc.print();
  }

  /**
   * Action preview.<br>
   *
   * @param pEvent the event
   */
  public void actionPreview(ActionEvent pEvent)
  {
    FaplanFrame gui = (FaplanFrame) ALibGlobals.getFrameObject();

    gui.setCursor(AConstants.CURSOR_WAIT);

    JasperPrintDocument doc = JasperPrintDocument.create();
    doc.printPreview(gui);

    gui.setCursor(AConstants.CURSOR_DEFAULT);
  }

  /**
   * Action P d f.<br>
   *
   * @param pEvent the event
   */
  public void actionPDF(ActionEvent pEvent)
  {
    System.out.println("Model.actionPDF()");

    FaplanFrame gui = (FaplanFrame) ALibGlobals.getFrameObject();
    JasperPrintDocument doc = JasperPrintDocument.create();
    doc.toPDF(gui);
  }

  /**
   * Action send project.<br>
   *
   * @param pEvent the event
   */
  public void actionSendProject(ActionEvent pEvent)
  {
  }

  /**
   * Action combo print option.<br>
   *
   * @param pItem the item
   */
  public void actionComboPrintOption(String pItem)
  {
    // An unknown item leaves the print option unchanged.
    if (pItem.equals("faplan.print.integral.bemessung.title"))
      mProperties.setPrintOption(ACTION_PRINT_BEMESSUNG);
    else
      if (pItem.equals("faplan.print.stocklist.title"))
        mProperties.setPrintOption(ACTION_PRINT_STUECKLISTE);
      else
        if (pItem.equals("faplan.print.orderlist.title"))
          mProperties.setPrintOption(ACTION_PRINT_BESTELLLISTE);
        else
          if (pItem.equals("ultra.print.querschnittsblatt.title"))
            mProperties.setPrintOption(ACTION_PRINT_QUERSCHNITTSBLATT);
  }

  /**
   * Action open project from history.<br>
   *
   * @param pProjectName the project name
   */
  public void actionOpenProjectFromHistory(String pProjectName)
  {
  }

  /**
   * Action exit.<br>
   *
   * @param pEvent the event
   */
  public void actionExit(ActionEvent pEvent)
  {
    System.out.println("Model.actionExit()");
  }

  /**
   * Action properties.<br>
   *
   * @param pEvent the event
   */
  public void actionProperties(ActionEvent pEvent)
  {
    PropertiesModel propertyModel = PropertiesModel.getInstance(mProperties);
    propertyModel.showPropertyFrame();
  }

  /**
   * Action recommend.<br>
   *
   * @param pEvent the event
   */
  public void actionRecommend(ActionEvent pEvent)
  {
  }

  /**
   * Action hints.<br>
   *
   * @param pEvent the event
   */
  public void actionHints(ActionEvent pEvent)
  {
  }

  /**
   * Action help.<br>
   *
   * @param pEvent the event
   */
  public void actionHelp(ActionEvent pEvent)
  {
  }

  /**
   * Action function keys.<br>
   *
   * @param pEvent the event
   */
  public void actionFunctionKeys(ActionEvent pEvent)
  {
  }

  /**
   * Action update.<br>
   *
   * @param pEvent the event
   */
  public void actionUpdate(ActionEvent pEvent)
  {
  }

  /**
   * Action about.<br>
   *
   * @param pEvent the event
   */
  public void actionAbout(ActionEvent pEvent)
  {
    try
    {
      BufferedImage bi = ImageIO.read(MAIN_CLASS.getResource("icons/faplanInfo.gif"));

      ALibAboutBox.openDialog(mMainFrame,
        bi,
        mProperties.getProgramName(),
        mProperties.getProgramVersion(),
        null,
        null,
        mProperties.getDeveloperName(),
        mProperties.getDeveloperHomepage(),
        ALibSecurity.getExpiryDate(),
        mProperties.isRegistered());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * [RW] Action screen size.<br>
   *
   * @param pScreenSize the screen size
   */
  public void actionScreenSize(int pScreenSize)
  {
    super.actionScreenSize(pScreenSize);
    mMainFrame.setScreenSize(pScreenSize);
  }

  /**
   * [RW] Action language.<br>
   *
   * @param pLanguage the language
   */
  public void actionLanguage(String pLanguage)
  {
    super.actionLanguage(pLanguage);
    mMainFrame.setLanguage(pLanguage);
  }

  /**
   * Action version upgrade.<br>
   *
   * @param pEvent the event
   */
  public void actionVersionUpgrade(ActionEvent pEvent)
  {
  }

  /**
   * [RW] Property change new node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeNewNode(PropertyChangeEvent pEvent)
  {
    Position position = null;
    // A null event or a null new value registers a fresh Position instead of switching to one.
    if (pEvent != null)
      position = (Position) pEvent.getNewValue();

    if (position == null)
    {
      AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
      treePanel.registerNewProjectNode(new Position(mProperties));
    }
    else
    {
      // initialize runs after setPosition because it reads the current project node that
      // setPosition installs.
      setPosition(position);
      initialize();
    }
  }

  /**
   * [RW] Property change select node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeSelectNode(PropertyChangeEvent pEvent)
  {
    Position position = (Position) pEvent.getNewValue();
    PositionFileLink link = (PositionFileLink) pEvent.getOldValue();
    checkPosition(position);
  }

  /**
   * Property change unselect node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeUnselectNode(PropertyChangeEvent pEvent)
  {
  }

  /**
   * [RW] Property change delete node.<br>
   * Registers a new position in the project tree.
   *
   * @param pEvent the event
   */
  public void propertyChangeDeleteNode(PropertyChangeEvent pEvent)
  {
    AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    treePanel.registerNewProjectNode(new Position(mProperties));
  }

  /**
   * [RW] Property change update node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeUpdateNode(PropertyChangeEvent pEvent)
  {
  }

  /**
   * Property change rename node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeRenameNode(PropertyChangeEvent pEvent)
  {
    mMainFrame.getPositionPanel().setFields();
  }

  /**
   * Property change copy node.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeCopyNode(PropertyChangeEvent pEvent)
  {
    Position oldPosition = (Position) pEvent.getOldValue();

    Position newPosition = (Position) oldPosition.clone();
    AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    treePanel.insertCopy(newPosition);
  }

  /**
   * Property change select address.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeSelectAddress(PropertyChangeEvent pEvent)
  {
    AddressNode addressNode = (AddressNode) pEvent.getNewValue();
    if (addressNode.openAddressDialog("default", mProperties.getAddressPath()))
      setChanged(true);
  }

  /**
   * Property change properties.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeProperties(PropertyChangeEvent pEvent)
  {
  }

  /**
   * Property change e mail registration.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeEMailRegistration(PropertyChangeEvent pEvent)
  {
  }

  /**
   * Property change fax registration.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeFaxRegistration(PropertyChangeEvent pEvent)
  {
  }

  /**
   * Property change http registration.<br>
   *
   * @param pEvent the event
   */
  public void propertyChangeHttpRegistration(PropertyChangeEvent pEvent)
  {
  }

  /**
   * Key pressed f 2.<br>
   *
   * @param pEvent the event
   */
  public void keyPressedF2(KeyEvent pEvent)
  {
    actionNewProjectNode(null);
  }

  /**
   * Key pressed f 3.<br>
   *
   * @param pEvent the event
   */
  public void keyPressedF3(KeyEvent pEvent)
  {
  }

  /**
   * Key pressed f 4.<br>
   *
   * @param pEvent the event
   */
  public void keyPressedF4(KeyEvent pEvent)
  {
  }

  /**
   * Key pressed f 5.<br>
   *
   * @param pEvent the event
   */
  public void keyPressedF5(KeyEvent pEvent)
  {
  }
}
