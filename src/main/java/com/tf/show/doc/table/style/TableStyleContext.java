/*
 * Holds the cell formatting of a table style part: a background given either as a theme fill
 * reference or as a color with optional alpha, tint, shade, luminance and saturation modifiers, an
 * optional gradient, and one TableLineContext per border side. getBackgroundColor and
 * getGradientProperty turn this state into concrete colors against a shape whose container is a
 * Slide. A gradient must be created with setGradientFill before stops are added with
 * setGradientStop, and getGradientProperty needs isGradientFillStyle to be true. clear resets all
 * of it, including the border line contexts.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.util.ShowThemeUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TableStyleContext {

	/**
	 * Border sides paired with their element tag names; these values are the keys of the borders
	 * map.
	 */
	public static enum TableStyleBorderType {
		BottomBorder("bottom"),
		LeftBorder("left"),
		RightBorder("right"),
		TopBorder("top"),
		
		InsideHorizontalBorder("insideH"),
		InsideVerticalBorder("insideV"),
		
		TopLefttoBottomRightBorder("tl2br"),
		TopRighttoBottomLeftBorder("tr2bl");
		private String name;
		private TableStyleBorderType(String name) {
			this.name = name;
		}
		
		public final String getName() {
			return name;
		}
	}
	/**
	 * The reference to fill properties from the table style
	 * 
	 * a:fillRef
	 */
	private Integer fillRef = null;
	
	/**
	 * The color of background of a shape. 
	 */
	private Object backgroundColor = null;
	/**
	 * Alpha for the background color, passed unchanged to resolveColorWithAlpha; when it is set,
	 * the tint, shade and other modifiers below are not applied.
	 */
	public Integer alpha = null;
	public Float tint = null;
	private Float shade = null;
	public Float lum = null;

	public Float lumMod = null;
	public Float satMod = null;
	
	private GradientFill gradFill = null;
	/**
	 * Line contexts keyed by TableStyleBorderType; created in the constructor and released by
	 * clear when it holds entries.
	 */
	private HashMap borders;
	
	public MasterStyleContext style = null;
	
	public TableStyleContext() {
		borders = new HashMap();
	}
	public boolean isGradientFillStyle() {
		return gradFill != null;
	}
	/**
	 * Prefers the theme fill selected by fillRef when its fillType is above 0, scaling a
	 * fractional theme alpha to 0..255, so 0.25 gives 63. Otherwise backgroundColor is resolved, a
	 * ColorSchemeKey through the slide's color map and scheme and an MSOColor directly. Returns
	 * null when neither source gives a color.
	 */
	public Color getBackgroundColor(ShowTableShape shape) {
		Color result = null;

		if (this.fillRef != null) {
			Slide slide = (Slide) shape.getContainer();
			FillFormatContext context = ShowThemeUtil.findFillContext(slide.doc, slide,
					this.fillRef);
			
			if (context.fillType > 0) {
				DrawingMLMSOColor dmcolor = context.fillColor; 
				int alpha = 255;
				if (context.alpha != null) {
					alpha = (int) ((context.alpha.doubleValue() * 255)); 
				}
				result = dmcolor.resolveColorWithAlpha(shape, alpha);
			} 
		}
		
		if (result == null) {
			
			MSOColor color = null;
			if (backgroundColor instanceof ColorSchemeKey) {
				Slide slide = (Slide) shape.getContainer();
				ColorSchemeKey schemekey = slide.resolveColorMap().getMappedKey(
						(ColorSchemeKey) this.backgroundColor);
				// Get the real color
				color = slide.getColorScheme().getColor(schemekey);
			} else if (backgroundColor instanceof MSOColor) {
				color = (MSOColor) backgroundColor;
			}
			
			if (color != null) {
	
				if (this.alpha != null) {
					result = color.resolveColorWithAlpha(shape, this.alpha);
				} else {
					
					// The modifiers are added in a fixed order (tint, shade, set luminance,
					// luminance modulation, saturation modulation) and applied to the base color
					// through one ColorContext.
					if (tint != null || shade != null || lum != null || lumMod != null
							|| satMod != null) {
						
						ColorContext context = new ColorContext();
						
						context.baseColor = color;
						
						if (tint != null) {
							context.addColorOperation(ColorOperations.tint(tint.floatValue()));
						}
						
						if (shade != null) {
							context.addColorOperation(ColorOperations.shade(shade.floatValue()));
						}
						
						if (lum != null) {
							context.addColorOperation(ColorOperations.setLuminance(lum.floatValue()));
						}
						
						if (lumMod != null) {
							context.addColorOperation(ColorOperations.modLuminance(lumMod.floatValue()));
						}
						
						if (satMod != null) {
							context.addColorOperation(ColorOperations.modSaturation(satMod.floatValue()));
						}
						
						result = context.toColor().resolveColor(shape);
						
					} else {
						result = color.resolveColor(shape);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The angle is 360 when setGradientFill got none, and scaled is copied only when given. Each
	 * stop becomes a GradientColorElement at its position, in the order the stops were added. Its
	 * scheme color is resolved against the shape at call time, with shade and saturation applied
	 * through a ColorContext when present.
	 */
	public GradientProperty getGradientProperty(IShape shape) {
		GradientProperty property = new GradientProperty();

		property.path = -1;
		property.angle = this.gradFill.angle.doubleValue();
		if (gradFill.scaled != null) {
			property.scaled = this.gradFill.scaled.booleanValue();
		}
		
		List gradientColorElements = new ArrayList(gradFill.gsLst.size());

		for (int i = 0; i < gradFill.gsLst.size(); i++) {
			
			// Each gs tag...
			GradientStop stop = (GradientStop) gradFill.gsLst.get(i);
			
			Color color;

			DrawingMLMSOColor dmcolor = new DrawingMLMSOColor();
			
			// scheme color, indexed by the key's ordinal
			dmcolor.type = 8;
			dmcolor.value = stop.key.ordinal();
			
			if (stop.shade == null && stop.satMod == null) {
				color = dmcolor.resolveColor(shape);
			} else {
				ColorContext context = new ColorContext();
				
				context.baseColor = dmcolor;
				
				if (stop.shade != null) {
					context.addColorOperation(ColorOperations.shade(stop.shade.floatValue()));
				}
				
				if (stop.satMod != null) {
					context.addColorOperation(ColorOperations.modSaturation(stop.satMod.floatValue()));
				}
				
				color = context.toColor().resolveColor(shape);
			}
			
			gradientColorElements.add(i, new GradientColorElement(
					new MSOColor(color), stop.pos.doubleValue()));
		}
		
		property.setColorList(gradientColorElements);
		
		return property;
	}
	
	
	
	public void setFillRef(Integer fillRef) {
		this.fillRef = fillRef;
	}
	
	
	/**
	 * Choosing an explicit color drops fillRef, so getBackgroundColor no longer prefers the theme
	 * fill.
	 */
	public void setBackgroundColor(Object color) {
		this.backgroundColor = color;
		this.fillRef = null;
	}
	
	public Object getColorObject() {
		return this.backgroundColor;
	}
	
	/**
	 * Although it shares the setter name, this overload only stores the shade modifier and leaves
	 * the color and fillRef untouched.
	 */
	public void setBackgroundColor(Float shade) {
		this.shade = shade;
	}
	
	public Float getShade() {
		return this.shade;
	}
	
	public TableLineContext getLineContext(TableStyleBorderType borderType) {
		return (TableLineContext) borders.get(borderType);
	}
	
	/**
	 * Replaces any context already stored for the side; a null context is stored and later read
	 * back as null.
	 */
	public void setLineContext(TableStyleBorderType borderType,
			TableLineContext lineContext) {
		
		if (borders.containsKey(borderType)) {
			borders.remove(borderType);
		}
		
		borders.put(borderType, lineContext);
	}
	
	public String toString() {
		return this.toXMLString();
	}
	private String toXMLString() {
		StringBuilder builder = new StringBuilder();
		
		return builder.toString();
	}
	
	/**
	 * Starts a new gradient and discards earlier stops; a null angle keeps the 360 default, and a
	 * null scaled leaves scaled unset.
	 */
	public void setGradientFill(Double angle, Boolean scaled) {
		this.gradFill = new GradientFill();
		
		if (angle != null) {
			this.gradFill.angle = angle;
		}
		
		if (scaled != null) {
			this.gradFill.scaled = scaled;
		}
	}

	/**
	 * Appends to the current gradient, so setGradientFill must have been called first; stops keep
	 * the order of these calls.
	 */
	public void setGradientStop(Double positon, ColorSchemeKey key,
			Float shade, Float satMod) {
		GradientStop stop = new GradientStop();
		
		stop.pos = positon;
		stop.key = key;
		stop.shade = shade;
		stop.satMod = satMod;
		
		gradFill.gsLst.add(stop);
	}

	/**
	 * Border contexts are cleared in place, so any other holder of the same TableLineContext sees
	 * it emptied too. The map is then emptied and set to null; an empty map is kept as it is.
	 */
	public void clear() {
		this.fillRef = null;
		this.backgroundColor = null;
		this.alpha = null;
		this.tint = null;
		this.shade = null;
		this.lum = null;
		this.lumMod = null;
		this.satMod = null;
		this.gradFill = null;
		if (this.borders != null && this.borders.size() > 0) {
			Iterator itr = borders.keySet().iterator();
			while (itr.hasNext()) {
				Object obj = itr.next();
				TableLineContext context = (TableLineContext) this.borders.get(obj);
				if (context != null) {
					context.clear();
				}
			}
			this.borders.clear();
			this.borders = null;
		}
	}
}
