package com.tf.show.doc.text.event;

import com.tf.show.doc.text.TextDocumentModel;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class DocumentEvent extends CompoundEdit {

    public int eventType;
    public int offset;
    public int length;
    public String text;
    public ArrayList attrList, paraAttrList;
    public Hashtable changeLookup;
    private TextDocumentModel doc;
    /**
     * Defaults to significant; clearing it lets undo managers treat this edit as part of a
     * neighbouring one.
     */
    public boolean bSignificant = true;

	/** If true, this edit is significant for a person
     * (that is, should be presented to the user.)
     */
    @Override
    public final boolean isSignificant() {
        return bSignificant;
    }

    public DocumentEvent(TextDocumentModel doc, int offset, int length, int eventType) {
        this.eventType = eventType;
        this.offset = offset;
        this.length = length;
        this.doc = doc;
    }

    @Override
    public String toString() {
        return "type : " + this.eventType + " offset : " + offset + " length : " + length
             + " text[" + text + "]\n"
             + "attrList : " + attrList + "\n"
             + "paraAttrList : " + paraAttrList;
    }

    /**
     * Adds a <code>UndoableEdit</code> to this <code>CompoundEdit</code>.
     * A lookup table is accumulated for all editing actions which
     * implement the <code>ChangeKeyHolder</code> interface, such that
     * changes can be coalesced by key.
     * @see ChangeKeyHolder
     * @see CompoundEdit
     */
    @Override
    public final boolean addEdit(UndoableEdit anEdit) {
        // The key lookup is built lazily only after more than 10 edits, by back-filling all
        // existing keyed edits; smaller compound edits skip the table.
        if(changeLookup==null && edits.size() > 10) {
            changeLookup = new Hashtable();
            int len = edits.size();
            for(int lcv=0; lcv<len; lcv++) {
                Object topChange = edits.elementAt(lcv);
                if(topChange instanceof ChangeKeyHolder) {
                    ChangeKeyHolder holder = (ChangeKeyHolder)topChange;
                    // A later edit with the same key replaces the earlier entry, so the table
                    // holds the most recent edit per key.
                    changeLookup.put(holder.getKey(), holder);
                }
            }
        }
        if(changeLookup!=null && (anEdit instanceof ChangeKeyHolder)) {
            ChangeKeyHolder holder = (ChangeKeyHolder)anEdit;
            changeLookup.put(holder.getKey(), holder);
        }
        return super.addEdit(anEdit);
    }
}
