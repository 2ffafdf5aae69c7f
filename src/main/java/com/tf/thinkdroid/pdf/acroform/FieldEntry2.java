/*
 * Pairs a widget annotation with its form; getFieldEntry treats entries marked hidden as absent.
 */
package com.tf.thinkdroid.pdf.acroform;

final class FieldEntry2 {
    final AcroForm form;
    WidgetAnnotation field;
    boolean hidden;
    
    FieldEntry2(AcroForm form, WidgetAnnotation field) {
        this.form = form;
        this.field = field;
    }
}
