package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.fofi.FontFile;
import com.tf.thinkdroid.pdf.pdf.CMap;
import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfFont;
import com.tf.thinkdroid.pdf.pdf.PdfNumber;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.render.RenderedFont;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract base class for the fonts used to build annotation appearances.
 * Fonts are looked up in a shared font cache, in the rendered fonts
 * of the document and in the font resources of the page.
 */
public abstract class PdfFont2 {

    // ---- Fields ----

    /** Font cache for reusing font data */
    protected static FontCache cache = new FontCache();

    /** State of the font */
    protected int state;

    protected String fontKey;
    protected String fontName;
    protected PageRenderer document;

    /** The underlying rendered font */
    protected RenderedFont renderFont;

    /** Cached average width calculation */
    protected float averageWidth;

    /** {@code true} if this font is generated out of the document */
    protected boolean generated;

    /** References to font objects */
    protected ArrayList<PdfRef> fontRefs = new ArrayList<PdfRef>();


    // ---- Static helpers ----

    /** Puts an object into the dictionary, tagged with its type. */
    protected static void putObject(PDFDict dictX, String key, Object obj) {
        PdfNumber num = new PdfNumber();
        num.value = obj;
        if (obj instanceof PdfRef) {
            num.type = 10;
        } else if (obj instanceof PDFDict) {
            num.type = 8;
        } else if (obj instanceof PDFArray) {
            num.type = 7;
        } else if (obj instanceof String) {
            num.type = 5;
        }
        dictX.put(key, num);
    }

