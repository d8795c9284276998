package ch.mbh.graphics3D.utils;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Klasse informiert bei Zoom-Vorgängen die Listener. Gilt als Singleton, darf
 * aber auch nur statisch aufgerufen werden, dann wird die statische Instanz
 * immer konstant beibehalten.
 */
public class MZoomInformer extends Observable {
    /**
     * Created lazily by getInstance, registerObserver or zoomChanged, without synchronization.
     */
    private static MZoomInformer mInstance = null;

    /**
     * Statische Singleton-Zugriff auf die Instanz.
     * @return Statische Singleton-Zugriff auf die Instanz.
     */
    public static MZoomInformer getInstance() {
        if (mInstance == null) {
            mInstance = new MZoomInformer();
        }
        return mInstance;
    }

    /**
     * Registriert einen neuen Observer.
     * @param pObserver Neuer Observer.
     */
    public static void registerObserver(Observer pObserver) {
        if (mInstance == null) {
            mInstance = new MZoomInformer();
        }
        mInstance.addObserver(pObserver);
    }

    /**
     * Deregistriert einen Observer.
     * @param pObserver Observer, der deregistriert werden soll.
     */
    public static void unregisterObserver(Observer pObserver) {
        // Without an instance nothing was ever registered, so nothing is removed.
        if (mInstance != null) {
            mInstance.deleteObserver(pObserver);
        }
    }

    /**
     * Informiert die Listener bei Änderung des Zoomfactors.
     * @param newScaleFactor Neuer ScaleFactor.
     */
    public static void zoomChanged(double newScaleFactor) {
        if (mInstance == null) {
            mInstance = new MZoomInformer();
        }
        // notifyObservers does nothing unless setChanged was called first. Observers run
        // synchronously here and receive the factor as a Double.
        mInstance.setChanged();
        mInstance.notifyObservers(Double.valueOf(newScaleFactor));
		// Queued after notification, so the memory check runs later on the EDT.
		invokeGC();
    }

    /**
     * Stösst im EDT eine Garbage Collection an, wenn weniger als die Hälfte
     * des Speichers frei ist.
     */
    private static void invokeGC() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                double totalMemory = Runtime.getRuntime().totalMemory();
                double freeMemory = Runtime.getRuntime().freeMemory();
                // totalMemory is the heap currently reserved, not the maximum. Example: 200 MB
                // total and 80 MB free give 0.4, below 0.5, so a collection is requested.
                if (freeMemory / totalMemory < 0.5) {
                    System.err.println("ch.mbh.graphics3D.utils.MZoomInformer.invokeGC()");
                    System.err.println("Total Memory         : " + totalMemory);
                    System.err.println("Free Memory before gc: " + freeMemory);
                    System.gc();
                    System.err.println("Free Memory after gc : " + (double)Runtime.getRuntime().freeMemory());
                }
            }
        });
    }
}
