/*
 * Serializable record of fixing depths for one key and Dv value, with no behaviour beyond getters
 * and setters; unset fields stay 0. It holds one Hv/Ht pair for support anchors, two Hv/Ht pairs
 * for clamping anchors (front and base) and a T value for clamping anchors.
 * SupportAnchor.setFixingDepths reads the support pair. ClampingAnchor.setFixingDepths reads the
 * base pair when its isOpenEndInBase flag is true and the front pair otherwise.
 */
package ch.mbh.faplan.integral.dao;

import java.io.Serializable;

public class FixingDepth implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java from computing one from the class shape, so compatible
	 * class changes don't break deserialization.
	 */
	static final long serialVersionUID = -1L;

	private String mKey;
	private int mDv;

	private int mHvSupportAnchor;
	private int mHtSupportAnchor;

	private int mHvClampingAnchorFront;
	private int mHtClampingAnchorFront;

	private int mHvClampingAnchorBase;
	private int mHtClampingAnchorBase;

	private int mTClampingAnchor;

	public String getKey() {
		return mKey;
	}

	public void setKey(String pKey) {
		this.mKey = pKey;
	}

	public int getDv() {
		return mDv;
	}

	public void setDv(int pDv) {
		this.mDv = pDv;
	}

	public int getHvSupportAnchor() {
		return mHvSupportAnchor;
	}

	public void setHvSupportAnchor(int pHvSupportAnchor) {
		this.mHvSupportAnchor = pHvSupportAnchor;
	}

	public int getHtSupportAnchor() {
		return mHtSupportAnchor;
	}

	public void setHtSupportAnchor(int pHtSupportAnchor) {
		this.mHtSupportAnchor = pHtSupportAnchor;
	}

	public int getHvClampingAnchorFront() {
		return mHvClampingAnchorFront;
	}

	public void setHvClampingAnchorFront(int pHvClampingAnchor) {
		this.mHvClampingAnchorFront = pHvClampingAnchor;
	}

	public int getHtClampingAnchorFront() {
		return mHtClampingAnchorFront;
	}

	public void setHtClampingAnchorFront(int pHtClampingAnchor) {
		this.mHtClampingAnchorFront = pHtClampingAnchor;
	}

	public int getHvClampingAnchorBase() {
		return mHvClampingAnchorBase;
	}

	public void setHvClampingAnchorBase(int pHvClampingAnchor) {
		this.mHvClampingAnchorBase = pHvClampingAnchor;
	}

	public int getHtClampingAnchorBase() {
		return mHtClampingAnchorBase;
	}

	public void setHtClampingAnchorBase(int pHtClampingAnchor) {
		this.mHtClampingAnchorBase = pHtClampingAnchor;
	}

	public int getTClampingAnchor() {
		return mTClampingAnchor;
	}

	public void setTClampingAnchor(int pClampingAnchor) {
		this.mTClampingAnchor = pClampingAnchor;
	}

}
