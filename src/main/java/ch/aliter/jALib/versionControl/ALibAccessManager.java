package ch.aliter.jALib.versionControl;

import java.util.Observable;
import java.util.Observer;

/**
 * Verteilt den Zugriffsschlüssel: Komponenten (Fenster, Module) melden sich mit
 * {@link #addComponent(Object)} an und werden mit dem Argument "accessManager" benachrichtigt,
 * sobald der Schlüssel beim Start bestimmt ist; wer sich später anmeldet, sofort.
 */
public final class ALibAccessManager extends Observable
{
  /** Argument der Benachrichtigung. */
  public static final String ACCESS_MANAGER = "accessManager";

  private static final ALibAccessManager mInstance = new ALibAccessManager();

  private static long mAccessKey = 0L;
  private static boolean mKeyKnown = false;

  private ALibAccessManager()
  {
  }

  /** Meldet eine Komponente an; ist sie ein Observer, erhält sie die Benachrichtigung. */
  public static void addComponent(Object pComponent)
  {
    if (!(pComponent instanceof Observer)) {
      return;
    }
    Observer observer = (Observer) pComponent;
    boolean known;
    synchronized (ALibAccessManager.class) {
      mInstance.addObserver(observer);
      known = mKeyKnown;
    }
    if (known) {
      observer.update(mInstance, ACCESS_MANAGER);
    }
  }

  public static void removeComponent(Object pComponent)
  {
    if (pComponent instanceof Observer) {
      mInstance.deleteObserver((Observer) pComponent);
    }
  }

  /** Setzt den Schlüssel und benachrichtigt alle angemeldeten Komponenten. */
  public static void setAccessKey(long pAccessKey)
  {
    synchronized (ALibAccessManager.class) {
      mAccessKey = pAccessKey;
      mKeyKnown = true;
      mInstance.setChanged();
    }
    mInstance.notifyObservers(ACCESS_MANAGER);
  }

  public static synchronized long getAccessKey()
  {
    return mAccessKey;
  }
}
