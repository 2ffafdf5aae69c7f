/*
 * Checks a password against an RC4-encrypted BIFF8 header and then decrypts a copy of the Workbook
 * stream. passwordCheck derives a five-byte key digest from the password and salt. It proves that
 * digest by decrypting the verifier and comparing its MD5 with the decrypted hash, and only then
 * stores it. decodeStream reads that stored digest, so a passwordCheck that returned true must
 * come first. decodeStream XORs each encrypted byte with the key stream byte for its absolute
 * stream position, which KeyStream gives by rekeying RC4 at each block.
 */
package com.tf.cvcalc.filter;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The RC4 encryption of a BIFF8 workbook (FILEPASS with the RC4 header): checks a password
 * against the header's salt and verifier, then decrypts the Workbook stream. The key of each
 * 1024-byte block of the stream is MD5(key digest, block number); record headers and the records
 * that are never encrypted (BOF, FILEPASS, INTERFACEHDR and the like) keep their bytes, but the
 * key stream still runs over them, as over the stream position of BOUNDSHEET's offset field.
 */
public class EncryptedFileMgr {

    /**
     * The block of stream offset n is n / BLOCK_SIZE, so offset 2050 falls in block 2 and is byte
     * 2 of that block's key stream.
     */
    private static final int BLOCK_SIZE = 1024;

    /** The first five bytes of MD5(MD5(password) truncated to five bytes, salt, ×16). */
    private byte[] keyDigest;

    /**
     * Checks the password against the FILEPASS RC4 header: version (4 bytes), salt (16),
     * encrypted verifier (16) and encrypted verifier hash (16). On success the key is kept for
     * decodeStream.
     */
    public boolean passwordCheck(String password, byte[] header) {
        try {
            byte[] salt = new byte[16];
            byte[] verifier = new byte[16];
            byte[] verifierHash = new byte[16];
            // The header must hold at least 52 bytes (4 + 16 + 16 + 16); a shorter one throws from
            // arraycopy, which is not a GeneralSecurityException and so is not caught here.
            System.arraycopy(header, 4, salt, 0, 16);
            System.arraycopy(header, 20, verifier, 0, 16);
            System.arraycopy(header, 36, verifierHash, 0, 16);

            byte[] digest = createKeyDigest(password, salt);
            // One block-0 cipher decrypts both fields in turn, so the hash uses key stream bytes
            // 16 to 31, right after the verifier's bytes.
            Cipher cipher = createCipher(digest, 0);
            byte[] plainVerifier = cipher.update(verifier);
            byte[] plainHash = cipher.update(verifierHash);
            byte[] expected = MessageDigest.getInstance("MD5").digest(plainVerifier);
            // On a mismatch keyDigest keeps whatever it held before this call.
            if (!MessageDigest.isEqual(expected, plainHash)) {
                return false;
            }
            keyDigest = digest;
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** Decrypts a Workbook stream with the key of the last password that passed. */
    public byte[] decodeStream(byte[] stream) throws GeneralSecurityException {
        // The caller's array is left as it is; trailing bytes too few for a 4-byte record header
        // are copied unchanged.
        byte[] out = stream.clone();
        KeyStream keys = new KeyStream();
        int pos = 0;
        while (pos + 4 <= out.length) {
            int type = (out[pos] & 0xFF) | (out[pos + 1] & 0xFF) << 8;
            int length = (out[pos + 2] & 0xFF) | (out[pos + 3] & 0xFF) << 8;
            int dataStart = pos + 4;
            // A length that runs past the end is cut at the stream end; pos then moves past
            // out.length and the loop stops.
            int dataEnd = Math.min(dataStart + length, out.length);
            if (!isPlainRecord(type)) {
                // BOUNDSHEET keeps its stream offset (the first four bytes) in the clear
                int start = type == 0x0085 ? dataStart + 4 : dataStart;
                for (int i = start; i < dataEnd; i++) {
                    // The key byte is chosen by absolute position i, not by how many bytes were
                    // decrypted, so record headers and plain records still use up their share of
                    // the key stream.
                    out[i] ^= keys.at(i);
                }
            }
            pos = dataStart + length;
        }
        return out;
    }

    private static boolean isPlainRecord(int type) {
        switch (type) {
            case 0x0809: // BOF
            case 0x002F: // FILEPASS
            case 0x0194: // USREXCL
            case 0x0195: // FILELOCK
            case 0x00E1: // INTERFACEHDR
            case 0x0196: // RRDINFO
            case 0x0138: // RRDHEAD
                return true;
            default:
                return false;
        }
    }

    private static byte[] createKeyDigest(String password, byte[] salt) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The password is hashed as UTF-16LE, two bytes per char; the 16 rounds then feed 16 × (5
        // + 16) = 336 bytes into the second MD5.
        byte[] passwordHash = md5.digest(password.getBytes(StandardCharsets.UTF_16LE));
        for (int i = 0; i < 16; i++) {
            md5.update(passwordHash, 0, 5);
            md5.update(salt);
        }
        byte[] digest = new byte[5];
        System.arraycopy(md5.digest(), 0, digest, 0, 5);
        return digest;
    }

    private static Cipher createCipher(byte[] digest, int block) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(digest);
        // The block number is appended as four little-endian bytes: block 2 gives 02 00 00 00.
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        Cipher cipher = Cipher.getInstance("RC4");
        // RC4 XORs the same key stream in both directions, so encrypt mode also decrypts; the
        // whole 16-byte MD5 is the RC4 key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
        return cipher;
    }

    /** The key stream byte at each stream position, read forward block by block. */
    private final class KeyStream {
        private Cipher cipher;
        private int block = -1;
        private int position;

        /**
         * The cipher only runs forward, so offsets asked for within one block must not decrease,
         * as in decodeStream. Example: at(2050) after block 1 makes the block 2 cipher, skips two
         * bytes, sets position to 3 and returns the third byte; at(2051) then skips nothing.
         */
        byte at(int offset) throws GeneralSecurityException {
            int wanted = offset / BLOCK_SIZE;
            if (wanted != block) {
                cipher = createCipher(keyDigest, wanted);
                block = wanted;
                position = 0;
            }
            int skip = offset % BLOCK_SIZE - position;
            if (skip > 0) {
                // Encrypting zeros moves the cipher past the key bytes of positions not asked for,
                // such as record headers.
                cipher.update(new byte[skip]);
            }
            position = offset % BLOCK_SIZE + 1;
            // Encrypting one zero byte yields the bare key stream byte for this offset.
            return cipher.update(new byte[1])[0];
        }
    }
}
