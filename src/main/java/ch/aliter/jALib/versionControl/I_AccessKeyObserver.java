package ch.aliter.jALib.versionControl;

import java.util.Observer;

/**
 * Komponente, die vom {@link ALibAccessManager} mit dem Argument "accessManager" benachrichtigt
 * wird, sobald der Zugriffsschlüssel feststeht.
 */
public interface I_AccessKeyObserver extends Observer
{
}
