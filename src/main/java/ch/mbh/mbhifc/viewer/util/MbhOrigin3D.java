/*
 * Builds a scalable 3D axis cross: three colored cylinders along x, y and z, each with a cone at
 * its positive end and a letter label that turns to face the viewer. The constructor writes the
 * scale into the shared transform group scaleTG, buildOrigin hangs all geometry below that group
 * and adds it to this object, and the object is then moved to the given position. Later calls to
 * scale rewrite only that group's transform, which the write capability set in the constructor
 * allows while the object is shown.
 */
package ch.mbh.mbhifc.viewer.util;

import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.util.j3d.AppearanceLoaderJ3D;
import com.apstex.gui.core.j3d.util.j3d.Cylinder3D;
import com.apstex.j3d.utils.geometry.Cone;
import com.apstex.javax.media.j3d.BranchGroup;
import com.apstex.javax.media.j3d.Font3D;
import com.apstex.javax.media.j3d.FontExtrusion;
import com.apstex.javax.media.j3d.OrientedShape3D;
import com.apstex.javax.media.j3d.PolygonAttributes;
import com.apstex.javax.media.j3d.Text3D;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.media.j3d.TransformGroup;
import com.apstex.javax.vecmath.Point3d;
import com.apstex.javax.vecmath.Point3f;
import com.apstex.javax.vecmath.Vector3d;

import java.awt.Color;
import java.awt.Font;

/**
 * Builds an object that shows the origin of the scene in 3D.<BR>
 * The user of the object can decide where to put the visual origin in the scene.
 * Each axis has its color:<BR>
 * x=red, y=green, z=blue
 */
public class MbhOrigin3D extends CadObjectJ3D {

    // colors for x,y,z axis.
    private static final Color COLOR_X=new Color(.8f,  0f,   0f);
    private static final Color COLOR_Y=new Color(0f,   .8f,  0f);
    private static final Color COLOR_Z=new Color(0f,   0f,   .8f);

    // the size of the origin
    private static final float AXIS_RADIUS=.5f;
    /**
     * Unscaled axis length; cones are placed at AXIS_LENGTH-10 = 190 and labels at 200, so
     * changing it moves arrows and labels together.
     */
    private static final float AXIS_LENGTH=200.f;
    private static final float CONE_RADIUS=3f;
    private static final float CONE_LENGTH=9.5f;

    /**
     * Parent of all axis geometry; its transform carries only the scale factor, so resizing never
     * touches the individual parts.
     */
    private TransformGroup scaleTG= new TransformGroup();

    public MbhOrigin3D(final Point3d _position,final double scale) {
        // set the capabilities
        setCapability(1);
        setCapability(17);

        //apply scale
        Transform3D trans= new Transform3D();
        // A fresh group holds the identity, so after setScale a scale of 0.5 draws each axis 100
        // units long instead of 200.
        scaleTG.getTransform(trans);
        scaleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        trans.setScale(scale);
        scaleTG.setTransform(trans);
        buildOrigin();
        //set the position
        setPosition(_position);
    }

