/*
 * Keeps per-LCID show-format tables for the date and time dialog and renders a sample of the
 * current date in a chosen format. The static block fills the formats map from the
 * TFDateAndTimeFormatResource bundle through parseFormats, which DateFormatResources also uses for
 * its write formats. format normalizes the locale's LCID, picks a pattern row and mode index, and
 * passes the pattern to ChineseNumberFormatter with an ordered list of candidate locales.
 * getLanguages lazily turns the map's keys into LanguageItem objects under the lock created at the
 * end of static setup.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;
import com.tf.common.util.format.ChineseNumberFormatter;
import com.tf.common.util.format.TFFormatException;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Date format and time format for sheet and show
 */

public class DateFormatter {
    
    /**
     * Maps an LCID to its parsed table: row 0 holds the sheet formats, and row i+1 holds the show
     * formats of entry i.
     */
    private static HashMap formats = new HashMap();
    /**
     * Built on the first getLanguages call and reused afterwards, so it reflects the map's keys at
     * that time.
     */
    private static Vector cache;
    /**
     * Guards the lazy build of cache; it is created after the static block has filled formats.
     */
    private static Object lock;

    static {
    	
    	// Resolved against the default locale once, when the class initializes.
    	BundleBase resources = BundleBase.getBundle(
    			"com.tf.common.dlg.resources.TFDateAndTimeFormatResource",
    			LocaleUtil.getDefaultLocale(),
    			DateFormatter.class.getClassLoader());
    	
        // SHOW LCID_KO_KR
      	String [][]formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_KO_KR"));
        // Keys are autoboxed Integers; format looks them up with the boxed, normalized LCID.
        formats.put(1042, formatStr);   
        
        // SHOW LCID_EN_AU
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_EN_AU"));
        formats.put(3081, formatStr);
        
        // SHOW LCID_EN_UK
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_EN_UK"));
        formats.put(2057, formatStr);
        
        // SHOW LCID_EN_US
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_EN_US"));
        formats.put(1033, formatStr);
        
        // SHOW LCID_JA_JP
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_JA_JP"));
        formats.put(1041, formatStr);
        
        // SHOW LCID_PL_PL
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_PL_PL"));
        formats.put(1045, formatStr);

        // SHOW LCID_PT_BR
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_PT_BR"));
        formats.put(1046, formatStr);
        
        // SHOW LCID_TR_TR
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_TR_TR"));
        formats.put(1055, formatStr);
        
        // SHOW LCID_ES_ES
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_ES_ES"));
        // Spain is stored under 3082, not 1034; normalizeLcid redirects 1034 here.
        formats.put(3082, formatStr);
        
        // SHOW LCID_ES_MX
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_ES_MX"));
        formats.put(2058, formatStr);
        
        // SHOW LCID_IT_IT
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_IT_IT"));
        formats.put(1040, formatStr);
        
        // SHOW LCID_FR_FR
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_FR_FR"));
        formats.put(1036, formatStr);
        
        // SHOW LCID_DE_DE
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_DE_DE"));
        formats.put(1031, formatStr);
        
        // SHOW LCID_ZH_CN
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_ZH_CN"));
        formats.put(2052, formatStr);
        
        // SHOW LCID_ZH_TW
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_ZH_TW"));
        formats.put(1028, formatStr);
        
        // SHOW LCID_IS_IS
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_IS_IS"));
        formats.put(1039, formatStr);
        
        // SHOW LCID_EL_GR
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_EL_GR"));
        formats.put(1032, formatStr);
        
        // SHOW LCID_HR_HR
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_HR_HR"));
        formats.put(1050, formatStr);
        
        // SHOW LCID_PT_PT
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_PT_PT"));
        formats.put(2070, formatStr);
        
        // SHOW LCID_DA_DK
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_DA_DK"));
        formats.put(1030, formatStr);
        
        // SHOW LCID_EN_SG
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_EN_SG"));
        formats.put(18441, formatStr);
        
        // SHOW LCID_DE_CH
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_DE_CH"));
        formats.put(2055, formatStr);
        
        // SHOW LCID_FR_CA
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_FR_CA"));
        formats.put(3084, formatStr);
        
        // SHOW LCID_FR_BE
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_FR_BE"));
        formats.put(2060, formatStr);
        
        // SHOW LCID_FR_CH
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_FR_CH"));
        formats.put(4108, formatStr);
        
        // SHOW LCID_IT_CH
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_IT_CH"));
        formats.put(2064, formatStr);
        
        // SHOW LCID_ES_US
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_ES_US"));
        formats.put(21514, formatStr);
        
        // SHOW LCID_RU_RU
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_RU_RU"));
        formats.put(1049, formatStr);
        
        // SHOW LCID_FI_FI
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_FI_FI"));
        formats.put(1035, formatStr);
        
        // SHOW LCID_NL_NL
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_NL_NL"));
        formats.put(1043, formatStr);
        
        // SHOW LCID_NL_BE
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_NL_BE"));
        formats.put(2067, formatStr);
        
        // SHOW LCID_SV_SE
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_SV_SE"));
        formats.put(1053, formatStr);
        
        // SHOW LCID_SV_FI
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_SV_FI"));
        formats.put(2077, formatStr);
        
        // SHOW LCID_NB_NO
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_NB_NO"));
        formats.put(1044, formatStr);
        
        // SHOW LCID_HU_HU
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_HU_HU"));
        formats.put(1038, formatStr);
        
        // SHOW LCID_CS_CZ
        formatStr = parseFormats(resources.getString("ID_FORMAT_SHOW_CS_CZ"));
        formats.put(1029, formatStr);
        
        lock = new Object();
    }
    
