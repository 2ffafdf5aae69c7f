package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.TextElement;

/**
 * Locates the TextElement at the caret position.
 *
 */
public final class TextElementLocator {
    
    /**
     * Get the current TextElement by the caret.
     * @param rview The RootView object
     * @return The implementation class of TextElement
     */
    public static TextElement getCurrentElement(RootView rview) {
        // The offset is read before the document call below; the element is then looked up at that
        // offset.
        int offset = rview.getSelection().getPrimaryRange().dot; // Get the caret offset
        
        // Must come before the lookup on the next line.
        rview.getDocument().refresh(); // Must be called before getting the element.
        
        TextElement textElement = rview.getDocument().getCharacterElement(offset);
        return textElement;
    }

}
