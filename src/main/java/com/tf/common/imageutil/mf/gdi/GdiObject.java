/*
 * Contract shared by pens, brushes, fonts and the null object: each can be cloned, applied to a
 * DeviceContext together with an ObjectPair, and report a color (possibly null) and a size.
 */
package com.tf.common.imageutil.mf.gdi;

public interface GdiObject extends Cloneable
{
	public Object clone();

	/**
	 *
	 * @return the color of this object, or null
	 */	
	com.tf.common.imageutil.mf.data.Color2 getColor();
	
	/**
	 * Applies the object on the given context.
	 * @param objectPair objectPair
	 * @param deviceContext deviceContext
	 */
	void apply(ObjectPair objectPair, DeviceContext deviceContext);
	
	
	/**
	 * @return the size (width for GDI) that is represented by this Object
	 */
	double getSize();

}
