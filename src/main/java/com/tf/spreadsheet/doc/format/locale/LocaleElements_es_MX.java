/*
 * Builds the es_MX table of locale strings in elementsCopy, with the same Spanish month, day and
 * color names as the es table but its own separators, markers, currency symbol and date and time
 * codes. The constructor runs loadElements, which fills a new HashMap keyed by element name, each
 * value a String array read by position, and does nothing when elementsCopy is already non-null.
 * Number separators put the period first, as in en_SG, and dates are day-first.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Shares SpecialPatterns and NumDB with the es table word for word but puts no LogicalValues or
 * ErrorValues, so HashMap.get on those keys returns null here. DateInputPattern holds eleven
 * pairs, a pattern then a second one, e.g. d/m/yy;@ with dd/mm/yyyy and yyyy/mm with a year-month
 * code.
 */
public class LocaleElements_es_MX extends LocaleElements {
    
    /**
     * loadElements is final, so this call runs the body below even for a subclass, filling the
     * table when elementsCopy is null.
     */
    public LocaleElements_es_MX() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        // Once elementsCopy holds a map, a second call on the same object changes nothing.
        if (elementsCopy == null) {
            // The lock is this class's Class object, separate from the locks of the en_SG and es
            // tables.
            synchronized (LocaleElements_es_MX.class) {
                // HashMap rounds 35 up to 64 buckets with a resize threshold of 48, above the keys
                // put below, so filling never rehashes.
                elementsCopy = new HashMap<String, String[]>(35);
                
                // The source literal with two backslashes is one backslash character.
                elementsCopy.put("charSeparator", new String[] {"\\"});

                // A slash, as in es, where en_SG stores a period.
                elementsCopy.put("dateSeperator", new String[] {"/"});

                elementsCopy.put("YearTables", new String[] {"0"});

                // MonthNames
                elementsCopy.put("MonthNames", new String[] {
                    "Enero", "Febrero", "Marzo",
                    "Abril", "Mayo", "Junio", "Julio",
                    "Agosto", "Septiembre", "Octubre",
                    "Noviembre", "Diciembre", ""
                });

                // Same entries as the es table, index 0 being Ene for the first month.
                elementsCopy.put("MonthAbbreviations", new String[] {
                    "Ene", "Feb", "Mar",
                    "Abr", "May", "Jun", "Jul",
                    "Ago", "Sep", "Oct",
                    "Nov", "Dic", ""
                });

                // Index 0 is E where en_SG has J; M appears at indexes 2 and 4, so a letter cannot
                // be turned back into one month.
                elementsCopy.put("ShortestMonthNames", new String[] {
                    "E", "F", "M",
                    "A", "M", "J", "J",
                    "A", "S", "O",
                    "N", "D", ""
                });

                // DayNames
                elementsCopy.put("DayNames", new String[] {
                    "Domingo", "Lunes", "Martes", "Miércoles",
                    "Jueves", "Viernes", "Sábado"
                });

                // Index 0 is Dom, matching Domingo at index 0 of DayNames.
                elementsCopy.put("DayAbbreviations", new String[] {
                    "Dom", "Lun", "Mar",
                    "Mié", "Jue", "Vie",
                    "Sáb"
                });

                // AmPmMarkers
                elementsCopy.put("AmPmMarkers", new String[] {"a.m.", "p.m."});

                // APMarkers
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                // Eras
                elementsCopy.put("Eras", new String[] {"BC","AD"});

                // NumberElements
                elementsCopy.put("NumberElements", new String[] {".", ",", ";"});

                // DateElements
                elementsCopy.put("DateElements", new String[] {"a", "m", "d", "/", "h", "m", "s"});

                // CurrencyElements
                elementsCopy.put("CurrencyElements", new String[] {"$", "2", "t"});

                // ColorElements
                elementsCopy.put("ColorElements", new String[] {
                    "Negro", "Azul", "Aguamarina",
                    "Verde","Fucsia", "Rojo",
                    "Blanco", "Amarillo" 
                });
                
                //General Names
                elementsCopy.put("GeneralNames", new String[]{ "Estándar" });

                // DefaultDatePatterns
                elementsCopy.put("DefaultDatePatterns", new String[]{ "dd/mm/yyyy h:mm:ss", "dd/mm/yyyy" , "h:mm:ss" });
                
                // NumberPatterns
                elementsCopy.put("NumberPatterns", new String[] {
                    "0_);[Red]\\(0\\)","0_);\\(0\\)","0;[Red]0",
                    "0_ ","0_ ;[Red]\\-0\\ "
                });
                
                // CurrencyPatterns
                elementsCopy.put("CurrencyPatterns", new String[] {
                    "#,##0_);[Red]\\(#,##0\\)","#,##0_);\\(#,##0\\)","#,##0;[Red]#,##0",
                    "#,##0_ ","#,##0_ ;[Red]\\-#,##0\\ "
                });

                // DatePatterns
                elementsCopy.put("DatePatterns", new String[] {
                    "dd/mm/yyyy"
                    ,"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy"
                    ,"dd/mm/yyyy;@"
                    ,"dd/mm/yy;@"
                    ,"d/mm/yy;@",
                    "d/m/yy;@",
                    "dd\\-mm\\-yy;@",
                    "yyyy\\-mm\\-dd;@",
                    "[$-80A]dddd\\,\\ dd\" de \"mmmm\" de \"yyyy;@",
                    "[$-80A]dddd\\ d\" de \"mmmm\" de \"yyyy;@",
                    "[$-80A]d\" de \"mmmm\" de \"yyyy;@"
                });

                // hh pads the hour, so nine past five in the morning shows as 09:05:00 under
                // hh:mm:ss and 9:05:00 under h:mm:ss; AmPmMarkers above hold a.m. and p.m. here,
                // where es and en_SG hold AM and PM.
                elementsCopy.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM",
                    "[$-80A]hh:mm:ss\\ AM/PM;@",
                    "[$-80A]h:mm:ss\\ AM/PM;@",
                    "h:mm:ss;@",
                    "hh:mm:ss;@"
                });

