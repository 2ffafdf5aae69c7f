/*
 * Parses the XML descriptor into the keyData parameters and the password encryptor's parameters,
 * then tests passwords against them. verifyPassword spins a password hash, uses it to decrypt the
 * stored verifier input, verifier hash and package key, and compares the verifier hashes. On a
 * match it builds a segment-wise AES CryptoStream from the package key and the keyData salt, hash
 * and block size.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Agile encryption (EncryptionInfo version 4.4): an XML descriptor of the package key and of the
 * password's key encryptor.
 */
public final class AgileEncryptionInfo extends CryptoEngine {

    /**
     * Fixed eight-byte blocks; each one is hashed with the spun hash to give a separate key for
     * one of the three encrypted values.
     */
    private static final byte[] VERIFIER_INPUT_BLOCK = longBytes(0xfea7d2763b4b9e79L);
    private static final byte[] VERIFIER_VALUE_BLOCK = longBytes(0xd7aa0f6d3061344eL);
    private static final byte[] KEY_VALUE_BLOCK = longBytes(0x146e0be7abacd0d6L);

    /**
     * Parameters of the keyData element; they reach only the CryptoStream that is built after a
     * password passes.
     */
    private final byte[] keyDataSalt;
    private final String keyDataHash;
    private final int keyDataBlockSize;

    private final int spinCount;
    private final byte[] salt;
    private final String hashAlgorithm;
    private final int keyBits;
    private final int blockSize;
    private final int hashSize;
    private final byte[] encryptedVerifierHashInput;
    private final byte[] encryptedVerifierHashValue;
    private final byte[] encryptedKeyValue;

    /**
     * @param is positioned after the version and the reserved field, at the XML
     */
    public AgileEncryptionInfo(InputStream is, DocumentSession source) throws IOException {
        org.w3c.dom.Document xml;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            xml = factory.newDocumentBuilder().parse(is);
        } catch (Exception e) {
            throw new IOException("Invalid encryption descriptor", e);
        }
        // The "*" namespace matches the local name in any namespace; first keeps the first element
        // in document order and ignores the rest.
        Element keyData = first(xml.getElementsByTagNameNS("*", "keyData"));
        Element key = first(xml.getElementsByTagNameNS("*", "encryptedKey"));
        if (keyData == null || key == null) {
            throw new IOException("No password key encryptor");
        }
        keyDataSalt = base64(keyData, "saltValue");
        keyDataHash = javaHashName(keyData.getAttribute("hashAlgorithm"));
        keyDataBlockSize = Integer.parseInt(keyData.getAttribute("blockSize"));
        spinCount = Integer.parseInt(key.getAttribute("spinCount"));
        salt = base64(key, "saltValue");
        hashAlgorithm = javaHashName(key.getAttribute("hashAlgorithm"));
        keyBits = Integer.parseInt(key.getAttribute("keyBits"));
        blockSize = Integer.parseInt(key.getAttribute("blockSize"));
        hashSize = Integer.parseInt(key.getAttribute("hashSize"));
        encryptedVerifierHashInput = base64(key, "encryptedVerifierHashInput");
        encryptedVerifierHashValue = base64(key, "encryptedVerifierHashValue");
        encryptedKeyValue = base64(key, "encryptedKeyValue");
    }

    @Override
    public boolean verifyPassword(String password) throws IOException {
        // The start is H(salt || password as UTF-16LE); round i computes H(le32(i) || previous),
        // so a spinCount of 0 keeps the start hash and a spinCount of 100000 adds 100000 digests.
        byte[] h = hash(hashAlgorithm, salt, utf16(password));
        for (int i = 0; i < spinCount; i++) {
            h = hash(hashAlgorithm, le32(i), h);
        }
        try {
            byte[] input = decrypt(h, VERIFIER_INPUT_BLOCK, encryptedVerifierHashInput);
            byte[] value = decrypt(h, VERIFIER_VALUE_BLOCK, encryptedVerifierHashValue);
            // Decryption returns whole AES blocks, so both values are cut before comparing: with
            // SHA-1 and a 16-byte salt, 16 input bytes are hashed and the first 20 of 32 value
            // bytes are compared.
            byte[] inputHash = hash(hashAlgorithm, Arrays.copyOf(input, salt.length));
            if (!Arrays.equals(inputHash, Arrays.copyOf(value, hashSize))) {
                return false;
            }
            // stream is set only here, after the verifier matched, so a wrong password leaves any
            // earlier stream as it was; 256 key bits keep the first 32 decrypted bytes.
            byte[] secret = Arrays.copyOf(decrypt(h, KEY_VALUE_BLOCK, encryptedKeyValue), keyBits / 8);
            stream = CryptoStream.aesSegments(secret, keyDataSalt, keyDataHash, keyDataBlockSize);
            return true;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The AES key is H(h || block) fitted to keyBits / 8 bytes, so a 64-byte SHA-512 digest is cut
     * to 32 for 256 bits and a shorter digest is padded with 0x36; the IV is the salt fitted to
     * blockSize. With NoPadding, data must be whole blocks.
     */
    private byte[] decrypt(byte[] h, byte[] block, byte[] data) throws GeneralSecurityException {
        byte[] key = fit(hash(hashAlgorithm, h, block), keyBits / 8, (byte) 0x36);
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(fit(salt, blockSize, (byte) 0x36)));
        return aes.doFinal(data);
    }

    /**
     * Cuts the bytes to the length, or pads them with the pad byte.
     */
    static byte[] fit(byte[] bytes, int length, byte pad) {
        // copyOf cuts or zero-extends; the loop overwrites only the extended tail, so fit([1, 2,
        // 3], 5, 0x36) gives [1, 2, 3, 0x36, 0x36] and fit([1, 2, 3], 2, pad) gives [1, 2].
        byte[] r = Arrays.copyOf(bytes, length);
        for (int i = bytes.length; i < length; i++) {
            r[i] = pad;
        }
        return r;
    }

    private static byte[] longBytes(long v) {
        // Most significant byte first: 0x0102030405060708L becomes the bytes 1 to 8 in that order.
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >>> (56 - 8 * i));
        }
        return b;
    }

    private static Element first(NodeList list) {
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    private static byte[] base64(Element e, String attribute) {
        return Base64.getDecoder().decode(e.getAttribute(attribute));
    }

    /** SHA1, SHA256, SHA384, SHA512 as Java names them */
    private static String javaHashName(String name) {
        // "SHA512" becomes "SHA-512"; names that already have the hyphen, such as "SHA-1", and
        // names not starting with SHA pass unchanged.
        return name.startsWith("SHA") && !name.startsWith("SHA-") ? "SHA-" + name.substring(3) : name;
    }
}
