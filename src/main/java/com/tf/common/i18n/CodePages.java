/*
 * Translates a Windows code page number into a JDK charset name string, using a table built on the
 * first call and reused afterwards. Lookups go through a HashMap keyed by boxed Integer. The
 * result is null both for numbers stored with null and for numbers that are not listed at all.
 * Several code pages share one name, so the table only works in the number-to-name direction.
 */
package com.tf.common.i18n;

import java.util.HashMap;

/**
 * This class provides a mapping between JDK standard charset and windows codePage.
 *
 */
public final class CodePages {
    /**
     * Null until the first call to getCharsetName; it is assigned only inside the null check
     * there.
     */
    private static HashMap codePageMap;
    private static int lastCodePage = -1;
    private static int lastIndex = -1;
 
    /**
     * Returns a JDK name of the charset specified by the windows codePage
     * @param codePage a windows codePage
     * @return a JDK name of the charset
     */
    public static String getCharsetName(int codePage) {
        if(codePageMap == null) {
            // 151 entries go in. A requested capacity of 200 becomes 256 slots with a resize
            // threshold of 192 at the default load factor of 0.75, so the map never grows while it
            // is being filled.
            HashMap map = new HashMap(200);
            // Boxed keys compare by value, so the fresh Integer built at lookup time finds these
            // keys even though it is a different object.
            map.put( new Integer( 37),"Cp037");
            map.put( new Integer( 437),"Cp437");
            map.put( new Integer( 500),"Cp500");
            map.put( new Integer( 708),"ISO8859_6");
            // A code page stored with null is still a key, but get returns null for it exactly as
            // for an unknown number, so callers cannot tell the two cases apart.
            map.put( new Integer( 709),null);
            map.put( new Integer( 710),null);
            map.put( new Integer( 720),null);
            map.put( new Integer( 737),"Cp737");
            map.put( new Integer( 775),"Cp775");
            map.put( new Integer( 850),"Cp850");
            map.put( new Integer( 852),"Cp852");
            map.put( new Integer( 855),"Cp855");
            map.put( new Integer( 857),"Cp857");
            map.put( new Integer( 858),"Cp858");
            map.put( new Integer( 860),"Cp860");
            map.put( new Integer( 861),"Cp861");
            map.put( new Integer( 862),"Cp862");
            map.put( new Integer( 863),"Cp863");
            map.put( new Integer( 864),"Cp864");
            map.put( new Integer( 865),"Cp865");
            map.put( new Integer( 866),"Cp866");
            map.put( new Integer( 869),"Cp869");
            map.put( new Integer( 870),"Cp870");
            map.put( new Integer( 874),"MS874");
            map.put( new Integer( 875),"Cp875");
            // The Mac entries 10001 to 10008 and the 5093x entries further down reuse these same
            // MS9xx names.
            map.put( new Integer( 932),"MS932");
            map.put( new Integer( 936),"MS936");
            map.put( new Integer( 949),"MS949");
            map.put( new Integer( 950),"MS950");
            map.put( new Integer(1026),"Cp1026");
            map.put( new Integer(1047),null);
            map.put( new Integer(1140),"Cp1140");
            map.put( new Integer(1141),"Cp1141");
            map.put( new Integer(1142),"Cp1142");
            map.put( new Integer(1143),"Cp1143");
            map.put( new Integer(1144),"Cp1144");
            map.put( new Integer(1145),"Cp1145");
            map.put( new Integer(1146),"Cp1146");
            map.put( new Integer(1147),"Cp1147");
            map.put( new Integer(1148),"Cp1148");
            map.put( new Integer(1149),"Cp1149");
            // 1200 and 1201 map to the fixed-byte-order UTF-16 names, little endian and big endian
            // respectively.
            map.put( new Integer(1200),"UTF-16LE");
            map.put( new Integer(1201),"UTF-16BE");
            map.put( new Integer(1250),"Cp1250");
            map.put( new Integer(1251),"Cp1251");
            map.put( new Integer(1252),"Cp1252");
            map.put( new Integer(1253),"Cp1253");
            map.put( new Integer(1254),"Cp1254");
            map.put( new Integer(1255),"Cp1255");
            map.put( new Integer(1256),"Cp1256");
            map.put( new Integer(1257),"Cp1257");
            map.put( new Integer(1258),"Cp1258");
            map.put( new Integer(1361),"Johab");
            map.put( new Integer(10000),"MacRoman");
            map.put( new Integer(10001),"MS932");
            map.put( new Integer(10002),"MS950");
            map.put( new Integer(10003),"MS949");
            map.put( new Integer(10004),"MacArabic");
            map.put( new Integer(10005),"MacHebrew");
            map.put( new Integer(10006),"MacGreek");
            map.put( new Integer(10007),"MacCyrillic");
            map.put( new Integer(10008),"MS936");
            map.put( new Integer(10010),"MacRomania");
            map.put( new Integer(10017),"MacUkraine");
            map.put( new Integer(10021),"MacThai");
            map.put( new Integer(10029),"MacCentralEurope");
            map.put( new Integer(10079),"MacIceland");
            map.put( new Integer(10081),"MacTurkish");
            map.put( new Integer(10082),"MacCroatian");
            map.put( new Integer(12000),null);
            map.put( new Integer(12001),null);
            map.put( new Integer(20000),null);
            map.put( new Integer(20001),null);
            map.put( new Integer(20002),null);
            map.put( new Integer(20003),null);
            map.put( new Integer(20004),null);
            map.put( new Integer(20005),null);
            map.put( new Integer(20105),null);
            map.put( new Integer(20106),null);
            map.put( new Integer(20107),null);
            map.put( new Integer(20108),null);
            map.put( new Integer(20127),"ASCII");
            map.put( new Integer(20261),null);
            map.put( new Integer(20269),null);
            map.put( new Integer(20273),"Cp273");
            map.put( new Integer(20277),"Cp277");
            map.put( new Integer(20278),"Cp278");
            map.put( new Integer(20280),"Cp280");
            map.put( new Integer(20284),"Cp284");
            map.put( new Integer(20285),"Cp285");
            map.put( new Integer(20290),"Cp930");
            map.put( new Integer(20297),"Cp297");
            map.put( new Integer(20420),"Cp420");
            map.put( new Integer(20423),"Cp875");
            map.put( new Integer(20424),"Cp424");
            map.put( new Integer(20833),"Cp933");
            map.put( new Integer(20838),"Cp838");
            map.put( new Integer(20866),"Cp866");
            map.put( new Integer(20871),"Cp871");
            map.put( new Integer(20880),"Cp1025");
            map.put( new Integer(20905),"Cp1026");
            map.put( new Integer(20924),null);
            map.put( new Integer(20932),"MS932");
            map.put( new Integer(20936),"EUC_CN");
            map.put( new Integer(21025),null);
            map.put( new Integer(21027),null);
            map.put( new Integer(21866),null);
            // 28591 to 28599 give ISO8859_1 to ISO8859_9 by their last digit, so 28595 yields
            // ISO8859_5, while 28605 yields ISO8859_15.
            map.put( new Integer(28591),"ISO8859_1");
            map.put( new Integer(28592),"ISO8859_2");
            map.put( new Integer(28593),"ISO8859_3");
            map.put( new Integer(28594),"ISO8859_4");
            map.put( new Integer(28595),"ISO8859_5");
            map.put( new Integer(28596),"ISO8859_6");
            map.put( new Integer(28597),"ISO8859_7");
            map.put( new Integer(28598),"ISO8859_8");
            map.put( new Integer(28599),"ISO8859_9");
            map.put( new Integer(28605),"ISO8859_15");
            map.put( new Integer(29001),null);
            map.put( new Integer(38598),"ISO8859_8");
            // 50220 to 50222 all collapse to ISO2022JP, and 50227 and 50229 likewise share
            // ISO2022CN.
            map.put( new Integer(50220),"ISO2022JP");
            map.put( new Integer(50221),"ISO2022JP");
            map.put( new Integer(50222),"ISO2022JP");
            map.put( new Integer(50225),"ISO2022KR");
            map.put( new Integer(50227),"ISO2022CN");
            map.put( new Integer(50229),"ISO2022CN");
            map.put( new Integer(50930),"MS932");
            map.put( new Integer(50931),"MS932");
            map.put( new Integer(50933),"MS949");
            map.put( new Integer(50935),"MS936");
            map.put( new Integer(50936),"GBK");
            map.put( new Integer(50937),"MS950");
            map.put( new Integer(50939),"MS932");
            
            map.put( new Integer(51932),"EUC_JP");
            map.put( new Integer(51936),"EUC_CN");
            map.put( new Integer(51949),"EUC_KR");
            map.put( new Integer(51950),"EUC_TW");
            
            map.put( new Integer(52936),"MS936");
            map.put( new Integer(54936),"GB18030");
            // 57002 to 57011 all give ISCII91, so the returned name does not show which of these
            // code pages was asked for.
            map.put( new Integer(57002),"ISCII91");
            map.put( new Integer(57003),"ISCII91");
            map.put( new Integer(57004),"ISCII91");
            map.put( new Integer(57005),"ISCII91");
            map.put( new Integer(57006),"ISCII91");
            map.put( new Integer(57007),"ISCII91");
            map.put( new Integer(57008),"ISCII91");
            map.put( new Integer(57009),"ISCII91");
            map.put( new Integer(57010),"ISCII91");
            map.put( new Integer(57011),"ISCII91");
            
            // 78 is put last, but the order of put calls has no effect on lookups in a HashMap.
            map.put( new Integer(65000),null);
            map.put( new Integer(65001),"UTF8");
            map.put( new Integer(    78),"MS932");
            // The table is built in a local variable and stored in the field only after the last
            // put, so a later call in the same thread that passes the null check sees the full
            // table.
            codePageMap = map;
        }
        
        // Example: getCharsetName(1252) finds its entry and returns "Cp1252", while
        // getCharsetName(709) and getCharsetName(1) both return null. The cast is needed because
        // the raw HashMap returns Object.
        return (String)codePageMap.get(new Integer(codePage));
    }
    
}
