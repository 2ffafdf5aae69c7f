package com.tf.show.filter;

/**
 * ShowFilterException
 * 
 *
 */
public class ShowFilterException extends Exception {
    private static final long serialVersionUID = -8424723714548869370L;

    // field

    /** Error code */
    public int errorCode;

    // constructor

    /**
     * Create an instance of ShowFilterException
     * 
     * @param code
     *            Error constant
     */
    public ShowFilterException(int code) {
        errorCode = code;
    }

    /**
     * Create an instance of ShowFilterException with the internal error code
     * 
     * @param code
     *            Error constant (not used)
     * @param ie
     *            Cause
     */
    public ShowFilterException(int code, Throwable ie) {
        super(ie);
        // This constructor ignores the given code and always stores 1006, so callers cannot choose
        // the error code when passing a cause.
        errorCode = 1006;
    }

}
