package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.acroform.AcroForm;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.PdfDictionary;
import com.tf.thinkdroid.pdf.acroform.PdfFont2;
import com.tf.thinkdroid.pdf.acroform.FormField;
import com.tf.thinkdroid.pdf.acroform.PdfReference;
import com.tf.thinkdroid.pdf.acroform.PdfStringWriter;
import com.tf.thinkdroid.pdf.acroform.PdfObject;
import com.tf.thinkdroid.pdf.acroform.PdfUtils;
import com.tf.thinkdroid.pdf.acroform.TextAnnotation;
import com.tf.thinkdroid.pdf.acroform.WidgetAnnotation;
import com.tf.thinkdroid.pdf.acroform.XfaPart;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.Deflater;

/**
 * Incrementally writes revised and new objects at the end of the document. The
 * document's xref table is not modified until applyXRefEntries() is called.
 */
public final class AnnotObjWriter {
    private PageRenderer document;
    /**
     * Buffers every byte of the update. output.count is the number of bytes buffered so far, and
     * it is added to the original document length to get file offsets.
     */
    private PdfByteWriter output;
    private String readerVersion;
    private AnnotationManager annotManager;
    private PdfDocument2 pdfDoc;
    /**
     * The offset of the last xref section written by save(); it is stored in
     * the document by applyXRefEntries().
     */
    private int xrefOffset;
    /**
     * Created by save() and read by applyXRefEntries(), which then sets it to null.
     * AnnotObjWriter$2 reads its numNewObjects to number new objects.
     */
    AnnotObjWriter$XRefEntryList xrefEntries;

    /**
     * Creates the AnnotObjWriter for incrementally writing revised and new
     * objects at the end of the document. The reader version is always
     * cleared, so no RepliGoReaderInfo field is written.
     */
    public AnnotObjWriter(PageRenderer doc, String ver) {
        super();
        this.document = doc;
        this.readerVersion = null;
        this.annotManager = doc.blockerCache;
        this.pdfDoc = doc.core;
    }

