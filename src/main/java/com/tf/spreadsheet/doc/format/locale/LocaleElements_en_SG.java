/*
 * Builds the en_SG table of locale strings in the elementsCopy map inherited from LocaleElements:
 * separators, English month, day, era and color names, and the number, currency, date and time
 * format codes listed for that locale. The constructor calls loadElements, which fills a new
 * HashMap keyed by element name, each value a String array read by position. Nothing is put when
 * elementsCopy is already non-null. Dates here are day-first, d/m/yyyy, while number separators
 * put the period first.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * <p> This class contains the locale elements used
 * when English SG is applied.
 * 
 */

public class LocaleElements_en_SG extends LocaleElements {
    
    /**
     * loadElements is final, so this call runs the body below even when a subclass is constructed,
     * and the table is filled before the constructor returns whenever elementsCopy starts out
     * null.
     */
    public LocaleElements_en_SG() {
        loadElements();
    }


    @Override
    public final void loadElements(){
        // Once elementsCopy holds a map, a second call on the same object changes nothing; the
        // puts run under a lock on this class's Class object, separate from the locks of the es
        // and es_MX tables.
        if (elementsCopy == null) {
            synchronized (LocaleElements_en_SG.class) {
                // HashMap rounds an initial capacity of 35 up to 64 buckets with a resize
                // threshold of 48, more than the keys put below, so filling never rehashes.
                elementsCopy = new HashMap<String, String[]>(35);
                
                // The source literal with two backslashes is one backslash character.
                elementsCopy.put("charSeparator", new String[] {"\\"});
                
                // Period first and comma second, as in es_MX and the reverse of es; the third
                // entry is a comma here but a semicolon in both Spanish tables.
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});

                elementsCopy.put("CurrencyElements", new String[] {"$", "2", "t"});

                // The letter m sits at positions 1 and 5, so entries are told apart by position: a
                // search by value for m always stops at position 1.
                elementsCopy.put("DateElements", new String[] {"y", "m", "d", "/", "h", "m", "s", ":"});
                elementsCopy.put("dateSeperator", new String[] {"."});

                elementsCopy.put("YearTables", new String[] {"0"});

                // MonthNames
                elementsCopy.put("MonthNames", new String[] {
                    "January", "February", "March",
                    "April", "May", "June", "July",
                    "August", "September", "October",
                    "November", "December", ""
                });

                // Index 0 is January, so month number n is at n minus 1, e.g. month 9 gives Sep;
                // the thirteenth entry is an empty string, as in MonthNames.
                elementsCopy.put("MonthAbbreviations", new String[] {
                    "Jan", "Feb", "Mar",
                    "Apr", "May", "Jun", "Jul",
                    "Aug", "Sep", "Oct",
                    "Nov", "Dec", ""
                });

                // Letters repeat (M for March and May, J for January, June and July), so a letter
                // cannot be turned back into one month.
                elementsCopy.put("ShortestMonthNames", new String[] {
                    "J", "F", "M",
                    "A", "M", "J", "J",
                    "A", "S", "O",
                    "N", "D", ""
                });

                // DayNames
                elementsCopy.put("DayNames", new String[] {
                    "Sunday", "Monday", "Tuesday", "Wednesday",
                    "Thursday", "Friday", "Saturday"
                });

                elementsCopy.put("DayAbbreviations", new String[] {
                    "Sun", "Mon", "Tue",
                    "Wed", "Thu", "Fri",
                    "Sat"
                });

                // AmPmMarkers
                elementsCopy.put("AmPmMarkers", new String[] {"AM", "PM"});

                // APMarkers
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                // Eras
                elementsCopy.put("Eras", new String[] {"BC","AD"});

                // ColorElements
                elementsCopy.put("ColorElements", new String[] {
                    "Black", "Blue", "Cyan",
                    "Green","Magenta", "Red",
                    "White", "Yellow" 
                });
                
                //General Names
                elementsCopy.put("GeneralNames", new String[]{ "General" });
                
                // DefaultDatePatterns
                elementsCopy.put("DefaultDatePatterns", new String[]{"d/m/yyyy h:mm:ss", "d/m/yyyy" , "h:mm:ss"});
                
                // NumberPatterns
                elementsCopy.put("NumberPatterns", new String[] {
                    "0_);[Red]\\(0\\)","0_);\\(0\\)","0;[Red]0",
                    "0_ ","0_ ;[Red]\\-0\\ " });
                
                // CurrencyPatterns
                elementsCopy.put("CurrencyPatterns", new String[] {
                    "#,##0_);[Red]\\(#,##0\\)","#,##0_);\\(#,##0\\)","#,##0;[Red]#,##0",
                    "#,##0_ ","#,##0_ ;[Red]\\-#,##0\\ " });
                
                // DatePatterns
                elementsCopy.put("DatePatterns", new String[] {
                    "d/m/yyyy" 
                    ,"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy"
                    ,"[$-14809]d/m/yyyy;@"
                    ,"[$-14809]d/m/yy;@"
                    ,"[$-14809]dd/mm/yyyy;@"
                    ,"[$-14809]dd/mm/yy;@"
                    ,"[$-14809]yyyy\\-mm\\-dd;@"
                    ,"[$-14809]dddd\\,\\ d\\ mmmm\\,\\ yyyy;@"
                    ,"[$-14809]d\\ mmmm\\,\\ yyyy;@"
                    ,"" }
                );
                
                // With AM/PM, 13:05:09 shows as 1:05:09 PM, and with hh as 01:05:09 PM; codes
                // without AM/PM show 13:05:09. A backslash before a space makes it literal, and
                // the closing empty string counts in the array's length.
                elementsCopy.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM"
                    ,"[$-10409]h:mm:ss\\ AM/PM;@"
                    ,"[$-10409]hh:mm:ss\\ AM/PM;@"
                    ,"[$-14809]h:mm:ss;@"
                    ,"[$-14809]hh:mm:ss;@"
                    ,""}
                );
                // A zero-length array rather than no key: HashMap.get returns null for a missing
                // key, but an array of length 0 here.
                elementsCopy.put("SpecialPatterns", new String[0]);
                
                elementsCopy.put("CustomPatterns", new String[0]);
                
                // Entries run in pairs, two per row: a pattern, most ending in ;@, then a second
                // pattern, e.g. h:mm;@ with h:mm. Inserting or removing one entry shifts every
                // later pair, so edits go two at a time.
                elementsCopy.put("DateInputPattern", new String[] {
                    "m/d;@", "d-mmm"
                    ,"m/d/yy;@", "m/d/yyyy"
                    ,"mm/dd/yy;@", "m/d/yyyy"
                    ,"[$-409]d\\-mmm;@", "d\\-mmm"
                    ,"[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy"
                    ,"[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy"
                    ,"[$-409]mmm\\-d;@", "d\\-mmm"
                    ,"[$-409]mmmm\\-d;@", "d\\-mmm"
                    ,"[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
                    "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
                    "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm",
                    "m/d/yyyy;@", "m/d/yyyy",
                    "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy",
                    "h:mm;@", "h:mm",
                    "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM",
                    "h:mm:ss;@", "h:mm:ss",
                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
                    "mm:ss.0;@", "mm:ss.0",
                    "[h]:mm:ss;@", "[h]:mm:ss",
                    "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm",
                    "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm",
                    "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss",
                    "yyyy/mm/dd", "mm/dd/yyyy",
                    "yyyy\\-mm", "mmm\\-yy",
                    "yyyy/mm", "mmm\\-yy",
                    "dd\\-mmm\\-yyyy\\ hh:mm", "",
                    "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm"
                    ,"dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm"
                    ,"dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm"
                    ,"dd mm\\, yyyy", "dd\\-mmm\\-yy"
                });
                
                // Commas fill the first three slots here; es puts a semicolon first and a
                // backslash second, and es_MX a semicolon third.
                elementsCopy.put("FormulaElements", new String[] {",", ",", ",", ";"});
    
                // DefaultAccountPatternType
                elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "4"});
            }
        }
    }
}
