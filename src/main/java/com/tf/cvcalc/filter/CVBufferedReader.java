/*
 * Adds nothing to BufferedReader, so it reads with the default buffer size.
 */
package com.tf.cvcalc.filter;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Line reader of the text loaders.
 */
public class CVBufferedReader extends BufferedReader {

    public CVBufferedReader(Reader in) {
        super(in);
    }
}
