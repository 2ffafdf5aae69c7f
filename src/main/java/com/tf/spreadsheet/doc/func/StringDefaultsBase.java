/*
 * Holds one replacement string per kind of value, used when a flag selects a default. setString
 * fills one by type code and marks the set dirty. reset clears all eight to empty strings only
 * after some setString, so a field that was never set stays null.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public class StringDefaultsBase extends FunctionBase {
    protected String referenceDefault;
    protected String numberDefault;
    protected String textDefault;
    protected String booleanDefault;
    protected String rangeDefault;
    protected String arrayDefault;
    protected String nullDefault;
    protected String emptyDefault;
    
    /**
     * Set by setString before the type code is checked, so even a rejected code makes the next
     * reset clear all eight defaults.
     */
    protected boolean dirty;
    
    
    public StringDefaultsBase( WorkbookDocument book, int category, int index, boolean areaAllowed, boolean singleCellOnly, boolean whats) {
        super( book, category, index, areaAllowed, singleCellOnly, whats);
    }
    
    @Override
    protected void reset() {
        super.reset();
        
        // Default strings are only cleared once one of them has been set
        if( dirty) {
            dirty = false;
            textDefault = "";
            numberDefault = "";
            booleanDefault = "";
            referenceDefault = "";
            rangeDefault = "";
            arrayDefault = "";
            nullDefault = "";
            emptyDefault = "";
        }
    }
    
    /**
     * Codes 1 to 8 select the text, number, boolean, reference, range, array, null and empty
     * defaults.
     */
    public final void setString( int type, String value) {
        dirty = true;
        switch( type) {
        case 1: textDefault = value; break;
        case 2: numberDefault = value; break;
        case 3: booleanDefault = value; break;
        case 4: referenceDefault = value; break;
        case 5: rangeDefault = value; break;
        case 6: arrayDefault = value; break;
        case 7: nullDefault = value; break;
        case 8: emptyDefault = value; break;
        default:
            throw new IllegalArgumentException();
        }
    }
}
