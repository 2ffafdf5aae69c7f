/*
 * Builds a name-to-font table for one font resource dictionary. Each entry is resolved in turn: a
 * font already in the cross-reference object cache is reused, and any other font is created with
 * Font.create and then given its glyph data. Embedded font programs are loaded in a way chosen by
 * the font type, either reused from the cache under the font file's object number or read from the
 * font's file name. The glyph paths, flags, scale and code-to-glyph table are then copied onto the
 * font. Fonts without an embedded program fall back to their built-in file when they have one. All
 * the work happens in the constructor, and getFont only reads the finished table.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.fofi.CffFontFile;
import com.tf.thinkdroid.pdf.fofi.FontFile;
import com.tf.thinkdroid.pdf.fofi.FontFileBase;
import java.util.Enumeration;
import java.util.Hashtable;

final class FontResourceMap
{

    /**
     * Returns null for any name that was never loaded, including entries whose object was not a
     * dictionary, entries where Font.create failed, and entries left over when loading stopped
     * early.
     */
    final Font getFont(String ref)
    {
        return (Font) fonts.get(ref);
    }

    /**
     * startLoadProgress and stopLoadProgress bound the values passed to listener.setLineState as
     * fonts finish; listener may be null, in which case every entry is processed and no progress
     * is reported.
     */
    FontResourceMap(PdfXrefTable cachedObjects, PdfRef fontListRef, PDFDict fonts, ContentRenderer listener,
            int startLoadProgress, int stopLoadProgress)
    {
        this.fonts = new Hashtable(20);
        Font font = null;
        int nRes = 0;
        int numFonts = fonts.size();
        Enumeration fontEnum = fonts.keys();
        // Holds the last progress value sent, so the listener is only notified when the integer
        // value changes.
        int lastLineIndex = startLoadProgress;

        // The loop ends only through its returns: when the key enumeration is exhausted or when
        // the listener becomes visible. numFontsLoaded counts the entries processed so far and
        // drives the progress value.
        for (int numFontsLoaded = 0;; numFontsLoaded++)
        {
            if (!fontEnum.hasMoreElements()) return;
            String name = (String) fontEnum.nextElement();
            Object object = null;
            Object testFont = fonts.get(name);
            PdfRef fontRef;
            if (testFont instanceof PdfRef)
            {
                fontRef = (PdfRef) testFont;
                // An indirect font is looked up in the cache by object number first, so a font
                // object shared by several resource dictionaries is built once; the raw object is
                // loaded only on a cache miss.
                font = (Font) cachedObjects.getCachedObject(((PdfRef) testFont).objectNumber);
                if (font == null)
                {
                    object = cachedObjects.loadObject((PdfRef) testFont);
                }
            } else
            {
                // direct font dictionary: build a synthetic reference to cache it under
                int generation = 999999;
                // The generation records the owning font list's object number when there is one,
                // and is otherwise 999999; the cache lookup below uses only the object number.
                if (fontListRef != null)
                {
                    generation = 100000 + fontListRef.objectNumber;
                }
                // nRes counts every entry processed, direct or indirect, so the third entry of the
                // dictionary gets object number 100002.
                fontRef = new PdfRef(100000 + nRes, generation);
                font = (Font) cachedObjects.getCachedObject(fontRef.objectNumber);
                if (font == null)
                {
                    object = testFont;
                }
            }
            // Only a cache miss reaches creation; object stays null when a cached font was found.
            if (font == null)
            {
                if (object instanceof PDFDict)
                {
                    font = Font.create(cachedObjects, name, fontRef, (PDFDict) object);
                    if (font != null)
                    {
                        // loadState starts at 4 and is raised to 1 only when the font references
                        // an embedded program; every failure path below sets it back to 4.
                        font.loadState = (byte) 4;
                        if (font.fileRef != null)
                        {
                            font.loadState = (byte) 1;
                            // Each branch below attaches glyph data from a font program chosen by
                            // fontType; any type not listed keeps loadState 4.
                            if (font.fontType == 6)
                            {
                                FontFileBase fontFile = null;
                                if (font.fileRef != null)
                                {
                                    // The program is looked up under the file reference's object
                                    // number, so fonts sharing one embedded program reuse the
                                    // parsed instance instead of reading fileName again.
                                    fontFile = (FontFileBase) cachedObjects
                                            .getCachedObject(font.fileRef.objectNumber);
                                    if (fontFile == null)
                                    {
                                        fontFile = new FontFile(font.fileName);
                                        if (!fontFile.isValid()) fontFile = null;
                                    }
                                }
                                if (fontFile == null)
                                {
                                    font.loadState = (byte) 4;
                                } else
                                {
                                    // A program whose unitsPerEm equals either of these two exact
                                    // values marks the font symbolic.
                                    if (fontFile.unitsPerEm == 0xa7685900 || fontFile.unitsPerEm == 1992) font.symbolic = true;
                                    font.fontFile = fontFile;
                                    font.glyphPaths = fontFile.glyphPaths;
                                    font.flags = fontFile.flags;
                                    // For this type the code-to-glyph table comes from the font
                                    // subclass rather than from buildEncoding.
                                    font.codeToGid = ((PdfFont) font).loadCodeToGid((FontFile) fontFile);
                                    font.scale = fontFile.scale;
                                }
                            } else if (font.fontType == 3)
                            {
                                // This type relies on Font.create having already set codeToGid,
                                // fontFile and the program's glyph names; if any of these is
                                // missing, the font keeps loadState 4.
                                if (font.codeToGid == null || font.fontFile == null || font.fontFile.names == null)
                                {
                                    font.loadState = (byte) 4;
                                } else
                                {
                                    FontFileBase fontFile = font.fontFile;
                                    font.glyphPaths = fontFile.glyphPaths;
                                    font.flags = fontFile.flags;
                                    // Rewrites codeToGid in place by matching each character name
                                    // against the program's glyph names.
                                    buildEncoding(((PdfFont) font).charNames, fontFile.names, font.codeToGid);
                                }
                            } else if (font.fontType == 2)
                            {
                                if (font.codeToGid == null || font.fontFile == null || font.fontFile.names == null)
                                {
                                    font.loadState = (byte) 4;
                                } else
                                {
                                    FontFileBase fontFile = font.fontFile;
                                    font.glyphPaths = fontFile.glyphPaths;
                                    font.flags = fontFile.flags;
                                    buildEncoding(((PdfFont) font).charNames, fontFile.names, font.codeToGid);
                                    font.scale = fontFile.scale;
                                }
                            } else if (font.fontType == 11)
                            {
                                FontFileBase fontFile = null;
                                if (font.fileRef != null)
                                {
                                    fontFile = (FontFileBase) cachedObjects.getCachedObject(font.fileRef.objectNumber);
                                    if (fontFile == null)
                                    {
                                        fontFile = new FontFile(font.fileName);
                                        if (!fontFile.isValid()) fontFile = null;
                                    }
                                }
                                if (fontFile == null || fontFile.glyphPaths == null)
                                {
                                    font.loadState = (byte) 4;
                                } else
                                {
                                    if (fontFile.unitsPerEm == 0xa7685900 || fontFile.unitsPerEm == 1992) font.symbolic = true;
                                    font.glyphPaths = fontFile.glyphPaths;
                                    font.flags = fontFile.flags;
                                    int nGlyphs = font.glyphPaths.length;
                                    int cidToGid[] = ((Type0Font) font).cidToGidMap;

                                    int cidToGidMapLen = ((Type0Font) font).cidToGidCount;
                                    // The table covers the largest mapped range. For example, 300
                                    // glyphs and no CID map give a 300-entry identity table, while
                                    // 10 glyphs give 256 entries in which codes 10 to 255 stay at
                                    // glyph 0.
                                    font.codeToGid = new int[Math.max(256, Math.max(nGlyphs, cidToGidMapLen))];
                                    // An explicit CID-to-GID map wins; without one, each code maps
                                    // to the glyph with the same index.
                                    if (cidToGidMapLen > 0)
                                    {
                                        for (int i = 0; i < cidToGidMapLen; i++)
                                            font.codeToGid[i] = cidToGid[i];

                                    } else
                                    {
                                        for (int i = 0; i < nGlyphs; i++)
                                            font.codeToGid[i] = i;

                                    }
                                    font.fontFile = fontFile;
                                    font.scale = fontFile.scale;
                                }
                            } else if (font.fontType == 9)
                            {
                                FontFileBase fontFile = null;
                                if (font.fileRef != null)
                                {
                                    fontFile = (FontFileBase) cachedObjects.getCachedObject(font.fileRef.objectNumber);
                                    if (fontFile == null)
                                    {
                                        // On a cache miss the raw bytes are read and parsed as a
                                        // CFF program; a null buffer or a failed parse leaves
                                        // fontFile null.
                                        byte buffer[] = FontFileBase.readFile(font.fileName);
                                        if (buffer != null) fontFile = CffFontFile.create(buffer, buffer.length);
                                    }
                                }
                                if (fontFile == null)
                                {
                                    font.loadState = (byte) 4;
                                } else
                                {
                                    font.fontFile = fontFile;
                                    font.glyphPaths = fontFile.glyphPaths;
                                    font.flags = fontFile.flags;
                                    // codeToGid gets a new array, so later changes to the font's
                                    // table do not write into the program's indices.
                                    font.codeToGid = new int[fontFile.indices.length];
                                    System.arraycopy(((fontFile).indices), 0, font.codeToGid, 0, fontFile.indices.length);
                                    font.scale = fontFile.scale;
                                }
                            } else
                            {
                                font.loadState = (byte) 4;
                            }
                            // Caches the attached program, whether it came from the cache, from
                            // Font.create or from disk, so the next font with the same file
                            // reference finds it on lookup.
                            if (font.fontFile != null) cachedObjects.putObject(font.fileRef.objectNumber, font.fontFile);
                        } // embedded
                        else if (font.builtinFile != null)
                        {
                            // Unembedded path: character names for codes 0 to 255 are resolved
                            // against the built-in program, so charNames must have at least 256
                            // entries.
                            String charNames[] = ((PdfFont) font).charNames;
                            boolean success = true;
                            font.fontFile = font.builtinFile;
                            font.glyphPaths = font.builtinFile.glyphPaths;
                            font.flags = font.builtinFile.flags;
                            font.scale = font.builtinFile.scale;
                            font.codeToGid = new int[256];
                            int nGlyphs = 256;
                            FontFile fontFile = (FontFile) font.fontFile;
                            boolean useSymbolic = ((PdfFont) font).useSymbolic;
                            for (int i = 0; i < nGlyphs; i++)
                            {
                                if (charNames[i] != null)
                                {
                                    font.codeToGid[i] = fontFile.findGlyph(charNames[i]);
                                    // A findGlyph result of 0 is treated as not found. A few names
                                    // get an alternate spelling, .notdef maps to 0 on purpose, and
                                    // any other miss fails the whole mapping only when useSymbolic
                                    // is set.
                                    if (font.codeToGid[i] == 0)
                                    {
                                        if (charNames[i].equals("mu")) font.codeToGid[i] = fontFile.findGlyph("mu1");
                                        else if (charNames[i].equals("Omega"))
                                            font.codeToGid[i] = fontFile.findGlyph("Ohm");
                                        else if (charNames[i].equals(".notdef")) font.codeToGid[i] = 0;
                                        else if (useSymbolic) success = false;
                                    }
                                }
                            }
                            // On success, render mode 2 uses the built-in glyphs. On failure, mode
                            // 4 is chosen and codeToGid and builtinFile are cleared, although
                            // fontFile still points at the built-in program.
                            if (success)
                            {
                                font.setRenderMode(2);
                            } else
                            {
                                font.setRenderMode(4);
                                font.codeToGid = null;
                                font.builtinFile = null;
                            }
                        } // unembedded
                        // Runs for this type whether or not an embedded program was handled above,
                        // and overrides the loadState and render mode set there.
                        if (font.fontType == 5)
                        {
                            font.loadState = (byte) 3;
                            font.setRenderMode(3);
                            // Scale is the bounding-box height, so box [0 -200 1000 800] gives
                            // 1000. A flat or inverted box falls back to 1/fontMatrix[3], so 0.001
                            // gives 1000, and otherwise to 1.
                            font.scale = font.fontBBox[3] - font.fontBBox[1];
                            if (font.scale <= 0.0f)
                            {
                                if (font.fontMatrix[3] > 0.0f)
                                {
                                    font.scale = 1.0f / font.fontMatrix[3];
                                } else
                                {
                                    font.scale = 1.0f;
                                }
                            }
                        }
                        // Cached under the real or synthetic object number, so later maps that
                        // resolve the same reference get this instance.
                        cachedObjects.putObject(fontRef.objectNumber, font);

                    } // font != null
                } else
                {
                    PdfLog.log(-1, "font resource is not a dictionary");
                }
            }
            // Newly created and cached fonts alike are stored under the resource name.
            if (font != null)
            {
                this.fonts.put(name, font);
            }
            if (listener != null)
            {
                // Once the listener reports visible, the remaining entries are left unprocessed
                // and absent from the map.
                if (listener.isVisible())
                {
                    return;
                }
                // Linear progress between the two bounds: with bounds 10 and 30 and 4 fonts, the
                // values after each font are 15, 20, 25 and 30. numFonts is never zero here,
                // because an empty dictionary returns before the first division.
                int lineIndex = (stopLoadProgress - startLoadProgress) * (numFontsLoaded + 1) / numFonts
                        + startLoadProgress;

                if (lineIndex != lastLineIndex)
                {
                    listener.setLineState(6, lineIndex);
                    lastLineIndex = lineIndex;
                }
            }
            font = null;
            nRes++;
        }
    }

    /**
     * Fills codeToGid for codes 0 to 255 whose character name is non-null. Codes with null names
     * keep their previous entries, so charNames and codeToGid both need at least 256 entries.
     */
    private static void buildEncoding(String charNames[], String glyphNames[], int codeToGid[])
    {

        int defaultGlyph = 0;
        int nGlyphs = glyphNames.length;
        Hashtable glyphNameToIndex = new Hashtable();
        // If a glyph name repeats, the later index replaces the earlier one.
        for (int i = 0; i < nGlyphs; i++)
            if (glyphNames[i] != null) glyphNameToIndex.put(glyphNames[i], Integer.valueOf(i));

        // Names with no matching glyph map to the .notdef glyph when the program has one, and to
        // glyph 0 otherwise. For example, glyphs [.notdef, A, B] map B to 2 and an unknown name to
        // 0.
        Integer def = (Integer) glyphNameToIndex.get(".notdef");
        if (def != null) defaultGlyph = def.intValue();
        for (int i = 0; i < 256; i++)
        {
            if (charNames[i] != null)
            {
                Integer index = (Integer) glyphNameToIndex.get(charNames[i]);
                if (index != null) codeToGid[i] = index.intValue();
                else codeToGid[i] = defaultGlyph;
            }
        }

    }

    /**
     * Resolved fonts keyed by resource name; filled only by the constructor.
     */
    private Hashtable fonts;

}
