package com.seltatec.document;

import com.tf.common.api.Resettable;

/**
 * Immutable outcome of a document task; message and detail are stored but have no accessor here.
 */
public final class DocumentResult {
    /** indicate the result of task */
    public final boolean succeeded;
    /** the task type */
    public final Resettable type;
    /** the number of work units done */
    public final int count;
    /** the work unit number failed */
    public final int index;
    /** custom message */
    private final String message;
    /** detailed description about result */
    private final String detail;
    /** indicate cancelled or not */
    public final boolean cancelled;
    /** an exception caused by exception during task run. */
    public final Throwable cause;
    /** hint for user **/
    public final String hint;
    
    /**
     * Same as the full constructor with a null hint.
     */
    public DocumentResult(boolean succeeded, Resettable type, int count, int idx,
            String msg, String detail, boolean cancelled, Throwable cause) {
        this(succeeded, type, count, idx, msg, detail, cancelled, cause, null);
    }
    
    public DocumentResult(boolean succeeded, Resettable type, int count, int idx,
            String msg, String detail, boolean cancelled, Throwable cause, String hint) {
        this.succeeded = succeeded;
        this.type = type;
        this.count = count;
        this.index = idx;
        this.message = msg;
        this.detail = detail;
        this.cancelled = cancelled;
        this.cause = cause;
        this.hint = hint;
    }
    
}
