/*
 * Specializes PdfFont for fourteen standard fonts, each named either by a full name or by a short
 * abbreviation. It supplies the base font name and a shared /Differences encoding, both of which
 * PdfFont's name-based constructor reads while building the font dictionary. findFontIndex maps
 * either form of name to a position in the two parallel tables.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;

/**
 * 標準フォント用
 */
final class StandardFont extends PdfFont
{
    /**
     * フォントのエンコーディングを形成するテキストを返す
     */
    @Override
    final String getEncodingDifferences()
    {
    	// Only the abbreviations Symb and ZaDb skip the differences, so those fonts get no
    	// /Encoding entry.
    	if (fontName.equals("Symb") || fontName.equals("ZaDb")) {
    		return null;
    	}
    	return encodingDifferences;
    }

	
	/**
	 * Kept in the same order as abbreviations, so one index names the same font in both tables.
	 */
	private static String[] standardNames = {
    	"Courier",
    	"Courier-Bold",
    	"Courier-Oblique",
    	"Courier-BoldOblique",
    	"Helvetica",
    	"Helvetica-Bold",
    	"Helvetica-Oblique",
    	"Helvetica-BoldOblique",
    	"Times",
    	"Times-Bold",
    	"Times-Italic",
    	"Times-BoldItalic",
    	"Symbol",
    	"ZapfDingbats",
    };
    
    /**
     * 上の標準フォント名リストに対応する略称リスト
     */
    public static String[] abbreviations = {
    	"Cour",
    	"CoBl",
    	"CoOb",
    	"CoBO",
    	"Helv",
    	"HeBl",
    	"HeOb",
    	"HeBO",
    	"Times",
    	"TiBl",
    	"TiIt",
    	"TiBI",
    	"Symb",
    	"ZaDb",
    };

    /**
     * 標準フォント用のエンコーディング差分 (/Differences)
     */
    private static String encodingDifferences =
    		"24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/tilde " +
    		"39/quotesingle " +
    		"96/grave " +
    		"128/bullet/dagger/daggerdbl/ellipsis/emdash/endash/florin/fraction/guilsinglleft/guilsinglright/minus/perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/quotesinglbase/trademark/fi/fl/Lslash/OE/Scaron/Ydieresis/Zcaron/dotlessi/lslash/oe/scaron/zcaron " +
    		"160/Euro " +
    		"164/currency " +
    		"166/brokenbar " +
    		"168/dieresis/copyright/ordfeminine " +
    		"172/logicalnot/.notdef/registered/macron/degree/plusminus/twosuperior/threesuperior/acute/mu " +
    		"183/periodcentered/cedilla/onesuperior/ordmasculine " +
    		"188/onequarter/onehalf/threequarters " +
    		"192/Agrave/Aacute/Acircumflex/Atilde/Adieresis/Aring/AE/Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/Igrave/Iacute/Icircumflex/Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/Oslash/Ugrave/Uacute/Ucircumflex/Udieresis/Yacute/Thorn/germandbls/agrave/aacute/acircumflex/atilde/adieresis/aring/ae/ccedilla/egrave/eacute/ecircumflex/edieresis/igrave/iacute/icircumflex/idieresis/eth/ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/ugrave/uacute/ucircumflex/udieresis/yacute/thorn/ydieresis";
    

    /**
     * RenderedFontオブジェクトを作成する。
     * @param font 読み込み済みのフォントオブジェクト
     * @param fontSize フォントサイズ
     * @param renderMode レンダリングモード
     */
    StandardFont(Font font, float fontSize, int renderMode, PageRenderer pdfRenderer)
    {
    	super(font, fontSize, renderMode, pdfRenderer);
    }

    /**
     * RenderedFontオブジェクトを作成する。
     * @param fontName フォント名
     * @param fontSize フォントサイズ
     * @param renderMode レンダリングモード
     */
    StandardFont(String fontName, float fontSize, int renderMode, PageRenderer pdfRenderer)
    {
    	super(fontName, fontSize, renderMode, pdfRenderer);
    }
    
    /**
     * 略称リストまたは標準フォント名リストからインデックスを返す
     * @param abrv
     * @return　インデックス、見つからなければ-1
     */
    static int findFontIndex(String abrv)
    {
    	// Abbreviations are searched first, then full names; since the tables are parallel, either
    	// form gives the same index, and "Times" appears in both at index 8.
    	int i = 0;
        for (String entry : abbreviations) {
            if (entry.equals(abrv)) {
                return i;
            }
            ++i;
        }
        i = 0;
        for (String entry : standardNames) {
            if (entry.equals(abrv)) {
                return i;
            }
            ++i;
        }
        return -1;
    }
    
    /**
     * フォント名の取得
     */
    @Override
    final String getBaseFontName()
    {
        // Runs from the PdfFont constructor, so it uses only fontName and the static tables.
        // fontName is matched against abbreviations only, and any other name, including a full
        // standard name, falls back to index 4, Helvetica.
        int i = 0;
        for (String entry : abbreviations) {
            if (entry.equals(fontName)) {
                return standardNames[i];
            }
            ++i;
        }
        return standardNames[4];
    }
    
}
