/*
 * Uses java.net.URL, so the scheme picks the handler. Malformed text or an unknown scheme throws
 * MalformedURLException, which is an IOException.
 */
package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens a stream over the resource that a URI string names (file:, http:, ...).
 */
public final class StreamFactory {

    private StreamFactory() {
    }

    public static InputStream openStream(String uri) throws IOException {
        return new URL(uri).openStream();
    }
}
