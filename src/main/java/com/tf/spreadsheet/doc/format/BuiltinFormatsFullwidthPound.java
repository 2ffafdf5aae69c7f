/*
 * Fills the inherited strings array with 61 format codes indexed by built-in format number. Its
 * currency codes put the fullwidth pound sign, as quoted text, before the amount and mark
 * negatives with a leading minus.
 */
package com.tf.spreadsheet.doc.format;

public final class BuiltinFormatsFullwidthPound extends FormatStringHolder {
    public BuiltinFormatsFullwidthPound() {
        super();
        // Lines pack several entries, so count commas to reach an index: the "hh:mm:ss" alone on
        // its line is 32, "@" is 49 and the closing "0.00" is 60. Accounting entries 41 and 43
        // leave out the pound sign, while 42 and 44 include it.
        strings = new String[] {
        		"General", "0", "0.00", "#,##0", "#,##0.00", "\"\uffe1\"#,##0;\\-\"\uffe1\"#,##0"
        		,"\"\uffe1\"#,##0;[Red]\\-\"\uffe1\"#,##0"
        		,"\"\uffe1\"#,##0.00;\\-\"\uffe1\"#,##0.00"
        		,"\"\uffe1\"#,##0.00;[Red]\\-\"\uffe1\"#,##0.00"
        		,"0%", "0.00%", "0.00E+00", "#\\ ?/?",  "#\\ ??/??"
        		,"dd/mm/yyyy"
        		,"dd\\-mmm\\-yy"
        		,"dd\\-mmm"
        		,"mmm\\-yy"
        		,"h:mm\\ AM/PM"
        		,"h:mm:ss\\ AM/PM"
        		,"h:mm"
        		,"h:mm:ss"
        		,"dd/mm/yyyy\\ hh:mm"
        		,"General", "General", "General", "General", "dd/mm/yyyy"
        		,"dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy"
        		,"hh:mm:ss"
        		,"hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "dd/mm/yyyy"
        		,"#,##0;\\-#,##0"
        		,"#,##0;[Red]\\-#,##0"
        		,"#,##0.00;\\-#,##0.00"
        		,"#,##0.00;[Red]\\-#,##0.00"
        		,"_-* #,##0_-;\\-* #,##0_-;_-* \"-\"_-;_-@_-"
        		,"_-\"\uffe1\"* #,##0_-;\\-\"\uffe1\"* #,##0_-;_-\"\uffe1\"* \"-\"_-;_-@_-"
        		,"_-* #,##0.00_-;\\-* #,##0.00_-;_-* \"-\"??_-;_-@_-"
        		,"_-\"\uffe1\"* #,##0.00_-;\\-\"\uffe1\"* #,##0.00_-;_-\"\uffe1\"* \"-\"??_-;_-@_-"
        		,"mm:ss"
        		,"[h]:mm:ss"
        		,"mm:ss.0"
        		,"##0.0E+0"
        		,"@",	"dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy"
        		,"dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "0"
        		,"0.00"
        };
    }
}
