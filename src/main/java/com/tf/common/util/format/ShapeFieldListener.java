/*
 * Copies into the ActionFrameWorkManager context the begin and end offsets of the field a
 * formatter reports, writing begin to d and end to c. Position callbacks match on the attribute
 * when context.e is set, and otherwise on the integer id against context.b. Bounds callbacks match
 * on the attribute only. Once a non-empty range is stored, later callbacks are ignored. An empty
 * range is stored but does not stop the search.
 */
package com.tf.common.util.format;

import java.text.Format;

final class ShapeFieldListener implements FieldPositionListener {
    final ActionFrameWorkManager context;
    
    private boolean changed;
   
    private ShapeFieldListener(ActionFrameWorkManager context) {
        this.context = context;
    }

    ShapeFieldListener(ActionFrameWorkManager context, byte unused) {
        this(context);
    }
    
    @Override
    public final void onFieldBounds(Format.Field field, int begin, int end) {
        if(!changed) { 
            if(context.e != null ? context.e.equals(field) : false) {
                ActionFrameWorkManager actionFrameWorkManager = context;
                context.d = begin;
                actionFrameWorkManager.c = end;
                changed = begin != end;
            } // end if
        } // end if
    }

    @Override
    public final void onFieldPosition(int field, Format.Field fieldAttribute, int begin, int end) {
       if(!changed) { 
            if(context.e != null ? context.e.equals(fieldAttribute) : field == context.b) {
                ActionFrameWorkManager actionFrameWorkManager = context;
                context.d = begin;
                actionFrameWorkManager.c = end;
                changed = begin != end;
            } // end if
        } // end if
    }
}
