/*
 * Swing panel that shows a TransformGroup's current transform: its type flags, scale, translation
 * and 3x3 rotation part. The constructor lays out the labels once in a JGoodies form.
 * setTransformGroup then reads a fresh copy of the transform and rewrites only the label texts, so
 * one panel can be reused for different groups.
 */
package ch.mbh.scenemonitor.node.groups.gui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Matrix3f;
import javax.vecmath.Vector3f;

public class TransformGroupPanel extends JPanel {

    /**
     * Value labels are created with the panel; afterwards only their text changes.
     */
    private JLabel mLabelType = new JLabel();
    private JLabel mLabelScale = new JLabel();
    private JLabel mLabelTranslation = new JLabel();
    private JLabel mLabelRotationMatrix1 = new JLabel();
    private JLabel mLabelRotationMatrix2 = new JLabel();
    private JLabel mLabelRotationMatrix3 = new JLabel();

    /**
     * Constructor TransformGroupPanel.
     */
    public TransformGroupPanel() {
        // Any failure while building the layout is printed and not rethrown, so construction still
        // completes.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setLayout(new BorderLayout());
        add(buildTransform3dPanel(), BorderLayout.NORTH);
    }

    private JPanel buildTransform3dPanel() {
        // Column 3 holds captions and column 5 holds values; columns 2, 4 and 6 are gaps, and
        // column 1 is a zero-width edge. Rows alternate gap and content, so content sits on even
        // rows: title 2, type 4, scale 6, translation 8, and rotation rows 10, 12 and 14.
        FormLayout layout = new FormLayout(
                "0dlu, 5dlu, pref, 5dlu, pref, 2dlu, pref",
                "0dlu, " + "pref," + // title
                        "5dlu, " + "pref," + // type
                        "2dlu, " + "pref," + // scale
                        "2dlu, " + "pref," + // translation
                        "2dlu, " + "pref, " + "2dlu, " + "pref, " + "2dlu, "
                        + "pref" // rotation matrix
        );

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10)); // top, left,
                                                            // bottom, right
        CellConstraints cc = new CellConstraints();

        builder.addTitle("Transform3D", cc.xywh(1, 2, 7, 1));
        builder.addLabel("Type", cc.xy(3, 4));
        builder.add(mLabelType, cc.xy(5, 4));

        builder.addLabel("Scale", cc.xy(3, 6));
        builder.add(mLabelScale, cc.xy(5, 6));

        builder.addLabel("Translation", cc.xy(3, 8));
        builder.add(mLabelTranslation, cc.xy(5, 8));

        builder.addLabel("Rotation", cc.xy(3, 10));
        builder.add(mLabelRotationMatrix1, cc.xy(5, 10));
        builder.add(mLabelRotationMatrix2, cc.xy(5, 12));
        builder.add(mLabelRotationMatrix3, cc.xy(5, 14));

        return builder.getPanel();
    }

    public void setTransformGroup(TransformGroup pTransformGroup) {
        // getTransform copies the group's transform into t3d. Later changes to the group show only
        // after this method is called again.
        Transform3D t3d = new Transform3D();
        pTransformGroup.getTransform(t3d);

        mLabelScale.setText(String.valueOf(t3d.getScale()));

        Matrix3f m = new Matrix3f();
        Vector3f v = new Vector3f();
        // Fills m with the rotation component and v with the translation of the transform.
        t3d.get(m, v);
        mLabelTranslation.setText(v.toString());

        // matrix is organized like this:
        // [ M00 M01 M02 ]
        // [ M10 M11 M12 ]
        // [ M20 M21 M22 ]
        mLabelRotationMatrix1.setText("[ " + m.m00 + "  " + m.m01 + "  "
                + m.m02 + " ]");
        mLabelRotationMatrix2.setText("[ " + m.m10 + "  " + m.m11 + "  "
                + m.m12 + " ]");
        mLabelRotationMatrix3.setText("[ " + m.m20 + "  " + m.m21 + "  "
                + m.m22 + " ]");

        // type can be a combination of several flags, e.g. SCALE|TRANSLATION
        String typeString = "";
        // getType returns a bit mask, so each flag is tested separately and every set flag is
        // appended with a trailing "| " separator.
        int type = t3d.getType();
        if ((type & Transform3D.ZERO) != 0) {
            typeString += "ZERO | ";
        }
        if ((type & Transform3D.IDENTITY) != 0) {
            typeString += "IDENTITY | ";
        }
        if ((type & Transform3D.SCALE) != 0) {
            typeString += "SCALE | ";
        }
        if ((type & Transform3D.TRANSLATION) != 0) {
            typeString += "TRANSLATION | ";
        }
        if ((type & Transform3D.ORTHOGONAL) != 0) {
            typeString += "ORTHOGONAL | ";
        }
        if ((type & Transform3D.RIGID) != 0) {
            typeString += "RIGID | ";
        }
        if ((type & Transform3D.CONGRUENT) != 0) {
            typeString += "CONGRUENT | ";
        }
        if ((type & Transform3D.AFFINE) != 0) {
            typeString += "AFFINE | ";
        }
        if ((type & Transform3D.NEGATIVE_DETERMINANT) != 0) {
            typeString += "NEGATIVE_DETERMINANT | ";
        }
        // The last two characters, the final "| ", are cut off. For example, SCALE plus
        // TRANSLATION builds "SCALE | TRANSLATION | ", and the label gets "SCALE | TRANSLATION ".
        // A mask with none of the tested bits shows "not set".
        if (typeString.length() > 0) {
            mLabelType.setText(typeString.substring(0, typeString.length() - 2));
        } else {
            mLabelType.setText("not set");
        }
    }

}
