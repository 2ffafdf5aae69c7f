/*
 * Wraps a styled text document so a shape can carry it. clone builds a new wrapper around
 * textDoc.deepCopy(), or around null when there is no document.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.ValueCopyable;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.io.Serializable;

public class ShowClientTextbox implements ValueCopyable, Serializable, Cloneable {

    private static final long serialVersionUID = -7850292982386662240L;
    public DefaultStyledDocument textDoc = null;
    

    public ShowClientTextbox (DefaultStyledDocument doc) {
    	this.textDoc = doc;
    }
    
    /**
     * {@link #textDoc}를 deep copy한다
     */
    @Override
    public Object clone () {
    	// With no document there is nothing to copy, so the clone simply holds null as well.
    	if (textDoc == null) {
    		return new ShowClientTextbox(null);
    	} else {
    		DefaultStyledDocument copiedDoc = textDoc.deepCopy();
    		ShowClientTextbox clone = new ShowClientTextbox(copiedDoc);
    		return clone;
    	}
    }

}
