/*
 * Collects the font family names the app can use and registers an Android Typeface for each with
 * FontTypefaceMapper. getLocalFontNames fills one name-to-File map in a fixed order: bundled asset
 * fonts, then fonts recorded by FontProvider, then the files in /system/fonts, and finally creates
 * typefaces for every name that still maps to a File. Names registered directly while scanning are
 * stored with a null File so that final pass skips them, while a later scan that reports the same
 * family with a Regular subfamily replaces the null with its File and so supplies the typeface.
 * updatePhysicalFont names each file either from a static file-name table built once on first use,
 * or by parsing the file through AndroidFontAnalyzer. Downloaded fonts also get language and CJK
 * style flags recorded with FontManager.
 */
package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Debug;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.font.AndroidFontAnalyzer;
import com.tf.common.font.AndroidFontMappingTable;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontManager;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.FontCacheHelper;
import com.tf.thinkdroid.manager.font.FontFile;
import com.tf.thinkdroid.manager.font.FontNameTable;
import com.tf.thinkdroid.manager.provider.FontProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 내장 또는 다운받은 폰트들을 초기화 한다.
 */
public class FontNameUpdater {

    /**
     * Built lazily by the first updatePhysicalFont call and kept for the life of the class: maps a
     * bare font file name to a SparseArray whose keys are Windows language IDs and whose values
     * are AndroidFontAnalyzer.FontName entries. A file whose name is present here is never parsed,
     * so the table's family and subfamily override whatever the file itself contains.
     */
    private static HashMap bundledFontNameMap = null;

    /**
     * Returns a fresh three-element array on every call, so a caller may change its copy without
     * affecting other callers. The scanning code in this class does not read these names; they
     * gain typefaces only if some scan step registers the same names.
     */
    public static String[] getDefaultFontNames() {
        return new String[] { "Times New Roman", "Arial", "Courier New" };
    }

    /**
     * Builds the set of usable family names and registers their typefaces as a side effect. With a
     * null context only the /system/fonts scan runs, because the asset and downloaded-font steps
     * are skipped. The order of the three sources matters: each later step can overwrite a map
     * entry written by an earlier one, and only entries left holding a File get a typeface created
     * in the final loop. The returned set is the map's key view, so its iteration order follows
     * HashMap hashing, not scan order.
     */
    public static Set getLocalFontNames(Context context) {

        // Key is a family name; value is the File to load it from, or null when the typeface was
        // already handed to FontTypefaceMapper during scanning.
        HashMap fontMap = new HashMap();

        // Timing markers under the INIT_OPEN tag bracket the whole scan when debug logging is on;
        // the matching end marker is written just before the return.
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", FontNameUpdater.class.getName() + ".getFontNameListFromLocal-start");
        }

        // Assets go first and downloaded fonts second, so a downloaded font with the same family
        // name as an asset alias overwrites that entry (null with null) and registers its own
        // typeface under the name again.
        if (context != null) {
            initAssetFonts(fontMap);
            initDownloadedFonts(context, fontMap);
        }

