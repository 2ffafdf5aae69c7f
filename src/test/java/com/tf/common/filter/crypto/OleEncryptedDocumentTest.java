package com.tf.common.filter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Password-protected OOXML packages (made with Apache POI) open with their password and are
 * refused with another.
 */
public class OleEncryptedDocumentTest {

    private static final byte[] PACKAGE = new byte[10000];

    @BeforeClass
    public static void openCompoundFilesWithPoi() {
        new Random(4).nextBytes(PACKAGE);
        // the compound file reader of the test: POI's (the program's own is com.tf.fastole2)
        OleFileSystemFactory.setShared((binary, session) -> {
            POIFSFileSystem fs = new POIFSFileSystem(binary.openStream());
            return new IOleFileSystem() {
                @Override
                public StorageEntry getRoot() {
                    return root(fs);
                }

                @Override
                public void dispose() {
                }
            };
        });
    }

    private static byte[] encrypt(EncryptionMode mode, String password) throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(mode).getEncryptor();
        encryptor.confirmPassword(password);
        try (OutputStream os = encryptor.getDataStream(fs)) {
            os.write(PACKAGE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }

    @Test
    public void agilePackageOpensWithItsPasswordOnly() throws Exception {
        RoBinary file = RoBinary.wrap(encrypt(EncryptionMode.agile, "Pa55word"));
        assertTrue(OleEncryptedDocument.isEncrypted(file, null));

        assertFalse(new OleEncryptedDocument(file, null).load("wrong"));

        OleEncryptedDocument doc = new OleEncryptedDocument(file, null);
        assertTrue(doc.load("Pa55word"));
        assertArrayEquals(PACKAGE, doc.getEncryptedPackage().readAll());
    }

    @Test
    public void standardPackageOpensWithItsPasswordOnly() throws Exception {
        RoBinary file = RoBinary.wrap(encrypt(EncryptionMode.standard, "geheim"));

        assertFalse(new OleEncryptedDocument(file, null).load("Geheim"));

        OleEncryptedDocument doc = new OleEncryptedDocument(file, null);
        assertTrue(doc.load("geheim"));
        assertArrayEquals(PACKAGE, doc.getEncryptedPackage().readAll());
    }

    @Test
    public void unencryptedCompoundFileIsNotEncrypted() throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(new byte[100]), "WordDocument");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        RoBinary file = RoBinary.wrap(out.toByteArray());

        assertFalse(OleEncryptedDocument.isEncrypted(file, null));
        assertFalse(new OleEncryptedDocument(file, null).load("any"));
    }

    private static StorageEntry root(POIFSFileSystem fs) {
        return new StorageEntry() {
            @Override
            public byte[] getCLSID() {
                return new byte[16];
            }

            @Override
            public Entry getEntry(String name) {
                if (!fs.getRoot().hasEntry(name)) {
                    return null;
                }
                try (InputStream in = new DocumentInputStream(
                        (DocumentEntry) fs.getRoot().getEntry(name))) {
                    byte[] bytes = in.readAllBytes();
                    return stream(name, bytes, this);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public String[] getEntryNames() {
                return fs.getRoot().getEntryNames().toArray(new String[0]);
            }

            @Override
            public PropertySet getPropertySet(IOleFileSystem fileSystem, String name) {
                return null;
            }

            @Override
            public String getName() {
                return "Root Entry";
            }

            @Override
            public StorageEntry getParent() {
                return null;
            }

            @Override
            public boolean isStream() {
                return false;
            }
        };
    }

    private static StreamEntry stream(String name, byte[] bytes, StorageEntry parent) {
        return new StreamEntry() {
            @Override
            public InputStream createInputStream() {
                return new ByteArrayInputStream(bytes);
            }

            @Override
            public RoBinary getBinary() {
                return RoBinary.wrap(bytes);
            }

            @Override
            public int getSize() {
                return bytes.length;
            }

            @Override
            public void close() {
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public StorageEntry getParent() {
                return parent;
            }

            @Override
            public boolean isStream() {
                return true;
            }
        };
    }
}
