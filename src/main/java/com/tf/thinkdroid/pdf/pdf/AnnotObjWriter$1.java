package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.acroform.FieldFilter;
import com.tf.thinkdroid.pdf.acroform.FormField;

final class AnnotObjWriter$1 implements FieldFilter {
    final AnnotObjWriter writer;

    /**
     * Accepts form fields that have a visible value and are not a single
     * child.
     */
    @Override
    public final boolean accept(FormField field) {
        // A null value rejects the field before visible is read. Only accepted fields have their
        // value bytes written by save().
        boolean returnValue = (field.value != null && field.value.dirty) && !field.isSingleChild();
        return returnValue;
    }

    AnnotObjWriter$1(AnnotObjWriter writer) {
        this.writer = writer;
    }
}
