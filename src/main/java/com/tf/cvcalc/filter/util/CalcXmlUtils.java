package com.tf.cvcalc.filter.util;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.util.SpreadsheetUtilBase;
import com.tf.spreadsheet.doc.util.Units;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Helper class for Excel(xls) filter.
 *
 */
public class CalcXmlUtils extends SpreadsheetUtilBase {
        /** Ratio between Calc sizes and Excel window sizes (about 1/15). */
	public static final double HEIGHT_MODIFIER = 0.066666667;
    
    /**
     * The formatter uses the default locale's separators and is shared by every caller of this
     * class.
     */
    private static NumberFormat m_format = NumberFormat.getNumberInstance(Locale.getDefault());
    
    static {
        // A value such as 1.23456 prints with at most two fraction digits, as 1.23.
        m_format.setMaximumFractionDigits( 2 );
    }
    
    /**
     * Don't make an instance. This class is an utility.
     */
    private CalcXmlUtils () {
    	super();
    }
    
	/**
	 * Converts a Calc size to an Excel window size by dividing by HEIGHT_MODIFIER.
	 */
	public static double convertToExcelSizeForWindow(double size) {
		// Dividing by about 1/15 multiplies by about 15, so a size of 10 becomes about 150.
		return size / HEIGHT_MODIFIER;
	}
	
	/**
	 * Converts an Excel window size to a Calc size by multiplying by HEIGHT_MODIFIER.
	 */
	public static double convetToCalcSizeForWindow(double size) {
		return size * HEIGHT_MODIFIER;
	}
    
    /**
     * Returns the string representation of the region. Always returns null.
     */
    static public String getRegionString( byte[] b )
    {
        return null;
    }
    
	/**
	 * Extracts the <code>Color</code> from the ColorPalette of the <code>CalcBook</code>.
	 */
    static final public Color extractColor( CalcBook book, byte index )
    {
    	ColorPalette palette = book.getFormatTable();
        return palette.getColor( index );
    }
    
    /**
     * Extracts the <code>Color</code> from the ColorPalette of the <code>CalcBook</code>.
     */
    static final public Color extractColor( CalcBook book, CellFormat cellFmt )
    {
    	ColorPalette pal = book.getFormatTable();
        
        // The content index (extra) is used only when mode is 1; any other value falls through
        // to the kind index.
        if ( cellFmt.mode != 0 && cellFmt.mode == 1 )
		{
			return pal.getColor( cellFmt.extra );
		}
        
        return pal.getColor( cellFmt.kind );
    }
    
    /**
     * Color to string for XML.
     */
	static final public String color2String(Color color) {
		String r = Integer.toHexString(color.getRed());
		String g = Integer.toHexString(color.getGreen());
		String b = Integer.toHexString(color.getBlue());

		if (r.length() == 0) r = "00";			
		else if (r.length() == 1) r = "0" + r;
		if (g.length() == 0) g = "00";			
		else if (g.length() == 1) g = "0" + g;
		if (b.length() == 0) b = "00";			
		else if (b.length() == 1) b = "0" + b;
		// Each channel is padded to two hex digits, so red 10 gives "0a" and Color(10, 255, 0)
		// gives "#0aff00".
		return "#" + r.substring(r.length() - 2, r.length()) + g.substring(r.length() - 2, r.length()) + b.substring(r.length() - 2, r.length());
	}
	
    /**
     * String to color for XML.
     */
	static final public Color string2Color(String string) {
		if(string == null)
			return null;

		char cs[] = string.toCharArray ();
		
		// Only the exact form "#rrggbb" is accepted; any other length or a missing leading '#'
		// yields null.
		if(cs.length != 7 || cs[0] != '#')
			return null;
		
		String rStr = new String (cs, 1, 2);
		String gStr = new String (cs, 3, 2);
		String bStr = new String (cs, 5, 2);
		
		int r;
		int g;
		int b;
		
		try
		{
			// Parsing is in base 16, so "ff" gives 255; two hex digits can never exceed the 0-255
			// range that Color needs.
			r = Integer.parseInt (rStr, 16);
			g = Integer.parseInt (gStr, 16);
			b = Integer.parseInt (bStr, 16);
			
			return new Color (r, g, b);
		}
		catch (NumberFormatException nfe)
		{
		}
		
		// Non-hex characters land here and also yield null instead of throwing.
		return null;
	}
    
