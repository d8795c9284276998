package ch.mbh.faplan.ultra.model;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.dao.LoadArea;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.graphics.LoadArrow;
import ch.mbh.faplan.graphics.ShapeAreaLoad;
import ch.mbh.faplan.graphics.ShapeLineLoad;
import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.command.CommandLoadAuflast;
import ch.mbh.faplan.ultra.command.CommandLoadHolmdruck;
import ch.mbh.faplan.ultra.command.CommandLoadSchneelast;
import ch.mbh.faplan.ultra.command.CommandLoadWinddruck;
import ch.mbh.faplan.ultra.graphics.Pivot;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.faplan.ultra.gui.UltraSystemPanel;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.geom.A_Line2D;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.util.ArrayList;
import java.util.Map;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

/**
 * This class is a <i>model</i> in MVC architecture
 * 
 * @see A_AnchorModel
 */
public class UltraAnchorModel extends A_AnchorModel implements Constants, FaplanConstants
{
    /**
     * Holds the single instance handed out by create(). Every call after the first returns this
     * same object.
     */
    protected static UltraAnchorModel mInstance = null;
    /**
     * Must be set through setSystemPanel before initialize() runs, because loadSystemParameter
     * reads the selected values from it.
     */
    protected UltraSystemPanel mSystemPanel = null;

    /**
     * Constructor
     */
    protected UltraAnchorModel()
    {
    }

    /**
     * Returns the AnchorModel instance. Creates the instance if necessary.
     * 
     * @return The AnchorModel
     */
    public static UltraAnchorModel create()
    {
        if (mInstance == null)
        {
            mInstance = new UltraAnchorModel();
        }
        return mInstance;
    }

    /**
     * Feeds the results into the position.
     * 
     * @param pPosition The position for which the calculations took place
     */
    @Override
    public void buildResults(Position pPosition)
    {
        // Assumes that an "ULTRA" anchor position exists, which initialize() guarantees by
        // creating one when it is absent.
        PositionUltra pu = (PositionUltra) pPosition.getAnchorPosition("ULTRA");
        pu.fillPrintableData(pPosition);
        pu.traceResults(pPosition);
    }

