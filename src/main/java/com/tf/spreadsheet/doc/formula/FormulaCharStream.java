/*
 * The tokenizer calls beginToken at the start of each token and readChar for each further
 * character, may back up over characters it read too far, then asks for the token's text and its
 * begin and end positions. Every character read stays in the buffer, which only grows, so
 * backed-up characters are handed out again with the line and column stored when they were first
 * read. End of input shows up as an IOException from readChar, not as a special character.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.io.Reader;

/**
 * Character source for the formula tokenizer: reads a formula from a Reader into a buffer, keeps
 * line and column of every character, and lets the tokenizer back up and read a token's text.
 * position is the column of the last character read.
 */
public class FormulaCharStream {

    public int position;

    private Reader input;
    private char[] buffer;
    private int[] lines;
    private int[] columns;
    private int available;
    /**
     * Index of the last character handed out; -1 before the first, so the first readChar moves it
     * to 0.
     */
    private int bufpos = -1;
    /**
     * Buffer index of the current token's first character; -1 only while beginToken waits for that
     * character.
     */
    private int tokenBegin;
    /**
     * Backed-up characters that readChar still has to hand out again.
     */
    private int inBuf;
    private int line;
    private int column;
    private boolean prevCR;
    private boolean prevLF;

    public FormulaCharStream(Reader stream, int startLine, int startColumn) {
        this(stream, startLine, startColumn, 4096);
    }

    public FormulaCharStream(Reader stream, int startLine, int startColumn, int size) {
        reInit(stream, startLine, startColumn, size);
    }

    public void reInit(Reader stream, int startLine, int startColumn, int size) {
        input = stream;
        line = startLine;
        // One less than startColumn because readChar increments column before storing it.
        column = startColumn - 1;
        if (buffer == null || buffer.length != size) {
            buffer = new char[size];
            lines = new int[size];
            columns = new int[size];
        }
        available = 0;
        bufpos = -1;
        tokenBegin = 0;
        inBuf = 0;
        prevCR = prevLF = false;
        position = 0;
    }

    private void fill() throws IOException {
        // A full buffer doubles, e.g. 4096 to 8192, and keeps every earlier character, since
        // nothing is discarded.
        if (available == buffer.length) {
            int size = buffer.length * 2;
            char[] b = new char[size];
            int[] l = new int[size];
            int[] c = new int[size];
            System.arraycopy(buffer, 0, b, 0, available);
            System.arraycopy(lines, 0, l, 0, available);
            System.arraycopy(columns, 0, c, 0, available);
            buffer = b;
            lines = l;
            columns = c;
        }
        int n = input.read(buffer, available, buffer.length - available);
        // End of input (read returns -1) closes the reader and throws; readChar passes the
        // exception on.
        if (n <= 0) {
            input.close();
            throw new IOException();
        }
        available += n;
    }

    public char beginToken() throws IOException {
        // -1 lets the failure path in readChar set tokenBegin when the input ends before any
        // character.
        tokenBegin = -1;
        char c = readChar();
        tokenBegin = bufpos;
        return c;
    }

    public char readChar() throws IOException {
        // Re-delivered characters keep their stored line and column; the counters are not advanced
        // again.
        if (inBuf > 0) {
            --inBuf;
            ++bufpos;
            position = columns[bufpos];
            return buffer[bufpos];
        }
        if (++bufpos >= available) {
            try {
                fill();
            } catch (IOException e) {
                // Undoes the increment so bufpos still names the last character read.
                --bufpos;
                // At the end of input the end-of-file token begins at the last character read.
                if (tokenBegin == -1) {
                    tokenBegin = bufpos;
                }
                throw e;
            }
        }
        char c = buffer[bufpos];
        column++;
        if (prevLF) {
            prevLF = false;
            // line += (column = 1) sets the column to 1 and adds 1 to the line.
            line += (column = 1);
        } else if (prevCR) {
            prevCR = false;
            // CR followed by LF counts as one line break: the LF only sets prevLF, and the
            // character after it starts the new line.
            if (c == '\n') {
                prevLF = true;
            } else {
                line += (column = 1);
            }
        }
        if (c == '\r') {
            prevCR = true;
        } else if (c == '\n') {
            prevLF = true;
        }
        lines[bufpos] = line;
        columns[bufpos] = column;
        position = column;
        return c;
    }

    public void backup(int amount) {
        // amount must be at most bufpos + 1.
        inBuf += amount;
        bufpos -= amount;
        position = bufpos >= 0 ? columns[bufpos] : 0;
    }

    public int getColumn() {
        return bufpos >= 0 ? columns[bufpos] : 0;
    }

    public int getLine() {
        return bufpos >= 0 ? lines[bufpos] : 0;
    }

    public int getBeginColumn() {
        return columns[tokenBegin];
    }

    public int getBeginLine() {
        return lines[tokenBegin];
    }

    public int getEndColumn() {
        return columns[bufpos];
    }

    public int getEndLine() {
        return lines[bufpos];
    }

    public String getImage() {
        // Text from tokenBegin to bufpos inclusive, e.g. 3 to 5 gives 3 characters.
        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    }

    public char[] getSuffix(int len) {
        char[] ret = new char[len];
        // The last len characters ending at bufpos; len must be at most bufpos + 1.
        System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        return ret;
    }
}
