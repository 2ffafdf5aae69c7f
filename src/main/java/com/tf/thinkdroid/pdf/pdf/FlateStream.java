/*
 * Decompresses the bytes of a wrapped stream with java.util.zip.Inflater, in two separate modes.
 * read, read() and peek use an inflater that reset primes with all of the wrapped data, loaded
 * into memory. peek keeps one byte in pushedByte, and the next read returns that byte first.
 * readBuffered relies on initStream instead: the inflater is fed 10240-byte chunks, and
 * readBuffered serves a 1024-byte window whose first byte sits at decoded offset inflatedEnd. The
 * predictor, columns, colors and bitsPerComponent values are only stored here.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class FlateStream extends FilterStream
{
  /**
   * Shared by both modes; reset and initStream each install a new inflater.
   */
  Inflater inflater;
  int pushedByte;
  int bufferSize;
  byte[] buffer;
  /**
   * Counts the bytes of the wrapped stream consumed so far, out of sourceLength.
   */
  int sourcePos;
  int sourceLength;
  int chunkLength;
  /**
   * Counts the decoded bytes produced since the inflater was last restarted.
   */
  private int inflatedPos;
  /**
   * inflatedEnd is the decoded offset of window[0], readPos indexes window, and bufferCount is how
   * many valid bytes the window holds.
   */
  public int readPos;
  public int bufferCount;
  public int inflatedEnd;
  boolean hasPushback = false;
  private boolean hasLength = false;
  private int streamLength = 0;
  private byte[] window = new byte[1024];
  int predictor;
  int columns;
  int colors;
  int bitsPerComponent;

  FlateStream(PdfStream inner, int predictor, int columns, int colors, int bitsPerComponent)
  {
    super(inner);
    this.predictor = predictor;
    this.columns = columns;
    this.colors = colors;
    this.bitsPerComponent = bitsPerComponent;
  }

  // Skips inflated output up to inflatedEnd (restarting the inflater if already past it), then inflates into buf.
  private int readInflated(byte[] buf, int bufPos, int maxBytes)
    throws IOException
  {
    int bytesRead = 0;
    // Inflater output cannot be rewound, so reaching an earlier offset means rereading the wrapped
    // stream from its start with a reset inflater.
    if(this.inflatedPos > this.inflatedEnd)
    {
      this.sourcePos = 0;
      this.inner.reset();
      this.chunkLength = Math.min(this.sourceLength - this.sourcePos, this.bufferSize);
      int r = this.inner.read(this.buffer, 0, this.chunkLength);
      if(r <= 0)
        return -1;
      this.chunkLength = r;
      this.sourcePos += r;
      this.inflater.reset();
      this.inflater.setInput(this.buffer, 0, this.chunkLength);
      this.inflatedPos = 0;
    }
    byte[] lineBuf;
    if(this.inflatedPos < this.inflatedEnd)
    {
      // Output up to inflatedEnd is decoded into scratch space and thrown away.
      lineBuf = new byte[1024];
      while(this.inflatedPos < this.inflatedEnd)
      {
        int readLen = Math.min(1024, this.inflatedEnd - this.inflatedPos);
        try
        {
          int infLen = this.inflater.inflate(lineBuf, 0, readLen);
          // Zero output from an unfinished inflater falls through to the input check, which
          // supplies the next chunk.
          if(infLen == 0)
          {
            if(this.inflater.finished())
              break;
          }
          this.inflatedPos += infLen;
          if(this.inflatedPos >= this.inflatedEnd)
            continue;
          if(!this.inflater.needsInput())
            continue;
          if(this.sourcePos < this.sourceLength)
          {
            this.chunkLength = Math.min(this.sourceLength - this.sourcePos, this.bufferSize);
            int nr = this.inner.read(this.buffer, 0, this.chunkLength);
            if(nr > 0)
            {
              this.sourcePos += nr;
              this.inflater.setInput(this.buffer, 0, nr);
              continue;
            }
          }
          // Reached when the inflater needs input but the wrapped stream is used up; the skip then
          // ends short of inflatedEnd.
          break;
        }
        catch(DataFormatException e)
        {
          throw new IOException("Invalid flate stream.");
        }
      }
    }
    // Output goes into buf only if the skip reached its target exactly; otherwise 0 is returned.
    if(this.inflatedPos == this.inflatedEnd)
    {
      while(bytesRead < maxBytes)
        try
        {
          int infLen = this.inflater.inflate(buf, bufPos + bytesRead, maxBytes - bytesRead);
          if(infLen == 0)
          {
            if(this.inflater.finished())
              break;
          }
          bytesRead += infLen;
          this.inflatedPos += infLen;
          if(bytesRead >= maxBytes)
            continue;
          if(!this.inflater.needsInput())
            continue;
          if(this.sourcePos < this.sourceLength)
          {
            this.chunkLength = Math.min(this.sourceLength - this.sourcePos, this.bufferSize);
            int readLen = this.inner.read(this.buffer, 0, this.chunkLength);
            if(readLen > 0)
            {
              this.sourcePos += readLen;
              this.inflater.setInput(this.buffer, 0, readLen);
              continue;
            }
          }
          break;
        }
        catch(DataFormatException e)
        {
          throw new IOException("Invalid flate stream.");
        }
    }
    return bytesRead;
  }

  /**
   * Moves the window past the bytes just consumed and fills it with the next decoded block,
   * clipped to streamLength when known; streamLength 1500 and inflatedEnd 1024 ask for 476 bytes.
   * Returns false at the end, when no data comes, or on invalid compressed data, which is treated
   * as the end of the stream.
   */
  private boolean refill()
  {
    boolean flag = false;
    this.inflatedEnd += this.bufferCount;
    this.bufferCount = 0;
    this.readPos = 0;
    if(!this.hasLength || this.inflatedEnd < this.streamLength)
    {
      int length = 1024;
      if(this.hasLength && this.inflatedEnd + 1024 >= this.streamLength)
        length = this.streamLength - this.inflatedEnd;
      try
      {
        int n = readInflated(this.window, 0, length);
        if(n == -1)
          return flag;
        this.bufferCount += n;
      }
      catch(IOException e)
      {
        return flag;
      }
      if(this.readPos < this.bufferCount)
        flag = true;
    }
    return flag;
  }

  /**
   * A byte pushed back by peek is delivered first. Inflation stops when the inflater finishes or
   * produces nothing, which, with all input preloaded, means the data is used up. Returns -1 only
   * when nothing was read for a nonzero request.
   */
  @Override
  public final int read(byte[] buf, int bufPos, int maxLen) throws IOException
  {
    int totalBytes = 0;
    // The first call loads the entire wrapped stream through reset.
    if(this.inflater == null)
      reset();
    if(this.hasPushback && maxLen > 0)
    {
      buf[bufPos] = (byte)this.pushedByte;
      this.hasPushback = false;
      totalBytes = 1;
    }
    while((totalBytes < maxLen) && !this.inflater.finished())
    {
      int n;
      try
      {
        n = this.inflater.inflate(buf, bufPos + totalBytes, maxLen - totalBytes);
      }
      catch(DataFormatException e)
      {
        throw sneakyThrow(new IOException("Invalid flate stream."));
      }
      if(n == 0)
        break;
      totalBytes += n;
    }
    return totalBytes == 0 && maxLen > 0 ? -1 : totalBytes;
  }
  
  /**
   * Reads all of the wrapped stream into memory, sets up a fresh inflater over it, drops any
   * pushed-back byte and closes the wrapped stream. FileStream and CryptoUtil hand over their data
   * in one call; any other stream is copied one byte at a time.
   */
  @Override
  public final void reset()
  {
    this.hasPushback = false;
    PdfStream str = this.inner;
    byte[] buf;
    if((str instanceof FileStream))
    {
      FileStream fs = (FileStream)str;
      fs.reset();
      buf = fs.readAll();
      fs.close();
    }
    else if((str instanceof CryptoUtil))
    {
      CryptoUtil cryptoStream = (CryptoUtil)str;
      cryptoStream.reset();
      buf = cryptoStream.getData();
      cryptoStream.close();
    }
    else
    {
      str.reset();
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      while(true)
      {
        int b = str.read();
        if(b == -1)
          break;
        baos.write((byte)b);
      }
      str.close();
      buf = baos.toByteArray();
    }
    this.inflater = new Inflater();
    this.inflater.setInput(buf);
  }

  /**
   * Prepares the chunked mode used by readBuffered. A positive aStreamLength caps the decoded
   * output, and 0 or less leaves it unbounded. The first chunk is min(inner length, 10240) bytes.
   * Returns false when nothing could be read, and in that case no new inflater is installed.
   */
  public final boolean initStream(int aStreamLength) throws IOException
  {
    this.inflatedPos = 0;

    if(aStreamLength > 0)
    {
      hasLength = true;
      streamLength = aStreamLength;
    }

    boolean flag = true;
    int chunkSize = 10240;
    this.bufferSize = chunkSize;
    this.buffer = new byte[chunkSize];
    this.sourcePos = 0;
    this.inner.reset();
    this.sourceLength = this.inner.getLength();
    this.chunkLength = Math.min(this.sourceLength - this.sourcePos, this.bufferSize);
    int r = this.inner.read(this.buffer, 0, this.chunkLength);
    if(r > 0)
    {
      this.chunkLength = r;
      this.sourcePos += r;
      this.inflater = new Inflater();
      this.inflater.setInput(this.buffer, 0, this.chunkLength);
    }
    else
      flag = false;
    return flag;
  }

  /**
   * Needs an inflater from reset, initStream or an earlier read(byte[],int,int). Decodes one byte
   * at a time and returns -1 when the inflater finishes, needs more input, or meets invalid data.
   */
  @Override
  final int read()
  {
    if(!this.hasPushback)
    {
      for(int infLen = 0; 
          (infLen <= 0) && !this.inflater.finished() && !this.inflater.needsInput(); )
      {
        byte[] buf = new byte[1];
        try
        {
          infLen = this.inflater.inflate(buf);
        }
        catch(DataFormatException e)
        {
          break;
        }
        if(infLen == 1)
          return buf[0] & 0xFF;
      }
      return -1;
    }
    this.hasPushback = false;
    return this.pushedByte & 0xFF;
  }

  /**
   * Uses the same copy loop as FileStream.read, but over the decoded window, and needs initStream
   * first. Returns -1 only when nothing was copied for a nonzero request.
   */
  public final int readBuffered(byte[] buf, int bufPos, int maxLen)
  {
    int totalBytes = 0;
    boolean read0 = false;
    while((totalBytes < maxLen) && !read0)
    {
      if(this.readPos >= this.bufferCount)
        read0 = !refill() ? true : false;
      if(this.readPos < this.bufferCount)
      {
        int bytesToCopy = Math.min(maxLen - totalBytes, this.bufferCount - this.readPos);
        System.arraycopy(this.window, this.readPos, buf, bufPos, bytesToCopy);
        totalBytes += bytesToCopy;
        this.readPos += bytesToCopy;
        bufPos += bytesToCopy;
      }
    }
    if((totalBytes <= 0) && (maxLen != 0))
      return -1;
    return totalBytes;
  }

  /**
   * Decodes the next byte and keeps it as pushback, so either read method returns it next;
   * repeated peeks return the same byte.
   */
  @Override
  final int peek()
  {
    if(!this.hasPushback)
    {
      for(int infLen = 0;
          (infLen <= 0) && !this.inflater.finished() && !this.inflater.needsInput(); )
      {
        byte[] buf = new byte[1];
        try
        {
          infLen = this.inflater.inflate(buf);
        }
        catch(DataFormatException e)
        {
          break;
        }
        if(infLen == 1)
        {
          this.pushedByte = buf[0];
          this.hasPushback = true;
          return buf[0] & 0xFF;
        }
      }
      return -1;
    }
    return this.pushedByte & 0xFF;
  }
	
  /**
   * Closes the wrapped stream and ends the inflater, releasing its native memory. A later
   * read(byte[],int,int) reloads the data through reset.
   */
  @Override
  public final void close()
  {
    super.close();
    if(this.inflater != null)
      this.inflater.end();
    this.inflater = null;
  }

  // Throws a checked exception from a method that does not declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
