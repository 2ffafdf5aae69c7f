/*
 * Base for page output: beginPage gets a canvas from the subclass, registers it in
 * PrintCanvasRegistry under the subclass's page type, and remembers it. endPage unregisters the
 * canvas, checks that it is the remembered one, and hands it to finishPage. flush defers to
 * doFlush.
 */
package com.tf.thinkdroid.print;

import android.graphics.Canvas;

public abstract class PageRenderer {

  protected String name;

  private Canvas pageCanvas;

  public PageRenderer(String name) {
    this.name = name;
  }

  protected abstract Canvas createCanvas(int width, int height);

  public final Canvas beginPage(int pageCount, int pageHeight) {
    pageCanvas = createCanvas(pageCount, pageHeight);
    PrintCanvasRegistry.add(getPageType(), pageCanvas);
    return pageCanvas;
  }

  /** If the same @param pageCanvas is not passed in the corresponding beginPage(), this will fail. */
  public final void endPage(Canvas pageCanvas) {
    // Removal happens before the check, so a mismatched canvas is still unregistered when the
    // exception is thrown.
    PrintCanvasRegistry.remove(pageCanvas);
    if (this.pageCanvas != pageCanvas) {
      throw new IllegalArgumentException("pageCanvas differs from one from startPage()");
    }
    finishPage(pageCanvas);
  }

  protected abstract void finishPage(Canvas pageCanvas);

  protected abstract byte getPageType();

  public final void flush() {
    doFlush();
  }

  protected abstract void doFlush();

}
