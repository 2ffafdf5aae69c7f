/*
 * Resolves a go-to action into a target page and a position on it. The constructor takes the
 * action's page spec, or looks one up in the document by destination name. getPageIndex resolves
 * the index once and caches it. getPageSize builds a point from the spec's coordinates, asking the
 * document for the page height when the spec gives none.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.pdf.GotoAction;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PageSpec;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.MutablePoint;

/**
 * One object holding information for
 * one render page.
 *
 */
final class PageInfoHolder {

    MutablePoint renderSize;

    private PageRenderer document;
    private PageSpec pageSpec;    
    private int pageIndex;
    
    
    PageInfoHolder(GotoAction action, PageRenderer document) {
        this.document = document;
        // -1 marks the index as not yet resolved.
        this.pageIndex = -1;

        pageSpec = action.pageSpec;

        if (pageSpec == null) {
            String name = action.destName;
            // If the name lookup also yields null, hasPageSpec returns false and getPageIndex
            // falls back to page 1.
            if (name != null) pageSpec = document.getNamedDest(name);
        }
    }
    
    
    final boolean hasPageSpec() {
        return pageSpec != null;
    }

    
    /**
     * Returns the target page index, resolved once and then cached.
     */
    final int getPageIndex() {
        // A resolved value of -1 is not cached, so the lookup repeats on the next call.
        if (pageIndex == -1) {
            if (pageSpec == null) {
                pageIndex = 1;
            } else {
                boolean hasRef = pageSpec.pageRef != null;
                if (hasRef) {
                    PdfRef ref = pageSpec.pageRef;
                    // A page reference is turned into an index through the document's object
                    // index; without one, the spec's stored index is used.
                    pageIndex = document.getObjectIndex(ref);
                } else {
                    pageIndex = pageSpec.pageIndex;
                }
            }
        }
        return pageIndex;
    }
    

    final MutablePoint getPageSize() {
        int width, height;
        if (pageSpec == null) {
            // Without a spec, width stays 0 and height is the page's height, or 0 if the document
            // throws.
            width = height = 0;
            try {
                height = document.getPageHeight(getPageIndex());
            } catch (Exception e) {
                // Ignore page error
            }
        } else {
            // Coordinates are scaled by 100 and truncated; e.g. x 1.5 and y 2.25 give (150, 225).
            width = (int) (100 * pageSpec.x);
            height = (int) (100 * pageSpec.y);
            boolean needHeight = !pageSpec.hasY;
            // The document's page height is used only when the spec has no y value and the scaled
            // y is 0; errors leave 0.
            if (height == 0 && needHeight) {
                try {
                    height = document.getPageHeight(getPageIndex());
                } catch (Exception e) {
                    // Ignore page error
                }
            }
        }
        return new MutablePoint(width, height);
    }

}
