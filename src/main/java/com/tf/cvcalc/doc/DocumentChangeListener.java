/*
 * Keeps print titles in step with defined names as the book adds or removes them. For a name that
 * is not external, the sheet at the name's sheet index has its print titles applied or cleared
 * from the name's sheet region, and a name with no such sheet changes nothing.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SelectionModel;

/**
 * Keeps the print titles of the sheets in step with the defined names.
 */
public final class DocumentChangeListener extends SelectionModel{

	public DocumentChangeListener(CalcBook doc) {
		super(doc);
	}

    /**
     * {@inheritDoc}
     */
	@Override
    protected final void nameRemoved(final DefinedName namedRegion) {
        
        /* Explicitly remove print titles. */
        if (namedRegion.isExternal) {
        } else {
            final CVSheet sheet = ((CalcBook) super.getDocument()).getSheetByIndex(namedRegion.getSheetIndex());
                        
            if (sheet != null) {
                CVSheet.clearPrintTitles(namedRegion, namedRegion.toSheetRegion());
            }            
        }
    }

    /**
     * {@inheritDoc}
     */
	@Override
    protected final void nameAdded(final int index, final DefinedName namedRegion) {
		// The base handling runs before print titles are applied; nameRemoved, by contrast, does
		// not call its base method.
		super.nameAdded(index, namedRegion);
		/* Explicitly apply print titles. */
	    if (namedRegion.isExternal) {
	    } else {
	        final CVSheet sheet = ((CalcBook) super.getDocument()).getSheetByIndex(namedRegion.getSheetIndex());
	
	        if (sheet != null) {
	            sheet.applyPrintTitles(namedRegion, namedRegion.toSheetRegion());
	        }
	    }
    }
}
