/*
 * Fills the inherited strings array with 61 built-in formats numbered by position, using a TL
 * suffix for currency and day/month/year dates.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Positions 23 to 26 hold plain General placeholders, and 27 to 36 fall back to dd/mm/yyyy or
 * hh:mm:ss, so lookups in those ranges still get a usable pattern.
 */
final public class TrNumberFormats extends FormatStringHolder{

	public TrNumberFormats() {
		// In positions 37 to 44, _T_L reserves the width of the text TL without printing it, while
		// the quoted "TL" entries print it. This keeps columns with and without the suffix
		// aligned.
		strings = new String[]{
	        "General",
			"0", 
			"0.00",
			"#,##0",
			"#,##0.00",
			"#,##0\\ \"TL\";\\-#,##0\\ \"TL\"",
			"#,##0\\ \"TL\";[Red]\\-#,##0\\ \"TL\"",
			"#,##0.00\\ \"TL\";\\-#,##0.00\\ \"TL\"",
			"#,##0.00\\ \"TL\";[Red]\\-#,##0.00\\ \"TL\"",
			"0%",
			"0.00%",
			"0.00E+00",
			"#\\ ?/?",
			"#\\ ??/??",
			"dd/mm/yyyy",
			"dd/mmm/yy",
			"dd/mmm",
			"mmm/yy",
			"h:mm\\ AM/PM",
			"h:mm:ss\\ AM/PM",
			"hh:mm",
			"hh:mm:ss",
			"dd/mm/yyyy\\ hh:mm",
			"General", "General", "General", "General", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "dd/mm/yyyy",
            "#,##0\\ _T_L;\\-#,##0\\ _T_L",
            "#,##0\\ _T_L;[Red]\\-#,##0\\ _T_L",
            "#,##0.00\\ _T_L;\\-#,##0.00\\ _T_L",
            "#,##0.00\\ _T_L;[Red]\\-#,##0.00\\ _T_L",
        	"_-* #,##0\\ _T_L_-;\\-* #,##0\\ _T_L_-;_-* \"-\"\\ _T_L_-;_-@_-",
        	"_-* #,##0\\ \"TL\"_-;\\-* #,##0\\ \"TL\"_-;_-* \"-\"\\ \"TL\"_-;_-@_-",
        	"_-* #,##0.00\\ _T_L_-;\\-* #,##0.00\\ _T_L_-;_-* \"-\"??\\ _T_L_-;_-@_-",
        	"_-* #,##0.00\\ \"TL\"_-;\\-* #,##0.00\\ \"TL\"_-;_-* \"-\"??\\ \"TL\"_-;_-@_-",
	        "mm:ss",
	        "[h]:mm:ss",
	        "mm:ss.0",
	        "##0.0E+0",
	        "@",
	        "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "dd/mm/yyyy",
            "0",
	        "0.00",
		};
	}
	
}
