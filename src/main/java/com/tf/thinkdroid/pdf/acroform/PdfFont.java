/*
 * Wraps a font for drawing form field text, resolving it to a RenderedFont shared through a
 * PageRenderer cache. One constructor builds a Type1 font dictionary from a bare name, with an
 * optional /Encoding /Differences from getEncodingDifferences. It prepares glyph mapping with
 * prepareFont and then looks up or creates the rendered font. The other constructor starts from a
 * font already loaded from the PDF and goes straight to the cache. Both set fontSize and
 * renderMode before buildRenderFont, which puts them in the cache key. The remaining methods read
 * metrics and mappings from renderFont.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.fofi.FontFile;
import com.tf.thinkdroid.pdf.pdf.CMap;
import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfNumber;
import com.tf.thinkdroid.pdf.render.RenderedFont;

/**
 * PDF用フォント
 */
public class PdfFont {

    public RenderedFont renderFont;         // レンダリング用フォントオブジェクト
    protected String subtype;               // フォントサブタイプ
    protected String fontName;              // フォント名
    protected float averageWidth;           // 文字幅の平均値
    public int renderMode;
    /**
     * Nominal size; buildRenderFont scales it by 50/12 to get the rendered size.
     */
    public float fontSize;
    protected PageRenderer resourceCache;   // レンダリングフォントのキャッシュ

    /**
     * フォント名からRenderedFontオブジェクトを作成する。
     * @param fontName font name
     * @param fontSize font size
     * @param renderMode render mode
     * @param resourceCache フォントキャッシュ
     */
    PdfFont(String fontName, float fontSize, int renderMode, PageRenderer resourceCache)
    {
        // fontName is assigned first because the overridable getBaseFontName and
        // getEncodingDifferences run later in this constructor, before any subclass constructor
        // body.
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.renderMode = renderMode;
        this.resourceCache = resourceCache;
        
        String fontID = "/" + this.fontName;
        PDFDict dict = new PDFDict(null);
        PdfNumber pdfNumber = new PdfNumber();
        
        // put keeps the object itself, so each entry gets a PdfNumber of its own.
        pdfNumber.type = 5; // 名前オブジェクト
        pdfNumber.value = "/Font";
        dict.put("/Type", pdfNumber);
        pdfNumber = new PdfNumber();
        pdfNumber.type = 5;
        pdfNumber.value = "/Type1";
        dict.put("/Subtype", pdfNumber);

        pdfNumber = new PdfNumber();
        pdfNumber.type = 5;
        pdfNumber.value = "/" + getBaseFontName();
        dict.put("/BaseFont", pdfNumber);
        pdfNumber = new PdfNumber();
        pdfNumber.type = 5;
        pdfNumber.value = "/" + this.fontName;
        dict.put("/Name", pdfNumber);

        // A null differences string leaves the font dictionary without an /Encoding entry.
        String enc = getEncodingDifferences();
        if (enc != null) {
            PDFDict enco = new PDFDict(null);
            pdfNumber = new PdfNumber();
            pdfNumber.type = 5;
            pdfNumber.value = "/Encoding";
            enco.put("/Type", pdfNumber);
            // The array and dictionary entries need their own type codes.
            pdfNumber = new PdfNumber();
            pdfNumber.type = 7; // 配列オブジェクト
            pdfNumber.value = parseDifferences(enc);
            enco.put("/Differences", pdfNumber);
            pdfNumber = new PdfNumber();
            pdfNumber.type = 8; // 辞書オブジェクト
            pdfNumber.value = enco;
            dict.put("/Encoding", pdfNumber);
        }

        // The font is created under the ID "/" plus the name, and glyph mapping is prepared before
        // the cache lookup.
        Font font = Font.create(null, fontID, null, dict);
        prepareFont(font);
        buildRenderFont(font);
    }

