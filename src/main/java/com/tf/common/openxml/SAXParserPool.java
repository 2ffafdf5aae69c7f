/*
 * Hands out namespace-aware SAX parsers from one static factory and takes them back for reuse. It
 * also splits delimited attribute strings into arrays. Callers take a parser with acquire and give
 * it back with release once their parse is done. The pool is an unbounded list used as a stack
 * under its own lock, so a parser must not be touched after release. The factory is configured
 * once in the static block.
 */
package com.tf.common.openxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reuses namespace-aware SAX parsers across the parts of a package, and splits the comma and
 * semicolon lists that attribute values hold.
 */
public final class SAXParserPool {

    private static final SAXParserFactory factory = SAXParserFactory.newInstance();
    private static final List<SAXParser> pool = new ArrayList<SAXParser>();

    static {
        factory.setNamespaceAware(true);
        setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        setFeature("http://xml.org/sax/features/external-general-entities", false);
        setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    private static void setFeature(String name, boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (Exception e) {
            // feature not supported by this parser implementation
        }
    }

    private SAXParserPool() {
    }

    /**
     * Takes the most recently released parser. The factory call sits outside the lock, so creating
     * a new parser does not hold up other threads' releases.
     */
    public static SAXParser acquire() throws ParserConfigurationException, SAXException {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return factory.newSAXParser();
    }

    public static void release(SAXParser parser) {
        if (parser == null) {
            return;
        }
        // reset clears the parser's state from its last parse before another caller can take it.
        parser.reset();
        synchronized (pool) {
            pool.add(parser);
        }
    }

    /**
     * Splits at each delimiter; empty pieces stay, so "1,,3" gives three values.
     */
    public static String[] split(String value, String delimiter) {
        // For example, split("a;;b", ";") finds ';' at 1 and at 2, adds "a" and then "", and
        // finally adds the rest, "b". A value without the delimiter gives one piece, the whole
        // value, and "" gives a single empty piece.
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int at;
        while ((at = value.indexOf(delimiter, start)) >= 0) {
            parts.add(value.substring(start, at));
            start = at + delimiter.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Splits into rows at rowDelimiter, then each row into values at valueDelimiter.
     */
    public static String[][] splitTable(String value, String valueDelimiter, String rowDelimiter) {
        // Rows are split first, so "1,2;3" with "," and ";" gives [[1,2],[3]]. A trailing row
        // delimiter leaves a last row holding one empty value.
        String[] rows = split(value, rowDelimiter);
        String[][] table = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = split(rows[i], valueDelimiter);
        }
        return table;
    }
}
