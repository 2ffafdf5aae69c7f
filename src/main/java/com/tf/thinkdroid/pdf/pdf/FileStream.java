/*
 * Reads a byte range of a RandomAccessFile through a 1024-byte buffer, offering block, byte, peek
 * and line reads plus repositioning. filePos is the file offset of buffer[0] and bufferPos indexes
 * the next byte, so the current position is their sum. fillBuffer moves filePos past the consumed
 * block and reads the next one, clipped to start + length when a length is known. openStream makes
 * further streams over the same file handle, so each file access seeks first while holding a lock
 * on the file.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileStream extends AbstractPdfStream
{
  private byte[] buffer = new byte[1024];
  private RandomAccessFile file;
  public int start;
  private boolean hasLength;
  private int length;
  public int bufferCount;
  public int bufferPos;
  public int filePos;

  FileStream(RandomAccessFile raf, int start, boolean hasLength, int length, PDFDict aDict)
  {
    super(aDict);
    this.file = raf;
    this.start = start;
    this.hasLength = hasLength;
    this.length = length;
    this.bufferCount = 0;
    this.bufferPos = 0;
    this.filePos = this.start;
  }
  
  /**
   * Seeks to filePos before every read, because other streams made by openStream move the shared
   * file pointer. The lock keeps the seek and the read together. An IOException is rethrown as
   * PDFIOException.
   */
  private int readFromFile(byte[] buf, int pos, int len)
  {
    synchronized(this.file)
    {
      try
      {
        this.file.seek(this.filePos);
        int nr = this.file.read(buf, 0, len);
        return nr;
      }
      catch(IOException e)
      {  
        throw new PDFIOException(e.getMessage());
      }
    }
  }

  /**
   * Returns false at the end of the known range or of the file. For example, with start 100,
   * length 1500 and filePos 1124, readLen is clipped to 476, so nothing past offset 1600 is read.
   */
  private boolean fillBuffer()
  {
    this.filePos += this.bufferCount;
    this.bufferCount = 0;
    this.bufferPos = 0;
    if(this.hasLength && (this.filePos >= this.start + this.length))
      return false;
    int readLen = 1024;
    if(this.hasLength && (this.filePos + 1024 >= this.start + this.length))
      readLen = this.start + this.length - this.filePos;
    int n = readFromFile(this.buffer, 0, readLen);
    if(n == -1)
      return false;
    this.bufferCount += n;
    return this.bufferPos < this.bufferCount;
  }

  /**
   * Copies from the buffer and refills it as it empties, until maxLen bytes are copied or no data
   * is left. Returns -1 only when nothing was copied for a nonzero request; a maxLen of 0 returns
   * 0.
   */
  @Override
  public final int read(byte[] buf, int bufPos, int maxLen)
  {
    boolean read0 = false;
    int totalRead = 0;
    while((totalRead < maxLen) && !read0)
    {
      if(this.bufferPos >= this.bufferCount)
        read0 = !fillBuffer() ? true : false;
      if(this.bufferPos < this.bufferCount)
      {
        int count = Math.min(maxLen - totalRead, this.bufferCount - this.bufferPos);
        System.arraycopy(this.buffer, this.bufferPos, buf, bufPos, count);
        totalRead += count;
        this.bufferPos += count;
        bufPos += count;
      }
    }
    if((totalRead <= 0) && (maxLen != 0))
      return -1;
    return totalRead;
  }

  /**
   * Stops at LF, CR or CR LF and consumes the terminator without storing it. Only the first 1024
   * characters are stored and the count is capped at 1024, but the rest of a longer line is still
   * consumed. Returns -1 only when no byte is left at the start, so an empty line returns 0.
   */
  @Override
  final int readLine(char[] lineBuf)
  {
    boolean hasData = true;
    if(this.bufferPos >= this.bufferCount)
      hasData = fillBuffer();
    if(hasData)
    {
      int nr = 0;
      boolean done = false;
      while(!done)
      {
        int ch;
        if((this.bufferPos < this.bufferCount) || fillBuffer())
          ch = this.buffer[this.bufferPos++] & 0xFF;
        else
          ch = -1;
        if(ch == -1)
        {
          done = true;
        }
        else if(ch == 10)
        {
          done = true;
        }
        else if(ch == 13)
        {
          // Looks one byte past a CR so that a CR LF pair counts as a single line end.
          if((this.bufferPos < this.bufferCount) || fillBuffer())
          {
            if((this.buffer[this.bufferPos] & 0xFF) == 10)
            {
              this.bufferPos++;
            }
          }
          done = true;
        }
        else
        {
          if(nr < 1024)
            lineBuf[nr] = (char)ch;
          nr++;
        }
      }
      if(nr >= 1024)
        nr = 1024;
      return nr;
    }
    return -1;
  }

  /**
   * The new stream shares this file handle but has its own buffer and positions.
   */
  @Override
  final PdfStream openStream(int start, boolean hasLength, int length, PDFDict dict)
  {
    return new FileStream(this.file, start, hasLength, length, dict);
  }

  /**
   * Returns to start and drops the buffered data, so the next read refills from there.
   */
  @Override
  public final void reset()
  {
    this.bufferCount = 0;
    this.bufferPos = 0;
    this.filePos = this.start;
  }

  /**
   * Moves start forward by pos and discards the buffer, so reading resumes at the new start.
   */
  @Override
  final void seek(int pos)
  {
    this.start += pos;
    if(!this.hasLength)
      this.length -= this.start;
    this.bufferCount = 0;
    this.bufferPos = 0;
    this.filePos = this.start;
  }

  /**
   * pos is an absolute file offset. With a negative whence it counts back from start + length,
   * clamped at 0: start 0, length 2000 and pos 100 give 1900. A target inside the buffered block
   * only moves bufferPos; any other target drops the buffer, and the next read fills it from pos.
   */
  @Override
  final void setPos(int pos, int whence)
  {
    if(whence < 0)
    {
      pos = this.start + this.length - pos;
      if(pos < 0)
        pos = 0;
    }
    if((pos >= this.filePos) && (pos < this.filePos + this.bufferCount))
      this.bufferPos = (pos - this.filePos);
    else
    {
      this.filePos = pos;
      this.bufferCount = 0;
      this.bufferPos = 0;
    }
  }

  @Override
  final int read()
  {
    if((this.bufferPos >= this.bufferCount) && !fillBuffer())
      return -1;
    return this.buffer[(this.bufferPos++)] & 0xFF;
  }

  @Override
  final int peek()
  {
    if((this.bufferPos >= this.bufferCount) && !fillBuffer())
      return -1;
    return this.buffer[this.bufferPos] & 0xFF;
  }

  /**
   * Leaves the file open, since streams made by openStream share it.
   */
  @Override
  public final void close()
  {
  }

  @Override
  final int getPosition()
  {
    return this.filePos + this.bufferPos;
  }

  @Override
  final int getLength()
  {
    return this.length;
  }

  @Override
  final int getStart()
  {
    return this.start;
  }

  /**
   * Reads from filePos straight into a new array, up to length bytes and no more than what remains
   * in the file. The buffer and positions are left untouched, and a negative length gives an empty
   * array.
   */
  final byte[] readAll()
  {
    long available;
    synchronized(this.file)
    {
      try
      {
        available = this.file.length() - this.filePos;
      }
      catch(IOException e)
      {
        throw new PDFIOException(e.getMessage());
      }
    }
    int len = Math.max(0, this.length);
    if(len > available)
      len = (int)Math.max(0L, available);
    byte[] bytes = new byte[len];
    readFromFile(bytes, 0, len);
    return bytes;
  }
}
