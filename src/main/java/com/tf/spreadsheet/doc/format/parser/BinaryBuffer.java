/*
 * Growable little-endian byte buffer whose single public cursor, position, serves both reads and
 * writes. Writes call ensureCapacity first and grow the array as needed. Reads index the array
 * directly with no bounds check, so reading past its end throws ArrayIndexOutOfBoundsException. To
 * read back bytes just written, a caller must first move position back, for example to 0.
 */
package com.tf.spreadsheet.doc.format.parser;

public abstract class BinaryBuffer {
    protected byte[] buffer;
    public int position = 0;
    
    public BinaryBuffer(){
        allocate(128);
    }

    public BinaryBuffer(int size){
        allocate(size);
    }

    /**
     * Keeps the caller's array itself, so later writes within its length change that array.
     */
    public BinaryBuffer(byte[] data){
        wrap(data);
    }
    
    private final void allocate(int size){
        buffer = null;
        position = 0;
        buffer = new byte[size];
    }
    
    /**
     * Only a positive size grows the buffer; a negative size moves the cursor back with no check.
     * Skipped bytes keep their old contents, which are zero in a newly grown array.
     */
    public final void skip(int size){
        if(size > 0){
            ensureCapacity(size);
        }
        
        position += size;
    }
    
    public final void wrap(byte[] data){
        buffer=null;
        position=0;
        buffer=data;
    }

    public final int capacity(){ return buffer.length;}
    
    public final byte[] getBuffer(){
        return buffer;
    }
    
    /**
     * Grows only when fewer than reqMore bytes remain after position, adding max(56, reqMore) to
     * the whole length and copying every old byte. Example: length 128, position 126 and reqMore 4
     * leave 2 bytes free, so the new length is 184.
     */
    protected final void ensureCapacity(final int reqMore){
        if(buffer.length - position < reqMore){
            byte[] newBuffer=new byte[buffer.length + Math.max(56 ,reqMore)];
            System.arraycopy(buffer,0,newBuffer,0,buffer.length);
            buffer=newBuffer;
        }
    }
    
    public final void writeByte(final byte b){
        ensureCapacity(1);
        buffer[position++] = b;
    }
    
    /**
     * Low byte first: 0x1234 is stored as 0x34 then 0x12.
     */
    public final void writeShort(final short s){
        ensureCapacity(2);
        buffer[position++] = (byte)s;
        buffer[position++] = (byte)(s >> 8);
    }	
    
    public final void writeChar(final char c){
        ensureCapacity(2);
        buffer[position++] = (byte)c;
        buffer[position++] = (byte)(c >> 8);
    }	
    
    public final void writeInt(final int i){
        ensureCapacity(4);
        buffer[position++] = (byte)i;
        buffer[position++] = (byte)(i >> 8);
        buffer[position++] = (byte)(i >> 16);
        buffer[position++] = (byte)(i >> 24);
    }
    
    public final void writeDouble(double d){
        ensureCapacity(8);
        final long l = Double.doubleToLongBits(d);
        buffer[position++] = (byte)(l);
        buffer[position++] = (byte)(l >>> 8);
        buffer[position++] = (byte)(l >>> 16);
        buffer[position++] = (byte)(l >>> 24);
        buffer[position++] = (byte)(l >>> 32);
        buffer[position++] = (byte)(l >>> 40);
        buffer[position++] = (byte)(l >>> 48);
        buffer[position++] = (byte)(l >>> 56);
    }
    
    public final void writeBytes(byte[] bytes){
        ensureCapacity(bytes.length);
        System.arraycopy(bytes,0,buffer,position,bytes.length);
        position += bytes.length;
    }
    

    /**
     * Consumes exactly one byte: its low 7 bits plus 128 when the high bit is set, which gives the
     * byte read as unsigned, 0 to 255. For example, (byte)0x85 yields 5 + 128 = 133.
     */
    public final int readCompressedInt(){
        final byte b = buffer[position++];
        int r = b & 0x7f;
        if ((b & 0x80) == 0x80) {
            r += 128;
        }
        return r;
    }

    public final byte readByte(){
        return buffer[position++];
    }

    /**
     * Only the exact value 1 reads as true; 2 or any other nonzero byte reads as false.
     */
    public final boolean readBoolean(){
        return (readByte() == 1) ;
    }
    
    public final int readUnsignedShort(){
        int r = (buffer[position] & 0x00ff) | 
                ((buffer[position + 1] & 0x00ff) << 8) ;
        position += 2;
        return r;
    }
    
    public final char readChar(){
        char r = (char)((buffer[position] & 0x00ff) | 
                        ((buffer[position + 1] & 0x00ff) << 8) );
        position += 2;
        return r;        
    }

    /**
     * Assembled low byte first; a set high bit in the fourth byte makes the result negative.
     */
    public final int readInt(){
        int r = (buffer[position] & 0x00ff) | 
                ((buffer[position + 1] & 0x00ff) << 8) | 
                ((buffer[position + 2] & 0x00ff) << 16) | 
                ((buffer[position + 3] & 0x00ff) << 24) ;
        position += 4;
        return r;        
    }
}
