/*
 * A subclass parses its descriptor and implements verifyPassword, and on success stores a
 * CryptoStream in the package-private stream field; the static helpers give all variants the same
 * hashing and byte encoding.
 */
package com.tf.common.filter.crypto;

import java.io.IOException;

/**
 * The encryption described by a document's EncryptionInfo: it checks a password and, once one
 * passes, decrypts through its stream.
 */
public abstract class CryptoEngine {

    /** the decryption with the keys of the last password that passed; null before */
    CryptoStream stream;

    /**
     * @return true when the password is the document's; the keys are then set on stream
     */
    public abstract boolean verifyPassword(String password) throws IOException;

    /**
     * Digests the parts as one concatenation, so hash(a, b1, b2) is the digest of b1 followed by
     * b2; an unknown algorithm name becomes an unchecked IllegalStateException.
     */
    static byte[] hash(String algorithm, byte[]... parts) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance(algorithm);
            for (byte[] part : parts) {
                md.update(part);
            }
            return md.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] le32(long v) {
        // Keeps only the low 32 bits, least significant byte first: le32(1) gives 01 00 00 00.
        return new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) };
    }

    static byte[] utf16(String password) {
        // Two bytes per character and no byte-order mark: "ab" gives 61 00 62 00.
        return password.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
    }
}
