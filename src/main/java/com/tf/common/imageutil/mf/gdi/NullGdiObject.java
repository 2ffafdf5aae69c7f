/*
 * GDI object standing in for no object, with a null color, size 0 and an apply that does nothing.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Handle null objects.
 * NullGdiObject OBJECT IS IMMUTABLE.
 * 
 */
public final class NullGdiObject implements GdiObject
{
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public com.tf.common.imageutil.mf.data.Color2 getColor()
	{
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void apply(ObjectPair op, DeviceContext dc)
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone()
	{
		Object object = null;
		
		try {
			// Object.clone succeeds here because GdiObject extends Cloneable, so the empty catch
			// is not reached and a shallow copy is returned.
			object = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		
		return object;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSize()
	{
		return 0;
	}
}
