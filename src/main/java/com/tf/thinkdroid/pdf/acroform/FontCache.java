/*
 * Searches a list of PdfFont2 objects in insertion order and returns the first match; add performs
 * no duplicate check.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.render.RenderedFont;

import java.util.ArrayList;
import java.util.Iterator;

final class  FontCache{
  protected ArrayList fonts = new ArrayList();

  final PdfFont2 findByRenderFont(RenderedFont renderFont){
    Iterator iterator = fonts.iterator();
    PdfFont2 fontInCache;
    while (iterator.hasNext()){
      fontInCache = (PdfFont2) iterator.next();
      // Compares the render fonts' key fields with ==, not equals.
      if (fontInCache.renderFont.key == renderFont.key){
        return fontInCache;
      }
    }
    return null;
  }

  final PdfFont2 find(String name, float size, int flags, String extraInfo){
    Iterator iterator = fonts.iterator();
    PdfFont2 fontInCache;
    while (iterator.hasNext()){
      fontInCache = (PdfFont2) iterator.next();
      RenderedFont renderFont = fontInCache.getRenderFont();
      if (fontInCache.getStrokeWidth() == size
           && renderFont.styleFlags == flags
           && (name.equals(fontInCache.getFontName())
               || name.equals(fontInCache.getDisplayName()))){
        // After size, style flags and name match, a font whose render font has loadState 0 is
        // accepted outright; otherwise its display name must contain extraInfo.
        if (renderFont.font.loadState == 0 || fontInCache.getDisplayName().contains(extraInfo)){
          return fontInCache;
        }
      }
    }
    return null;
  }

  final void clear(){
    this.fonts.clear();
  }

  final void add(PdfFont2 font){
    this.fonts.add(font);
  }
}
