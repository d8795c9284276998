/*
 * Stands in for the apstex IFC toolbox: the shared attribute store of all entity classes. An entity keeps
 * its explicit attributes in schema order; the model numbers it and writes the attributes positionally.
 */
package com.apstex.step.core;

import com.apstex.step.model.StepModel;

import java.util.Collection;

public abstract class Entity implements ClassInterface
{
	/** An attribute the schema derives (written as *). */
	public static final Object DERIVED = new Object();

	private Object[] mAttributes;
	private int mStepLineNumber;
	private StepModel mModel;

	protected Entity(Object... pAttributes)
	{
		mAttributes = pAttributes;
	}

	/** @return the value in a SELECT position, written with its type name, e.g. IFCSPECULAREXPONENT(0.) */
	protected static Object select(Object pValue)
	{
		return pValue == null || pValue instanceof ClassInterface ? pValue : new Typed(null, pValue);
	}

	public Object getAttribute(int pIndex)
	{
		return pIndex < mAttributes.length ? mAttributes[pIndex] : null;
	}

	public int getAttributeCount()
	{
		return mAttributes.length;
	}

	/** Used by the single-schema classes (setParameters) and by the reader. */
	public void setAttributes(Object... pAttributes)
	{
		mAttributes = pAttributes;
	}

	@Override
	public String getClassName()
	{
		Class<?> c = getClass();
		while (c.getEnclosingClass() != null)
			c = c.getEnclosingClass();
		return c.getSimpleName();
	}

	@Override
	public int getStepLineNumber()
	{
		return mStepLineNumber;
	}

	public void setStepLineNumber(int pStepLineNumber)
	{
		mStepLineNumber = pStepLineNumber;
	}

	public StepModel getModel()
	{
		return mModel;
	}

	public void setModel(StepModel pModel)
	{
		mModel = pModel;
	}

	/**
	 * Inverse attribute: the relationships of type pRelation in this entity's model that name this entity in
	 * their attribute pIndex (directly or as a member of an aggregate).
	 */
	public <T> SET<T> inverse(Class<T> pRelation, int pIndex)
	{
		SET<T> result = new SET<T>();
		if (mModel != null)
			for (T relation : mModel.getCollection(pRelation))
			{
				Object value = ((Entity)relation).getAttribute(pIndex);
				if (value == this || (value instanceof Collection && ((Collection<?>)value).contains(this)))
					result.add(relation);
			}
		return result;
	}

	/** A defined-type value written with its type name because it stands in a SELECT attribute. */
	public static final class Typed
	{
		private final String mTypeName;
		private final Object mValue;

		public Typed(String pTypeName, Object pValue)
		{
			mValue = pValue;
			if (pTypeName != null)
				mTypeName = pTypeName;
			else
			{
				Class<?> c = pValue.getClass();
				while (c.getEnclosingClass() != null)
					c = c.getEnclosingClass();
				mTypeName = c.getSimpleName().toUpperCase();
			}
		}

		public String getTypeName()
		{
			return mTypeName;
		}

		public Object getValue()
		{
			return mValue;
		}
	}
}