    /**
     * Calculates the anchor.
     * 
     * @return True, if calculations was successful
     */
    @Override
    public boolean calculate()
    {
        Position position = (Position) ALibGlobals.getProjectNode();
        PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        try
        {
            // Clears the trace, the messages and the previous results before the new calculation
            // starts.
            initialize();
            pu = (PositionUltra) position.getAnchorPosition("ULTRA");
            pu.calculate(position.getDrawList());
            // Errors collected by the MessageHandler fail the calculation even when no exception
            // was thrown.
            if (MessageHandler.hasErrorMessages())
            {
                MessageHandler.writeMessageAsInfo();
                return false;
            }
            return true;
        }
        catch (CalculationException ex)
        {
            AGraphicsGlobals.getEditor().writeInfoError(ex.getMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
        // Reached only after an exception. On success the results are traced by buildResults
        // instead.
        pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        if (pu != null)
        {
            pu.traceResults(position);
        }
        return false;
    }

    /**
     * Deletes all data written to the position object.
     */
    @Override
    public void delete()
    {
        Position position = (Position) ALibGlobals.getProjectNode();
        PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        if (pu != null)
        {
            pu.delete();
        }
    }

    /**
     * Provides the data to print, as string map.
     * 
     * @param position The position for which the calculations took place
     * @return The map of keys and values
     */
    @Override
    public Map<String, Object> getPrintableData(Position position)
    {
        PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        return pu.getPrintableData(position);
    }

    public UltraSystemPanel getSystemPanel()
    {
        return mSystemPanel;
    }

    public void setSystemPanel(UltraSystemPanel systemPanel)
    {
        mSystemPanel = systemPanel;
    }

    /**
     * Initializes the anchor. This method is called by the controller or by the recalculate method.
     */
    public void initialize() throws Exception
    {
        ATrace.reset();
        MessageHandler.reset();
        FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
        Position position = (Position) ALibGlobals.getProjectNode();
        PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        // The first calculation attaches a new PositionUltra, so every later lookup of "ULTRA"
        // finds it.
        if (pu == null)
        {
            pu = new PositionUltra(properties);
            position.addAnchorPosition(pu);
        }
        // notify Listener
        FaplanCalculationListener.getInstance().notifyCalculationState(pu, false);

        // Only a CalculationException is caught and rethrown here. Any other exception propagates
        // directly from the try block.
        CalculationException calculationException = null;
        try
        {
            // reset all results of a previous calculation
            delete();
            loadSystemParameter(pu);
            loadGraphicEnvironment(pu);
        }
        catch (CalculationException c)
        {
            calculationException = c;
        }
        if (calculationException != null)
        {
            throw calculationException;
        }
    }

    /**
     * Throws a NullPointerException if no system panel has been set.
     */
    private void loadSystemParameter(PositionUltra pPositionUltra) throws Exception, CalculationException
    {
        mSystemPanel.getSelectedValues(pPositionUltra);
    }

    private void loadGraphicEnvironment(PositionUltra pPositionUltra) throws CalculationException
    {
        System.out.println("UltraAnchorModel.loadGraphicEnvironment()------------");
        FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
        Object modelNG = FaplanGlobals.getModelNG();
        // Falls back to the classic model when no NG model is present. Both are then used through
        // the Model type.
        if (modelNG == null)
        {
            modelNG = FaplanGlobals.getModel();
        }
        // The profile, the slab and the pivot are all required. A missing one aborts before any
        // weight or load is written to the position.
        ProfileElement profile = (ProfileElement) ((Model) modelNG).getWall(ProfileElement.class);
        if (profile == null)
        {
            throw new CalculationException("profile not found");
        }
        Slab slab = (Slab) ((Model) modelNG).getWall(Slab.class);
        if (slab == null)
        {
            throw new CalculationException("slab not found");
        }
        int d = slab.getHeight();
        Pivot pivot = slab.getPivot();
        if (pivot == null)
        {
            throw new CalculationException("pivot not found");
        }
        // shift the initial dimension line point of load to the pivot graphic object
        A_ShapeLoad.setAnchorRotationPoint(pivot.getAnchorPoint());
        // get the offset of the pivot from the slab
        int k = (int) pivot.getAnchorPoint().y;
        // get the distance of the slab surface from the pivot
        int s = (int) pivot.getAnchorPoint().z;
        // calculate the height of the ultra profile (up to the top of the corresponding shape line instance)
        int u = -(int) profile.getAnchorPoint().y - d;
        double weight = profile.getVolume() * properties.getSGB();
        // get the z position of the center of gravity (relative to the pivot axis) 
        double sz = -profile.getCenterOfGravity().z + s;
        // calculate the gravity load including the position of the center of gravity (relative to the pivot axis)
        double torqueWeight = sz * weight / 1000.0;
        pPositionUltra.setG(weight);
        pPositionUltra.setMG(torqueWeight);
        // transfer the position of the center of gravity to the position object 
        APoint3d cog = new APoint3d();
        // TODO the x-position of the center of gravity must be specified if the profile is inclined in y-z-direction 
        cog.x = profile.getCenterOfGravity().x;
        // Shifts the y of the profile's centre of gravity by u + d + k. The z is replaced by the
        // pivot-relative sz.
        cog.y = profile.getCenterOfGravity().y + u + d + k;
        cog.z = sz;
        pPositionUltra.setCenterOfGravity(cog);
        // cycle through all load shapes
        createLoadShapes(profile, pivot, (Model) modelNG);
        // Cleared first, so that only loads that are active in this run end up in the list.
        pPositionUltra.resetLoadList();
        ArrayList<I_GraphicElement> loadShapes = ((Model) modelNG).getLoadShapes("load");
        if (loadShapes != null && loadShapes.size() > 0)
        {
            for (I_GraphicElement ge : loadShapes)
            {
                // Every shape that is neither an area load nor a line load is cast to
                // ShapePointLoad. Any other A_ShapeLoad subtype would fail the cast.
                A_ShapeLoad shape = (A_ShapeLoad) ge;
                if (shape instanceof ShapeAreaLoad)
                {
                    calculateAreaLoad((ShapeAreaLoad) ge, profile, pivot, k, d, u, s);
                }
                else if (shape instanceof ShapeLineLoad)
                {
                    calculateLineLoad((ShapeLineLoad) ge, profile, pivot);
                }
                else
                // shape instanceof ShapePointLoad
                {
                    calculatePointLoad((ShapePointLoad) ge, profile, pivot);
                }
                // Inactive shapes still pass through the calculation above, which hides them and
                // zeroes their torque, but they are not added to the list.
                if (shape.getLoadDAO().isActive())
                {
                    // A dimension line is created only if the shape does not already have one.
                    if (!shape.testDimensionLine())
                    {
                        shape.createDimensionLine();
                    }
                    pPositionUltra.addLoad(shape.getLoadDAO());
                }
            }
        }
        profile.updateDimensionLinesOfLocation(slab);
        // must be done after all load shapes have been updated!
        profile.setChanged(false);
    }

    private void createLoadShapes(ProfileElement profile, Pivot pivot, Model model)
    {
        // Example: a profile length of 3000 puts the load shapes at x = 1500.
        float sensorDistance = (float) profile.getLength() / 2;
        FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
        UltraProperties ultraProps = (UltraProperties) properties.getModuleProperties();
        Map<String, A_Load> mandatoryLoads = ultraProps.getMandatoryLoadList();
        // Creates shapes only for mandatory keys that have no shape in the model yet. Existing
        // shapes and their positions are left untouched.
        for (Map.Entry<String, A_Load> entry : mandatoryLoads.entrySet())
        {
            String key = entry.getKey();
            A_ShapeLoad shape = (A_ShapeLoad) model.getLoadShape(key);
            if (shape == null)
            {
                A_Load defaultLoadDAO = entry.getValue();
                // The new shape gets a clone of the default entry from the properties.
                A_Load loadDAO = defaultLoadDAO.clone();
                Vector3f apLoad = loadDAO.getVectorOrigin();
                // Stays all zeros for every key.
                double[] measuringBasisPoint = new double[3];
                // An unknown key keeps the default origin, a null end point and direction 0.
                int measureLineDirection = 0;
                MDimensionLinePoint endPoint = null;
                if (key.equals("ultra.shape.loadWindlast"))
                {
                    // Wind starts at z = -1000 and is then moved in steps of -100 in z until the
                    // position is free.
                    apLoad.z = -1000;
                    shiftLoadShape(null, apLoad, 0, -1, sensorDistance);
                    endPoint = pivot.getDimensionLinePoint();
                    measureLineDirection = 2;
                    CommandLoadWinddruck.getInstance().setSelected(loadDAO.isActive());
                }
                else if (key.equals("ultra.shape.loadHolmdruck"))
                {
                    apLoad.z = (float) profile.getAnchorPoint().z;
                    shiftLoadShape(null, apLoad, 0, 1, sensorDistance);
                    // create an end point for the dimension line of the load
                    endPoint = MDimensionLineManager.searchPoint(sensorDistance, 0, 0);
                    // the direction of the dimension line is into the positiv z direction
                    measureLineDirection = 2;
                    // set the state of the command line accordingly
                    CommandLoadHolmdruck.getInstance().setSelected(loadDAO.isActive());
                }
                else if (key.equals("ultra.shape.loadAuflast"))
                {
                    apLoad.y = (float) (profile.getAnchorPoint().y + profile.getHeight());
                    shiftLoadShape(null, apLoad, 1, 0, sensorDistance);
                    endPoint = MDimensionLineManager.searchPoint(sensorDistance, 0, 0);
                    measureLineDirection = 1;
                    CommandLoadAuflast.getInstance().setSelected(loadDAO.isActive());
                }
                else if (key.equals("ultra.shape.loadSchneelast"))
                {
                    apLoad.y = (float) (profile.getAnchorPoint().y + profile.getHeight());
                    apLoad.z = (float) (profile.getAnchorPoint().z - profile.getThickness() / 2);
                    shiftLoadShape(null, apLoad, 1, 0, sensorDistance);
                    endPoint = MDimensionLineManager.searchPoint(sensorDistance, 0, 0);
                    measureLineDirection = 1;
                    CommandLoadSchneelast.getInstance().setSelected(loadDAO.isActive());
                }
                // A null shape gets no dimension line.
                shape = model.createLoadShape(loadDAO, sensorDistance, measuringBasisPoint);
                if (shape != null)
                {
                    shape.createDimensionLine(2, endPoint, measureLineDirection, -1);
                }
            }
        }
    }

    /**
     * Moves pLoadAp in steps of 100 along y (pStepY) and z (pStepZ) until no dimension line point
     * occupies it. A point that belongs to pShape's own load key also counts as free.
     */
    private void shiftLoadShape(A_ShapeLoad pShape, Vector3f pLoadAp, int pStepY, int pStepZ, float pX)
    {
        // The x coordinate is used only for the search. It is reset to 0 before returning.
        pLoadAp.x = pX;
        // step size for shifting the load point until a free position is found
        float y = (float) 100 * pStepY;
        float z = (float) 100 * pStepZ;
        while (true)
        {
            MDimensionLinePoint dlp = MDimensionLineManager.searchPoint(pLoadAp);
            if (dlp == null)
            {
                break;
            }
            // With a null shape, as when new shapes are created, every occupied point forces
            // another step.
            if (pShape != null)
            {
                Object source = dlp.getUserData();
                if (source != null && source instanceof A_ShapeLoad)
                {
                    String sourceKey = ((A_ShapeLoad) source).getLoadDAO().getKey();
                    String paramKey = pShape.getLoadDAO().getKey();
                    if (sourceKey.equals(paramKey))
                    {
                        break;
                    }
                }
            }
            pLoadAp.y += y;
            pLoadAp.z += z;
        }
        pLoadAp.x = 0;
    }

    public double getLoad(String pLoadName)
    {
        // Returns 0.0 when there is no shape by this name or when it is not an A_ShapeLoad.
        Model model = FaplanGlobals.getModel();
        I_GraphicElement ge = model.getLoadShape(pLoadName);
        if (ge != null && ge instanceof A_ShapeLoad)
        {
            A_ShapeLoad loadShape = (A_ShapeLoad) ge;
            return loadShape.getLoad();
        }
        return 0.0;
    }

    public int getLength()
    {
        Model model = FaplanGlobals.getModel();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return 0;
        }
        return profile.getLength();
    }

    public int getArea()
    {
        Model model = FaplanGlobals.getModel();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return 0;
        }
        // The area is read from cross section 1 and truncated to an int.
        A3dGeneralProfile.CrossSection cs1 = profile.getCrossSection(1);
        return (int) cs1.getArea();
    }

