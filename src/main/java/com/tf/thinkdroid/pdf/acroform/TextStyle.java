/*
 * Parses an appearance string of PDF operators into a fill color, font size, font name and
 * leading. ContentParser splits the string into tokens whose operands are popped last-first.
 */
package com.tf.thinkdroid.pdf.acroform;

final class TextStyle {
  Float fontSize;
  
  RgbColor color;
  
  String fontName;
  
  Integer leading;
  
  String source;
  
  /**
   * Only rg, g, Tf and TL are read, and a later one overwrites an earlier one. A normal finish
   * defaults only the color, to opaque black. Any exception, including a ClassCastException, also
   * sets a missing or zero size to 12, a missing name to Helvetica and missing leading to 0.
   */
  final void parse(String appearance) {
    this.source = appearance;
    try {
      ContentParser contentParser = new ContentParser(appearance);
      ContentToken contentToken;
      while ((contentToken = contentParser.parse()) != null) {
        String str = contentToken.operator;
        if (str.equals("rg")) {
          // Operands pop in reverse order, so the first pop is blue and the last is red.
          Object number1 = contentToken.pop();
          double d3 = (number1 instanceof Integer) ? ((Integer)number1).intValue() : ((Float)number1).floatValue();
          Object number2 = contentToken.pop();
          double d2 = (number2 instanceof Integer) ? ((Integer)number2).intValue() : ((Float)number2).floatValue();
          Object number3 = contentToken.pop();
          double d1 = (number3 instanceof Integer) ? ((Integer)number3).intValue() : ((Float)number3).floatValue();
          this.color = new RgbColor(d1, d2, d3);
          continue;
        } 
        if (str.equals("g")) {
          Object number = contentToken.pop();
          // The gray value becomes one byte copied into red, green and blue with full alpha: 0.5
          // gives 127, so 0xFF7F7F7F.
          int i = (int)(255.0F * ((number instanceof Integer) ? ((Integer)number).intValue() : ((Float)number).floatValue()));
          i = 0xFF000000 | i << 16 | i << 8 | i;
          this.color = new RgbColor(i);
          continue;
        } 
        if (str.equals("Tf")) {
          Object number = contentToken.pop();
          this.fontSize = (number instanceof Integer) ? Float.valueOf(((Integer)number).intValue()) : (Float)number;
          Object object = contentToken.pop();
          if (((String)object).startsWith("/"))
            this.fontName = ((String)object).substring(1); 
          continue;
        } 
        if (str.equals("TL")) {
          Object number = contentToken.pop();
          // Leading is stored in hundredths, so 14 TL gives 1400.
          this.leading = new Integer((int)(100.0F * ((number instanceof Integer) ? ((Integer)number).floatValue() : ((Float)number).floatValue())));
        } 
      } 
      if (this.color == null)
        this.color = new RgbColor(-16777216); 
    } catch (Exception exception) {
      if (this.color == null)
        this.color = new RgbColor(-16777216); 
      if (this.fontSize == null || this.fontSize.floatValue() == 0.0F)
        this.fontSize = Float.valueOf(12.0F); 
      if (this.fontName == null)
        this.fontName = "Helvetica"; 
      if (this.leading == null)
        this.leading = new Integer(0); 
    } 
  }
}
