/*
 * Describes a slide-level document change: a type code, the slide, a start index and, for shape
 * changes, the nested ShapeChangeEvent that isRelevant inspects.
 */
package com.tf.thinkdroid.show.event;

import com.tf.show.doc.Slide;

import java.util.EventObject;

public class DocumentChangeEvent extends EventObject {
	
    public ShapeChangeEvent _shapeChangeEvent;

    public CommentChangeEvent _commentChangeEvent;

    public Slide _slide;

    public int _nType;

    private int _fromIndex;

    private int _toIndex;

    private DocumentChangeEvent(Object source, int ev_type, Slide slide) {
        super(source);
        this._slide = slide;
        this._nType = ev_type;
    }
    
    public DocumentChangeEvent(Object source, ShapeChangeEvent event, int index, Slide slide) {
        // Shape-change events always carry type 9, the case isRelevant checks.
        this(source, 9, index, slide);
        this._shapeChangeEvent = event;
    }
    
    public DocumentChangeEvent(Object source, int ev_type, int index, Slide slide) {
        this(source, ev_type, slide);
        this._fromIndex = index;
    }

    /** Shape types 1 and 7, and comment type 4, are not relevant changes. */
    public final boolean isRelevant() {
        // Any type other than the two filtered cases counts as relevant; for comments only the low
        // 16 bits of the type are compared, so a type of 0x10004 is filtered like 4.
        if (_nType == 9) {
            if ((_shapeChangeEvent.type == 1) || (_shapeChangeEvent.type == 7)) {
                return false;
            }
        } else if ((_nType == 11) && ((_commentChangeEvent.type & 0xffff) == 4)) {
            return false;
        }

        return true;
    }

}
