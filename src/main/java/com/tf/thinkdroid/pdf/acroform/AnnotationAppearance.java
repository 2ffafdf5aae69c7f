/*
 * Tracks the appearance form references of one markup annotation: streamRef is the form read from
 * the annotation or supplied by setPages, and pages lists the forms it renders from. setPages sets
 * both at once, taking streamRef from the first element. resolvePages instead derives a
 * one-element pages array from streamRef by walking nested form XObjects through the owner's
 * document. getLastPage and getSecondPage read pages and return null until it is set.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfStream;

public final class AnnotationAppearance {
    PdfRef pages[];

    PdfRef streamRef;

    final MarkupAnnotation owner;

    AnnotationAppearance(MarkupAnnotation owner) {
        this.owner = owner;
    }

    final int getPageCount() {
        // Returns 0 once pages is set; while pages is null the count is 3 for owner subtype 9 and
        // 1 for any other subtype.
        return (this.pages != null) ? 0 : ((this.owner.subtype == 9) ? 3 : 1);
    }

    final void setPages(PdfRef[] pages) {
        this.pages = pages;

        if(pages != null) {
            // A non-null array must have at least one element, or this index throws
            // ArrayIndexOutOfBoundsException.
            this.streamRef = this.pages[0];
        } else {
            this.streamRef = null;
        }
    }

    final boolean isLastPage(int pageIndex) {
        return (this.pages != null) && (pageIndex == (this.pages.length - 1));
    }

    final PdfRef getLastPage() {
        return (this.pages == null) ? null : this.pages[this.pages.length - 1];
    }

    final PdfRef getSecondPage() {
        // When pages is set it needs at least two elements here.
        return (this.pages == null) ? null : this.pages[1];
    }

    final void resolvePages() {
        // Does nothing unless there is a starting form and no pages yet, so repeated calls after a
        // success are cheap.
        if((this.streamRef != null) && (this.pages == null)) {
            Object object;
            PdfRef ref = this.streamRef;
            Set<Integer> visited = new HashSet<Integer>();

            // Follow the first form XObject referenced from each stream's resources.
            while(true) {
                // PdfRef has no hashCode and each load parses a new stream, so forms already
                // seen on this walk are told by object number: a cycle gives no result.
                if(!visited.add(ref.objectNumber)) {
                    ref = null;
                    break;
                }

                object = this.owner.document.loadObject(ref);

                if(object instanceof PdfStream) {
                    object = ((PdfStream) object).getDictionary().lookup("/Resources");

                    if(object instanceof PDFDict) {
                        object = ((PDFDict) object).lookup("/XObject");

                        if(!(object instanceof PDFDict)) {
                            break;
                        }

                        Iterator<?> xobjects = ((PDFDict) object).values().iterator();

                        if(!xobjects.hasNext()) {
                            break;
                        }

                        // Takes whichever XObject the dictionary enumerates first; an empty
                        // dictionary ends the walk at the current stream.
                        object = xobjects.next();

                        if(object instanceof PdfRef) {
                            ref = (PdfRef) object;
                            continue;
                        }
                    }
                }

                // Reached when the loaded object is not a stream, has no /Resources dictionary, or
                // its first XObject is not a reference; the walk then yields nothing.
                ref = null;
                break;
            }

            // Example: form 12 whose first XObject is 15, with 15 having /Resources but no
            // /XObject, gives pages = [15]; on no result pages stays null and a later call walks
            // again.
            if(ref != null) {
                this.pages = new PdfRef[1];
                this.pages[0] = ref;
            }
        }
    }
}
