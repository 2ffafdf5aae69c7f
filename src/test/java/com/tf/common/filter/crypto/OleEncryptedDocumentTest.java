package com.tf.common.filter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.ByteArrayDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystemFactory;
import com.tf.fastole2.TFOleFsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Password-protected OOXML packages (made with Apache POI) open with their password and are
 * refused with another.
 */
public class OleEncryptedDocumentTest {

    private static final byte[] PACKAGE = new byte[10000];

    @BeforeClass
    public static void openCompoundFilesAsTheProgramDoes() {
        new Random(4).nextBytes(PACKAGE);
        OleFileSystemFactory.setShared(new TFOleFsFactory());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final DocumentSession session = new ByteArrayDocumentSession("file:///test");

    private RoBinary file(byte[] bytes) throws Exception {
        File f = folder.newFile();
        Files.write(f.toPath(), bytes);
        return RoBinary.fromFile(f);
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
        RoBinary file = file(encrypt(EncryptionMode.agile, "Pa55word"));
        assertTrue(OleEncryptedDocument.isEncrypted(file, session));

        assertFalse(new OleEncryptedDocument(file, session).load("wrong"));

        OleEncryptedDocument doc = new OleEncryptedDocument(file, session);
        assertTrue(doc.load("Pa55word"));
        assertArrayEquals(PACKAGE, doc.getEncryptedPackage().readAll());
    }

    @Test
    public void standardPackageOpensWithItsPasswordOnly() throws Exception {
        RoBinary file = file(encrypt(EncryptionMode.standard, "geheim"));

        assertFalse(new OleEncryptedDocument(file, session).load("Geheim"));

        OleEncryptedDocument doc = new OleEncryptedDocument(file, session);
        assertTrue(doc.load("geheim"));
        assertArrayEquals(PACKAGE, doc.getEncryptedPackage().readAll());
    }

    @Test
    public void unencryptedCompoundFileIsNotEncrypted() throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(new byte[100]), "WordDocument");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        RoBinary file = file(out.toByteArray());

        assertFalse(OleEncryptedDocument.isEncrypted(file, session));
        assertFalse(new OleEncryptedDocument(file, session).load("any"));
    }
}
