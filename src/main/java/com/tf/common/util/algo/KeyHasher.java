/*
 * Returns the 20-byte SHA-1 digest of a string's UTF-8 bytes, using a fresh MessageDigest on each
 * call so that calls share no state.
 */
package com.tf.common.util.algo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a key source text (its UTF-8 bytes) with SHA-1.
 */
public class KeyHasher {

    public byte[] digest(String source) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-1, so this wraps the checked exception as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
