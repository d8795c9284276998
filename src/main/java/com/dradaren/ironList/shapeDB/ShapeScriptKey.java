package com.dradaren.ironList.shapeDB;

import java.io.Serializable;

/**
 * The class ShapeScriptKey helps to define the shape key string and its order position. This list can be used for
 * sorting this list.
 * 
 */
class ShapeScriptKey implements Comparable<ShapeScriptKey>, Serializable {
	static final long serialVersionUID = 8063824820532477339L;
	private String key;
	private int orderIndex;


	/**
	 * Create a new ShapeScriptKey for sorting.
	 * 
	 * @param pKey -
	 *            the shape key.
	 * @param pOrderIndex -
	 *            the order index.
	 */
	public ShapeScriptKey(String pKey, int pOrderIndex) {
		key = pKey;
		orderIndex = pOrderIndex;
	}


	/**
	 * Gets key.
	 * 
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}


	/**
	 * Sets key.
	 * 
	 * @param key -
	 *            sets the key.
	 */
	public void setKey(String key) {
		this.key = key;
	}


	/**
	 * Gets order index.
	 * 
	 * @return Returns the order index.
	 */
	public int getOrderIndex() {
		return orderIndex;
	}


	/**
	 * Sets order index.
	 * 
	 * @param orderIndex -
	 *            sets the order index.
	 */
	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}


	/**
	 * Gets string represent.
	 * 
	 * @return Returns the string represent.
	 */
	@Override
	public String toString() {
		return "key=" + key + " index=" + orderIndex;
	}


	/**
	 * Gets object equal.
	 * 
	 * @param pShapeScriptKey -
	 *            sets the object.
	 * @return Returns the object is equal.
	 */
	public boolean equals(ShapeScriptKey pShapeScriptKey) {
		// Only keys are compared and orderIndex plays no part. A null key throws
		// NullPointerException.
		return key.equals(pShapeScriptKey.key);
	}


	@Override
	public int compareTo(ShapeScriptKey pShapeScriptKey) {
		// Equal keys give 0 whatever their indices. Otherwise orderIndex decides, and two
		// different keys with equal indices are ordered by their key strings.
		if (this.equals(pShapeScriptKey)) {
			return 0;
		}
		if (orderIndex < pShapeScriptKey.orderIndex) {
			return -1;
		}
		if (orderIndex > pShapeScriptKey.orderIndex) {
			return 1;
		}
		return key.compareTo(pShapeScriptKey.key);
	}
}
