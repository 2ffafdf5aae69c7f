/*
 * Holds one of three decryption modes, fixed by its factory method, with only the fields that mode
 * needs. decrypt handles one buffer; decryptToBinary reads a whole EncryptedPackage stream, passes
 * it block by block or segment by segment through decrypt, and trims the plaintext to the declared
 * size.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts with the keys that a password gave: RC4 per 1024-byte block (CryptoAPI), AES-ECB
 * (standard encryption) or AES-CBC per 4096-byte segment (agile encryption).
 */
final class CryptoStream {

    /**
     * Only the three factory methods pick a mode, because the constructor is private, so no other
     * value reaches decrypt.
     */
    static final int RC4 = 0;
    static final int AES_ECB = 1;
    static final int AES_CBC_SEGMENTS = 2;

    private final int mode;
    /** the RC4 block keys; null for AES */
    final Rc4KeyEngine engine;
    private final byte[] key;
    private final byte[] keySalt;
    private final String hashAlgorithm;
    private final int blockSize;

    static CryptoStream rc4(Rc4KeyEngine engine) {
        return new CryptoStream(RC4, engine, null, null, null, 0);
    }

    static CryptoStream aesEcb(byte[] key) {
        return new CryptoStream(AES_ECB, null, key, null, null, 16);
    }

    static CryptoStream aesSegments(byte[] key, byte[] keySalt, String hashAlgorithm, int blockSize) {
        return new CryptoStream(AES_CBC_SEGMENTS, null, key, keySalt, hashAlgorithm, blockSize);
    }

    private CryptoStream(int mode, Rc4KeyEngine engine, byte[] key, byte[] keySalt,
            String hashAlgorithm, int blockSize) {
        this.mode = mode;
        this.engine = engine;
        this.key = key;
        this.keySalt = keySalt;
        this.hashAlgorithm = hashAlgorithm;
        this.blockSize = blockSize;
    }

    /**
     * Decrypts one block (RC4) or segment (agile); standard AES ignores the index.
     */
    byte[] decrypt(byte[] data, int blockIndex) {
        byte[] out = new byte[data.length];
        if (mode == RC4) {
            // A fresh cipher is keyed for blockIndex on each call, so calls share no keystream
            // state and blocks can be decrypted in any order.
            StreamCipher cipher = engine.getEngine();
            cipher.init(false, engine.getBlockKey(blockIndex));
            cipher.processBytes(data, 0, data.length, out, 0);
            return out;
        }
        try {
            // Only whole cipher blocks are decrypted, because NoPadding rejects a partial one, and
            // the tail of out stays zero: 4100 bytes with a block size of 16 give whole 4096 and
            // four zero bytes at the end. RC4 returns earlier, so its block size of 0 never
            // reaches this modulo.
            int whole = data.length - data.length % blockSize;
            Cipher cipher;
            if (mode == AES_ECB) {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            } else {
                // Each segment's IV is H(keySalt || le32(blockIndex)) fitted to blockSize, so
                // segment 2 uses the digest of the salt followed by 02 00 00 00.
                byte[] iv = AgileEncryptionInfo.fit(
                        CryptoEngine.hash(hashAlgorithm, keySalt, CryptoEngine.le32(blockIndex)),
                        blockSize, (byte) 0x36);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            }
            byte[] plain = cipher.doFinal(data, 0, whole);
            System.arraycopy(plain, 0, out, 0, whole);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts an EncryptedPackage stream: its 8-byte size, then the encrypted package.
     */
    RoBinary decryptToBinary(InputStream is) throws IOException {
        // The 8-byte buffer takes exactly the size field from is and leaves is at the first
        // encrypted byte for the copy loop below.
        LittleEndianInputStream leis = new LittleEndianInputStream(is, 8);
        // The low word is masked as unsigned and the high word shifted up: low 0xFFFFFFFF with
        // high 0 gives 4294967295, not -1, while a negative high word makes size negative and is
        // refused below.
        long size = (leis.readInt() & 0xffffffffL) | ((long) leis.readInt()) << 32;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            all.write(buf, 0, n);
        }
        byte[] encrypted = all.toByteArray();
        if (size < 0 || size > encrypted.length) {
            throw new IOException("Invalid package size: " + size);
        }
        byte[] plain;
        if (mode == AES_CBC_SEGMENTS) {
            plain = new byte[encrypted.length];
            // Segments are 4096 bytes and numbered from 0: 10000 bytes give segments 0 and 1 of
            // 4096 bytes and segment 2 of 1808 bytes.
            for (int offset = 0, segment = 0; offset < encrypted.length; offset += 4096, segment++) {
                int len = Math.min(4096, encrypted.length - offset);
                byte[] part = new byte[len];
                System.arraycopy(encrypted, offset, part, 0, len);
                System.arraycopy(decrypt(part, segment), 0, plain, offset, len);
            }
        } else {
            // RC4 and standard AES decrypt the whole payload in one call with block index 0.
            plain = decrypt(encrypted, 0);
        }
        // The size check above keeps size within the array length, so the int cast cannot
        // overflow.
        byte[] result = new byte[(int) size];
        System.arraycopy(plain, 0, result, 0, result.length);
        return RoBinary.wrap(result);
    }
}
