/*
 * Declares an importer whose doImport reports success and whose getTheme yields a
 * ShapeFormatProvider.
 */
package com.tf.spreadsheet.dex;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;

public interface ThemeImporter {

    public boolean doImport();
    
    public ShapeFormatProvider getTheme();
    
}
