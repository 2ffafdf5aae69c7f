/*
 * Reads a logical font description from the stream: five 32-bit ints, three boolean flags, five
 * single-byte codes, then a face name of up to sixteen 16-bit characters.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class Font {

    /** height of the font */
    public int height;
    /** width of the font */
    public int width;
    /** escapement */
    public int escapement;
    /** orientation */
    public int orientation;
    /** weight of the font */
    public int weight;
    /** italic attribute option flag */
    public boolean italic;
    /** underline attribute option flag */
    public boolean underline;
    /** strikeout attribute option flag */
    public boolean strikeOut;
    /** character set identifier */
    public int charSet;
    /** output precision code */
    int outPrecision;
    /** clipping precision code */
    int clipPrecision;
    /** output quality code */
    int quality;
    /** pitch and family of the font. */
    public int pitchAndFamily;
    /** FaceName of the font */
    public String faceName;

    public Font(EmfInputStream in) throws IOException {
        height = in.readInt();
        width = in.readInt();
        escapement = in.readInt();
        orientation = in.readInt();
        weight = in.readInt();
        italic = in.readBoolean();
        underline = in.readBoolean();
        strikeOut = in.readBoolean();
        charSet = in.readUnsignedByte();
        outPrecision = in.readByte();
        clipPrecision = in.readByte();
        quality = in.readByte();
        // readByte is signed, so precision, quality and pitchAndFamily bytes of 0x80 or more come
        // out negative, while charSet is read unsigned.
        pitchAndFamily = in.readByte();

        // The name ends at the first zero character or after sixteen characters, and slots after a
        // zero are not read; e.g. Arial followed by 0 consumes six characters.
        char[] chArray = new char[16];
        int arrayIndex = 0;
        int ch = 0;

        for (int i = 0; i < 16; i++) {
            // Shifting left and then unsigned right keeps only the low 16 bits, turning a short of
            // -1 into 0xFFFF.
            ch = (in.readShort() << 16) >>> 16;

            if (ch != 0) {
                chArray[arrayIndex++] = (char)ch;
                continue;
            } else if (ch == 0) {
                break;
            }
        }

        // Only the arrayIndex characters collected are used, so an immediate zero gives an empty
        // name.
        faceName = new String(chArray, 0, arrayIndex);
    }
}
