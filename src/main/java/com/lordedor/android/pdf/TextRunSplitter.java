/*
 * Breaks a string into TextRuns so each run can be drawn with one BaseFont. Each character gets
 * the first font that has a glyph for it: the fallbackFonts array is tried first, then, in order,
 * the fonts FontRegistry returns for each name in fallbackFontNames, cached per name in a shared
 * map. Characters collect in a buffer while the chosen font stays the same, and a change flushes
 * the buffer as a run into the caller's list. Line breaks join the open run without a font check,
 * and a character no font covers is left out.
 */
package com.lordedor.android.pdf;

import com.itextpdf.text.Utilities;
import com.itextpdf.text.pdf.BaseFont;

import java.util.ArrayList;
import java.util.HashMap;

// Splits text into runs, each set in a font that contains its characters.
public final class TextRunSplitter {
    /**
     * Tried in this order, and only for characters that no font in fallbackFonts covers.
     */
    final String[] fallbackFontNames = new String[]{"Droid Sans Fallback", "Roboto Regular", "RobotoSansFallback",
            "Droid Sans Arabic", "Droid Sans Hebrew", "Droid Sans Thai", "NanumGothic", "Haan Wingdings"};
    /**
     * May be null, which skips straight to the named fonts; index 0 also serves as the font for a
     * final buffer that never got one.
     */
    private BaseFont[] fallbackFonts;
    private FontRegistry registry;
    private HashMap fontCache;
    /**
     * The last font from fallbackFonts that matched; it is kept between calls and is not updated
     * by fonts found through the names.
     */
    private BaseFont lastFont;

    public TextRunSplitter(BaseFont[] fonts, FontRegistry registry, HashMap fontCache) {
        this.fallbackFonts = fonts;
        this.registry = registry;
        this.fontCache = fontCache;
    }

    /**
     * Take fallbackFonts [A, B], where A covers a, b and c and only B covers X: "abX\nc" gives the
     * runs "ab" in A, "X\n" in B and "c" in A. A run is only flushed once a font has been chosen,
     * so leading line breaks join the first run that gets a font.
     */
    public final void splitRuns(String text, ArrayList runs) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        StringBuffer buffer = new StringBuffer();
        BaseFont currentFont = null;

        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            if (ch != '\n' && ch != '\r') {
                if (Utilities.isSurrogatePair(chars, i)) {
                    // The pair is tested as one code point.
                    int codePoint = Utilities.convertToUtf32(chars, i);
                    boolean found = false;
                    if (this.fallbackFonts != null) {
                        for (int j = 0; j < this.fallbackFonts.length; j++) {
                            BaseFont font = this.fallbackFonts[j];
                            char lowSurrogate = chars[i + 1];
                            if (font != null && font.charExists(codePoint)) {
                                // Flushes the previous run before the first character in a
                                // different font.
                                if (currentFont != font && buffer.length() > 0 && currentFont != null) {
                                    runs.add(new TextRun(this, buffer.toString(), currentFont));
                                    buffer.setLength(0);
                                }

                                buffer.append(ch);
                                buffer.append(lowSurrogate);
                                found = true;
                            } else {
                                found = false;
                            }

                            if (found) {
                                this.lastFont = this.fallbackFonts[j];
                                break;
                            }
                        }
                    }

                    if (!found) {
                        int nameCount = this.fallbackFontNames.length;

                        for (int j = 0; j < nameCount; j++) {
                            BaseFont[] fonts = this.getFallbackFonts(this.fallbackFontNames[j]);
                            if (fonts != null) {
                                for (int k = 0; k < fonts.length; k++) {
                                    BaseFont font = fonts[k];
                                    found = font != null && font.charExists(codePoint);
                                    if (found) {
                                        if (currentFont != font && buffer.length() > 0 && currentFont != null) {
                                            runs.add(new TextRun(this, buffer.toString(), currentFont));
                                            buffer.setLength(0);
                                        }

                                        buffer.append(ch);
                                        buffer.append(chars[i + 1]);
                                        // Fonts found through the names set currentFont directly,
                                        // without touching lastFont.
                                        currentFont = font;
                                        break;
                                    }
                                }
                            }

                            if (found) {
                                break;
                            }
                        }
                    } else if (currentFont != this.lastFont) {
                        // After a match in fallbackFonts, the current font follows lastFont, which
                        // was just set.
                        currentFont = this.lastFont;
                    }

                    // The low surrogate has been handled with the high one.
                    i++;
                } else {
                    boolean found = false;
                    if (this.fallbackFonts != null) {
                        for (int j = 0; j < this.fallbackFonts.length; j++) {
                            found = this.appendIfCharExists(this.fallbackFonts[j], ch, buffer, currentFont, runs);
                            if (found) {
                                this.lastFont = this.fallbackFonts[j];
                                break;
                            }
                        }
                    }

                    if (!found) {
                        int nameCount = this.fallbackFontNames.length;

                        for (int j = 0; j < nameCount; j++) {
                            BaseFont[] fonts = this.getFallbackFonts(this.fallbackFontNames[j]);
                            if (fonts != null) {
                                for (int k = 0; k < fonts.length; k++) {
                                    BaseFont font = fonts[k];
                                    found = this.appendIfCharExists(font, ch, buffer, currentFont, runs);
                                    if (found) {
                                        currentFont = font;
                                        break;
                                    }
                                }
                            }

                            if (found) {
                                break;
                            }
                        }
                    } else if (currentFont != this.lastFont) {
                        currentFont = this.lastFont;
                    }
                }
            } else {
                // CR and LF go into whatever run is open, so they never start or end a run.
                buffer.append(ch);
            }
        }

        if (buffer.length() > 0) {
            // Applies when the buffer holds only line breaks, as for "\r\n" alone; with no
            // fallbackFonts the run's font stays null.
            if (currentFont == null && this.fallbackFonts != null) {
                currentFont = this.fallbackFonts[0];
            }

            runs.add(new TextRun(this, buffer.toString(), currentFont));
        }

    }

    /**
     * Appends ch and returns true when the font has a glyph for it, flushing the open run first if
     * the font differs. currentFont is passed by value, so the caller must record the font itself.
     */
    private boolean appendIfCharExists(BaseFont font, char ch, StringBuffer buffer, BaseFont currentFont, ArrayList runs) {
        boolean appended = false;
        if (font != null && font.charExists(ch)) {
            if (font != currentFont && buffer.length() > 0 && currentFont != null) {
                runs.add(new TextRun(this, buffer.toString(), currentFont));
                buffer.setLength(0);
            }

            buffer.append(ch);
            appended = true;
        }

        return appended;
    }

    private BaseFont[] getFallbackFonts(String name) {
        // Locks the map shared with other splitters; a registry lookup, which loads font files,
        // runs while the lock is held.
        synchronized (this.fontCache) {
            BaseFont[] fonts;
            if ((fonts = (BaseFont[]) this.fontCache.get(name)) == null) {
                fonts = this.registry.getFonts(name);
                this.fontCache.put(name, fonts);
            }

            return fonts;
        }
    }
}
