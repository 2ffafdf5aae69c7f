/*
 * Two independent static helpers with no shared state. resolveName asks slide themes for a font
 * name, climbing from a slide through its parents until a name is found or a master slide has been
 * asked, and records any name found in the document's fontNames list. detectLanguage picks a
 * TextLanguage for one character, either from a language tag or from the Unicode block of the
 * character, with separate rules for double-byte and other text.
 */
package com.tf.show.doc.text;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.util.Locale;

//snatches language and returns appropriate font of that language from the doc
public final class TextLanguageResolver
{	
	/**
	 * Passes type, aname and bname unchanged to the theme of each slide in turn, and the first
	 * non-null answer wins. If even the master slide's theme gives null, the method returns null
	 * and fontNames is left untouched.
	 */
	public static String resolveName(ShowDoc doc, Slide slide, ThemeFontType type, String aname, String bname)
	{
		String fontName = null;
    	do
    	{
    		fontName = doc.getTheme(slide.resolveThemeKey()).resolveStringWithDefault(type, aname, bname);
    		if(fontName != null)
    			 break;
    		// The master slide is the last one asked. Any other slide is replaced by its parent
    		// from getParentOf, so the loop ends only on a found name or a master.
    		if(slide.isMaster())
    	        		break;
    		slide = doc.getParentOf(slide);
    	}
        while(true);
		
        if( fontName == null )
			return null;
        
    	// The indexOf check means this method adds each name to fontNames at most once.
    	if (doc.fontNames.indexOf(fontName) == -1)
    		doc.fontNames.add(fontName);
      
		return fontName;
    }
    
    // Uses the language tag when enabled, otherwise the Unicode block of the character.
    public static TextLanguage detectLanguage(boolean isDBCS, boolean fenabled, String tag, char c) 
    {
    	// ENGLISH is the answer whenever nothing below overrides it, e.g. a Latin letter with
    	// isDBCS false and no enabled tag.
    	TextLanguage language = TextLanguage.ENGLISH;
    	boolean flag = false;
        	
    	if (isDBCS)	// CJK (combined Chinese, Japanese, Korean)
    	{	
    		// The tag is used only when it is non-null and fenabled is true; otherwise the
    		// character alone decides.
    		if (tag != null && fenabled)
    		{
    			// Locale.TRADITIONAL_CHINESE.getLanguage() is "zh", so a tag of exactly "zh" gives
    			// TRADITIONAL_CHINA here, while forLanguageTag would have returned CHINA for it.
    			if (tag.equals(Locale.TRADITIONAL_CHINESE.getLanguage()))
    				language = TextLanguage.TRADITIONAL_CHINA;
    			else
    				language = TextLanguage.forLanguageTag(tag);
	        }
    		else
    		{
	            // Korean is recognised by the Hangul syllable, jamo and compatibility jamo blocks,
	            // plus the halfwidth Hangul range U+FFA0 to U+FFDC inside the halfwidth and
	            // fullwidth forms block.
	            Character.UnicodeBlock block2 = Character.UnicodeBlock.of(c);
	            flag = (block2 != null && (block2.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) || block2.equals(Character.UnicodeBlock.HANGUL_JAMO) || 
	            		block2.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) ||
		                (block2.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) && c >= '\uFFA0' && c <= '\uFFDC')));
		
				if (flag)	// 한글
	                language = TextLanguage.KOREA;
				else 
				{	
					// Hiragana or katakana gives JAPAN. Every other double-byte character,
					// including Han ideographs and even a Latin letter, falls through to CHINA.
					Character.UnicodeBlock block3 = Character.UnicodeBlock.of(c);
					flag = block3 != null && (block3.equals(Character.UnicodeBlock.HIRAGANA) || block3.equals(Character.UnicodeBlock.KATAKANA));
			
					if (flag)
						language = TextLanguage.JAPAN;
					else
						language = TextLanguage.CHINA;	
				}
			}
        }
		else
		{ 
    		// Unlike the double-byte branch, "zh" is not special-cased here, so forLanguageTag
    		// returns CHINA for it.
    		if( tag != null && fenabled ) 
                language = TextLanguage.forLanguageTag(tag);
			
    		else 
    		{
    			// Arabic, its presentation forms, Syriac, Thaana, the listed Indic scripts, Khmer,
    			// Lao, Armenian and Georgian all map to ARABIC.
    			Character.UnicodeBlock block2 = Character.UnicodeBlock.of(c);			
    			flag = block2 != null && (
	    				 block2.equals(Character.UnicodeBlock.ARABIC) || 
	    	             block2.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A) || 
	    	             block2.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) || 
	    	             block2.equals(Character.UnicodeBlock.SYRIAC) ||
	    	             block2.equals(Character.UnicodeBlock.BENGALI) ||
	    	             block2.equals(Character.UnicodeBlock.DEVANAGARI) ||
    	                 block2.equals(Character.UnicodeBlock.GUJARATI) ||
    	                 block2.equals(Character.UnicodeBlock.GURMUKHI) ||
    	                 block2.equals(Character.UnicodeBlock.KANNADA) ||
    	                 block2.equals(Character.UnicodeBlock.ORIYA) ||
    	                 block2.equals(Character.UnicodeBlock.TAMIL) ||
    	                 block2.equals(Character.UnicodeBlock.TELUGU) ||
    	                 block2.equals(Character.UnicodeBlock.KHMER) ||
    	                 block2.equals(Character.UnicodeBlock.LAO) ||
    	                 block2.equals(Character.UnicodeBlock.THAANA) ||
    	                 block2.equals(Character.UnicodeBlock.ARMENIAN) ||
                         block2.equals(Character.UnicodeBlock.GEORGIAN) || 
                         block2.equals(Character.UnicodeBlock.MALAYALAM) ||
			             block2.equals(Character.UnicodeBlock.SINHALA));
    			if (flag) // Arabic 등  		
                	language = TextLanguage.ARABIC;
		
    			else {
    				// Hebrew is tested only after the ARABIC set fails, and Thai only after
    				// Hebrew. A character in none of these blocks keeps ENGLISH.
    				Character.UnicodeBlock block3 = Character.UnicodeBlock.of(c);
        			flag = block3 != null && block3.equals(Character.UnicodeBlock.HEBREW); 		
    				if (flag) // Hebrew
                    	language = TextLanguage.HEBREW;
    				else {	// Thai
    					block3 = Character.UnicodeBlock.of(c);
    					flag = block3 != null && block3.equals(Character.UnicodeBlock.THAI);    			
    					if (flag)
    						language = TextLanguage.THAI;    					
    				}    				
    			}    			
			}    				
		}
        return language;
    }
}