    private void calculateAreaLoad(ShapeAreaLoad pLoadShape, ProfileElement pProfile, Pivot pPivot, int pK, int pD, int pU, int pS)
    {
        LoadArea loadDAO = (LoadArea) pLoadShape.getLoadDAO();
        double torque = 0;
        double distance = 0;
        if (loadDAO.isActive())
        {
            double load = loadDAO.getLoad();
            loadDAO.setAreaWidth(pProfile.getLength());
            String key = loadDAO.getKey();
            if (key.equals("ultra.shape.loadWindlast"))
            {
                int profileHeight = pProfile.getHeight();
                double effectiveWind = 0;
                int W1 = 0;
                // W2 is the pivot-relative height k + d + u. The exposed part of the profile is
                // decided by its sign and by its comparison with W1.
                int W2 = pK + pD + pU;
                if (W2 < 0)
                {
                    // The whole profile is exposed. Example: with a height of 400 and W2 = -100,
                    // distance = 200 + 100 = 300. Note that profileHeight / 2 is integer division.
                    distance = profileHeight / 2 - W2; // vertical distance of the load from the pivot axis
                    effectiveWind = profileHeight * load / 1000;
                    loadDAO.setAreaHeight(profileHeight);
                }
                else
                {
                    // The larger of W1 and W2 determines the area, the lever and the sign.
                    // Example: with a height of 1000 and W2 = 300, W1 = 700, the distance is 350
                    // and the area height is 700.
                    W1 = profileHeight - W2;
                    if (W1 > W2)
                    {
                        distance = W1 / 2;
                        effectiveWind = W1 * load / 1000;
                        loadDAO.setAreaHeight(W1);
                    }
                    else if (W1 < W2)
                    {
                        distance = -W2 / 2;
                        effectiveWind = -W2 * load / 1000;
                        loadDAO.setAreaHeight(W2);
                    }
                    else
                    {
                        // With W1 equal to W2, distance also stays 0, so the torque is 0 and the
                        // shape is hidden below.
                        effectiveWind = 0;
                    }
                }
                if (effectiveWind != 0) // if effectiveWind is zero (W1 = W2) the torque is zero, too
                {
                    // The effective wind replaces the area load in the torque formula.
                    load = effectiveWind;
                    APoint3d apProfile = pProfile.getAnchorPoint();
                    APoint3d apShape = pLoadShape.getAnchorPoint();
                    apShape.y = (float) (apProfile.y + pU + pD + pK + distance);
                    // Only z is taken from the shifted origin. y has just been set from the lever
                    // arm.
                    shiftLoadShape(pLoadShape, loadDAO.getVectorOrigin(), 0, -1, pLoadShape.getSensorDistance());
                    apShape.z = loadDAO.getVectorOrigin().z;
                    double[] mbp = pLoadShape.getMeasuringBasisPoint();
                    mbp[1] = (double) pK;
                    mbp[2] = (double) pS;
                }
            }
            else if (key.equals("ultra.shape.loadSchneelast"))
            {
                // TODO check the position of the snow load if the profile is lifted
                int profileThickness = pProfile.getThickness();
                loadDAO.setAreaHeight(profileThickness);
                APoint3d apShape = pLoadShape.getAnchorPoint();
                // The snow load is moved back to the top of the profile only when the profile
                // changed. Otherwise its current position is kept.
                if (pProfile.isChanged())
                {
                    apShape.y = (float) (pProfile.getAnchorPoint().y + pProfile.getHeight());
                    apShape.z = (float) pProfile.getAnchorPoint().z - pProfile.getThickness() / 2;
                }
                Vector3f loadAp = loadDAO.getVectorOrigin();
                loadAp.y = (float) apShape.y;
                loadAp.z = (float) apShape.z;
                shiftLoadShape(pLoadShape, loadAp, 1, 0, pLoadShape.getSensorDistance());
                // The search moves only along y, so only y is copied back.
                apShape.y = loadAp.y;
                distance = -apShape.z + pPivot.getAnchorPoint().z;
            }
            // calculate torque relative to the pivot axis
            torque = distance * load * pProfile.getLength() * 1e-6;
            // A torque of zero gives direction 0.
            int sign = (int) Math.signum(torque); // direction is negativ (-1) for wind forces and positiv (+1) for snow forces
            loadDAO.setDirection(sign);
            pLoadShape.updateNormalVector(); // needs the direction information from loadDAO to operate correctly
            loadDAO.setTorque(torque);
            // The shape is redrawn only when the load or the profile reports a change.
            if (loadDAO.isChanged() || pProfile.isChanged())
            {
                pLoadShape.update();
            }
            // TODO move this statement to a more general place
            loadDAO.setChanged(false);
        }
        // Inactive loads and zero torques both hide the shape and store a torque of 0.
        if (torque != 0)
        {
            pLoadShape.setVisible(true);
        }
        else
        {
            pLoadShape.setVisible(false);
            loadDAO.setTorque(0);
        }
    }