    /**
     * Writes the revised and new objects, the xref section and the trailer to
     * file. If forExtract is true, the pages keep the refs of the newly
     * written Annots arrays and the caches are not cleared. The file is
     * deleted if writing fails.
     */
    public final void save(File file, boolean forExtract) {
        FileOutputStream out = null;
        boolean saved = false;
        PdfXrefTable xrefDoc = pdfDoc.trailer;

        try {
            // write annotation objects and collect their xref entries
            output = new PdfByteWriter(this);
            List annotFields = new ArrayList();
            Vector annotationRefs = new Vector();
            // The first free object number at this point marks where new objects start. Entries at
            // or above it count as new, and each new number is derived as this number plus
            // numNewObjects.
            xrefEntries = new AnnotObjWriter$XRefEntryList(this, xrefDoc.newObjectRef().objectNumber);
            int count = pdfDoc.catalog.pageList.size();

            // Page numbers are 1-based. Disabled pages are skipped entirely, so neither their page
            // object nor their Annots array is rewritten.
            for (int pageNum = 1; pageNum <= count; pageNum++) {
                if (!annotManager.hasPage(pageNum)) {
                    continue;
                }
                // The vector is reused for every page, so it is cleared first; writeAnnotation
                // appends each written annotation's ref to it.
                annotationRefs.removeAllElements();
                // Counts the annotations that are not deleted. Deleted ones get no object and no
                // place in the Annots array.
                int numAnnotRefs = 0;
                final Vector annotations = annotManager.getAnnotations(pageNum, false);
                for (int j = 0, numAnnotations = annotations.size(); j < numAnnotations; j++) {
                    final PdfAnnotation annot = (PdfAnnotation) annotations.elementAt(j);

                    if (!annot.isHidden()) {
                        numAnnotRefs++;
                    } else {
                        continue;
                    }

                    if (annot.isModified()) {
                        // updated/new annot: write the new dict and
                        // appearance objects
                        writeAnnotation(annot, annotationRefs, xrefDoc, xrefEntries);
                        // Only modified widgets are collected here. Together with the form fields
                        // below, they form the list passed to writeXfaDatasets.
                        if (annot instanceof WidgetAnnotation) {
                            annotFields.add(((WidgetAnnotation) annot).fieldInfo);
                        }
                    } else if (annot.getObjectRef() == null) {
                        // unchanged annot without an object ref: still need
                        // to write it because it isn't in the original file
                        writeAnnotation(annot, annotationRefs, xrefDoc, xrefEntries);
                    }

                }

                // Every non-deleted annotation without a ref was passed to writeAnnotation, which
                // assigns one. isPageChanged and writeAnnotArray call getObjectRef on these
                // annotations without a null check.
                final Page page = pdfDoc.catalog.getPage(pageNum);

                // This also applies to enabled pages that never had annotations, so each of them
                // is rewritten too.
                if (numAnnotRefs == 0) {
                    // page doesn't have any annotations -- write a revised
                    // version of it without the Annots key
                    writePageObject(page, null, xrefEntries);
                    if (forExtract) {
                        // remove the page's invalid annotation ref
                        page.annotations = null;
                    }
                } else if (isPageChanged(page, annotations, numAnnotRefs)) {
                    // the page's Annots array has changed -- need to write a
                    // new Annots object if the page doesn't already have one,
                    // or need to write a revised version of the array if
                    // it does

                    PdfRef arrayRef = page.annotations instanceof PdfRef
                            ? (PdfRef) page.annotations :
                            xrefDoc.refFor(xrefDoc.newObjectRef().objectNumber + xrefEntries.numNewObjects);

                    // An existing Annots object keeps its number and gets a new revision.
                    // Otherwise arrayRef holds the next new number, which writeAnnotArray records
                    // once the page object has been written under the page's own number.
                    if (!(page.annotations instanceof PdfRef)) {
                        // page doesn't already have an object to store its
                        // annotations -- need to write a revised page
                        // object
                        writePageObject(page, arrayRef, xrefEntries);
                        if (forExtract) {
                            // point the page's annot array to the ref that
                            // will be written later
                            page.annotations = arrayRef;
                        }
                    }

                    // Written after the page object, so the Annots ref written into the page is
                    // the object recorded here.
                    writeAnnotArray(arrayRef, annotations, xrefEntries);
                }
            }

            AcroForm acroForm = this.document.cpdfState;
            if (acroForm != null) {
                // write all updated form field values
                for (FormField field : (Iterable<FormField>) acroForm.iterateFields(new AnnotObjWriter$1(this))) {
                    final PdfRef valueRef = field.ref;
                    // The entry is recorded before the bytes, so its offset points at the object's
                    // first byte. Every object written below follows the same order.
                    xrefEntries.addEntry(new ObjectOffset(2, valueRef.objectNumber, valueRef.generation,
                            (int) pdfDoc.getLength() + output.count));
                    output.writeBytes(field.toBytes());
                    annotFields.add(field);
                }

                // create new field value object for XFA
                PdfObjectFactory objFactory = new AnnotObjWriter$2(this, xrefDoc);
                // objRef stays null when there is no XFA package, and then no datasets are
                // written.
                PdfRef objRef = null;
                // dataRef is set only when a new datasets object has to be created, so a previous
                // save's value must not survive.
                acroForm.formRef = null;

                if (acroForm.xfaPackage != null) {
                    XfaPart datasets = acroForm.xfaPackage.getPart("datasets");
                    objRef = datasets == null ? null : (PdfRef) datasets.info.value;
                    if (objRef == null) {
                        // createObject only computes the next new number and adds no entry. The
                        // number is taken once an entry for it is added.
                        objRef = objFactory.createObject();
                        acroForm.formRef = objRef;
                    }
                }

                // With no collected fields, no datasets object is written.
                if (objRef != null && annotFields.size() > 0) {
                    byte[] byteData = acroForm.writeXfaDatasets(objRef, annotFields);

                    if (byteData != null) {
                        // When XFA is usable, the datasets bytes are not written as an object, and
                        // the AcroForm loses its /XFA entry below. Otherwise the datasets object
                        // is written here and the packets are normalized.
                        if (!acroForm.isXfaUsable()) {
                            xrefEntries.addEntry(new ObjectOffset(2, objRef.objectNumber, objRef.generation,
                                    (int) pdfDoc.getLength() + output.count));
                            output.writeBytes(byteData);
                        }

                        boolean xfaChanged = acroForm.hasXfa() && !acroForm.hasXfaRef() && acroForm.hasAcroForm();
                        xfaChanged = xfaChanged && (acroForm.xfaPackage.hasPostamble || acroForm.isXfaUsable());

                        if (xfaChanged) {
                            if (acroForm.hasAcroForm()) {
                                PdfRef formRef = acroForm.acroFormRef;
                                xrefEntries.addEntry(new ObjectOffset(2, formRef.objectNumber, formRef.generation,
                                        (int) pdfDoc.getLength() + output.count));

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                DataOutputStream data = new DataOutputStream(bytes);
                                if (acroForm.isXfaUsable()) {
                                    acroForm.resources.remove("/XFA");
                                } else {
                                    acroForm.normalizeXfaPackets();
                                }
                                new PdfReference(acroForm.acroFormRef).writeObject(data, acroForm.acroFormTable,
                                        acroForm.resources);
                                data.flush();
                                output.writeBytes(bytes.toByteArray());
                            } else if (!acroForm.hasXfaRef()) {
                                // write a revised catalog containing the
                                // AcroForm dictionary
                                PdfRef ref = xrefDoc.rootRef;
                                xrefEntries.addEntry(new ObjectOffset(2, ref.objectNumber, ref.generation,
                                        (int) pdfDoc.getLength() + output.count));

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                DataOutputStream data = new DataOutputStream(bytes);
                                PdfDictionary catalog = (PdfDictionary) PdfObject.wrap(
                                        (PDFDict) acroForm.dict.xref.loadObject(ref));
                                if (acroForm.isXfaUsable()) {
                                    acroForm.resources.remove("/XFA");
                                } else {
                                    acroForm.normalizeXfaPackets();
                                }
                                catalog.put("/AcroForm", acroForm.resources);

                                PdfStringWriter objectId = new PdfStringWriter(acroForm.dict.xref, ref.objectNumber,
                                        ref.generation);
                                new PdfReference(ref).writeObject(data, objectId, catalog);
                                data.flush();
                                output.writeBytes(bytes.toByteArray());
                            }
                        }
                    }
                }
            }

            // write document information dictionary
            PdfRef infoRef = null;
            // Only an indirect Info dictionary is rewritten. Otherwise infoRef stays null and the
            // trailers get no /Info entry.
            Object o = xrefDoc.trailer.get("/Info");
            if (o instanceof PdfRef) {
                infoRef = (PdfRef) o;
                xrefEntries.addEntry(new ObjectOffset(2, infoRef.objectNumber, infoRef.generation,
                        (int) pdfDoc.getLength() + output.count));
                // 32 is a space, giving the "num gen obj" header.
                output.writeInt(infoRef.objectNumber);
                output.writeByte(32);
                output.writeInt(infoRef.generation);
                output.writeString(" obj\n<<");
                writeInfoField("Producer", infoRef, true);
                writeInfoField("Keywords", infoRef, true);
                writeInfoField("Subject", infoRef, true);
                writeInfoField("Author", infoRef, true);
                writeInfoField("Title", infoRef, true);
                writeInfoField("Creator", infoRef, true);
                writeInfoField("CreationDate", infoRef, false);
                // readerVersion is always null after the constructor, so this field is never
                // written.
                if (readerVersion != null) {
                    writeInfoField("RepliGoReaderInfo", "RepliGo Reader " + readerVersion, false);
                }
                // ModDate is always set to the time of the save, formatted with Locale.US.
                output.writeString("/ModDate");
                String s = PdfUtils.formatPdfDate(System.currentTimeMillis(), Locale.US);
                // Encrypted strings use the Info object's number and generation, and their raw
                // bytes go between '(' (40) and ')' (41).
                if (pdfDoc.trailer.encrypted) {
                    output.writeByte(40);
                    output.writeBytes(pdfDoc.trailer.encryptString(s, infoRef.objectNumber, infoRef.generation));
                    output.writeByte(41);
                } else {
                    output.writeString(PdfUtils.encodeText(s, null, false));
                }
                output.writeString(">>\n");
                output.writeString("endobj\n");
            }

            // Must run after the last object entry and before the xref section is built, since
            // subsections are runs of consecutive object numbers in list order. The xref stream
            // adds its own entry later, under the next new number.
            sortXRefEntries(xrefEntries);

            // Offsets are computed as if the buffered bytes follow the original document's
            // getLength() bytes.
            int origXRefOffset = (int) pdfDoc.getLength();

            // xrefType 2 gets a hybrid update: an xref stream, then a table with its trailer, then
            // an empty section whose trailer links both.
            if (xrefDoc.xrefType == 2) {
                // writeXRefStream adds the stream's own entry, so the table written next lists it
                // as well, and its /Size counts it.
                int xrefStreamOffset = origXRefOffset + output.count;
                writeXRefStream(xrefDoc, infoRef, xrefStreamOffset, xrefEntries);

                // write the xref table to hybrid section
                xrefOffset = origXRefOffset + output.count;
                writeXRefTable(xrefDoc, infoRef, xrefEntries);

                // the startxref value for the hybrid section points to
                // the xref table
                writeStartXref(xrefOffset);

                // trailerOffset is where the empty section starts; it becomes the final startxref
                // below.
                int trailerOffset = origXRefOffset + output.count;
                int tableOffset = xrefOffset;

                // write an empty xref section whose trailer points to the
                // xref stream
                output.writeString("xref\n");
                output.writeString("0 0\n");
                output.writeString("trailer\n");
                output.writeString("<<");
                // Prev of this last trailer points to the table just written, and /XRefStm points
                // to the stream.
                writeTrailer(xrefDoc, infoRef, pdfDoc.path, tableOffset);
                output.writeString("/XRefStm ");
                output.writeInt(xrefStreamOffset);
                output.writeString(">>\n");
                xrefOffset = trailerOffset;
            } else if (xrefDoc.xrefType == 1) {
                xrefOffset = origXRefOffset + output.count;
                // This is a pure XRef stream. Write everything in XRef stream.
                writeXRefStream(xrefDoc, infoRef, xrefOffset, xrefEntries);
            } else {
                xrefOffset = origXRefOffset + output.count;
                // This is a pure XRef table
                writeXRefTable(xrefDoc, infoRef, xrefEntries);
            }

            // In the hybrid case, this second startxref points to the empty section.
            writeStartXref(xrefOffset);

            // dump the contents of the PdfByteWriter to the file
            out = new FileOutputStream(file);
            // The writer is flushed and closed before the buffer is read, so no bytes stay pending
            // in it.
            output.out.flush();
            output.out.close();
            output.buffer.flush();
            output.buffer.close();
            // Only the buffered update bytes are written to the file.
            out.write(output.buffer.toByteArray());
            out.flush();
            // sync() forces the bytes to the device before saved is set.
            out.getFD().sync();

            if (!forExtract) {
                // clear the caches after update
                TextAnnotation.clearCache();
                PdfFont2.clearCache();
            }
            saved = true;
        } catch (Exception e2) {
            // Failures are only printed and the method returns normally; callers cannot tell a
            // failure from the return.
            e2.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }

            if (!saved) {
                // A partly written file is deleted. The result of delete() is not checked.
                file.delete();
            }
        }
    }

    /**
     * Adds the entries in the xref entry list to the xref table in the
     * PdfXrefTable, growing the table when needed, and sets the offset to the
     * start of the new xref stream/table. The list is cleared afterwards.
     */
    public final void applyXRefEntries() {
        PdfXrefTable xrefDoc = pdfDoc.trailer;
        // Becomes the Prev of the next save's trailers, chaining the update sections.
        xrefDoc.startXrefOffset = xrefOffset;

        // Depends on a preceding save(). The list is null before the first save and after a
        // previous call.
        for (int j = 0, numXRefEntries = xrefEntries.size(); j < numXRefEntries; j++) {
            ObjectOffset oo = (ObjectOffset) xrefEntries.elementAt(j);
            // In ObjectOffset, width is the object number, height the generation and depth the
            // file offset.
            int num = oo.width;
            int gen = oo.height;
            int offset = oo.depth;

            if (num >= xrefDoc.xrefEntries.size) {
                // The 100 extra slots avoid a regrow for each following higher number.
                xrefDoc.xrefEntries.resize(num + 100);
            }
            xrefDoc.xrefEntries.types[num] = 1;
            xrefDoc.xrefEntries.generations[num] = (short) gen;
            xrefDoc.xrefEntries.offsets[num] = offset;
        }

        // clean up
        xrefEntries.clear();
        xrefEntries = null;
    }

    /**
     * Writes an annotation object, any additional objects referenced by it, its
     * fonts and its appearance objects, and adds its ref to refs. New object
     * numbers are taken after the existing entries and the entries already
     * added to xrefEntries.
     */
    private void writeAnnotation(PdfAnnotation annot, Vector refs,
                                 PdfXrefTable xrefDoc, AnnotObjWriter$XRefEntryList xrefEntries) throws IOException {
        PdfRef r = annot.getObjectRef();
        // The next new number is the first free number plus the new objects added so far; e.g.
        // first free 40 with 3 new entries gives 43.
        int objNum = xrefDoc.newObjectRef().objectNumber + xrefEntries.numNewObjects;
        // Only an annotation without a ref takes a new number for itself. One with a ref keeps its
        // number and is written as a new revision.
        if (r == null) {
            r = xrefDoc.refFor(objNum);
            objNum++;
            annot.assignObjectRef(r, xrefDoc);
        }

        // assign refs for the objects referenced by the annotation
        int numRefs = annot.getObjectRefCount();
        // Numbers for referenced and appearance objects follow consecutively. E.g. a new
        // annotation at 43 with two referenced objects and one appearance uses 44, 45 and 46.
        if (numRefs > 0) {
            PdfRef[] refList = new PdfRef[numRefs];
            for (int j = 0; j < numRefs; j++, objNum++) {
                refList[j] = xrefDoc.refFor(objNum);
            }
            annot.setObjectRefs(refList);
        }

        numRefs = annot.getAppearanceRefCount();
        if (numRefs > 0) {
            PdfRef[] refList = new PdfRef[numRefs];
            for (int j = 0; j < numRefs; j++, objNum++) {
                refList[j] = xrefDoc.refFor(objNum);
            }

            annot.setAppearanceRefs(refList);
        }

        // The original length is read once; each object's offset adds the bytes buffered before
        // it.
        int offset = (int) pdfDoc.getLength();

        // write the annotation object and add a reference to the list
        refs.addElement(r);
        xrefEntries.addEntry(new ObjectOffset(2, r.objectNumber, r.generation, offset + output.count));
        output.writeBytes(annot.getDictBytes());

        // write contents of any object refs in the new/updated annotation
        PdfRef[] objectRefs = annot.getObjectRefs();

        if (objectRefs != null) {
            int num = objectRefs.length;
            for (int j = 0; j < num; j++) {
                xrefEntries.addEntry(
                        new ObjectOffset(2, objectRefs[j].objectNumber, objectRefs[j].generation, offset + output.count));
                output.writeBytes(annot.getObjectRefBytes(j));
            }
        }

        // write the font objects that need to be written
        ArrayList fonts = annot.getFonts();
        if (fonts != null) {
            // Only dirty fonts are written, one object per index from 0 to getFlags() - 1.
            for (PdfFont2 font : (ArrayList<PdfFont2>) fonts) {
                if (font.isGenerated()) {
                    int num = font.getFlags();
                    for (int j = 0; j < num; j++) {
                        xrefEntries.addEntry(
                                new ObjectOffset(2, font.getRef(j).objectNumber, font.getRef(j).generation, offset
                                        + output.count));
                        output.writeBytes(font.toBytes(j));
                    }
                    // clear the flag so that it is not written twice
                    font.setGenerated(false);
                }
            }
        }

        // write the appearance objects that haven't been written yet
        PdfRef[] appearanceRefs = annot.getAppearanceRefs();
        if (appearanceRefs != null) {
            int num = appearanceRefs.length;
            for (int k = 0; k < num; k++) {
                int appRef = appearanceRefs[k].objectNumber;
                ObjectOffset oo = null;
                // An appearance object whose object number is already in the list is not written
                // again.
                Enumeration em = xrefEntries.elements();
                while (em.hasMoreElements()) {
                    oo = (ObjectOffset) em.nextElement();
                    if (oo.width == appRef) {
                        break;
                    } else {
                        oo = null;
                    }
                }
                if (oo == null) {
                    xrefEntries
                            .addEntry(new ObjectOffset(2, appearanceRefs[k].objectNumber, appearanceRefs[k].generation,
                                    offset + output.count));
                    output.writeBytes(annot.getAppearanceBytes(k));
                }
            }
        }
    }

    /**
     * Returns whether the page's Annots array needs to be written. This is
     * true if the page doesn't have an Annots object, if it has no annotation
     * tree, if the number of annotations that are not deleted differs from the
     * tree's entry count, or if any of their refs don't match the tree's
     * entries in order.
     */
    private static boolean isPageChanged(Page page, Vector annotations, int numReadonlyAnnot) {
        // Without an Annots object there is nothing to reuse, so the array is always written.
        if (!(page.annotations instanceof PdfRef)) {
            return true;
        }

        final AnnotationTree atree = page.info;
        if (atree == null) {
            return true;
        }

        // numReadonlyAnnot is the count of non-deleted annotations from save().
        if (numReadonlyAnnot != atree.entries.size()) {
            return true;
        }

        // index walks the tree entries in step with the non-deleted annotations, so a reordering
        // counts as a change even when the refs are the same.
        for (int j = 0, index = 0, totalAnnot = annotations.size(); j < totalAnnot; j++) {
            final PdfAnnotation annot = (PdfAnnotation) annotations.elementAt(j);
            if (!annot.isHidden()) {
                final AnnotationEntry entry = atree.getEntry(index);
                final PdfRef annotRef = annot.getObjectRef();
                index++;

                if (!annotRef.matches(entry.ref)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Writes the Annots array object objRef containing the refs of the
     * annotations that are not deleted, and adds its xref entry.
     */
    private void writeAnnotArray(PdfRef objRef, Vector annotations,
                                 AnnotObjWriter$XRefEntryList xrefEntries) throws IOException {
        StringBuffer sb = new StringBuffer();
        int numRefs = 0;

        // Refs are joined by single spaces, in the order of the annotation vector.
        for (int j = 0, numAnnotations = annotations.size(); j < numAnnotations; j++) {
            final PdfAnnotation annot = (PdfAnnotation) annotations.elementAt(j);

            if (!annot.isHidden()) {
                PdfRef ref = annot.getObjectRef();
                if (numRefs > 0) {
                    sb.append(' ');
                }
                sb.append(ref.toString());
                numRefs++;
            }
        }

        // With no refs, nothing is written and no entry is added. save() calls this only when at
        // least one annotation remains.
        if (numRefs > 0) {
            int objNum = objRef.objectNumber;
            short gen = objRef.generation;
            xrefEntries.addEntry(new ObjectOffset(2, objNum, gen, (int) pdfDoc.getLength() + output.count));
            output.writeInt(objNum);
            output.writeByte(32);
            output.writeInt(gen);
            output.writeString(" obj\n[");
            output.writeString(sb.toString());
            output.writeString("]\n");
            output.writeString("endobj\n");
        }
    }

    /**
     * Writes a revised page object. If objRef is not null, it is written as
     * the page's Annots entry.
     */
    private void writePageObject(Page page, PdfRef objRef,
                                 AnnotObjWriter$XRefEntryList xrefEntries) throws IOException {
        // write the page object
        int objNum = page.pageRef.objectNumber;
        // The page keeps its number and generation; the new revision takes over through its xref
        // entry.
        short gen = page.pageRef.generation;
        xrefEntries.addEntry(new ObjectOffset(2, objNum, gen, (int) pdfDoc.getLength() + output.count));
        output.writeInt(objNum);
        output.writeByte(32);
        output.writeInt(gen);
        // The revised dictionary holds only the keys written below.
        output.writeString(" obj\n<<");
        output.writeString("/Type/Page");
        output.writeString("/Parent ");
        output.writeString(page.attributes.parentRef.toString());

        Object obj = page.contents;

        if (obj != null) {
            if (obj instanceof PdfRef) {
                // Only a ref value gets a space after the key here.
                output.writeString("/Contents ");
                output.writeString(obj.toString());
            } else if (obj instanceof PDFArray) {
                output.writeString("/Contents");
                output.writeString(obj.toString());
            }
        }

        // With a null objRef the page is written without Annots, which is how save() drops the
        // annotations of a page.
        if (objRef != null) {
            // an indirect reference to the Annots array
            output.writeString("/Annots ");
            output.writeString(objRef.toString());
        }

        if (page.getLastModified() != null) {
            output.writeString("/LastModified");
            output.writeString(page.getLastModified());
        }

        int rotation = page.getRotation();
        if (rotation != 0) {
            output.writeString("/Rotate ");
            output.writeInt(rotation);
        }

        PdfRect mediaBox = page.getMediaBox();

        if (mediaBox != null) {
            output.writeString("/MediaBox");
            output.writeString(mediaBox.toString());
        }

        PdfRect r = page.attributes.cropBox;

        if (r != null) {
            output.writeString("/CropBox");
            output.writeString(r.toString());
        }

        r = page.attributes.bleedBox;

        // The bleed, trim and art boxes are left out when equal to the media box.
        if (r != null && !r.equals(mediaBox)) {
            output.writeString("/BleedBox");
            output.writeString(r.toString());
        }

        r = page.attributes.trimBox;

        if (r != null && !r.equals(mediaBox)) {
            output.writeString("/TrimBox");
            output.writeString(r.toString());
        }

        r = page.attributes.artBox;

        if (r != null && !r.equals(mediaBox)) {
            output.writeString("/ArtBox");
            output.writeString(r.toString());
        }

        // Inherited resources are left out, so they keep coming from the parent.
        if (!page.attributes.inheritsResources) {
            if (page.attributes.resourcesRef != null) {
                output.writeString("/Resources ");
                output.writeString(page.attributes.resourcesRef.toString());
            } else if (page.attributes.resources != null) {
                output.writeString("/Resources");
                output.writeString(page.attributes.resources.toString());
            }
        }

        // -1 marks a page without StructParents.
        boolean hasStructParents = page.attributes.structParents != -1;

        if (hasStructParents) {
            output.writeString("/StructParents ");
            output.writeInt(page.attributes.structParents);
        }

        if (page.attributes.tabs != null) {
            output.writeString("/Tabs");
            output.writeString(page.attributes.tabs);
        }

        if (page.getBoxColorInfo() != null) {
            output.writeString("/BoxColorInfo");
            output.writeString(page.getBoxColorInfo().toString());
        }

        if (page.getGroup() != null) {
            output.writeString("/Group");
            output.writeString(page.getGroup().toString());
        }

        if (page.getPieceInfo() != null) {
            output.writeString("/PieceInfo");
            output.writeString(page.getPieceInfo().toString());
        }

        Object metadata = page.attributes.metadata;
        // Only metadata held as an indirect ref is kept.
        boolean containsMetaData = metadata instanceof PdfRef;
        if (containsMetaData) {
            output.writeString("/Metadata ");
            output.writeString(metadata.toString());
        }

        output.writeString(">>\n");
        output.writeString("endobj\n");
    }

    /**
     * Writes the xref table for the collected entries, followed by the
     * trailer dictionary.
     */
    private void writeXRefTable(PdfXrefTable xrefDoc,
                                PdfRef infoRef,
                                AnnotObjWriter$XRefEntryList xrefEntries)
            throws IOException {
        // write the xref table
        output.writeString("xref\n");

        // Consecutive index pairs bound each subsection, and the loop stops at the index equal to
        // the entry count.
        int[] subsectionIndices = buildSubsections(xrefEntries);
        int numEntries = xrefEntries.size();
        int subsectionIndex = 0;

        // E.g. object numbers 3, 4, 5, 9, 10 give indices [0, 3, 5] and subsection headers "3 3"
        // and "9 2".
        while (subsectionIndices[subsectionIndex] < numEntries) {
            int startIndex = subsectionIndices[subsectionIndex];
            int endIndex = subsectionIndices[subsectionIndex + 1];
            StringBuffer sb = new StringBuffer();
            ObjectOffset oo = (ObjectOffset) xrefEntries.elementAt(startIndex);

            // first object number in this subsection
            output.writeInt(oo.width);
            output.writeByte(32);

            // number of objects in this subsection
            output.writeInt(endIndex - startIndex);
            output.writeString("\n");

            for (; startIndex < endIndex; startIndex++) {
                oo = (ObjectOffset) xrefEntries.elementAt(startIndex);
                String s;
                sb.setLength(0);

                // 10 digit field for the object offset
                sb.append("0000000000");
                // E.g. offset 1234 gives "0000001234": the padding is cut to 10 minus the digit
                // count, then the digits are appended.
                s = Integer.toString(oo.depth);
                sb.setLength(10 - s.length());
                sb.append(s);

                // space separator
                sb.append(' ');

                // 5 digit field for generation number
                sb.append("00000");
                // The buffer holds 11 chars here, so cutting to 16 minus the digit count leaves a
                // 5-digit generation; e.g. 0 gives "00000".
                s = Integer.toString(oo.height);
                sb.setLength(16 - s.length());
                sb.append(s);
                // Each row is 20 bytes: 10 digits, a space, 5 digits, " n" and CR LF.
                sb.append(" n\r\n");

                output.writeString(sb.toString());
            }

            subsectionIndex++;
        }

        output.writeString("trailer\n");
        output.writeString("<<");
        // Prev is the document's current startxref, the previous section.
        writeTrailer(xrefDoc, infoRef, pdfDoc.path, xrefDoc.startXrefOffset);
        output.writeString(">>\n");
    }

    /**
     * Writes a compressed xref stream object at streamOffset containing the
     * collected entries; its dictionary also holds the trailer entries.
     */
    private void writeXRefStream(PdfXrefTable xrefDoc,
                                 PdfRef infoRef,
                                 int streamOffset,
                                 AnnotObjWriter$XRefEntryList xrefEntries)
            throws IOException {

        // write an object for the xref stream and add its own entry
        int objNum = xrefDoc.newObjectRef().objectNumber + xrefEntries.numNewObjects;
        short gen = xrefDoc.refFor(objNum).generation;

        // The stream's own entry makes it part of the data it lists and of /Size.
        xrefEntries.addEntry(new ObjectOffset(2, objNum, gen, streamOffset));
        output.writeInt(objNum);
        output.writeByte(32);
        output.writeInt(gen);
        output.writeString(" obj\n");

        // calculate the number of bytes required for each xref stream column
        // (the offset column allows for 10000 bytes beyond the current end)
        int[] xrefStreamCols = new int[2];
        // E.g. 50000 bytes so far gives 60000, which is below 8388608, so offsets take 3 bytes.
        int maxValue = (int) pdfDoc.getLength() + output.count + 10000;
        int maxGeneration = 0;

        if (maxValue < 128) {
            xrefStreamCols[0] = 1;
        } else if (maxValue < 32768) {
            xrefStreamCols[0] = 2;
        } else if (maxValue < 8388608) {
            xrefStreamCols[0] = 3;
        } else {
            xrefStreamCols[0] = 4;
        }

        ObjectOffset oo = null;
        oo = (ObjectOffset) xrefEntries.elementAt(0);

        for (int j = 0, numXRefEntries = xrefEntries.size(); j < numXRefEntries; j++) {
            oo = (ObjectOffset) xrefEntries.elementAt(j);
            maxGeneration = maxGeneration < oo.height ? oo.height : maxGeneration;
        }

        // The generation column takes 1 byte below 128, 2 below 32767, otherwise 3.
        xrefStreamCols[1] = maxGeneration < 128 ? 1 : maxGeneration < 32767 ? 2 : 3;

        int[] subsectionIndices = buildSubsections(xrefEntries);

        // write the xref stream data into a buffer, and then compress it
        int streamColWidth = xrefStreamCols[0] + 1 + xrefStreamCols[1];
        // Each row is 1 type byte plus the two column widths, e.g. 1 + 3 + 1 = 5 bytes, so the
        // rows fill the array exactly.
        byte[] xrefStream = new byte[xrefEntries.size() * streamColWidth];
        int streamIndex = 0;

        for (int j = 0, numEntries = xrefEntries.size(); subsectionIndices[j] < numEntries; ) {
            int startIndex = subsectionIndices[j];

            j++;
            int endIndex = subsectionIndices[j];

            for (; startIndex < endIndex; startIndex++) {
                oo = (ObjectOffset) xrefEntries.elementAt(startIndex);

                // 1 is the type of an in-use object
                xrefStream[streamIndex++] = 1;

                // the offset has a fixed width of xrefStreamCols[0]
                int colValue = oo.depth;
                int colBytes = xrefStreamCols[0];

                // Big-endian: with 3 bytes the shifts are 16, 8 and 0, so 60000 gives 00 EA 60.
                for (int b = (colBytes - 1) * 8; b >= 0; streamIndex++) {
                    xrefStream[streamIndex] = (byte) (colValue >> b & 255);
                    b -= 8;
                }

                // generation number has a fixed width of xrefStreamCols[1]
                colValue = oo.height;
                colBytes = xrefStreamCols[1];

                for (int b = (colBytes - 1) * 8; b >= 0; streamIndex++) {
                    xrefStream[streamIndex] = (byte) (colValue >> b & 255);
                    b -= 8;
                }
            }
        }

        Deflater compresser = new Deflater();
        compresser.setInput(xrefStream);
        // finish() comes before deflate(), so the loop runs until all input is compressed.
        compresser.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(xrefStream.length);

        // compress the data
        byte[] buf = new byte[1024];
        while (!compresser.finished()) {
            int count = compresser.deflate(buf);
            baos.write(buf, 0, count);
        }
        baos.close();
        compresser.end();
        byte[] compressedData = baos.toByteArray();

        // write the dictionary
        output.writeString("<<");
        // /Length is the compressed size, matching the bytes written after "stream".
        writeXRefStreamDict(xrefEntries, subsectionIndices, xrefStreamCols, compressedData.length);
        writeTrailer(xrefDoc, infoRef, pdfDoc.path, xrefDoc.startXrefOffset);
        output.writeString(">>\n");

        // write the stream body and endobj
        output.writeString("stream\n");
        output.writeBytes(compressedData);
        output.writeString("\n");
        output.writeString("endstream\n");
        output.writeString("endobj\n");
    }

    /**
     * Writes the trailer entries: Size, Prev (startXrefOffset), Root, Info,
     * Encrypt and a new document ID.
     */
    private void writeTrailer(PdfXrefTable xrefDoc,
                              PdfRef infoRef,
                              String path,
                              int startXrefOffset)
            throws IOException {

        // the Size value is one past the highest used entry of the original
        // table plus the number of new objects
        int num = xrefDoc.xrefEntries.size;

        // Scans down past entries whose flag and generation are both 0. E.g. a highest used entry
        // of 41 gives 42, and 3 new objects give /Size 45.
        while (--num >= 0
                && xrefDoc.xrefEntries.types[num] == 0
                && xrefDoc.xrefEntries.generations[num] == 0) {
            ;
        }
        num++;

        output.writeString("/Size ");
        output.writeInt(num + xrefEntries.numNewObjects);

        output.writeString("/Prev ");
        output.writeInt(startXrefOffset);

        output.writeString("/Root ");
        output.writeString(xrefDoc.rootRef.toString());

        if (infoRef != null) {
            // write reference to the Info object
            output.writeString("/Info ");
            output.writeString(infoRef.toString());
        }

        // Only an /Encrypt held as a ref is repeated.
        if (xrefDoc.encrypted) {
            // add reference to existing encrypt object
            Object o = xrefDoc.trailer.get("/Encrypt");

            if (o != null && o instanceof PdfRef) {
                PdfRef encryptRef = (PdfRef) o;
                output.writeString("/Encrypt " + encryptRef);
            }
        }

        // keep the first part of the existing document ID and write a new
        // second part
        Object idObj = xrefDoc.trailer.get("/ID");

        if (idObj instanceof PDFArray) {
            Object o2 = ((PDFArray) idObj).getItem(0);
            if (o2 instanceof PDFString) {
                PDFString idString = (PDFString) o2;
                output.writeString("/ID[");
                output.writeString("<");
                // The first ID part is written again as two hex digits per char.
                output.writeString(encodeHex(idString.value));
                output.writeString(">");
                // This part changes with every save, since computeFileId includes the current
                // time.
                String newID = computeFileId(path, (int) pdfDoc.getLength());
                output.writeString("<");
                output.writeString(newID);
                output.writeString(">");
                output.writeString("]");
            }
        }

    }

    /**
     * Writes one field of the document information dictionary. If orig is the
     * Info object's ref, the value is read from the document (a ref value is
     * written as " " followed by the ref) and encrypted if the document is
     * encrypted; if orig is a String, it is the value itself. Empty values are
     * not written.
     */
    private void writeInfoField(String fieldName, Object orig, boolean docString) throws IOException {
        Object obj = null;
        PdfRef ref = null;
        String currentValue = null;

        if (orig instanceof PdfRef) {
            ref = (PdfRef) orig;
            obj = document.getDocumentProperty(fieldName);
            if (obj != null) {
                if (obj instanceof String) {
                    currentValue = (String) obj;
                } else {
                    if (obj instanceof PdfRef) {
                        // The leading space separates the key from a ref value.
                        currentValue = ' ' + obj.toString();
                    }
                }
            } else {
                currentValue = null;
            }
        } else if (orig instanceof String) {
            currentValue = (String) orig;
        }

        // Null and empty values are skipped, so the key is left out.
        if (currentValue != null && currentValue.length() > 0) {
            output.writeString('/' + fieldName);

            // Values passed as a String rather than through the Info ref are never encrypted.
            if (pdfDoc.trailer.encrypted && ref != null) {
                output.writeByte(40);
                output.writeBytes(pdfDoc.trailer.encryptString(currentValue, ref.objectNumber, ref.generation));
                output.writeByte(41);
            } else {
                output.writeString(PdfUtils.encodeText(currentValue, null, docString));
            }
        }
    }

    /**
     * Returns the value of the Info dictionary field named fieldName from the
     * document, or an empty string when the field doesn't have a value.
     */
    private String getInfoString(String fieldName) {
        String fieldValue = document.getString(fieldName);
        // Returning "" keeps the text "null" out of the ID input.
        return fieldValue == null ? "" : fieldValue;
    }

    /**
     * Computes a file identifier as the uppercase hex MD5 digest of the path,
     * file length, current time and Info fields.
     */
    private String computeFileId(String path, int fileLen) {
        StringBuffer idString = new StringBuffer();

        idString.append("RepliGo Reader");

        idString.append(path);
        idString.append(fileLen);
        idString.append(System.currentTimeMillis());
        idString.append(getInfoString("Producer"));
        idString.append(getInfoString("Keywords"));
        idString.append(getInfoString("Subject"));
        idString.append(getInfoString("Author"));
        idString.append(getInfoString("Title"));
        idString.append(getInfoString("Creator"));
        idString.append(getInfoString("CreationDate"));

        byte[] md5Bytes;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            md5.update(idString.toString().getBytes());
            md5Bytes = md5.digest();
        } catch (Exception e) {
            // if MD5 isn't available, just use a hex value of the hashcode of
            // the id string
            md5Bytes = Integer.toHexString(idString.toString().hashCode()).getBytes();
        }
        idString.setLength(0);

        // Each byte becomes two uppercase hex digits, zero-padded, e.g. 0x0A gives "0A", so an MD5
        // digest gives 32 chars. The fallback hex text is hex-encoded again, e.g. "1a" gives
        // "3161".
        for (int j = 0; j < md5Bytes.length; j++) {
            String hex = Integer.toHexString((int) md5Bytes[j] & 255).toUpperCase(Locale.US);
            if (((int) md5Bytes[j] & 255) < 16) {
                idString.append('0');
            }
            idString.append(hex);
        }

        return idString.toString();
    }

    /**
     * Writes the startxref info and ends the update.
     */
    private void writeStartXref(int startXrefOffset) throws IOException {
        output.writeString("startxref\n");
        output.writeInt(startXrefOffset);
        // 10 is the newline after the offset.
        output.writeByte(10);
        output.writeString("%%EOF\n");
    }

    /**
     * Writes the Type, W, Filter, Index and Length entries of the xref stream
     * dictionary.
     */
    private void writeXRefStreamDict(AnnotObjWriter$XRefEntryList xrefEntries, int[] startIdList, int[] dataWidthList,
                                     int outputLength)
            throws IOException {
        output.writeString("/Type/XRef");

        // write the value for the W key
        output.writeString("/W[1 ");
        // /W is [1 offsetWidth generationWidth]; the type column is always 1 byte.
        output.writeInt(dataWidthList[0]);
        output.writeByte(32);
        output.writeInt(dataWidthList[1]);
        // 93 is ']', closing the W array.
        output.writeByte(93);

        // write filter
        output.writeString("/Filter/FlateDecode");

        // write the Index array
        output.writeString("/Index[");
        // Each subsection adds a pair of first object number and count, e.g. "3 3 9 2", in the
        // same order as the stream rows.
        for (int j = 0, numEntries = xrefEntries.size(); startIdList[j] < numEntries; j++) {
            if (j != 0) {
                output.writeByte(32);
            }
            int startIndex = startIdList[j];

            ObjectOffset oo = (ObjectOffset) xrefEntries.elementAt(startIndex);
            output.writeInt(oo.width);
            output.writeByte(32);
            int idLength = startIdList[j + 1] - startIndex;
            output.writeInt(idLength);
        }
        output.writeString("]");

        // write the Length of the compressed data
        output.writeString("/Length ");
        output.writeInt(outputLength);
    }

    /**
     * Determines where to split the xref entries into subsections of
     * consecutive object numbers and returns the starting index of each
     * subsection, followed by the number of entries.
     */
    private static int[] buildSubsections(AnnotObjWriter$XRefEntryList xrefEntries) {
        // Requires at least one entry, in object-number order. The result has entries + 1 slots;
        // unused tail slots stay 0, and callers stop at the slot holding the entry count.
        int numEntries = xrefEntries.size();
        int[] subsectionIdList = new int[numEntries + 1];
        int lastSubsectionId = 0;
        int subsectionIndex = 0;
        int lastRef = ((ObjectOffset) xrefEntries.elementAt(0)).width;

        for (int j = 0; j < numEntries; j++) {
            ObjectOffset oo = (ObjectOffset) xrefEntries.elementAt(j);
            // read the ref and see if a new subsection is needed
            if (lastRef + 1 < oo.width) {
                subsectionIdList[subsectionIndex] = lastSubsectionId;
                subsectionIndex++;
                lastSubsectionId = j;
            }

            lastRef = oo.width;
        }

        subsectionIdList[subsectionIndex] = lastSubsectionId;
        subsectionIdList[subsectionIndex + 1] = numEntries;

        return subsectionIdList;
    }

    /**
     * Returns the string formatted as a hex string. For example, 0x34 and 0xBD
     * would be returned "34BD". It does not work properly if the string
     * contains multi-byte characters.
     */
    private static String encodeHex(String str) {
        StringBuffer sb = new StringBuffer();

        char c;

        for (int j = 0, len = str.length(); j < len; j++) {
            char ch = str.charAt(j);

            // Two hex digits per char, e.g. 'A' (0x41) gives "41"; 48 is '0' and 65 is 'A'.
            byte b = (byte) (ch >> 4);
            if (b < 10) {
                c = (char) (b + 48);
            } else {
                c = (char) (b - 10 + 65);
            }
            sb.append(c);

            b = (byte) (ch & 15);
            if (b < 10) {
                c = (char) (b + 48);
            } else {
                c = (char) (b - 10 + 65);
            }
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Sorts the xref entries with an OffsetComparator.
     */
    private void sortXRefEntries(AnnotObjWriter$XRefEntryList xrefEntries) {
        Object[] xrefArray = xrefEntries.toArray();
        Arrays.sort(xrefArray, new OffsetComparator(this, (byte) 0));
        // The vector is refilled in place, so existing references to the list still see the sorted
        // entries.
        xrefEntries.removeAllElements();

        for (int j = 0; j < xrefArray.length; j++) {
            xrefEntries.addElement(xrefArray[j]);
        }
    }
}
