package com.tf.thinkdroid.pdf.pdf;

/**
 * Request posted to a worker; ready is set by the poster and cleared by the worker under the
 * object's lock.
 */
final class RenderRequest {

    /** Signals that the request is ready for processing. */
    boolean ready = false;

    /** Command code (1 – exit the worker thread, 3 – process the page). */
    int command;

    /** Target page index to be processed. */
    int pageIndex;

    boolean forced;

	final PageRenderer owner;

    private RenderRequest(PageRenderer documentRenderer) {
        owner = documentRenderer;
    }

    RenderRequest(PageRenderer documentRenderer, byte ignored) {
        this(documentRenderer);
    }

}