    private void calculateLineLoad(ShapeLineLoad pLoadShape, ProfileElement pProfile, Pivot pPivot)
    {
        LoadLine loadDAO = (LoadLine) pLoadShape.getLoadDAO();
        double torque = 0;
        double distance = 0;
        if (loadDAO.isActive())
        {
            double load = loadDAO.getLoad();
            loadDAO.setLineLength(pProfile.getLength());
            APoint3d apShape = pLoadShape.getAnchorPoint();
            // Math.cos takes radians, so the angle is in radians. A cosine below 0.01 means the
            // angle is near plus or minus pi/2.
            if (Math.abs(Math.cos(loadDAO.angle)) < 0.01) // the load line is horizontal
            {
                String key = loadDAO.getKey();
                if (key.equals("ultra.shape.loadHolmdruck"))
                {
                    apShape.z = (float) pProfile.getAnchorPoint().z;
                }
                loadDAO.getVectorOrigin().z = (float) apShape.z;
                shiftLoadShape(pLoadShape, loadDAO.getVectorOrigin(), 0, 1, pLoadShape.getSensorDistance());
                apShape.z = loadDAO.getVectorOrigin().z;
                // calculate torque relative to the pivot axis
                // TODO wall angle is ignored
                distance = apShape.y - pPivot.getAnchorPoint().y; // torque is zero if the load line passes the pivot point
            }
            else if (Math.abs(Math.sin(loadDAO.angle)) < 0.01) // the load line is vertical
            {
                String key = loadDAO.getKey();
                if (key.equals("ultra.shape.loadAuflast"))
                {
                    // The load line is moved back to the top of the profile only when the profile
                    // changed.
                    if (pProfile.isChanged()) // load height depends on the profile height
                    {
                        apShape.y = (float) (pProfile.getAnchorPoint().y + pProfile.getHeight());
                        // TODO check the position of the load line if the profile is lifted
                        apShape.z = (float) pProfile.getAnchorPoint().z - pProfile.getThickness() / 2; // TODO is this correct?
                    }
                }
                Vector3f loadAp = loadDAO.getVectorOrigin();
                loadAp.y = (float) apShape.y;
                loadAp.z = (float) apShape.z;
                shiftLoadShape(pLoadShape, loadAp, 1, 0, pLoadShape.getSensorDistance());
                apShape.y = loadAp.y;
                // Only the horizontal z offset from the pivot counts for a vertical line.
                distance = -apShape.z + pPivot.getAnchorPoint().z;
            }
            else // the line is inclined
            {
                // instantiate the transfer matrix
                Matrix4f m = new Matrix4f();
                // retrieve the transfer matrix from DAO
                m.set(loadDAO);
                // instantiate a vector in normal direction to the arrow
                Vector3f normalVector = new Vector3f();
                // set the direction LoadArrow.NATIVE_VECTOR of the arrow without any translation
                m.transform(LoadArrow.NATIVE_VECTOR, normalVector);
                // instantiate a position displaced by the normal vector with respect to apShape
                Vector3f vector2 = new Vector3f(apShape);
                vector2.add(normalVector); // displace the point by a vector normal to the arrow
                // instantiate a line between apShape and apShape + arrowDirection
                A_Line2D.Float arrowLine = new A_Line2D.Float((float) apShape.z, (float) apShape.y, vector2.z, vector2.y, 2);
                // get the distance between arrow line and pivot point
                distance = arrowLine.ptLineDist(pPivot.getAnchorPoint().z, pPivot.getAnchorPoint().y);
                // the side of the pivot relative to the arrow direction gives the sign of the lever arm
                double side = (apShape.z - pPivot.getAnchorPoint().z) * normalVector.y - (apShape.y - pPivot.getAnchorPoint().y) * normalVector.z;
                distance *= Math.signum(side);
            }
            // Unlike area loads, line loads do not set a direction from the sign of the torque.
            torque = distance * load * pProfile.getLength() * 1e-6;
            loadDAO.setTorque(torque);
            if (loadDAO.isChanged() || pProfile.isChanged())
            {
                pLoadShape.update();
            }
            // TODO move this statement to a more general place
            loadDAO.setChanged(false);
        }
        if (torque != 0)
        {
            pLoadShape.setVisible(true);
        }
        else
        {
            pLoadShape.setVisible(false);
            loadDAO.setTorque(0);
        }
    }

    private void calculatePointLoad(ShapePointLoad pLoadShape, ProfileElement pProfile, Pivot pPivot)
    {
    }

    /**
     * Returns null when the model has no profile element.
     */
    public APoint3d getCenterOfGravity()
    {
        Model model = FaplanGlobals.getModel();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return null;
        }
        return profile.getCenterOfGravity();
    }

    public ShapePointLoad getGravityLoadShape()
    {
        Model model = FaplanGlobals.getModel();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return null;
        }
        // The gravity shape is created on first request and returned afterwards.
        ShapePointLoad shape = profile.getGravityLoadShape();
        if (shape == null)
        {
            shape = profile.createShapeCentreOfGravity();
        }
        return shape;
    }
}
