/*
 * Strips a leading slash from the part path and returns false when the archive has no such entry.
 * Otherwise it parses the entry's stream with a pooled SAX parser that drives the given handler.
 * Read failures and parse failures both surface as IllegalStateException, and only the latter
 * names the part path in its message. The stream is closed in the finally block.
 */
package com.tf.common.openxml.handler;

import com.seltatec.io.IoUtil;
import com.tf.common.openxml.SAXParserPool;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses one XML part of a package with a SAX handler; a missing part is not parsed.
 */
final class PartXmlReader {

    private PartXmlReader() {
    }

    static boolean parse(CachedZipFile archive, String path, DefaultHandler handler) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Checking first lets an optional part be absent without an exception; the caller then
        // returns its empty result.
        if (!archive.hasEntry(path)) {
            return false;
        }
        InputStream in = null;
        try {
            in = archive.getInputStream(path);
            SAXParser parser = SAXParserPool.acquire();
            parser.parse(in, handler);
            SAXParserPool.release(parser);
            return true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new IllegalStateException("invalid part " + path, e);
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
