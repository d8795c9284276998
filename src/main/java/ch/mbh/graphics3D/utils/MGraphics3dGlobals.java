package ch.mbh.graphics3D.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.graphics3D.control.I_Graphics3dListener;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.MCursorMeasures2d;
import ch.mbh.graphics3D.shapes.MMeasureZeroPoint;

import java.awt.Cursor;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

/**
 * Holds the canvas, focus listener and glue flag as static state, so there is one shared set per
 * class loader.
 */
public class MGraphics3dGlobals {
	private static MCanvas3d mCanvas3d = null;
    private static FocusListener mFocusListener = null;

	/**
	 * Only stored here; changing it notifies nobody.
	 */
	private static boolean mGlueEnabled = false;
    
    // *************************************************************************
    // statische Methoden
    // *************************************************************************

    /**
     * Liefert den Canvas3D-Review2d, auf dem der Contour-Editor agiert.
     * @return Canvas3D-Review2d, auf dem der Contour-Editor agiert.
     */
    public  static MCanvas3d getCanvas3d() {
        return mCanvas3d;
    }

	/**
	 * Must be called before any method below that reaches the canvas; those use mCanvas3d without
	 * a null check and throw NullPointerException otherwise.
	 */
	public static void setCanvas3d(MCanvas3d pCanvas3d) {
		mCanvas3d = pCanvas3d;
	}

    public static FocusListener getFocusListener() {
        return mFocusListener;
    }

    public static void setFocusListener(FocusListener pFocusListener) {
        mFocusListener = pFocusListener;
    }

    public static void debugEnvironment() {
        if (mCanvas3d != null) {
            mCanvas3d.debugEnvironment();
        }
    }

    public static void stop() {
    }

