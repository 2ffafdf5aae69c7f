/*
 * Wraps another Canvas and forwards every call to it, but swaps the Paint's typeface around text
 * calls so characters of certain scripts are drawn with a font loaded for their Unicode block.
 * During class initialization the system fallback font list is parsed with SAX, and each font file
 * name is matched by substring against a table of family fragments, giving a map from Unicode
 * block to Typeface. Text calls look up the block of the first character, or split a String into
 * runs of characters that share one typeface and draw and measure them one after another, moving x
 * by each run's width. The caller's typeface and alignment are put back on the Paint after the
 * delegate call, so a Paint shared with other code comes out unchanged.
 */
package com.tf.thinkdroid.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FallbackCanvas extends Canvas {

  /**
   * Every non-text call below goes unchanged to this canvas, so clip, matrix and save-stack state
   * live only in the delegate, not in the wrapper's own Canvas base.
   */
  public FallbackCanvas(Canvas canvas) {
    delegate = canvas;
  }

  /**
   * Shared by all instances and filled once during class initialization: the key is a
   * Character.UnicodeBlock and the value the Typeface loaded for it. A block with no entry makes
   * getTypefaceFor return null, and callers then keep the paint's own typeface.
   */
  final static Map blockFonts = new HashMap();

  static {
    // Font file name fragments mapped to the unicode blocks their fonts cover
    final Map fontFamilies = new HashMap(20);
    {
      // Each fragment is matched as a substring of a font file name, so a file whose name contains
      // this fragment supplies typefaces for all three Arabic blocks.
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC);
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A);
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B);
      fontFamilies.put("Naskh", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC);
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A);
      unicodeBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B);
      fontFamilies.put("Arab", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.ETHIOPIC);
      fontFamilies.put("Ethiopic", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.HEBREW);
      fontFamilies.put("Hebrew", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.THAI);
      fontFamilies.put("Thai", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.ARMENIAN);
      fontFamilies.put("Armenian", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.GEORGIAN);
      fontFamilies.put("Georgian", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.DEVANAGARI);
      fontFamilies.put("Devanagari", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.TAMIL);
      fontFamilies.put("Tamil", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.MALAYALAM);
      fontFamilies.put("Malayalam", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.BENGALI);
      fontFamilies.put("Bengali", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.TELUGU);
      fontFamilies.put("Telugu", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.KANNADA);
      fontFamilies.put("Kannada", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.KHMER);
      fontFamilies.put("Khmer", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.LAO);
      fontFamilies.put("Lao", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.GUJARATI);
      fontFamilies.put("Gujarat", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.ORIYA);
      fontFamilies.put("Oriya", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.GURMUKHI);
      // Fragments need not match the block name: here "Punjabi" selects the GURMUKHI block.
      fontFamilies.put("Punjabi", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.SINHALA);
      fontFamilies.put("Sinhal", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.SINHALA);
      fontFamilies.put("Sinhal", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.MYANMAR);
      fontFamilies.put("Myanmar", unicodeBlocks);
    }
    {
      List unicodeBlocks = new ArrayList();
      unicodeBlocks.add(Character.UnicodeBlock.MYANMAR);
      // A second fragment for MYANMAR; whichever matching file is parsed first fills the block and
      // later ones are skipped.
      fontFamilies.put("Padauk", unicodeBlocks);
    }

    // HashMap iteration order is unspecified, so when a file name contains several fragments,
    // which one is tried first is not fixed.
    final Set set = fontFamilies.keySet();
    // Load a typeface per unicode block from the system's fallback font list
    File fontFallbackFile = new File("/system/etc/fallback_fonts.xml");
    // Without this file nothing is loaded, blockFonts stays empty, and every text call draws with
    // the caller's typeface.
    if (fontFallbackFile.exists()) {
      try {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness the parser fills localName, which the handler compares against
        // "file".
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        final Map map = fontFamilies;
        // The parse runs synchronously inside class initialization, so the first use of
        // FallbackCanvas pays for reading the XML and creating every matched typeface.
        parser.parse(fontFallbackFile, new DefaultHandler() {

          private final Set familyNames = set;
          private final Map familyBlocks = map;

          // True only between a file start tag and its end tag, so only text inside file elements
          // is taken as a font file name.
          private boolean inFileElement = false;

          public final void startElement(String uri,
                                    String localName, String qName,
                                    Attributes attributes) {
            if ("file".equals(localName)) {
              inFileElement = true;
            }
          }

          public final void characters(char[] ch, int start, int length) {
            if (inFileElement) {
              // The character chunk is used as the whole file name; for example, a name containing
              // "Thai" makes loadFont fill the THAI block from /system/fonts/ plus that name.
              loadFont(new String(ch, start, length));
            }
          }

          // Finds the fragment contained in the file name, then creates a Typeface from that file
          // for each of the fragment's blocks that has no typeface yet.
          private void loadFont(String fileName) {
            List unicodeBlocks = null;
            Iterator it = familyNames.iterator();
            while (it.hasNext()) {
              String familyName = (String) it.next();
              // Case-sensitive substring match; the first matching fragment decides the blocks,
              // and later fragments are not tried.
              if (fileName.contains(familyName)) {
                unicodeBlocks = (List) familyBlocks.get(familyName);
                break;
              }
            }
            // A file name that matches no fragment is ignored.
            if (unicodeBlocks != null) {
              it = unicodeBlocks.iterator();
              while (it.hasNext()) {
                Character.UnicodeBlock block = (Character.UnicodeBlock) it.next();
                Typeface oldTypeface = (Typeface) FallbackCanvas.blockFonts.get(block);
                // The first font file found for a block wins
                if (oldTypeface == null) {
                  try {
                    Typeface newTypeface = Typeface
                        .createFromFile(new File("/system/fonts/" + fileName));
                    FallbackCanvas.blockFonts.put(block, newTypeface);
                  }
                  catch (Throwable e) {
                    // fonts that cannot be loaded are skipped
                  }
                }
              }
            }
          }

          public final void endElement(String uri,
                                  String localName, String qName) {
            // Clearing the flag here stops text between file elements from being read as a file
            // name.
            if ("file".equals(localName)) {
              inFileElement = false;
            }
          }
        });
      }
      catch (ParserConfigurationException e) {
        // Parse failures are only printed; typefaces put into blockFonts before the failure stay
        // in use.
        e.printStackTrace();
      }
      catch (SAXException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    threadLocal = new ThreadLocal();
  }

  static ThreadLocal threadLocal;

  /**
   * Looks up the block of a single UTF-16 unit, so half of a surrogate pair resolves to a
   * surrogate block rather than to the block of the full code point. For example, 'A' is in
   * BASIC_LATIN, which has no entry, so the result is null.
   */
  private static Typeface getTypefaceFor(int charOfInterest) {
    return (Typeface) blockFonts.get(Character.UnicodeBlock.of(charOfInterest));
  }

  /**
   * Set once in the constructor and never reassigned; every drawing and state call ends here.
   */
  private Canvas delegate;

  /**
   * Returns false whatever the delegate is, so code that checks this treats the wrapper as a
   * software canvas.
   */
  public final boolean isHardwareAccelerated() {
    return false;
  }

  public final boolean clipPath(Path path, Region.Op op) {
    return delegate.clipPath(path, op);
  }

  public final boolean clipPath(Path path) {
    return delegate.clipPath(path);
  }

  public final boolean clipRect(float left, float top,
                                float right, float bottom, Region.Op op) {
    return delegate.clipRect(left, top, right, bottom, op);
  }

  public final boolean clipRect(float left, float top,
                                float right, float bottom) {
    return delegate.clipRect(left, top, right, bottom);
  }

  public final boolean clipRect(int left, int top,
                                int right, int bottom) {
    return delegate.clipRect(left, top, right, bottom);
  }

  public final boolean clipRect(Rect rect, Region.Op op) {
    return delegate.clipRect(rect, op);
  }

  public final boolean clipRect(Rect rect) {
    return delegate.clipRect(rect);
  }

  public final boolean clipRect(RectF rect, Region.Op op) {
    return delegate.clipRect(rect, op);
  }

  public final boolean clipRect(RectF rect) {
    return delegate.clipRect(rect);
  }

  public final void concat(Matrix matrix) {
    delegate.concat(matrix);
  }

  public final void drawARGB(int a, int r, int g, int b) {
    delegate.drawARGB(a, r, g, b);
  }

  public final void drawArc(RectF rectf, float startAngle,
                            float sweepAngle, boolean useCenter, Paint paint) {
    delegate.drawArc(rectf, startAngle, sweepAngle, useCenter, paint);
  }

  public final void drawBitmap(Bitmap bitmap, float left,
                               float top, Paint paint) {
    delegate.drawBitmap(bitmap, left, top, paint);
  }

  public final void drawBitmap(Bitmap bitmap, Matrix matrix,
                               Paint paint) {
    delegate.drawBitmap(bitmap, matrix, paint);
  }

  public final void drawBitmap(Bitmap bitmap, Rect src,
                               Rect dst, Paint paint) {
    delegate.drawBitmap(bitmap, src, dst, paint);
  }

  public final void drawBitmap(Bitmap bitmap, Rect src,
                               RectF dst, Paint paint) {
    delegate.drawBitmap(bitmap, src, dst, paint);
  }

  public final void drawBitmap(int colors[], int offset, int stride,
                               float x, float y, int width, int height,
                               boolean alphaPremult, Paint paint) {
    delegate.drawBitmap(colors, offset, stride, x, y, width, height,
        alphaPremult, paint);
  }

  public final void drawBitmap(int colors[], int offset, int stride,
                               int x, int y, int width, int height,
                               boolean alphaPremult, Paint paint) {
    delegate.drawBitmap(colors, offset, stride, x, y, width, height,
        alphaPremult, paint);
  }

  public final void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight,
                                   float verts[], int vertOffset, int colors[],
                                   int colorOffset, Paint paint) {
    delegate.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset,
        colors, colorOffset, paint);
  }

  public final void drawCircle(float cx, float cy, float radius,
                               Paint paint) {
    delegate.drawCircle(cx, cy, radius, paint);
  }

  public final void drawColor(int c, PorterDuff.Mode mode) {
    delegate.drawColor(c, mode);
  }

  public final void drawColor(int c) {
    delegate.drawColor(c);
  }

  public final void drawLine(float startX, float startY,
                             float stopX, float stopY, Paint paint) {
    delegate.drawLine(startX, startY, stopX, stopY, paint);
  }

  public final void drawLines(float[] pts, int i, int i1, Paint paint) {
    delegate.drawLines(pts, i, i1, paint);
  }

  public final void drawLines(float[] pts, Paint paint) {
    delegate.drawLines(pts, paint);
  }

  public final void drawOval(RectF rectf, Paint paint) {
    delegate.drawOval(rectf, paint);
  }

  public final void drawPaint(Paint paint) {
    delegate.drawPaint(paint);
  }

  public final void drawPath(Path path, Paint paint) {
    delegate.drawPath(path, paint);
  }

  public final void drawPicture(Picture picture, Rect rect) {
    delegate.drawPicture(picture, rect);
  }

  public final void drawPicture(Picture picture, RectF rectf) {
    delegate.drawPicture(picture, rectf);
  }

  public final void drawPicture(Picture picture) {
    delegate.drawPicture(picture);
  }

  public final void drawPoint(float x, float y, Paint paint) {
    delegate.drawPoint(x, y, paint);
  }

  public final void drawPoints(float[] pts, int i, int i1, Paint paint) {
    delegate.drawPoints(pts, i, i1, paint);
  }

  public final void drawPoints(float[] pts, Paint paint) {
    delegate.drawPoints(pts, paint);
  }

  public final void drawRGB(int r, int g, int b) {
    delegate.drawRGB(r, g, b);
  }

  public final void drawRect(float left, float top,
                             float right, float bottom, Paint paint) {
    delegate.drawRect(left, top, right, bottom, paint);
  }

  public final void drawRect(Rect r, Paint paint) {
    delegate.drawRect(r, paint);
  }

  public final void drawRect(RectF rectf, Paint paint) {
    delegate.drawRect(rectf, paint);
  }

  public final void drawRoundRect(RectF rectf, float rx,
                                  float ry, Paint paint) {
    delegate.drawRoundRect(rectf, rx, ry, paint);
  }

  public final void drawVertices(Canvas.VertexMode vertexmode, int i,
                                 float verts[], int vertOffset, float texs[],
                                 int texOffset, int colors[], int colorOffset,
                                 short indices[], int indexOffset,
                                 int indexCount, Paint paint) {
    delegate.drawVertices(vertexmode, i, verts, vertOffset, texs, texOffset,
        colors, colorOffset, indices, indexOffset, indexCount, paint);
  }

  /**
   * Equality and hashCode come from the delegate, so the wrapper and the canvas it wraps report
   * the same hash code.
   */
  public final boolean equals(Object obj) {
    return delegate.equals(obj);
  }

  public final boolean getClipBounds(Rect r) {
    return delegate.getClipBounds(r);
  }

  public final int getDensity() {
    return delegate.getDensity();
  }

  public final DrawFilter getDrawFilter() {
    return delegate.getDrawFilter();
  }

  @Override
  @Deprecated
  public final void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // Only the first character picks the typeface for the whole range, and text[index] is read
    // even when count is 0, so index must lie inside the array.
    Typeface newTypeface = getTypefaceFor(text[index]);
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawPosText(text, index, count, pos, paint);
    // Putting the caller's typeface back keeps the shared Paint as it came in, for the next draw
    // call that uses it.
    paint.setTypeface(oldTypeface);
  }

  @Override
  @Deprecated
  public final void drawPosText(String text, float[] pos, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // charAt(0) throws StringIndexOutOfBoundsException for an empty string.
    Typeface newTypeface = getTypefaceFor(text.charAt(0));
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawPosText(text, pos, paint);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawText(char[] text, int index, int count,
                             float x, float y, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // The typeface is chosen from the first character of the range, and the whole range is drawn
    // with it.
    Typeface newTypeface = count > 0 ? getTypefaceFor(text[index]) : null;
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawText(text, index, count, x, y, paint);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawText(CharSequence text, int i, int i1,
                             float x, float y, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // i and i1 are the start and end of the range, so an empty range (i >= i1) skips the lookup
    // and draws with the paint unchanged.
    Typeface newTypeface = i < i1 ? getTypefaceFor(text.charAt(i)) : null;
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawText(text, i, i1, x, y, paint);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawText(String text, float x, float y, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // Both alignment and typeface are changed below, and both are restored after the drawing pass.
    Paint.Align oldAlign = paint.getTextAlign();
    // Centering cannot be left to the delegate, because each run would be centred on its own. The
    // total width is measured first and x is moved left by half of it (all of it when right
    // aligned). For example, a centred total width of 40 at x=100 starts drawing at 60, and the
    // runs are then laid out left-aligned.
    if (oldAlign != Paint.Align.LEFT) {
      float width = 0;
      char[] chars = text.toCharArray();
      // measure runs of characters sharing the same fallback typeface
      for (int idx = 0; idx < chars.length;) {
        // A run grows while the next char maps to the same Typeface reference, with null matching
        // null. For example, "ab" followed by two Hebrew letters gives a run of 2 with the
        // caller's typeface and then, if a Hebrew font was loaded, a run of 2 with that font.
        Typeface newTypeface = getTypefaceFor(chars[idx]);
        int stop = idx;
        for (int idx2 = idx + 1; idx2 < chars.length; idx2++) {
          Typeface typefaceFor = getTypefaceFor(chars[idx2]);
          if (newTypeface != typefaceFor) {
            break;
          }
          stop = idx2;
        }
        // Setting the run's typeface before getTextWidths makes the measured widths match the font
        // that will draw it. A null run gets the original typeface back, because the previous run
        // may have replaced it.
        if (newTypeface != null) {
          paint.setTypeface(newTypeface);
        }
        else { // null
          paint.setTypeface(oldTypeface);
        }
        // stop is inclusive, hence the +1: idx 0 and stop 1 give 2 chars.
        int nchars = stop - idx + 1;
        CharSlice charSlice = new CharSlice(chars, idx, nchars);
        float[] cwidths = new float[nchars];
        paint.getTextWidths(charSlice, 0, nchars, cwidths);
        for (float cwidth : cwidths) {
          width += cwidth;
        }
        idx = stop + 1;
      }
      // For a right-aligned total width of 40 at x=100, x becomes 60; centred, it becomes 80.
      x -= oldAlign == Paint.Align.CENTER ? width / 2 : width;
      // From here each run is drawn from its left edge, and the drawing loop relies on this when
      // it moves x.
      paint.setTextAlign(Paint.Align.LEFT);
    }
    {
      // For an empty string neither loop runs, nothing is drawn, and only the restores below take
      // effect.
      char[] chars = text.toCharArray();
      // draw runs of characters sharing the same fallback typeface
      for (int idx = 0; idx < chars.length;) {
        Typeface newTypeface = getTypefaceFor(chars[idx]);
        int stop = idx;
        for (int idx2 = idx + 1; idx2 < chars.length; idx2++) {
          Typeface typefaceFor = getTypefaceFor(chars[idx2]);
          if (newTypeface != typefaceFor) {
            break;
          }
          stop = idx2;
        }
        if (newTypeface != null) {
          paint.setTypeface(newTypeface);
        }
        else { // null
          paint.setTypeface(oldTypeface);
        }
        int nchars = stop - idx + 1;
        CharSlice charSlice = new CharSlice(chars, idx, nchars);
        // The slice is passed with the range 0 to nchars, so the delegate sees only this run, at
        // the current x.
        delegate.drawText(charSlice, 0, nchars, x, y, paint);
        float[] cwidths = new float[nchars];
        // The widths are measured with the run's typeface still set, and their sum moves x to
        // where the next run begins.
        paint.getTextWidths(charSlice, 0, nchars, cwidths);
        for (float cwidth : cwidths) {
          // The paint is left-aligned while drawing, so x moves right by the run width for the
          // next run.
          if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x -= cwidth;
          }
          else {
            x += cwidth;
          }
        }
        idx = stop + 1;
      }
    }
    // Restoring alignment matters in the centred and right cases, where LEFT was forced on the
    // caller's paint above.
    paint.setTextAlign(oldAlign);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawText(String text, int index, int count, float x, float y, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    Paint.Align oldAlign = paint.getTextAlign();
    // Centre handling mirrors drawText(String, float, float, Paint). The width is measured over
    // the requested range only.
    if (oldAlign != Paint.Align.LEFT) {
      float width = 0;
      char[] chars = text.toCharArray();
      // measure runs of characters sharing the same fallback typeface
      for (int idx = index; idx < count;) {
        Typeface newTypeface = getTypefaceFor(chars[idx]);
        int stop = idx;
        for (int idx2 = idx + 1; idx2 < count; idx2++) {
          Typeface typefaceFor = getTypefaceFor(chars[idx2]);
          if (newTypeface != typefaceFor) {
            break;
          }
          stop = idx2;
        }
        // As in the full-string overload, the measured width uses the typeface that will later
        // draw the run.
        if (newTypeface != null) {
          paint.setTypeface(newTypeface);
        }
        else { // null
          paint.setTypeface(oldTypeface);
        }
        int nchars = stop - idx + 1;
        CharSlice charSlice = new CharSlice(chars, idx, nchars);
        float[] cwidths = new float[nchars];
        paint.getTextWidths(charSlice, 0, nchars, cwidths);
        for (float cwidth : cwidths) {
          width += cwidth;
        }
        idx = stop + 1;
      }
      // As in the full-string overload, later runs are placed from their left edge.
      x -= oldAlign == Paint.Align.CENTER ? width / 2 : width;
      // The drawing loop below then places each run from its left edge.
      paint.setTextAlign(Paint.Align.LEFT);
    }
    {
      // This is a fresh copy of the same text for the drawing pass, walked over the same index and
      // count bounds as the measuring pass.
      char[] chars = text.toCharArray();
      // draw runs of characters sharing the same fallback typeface
      for (int idx = index; idx < count;) {
        Typeface newTypeface = getTypefaceFor(chars[idx]);
        int stop = idx;
        for (int idx2 = idx + 1; idx2 < count; idx2++) {
          Typeface typefaceFor = getTypefaceFor(chars[idx2]);
          if (newTypeface != typefaceFor) {
            break;
          }
          stop = idx2;
        }
        if (newTypeface != null) {
          paint.setTypeface(newTypeface);
        }
        else { // null
          paint.setTypeface(oldTypeface);
        }
        int nchars = stop - idx + 1;
        CharSlice charSlice = new CharSlice(chars, idx, nchars);
        // Each run is drawn as its own slice at the current x, which then moves right by the run's
        // measured width.
        delegate.drawText(charSlice, 0, nchars, x, y, paint);
        float[] cwidths = new float[nchars];
        paint.getTextWidths(charSlice, 0, nchars, cwidths);
        for (float cwidth : cwidths) {
          if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x -= cwidth;
          }
          else {
            x += cwidth;
          }
        }
        idx = stop + 1;
      }
    }
    // Alignment and typeface go back to the caller's values, as in the full-string overload.
    paint.setTextAlign(oldAlign);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawTextOnPath(char[] text, int index, int count, Path path,
                                   float hoffset, float voffset, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // Text on a path is drawn with a single typeface taken from the first character of the range.
    Typeface newTypeface = count > 0 ? getTypefaceFor(text[index]) : null;
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawTextOnPath(text, index, count, path, hoffset, voffset, paint);
    paint.setTypeface(oldTypeface);
  }

  @Override
  public final void drawTextOnPath(String text, Path path, float hoffset,
          float voffset, Paint paint) {
    Typeface oldTypeface = paint.getTypeface();
    // As in drawPosText(String, ...), an empty string makes charAt(0) throw before anything is
    // drawn.
    Typeface newTypeface = getTypefaceFor(text.charAt(0));
    if (newTypeface != null) {
      paint.setTypeface(newTypeface);
    }
    delegate.drawTextOnPath(text, path, hoffset, voffset, paint);
    paint.setTypeface(oldTypeface);
  }

  public final int getHeight() {
    return delegate.getHeight();
  }

  public final void getMatrix(Matrix matrix) {
    delegate.getMatrix(matrix);
  }

  public final int getMaximumBitmapHeight() {
    return delegate.getMaximumBitmapHeight();
  }

  public final int getMaximumBitmapWidth() {
    return delegate.getMaximumBitmapWidth();
  }

  /**
   * The save count comes from the delegate's stack; the wrapper keeps no save stack of its own.
   */
  public final int getSaveCount() {
    return delegate.getSaveCount();
  }

  public final int getWidth() {
    return delegate.getWidth();
  }

  public final int hashCode() {
    return delegate.hashCode();
  }

  public final boolean isOpaque() {
    return delegate.isOpaque();
  }

  /**
   * Rejection tests use the delegate's clip and matrix, which are where every clip, save and
   * transform call above was applied.
   */
  public final boolean quickReject(float left, float top, float right,
                                   float bottom, EdgeType edgetype) {
    return delegate.quickReject(left, top, right, bottom, edgetype);
  }

  public final boolean quickReject(Path path, EdgeType edgetype) {
    return delegate.quickReject(path, edgetype);
  }

  public final boolean quickReject(RectF rect, EdgeType edgetype) {
    return delegate.quickReject(rect, edgetype);
  }

  public final void restore() {
    delegate.restore();
  }

  public final void restoreToCount(int i) {
    delegate.restoreToCount(i);
  }

  public final void rotate(float degrees) {
    delegate.rotate(degrees);
  }

  public final int save() {
    return delegate.save();
  }

  public final int saveLayer(float left, float top, float right,
                             float bottom, Paint paint, int saveFlags) {
    return delegate.saveLayer(left, top, right, bottom, paint, saveFlags);
  }

  public final int saveLayer(RectF rect, Paint paint, int saveFlags) {
    return delegate.saveLayer(rect, paint, saveFlags);
  }

  public final int saveLayerAlpha(float left, float top, float right,
                                  float bottom, int alpha, int saveFlags) {
    return delegate.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags);
  }

  public final int saveLayerAlpha(RectF rect, int alpha, int saveFlags) {
    return delegate.saveLayerAlpha(rect, alpha, saveFlags);
  }

  public final void scale(float sx, float sy) {
    delegate.scale(sx, sy);
  }

  /**
   * Rebinds the delegate to the bitmap; later draws through the wrapper then go to that bitmap.
   */
  public final void setBitmap(Bitmap bitmap) {
    delegate.setBitmap(bitmap);
  }

  public final void setDensity(int density) {
    delegate.setDensity(density);
  }

  public final void setDrawFilter(DrawFilter drawfilter) {
    delegate.setDrawFilter(drawfilter);
  }

  public final void setMatrix(Matrix matrix) {
    delegate.setMatrix(matrix);
  }

  public final void skew(float a, float b) {
    delegate.skew(a, b);
  }

  public final String toString() {
    return delegate.toString();
  }

  public final void translate(float dx, float dy) {
    delegate.translate(dx, dy);
  }
}
