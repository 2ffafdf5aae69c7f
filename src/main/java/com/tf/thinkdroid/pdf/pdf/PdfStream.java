/*
 * Abstract base for readable PDF byte streams; subclasses supply positioning, reading and peeking.
 * buildFilterChain reads a stream dictionary's /Filter and /DecodeParms, or their short forms. It
 * wraps this stream in one decoder per filter, each reading from the previous one, so the returned
 * outermost stream yields fully decoded bytes. Unknown or malformed filters are logged and
 * replaced by NullStream rather than failing. The default bulk read and readLine are built on the
 * single-byte read and peek.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

public abstract class PdfStream
{

  public final PdfStream buildFilterChain(PDFDict dict)
  {
    PdfStream currentStream = this;
    Object filters = dict.lookup("/Filter");
    if (filters == null)
    {
      filters = dict.lookup("/F");
    }

    Object params = dict.lookup("/DecodeParms");
    if (params == null)
    {
      params = dict.lookup("/DP");
    }

    // A single name wraps this stream directly. Any other string, such as one without a leading
    // slash, falls through to the error branch below.
    if (filters instanceof String && ((String) filters).startsWith("/"))
    {
      currentStream = createFilter((String) filters, this, params);
    }
    else if (filters instanceof PDFArray)
    {
      PDFArray filterArray = (PDFArray) filters;
      // Array order is decoding order: the first filter wraps this stream and each later one wraps
      // the result. So for [/A85 /Fl] the Flate stream reads from the ASCII85 stream.
      for (int i = 0; i < filterArray.items.size(); i++)
      {
        Object filter = filterArray.getItem(i);
        // Parameters pair with filters by index only when /DecodeParms is an array; a single
        // dictionary is applied to no filter in an array.
        Object param = params instanceof PDFArray ? (((PDFArray) params).getItem(i)) : null;
        if (filter instanceof String && ((String) filter).startsWith("/"))
        {
          currentStream = createFilter((String) filter, currentStream, param);
        }
        else
        {
          PdfLog.log(getPosition(), "Bad filter name");
          // A bad entry keeps the chain going with a NullStream over what was built so far.
          currentStream = new NullStream(currentStream);
        }
      }
    }
    else if (filters != null)
    {
      // In this case the stream is returned unwrapped.
      PdfLog.log(getPosition(), "Bad 'Filter' attribute in stream");
    }
    return currentStream;
  }

  /**
   * Maps a filter name, full or abbreviated, to a decoder over source, reading only the parameters
   * that decoder takes; a parameter of the wrong type keeps its default.
   */
  private PdfStream createFilter(String filter, PdfStream source, Object params)
  {
    PdfStream stream;
    if ((filter == "/ASCIIHexDecode") || (filter == "/AHx"))
    {
      stream = new AsciiHexStream(source);
    }
    else if ((filter == "/ASCII85Decode") || (filter == "/A85"))
    {
      stream = new Ascii85Stream(source);
    }
    else if ((filter == "/LZWDecode") || (filter == "/LZW"))
    {
      // Defaults when no parameter dictionary is given: predictor 1, one color, one column, 8
      // bits, and early change 1.
      int predictor = 1;
      int colors = 1;
      int columns = 1;
      int bitsPerComponent = 8;

      if (params instanceof PDFDict)
      {
        PDFDict dict = (PDFDict) params;

        Object predictorObj = dict.lookup("/Predictor");
        if (predictorObj instanceof Integer)
        {
          predictor = (Integer) predictorObj;
        }

        Object columnsObj = dict.lookup("/Columns");
        if (columnsObj instanceof Integer)
        {
          columns = ((Integer) columnsObj).intValue();
        }

        Object colorsObj = dict.lookup("/Colors");
        if (colorsObj instanceof Integer)
        {
          colors = ((Integer) colorsObj).intValue();
        }

        Object bitsPerComponentObj = dict.lookup("/BitsPerComponent");
        if (bitsPerComponentObj instanceof Integer)
        {
          bitsPerComponent = ((Integer) bitsPerComponentObj).intValue();
        }

        int earlyChange = 1;
        Object earlyChangeObj = dict.lookup("/EarlyChange");
        if (earlyChangeObj instanceof Integer)
        {
          earlyChange = ((Integer) earlyChangeObj).intValue();
        }
        stream = new LzwStream(source, predictor, columns, colors, bitsPerComponent, earlyChange);
      }
      else
      {
        stream = new LzwStream(source, predictor, columns, colors, bitsPerComponent, 1);
      }
    }
    else if ((filter == "/RunLengthDecode") || (filter == "/RL"))
    {
      stream = new RunLengthStream(source);
    }
    else if ((filter == "/CCITTFaxDecode") || (filter == "/CCF"))
    {
      int k = 0;
      boolean endOfLine = false;
      boolean encodedByteAlign = false;
      // K 0 and 1728 columns are used when /DecodeParms omits them.
      int columns = 1728;
      int rows = 0;
      boolean endOfBlock = false;
      boolean blackIs1 = false;

      if (params instanceof PDFDict)
      {
        PDFDict dict = (PDFDict) params;

        Object kObj = dict.lookup("/K");
        if (kObj instanceof Integer)
        {
          k = (Integer) kObj;
        }

        Object endOfLineObj = dict.lookup("/EndOfLine");
        if (endOfLineObj instanceof Boolean)
        {
          endOfLine = (Boolean) endOfLineObj;
        }

        Object encodedByteAlignObj = dict.lookup("/EncodedByteAlign");
        if (encodedByteAlignObj instanceof Boolean)
        {
          encodedByteAlign = (Boolean) encodedByteAlignObj;
        }

        Object columnsObj = dict.lookup("/Columns");
        if (columnsObj instanceof Integer)
        {
          columns = (Integer) columnsObj;
        }

        Object rowsObj = dict.lookup("/Rows");
        if (rowsObj instanceof Integer)
        {
          rows = (Integer) rowsObj;
        }

        Object endOfBlockObj = dict.lookup("/EndOfBlock");
        if (endOfBlockObj instanceof Boolean)
        {
          endOfBlock = (Boolean) endOfBlockObj;
        }
        else
        {
          // With no boolean /EndOfBlock, it takes /EndOfLine's value.
          endOfBlock = endOfLine;
        }

        Object blackIs1Obj = dict.lookup("/BlackIs1");
        if (blackIs1Obj instanceof Boolean)
        {
          blackIs1 = (Boolean) blackIs1Obj;
        }
      }
      stream = new ImageInfo(source, k, endOfBlock, encodedByteAlign, columns, rows, true, blackIs1);
    }
    else if ((filter == "/DCTDecode") || (filter == "/DCT"))
    {
      // -1 is passed on when /ColorTransform is absent.
      int colorTransform = -1;
      if (params instanceof PDFDict)
      {
        PDFDict dict = (PDFDict) params;
        Object colorTransformObj = dict.lookup("/ColorTransform");
        if (colorTransformObj instanceof Integer)
        {
          colorTransform = (Integer) colorTransformObj;
        }
      }
      stream = new JpegStream(source, colorTransform);
    }
    else if ((filter == "/FlateDecode") || (filter == "/Fl"))
    {
      int predictor = 1;
      int colors = 1;
      int columns = 1;
      int bitsPerComponent = 8;

      if (params instanceof PDFDict)
      {
        PDFDict dict = (PDFDict) params;

        Object predictorObj = dict.lookup("/Predictor");
        if (predictorObj instanceof Integer)
        {
          predictor = (Integer) predictorObj;
        }

        Object columnsObj = dict.lookup("/Columns");
        if (columnsObj instanceof Integer)
        {
          columns = (Integer) columnsObj;
        }

        Object colorsObj = dict.lookup("/Colors");
        if (colorsObj instanceof Integer)
        {
          colors = (Integer) colorsObj;
        }

        Object bitsPerComponentObj = dict.lookup("/BitsPerComponent");
        if (bitsPerComponentObj instanceof Integer)
        {
          bitsPerComponent = (Integer) bitsPerComponentObj;
        }
        else
        {
          // /BPC is accepted as an alternative key.
          bitsPerComponentObj = dict.lookup("/BPC");
          if (bitsPerComponentObj instanceof Integer)
          {
            bitsPerComponent = (Integer) bitsPerComponentObj;
          }
        }
      }

      // Predictor 1 or 2, or four colors, goes to FlateStream; other predictors use
      // PredictorStream. For example, predictor 12 with 3 colors gives PredictorStream, but
      // predictor 12 with 4 colors gives FlateStream.
      if ((predictor == 1) || (predictor == 2) || (colors == 4))
      {
        stream = new FlateStream(source, predictor, columns, colors, bitsPerComponent);
      }
      else
      {
        stream = new PredictorStream(source, predictor, columns, colors, bitsPerComponent);
      }
    }
    else if (filter == "/JBIG2Decode")
    {
      Object globals = null;
      if (params instanceof PDFDict)
      {
        // The globals entry is passed as looked up and stays null without parameters.
        globals = ((PDFDict) params).lookup("/JBIG2Globals");
      }
      stream = new Jbig2Decoder(source, globals);
    }
    else if (filter == "/JPXDecode")
    {
      stream = new JpxStream(source);
    }
    else
    {
      PdfLog.log(getPosition(), "Unknown filter '" + filter + "'");
      // NullStream keeps the chain intact for an unknown name.
      stream = new NullStream(source);
    }
    return stream;
  }

  public abstract PDFDict getDictionary();

  /**
   * Returns null in this base class.
   */
  public PdfStream getInner()
  {
    return null;
  }

  /**
   * Fills up to len bytes, one read() at a time. It returns -1 only when the data ends before any
   * byte is read. So with 3 bytes left, a request for 10 returns 3 and the next call returns -1;
   * len 0 returns 0.
   */
  public int read(byte[] buffer, int off, int len) throws IOException
  {
    int b;
    int count = 0;
    while (count < len)
    {
      b = read();
      if (b == -1)
      {
        if (count == 0)
        {
          return -1;
        }
        break;
      }
      buffer[off++] = (byte) b;
      ++count;
    }
    return count;
  }

  /**
   * Reads one line ended by LF, CR or CR LF, without the terminator. It returns -1 only when no
   * data is left before reading, and 0 for an empty line. buffer needs room for min(line length,
   * 1024) chars; a 2000-char line stores and returns 1024 and still consumes the rest.
   */
  int readLine(char[] buffer)
  {
    if (peek() == -1)
    {
      return -1;
    }
    // characters past this many are consumed but not stored
    int max = 1024;
    int count = 0;
    while (true)
    {
      int ch = read();
      if (ch == -1 || ch == '\n')
      {
        break;
      }
      if (ch == '\r')
      {
        // Consumes the LF of a CR LF pair so the next call starts on the following line.
        if (peek() == '\n')
        {
          read();
        }
        break;
      }
      if (count < max)
      {
        buffer[count] = (char) ch;
      }
      ++count;
    }

    return count < max ? count : max;
  }

  public abstract void reset();

  abstract AbstractPdfStream getSource();

  abstract void setPos(int pos, int whence);

  abstract int read();

  abstract int peek();

  abstract int getPosition();

  /** The offset at which this stream's data starts in its base stream. */
  int getStart()
  {
    return getSource().getStart();
  }

  /** The length of the data; -1 where it is not known. */
  int getLength()
  {
    return getSource().getLength();
  }

  public void close()
  {
  }

  int getPredictor()
  {
    return 0;
  }

  /**
   * Throws in every stream that does not override it.
   */
  int getRawChar2()
  {
    throw new InternalException("called getRawChar() on non-predictor stream");
  }

  public void flush()
  {
  }

  StreamState newState()
  {
    return new StreamState();
  }

  /**
   * Delegates with whence 0; what that means is defined by the subclass's setPos.
   */
  public final void setPosition(int position)
  {
    setPos(position, 0);
  }

  @Override
  public String toString()
  {
    return "<stream>";
  }

  private final int limit = 100000;
}
