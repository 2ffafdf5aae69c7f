/*
 * Loads per-LCID date and time write formats and ordinal month-name arrays once, at class
 * initialization, from the TFDateAndTimeFormatResource bundle for the default locale. Each
 * write-format string is split by DateFormatter.parseFormats into a table whose row 0 lists the
 * sheet formats and whose later rows hold the show formats for each entry, so loading this class
 * also initializes DateFormatter. After the static block finishes, both maps are only read;
 * getOrdinalMonthNames is the lookup shown here.
 */
package com.tf.common.dlg;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;

import java.util.HashMap;

/**
 * Date and time write formats and ordinal month names per LCID
 */
public class DateFormatResources {
    
    /**
     * LCID (boxed Integer) to the String[][] table from parseFormats, filled only by the static
     * block.
     */
    private static HashMap formats = new HashMap();
    /**
     * LCID to its ordinal month-name array; only the Greek, Polish, Russian and Czech entries
     * below are loaded.
     */
    private static HashMap ordinalMonthNames = new HashMap();
    /**
     * Assigned as the final step of static initialization, after both maps are filled.
     */
    private static Object lock;

    static {

        // The bundle is resolved against the default locale once, at class-load time, so later
        // locale changes do not reload these formats.
        BundleBase resources = BundleBase.getBundle(
                "com.tf.common.dlg.resources.TFDateAndTimeFormatResource",
                LocaleUtil.getDefaultLocale(),
                DateFormatResources.class.getClassLoader());

        // LCID_EN_US
        String[][] formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_EN_US"));
        // int literals are autoboxed to Integer keys, so lookups must use an Integer of the same
        // value, as getOrdinalMonthNames does.
        formats.put(1033, formatStr);
        // LCID_EN_AU
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_EN_AU"));
        formats.put(3081, formatStr);
        // LCID_EN_GB
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_EN_GB"));
        formats.put(2057, formatStr);
        // LCID_EN_SG
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_EN_SG"));
        formats.put(18441, formatStr);
        // LCID_KO_KR
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_KO_KR"));
        formats.put(1042, formatStr);
        // LCID_ZH_CN
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_ZH_CN"));
        formats.put(2052, formatStr);
        // LCID_ZH_TW
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_ZH_TW"));
        formats.put(1028, formatStr);
        // LCID_JA_JP
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_JA_JP"));
        formats.put(1041, formatStr);
        // LCID_DE_DE
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_DE_DE"));
        formats.put(1031, formatStr);
        // LCID_DE_CH
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_DE_CH"));
        // Regional variants get their own key and table; a HashMap lookup here never falls back
        // from a regional LCID to its base language.
        formats.put(2055, formatStr);
        // LCID_FR_FR
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_FR_FR"));
        formats.put(1036, formatStr);
        // LCID_FR_CA
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_FR_CA"));
        formats.put(3084, formatStr);
        // LCID_FR_BE
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_FR_BE"));
        formats.put(2060, formatStr);
        // LCID_FR_CH
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_FR_CH"));
        formats.put(4108, formatStr);
        // LCID_IT_IT
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_IT_IT"));
        formats.put(1040, formatStr);
        // LCID_IT_CH
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_IT_CH"));
        formats.put(2064, formatStr);
        // LCID_ES_ES
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_ES_ES"));
        // Spain is stored here under 1034, while DateFormatter keeps its Spain show formats under
        // 3082 and its normalizeLcid maps 1034 to 3082 for that table.
        formats.put(1034, formatStr);
        // LCID_ES_MX
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_ES_MX"));
        formats.put(2058, formatStr);
        // LCID_ES_US
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_ES_US"));
        // Each entry is independent, so adding a locale takes one bundle key plus one put with its
        // LCID. A key missing from the bundle is handled only by BundleBase.
        formats.put(21514, formatStr);
        // LCID_PT_PT
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_PT_PT"));
        formats.put(2070, formatStr);
        // LCID_PT_BR
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_PT_BR"));
        formats.put(1046, formatStr);
        // LCID_RU_RU
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_RU_RU"));
        formats.put(1049, formatStr);
        // LCID_FI_FI
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_FI_FI"));
        formats.put(1035, formatStr);
        // LCID_DA_DK
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_DA_DK"));
        formats.put(1030, formatStr);
        // LCID_NL_NL
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_NL_NL"));
        formats.put(1043, formatStr);
        // LCID_NL_BE
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_NL_BE"));
        formats.put(2067, formatStr);
        // LCID_SV_SE
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_SV_SE"));
        formats.put(1053, formatStr);
        // LCID_SV_FI
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_SV_FI"));
        formats.put(2077, formatStr);
        // LCID_PL_PL
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_PL_PL"));
        formats.put(1045, formatStr);
        // LCID_IS_IS
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_IS_IS"));
        formats.put(1039, formatStr);
        // LCID_TR_TR
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_TR_TR"));
        formats.put(1055, formatStr);
        // LCID_EL_GR
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_EL_GR"));
        formats.put(1032, formatStr);
        // LCID_NB_NO
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_NB_NO"));
        formats.put(1044, formatStr);
        // LCID_HU_HU
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_HU_HU"));
        formats.put(1038, formatStr);
        // LCID_CS_CZ
        formatStr = DateFormatter.parseFormats(resources.getString("ID_FORMAT_WRITE_CS_CZ"));
        // parseFormats indexes the part after ';' in every '|'-separated piece. A piece without
        // ';' throws ArrayIndexOutOfBoundsException here, which makes this class fail to
        // initialize.
        formats.put(1029, formatStr);
        
        // ORDINAL_MONTHNAME
        // ORDINAL_MONTHNAME_EL_GR
        String[] ordinalMonthNameStr = resources.getStringArray("ID_ORDINAL_MONTHNAME_EL_GR");
        // The array is stored as returned by the bundle. getOrdinalMonthNames hands out this same
        // stored reference, so a caller that edits it changes the shared entry.
        ordinalMonthNames.put(1032, ordinalMonthNameStr);
        // ORDINAL_MONTHNAME_PL_PL
        ordinalMonthNameStr = resources.getStringArray("ID_ORDINAL_MONTHNAME_PL_PL");
        ordinalMonthNames.put(1045, ordinalMonthNameStr);
        // ORDINAL_MONTHNAME_RU_RU
        ordinalMonthNameStr = resources.getStringArray("ID_ORDINAL_MONTHNAME_RU_RU");
        ordinalMonthNames.put(1049, ordinalMonthNameStr);
        // ORDINAL_MONTHNAME_CS_CZ
        ordinalMonthNameStr = resources.getStringArray("ID_ORDINAL_MONTHNAME_CS_CZ");
        ordinalMonthNames.put(1029, ordinalMonthNameStr);

        // Assigned only after both maps are complete.
        lock = new Object();
    }

    /**
     * Returns null for any LCID other than the four loaded above; for example, 1042 gives null.
     */
    public static String[] getOrdinalMonthNames(final int id){
        return (String[])ordinalMonthNames.get(new Integer(id));
    }

}
