/*
 * Extends the default table style so that a loader can fill it part by part: table contexts and
 * font attribute sets are put per TableStyleElement, and background fill values are set directly.
 * The constructor builds the base style on an empty DefaultStyledDocument, so the Whole_Table
 * context starts with the default black-and-white look until it is replaced. setMasterTextStyle
 * later merges each stored font attribute set onto the master's level text styles, and it takes
 * effect only once.
 */
package com.tf.show.doc.table.style.template;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TemporaryTableStyle extends DefaultTableStyle {
	
 /**
  * Becomes true after the first setMasterTextStyle call, which makes every later call do nothing.
  */
 private boolean isInitiallization = false;
 private HashMap fontStyles;
 /**
  * Tracks only keys put through putTableStyleContext, not the entry the base constructor made.
  */
 private HashSet putStyleKeys = new HashSet();
	
	public TemporaryTableStyle() {
		super(new DefaultStyledDocument());

		// Assigned after super returns, because the base constructor has already run the init
		// hooks; fontStyles is still null while those hooks run.
		this.fontStyles = new HashMap();
	}

	public void setMasterTextStyle(ShowDocument doc) {
		if (!this.isInitiallization) {
			// Visits only elements that have a table context, so a font style whose element has no
			// context is never applied.
			Set keys = this.styles.keySet();
			Iterator keyIt = keys.iterator();
			while (keyIt.hasNext()) {
				TableStyleElement key = (TableStyleElement)keyIt.next();
				SimpleAttributeSet style = (SimpleAttributeSet)this.fontStyles.get(key);

				if (style != null) {
					// Each element gets fresh level styles from the master, and only the colour,
					// bold and italic attributes present in the stored set override them; absent
					// attributes keep the master's values.
					MasterStyleContext textStyles = initTextStyle(doc);
					
					// text color
					if (style.getAttribute(38) != null)
					initTextColor(textStyles, TextPropertyUtil.getTextFillFormat(style).getColor1());
					
					// bold
					if (style.getAttribute(3) != null)
					initTextBoldStyle(textStyles, TextPropertyUtil.isBold(style));
					
					// italic
					if (style.getAttribute(4) != null)
					initTextItalicStyle(textStyles, TextPropertyUtil.isItalic(style));
					
					TableStyleContext tableStyle = getTableStyleContext(key);
					// Replaces the context's text style as a whole, including any text style it
					// carried before.
					tableStyle.style = textStyles;
				}
			}
			this.isInitiallization = true;
		}
	}
	
	/**
	 * Rejects a second context put for the same element; the Whole_Table context the
	 * constructor created may be replaced once.
	 */
	public void putTableStyleContext(TableStyleElement key, TableStyleContext style) {
		if (this.putStyleKeys.contains(key)) {
			throw new IllegalArgumentException("Can`t put duplicate style element..");
		}
		else {
			this.styles.put(key, style);
			this.putStyleKeys.add(key);
		}
	}
	
	public void putFontStyleContext(TableStyleElement key, SimpleAttributeSet contextStyle) {
		// A second font style for the same element throws IllegalArgumentException and leaves the
		// first one in place.
		if (hasFontStyleContext(key)) {
			throw new IllegalArgumentException("Can`t put duplicate style element..");
		}
		else {
			this.fontStyles.put(key, contextStyle);
		}
	}

	public void setBackgroundFillRef(Integer fillRef) {
		this.backgroundFillRef = fillRef;
	}

	public void setBackgroundFillColor(MSOColor backgroundFillColor) {
		this.backgroundFillColor = backgroundFillColor;
	}
	
	public SimpleAttributeSet getFontStyleContext(TableStyleElement key) {
		return (SimpleAttributeSet)this.fontStyles.get(key);
	}
	
	public boolean hasFontStyleContext(TableStyleElement key) {
		return this.fontStyles.containsKey(key);
	}

	
	@Override
	public void initWholeTableStyle(ShowDocument doc) {
		super.initWholeTableStyle(doc);
	}
	
	@Override
	public void clear() {
		// The base clear releases the table contexts first; the font attribute sets are only
		// dropped from the map, not cleared one by one.
		super.clear();
		
		if (this.fontStyles != null && this.fontStyles.size() > 0) {
			this.fontStyles.clear();
			this.fontStyles = null;
		}
	}
}
