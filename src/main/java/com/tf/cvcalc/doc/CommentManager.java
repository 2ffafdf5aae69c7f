/*
 * Keeps a sheet's cell comments in a map keyed by an IntKey built from the hash of the text "row x
 * column", so a second comment for the same cell replaces the first. add and remove change the map
 * and fire a "commentAddRemove" sheet change. applyTo instead stores a comment and places its
 * shape in the sheet's shape container without a change notice. findAt, commentIterator and
 * filteredIterator read the map, and createShape builds the hidden, shadowed box a comment is
 * drawn with.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.IntKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CommentManager implements ShapeFactory {

    public CVSheet sheet;

    /**
     * Taken from the sheet once at construction; applyTo adds comment shapes to it.
     */
    public ShapeContainer drawing;

    public Map comments;

    /**
     * Shared probe key whose value findAt overwrites on every call instead of building a new key.
     */
    private IntKey lookupKey = new IntKey(0);

    
    public CommentManager(CVSheet sheet) {

        this.sheet = sheet;
        drawing = sheet.getShapeContainer();
        comments = new HashMap();

    }
    
    public final int count() {
        int count = 0;
        
        count = comments.values().size();
        
        return count;
    }
    
    @Override
    public final void applyTo(CommentInfo2 ci, boolean isUndoable) {
        
        // Stores the comment and keeps its shape in the drawing (which the sheet draws), without
        // firing a change notice.
        final IntKey key = keyOf(ci);
        
        // Replaces any comment already stored under the same cell key.
        comments.put(key, ci);
        
        // The containment check keeps a shape from being added twice when the same comment is
        // applied again.
        if (!drawing.containsShape(ci.shape)) {
            drawing.addShape(ci.shape);
        }
        
    }
    
    public final void add(CommentInfo2 comment) {
        
        final IntKey key = keyOf(comment);
        
        comments.put(key, comment);
        
        notifyChange(true, comment);
        
    }
    
    private List listeners = new ArrayList();

    private void notifyChange(boolean added, Object comment) {
        
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i);
        }
        
        // Adds and removes fire the same event name with null old and new values, so the event
        // itself does not say which comment changed.
        sheet.fireSheetChange("commentAddRemove", null, null);
    }

    /**
     * return null when no object exists.
     */
    public final CommentInfo2 findAt(int row, int column) {
        CommentInfo2 ci = null;
        
        // On an empty map no key is built and null is returned.
        if (count() > 0) {
            // Builds the same text and hash as keyOf, for example row 3 column 5 gives "3x5", so
            // the probe matches the entry stored for that cell.
            String key = row + "x" + column;
            lookupKey.value = key.hashCode();
            ci = (CommentInfo2) comments.get(lookupKey);
            if (ci == null) {
                ci = null;
            }
        }
        
        return ci;
    }
    
    /**
     * 전체의 코멘트 이테레이터를 반환함.
     */
    public final Iterator commentIterator() {
        
        return comments.values().iterator();
    }
    
    /**
     * 영역내의 코멘트만을 뽑아줌...
     */
    public final Iterator filteredIterator(CellRange range) {
        
        // Matches are copied into a new list, so the returned iterator does not reflect later
        // additions to or removals from the map.
        List filteredComments = new LinkedList();
        
        Iterator it = commentIterator();
        while (it.hasNext()) {
            CommentInfo2 comment = (CommentInfo2) it.next();            
            if (range.contains(comment.row, comment.column)) {
                filteredComments.add(comment);
            }
        }
        
        return filteredComments.iterator();
        
    }

    public static IntKey keyOf(CommentInfo2 comment) {
        
        int row = comment.row;
        short column = comment.column;
        // The key depends only on row and column; text, sequence and shape play no part, so any
        // comment at the same cell maps to the same entry.
        String k = row + "x" + column;
        
        return new IntKey(k.hashCode());
        
    }  

    public final void remove(CommentInfo2 comment) {
        
        final IntKey key = keyOf(comment);
        
        // Removes whatever comment is stored at this cell, even a different object, and the change
        // notice fires even when nothing was stored.
        comments.remove(key);

        notifyChange(false, comment);
        
    }
    
    @Override
    public final IShape createShape(Worksheet book) {
        IShape shape = book.createShape(0xCA, true, false);
        
        DefaultShape shapeSup = new DefaultShape();
        FillFormat fillInfo = new FillFormat();
        // Both fill colors get the same value, so the two ends of the fill share one color.
        fillInfo.setColor1(new MSOColor(134217808));
        fillInfo.setColor2(new MSOColor(134217808));
        OuterShadowFormat shadowInfo = new OuterShadowFormat();
        shadowInfo.setStartColor(MSOColor.black);
        shadowInfo.setAlignWithShape(true);
        shadowInfo.setRotateWithShape(true);
        
        shapeSup.setFillFormat(fillInfo);
        shapeSup.setOuterShadowFormat(shadowInfo);
        shapeSup.setConnectType(-1);
        
        // Fill, shadow and connect settings are gathered on a separate DefaultShape, then copied
        // onto the new shape in one call.
        shape.putAllFrom(shapeSup);
        // Every new comment shape starts hidden.
        shape.setHidden(true);
        
        return shape;
    }

}
