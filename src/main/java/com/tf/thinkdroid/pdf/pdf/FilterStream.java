/*
 * Base for decoding streams that wrap another PdfStream. Source, dictionary, position and close
 * are passed through to the wrapped stream, and setPos throws InternalException.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class FilterStream extends PdfStream
{
  protected PdfStream inner;

  FilterStream(PdfStream inner)
  {
    this.inner = inner;
  }

  @Override
  void setPos(int pos, int whence)
  {
    throw new InternalException("called setPos() on FilterStream");
  }

  @Override
  final AbstractPdfStream getSource()
  {
    return this.inner.getSource();
  }

  @Override
  public PDFDict getDictionary()
  {
    return this.inner.getDictionary();
  }

  @Override
  public void close()
  {
    this.inner.close();
  }

  /**
   * This is the wrapped stream's position, not an offset into the decoded data.
   */
  @Override
  int getPosition()
  {
    return this.inner.getPosition();
  }

  @Override
  public PdfStream getInner()
  {
    return this.inner;
  }
}
