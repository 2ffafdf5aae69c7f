/*
 * Base class for content renderers. It keeps the current transformation matrix, its inverse and a
 * save depth. Every callback for text, groups, paths, clipping, images and graphics-state changes
 * does nothing here, so subclasses override only the ones they need. The image and mask methods
 * that take a read flag consume the sample bytes and close the stream even though nothing is
 * drawn. Output goes through the public renderer, and isVisible and setLineState act only when a
 * renderer is set.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.ImageElement;
import com.tf.thinkdroid.pdf.render.Resizable;

abstract class ContentRenderer
{
  public static int minSize = 25;
  /**
   * Bound, inclusive in both signs, that isScaleOnly applies to entries 0 and 3 of a node's scaled
   * matrix.
   */
  public static int maxMatrixValue = 1600;
  public PageRenderer output;
  public Resizable renderer;
  /**
   * Six-entry matrix filled by setMatrix. Subclasses in the package can read it, unlike
   * inverseCtm.
   */
  float[] ctm = new float[6];
  private float[] inverseCtm = new float[6];
  /**
   * Counts pushState calls since the last reset, and nothing shown here decrements it.
   */
  private int saveDepth;

  /**
   * Copies the first six entries, so the caller may reuse its array afterwards. It then inverts
   * the matrix using the 2x2 determinant ctm[0]*ctm[3] - ctm[1]*ctm[2]. An array shorter than six
   * throws.
   */
  final void setMatrix(float[] matrix)
  {
    for (int i = 0; i < 6; i++)
      this.ctm[i] = matrix[i];

    // With a zero determinant, float division gives infinity and the inverse fills with infinite
    // or NaN values instead of throwing. Example: ctm {2,0,0,4,10,20} gives f = 1/8 and an inverse
    // of {0.5,0,0,0.25,-5,-5}.
    float f = 1.0F / (this.ctm[0] * this.ctm[3] - this.ctm[1] * this.ctm[2]);
    this.inverseCtm[0] = (f * this.ctm[3]);
    this.inverseCtm[1] = (f * -this.ctm[1]);
    this.inverseCtm[2] = (f * -this.ctm[2]);
    this.inverseCtm[3] = (f * this.ctm[0]);
    this.inverseCtm[4] = (f * (this.ctm[2] * this.ctm[5] - this.ctm[3] * this.ctm[4]));
    this.inverseCtm[5] = (f * (this.ctm[1] * this.ctm[4] - this.ctm[0] * this.ctm[5]));
  }

  /**
   * True when entries 1 and 2 are zero and at least one of entries 0 and 3 lies within plus or
   * minus maxMatrixValue. For example {2000,0,0,100} passes because entry 3 is in range, while
   * {2000,0,0,-1700} fails.
   */
  static boolean isScaleOnly(UnaryNode paramUnaryNode)
  {
    int[] arrayOfInt = paramUnaryNode.scaledMatrix;
    return (((arrayOfInt[3] <= maxMatrixValue) && (arrayOfInt[3] >= -maxMatrixValue)) || ((arrayOfInt[0] <= maxMatrixValue) && (arrayOfInt[0] >= -maxMatrixValue))) && (arrayOfInt[1] == 0) && (arrayOfInt[2] == 0);
  }

  /**
   * This default draws nothing and returns null, and unlike the other image overloads it never
   * reads the stream.
   */
  ImageElement drawImage(Resizable paramResizable, UnaryNode paramUnaryNode, Object ref, PdfStream paramPdfStream, int width, int height, SampledColorMap paramSampledColorMap, PdfStream smask, int maskWidth, int maskHeight, SampledColorMap maskColors, boolean stencilMask)
  {
    return null;
  }

  void onBeginText()
  {
  }

  void onBeginText(UnaryNode paramUnaryNode) { }

  void onBeginGroup()
  {
  }

  void onBeginGroup(UnaryNode paramUnaryNode, boolean isolated)
  {
  }

  void onBeginGroup(UnaryNode paramUnaryNode)
  {
  }

  void onEndText()
  {
  }

  void onEndText(UnaryNode paramUnaryNode) { }

  void onEndGroup(UnaryNode paramUnaryNode, boolean isolated)
  {
  }

  void onEndGroup(UnaryNode paramUnaryNode)
  {
  }

  void onEndGroup()
  {
  }

  void showText(UnaryNode paramUnaryNode, float x, float y, float advanceX, float advanceY, char code, char unicode, float[] fontMatrix)
  {
  }

  void showGlyph(UnaryNode paramUnaryNode, float x, float y, float advanceX, float advanceY, float originX, float originY, char glyph, char unicode)
  {
  }

  void setFont(UnaryNode paramUnaryNode, Color2 paramArgumentNode)
  {
  }

  void setClipping(UnaryNode paramUnaryNode, boolean isClipOnly)
  {
  }

  void showTextArray(UnaryNode paramUnaryNode, char[] codes, char[] unicodes, float[] xPositions, float y, int count)
  {
  }

  void drawGlyphs(GlyphRun paramGlyphRun, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
  }

  void onSetColor(UnaryNode paramUnaryNode)
  {
  }

  void onSetFont(UnaryNode paramUnaryNode)
  {
  }

  void onSetWidth(UnaryNode paramUnaryNode)
  {
  }

  void onSetDash(UnaryNode paramUnaryNode)
  {
  }

  void onSetCap(UnaryNode paramUnaryNode)
  {
  }

  void onSetJoin(UnaryNode paramUnaryNode)
  {
  }

  void setColorSpace(boolean isolated, PDFFunction paramAdobeFunction, FixedPointVector paramFixedPointVector)
  {
  }

  /**
   * Delegates to the nine-argument overload with a null decode array and read set to false, so the
   * stream is left untouched. The mask arguments and paramInvert are not passed on, and
   * paramBoolean becomes the invert flag.
   */
  ImageElement drawImage(UnaryNode paramUnaryNode, Object ref, PdfStream paramPdfStream, int width, int height, SampledColorMap paramSampledColorMap, PdfStream smask, int maskWidth, int maskHeight, boolean paramInvert, boolean paramBoolean)
  {
    return drawImage(paramUnaryNode, ref, paramPdfStream, width, height, paramSampledColorMap, null, false, paramBoolean);
  }

  ImageElement drawMask(UnaryNode paramUnaryNode, Object ref, PdfStream paramPdfStream, int width, int height, boolean invert, boolean read, boolean paramBoolean3)
  {
    // When read is set, the mask's samples are consumed and the stream is closed, and the result
    // is always null.
    if (read)
    {
      paramPdfStream.reset();
      // One bit per pixel, with rows padded to whole bytes: width 10 and height 3 give 2 bytes per
      // row and 6 bytes in all.
      int i = ((width + 7) / 8) * height;
      for (int j = 0; j < i; j++)
        paramPdfStream.read();

      paramPdfStream.close();
    }
    return null;
  }

  ImageElement drawImage(UnaryNode UnaryNode, Object obj, PdfStream PdfStream, int width, int height, SampledColorMap SampledColorMap, final int[] decode, boolean read, boolean invert) {
	  // When read is set, the color map must be non-null, because its component count and bit
	  // depth size the skip.
	  if (read) {
	      PdfStream.reset();
	      // Bits per row are rounded up to whole bytes. Width 5 with 3 components of 8 bits gives
	      // (120 + 7) / 8 = 15 bytes, so height 4 discards 60 bytes.
	      final int rowBytes = ((width * SampledColorMap.numComponents * SampledColorMap.bitsPerComponent) + 7) / 8;
	      final int dataLen = rowBytes * height;
	      for (int i = 0; i < dataLen; i++) {
	            // Discard the data
	            PdfStream.read();
	      }
	      PdfStream.close();
	    }
	    return null;
  }

  /** Fills the current path by the nonzero winding rule and strokes it. */
  void fillStroke(UnaryNode paramUnaryNode, boolean isClipping)
  {
  }

  /** Fills the current path by the even-odd rule and strokes it. */
  void eoFillStroke(UnaryNode paramUnaryNode, boolean isClipping)
  {
  }

  /** Intersects the clip with the current path, nonzero winding rule. */
  void clipNonZero(UnaryNode paramUnaryNode)
  {
  }

  /** Intersects the clip with the current path, even-odd rule. */
  void clipEvenOdd(UnaryNode paramUnaryNode)
  {
  }

  /** Intersects the clip with the outline of the current path's stroke. */
  void clipStroke(UnaryNode paramUnaryNode)
  {
  }

  /** Ends the text run being built at the current text position. */
  void finishTextRun(UnaryNode paramUnaryNode)
  {
  }

  /** Starts a transparency group (or a soft mask, forMask). */
  void beginTransparencyGroup(ColorSpace colorSpace, boolean isolated, boolean knockout, boolean forMask)
  {
  }

  /** Ends the transparency group begun last. */
  void endSegment(UnaryNode paramUnaryNode)
  {
  }

  void beginSegment(UnaryNode paramUnaryNode)
  {
  }

  void endSegment(UnaryNode paramUnaryNode, boolean isClipping)
  {
  }

  /**
   * Passes lineIndex to the renderer's setSize with the fixed first argument 6. It does nothing
   * when no renderer is attached.
   */
  final void setLineState(int paramInt1, int lineIndex)
  {
    if (this.renderer != null)
      this.renderer.setSize(6, lineIndex);
  }

  /**
   * Sets the save depth back to zero; this base version ignores mode and the node.
   */
  void reset(int mode, UnaryNode paramUnaryNode)
  {
    this.saveDepth = 0;
  }

  /**
   * Only increments the depth; this base class saves no matrix or other state.
   */
  final void pushState()
  {
    this.saveDepth += 1;
  }

  /**
   * Base renderers always report enabled, and subclasses may override this.
   */
  boolean isEnabled()
  {
    return true;
  }

  void onBeginSubpath(UnaryNode paramUnaryNode) { }

  void onBeginSubpath()
  {
  }

  void onEndSubpath(UnaryNode paramUnaryNode) { }

  void onEndSubpath()
  {
  }

  /**
   * This base version always reports that nothing is stroked.
   */
  boolean isStroked()
  {
    return false;
  }

  void onPaintPath(UnaryNode paramUnaryNode)
  {
  }

  void onBeginImage(UnaryNode paramUnaryNode) { }

  void onBeginImage()
  {
  }

  void onEndImage(UnaryNode paramUnaryNode) { }

  void onEndImage()
  {
  }

  /**
   * Visible only when a renderer is attached and it reports ready.
   */
  final boolean isVisible()
  {
    return (this.renderer != null) && (this.renderer.isReady());
  }
}
