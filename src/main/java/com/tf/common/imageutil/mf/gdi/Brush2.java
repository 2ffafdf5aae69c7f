/*
 * Base for GDI brushes: it holds a color, a kind code and, depending on the constructor, a hatch
 * style or a pattern object; subclasses supply clone and apply. The no-argument constructor gives
 * white with kind 1, the color constructor gives kind 0, the hatch constructor gives kind 2, and
 * the pattern constructor gives kind 3.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Brush abstract class
 *
 */
public abstract class Brush2 implements GdiObject
{
	protected int hatchStyle;
	protected com.tf.common.imageutil.mf.data.Color2 color = com.tf.common.imageutil.mf.data.Color2.BLACK;
	protected int kind;
	protected Object pattern;

	private Brush2(com.tf.common.imageutil.mf.data.Color2 color, int kind)
	{
		this.color = color;
		this.kind = kind;
	}

	
	/**
	 * Constructor
	 */
	public Brush2()
	{
		this(com.tf.common.imageutil.mf.data.Color2.WHITE, 1);
	}

	
	/**
	 * Constructor
	 * @param color color
	 */
	public Brush2(com.tf.common.imageutil.mf.data.Color2 color)
	{
		this(color, 0);
	}

	
	/**
	 * Constructor
	 * @param brushStyle	brushStyle
	 * @param color			color
	 */
	public Brush2(int brushStyle, com.tf.common.imageutil.mf.data.Color2 color)
	{
		this(color, 2);
		this.hatchStyle = brushStyle;
	}

	
	/**
	 * Constructor
	 * @param pattern pattern
	 */
	public Brush2(Object pattern)
	{
		// The pattern constructor leaves color at its BLACK field default.
		this.kind = 3;
		this.pattern = pattern;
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
		// Every brush reports a fixed size of 1.
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract Object clone();
}
