/*
 * Keeps a per-instance table that maps font names to FontInfo entries, each holding a script mask,
 * a generic family and a width factor, and answers the IFontManager queries from that table. The
 * constructor fills the table once through the name-based addFontInfo overloads. getFontInfo reads
 * the table and, on a miss, stores a default entry, so later lookups of the same name return that
 * same object. Default font names are chosen from the locale. Several deprecated methods are stubs
 * that return null, false or their argument unchanged, and a group of static native methods sits
 * beside the table without touching it.
 */
package com.tf.common.font;

import com.tf.common.i18n.LocaleUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Each instance owns its own fontInfoMap, so every AndroidFontManager constructed repeats the full
 * registration and keeps its own set of names added on demand by getFontInfo.
 */
public class AndroidFontManager implements IFontManager {

    // script masks: Korean/Japanese/English, Korean/English, Japanese/English,
    // Simplified Chinese/Japanese/English, Traditional Chinese/Japanese/English
    private static int KJE = 26;
    /**
     * Read with KJE above as bit patterns: KE is 01010, JE is 10010 and KJE is 11010, so KJE is
     * the bitwise OR of KE and JE. SJE (110010) and TJE (1010010) each add one more bit to JE. All
     * five, like the bare value 2 given to Roboto and Comic Sans MS, include the 2 bit. The fields
     * are static but not final, so the masks can be reassigned.
     */
    private static int KE = 10;
    private static int JE = 18;
    private static int SJE = 50;
    private static int TJE = 82;

    // font info
    private HashMap fontInfoMap = new HashMap(20);

    /**
     * These methods are declared static, so they receive no instance and work apart from the map
     * that the constructor fills. Calling any of them without a linked native implementation
     * throws UnsatisfiedLinkError.
     */
    public native static boolean build(String libraryPath);

    public native static boolean initialize(String libraryPath);

    public native static void uninitialize();

    public native static boolean initializeForWrite(String libraryPath);

    public native static int getFontIndex(String fontFName);

    public native static String getFontFilePath(int fontIndex, boolean isBold, boolean isItalic);

    public native static VisibleCharInfo confirmVisibleChar(int character, int scrCode,
            boolean isBold, boolean isItalic);

