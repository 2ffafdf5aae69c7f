/*
 * Reads the file with big-endian RandomAccessFile calls and treats every offset as counted from
 * the file start. It finds the name table through the table directory, then walks every name
 * record, keeping only family (1) and subfamily (2) names, each in a FontName stored under its
 * language.
 */
package com.tf.common.font;

import com.tf.common.util.algo.SparseArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the family and subfamily names of a TrueType/OpenType font file (or the first font of a
 * collection) from its 'name' table, per Windows language ID.
 */
public final class AndroidFontAnalyzer {

    /** the names of a font in one language */
    public static final class FontName {
        public String family;
        public String subfamily;
    }

    private AndroidFontAnalyzer() {
    }

    /**
     * @return Windows language ID to FontName; Macintosh Roman names count as English (1033).
     *         Empty when the file has no readable name table.
     */
    public static SparseArray getFontName(String path) {
        SparseArray names = new SparseArray();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long fontStart = 0;
            // Two 32-bit fields follow the tag and are skipped before the offset of the first
            // font; for a plain font file fontStart stays 0.
            if (file.readInt() == 0x74746366) { // 'ttcf': a collection, take its first font
                file.readInt();
                file.readInt();
                fontStart = file.readInt() & 0xffffffffL;
            }
            // The table count is at byte 4 of the font's header, and the 16-byte table records
            // start at byte 12.
            file.seek(fontStart + 4);
            int tables = file.readUnsignedShort();
            long nameTable = -1;
            for (int i = 0; i < tables; i++) {
                file.seek(fontStart + 12 + i * 16L);
                int tag = file.readInt();
                file.readInt(); // checksum
                long offset = file.readInt() & 0xffffffffL;
                // If the tag appears more than once, the last record wins.
                if (tag == 0x6e616d65) { // 'name'
                    nameTable = offset;
                }
            }
            if (nameTable < 0) {
                return names;
            }
            // After a 2-byte field come the record count and the offset of the string area from
            // the table start; 12-byte records follow from byte 6, so record 2 starts at nameTable
            // + 30.
            file.seek(nameTable + 2);
            int count = file.readUnsignedShort();
            long strings = nameTable + file.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                file.seek(nameTable + 6 + i * 12L);
                int platform = file.readUnsignedShort();
                int encoding = file.readUnsignedShort();
                int language = file.readUnsignedShort();
                int nameId = file.readUnsignedShort();
                int length = file.readUnsignedShort();
                int offset = file.readUnsignedShort();
                if (nameId != 1 && nameId != 2) {
                    continue;
                }
                Charset charset;
                // Windows and Unicode names are decoded as UTF-16BE and keep their own language
                // field as the key; among Macintosh names only encoding 0 with language 0 is
                // accepted, and every other combination is skipped.
                if (platform == 3 || platform == 0) {
                    charset = StandardCharsets.UTF_16BE;
                } else if (platform == 1 && encoding == 0 && language == 0) {
                    charset = StandardCharsets.ISO_8859_1;
                    language = 1033;
                } else {
                    continue;
                }
                byte[] bytes = new byte[length];
                file.seek(strings + offset);
                file.readFully(bytes);
                // The first accepted name in a language creates its FontName entry.
                FontName name = (FontName) names.get(language);
                if (name == null) {
                    name = new FontName();
                    names.put(language, name);
                }
                String text = new String(bytes, charset);
                // the Windows names win over the Macintosh ones
                if (nameId == 1 && (name.family == null || platform == 3)) {
                    name.family = text;
                } else if (nameId == 2 && (name.subfamily == null || platform == 3)) {
                    name.subfamily = text;
                }
            }
        } catch (IOException e) {
            // an unreadable file has no names
        }
        // After an IOException, the names read before it are still returned.
        return names;
    }
}
