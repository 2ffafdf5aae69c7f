/*
 * Text formatting helpers for the show document: they resolve font names, build list-numbering
 * strings, sort characters into classes, normalize characters and create default text documents.
 * Font names come from theme font types with locale fallbacks, or from a font collection.
 * formatNumbering picks a style by format code and delegates to the roman, alphabetic and arabic
 * helpers, which all append to one StringBuffer. The only shared state is the public static
 * fields.
 */
package com.tf.show.util;

import com.tf.common.font.FontManager;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextLanguage;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Insets;

public final class TextFormatUtil {
	
	/**
	 * Twenty-two point sizes in ascending order, from 8 to 96.
	 */
	public static final float[] fontSizes = new float[] { 8, 9, 10, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 44, 48, 54, 60, 66, 72, 80, 88, 96 };

	/**
	 * Ten on every side; this field is static and not final, so any change is seen by every
	 * caller.
	 */
	public static Insets defaultInsets = new Insets(10, 10, 10, 10);

	/**
	 * Starts from the default show font and replaces it with a theme font or a collection entry
	 * when the node's font char type allows. The shape must be non-null whenever the theme branch
	 * runs.
	 */
	public static String getFontName(TextNode node, FontCollection coll, ShowAutoShape shape){
		int fontCharType = TextPropertyUtil.getFontCharTypeValue(node);
		String fntName = FontManager.getDefaultFontNameForShow(); // set default font name.
		if (ThemeFontType.isValid(fontCharType)) {
			
			// fall back to the document's default language when a language id is unset
			ThemeFontType fontType = ThemeFontType.fromValue(fontCharType);
			int langID = TextPropertyUtil.getLanguageID(node);
			int altLangID = TextPropertyUtil.getAltLanguageID(node);
			// Only the language ids that are unset (-1) are filled, both from the document's
			// default character attributes.
			if (langID == -1 || altLangID == -1) {
				MutableTextNode n = ((ShowDoc) shape.getContainer().getDrawingContainer()).getDefaultCharAttrs();
				langID = langID == -1 ? TextPropertyUtil.getLanguageID(n) : langID;
				altLangID = altLangID == -1 ? TextPropertyUtil.getLanguageID(n) : altLangID;
			}
			
			String szFamily = shape.getFontNameStyle(fontType, TextLanguage.localeTagForLcid(langID), TextLanguage.localeTagForLcid(altLangID));
			fntName = szFamily;
		} else if (fontCharType != 5000 && fontCharType != -1 && coll != null) {
			fntName = coll.getFontName(fontCharType);
		}		

		return fntName;
	}

	/**
	 * The collection is dereferenced without a check, so it must be non-null.
	 */
	public static String getFontNameById(TextNode node, FontCollection coll) {
		int fontId = TextPropertyUtil.getFontIndexLatin(node);
		String fontName = coll.getFontName(fontId);
		return fontName;
	}

	public static String resolveFontName(TextNode node, TextNode resolve, FontCollection coll,
			IShape shape) {
		// A bullet font, when switched on, takes precedence and is looked up in the collection by
		// its bullet font index.
		if (TextPropertyUtil.isBulletFontOn(node)) {
			return coll.getFontName(TextPropertyUtil.getBulletFontIndex(node));
		}

		// Works on a cached copy so that resolve is left unchanged; the font char type is forced
		// to 0 before the lookup, and the copy goes back to the cache afterwards.
		SimpleAttributeSet attrSet = AttributeSetCache.acquireCopy(resolve);
		TextPropertyUtil.setFontCharType(attrSet, 0);

		String fntName = getFontName(attrSet, coll, (ShowAutoShape) shape);

		AttributeSetCache.release(attrSet);
		
		return fntName;
	}
	