    /**
     * Registers every preset name through the final addFontInfo overloads, so a subclass cannot
     * change what the constructor stores. Entries given no width argument get 0.75f. Each call is
     * a HashMap.put, so a name registered more than once keeps only its last entry, and the final
     * table depends on the order of these calls.
     */
    public AndroidFontManager() {
        // system font
        addFontInfo("Arial", 1922, FontInfo.SANS_SERIF, 0.8103f);
        addFontInfo("Courier New", 1922, FontInfo.MONOSPACE, 0.7349f);
        addFontInfo("Times New Roman", 1922, FontInfo.SERIF, 0.8046f);
        // The rest of this group uses KE and the default width. Arial, Courier New and Times New
        // Roman above use the literal mask 1922 instead of a named mask, together with their own
        // width factors.
        addFontInfo("Calibri", KE, FontInfo.SANS_SERIF);
        addFontInfo("Source Sans Pro", KE, FontInfo.SANS_SERIF);
        addFontInfo("Liberation Mono", KE, FontInfo.MONOSPACE);
        addFontInfo("Liberation Sans", KE, FontInfo.SANS_SERIF);
        addFontInfo("Liberation Serif", KE, FontInfo.SERIF);
        addFontInfo("안상수2006가는", KE, FontInfo.SANS_SERIF);
        addFontInfo("ahn2006-L", KE, FontInfo.SANS_SERIF);

        // Korean
        addFontInfo("Gungsuh", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("GungsuhChe", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("궁서", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("궁서체", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("Apple Mint", KJE, FontInfo.SANS_SERIF);
        addFontInfo("MyeongJo", KJE, FontInfo.SERIF);
        addFontInfo("MyeongJoChe", KJE, FontInfo.SERIF);
        addFontInfo("명조", KJE, FontInfo.SERIF);
        addFontInfo("명조체", KJE, FontInfo.SERIF);
        addFontInfo("바탕", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("바탕체", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("Batang", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("BatangChe", KJE, FontInfo.SERIF, 0.8583f);
        addFontInfo("New Gulim", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("새 굴림", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("굴림", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("굴림체", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("Gulim", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("GulimChe", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("Dotum", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("DotumChe", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("돋움", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("돋움체", KJE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("맑은 고딕", KJE, FontInfo.SANS_SERIF, 0.8182f);
        addFontInfo("Malgun Gothic", KJE, FontInfo.SANS_SERIF, 0.8182f);
        addFontInfo("나눔고딕", KJE, FontInfo.SANS_SERIF);
        addFontInfo("NanumMyeongjo", KJE, FontInfo.SERIF);
        addFontInfo("나눔명조", KJE, FontInfo.SERIF);

        // Macintosh
        addFontInfo("AppleGothic", KE, FontInfo.SANS_SERIF);

        // Japanese
        addFontInfo("MS Gothic", JE, FontInfo.SANS_SERIF);
        addFontInfo("MS PGothic", JE, FontInfo.SANS_SERIF, 0.8593f);
        addFontInfo("MS UI Gothic", JE, FontInfo.SANS_SERIF, 0.8593f);
        addFontInfo("MS Mincho", JE, FontInfo.SERIF);
        addFontInfo("MS PMincho", JE, FontInfo.SERIF);
        addFontInfo("Meiryo", JE, FontInfo.SANS_SERIF, 0.7067f);
        addFontInfo("Meiryo UI", JE, FontInfo.SANS_SERIF, 0.7067f);
        addFontInfo("MotoyaLMaru", JE, FontInfo.MONOSPACE);
        addFontInfo("ＭＳ ゴシック", JE, FontInfo.SANS_SERIF);
        addFontInfo("ＭＳ Ｐゴシック", JE, FontInfo.SANS_SERIF, 0.8593f);
        addFontInfo("ＭＳ 明朝", JE, FontInfo.SERIF);
        addFontInfo("ＭＳ Ｐ明朝", JE, FontInfo.SERIF);
        addFontInfo("メイリオ", JE, FontInfo.SANS_SERIF, 0.7067f);

        // Japanese (mac)
        addFontInfo("Kochi Gothic", JE, FontInfo.SANS_SERIF);
        addFontInfo("Hiragino Kaku Gothic", JE, FontInfo.SANS_SERIF);

        // TC
        addFontInfo("MingLiu", TJE, FontInfo.SERIF);
        addFontInfo("PMingLiu", TJE, FontInfo.SERIF);
        addFontInfo("Microsoft JhengHei", TJE, FontInfo.SANS_SERIF);
        addFontInfo("MS Hei", TJE, FontInfo.SANS_SERIF);

        // SC
        addFontInfo("SimSun", SJE, FontInfo.SERIF);
        addFontInfo("NSimSun", SJE, FontInfo.SERIF);
        addFontInfo("STHeiti Light", SJE, FontInfo.SANS_SERIF);
        addFontInfo("Microsoft YaHei", SJE, FontInfo.SANS_SERIF);
        addFontInfo("SimHei", SJE, FontInfo.SANS_SERIF);

        // etc
        addFontInfo("Roboto", 2, FontInfo.SANS_SERIF);
        addFontInfo("Comic Sans MS", 2, FontInfo.SANS_SERIF);
        addFontInfo("Rosemary", KJE, FontInfo.SANS_SERIF);

        // symbol fonts
        addFontInfo("Symbol", 4, FontInfo.FANTASY);
        addFontInfo("Webdings", 4, FontInfo.FANTASY);
        addFontInfo("Wingdings", 4, FontInfo.FANTASY);
        addFontInfo("Wingdings 2", 4, FontInfo.FANTASY);
        addFontInfo("Wingdings 3", 4, FontInfo.FANTASY);
        addFontInfo("Haan Symbol", 4, FontInfo.FANTASY);
        addFontInfo("Haan Web", 4, FontInfo.FANTASY);
        addFontInfo("Haan Wings", 4, FontInfo.FANTASY);
        addFontInfo("Haan Wing2", 4, FontInfo.FANTASY);
        addFontInfo("Haan Wing3", 4, FontInfo.FANTASY);

        // From here to the end of the constructor, every entry uses KE except Choco cooky and Cool
        // jazz, which use KJE.
        addFontInfo("SamsungKannada", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungPunjabi", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungSinhala", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungDevanagari", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungGujarathi", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungTamil", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungBengali", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungMalayalam", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungTelugu", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungOriya", KE, FontInfo.SANS_SERIF);

        addFontInfo("Sanpya", KE, FontInfo.SANS_SERIF);
        addFontInfo("GP_Thai_111220", KE, FontInfo.SANS_SERIF);
        addFontInfo("Helvetica", KE, FontInfo.SANS_SERIF);
        addFontInfo("HelveticaNeueRoman", KE, FontInfo.SANS_SERIF);
        addFontInfo("Lohit-Tamil", KE, FontInfo.SANS_SERIF);
        addFontInfo("Lohit-Devanagari", KE, FontInfo.SANS_SERIF);
        addFontInfo("Lohit-Bengali", KE, FontInfo.SANS_SERIF);
        addFontInfo("AnjaliNewLipi-light", KE, FontInfo.SANS_SERIF);
        addFontInfo("GS_Thai_111220", KE, FontInfo.SANS_SERIF);
        addFontInfo("Lohit-Kannada", KE, FontInfo.SANS_SERIF);
        addFontInfo("Lohit-Telugu", KE, FontInfo.SANS_SERIF);

        addFontInfo("HY강B", KE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("HY강M", KE, FontInfo.SANS_SERIF, 0.8583f);
        addFontInfo("SD", KE, FontInfo.SANS_SERIF);
        addFontInfo("VEGA", KE, FontInfo.SANS_SERIF);

        addFontInfo("SDKwangSooM_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDGothicM_0805", KE, FontInfo.SANS_SERIF);

        addFontInfo("SDKwangSooBboriM_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDMyungJoM_0805wefrewfsdf", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDUprightlife", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDStarcandy2", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDStarryNightM_1029", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDShinyprincess", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDSkyBlueM_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("SDYouthslovesong", KE, FontInfo.SANS_SERIF);

        addFontInfo("SeoulNamsan Smart", KE, FontInfo.SANS_SERIF);
        addFontInfo("SeoulHangang Smart", KE, FontInfo.SANS_SERIF);

        addFontInfo("SD광수M_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌고딕M_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌광수뽀리M_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌명조M_0805", KE, FontInfo.SERIF);
        addFontInfo("산돌바른생활", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌별사탕2", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌별헤는밤M_1029", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌샤방공주", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌스카이블루M_0805", KE, FontInfo.SANS_SERIF);
        addFontInfo("산돌청춘연가", KE, FontInfo.SANS_SERIF);
        addFontInfo("서울남산 스마트용", KE, FontInfo.SANS_SERIF);
        addFontInfo("서울한강 스마트용", KE, FontInfo.SANS_SERIF);

        addFontInfo("HY헤드라인M", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYHeadLine-Medium", KE, FontInfo.SANS_SERIF); // HY헤드라인M

        addFontInfo("HY견고딕", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYGothic-Extra", KE, FontInfo.SANS_SERIF); // HY견고딕
        addFontInfo("HY견명조", KE, FontInfo.SERIF);
        addFontInfo("HYMyeongJo-Extra", KE, FontInfo.SERIF); // HY견명조
        addFontInfo("HY궁서B", KE, FontInfo.SERIF);
        addFontInfo("HYGungSo-Bold", KE, FontInfo.SERIF); // HY궁서B
        addFontInfo("HY그래픽M", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYGraphic-Medium", KE, FontInfo.SANS_SERIF); // HY그래픽M
        addFontInfo("HY목각파임B", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYPMokGak-Bold", KE, FontInfo.SANS_SERIF); // HY목각파임B
        addFontInfo("HY신명조", KE, FontInfo.SERIF);
        addFontInfo("HYSinMyeongJo-Medium", KE, FontInfo.SERIF); // HY신명조
        addFontInfo("HY얇은샘물M", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYShortSamul-Medium", KE, FontInfo.SANS_SERIF); // HY얇은샘물M
        addFontInfo("HY엽서L", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYPost-Light", KE, FontInfo.SANS_SERIF); // HY엽서L
        addFontInfo("HY엽서M", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYPost-Medium", KE, FontInfo.SANS_SERIF); // HY엽서M
        addFontInfo("HY중고딕", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYGothic-Medium", KE, FontInfo.SANS_SERIF); // HY중고딕

        addFontInfo("함초롬돋움", KE, FontInfo.SANS_SERIF);
        addFontInfo("HCR Dotum", KE, FontInfo.SANS_SERIF);
        addFontInfo("함초롬돋움 확장", KE, FontInfo.SANS_SERIF);
        addFontInfo("HCR Dotum Ext", KE, FontInfo.SANS_SERIF);
        addFontInfo("함초롬바탕", KE, FontInfo.SERIF);
        addFontInfo("HCR Batang", KE, FontInfo.SERIF);

        addFontInfo("휴먼둥근헤드라인", KE, FontInfo.SANS_SERIF);
        addFontInfo("Headline R", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼매직체", KE, FontInfo.SANS_SERIF);
        addFontInfo("Magic R", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼모음T", KE, FontInfo.SANS_SERIF);
        addFontInfo("MoeumT R", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼아미체", KE, FontInfo.SANS_SERIF);
        addFontInfo("Ami R", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼엑스포", KE, FontInfo.SANS_SERIF);
        addFontInfo("Expo M", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼옛체", KE, FontInfo.SERIF);
        addFontInfo("Yet R", KE, FontInfo.SERIF);
        addFontInfo("휴먼편지체", KE, FontInfo.SERIF);
        addFontInfo("Pyunji R", KE, FontInfo.SERIF);

        addFontInfo("새굴림", KE, FontInfo.SANS_SERIF);
        // This replaces the entry stored earlier under the same name. After construction, New
        // Gulim maps to KE with width 0.75f instead of KJE with 0.8583f.
        addFontInfo("New Gulim", KE, FontInfo.SANS_SERIF);

        addFontInfo("문체부 궁체 정자체", KE, FontInfo.SERIF);
        addFontInfo("MGungJeong", KE, FontInfo.SERIF);
        addFontInfo("문체부 궁체 흘림체", KE, FontInfo.SERIF);
        addFontInfo("MGungHeulim", KE, FontInfo.SERIF);
        addFontInfo("문체부 돋음체", KE, FontInfo.SANS_SERIF);
        addFontInfo("MDotum", KE, FontInfo.SANS_SERIF);
        addFontInfo("문체부 바탕체", KE, FontInfo.SERIF);
        addFontInfo("MBatang", KE, FontInfo.SERIF);
        addFontInfo("문체부 쓰기 정체", KE, FontInfo.SERIF);
        addFontInfo("MSugiJeong", KE, FontInfo.SERIF);
        addFontInfo("문체부 쓰기 흘림체", KE, FontInfo.SERIF);
        addFontInfo("MSugiHeulim", KE, FontInfo.SERIF);
        addFontInfo("문체부 제목 돋음체", KE, FontInfo.SANS_SERIF);
        addFontInfo("MJemokGothic", KE, FontInfo.SANS_SERIF);
        addFontInfo("문체부 제목 바탕체", KE, FontInfo.SERIF);
        addFontInfo("MJemokBatang", KE, FontInfo.SERIF);
        addFontInfo("문체부 훈민정음체", KE, FontInfo.SERIF);
        addFontInfo("MHunmin", KE, FontInfo.SERIF);

        // These replace the SERIF entries registered above for 휴먼옛체 and Yet R, so both names end
        // up SANS_SERIF.
        addFontInfo("휴먼옛체", KE, FontInfo.SANS_SERIF);
        addFontInfo("Yet R", KE, FontInfo.SANS_SERIF);

        addFontInfo("HY태백B", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYtbrB", KE, FontInfo.SANS_SERIF); // HY태백B
        addFontInfo("HY동녘B", KE, FontInfo.SANS_SERIF);
        addFontInfo("HYdnkB", KE, FontInfo.SANS_SERIF); // HY동녘B
        // 휴먼엑스포, 휴먼모음T and MoeumT R are already registered with the same arguments. Each put swaps
        // in a new FontInfo equal in content to the old one.
        addFontInfo("휴먼엑스포", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼모음T", KE, FontInfo.SANS_SERIF);
        addFontInfo("MoeumT R", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴먼세엑스포", KE, FontInfo.SANS_SERIF);
        addFontInfo("휴면태엑스포", KE, FontInfo.SANS_SERIF);

        addFontInfo("HYCoffee", KE, FontInfo.SANS_SERIF);
        addFontInfo("HY커피앤카페", KE, FontInfo.SANS_SERIF); // HYCoffee
        addFontInfo("HYFoxrain", KE, FontInfo.SANS_SERIF);
        addFontInfo("HY여우비", KE, FontInfo.SANS_SERIF); // HYFoxrain
        addFontInfo("HYpurewhite", KE, FontInfo.SERIF);
        addFontInfo("HY퓨어화이트", KE, FontInfo.SERIF); // HYpurewhite
        addFontInfo("HYSerif", KE, FontInfo.SANS_SERIF);
        addFontInfo("HY세리프", KE, FontInfo.SANS_SERIF); // HYSerif
        addFontInfo("HYtravelB", KE, FontInfo.SANS_SERIF);
        addFontInfo("HY사진여행B", KE, FontInfo.SANS_SERIF); // HYtravelB
        addFontInfo("HYtravelMM", KE, FontInfo.SANS_SERIF);
        addFontInfo("HY사진여행M", KE, FontInfo.SANS_SERIF); // HYtravelMM

        // SmartGothic is put four times and each Korean name twice, but the map keeps one entry
        // per key, the one written last.
        addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
        addFontInfo("스마트고딕 Bold", KE, FontInfo.SANS_SERIF);
        addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
        addFontInfo("스마트고딕 Medium", KE, FontInfo.SANS_SERIF);
        addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
        addFontInfo("스마트고딕 Bold", KE, FontInfo.SANS_SERIF);
        addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
        addFontInfo("스마트고딕 Medium", KE, FontInfo.SANS_SERIF);

        addFontInfo("LG_HKSC", KE, FontInfo.SANS_SERIF);
        addFontInfo("SamsungKorean", KE, FontInfo.SANS_SERIF);

        addFontInfo("Choco cooky", KJE, FontInfo.SERIF);
        addFontInfo("Cool jazz", KJE, FontInfo.SERIF);
        addFontInfo("Lindsey Samsung", KE, FontInfo.SERIF);
    }

    @Override
    public final void addFontInfo(String fontName, int scriptCode, int family) {
        // Supplies 0.75f as the width factor when the caller gives none. Both name-based overloads
        // pass the same three -1 arguments. getFontInfo also uses this overload to register
        // unknown names.
        fontInfoMap.put(fontName, new FontInfo(fontName, scriptCode, family, -1, -1, -1, 0.75f));
    }

    /**
     * Replaces any entry already stored under fontName instead of merging with it.
     */
    public final void addFontInfo(String fontName, int scriptCode, int family, float width) {
        fontInfoMap.put(fontName, new FontInfo(fontName, scriptCode, family, -1, -1, -1, width));
    }

    /**
     * Leaves the map unchanged, so a FontInfo passed here is neither returned by getFontInfo nor
     * listed by getAvailableFontFamilyNames. Only the name-based overloads add entries.
     */
    public void addFontInfo(FontInfo fontInfo) {
        // nothing to do
    }

    @Override
    @Deprecated
    public String getFamilyName(Locale locale, String familyName) {
        // Returns the given name unchanged for every locale, including a null locale, because the
        // locale is never read.
        return familyName;
    }

    /**
     * Returns null rather than an empty array. The other deprecated name-list methods below do the
     * same, so callers must check for null before iterating.
     */
    @Override
    @Deprecated
    public String[] getAvailableUserFontFamilyNames() {
        return null;
    }

    @Override
    @Deprecated
    public String[] getAvailableAsianFontFamilyNames() {
        return null;
    }

    @Override
    public String[] getAvailableFontFamilyNames() {
        // toArray fills a new String array sized to the key set, since the zero-length template is
        // too small to hold the keys. The order follows HashMap iteration, not insertion or
        // alphabetical order. Names registered on demand by getFontInfo are listed too, so the
        // result can grow between calls.
        Set set = fontInfoMap.keySet();
        String[] names = new String[] {};

        return (String[]) set.toArray(names);
    }

    @Override
    @Deprecated
    public String[] getAvailableFontFamilyNames(Locale locale) {
        return null;
    }

    @Override
    public String getDefaultFontNameForCalc() {
        // Reads the current locale on every call instead of caching it. Each returned name is a
        // preset key, so getFontInfo finds its preset entry. For example, a Korean locale gives 맑은
        // 고딕 with KJE and width 0.8182f. A locale that matches none of the four checks falls back
        // to Calibri.
        Locale locale = LocaleUtil.getCurrentLocale();
        if (LocaleUtil.matches(locale, Locale.KOREAN)) {
            return "맑은 고딕";
        } else if (LocaleUtil.matches(locale, Locale.JAPANESE)) {
            return "ＭＳ Ｐゴシック";
        } else if (LocaleUtil.matches(locale, Locale.SIMPLIFIED_CHINESE)) {
            return "SimSun";
        } else if (LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE)) {
            return "PMingLiu";
        } else {
            return "Calibri";
        }
    }

    @Override
    public String getDefaultFontNameForCalc(Locale locale) {
        // Returns null for every locale, unlike getDefaultFontNameForShow(Locale), so it cannot
        // replace the no-argument form.
        return null;
    }

    @Override
    public String getDefaultFontNameForShow() {
        // Delegates to the Locale overload, so both forms always agree for the current locale.
        return getDefaultFontNameForShow(LocaleUtil.getCurrentLocale());
    }

    @Override
    public String getDefaultFontNameForShow(Locale locale) {
        // Same mapping as getDefaultFontNameForCalc. The checks run in this order and the first
        // match wins, so a locale accepted by more than one check gets the earlier name.
        if (LocaleUtil.matches(locale, Locale.KOREAN)) {
            return "맑은 고딕";
        } else if (LocaleUtil.matches(locale, Locale.JAPANESE)) {
            return "ＭＳ Ｐゴシック";
        } else if (LocaleUtil.matches(locale, Locale.SIMPLIFIED_CHINESE)) {
            return "SimSun";
        } else if (LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE)) {
            return "PMingLiu";
        } else {
            return "Calibri";
        }
    }

    @Override
    public String getDefaultFontNameForWrite() {
        // TimesNewRoman, written without spaces, is not a preset key; the preset key is Times New
        // Roman. Passing this name to getFontInfo therefore registers a default entry with script
        // code 0, ANY_FAMILY and width 0.75f.
        return "TimesNewRoman";
    }

    @Override
    @Deprecated
    public String getDefaultFontNameForWrite(Locale locale) {
        // Returns null whatever locale is passed, unlike the no-argument form, which always
        // returns a name.
        return null;
    }

    @Override
    public FontInfo getFontInfo(String fontName) {
        // A lookup can write to the map. An unknown name is stored with script code 0, ANY_FAMILY
        // and width 0.75f, and the recursive call then finds that entry and returns it, so the
        // recursion stops after one level. Because HashMap is unsynchronized and this read can
        // turn into a put, concurrent callers share mutable state.
        FontInfo fontInfo = (FontInfo) fontInfoMap.get(fontName);
        if (fontInfo == null) {
            // register unknown fonts on demand
            addFontInfo(fontName, 0, FontInfo.ANY_FAMILY);
            fontInfo = getFontInfo(fontName);
        }
        return fontInfo;
    }

    @Override
    @Deprecated
    public String[] getFontFamilyNamesImmediately(Locale locale) {
        // Returns null for every locale, like the other deprecated list queries.
        return null;
    }

    @Override
    @Deprecated
    public String[] getSortedAvailableUserFontFamilyNames() {
        // Returns null instead of a sorted copy of getAvailableFontFamilyNames.
        return null;
    }

    @Override
    @Deprecated
    public String[] getUsableFontFamilyNames() {
        return null;
    }

    @Override
    @Deprecated
    public String[] getUsableFontFamilyNames(Locale locale) {
        return null;
    }

    /**
     * Returns false for every name, including the preset names registered by the constructor.
     */
    @Override
    @Deprecated
    public boolean isSystemFont(String fontName) {
        return false;
    }

    @Override
    @Deprecated
    public boolean isUserFont(String fontName) {
        // Returns false for every name. Names added on demand by getFontInfo are not treated as
        // user fonts either.
        return false;
    }
}
