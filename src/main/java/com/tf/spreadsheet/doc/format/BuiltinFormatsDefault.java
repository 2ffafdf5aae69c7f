/*
 * Supplies a fixed table of number-format codes by filling the inherited strings array in the
 * constructor, where a code's array position is its built-in format number: "General" is 0, "0%"
 * is 9, "@" is 49, and the last entry, "0.00", is 60, so the table holds 61 codes.
 */
package com.tf.spreadsheet.doc.format;

/**
 * 기본 BuiltinFormat 객체이다.
 */
public final class BuiltinFormatsDefault extends FormatStringHolder {
    public BuiltinFormatsDefault() {
        super();
        // Several lines pack multiple entries, so count commas to find an index. Adding or
        // removing one shifts every later number, and the "General" entries at 23-26 count toward
        // those numbers like any other entry.
        strings = new String[] {
			"General", "0", "0.00", "#,##0", "#,##0.00", "\\$#.##0_);\\(\\$#.##0\\)"
			,"\\$#.##0_);[Red]\\(\\$#.##0\\)"
			,"\\$#.##0\\.00_);\\(\\$#.##0\\.00\\)"
			,"\\$#.##0\\.00_);[Red]\\(\\$#.##0\\.00\\)"
			,"0%", "0\\.00%", "0.00E+00", "#\\ ?/?", "#\\ ??/??"
			,"dd/mm/yyyy", "dd/mm/yyyy", "mm/dd", "mmm/yy"
			,"h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "hh:mm", "hh:mm:ss", "dd/mm/yyyy\\ hh:mm"
			,"General", "General", "General", "General", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy"
			,"hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "dd/mm/yyyy"
			,"\"kr\"\\ #.##0_);\\(\"kr\"\\ #.##0\\)"
			,"\"kr\"\\ #.##0_);[Red]\\(\"kr\"\\ #.##0\\)"
			,"\"kr\"\\ #.##0\\.00_);\\(\"kr\"\\ #.##0\\.00\\)"
			,"\"kr\"\\ #.##0\\.00_);[Red]\\(\"kr\"\\ #.##0\\.00\\)"
			,"_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)"
			,"_(\"kr\"\\ * #,##0_);_(\"kr\"\\ * \\(#,##0\\);_(\"kr\"\\ * \"-\"_);_(@_)"
			,"_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)"
			,"_(\"kr\"\\ * #,##0.00_);_(\"kr\"\\ * \\(#,##0.00\\);_(\"kr\"\\ * \"-\"??_);_(@_)"
			,"mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@"
			,"dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "0" ,  "0.00"
        };
    }
}
