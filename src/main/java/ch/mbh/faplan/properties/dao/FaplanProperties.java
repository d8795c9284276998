/*
 * Holds the program-wide settings: design factors, steel and concrete strengths, wind parameters,
 * base and profile geometry, the mm/cm display unit and the toolbar list. New objects get their
 * values from setDefaultValues, and most fields are plain getter/setter pairs. saveProperties runs
 * the inherited save and then saves an attached A_AnchorSystemProperties object, which is
 * transient and therefore written to its own file rather than with this object. Changing the unit
 * notifies observers through a private Observable that is created on first registration.
 */
package ch.mbh.faplan.properties.dao;

import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.project.I_PositionDAO;
import ch.mbh.faplan.properties.gui.ToolBarList;
import ch.mbh.faplan.util.FaplanConstants;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class FaplanProperties extends ALibProperties implements I_PositionDAO, FaplanConstants, Serializable {
	
	/**
	 * Fixed stream identifier; changing it makes Java serialization reject files written with the
	 * old value by throwing InvalidClassException.
	 */
	static final long serialVersionUID = 5312434385151786630L;
	
	/**
	 * Has no default, so it stays null until setDatabaseVersion is called.
	 */
	private String mDatabaseVersion = null;
	
	private int mPrintOption; 	//enthält Information darüber, ob gedruckt, auf Clipboard kopiert...

	/**
	 * True means millimetres, false means centimetres; getMeasuringFactor and getMeasuringUnit
	 * both derive from this flag.
	 */
	private boolean mMeasuringMM;

	//Bemessungsparameter Rechenwerte 	
	private double mGR;			//Auswchärtigeung Ranker
	private double mGG;			//Auswachsung Auflager Guss
	private double mGL;			//Auswachsung Auflager Lederstreifen
	private double mGB;			//Auswachsung Auflager Beton
	private double mGA;			//Auswachsung Auflager Keilverankerung
	private double mGS;			//Auswechsung Sockel
	private double mGEG;		//Auswachsung Auszugsgeometrie Keilverankerung

	//Sonstige
	private int    mSGB;		//Streuung Gebäudehöhe

	//Stahl Festigkeit
	private int    mFY;			//Fliessgrenze Profil
	private int    mFYF;		//Fliessgrenze Verankerung

	//Beton Festigkeit
	private String mBQE;		//Betongüte Einbauteile
	private String mBQO;		//Betongüte Ortsbeton
	
	private int    mFCE;		//C-Wert Einbauteile
	private int    mFCO;		//C-Wert Ortsbeton
	
	private String mConcreteQualityBase;
	private String mConcreteQualityFrontbase;
	private String mConcreteTypeBase;
	private String mConcreteTypeFrontbase;

	//Windparameter
	private String mWindNormKey;	//BZW_WIND_NORM keys
	private int mWindZoneId;        //Windzone 
	private int mWindRegionId;      //Region
	private int mWindHeightId;      //Gebäudehöhe

	// Profilparameter 
	private boolean mClampingAnchorsOpenEndInBase;
	private boolean mClampingAnchorsMountingToleranceGreater20;
	/**
	 * This is the only flag with an initializer; the two clamping-anchor flags above start as
	 * false.
	 */
	private boolean mSupportAnchorsMountingToleranceGreater20 = true;

	private int mBaseLength;
	private int mBaseHeight;
	private int mBaseThickness;
	private int mIsolationThickness;
	private boolean mAirExisting;
	private int mAirThickness;
	private int mFrontBaseThickness;
	private boolean mSupportAnchorOnTop;
	private int mConcreteCover;
	
	private int mProfileElementLength;
	private int mProfileElementHeight;
	private int mProfileElementThickness;
	
	/**
	 * Not transient, so it is serialized with this object; it can be null until getToolBarList
	 * creates it.
	 */
	private ToolBarList mToolBarList;
	
	/**
	 * Transient, so it is not part of this object's serialized form; after deserialization it
	 * stays null until setModuleProperties is called again.
	 */
	private transient A_AnchorSystemProperties mModuleProperties = null;
	/**
	 * Transient, so registered observers are not serialized; after deserialization, listeners must
	 * call addMeasuringObserver again.
	 */
	private transient MeasuringObservable mMeasuringObservable = null;
	
	public FaplanProperties() {
		super();
		setDefaultValues();
	}

	/**
	 * Runs only when the constructor runs. Java deserialization does not call the constructor of a
	 * Serializable class, so loaded objects keep their stored values, and fields missing from an
	 * older stream get 0, false or null rather than these defaults.
	 */
	private void setDefaultValues() {
		mGR = 1.2;
		mGG = 1.35;
		mGL = 1.4;
		mGB = 1.4;
		mGA = 1.4;
		mGS = 0.8;
		mGEG = 1.4;
		mSGB = 25;
		mFY = 460;
		mFYF = 235;
		mBQE = "35/25";
		mBQO = "35/25";
		mFCE = 16;
		mFCO = 16;
		// The DEFAULT_ constants come from the implemented FaplanConstants interface.
		mBaseLength = DEFAULT_BASE_LENGTH;
		mBaseHeight = DEFAULT_BASE_HEIGHT;
		mBaseThickness = DEFAULT_BASE_THICKNESS;
		mIsolationThickness = DEFAULT_ISOLATION_THICKNESS;
		mAirExisting = false;
		mAirThickness = DEFAULT_AIR_THICKNESS;
		mFrontBaseThickness = DEFAULT_FRONTBASE_THICKNESS;
		mSupportAnchorOnTop = false;
		mConcreteCover = DEFAULT_REINFORCEMENT;
		
		mProfileElementLength = DEFAULT_PROFILE_LENGTH;
		mProfileElementHeight = DEFAULT_PROFILE_HEIGHT;
		mProfileElementThickness = DEFAULT_PROFILE_THICKNESS;
		
		mConcreteQualityBase = "BETON_C3037";
		mConcreteQualityFrontbase = "BETON_C3037";
		mConcreteTypeBase = "normal";
		mConcreteTypeFrontbase = "normal";
	
		// The zone, region and height ids all start at 1.
		mWindNormKey = "din1055";  
		mWindZoneId = 1;
		mWindRegionId = 1;
		mWindHeightId = 1;
		
		mMeasuringMM = true;
		
	}
	
	/**
	 * Speichert die Properties in eine Datei
	 */
	public void saveProperties() {
		// Saves this object first, then the module properties if any are attached. The module's
		// save prints IOExceptions to System.err instead of throwing them, and it writes to the
		// file it was loaded from, or else to the name last passed to
		// A_AnchorSystemProperties.loadProperties.
		super.saveProperties();
		if (mModuleProperties != null) {
			mModuleProperties.saveProperties();
		}
	}
	
	public A_AnchorSystemProperties getModuleProperties() {
		return mModuleProperties;
	}
	/**
	 * Stores the reference as given; every later saveProperties call also saves this object, and
	 * null detaches it.
	 */
	public void setModuleProperties(A_AnchorSystemProperties moduleProperties) {
		mModuleProperties = moduleProperties;
	}	
	
	public boolean isClampingAnchorsOpenEndInBase() {
		return mClampingAnchorsOpenEndInBase;
	}
	public void setClampingAnchorsOpenEndInBase(boolean clampingAnchorsOpenEndInBase) {
		this.mClampingAnchorsOpenEndInBase = clampingAnchorsOpenEndInBase;
	}
	public boolean isClampingAnchorsMountingToleranceGreater20() {
		return mClampingAnchorsMountingToleranceGreater20;
	}
	public void setClampingAnchorsMountingToleranceGreater20(boolean clampingAnchorsMountingToleranceGreater20) {
		this.mClampingAnchorsMountingToleranceGreater20 = clampingAnchorsMountingToleranceGreater20;
	}
	public boolean isSupportAnchorsMountingToleranceGreater20() {
		return mSupportAnchorsMountingToleranceGreater20;
	}
	public void setSupportAnchorsMountingToleranceGreater20(boolean supportAnchorsMountingToleranceGreater20) {
		mSupportAnchorsMountingToleranceGreater20 = supportAnchorsMountingToleranceGreater20;
	}

	public void setGR(double pGR) {
		this.mGR = pGR;
	}

	public double getGR() {
		return mGR;
	}

	public void setGG(double pGG) {
		this.mGG = pGG;
	}

	public double getGG() {
		return mGG;
	}

	public void setGL(double pGL) {
		this.mGL = pGL;
	}

	public double getGL() {
		return mGL;
	}

	public void setGB(double pGB) {
		this.mGB = pGB;
	}

	public double getGB() {
		return mGB;
	}

	public void setGA(double pGA) {
		this.mGA = pGA;
	}

	public double getGA() {
		return mGA;
	}

	public void setGS(double pGS) {
		this.mGS = pGS;
	}

	public double getGS() {
		return mGS;
	}

	public void setGEG(double pGEG) {
		this.mGEG = pGEG;
	}

	public double getGEG() {
		return mGEG;
	}

	public void setSGB(int pSGB) {
		this.mSGB = pSGB;
	}

	public int getSGB() {
		return mSGB;
	}

	public void setFY(int pFY) {
		this.mFY = pFY;
	}

	public int getFY() {
		return mFY;
	}

	public void setFYF(int pFYF) {
		this.mFYF = pFYF;
	}

	public int getFYF() {
		return mFYF;
	}

	public void setBQE(String pBQE) {
		this.mBQE = pBQE;
	}

	public String getBQE() {
		return mBQE;
	}

	public void setBQO(String pBQO) {
		this.mBQO = pBQO;
	}

	public String getBQO() {
		return mBQO;
	}

	public void setFCE(int pFCE) {
		this.mFCE = pFCE;
	}

	public int getFCE() {
		return mFCE;
	}

	public void setFCO(int pFCO) {
		this.mFCO = pFCO;
	}

	public int getFCO() {
		return mFCO;
	}
	public String getConcreteQualityBase() {
		return mConcreteQualityBase;
	}
	public void setConcreteQualityBase(String concreteQualityBase) {
		mConcreteQualityBase = concreteQualityBase;
	}
	public String getConcreteQualityFrontbase() {
		return mConcreteQualityFrontbase;
	}
	public void setConcreteQualityFrontbase(String concreteQualityFrontbase) {
		mConcreteQualityFrontbase = concreteQualityFrontbase;
	}
	public String getConcreteTypeBase() {
		return mConcreteTypeBase;
	}
	public void setConcreteTypeBase(String concreteTypeBase) {
		mConcreteTypeBase = concreteTypeBase;
	}
	public String getConcreteTypeFrontbase() {
		return mConcreteTypeFrontbase;
	}
	public void setConcreteTypeFrontbase(String concreteTypeFrontbase) {
		mConcreteTypeFrontbase = concreteTypeFrontbase;
	}
	
	public String getWindNormKey() {
		return mWindNormKey;
	}
	public void setWindNormKey(String windNorm) {
		mWindNormKey = windNorm;
	}
	public int getWindZoneId() {
		return mWindZoneId;
	}
	public void setWindZoneId(int windZone) {
		mWindZoneId = windZone;		
	}
	public int getWindRegionId() {
		return mWindRegionId;
	}
	public void setWindRegionId(int windRegion) {
		mWindRegionId = windRegion;
	}
	public int getWindHeightId() {
		return mWindHeightId;
	}
	public void setWindHeight(int windHeight) {
		mWindHeightId = windHeight;
	}
	
	/**
	 * Liefert immer '\0'.
	 */
	public char getProfileLocation() {
		return '\0';
	}
	
	public String getDatabaseVersion() {
		return mDatabaseVersion;
	}
	public void setDatabaseVersion(String databaseVersion) {
		mDatabaseVersion = databaseVersion;
	}
	
	/**
	 * The returned extension includes the leading dot.
	 */
	public String getProjectFileExtension() {
	    return ".fpl";
	}

	
	public boolean isMeasuringMM() {
		return mMeasuringMM;
	}
	/**
	 * Notifies only on a real change, so setting the current value again sends nothing; nothing is
	 * sent either while no observer has been registered.
	 */
	public void setMeasuringMM(boolean isMeasuringMM) {
		if (mMeasuringMM != isMeasuringMM) {
			mMeasuringMM = isMeasuringMM;
			if (mMeasuringObservable != null) {
				mMeasuringObservable.measuringChanged();
			}
		}
	}

	/**
	 * Returns 1.0 in mm mode and 10.0 in cm mode, matching the "mm" or "cm" label from
	 * getMeasuringUnit.
	 */
	public double getMeasuringFactor() {
		return isMeasuringMM() ? 1.0 : 10.0;
	}
	public String getMeasuringUnit() {
		return isMeasuringMM() ? "mm" : "cm";
	}
	
	/**
	 * Registriert ein Observer fürs Beobachten der Masseinheit mm/cm
	 * @param pObserver
	 */
	public void addMeasuringObserver(Observer pObserver) {
		// Creates the observable on the first registration. java.util.Observable ignores an
		// observer that is already registered and throws NullPointerException for a null one.
		if (mMeasuringObservable == null) {
			mMeasuringObservable = new MeasuringObservable();
		}
		mMeasuringObservable.addObserver(pObserver);
	}
	
	/**
	 * Ohne Wirkung.
	 * @param pElementLength
	 */
	public void setElementLength(int pElementLength) {
	}
	/**
	 * Liefert immer 0.
	 */
	public int getElementLength() {
		return 0;
	}
	public int getBaseLength() {
		return mBaseLength;
	}
	public void setBaseLength(int baseLength) {
		mBaseLength = baseLength;
	}
	public int getBaseHeight() {
		return mBaseHeight;
	}
	public void setBaseHeight(int baseHeight) {
		mBaseHeight = baseHeight;
	}
	public int getBaseThickness() {
		return mBaseThickness;
	}
	public void setBaseThickness(int baseThickness) {
		mBaseThickness = baseThickness;
	}
	public int getIsolationThickness() {
		return mIsolationThickness;
	}
	public void setIsolationThickness(int isolationThickness) {
		mIsolationThickness = isolationThickness;
	}
	public boolean isAirExisting() {
		return mAirExisting;
	}
	public void setAirExisting(boolean airExisting) {
		mAirExisting = airExisting;
	}
	public int getAirThickness() {
		return mAirThickness;
	}
	public void setAirThickness(int airThickness) {
		mAirThickness = airThickness;
	}
	public int getFrontBaseThickness() {
		return mFrontBaseThickness;
	}
	public void setFrontBaseThickness(int frontBaseThickness) {
		mFrontBaseThickness = frontBaseThickness;
	}
	public boolean isSupportAnchorOnTop() {
		return mSupportAnchorOnTop;
	}
	public void setSupportAnchorOnTop(boolean supportAnchorOnTop) {
		mSupportAnchorOnTop = supportAnchorOnTop;
	}
	public int getConcreteCover() {
		return mConcreteCover;
	}
	public void setConcreteCover(int concreteCover) {
		mConcreteCover = concreteCover;
	}

	public ToolBarList getToolBarList() {
		// Created on first access, so this never returns null, even for objects deserialized with
		// no list stored.
		if (mToolBarList == null) {
			mToolBarList = new ToolBarList();
		}
		return mToolBarList;
	}

	public void setPrintOption(int pPrintOption) {
		this.mPrintOption = pPrintOption;
	}

	public int getPrintOption() {
		return mPrintOption;
	}

	/**
	 * From here on, the draw-list, end-date, FE-number and position-count members hold no state:
	 * the getters return null or 0, and the setters discard their argument.
	 */
	public FaplanDrawList getDrawList() {
		return null;
	}

	public String getEndDate() {
		return null;
	}

	public String getFeNumber() {
		return null;
	}

	public int getNumberOfPositions() {
		return 0;
	}

	public void setDrawList(FaplanDrawList drawList) {
	}

	public void setEndDate(String endDate) {
	}

	public void setFeNumber(String feNumber) {
	}

	public void setNumberOfPositions(int numberOfPositions) {
	}
	
	/**
	 * Subclass used because Observable.setChanged is protected; measuringChanged exposes it
	 * together with notification.
	 */
	private static class MeasuringObservable extends Observable {
		public MeasuringObservable() {
			super();
		}
		public void measuringChanged() {
			// setChanged must come first, because notifyObservers does nothing unless the changed
			// flag is set. It calls update with a null argument, so observers must read the new
			// unit from the properties object.
			super.setChanged();
			super.notifyObservers();
		}
	}
	/**
	 * The profile element length, height and thickness start from the DEFAULT_PROFILE_ constants
	 * in setDefaultValues.
	 */
	public int getProfileElementLength() {
		return mProfileElementLength;
	}
	public void setProfileElementLength(int profileElementLength) {
		mProfileElementLength = profileElementLength;
	}
	public int getProfileElementHeight() {
		return mProfileElementHeight;
	}
	public void setProfileElementHeight(int profileElementHeight) {
		mProfileElementHeight = profileElementHeight;
	}
	public int getProfileElementThickness() {
		return mProfileElementThickness;
	}
	public void setProfileElementThickness(int profileElementThickness) {
		mProfileElementThickness = profileElementThickness;
	}
	
	
}
