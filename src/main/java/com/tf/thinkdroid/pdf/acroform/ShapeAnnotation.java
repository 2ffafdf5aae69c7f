/*
 * Draws a rectangle or an ellipse annotation, chosen from the subtype: 13 gives the ellipse and
 * anything else the rectangle, with an optional fill and border. getAppearance builds Android Path
 * render objects for display. writeTo writes the same shape as PDF operators: colors, line width,
 * an optional graphics state, then the path filled and stroked. Opacity other than 100 percent is
 * applied in both outputs.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.render.XYRect;
import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeAnnotation extends AnnotationStream {
  @Override
  public Vector getAppearance(XYRect rect, int mode, boolean flag) {
    Vector<PathObject> vector = new Vector();
    float f = this.annotation.getScaledBorderWidth();
    if (this.annotation.getBackgroundColor().isSet()) {
      Path path = buildShapePath(rect, 2.0F * f);
      PathObject pathObject = new PathObject(rect, this.annotation.getBackgroundColor().toArgb(), 0.0F, path, 1, getCapStyle(), null, null, null);
      applyOpacity(pathObject);
      vector.addElement(pathObject);
    } 
    if (this.annotation.getBorderColor().isSet() && this.annotation.getBorderStyle() != 5) {
      if (f != 0.0F) {
        Path path = buildShapePath(rect, f);
        PathObject pathObject = new PathObject(rect, this.annotation.getBorderColor().toArgb(), f, path, 2, getCapStyle(), null, null, null);
        applyOpacity(pathObject);
        vector.addElement(pathObject);
      } 
    } 
    return vector;
  }
  
  protected final int getCapStyle() {
    return (this.annotation.getSubtype() == 12) ? 4 : ((this.annotation.getSubtype() == 13) ? 12 : 0);
  }
  
  /**
   * Insets rect by half of strokeWidth on each side, using inclusive right and bottom edges (x +
   * width - 1). getShapeKind returns only 1 or 2, so both cases are handled.
   */
  private Path buildShapePath(XYRect rect, float strokeWidth) {
    float f1 = strokeWidth / 2.0F;
    float f2 = rect.x + f1;
    float f3 = rect.y + f1;
    float f4 = (rect.x + rect.width - 1) - f1;
    float f5 = (rect.y + rect.height - 1) - f1;
    Path path = new Path();
    switch (getShapeKind()) {
      case 1:
        path.addRect(f2, f3, f4, f5, Path.Direction.CW);
        path.close();
        break;
      case 2:
        // Ellipse approximated by four cubic curves
        float f6 = (f2 + f4) / 2.0F;
        float f7 = (f3 + f5) / 2.0F;
        // The control offsets are 0.27 of the full width and height, about 0.54 of each half-axis.
        // That is close to the 0.5523 factor that makes cubic Béziers match a circle. The curves
        // run from the top centre through the right, bottom and left points.
        float f8 = rect.width * 0.27F;
        float f9 = rect.height * 0.27F;
        path.moveTo(f6, f3);
        path.cubicTo(f6 + f8, f3, f4, f7 - f9, f4, f7);
        path.cubicTo(f4, f7 + f9, f6 + f8, f5, f6, f5);
        path.cubicTo(f6 - f8, f5, f2, f7 + f9, f2, f7);
        path.cubicTo(f2, f7 - f9, f6 - f8, f3, f6, f3);
        path.close();
        break;
    } 
    return path;
  }
  
  /**
   * Rect values are in hundredths, since writeTo scales the border width by 100 to match them. The
   * ellipse divides by 100 explicitly, while the rectangle passes 100 to formatRatio.
   */
  private void writeShapePath(DataOutputStream out, XYRect rect) throws IOException {
    float f1, f2, f3, f4;
    switch (getShapeKind()) {
      case 1:
        out.writeBytes(PdfUtils.formatRatio(rect.x, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatio(rect.y, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatio(rect.width, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatio(rect.height, 4, 100));
        out.writeBytes(" re\n");
        break;
      case 2:
        // f4 first holds the border width, then is overwritten with the bottom edge.
        f4 = this.annotation.getBorderWidth();
        f1 = rect.x / 100.0F + f4 / 2.0F;
        f2 = rect.y / 100.0F + f4 / 2.0F;
        f3 = (rect.x + rect.width - 1) / 100.0F - f4 / 2.0F;
        f4 = (rect.y + rect.height - 1) / 100.0F - f4 / 2.0F;
        float f6 = (f1 + f3) / 2.0F;
        float f5 = (f2 + f4) / 2.0F;
        float f7 = rect.width / 100.0F * 0.27F;
        float f8 = rect.height / 100.0F * 0.27F;
        // Moves to the top centre, draws four c curves through the right, bottom and left points,
        // and h closes the subpath.
        out.writeBytes(PdfUtils.trimFloatDigits(f6, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f2, 4));
        out.writeBytes(" m\n");
        out.writeBytes(PdfUtils.trimFloatDigits(f6 + f7, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f2, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f3, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5 - f8, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f3, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5, 4));
        out.writeBytes(" c\n");
        out.writeBytes(PdfUtils.trimFloatDigits(f3, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5 + f8, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f6 + f7, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f4, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f6, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f4, 4));
        out.writeBytes(" c\n");
        out.writeBytes(PdfUtils.trimFloatDigits(f6 - f7, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f4, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f1, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5 + f8, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f1, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5, 4));
        out.writeBytes(" c\n");
        out.writeBytes(PdfUtils.trimFloatDigits(f1, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f5 - f8, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f6 - f7, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f2, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f6, 4));
        out.write(32);
        out.writeBytes(PdfUtils.trimFloatDigits(f2, 4));
        out.writeBytes(" c\n");
        out.writeBytes("h\n");
        break;
    } 
  }
  
  protected void writeGraphicsState(DataOutputStream out) throws IOException {
    if (this.annotation.getOpacity() != 100)
      out.writeBytes("/R0 gs\n"); 
  }
  
  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    float f = this.annotation.getBorderWidth();
    RgbColor fillColor = this.annotation.getBackgroundColor();
    if (fillColor.isSet()) {
      out.writeBytes(PdfUtils.strokeColorOperator(fillColor, false));
      out.write(10);
    } 
    RgbColor borderColor = this.annotation.getBorderColor();
    if (borderColor.isSet()) {
      out.writeBytes(PdfUtils.strokeColorOperator(borderColor, true));
      out.write(10);
    } 
    // 1 is PDF's default line width, so w is written only for other widths.
    if (f != 1.0F) {
      out.writeBytes(PdfUtils.formatFloat(f, 2));
      out.writeBytes(" w\n");
    } 
    writeGraphicsState(out);
    // Shrinks rect by half the border width on each side. A width of 1.5 gives i = 150 and j = 75:
    // x and y grow by 75, and width and height shrink by 150.
    int i = (int)(100.0F * f);
    int j = i / 2;
    XYRect rect = this.annotation.getRect();
    rect.x += j;
    rect.y += j;
    rect.width -= i;
    rect.height -= i;
    if (fillColor.isSet()) {
      writeShapePath(out, rect);
      out.writeBytes("f\n");
    } 
    // No stroke is drawn when the width rounds to zero hundredths.
    if (borderColor.isSet() && i != 0) {
      writeShapePath(out, rect);
      out.writeBytes("S\n");
    } 
  }
  
  protected final int getShapeKind() {
    return (this.annotation.getSubtype() == 12) ? 1 : ((this.annotation.getSubtype() == 13) ? 2 : 1);
  }
  
  protected final void applyOpacity(RenderObject renderObject) {
    if (this.annotation.getOpacity() != 100) {
      renderObject.setOpacity(this.annotation.getOpacity() / 100.0D);
      renderObject.setBlendMode(0);
    } 
  }
  
  ShapeAnnotation(PdfAnnotation annotation) {
    super(annotation);
  }
}
