/*
 * Describes one table border line: an optional theme line reference (lineRef), a dash style, a
 * compound style, a color and a width. The width and color getters fall back from explicit values
 * to the theme line that lineRef selects, looked up through ShowThemeUtil for a shape whose
 * container is a Slide, and then to fixed defaults. The width and dash setters drop lineRef, so an
 * explicit value wins over the theme. Static converters move the same properties to and from a
 * LineFormat, and copy, equals and clear act on the state as a whole.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.ShowThemeUtil;

import java.awt.Color;
import java.io.Serializable;

public class TableLineContext implements Serializable{
	private static final long serialVersionUID = -3015785537692451542L;

	/**
	 * The reference to line properties from the table style
	 * 
	 * a:lnRef
	 */
	public Integer lineRef= null;
	
	private STPresetLineDashVal lineDashVal =
			STPresetLineDashVal.Solid;

	
	public STCompoundLine compoundLine = STCompoundLine.SingleLine;

	
	/**
	 * The color of this line: a ColorSchemeKey, an MSOColor or a String.
	 */
	private Object lineColor = null;
	
	/**
	 * The width of this line. When it is not set, the width of the
	 * referenced theme line or 1.0 is used.
	 */
	private Double lineWidth = null;
	
	public TableLineContext() {}
	
	/**
	 * Resolves the width in three steps: an explicit lineWidth, then the width of the theme line
	 * selected by lineRef, then 1.0. The theme is consulted only when shape is non-null, so
	 * getLineWidth(null) yields lineWidth or 1.0, and a theme line whose width is null also falls
	 * through to 1.0.
	 */
	public double getLineWidth(IShape shape) {
		if (lineWidth != null) {
			return lineWidth;
		} else {
			if (shape != null && lineRef != null) {
				Slide slide = (Slide) shape.getContainer();
				LineFormatContext context = ShowThemeUtil.findLineContext(slide.doc,
							slide, lineRef);
				if (context.width != null) {
					return context.width;
				}
			}
			return 1.0;
		}
	}
	
	/**
	 * Setting an explicit width discards the theme reference, so getLineColor also stops falling
	 * back to the theme line color.
	 */
	public void setLineWidth(double width)
	{
		this.lineWidth = width;
		lineRef = null;
	}

	public STPresetLineDashVal getLineDashVal() {
		return lineDashVal;
	}

	/**
	 * Like setLineWidth, this clears lineRef, so the theme line no longer supplies the width or
	 * the color.
	 */
	public void setLineDashVal(STPresetLineDashVal lineDashVal) {
		this.lineDashVal = lineDashVal;
		lineRef = null;
	}

	/**
	 * Resolves the color in this order: an explicit ColorSchemeKey, mapped through the slide's
	 * color map and looked up in its color scheme; then an explicit MSOColor; then the theme line
	 * color for lineRef; and finally black. A String color matches neither branch and falls
	 * through. The shape must be non-null whenever a slide lookup runs.
	 */
	public Color getLineColor(ShowTableShape shape) {
		Color color = null;
		if (lineColor != null) {
			if (lineColor instanceof ColorSchemeKey) {
				Slide slide = (Slide) shape.getContainer();
				ColorSchemeKey schemekey = slide.resolveColorMap().getMappedKey(
						(ColorSchemeKey) this.lineColor);
				// Get the real color
				MSOColor msocolor = slide.getColorScheme().getColor(schemekey);
				color = msocolor.resolveColor(shape);
			} else if (lineColor instanceof MSOColor) {
				MSOColor msocolor = (MSOColor) lineColor;
				color = msocolor.resolveColor(shape);
			}
			
		}
		
		if (color == null) {
			if (lineRef != null) {
				Slide slide = (Slide) shape.getContainer();
				LineFormatContext context = ShowThemeUtil.findLineContext(slide.doc, slide, lineRef);
				DrawingMLMSOColor dmcolor = context.color; 
				if (dmcolor != null) {
					// The theme alpha is a fraction scaled to 0..255, so 0.5 gives (int) 127.5 =
					// 127; without it the color stays opaque at 255.
					int alpha = 255;
					if (context.alpha != null) {
						alpha = (int) ((context.alpha.doubleValue() * 255)); 
					}
					color = dmcolor.resolveColorWithAlpha(shape, alpha);
				}
			}
			
			if (color == null) {
				color = Color.black;
			}
		}
		
		return color;
	}
	
	public Object getLineColorObject() {
		return lineColor;
	}

	/**
	 * Unlike the other setters this one leaves lineRef set, so the theme color is still used when
	 * this color does not resolve.
	 */
	public void setLineColor(Object lineColor) {
		this.lineColor = lineColor;
	}
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<TableLineContext width=\"").append(lineWidth).append("\"");
		builder.append(" presetLineDashValue=\"").append(lineDashVal).append("\"");
		builder.append(" firstColor=\"").append(lineColor).append("\"");
		builder.append(">\n");
		builder.append("</TableLineContext>");
		return builder.toString();
	}

	/**
	 * Duplicate the context
	 */
	public TableLineContext copy() {
		// String and color objects are recreated and the dash value is looked up again by its
		// numeric value, while lineRef, lineWidth, compoundLine and a ColorSchemeKey are assigned
		// as they are. DrawingMLMSOColor is tested before MSOColor, so a matching color is copied
		// with its own duplicate().
		TableLineContext copied = new TableLineContext();
		copied.lineRef = this.lineRef;
		copied.compoundLine = this.compoundLine;
		if (this.lineWidth != null) {
			copied.lineWidth = this.lineWidth;
		}
		
		if (lineDashVal != null) {
			copied.lineDashVal = STPresetLineDashVal.getValue(lineDashVal.getValue());
		}
		
		if (lineColor != null) {
			if (lineColor instanceof String) {
				copied.lineColor = new String(lineColor.toString());
			} else if (lineColor instanceof DrawingMLMSOColor) {
				copied.lineColor = ((DrawingMLMSOColor) lineColor).duplicate();
			} else if (lineColor instanceof MSOColor) {
				copied.lineColor = new MSOColor((MSOColor) lineColor);
			} else if (lineColor instanceof ColorSchemeKey) {
				copied.lineColor = lineColor;
			}
		}
		
		return copied;
	}

	@Override
	public boolean equals(Object object) {
		// Two contexts are equal when lineRef, lineColor, lineDashVal and lineWidth are each
		// either null on both sides or equal; compoundLine is not compared.
		boolean result = false;
		
		if (object instanceof TableLineContext) {
			TableLineContext context = (TableLineContext) object;
			if ((lineRef == null && context.lineRef == null) ||
					(lineRef != null && context.lineRef != null)) {
				if (lineRef == null || (lineRef != null && lineRef.equals(context.lineRef))) {
					if ((lineColor == null && context.lineColor == null) ||
							(lineColor != null && context.lineColor != null)) {
						if (lineColor == null || (lineColor != null && lineColor.equals(context.lineColor))) {
							if ((lineDashVal == null && context.lineDashVal == null) ||
									(lineDashVal != null && context.lineDashVal != null)) {
								if (lineDashVal == null || (lineDashVal != null && lineDashVal.equals(context.lineDashVal))) {
									if ((lineWidth == null && context.lineWidth == null) ||
											(lineWidth != null && context.lineWidth != null)) {
										if (lineWidth == null || (lineWidth != null && lineWidth
												.equals(context.lineWidth))) {
											result = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Every field becomes null, including dash and compound style, not the Solid and SingleLine
	 * defaults that a new context starts with.
	 */
	public void clear () {
		this.lineRef = null;
		this.lineWidth = null;
		this.lineDashVal = null;
		this.compoundLine = null;
		this.lineColor = null;
	}
	
	/**
	 * Returns null when the format is not visible. The LineFormat's lineJoin, startArrowType and
	 * opacity properties carry the compound style, dash value and width, the same slots
	 * lineContextToLineFormat writes them back to.
	 */
	public static TableLineContext lineFormatToLineContext(LineFormat lineFormat) {
		TableLineContext context = null;
		if (lineFormat.getBooleanProperty(LineFormat.visible)) {
			context = new TableLineContext();
			
			context.setLineColor(lineFormat.getLineColor());
			
			// Values outside 0 to 4 leave the SingleLine default in place.
			switch (lineFormat.getIntProperty(LineFormat.lineJoin)) {
			case 1:
				context.compoundLine = STCompoundLine.DoubleLines;
				break;
			case 0:
				context.compoundLine = STCompoundLine.SingleLine;
				break;
			case 2:
				context.compoundLine = STCompoundLine.ThickThinDoubleLines;
				break;
			case 3:
				context.compoundLine = STCompoundLine.ThinThickDoubleLines;
				break;
			case 4:
				context.compoundLine = STCompoundLine.ThinThickThinTripleLines;
				break;
			}
			
			
			STPresetLineDashVal val = STPresetLineDashVal.getValue(
					lineFormat.getIntProperty(LineFormat.startArrowType));
			context.setLineDashVal(val);
			
			context.setLineWidth(lineFormat.getDoubleProperty(LineFormat.opacity));
		}
		return context;
	}
	/**
	 * A null context yields an invisible LineFormat. The width comes from getLineWidth(null), so
	 * it is the explicit width or 1.0 and never a theme width.
	 */
	public static LineFormat lineContextToLineFormat(
			TableLineContext context) {

			LineFormat lineFormat = new LineFormat();
			if (context != null) {
			switch (context.compoundLine) {
			case DoubleLines:
				lineFormat.setLineJoin(1);
				break;
			case SingleLine:
				lineFormat.setLineJoin(0);
				break;
			case ThickThinDoubleLines:
				lineFormat.setLineJoin(2);
				break;
			case ThinThickDoubleLines:
				lineFormat.setLineJoin(3);
				break;
			case ThinThickThinTripleLines:
				lineFormat.setLineJoin(4);
				break;
			}
			
			lineFormat.setStartArrowType(context.getLineDashVal()
					.toDrawingConstantValue());
			lineFormat.setOpacity(context.getLineWidth(null));
			lineFormat.setLineColor((MSOColor) context.getLineColorObject());
		} else {
			lineFormat.setVisible(false);
		}
		return lineFormat;
	}
}
