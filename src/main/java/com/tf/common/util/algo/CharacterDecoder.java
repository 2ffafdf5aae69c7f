/*
 * Abstract decoder: a subclass reads encoded text from one stream and writes the decoded bytes to
 * another.
 */
package com.tf.common.util.algo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes a text encoding of bytes from a stream into bytes.
 */
public abstract class CharacterDecoder {

    public abstract void decodeBuffer(InputStream in, OutputStream out) throws IOException;
}
