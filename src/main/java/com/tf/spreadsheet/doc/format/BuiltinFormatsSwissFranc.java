/*
 * Fills the inherited strings array with 61 format codes indexed by built-in format number. Its
 * currency codes put the quoted "SFr." and an escaped space before the amount, and dates 15, 16
 * and 22 join numeric dd and mm parts with hyphens instead of using month names.
 */
package com.tf.spreadsheet.doc.format;

public final class BuiltinFormatsSwissFranc extends FormatStringHolder {
    public BuiltinFormatsSwissFranc() {
        // In entries 5-8 the minus follows the prefix, so -5 under entry 5 prints as SFr. -5.
        // Entries 37-40 begin their negative section with an escaped space, giving " -5" for -5.
        // The four-section codes at 41-44 cover positive, negative, zero and text values and show
        // zero as "-".
        super();
        // Entries 41-44 use "_ " so that a space-width gap stands in for a closing parenthesis.
        // Entry 43 keeps a trailing space after its last section.
        strings = new String[] {
        		"General"
        		,"0"
        		,"0.00"
        		,"#,##0"
        		,"#,##0.00"
        		,"\"SFr.\"\\ #,##0;\"SFr.\"\\ \\-#,##0"
        		,"\"SFr.\"\\ #,##0;[Red]\"SFr.\"\\ \\-#,##0"
        		,"\"SFr.\"\\ #,##0.00;\"SFr.\"\\ \\-#,##0.00"
        		,"\"SFr.\"\\ #,##0.00;[Red]\"SFr.\"\\ \\-#,##0.00"
        		,"0%"
        		,"0.00%"
        		,"0.00E+00"
        		,"#\\ ?/?"
        		,"#\\ ??/??"
        		,"dd/mm/yyyy"
        		,"dd\\-mm\\-yyyy"
        		,"dd\\-mm"
        		,"mmm\\-yy"
        		,"h:mm\\ AM/PM"
        		,"h:mm:ss\\ AM/PM"
        		,"hh:mm"
        		,"hh:mm:ss"
        		,"dd\\-mm\\-yyyy\\ hh:mm"
        		,"General"
        		,"General"
        		,"General"
        		,"General"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"hh:mm:ss"
        		,"hh:mm:ss"
        		,"hh:mm:ss"
        		,"hh:mm:ss"
        		,"dd/mm/yyyy"
        		,"#,##0;\\ \\-#,##0"
        		,"#,##0;[Red]\\ \\-#,##0"
        		,"#,##0.00;\\ \\-#,##0.00"
        		,"#,##0.00;[Red]\\ \\-#,##0.00"
        		,"_ * #,##0_ ;_ * \\-#,##0_ ;_ * \"-\"_ ;_ @_"
        		,"_ \"SFr.\"\\ * #,##0_ ;_ \"SFr.\"\\ * \\-#,##0_ ;_ \"SFr.\"\\ * \"-\"_ ;_ @_"
        		,"_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_ "
        		,"_ \"SFr.\"\\ * #,##0.00_ ;_ \"SFr.\"\\ * \\-#,##0.00_ ;_ \"SFr.\"\\ * \"-\"??_ ;_ @_"
        		,"mm:ss"
        		,"[h]:mm:ss"
        		,"mm:ss.0"
        		,"##0.0E+0"
        		,"@"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"dd/mm/yyyy"
        		,"0"
        		,"0.00"
        };
	}
}
