/*
 * Base for simple GDI pens that hold style, thickness and color. scaleThickness passes the stored
 * thickness through the DeviceContext's scaleWidth. getSize returns the thickness unscaled.
 * Subclasses supply clone and apply.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Pen abstract class
 * 
 */
public abstract class Pen2 implements GdiObject
{
	protected int style = 0;
	protected double thickness = 1;
	protected com.tf.common.imageutil.mf.data.Color2 color;

	
	/**
	 * Constructor
	 * @param style			style
	 * @param thickness		thickness
	 * @param color			color
	 */
	public Pen2(int style, double thickness, com.tf.common.imageutil.mf.data.Color2 color)
	{
		// A zero thickness is stored as 1, so after this constructor the stored thickness is never
		// 0.
		if (thickness == 0)
		{
			this.thickness = 1;
		}
		else
		{
			this.thickness = thickness;
		}
		this.style = style;
		this.color = color;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final com.tf.common.imageutil.mf.data.Color2 getColor()
	{
		return color;
	}

	/**
	 * getter
	 * @return	style value
	 */
	public final int getStyle()
	{
		return style;
	}

	/**
	 * @param graphics4DPF graphics
	 * @return	the Java width of this pen at this time
	 */
	final public double scaleThickness(DeviceContext graphics4DPF)
	{
		// The result depends on the DeviceContext's current scaling, so it can change between
		// calls for the same pen.
		return graphics4DPF.scaleWidth(this.thickness);
	}

	/**
	 * @return true for PS_NULL
	 */
	final public boolean isNullStyle()
	{
		return this.style == 5;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	final public String toString()
	{
		return "GDIPen: [Color:" + color + "\tStyle: " + style + "\tThikckness: " + thickness + "]";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract Object clone();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	final public double getSize()
	{
		return this.thickness;
	}
}
