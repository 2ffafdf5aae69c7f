/*
 * Copies formatting from the document model into a TextStyle. applyElementStyle reads an element's
 * effects, underline or strike-through, color, underline shadow and script position, plus the
 * shape's text direction. applyCharStyle reads a text node's bold, italic, script percent, font
 * size, font name, kerning and language. Both only call setters on the caller's style, so anything
 * a branch skips keeps the value the style already held.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.i18n.LocaleIds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument.AbstractElement;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.HyperlinkColors;
import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;

import java.awt.Color;
import java.util.Locale;

/**
 * "Fills", or applies a text style with the actual values from the attributes in the document.
 */
public final class TextStyleApplier {

    /** The font table of the presentation that holds the document's shape, or null. */
    public static FontCollection getFontCollection(DefaultStyledDocument document) {
        // Returns null when the document has no shape, the shape is on no slide, or the slide has
        // no owner document.
        Slide slide = document.shape != null ? ShowShapeUtil.getSlideOf(document.shape) : null;
        return slide != null && slide.doc != null ? slide.doc.fontCollection : null;
    }
	
	/**
	 * Device pixels per point.
	 */
	public static final float pointScale = DisplayConfig.averageDpi / 72f;
	
    /**    
     * This method fills style based on the paragraph attributes.
     */
    public static void applyElementStyle(IShape shape, AbstractElement e, TextStyle style) {
    	
        // Outline, Emboss
    	boolean hasTextEffectOuterShadow = TextPropertyUtil.getTextEffectOuterShadow(e) != null;
        // Outline is set before emboss because setEmboss(true) clears outline, so when both
        // attributes hold, the text ends up embossed.
        style.setOutline(hasTextEffectOuterShadow || TextPropertyUtil.getShadow(e));
        style.setEmboss(TextPropertyUtil.getEmboss(e));
        
        // Underline, Strike-Through
        int strikeType = TextPropertyUtil.getStrike(e);
        // Type 0 clears underline, 1 sets underline and 2 sets strike-through. The two setters
        // clear each other, and any other value leaves both flags unchanged.
        switch (strikeType) {
	    	case 0: {
	    		style.setUnderline(false);
	    		break;
	    	}
	    	case 1: {
	    		style.setUnderline(true);
	    		break;
	    	}
	    	case 2: {
	    		style.setStrikeThrough(true);
	    		break;
	    	}
        }
        
    	int textColor;
    	
        // Font Color
    	boolean isHyperlink = HyperlinkColors.isHyperlink(shape, e);
    	// Hyperlinks take the hyperlink color. Other text takes the field color, except that text
    	// with fill off and a visible outline is drawn in black.
    	if (isHyperlink) {
		    textColor = HyperlinkColors.getHyperlinkColor(shape, e).getRGB();
    	} else {
	        Color fieldColor = ShowTextUtil.getFieldColor(e, shape);
	        FillFormat fillFormat = TextPropertyUtil.getTextFillFormat(e);
	        LineFormat lineFormat = TextPropertyUtil.getTextLineFormat(e);
	        boolean isFilled = fillFormat.getBooleanProperty(FillFormat.FILLED);
	        boolean isLined = (lineFormat != null) && lineFormat.getBooleanProperty(LineFormat.visible);
	        // Outlined text without fill uses a fixed color.
	        textColor = (!isFilled && isLined ? Color.BLACK : fieldColor).getRGB();
    	}
        
        // Underline
        int underlineType = TextPropertyUtil.getUnderlineType(e);
        boolean isUnderlined = underlineType != 0;
        // Any underline, and any hyperlink, gets a shadow. Its color is the text color unless the
        // element contains offset 29, which uses the underline color resolved against the shape.
        // Failing that, a hyperlink gets the hyperlink color and shadow type 2.
        if (isUnderlined || isHyperlink) {
        	int shadowType = underlineType;
        	final int UNDERLINE_SHADOW_TYPE = 2; 
        	int shadowColor = textColor;
	        if (e.containsOffset(29)) {
	        	shadowColor = TextPropertyUtil.getUnderlineColor(e).resolveColor(shape).getRGB();
	        } else if (isHyperlink) {
		        shadowColor = HyperlinkColors.getHyperlinkColor(shape, e).getRGB();
		        shadowType = UNDERLINE_SHADOW_TYPE;
	        }
	        TextShadow shadow = new TextShadow(shadowType, shadowColor);
	        style.setShadow(shadow);
        }
        
        style.setColor( textColor);
        
        // Value 1 selects superscript and 2 selects subscript, and each clears the other. Other
        // values change neither flag.
        switch (TextPropertyUtil.getCapitalization(e)) {
        	case 1: {
        		style.setSuperscript(true);
        		break;
        	}
        	case 2: {
        		style.setSubscript(true);
        		break;
        	}
        }
        
        // The direction is copied only when the shape has a text format; otherwise the style keeps
        // its earlier direction.
        if (shape != null && shape.getTextFormat() != null) {
        	style.textDirection = shape.getTextFormat().getIntProperty(TextFormat.TEXT_DIRECTION);
        }
    }
    
    /**    
     * Fills the character style from the given text node.
     */
    public static void applyCharStyle
    		(TextNode entry, TextStyle style, FontCollection fontCollection, ShowAutoShape shape)
    {
    	style.setBold(TextPropertyUtil.isBold(entry));
        style.setItalic(TextPropertyUtil.isItalic(entry));
        int percent = TextPropertyUtil.getScriptPercent(entry);
        // A zero percent leaves superscriptScale as it was. For example, 30 gives 0.3, and any
        // nonzero value makes ensurePaint draw at 70% size.
        if (percent != 0) {
        	style.superscriptScale = (percent / 100f);
        }
        // The size is rounded to whole points before conversion to pixels. For example, 17.6
        // becomes 18, and with pointScale 2 the style receives 36.
        style.setFontSize(Math.round(TextPropertyUtil.getFontSize(entry)) * pointScale);
        
        String fontName = TextFormatUtil.getFontName(entry, fontCollection, shape);
		style.setFontName(fontName);
		style.kerning = TextPropertyUtil.isVerticalTextNumber(entry);
		
		// A language ID of -1 falls back to the owner document's default locale attributes.
		// Without such a document, -1 is passed on to the lookup.
		int langID = TextPropertyUtil.getLanguageID(entry);
		if (langID == -1 ) {
			// Falls back to the document's default language when the shape has an owner document.
			Slide slide = ShowShapeUtil.getSlideOf(shape);
			ShowDoc doc = slide != null ? slide.doc : null;
			if (doc != null) {
				langID = TextPropertyUtil.getLanguageID(doc.getDefaultLocaleAttrs());
			}
		}
    	Locale locale = LocaleIds.getLocale(langID);
    	style.locale = locale;
    	// indianLocale changes only for a non-null locale, so a failed lookup keeps its earlier
    	// value while locale becomes null.
    	if(locale != null) {
    		style.indianLocale = locale.getCountry().equals("IN");
		}
    }
    
    /**
     * Scale the scale value of bullet by the "Size %" of specified element.
     */
    public static float scaleByPercent(TextElement element, float scale) {
    	TextNode n = element.getContent();
    	// When bullet size is on, the scale is multiplied by the size percent, so size 75 with
    	// scale 1.2 gives 0.9.
    	if (TextPropertyUtil.isBulletSizeOn(n)) {
        	float size = TextPropertyUtil.getBulletSize(n);
        	scale = size * scale * 0.01f;
    	}
    	return scale;
    }
}