                // SpecialPatterns
                elementsCopy.put("SpecialPatterns", new String[] {
                    "00000",
                    "00000\\-0000",
                    "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####",
                    "000\\-00\\-0000"
                });

                // A zero-length array rather than no key, so HashMap.get returns an empty array
                // here instead of null.
                elementsCopy.put("CustomPatterns", new String[0]);
                
                // Default Date Input Pattern List
                elementsCopy.put("DateInputPattern", new String[] { 
                    "dd/mm/yyyy;@",
                    "dd/mm/yyyy",
                    "dd/mm/yy;@",
                    "dd/mm/yyyy",
                    "d/mm/yy;@",
                    "dd/mm/yyyy",
                    "d/m/yy;@",
                    "dd/mm/yyyy",
                    "dd\\-mm\\-yy;@",
                    "dd/mm/yyyy",
                    "yyyy\\-mm\\-dd;@",
                    "dd/mm/yyyy",
                    "hh:mm;@",
                    "hh:mm",
                    "h:mm:ss;@",
                    "hh:mm:ss",
                    "hh:mm:ss;@",
                    "hh:mm:ss",
                    "yyyy\\-mm",
                    "mmm\\-yy",
                    "yyyy/mm",
                    "mmm\\-yy"
                });

                // NumDB
                elementsCopy.put("NumDB",
                        new String[] { 	"\uff10\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d",	"\u5341\u767e\u5343\u4e07\u5104\u5146",	"Y",	"Y",
                                        "\uf9b2\u58f9\u8cb3\u53c2\u56db\u4f0d\u516d\u4e03\u516b\u4e5d",	"\u62fe\u767e\u9621\u842c\u5104\u5146",	"Y",	"N",
                                        "",	"\u5341\u767e\u5343\u4e07\u5104\u5146",	"Y",	"Y",
                                        "",	"",	"N",	"N"
                });
                
                // Matches en_SG in the first two slots and es in the last two, so position 2 is a
                // semicolon here but a comma in en_SG.
                elementsCopy.put("FormulaElements", new String[] {",", ",", ";", ";"});
                
                // DefaultAccountPatternType
                elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "0"});
            }
        }
    }

}
