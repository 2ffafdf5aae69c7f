/*
 * Mutable holder of two public references, which stay null unless set through the two-argument
 * constructor or directly.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Holds two objects.
 */
public final class ObjectPair
{
	public Object first;
	public Object second;
	
	public ObjectPair()
	{
	}
	
	private ObjectPair(Object first)
	{
		this.first = first;
	}

	/**
	 * @param first first
	 * @param second second
	 */
	public ObjectPair(Object first, Object second)
	{
		this(first);
		this.second = second;
	}

}
