/*
 * Serializable holder for one keyed entry with a less20 flag, a double t and int values dD, sTr
 * and sHa; the accessors only store and return values, so unset fields stay false, 0 or null.
 */
package ch.mbh.faplan.integral.dao;

import java.io.Serializable;

public class RestingPointDistance implements Serializable {
	static final long serialVersionUID = -1L;

	private String key;
	private boolean less20;
	private double t;
	private int dD;
	
	private int sTr;
	private int sHa;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isLess20() {
		return less20;
	}
	public void setLess20(boolean less20) {
		this.less20 = less20;
	}
	public double getT() {
		return t;
	}
	public void setT(double t) {
		this.t = t;
	}
	public int getDD() {
		return dD;
	}
	public void setDD(int dd) {
		this.dD = dd;
	}
	public int getSTr() {
		return sTr;
	}
	public void setSTr(int tr) {
		this.sTr = tr;
	}
	public int getSHa() {
		return sHa;
	}
	public void setSHa(int ha) {
		this.sHa = ha;
	}
	
	
}
