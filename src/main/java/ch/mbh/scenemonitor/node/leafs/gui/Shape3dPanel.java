/*
 * Swing panel that shows a Shape3D's appearance settings: coloring, transparency, rendering
 * visibility, polygon, line and point attributes, and a texture thumbnail. The constructor lays
 * out the titled sections and value labels once with a JGoodies form. setShape3D first resets
 * every value to "not set", then fills in each attribute group the appearance actually has. Java
 * 3D integer mode codes become names by indexing the static string tables.
 */
package ch.mbh.scenemonitor.node.leafs.gui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Color3f;

public class Shape3dPanel extends JPanel {

    /**
     * Each table is indexed directly by the int a Java 3D getter returns, so entry order must
     * follow those constant values. A value beyond the table length makes setShape3D throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CA_MODES = { "FASTEST", "NICEST",
            "SHADE_FLAT", "SHADE_GOURAUD" };
    private static final String[] TA_MODES = { "FASTEST", "NICEST", "",
            "SCREEN_DOOR", "  NONE" };
    private static final String[] PA_MODES = { "POLYGON_POINT", "POLYGON_LINE",
            "POLYGON_FILL" };
    private static final String[] CULL_FACES = { "CULL_NONE", "CULL_BACK",
            "CULL_FRONT" };
    private static final String[] LINE_PATTERNS = { "PATTERN_SOLID",
            "PATTERN_DASH", "PATTERN_DOT", "PATTERN_DASH_DOT",
            "PATTERN_USER_DEFINED" };

    private JLabel mLabelColor = new JLabel();
    /**
     * Color swatch; its background becomes the coloring color, and buildAppearancePanel fixes its
     * preferred size at 40 by 16 pixels.
     */
    private JPanel mPanelColor = new JPanel();
    private JLabel mLabelColorShadeModel = new JLabel();
    private JLabel mLabelTransparencyMode = new JLabel();
    private JLabel mLabelTransparencyValue = new JLabel();
    private JLabel mLabelTransparencyValueComment = new JLabel();
    private JLabel mLabelRenderingVisibility = new JLabel();
    private JLabel mLabelPolygonMode = new JLabel();
    private JLabel mLabelCullFace = new JLabel();
    private JLabel mLabelLinePattern = new JLabel();
    private JLabel mLabelLineWidth = new JLabel();
    private JLabel mLabelPointSize = new JLabel();
    /**
     * Shows either the texture thumbnail as its icon or "not set" as its text.
     */
    private JLabel mLabelTextureImage = new JLabel();

    public Shape3dPanel() {
        // Layout errors are printed and not rethrown, so the constructor still returns a panel.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setLayout(new BorderLayout());
        add(buildAppearancePanel(), BorderLayout.NORTH);
    }