	/**
	 * The format code picks the style, and prefix places the separator before the number instead
	 * of after it. For example, code 131073 with idx 3 gives "(3" or "3)", and the default gives
	 * ".3" or "3.".
	 */
	public static String formatNumbering(int format, int idx, boolean prefix) {
		String number;
		switch (format) {
			case 131073 : {
				StringBuffer str = new StringBuffer();
				if (prefix) {
					str.append('(');
					appendArabic(idx, str);
				} else {
					appendArabic(idx, str);
					str.append(')');
				}
				number = str.toString();
			} break;
			case 458753 : {
				number = toRoman(idx, prefix);
			} break;
			case 393217 : {
				number = toRoman(idx, prefix).toLowerCase();
			} break;
			case 65537 : {
				number = toAlphabetic(idx, prefix).toUpperCase();
			} break;
			case 1 : {
				number = toAlphabetic(idx, prefix);
			} break;
			case 589825 : {
				StringBuffer str = new StringBuffer();
				if (prefix) {
					str.append('(');
					appendAlphabetic(idx, str);
				} else {
					appendAlphabetic(idx, str);
					str.append(')');
				}
				number = str.toString();
			} break;
			case 1769473 : {
				number = toRoman(idx, prefix).toLowerCase();
			} break;
			case 1179649 : {
				StringBuffer str = new StringBuffer();
				char[] nums = { '\u2460', '\u2461', '\u2462', '\u2463', '\u2464', '\u2465', '\u2466', '\u2467', '\u2468', '\u2469' };
				// Indices 1 to 10 select the characters nums[idx - 1]; 11 and above fall back to
				// plain digits.
				if (idx < 0xB) {
					str.append(nums[idx - 1]);
				} else {
					appendArabic(idx, str);
				}
				number = str.toString();
			} break;
			default : {
				StringBuffer str = new StringBuffer();
				if (prefix) {
					str.append('.');
					appendArabic(idx, str);
				} else {
					appendArabic(idx, str);
					str.append('.');
				}
				number = str.toString();
			}
		}
		return number;
	}

	/**
	 * Formats <code>value</code> as a roman numeral with a '.' before it
	 * (<code>prefix</code>) or after it.
	 */
	private static String toRoman(int value, boolean prefix) {

		// Each full thousand adds one 'M'; the hundreds, tens and units digits follow.
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < value / 1000; i++) {
			str.append('M');
		}

		if (prefix) {
			str.append('.');
			appendRomanDigit(value / 100 % 10, 'C', 'D', 'M', str);
			appendRomanDigit(value / 10 % 10, '\u2169', 'L', 'C', str);
			appendRomanDigit(value % 10, '\u2160', '\u2164', '\u2169', str);
		} else {
			appendRomanDigit(value / 100 % 10, 'C', 'D', 'M', str);
			appendRomanDigit(value / 10 % 10, '\u2169', 'L', 'C', str);
			appendRomanDigit(value % 10, '\u2160', '\u2164', '\u2169', str);
			str.append('.');
		}

