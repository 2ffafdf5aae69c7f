/*
 * Holds one cached form reference, its owning text annotation and a state code; TextAnnotation
 * keys entries by color.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

final class AppearanceCacheEntry {
    final TextAnnotation owner;

    PdfRef formRef;

    /**
     * TextAnnotation stores 1 from its constructor and 2 after building a stream; clearCache drops
     * only 2.
     */
    int state;

    AppearanceCacheEntry(TextAnnotation owner, PdfRef formRef, int state) {
        this.owner = owner;
        this.formRef = formRef;
        this.state = state;
    }
}
