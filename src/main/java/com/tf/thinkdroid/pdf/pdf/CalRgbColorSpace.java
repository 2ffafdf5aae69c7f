/*
 * Holds a calibrated three-component RGB color space built from a PDF array whose second item is
 * the parameter dictionary. The constructor sets neutral defaults first. parse then overwrites the
 * white point, black point, gamma and the nine-entry matrix, but only from dictionary entries of
 * the right shape. toRgb turns the first three fixed-point state values into color components.
 * clone copies every parameter so the copy can be changed on its own.
 */
package com.tf.thinkdroid.pdf.pdf;

final class CalRgbColorSpace extends ColorSpace
{
	private double whitePointX, whitePointY, whitePointZ;
	private double blackPointX, blackPointY, blackPointZ;
	private double gammaR, gammaG, gammaB;
	/**
	 * Nine entries, set to the identity by the constructor; parse fills only those positions whose
	 * /Matrix item is a number.
	 */
	private double[] matrix;
	
	/**
	 * Returns null, after logging, when item 1 is not a dictionary. Otherwise it always returns an
	 * instance, even if every entry is missing or malformed, because each entry only overrides a
	 * default.
	 */
	static ColorSpace parse(PDFArray array)
	{
		ColorSpace colorSpace;
		
		Object dictObj = array.getItem(1);
        if (!(dictObj instanceof PDFDict))
        {
        	PdfLog.log(-1, "Bad CalRGB color space");
        	colorSpace = null;
        }
        else
        {
        	CalRgbColorSpace calRgbColorSpace = new CalRgbColorSpace();
            colorSpace = calRgbColorSpace;
            Object whitePointObj = ((PDFDict)dictObj).get("/WhitePoint");
            Object matrixObj;
            Object blackPointObj;
            
            // A /WhitePoint that is not an array of exactly three items is ignored as a whole,
            // leaving 1.0 for all three coordinates. Inside a valid array, a non-numeric item
            // leaves just that coordinate at its default, so [0.95 /X 1.09] yields (0.95, 1.0,
            // 1.09).
            if (!(whitePointObj instanceof PDFArray) || ((PDFArray)whitePointObj).items.size() != 3) {}
            else
            {
            	PDFArray whitePointArray = (PDFArray)whitePointObj;
            	Object whitePointItemObj = whitePointArray.getItem(0);
                
            	if (whitePointItemObj instanceof Number)
            	{
            	    calRgbColorSpace.whitePointX = ((Number)whitePointItemObj).doubleValue();
            	}
            	
            	whitePointItemObj = whitePointArray.getItem(1);
                if (whitePointItemObj instanceof Number)
                {
                    calRgbColorSpace.whitePointY = ((Number)whitePointItemObj).doubleValue();
                }
                
            	whitePointItemObj = whitePointArray.getItem(2);
                if (whitePointItemObj instanceof Number)
                {
                    calRgbColorSpace.whitePointZ = ((Number)whitePointItemObj).doubleValue();
                }
            }
            
            blackPointObj = ((PDFDict)dictObj).get("/BlackPoint");
            // Same rule as the white point: only a three-item array is read, and the coordinates
            // stay 0.0 otherwise.
            if (!(blackPointObj instanceof PDFArray) || ((PDFArray)blackPointObj).items.size() != 3) {}
            else
            {
            	PDFArray blackPointArray = (PDFArray)blackPointObj;
            	Object blackPointItemObj = blackPointArray.getItem(0);
                
            	if (blackPointItemObj instanceof Number)
                {
                	calRgbColorSpace.blackPointX = ((Number)blackPointItemObj).doubleValue();
                }
            	blackPointItemObj = blackPointArray.getItem(1);
                if (blackPointItemObj instanceof Number)
                {
                	calRgbColorSpace.blackPointY = ((Number)blackPointItemObj).doubleValue();
                }
            	blackPointItemObj = blackPointArray.getItem(2);
                if (blackPointItemObj instanceof Number)
                {
                	calRgbColorSpace.blackPointZ = ((Number)blackPointItemObj).doubleValue();
                }
            }
            
            Object gammaObj = ((PDFDict)dictObj).get("/Gamma");
            // Gamma follows the same three-item rule, with a default of 1.0 per channel.
            if (!(gammaObj instanceof PDFArray) || ((PDFArray)gammaObj).items.size() != 3) {}
            else
            {
	            PDFArray gammaArray = (PDFArray)gammaObj;
	            
	            Object gammaItemObj = gammaArray.getItem(0);
	            if (gammaItemObj instanceof Number) {
	            	calRgbColorSpace.gammaR = ((Number)gammaItemObj).doubleValue();
	            }
	            gammaItemObj = gammaArray.getItem(1);
	            if (gammaItemObj instanceof Number) {
	            	calRgbColorSpace.gammaG = ((Number)gammaItemObj).doubleValue();
	            }
	            gammaItemObj = gammaArray.getItem(2);
	            if (gammaItemObj instanceof Number) {
	            	calRgbColorSpace.gammaB = ((Number)gammaItemObj).doubleValue();
	            }
            }
            
            matrixObj = ((PDFDict)dictObj).get("/Matrix");
            // Only a nine-item /Matrix is read. Non-numeric items are skipped with continue, so an
            // array with a name at index 4 keeps the identity default of 1.0 there.
            if (!(matrixObj instanceof PDFArray) || ((PDFArray)matrixObj).items.size() != 9) {}
            else
            {
            	PDFArray matrixArray = (PDFArray)matrixObj;
            	for (int i = 0; i < 9; ++i)
            	{
            	    Object matrixItemObj = matrixArray.getItem(i);
            	    if (!(matrixItemObj instanceof Number)) continue;
            	    calRgbColorSpace.matrix[i] = ((Number)matrixItemObj).doubleValue();
            	}
            }
        }
        
        return colorSpace;
	}
	
