/*
 * Declares one doImport operation with a boolean outcome.
 */
package com.tf.spreadsheet.dex;

public interface XlsxImporter {

    public boolean doImport();
    
}
