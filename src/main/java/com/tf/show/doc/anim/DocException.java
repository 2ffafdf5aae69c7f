/*
 * Carries a failure from the document tree as a RuntimeException, so callers need no throws
 * clause.
 */
package com.tf.show.doc.anim;

/**
 * Unchecked exception of the document tree; it wraps the cause of the failure.
 */
public class DocException extends RuntimeException {

    private static final long serialVersionUID = 6914046385287385271L;

    /**
     * Takes only a cause, so the message and stack trace come from the wrapped Throwable.
     */
    public DocException(Throwable cause) {
        super(cause);
    }
}
