package ch.aliter.jALib;

import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Der registrierte Besitzer (Kunde) der Programme: seine Adresse, gemeinsam für alle Programme in
 * &lt;Home&gt;/../system/config/owner.dat gespeichert.
 */
public class AOwner implements Serializable
{
  private static final long serialVersionUID = 1L;

  private static final String OWNER_FILE = "owner.dat";

  private AAddress mAddress = new AAddress();

  /** Der Besitzer aus dem Konfigurationsverzeichnis der laufenden Anwendung, null wenn keiner. */
  public static AOwner loadOwner()
  {
    Object properties = ALibGlobals.getProperties();
    if (!(properties instanceof ALibPropertiesDAO)) {
      return null;
    }
    return loadOwner(((ALibPropertiesDAO) properties).getHomeDir());
  }

  /** Der Besitzer aus &lt;pHomeDir&gt;/../system/config, null wenn keiner registriert ist. */
  public static AOwner loadOwner(String pHomeDir)
  {
    File file = getFile(pHomeDir);
    if (!file.exists()) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return (AOwner) in.readObject();
    }
    catch (Exception ex) {
      ATrace.write(3, "AOwner.loadOwner: " + ex);
      return null;
    }
  }

  private static File getFile(String pHomeDir)
  {
    return new File(pHomeDir + "/../system/config", OWNER_FILE);
  }

  /** Speichert den Besitzer im Konfigurationsverzeichnis der laufenden Anwendung. */
  public void saveOwner() throws IOException
  {
    File file = getFile(((ALibPropertiesDAO) ALibGlobals.getProperties()).getHomeDir());
    file.getParentFile().mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(this);
    }
  }

  /** Schreibt die Adresse des Besitzers als Block '*' in den Code. */
  public void addCode()
  {
    mAddress.addCode('*');
  }

  public AAddress getAddressObject()
  {
    return mAddress;
  }

  public String getFirm()
  {
    return mAddress.getFirm();
  }

  public String getFirstFirmExtension()
  {
    return mAddress.getFirstFirmExtension();
  }

  /** Vorname des Kunden. */
  public String getCustomer()
  {
    return mAddress.getName();
  }

  /** Nachname des Kunden. */
  public String getCustomerSurename()
  {
    return mAddress.getSurname();
  }

  public String getAddress()
  {
    return mAddress.getAddress();
  }

  public String getKZ()
  {
    return mAddress.getKZ();
  }

  public String getZIP()
  {
    return mAddress.getZIP();
  }

  public String getLocation()
  {
    return mAddress.getLocation();
  }

  public String getPhone()
  {
    return mAddress.getPhone();
  }

  public String getFax()
  {
    return mAddress.getFax();
  }

  public String getEmail()
  {
    return mAddress.getFirstMail();
  }
}
