/*
 * Sets the inherited strings array to a 61-entry day-first table whose index is the built-in
 * format number, as the markers at 0, 10 and onward to 60 show. Unlike the euro table, it uses
 * unpadded d/m/yyyy dates and h:mm times, puts dollar codes at 23-26 and the scientific "##0.0E+0"
 * at 11, and has grouped codes without a currency symbol at 37-40.
 */
package com.tf.spreadsheet.doc.format;

public final class BuiltinFormatsEuroDayFirst extends FormatStringHolder {
    public BuiltinFormatsEuroDayFirst() {
        super();
        // With d and m, day 5 of month 3 prints as 5/3 rather than 05/03. Entries 41-44 have four
        // ';' sections for positive, negative, zero and text: _- pads by the width of a hyphen, *
        // repeats the following space to fill the cell, and zero shows as "-".
        strings = new String[] {
        		"General"		// 0
        		,"0"
        		,"0.00"
        		,"#,##0"
        		,"#,##0.00"
        		,"#,##0\\ \"\u20ac\";\\-#,##0\\ \"\u20ac\""
        		,"#,##0\\ \"\u20ac\";[Red]\\-#,##0\\ \"\u20ac\""
        		,"#,##0.00\\ \"\u20ac\";\\-#,##0.00\\ \"\u20ac\""
        		,"#,##0.00\\ \"\u20ac\";[Red]\\-#,##0.00\\ \"\u20ac\""
        		,"0%"
        		,"0.00%"				// 10
        		,"##0.0E+0"
        		,"#\\ ?/?"
        		,"#\\ ??/??"
        		,"d/m/yyyy"
        		,"d\\-mmm\\-yy"
        		,"d\\-mmm"
        		,"mmm\\-yy"
        		,"h:mm\\ AM/PM"
        		,"h:mm:ss\\ AM/PM"
        		,"h:mm"					// 20
        		,"h:mm:ss"
        		,"d/m/yyyy\\ h:mm"
        		,"\\$#,##0_);\\(\\$#,##0\\)"
        		,"\\$#,##0_);[Red]\\(\\$#,##0\\)"
        		,"\\$#,##0.00_);\\(\\$#,##0.00\\)"
        		,"\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"				// 30
        		,"d/m/yyyy"
        		,"h:mm:ss"
        		,"h:mm:ss"
        		,"h:mm:ss"
        		,"h:mm:ss"
        		,"d/m/yyyy"
        		,"#,##0;\\-#,##0"
        		,"#,##0;[Red]\\-#,##0"
        		,"#,##0.00;\\-#,##0.00"
        		,"#,##0.00;[Red]\\-#,##0.00"	// 40
        		,"_-* #,##0\\ \"\u20ac\"_-;\\-* #,##0\\ \"\u20ac\"_-;_-* \"-\"\\ \"\u20ac\"_-;_-@_-"
        		,"_-* #,##0\\ _\u20ac_-;\\-* #,##0\\ _\u20ac_-;_-* \"-\"\\ _\u20ac_-;_-@_-"
        		,"_-* #,##0.00\\ _\u20ac_-;\\-* #,##0.00\\ _\u20ac_-;_-* \"-\"??\\ _\u20ac_-;_-@_-"
        		,"_-* #,##0.00\\ \"\u20ac\"_-;\\-* #,##0.00\\ \"\u20ac\"_-;_-* \"-\"??\\ \"\u20ac\"_-;_-@_-"
        		,"mm:ss"
        		,"[h]:mm:ss"
        		,"mm:ss.0"
        		,"##0\\.0E+0"
        		,"@"			// 49
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"d/m/yyyy"
        		,"0"
        		,"0.00"	// 60
        };
	}

}
