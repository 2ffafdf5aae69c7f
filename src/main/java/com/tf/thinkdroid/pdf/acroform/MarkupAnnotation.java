/*
 * Adds markup features on top of PdfAnnotation: the dictionary constructor reads title, creation
 * date, opacity, reply type and intent, then picks a normal appearance form reference into an
 * AnnotationAppearance. Reply type and intent drive printing, category flags and, for intent 4
 * (/Replace), which annotation supplies the bounds. When saving, writeTo appends these entries
 * after the base ones, and buildAppearanceStream serialises a complete Form XObject whose object
 * number comes from the appearance's last page, so pages must be set first. Subclasses supply
 * drawing through getContent and getProcSet and control page resolution through
 * shouldResolvePages.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

class MarkupAnnotation extends PdfAnnotation {
    protected Vector children;

    /**
     * 0 for a plain annotation, 1 for /RT /Group, 2 for /RT /R or an /IRT dictionary without /RT.
     */
    protected int replyType;

    /**
     * Code returned by parseIntent; 0 when /IT is absent.
     */
    protected int intent;

    /**
     * Only set when intent is 8 (/StrikeOutTextEdit); returned by getParentRef.
     */
    protected PdfRef replyToRef;

    protected AnnotationStream helper;

    /**
     * Left null by the dictionary constructor when isResizable is false; the other constructor
     * always creates it.
     */
    protected AnnotationAppearance appearance;

    protected MarkupAnnotation(int index, PDFDict dict, PdfRef ref, int width, int height, AnnotationManager manager) {
        super(index, dict, ref, width, height, manager);

        Object title = dict.lookup("/T");

        if(title instanceof PDFString) {
            this.title = ((PDFString) title).value;
        }

        Object date = dict.lookup("/CreationDate");

        if(date instanceof PDFString) {
            this.creationDate = parseDate(((PDFString) date).value);
        }

        Object opacity = dict.lookup("/CA");

        if(opacity instanceof Number) {
            // /CA is a fraction and is truncated to a percent: 0.5 gives 50, 0.755 gives 75.
            this.opacity = (int) (((Number) opacity).doubleValue() * 100);
        }

        Object replyType = dict.lookup("/RT");

        if(replyType instanceof String) {
            String s = (String) replyType;
            this.replyType = s.equals("/Group") ? 1 : s.equals("/R") ? 2 : 0;
        } else if(dict.lookup("/IRT") instanceof PDFDict) {
            this.replyType = 2;
        }

        Object it = dict.lookup("/IT");

        if(it instanceof String) {
            this.intent = parseIntent((String) it);
        }

        if(this.intent == 8) {
            // Read with get and kept only when it is a PdfRef, so getBounds can compare it with
            // other annotations' object refs.
            Object prev = dict.get("/IRT");

            if(prev instanceof PdfRef) {
                this.replyToRef = (PdfRef) prev;
            }
        }

        // Must follow intent parsing, because getSubtypeFlags reads intent for subtype 14.
        this.category = getSubtypeFlags(index);
        this.helper = AnnotationStream.create(this);

        if(this.isResizable()) {
            this.appearance = new AnnotationAppearance(this);

            Object appearances = dict.lookup("/AP");

            if(appearances instanceof PDFDict) {
                Object state = dict.lookup("/AS");

                // With an /AS state name, the form is /AP /N /<state>; otherwise /AP /N itself
                // must be a reference. A non-reference in either place leaves streamRef null.
                if((state instanceof String) && ((String) state).startsWith("/")) {
                    appearances = ((PDFDict) appearances).lookup("/N");

                    if(appearances instanceof PDFDict) {
                        Object normal = ((PDFDict) appearances).get((String) state);

                        if(normal instanceof PdfRef) {
                            this.appearance.streamRef = (PdfRef) normal;
                        }
                    }
                } else {
                    Object normal = ((PDFDict) appearances).get("/N");

                    if(normal instanceof PdfRef) {
                        this.appearance.streamRef = (PdfRef) normal;
                    }
                }
            }
        }
    }

    @Override
    public XYRect getBounds() {
        if(this.intent == 4) {
            // For intent 4, scans this key's annotation list for the first annotation whose parent
            // ref is this object and borrows its bounds; with no list or no match, falls back to
            // its own bounds.
            Vector sequence = (Vector) this.manager.annotationsByKey.get(this.getKey());
            PdfAnnotation lead = null;

            if(sequence != null) {
                PdfRef pdfRef = this.getObjectRef();

                int i = 0;

                for(int count = sequence.size(); i < count; ++i) {
                    PdfAnnotation annotation = (PdfAnnotation) sequence.elementAt(i);
                    PdfRef ref = annotation.getParentRef();

                    if((ref != null) && pdfRef.equals(ref)) {
                        lead = annotation;
                        break;
                    }
                }
            }

            if(lead != null) {
                return lead.getBounds();
            }
        }

        return super.getBounds();
    }

    @Override
    public PdfRef[] getAppearanceRefs() {
        // Resolves lazily; may still return null when resolvePages finds no form.
        if(this.appearance.pages == null) {
            this.appearance.resolvePages();
        }

        return this.appearance.pages;
    }

    @Override
    protected void writeTo(DataOutputStream dos) throws IOException {
        // Base entries come first; each entry here is written only when it differs from its
        // default, so title and subject must be non-empty, the date non-zero and the opacity not
        // 100.
        super.writeTo(dos);

        if((this.title != null) && (this.title.length() > 0)) {
            dos.writeBytes("/T");
            this.writer.writeString(this.title, dos);
        }

        if(this.creationDate != 0) {
            dos.writeBytes("/CreationDate");
            this.writer.writeNumber(this.creationDate, dos);
        }

        String subject = this.subject;

        if((subject != null) && (subject.length() > 0)) {
            dos.writeBytes("/Subj");
            this.writer.writeString(subject, dos);
        }

        if(this.opacity != 100) {
            dos.writeBytes("/CA ");
            dos.writeBytes(PdfUtils.formatFraction(this.opacity, 10, 100));
        }

        // Only the normal appearance is written, even if the source /AP had state subdictionaries.
        if(this.appearance.streamRef != null) {
            dos.writeBytes("/AP<</N ");
            dos.writeBytes(this.appearance.streamRef.toString());
            dos.writeBytes(">>");
        }
    }

    /**
     * Builds the bytes of one indirect Form XObject object; the object and generation numbers come
     * from getLastPage, so pages must be set before calling.
     */
    protected final byte[] buildAppearanceStream(XYRect b) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        PdfRef ref = this.appearance.getLastPage();

        dos.writeBytes(Integer.toString(ref.objectNumber));
        dos.write(' ');
        dos.writeBytes(Integer.toString(ref.generation));
        dos.writeBytes(" obj\n");
        dos.writeBytes("<<");
        dos.writeBytes("/Type/XObject");
        dos.writeBytes("/Subtype/Form");
        dos.writeBytes("/FormType 1");

        // Translate the form so that the origin of the bounding box lands on the form origin.
        dos.writeBytes("/Matrix");
        dos.write('[');
        dos.writeBytes("1.0 0.0 0.0 1.0 ");
        dos.writeBytes(PdfUtils.formatFraction(-b.x, 4, 100));
        dos.write(' ');
        dos.writeBytes(PdfUtils.formatFraction(-b.y, 4, 100));
        dos.write(']');

        dos.writeBytes("/Resources");
        dos.writeBytes("<<");
        dos.writeBytes(this.getProcSet());

        // Opacity below or above 100 adds graphics state R0 with equal stroke and fill alpha and a
        // transparency group.
        if(this.opacity != 100) {
            dos.writeBytes("/ExtGState");
            dos.writeBytes("<<");
            dos.writeBytes("/R0");
            dos.writeBytes("<<");
            dos.writeBytes("/CA ");
            dos.writeBytes(PdfUtils.formatFraction(this.opacity, 10, 100));
            dos.writeBytes("/ca ");
            dos.writeBytes(PdfUtils.formatFraction(this.opacity, 10, 100));
            dos.writeBytes("/AIS false");
            dos.writeBytes("/Type/ExtGState");
            dos.writeBytes(">>");
            dos.writeBytes(">>");
        }

        dos.writeBytes(">>");

        if(this.opacity != 100) {
            dos.writeBytes("/Group<</S/Transparency>>");
        }

        this.writeBoundsEntry(dos, "/BBox", b);
        dos.writeBytes("/Filter/FlateDecode");

        byte[] content = PdfUtils.deflate(this.getContent().getBytes());

        // Encryption runs on the already deflated content with this object's numbers, and /Length
        // is taken afterwards, so it always counts the bytes actually written.
        if(this.document.encrypted) {
            content = this.document.decryptBytes(content, ref.objectNumber, ref.generation);
        }

        dos.writeBytes("/Length ");
        dos.writeBytes(Integer.toString(content.length));
        dos.writeBytes(">>");
        dos.writeBytes("stream\n");
        dos.write(content);
        dos.write('\n');
        dos.writeBytes("endstream\n");
        dos.writeBytes("endobj\n");
        dos.flush();
        dos.close();
        bos.flush();
        bos.close();

        return bos.toByteArray();
    }

    protected MarkupAnnotation(int pageIndex, String subject,
                               Vector shapes, int width, int height, String name, int replyType,
                               float opacity, AnnotationManager manager) {
        super(pageIndex, subject, shapes, width, height, name, replyType, opacity, manager);
        this.helper = AnnotationStream.create(this);
        this.appearance = new AnnotationAppearance(this);
    }

    @Override
    public PdfRef getParentRef() {
        return this.replyToRef;
    }

    @Override
    public int getReplyType() {
        return this.replyType;
    }

    @Override
    public int getAppearanceRefCount() {
        // Bit 1 of flags gates the count: without it there are no appearance refs.
        return (flags & 1) != 0 ? this.appearance.getPageCount() : 0;
    }

    protected String getContent() {
        // Empty here; subclasses return their content-stream operators.
        return "";
    }

    protected boolean shouldResolvePages() {
        // The inverse of the bit tested in getAppearanceRefCount.
        return (flags & 1) == 0;
    }

    protected String getProcSet() {
        return "/ProcSet[/PDF]";
    }

    protected void adjustBounds(float hitDelta, float adjust) {
        XYRect bounds = this.getBounds();
        // The float difference is scaled by 4.1666665 and truncated; adjust 1.5 with hitDelta 0.5
        // gives delta 4, so x and y drop by 4 and width and height grow by 8.
        int delta = (int) ((adjust - hitDelta) * 4.1666665f);

        bounds.x -= delta;
        bounds.y -= delta;
        bounds.width += delta * 2;
        bounds.height += delta * 2;

        super.adjustBounds(bounds);
    }

    @Override
    public void setChildren(Vector v) {
        this.children = v;
    }

    @Override
    public void setAppearanceRefs(PdfRef pages[]) {
        this.appearance.setPages(pages);
    }

    @Override
    public void setState(int state) {
        super.setState(state);

        if(this.shouldResolvePages()) {
            this.appearance.resolvePages();
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    protected int parseIntent(String it) {
        // /Replace gives 4, /StrikeOutTextEdit 8, /PolygonCloud 7, the two dimension intents keep
        // 6, and any other name gives 0.
        int intent = 6;

        if(it.equals("/Replace")) {
            intent = 4;
        } else if(it.equals("/StrikeOutTextEdit")) {
            intent = 8;
        } else if(it.equals("/PolygonCloud")) {
            intent = 7;
        } else if(!it.equals("/PolyLineDimension") && !it.equals("/PolygonDimension")) {
            intent = 0;
        }

        return intent;
    }

    @Override
    public boolean isPrintable() {
        // Replies and groups (replyType not 0) are never printable.
        return (this.replyType == 0) && super.isPrintable();
    }

    @Override
    public byte[] getAppearanceBytes(int index) throws IOException {
        // The index is ignored: one stream is built from the annotation rectangle.
        return this.buildAppearanceStream(this.getRect());
    }

    protected int getSubtypeFlags(int pageIndex) {
        int category;

        // Example: subtype 14 maps to 6 with intent 4 and to 5 otherwise; unlisted subtypes give
        // 0.
        switch(this.subtype) {
            case 13:
                category = 17;
                break;

            case 14:
                category = (this.intent == 4) ? 6 : 5;
                break;

            case 17:
                category = 19;
                break;

            case 18:
                category = 20;
                break;

            default:
                category = 0;
                break;
        }

        return category;
    }

    @Override
    public Vector getBoundsList() {
        // Always holds exactly one rectangle, the current bounds.
        Vector v = new Vector(1);

        v.addElement(this.getBounds());

        return v;
    }

    @Override
    public Vector getChildren() {
        return this.children;
    }
}
