/*
 * Fills a fixed table of spreadsheet formatting data for the ko locale, with each value stored
 * under a string key in elementsCopy. The table holds month and day names, AM/PM markers, date,
 * time and special number format codes, input patterns, color names, currency values and numeral
 * tables. The constructor runs the LocaleElements constructor and then loadElements. The map is
 * built only while elementsCopy is still null, so an instance that already sees a non-null map
 * leaves it unchanged.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_ko extends LocaleElements {
	/**
	 * loadElements runs after super() returns, so the map is filled once the base constructor has
	 * finished; because loadElements is final, subclasses cannot replace this step.
	 */
	public LocaleElements_ko() {
        super();
        this.loadElements();
    }
	
	@Override
	public final void loadElements() {
		// Once the map is set, nothing below runs, so repeat calls skip every put.
		if (elementsCopy==null) {
			// The lock is the class object, so two instances of this class building the map take
			// turns instead of running their puts side by side.
			synchronized (LocaleElements_ko.class) {
				// A capacity of 35 makes HashMap use a 64-slot table with a resize threshold of
				// 48, well above the 18 keys put below, so filling never rehashes.
				elementsCopy = new HashMap(35);
				// A one-character separator string; LocaleElements_mk_MK stores a single backslash
				// under the same key.
				elementsCopy.put("charSeparator", new String[]{"!"});
				// Thirteen entries, twelve names followed by an empty string, the same 13-slot
				// shape that MonthAbbreviations uses; here the abbreviations repeat the full names
				// entry for entry.
				elementsCopy.put("MonthNames", new String[]{"1\uC6D4","2\uC6D4","3\uC6D4","4\uC6D4","5\uC6D4","6\uC6D4","7\uC6D4","8\uC6D4","9\uC6D4","10\uC6D4","11\uC6D4", "12\uC6D4",""});
	            elementsCopy.put("MonthAbbreviations", new String[]{"1\uC6D4","2\uC6D4","3\uC6D4","4\uC6D4","5\uC6D4","6\uC6D4","7\uC6D4","8\uC6D4","9\uC6D4","10\uC6D4","11\uC6D4", "12\uC6D4",""});
	            // Seven entries, and DayAbbreviations holds a one-character form at each matching
	            // index.
	            elementsCopy.put("DayNames", new String[]{"\uC77C\uC694\uC77C","\uC6D4\uC694\uC77C","\uD654\uC694\uC77C","\uC218\uC694\uC77C","\uBAA9\uC694\uC77C","\uAE08\uC694\uC77C","\uD1A0\uC694\uC77C"});
	            elementsCopy.put("DayAbbreviations", new String[]{"\uC77C","\uC6D4","\uD654","\uC218","\uBAA9","\uAE08","\uD1A0"});
	            // Two markers, in the same order as the AM, PM pair in LocaleElements_mk_MK.
	            elementsCopy.put("AmPmMarkers", new String[]{"\uC624\uC804", "\uC624\uD6C4"});
				// The first pattern is the second and third joined by a space: "yyyy/mm/dd" + " "
				// + "h:mm:ss" gives "yyyy/mm/dd h:mm:ss".
				elementsCopy.put("DefaultDatePatterns", new String[]{"yyyy/mm/dd h:mm:ss", "yyyy/mm/dd", "h:mm:ss"});
	            // Java turns \" into a quote, so the first entry is stored as yyyy"-"mm"-"dd, with
	            // the dashes quoted as literal text; the last entry is the same code plus a ";@"
	            // text section.
	            elementsCopy.put("DatePatterns", new String[] { 
	                    "yyyy\"-\"mm\"-\"dd",
	                    "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
	                    "yyyy\"\uB144\"\\ m\"\uC6D4\"\\ d\"\uC77C\";@",
	                    "yy\"\u5E74\"\\ m\"\u6708\"\\ d\"\u65E5\";@",
	                    "yyyy\"\uB144\"\\ m\"\uC6D4\";@",
	                    "m\"\uC6D4\"\\ d\"\uC77C\";@",
	                    "yy\"-\"m\"-\"d;@",
	                    "yy\"-\"m\"-\"d\\ h:mm;@",
	                    "[$-412]yy\"-\"m\"-\"d\\ AM/PM\\ h:mm;@",
	                    "[$-409]yy\"-\"m\"-\"d\\ h:mm\\ AM/PM;@",
	                    "yy\"/\"m\"/\"d;@",
	                    "yyyy\"-\"m\"-\"d;@",
	                    "yyyy\"/\"m\"/\"d;@",
	                    "m\"/\"d;@",
	                    "m\"/\"d\"/\"yy;@",
	                    "mm\"/\"dd\"/\"yy;@",
	                    "[$-409]d\"-\"mmm;@",
	                    "[$-409]d\"-\"mmm\"-\"yy;@",
	                    "[$-409]mmm\"-\"yy;@",
	                    "[$-409]mmmm\"-\"yy;@",
	                    "[$-409]mmmmm;@",
	                    "[$-409]mmmmm/yy;@",
	                    "yyyy\"-\"mm\"-\"dd;@"
	            });
	            // Despite the key, several entries also carry a date part, for example
	            // yyyy"-"m"-"d h:mm.
	            elementsCopy.put("TimePatterns", new String[] { 
	                    "[$-F400]h:mm:ss\\ AM/PM",
	                    "h:mm;@",
	                    "h:mm:ss;@",
	                    "[$-412]AM/PM\\ h:mm;@",
	                    "[$-412]AM/PM\\ h:mm:ss;@",
	                    "[$-409]h:mm\\ AM/PM;@",
	                    "[$-409]h:mm:ss\\ AM/PM;@",
	                    "yyyy\"-\"m\"-\"d\\ h:mm;@",
	                    "[$-412]yyyy\"-\"m\"-\"d\\ AM/PM\\ h:mm;@",
	                    "[$-409]yyyy\"-\"m\"-\"d\\ h:mm\\ AM/PM;@",
	                    "h\"\uC2DC\"\\ mm\"\uBD84\";@",
	                    "h\"\uC2DC\"\\ mm\"\uBD84\"\\ ss\"\uCD08\";@",
	                    "[$-412]AM/PM\\ h\"\uC2DC\"\\ mm\"\uBD84\";@"
	            });
	            // In a conditional code such as [<=99999999]####\-####, a value like 12345678
	            // passes the test and shows as 1234-5678, while larger values use the second,
	            // parenthesized section; the source \\- becomes \- so the dash prints as-is.
	            elementsCopy.put("SpecialPatterns", new String[]{
	                    "000\\-000",
	                    "[<=99999999]####\\-####;\\(0##\\)\\ ####\\-####",
	                    "[<=9999999]###\\-####;\\(0##\\)\\ ###\\-####",
	                    "000000\\-0000000",
	                    "[DBNum1][$-412]General",
	                    "[DBNum2][$-412]General",
	                    "[DBNum4][$-412]General"
	            });
	            
	            // Empty strings and the plain value "14" sit at fixed positions among the
	            // patterns, so removing or reordering any entry shifts the index of every later
	            // one.
	            elementsCopy.put("DateInputPattern", new String[] {
	                    "yyyy\"\uB144\" mm\"\uC6D4\" dd\"\uC77C\"", "", "yyyy\"\u5E74\" mm\"\u6708\" dd\"\u65E5\"", "",
	                    "yyyy\\-mm\\-dd", 
	                    "",
	                    "yyyy\\-mm\\-dd\\ h:mm AM/PM", 
	                    "yyyy\\-mm\\-dd\\ h:mm", 
	                    "yyyy\\-mm\\-dd\\ h:mm:ss AM/PM", 
	                    "yyyy\\-mm\\-dd\\ h:mm", 
	                    "yyyy\\-mm\\-dd\\ h:mm", 
	                    "", 
	                    "yy/m/d", 
	                    "14", 
	                    "yyyy\\-m\\-d", 
	                    "14", 
	                    "m/d", 
	                    "mm\"\uC6D4\" dd\"\uC77C\"", 
	                    "dd\\-mmm", 
	                    "dd\\-mmm", 
	                    "dd\\-mmm\\-yy", 
	                    "dd\\-mmm\\-yy", 
	                    "mmm\\-dd", 
	                    "dd\\-mmm", 
	                    "mmmm\\-dd", 
	                    "dd\\-mmm", 
	                    "h:mm", 
	                    "[$-409]h:mm\\ AM/PM;@", 
	                    "yyyy\\-mm", 
	                    "mmm\\-yy", 
	                    "yyyy/mm", 
	                    "mmm\\-yy", 
	                    "h:mm\\ AM/PM", 
	                    "h:mm:ss;@", 
	                    "h:mm:ss", 
	                    "[$-409]h:mm:ss\\ AM/PM;@", 
	                    "h:mm:ss\\ AM/PM", 
	                    "mm:ss.0;@", 
	                    "h\"\uC2DC\"\\ mm\"\uBD84\"", 
	                    "",
	                    "h\"\uC2DC\"\\ mm\"\uBD84\"\\ ss\"\uCD08\"", 
	                    "",
	                    "yy\\-m\\-d\\ hh:mm:ss;@", 
	                    "yyyy/mm/dd\\ hh:mm:ss", 
	                    "yyyy\\-mm\\-dd;@", 
	                    "yyyy\\-mm\\-dd", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm", 
	                    "",
	                    "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm:ss", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", 
	                    "dd\\-mmm\\-yyyy\\ hh:mm"
	            });
	            // Eight entries, the same count as the color list in LocaleElements_mk_MK.
	            elementsCopy.put("ColorElements", new String[]{
							"\uAC80\uC815", "\uD30C\uB791", "\uB179\uCCAD", "\uB179\uC0C9", "\uC790\uD64D", "\uBE68\uAC15", "\uD770\uC0C9", "\uB178\uB791"
	            });
	            // A single value, still wrapped in a one-element array so that every key in the
	            // map holds a String[].
	            elementsCopy.put("GeneralNames", new String[]{"G/\uD45C\uC900"});
				// Three values; LocaleElements_mk_MK puts a different symbol first and "2" in the
				// middle slot, and also keeps "t" last.
				elementsCopy.put("CurrencyElements", new String[]{"\u20A9", "0", "t"});

	            // Sixteen strings in four groups of four: a ten-character string (empty in the
	            // third group), a six-character string, then two Y/N flags.
	            elementsCopy.put("NumDB", new String[]{
	                    "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D", "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "N",
	                    "\uF9B2\u58F9\u8CB3\uF96B\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D", "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N",
	                    "", "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", 
	                    "\uC601\uC77C\uC774\uC0BC\uC0AC\uC624\uC721\uCE60\uD314\uAD6C", "\uC2ED\uBC31\uCC9C\uB9CC\uC5B5\uC870", "Y", "N"
	            });
				
	            // Each of the twelve entries starts with TIME and \\@, which Java stores as \@,
	            // followed by a pattern built from y, M, d, H, h, m and s letters.
	            elementsCopy.put("WriteFormatList0", new String[]{
	                    "TIME \\@ yyyy-MM-dd",
	                    "TIME \\@ yyyy\uB144 M\uC6D4 d\uC77C aaa\uC694\uC77C",
	                    "TIME \\@ yyyy\uB144 M\uC6D4 d\uC77C",
	                    "TIME \\@ yyyy/M/d",
	                    "TIME \\@ yyMMdd",
	                    "TIME \\@ yyyy\uB144 M\uC6D4",   
	                    "TIME \\@ yyyy\uB144 M\uC6D4 d\uC77C AMPM h\uC2DC m\uBD84",
	                    "TIME \\@ yy\uB144 M\uC6D4 d\uC77C H\uC2DC m\uBD84 s\uCD08",
	                    "TIME \\@ AMPM h\uC2DC m\uBD84",
	                    "TIME \\@ AMPM h\uC2DC m\uBD84 s\uCD08",
	                    "TIME \\@ H\uC2DC m\uBD84",
	                    "TIME \\@ H\uC2DC m\uBD84 S\uCD08"
	            });
	            // Three patterns that put a gg token before the year, narrowing from
	            // year-month-day to year-month to year alone.
	            elementsCopy.put("WriteFormatList1", new String[]{
	                    "TIME \\@ gg yyyy\uB144 M\uC6D4 d\uC77C",
	                    "TIME \\@ gg yyyy\uB144 M\uC6D4",
	                    "TIME \\@ gg yyyy\uB144"
	            });
	            
	            // Both values are "0", while LocaleElements_mk_MK uses "0" and "4".
	            elementsCopy.put("DefaultAccountPatternType", new String[]{"0", "0"});
			}
		}
	}
}
