/*
 * Inflates Flate data and undoes a row predictor. The inner FlateStream is built with predictor 1,
 * so it yields raw inflated bytes. PredictorDecoder pulls those bytes back through getRawChar2 and
 * returns decoded bytes to read and peek. readRaw and previousRow serve callers that undo the PNG
 * predictor themselves.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * Flate data whose rows were encoded with a PNG (10..15) or TIFF (2) predictor: inflates the
 * source and undoes the predictor row by row through predictorParams.
 */
final class PredictorStream extends FilterStream
{
  PredictorDecoder predictorParams;
  /** The previous decoded row, for callers that undo the PNG predictor themselves (readRaw). */
  int[] previousRow;

  private final FlateStream flate;
  private final int predictor;
  private final int columns;
  private final int colors;
  private final int bitsPerComponent;

  PredictorStream(PdfStream source, int predictor, int columns, int colors, int bitsPerComponent)
  {
    super(source);
    // Predictor 1 keeps the inner stream from undoing the predictor itself.
    this.flate = new FlateStream(source, 1, columns, colors, bitsPerComponent);
    this.predictor = predictor;
    this.columns = columns;
    this.colors = colors;
    this.bitsPerComponent = bitsPerComponent;
    this.predictorParams = new PredictorDecoder(this, predictor, columns, colors, bitsPerComponent);
    // Room for one row's bytes plus one, and never less than 8. For example, 100 columns of 3
    // colours at 8 bits need 301.
    this.previousRow = new int[Math.max(8, (columns * colors * bitsPerComponent + 7) / 8 + 1)];
  }

  @Override
  public final void reset()
  {
    this.flate.reset();
    // A new decoder is made so that its row state restarts along with the inflated data.
    this.predictorParams = new PredictorDecoder(this, this.predictor, this.columns, this.colors, this.bitsPerComponent);
    java.util.Arrays.fill(this.previousRow, 0);
  }

  @Override
  int getPredictor()
  {
    return this.predictor;
  }

  /** One inflated byte, the predictor not yet undone. */
  @Override
  int getRawChar2()
  {
    return this.flate.read();
  }

  /** Inflated bytes, the predictor not yet undone. */
  final int readRaw(byte[] buffer, int off, int len) throws IOException
  {
    return this.flate.read(buffer, off, len);
  }

  @Override
  final int read()
  {
    // Once the decoder is no longer valid, the stream reads as ended.
    return this.predictorParams.valid ? this.predictorParams.read() : -1;
  }

  @Override
  final int peek()
  {
    return this.predictorParams.valid ? this.predictorParams.peek() : -1;
  }

  @Override
  public void close()
  {
    this.flate.close();
  }
}
