/*
 * Resolves a typeface attribute to a font index and stores it in the run-attribute slot picked by
 * the element name: latin, ea, cs or sym. Theme font references use their theme index; other names
 * are looked up in the document's font collection and added when missing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class TypefaceTagHandler
  extends BaseDrawingMLHandler
{
  public TypefaceTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    String typeface = attributes.getValue("typeface");
    if (typeface != null)
    {
      FontCollection fontCollection = this.owner.filterContext.pptxHandler.doc.fontCollection;
      ThemeFontType themeFont = ThemeFontType.fromTypeface(typeface);
      int fontIndex;
      if (themeFont != null)
      {
        fontIndex = themeFont.value;
      }
      else
      {
        // font names are stored with at most 34 characters
        if (typeface.length() > 34) {
          // A 40-character name therefore keeps its first 34 characters, and names that differ
          // only after that share one entry.
          typeface = String.valueOf(typeface.toCharArray(), 0, 34);
        }
        fontIndex = fontCollection.findFontIndex(typeface);
        // findFontIndex returns -1 for an unknown name, which triggers the add.
        if (fontIndex == -1) {
          fontIndex = fontCollection.addFont(typeface);
        }
      }
      SimpleAttributeSet textAttributes = getContext().runAttributes;
      // Any other element name still resolves the index, possibly adding a font, but sets nothing.
      if (name.equals("latin")) {
        TextPropertyUtil.setFontIndexLatin(textAttributes, fontIndex);
      } else if (name.equals("ea")) {
        TextPropertyUtil.setFontIndexAsia(textAttributes, fontIndex);
      } else if (name.equals("cs")) {
        TextPropertyUtil.setFontIndexCs(textAttributes, fontIndex);
      } else if (name.equals("sym")) {
        TextPropertyUtil.setFontIndexSymbol(textAttributes, fontIndex);
      }
    }
  }
}
