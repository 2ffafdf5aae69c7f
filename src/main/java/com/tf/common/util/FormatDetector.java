/*
 * Checks the leading bytes of the binary against two signatures, then looks inside. A compound
 * file is opened through the shared OLE file-system factory and its root storage inspected. A zip
 * is opened and up to two marker entries are read as UTF-8 text. detectFromSession only builds a
 * detector over the session's binary. I/O errors on either path give -1 instead of an exception.
 */
package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;

import com.seltatec.io.DocumentSession;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.tf.io.CachedZipFile;

/**
 * Tells the format of a document from its content: 301 for a PowerPoint compound file
 * (a "PowerPoint Document" stream), -6 for a compound file holding an encrypted package, 304 for a
 * PresentationML package, 309 for an OpenDocument presentation, -1 for anything else.
 */
public final class FormatDetector {

    private static final byte[] OLE_SIGNATURE = {
            (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0,
            (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1 };

    private static final byte[] ZIP_SIGNATURE = { 0x50, 0x4B, 0x03, 0x04 };

    /**
     * May be null, in which case detect answers -1 without reading.
     */
    private final RoBinary input;

    public FormatDetector(RoBinary input) {
        this.input = input;
    }

    /** The format of the session's own binary. */
    public static int detectFromSession(DocumentSession session) {
        return new FormatDetector(session.getBinary()).detect(session);
    }

    public int detect(DocumentSession session) {
        if (input == null) {
            return -1;
        }
        try {
            // The compound-file test comes first, and within it the stream test wins. A file with
            // a PowerPoint Document stream is 301 even if it also holds encryption streams.
            if (startsWith(OLE_SIGNATURE)) {
                IOleFileSystem fs = OleFileSystemFactory.getShared().openFileSystem(input, session);
                StorageEntry root = fs.getRoot();
                if (root.getEntry("PowerPoint Document") != null) {
                    return 301;
                }
                // an encrypted package (encrypted .pptx): the PowerPoint reader reports it (1104)
                return OleEncryptedDocument.hasEncryptionStreams(root) ? -6 : -1;
            }
            if (startsWith(ZIP_SIGNATURE)) {
                CachedZipFile zip = CachedZipFile.open(input);
                // A substring match on the whole content types text, tried before the mimetype
                // entry, so any package whose types mention presentationml is 304.
                if (zip.hasEntry("[Content_Types].xml")
                        && readEntry(zip, "[Content_Types].xml").contains("presentationml")) {
                    return 304;
                }
                // A prefix match, so a mimetype that extends this string, such as the presentation
                // template type, also gives 309.
                if (zip.hasEntry("mimetype")
                        && readEntry(zip, "mimetype").startsWith("application/vnd.oasis.opendocument.presentation")) {
                    return 309;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    private boolean startsWith(byte[] signature) {
        // An input no longer than the signature is rejected before any byte is compared.
        if (input.length() <= signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (input.byteAt(i) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole entry into memory and decodes it as UTF-8. The try-with-resources closes the
     * stream even when reading fails.
     */
    private static String readEntry(CachedZipFile zip, String name) throws IOException {
        try (InputStream in = zip.getInputStream(name)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
