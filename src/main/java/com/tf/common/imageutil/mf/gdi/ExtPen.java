package com.tf.common.imageutil.mf.gdi;

/**
 * ExtPen class
 *
 */
public abstract class ExtPen implements GdiObject
{
	protected int style;
	protected double thickness;
	protected com.tf.common.imageutil.mf.data.Color2 color;
	protected Brush2 brush;
	protected int penType;
	protected float[] dashPattern;
	protected int flags;

	
	/**
	 * Constructor
	 * @param	style		style
	 * @param	thickness	thickness
	 * @param	brushStyle	brushStyle
	 * @param	color		color
	 * @param	penType		penType
	 * @param	styleEntry	styleEntry
	 */
	public ExtPen(int style, int thickness, int brushStyle,
		com.tf.common.imageutil.mf.data.Color2 color, int penType, float[] styleEntry)
	{
		this.style = style;
		this.thickness = thickness;
		this.color = color;
		this.penType = penType;
		brush = createBrush(brushStyle);
		this.dashPattern = styleEntry;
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
	 * {@inheritDoc}
	 */
	@Override
	public final double getSize()
	{
		return thickness;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString()
	{
		return "EXTGDIPen: [Color:" + color + "\tStyle: " + style + "\tThikckness: " + thickness + "]";
	}	

	/**
	 * Returns a brush with a specified style.
	 * @param	brushStyle	brushStyle
	 * @return	a brush object
	 */
	public abstract Brush2 createBrush(int brushStyle);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract Object clone();
}
