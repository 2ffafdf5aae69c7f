/*
 * The constructor reads the fixed fields in stream order and keeps the algorithm, the key size,
 * the salt and the encrypted verifier. verifyPassword derives a key from the password and checks
 * it by decrypting the verifier and comparing its SHA-1 with the decrypted stored hash. On a match
 * it stores an RC4 or AES-ECB CryptoStream in the inherited stream field.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Standard encryption (AES, OOXML packages) and CryptoAPI RC4 encryption (binary documents), read
 * from the EncryptionInfo after its version: flags, header and verifier.
 */
public final class StandardEncryptionInfo extends CryptoEngine {

    private static final int ALG_RC4 = 0x6801;

    private final int algId;
    private final int keyBits;
    private final byte[] salt = new byte[16];
    private final byte[] encryptedVerifier = new byte[16];
    private final byte[] encryptedVerifierHash;

    /**
     * @param pptLayout the info came through PowerPoint's Current User chain
     * @param strict refuse a verifier hash of unexpected size
     */
    public StandardEncryptionInfo(LittleEndianInputStream leis, boolean pptLayout, boolean strict,
            DocumentSession source) throws IOException {
        leis.readInt(); // flags
        // headerSize counts the header from the header flags on; the five ints read from there
        // make 20 bytes, which the skip below subtracts.
        int headerSize = leis.readInt();
        leis.readInt(); // header flags
        leis.readInt(); // size extra
        algId = leis.readInt();
        leis.readInt(); // hash algorithm: SHA-1
        int bits = leis.readInt();
        // a key size of 0 means 40 bits for RC4, 128 for AES
        keyBits = bits != 0 ? bits : (algId == ALG_RC4 ? 40 : 128);
        leis.skip(headerSize - 20); // provider type, reserved, CSP name
        int saltSize = leis.readInt();
        // Salt and verifier are fixed 16-byte arrays, so any other salt size is refused rather
        // than misreading the fields that follow.
        if (saltSize != 16) {
            throw new IOException("Invalid salt size: " + saltSize);
        }
        leis.readFully(salt);
        leis.readFully(encryptedVerifier);
        int hashSize = leis.readInt();
        // Without strict, the declared size is ignored and the number of bytes read depends on the
        // algorithm alone.
        if (strict && hashSize != 20) {
            throw new IOException("Invalid verifier hash size: " + hashSize);
        }
        // RC4 stores the 20 hash bytes; AES pads them to two blocks
        encryptedVerifierHash = new byte[algId == ALG_RC4 ? 20 : 32];
        leis.readFully(encryptedVerifierHash);
    }

    @Override
    public boolean verifyPassword(String password) throws IOException {
        // Both branches start from SHA-1(salt || password as UTF-16LE).
        byte[] h = hash("SHA-1", salt, utf16(password));
        if (algId == ALG_RC4) {
            Rc4KeyEngine keys = new Rc4KeyEngine(h, keyBits);
            StreamCipher rc4 = keys.getEngine();
            // One block-0 keystream runs over the verifier and then the hash, so the hash is
            // decrypted with the keystream bytes that follow the first 16; initialising again
            // between the two would give a different result.
            rc4.init(false, keys.getBlockKey(0));
            byte[] verifier = new byte[16];
            byte[] verifierHash = new byte[20];
            rc4.processBytes(encryptedVerifier, 0, 16, verifier, 0);
            rc4.processBytes(encryptedVerifierHash, 0, 20, verifierHash, 0);
            if (!Arrays.equals(hash("SHA-1", verifier), verifierHash)) {
                return false;
            }
            stream = CryptoStream.rc4(keys);
            return true;
        }
        // 50000 rounds of SHA-1(le32(i) || h), then one more SHA-1(h || le32(0)) before the key is
        // derived.
        for (int i = 0; i < 50000; i++) {
            h = hash("SHA-1", le32(i), h);
        }
        h = hash("SHA-1", h, le32(0));
        byte[] key = deriveKey(h, keyBits / 8);
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] verifier = aes.doFinal(encryptedVerifier);
            byte[] verifierHash = aes.doFinal(encryptedVerifierHash);
            // The decrypted hash is 32 bytes; only the first 20, the SHA-1 length, are compared.
            if (!Arrays.equals(hash("SHA-1", verifier), Arrays.copyOf(verifierHash, 20))) {
                return false;
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        stream = CryptoStream.aesEcb(key);
        return true;
    }

    /**
     * The key of standard encryption: SHA-1 of the hash XORed with 0x36 bytes, then with 0x5C
     * bytes, the two joined and cut to the key length.
     */
    private static byte[] deriveKey(byte[] h, int keyLength) {
        byte[] b1 = new byte[64];
        byte[] b2 = new byte[64];
        Arrays.fill(b1, (byte) 0x36);
        Arrays.fill(b2, (byte) 0x5c);
        // h, 20 bytes from SHA-1, is XORed into the first 20 of the 64 bytes; the rest keep their
        // fill.
        for (int i = 0; i < h.length; i++) {
            b1[i] ^= h[i];
            b2[i] ^= h[i];
        }
        byte[] x = new byte[40];
        System.arraycopy(hash("SHA-1", b1), 0, x, 0, 20);
        System.arraycopy(hash("SHA-1", b2), 0, x, 20, 20);
        // A 128-bit key takes the first 16 bytes, all from the first digest; a 256-bit key takes
        // 32, that is 20 from the first digest and 12 from the second.
        return Arrays.copyOf(x, keyLength);
    }
}