	/**
	 * Defaults are white point (1, 1, 1), black point (0, 0, 0), gamma 1 and an identity matrix,
	 * so parse can leave any of them untouched.
	 */
	CalRgbColorSpace()
	{
		matrix = new double[9];
		whitePointX = whitePointY = whitePointZ = 1.0;
		blackPointX = blackPointY = blackPointZ = 0.0;
		gammaR = gammaG = gammaB = 1.0;
        matrix[0] = 1.0;
        matrix[1] = 0.0;
        matrix[2] = 0.0;
        matrix[3] = 0.0;
        matrix[4] = 1.0;
        matrix[5] = 0.0;
        matrix[6] = 0.0;
        matrix[7] = 0.0;
        matrix[8] = 1.0;
	}
	
	@Override
	final int getComponentCount()
	{
		return 3;
	}
	
	@Override
	final Color2 toRgb(FixedPointVector state)
    {
        return new Color2(toColorComponent(state.values[0]), toColorComponent(state.values[1]), toColorComponent(state.values[2]));
    }
	
	@Override
	final int getComponentLength()
	{
    	return 3;
	}
	
	@Override
	final FixedPointVector createState()
	{
		return new FixedPointVector();
	}
	
	@Override
	public final Object clone()
	{
		CalRgbColorSpace clone = new CalRgbColorSpace();
		
        clone.whitePointX = whitePointX;
        clone.whitePointY = whitePointY;
        clone.whitePointZ = whitePointZ;
        clone.blackPointX = blackPointX;
        clone.blackPointY = blackPointY;
        clone.blackPointZ = blackPointZ;
        clone.gammaR = gammaR;
        clone.gammaG = gammaG;
        clone.gammaB = gammaB;
        // The matrix array is cloned rather than assigned, so later writes to one object's matrix
        // do not show in the other.
        clone.matrix = matrix.clone();
        
        return clone;
    }
}