    private void buildOrigin() {
        BranchGroup bg= new BranchGroup();

        // build x-axis
        Cylinder3D xCylinder3D= new Cylinder3D(AXIS_RADIUS, AXIS_LENGTH,new Point3d(0, 0, 0));
        // The x and y cylinders are shifted to -10 on their own axis, as the z cylinder is by its
        // base point (0,0,-10), so every axis sits the same way relative to its cone at
        // AXIS_LENGTH-10.
        xCylinder3D.rotateY(90);// Rotate the upright cylinder to lie in x-direction
        xCylinder3D.setPosition(new Point3d(-10,0,0));
        xCylinder3D.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_X));
        bg.addChild(xCylinder3D);

        // add pointer to positive x direction
        TransformGroup xArrowTG= new TransformGroup();
        Transform3D xtrans=new Transform3D();
        Transform3D xtmptrans=new Transform3D();
        xArrowTG.getTransform(xtrans);
        xtrans.setTranslation(new Vector3d(AXIS_LENGTH-10,0,0));
        // A Cone points along +y; rotating 270 degrees about z maps (0,1,0) to (1,0,0), so the tip
        // points to +x.
        xtmptrans.rotZ(Math.toRadians(270));
        // Multiplying the translation by the rotation applies the rotation first in the cone's own
        // frame, so it turns in place and then sits at x=190; reversing the order would swing the
        // offset around the origin.
        xtrans.mul(xtmptrans);
        xArrowTG.setTransform(xtrans);

        Cone xcone= new Cone(CONE_RADIUS, CONE_LENGTH);
        xcone.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_X));
        xArrowTG.addChild(xcone);
        bg.addChild(xArrowTG);

        // build y-axis
        Cylinder3D yCylinder3D= new Cylinder3D(AXIS_RADIUS,AXIS_LENGTH, new Point3d(0,0,0));
        yCylinder3D.rotateX(-90); // Rotate the upright cylinder to lie in y-direction
        yCylinder3D.setPosition(new Point3d(0,-10,0));
        yCylinder3D.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Y));
        bg.addChild(yCylinder3D);

        // add pointer to positive y direction
        TransformGroup yArrowTG= new TransformGroup();
        Transform3D ytrans=new Transform3D();
        yArrowTG.getTransform(ytrans);
        // No rotation here because the cone's default +y direction already matches the y axis.
        ytrans.setTranslation(new Vector3d(0,AXIS_LENGTH-10,0));
        yArrowTG.setTransform(ytrans);

        Cone ycone= new Cone(CONE_RADIUS, CONE_LENGTH);
        ycone.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Y));
        yArrowTG.addChild(ycone);
        bg.addChild(yArrowTG);

        // build z Axis
        Cylinder3D zCylinder3D= new Cylinder3D(AXIS_RADIUS,AXIS_LENGTH,new Point3d(0,0,-10));
        zCylinder3D.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Z));
        bg.addChild(zCylinder3D);

        // add pointer to positive z direction
        TransformGroup zArrowTG= new TransformGroup();
        Transform3D ztrans=new Transform3D();
        Transform3D ztmptrans=new Transform3D();
        zArrowTG.getTransform(ztrans);
        ztrans.setTranslation(new Vector3d(0,0,AXIS_LENGTH-10));
        // Rotating 90 degrees about x maps (0,1,0) to (0,0,1), turning the cone toward +z.
        ztmptrans.rotX(Math.toRadians(90));
        ztrans.mul(ztmptrans);
        zArrowTG.setTransform(ztrans);

        Cone zcone= new Cone(CONE_RADIUS, CONE_LENGTH);
        zcone.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Z));
        zArrowTG.addChild(zcone);
        bg.addChild(zArrowTG);

        // Create axis labels
        Font3D font3d= new Font3D(new Font("Helvetica", Font.PLAIN, 5), new FontExtrusion());

        // x-axis label
        Text3D textGeom;
        textGeom= new Text3D(font3d, "X", new Point3f(AXIS_LENGTH,0,0));
        textGeom.setAlignment(Text3D.ALIGN_CENTER);
        // The rotation point equals the text position, so each label spins about its own spot at
        // the axis end to stay facing the viewer.
        OrientedShape3D xLabel= new OrientedShape3D(textGeom, null, OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f(AXIS_LENGTH,0,0));
        xLabel.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_X));
        bg.addChild(xLabel);

        // y-axis label
        textGeom= new Text3D(font3d, "Y", new Point3f(0,AXIS_LENGTH,0));
        textGeom.setAlignment(Text3D.ALIGN_CENTER);
        OrientedShape3D yLabel= new OrientedShape3D(textGeom, null, OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f(0,AXIS_LENGTH,0));
        yLabel.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Y));
        bg.addChild(yLabel);

        // z-axis label
        textGeom= new Text3D(font3d, "Z", new Point3f(0,0,AXIS_LENGTH));
        textGeom.setAlignment(Text3D.ALIGN_CENTER);
        OrientedShape3D zLabel= new OrientedShape3D(textGeom, null, OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f(0,0,AXIS_LENGTH));
        zLabel.setAppearance(AppearanceLoaderJ3D.createAppearance(COLOR_Z));
        bg.addChild(zLabel);

        PolygonAttributes polyAttrib= new PolygonAttributes();
        polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
        polyAttrib.setBackFaceNormalFlip(true);

        scaleTG.addChild(bg);
        // Adding scaleTG last attaches the finished subtree in one step, so the scale applies to
        // all the parts at once.
        addNode(scaleTG);
    }

    /**
     * setScale replaces the scale factor instead of multiplying it, so calling scale(2) twice
     * leaves the size at 2, not 4.
     */
    public void scale(double scale){
        Transform3D transform3D =new Transform3D();
        scaleTG.getTransform(transform3D);
        transform3D.setScale(scale);
        scaleTG.setTransform(transform3D);
    }

    public Transform3D getOffset() {
        return null;
    }
}
