/*
 * Reads the whole input into memory, then decodes it as Base64 in one MIME-decoder call that skips
 * line breaks.
 */
package com.tf.common.util.algo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Decodes Base64 text (line breaks allowed).
 */
public class DefaultCharacterDecoder extends CharacterDecoder {

    @Override
    public void decodeBuffer(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            text.write(buf, 0, n);
        }
        // Malformed input makes decode throw IllegalArgumentException, and nothing is written.
        out.write(Base64.getMimeDecoder().decode(text.toByteArray()));
    }
}
