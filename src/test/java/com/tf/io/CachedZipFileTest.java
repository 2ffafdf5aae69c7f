/*
 * Builds a one-entry zip in memory, saves the same bytes to a temporary file, then opens
 * CachedZipFile once over a file-backed RoBinary and once over a wrapped byte array. Each opening
 * must list exactly that entry, answer hasEntry for it and for a missing name, and give back
 * exactly PART, both by streaming and through impl.getBinary.
 */
package com.tf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A zip package's entries are read through CachedZipFile, from a file and from memory. */
public class CachedZipFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final byte[] PART = "<sld>hello</sld>".getBytes(StandardCharsets.UTF_8);

    @Test
    public void entryReadsFromFileAndFromMemory() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip stream must be closed before toByteArray is taken, because closing writes the
        // archive's central directory; without it the bytes could not be listed as a zip.
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zos.write(PART);
            zos.closeEntry();
        }
        File file = folder.newFile("test.pptx");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(zip.toByteArray());
        }

        // a file-backed binary is read on disk, any other binary is loaded into memory
        for (RoBinary binary : new RoBinary[] { RoBinary.fromFile(file), RoBinary.wrap(zip.toByteArray()) }) {
            // Each pass opens its own CachedZipFile and closes it at the end of the pass, before
            // the next binary is tried.
            CachedZipFile czf = CachedZipFile.open(binary);
            assertEquals(Collections.singletonList("ppt/slides/slide1.xml"), czf.getEntries());
            assertTrue(czf.hasEntry("ppt/slides/slide1.xml"));
            assertFalse(czf.hasEntry("ppt/slides/slide2.xml"));
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = czf.getInputStream("ppt/slides/slide1.xml")) {
                IoUtil.copyStream(in, read);
            }
            assertArrayEquals(PART, read.toByteArray());
            // impl.getBinary returns the entry as a binary rather than a stream, and readAll must
            // yield the same bytes as the streamed copy.
            assertArrayEquals(PART, czf.impl.getBinary("ppt/slides/slide1.xml").readAll());
            czf.close();
        }
    }
}