    /**
     * レンダリングフォントを作成する
     * @param font
     */
    private void buildRenderFont(Font font)
    {
    	// フォントのキー生成
        int hashcode = 17;
        // The rendered size is fontSize times 50/12, rounded: 12 gives 50.5, truncated to 50, and
        // 9 gives 38.
        int size = (int)(fontSize*(50f/12f) + 0.5f);
        // The key mixes tag, ID, type, flags, style, rendered size and render mode with a
        // 31-multiplier hash, so changing any of them asks the cache for a different entry.
        hashcode = (hashcode*31)+font.tag.hashCode();
        hashcode = (hashcode*31)+font.getId().hashCode();
        hashcode = (hashcode*31)+font.fontType;
        hashcode = (hashcode*31)+font.getFlags();
        hashcode = (hashcode*31)+font.getStyle();
        hashcode = (hashcode*31)+size;
        hashcode = (hashcode*31)+renderMode;
        
        String enc = getEncodingDifferences();
        if (enc != null) {
            // The encoding text joins the key only when a subclass supplies one.
            hashcode = (hashcode*31)+enc.hashCode();
        }

        // A null result is a cache miss; a new font is then built and registered under the same
        // key.
        renderFont = resourceCache.getPageView(hashcode);
        
        // ない場合はつくって登録
        if (null == renderFont) {
        	renderFont = new RenderedFont(size, renderMode, true, false, 0, 0, 100, 0, 0, 100, 0, font, hashcode);
            resourceCache.registerPageView(hashcode, renderFont);
        }
    }

    /**
     * 拡張フォント用の処理
     * @param font
     */
    static void prepareFont(Font font)
	{
        // Mode 4 is the starting mode and the one kept when glyph mapping fails.
        font.setRenderMode(4);

        // With a font file, each of the 256 codes is mapped to a glyph ID by its character name;
        // the casts require the font to be the pdf package's PdfFont, which holds charNames and
        // symbolic.
        if (font.fontFile != null) {
            String[] names = ((com.tf.thinkdroid.pdf.pdf.PdfFont)font).charNames;

            font.fontFile = font.fontFile;
            font.ascent = font.fontFile.ascent;
            font.descent = font.fontFile.descent;
            font.unitsPerEm = font.fontFile.unitsPerEm;

            font.codeToGid = new int[256];
            FontFile fontFile = (FontFile)font.fontFile;
            boolean symbol = ((com.tf.thinkdroid.pdf.pdf.PdfFont)font).symbolic;
            boolean valid = true;
            for (int i = 0; i < 256; i++) {
                String name = names[i];
                if (name == null) {
                    continue;
                }
                font.codeToGid[i] = fontFile.findGlyph(name);
                // A glyph ID of 0 sends mu and Omega to a retry under another name and keeps
                // .notdef at 0; for a symbolic font, any other zero marks the whole mapping
                // invalid.
                if (font.codeToGid[i] == 0) {
                    if (name.equals("mu")) {
                        font.codeToGid[i] = fontFile.findGlyph("mu1");
                    } else if (name.equals("Omega")) {
                        font.codeToGid[i] = fontFile.findGlyph("Ohm");
                    } else if (name.equals(".notdef")) {
                        font.codeToGid[i] = 0;
                    } else if (symbol) {
                        valid = false;
                    }
                }
            }

            // A valid mapping switches to mode 2; otherwise the file and the table are dropped and
            // mode 4 stays.
            if (valid) {
                font.setRenderMode(2);
            } else {
                font.setRenderMode(4);
                font.codeToGid = null;
                font.fontFile = null;
            }
        }

        // For font type 5, units per em come from fontMatrix[3] minus fontMatrix[1], so [0.001 0 0
        // 0.001 0 0] gives 0.001. A non-positive result falls back to 1 over the bbox top, or to 1
        // when that is not positive.
        if (font.fontType == 5) {
            font.setRenderMode(3);
            float[] bbox = font.fontBBox;
            float[] fOffset = font.fontMatrix;
            font.unitsPerEm = fOffset[3] - fOffset[1];
            if (font.unitsPerEm <= 0) {
                if (bbox[3] > 0) {
                    font.unitsPerEm = 1 / bbox[3];
                } else {
                    font.unitsPerEm = 1f;
                }
            }
        }
    }
    
    /**
     * すでにPDF内でロードされたフォントオブジェクトから作成する
     * @param font
     * @param fontSize
     * @param renderMode
     * @param pdfRenderer
     */
    PdfFont(Font font, float fontSize, int renderMode, PageRenderer pdfRenderer)
    {
    	// No prepareFont call here: the loaded font is used as it is, and its tag, subtype and
    	// average width are copied.
    	subtype = font.getSubtype();
    	fontName = font.tag;
    	averageWidth = font.getAverageWidth();
    	this.fontSize = fontSize;
        this.renderMode = renderMode;
        this.resourceCache = pdfRenderer;

        buildRenderFont(font);
    }

