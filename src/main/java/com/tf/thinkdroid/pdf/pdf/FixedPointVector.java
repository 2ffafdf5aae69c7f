/*
 * Stores component values as 16.16 fixed-point ints in a 32-slot array, with helpers for
 * fixed-point conversion and copying.
 */
package com.tf.thinkdroid.pdf.pdf;

final class FixedPointVector implements Cloneable
{
	int[] values;
	
	FixedPointVector()
	{
		values = new int[32];
	}
	
	static int toFixed(double val)
	{
        // Multiplies by 65536 and truncates toward zero, so 0.5 gives 32768 and 1.0 gives 65536.
        return (int)(65536.0 * val);
    }
    
	static int toByte(int val)
	{
        val = (byte)((val << 8) - val + 32768 >> 16);
        return val;
    }
	
	final void copyFrom(FixedPointVector source)
    {
        // Copies exactly 32 values, so source.values must hold at least that many.
        System.arraycopy(source.values, 0, values, 0, 32);
    }
	
	@Override
	public final Object clone()
    {
		FixedPointVector clone = new FixedPointVector();
        clone.values = values.clone();
        return clone;
    }
}