    /** Reset cached data */
    public static void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }


    // ---- Package-level access methods ----

    /** Creates generated fonts. */
    static PdfFont2 createFont(String fontName, float size,
                               int fontColor, String fontKey, PageRenderer document) {

        // Only the RGB bits take part in cache lookup and creation, so two colors that differ only
        // in alpha share one font.
        fontColor = fontColor & 0x00FFFFFF;

        // try to get font from shared font cache
        PdfFont2 font = cache.find(fontName, size, fontColor, fontKey);

        if (font == null) {
            if (StandardFont2.isStandardFont(fontName)) {
                font = new StandardFont2(fontName, size, fontColor, document);
            } else {
                font = new CidFallbackFont(fontName, size, fontColor, fontKey, document);
            }
            cache.add(font);
        }
        return font;
    }

    /**
     * Finds a font of the document, or creates one if the document has none.
     * @param fontName the font resource name
     * @param pageIndex the page whose font resources are searched
     * @return PdfFont2 for the field
     */
    static PdfFont2 findFont(String fontName, float size, int fontColor,
                             int pageIndex, PageRenderer document) {

        fontColor = (fontColor & 0x00FFFFFF);
        // Converts the size to the pixel size used by rendered fonts, rounded to the nearest
        // integer; for example a size of 12 gives (int)(50.0 + 0.5) = 50.
        int ptspx = (int)(size * 4.1666665f + 0.5f);

        // try to get font from page cache
        Vector<RenderedFont> colors = new Vector<RenderedFont>();
        // Only rendered fonts still reachable through their weak references are considered;
        // cleared ones are skipped.
        for (WeakReference color : (Collection<WeakReference>) document.pageViews.values()) {
            RenderedFont cFont = (RenderedFont) color.get();
            if (cFont != null) {
                colors.add(cFont);
            }
        }

        Object val;
        Iterator<RenderedFont> it = colors.iterator();

        // Rendered fonts are tried first. Once they run out, the page's /Font resource is tried,
        // and val ends as either a matching RenderedFont, a PdfRef or null.
        while (true) {
            if (!it.hasNext()) {
                // try to get font from document
                Object docFonts = document.getPageObject(pageIndex).attributes.resources.lookup("/Font");

                if (docFonts instanceof PDFDict) {
                    Object docFont = ((PDFDict) docFonts).get("/" + fontName);
                    if (docFont instanceof PdfRef) {
                        val = docFont;
                        break;
                    }
                }
                // A resource entry that is missing or is not an indirect reference gives null,
                // which makes a generated font below.
                val = null;
                break;
            }
            RenderedFont renderFont = it.next();
            // val is set before the checks, so a font that fails them is not kept as a match,
            // because the loop either moves on or ends through the branch above, which sets val
            // again.
            val = renderFont;
            // Same color and a pixel size within 2 of the request count as a match; for example 49
            // through 52 accept a request of 50.
            if (renderFont.color != fontColor || Math.abs(renderFont.size - ptspx) > 2) {
                continue;
            }
            Font font = renderFont.font;
            // A match may be by resource name or by base font name.
            if (font != null && (font.name.equals(fontName)
                    || font.name.equals(fontName))) {
                break;
            }
        }

        PdfFont2 font = null;
        if (val instanceof RenderedFont) {
            font = fromRenderFont((RenderedFont) val, document);
        } else if (val instanceof PdfRef) {
            PdfRef ref = (PdfRef) val;
            int color = (fontColor & 0x00FFFFFF);
            PdfXrefTable xref = document.getPageObject(pageIndex).attributes.resources.xref;
            PDFDict fontDict = (PDFDict) xref.loadObject(ref);

            Font pdfFont = Font.create(xref, "/" + fontName, ref, fontDict);
            setupEncoding(pdfFont);
            // Recomputed from size with the same formula, so the result equals the value computed
            // above.
            ptspx = (int) (size * 4.1666665f + 0.5f);
            int fid = RenderedFont.computeKey(
                    ptspx, color, true, false, 0, 0.0f, 100, 0, 0, 100, pdfFont);

            font =
                fromRenderFont(new RenderedFont(
                    ptspx, color, true, false, 0, 0.0f, 100, 0, 0, 100, 0, pdfFont, fid), document);

            // Put it into the cache
            cache.add(font);

            // Returns early because this branch has already added the font to the cache.
            return font;
        } else {
            // With an empty font key, createFont may itself add to the cache, so the add below can
            // store the same font a second time.
            font = PdfFont2.createFont(fontName, size, fontColor, "", document);
        }

        // Put it into the cache
        cache.add(font);

        return font;
    }

    /** Creates a font by name, generating it if no matching rendered font exists. */
    PdfFont2(String fontName, float size, int fontColor,
             String fontKey, PageRenderer document) {

        this.fontName = fontName;
        this.document = document;
        this.fontKey = fontKey;

        RenderedFont fontObject = null;
        int ptspx = (int) (size * 4.1666665f + 0.5f);
        // The document view is reused only when its size, color and base name all match; otherwise
        // a font is generated from buildDictionary.
        fontObject = document.findViewByName(getDisplayName());

        if (fontObject != null && Math.abs(fontObject.size-ptspx) <= 2
                && fontObject.color == fontColor && getDisplayName().equals(fontObject.font.name)) {
            // State 1 marks a font taken from the document, and state 2 marks a generated one.
            state = 1;
            generated = false;
        } else {
            state = 2;
            generated = true;

            // The generated font has no xref or reference, so getRef() is null and fontRefs stays
            // empty.
            Font pdfFont = Font.create(null, "/" + getDisplayName(), null, buildDictionary(1));
            setupEncoding(pdfFont);

            int fid = RenderedFont.computeKey(
                    ptspx, fontColor, true, false, 0, 0.0f, 100, 0, 0, 100, pdfFont);
            fontObject = new RenderedFont(
                    ptspx, fontColor, true, false, 0, 0.0f, 100, 0, 0, 100, 0, pdfFont, fid);
        }
        renderFont = fontObject;

        if (renderFont.font.getRef() != null) {
            fontRefs.add(renderFont.font.getRef());
        }
    }

    /** Creates a font from an existing rendered font. */
    PdfFont2(RenderedFont renderFont, PageRenderer document) {
        fontName = renderFont.font.name;
        // The reference is added even when it is null, so getFirstRef may return null while
        // fontRefs is not empty.
        fontRefs.add(renderFont.font.getRef());
        this.document = document;
        this.renderFont = renderFont;
        state = 1;
    }

    static PdfFont2 fromRenderFont(RenderedFont renderFont, PageRenderer document) {
        PdfFont2 font = cache.findByRenderFont(renderFont);
        if (font == null) {
            // Use correct implementation
            if (StandardFont2.isStandardFont(renderFont.font.name)) {
                // Standard fonts
                font = new StandardFont2(renderFont, document);
            } else {
                if (renderFont.font.isDoubleByte()) {
                    // CID font
                    font = new CidFallbackFont(renderFont, document);
                } else {
                    font = new Type1Font(renderFont, document);
                }
            }
            cache.add(font);
        }
        return font;
    }

    /**
     * Builds the font dictionary.
     */
    protected abstract PDFDict buildDictionary(int pageIndex);

    /** Obtains the first reference of the font. */
    final PdfRef getFirstRef() {
        return fontRefs.isEmpty() ? null : fontRefs.get(0);
    }

    /** Obtains the reference of the font at the given index. */
    public final PdfRef getRef(int nextID) {
        // An index past the end gives null rather than an exception. A negative index is not
        // checked and throws.
        return nextID < fontRefs.size() ? fontRefs.get(nextID) : null;
    }

    /** Adds a reference of the font. */
    final void addRef(PdfRef ref) {
        fontRefs.add(ref);
    }

    /**
     * Clears the references of the font.
     */
    final void clearRefs() {
        fontRefs.clear();
    }

    /** Gets the font flags */
    public abstract int getFlags();

    /** Writes the font data to the stream. */
    protected abstract void writeData(int nextID, DataOutputStream data)
        throws IOException;

    /**
     * Converts the font to bytes.
     *
     * @param nextID Next top free object id.
     * @return Returns the content of the font.
     */
    public final byte[] toBytes(int nextID) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bos);
        try {
            // Any write failure is swallowed, and the bytes written up to that point are returned,
            // possibly none at all.
            writeData(nextID, data);
            data.flush();
            data.close();
        } catch(Exception ignored) {
        }
        return bos.toByteArray();
    }

    /** Gets the state of the font. */
    final int getState() {
        return state;
    }

    /**
     * Sets the generated property.
     *
     * @param generated if {@code true} then the font is generated.
     */
    public final void setGenerated(boolean generated) {
        this.generated = generated;
    }

    /** Indicates whether or not the font is generated. */
    public final boolean isGenerated() {
        return this.generated;
    }

    /**
     * Maps the glyph names of the encoding to the glyphs of the
     * embedded font file and sets up type 3 fonts.
     *
     * @param pdfFont The font to setup
     */
    private static void setupEncoding(Font pdfFont) {
        // Mode 4 is the default. It becomes 2 only when every glyph name maps into the embedded
        // file.
        pdfFont.setRenderMode(4);
        if (pdfFont.fontFile != null) {
            // Build the internal encoding from the embedded font file
            String[] sources = ((PdfFont) pdfFont).charNames;

            pdfFont.fontFile = pdfFont.fontFile;
            pdfFont.ascent = pdfFont.fontFile.ascent;
            pdfFont.descent = pdfFont.fontFile.descent;
            pdfFont.unitsPerEm = pdfFont.fontFile.unitsPerEm;

            int i;
            // Covers all 256 single-byte codes, so sources must have at least 256 entries.
            pdfFont.codeToGid = new int[256];

            String glyphName;
            boolean freeType = ((PdfFont) pdfFont).symbolic;
            boolean fontCharSetsMatch = true;
            FontFile fontSource = (FontFile) pdfFont.fontFile;
            for (i = 0; i < 256; i++) {
                glyphName = sources[i];
                if (glyphName != null) {
                    pdfFont.codeToGid[i] = fontSource.findGlyph(glyphName);
                    // Index 0 means the name was not found. "mu" and "Omega" get a second try
                    // under alternative names, and ".notdef" is left at 0 on purpose.
                    if (pdfFont.codeToGid[i] == 0) {
                        if (glyphName.equals("mu")) {
                            pdfFont.codeToGid[i] = fontSource.findGlyph("mu1");
                        } else if (glyphName.equals("Omega")) {
                            pdfFont.codeToGid[i] = fontSource.findGlyph("Ohm");
                        } else if (glyphName.equals(".notdef")) {
                            pdfFont.codeToGid[i] = 0;
                        } else {
                            // A missing glyph counts as a mismatch only for FreeType fonts, which
                            // then fall back to mode 4 and drop the embedded file.
                            if (freeType) {
                                fontCharSetsMatch = false;
                            }
                        }
                    }
                }
            }
            if (fontCharSetsMatch) {
                pdfFont.setRenderMode(2);
            } else {
                pdfFont.setRenderMode(4);
                pdfFont.codeToGid = null;
                pdfFont.fontFile = null;
            }
        }

        // Type 5 fonts take their units per em from the font matrix; for example matrix[3] = 0.001
        // gives 1000. When the entry is zero or negative, the height of the bounding box is used
        // instead.
        if (pdfFont.fontType == 5) {
            // Type 3 fonts take their scale from the font matrix
            pdfFont.setRenderMode(3);
            float[] matrix = pdfFont.fontMatrix;
            float[] box = pdfFont.fontBBox;

            if (matrix[3] > 0) {
                pdfFont.unitsPerEm = 1.0f/matrix[3];
            } else {
                pdfFont.unitsPerEm = box[3] - box[1];
            }
        }
    }

    /** Gets font name. */
    String getFontName() {
        return fontName;
    }

    /** Gets display font name. */
    String getDisplayName() {
        return fontName;
    }

    /** Gets the handle of the font. */
    final RenderedFont getRenderFont() {
        return renderFont;
    }

    /** Encodes text to the character codes. */
    final char[] encodeText(String text, boolean embedded) {
        CMap cMap = renderFont.font.getCMap();
        char[] ret = text.toCharArray();
        char[] chars = ret;
        for (int i = 0, len = text.length(); i < len; i++) {
            // Codes up to 255 pass through unchanged. Higher chars are replaced through the CMap,
            // and the array is changed in place.
            if (chars[i] > 255) {   // Not single-byte
                char code = (char)cMap.map(chars[i]);
                chars[i] = code;
            }
        }
        return ret;
    }

    /** Calculates the widths of the characters in pixels. */
    final float[] measureChars(char[] glyph, int start, int end) {
        // The array is sized to end and filled from index 0, so start is not used.
        float[] ret = new float[end];
        renderFont.font.getCharWidths(glyph, 0, end, renderFont.size, ret);
        return ret;
    }

    /** Gets the stroke width. */
    final float getStrokeWidth() {
        return (float)renderFont.size * 0.24f;
    }

    /**
     * Gets the font height scaled by the height of the font bounding box.
     * @return Returns the scaled height.
     */
    final int getScaledWidth() {
        float[] bbox = renderFont.font.fontBBox;
        int yHeight = (int)(bbox[3] - bbox[1]);
        // A zero bounding-box height is replaced by 1000 so the division below cannot fail.
        yHeight = yHeight != 0 ? yHeight : 1000;

        float upem = bbox[3];
        upem = (upem != 0) ? upem : renderFont.font.getMaxHeight();
        upem = upem != 0 ? upem : 1000;

        // Computed as the size times top over height. For example, a bbox from -200 to 800 with
        // size 50 gives 800 * 50 / 1000 = 40.
        int scaledWidth = (int)(upem * renderFont.size / (float) yHeight);
        return scaledWidth;
    }

    /**
     * Gets the font size.
     * @return Returns the font size.
     */
    final int getFontSize() {
        return renderFont.size;
    }

    /** Gets the estimated average width of the characters in the font. */
    final float getAverageWidth(final float[] widths) {
        // The result is cached and computed once, unless every source gives 0.
        if (averageWidth == 0) {
            averageWidth = renderFont.font.getAverageWidth() / 1000;
            if (averageWidth == 0 && widths != null) {
                float total = 0.0f;
                float larger = 0.0f;
                for (int i = 0, len = widths.length; i < len; i++) {
                    total += widths[i];
                    if (larger < widths[i]) {
                        larger = widths[i];
                    }
                }
                // The result is halfway between the mean width and the widest width. For example,
                // widths {2, 4, 6} give (4 + 6) / 2 = 5. An empty array gives NaN.
                this.averageWidth = (total / (float)widths.length + larger) / 2.0f;
            }
        }

        // Fall back to 60% of the font size
        if (averageWidth == 0) {
            // This is integer arithmetic, so a size of 10 gives 6.
            averageWidth = renderFont.size * 3 / 5;
        }
        return averageWidth;
    }


    // ---- Utility methods ----

    /** Returns the line height based on the font size. */
    int getLineHeight(int fontLineSpace) {
        int ret = renderFont.size;
        // The line height is 1.2 times the size, rounded down, and fontLineSpace is ignored. For
        // example, a size of 25 gives 30.
        ret = (ret * 12) / 10;

        return ret;
    }
}
