/*
 * Indexes font files found in a directory and later rebuilds iText BaseFont objects from them by
 * name. registerFontDirectory hands each entry of one directory level to registerFontFile, which
 * filters by extension, reads the names each font declares and passes them to registerFont.
 * registerFont files a FontSource under one family key in fontFamilies and points every declared
 * name at that key in fontAliases. getFonts resolves a name through fontAliases, then
 * fontFamilies, so a font is only found after its directory has been registered.
 */
package com.lordedor.android.pdf;

import android.graphics.Typeface;

import com.itextpdf.text.pdf.BaseFont;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class FontRegistry {
    /**
     * Maps each name a registered font declares, plus its name at index 0, to the family key used
     * in fontFamilies; a later font declaring the same name overwrites the entry.
     */
    private HashMap fontAliases = new HashMap();
    /**
     * Family key to an ArrayList of FontSource, one per font file or collection index filed under
     * that key.
     */
    private HashMap fontFamilies = new HashMap();

    /**
     * A name that is an alias uses its family's list, falling back to the name itself as a family
     * key when that family has no list; any other name is used directly as a family key. Returns
     * one BaseFont per source in registration order, or null when nothing matches.
     */
    public final BaseFont[] getFonts(String name) {
        BaseFont[] fonts = null;

        try {
            String family;
            ArrayList arrayList;
            if ((family = (String) this.fontAliases.get(name)) == null) {
                arrayList = (ArrayList) this.fontFamilies.get(name);
            } else if ((arrayList = (ArrayList) this.fontFamilies.get(family)) == null) {
                arrayList = (ArrayList) this.fontFamilies.get(name);
            }

            if (arrayList != null) {
                fonts = new BaseFont[arrayList.size()];

                for (int i = 0; i < arrayList.size(); ++i) {
                    FontSource source = (FontSource) arrayList.get(i);
                    // For a collection member, fontName carries the ",index" suffix that selects
                    // the font inside the file.
                    fonts[i] = BaseFont.createFont(source.fontName, source.encoding, source.embedded, source.cached,
                            source.ttfData, source.pfbData);
                }
            } else {
                fonts = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // One source that fails to load discards the whole array rather than returning the
            // fonts that did load.
            fonts = null;
        }

        return fonts;
    }

    /**
     * Compares by identity against Android's built-in Typeface constants, so any other Typeface,
     * such as one created from a file, yields "Droid Sans Fallback".
     */
    public static String getTypefaceFamily(Typeface typeface) {
        String family = "Droid Sans Fallback";
        if (typeface == Typeface.DEFAULT) {
            family = "Droid Sans";
        } else if (typeface == Typeface.DEFAULT_BOLD) {
            family = "Droid Sans Bold";
        } else if (typeface == Typeface.SANS_SERIF) {
            family = "Droid Sans";
        } else if (typeface == Typeface.MONOSPACE) {
            family = "Droid Sans Mono";
        } else if (typeface == Typeface.SERIF) {
            family = "Droid Serif";
        }

        return family;
    }

    // Groups the font under its English (1033) family name and maps all its names to that family.
    private void registerFont(Object[] fontNames, String path) {
        String family = null;
        // Each row holds a language code at index 2 and a name at index 3; "1033" is the Windows
        // code for US English.
        String[][] names = (String[][]) fontNames[2];

        int i;
        for (i = 0; i < names.length; ++i) {
            if (names[i][2].equals("1033")) {
                family = names[i][3];
                break;
            }
        }

        if (family == null) {
            // An empty name array throws here; registerFontFile catches it and reports 0.
            family = names[0][3];
        }

        FontSource source = new FontSource(path);
        ArrayList sources;
        // A second font with the same family key joins the existing list, so getFonts returns
        // both.
        if (this.fontFamilies.containsKey(family)) {
            sources = (ArrayList) this.fontFamilies.get(family);
            sources.add(source);
            this.fontFamilies.put(family, sources);
        } else {
            sources = new ArrayList();
            sources.add(source);
            this.fontFamilies.put(family, sources);
        }

        for (int j = 0; j < names.length; ++j) {
            this.fontAliases.put(names[j][3], family);
        }

        this.fontAliases.put((String) fontNames[0], family);
    }

    /**
     * Returns 1 when the file was registered and 0 otherwise; a .ttc counts 1 however many fonts
     * it holds. The extension test ignores case, but the original path is used for reading.
     */
    private int registerFontFile(File file) {
        int count = 0;
        String lowerPath = file.getPath().toLowerCase();

        try {
            if (!lowerPath.endsWith(".ttf") && !lowerPath.endsWith(".otf") && !lowerPath.endsWith(".afm")) {
                if (lowerPath.endsWith(".ttc")) {
                    String[] ttcNames = BaseFont.enumerateTTCNames(file.getPath());

                    for (int i = 0; i < ttcNames.length; ++i) {
                        // iText addresses the i-th font of a collection as "path,i".
                        String fontPath = file.getPath() + "," + i;
                        this.registerFont(BaseFont.getAllFontNames(fontPath, BaseFont.CP1252, (byte[]) null), fontPath);
                    }

                    ++count;
                }
            } else {
                this.registerFont(BaseFont.getAllFontNames(file.getPath(), BaseFont.CP1252, (byte[]) null),
                        file.getPath());
                ++count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way through a .ttc leaves the earlier members registered even though
            // 0 is returned.
            count = 0;
        }

        return count;
    }

    /**
     * Only direct children are read, not the contents of subdirectories. A missing path, a plain
     * file or a listing that returns null gives 0.
     */
    public final int registerFontDirectory(String path) {
        int count = 0;
        File directory;
        if ((directory = new File(path)).exists() && directory.isDirectory()) {
            File[] files;
            if ((files = directory.listFiles()) != null) {
                for (int i = 0; i < files.length; ++i) {
                    count += this.registerFontFile(files[i]);
                }
            }
        }

        return count;
    }
}
