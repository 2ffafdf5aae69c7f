/*
 * Holds text that is either fixed at construction or fetched from a TextProvider on each toString
 * call.
 */
package com.tf.spreadsheet.filter;

/**
 * Holds a string, optionally supplied by a text provider.
 */
public final class TextHolder {
    private String name;
    
    private TextProvider textProvider;
    
    public TextHolder() { }

    public TextHolder(String name) { this.name = name; }

    public TextHolder(TextProvider textProvider) { this.textProvider = textProvider; }

    @Override
    public final String toString() {
        // A provider, when present, takes priority; with neither set, toString returns null.
        String name = this.name;
        if (textProvider != null) {
            name = textProvider.getText();
        }
        return name;
    }
}
