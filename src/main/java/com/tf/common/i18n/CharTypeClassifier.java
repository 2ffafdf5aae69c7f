/*
 * Sorts a single UTF-16 char into a small numeric category by finding its Unicode block and
 * testing that block against fixed groups of blocks in a set order. The first group that matches
 * sets the value. The class holds no state, and getCharType depends only on its argument, so the
 * same char always gives the same result.
 */
package com.tf.common.i18n;

/**
 * Classify the character type.
 *
 */
public final class CharTypeClassifier {

    /**
     * Returns -1 when the character has no Unicode block, 0 for Basic Latin and
     * unlisted blocks, 1 for CJK/Hangul/Yi and related blocks, 4 for the other
     * Latin blocks, 5 for Arabic, Hebrew and the listed Indic and Southeast Asian
     * scripts, and 6 for the listed symbol and punctuation blocks.
     */
    public static byte getCharType(char ch){
        // Stays 0 when no group matches, so any block missing from every list ends up treated like
        // Basic Latin. For example, a surrogate half is placed by Character.UnicodeBlock.of in a
        // surrogate block, which no list names.
        byte type = 0;
        
        // The lookup works on one UTF-16 unit, so a character beyond the Basic Multilingual Plane
        // arrives as two surrogate chars and is never classified whole here.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // Character.UnicodeBlock.of returns null for a char outside every defined block, which is
        // the only path to -1. The white circle U+25CB lies in Geometric Shapes, which the symbol
        // list would turn into 6, so it has to be tested before the block chains.
        if (block == null) { return -1; }
        else if (ch == '\u25cb') {
        	//The white circle is classed like the CJK blocks
        	return 1;
        }
        //Basic Latin
        if (block.equals(Character.UnicodeBlock.BASIC_LATIN)) { 
            // Matching here ends the chain, so Basic Latin never reaches the later lists: 'A'
            // (U+0041) returns 0.
            type = 0;
        }
        //other Latin
        else if (block.equals(Character.UnicodeBlock.LATIN_1_SUPPLEMENT) || 
        		 block.equals(Character.UnicodeBlock.LATIN_EXTENDED_A) ||
        		 block.equals(Character.UnicodeBlock.LATIN_EXTENDED_B) ||
        		 block.equals(Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL))
        {
        	// Example: 'é' (U+00E9) sits in Latin-1 Supplement and returns 4.
        	type = 4;
        }
        
        //Various Asian char blocks
        else if (block.equals(Character.UnicodeBlock.HANGUL_JAMO) || 
        		 block.equals(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT) ||
        		 block.equals(Character.UnicodeBlock.KANGXI_RADICALS) ||
        		 block.equals(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) ||
        		 block.equals(Character.UnicodeBlock.HIRAGANA) ||
        		 block.equals(Character.UnicodeBlock.KATAKANA) ||
        		 block.equals(Character.UnicodeBlock.BOPOMOFO) ||
        		 block.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) ||
        		 block.equals(Character.UnicodeBlock.KANBUN) ||
        		 block.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED) ||
        		 block.equals(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) ||
        		 block.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) ||
        		 block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY) ||
        		 block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) ||
        		 block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) ||
        		 block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) ||
        		 block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) ||
        		 block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) ||
        		 block.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) ||
        		 block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) ||
        		 block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) ||
        		 block.equals(Character.UnicodeBlock.YI_SYLLABLES) ||
        		 block.equals(Character.UnicodeBlock.YI_RADICALS) ||
        		 block.equals(Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS))
        {
        	// The chain stops at the first match, so a block named in this list and again in a
        	// later one keeps the value 1.
        	type = 1;
        }
        //Arabic, Hebrew and various Indic and Southeast Asian scripts
        else if (block.equals(Character.UnicodeBlock.ARABIC) || 
        		 block.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A) ||
        		 block.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) ||
        		 block.equals(Character.UnicodeBlock.HEBREW) ||
        		 block.equals(Character.UnicodeBlock.SYRIAC) ||
        		 block.equals(Character.UnicodeBlock.THAI) ||
        		 block.equals(Character.UnicodeBlock.BENGALI) ||
        		 block.equals(Character.UnicodeBlock.DEVANAGARI) ||
        		 block.equals(Character.UnicodeBlock.GUJARATI) ||
        		 block.equals(Character.UnicodeBlock.GURMUKHI) ||
        		 block.equals(Character.UnicodeBlock.KANNADA) ||
        		 block.equals(Character.UnicodeBlock.ORIYA) ||
        		 block.equals(Character.UnicodeBlock.TAMIL) ||
        		 block.equals(Character.UnicodeBlock.TELUGU) ||
        		 block.equals(Character.UnicodeBlock.KHMER) ||
        		 block.equals(Character.UnicodeBlock.LAO) ||
        		 block.equals(Character.UnicodeBlock.THAANA) ||
        		 block.equals(Character.UnicodeBlock.ARMENIAN) ||
        		 block.equals(Character.UnicodeBlock.GEORGIAN) ||
        		 block.equals(Character.UnicodeBlock.MALAYALAM) ||
        		 block.equals(Character.UnicodeBlock.SINHALA))
        {
        	// Example: the Hebrew letter U+05D0 or the Thai letter U+0E01 ends here with 5.
        	type = 5;
        }
        //Various symbol and number blocks
        else if (block.equals(Character.UnicodeBlock.GENERAL_PUNCTUATION) || 
        		 block.equals(Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS) ||
        		 block.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) ||
        		 block.equals(Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS) ||
        		 block.equals(Character.UnicodeBlock.COMBINING_HALF_MARKS) ||
        		 block.equals(Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS) ||
        		 block.equals(Character.UnicodeBlock.IPA_EXTENSIONS) ||
        		 block.equals(Character.UnicodeBlock.SPACING_MODIFIER_LETTERS) ||
        		 block.equals(Character.UnicodeBlock.NUMBER_FORMS) ||
        		 block.equals(Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS) ||
        		 block.equals(Character.UnicodeBlock.LETTERLIKE_SYMBOLS) ||
        		 block.equals(Character.UnicodeBlock.ARROWS) ||
        		 block.equals(Character.UnicodeBlock.MATHEMATICAL_OPERATORS) ||
        		 block.equals(Character.UnicodeBlock.GEOMETRIC_SHAPES) ||
        		 block.equals(Character.UnicodeBlock.BOX_DRAWING) ||
        		 block.equals(Character.UnicodeBlock.BLOCK_ELEMENTS) ||
        		 block.equals(Character.UnicodeBlock.CONTROL_PICTURES) ||
        		 block.equals(Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL) ||
        		 block.equals(Character.UnicodeBlock.DINGBATS) ||
        		 block.equals(Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS) ||
        		 block.equals(Character.UnicodeBlock.BRAILLE_PATTERNS) ||
        		 block.equals(Character.UnicodeBlock.CURRENCY_SYMBOLS) ||
        		 block.equals(Character.UnicodeBlock.SPECIALS) ||
        		 block.equals(Character.UnicodeBlock.PRIVATE_USE_AREA))
        {
        	// Example: U+2022 in General Punctuation and U+2192 in Arrows both give 6, as does a
        	// Private Use Area char from U+E000 upward.
        	type = 6;
        }
        //more fullwidth and halfwidth subchars
        else if (block.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
        	if (ch >= '\uFF61' && ch <= '\uFF64')
        		return 6;
        	if (ch >= '\uFF65' && ch <= '\uFF9F' || 
        			ch >= '\uFFA0' && ch <= '\uFFDC' || 
                	ch >= '\uFFE5' && ch <= '\uFFE6')
        	{
        		return 1;
        	}
        }
        
        // Holds the value of whichever branch matched, or the initial 0.
        return type;
    }

}
