/*
 * Describes a support anchor with a key, a width, a minimum distance and a load table. Each table
 * entry links a dV, dD and wind-assignment key to a vRD value. Fixing depths come from the support
 * pair of a FixingDepth, and calculateLength and calculateMinDistance derive their results from
 * those depths, so setFixingDepths must run before them.
 */
package ch.mbh.faplan.integral.dao;

import ch.aliter.jALib.ATextResource;
import ch.mbh.faplan.integral.graphics.A_Anchor;

import java.io.Serializable;
import java.util.Vector;

public class SupportAnchor extends A_Anchor implements Serializable, Cloneable {
	static final long serialVersionUID = -1L;

	private static final String ANCHOR_TYPE_PREFIX = "faplan.anchorType.integral.";

	private int width;
	private Vector<AnchorLoad> loadTable;

	private int mMinDistance;

	public SupportAnchor(String pKey) {
		this.key = pKey;
	}

	/**
	 * The table exists only after the first addLoad call; before that the loop throws
	 * NullPointerException. Example: entries with vRD 3.5 and 4.2 for the same dV, dD and key
	 * yield 4.2.
	 */
	public double getAnchorLoad(int dV, int dD, String windAssignKey) {
		double anchorLoad = -1;

		for (AnchorLoad load : loadTable) {
			// keep the highest resistance of the matching entries, -1 if none match
			if (load.dV == dV && load.dD == dD
					&& load.windAssignKey.equals(windAssignKey)) {
				if (load.vRD > anchorLoad) {
					anchorLoad = load.vRD;
				}
			}
		}

		return anchorLoad;
	}

	/**
	 * Appends without checking for duplicates; equal entries are all kept, and getAnchorLoad still
	 * returns their highest vRD.
	 */
	public boolean addLoad(int dV, int dD, String windAssignKey, double vRD) {
		if (loadTable == null) {
			loadTable = new Vector<AnchorLoad>();
		}

		AnchorLoad load = new AnchorLoad(dV, dD, windAssignKey, vRD);
		return loadTable.add(load);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int pWidth) {
		this.width = pWidth;
	}

	public void calculateLength(int pThicknessIsolation) {
		length = hV + hT + pThicknessIsolation;
	}

	public void setFixingDepths(FixingDepth pFixingDepth) {
		hV = pFixingDepth.getHvSupportAnchor();
		hT = pFixingDepth.getHtSupportAnchor();
	}

	public int getMinDistance() {
		return mMinDistance;
	}

	public void setMinDistance(int pMinDistance) {
		mMinDistance = pMinDistance;
	}

	public void calculateMinDistance() {
		// Example: hT 40 gives a minimum distance of 120.
		mMinDistance = 3 * this.hT;
	}

	@Override
	public String getAnchorDescription() {
		// Looks up a format text under the prefix plus key and inserts length.
		return String.format(ATextResource.getText(ANCHOR_TYPE_PREFIX + key),
				length);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private static class AnchorLoad implements Serializable {
		static final long serialVersionUID = -1L;

		private int dV;
		private int dD;
		private String windAssignKey;
		private double vRD;

		private AnchorLoad(int pDV, int pDD, String pWindAssignKey, double pVRD) {
			this.dV = pDV;
			this.dD = pDD;
			this.windAssignKey = pWindAssignKey;
			this.vRD = pVRD;
		}
	}
}
