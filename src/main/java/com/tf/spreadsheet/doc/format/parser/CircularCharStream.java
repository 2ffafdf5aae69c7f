/*
 * Reads chars from a circular array that the caller fills through the public fields. It tracks
 * where the current token starts so the token's text can be rebuilt even when it crosses the wrap
 * point.
 */
package com.tf.spreadsheet.doc.format.parser;

public final class CircularCharStream implements CharStream {
    public int tokenBegin;
    public int bufpos = -1;
    public int backupCount = 0;
    public char[] buffer = new char[0];
    public int bufferSize = 0;

    @Override
    public final void backup(int amount) {
        // bufpos wraps to the array end when it drops below zero: bufpos 1, amount 3 and
        // bufferSize 10 give 8. backupCount makes the next reads replay these chars.
        backupCount += amount;
        if ((bufpos -= amount) < 0){
            bufpos += bufferSize;
        }
    }

    @Override
    public final String getImage(){
        if (bufpos >= tokenBegin){
            return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        }else{
            // The token wrapped past the array end, so its text is the tail from tokenBegin plus
            // the head up to bufpos.
            return  new String(buffer, tokenBegin, bufferSize - tokenBegin) +
                    new String(buffer, 0, bufpos + 1);
        }
    }
    
    @Override
    public final char[] getSuffix(int len) {
        char[] ret = new char[len];
        // The last len chars end at bufpos; when fewer than len lie before it, the rest come from
        // the array's end.
        if (bufpos + 1 >= len){
            System.arraycopy(buffer ,bufpos - len + 1, ret, 0, len);
        }else {
            System.arraycopy(buffer ,
                             bufferSize - (len - bufpos - 1), 
                             ret,
                             0, 
                             len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }
        return ret;
    }

    @Override
    public final char beginToken()  {
        
        tokenBegin = -1;
        final char c = readChar();
        tokenBegin = bufpos;
        return c;
    }
    
    @Override
    public final char readChar(){
        final char c;
        if (backupCount > 0) {
            --backupCount;
            if (++bufpos == bufferSize){
                bufpos = 0;
            }
            c = buffer[bufpos];
        } else {
            // New chars are read without wrapping, so bufpos must stay below the array length
            // here.
            c = buffer[++bufpos];
        }
        return c;
    }

    /**
     * bufposを返わります。
     */
    @Override
    public final int getBufferPosition(){
        return bufpos;
    }
}
