/*
 * Immutable record of a failed document operation: whether it may be retried, a Resettable type
 * tag, a severity, an internal code and the root cause, all set once in the constructor.
 */
package com.seltatec.document;

import com.tf.common.api.Resettable;

public class DocumentError {
    /** determine whether we can retry the operation. */
    public final boolean recoverable;
    public final Resettable type;
    private final int severity;
    /** internal error code */
    public final int errorCode;
    /** root cause */
    public final Throwable cause;
    
    public DocumentError(boolean recoverable, Resettable type, int severity,
            int errorCode, Throwable cause) {
        this.recoverable = recoverable;
        this.type = type;
        this.severity = severity;
        this.errorCode = errorCode;
        this.cause = cause;
    }
}
