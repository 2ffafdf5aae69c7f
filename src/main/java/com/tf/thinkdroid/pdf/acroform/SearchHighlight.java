/*
 * Draws a choice field's text with a filled band behind each line whose text starts with one of
 * the values from PdfUtils.resolveChoiceValues, both as on-screen render objects and as
 * appearance-stream operators. Nothing extra happens when the field has flag 131072 or no values
 * resolve. getRenderObjects may first shift every text run vertically so the matched lines fall
 * inside the content box, then inserts a PathObject before each visible matched run. writeHeader
 * emits the matching filled rectangles ahead of the text, and writeSegment switches the text color
 * between white for matched runs and the font color for the rest.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

final class SearchHighlight extends TextFieldAppearance {
  @Override
  protected final float getLineSpacing() {
    return 1.156F;
  }
  
  /**
   * True when the run's text begins with any entry of values; an empty array gives false.
   */
  private static boolean startsWithAny(TextRun textObject, String[] values) {
    boolean found = false;
    String str = new String(textObject.text);
    for (int v = 0; v < values.length; v++) {
      if (str.startsWith(values[v])) {
        found = true;
        break;
      } 
    } 
    return found;
  }
  
  @Override
  public final int getLineHeight() {
    return (int)(this.font.renderFont.size * 1.156F);
  }
  
  /**
   * The band spans the content width widened by the border width on both sides. Vertically it
   * meets its neighbours halfway: with the previous run's bottom at 40 and the candidate's top at
   * 44, the top edge is (44+40)/2 = 42. With no previous run, the top is raised by getLineHeight
   * minus getFontSize. Both edges are clamped into the content box, so bands on adjacent lines
   * touch without spilling out.
   */
  private PathObject createHighlightShape(TextRun candidate, TextRun previous, TextRun next) {
    XYRect contentRect = getContentRect();
    XYRect bounds = candidate.bounds;
    int i = contentRect.x - this.field.getScaledBorderWidth();
    int j = contentRect.x + contentRect.width - 1 + this.field.getScaledBorderWidth();
    int k = bounds.y - (getLineHeight() - getFontSize());
    if (previous != null)
      k = (bounds.y + previous.bounds.y + previous.bounds.height - 1 + 1) / 2; 
    k = Math.max(k, contentRect.y);
    int m = bounds.y + bounds.height;
    if (next != null)
      m = (m + next.bounds.y + 1) / 2; 
    m = Math.min(m, contentRect.y + contentRect.height - 1);
    Path path = new Path();
    path.moveTo(i, k);
    path.lineTo(i, m);
    path.lineTo(j, m);
    path.lineTo(j, k);
    path.lineTo(i, k);
    path.close();
    XYRect shapeRect = PdfUtils.computeRect(i, k, j, m, 0.0F);
    // Uses style 1 and zero width, as ShapeAnnotation's background fill does. A field opacity
    // other than 100 percent becomes a 0..1 factor.
    PathObject pathObject = new PathObject(shapeRect, -13395457, 0.0F, path, 1, 4, null, null, null);
    if (this.field.getOpacity() != 100) {
      pathObject.setOpacity(this.field.getOpacity() / 100.0D);
      pathObject.setBlendMode(0);
    } 
    return pathObject;
  }
  
  /**
   * Writes a color operator only when the run needs a color other than currentColor, the last one
   * written. It returns the color now in effect so the caller passes it to the next call; -1 marks
   * the state set by '1 g'.
   */
  @Override
  protected final int writeSegment(TextRun textObject, int currentColor, DataOutputStream out) throws IOException {
    if (!this.field.fieldInfo.hasFlag(131072)) {
      String[] values = PdfUtils.resolveChoiceValues(this.field.fieldInfo);
      if (values != null) {
        int i = this.field.getFontColor().toArgb();
        // Selected entries are drawn in white on the highlight
        if (startsWithAny(textObject, values)) {
          if (currentColor != -1) {
            out.writeBytes("1 g\n");
            currentColor = -1;
          } 
        } else if (currentColor != i) {
          // The false flag selects the same operator form ShapeAnnotation.writeTo uses for fill
          // colors.
          out.writeBytes(PdfUtils.strokeColorOperator(new RgbColor(i), false));
          out.write(10);
          currentColor = i;
        } 
      } 
    } 
    return currentColor;
  }
  
  /**
   * Edits the superclass's Vector in place, shifting run coordinates and inserting highlight
   * shapes, and returns it.
   */
  @Override
  public final Vector getRenderObjects(XYRect rect, int mode, boolean flag) {
    Vector vector = super.getRenderObjects(rect, mode, flag);
    if (!this.field.fieldInfo.hasFlag(131072)) {
      String[] values = PdfUtils.resolveChoiceValues(this.field.fieldInfo);
      if (values != null) {
        int i = 0;
        int j = 0;
        // First pass: lineTops holds each text run's top at its Vector index, and other indexes
        // stay 0. i becomes the top of the first matched run and j the bottom of the last.
        int[] lineTops = new int[vector.size()];
        for (int pos = 0; pos < vector.size(); pos++) {
          RenderObject renderObject = (RenderObject)vector.elementAt(pos);
          if (renderObject instanceof TextRun) {
            TextRun textObject = (TextRun)renderObject;
            lineTops[pos] = textObject.bounds.y;
            String str1 = new String(textObject.text);
            for (int v = 0; v < values.length; v++) {
              if (str1.startsWith(values[v])) {
                if (i == 0)
                  i = textObject.bounds.y; 
                j = textObject.bounds.y + textObject.bounds.height;
                break;
              } 
            } 
          } 
        } 
        XYRect contentRect = getContentRect();
        int k = contentRect.y + contentRect.height;
        // Vertical offset that scrolls the selected entries into view
        int m = 0;
        // Scrolls only when the selection ends below the content bottom k. A selection taller than
        // the box is aligned by its first line. Otherwise the first line with a top at least j
        // minus the box height is moved to the top. Example: box y 0, height 100, selection
        // 120..140 gives the first top of 40 or more, m = -40, and the selection lands at 80..100.
        if (j > k)
          if (j - i > contentRect.height) {
            m = contentRect.y - i;
          } else {
            for (int line = 0; line < lineTops.length; line++) {
              if (contentRect.height + lineTops[line] >= j) {
                m = contentRect.y - lineTops[line];
                break;
              } 
            } 
          }  
        TextRun candidate = null;
        TextRun previous = null;
        int n = 0;
        // This pass lags one run behind, judging a run as candidate only once the next run is
        // known so the band can split the gap to it. n holds the candidate's index.
        for (int pos = 0; pos < vector.size(); pos++) {
          RenderObject renderObject = (RenderObject)vector.elementAt(pos);
          if (renderObject instanceof TextRun) {
            TextRun next = (TextRun)renderObject;
            if (m != 0) {
              next.bounds.y += m;
              // The odd entries of positions take the vertical offset together with bounds.y.
              int i1 = next.glyphCount * 2;
              for (int i2 = 1; i2 < i1; i2 += 2)
                next.positions[i2] += m; 
            } 
            // Only runs that overlap the content box vertically are highlighted. A color of -1 is
            // opaque white as an ARGB int.
            if (candidate != null && candidate.bounds.y < k && candidate.bounds.y + candidate.bounds.height > contentRect.y) {
              String str1 = new String(candidate.text);
              for (int v = 0; v < values.length; v++) {
                if (str1.startsWith(values[v])) {
                  candidate.color = -1;
                  // Inserting at the candidate's index draws the band before, and so under, its
                  // text. pos++ keeps pos on next, which moved up one slot.
                  vector.insertElementAt(createHighlightShape(candidate, previous, next), n);
                  pos++;
                  break;
                } 
              } 
            } 
            n = pos;
            previous = candidate;
            candidate = next;
          } 
        } 
        // The last run has no successor, so it is checked after the loop with next null.
        if (candidate != null && candidate.bounds.y < k && candidate.bounds.y + candidate.bounds.height > contentRect.y) {
          String str1 = new String(candidate.text);
          for (int v = 0; v < values.length; v++) {
            if (str1.startsWith(values[v])) {
              candidate.color = -1;
              vector.insertElementAt(createHighlightShape(candidate, previous, null), n);
              break;
            } 
          } 
        } 
      } 
    } 
    return vector;
  }
  
  @Override
  protected final void writeHeader(DataOutputStream out) throws IOException {
    if (!this.field.fieldInfo.hasFlag(131072)) {
      String[] values = PdfUtils.resolveChoiceValues(this.field.fieldInfo);
      if (values != null) {
        Vector vector = this.field.getRenderObjects();
        TextRun previous = null;
        TextRun candidate = null;
        // The fill color is written once, just before the first band, and only if some band is
        // written.
        boolean needsColor = true;
        XYRect contentRect = getContentRect();
        int i = contentRect.y;
        int j = contentRect.y + contentRect.height - 1;
        for (RenderObject renderObject : (Vector<RenderObject>) vector) {
          if (renderObject instanceof TextRun) {
            TextRun next = (TextRun)renderObject;
            if (candidate != null && candidate.bounds.y < j && candidate.bounds.y + candidate.bounds.height > i && 
              startsWithAny(candidate, values)) {
              if (needsColor) {
                out.writeBytes("0.2 0.6 1 rg\n");
                needsColor = false;
              } 
              writeHighlightRect(candidate, previous, next, out);
            } 
            previous = candidate;
            candidate = next;
          } 
        } 
        if (candidate != null && 
          startsWithAny(candidate, values) && candidate
          .bounds.y < j && candidate
          .bounds.y + candidate.bounds.height > i) {
          if (needsColor)
            out.writeBytes("0.2 0.6 1 rg\n"); 
          writeHighlightRect(candidate, previous, null, out);
        } 
      } 
    } 
  }
  
  /**
   * Finds the band edges in view coordinates the way createHighlightShape does. It maps the
   * left-bottom and right-top corners to page space with toPagePoint, then writes them as 're'
   * followed by 'f', relative to the field rect. The +1 makes each span include both end rows.
   */
  private void writeHighlightRect(TextRun candidate, TextRun previous, TextRun next, DataOutputStream out) throws IOException {
    PageRenderer transform = this.field.manager.document;
    XYRect contentRect = getContentRect();
    int i = candidate.bounds.y + candidate.bounds.height;
    if (next != null)
      i = (i + next.bounds.y) / 2; 
    i = Math.min(i, contentRect.y + contentRect.height - 1);
    MutablePoint start = transform.toPagePoint(contentRect.x - this.field.getScaledBorderWidth(), i, this.field.getPageIndex());
    int j = candidate.bounds.y - (getLineHeight() - getFontSize());
    if (previous != null)
      j = (j + previous.bounds.y + previous.bounds.height - 1) / 2; 
    j = Math.max(j, contentRect.y);
    MutablePoint end = transform.toPagePoint(contentRect.width - 1 + contentRect.x + this.field.getScaledBorderWidth(), j, this.field.getPageIndex());
    XYRect fieldRect = this.field.getRect();
    // At 90 degrees the axes swap: page y gives the x offset and width, and the distance from the
    // field's right edge gives the y offset.
    if (this.field.rotation == 90) {
      out.writeBytes(PdfUtils.formatRatio(start.y - fieldRect.y, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(fieldRect.x + fieldRect.width - start.x, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(end.y - start.y + 1, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(start.x - end.x + 1, 4, 100));
    } else if (this.field.rotation == -90 || this.field.rotation == 270) {
      out.writeBytes(PdfUtils.formatRatio(fieldRect.y + fieldRect.height - start.y, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(start.x - fieldRect.x, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(end.y - start.y + 1, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(start.x - end.x + 1, 4, 100));
    } else {
      out.writeBytes(PdfUtils.formatRatio(start.x - fieldRect.x, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(start.y - fieldRect.y, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(end.x - start.x + 1, 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(end.y - start.y + 1, 4, 100));
    } 
    out.writeBytes(" re\n");
    out.writeBytes("f\n");
  }
  
  /**
   * Border styles 3 and 4 get three border widths of horizontal padding and two of vertical;
   * others get two and one. A width of 2 gives 6 and 4, or 4 and 2.
   */
  @Override
  protected final int getHorizontalPadding() {
    return (this.field.getBorderStyle() != 4 && this.field.getBorderStyle() != 3) ? (this.field.getScaledBorderWidth() * 2) : (this.field.getScaledBorderWidth() * 3);
  }
  
  @Override
  protected final int getVerticalPadding() {
    return (this.field.getBorderStyle() != 4 && this.field.getBorderStyle() != 3) ? this.field.getScaledBorderWidth() : (this.field.getScaledBorderWidth() * 2);
  }
  
  SearchHighlight(WidgetAnnotation widget) {
    super(widget);
    this.alignment = 0;
  }
}
