/*
 * Reads entries of the PDF document information dictionary through the shared core: getString
 * turns a text string into Java text and getDate parses a date string into a calendar. Both look
 * the dictionary up from core.getInfo() on every call. They return null when the dictionary, the
 * key or a string value is absent, and throw NullPointerException once there is no core, as after
 * close.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.GregorianCalendar;

/**
 * PDF文档头信息
 *
 */
public class DocumentInfo extends PdfDocument {


    /**
     * Returns the value of the specified descriptive attribute. If the named
     * attribute cannot be found, returns {@code null}.
     */
    public final String getString(String name) {
        if (core == null)
            throw new NullPointerException();
        Object dict = core.getInfo();
        if (!(dict instanceof PDFDict))
            return null;
        // Keys are PDF names, so the leading slash is added here and callers pass the bare
        // attribute name.
        dict = ((PDFDict) dict).lookup("/" + name);
        if (!(dict instanceof PDFString))
            return null;
        String raw = ((PDFString) dict).value;
        StringBuffer result = new StringBuffer();
        // A text string starting with the big-endian UTF-16 byte order mark is decoded two bytes
        // per character; any other string is mapped one byte at a time through the PDFDocEncoding
        // table.
        if (raw.startsWith("\u00fe\u00ff")) {
            // Starts after the two marker bytes and stops before a lone trailing byte, so an odd
            // length drops the last byte; for example the marker followed by 0x00 0x41 yields 'A'.
            for (int m = 2; m < raw.length() - 1; m += 2) {
                // Masking with 0xff keeps only the low byte of each char, since the string holds
                // one byte per char.
                result.append((char) (((raw.charAt(m) & 0xff) << 8)
                        | (raw.charAt(m + 1) & 0xff)));
            }
        } else {
            for (int m = 0; m < raw.length(); m++) {
                result.append((char) PDFDocEncoding.table[raw.charAt(m) & 0xff]);
            }
        }
        return result.toString();
    }

    /**
     * Returns the date stored as a descriptive attribute of the document. If
     * the named attribute cannot be found, returns {@code null}.
     */
    public final GregorianCalendar getDate(String name) {
        if (core == null)
            throw new NullPointerException();
        Object dict = core.getInfo();
        if (!(dict instanceof PDFDict))
            return null;
        dict = ((PDFDict) dict).lookup("/" + name);
        if (!(dict instanceof PDFString))
            return null;
        String raw = ((PDFString) dict).value;
        int ptr = 0;

        // The optional D: prefix is skipped; parsing then reads fixed-width digit fields in the
        // order year, month, day, hour, minute, second.
        if (raw.startsWith("D:"))
            ptr = 2;

        int year, month, day, hour, min, sec;

        // At least a four-digit year is required; each later field is read only if two more
        // characters remain and otherwise takes its default, so a value holding only a year gives
        // month 1, day 1 at midnight.
        if (ptr + 4 > raw.length())
            return null;
        try {
            year = Integer.parseInt(raw.substring(ptr, ptr + 4));
            ptr += 4;

            if (ptr + 2 <= raw.length()) {
                month = Integer.parseInt(raw.substring(ptr, ptr + 2));
                ptr += 2;
            } else
                month = 1;

            if (ptr + 2 <= raw.length()) {
                day = Integer.parseInt(raw.substring(ptr, ptr + 2));
                ptr += 2;
            } else
                day = 1;

            if (ptr + 2 <= raw.length()) {
                hour = Integer.parseInt(raw.substring(ptr, ptr + 2));
                ptr += 2;
            } else
                hour = 0;

            if (ptr + 2 <= raw.length()) {
                min = Integer.parseInt(raw.substring(ptr, ptr + 2));
                ptr += 2;
            } else
                min = 0;

            if (ptr + 2 <= raw.length()) {
                sec = Integer.parseInt(raw.substring(ptr, ptr + 2));
                ptr += 2;
            } else
                sec = 0;

        } catch (NumberFormatException nfe) {
            // Non-digit text in any field makes the whole date unreadable instead of leaving it
            // partly filled.
            return null;
        }
        // GregorianCalendar months count from zero, hence month - 1; characters after the seconds
        // field are not read, and the calendar uses the default time zone.
        return new GregorianCalendar(year, month - 1, day, hour, min, sec);
    }
    
    /**
     * 初始化DocumentInfo的对象创建
     */
    public  DocumentInfo(String fontDir){
    	super(null);
    }
}
