/*
 * Holds a keyed entry with a ruleComplied flag, dV and dD values and a table of ST values keyed by
 * wind assignment.
 */
package ch.mbh.faplan.integral.dao;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class SheetThickness implements Serializable {
	static final long serialVersionUID = -1L;
	
	private String key;
	private boolean ruleComplied;
	private int dV;
	private int dD;
	
	private Map<String, Double> stTable = new Hashtable<String, Double>();
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isRuleComplied() {
		return ruleComplied;
	}
	public void setRuleComplied(boolean complyRule) {
		this.ruleComplied = complyRule;
	}
	public int getDV() {
		return dV;
	}
	public void setDV(int dv) {
		this.dV = dv;
	}
	public int getDD() {
		return dD;
	}
	public void setDD(int dd) {
		this.dD = dd;
	}
	/**
	 * Unboxing the table result throws NullPointerException when no ST was added for that key;
	 * Hashtable also rejects a null key.
	 */
	public double getST(String pWindAssign) {
		return stTable.get(pWindAssign);
	}
	public void addST(String pWindAssigneKey, double pST) {
		this.stTable.put(pWindAssigneKey, pST);
	}
}
