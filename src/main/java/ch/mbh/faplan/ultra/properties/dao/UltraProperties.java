/*
 * Holds the settings of the Ultra anchor system: integer profile and overhang values, three
 * reduction factors, two fixing keys and a map of four preset loads. The constructor sets the
 * defaults first and then builds the load map, because two load positions are computed from the
 * overhang fields mK and mS. getMandatoryLoadList rebuilds the map when it is null and then calls
 * the inherited saveProperties.
 */
package ch.mbh.faplan.ultra.properties.dao;

import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.dao.LoadArea;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.faplan.properties.dao.A_AnchorSystemProperties;
import ch.mbh.faplan.ultra.util.Constants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UltraProperties extends A_AnchorSystemProperties implements Serializable {

	/**
	 * A fixed value, so Java serialization does not compute a UID from the class structure.
	 */
	static final long serialVersionUID = -1L;

	public static final String LABEL_LOAD_DISTANCE_V = "ultra.gui.property.LoadDistanceV";
	public static final String LABEL_LOAD_DISTANCE_H = "ultra.gui.property.LoadDistanceH";
	
	/**
	 * Default magnitudes and torque values that createMandatoryLoadList copies into the preset
	 * loads.
	 */
	private static final double LOAD_W = 0.80;
	private static final double LOAD_A = 0.50;
	private static final double LOAD_H = 0.80;
	private static final double LOAD_ZS = 1.00;
	private static final double LOAD_ZF = 0.50;
	private static final double LOAD_ZL = 0.50;
	private static final double LOAD_ZP = 0.50;
	private static final double TORQUE_A  = 0.075;
	private static final double TORQUE_H = 0.992;
	
	// Profil Daten
	private int mD;
	private int mU;
	private int mE;
	
	// Überstand Auflast
	private int mS;
	
	// Überstand Holmdruck
	private int mK;
	
	// Abminderungen
	private double mZF;
	private double mZL;
	private double mZP;

	// Schlüssel
	private String mFixingProfileKey = null;
	private String mFixingSlabKey = null;

	// mandatory Loads
	private Map<String, A_Load> mMandatoryLoadList = null;
	
	/**
	 * Order matters: createMandatoryLoadList reads mK and mS, so without defaults both positions
	 * would come from zero (yH = 1240, xA = 150).
	 */
	public UltraProperties() {
		setDefaultValues();
		createMandatoryLoadList();
	}

	/**
	 * Replaces the null field initializers of the two fixing keys with "C" and "ST".
	 */
	private void setDefaultValues() {
		mD = 150;
		mS = 50;
		mK = -40;
		mU = 120;
		mE = 40;
		mZF = 0.5;
		mZL = 0.5;
		mZP = 0.5;
		mFixingProfileKey = "C";
		mFixingSlabKey = "ST";
	}

	/**
	 * Builds a new HashMap on each call and replaces any earlier map. Each load's key also serves
	 * as its name, and the four keys are distinct constants, so the map ends with four entries.
	 */
	private void createMandatoryLoadList() {
		// mandatory loads
		mMandatoryLoadList = new HashMap<>();
		String key;
		A_Load loadDAO;
		
		// Load Wind
		key = Constants.LOAD_WINDLAST;
		loadDAO = new LoadArea();
		loadDAO.setKey(key);
		loadDAO.setName(key);
		loadDAO.setLoadFieldID(Constants.FIELD_ID_LOAD_WINDLAST);
		loadDAO.setTextFormatPattern(Constants.LOAD_TEXT_FORMAT_PATTERN);
		loadDAO.setSelectablePlan(2);
		loadDAO.setLoad(LOAD_W);
		// The angle is written in degrees, converted to radians and narrowed to float.
		loadDAO.setRotation(0f, 0f, 0f, (float)Math.toRadians(-90));
		loadDAO.setActive(true);
		mMandatoryLoadList.put(key, loadDAO);

		// Load HolmDruck
		float yH = 1240.0F + mK;
		key = Constants.LOAD_HOLMDRUCK;
		loadDAO = new LoadLine();
		loadDAO.setKey(key);
		loadDAO.setName(key);
		loadDAO.setDistanceFieldID(Constants.FIELD_ID_DISTANCE_HOLMDRUCK);
		loadDAO.setLoadFieldID(Constants.FIELD_ID_LOAD_HOLMDRUCK);
		loadDAO.setTextFormatPattern(Constants.LOAD_TEXT_FORMAT_PATTERN);
		loadDAO.setSelectablePlan(2);
		// The origin vector is changed in place, so getVectorOrigin must return a non-null vector
		// on a fresh LoadLine.
		loadDAO.getVectorOrigin().y = yH;
		loadDAO.setLoad(LOAD_H);
		loadDAO.setTorque(TORQUE_H);
		loadDAO.setVerticalDistanceLabelKey(LABEL_LOAD_DISTANCE_V);
		loadDAO.setRotation(1f, 0f, 0f, (float)Math.toRadians(-90));
		loadDAO.setActive(true);
		mMandatoryLoadList.put(key, loadDAO);

		// Load Snow
		key = Constants.LOAD_SCHNEELAST;
		loadDAO = new LoadArea();
		loadDAO.setKey(key);
		loadDAO.setName(key);
		loadDAO.setLoadFieldID(Constants.FIELD_ID_LOAD_SCHNEELAST);
		loadDAO.setTextFormatPattern(Constants.LOAD_TEXT_FORMAT_PATTERN);
		loadDAO.setSelectablePlan(2);
		loadDAO.setLoad(LOAD_ZS);
		loadDAO.setRotation(1f, 0f, 0f, (float)Math.toRadians(180));
		loadDAO.setActive(true);
		mMandatoryLoadList.put(key, loadDAO);

		// Load AufLast
		float xA = 150.0F - mS;
		key = Constants.LOAD_AUFLAST;
		loadDAO = new LoadLine();
		loadDAO.setKey(key);
		loadDAO.setName(key);
		loadDAO.setDistanceFieldID(Constants.FIELD_ID_DISTANCE_AUFLAST);
		loadDAO.setLoadFieldID(Constants.FIELD_ID_LOAD_AUFLAST);
		loadDAO.setTextFormatPattern(Constants.LOAD_TEXT_FORMAT_PATTERN);
		loadDAO.setSelectablePlan(2);
		loadDAO.getVectorOrigin().z = -xA;
		loadDAO.setLoad(LOAD_A);
		loadDAO.setTorque(TORQUE_A);
		loadDAO.setHorizontalDistanceLabelKey(LABEL_LOAD_DISTANCE_H);
		loadDAO.setRotation(-1f, 0f, 0f, (float)Math.toRadians(180));
		loadDAO.setActive(true);
		mMandatoryLoadList.put(key, loadDAO);
	}

	/**
	 * Plain accessors: the setters store values without range checks, and none of them updates the
	 * load map.
	 */
	public int getD() {
		return mD;
	}

	public void setD(int pD) {
		this.mD = pD;
	}

	public int getS() {
		return mS;
	}

	public void setS(int pS) {
		this.mS = pS;
	}

	public int getK() {
		return mK;
	}

	public void setK(int pK) {
		this.mK = pK;
	}

	public int getU() {
		return mU;
	}

	public void setU(int pU) {
		this.mU = pU;
	}

	public int getE() {
		return mE;
	}

	public void setE(int pE) {
		this.mE = pE;
	}

	public double getZF() {
		return mZF;
	}

	public void setZF(double pZF) {
		this.mZF = pZF;
	}

	public double getZL() {
		return mZL;
	}

	public void setZL(double pZL) {
		this.mZL = pZL;
	}

	public double getZP() {
		return mZP;
	}

	public void setZP(double pZP) {
		this.mZP = pZP;
	}

	public String getFixingProfileKey() {
		return mFixingProfileKey;
	}

	public void setFixingProfileKey(String fixingProfileKey) {
		this.mFixingProfileKey = fixingProfileKey;
	}

	public String getFixingSlabKey() {
		return mFixingSlabKey;
	}

	public void setFixingSlabKey(String fixingSlabKey) {
		this.mFixingSlabKey = fixingSlabKey;
	}

	/**
	 * When the map is null, it is rebuilt from the current mK and mS rather than the defaults, and
	 * saveProperties is called. Otherwise the stored map itself is returned, so changes a caller
	 * makes to it change this object's loads.
	 */
	public Map<String, A_Load> getMandatoryLoadList() {
		if (mMandatoryLoadList == null) {
			createMandatoryLoadList();
			saveProperties();
		}
		return mMandatoryLoadList;
	}

}
