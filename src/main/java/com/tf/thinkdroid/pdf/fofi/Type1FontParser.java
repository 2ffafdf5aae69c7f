/*
 * Reads a Type 1 font from a byte buffer, raw or behind a PFB segment header, and turns its glyph
 * programs into Android paths. A one-time scan, run from getFontName or getEncoding, takes the
 * font name, the first FontMatrix value and the encoding from cleartext lines. It then
 * eexec-decrypts the rest and extracts Subrs and CharStrings, each decrypted again past lenIV
 * bytes. setOffset later interprets one glyph's charstring, recursing into subroutines and seac
 * components, and stores its Path. setOffset never scans by itself, so a getter must run first.
 * Every nested interpreter call shares the operand stack, current point and flags held in fields.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.FontEncodings;

public final class Type1FontParser extends FontFileBase {

    /**
     * Holds at most seven entries, and numbers pushed past that are dropped. Every nested call
     * shares it, so a subroutine sees its caller's arguments and can leave values for the caller.
     */
    private CharStringOperand[] operandStack = new CharStringOperand[7];
    /**
     * Count of live entries in operandStack; operators read their arguments upward from index 0,
     * so the arguments keep file order.
     */
    private int stackDepth;
    /**
     * True once moveTo has begun the current subpath. Moves only update the point, and the next
     * drawing operator emits the deferred moveTo.
     */
    private boolean pathOpen;
    /**
     * Current point in charstring units; every operand is an integer, so no fractions build up.
     */
    private int curX, curY;
    /**
     * Start of the current subpath. A new move, closepath or endchar draws a line back here when
     * the point has moved away from it.
     */
    private int savedX, savedY;
    /**
     * Set while a flex sequence runs; moves then neither close the subpath nor reset the saved
     * start.
     */
    private boolean inFlex;
    /**
     * Decrypted subroutines indexed by number; slots the font does not define stay null.
     */
    private byte[][] subrs;
    private static final int MAX_SUBR_NESTING = 10;
    /**
     * Nesting depth of callsubr, capped at MAX_SUBR_NESTING so self-calling subroutines cannot
     * recurse without end.
     */
    private int subrDepth;
    /**
     * Set while seac components are drawn, so a component that itself uses seac is not expanded
     * again.
     */
    private boolean inAccent;

    /**
     * Advances to the end of the line, then past every following CR and LF, so blank lines are
     * skipped too. For example, from 0 over a, b, CR, LF, CR, LF, c it returns 6.
     */
    private static int skipLine(byte[] bytes, int pos, int bufEnd) {
        while (pos < bufEnd && bytes[pos] != 13 && bytes[pos] != 10) {
            pos++;
        }
        while (pos < bufEnd && (bytes[pos] == 13 || bytes[pos] == 10)) {
            pos++;
        }
        return pos;
    }

    /**
     * Compares str char by char through readChar from pos; reading past the buffer counts as a
     * mismatch instead of an error.
     */
    private boolean matchesAt(int pos, String str) {
        try {
            for (int i = 0; i < str.length(); i++) {
                if (readChar(pos + i) != str.charAt(i)) {
                    return false;
                }
            }
            return true;
        } catch (FoFiBoundsException e) {
            return false;
        }
    }

    // Charstring decryption; the first 'discard' plain bytes are dropped.
    private static byte[] decrypt(byte[] input, int offset, int length, int discard) {
        byte[] decrypted = null;
        if (length > discard) {
            decrypted = new byte[length - discard];
            // r starts at the charstring key 4330 and advances on each cipher byte, not on the
            // plain one. r is never masked to 16 bits, but int overflow keeps the low 16 bits
            // exact, and only bits 8 to 15 reach the output byte. outPos starts at -discard, so
            // length 10 with discard 4 runs the key over all 10 bytes and fills a 6-byte array. A
            // length of discard or less returns null.
            int r = 4330;
            int outPos = -discard;
            for (int i = 0; i < length; i++) {
                int code;
                code = input[offset + i] & 0xFF;
                if (outPos >= 0) {
                    // Shift binds tighter than ^, so this is code ^ (r >> 8); the byte cast keeps
                    // the low 8 bits.
                    decrypted[outPos] = (byte) (code ^ r >> 8);
                }
                outPos++;
                r = (code + r) * 52845 + 22719;
            }
        }
        return decrypted;
    }

    /**
     * Skips spaces and tabs only; line ends stop it.
     */
    private static int skipSpaces(byte[] bytes, int pos, int end) {
        while (pos < end && (bytes[pos] == 32 || bytes[pos] == 9)) {
            pos++;
        }
        return pos;
    }

    /**
     * Length of the token at pos, which ends at a space, tab, CR, LF or end; returns 0 when pos
     * already sits on one of those.
     */
    private static int tokenLength(byte[] bytes, int pos, int end) {
        int i = pos;
        while (i < end && bytes[i] != 32 && bytes[i] != 9 && bytes[i] != 13 && bytes[i] != 10) {
            i++;
        }
        return i - pos;
    }

    /**
     * Parses unsigned decimal digits. Any other byte, including a minus sign, returns the -32001
     * marker that callers test for, and length 0 returns 0. For example, 42 gives 42 and 4x gives
     * -32001.
     */
    private static int parseDecimal(byte[] bytes, int pos, int length) {
        int result = 0;
        int end = pos + length;
        while (pos < end) {
            if (bytes[pos] >= 48 && bytes[pos] <= 57) {
                result = result * 10 + (bytes[pos] - 48);
                pos++;
                continue;
            }
            result = -32001;
            break;
        }
        return result;
    }
    /**
     * Glyph name per character code: either the standard table or a 256-slot array with null for
     * undefined codes; stays null if neither form is found.
     */
    private String[] encoding = null;
    private String fontName = null;
    /**
     * Decrypted glyph programs, parallel to the inherited names array; an entry is null when its
     * data was missing or was no longer than lenIV.
     */
    private byte[][] charStrings = null;
    /**
     * Set after a completed scan so the getters parse only once.
     */
    private boolean parsed = false;

    /**
     * Only stores the buffer; no parsing happens until getFontName or getEncoding runs.
     */
    public Type1FontParser(byte[] bytes, int filePos) {
        super(bytes, filePos);
    }

    /**
     * Scans up to 100 cleartext lines until name, scale, encoding and charstrings are all known,
     * and handles the eexec section in place when its line comes up.
     */
    private void parseHeader() {
        int pos;
        int next;
        boolean pfb;

        // 0 marks the scale as not yet found; it becomes 1000 at the end if no positive FontMatrix
        // value was read.
        scale = 0;
        pfb = false;
        pos = 0;
        try {
            // A first byte of 128 marks a PFB segment header, and pos 6 skips the marker, segment
            // type and 4-byte length. An unreadable first byte returns early with parsed still
            // false, so each getter retries.
            if (readChar(0) == 128) {
                pfb = true;
                pos = 6;
            }
        } catch (FoFiBoundsException e) {
            return;
        }

        // Each pass handles the line at pos and sets next to where the following pass starts.
        for (int i = 1; i <= 100 && pos < bufferEnd
                && (fontName == null || scale == 0 || encoding == null || charStrings == null); i++, pos = next) {
            // Takes the name after the next '/', up to whitespace, so /FontName /Abc def gives
            // Abc. A read past the buffer leaves fontName null, so a later line may still match.
            if (fontName == null && matchesAt(pos, "/FontName")) {
                int pos1 = pos + 9;
                try {
                    for (; readChar(pos1) != '/'; ++pos1) {
                    }
                    int start = pos1 + 1;
                    int pos2 = start;
                    for (; ; ++pos2) {
                        char c = readChar(pos2);
                        if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                            break;
                        }
                    }
                    fontName = readString(start, pos2 - start);
                } catch (FoFiBoundsException e) {
                    fontName = null;
                }
                next = nextLine(pos);
            } else if (scale == 0 && matchesAt(pos, "/FontMatrix")) {
                next = nextLine(pos);
                pos += 11;
                try {
                    tokenPos = pos;
                    tokenEnd = next;
                    double temp = Double.parseDouble(nextToken());
                    if (temp > 0) {
                        scale = (float) (1/temp);
                    }
                } catch (Exception e) {
                }
            } else if (encoding == null && matchesAt(pos, "/Encoding StandardEncoding def")) {
                encoding = FontEncodings.STANDARD;
                // next stays at pos, so the same line is seen again. With encoding now set, it
                // falls through to the plain line skip, which uses one of the 100 passes.
                next = pos;
            } else if (encoding == null && matchesAt(pos, "/Encoding 256 array")) {
                encoding = new String[256];
                for (int j = 0; j < 256; ++j) {
                    encoding[j] = null;
                }
                next = nextLine(pos);
                int pos1;
                for (int j = 0; j < 300 && next < bufferEnd; ++j, next = pos1) {
                    pos1 = nextLine(next);
                    // A line that reaches the buffer end stops the loop before it is read.
                    if (pos1 >= bufferEnd) {
                        break;
                    }
                    try {
                        tokenPos = next;
                        tokenEnd = pos1;
                        String tok = nextToken();
                        if (tok != null && tok.equals("dup")) {
                            tok = nextToken();
                            int c;
                            if (tok.length() > 2 && tok.charAt(0) == '8' && tok.charAt(1) == '#') {
                                c = Integer.parseInt(tok.substring(2), 8);
                            } else {
                                c = Integer.parseInt(tok);
                            }
                            if (c < 256) {
                                tok = nextToken();
                                if (tok != null && tok.startsWith("/")) {
                                    encoding[c] = tok.substring(1);
                                }
                            }
                        } else {
                            tok = nextToken();
                            if (tok != null && tok.equals("def")) {
                                break;
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            } else if (matchesAt(pos, "currentfile eexec")) {
                // Skips the 17-character keyword and one line-end byte, or both bytes of a CRLF.
                // PFB input skips six bytes more, the same size as the segment header skipped at
                // the start.
                int skip = pfb ? 24 : 18;
                if (matchesAt(pos + 17, "\r\n")) {
                    skip++;
                }
                // Everything from here to the buffer end is decrypted; the scan below stops after
                // CharStrings or at the end.
                int len = bufferEnd - (pos + skip);
                byte[] buf = new byte[len];
                next = skip + pos;
                // eexec decryption of the private part
                int r = 55665;
                // Uses the same recurrence as decrypt with key 55665, reading raw bytes through
                // readChar. The four leading random bytes are kept in buf, which is why scanning
                // starts at pos3 = 4. next ends past the last byte read, normally bufferEnd, so
                // the outer scan stops after this block.
                int j = 0;
                try {
                    for (; j < len; j++) {
                        char c = readChar(next);
                        next++;
                        buf[j] = (byte) (r >> 8 ^ c);
                        r = (r + c) * 52845 + 22719;
                    }
                } catch (FoFiBoundsException e) {
                    // Any read past the buffer discards the whole decrypted part, leaving no
                    // subroutines or charstrings.
                    j = 0;
                }
                if (j > 0) {
                    // Number of bytes dropped from each charstring by decrypt. A font may set 0 to
                    // 4 through lenIV, and any other value stops the scan.
                    int lenIV = 4;
                    int pos3 = 4;
                    boolean done = false;
                    // Walks the decrypted text line by line and skips lines that start with %.
                    // Within other lines it steps over tokens until it meets a slash token, which
                    // is acted on and ends the line. A line starting with a space or tab gives a
                    // zero-length first token and is skipped whole.
                    while (!done) {
                        if (buf[pos3] != '%') {
                            if (charStrings != null && buf[pos3] == 'e' && buf[pos3 + 1] == 'n' && buf[pos3 + 2] == 'd') {
                                done = true;
                            } else {
                                boolean handled = false;
                                int pos4;
                                while ((pos4 = tokenLength(buf, pos3, j)) > 0 && !handled && !done) {
                                    if (buf[pos3] == '/') {
                                        if (buf[pos3 + 1] == 'l' && buf[pos3 + 2] == 'e' && buf[pos3 + 3] == 'n' && buf[pos3 + 4] == 'I' && buf[pos3 + 5] == 'V') {
                                            // pos4 + 1 + pos3 moves past the key and one separator
                                            // byte, so in /lenIV 4 def the value token is 4.
                                            pos3 = skipSpaces(buf, pos4 + 1 + pos3, j);
                                            pos4 = tokenLength(buf, pos3, j);
                                            if (pos4 > 0) {
                                                int value = parseDecimal(buf, pos3, pos4);
                                                if (value != -32001 && value >= 0 && value <= 4) {
                                                    lenIV = value;
                                                } else {
                                                    done = true;
                                                }
                                            }
                                            handled = true;
                                        } else if (buf[pos3 + 1] == 'S' && buf[pos3 + 2] == 'u' && buf[pos3 + 3] == 'b' && buf[pos3 + 4] == 'r' && buf[pos3 + 5] == 's') {
                                            pos3 = skipSpaces(buf, pos4 + 1 + pos3, j);
                                            pos4 = tokenLength(buf, pos3, j);
                                            if (pos4 > 0) {
                                                int subrCount = parseDecimal(buf, pos3, pos4);
                                                if (subrCount != -32001 && subrCount >= 0 && subrCount <= j) {
                                                    subrs = new byte[subrCount][];
                                                    // Drops the rest of the count line, such as array,
                                                    // and moves to the first entry.
                                                    pos3 = skipLine(buf, pos3, j);
                                                    boolean more = true;
                                                    for (int n = 0; n < subrCount && more; n++) {
                                                        pos4 = tokenLength(buf, pos3, j);
                                                        if (pos4 == 3 && buf[pos3] == 'd' && buf[pos3 + 1] == 'u' && buf[pos3 + 2] == 'p') {
                                                            int pos1 = skipSpaces(buf, pos3 + 3, j);
                                                            int idxLen = tokenLength(buf, pos1, j);
                                                            int index = parseDecimal(buf, pos1, idxLen);
                                                            pos3 = skipSpaces(buf, pos1 + idxLen, j);
                                                            pos4 = tokenLength(buf, pos3, j);
                                                            int dataLen = parseDecimal(buf, pos3, pos4);
                                                            if (dataLen != -32001 && dataLen >= 0) {
                                                                int pos2 = skipSpaces(buf, pos3 + pos4, j);
                                                                // Data starts one byte past the token after the
                                                                // length, whatever that token spells. In dup 5 23 RD
                                                                // followed by a space, the 23 binary bytes begin
                                                                // right after that space.
                                                                int dataStart = pos2 + tokenLength(buf, pos2, j) + 1;
                                                                if (dataLen > j - dataStart) {
                                                                    more = false;
                                                                    done = true;
                                                                } else {
                                                                    // An out-of-range index still consumes its data, and
                                                                    // a repeated index overwrites the earlier entry.
                                                                    if (index >= 0 && index < subrCount) {
                                                                        subrs[index] = decrypt(buf, dataStart, dataLen, lenIV);
                                                                    }
                                                                    // Resumes after the binary data, so CR or LF bytes
                                                                    // inside it never end the line early, and the
                                                                    // trailer on the same line is skipped. After the
                                                                    // list ends, the line at pos3 is passed over by the
                                                                    // skipLine at the bottom of the outer loop.
                                                                    pos3 = skipLine(buf, dataStart + dataLen, j);
                                                                    if (pos3 == j) {
                                                                        more = false;
                                                                        done = true;
                                                                    }
                                                                }
                                                            } else {
                                                                done = true;
                                                            }
                                                        } else {
                                                            more = false;
                                                        }
                                                    }
                                                } else {
                                                    done = true;
                                                }
                                            }
                                            handled = true;
                                        } else if (buf[pos3 + 1] == 'C' && buf[pos3 + 2] == 'h' && buf[pos3 + 3] == 'a' && buf[pos3 + 4] == 'r' && buf[pos3 + 5] == 'S' && buf[pos3 + 6] == 't' && buf[pos3 + 7] == 'r' && buf[pos3 + 8] == 'i' && buf[pos3 + 9] == 'n' && buf[pos3 + 10] == 'g' && buf[pos3 + 11] == 's') {
                                            pos3 = skipSpaces(buf, pos3 + (pos4 + 1), j);
                                            pos4 = tokenLength(buf, pos3, j);
                                            int glyphCount = parseDecimal(buf, pos3, pos4);
                                            if (glyphCount != -32001 && glyphCount >= 0 && glyphCount <= 1000) {
                                                charStrings = new byte[glyphCount][];
                                                this.names = new String[glyphCount];
                                                pos3 = skipLine(buf, pos3, j);
                                                if (pos3 == j) {
                                                    done = true;
                                                }
                                                for (int n = 0; n < glyphCount && !done; n++) {
                                                    if (buf[pos3] == '/') {
                                                        int pos1 = pos3 + 1;
                                                        int nameLen = tokenLength(buf, pos1, j);
                                                        // Name bytes map one-to-one to chars in the 0-255
                                                        // range.
                                                        StringBuffer sb = new StringBuffer(nameLen);
                                                        for (int pidx = 0; pidx < nameLen; pidx++) {
                                                            sb.append((char) (buf[pos1 + pidx] & 0xFF));
                                                        }
                                                        names[n] = sb.toString();
                                                        pos3 = skipSpaces(buf, pos1 + nameLen, j);
                                                        pos4 = tokenLength(buf, pos3, j);
                                                        int dataLen = parseDecimal(buf, pos3, pos4);
                                                        // Setting done and then continuing leaves the loop,
                                                        // because its condition tests done.
                                                        if (dataLen == -32001 || dataLen < 0) {
                                                            done = true;
                                                            continue;
                                                        }
                                                        int pos2 = skipSpaces(buf, pos3 + pos4, j);
                                                        int dataStart = pos2 + tokenLength(buf, pos2, j) + 1;
                                                        if (dataLen > j - dataStart) {
                                                            done = true;
                                                            continue;
                                                        }
                                                        // Gets null when dataLen is no more than lenIV;
                                                        // setOffset then leaves that glyph without a path.
                                                        charStrings[n] = decrypt(buf, dataStart, dataLen, lenIV);
                                                        pos3 = skipLine(buf, dataLen + dataStart, j);
                                                        if (pos3 != j) {
                                                            continue;
                                                        }
                                                    }
                                                    // Reached for an entry that does not start with '/',
                                                    // or at the buffer end.
                                                    done = true;
                                                }
                                            }
                                            done = true;
                                        } else {
                                            handled = true;
                                        }
                                    }
                                    // Non-slash tokens are stepped over with their trailing
                                    // spaces. In 2 index /CharStrings 300 dict, the tokens 2 and
                                    // index are skipped before the key is handled.
                                    if (!handled) {
                                        pos3 = skipSpaces(buf, pos3 + pos4, j);
                                    }
                                }
                            }
                        }
                        pos3 = skipLine(buf, pos3, j);
                        if (pos3 == j) {
                            done = true;
                        }
                    }
                }
            } else {
                next = nextLine(pos);
            }
        }
        if (scale == 0) {
            scale = 1000;
        }
        // initArrays needs charStrings; without them the inherited count and arrays are not set
        // here.
        if (charStrings != null) {
            initArrays();
        }
        // Set even when nothing was found, so a failed scan is not repeated.
        parsed = true;
    }

    /**
     * Interprets one charstring into path. When top is true, it starts a fresh Path with the state
     * reset at the origin. When top and called are both false, it draws a seac component: the
     * state is reset, but drawing starts at (translateX, translateY) on the same path. When called
     * is true, it runs a subroutine that continues the caller's stack, point and flags. Numbers
     * are pushed, and each operator pops itself and works on the entries below it.
     */
    private Path interpretCharString(byte[] bytes, int length, byte[][] subrs, boolean top, boolean called, Path path, int translateX, int translateY) {
        int x, y, dx1, dx2, dy1, dy2, dx3, dy3;
        int opCode;
        int r1, r2, r3;
        int baseChar, accentChar, glyph, subrIndex;
        int pos;

        if (top) {
            path = new Path();
            stackDepth = 0;
            pathOpen = false;
            curX = 0;
            curY = 0;
            savedX = curX;
            savedY = curY;
            inFlex = false;
        } else if (!called) {
            stackDepth = 0;
            pathOpen = false;
            curX = translateX;
            curY = translateY;
            savedX = curX;
            savedY = curY;
            inFlex = false;
        }

        // Number encodings: 32-246 give v - 139, so 139 is 0 and 32 is -107. 247-250 and 251-254
        // take one more byte for positive and negative values starting at 108. 255 takes a 4-byte
        // big-endian int.
        for (pos = 0; pos < length;) {
            opCode = bytes[pos++] & 255;
            CharStringOperand operand = new CharStringOperand();
            operand.isNumber = true;
            if (opCode >= 32 && opCode <= 246) {
                operand.numValue = opCode - 139;
            } else if (opCode >= 247 && opCode <= 250) {
                // For example, 248 followed by 10 gives 256 + 10 + 108 = 374.
                operand.numValue = ((opCode - 247) << 8) + (bytes[pos++] & 255) + 108;
            } else if (opCode >= 251 && opCode <= 254) {
                // Mirror of the positive form: 251 followed by 0 gives -108.
                operand.numValue = -((opCode - 251) << 8) - (bytes[pos++] & 255) - 108;
            } else if (opCode == 255) {
                // Shifting the first byte into the top bits makes the result a signed 32-bit
                // value.
                operand.numValue = (bytes[pos++] & 255) << 8;
                operand.numValue = (operand.numValue | bytes[pos++] & 255) << 8;
                operand.numValue = (operand.numValue | bytes[pos++] & 255) << 8;
                operand.numValue = operand.numValue | bytes[pos++] & 255;
            } else {
                // Escape 12 makes a two-byte operator coded as 3072 plus the next byte, that is 12
                // << 8 | b, so 12 6 becomes 3078.
                if (opCode == 12) {
                    operand.isNumber = false;
                    operand.opCode = 3072 + (bytes[pos++] & 255);
                } else {
                    operand.isNumber = false;
                    operand.opCode = opCode;
                }
            }
            // With seven entries already on the stack the new item is dropped. If that item was an
            // operator, the top is then a number, so the operator is skipped.
            if (stackDepth < 7) {
                operandStack[stackDepth++] = operand;
            }
            if (operandStack[stackDepth - 1].isNumber) {
                continue;
            }
            // Pops the operator; its arguments below are read from index 0 upward.
            stackDepth--;
            switch (operandStack[stackDepth].opCode)
            {
                // Stem hints are not used; their arguments are discarded.
                case 1:
                case 3:
                    stackDepth = 0;
                    break;
                // vmoveto: closes any open subpath back to its start unless a flex is running,
                // then moves the point. The moveTo itself waits for the next drawing operator.
                case 4:
                    if (pathOpen && !inFlex) {
                        if (curX != savedX || curY != savedY) {
                            path.lineTo((float)savedX, (float)savedY);
                        }
                        pathOpen = false;
                    }
                    curY += operandStack[0].numValue;
                    if (!inFlex) {
                        savedX = curX;
                        savedY = curY;
                    }
                    stackDepth = 0;
                    break;
                case 5:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    curX += operandStack[0].numValue;
                    curY += operandStack[1].numValue;
                    path.lineTo((float)curX, (float)curY);
                    stackDepth = 0;
                    break;
                // hlineto: a zero dx adds no line segment.
                case 6:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    dx1 = operandStack[0].numValue;
                    if (dx1 != 0) {
                        curX += dx1;
                        path.lineTo((float)curX, (float)curY);
                    }
                    stackDepth = 0;
                    break;
                case 7:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    dy1 = operandStack[0].numValue;
                    if (dy1 != 0) {
                        curY += dy1;
                        path.lineTo((float)curX, (float)curY);
                    }
                    stackDepth = 0;
                    break;
                // rrcurveto with three relative steps. From (0,0), 10 0 10 10 0 10 gives control
                // points (10,0) and (20,10) and the end point (20,20).
                case 8:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    dx1 = operandStack[0].numValue;
                    dy1 = operandStack[1].numValue;
                    dx2 = operandStack[2].numValue;
                    dy2 = operandStack[3].numValue;
                    dx3 = operandStack[4].numValue;
                    dy3 = operandStack[5].numValue;
                    curX += dx1;
                    curY += dy1;
                    x = curX;
                    y = curY;
                    curX += dx2;
                    curY += dy2;
                    // Java evaluates arguments left to right, so the second control point is read
                    // before dx3 and dy3 are added.
                    path.cubicTo((float)x, (float)y, (float)curX, (float)curY, (float)(curX += dx3), (float)(curY += dy3));
                    stackDepth = 0;
                    break;
                // closepath draws back to the start only when needed and does not call Path.close;
                // the next drawing operator opens a new subpath.
                case 9:
                    if (pathOpen) {
                        if (curX != savedX || curY != savedY) {
                            path.lineTo((float)savedX, (float)savedY);
                        }
                        pathOpen = false;
                    }
                    stackDepth = 0;
                    break;
                // callsubr: the index is the top entry, and the remaining entries stay on the
                // shared stack for the subroutine. Bad indexes, null slots and calls past the
                // nesting cap are ignored. The finally block restores the depth even when the call
                // throws.
                case 10:
                    if (stackDepth > 0) {
                        subrIndex = operandStack[stackDepth - 1].numValue;
                        --stackDepth;
                        if (subrs != null && subrIndex >= 0 && subrIndex < subrs.length
                                && subrs[subrIndex] != null && subrDepth < MAX_SUBR_NESTING) {
                            subrDepth++;
                            try {
                                interpretCharString(subrs[subrIndex], subrs[subrIndex].length, subrs, false, true, path, 0, 0);
                            } finally {
                                subrDepth--;
                            }
                        }
                    }
                    break;
                // return stops nothing here: a subroutine ends when its bytes run out.
                case 11:
                    break;
                // hsbw: only the side-bearing x moves the start point; the width is ignored.
                case 13:
                    curX += operandStack[0].numValue;
                    stackDepth = 0;
                    break;
                // endchar closes the open subpath, but any bytes after it are still read.
                case 14:
                    if (pathOpen) {
                        if (curX != savedX || curY != savedY) {
                            path.lineTo((float)savedX, (float)savedY);
                        }
                        pathOpen = false;
                    }
                    stackDepth = 0;
                    break;
                case 21:
                    if (pathOpen && !inFlex) {
                        if (curX != savedX || curY != savedY) {
                            path.lineTo((float)savedX, (float)savedY);
                        }
                        pathOpen = false;
                    }
                    curX += operandStack[0].numValue;
                    curY += operandStack[1].numValue;
                    if (!inFlex) {
                        savedX = curX;
                        savedY = curY;
                    }
                    stackDepth = 0;
                    break;
                case 22:
                    if (pathOpen &&!inFlex) {
                        if (curX != savedX || curY != savedY) {
                            path.lineTo((float)savedX, (float)savedY);
                        }
                        pathOpen = false;
                    }
                    curX += operandStack[0].numValue;
                    if (!inFlex) {
                        savedX = curX;
                        savedY = curY;
                    }
                    stackDepth = 0;
                    break;
                // vhcurveto: from (0,0), 10 5 5 10 gives (0,10), (5,15) and the end point (15,15).
                case 30:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    dy1 = operandStack[0].numValue;
                    dx2 = operandStack[1].numValue;
                    dy2 = operandStack[2].numValue;
                    dx3 = operandStack[3].numValue;
                    curY += dy1;
                    x = curX;
                    y = curY;
                    curX += dx2;
                    curY += dy2;
                    path.cubicTo((float)x, (float)y, (float)curX, (float)curY, (float)(curX += dx3), (float)curY);
                    stackDepth = 0;
                    break;
                // hvcurveto: from (0,0), 10 5 5 10 gives (10,0), (15,5) and the end point (15,15).
                case 31:
                    if (!pathOpen) {
                        path.moveTo((float)curX, (float)curY);
                        pathOpen = true;
                    }
                    dx1 = operandStack[0].numValue;
                    dx2 = operandStack[1].numValue;
                    dy2 = operandStack[2].numValue;
                    dy3 = operandStack[3].numValue;
                    curX += dx1;
                    x = curX;
                    y = curY;
                    curX += dx2;
                    curY += dy2;
                    path.cubicTo((float)x, (float)y, (float)curX, (float)curY, (float)curX, (float)(curY += dy3));
                    stackDepth = 0;
                    break;
                // dotsection, vstem3 and hstem3 are hint operators and are ignored.
                case 3072:
                    stackDepth = 0;
                    break;
                case 3073:
                    stackDepth = 0;
                    break;
                case 3074:
                    stackDepth = 0;
                    break;
                // The arguments are asb adx ady bchar achar. The accent is drawn at (x + adx -
                // asb, ady), where x is the point left by hsbw. Codes map to glyphs through their
                // standard-encoding names. Each component resets the state, so the base glyph's
                // own hsbw sets its start. The operator needs five entries below it.
                case 3078:
                    // accented character: base glyph plus accent glyph at an offset
                    x = curX;
                    r1 = operandStack[stackDepth - 5].numValue;
                    r2 = operandStack[stackDepth - 4].numValue;
                    r3 = operandStack[stackDepth - 3].numValue;
                    baseChar = operandStack[stackDepth - 2].numValue;
                    accentChar = operandStack[stackDepth - 1].numValue;
                    if (!inAccent) {
                        inAccent = true;
                        try {
                            if ((glyph = indexOfGlyphName(baseChar)) > 0 && charStrings[glyph] != null) {
                                interpretCharString(charStrings[glyph], charStrings[glyph].length, subrs, false, false, path, 0, 0);
                            }
                            if ((glyph = indexOfGlyphName(accentChar)) > 0 && charStrings[glyph] != null) {
                                interpretCharString(charStrings[glyph], charStrings[glyph].length, subrs, false, false, path, x + r2 - r1, r3);
                            }
                        } finally {
                            inAccent = false;
                        }
                    }
                    stackDepth = 0;
                    break;
                // sbw: both side-bearing values move the point; the width values are ignored.
                case 3079:
                    curX += operandStack[0].numValue;
                    curY += operandStack[1].numValue;
                    stackDepth = 0;
                    break;
                // div replaces its two arguments with the rounded quotient, so 7 2 gives 4 because
                // Math.round rounds 3.5 up. A zero divisor gives 0.
                case 3084:
                    r1 = operandStack[stackDepth - 2].numValue;
                    r2 = operandStack[stackDepth - 1].numValue;
                    if (r2 != 0) {
                        operandStack[stackDepth - 2].numValue = Math.round((float) r1 / r2);
                    } else {
                        operandStack[stackDepth - 2].numValue = 0;
                    }
                    stackDepth--;
                    break;
                // callothersubr: the top entry is the othersubr number and the one below it is the
                // argument count. Number 0 with at least five entries ends a flex: the collected
                // points are not curved, and a line is drawn to the current point. With exactly
                // the usual five entries, indexes 0 and 1 become curX and curY, so the following
                // pop pop setcurrentpoint leaves the point unchanged. Numbers 1 and 2 start or
                // continue a flex. Other numbers drop only the number and the count.
                case 3088:
                    if (stackDepth >= 5 && operandStack[stackDepth - 1].numValue == 0) {
                        stackDepth--;
                        operandStack[stackDepth - 4].numValue = curX;
                        operandStack[stackDepth - 3].numValue = curY;
                        path.lineTo((float)curX, (float)curY);
                        inFlex = false;
                    } else if (stackDepth >= 2 && operandStack[stackDepth - 1].numValue < 3) {
                        stackDepth -= 2;
                        inFlex = true;
                    } else {
                        stackDepth -= 2;
                    }
                    break;
                // pop discards the top entry.
                case 3089:
                    --stackDepth;
                    break;
                // setcurrentpoint sets an absolute point without drawing.
                case 3105:
                    curX = operandStack[0].numValue;
                    curY = operandStack[1].numValue;
                    stackDepth = 0;
                    break;
                // Unknown operators discard their arguments.
                default:
                    stackDepth = 0;
                    break;
            }
        }

        // A top-level glyph with no outline returns null; nested calls return the shared path.
        return top && path.isEmpty() ? null : path;
    }

    /**
     * Looks up the standard-encoding name for code, 0 to 255, and returns the first slot in names
     * with that name. Returns -1 when the code has no name or no glyph matches.
     */
    private int indexOfGlyphName(int code) 
    {
        String str = FontEncodings.STANDARD[code];
        if (str != null) {
            for (int i = 0; i < names.length; i++) {
                if (str.compareTo(names[i]) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sizes the inherited glyph arrays from charStrings. indices has at least 256 slots and maps i
     * to i for real glyphs, so with 100 glyphs, slots 100 to 255 stay 0.
     */
    private void initArrays() {
        count = charStrings.length;
        indices = new int[Math.max(256, count)];
        glyphPaths = new Path[count];
        flags = new boolean[count];
        for (int i = 0; i < count; i++) {
            indices[i] = i;
        }
    }
    /**
     * Cursor and limit for nextToken; callers set both before the first call on a line.
     */
    private int tokenPos, tokenEnd;

    /**
     * Moves past the current line and exactly one line end (CR, LF or CRLF), reading data up to
     * bufferEnd. Unlike skipLine, it does not merge blank lines: from 0 over a, CR, LF, CR, LF it
     * returns 3.
     */
    private int nextLine(int pos) {
        int i = pos;
        while (i < bufferEnd && data[i] != 10 && data[i] != 13) {
            i++;
        }
        if (i < bufferEnd && data[i] == 13) {
            i++;
        }
        if (i < bufferEnd && data[i] == 10) {
            i++;
        }
        return i;
    }

    /**
     * Returns the next token between tokenPos and tokenEnd, or null if only spaces remain or a
     * read fails. Brackets are dropped, and a '/' after the first char ends the token and leaves
     * tokenPos on it. So [0.001 gives 0.001, and /A/B gives /A and then /B. A lone [ gives an
     * empty string.
     */
    private String nextToken() {
        String tokenBuf = null;

        StringBuffer sb = new StringBuffer();
        try {
            while (tokenPos < tokenEnd && (readChar(tokenPos) == ' ' || readChar(tokenPos) == '\t')) {
                tokenPos++;
            }
            if (tokenPos >= tokenEnd) {
                return tokenBuf;
            }
            int initTokenPos = tokenPos;
            while (tokenPos < tokenEnd && (readChar(tokenPos) != ' ' && readChar(tokenPos) != '\t')
                    && (readChar(tokenPos) != 0x0D && readChar(tokenPos) != 0x0A)) {
                char c = readChar(tokenPos);
                if (c != '[' && c != ']' && (c != '/' || tokenPos == initTokenPos)) {
                    sb.append(c);
                } else if (c == '/') {
                    break;
                }
                tokenPos++;
            }
        } catch (FoFiBoundsException e) {
            return tokenBuf;
        }
        tokenBuf = sb.toString();
        return tokenBuf;
    }

    /**
     * Interprets the charstring of glyph number offset, stores the Path, and marks flags for that
     * slot even when the glyph has no data. It needs count and charStrings from an earlier scan.
     * Any exception, including one from a negative offset, is swallowed; if interpretation throws,
     * flags stays unset.
     */
    @Override
    public final void setOffset(int offset) {
        try {
            if (offset < count) {
                if (charStrings != null && charStrings[offset] != null) {
                    Path path = interpretCharString(charStrings[offset], charStrings[offset].length, subrs, true, false, null, 0, 0);
                    glyphPaths[offset] = path;
                }
                flags [offset] = true;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the one-time scan on first use; returns null if no /FontName line was found.
     */
    public final String getFontName() {
        if (!parsed) {
            parseHeader();
        }
        return fontName;
    }

    /**
     * Runs the one-time scan on first use; returns the standard table itself, a custom 256-slot
     * array, or null.
     */
    public final String[] getEncoding() {
        if (!parsed) {
            parseHeader();
        }
        return encoding;
    }
}
