/*
 * Hands out object refs numbered past the xref table's next free number, offset by the count of
 * new objects the writer has recorded.
 */
package com.tf.thinkdroid.pdf.pdf;

final class AnnotObjWriter$2 implements PdfObjectFactory {
    final AnnotObjWriter writer;
    final PdfXrefTable xrefDoc;

    @Override
    public final PdfRef createObject() {
        // For example, a next free number of 50 with 3 new objects yields object number 53.
        return xrefDoc.refFor(xrefDoc.newObjectRef().objectNumber + writer.xrefEntries.numNewObjects);
    }

    AnnotObjWriter$2(AnnotObjWriter writer, PdfXrefTable xrefDoc) {
        this.writer = writer;
        this.xrefDoc = xrefDoc;
    }
}
