/*
 * Builds the es table of locale strings in elementsCopy: separators, Spanish month, day and color
 * names, the format codes listed for the locale, plus boolean words, error literals and a NumDB
 * table. The constructor calls loadElements, which fills a new HashMap keyed by element name, each
 * value a String array read by position, and puts nothing when elementsCopy is already non-null.
 * The comma comes before the period in NumberElements, and dates are written dd/mm/yyyy.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Besides keys shared with en_SG, it puts SpecialPatterns, whose codes pad or group digits (00000
 * shows 123 as 00123, and the [<=9999999] code shows 1234567 as 123-4567 but 1234567890 as (123)
 * 456-7890); NumDB, sixteen strings in four groups of two strings and two Y or N flags;
 * LogicalValues with the false word at index 0; and ErrorValues with seven error literals.
 * DateInputPattern entries run in pairs, a pattern then a second one, so they are edited two at a
 * time.
 */
public class LocaleElements_es extends LocaleElements {
    
    /**
     * loadElements is final, so this call runs the body below even for a subclass, filling the
     * table before the constructor returns when elementsCopy is null.
     */
    public LocaleElements_es() {
        loadElements();
    }    
    
    @Override
    public final void loadElements() {
        // Once elementsCopy holds a map, a second call on the same object changes nothing.
        if (elementsCopy == null) {
            // The lock is this class's Class object, separate from the locks used by the en_SG and
            // es_MX tables.
            synchronized (LocaleElements_es.class) {
                // HashMap rounds the capacity of 35 up to 64 buckets with a resize threshold of
                // 48, above the keys put below, so filling never rehashes.
                elementsCopy = new HashMap<String, String[]>(35);
                
                elementsCopy.put("charSeparator", new String[] {"\\"});

                // A slash, the same character that DateElements holds at position 3.
                elementsCopy.put("dateSeperator", new String[] {"/"});

                elementsCopy.put("YearTables", new String[] {"0"});

                // MonthNames
                elementsCopy.put("MonthNames", new String[] {
                    "Enero", "Febrero", "Marzo",
                    "Abril", "Mayo", "Junio", "Julio",
                    "Agosto", "Septiembre", "Octubre",
                    "Noviembre", "Diciembre", ""
                });

                elementsCopy.put("MonthAbbreviations", new String[] {
                    "Ene", "Feb", "Mar",
                    "Abr", "May", "Jun", "Jul",
                    "Ago", "Sep", "Oct",
                    "Nov", "Dic", ""
                });

                // Index 0 is E where en_SG has J; M still appears at indexes 2 and 4, so a letter
                // cannot be turned back into one month.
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

                // Mar at index 2 is Tuesday here, the same string as March in MonthAbbreviations,
                // so only the key tells the two lists apart.
                elementsCopy.put("DayAbbreviations", new String[] {
                    "Dom", "Lun", "Mar",
                    "Mié", "Jue", "Vie",
                    "Sáb"
                });

                // AmPmMarkers
                elementsCopy.put("AmPmMarkers", new String[] {"AM", "PM"});

                // APMarkers
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                // Eras
                elementsCopy.put("Eras", new String[] {"BC","AD"});

                // NumberElements
                elementsCopy.put("NumberElements", new String[] {",", ".", ";"});

                // DateElements
                elementsCopy.put("DateElements", new String[] {"a", "m", "d", "/", "h", "m", "s", ":"});

                // CurrencyElements
                elementsCopy.put("CurrencyElements", new String[] {"€", "2", "f"});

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
                    ,"d-m;@",
                    "d\\-m\\-yy;@",
                    "dd\\-mm\\-yy;@",
                    "[$-C0A]d\\-mmm;@",
                    "[$-C0A]d\\-mmm\\-yy;@",
                    "[$-C0A]dd-mmm\\-yy;@",
                    "[$-C0A]mmm\\-yy;@",
                    "[$-C0A]mmmm\\-yy;@",
                    "[$-C0A]d\\ \"de\"\\ mmmm\\ \"de\"\\ yyyy;@",
                    "[$-409]d\\-m\\-yy\\ h:mm\\ AM/PM;@",
                    "d\\-m\\-yy\\ h:mm;@",
                    "[$-C0A]mmmmm;@",
                    "[$-C0A]mmmmm\\-yy;@",
                    "d\\-m\\-yyyy;@",
                    "[$-C0A]d\\-mmm\\-yyyy;@",
                    "dd/mm/yyyy;@"
                });

                // [h] shows elapsed hours past 24, so 1.5 days formats as 36:00:00 under
                // [h]:mm:ss; the last two entries pair a day-first date with a time.
                elementsCopy.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM",
                    "h:mm;@",
                    "[$-409]h:mm\\ AM/PM;@",
                    "h:mm:ss;@",
                    "[$-409]h:mm:ss\\ AM/PM;@",
                    "mm:ss.0;@",
                    "[h]:mm:ss;@",
                    "[$-409]d\\-m\\-yy\\ h:mm\\ AM/PM;@",
                    "d\\-m\\-yy\\ h:mm;@"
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
                    "d\\-m;@"
                    ,"dd\\-mmm"
                    ,"d\\-m\\-yy;@"
                    , "dd/mm/yyyy"
                    ,"dd\\-mm\\-yy;@"
                    ,"dd/mm/yyyy"
                    ,"[$-C0A]d\\-mmm;@"
                    ,"dd\\-mmm"
                    ,"[$-C0A]d\\-mmm\\-yy;@"
                    ,"dd\\-mmm\\-yy"
                    ,"[$-C0A]dd\\-mmm\\-yy;@"
                    ,"dd\\-mmm\\-yy"
                    ,"[$-C0A]mmm\\-yy;@"
                    ,"mmm\\-yy"
                    ,"[$-C0A]mmmm\\-yy;@"
                    ,"mmm\\-yy"
                    ,"[$-409]d\\-m\\-yy\\ h:mm\\ AM/PM;@"
                    ,"dd/mm/yyyy\\ h:mm"
                    ,"d\\-m\\-yy\\ h:mm;@"
                    ,"dd/mm/yyyy\\ h:mm"
                    ,"d\\-m\\-yyyy;@"
                    ,"dd/mm/yyyy"
                    ,"[$-C0A]d\\-mmm\\-yyyy;@"
                    ,"dd\\-mmm\\-yy",
                    "dd/mm/yyyy"
                    ,"dd/mm/yyyy",
                    "h:mm;@"
                    ,"h:mm"
                    ,"[$-409]h:mm\\ AM/PM;@"
                    ,"h:mm\\ AM/PM"
                    ,"h:mm:ss;@"
                    ,"h:mm:ss"
                    ,"[$-409]h:mm:ss\\ AM/PM;@"
                    ,"h:mm:ss\\ AM/PM"
                    ,"mm:ss.0;@"
                    ,"mm:ss.0"
                    ,"[h]:mm:ss;@"
                    ,"[h]:mm:ss"
                    ,"[$-409]d\\-m\\-yy\\ h:mm\\ AM/PM;@"
                    ,"dd/mm/yyyy\\ h:mm"
                    ,"d\\-m\\-yy\\ h:mm;@"
                    ,"dd/mm/yyyy\\ h:mm"
                    ,"m\\-d\\ h:mm;@"
                    ,"mm/dd/yyyy\\ h:mm"
                    ,"d\\-m\\-yy\\ hh:mm:ss;@"
                    ,"dd/mm/yyyy\\ hh:mm:ss"
                });

                // NumDB
                elementsCopy.put("NumDB",
                        new String[] { 	"\uff10\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d",	"\u5341\u767e\u5343\u4e07\u5104\u5146",	"Y",	"Y",
                                        "\uf9b2\u58f9\u8cb3\u53c2\u56db\u4f0d\u516d\u4e03\u516b\u4e5d",	"\u62fe\u767e\u9621\u842c\u5104\u5146",	"Y",	"N",
                                        "",	"\u5341\u767e\u5343\u4e07\u5104\u5146",	"Y",	"Y",
                                        "",	"",	"N",	"N"
                });
                
                // Semicolon first and backslash second, where en_SG has commas; in this table the
                // comma is the first NumberElements entry.
                elementsCopy.put("FormulaElements", new String[] {";", "\\", ";", ";"});
                
                // DefaultAccountPatternType
                elementsCopy.put("DefaultAccountPatternType", new String[] {"1", "0"});

                // LogicalValues
                elementsCopy.put("LogicalValues", new String[] {"FALSO", "VERDADERO"});

                // ErrorValues
                elementsCopy.put("ErrorValues", new String[] {
                    "#¡DIV/0!", "#N/A",
                    "#¿NOMBRE?", "#¡NULO!",
                    "#¡NUM!", "#¡REF!",
                    "#¡VALOR!"
                    
                });
            }
        }
    }

}
