/*
 * Unchecked, so it passes through callers without throws clauses. The message is the only data it
 * carries.
 */
package com.tf.common.imageutil.metafile;

/**
 * A metafile that can't be read: a wrong signature, or a record that reads past its length.
 */
public class InvalidMetaFileException extends RuntimeException {

    public InvalidMetaFileException(String message) {
        super(message);
    }
}