    /**
     * Analyze format string
     * Divide format string by date, time, datetime
     * @param s
     * @return
     */
    public static String[][] parseFormats(String s) {
        
        // Split strings by "|"
        String[] t = s.split("[|]");

        // One extra row: row 0 collects the sheet format of every piece, and piece i gets its own
        // row i+1 of show formats.
        String[][] arr = new String[t.length+1][];
        arr[0] = new String[t.length];

        // For example, "A; x & null | B; y" yields arr[0]={"A","B"}, arr[1]={"x",null} and
        // arr[2]={"y"}. A piece with no ';' throws ArrayIndexOutOfBoundsException when index 1 is
        // read, and any text after a second ';' is ignored.
        for(int i=0; i < t.length; i++){

            // Split Sheet and Show separation of ";"
            String[] sheetAndShowFormat = t[i].split(";");

            // Add Sheet format
            arr[0][i] = sheetAndShowFormat[0].trim();

            // Add Sheet, Show format
            String[] formats = sheetAndShowFormat[1].split("&");
            // Rows can differ in length, because each piece has its own count of '&'-separated
            // formats.
            arr[i+1] = new String[formats.length];

            for(int j=0; j < formats.length; j ++){
                // Remove space
                String format = formats[j].trim();

                // The literal token null marks an empty slot, which stays a Java null in the row.
                if(!format.equals("null"))
                    arr[i+1][j] = format;
            }
        }
        return arr;
    }

