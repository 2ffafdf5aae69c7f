/*
 * Reads a span of an enclosing stream in place. read, peek and bulk read pass through to the
 * wrapped stream. When the window is limited, they count remaining down and report -1 once it
 * reaches zero. The window cannot be moved or opened as a substream, and those calls throw
 * InternalException. reset and close do nothing, leaving the wrapped stream where it is.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

final class EmbeddedStream extends AbstractPdfStream {
	private int remaining;
	private PdfStream stream;
	private boolean limited;
	private ObjectLexer source;

	EmbeddedStream(PdfStream stream, ObjectLexer lexer, PDFDict dict, boolean mayBeLimited, int limit) {
         // No base stream is given to the parent; reads go through the stream field.
         super(null);

         this.stream = stream;
         this.source = null;
         this.limited = mayBeLimited;
         this.remaining = limit; 
         
         return;
     }

	@Override
	PdfStream openStream(int start, boolean mayBeLimited, int limit, PDFDict dict) {
         throw new InternalException("called makeSubStream() on EmbedStream");
     }

	@Override
	int read() {
		int ret = -1;
		
         if (this.source != null) {
             ret = this.source.readChar();
         } else { 
             // Only read counts remaining down; peek checks it for zero but leaves the count
             // alone.
             if (this.limited && (this.remaining == 0)) { 
                 ret = -1;
             } else { 
                 this.remaining--;
                 ret = this.stream.read();
             }
         }
         	
         return ret;
     }

	@Override
	public void reset() { 
    	return;
	}

	@Override
	void seek(int nbytes) {
         throw new InternalException("called moveStart() on EmbedStream");
     }

	@Override
	void setPos(int n, int dir) {
        throw new InternalException("called setPos() on EmbedStream");
    }

	@Override
	public void close(){ 
    	return;
    }

	@Override
	int getPosition() {
		int ret = 0;
		
		if(this.source != null) {	
			ret = this.source.getPosition();
		} else {
			// The position is the wrapped stream's, not an offset inside the window.
			ret = this.stream.getPosition();
		}
		
         return ret;
     }

	/** The bytes left in a limited window; -1 where the stream runs to its end. */
	@Override
	int getLength() {
		return this.limited ? this.remaining : -1;
	}

	@Override
	int getStart() {
         throw new InternalException("called getStart() on EmbedStream");
     }

	@Override
	int peek() {
		int ret = 0;
		
         if (this.source != null) {
             return this.source.peekChar();
         } else if (this.limited && (this.remaining == 0)) { 			
             ret = -1;
         } else {
             ret = this.stream.peek();
         }
         
         return ret;
     }

	@Override
	public int read(byte[] buf, int start, int count) throws IOException {
		int n = 0;
		
		if (null != this.source) {
            while (n < count) {
                int c = this.source.readChar();
                if (c == -1) {
                    if (n == 0) {
                        n = -1;
                    }
                    break;
                }
                buf[start] = (byte) c;
                n++;
                start++;
            }
            
        } else { 
            // count is clipped to what is left: with remaining 10 and count 64, at most 10 bytes
            // are read, and remaining then drops by the number actually read.
            if (this.limited && (this.remaining < count)) { 
            	count = this.remaining;
            }
            n = this.stream.read(buf, start, count);
            this.remaining -= n;
        }
		
        return n;
    }
}
