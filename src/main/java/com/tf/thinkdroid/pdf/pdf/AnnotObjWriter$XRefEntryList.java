package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

// Collects the xref entries of an update and counts the new objects among them
class AnnotObjWriter$XRefEntryList extends Vector {
    private static final long serialVersionUID = 1L;
    int numNewObjects;
    final AnnotObjWriter writer;
    /**
     * First object number of the update; entries below it revise existing objects.
     */
    private int numXRefEntries;

    AnnotObjWriter$XRefEntryList(AnnotObjWriter writer, int numXRefEntries) {
        super();
        this.writer = writer;
        this.numXRefEntries = numXRefEntries;
    }

    @SuppressWarnings("unchecked")
    public final void addEntry(ObjectOffset entry) {
        super.addElement(entry);
        // Every entry at or above the threshold counts, so the same new number added twice counts
        // twice.
        if (entry.width >= numXRefEntries) {
            numNewObjects++;
        }
    }
}
