/*
 * Builds a fixed lookup table of Portuguese formatting text that uses the euro sign and hyphen
 * date separators. Each group of text is stored as a String array under a string key in the
 * inherited elementsCopy map. The keys are the same 28 used by the R$ table, and many arrays are
 * equal. CurrencyElements, DateElements, dateSeperator, GeneralNames, DefaultDatePatterns,
 * DatePatterns, SpecialPatterns and DefaultAccountPatternType differ. The constructor calls
 * loadElements, which fills the map only while the field is null, so the table loads once per
 * instance.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Carries no state of its own beyond what loadElements puts into the inherited map.
 */
public class LocaleElements_pt_PT extends LocaleElements{

    /**
     * Filling eagerly here means callers never see an instance with an empty table. The final
     * modifier on loadElements keeps any subclass from replacing this step.
     */
    public LocaleElements_pt_PT(){
        loadElements();
    }
    
    /**
     * Puts 28 keys. DateInputPattern is the same list as in the R$ table, including its bracketed
     * prefixes, while DatePatterns has its own 17 codes. DefaultAccountPatternType is {"1", "0"}
     * here and {"0", "4"} there, and the third CurrencyElements entry is "f" rather than "t". A
     * doubled backslash in a literal is one backslash in the stored string.
     */
    @Override
    public final void loadElements(){

        // A map that is already present is left exactly as it is, so repeated calls are harmless
        // no-ops.
        if (this.elementsCopy == null) {
            // The lock is the class object, so all instances of this class share it. Other locale
            // classes lock on their own classes.
            synchronized (LocaleElements_pt_PT.class) {
                // A requested capacity of 35 gives HashMap a 64-slot table with a threshold of 48.
                // The 28 entries fit without any resize.
                this.elementsCopy = new HashMap<String, String[]>(35);
                
/* 001 */this.elementsCopy.put("charSeparator",new String[] {"\\"});
/* 002 */this.elementsCopy.put("NumberElements",new String[] {",", ".", ";"});
/* 003 */this.elementsCopy.put("CurrencyElements",new String[] {"€", "2", "f"});
/* 004 */this.elementsCopy.put("DateElements",new String[] {"a", "m", "d", "-", "h", "m", "s", ":"});
/* 005 */this.elementsCopy.put("dateSeperator",new String[] {"-"});
/* 006 */this.elementsCopy.put("YearTables",new String[] {"0"});
/* 007 */this.elementsCopy.put("MonthNames",new String[] {"janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho", "agosto", "setembro", "outubro", "novembro", "dezembro", ""});
/* 008 */this.elementsCopy.put("MonthAbbreviations",new String[] {"jan", "fev", "mar", "abr", "mai", "jun", "jul", "ago", "set", "out", "nov", "dez", ""});
/* 009 */this.elementsCopy.put("ShortestMonthNames",new String[] {"J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D", ""});
/* 010 */this.elementsCopy.put("DayNames",new String[] {"domingo", "segunda-feira", "terça-feira", "quarta-feira", "quinta-feira", "sexta-feira", "Sábado"});
/* 011 */this.elementsCopy.put("DayAbbreviations",new String[] {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sáb"});
/* 012 */this.elementsCopy.put("AmPmMarkers",new String[] {"AM", "PM"});
/* 013 */this.elementsCopy.put("APMarkers",new String[] {"A", "P"});
/* 014 */this.elementsCopy.put("Eras",new String[] {"BC", "AD"});
/* 015 */this.elementsCopy.put("ColorElements",new String[] {"Preto", "Azul", "Ciano", "Verdo", "Magenta", "Vermelho", "Branco", "Amarelo"});
/* 016 */this.elementsCopy.put("GeneralNames",new String[] {"Estandar"});
/* 017 */this.elementsCopy.put("DefaultDatePatterns",new String[] {"d-m-yy h:mm:ss", "dd-mm-yyyy", "h:mm:ss"});
/* 018 */this.elementsCopy.put("NumberPatterns",new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
/* 019 */this.elementsCopy.put("CurrencyPatterns",new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
/* 020 */this.elementsCopy.put("DatePatterns",new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "dd/mm/yyyy;@", "d/m/yy;@", "dd/mm/yy;@", "[$-816]d/mmm;@", "[$-816]d/mmm/yy;@", "[$-816]dd/mmm/yy;@", "[$-816]mmm/yy;@", "[$-816]mmmm\\ yy;@", "[$-816]d\\ \"de\"\\ mmmm\\ \"de\"\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yy\\ h:mm;@", "[$-816]mmmmm;@", "[$-816]mmmmm/yy;@", "d/m/yyyy;@", "[$-816]d/mmm/yyyy;@"});
/* 021 */this.elementsCopy.put("TimePatterns",new String[] {"[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]d/m/yy\\ h:mm AM/PM;@", "d/m/yy\\ h:mm;@"});
/* 022 */this.elementsCopy.put("SpecialPatterns",new String[] {"0000", "0000\\-000", "[<=999999999]###\\ ###\\ ###;\\(###\\)\\ ###\\ ###\\ ###", "000000000"});
/* 023 */this.elementsCopy.put("CustomPatterns",new String[] {});
/* 024 */this.elementsCopy.put("DateInputPattern",new String[] {"d/m;@", "d/mmm", "d/m/yy;@", "d/m/yyyy", "dd/mm/yy;@", "d/m/yyyy", "[$-416]d\\-mmm;@", "d/mmm", "[$-416]d\\-mmm\\-yy;@", "d/mmm/yy", "[$-416]dd\\-mmm\\-yy;@", "d/mmm/yy", "[$-416]mmm\\-yy;@", "mmm/yy", "[$-416]mmmm\\-yy;@", "mmm/yy", "[$-416]d\\ mmmm\\,\\ yyyy;@", "d/mmm/yy", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yyyy hh:mm", "d/m/yy\\ h:mm;@", "d/m/yyyy hh:mm", "d/m/yyyy;@", "d/m/yyyy", "h:mm;@", "hh:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm AM/PM", "h:mm:ss;@", "hh:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]d/m/yy\\ h:mm AM/PM;@", "d/m/yyyy hh:mm", "d\\-m\\-yy\\ hh:mm:ss;@", "dd/mm/yyyy\\ hh:mm:ss", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy"});
/* 025 */this.elementsCopy.put("FormulaElements",new String[] {";", "\\", ";", ";"});
/* 026 */this.elementsCopy.put("DefaultAccountPatternType",new String[] {"1", "0"});
/* 027 */this.elementsCopy.put("LogicalValues",new String[] {"FALSO", "VERDADEIRO"});
/* 028 */this.elementsCopy.put("ErrorValues",new String[] {"#DIV/0!", "#N/D", "#NOME?", "#NULO!", "#NÚM!", "#REF!", "#VALOR!"});
/* 029 */
            }
        }
    }
}
