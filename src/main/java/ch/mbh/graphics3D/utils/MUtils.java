/*
 * Turns GIF icons, loaded through the resource class from the implemented constants interface,
 * into custom mouse cursors. Each getter builds its cursor with the default Toolkit on its first
 * call and keeps it in a static field, so every later call returns that same Cursor instance. All
 * five cursors share the same hotspot and differ only in image and name.
 */
package ch.mbh.graphics3D.utils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * Gadget-Klasse mit diversen statischen Hilfsmethoden.
 */
public class MUtils implements MGraphics3dConstants {
    /**
     * The icons are loaded once, when the class is initialized, before any getter runs; only the
     * Cursor objects are deferred.
     */
    private static final ImageIcon HAIR_CURSOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/hairCursor.gif"));
    private static final ImageIcon DIMENSION_CURSOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/dimCursor.gif"));
    private static final ImageIcon VERTEX_CURSOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/vertexCursor.gif"));
    private static final ImageIcon HORIZONTAL_CURSOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/horizontalCursor.gif"));
    private static final ImageIcon VERTICAL_CURSOR_ICON = new ImageIcon(RESOURCE_CLASS.getResource("/ch/mbh/graphics3D/icons/verticalCursor.gif"));

    /**
     * Each cursor field stays null until its getter first runs and is never reset afterwards.
     */
    private static Cursor mHairCursor = null;
    private static Cursor mDimensionCursor = null;
    private static Cursor mVertexCursor = null;
    private static Cursor mHorizontalCursor = null;
    private static Cursor mVerticalCursor = null;

    /**
     * Singleton-Zugriff auf HAIR_CURSOR.
     * @return Kreuz-Fadenkreuzförmiger Cursor.
     */
    public static Cursor getHairCursor() {
        if (mHairCursor == null) {
        	Toolkit tk = Toolkit.getDefaultToolkit ();
        	// Point(16, 16) is the pixel of the image that marks the pointer position, and the
        	// string is the cursor's descriptive name used by Java Accessibility.
        	mHairCursor = tk.createCustomCursor(HAIR_CURSOR_ICON.getImage(), new Point(16, 16), "hairCursor");
        }
        return mHairCursor;
    }
    /**
     * Singleton-Zugriff auf DIMENSION_CURSOR.
     * @return Doppelpfeilförmiger Cursor.
     */
    public static Cursor getDimensionCursor() {
        if (mDimensionCursor == null) {
        	Toolkit tk = Toolkit.getDefaultToolkit ();
        	// The same lazy pattern as the hair cursor: the check on null means the Toolkit is
        	// asked only once per cursor.
        	mDimensionCursor = tk.createCustomCursor(DIMENSION_CURSOR_ICON.getImage(), new Point(16, 16), "dimCursor");
        }
        return mDimensionCursor;
    }
    /**
     * Singleton-Zugriff auf VERTEX_CURSOR.
     * @return Vertex-pfeilförmiger Cursor.
     */
    public static Cursor getVertexCursor() {
        if (mVertexCursor == null) {
        	Toolkit tk = Toolkit.getDefaultToolkit ();
        	mVertexCursor = tk.createCustomCursor(VERTEX_CURSOR_ICON.getImage(), new Point(16, 16), "vertexCursor");
        }
        return mVertexCursor;
    }

    /**
     * Singleton-Zugriff auf HORIZONTAL_CURSOR.
     * @return Horizontaler-pfeilförmiger Cursor.
     */
    public static Cursor getHorizontalCursor() {
        if (mHorizontalCursor == null) {
        	Toolkit tk = Toolkit.getDefaultToolkit ();
        	mHorizontalCursor = tk.createCustomCursor(HORIZONTAL_CURSOR_ICON.getImage(), new Point(16, 16), "horizontalCursor");
        }
        return mHorizontalCursor;
    }

    /**
     * Singleton-Zugriff auf VERTICAL_CURSOR.
     * @return Vertikaler-pfeilförmiger Cursor.
     */
    public static Cursor getVerticalCursor() {
        if (mVerticalCursor == null) {
        	Toolkit tk = Toolkit.getDefaultToolkit ();
        	// The vertical cursor uses the same hotspot as the others, so switching between
        	// cursors keeps the pointer position.
        	mVerticalCursor = tk.createCustomCursor(VERTICAL_CURSOR_ICON.getImage(), new Point(16, 16), "verticalCursor");
        }
        return mVerticalCursor;
    }
}