		String result = str.toString();
		return result;
	}
	
	private static String toAlphabetic(int number, boolean prefix) {
		StringBuffer sb = new StringBuffer();
		if (prefix) {
			sb.append('.');
			appendAlphabetic(number, sb);
		} else {
			appendAlphabetic(number, sb);
			sb.append('.');
		}
		return sb.toString();
	}

	/**
	 * Appends an alphabetic string of <code>num</code> to
	 * <code>appendTo</code>.
	 * 
	 * @param num
	 * @param appendTo
	 *            the non-<code>null</code> string buffer to append to.
	 * @return the contents of <code>appendTo</code>
	 */
	private static String appendAlphabetic(int num, StringBuffer appendTo) {
		// The letter is chosen by (num - 1) % 26 and repeated once per started cycle of 26. So 26
		// gives "z", 27 gives "aa", and 53 gives "aaa".
		int repeat = num / 26 + (num % 26 == 0 ? 0 : 1);
		char ch = (char) ((num - 1) % 26 + 'a');
		for (int i = 0; i < repeat; i++) {
			appendTo.append(ch);
		}
		return appendTo.toString();
	}

	private static final String[] romanNumerals = { "", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };

	/**
	 * Appends to <code>appendTo</code> the roman numeral of
	 * <code>digit</code>. One-letter numerals are written with the given
	 * symbols; longer numerals are written with the given symbols too, except
	 * that units digits (digit symbol '\u2160') use a single Unicode roman
	 * numeral character.
	 * 
	 * @param l
	 *            the <code>int</code> digit.
	 * @param digitSymbol
	 *            the <code>char</code> symbol used for the digits.
	 * @param fivesSymbol
	 *            the <code>char</code> symbol used for the fives.
	 * @param tensSymbol
	 *            the <code>char</code> symbol used for the tens.
	 * @param appendTo
	 *            the non-<code>null</code> string buffer to append to.
	 */
	private static void appendRomanDigit(int l, char digitSymbol, char fivesSymbol, char tensSymbol, StringBuffer appendTo) {

		// l must be from 0 to 9, since it indexes the table directly.
		String roman = romanNumerals[l];

		// Only the units digit switches on numeral length; every other digit takes case 1 and is
		// spelled letter by letter. Digit 0 gives an empty numeral of length 0, which matches no
		// case, so nothing is appended.
		switch (digitSymbol == '\u2160' ? roman.length() : 1) {
			case 1 : {
				for (int i = 0, len = roman.length(); i < len; i++) {
					switch (roman.charAt(i)) {
						case 'I' :
							appendTo.append(digitSymbol);
							break;
						case 'V' :
							appendTo.append(fivesSymbol);
							break;
						case 'X' :
							appendTo.append(tensSymbol);
							break;
					}
				}
			} break;
			// Units digits written with two letters become one Unicode character.
			case 2 : {
				switch (l) {
					case 2 :
						appendTo.append('\u2161');
						break;
					case 4 :
						appendTo.append('\u2163');
						break;
					case 6 :
						appendTo.append('\u2165');
						break;
					case 9 :
						appendTo.append('\u2168');
						break;
				}
			} break;
			case 3 : {
				switch (l) {
					case 3 :
						appendTo.append('\u2162');
						break;
					case 7 :
						appendTo.append('\u2166');
						break;
				}
			} break;
			case 4 : {
				switch (l) {
					case 8 :
						appendTo.append('\u2167');
						break;
				}
			} break;
		}
	}

	/**
	 * Append to <code>appendTo</code> a string of integer <code>i</code> in
	 * the format [0-9]*.
	 * 
	 * @param i
	 *            the <code>int</code>.
	 * @param appendTo
	 *            a non-<code>null</code> string buffer to append to.
	 */
	private static void appendArabic(int i, StringBuffer appendTo) {

		// Copies only the characters '0' to '9' of String.valueOf(i), one at a time.
		for (int len = String.valueOf(i).length(), j = 0; j < len; j++) {
			switch (String.valueOf(i).charAt(j)) {
				case '0' : // U+0030..U+0039
					appendTo.append('0');
					break;
				case '1' :
					appendTo.append('1');
					break;
				case '2' :
					appendTo.append('2');
					break;
				case '3' :
					appendTo.append('3');
					break;
				case '4' :
					appendTo.append('4');
					break;
				case '5' :
					appendTo.append('5');
					break;
				case '6' :
					appendTo.append('6');
					break;
				case '7' :
					appendTo.append('7');
					break;
				case '8' :
					appendTo.append('8');
					break;
				case '9' :
					appendTo.append('9');
					break;
			}
		}
	}

	/**
	 * Character types 1, 4 and 9 give class 1 for punctuation-like characters, class 4 for digits
	 * when isKorean is set, and class 0 otherwise. Types 6, 10 and 8 map to classes 5, 7 and 6,
	 * and any other type gives 0.
	 */
	public static int getCharClass(String str, int i, int charType, boolean isKorean) {
		int charClass = 0;
		char c = str.charAt(i);
		switch (charType) {
			case 1 :
			case 4 :
			case 9 :
				if (!canConsiderAsPunctuation(c)) {
					if (isKorean && Character.isDigit(c)) {
						charClass = 4;
					}
				} else {
					charClass = 1;
				}
				break;
			case 6 :
				charClass = 5;
				break;
			case 10 :
				charClass = 7;
				break;
			case 8 :
				charClass = 6;
				break;
		}

		return charClass;
	}
	
	// symbol, punctuation and full-width ranges treated as a separate character class
	private static boolean canConsiderAsPunctuation(char c)
  	{
  			return (c == '\u00A7'
  					|| c == '\u00F7'
  					|| (c >= '\u2013' && c <= '\u2017')
  					|| (c >= '\u2020' && c <= '\u2022') ||
  					(c >= '\u2030' && c <= '\u2031') || (c >= '\u2035' && c <= '\u2044') ||
  					(c >= '\u2460' && c <= '\u24E9') || (c >= '\u25A0' && c <= '\u266D') || (c >= '\u3001' && c <= '\u3003') || c == '\u3013'
  					|| (c >= '\u3041' && c <= '\u30FB') || (c >= '\u30FD' && c <= '\uFA08') || (c >= '\uFF01' && c <= '\uFF07')
  					|| (c >= '\uFF0A' && c <= '\uFF19') || (c >= '\uFF1C' && c <= '\uFF3A') || c == '\uFF3C' || (c >= '\uFF3E' && c <= '\uFF5A')
  					|| c == '\uFF5C' || (c >= '\uFF5E' && c <= '\uFF61') || (c >= '\uFFE0' && c <= '\uFFE2') || (c >= '\uFFE4' && c <= '\uFFE8')
  					|| false);
  	}
	
    public static boolean isByteOrderMark(char ch)
    {
        // Matches only U+FEFF.
        return ch == 0xfeff;
    }
    
    public static boolean isSurrogate(char ch) {
    	// Covers both the high and the low surrogate ranges.
    	return (ch >= 0xd800 && ch <= 0xdfff);
    }

	/**
	 * Maps the Arabic presentation forms of the tashkeel marks to their base
	 * characters.
	 * 
	 * @param ch
	 *            the character to convert
	 * @return the converted character
	 */
	public static char normalizeArabicForm(char ch) {
		// Characters not listed are returned unchanged; each pair of neighbouring forms, such as
		// FE70 and FE71, collapses to the same base character.
		switch (ch) {
			case 0xFE70 :
				ch = 0x064B;
				break;
			case 0xFE71 :
				ch = 0x064B;
				break;
			case 0xFE76 :
				ch = 0x064E;
				break;
			case 0xFE77 :
				ch = 0x064E;
				break;
			case 0xFE78 :
				ch = 0x064F;
				break;
			case 0xFE79 :
				ch = 0x064F;
				break;
			case 0xFE7B :
				ch = 0x0650;
				break;
			case 0xFE7C :
				ch = 0x0651;
				break;
			case 0xFE7D :
				ch = 0x0651;
				break;
			case 0xFE7E :
				ch = 0x0652;
				break;
			case 0xFE7F :
				ch = 0x0652;
				break;
		}
		return ch;
	}

	public static DefaultStyledDocument createDocument(ShowDoc container, boolean init) {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		if (init) {
			// Without init the document is returned bare, with no text type or attributes set.
			doc.txType = 4;

			int offset = 0;
			// Paragraph defaults go on offset 0 and character defaults on offset 1, each with
			// length 1. Styles are then applied with 7, using the container as both style sources.
			doc.setParagraphAttributes(offset, 1, container.getDefaultParagraphAttrs(), false);
			offset++;
			doc.setCharacterAttributes(offset, 1, container.getDefaultCharAttrs(), false);
			doc.applyStyles(7, container, container, true);
		}

		return doc;
	}

} // TextFormatUtil