        // When this folder does not exist, the result holds only names from the assets and
        // downloads.
        File systemFontsFolder = new File("/system/fonts");
        if (systemFontsFolder.exists()) {
            // The filter lowercases each candidate before testing, so the excluded substrings
            // clock, droid, emoticon and dial match in any letter case; files rejected here are
            // never parsed or registered, even when the bundled name table has an entry for them.
            File[] files = systemFontsFolder.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return (name.toLowerCase().endsWith("") || name.toLowerCase().endsWith("")) && !name.toLowerCase().contains("clock")
                            && !name.toLowerCase().contains("droid") && !name.toLowerCase().contains("") && !name.toLowerCase().contains("emoticon")
                            && !name.toLowerCase().contains("dial");
                }
            });

            // File compares by path name, so sorting fixes the order in which files reach
            // updatePhysicalFont. That order decides the winner when two files report the same
            // family with a Regular subfamily: the later put replaces the earlier File. For
            // example a file ending _Bold.ttf sorts before its sibling ending _Regular.ttf, so
            // when both are Regular under one family the second file is the one kept.
            Arrays.sort(files);
            for (File file : files) {
                Log.d("FontNameUpdater", "updatePhysicalFont : " + file);
                // Each file is named either from bundledFontNameMap or by parsing; only Regular
                // faces land in fontMap, and each one replaces any asset or download entry of the
                // same name.
                updatePhysicalFont(fontMap, file);
            }
        }

        // Update fonts
        for (Iterator iterator = fontMap.entrySet().iterator(); iterator.hasNext();) {
            // Only entries still holding a File reach Typeface.createFromFile below; a null value
            // means the name was registered during scanning and is left as it is.
            Map.Entry entry = (Map.Entry) iterator.next();
            String fontName = (String) entry.getKey();
            File file = (File) entry.getValue();
            if (file != null) {
                try {
                    // A file that the platform cannot turn into a typeface throws a
                    // RuntimeException; it is logged and the loop moves on, so that name stays in
                    // the returned set without a typeface from this pass.
                    FontTypefaceMapper.putTypeface(fontName, Typeface.createFromFile(file.getAbsolutePath()), true);
                } catch (RuntimeException ex) {

                    Log.d("TF-FontNameUpdater", "could not create typeface. file path = " + file.getAbsolutePath(), ex);

                }
            }
        }

        // keySet is a live view of fontMap, not a copy; the same view is what the method returns
        // at the end.
        Set keys = fontMap.keySet();

        // Only while a debugger is attached, one line per name is logged; the printed value is the
        // mapped File or null, not the name itself.
        if (Debug.isDebuggerConnected()) {

            for (Iterator eachKey = keys.iterator(); eachKey.hasNext();) {
                Log.d("TF-FontNameUpdater", "Loaded Font : eachKey(" + fontMap.get(eachKey.next()) + ")");

            }
        }
        Log.d("TF-FontNameUpdater", "loaded Font Map List");

        // Closing timing marker, paired with the start marker written before any scanning began.
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", FontNameUpdater.class.getName() + ".getFontNameListFromLocal-end");
        }
        // Return font list.
        return fontMap.keySet();
    }

    /**
     * Walks FontCacheHelper.fontFiles, resolving each name against FontCacheHelper.fontDir. A few
     * exact file names are handled by fixed branches that create the typeface at once and register
     * it under preset family names, writing those names into fontMap with a null File; one file
     * name is skipped outright; every other file goes through updatePhysicalFont like a system
     * font. When fontFiles is null nothing is done. A Throwable for one file is logged and the
     * loop continues with the next file.
     */
    private static void initAssetFonts(HashMap fontMap) {

        Log.d("TF-FontNameUpdater", "start initAssetFonts");

        // load bundled fonts list
        if (FontCacheHelper.fontFiles != null) {
            // Both locals are reassigned for each file before they are read, so no value from one
            // iteration is used in the next.
            File assetFile = null;
            Typeface typeFace = null;
            // Entries are handled in the array's order; when two files lead to the same family
            // name, the one later in the array writes fontMap last.
            for (String fontFile : FontCacheHelper.fontFiles) {
                // The try is per file, so a bad or missing asset only loses its own names and the
                // remaining assets are still processed.
                try {
                    assetFile = new File(FontCacheHelper.fontDir, fontFile);
                    // Branch choice is an exact, case-sensitive equals on the bare file name, and
                    // only the first equal branch runs; a file matching none of them falls to the
                    // final else and is analysed like a system font.
                    if (fontFile.equals("")) {

                        Log.d("FontNameUpdater", "HANSymbol.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        // Names are recorded only when createFromFile returns a typeface; if it
                        // throws, control goes to the catch and nothing is recorded for this file.
                        if (typeFace != null) {
                            // The null value tells the final loop in getLocalFontNames that this
                            // name's typeface is already registered, so no second typeface is
                            // created for it.
                            fontMap.put("Symbol", null);
                            FontTypefaceMapper.putTypeface("Symbol", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "HANSymbol.ttf end ");

                    } else if (fontFile.equals("")) {

                        Log.d("FontNameUpdater", "");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {
                            fontMap.put("Webdings", null);
                            FontTypefaceMapper.putTypeface("Webdings", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "");

                    } else if (fontFile.equals("")) {

                        Log.d("FontNameUpdater", "HANWingdng.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {
                            fontMap.put("Wingdings", null);
                            FontTypefaceMapper.putTypeface("Wingdings", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "");

                    } else if (fontFile.equals("")) {

                        Log.d("FontNameUpdater", "HANWingdng2.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {
                            fontMap.put("Wingdings 2", null);
                            FontTypefaceMapper.putTypeface("Wingdings 2", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "HANWingdng2.ttf end ");

                    } else if (fontFile.equals("")) {

                        Log.d("FontNameUpdater", "HANWingdng3.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {
                            fontMap.put("Wingdings 3", null);
                            FontTypefaceMapper.putTypeface("Wingdings 3", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "HANWingdng3.ttf start ");

                    } else if (fontFile.equals("SourceSansPro-Regular.ttf")) {

                        Log.d("FontNameUpdater", "SourceSansPro-Regular.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {

                            FontTypefaceMapper.putTypeface("Calibri", typeFace, true);

                            fontMap.put("Source Sans Pro", null);
                            FontTypefaceMapper.putTypeface("Source Sans Pro", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "SourceSansPro-Regular.ttf end ");

                    } else if (fontFile.equals("LiberationMono-Regular.ttf")) {

                        Log.d("FontNameUpdater", "LiberationMono-Regular.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {

                            fontMap.put("Courier New", null);
                            FontTypefaceMapper.putTypeface("Courier New", typeFace, true);

                            fontMap.put("Liberation Mono", null);
                            FontTypefaceMapper.putTypeface("Liberation Mono", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "LiberationMono-Regular.ttf end ");

                    } else if (fontFile.equals("LiberationSans-Regular.ttf")) {

                        Log.d("FontNameUpdater", "LiberationSans-Regular.ttf start ");
                        typeFace = Typeface.createFromFile(assetFile.getAbsolutePath());
                        if (typeFace != null) {

                            fontMap.put("Arial", null);
                            FontTypefaceMapper.putTypeface("Arial", typeFace, true);

                            fontMap.put("Arial Black", null);
                            FontTypefaceMapper.putTypeface("Arial Black", typeFace, true);

                            fontMap.put("Arial Narrow", null);
                            FontTypefaceMapper.putTypeface("Arial Narrow", typeFace, true);

                            fontMap.put("Arial Narrow Special", null);
                            FontTypefaceMapper.putTypeface("Arial Narrow Special", typeFace, true);

                            fontMap.put("Arial Rounded MT", null);
                            FontTypefaceMapper.putTypeface("Arial Rounded MT", typeFace, true);

                            fontMap.put("Arial Special", null);
                            FontTypefaceMapper.putTypeface("Arial Special", typeFace, true);

                            fontMap.put("Arial Unicode MS", null);
                            FontTypefaceMapper.putTypeface("Arial Unicode MS", typeFace, true);

                            fontMap.put("Liberation Sans", null);
                            FontTypefaceMapper.putTypeface("Liberation Sans", typeFace, true);
                        }
                        Log.d("FontNameUpdater", "LiberationSans-Regular.ttf end ");

                    } else if (fontFile.equals("XITS-Regular.otf")) {
                        // XITS-Regular.otf is skipped.

                    } else {
                        // Any other asset is named by updatePhysicalFont, which only adds it when
                        // the chosen subfamily is Regular; when added, its value is the File, so
                        // its typeface is created in getLocalFontNames rather than here.
                        Log.d("FontNameUpdater", "initAssetFonts updatePhysicalFont start");
                        updatePhysicalFont(fontMap, assetFile);
                        Log.d("FontNameUpdater", "initAssetFonts updatePhysicalFont end");
                    }
                }
                catch(Throwable e) {
                    // Logged at debug level under the COMMON category; the loop then proceeds to
                    // the next asset.
                    TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
                }
            }
        }

        Log.d("TF-FontNameUpdater", "end initAssetFonts");

    }

    /**
     * Registers fonts listed by FontProvider for FileUtils.getFontsPath(). For each font whose
     * file exists, it picks one display name (default locale, else English) for fontMap, builds a
     * typeface from the file, derives style flags from the font's language list and a CJK name
     * check, then registers every localized family name with FontTypefaceMapper and FontManager.
     * Unlike initAssetFonts, the try encloses the whole loop, so an exception on one font ends
     * processing of the remaining ones; names already put in fontMap stay there.
     */
    private static void initDownloadedFonts(Context context, HashMap fontMap) {
        Log.d("TF-FontNameUpdater", "start downloaded Fonts");
        TFLog.Category category = TFLog.Category.COMMON;
        try {
            ArrayList<FontFile> extFonts = FontProvider.queryFonts(context, FileUtils.getFontsPath());
            Log.d("TF-FontNameUpdater", "Found Fonts : " + extFonts.size());
            for (FontFile eachFont : extFonts) {
                String localPath = eachFont.getFullPath();
                Log.d("TF-FontNameUpdater", "Font's Local Path : " + localPath);

                File file = new File(localPath);

                // A provider record whose file is no longer on disk is skipped without touching
                // fontMap or the registries.
                if (!file.exists()) {
                    Log.d("TF-FontNameUpdater", "Font not found.");
                    continue;
                }

                FontNameTable infoMap = eachFont.infoMap;
                Log.d("TF-FontNameUpdater", "Font Info : " + infoMap);

                // The name in the default locale is preferred; a null or whitespace-only result
                // makes the code fall back to the English entry.
                String familyName = infoMap.getFamilyName(Locale.getDefault());

                Log.d("TF-FontNameUpdater", "Font FamilyName By Locale's Language : " + familyName);

                if (familyName == null || familyName.trim().equals("")) {
                    familyName = infoMap.getFamilyName(Locale.ENGLISH);
                    Log.d("TF-FontNameUpdater", "Font FamilyName in English : " + familyName);
                }

                // Only this one chosen name goes into fontMap, with null because its typeface is
                // registered below; the other localized names are registered with
                // FontTypefaceMapper but are not in the returned set.
                fontMap.put(familyName, null);

                // One Typeface instance is shared by every localized name of this font registered
                // in the loop below.
                Typeface typeface = Typeface.createFromFile(file);
                String langValue = infoMap.names.get("lang");
                // The lang entry is a pipe-separated list; split takes a regular expression, so
                // the pipe must be escaped or it would act as alternation. For example a value x|y
                // yields two entries; a missing or empty value yields null, which
                // getSupportedLangFlags turns into 0.
                String[] langArray = (langValue == null || langValue.length() <= 0) ? null : langValue.split("\\|");

                int fontStyle = getSupportedLangFlags(langArray);
                // A font whose languages match none of the tested forms gets the value 2, the bit
                // the log line calls English, so a downloaded font is never recorded with a zero
                // style.
                if (fontStyle == 0) {
                    Log.d("TF-FontNameUpdater", "Could not found support language. set to support english.");
                    fontStyle = 2;
                }

                // derive cjk flag
                familyName.toLowerCase();
                // The family name is tested against a list of substrings; each later test runs
                // only while no earlier one has matched, so the first match ends the search. A
                // match adds bit 8 on top of the language bits below.
                boolean cjkFont = false;
                cjkFont |= familyName.contains("");
                cjkFont |= !(cjkFont) ? familyName.contains("") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MBatang") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MDotum") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MGungHeulim") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MGungJeong") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MHunmin") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MJemokBatang") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MJemokGothic") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MSugiHeulim") : false;
                cjkFont |= !(cjkFont) ? familyName.contains("MSugiJeong") : false;

                if (cjkFont) {
                    // OR keeps the language bits: a font that had 2 becomes 10 (0xA), while one
                    // already holding bit 8 from its language list is unchanged.
                    fontStyle |= 8;
                }

                // get any family
                int fontFamily = FontInfo.ANY_FAMILY;

                // getFamilyNames holds one name per localization; each is registered with the same
                // typeface and the same flags, so the font can be found by any of its names.
                Collection familyNames = infoMap.getFamilyNames().values();
                for (Object eachName : familyNames) {
                    String localizedFamilyName = (String) eachName;
                    Log.d("TF-FontNameUpdater", "Locale applied Font FamilyName : " + localizedFamilyName);
                    Log.d("FontNameUpdater", "Locale applied Font FamilyName : " + localizedFamilyName);

                    FontTypefaceMapper.putTypeface(localizedFamilyName, typeface, true);
                    FontManager.addFontInfo(localizedFamilyName, fontStyle, fontFamily);
                }

            }
        } catch (Throwable e) {
            // Reached for a failure on any font; the fonts after it in extFonts are not processed,
            // while earlier ones keep their registrations.
            TFLog.debug(category, "exception on initDownloadedFonts", e);
        }

        Log.d("TF-FontNameUpdater", "end  downloaded Fonts");

    }

    /**
     * Turns a list of language tags into a bit set by OR-ing one bit per recognised tag. A null
     * array returns 0 at once, and a tag matching none of the tests adds nothing, so the result
     * can be 0, which initDownloadedFonts replaces with 2. The tests form one if-else chain, so
     * each tag sets at most one bit, and a tag caught by an earlier test never reaches a later
     * one.
     */
    private static int getSupportedLangFlags(String[] langArray) {

        int ret = 0;

        // fonts without language information pass null
        if (langArray == null) {
            return ret;
        }

        // Repeated tags are harmless because OR-ing the same bit twice leaves it unchanged; two
        // tags mapped to 0x20 and 0x40 give 0x60.
        for (String eachLang : langArray) {
            Log.d("TF-FontNameUpdater", "Supported Lang : " + eachLang);

            if (eachLang.startsWith("")) {
                ret |= 2;
            } else if (eachLang.startsWith("")) {
                ret |= 8;
            } else if (eachLang.startsWith("")) {
                ret |= 0x10;
            }

            else if (eachLang.equals("")) {
                ret |= 0x20;
            } else if (eachLang.equalsIgnoreCase("zh-hans")) {
                // equalsIgnoreCase makes ZH-HANS and zh-hans equivalent; several tests in this
                // group set the same bit 0x20, so any one of them is enough.
                ret |= 0x20;
            } else if (eachLang.equalsIgnoreCase("")) {
                ret |= 0x20;
            } else if (eachLang.equalsIgnoreCase("")) {
                ret |= 0x20;
            } else if (eachLang.equalsIgnoreCase("zh-hant")) {
                // zh-hant in any letter case, like the tests that follow it, sets 0x40, a bit
                // distinct from the 0x20 group above.
                ret |= 0x40;
            } else if (eachLang.equalsIgnoreCase("")) {
                ret |= 0x40;
            } else if (eachLang.equalsIgnoreCase("")) {
                ret |= 0x40;
            } else if (eachLang.equalsIgnoreCase("")) {
                ret |= 0x40;
            }

            else if (eachLang.startsWith("")) {
                // Each remaining prefix test sets its own bit, from 0x80 up to 0x800, each one
                // double the previous, so these never collide with the bits above.
                ret |= 0x80;
            } else if (eachLang.startsWith("")) {
                ret |= 0x100;
            } else if (eachLang.startsWith("")) {
                ret |= 0x200;
            } else if (eachLang.startsWith("")) {
                ret |= 0x400;
            } else if (eachLang.startsWith("")) {
                ret |= 0x800;
            }

        }

        // With at most one bit per tag, n tags give at most n set bits; tags that share a bit give
        // fewer.
        return ret;
    }

    /**
     * Updates font-map structure. 폰트 맵에 해당 정보를 추가합니다.
     * 
     * @param fontMap
     *            폰트 맵.
     * @param file
     *            폰트.
     */
    private static void updatePhysicalFont(HashMap fontMap, File file) {

        // Names one font file and, when its chosen subfamily is Regular, maps that family to the
        // file in fontMap. The file-name table is built on the first call and reused; a file name
        // found there is never opened, otherwise AndroidFontAnalyzer parses the file at its
        // absolute path. Among the name entries, the one for
        // AndroidFontMappingTable.getLanguageID() wins, else the 1033 entry; entries with a null
        // family are ignored.
        if (bundledFontNameMap == null) {
            bundledFontNameMap = new HashMap();
            Log.d("FontNameUpdater", "initBundledFontNameMap start ");
            initBundledFontNameMap(bundledFontNameMap);
            Log.d("FontNameUpdater", "initBundledFontNameMap end ");
        }

        // Lookup uses only the file name, not its folder, so an asset and a system file with the
        // same name get the same table entry.
        SparseArray fontNames = (SparseArray) bundledFontNameMap.get(file.getName());

        if (fontNames == null) {
            fontNames = AndroidFontAnalyzer.getFontName(file.getAbsolutePath());
        }

        // setFontNameMap receives the result for every file, including a null or empty one,
        // because this call runs before the emptiness check.
        AndroidFontMappingTable.setFontNameMap(fontNames);

        // A file that neither the table nor the parser could name adds nothing to fontMap.
        if ((fontNames == null) || (fontNames.size() == 0)) {
            return;
        }

        String fontName = null;
        String subFamilyName = null;

        int fontNameCount = fontNames.size();
        // The preferred-language match stops the loop; the 1033 match is only remembered, so a
        // preferred entry found later still replaces it. If neither key is present, both names
        // stay null and nothing is added.
        for (int i = 0; i < fontNameCount; i++) {
            int lang = fontNames.keyAt(i);
            AndroidFontAnalyzer.FontName fontNameSet = (AndroidFontAnalyzer.FontName) fontNames.get(lang);
            // Entries without a family are skipped, so fontName is non-null whenever subFamilyName
            // was set.
            if (fontNameSet.family == null) {
                continue;
            }
            if (lang == AndroidFontMappingTable.getLanguageID()) {
                fontName = fontNameSet.family;
                subFamilyName = fontNameSet.subfamily;
                break;
            }
            if (lang == 1033) {
                // use english name as a default.
                fontName = fontNameSet.family;
                subFamilyName = fontNameSet.subfamily;
            }
        }

        // Only a subfamily equal to Regular, ignoring case, is added: Bold, Italic, Medium and the
        // like are dropped, as is the literal string null used by some table entries. Example: a
        // table entry with family F and subfamily Bold under 1033 leaves fontMap unchanged.
        if (subFamilyName != null && subFamilyName.equalsIgnoreCase("Regular")) {
            Log.d("FontNameUpdater", "fontMap.put start ");
            // put replaces any earlier value for the name: a null left by an asset or download
            // becomes this File, so getLocalFontNames then builds a typeface from this file for
            // that name; a later file with the same family likewise replaces this one.
            fontMap.put(fontName, file);
            Log.d("FontNameUpdater", "fontMap.put start ");
        }

    }

    /**
     * Fills the table with the known font names of font files, keyed by file name.
     * The keys of each inner array are Windows language IDs.
     */
    private static void initBundledFontNameMap(HashMap fontNameTable) {

        // Each block below builds a fresh SparseArray and fresh FontName objects keyed by language
        // ID and stores the array under one file name, so no entry is shared between files. A put
        // under a file name already present replaces the earlier array. Only the family and
        // subfamily fields are set; updatePhysicalFont then treats the file exactly as the table
        // says, whatever name table the file itself holds.
        SparseArray defaultSubFramilyFontName = new SparseArray();
        AndroidFontAnalyzer.FontName fontName = null;

        // This file name contains clock, so the /system/fonts filter never passes it; the entry
        // can only be reached for a file of this name listed among the assets.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "AndroidClock";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("AndroidClock.ttf", defaultSubFramilyFontName);

        // This entry and the next map two file names to one family with a Regular subfamily, so
        // whichever of the two files is processed later owns the name in fontMap.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "AndroidClock-Large";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("AndroidClock_Highlight.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "AndroidClock-Large";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("AndroidClock_Solid.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        // The subfamily is the four-letter string null, not a null reference, so the Regular test
        // fails and a file matched here is never added.
        fontName.subfamily = "null";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // The family stored here differs from what the file name suggests; on a table hit the
        // table's family becomes the fontMap key.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Malayalam";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("AnjaliNewLipi-light.ttf", defaultSubFramilyFontName);

        // This family is also one of the aliases initAssetFonts registers for a bundled file and
        // one of getDefaultFontNames, so a Regular file matched here replaces that alias's null
        // value and gets its own typeface in getLocalFontNames.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Arial";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Arial.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Choco cooky";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Chococooky.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Clockopia";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Clockopia.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Comic Sans MS";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("ComicSansMS.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Cool jazz";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Cooljazz.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Courier New";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidNaskh-Regular-SystemUI.ttf", defaultSubFramilyFontName);

        // The file name contains droid, so the system scan filter skips it; only the asset path
        // can reach this entry.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Arabic Naskh";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidNaskh-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // Also excluded from the system scan by its name; the family stored here differs from the
        // file name, and it is the table value that fontMap would receive.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSans_Subset.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Armenian";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansArmenian.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Devanagari";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansDevanagari-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Ethiopic";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansEthiopic-Regular.ttf", defaultSubFramilyFontName);

        // Two language keys carry identical entries, so the chosen name is the same whichever key
        // wins; a language ID matching neither falls back to the 1033 entry, again the same.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Fallback";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Fallback";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("DroidSansFallback.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Georgian";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansGeorgian.ttf", defaultSubFramilyFontName);

        // Subfamily Bold: a file matched here is named but never added; only the Regular file of
        // the same family, in the next block, can be.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Hebrew";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansHebrew-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Hebrew";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansHebrew-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Mono";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansMono.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Sans Thai";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSansThai.ttf", defaultSubFramilyFontName);

        // Of the four blocks for this family, only the last, with Regular, can add a file; the
        // Bold, Bold Italic and Italic files are consulted and dropped.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Serif";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSerif-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Serif";
        fontName.subfamily = "Bold Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSerif-BoldItalic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Serif";
        fontName.subfamily = "Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSerif-Italic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Droid Serif";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("DroidSerif-Regular.ttf", defaultSubFramilyFontName);

        // Each of the seven numbered files in this run has a distinct family with a Regular
        // subfamily, so each can appear under its own name.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Stable Slap";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font1_Stable_Slap.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Luminous Serif";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font2_Luminous_Serif.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Smart Monospaced";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font3_Smart_Monospaced.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Luminous Sans";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font4_Luminous_Sans.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Comics Narrow";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font5_Comics_Narrow.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Luminous Script";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font6_Luminous_Script.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Spacious SmallCap";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Font7_Spacious_SmallCap.ttf", defaultSubFramilyFontName);

        // Subfamily Medium is not Regular, so this file is never added even though it is the only
        // entry for its family.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Futura Md BT";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Futura_Medium_BT.ttf", defaultSubFramilyFontName);

        // The family name here already includes the style words; with a Bold subfamily the file is
        // still dropped, as are the next two, leaving the fourth block as the only one of this
        // group that adds a name.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Georgia Bold";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Georgia-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Georgia Bold Italic";
        fontName.subfamily = "Bold Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Georgia-BoldItalic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Georgia Italic";
        fontName.subfamily = "Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Georgia-Italic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Georgia";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Georgia-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "GS45_Arab(AndroidOS)";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("GS45_Arab_AndroidOS.ttf", defaultSubFramilyFontName);

        // This block and the next give identical entries under both keys with a Regular subfamily,
        // so both files report the same name whichever key is chosen. In the sorted system scan
        // the file ending _Bold.ttf comes before the one ending _Regular.ttf, so the second is
        // what fontMap keeps.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYCoffee";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYCoffee_Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYCoffee";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYCoffee_Regular.ttf", defaultSubFramilyFontName);

        // Here the Bold file carries a Bold subfamily under both keys, so only the Regular file of
        // the next block can add the family.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYFoxrainB";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYFoxrain_Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYFoxrain";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYFoxrain_Regular.ttf", defaultSubFramilyFontName);

        // Same arrangement as the first pair of this kind: both files Regular under the same
        // names, and sort order leaves the _Regular file in fontMap.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYpurewhite";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYPureWhite_Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYpurewhite";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYPureWhite_Regular.ttf", defaultSubFramilyFontName);

        // Bold under both keys, so this file is dropped and the Regular block that follows
        // supplies the family.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYSerif";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYSerif_Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYSerif";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYSerif_Regular.ttf", defaultSubFramilyFontName);

        // The two files of this pair carry different 1033 families, so under the 1033 entry both
        // are added, each under its own name; under the second key their entries match, so sort
        // order decides as in the earlier pairs.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYtravelB";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYTravel_Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "HYtravelMM";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("HYTravel_Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Impact";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Impact.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LGE_Dialfont";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LGE_Dialfont";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // This file name contains dial, so the system scan skips it; the entry serves only an
        // asset of this name.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LGE_Dialfont";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LGE_Dialfont";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGE_Dialfontlight.ttf", defaultSubFramilyFontName);

        // Across this run the files with Regular in their names carry subfamily Medium and the
        // others Bold, so none of these five entries ever adds a name, whichever key is chosen.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SmartGothic";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGSmartGothic-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SmartGothic";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGSmartGothic-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SmartGothic";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGSmartGothicKR-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SmartGothic";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGSmartGothicKR-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SmartGothic";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("LGSmartGothic_LockScreen-Bold.ttf", defaultSubFramilyFontName);

        // The file name contains emoticon, which the system filter excludes; only the asset path
        // can reach this entry.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("LG_Emoticon.ttf", defaultSubFramilyFontName);

        // A single 1033 entry: when the preferred language is something else, the loop in
        // updatePhysicalFont still falls back to it.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LG_Gujarati";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("LG_Gujarati.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LG_Kannada";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // The subfamily is the string null under both keys, so a file matched here is named and
        // passed to setFontNameMap but not added.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "TharLon";
        fontName.subfamily = "null";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "TharLon";
        fontName.subfamily = "null";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LG_Punjabi";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "LG_Sinhalese";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("LG_Sinhalese.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Lindsey Samsung";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("LindseyforSamsung-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Lohit Bengali";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Lohit-Bengali.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Lohit Telugu";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Lohit-Telugu.ttf", defaultSubFramilyFontName);

        // The result depends on the preferred language: the 1033 entry's subfamily W3 mono is not
        // Regular, so the file is added only when getLanguageID() returns the second key, whose
        // subfamily is Regular; the family then added is the non-ASCII name stored there.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "MotoyaLMaru W3 mono";
        fontName.subfamily = "W3 mono";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "\u30e2\u30c8\u30e4L\u30de\u30eb\u30d9\u30ea3\u7b49\u5e45";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1041, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // Both entries share the Regular subfamily, so the file is added under whichever family
        // the chosen key holds.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "NanumGothic";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("NanumGothic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        // Bold and Regular files of each family come in pairs through this run; only the Regular
        // one of each pair adds a name, and the UI variants use a separate family, so they are
        // added as names of their own.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Bengali";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansBengali-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Bengali";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansBengali-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Bengali UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansBengaliUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Bengali UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansBengaliUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Devanagari";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansDevanagari-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Devanagari";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansDevanagari-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Devanagari UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansDevanagariUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Devanagari UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansDevanagariUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Kannada";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKannada-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Kannada";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKannada-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Kannada UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKannadaUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Kannada UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKannadaUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Khmer";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKhmer-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Khmer";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKhmer-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans UI Khmer";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKhmerUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans UI Khmer";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansKhmerUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Lao";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansLao-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Lao";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansLao-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Lao UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansLaoUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Lao UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansLaoUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Malayalam";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansMalayalam-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Malayalam";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansMalayalam-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Malayalam UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansMalayalamUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Malayalam UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansMalayalamUI-Regular.ttf", defaultSubFramilyFontName);

        // Literal subfamily null again: this file is named but never enters fontMap.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Symbols";
        fontName.subfamily = "null";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansSymbols-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Tamil";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTamil-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Tamil";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTamil-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Tamil UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTamilUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Tamil UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTamilUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Telugu";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTelugu-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Telugu";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTelugu-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Telugu UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTeluguUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Telugu UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansTeluguUI-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Thai";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansThai-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Thai";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansThai-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Thai UI";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansThaiUI-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Noto Sans Thai UI";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("NotoSansThaiUI-Regular.ttf", defaultSubFramilyFontName);

        // The second entry uses key 1109 rather than 1042; it wins only when getLanguageID()
        // returns 1109, otherwise the 1033 entry applies.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Padauk Book";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1109, fontName);
        fontNameTable.put("Padauk-book.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Padauk Book";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "";
        defaultSubFramilyFontName.put(1109, fontName);
        fontNameTable.put("Padauk-bookbold.ttf", defaultSubFramilyFontName);

        // The file name contains clock, so it is not scanned from /system/fonts, and with a Bold
        // subfamily it would be dropped anyway.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto-BigClock";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-BigClock.ttf", defaultSubFramilyFontName);

        // Of the eight blocks for this family, only the Regular one can add a file; Bold, Italic,
        // Light, Thin and their italic forms are dropped.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Bold Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-BoldItalic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-Italic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-Light.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Light Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-LightItalic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Thin";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-Thin.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto";
        fontName.subfamily = "Thin Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Roboto-ThinItalic.ttf", defaultSubFramilyFontName);

        // Same for the condensed family: only the fourth block, with Regular, is added.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto Condensed";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("RobotoCondensed-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto Condensed";
        fontName.subfamily = "Bold Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("RobotoCondensed-BoldItalic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto Condensed";
        fontName.subfamily = "Italic";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("RobotoCondensed-Italic.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Roboto Condensed";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("RobotoCondensed-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Rosemary";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Rosemary.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungBengali";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungBengali.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungDevanagari";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungDevanagari.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungGujarathi";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungGujarathi.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKannada";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        // This block and the previous one store identical entries under the same file name; the
        // second put replaces the first, leaving one array.
        fontNameTable.put("SamsungKannada.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKannada";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungKannada.ttf", defaultSubFramilyFontName);

        // Identical family and Regular subfamily under both keys, so the name is the same
        // whichever key is chosen.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKorean";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKorean";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("SamsungKorean.ttf", defaultSubFramilyFontName);

        // The Bold counterpart under both keys; a file matched here is never added.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKorean";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungKorean";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1042, fontName);
        fontNameTable.put("SamsungKorean-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungMalayalam";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungMalayalam.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungNeoNum_3T_2";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungPunjabi";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungPunjabi.ttf", defaultSubFramilyFontName);

        // In this run the Bold, Light, Medium and Thin files are dropped; the two blocks with
        // Regular use the same file name, so the table holds one array for it.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Light.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Medium";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Medium.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansFallback";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSansFallback.ttf", defaultSubFramilyFontName);

        // The numeric families with Light or Thin subfamilies are named but never added; the
        // numeric blocks with Regular further down do add their own families.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum3L";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num3L.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-3Lv";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-3R";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num3R.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-3T";
        fontName.subfamily = "Thin";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num3T.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-4L";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num4L.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-4Lv";
        fontName.subfamily = "Light";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-4T";
        fontName.subfamily = "Thin";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num4T.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSansNum-4Tv";
        fontName.subfamily = "Thin";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans Num35";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num35.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans Num45";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Num45.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        // Second put under the same file name with the same content; it replaces the array stored
        // just above.
        fontNameTable.put("SamsungSans-Regular.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Samsung Sans";
        fontName.subfamily = "Thin";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSans-Thin.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungSinhala";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungSinhala.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungTamil";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungTamil.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungTelugu";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungTelugu.ttf", defaultSubFramilyFontName);

        // The table family differs from the file name and is used as stored, parentheses included.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SamsungThai(test)";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SamsungThai.ttf", defaultSubFramilyFontName);

        // Bold here and Regular in the next block: only the Regular file adds the family.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SECRobotoLight";
        fontName.subfamily = "Bold";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SECRobotoLight-Bold.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "SECRobotoLight";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("SECRobotoLight-Regular.ttf", defaultSubFramilyFontName);

        // The family here is the first name in getDefaultFontNames, so a Regular file with this
        // file name gives that default name a typeface from the file.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Times New Roman";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Times.ttf", defaultSubFramilyFontName);

        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Trebuchet MS";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("TrebuchetMS.ttf", defaultSubFramilyFontName);

        // The family is stored exactly as written here and becomes the fontMap key unchanged.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Ttahoma";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Ttahoma.ttf", defaultSubFramilyFontName);

        // Last entry; once this put returns the table is complete, and updatePhysicalFont looks up
        // every later file in it.
        defaultSubFramilyFontName = new SparseArray();
        fontName = new AndroidFontAnalyzer.FontName();
        fontName.family = "Verdana";
        fontName.subfamily = "Regular";
        defaultSubFramilyFontName.put(1033, fontName);
        fontNameTable.put("Verdana.ttf", defaultSubFramilyFontName);
    }

}