    private JPanel buildAppearancePanel() {
        mPanelColor.setPreferredSize(new Dimension(40, 16));
        // Content sits on even rows with spacer rows between them. Titles are at rows 2, 4, 10,
        // 16, 20, 26, 32 and 36, and values fill the even rows in between. Columns 3, 5 and 7 hold
        // captions, values and extras. Adding a field means adding its gap and pref entries here
        // as well as shifting row below.
        FormLayout layout = new FormLayout(
                "5dlu, 5dlu, pref, 5dlu, pref, 2dlu, pref", "0dlu, "
                        + "pref," + "5dlu, " + "pref," + "3dlu, " + "pref, " +
                        "2dlu, " + "pref," + "5dlu, " + "pref, " + "3dlu, " +
                        "pref, " + "2dlu, " + "pref," + "5dlu, " + "pref, " +
                        "3dlu, " + "pref," + "5dlu, " + "pref, " + "3dlu, " +
                        "pref, " + "2dlu, " + "pref," + "5dlu, " + "pref, " +
                        "3dlu, " + "pref, " + "2dlu, " + "pref," + "5dlu, " +
                        "pref, " + "3dlu, " + "pref," + // Point
                        "5dlu, " + "pref, " + "3dlu, " + "pref " // Texture
                );

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10)); // top, left,
                                                            // bottom, right
        CellConstraints cc = new CellConstraints();

        // row tracks the current section title. Each section advances it by 2 for its title plus 2
        // per value row: 6 for two-value sections and 4 for one-value sections. For example,
        // Coloring at 4 uses rows 6 and 8, so Transparency starts at 10.
        int row = 2;

        builder.addTitle("Appearance", cc.xywh(1, row, 7, 1));

        // ColoringAttributes
        row = row + 2;
        builder.addTitle("Coloring Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Color", cc.xy(3, row + 2));
        builder.addLabel("Shade Model", cc.xy(3, row + 4));
        builder.add(mPanelColor, cc.xy(5, row + 2));
        builder.add(mLabelColor, cc.xy(7, row + 2));
        builder.add(mLabelColorShadeModel, cc.xy(5, row + 4));

        // TransparencyAttributes
        row = row + 6;
        builder.addTitle("Transparency Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Mode", cc.xy(3, row + 2));
        builder.addLabel("Value", cc.xy(3, row + 4));
        builder.add(mLabelTransparencyMode, cc.xy(5, row + 2));
        builder.add(mLabelTransparencyValue, cc.xy(5, row + 4));
        // This caption sits in column 7 beside the transparency value and explains its scale.
        builder.addLabel("(0=opaque; 1=transparent)", cc.xy(7, row + 4));

        // RenderingAttributes
        row = row + 6;
        builder.addTitle("Rendering Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Visible", cc.xy(3, row + 2));
        builder.add(mLabelRenderingVisibility, cc.xy(5, row + 2));

        // PolygonAttributes
        row = row + 4;
        builder.addTitle("Polygon Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Mode", cc.xy(3, row + 2));
        builder.addLabel("Face culling", cc.xy(3, row + 4));
        builder.add(mLabelPolygonMode, cc.xy(5, row + 2));
        builder.add(mLabelCullFace, cc.xy(5, row + 4));

        // LineAttributes
        row = row + 6;
        builder.addTitle("Line Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Pattern", cc.xy(3, row + 2));
        builder.addLabel("Width", cc.xy(3, row + 4));
        builder.add(mLabelLinePattern, cc.xy(5, row + 2));
        builder.add(mLabelLineWidth, cc.xy(5, row + 4));

        // PointAttributes
        row = row + 6;
        builder.addTitle("Point Attributes", cc.xywh(2, row, 6, 1));
        builder.addLabel("Size", cc.xy(3, row + 2));
        builder.add(mLabelPointSize, cc.xy(5, row + 2));

        // Texture
        row = row + 4;
        builder.addTitle("Texture", cc.xywh(2, row, 6, 1));
        builder.addLabel("Image", cc.xy(3, row + 2));
        // The texture label spans columns 5 to 7 so a wide thumbnail has room.
        builder.add(mLabelTextureImage, cc.xywh(5, row + 2, 3, 1));

        return builder.getPanel();
    }

    public void setShape3D(Shape3D pShape) {
        // init all values
        mLabelColor.setText("not set");
        // A null background makes the swatch take its parent's background, so no color shows.
        mPanelColor.setBackground(null);
        mLabelColorShadeModel.setText("not set");
        mLabelTransparencyMode.setText("not set");
        mLabelTransparencyValue.setText("not set");
        mLabelRenderingVisibility.setText("not set");
        mLabelPolygonMode.setText("not set");
        mLabelCullFace.setText("not set");
        mLabelLinePattern.setText("not set");
        mLabelLineWidth.setText("not set");
        mLabelPointSize.setText("not set");
        mLabelTextureImage.setText("not set");
        mLabelTextureImage.setIcon(null);

        // get Appearance (may be null)
        Appearance app = pShape.getAppearance();
        // With no appearance, every field stays "not set".
        if (app == null)
            return;

        // ColoringAttributes
        ColoringAttributes ca = app.getColoringAttributes();
        if (ca != null) {
            Color3f color = new Color3f();
            ca.getColor(color);
            mLabelColor.setText(color.toString());
            // color.get() converts the float triple to an AWT Color for the swatch.
            mPanelColor.setBackground(color.get());
            mLabelColorShadeModel.setText(CA_MODES[ca.getShadeModel()]);
        }

        // TransparencyAttributes
        TransparencyAttributes ta = app.getTransparencyAttributes();
        if (ta != null) {
            mLabelTransparencyMode.setText(TA_MODES[ta.getTransparencyMode()]);
            // The float is printed as is; for example, 0.5 shows as "0.5".
            mLabelTransparencyValue.setText(String.valueOf(ta.getTransparency()));
        }

        // RenderingAttributes
        RenderingAttributes ra = app.getRenderingAttributes();
        if (ra != null) {
            // Only the visibility flag is read from the rendering attributes.
            mLabelRenderingVisibility.setText(ra.getVisible() ? "true"
                    : "false");
        }

        // PolygonAttributes
        PolygonAttributes pga = app.getPolygonAttributes();
        if (pga != null) {
            mLabelPolygonMode.setText(PA_MODES[pga.getPolygonMode()]);
            mLabelCullFace.setText(CULL_FACES[pga.getCullFace()]);
        }

        // LineAttributes
        LineAttributes la = app.getLineAttributes();
        if (la != null) {
            mLabelLinePattern.setText(LINE_PATTERNS[la.getLinePattern()]);
            mLabelLineWidth.setText(String.valueOf(la.getLineWidth()));
        }

        // PointAttributes
        PointAttributes pa = app.getPointAttributes();
        if (pa != null) {
            mLabelPointSize.setText(String.valueOf(pa.getPointSize()));
        }

        // Texture
        Texture tex = app.getTexture();
        if (tex != null) {
            // Only image level 0 of the texture is read; any other levels are ignored.
            ImageComponent ic = tex.getImage(0);
            // A level-0 image that is null or not an ImageComponent2D fails this test and leaves
            // "not set" in place.
            if (ic instanceof ImageComponent2D) {
                BufferedImage bi = ((ImageComponent2D)ic).getImage();
                // A width of -1 keeps the aspect ratio while the height is scaled to 22 pixels.
                // For example, a 256 by 128 texture becomes a 44 by 22 thumbnail.
                ImageIcon image = new ImageIcon(bi.getScaledInstance(-1, 22,
                        Image.SCALE_FAST));
                mLabelTextureImage.setIcon(image);
                // The text is cleared so only the icon shows, in place of "not set".
                mLabelTextureImage.setText("");
            }
        }
    }
}
