/*
 * Wraps the compressed binary's stream in an InflaterInputStream and has RoBinary store the
 * inflated bytes. They go into the session either under a cache key or, without a key, through
 * fromSession. Inflation happens as RoBinary reads the stream.
 */
package com.tf.common.util;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Inflates the zlib-compressed pictures (metafiles, PICT) that Office documents store.
 */
public final class ImageInflater {

    private ImageInflater() {
    }

    /**
     * @param key the cache name of the inflated picture in the session, or null for a temporary
     *            file
     * @return the inflated picture, kept in the session's files
     */
    public static RoBinary inflate(RoBinary compressed, String key, DocumentSession session)
            throws IOException {
        // The inflater stream is closed in the finally block whether storing succeeds or fails.
        // Bad compressed data surfaces during the read as an IOException.
        InputStream in = new InflaterInputStream(compressed.openStream());
        try {
            return key != null ? RoBinary.fromCache(in, key, session)
                    : RoBinary.fromSession(in, session, null);
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