    /**
     * Setzt aktuell angezeigte Cursorform.
     * @param pType Cursorform als int.
     */
    public static void setCursor(final int pType) {
        // Runs later on the EDT, so mCanvas3d and the frame are read when the Runnable runs, not
        // at the call. An invalid pType makes getPredefinedCursor throw IllegalArgumentException
        // there.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                mCanvas3d.setCursor(Cursor.getPredefinedCursor(pType));
                ALibGlobals.getFrame().setCursor(Cursor.getPredefinedCursor(pType));
            }
        });
    }

    /**
     * Setzt aktuell angezeigte Cursorform.
     * @param pCursor CursorReferenz.
     */
    public static void setCursor(Cursor pCursor) {
        // Unlike the int overload, this runs at once on the caller's thread and changes only the
        // canvas, not the frame.
        mCanvas3d.setCursor(pCursor);
    }

    /**
     * Setzt Cursor auf default.
     */
    public static void resetCursor() {
        // Deferred to the EDT like setCursor(int), so a reset queued after a setCursor(int) call
        // also runs after it.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                mCanvas3d.setCursor(Cursor.getDefaultCursor());
                ALibGlobals.getFrame().setCursor(Cursor.getDefaultCursor());
            }
        });
    }

    /**
     * Setzt eine Rubberband.
     * @param pRubberband Rubberband, die setzt werden soll.
     */
    public static void setRubberband(MRubberband pRubberband) {
        // Without a listener the rubberband is silently dropped.
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            gl.setRubberband(pRubberband);
        }
    }

    /**
     * Liefert die aktuelle Rubberband, oder null, wenn keine vorhanden oder
     * diese keine MRubberband ist.
     * @return Aktuelle Rubberband, oder null, wenn keine vorhanden oder
     * diese keine MRubberband ist.
     */
    public static MRubberband getRubberband() {
        MRubberband result = null;
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            Object o = gl.getRubberband();
            // Anything that is not an MRubberband is reported as null, like no rubberband.
            if (o != null && o instanceof MRubberband) {
                result = (MRubberband)o;
            }
        }
        return result;
    }

    /**
     * Setzt eine ggf. vorhandene Rubberband auf null, falls eine vorhanden.
     */
    public static void resetRubberband() {
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            // The cast gives the null argument the MRubberband type for overload resolution.
            gl.setRubberband((MRubberband)null);
        }
    }

    /**
     * Setzt den Statusparameter 'Changed' im verbundenen I_Graphics3dListener.
     */
    public static void setChanged() {
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            gl.setChanged(true);
        }
    }

    /**
     * Liefert den Statusparameter 'Changed' aus dem verbundenen
     * I_Graphics3dListener.
     * @return Aktuellen Statusparameter 'Changed'.
     */
    public static boolean isChanged() {
        boolean result = false;
        // Without a listener the state reads as unchanged.
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            result = gl.isChanged();
        }
        return result;
    }


    /**
     * Setzt den Statusparameter 'Changed' im verbundenen I_Graphics3dListener
     * zurück, aber nur, wenn dieser auch gesetzt war. Retourniert ob er gesetzt
     * war oder nicht.
     * @return True, falls 'Changed' gesetzt war, sonst false.
     */
    public static boolean hasChangedThenReset() {
        // Check and reset are two separate listener calls; only a true state is written back, so a
        // false state causes no write.
        boolean result = false;
        I_Graphics3dListener gl = mCanvas3d.getGraphics3dListener();
        if (gl != null) {
            if (gl.isChanged()) {
                gl.setChanged(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Initiiert die Cursorvermessungs-Anzeige mit default-Linientyp
     * (Anzeigemodus 0) und ohne Abstand zum Nullpunkt.
     */
    public static void showCursorMeasuring() {
        // Equivalent to mode 0 with offsets 0.0, 0.0, 0.0.
        showCursorMeasuring(0.0, 0.0, 0.0);
    }

    /**
     * Initiiert die Cursorvermessungs-Anzeige.
     * @param pDisplayMode Anzeigemodus.
     * Mögliche Werte:
     * <ul>
     * <li>MAbstract2dScene.AXES_LINESTYLE_SOLID</li>
     * <li>MAbstract2dScene.AXES_LINESTYLE_DASHED</li>
     * <li>MAbstract2dScene.AXES_LINESTYLE_DOTTED</li>
     * </ul>
     */
    public static void showCursorMeasuring(int pDisplayMode) {
        showCursorMeasuring(pDisplayMode, 0.0, 0.0, 0.0);
    }

    /**
     * Initiiert die Cursorvermessungs-Anzeige mit default-Linientyp
     * (Anzeigemodus 0).
     * @param pDeltaX Abstand zum Nullpunkt in X-Richtung.
     * @param pDeltaY Abstand zum Nullpunkt in Y-Richtung.
     * @param pDeltaZ Abstand zum Nullpunkt in Z-Richtung.
     */
    public static void showCursorMeasuring(double pDeltaX, double pDeltaY, double pDeltaZ) {
        showCursorMeasuring(0, pDeltaX, pDeltaY, pDeltaZ);
    }

    /**
     * Initiiert die Cursorvermessungs-Anzeige.
     * @param pDisplayMode Anzeigemodus.
     * Mögliche Werte:
     * <ul>
     * <li>MAbstract2dScene.AXES_LINESTYLE_SOLID</li>
     * <li>MAbstract2dScene.AXES_LINESTYLE_DASHED</li>
     * <li>MAbstract2dScene.AXES_LINESTYLE_DOTTED</li>
     * </ul>
     * @param pDeltaX Abstand zum Nullpunkt in X-Richtung.
     * @param pDeltaY Abstand zum Nullpunkt in Y-Richtung.
     * @param pDeltaZ Abstand zum Nullpunkt in Z-Richtung.
     */
    public static void showCursorMeasuring(int pDisplayMode, double pDeltaX, double pDeltaY, double pDeltaZ) {
        // The cursor-measuring object is used without a null check.
        MCursorMeasures2d cm = mCanvas3d.getCursorMeasuring();
        cm.showCursorMeasuring(pDisplayMode, pDeltaX, pDeltaY, pDeltaZ);
    }

    /**
     * Blendet Cursorvermessungs-Anzeige aus.
     */
    public static void hideCursorMeasuring() {
        MCursorMeasures2d cm = mCanvas3d.getCursorMeasuring();
        cm.hideCursorMeasuring();
    }

    /**
     * Setzt den Vermessungs-Nullpunkt auf die übergebene Position.
     * @param pPoint Koordinatenwerte in [x, y, z]-Form, falls null, wird nicht
     * gesetzt.
     */
    public static void setMeasureZeroPoint(double[] pPoint) {
        // A null point is ignored, and so is a core without a zero-point shape.
        if (pPoint != null) {
            MMeasureZeroPoint zeroPointShape = mCanvas3d.getCore().getMeasureZeroPoint();
            if (zeroPointShape != null) {
                zeroPointShape.updatePosition(pPoint);
            }
        }
    }

    /**
     * Setzt den Vermessungs-Nullpunkt auf die übergebene Position.
     * @param pPoint Punkt, falls null, wird nicht gesetzt.
     */
    public static void setMeasureZeroPoint(Point3f pPoint) {
        if (pPoint != null) {
            MMeasureZeroPoint zeroPointShape = mCanvas3d.getCore().getMeasureZeroPoint();
            if (zeroPointShape != null) {
                zeroPointShape.updatePosition(pPoint);
            }
        }
    }

    /**
     * Liefert 'true', wenn das Anziehen aktuell eingeschaltet ist, sonst 'false'.
     * @return 'true', wenn das Anziehen aktuell eingeschaltet ist, sonst 'false'.
     */
	public static boolean isGlueEnabled() {
		return mGlueEnabled;
	}

    /**
     * Setzt den internen Status des Anziehens zu 'pGlueEnabled'.
     * @param pGlueEnabled Neuer Status des Anziehens
     */
    public static void setGlueEnabled(boolean pGlueEnabled) {
        mGlueEnabled = pGlueEnabled;
    }

}
