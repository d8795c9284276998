/*
 * Keeps a product catalog in memory as a map from product type to its group of products, and
 * stores the whole object in one file through Java serialization. Lookups and filters walk the
 * map's groups, selecting by art and category codes from Defines and, where asked, by a diameter a
 * group can match; their results follow the map's unspecified iteration order. Subclasses supply
 * loading, import and the database name, while save and delete build the file name from two static
 * fields shared by every instance. save stamps the modification time that getLastModified later
 * reports together with the version.
 */
package ch.mbh.eList.database;

import ch.mbh.eList.Defines;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.elistdb.ASteel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Serializable so that save can write this instance, with mProductDB, mVersion and mLastModified,
 * as one object.
 */
public abstract class 	A_FileCatalogDAO
		implements I_CatalogDAO, Serializable {
	
	/**
	 * Fixed stream ID: a saved file deserializes only while this value matches the one it was
	 * written with, so changing it makes previously saved catalogs unreadable.
	 */
	static final long serialVersionUID						= -1L;
	
	/**
	 * Maps a product type to its group; addProduct keeps one group per type, created on the first
	 * product of that type.
	 */
	protected HashMap<String, AProductGroup>				mProductDB	= new HashMap<String, AProductGroup>();
	
	private String		mVersion;
	/**
	 * Set by save just before writing, so the stored file carries its own save time; null on a
	 * fresh instance until then.
	 */
	private Date		mLastModified;

	/**
	 * Static fields belong to the class, so serialization never writes them whatever the modifier,
	 * and every instance shares one path and one name.
	 */
	protected static transient String 				mDatabasePath;
	protected static transient String 				mDatabaseName;

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#save()
	 * ================================================================
	 */
	@Override
	public void save() {
		
		try {
			// Stamped before writing so the serialized copy includes this time; it stays updated
			// in memory even if the write below fails.
			mLastModified = new Date();
			System.out.println("mbhEList..A_FileCatalogDAO.save(): " + mDatabasePath + getDatabaseName() + " this=\n" + this);
			// Path and name are joined with no separator, so any separator must already end the
			// path; an existing file is overwritten.
			FileOutputStream fs = new FileOutputStream(mDatabasePath + getDatabaseName());
			try {
				ObjectOutputStream os = new ObjectOutputStream(fs);
				// Writes the whole object graph; every group and product must be Serializable, or an
				// IOException is raised and passed on below.
				os.writeObject(this);
				// Closing the object stream flushes its buffered bytes into the file; the finally
				// still closes the file stream when creating or writing the object stream throws.
				os.close();
			}
			finally {
				fs.close();
			}
		} 
		catch (IOException ex) {
			// A failed save reaches the caller as a CatalogDAOSysException, which EListDB.save shows.
			System.err.println(ex.toString());
			throw new CatalogDAOSysException(ex.toString());
		}
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#load()
	 * ================================================================
	 */
	@Override
	public I_CatalogDAO load(
			String pDatabasePath,
			String pTerminology) {

		// Delegates with pEmptyDatabase set to false.
		return load(pDatabasePath, pTerminology, false);
	}

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#load()
	 * ================================================================
	 */
	@Override
	public abstract I_CatalogDAO load(
			String pDatabasePath,
			String pTerminology,
			boolean pEmptyDatabase);

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#delete()
	 * ================================================================
	 */
	@Override
	public boolean delete() {
		
		// Removes only the file; the catalog in memory is kept and can be saved again. Returns
		// false if the file is absent or cannot be deleted.
		File databaseFile = new File(mDatabasePath + getDatabaseName());
		return databaseFile.delete();
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#addProduct()
	 * ================================================================
	 */
	@Override
	public void addProduct(
			AProduct 		pProduct) {

		// Groups are keyed by the product's type string; a product joins the group of its type,
		// and an empty group is created the first time a type is seen.
		String key = pProduct.getType();
		AProductGroup productGroup = mProductDB.get(key);
		if (productGroup == null) {
			
			productGroup = new AProductGroup();
			mProductDB.put(key, productGroup);
		}
		productGroup.add(pProduct);
	}

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#removeProduct()
	 * ================================================================
	 */
	@Override
	public void removeProduct(
			AProduct 		pProduct) {
	}

	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProduct()
	 * ================================================================
	 */
	@Override
	public AProduct getProduct(
			String 	pType,
			int 	pDiameter) {
		
		// Matches against the primary diameter.
		return getProduct(pType, pDiameter, false);
	}

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProduct()
	 * ================================================================
	 */
	@Override
	public AProduct getProduct(
			String 	pType,
			int 	pDiameter,
			boolean pUseSecondaryDiameter) {
		
		// A null type, or a type with no group, gives null; otherwise the result is whatever the
		// group's matching lookup returns.
		if (pType == null) {
			return null;
		}
		
		AProductGroup group = mProductDB.get(pType);

		if (group != null) {
			
			// The flag chooses which diameter of the group's products pDiameter is compared with.
			if (pUseSecondaryDiameter) {

				return group.getProductWithSecondaryDiameter(pDiameter);
			}
			else {

				return group.getProduct(pDiameter);
			}
		}
		return null;
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductGroup()
	 * ================================================================
	 */
	@Override
	public AProductGroup getProductGroup(
			String 		pType) {
		
		// Gives null when no group exists for pType.
		return mProductDB.get(pType);
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductGroups()
	 * ================================================================
	 */
	@Override
	public void getProductGroups(
			int 				pArt,
			ArrayList<AProductGroup>	pGroupList) {
		
		// Appends matches to the caller's list without clearing it; a null list is ignored.
		if (pGroupList != null) {
		
			for (AProductGroup group : mProductDB.values()) {
				
				if (group.getArt() == pArt) {
					
					pGroupList.add(group);
				}
			}
		}
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductGroups()
	 * ================================================================
	 */
	@Override
	public AProductGroup[] getProductGroups(
			int 				pArt) {
		
		// Create vector with all AProductGroup objects of category pArt
		ArrayList<AProductGroup> typeList = new ArrayList<AProductGroup>();
		// The result is an empty array, never null, when no group has art pArt.
		for (AProductGroup group : mProductDB.values()) {
			
			if (group.getArt() == pArt) {
				
				typeList.add(group);
			}
		}
		return typeList.toArray(new AProductGroup[0]);
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductGroups(int)
	 * ================================================================
	 */
	@Override
	public AProductGroup[] getProductGroups(
			int 			pArt, 
			int 			pDiameter) {
		
		// Create vector with all AProductGroup objects of category pArt
		// with a member which matches diameter pDiameter
		ArrayList<AProductGroup> typeList = new ArrayList<AProductGroup>();
		for (AProductGroup group : mProductDB.values()) {
			
			// Only the primary diameter is checked, through the group's getProduct.
			if (group.getArt() == pArt
			&&  group.getProduct(pDiameter) != null) {
				
				typeList.add(group);
			}
		}
		return typeList.toArray(new AProductGroup[0]);
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getRollGroups(int)
	 * ================================================================
	 */
	@Override
	public AProductGroup[] getRollGroups(
			int pDiameter) {
		
		ArrayList<AProductGroup> typeList = new ArrayList<AProductGroup>();
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	// Art 5, category 3: roll groups
        	if (group.getArt() == Defines.PRODUCT_ART_ROLL
        	&&  group.getCategory() == Defines.PRODUCT_CATEGORY_THEORETICAL) {
        		
        		// A theoretical roll group qualifies only if it holds a roll for pDiameter.
        		if (group.getRoll(pDiameter) != null) {
        			
        			typeList.add(group);
        		}
        	}
		}
		return typeList.toArray(new AProductGroup[0]);
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getRollSets()
	 * ================================================================
	 */
	@Override
	public AProductGroup[] getRollSets() {
		
		ArrayList<AProductGroup> typeList = new ArrayList<AProductGroup>();
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	// Art 5, category 4: roll sets
        	if (group.getArt() == Defines.PRODUCT_ART_ROLL
        	&&  group.getCategory() == Defines.PRODUCT_CATEGORY_PRACTICAL) {
        		
				// Practical roll groups are taken whole, with no diameter check.
				typeList.add(group);
        	}
		}
		return typeList.toArray(new AProductGroup[0]);
	}
	
	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getSteelGroups()
	 * ================================================================
	 */
	@Override
	public AProductGroup[] getSteelGroups() {
		
		ArrayList<AProductGroup> typeList = new ArrayList<AProductGroup>();
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	// Art 2, category 0: steel groups
        	if (group.getArt() == Defines.PRODUCT_ART_STEEL
        	&&  group.getCategory() == Defines.PRODUCT_CATEGORY_OTHER) {
        		
        			typeList.add(group);
        	}
		}
		return typeList.toArray(new AProductGroup[0]);
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getSteelDiameter()
	 * ================================================================
	 */
	@Override
	public Integer[] getSteelDiameter(
			String pSteelType,
			String pFittingType) {
		
		ArrayList<Integer> diameterList = new ArrayList<Integer>();
		
		// pSteelType must name an existing group, since its products are iterated directly.
		AProductGroup steelGroup = getProductGroup(pSteelType);
		for (AProduct product : steelGroup) {
			
			int   diameter = product.getD();
			// A steel diameter is kept only when the fitting type has a product of the same
			// primary diameter; for example steel diameters 8, 10 and 12 with fittings only for 10
			// and 12 give [10, 12].
			AProduct fitting = getProduct(pFittingType, diameter);
			if (fitting != null) {
				
				diameterList.add(diameter);
			}
		}

		return diameterList.toArray(new Integer[0]);
	}
	
	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#clearTemporarySteelFields()
	 * ================================================================
	 */
	@Override
	public void clearTemporarySteelFields() {
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	// Same steel filter as getSteelGroups and getTotalSteelWeight, so only those groups
        	// have their temporary fields reset.
        	if (group.getArt() == Defines.PRODUCT_ART_STEEL
        	&&  group.getCategory() == Defines.PRODUCT_CATEGORY_OTHER) {
        		
    			group.clearTemporarySteelFields();
        	}
		}
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getTotalSteelWeight(int)
	 * ================================================================
	 */
	@Override
	public double getTotalSteelWeight(int pList) {
		
		// Starts at zero, so a catalog without steel groups returns 0.
		double weight = 0;
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	if (group.getArt() == Defines.PRODUCT_ART_STEEL
        	&&  group.getCategory() == Defines.PRODUCT_CATEGORY_OTHER) {
        		
        		// Each steel group reports its own weight for list pList, and the group totals are
        		// summed.
        		weight += group.getTotalSteelWeight(pList);
        	}
		}
		
		return weight;
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductTableList()
	 * ================================================================
	 */
	@Override
	public Object[][] getProductTableList(String pType) {

		System.out.println("A_FileCatalogDAO.getProductTableList()");
		// Stays null for an unknown type or an empty group.
		Object[][] tableList = null;
		try {

			AProductGroup list = mProductDB.get(pType);
			if (list != null) {
				
				for (int ii=0; ii<list.size(); ii++) {

					System.err.println("A_FileCatalogDAO.getProductTableList() row=" + ii);
					System.out.println("A_FileCatalogDAO.getProductTableList() row=" + ii);
					AProduct product = list.get(ii);
					Object row[] = product.getTableValues();
					if (tableList == null) {
						
						// Row count comes from the group size and column count from the first
						// product's values; each row is then replaced by the product's own array,
						// so rows may differ in length.
						tableList = new Object[list.size()][row.length];
					}
					tableList[ii] = row;
					// Column 0 of every row is overwritten with the group type, inside the array
					// the product returned.
					tableList[ii][0]= list.getType();
				}
			}
		} 
		catch (Exception ex) {
			// Any exception is logged and the table built so far is returned; for example a
			// failure at row 2 of 3 leaves rows 0 and 1 filled and row 2 as its preallocated array
			// of nulls.
			System.out.println("A_FileCatalogDAO.getProductTableList(): " + ex.getMessage());
			ex.printStackTrace();
		}
		System.err.println("A_FileCatalogDAO.getProductTableList()");
		
		return tableList;
	}
	
	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductPriceList(java.lang.String)
	 * ================================================================
	 */
	@Override
	public Object[][] getProductPriceList(String pType) {

		// Returns null for an unknown type, and also for an empty group since no table is then
		// allocated.
		AProductGroup group = mProductDB.get(pType);
		if (group != null) {

			int groupSize = group.size();
			Object[][] tableList = null;
			for (int ii=0; ii<group.size(); ii++) {

				Object product = group.get(ii);
				Object row[] = null;
				
				// Steel entries are read through ASteel and all others through the group's
				// AProduct getter; both supply a price row.
				if (product instanceof ASteel) {

					ASteel steel = (ASteel)product;
					row = steel.getPriceValues();
				}
				else {
					
					AProduct other = group.get(ii);
					row = other.getPriceValues();
				}

				if (tableList == null) {

					// Sized as in getProductTableList: rows from the group size, columns from the
					// first price row, each row then replaced whole.
					tableList = new Object[groupSize][row.length];
				}
				tableList[ii] = row;
			}
			return tableList;
		}
		return null;
	}

	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductTypes()
	 * ================================================================
	 */
	@Override
	public String[] getProductTypes() {

		// One entry per group key, in the map's hash order.
		return mProductDB.keySet().toArray(new String[0]);
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductTypes(int)
	 * ================================================================
	 */
	@Override
	public String[] getProductTypes(
			int 	pArt) {

		// Create vector with all product types of category pArt
		ArrayList<String> typeList = new ArrayList<String>();
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	if (group.getArt() == pArt) {
        		
				// Adds the type stored in the group rather than the map key.
				typeList.add(group.getType());
        	}
		}
		return typeList.toArray(new String[0]);
	}
	
	/* 
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getProductTypes(boolean)
	 * ================================================================
	 */
	@Override
	public String[] getProductTypes(
			boolean pPriceEditable) {

		// Create vector with all product types whose price editability matches pPriceEditable
		ArrayList<String> typeList = new ArrayList<String>();
		
		Set<java.util.Map.Entry<String, AProductGroup>> entries = mProductDB.entrySet();
		for (java.util.Map.Entry<String, AProductGroup> entry : entries) {
			
			AProductGroup group = entry.getValue();
        	
        	if (group.isPriceEditable() == pPriceEditable) {
        		
				typeList.add(group.getType());
        	}
		}
		return typeList.toArray(new String[0]);
	}

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#importValues(java.lang.String, java.lang.String)
	 * ================================================================
	 */
	@Override
	public abstract AProductGroup importValues(
			String		pFileName,
			String		pProductType);
	
	protected void setVersion(
			String pVersion) {

		// Only subclasses set the version; getLastModified puts it in front of the date.
		mVersion = pVersion;
	}
	
	@Override
	public String getVersion() {

		return mVersion;
	}

	@Override
	public String getLastModified() {
		
		if (mLastModified != null) {
			
			// Gives the version and formatted save time joined by " / "; while mLastModified is
			// null, as on a fresh instance before save, the result is the empty string.
			return mVersion + " / " + Defines.DATE_AND_TIME_FORMATTER.format(mLastModified);
		}
		return "";
	}

	// ================================================================
	// Internal member function
	// ================================================================
	/*
	 * ================================================================
	 * createDatabaseName
	 * ================================================================
	 */
	protected abstract void createDatabaseName(
			final String pType);

	/*
	 * ================================================================
	 * (non-Javadoc)
	 * @see ch.mbh.eList.database.I_CatalogDAO#getDatabaseName()
	 * ================================================================
	 */
	@Override
	public String getDatabaseName() {

		// Read from the static field shared by all instances; save and delete build the file name
		// from it.
		return mDatabaseName;
	}
}
