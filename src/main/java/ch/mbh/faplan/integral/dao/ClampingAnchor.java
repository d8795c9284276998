/*
 * Holds a clamping anchor's values: a fixed height of 20 from getHA, a fixed wing distance of 30
 * from getE, plus DD, NRdZ and NRdD. setFixingDepths copies either the base or the front Hv/Ht
 * pair of a FixingDepth into the inherited hV and hT, as the isOpenEndInBase flag selects.
 */
package ch.mbh.faplan.integral.dao;

import ch.mbh.faplan.integral.graphics.A_Anchor;

import java.io.Serializable;

public class ClampingAnchor extends A_Anchor implements Serializable {
	static final long serialVersionUID = -1L;

	private static final int ANCHOR_HEIGHT = 20;
	private static final int ANCHOR_WING_DISTANCE = 30;

	private int mDD;

	private double mNRdZ;
	private double mNRdD;

	// selects the base or front fixing depths in setFixingDepths
	private boolean isOpenEndInBase;

	@Override
	public int getHA() {
		return ANCHOR_HEIGHT;
	}

	public int getE() {
		return ANCHOR_WING_DISTANCE;
	}

	/**
	 * Uses the current hV and hT, so call setFixingDepths first; for example hV 60, hT 40 and
	 * thickness 100 give length 200.
	 */
	public void calculateLength(int pThicknessIsolation) {
		length = hV + hT + pThicknessIsolation;
	}

	public void setFixingDepths(FixingDepth pFixingDepth) {
		if (isOpenEndInBase) {
			hV = pFixingDepth.getHvClampingAnchorBase();
			hT = pFixingDepth.getHtClampingAnchorBase();
		} else {
			hV = pFixingDepth.getHvClampingAnchorFront();
			hT = pFixingDepth.getHtClampingAnchorFront();
		}
	}

	public boolean isOpenEndInBase() {
		return isOpenEndInBase;
	}

	public void setOpenEndInBase(boolean isOpenEndInBase) {
		this.isOpenEndInBase = isOpenEndInBase;
	}

	public int getDD() {
		return mDD;
	}

	public void setDD(int pDD) {
		this.mDD = pDD;
	}

	public double getNRdZ() {
		return mNRdZ;
	}

	public void setNRdZ(double pNRdZ) {
		this.mNRdZ = pNRdZ;
	}

	public double getNRdD() {
		return mNRdD;
	}

	public void setNRdD(double pNRdD) {
		this.mNRdD = pNRdD;
	}
}
