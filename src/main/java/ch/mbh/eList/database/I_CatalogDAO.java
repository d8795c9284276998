package ch.mbh.eList.database;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;

import java.util.ArrayList;

/**
 * Catalog access used through EListDB, which forwards each call and turns a CatalogDAOSysException
 * into null, 0 or false. The terminology arguments of EListDB's overloads never reach this
 * interface. getProductGroups(int, ArrayList) writes its result into the caller's list rather than
 * returning one. delete() reports its outcome as a boolean, which EListDB returns unchanged.
 */
public interface I_CatalogDAO {
    /**
     * Returns an I_CatalogDAO for the given path and name. EListDB never calls load itself; it
     * obtains instances through CatalogDAOFactory.
     */
    public I_CatalogDAO load(String pPath, String pName);

    /**
     * Same as the two-argument form, with the added pDeleteIfExists flag.
     */
    public I_CatalogDAO load(String pPath, String pName, boolean pDeleteIfExists);

    /**
     * Speichere die Datenbank.
     */
    public void save();

    /**
     * Die Datenbank löschen.
     */
    public boolean delete();

    /**
     * Hinzufügen des Artikels in der Datenbank
     * @param pProduct Artikel, welcher hinzugefügt werden sollte
     */
    public void addProduct(AProduct pProduct);

    /**
     * Löscht den Artikel aus der Datenbank
     * @param pProduct Artikel, welcher gelöscht werden sollte
     */
    public void removeProduct(AProduct pProduct);

    /**
     * get an item (a product) from the database
     * @param pType product type or CSV path
     * @param pDiameter Diameter
     */
    public AProduct getProduct(String pType, int pDiameter);

    /**
     * get an item (a product) from the database
     * @param pType product type or CSV path
     * @param pDiameter Diameter
     * @param pUseSecondaryDiameter if true we search also in the secondary diameters
     */
    public AProduct getProduct(String pType, int pDiameter, boolean pUseSecondaryDiameter);

    /**
     * eine bestimmte ProductGroup holen.
     * @param pType Typenname der ProduktGroup welche geholt werden soll
     * @return gefundene ProductGroup
     */
    public AProductGroup getProductGroup(String pType);

    /**
     * alle Produktgruppen mit pArt als Array holen. Ist pArt < 0 werden alle Produktgruppen geholt.
     * @param pArt Art der gesuchten ProuktGroups, oder -1 um alle zu holen
     * @return Array mit den gefundenen Produkt Gruppen
     */
    public AProductGroup[] getProductGroups(int pArt);

    /**
     * alle Produktgruppen mit pArt in die übergebene Liste holen. Ist pArt < 0 werden alle Produktgruppen geholt.
     * @param pArt Art der gesuchten ProuktGroups, oder -1 um alle zu holen
     * @param pGroupList Referenz des Resultats
     */
    public void getProductGroups(int pArt, ArrayList<AProductGroup> pGroupList);

    /**
     * get ProductGroups. If pDiameter is > 0 we use it to search for roll groups. Otherwise we use pArt for the search
     * @param pArt kind of product group to search for
     * @param pDiameter diameter to match
     * @return Array of matching product groups
     */
    public AProductGroup[] getProductGroups(int pArt, int pDiameter);

    /**
     * get roller groups. If pDiameter is > 0 we use it to search for roll groups. Otherwise we return all found roller groups
     * @param pDiameter diameter to match
     * @return Array of matching roller groups
     */
    public AProductGroup[] getRollGroups(int pDiameter);

    /**
     * get all roller sets
     * @return Array of roller sets
     */
    public AProductGroup[] getRollSets();

    /**
     * Alle SteelGroups holen.
     * @return Alle SteelGroups
     */
    public AProductGroup[] getSteelGroups();

    /**
     * Die Durchmesser eines Stahltyps holen.
     * @param pSteelType Stahltyp
     * @param pFittingType Typ der Befestigung
     * @return gefundene Durchmesser
     */
    public Integer[] getSteelDiameter(String pSteelType, String pFittingType);

    /**
     * delete temporary list - can only be called in prognosis
     */
    public void clearTemporarySteelFields();

    /**
     * get the total weight of the stell list - can only be called in prognosis
     * @param pList steel list
     * @return weigth
     */
    public double getTotalSteelWeight(int pList);

    /**
     * returns the plating surcharge.
     * @param pProcessID plating process #
     * @param pDiameter diameter
     * @param pSteelType steel types separated by ;
     * @return amount of surcharge
     */
    public double getSurcharge(String pProcessID, int pDiameter, String pSteelType);

    /**
     * Den Produktkatalog in Form eines Arrays zurückgeben
     * @param pType Produkttyp der CSV Liste
     * @return Produktkatalog als zweidimensionales Array
     */
    public Object[][] getProductTableList(String pType);

    /**
     * Den Produktkatalog im Preis in Form eines Arrays zurückgeben
     * @param pType Produkttyp der CSV Liste oder CSV Pfad
     * @return Produktkatalog als zweidimensionales Array
     */
    public Object[][] getProductPriceList(String pType);

    /**
     * get all product types
     * @return list of product types
     */
    public String[] getProductTypes();

    /**
     * get product types filtered by pArt
     * @param pArt values to search for
     * @return list of product types
     */
    public String[] getProductTypes(int pArt);

    /**
     * get product types
     * @param pPriceEdittable Boolean value if the use is admin or not
     * @return string array of product types
     */
    public String[] getProductTypes(boolean pPriceEdittable);

    /**
     * import a CSV file
     * @param pImportFile file to import
     * @param pType product type
     * @return group list
     */
    public AProductGroup importValues(String pImportFile, String pType);

    /**
     * Returns the version.
     * @return String
     */
    public String getVersion();

    /**
     * Returns the date of last modified prices.
     * @return String
     */
    public String getLastModified();

    /**
     * get the name of the database.
     * @return name of the database
     */
    public String getDatabaseName();
}
