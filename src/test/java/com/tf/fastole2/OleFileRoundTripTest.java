package com.tf.fastole2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;
import com.seltatec.ole.PropertySet;
import com.tf.ole2.PoiOleFileSystem;
import com.tf.ole2.PoiPropertySet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A compound file written through the project's OLE2 writer reads back through its readers. */
public class OleFileRoundTripTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    @Test
    public void storagesAndStreamsReadBack() throws Exception {
        // a small stream goes to the mini stream, a large one to full sectors
        byte[] small = bytes(100, 1);
        byte[] large = bytes(10000, 7);
        TFOleFsFactory factory = new TFOleFsFactory();
        WritableOleFileSystem out = factory.createWritableOleFileSystem();
        WritableStorageEntry root = (WritableStorageEntry) out.getRoot();
        root.addStreamEntry("Workbook", RoBinary.wrap(large));
        WritableStorageEntry sub = root.addStorageEntry("ObjectPool", new byte[16]);
        sub.addStreamEntry("Ole", RoBinary.wrap(small));
        File file = folder.newFile("test.xls");
        try (OutputStream os = new FileOutputStream(file)) {
            out.writeTo(os);
        }

        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        IOleFileSystem fast = factory.openFileSystem(RoBinary.fromFile(file), session);
        IOleFileSystem poi = new PoiOleFileSystem(RoBinary.fromFile(file));
        for (IOleFileSystem fs : new IOleFileSystem[] { fast, poi }) {
            StorageEntry read = fs.getRoot();
            assertEquals(new HashSet<>(Arrays.asList("Workbook", "ObjectPool")),
                    new HashSet<>(Arrays.asList(read.getEntryNames())));
            StreamEntry workbook = (StreamEntry) read.getEntry("Workbook");
            assertTrue(workbook.isStream());
            assertEquals(large.length, workbook.getSize());
            assertArrayEquals(large, workbook.getBinary().readAll());
            StorageEntry pool = (StorageEntry) read.getEntry("ObjectPool");
            assertFalse(pool.isStream());
            assertArrayEquals(new String[] { "Ole" }, pool.getEntryNames());
            assertArrayEquals(small, ((StreamEntry) pool.getEntry("Ole")).getBinary().readAll());
        }
        // closing the session disposes the file system that the fast reader stored in it
        session.close();
        assertNull(fast.getRoot());
        poi.dispose();
    }

    @Test
    public void summaryInformationReadsBackAsPropertySet() throws Exception {
        PoiPropertySet summary = PoiPropertySet.createSummaryInformation();
        summary.setProperty(2, "Budget");
        summary.setProperty(14, Integer.valueOf(3));
        TFOleFsFactory factory = new TFOleFsFactory();
        WritableOleFileSystem out = factory.createWritableOleFileSystem();
        out.addPropertySet("\u0005SummaryInformation", summary);
        File file = folder.newFile("props.doc");
        try (OutputStream os = new FileOutputStream(file)) {
            out.writeTo(os);
        }

        IOleFileSystem fs = factory.openFileSystem(RoBinary.fromFile(file),
                DocumentSession.createSession(file.toURI().toString()));
        PropertySet read = fs.getRoot().getPropertySet(fs, "\u0005SummaryInformation");
        assertTrue(read.isSummaryInformation());
        assertEquals("Budget", read.getPropertyString(2));
        assertEquals(Integer.valueOf(3), read.getPropertyInt(14));
        assertNull(read.getPropertyDate(12));
        assertNull(fs.getRoot().getPropertySet(fs, "\u0005DocumentSummaryInformation"));
        fs.dispose();
    }

    @Test
    public void fileWithMoreThan109FatSectorsListsThemInDifSectors() throws Exception {
        // 8 MB takes about 16,000 sectors and so 128 FAT sectors: the header holds 109 of them
        byte[] huge = bytes(8 * 1024 * 1024, 13);
        TFOleFsFactory factory = new TFOleFsFactory();
        WritableOleFileSystem out = factory.createWritableOleFileSystem();
        ((WritableStorageEntry) out.getRoot()).addStreamEntry("Pictures", RoBinary.wrap(huge));
        File file = folder.newFile("big.ppt");
        try (OutputStream os = new FileOutputStream(file)) {
            out.writeTo(os);
        }

        IOleFileSystem fast = factory.openFileSystem(RoBinary.fromFile(file),
                DocumentSession.createSession(file.toURI().toString()));
        IOleFileSystem poi = new PoiOleFileSystem(RoBinary.fromFile(file));
        for (IOleFileSystem fs : new IOleFileSystem[] { fast, poi }) {
            assertArrayEquals(huge, ((StreamEntry) fs.getRoot().getEntry("Pictures")).getBinary().readAll());
            fs.dispose();
        }
    }
}
