package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes and renders the background and border of a {@link WidgetAnnotation}.
 */
public class BorderAppearance {
  
  WidgetAnnotation field;
  
  /** 
   * Writes the background and border of the field to an appearance content stream.
   * 
   * @param output the output stream (part of an XObject data stream)
   * @throws IOException when a write operation fails
   */
  protected void writeAppearance(DataOutputStream output) throws IOException {
    // The field's border width drives the default line width and the outer stroke; the bevel
    // branch rereads it as its inset margin.
    float lineWidth = field.getBorderWidth();
    RgbColor fillColor = field.getBackgroundColor();
    // The fill colour is emitted through strokeColorOperator with false, so the operator written
    // sets the non-stroking colour that the later "f" uses.
    if (fillColor.isSet()) {
      output.writeBytes(PdfUtils.strokeColorOperator(fillColor, false));   // Set rgb fill color
      output.write('\n');
    }
    
    RgbColor strokeColor = field.getBorderColor();
    if (strokeColor.isSet()) {
      output.writeBytes(PdfUtils.strokeColorOperator(strokeColor, true));   // Set rgb stroke color
      output.write('\n');
    }
    
    // A line width of 1 is the PDF default, so the "w" operator is written only when it differs.
    if (lineWidth != 1) {
      output.writeBytes(PdfUtils.formatFloat(lineWidth, 2));
      output.writeBytes(" w\n");
    }
    
    // Bounds are kept in hundredths of a point, so width and height are divided by 100 when
    // written; a width of 12345 becomes 123.45.
    XYRect rect = field.getBounds();
    if (fillColor.isSet()) {    // fill the background
      output.writeBytes("0 0 ");
      output.writeBytes(PdfUtils.formatFraction(rect.width, 4, 100));
      output.write(' ');
      output.writeBytes(PdfUtils.formatFraction(rect.height, 4, 100));
      output.writeBytes(" re\n");
      output.writeBytes("f\n");
    }
    
    int borderStyle = field.getBorderStyle();
    // Style 5 sets the fill colour, writes a move and a line, and strokes that open path; the
    // outer border rectangle below is not drawn for it.
    if (borderStyle == 5 && field.getBorderColor().isSet()) {   // underline style
      
      // The underline sits half the line width above the bottom edge, so a 2-point line is centred
      // at y = 1.
      float y = field.getLineWidth() / 2;
      float x0 = 0;
      float x1 = rect.width / 100f;
      
      // stroke the underline
      output.writeBytes(PdfUtils.strokeColorOperator(field.getBorderColor(), false));
      output.write('\n');
      
      output.writeBytes(PdfUtils.trimFloatDigits(x0, 4));   output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(y, 4));
      output.writeBytes(" m\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(x1, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(y, 4));
      output.writeBytes(" l\n");
      output.writeBytes("S\n");
      
    } else if (borderStyle == 4 || borderStyle == 3) {   // two-tone beveled styles
      
      // The bevel is inset by one border width from the edge, and each band is one more border
      // width deep; with a margin of 1 and a 100x20 box the outer corner is (99, 19) and the inner
      // is (98, 18).
      float margin = field.getBorderWidth();
      float xMax = rect.width / 100f - margin;
      float yMax = rect.height / 100f - margin;
      
      // Style 4 draws a grey upper-left band and style 3 a white one; both share the light grey
      // lower-right band below.
      int color = (borderStyle == 4) ? 0xff808080 : 0xffffffff;
      output.writeBytes(PdfUtils.strokeColorOperator(new RgbColor(color), false));
      output.write('\n');
      
      // The upper-left band runs up the left side, across the top, then back along the inner edge,
      // and is closed and filled by "f".
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4)); output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4));
      output.writeBytes(" m\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4)); output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(yMax, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(xMax, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(yMax, 4));
      output.writeBytes(" l\n");

      output.writeBytes(PdfUtils.trimFloatDigits(xMax - margin, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(yMax - margin, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(yMax - margin, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4));
      output.writeBytes(" l\n");
      output.writeBytes("f\n");
      
      // The lower-right band starts at the same outer corner and is filled after the upper-left
      // band, so it paints over their shared corner.
      color = 0xffc8c8c8;
      output.writeBytes(PdfUtils.strokeColorOperator(new RgbColor(color), false));
      output.write('\n');
      
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4));   output.write(' '); 
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4));
      output.writeBytes(" m\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(xMax, 4));   output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(margin, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(xMax, 4));   output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(yMax, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(xMax - margin, 4)); output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(yMax - margin, 4));
      output.writeBytes(" l\n");

      output.writeBytes(PdfUtils.trimFloatDigits(xMax - margin, 4)); output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4)); output.write(' ');
      output.writeBytes(PdfUtils.trimFloatDigits(margin + margin, 4));
      output.writeBytes(" l\n");
      
      output.writeBytes("f\n");
      
    } 
    // A zero line width, an unset border colour or the underline style skips the outer stroke entirely.
    if (strokeColor.isSet() && lineWidth != 0 && borderStyle != 5) {
      // Stroke the outside border if necessary
      lineWidth = lineWidth / 2;
      output.writeBytes(PdfUtils.formatFloat(lineWidth, 4));
      output.write(' ');
      output.writeBytes(PdfUtils.formatFloat(lineWidth, 4));
      output.write(' ');

      // For fields rotated by a quarter turn the width and height are swapped so the rectangle
      // matches the rotated appearance space.
      if (field.rotation == 90 || field.rotation == 270 || field.rotation == -90) {
        output.writeBytes(PdfUtils.formatFloat(rect.height / 100f - lineWidth * 2, 4));
        output.write(' ');
        output.writeBytes(PdfUtils.formatFloat(rect.width / 100f - lineWidth * 2, 4));
      } else {
        output.writeBytes(PdfUtils.formatFloat(rect.width / 100f - lineWidth * 2, 4));
        output.write(' ');
        output.writeBytes(PdfUtils.formatFloat(rect.height / 100f - lineWidth * 2, 4));
      }
      output.writeBytes(" re\n");
      output.writeBytes("S\n");
    }
  }
  
  BorderAppearance(WidgetAnnotation field) {
    this.field = field;
  }
  
  /**
   * Subclasses may override this; the base class reports no extra width.
   */
  protected float getBorderWidth() {
    return 0;
  }

  /**
   * This method returns render objects that paint the body color and border.
   *  
   * @param rect rect of field
   * @param scale not used
   * @return vector of render objects (backgrounds, rules, etc.)
   */
  public Vector getRenderObjects(XYRect rect, int scale, boolean all) {
    Vector ro = new Vector();
    
    // If there is a background color, first fill it
    if (field.getBackgroundColor().isSet()) {
      Path path = new Path();
      // Device rectangles end at x + width - 1 and y + height - 1, so the fill covers exactly
      // width by height pixels.
      path.addRect(rect.x, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1, Path.Direction.CW);
      path.close();

      ro.addElement(new PathObject(rect, field.getBackgroundColor().toArgb(), 0, path, 
                                   1, 4, null, null, null));
    }

    // If there is a border color, stroke the shape
    if (field.getBorderColor().isSet() && field.getBorderStyle() != 5) {
      float lineWidth = field.getLineWidth();

      // Shifting each edge inward by half the stroke keeps the stroke inside the field rectangle.
      float s2 = lineWidth / 2f;

      float x0 = rect.x + s2;
      float y0 = rect.y + s2;
      float x1 = rect.x + rect.width - 1 - s2;
      float y1 = rect.y + rect.height - 1 - s2;

      // Stroke the outside border if necessary

      Path path = new Path();
      path.addRect(x0, y0, x1, y1, Path.Direction.CW);
      path.close();

      ro.addElement(new PathObject(rect, field.getBorderColor().toArgb(), lineWidth, path, 
                                   2, 4, null, null, null));
    }

    // Now do any additional rectangle shading

    addBorderShapes(rect, rect, ro);
   
    return ro;
  }

  /**
   * A subclass that supports a local resource dictionary returns a child entry for writing the resources to
   * the appearance stream object. 
   * 
   * @param out the XObject stream
   * @return the entry to be added to the resources dictionary
   */
  protected ChildEntry createEntry(DataOutputStream out) throws IOException {
    return null;  // by default, no local resources are used for border shapes
  }
  
  /**
   * Returns the name of the resource entry; none by default.
   * 
   * @return the name of the entry
   */
  String getName() {
    return null;
  }
  
  protected void addBorderShapes(XYRect unusedRect, XYRect rect, Vector ro) {
    int borderStyle = field.getBorderStyle();

    if (borderStyle == 5 && field.getBorderColor().isSet()) {
      // stroke the underline
      float lineWidth = field.getLineWidth();
      float x0 = rect.x;
      float x1 = rect.x + rect.width - 1;
      // The underline is centred half a line width above the bottom pixel row so the whole stroke
      // stays inside the field.
      float y = rect.y + rect.height - 1 - lineWidth / 2;
      
      Path path = new Path();
      path.moveTo(x0, y);
      path.lineTo(x1, y);
      
      ro.addElement(new PathObject(unusedRect, field.getBorderColor().toArgb(), lineWidth, path, 2, 1,
                                   null, null, null));
      
    } else if (borderStyle == 4 || borderStyle == 3) {
      float width = field.getLineWidth();
      // The bevel starts one line width inside the outer border and is itself one line width deep.
      float margin = width;
      float x0 = rect.x + margin;
      float y0 = rect.y + margin;
      float x1 = rect.x + rect.width - 1 - margin;
      float y1 = rect.y + rect.height - 1 - margin;

      // stroke the left and top
      Path path = new Path();
      path.moveTo(x0, y1);
      path.lineTo(x0, y0);
      path.lineTo(x1, y0);
      path.lineTo(x1 - width, y0 + width);
      path.lineTo(x0 + width, y0 + width);
      path.lineTo(x0 + width, y1 - width);
      path.close();
      
      // The colour choice matches writeAppearance: grey for style 4, white for style 3, with the
      // light grey lower-right band in both.
      int color = (borderStyle == 4) ? 0xff808080 : 0xffffffff;
      ro.addElement(new PathObject(unusedRect, color, width, path, 1, 6,
                                   null, null, null));
      
      // stroke the right and bottom
      path = new Path();
      path.moveTo(x0, y1);
      path.lineTo(x1, y1);
      path.lineTo(x1, y0);
      path.lineTo(x1 - width, y0 + width);
      path.lineTo(x1 - width, y1 - width);
      path.lineTo(x0 + width, y1 - width);
      path.close();
      
      color = 0xffc8c8c8;
      ro.addElement(new PathObject(unusedRect, color, width, path, 1, 6,
                                   null, null, null));
    } 
  
  }
  
}
