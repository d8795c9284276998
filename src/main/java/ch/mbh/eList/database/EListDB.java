package ch.mbh.eList.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;
import ch.mbh.eList.EList;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.properties.dao.AProperties;

import java.util.ArrayList;

/**
 * Static facade over one shared I_CatalogDAO. Every accessor fetches the DAO from
 * CatalogDAOFactory on first use and reuses it afterwards. A CatalogDAOSysException is never
 * rethrown. It is printed, the error log is shown, and the method returns null, 0 or false
 * instead, so callers must treat those values as "nothing found or failed".
 */
public class EListDB {
    /**
     * Shared by all methods. Null means it has not been fetched yet, or it was dropped by delete()
     * or forceReloadDatabase(). The next access then fetches it again.
     */
    private static I_CatalogDAO     mDAO    = null;

    /**
     * Lade die Datenbank.
     */
    public static I_CatalogDAO load() {
        try {
            // Unlike the other methods, this always asks the factory and replaces any cached DAO.
            // If getDAO throws, mDAO keeps its previous value, so the return below may be the old
            // DAO or null.
            mDAO = CatalogDAOFactory.getDAO();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }

        return mDAO;
    }

    /**
     * Speichere die Datenbank.
     */
    public static void save() {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            mDAO.save();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Die Datenbank löschen.
     */
    public static boolean delete() {
        boolean returnFlag = false;

        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            returnFlag = mDAO.delete();
            // Dropped only after a delete that did not throw. The next access then fetches a new
            // DAO from the factory instead of reusing the deleted one.
            mDAO = null;
        } catch (CatalogDAOSysException daoEx) {
            // A failed fetch or delete reports false and leaves mDAO as it was.
            returnFlag = false;
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }

        return returnFlag;
    }

    /**
     * Hinzufügen des Artikels in der Datenbank
     * @param pProduct Artikel, welcher hinzugefügt werden sollte
     */
    public static void addProduct(AProduct pProduct) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                mDAO.addProduct(pProduct);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Löscht den Artikel aus der Datenbank
     * @param pProduct Artikel, welcher gelöscht werden sollte
     */
    public static void removeProduct(AProduct pProduct) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                mDAO.removeProduct(pProduct);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * get an item (a product) from the database
     * @param pType product type or CSV path
     * @param pDiameter Diameter
     */
    public static AProduct getProduct(String pType, int pDiameter) {
        // Searches primary diameters only.
        return getProduct(pType, pDiameter, false);
    }

