package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the properties of a book, keyed by name.
 */
public final class DocumentContext {

    protected Map properties = new HashMap(5);

    /**
     * Create the context for the given book info.
     */
    public DocumentContext(BookContext bookInfo) {
        // The info is stored under the key "bookInfo", and getBookInfo reads it back from the same
        // key.
        properties.put("bookInfo", bookInfo);
    }

    public final BookContext getBookInfo() {
        return (BookContext) properties.get("bookInfo");
    }
}
