/*
 * Reads every entry of a zip archive held in a RoBinary into memory and returns a map from entry
 * name to a RoBinary that wraps that entry's bytes. Entries are drained one at a time through a
 * single reused 1 KB buffer. A running byte total is logged when debug logging is on.
 */
package com.tf.io;

import com.tf.base.DebugLog;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipLoader
{
    /**
     * The returned raw map has String keys and ByteArrayRoBinary values, with one key per distinct
     * stripped entry name.
     */
    public static HashMap loadZip(RoBinary roBinary) throws IOException {
        int total = 0;
        HashMap map = new HashMap();

        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("[ZipEntryAccess.loadZip] loading a RoBinary with size " + roBinary.length());
        }

        InputStream is = roBinary.openStream();
        ZipInputStream zin = new ZipInputStream(is);
        try {
            ZipEntry entry;
            byte buf[] = new byte[1024];
            while ((entry = zin.getNextEntry()) != null) {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                // read returns -1 at the end of the current entry, not of the archive, and
                // getNextEntry then moves to the next one.
                for (int len; (len = zin.read(buf)) != -1; ) {
                    buff.write(buf, 0, len);
                }
                ByteArrayRoBinary bin = RoBinary.wrap(buff.toByteArray());
                int size = bin.source.length;
                String name = entry.getName();
                // Names are stripped, so a directory entry "img/" is stored as "img" with an empty
                // binary, and a later entry with the same stripped name replaces the earlier one.
                name = IoUtil.stripTrailingSlash(name);
                map.put(name, bin);
                total += size;
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug("[ZipEntryAccess.loadZip] put(" + name + ", byte[" + size + "])");
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the stream from openStream, even when reading
            // fails partway.
            zin.close();
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("[ZipEntryAccess.getEntry] total allocated : " + total);
        }
        return map;
    }
}
