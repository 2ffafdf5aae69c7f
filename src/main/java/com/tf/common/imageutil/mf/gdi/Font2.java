/*
 * Base for GDI fonts. The constructor normalizes width, weight and angle from logical font values
 * and stores the style flags, face name and charsets. Subclasses supply clone and getCharHeight,
 * which getLineCount relies on. getEffectiveCharset asks FontManager whether the face is a symbol
 * font and, if so, reports charset 2 in place of the stored value.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;

/**
 * Font abstract class
 * 
 */
public abstract class Font2 implements GdiObject
{

	protected static final float[] FONT_SCALES = { 0.5f, 0.75f, 1.0f, 1.5f,
			1.75f, 2.0f, 2.25f, 2.75f };

    protected double angle;
    public boolean underline;
    public boolean strikeout;
    protected boolean italic;
	
	protected String faceName;
	protected byte pitchAndFamily;
	protected int size;
	protected float weight;
	protected int weightIndex;
	protected int charset;
	protected int escapement;
	protected int height;
	protected int outputPrecision;

	public Font2(int pixelWidth, int charSet, int pixelHeight, int weight, boolean italic,
			boolean underline, boolean strikeOut, int charset,
			byte pitchAndFamily, String fontName)
	{
		// height keeps pixelHeight negated.
		this.height = -pixelHeight;
		this.faceName = fontName;
		this.pitchAndFamily = pitchAndFamily;
		
		// A zero width becomes 1 and a negative width its absolute value, so size, and thus
		// getSize, is positive for ordinary input.
		if (pixelWidth == 0)
		{
			pixelWidth = 1;
		}
		else if (pixelWidth < 0)
		{
			pixelWidth = -pixelWidth;
		}
		this.size = pixelWidth;
		
		// angle is the negated pixelHeight divided by ten; a pixelHeight of -900 gives 90.0.
		angle = (-pixelHeight) / 10.0;

		if (weight == 0)
		{
			// A weight of 0 is treated as 400.
			weight = 400;
		}
		this.weight = weight;
		// The weight is rounded to hundreds and turned into a 0-based index clamped to
		// FONT_SCALES. 400 gives 3; 950 gives round(9.5) - 1 = 9, clamped to 7; and 50 gives
		// round(0.5) - 1 = 0.
		weightIndex = (int)Math.round(weight / 100.0) - 1;
		if (weightIndex < FONT_SCALES.length)
		{
			if (weightIndex < 0)
			{
				weightIndex = 0;
			}
		}
		else
		{
			weightIndex = FONT_SCALES.length - 1;
		}
		this.underline = underline;
		this.strikeout = strikeOut;
		this.italic = italic;
		// outputPrecision receives the charSet argument, while charset receives the separate
		// charset argument.
		this.outputPrecision = charSet;
		this.charset = charset;
	}

	/**
	 * Get the Font angle.
	 * 
	 * @return the angle
	 */
	final public double getAngle()
	{
		return angle;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	final public com.tf.common.imageutil.mf.data.Color2 getColor()
	{
		return null;
	}
	
	/**
	 * @return the number of lines
	 */
	public int getLineCount()
	{
		// Uses integer division; a char height of 30 gives 30 / 14 + 1 = 3.
		return this.getCharHeight() / 14 + 1;
	}

	/**
	 * If this font is symbol, we should set dedicate charset.
	 * @return the dedicate charset
	 */
	final public int getEffectiveCharset()
	{
		int charset;
		if (FontInfoUtils.isSymbol(FontManager.getFontInfo(faceName))) {
			charset = 2; // SYMBOL_CHARSET
		} else {
			charset = this.charset;
		}
		return charset;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	final public String toString()
	{
		return (faceName + "\r\nangle: " + angle + "\r\nstrikeout: " + strikeout + "\r\nunderline: " + underline + "\r\ncharset: " + charset + "\r\ngetCharset : " + this.getEffectiveCharset() + "\r\n");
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
		return this.size;
	}
	
	/**
	 * @return the character height of this font if displayed
	 */
	protected abstract int getCharHeight();
}
