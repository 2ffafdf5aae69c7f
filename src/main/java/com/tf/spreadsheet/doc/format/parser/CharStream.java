/*
 * Character source that a tokenizer reads tokens from, with backup and access to the current
 * token's text.
 */
package com.tf.spreadsheet.doc.format.parser;

public interface CharStream {

    char[]      getSuffix(int n);
    char        beginToken() throws java.io.IOException;
    void        backup(int amount);
    char        readChar() throws java.io.IOException;
    int         getBufferPosition();
    String      getImage();
}
