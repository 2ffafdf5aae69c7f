/*
 * Checked exception carrying an integer error code, which stays 0 unless a constructor sets it.
 */
package com.tf.thinkdroid.manager.file;

public class FileException extends Exception {

    // ERROR CODE
    public int mErrorCode = 0;

    public FileException(int errorCode) {
        mErrorCode = errorCode;
    }

    public FileException(Throwable th, int errorCode) {
        super(th);
        mErrorCode = errorCode;
    }
}
