/*
 * Keeps the password hash and the key length and derives a block key on demand; it keeps no
 * per-block state, so blocks can be keyed in any order.
 */
package com.tf.common.filter.crypto;

/**
 * The RC4 keys of CryptoAPI encryption (binary documents): each 1024-byte block has its own key,
 * the SHA-1 of the password hash and the block number.
 */
final class Rc4KeyEngine {

    private final byte[] passwordHash;
    private final int keyLength;

    /**
     * @param passwordHash SHA-1 of the salt and the password
     * @param keyBits the key size (40 to 128)
     */
    Rc4KeyEngine(byte[] passwordHash, int keyBits) {
        this.passwordHash = passwordHash;
        this.keyLength = keyBits / 8;
    }

    StreamCipher getEngine() {
        return new Rc4Engine();
    }

    CipherParameters getBlockKey(long block) {
        Sha1Digest sha1 = new Sha1Digest();
        sha1.update(passwordHash, 0, passwordHash.length);
        // The block number goes in as four little-endian bytes after the hash, so block 1 hashes
        // the password hash followed by 01 00 00 00.
        byte[] blockBytes = CryptoEngine.le32(block);
        sha1.update(blockBytes, 0, 4);
        byte[] digest = new byte[20];
        sha1.doFinal(digest, 0);
        // a 40-bit key is used as 128 bits, the rest zeros
        byte[] key = new byte[keyLength == 5 ? 16 : keyLength];
        // A 5-byte key fills bytes 0 to 4 and leaves 11 zero bytes; 128 bits take 16 of the 20
        // digest bytes.
        System.arraycopy(digest, 0, key, 0, keyLength);
        return new KeyParameter(key);
    }
}
