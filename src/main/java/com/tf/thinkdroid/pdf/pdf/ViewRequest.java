package com.tf.thinkdroid.pdf.pdf;

/**
 * View parameters posted to a worker thread; ready is set by the poster and cleared by the worker
 * under this object's lock.
 */
final class ViewRequest {

    /** Indicates whether the request has been queued and is ready for execution. */
    boolean ready;

    /** Command code (1 – exit the worker thread, 3 – process the page). */
    int command;

    /** The page number to be processed. */
    int pageIndex;

    /** Width of the view. */
    int width;

    /** Horizontal scale passed on to page rendering. */
    int scaleX;

    int scaleY;

    /** Horizontal view marker passed on to page rendering. */
    int offsetX;

    /** Vertical view marker passed on to page rendering. */
    int offsetY;

    /** Height of the view. */
    int height;

    /** Flag indicating whether the page should be fitted to width. */
    boolean fitToWidth;

    final PageRenderer owner;

    private ViewRequest(PageRenderer renderer) {
        this.owner = renderer;
        this.ready = false;
    }

    ViewRequest(PageRenderer renderer, byte ignored) {
        this(renderer);
    }
}