    /**
     * Parses text such as "24/breve/caron 39/quotesingle" into [24, "/breve", "/caron", 39,
     * "/quotesingle"]. cs and ce bracket the current name, and value is the space ending the
     * current group. When cs passes value, the digits after that space become the next start code,
     * and value moves to the next space, or to Integer.MAX_VALUE for the last group. A name ends
     * at the next slash or at value, whichever comes first, and keeps its leading slash.
     */
    private static PDFArray parseDifferences(String enc)
    {
        PDFArray differences = new PDFArray(null);
        int cs = enc.indexOf('/');
        int ce = enc.indexOf('/', cs+1);
        int value = -1;
        while (cs < enc.length()) {
            if (cs < value) {
                if (ce < value) {
                	differences.addItem(enc.substring(cs, ce));
                } else {
                	differences.addItem(enc.substring(cs, value));
                }
                cs = ce;
                ce = enc.indexOf('/',ce+1);
                if (ce == -1) {
                    ce = enc.length();
                }
            } else {
                differences.addItem(Integer.valueOf(enc.substring(value+1, cs)));
                value = enc.indexOf(' ', cs);
                if (value == -1) {
                	value = Integer.MAX_VALUE;
                }
            }
        }
        return differences;
    }
    
    /**
     * フォントの文字をCMapで変換する
     * @param	ch	変換前の文字
     * @return	変換後の文字
     */
    final char mapChar(char ch)
    {
        return (char)renderFont.font.getCMap().map(ch);
    }

    /**
     * 文字の平均幅を求める
     */
    final float averageWidth(float[] widths)
    {
        // The width is computed once and cached; a nonzero value from the constructor or an
        // earlier call is returned directly.
        if (averageWidth == 0) {
            averageWidth = renderFont.font.getAverageWidth() / 1000;
            if (averageWidth == 0) {                   
            	// If no width map, count and calc the average.
            	float max = 0;
                float average = 0;
                int length = widths.length;
                for (int i = 0; i < length; i++) {
                    average += widths[i];
                    if (max < widths[i]) {
                        max = widths[i];
                    }
                }
                // The estimate is the midpoint of mean and maximum: widths 400, 600 and 800 give a
                // mean of 600, a maximum of 800 and a result of 700.
                averageWidth = ((average/length)+max)/2;
                
                if (averageWidth == 0) {
                    // When the widths are all zero, three fifths of the rendered size is used.
                    averageWidth = renderFont.size*3/5;
                }
            }
        }
        return averageWidth;
    }
    

    /**
     * フォント名を返す
     */
    final String getFontName()
    {
    	return fontName;
    }

    /**
     * 文字列をフォントのエンコーディングに変換し、char配列に変換する
     */
    final char[] encodeText(String text, boolean b3Byte)
    {
        char[] chars =  text.toCharArray();
        int l = text.length();
        CMap cmap = renderFont.font.getCMap();

        // Only characters above 255 go through the font's CMap; codes 0 to 255 pass through
        // unchanged.
        for (int i = 0; i < l; i++) {
            if (chars[i] > 255) {
                chars[i] = (char)(cmap.map(chars[i]));
            }
        }

        return chars;
    }
    
    /**
     * ベースのフォント名を返す
     */
    String getBaseFontName()
    {
        return fontName;
    }

    /**
     * フォントのAscentを返す。
     */
    final int getAscent()
    {
        int ret = renderFont.font.getAscent();

        // A zero ascent falls back to fontMatrix[3] truncated to int, and then to 1000.
        if (ret == 0) {
            float[] matrix = renderFont.font.fontMatrix;
            ret = (int)matrix[3];
            if (ret == 0) {
                ret = 1000;
            }
        }
        // Scales by the rendered size and rounds to the nearest integer: ascent 718 at size 50
        // gives (35900 + 500) / 1000 = 36.
        return (ret*renderFont.size+500)/1000;
    }
    
    /**
     * フォントのエンコーディングを形成するテキストを返す
     */
    String getEncodingDifferences()
    {
    	// The base class supplies no differences, so no /Encoding dictionary is built and the
    	// cache key leaves this term out.
    	return null;
    }
}