    /**
     * Returns Show Format for current locale
     */
    public static String format(Locale locale, int mode) {
        // lang keeps the normalized requested LCID even when the table falls back below, so the
        // Korean and Japanese branches depend on the request, not on which table was found.
        int lang = LocaleIds.getLcid(locale);
        lang = normalizeLcid(lang);

        String[][] format = (String[][]) formats.get(lang);
        String formatStr;

        // An LCID with no table uses the EN_US table (1033).
        if(format == null) {
            TFLog.info(TFLog.Category.COMMON, "\uc874\uc7ac\ud558\uc9c0 \uc54a\uc740 Locale\uc785\ub2c8\ub2e4. \uc784\uc2dc\ub85c EN_US Locale\uc758 format\uc744 \uac00\uc838\uc635\ub2c8\ub2e4.");
            format = (String[][]) formats.get(new Integer(1033));
        }

        // Korean and Japanese express format string by detail
        if (lang == 1042){ // DateAndTime format string for Korean
            // The Korean table keeps extra patterns in row 2: mode 2 reads its first entry and
            // mode 6 its second, instead of row 1.
            switch(mode){
                case 2:
                    formatStr = format[2][0];
                    break;
                case 6:
                    formatStr = format[2][1];
                    break;
                default:
                    // A mode past the end of row 1 falls back to its first pattern; for example, a
                    // 5-entry row with mode 7 uses index 0. The same rule applies in all three
                    // branches, and a negative mode is not caught, so it throws.
                    if(format[1].length <= mode) {
                        formatStr = format[1][0];
                    } else {
                        formatStr = format[1][mode];  // Date and Time format string
                    }
                    break;
            }
        } else if(lang == 1041){ // DateAndTime format string for Japanese
            // The Japanese table uses row 2 for modes 2, 5 and 6, reading indexes 0, 1 and 2.
            switch(mode){
                case 2:
                    formatStr = format[2][0];
                    break;
                case 5:
                    formatStr = format[2][1];
                    break;
                case 6:
                    formatStr = format[2][2];
                    break;
                default:
                    if(format[1].length <= mode) {
                        formatStr = format[1][0];
                    } else {
                        formatStr = format[1][mode];  // Date and Time format string
                    }
                    break;
            }
        } else {    // Get date and Time format string at important formats
            if(format[1].length <= mode) {
                formatStr = format[1][0];
            } else {
                formatStr = format[1][mode];  // Date and Time format string
            }
        }

        // The sample is always the current date and time at the moment of the call.
        Date showDate = new Date();

        // Apply format
        try {
        	
        	// candidate locales used for formatting
        	Locale[] candidateLocales = new Locale[3];
        	
        	// Candidate order for English is US, then the requested locale, then FALLBACK_LOCALE;
        	// for Korean it is US, then KOREA, then the requested locale; for others it is the
        	// requested locale, then KOREA, then FALLBACK_LOCALE.
        	if (LocaleUtil.isEnglish(locale)) {
        		candidateLocales[0] = Locale.US;
        		candidateLocales[1] = locale;
        		candidateLocales[2] = LocaleUtil.FALLBACK_LOCALE;
        	} else if (LocaleUtil.isKorean(locale)) {
        		candidateLocales[0] = Locale.US;
        		candidateLocales[1] = Locale.KOREA;
        		candidateLocales[2] = locale;
        	} else {
        		candidateLocales[0] = locale;
        		candidateLocales[1] = Locale.KOREA;
        		candidateLocales[2] = LocaleUtil.FALLBACK_LOCALE;
        	}
        	
            // The final argument is 1 for English, 2 for Korean and 0 otherwise.
            String s = ChineseNumberFormatter.formatDate(formatStr, showDate
            		, candidateLocales
            		, LocaleUtil.isEnglish(locale) ? 1 :
            			LocaleUtil.isKorean(locale) ? 2 : 0);
            
            return s;
        } catch (TFFormatException e){
            // On a TFFormatException the error is logged at debug level and the raw pattern string
            // is returned instead of a rendered date.
            TFLog.debug(TFLog.Category.COMMON, "", e);
        }
        return formatStr;
    }
    
    /**
     * Maps alternate LCIDs to the LCIDs that have formats
     * @param lang
     * @return
     */
    public static int normalizeLcid(int lang){
        // Two alternate LCIDs are redirected: 2066 shares the Korean table at 1042, and 1034
        // shares the Spanish table at 3082. Every other value passes through unchanged.
        if(lang == 2066) {
            // Korean
            lang = 1042;
        } else if(lang == 1034) {
            // Spanish
            lang = 3082;
        }
        return lang;
    }

    /**
     * Get locale vector supported
     */
    public static Vector getLanguages() {
        // Locking makes only one thread build the vector, even when several call at once before it
        // exists.
        synchronized(lock){
            if(cache == null){
                // HashMap key order is unspecified, so the order of the resulting items is
                // unspecified too.
                Object[] data = formats.keySet().toArray();

                cache = new Vector(data.length);
                for(int i=0; i < data.length; i++){
                    cache.add(new LanguageItem(((Integer)data[i]).intValue()));
                }
            }
        }
        // Every call after the first returns the same shared Vector instance.
        return cache;
    }
}
