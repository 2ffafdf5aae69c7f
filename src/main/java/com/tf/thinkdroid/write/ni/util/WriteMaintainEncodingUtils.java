/*
 * Stores and reads a per-document encoding choice in a small UTF-8 file inside the session
 * directory. Writers always put two lines and readers return both. initEncodingFile rewrites the
 * file keeping the encoding but setting the mode flag, which isInitEncodingFile then reports. I/O
 * errors are printed and swallowed, so callers only see missing values.
 */
package com.tf.thinkdroid.write.ni.util;

import com.seltatec.io.DocumentSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps the encoding chosen for a text document in the session folder (encoding.txt): the first
 * line is the encoding, the second the mode ("true" once the user asked to choose again).
 */
public class WriteMaintainEncodingUtils {
    private static final String FILE_NAME = "encoding.txt";

    private static File getEncodingFile(DocumentSession session) {
        return new File(session.getDirectory(), FILE_NAME);
    }

    public static boolean existsEncodingFile(DocumentSession session) {
        // A null session counts as no file, so the readers below accept null.
        return session != null && getEncodingFile(session).exists();
    }

    /** Returns {encoding, mode}; an entry is null when the file or its line is missing. */
    public static String[] readEncodingFile(DocumentSession session) {
        String[] info = new String[2];
        if (!existsEncodingFile(session)) {
            return info;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(getEncodingFile(session)), "UTF-8"))) {
            // readLine gives null past the end, so a file with only the encoding line leaves the
            // mode null.
            info[0] = reader.readLine();
            info[1] = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void writeEncodingFile(DocumentSession session, String encoding, String mode) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getEncodingFile(session)), "UTF-8")) {
            // A null encoding is written as an empty line and later reads back as an empty string,
            // not null; a null mode becomes false.
            writer.write((encoding == null ? "" : encoding) + "\n" + (mode == null ? "false" : mode) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Marks the saved encoding to be chosen again on the next open. */
    public static void initEncodingFile(DocumentSession session) {
        if (session == null) {
            return;
        }
        // With no file yet, the read gives a null encoding, so the new file starts with an empty
        // line.
        writeEncodingFile(session, readEncodingFile(session)[0], "true");
    }

    public static boolean isInitEncodingFile(DocumentSession session) {
        // Calling equals on the constant makes a null mode read as false.
        return "true".equals(readEncodingFile(session)[1]);
    }
}
