/*
 * Gathers document-level access to an encrypted file: its layout version, its raw streams and
 * summary property sets, and decryption of single blocks or whole buffers with the keys that a
 * successful load prepared.
 */
package com.tf.common.filter.crypto;

import com.seltatec.ole.PropertySet;
import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * A password-protected document: load(password) checks the password and readies the keys, after
 * which its streams can be decrypted.
 */
public interface EncryptedDocument {

    /** @return 2 for the PowerPoint layout (encryption info in the Current User chain), else 1 */
    int getVersion();

    boolean isAgile(int version);

    /** @return the decrypted package (an OOXML zip), or null */
    RoBinary getEncryptedPackage();

    InputStream openStream(String name);

    PropertySet[] getSummary();

    byte[] decrypt(byte[] data, int blockIndex);

    byte[] decrypt(byte[] data);

    boolean hasEncryptionInfo();

    /** @return true when the password opens the document */
    boolean load(String password);
}
