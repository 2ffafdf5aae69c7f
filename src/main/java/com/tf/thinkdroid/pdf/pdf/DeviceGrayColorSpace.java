/*
 * Maps a single gray component to RGB by repeating it in all three channels. The seven
 * coefficients start at fixed defaults and are copied by clone.
 */
package com.tf.thinkdroid.pdf.pdf;

final class DeviceGrayColorSpace extends ColorSpace
{
	double coefA, coefB, coefC, coefD, coefE, coefF, coefG;
	
	DeviceGrayColorSpace()
	{
		// Defaults: A, B, C and G are 1.0, and D, E and F are 0.0.
		coefA = coefB = coefC = coefG = 1.0;
		coefD = coefE = coefF = 0.0;
	}
	
	@Override
	final int getComponentCount()
	{
		return 1;
	}
	
    @Override
    final Color2 toRgb(FixedPointVector state)
    {
        // Only values[0] is used, so a component c gives Color2(c, c, c).
        int v0 = toColorComponent(state.values[0]);
        
        return new Color2(v0, v0, v0);
    }
    
    @Override
    final int getComponentLength()
	{
    	return 1;
	}
	
	@Override
	final FixedPointVector createState()
	{
		return new FixedPointVector();
	}
	
	@Override
	public final Object clone()
	{
		DeviceGrayColorSpace clone = new DeviceGrayColorSpace();
		
        clone.coefA = coefA;
        clone.coefB = coefB;
        clone.coefC = coefC;
        clone.coefD = coefD;
        clone.coefE = coefE;
        clone.coefF = coefF;
        clone.coefG = coefG;
        
        return clone;
    }
}