    /**
     * Gets inches from pixels.
     */
    static public double inchFromPixel( int pixel, boolean horizontal )
    {
    	// One inch is 72 points, so a pixel count that maps to 144 points gives 2.0 inches.
    	return Units.pixelsToPoints(pixel, horizontal) / 72.0;
    }
    
    /**
     * Gets pixels from inches.
     */
    static public int pixelFromInch( double inch, boolean horizontal )
    {
    	return Units.pointsToPixels(Units.inchesToPoints(inch), horizontal);
    }
    
    /**
     * Converts HFInfoElement to string that contains the format information of font and field types.
     */
    static public String convertHFInfoElementToString(CVSheet sheet, FieldValue headerFooterInfo) {
    	
 	    Object type = headerFooterInfo.value;
 	    StringBuffer sb = new StringBuffer();
 	
 	    short fontIndex = headerFooterInfo.index;

		// Index 0 is the default font, so no font codes are written for it.
		if(fontIndex != 0) {
 			// numberFormats is cast to FontFormat for both the chosen index and index 0.
 			FontFormat fontFormat = (FontFormat)sheet.getWorkbook().numberFormats.get(fontIndex);
 			FontFormat defFontFormat = (FontFormat)sheet.getWorkbook().numberFormats.get(0);

 	 		String fontName = fontFormat.fontName;
 	 		// The font name is written only when it differs from the default font's name, in the
 	 		// form &"name".
 	 		if(!fontName.equals(defFontFormat.fontName)) {
 	 			// write a font name
 	 			sb.append("&amp;");
 	 	    	sb.append("&quot;");
 	 	    	sb.append(fontName);
 	 	    	sb.append("&quot;");
 	 		}
 			
 			// The size is written only when its rounded value differs from the default's, as &
 			// followed by the number.
 			if(fontFormat.getRoundedSize() != defFontFormat.getRoundedSize()) {
 				// write a font size
 	    		sb.append("&amp;");
 		 		sb.append(fontFormat.getRoundedSize());
 	 		}
 			
 			if(fontFormat.getUnderline() == 1) {
	    		// write a single underline style
	    		sb.append("&amp;U");
 			}
 			
 			if(fontFormat.getUnderline() == 2) {
	    		// write a double underline style
	    		sb.append("&amp;E");
 			}

 			if(fontFormat.isStrikethrough()) {
 				// write strikethrough
 	    		sb.append("&amp;S");
 			}
 			
 			if(fontFormat.isShadow()) {
 				// write shadow
 	    		sb.append("&amp;X");
 			}

 			if(fontFormat.isSubscript()) {
 				// write subscript
 	    		sb.append("&amp;Y");
 			}
 		}

 	    // A String value is text and is appended with '&' doubled and '<' escaped; any other value
 	    // is a field code that follows a single "&amp;".
 	    if(type instanceof String) {
 	    	// write a string directly.
 	    	sb.append(type.toString().replace("&", "&amp;&amp;").replace("<", "&lt;"));
 	    }
 	    else {
 	    	sb.append("&amp;");
 	    	if(type.equals(FieldValue.TYPE_CONSTANT_ONE)) {
 	        	// write a page number.
 	    		sb.append('P');
 	    	}
 	        if(type.equals(FieldValue.TYPE_BOOLEAN)) {
 	        	// write a total page number.
 	    		sb.append('N');
 	    	}
 	        if(type.equals(FieldValue.TYPE_DATE)) {
 	        	// write a date field.
 	    		sb.append('D');
 	    	}
 	        if(type.equals(FieldValue.TYPE_TIME)) {
 	        	// write a time field.
 	    		sb.append('T');
 	    	}
 	        // Because of this else-if, the sheet name code 'A' is checked only when the type is
 	        // not the file name type.
 	        if(type.equals(FieldValue.TYPE_FILE_NAME)) {
 	        	// write a file name field.
 	    		sb.append('F');
 	    	}
 	        else if(type.equals(FieldValue.TYPE_RESERVED_5)) {
 	        	// write a sheet name field.
 	    		sb.append('A');
 	    	}
 	    	
 	    }
 	    
 	    TFLog.trace(TFLog.Category.CALC, ">>>>>> export str : " + sb);
 	    
 	    return sb.toString();
     }
}