    /**
     * get an item (a product) from the database
     * @param pType product type or CSV path
     * @param pDiameter Diameter
     * @param pUseSecondaryDiameter if true we search also in the secondary diameters
     */
    public static AProduct getProduct(String pType, int pDiameter, boolean pUseSecondaryDiameter) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getProduct(pType, pDiameter, pUseSecondaryDiameter);
            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get an item (a product) from the database
     * @param pDiameter Diameter
     * @param pType product type or CSV path
     * @param pTerminology text terminology
     */
    public static AProduct getProduct(String pType, int pDiameter, String pTerminology) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            // pTerminology is not passed on. This is the DAO's two-argument lookup, so secondary
            // diameters are not searched.
            if (mDAO != null)
                return mDAO.getProduct(pType, pDiameter);
            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * eine bestimmte ProductGroup holen.
     * @param pType Typenname der ProduktGroup welche geholt werden soll
     * @return gefundene ProductGroup
     */
    public static AProductGroup getProductGroup(String pType) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getProductGroup(pType);
            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * alle Produktgruppen mit pArt in die übergebene Liste holen. Ist pArt < 0 werden alle Produktgruppen geholt.
     * @param pArt Art der gesuchten ProuktGroups, oder -1 um alle zu holen
     * @param pGroupList Referenz des Resultats
     */
    public static void getProductGroups(int pArt, ArrayList<AProductGroup> pGroupList) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null) {
                // The DAO fills the caller's list. When no DAO can be fetched, the list is left as
                // passed in.
                mDAO.getProductGroups(pArt, pGroupList);
            }
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * alle Produktgruppen mit pArt als Array holen. Ist pArt < 0 werden alle Produktgruppen geholt.
     * @param pArt Art der gesuchten ProuktGroups, oder -1 um alle zu holen
     * @return Array mit den gefundenen Produkt Gruppen
     */
    public static AProductGroup[] getProductGroups(int pArt) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getProductGroups(pArt);
            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get ProductGroups. If pDiameter is > 0 we use it to search for roll groups. Otherwise we use pArt for the search
     * @param pArt kind of product group to search for
     * @param pDiameter diameter to match
     * @return Array of matching product groups
     */
    public static AProductGroup[] getProductGroups(int pArt, int pDiameter) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getProductGroups(pArt, pDiameter);
            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get roller groups. If pDiameter is > 0 we use it to search for roll groups. Otherwise we return all found roller groups
     * @param pDiameter diameter to match
     * @param pTerminology text terminology 
     * @return Array of matching roller groups
     */

    public static AProductGroup[] getRollGroups(int pDiameter, String pTerminology) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            // pTerminology is not passed on to the DAO.
            if (mDAO != null)
                return mDAO.getRollGroups(pDiameter);

            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get all roller sets
     * @return Array of roller sets
     */
    public static AProductGroup[] getRollSets() {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getRollSets();

            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * Alle SteelGroups holen.
     * @return Alle SteelGroups
     */
    public static AProductGroup[] getSteelGroups() {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getSteelGroups();

            return null;
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * Die Durchmesser eines Stahltyps holen. Initialisiert bei Bedarf zuerst die Properties.
     * @param args Programmargumente für die Initialisierung
     * @param pSteelType Stahltyp
     * @param pFittingType Typ der Befestigung
     * @return gefundene Durchmesser
     */
    public static Integer[] getSteelDiameter(String[] args, String pSteelType, String pFittingType) {
        try {
            // Properties are set up before the DAO is fetched below. EList.initialize runs only
            // when neither the factory nor ALibGlobals holds properties.
            if (CatalogDAOFactory.getProperties() == null) {
                AProperties pProperties = (AProperties) ALibGlobals.getProperties();
                if (pProperties == null) {
                    pProperties = (AProperties) EList.initialize(args, "/data/properties.elt", 
                            Defines.PROPERTY_CLASS, Defines.MAIN_CLASS, "resources.TextResource", 
                            "1288470", "1288470", 3);
                    // Only properties built here are handed to the factory. Properties already
                    // present in ALibGlobals are not passed to the factory by this method.
                    CatalogDAOFactory.setProperties(pProperties);
                }
            }
            
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();

            if (mDAO != null)
                return mDAO.getSteelDiameter(pSteelType, pFittingType);
            return null;
        } catch (Exception daoEx) {
            // This catch takes any Exception, not just CatalogDAOSysException. Failures during
            // initialization, including a failed cast, also end in null.
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * delete temporary list - can only be called in prognosis
     */
    public static void clearTemporarySteelFields() {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                mDAO.clearTemporarySteelFields();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * get the total weight of the stell list - can only be called in prognosis
     * @param pList steel list
     * @return weigth
     */
    public static double getTotalSteelWeight(int pList) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            // Returns 0 both when no DAO is available and on failure, so a caller cannot tell
            // these cases apart from a weight of 0.
            if (mDAO == null)
                return 0;

            return mDAO.getTotalSteelWeight(pList);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return 0;
        }
    }

    /**
     * returns the plating surcharge.
     * 
     * @param pProcessID plating process #
     * @param pDiameter diameter
     * @param pTerminology terminology
     * @param pSteelType steel types separated by ;
     * @return amount of surcharge
     */
    public static double getSurcharge(String pProcessID, int pDiameter, String pTerminology, String pSteelType) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();

            if (mDAO == null)
                return 0;

            // pTerminology is not passed on. As with the weight, 0 also stands for "no DAO" or
            // failure, so a 0 result does not by itself mean there is no surcharge.
            return mDAO.getSurcharge(pProcessID, pDiameter, pSteelType);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return 0;
        }
    }

  /**
     * Den Produktkatalog in Form eines Arrays zurückgeben
     * @param pType Produkttyp der CSV Liste
     * @return Produktkatalog als zweidimensionales Array
     */
    public static Object[][] getProductTableList(String pType) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO != null)
                return mDAO.getProductTableList(pType);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }

        // Reached when no DAO is available or the call threw.
        return null;
    }

    /**
     * Den Produktkatalog im Preis in Form eines Arrays zurückgeben
     * @param pType Produkttyp der CSV Liste oder CSV Pfad
     * @param pTerminology text terminology
     * @return Produktkatalog als zweidimensionales Array
     */
    public static Object[][] getProductPriceList(String pType, String pTerminology) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();

            // pTerminology is not passed on to the DAO.
            if (mDAO != null)
                return mDAO.getProductPriceList(pType);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
        }

        return null;
    }

    /**
     * get all product types
     * @return list of product types
     */
    public static String[] getProductTypes() {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO == null)
                return null;

            return mDAO.getProductTypes();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get product types filtered by pArt
     * @param pArt value to search for
     * @return list of product types
     */
    public static String[] getProductTypes(int pArt) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();
            if (mDAO == null)
                return null;

            return mDAO.getProductTypes(pArt);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get product types
     * @param pPriceEditable Boolean value if the use is admin or not
     * @return string array of product types
     */
    public static String[] getProductTypes(boolean pPriceEditable) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();

            if (mDAO == null)
                return null;

            return mDAO.getProductTypes(pPriceEditable);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * import a CSV file
     * 
     * @param pImportFile file to import
     * @param pType product type
     * @return group list
     */
    public static AProductGroup importValues(String pImportFile, String pType) {
        try {
            if (mDAO == null)
                mDAO = CatalogDAOFactory.getDAO();

            if (mDAO == null)
                return null;

            return mDAO.importValues(pImportFile, pType);
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }
    
    /**
     * Returns the version.
     * @return String
     */
    public static String getVersion() {
        try {
            if (mDAO == null) {
                mDAO = CatalogDAOFactory.getDAO();
            }
            if (mDAO == null) {
                return null;
            }
            return mDAO.getVersion();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * Returns the date of last modified prices.
     * @return String
     */
    public static String getLastModified() {
        try {
            if (mDAO == null) {
                mDAO = CatalogDAOFactory.getDAO();
            }
            if (mDAO == null) {
                return null;
            }
            return mDAO.getLastModified();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * get the name of the database.
     * 
     * @return name of the database
     */
    public static String getDatabaseName() {
        try {
            if (mDAO == null) {
                mDAO = CatalogDAOFactory.getDAO();
            }
            if (mDAO == null) {
                return null;
            }
            return mDAO.getDatabaseName();
        } catch (CatalogDAOSysException daoEx) {
            daoEx.printStackTrace();
            ATrace.showErrorLog();
            return null;
        }
    }

    /**
     * forces a reload of the database by deleting the reference
     *
     */
    public static void forceReloadDatabase() {
        // Only drops the reference. save() is not called, so changes held by the old DAO are not
        // written here. The next access fetches a DAO from the factory.
        mDAO = null;
    }
}
