/*
 * Holds the text properties of one table style as keyed attributes of a TableElement. It has typed
 * bold and italic accessors that return STOnOffStyleType.Default when no value is stored. Other
 * code can attach a style context through the public styleContext field.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.type.STOnOffStyleType;
import com.tf.show.doc.text.StyleContext;

public class TableStyleTextStyle extends TableElement {
    @ElementInfo("com.tf.show.doc.table.style.EG_ThemeableFontStyles")
    private static final String FontStyles = "FontStyles";
    @ElementInfo("com.tf.show.doc.table.style.EG_ColorChoice")
    private static final String ColorChoice = "ColorChoice";
    /**
     * The bold and italic values are stored under the short keys "b" and "i".
     */
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Bold = "b";
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Italic = "i";

    public StyleContext styleContext;

    public TableStyleTextStyle (String namespace) {
        super(namespace);
    }

    /**
     * Returns Default instead of null when nothing is stored under "b"; a stored value is cast to
     * STOnOffStyleType.
     */
    public STOnOffStyleType getBold() {
        Object bold = getAttribute(Bold);

        if (bold != null) {
            return (STOnOffStyleType)bold;

        } else {
            return STOnOffStyleType.Default;
        }
    }

    /**
     * Stores the value under "b", where getBold reads it back.
     */
    public void setBold(STOnOffStyleType on) {
        setAttribute(Bold, on);
    }

	/**
	 * Returns Default when nothing is stored under "i"; otherwise the stored value is cast to
	 * STOnOffStyleType.
	 */
	public STOnOffStyleType getItalic() {
	    Object italic = getAttribute(Italic);
	
	    if (italic != null) {
	        return (STOnOffStyleType)italic;
	
	    } else {
	        return STOnOffStyleType.Default;
	    }
	}

    /**
     * Stores the value under "i", where getItalic reads it back.
     */
    public void setItalic(STOnOffStyleType on) {
        setAttribute(Italic, on);
    }

}
