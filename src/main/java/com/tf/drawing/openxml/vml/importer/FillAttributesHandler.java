/*
 * Reads fill attributes into the current shape's fill format when the element starts, and does
 * nothing if there is no current shape. It reuses a non-constant fill or makes a new one, then
 * parses colors, a color-stop list, focus, focus position and size (kept in the parser's shared
 * focusBounds), opacities, the fill type and blip flags. When the type or recolor asks for a blip,
 * one is registered through the parser. Gradient fills with codes 7 and 6 are turned into a
 * GradientProperty and their code is switched to 10. Finally the fill is stored on the shape and
 * the shape's blip format is replaced.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.gradientmodel.GradientUtils;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * fill 요소의 속성들을 읽어들이는 핸들러 입니다.
 */
final class FillAttributesHandler extends AttributeHandler {
	/** 이 핸들러를 소유한 VmlShapeParser 객체.*/
	final VmlShapeParser handler;
	
	FillAttributesHandler(VmlShapeParser handler) {
		super(handler);
		this.handler = handler;
	}
	
	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att)
	throws SAXException {
		if(handler.curShape != null) {
			// focusBounds lives on the parser, so it is reset for each fill to keep an earlier
			// element's values out of this radial gradient.
			handler.focusBounds = new RatioBounds(0.0, 0.0, 0.0, 0.0); // reset focus
			FillFormat fills = handler.curShape.getFillFormat();
			// A missing or constant fill is swapped for a new non-constant FillFormat, so the
			// setters below never change a constant instance.
			if(fills == null || fills.isConstant()) {
				fills = new FillFormat(false);
			}
			// These are the defaults when an attribute is absent: angle 0, focus 0, no stop list,
			// no blip and no rotation with the shape.
			int angle = 0;
			double focus = 0;
			List<GradientColorElement> colors = null;
			boolean isBlip = false, rotWithShape = false;
			
			ComplexType.hasAttribute(null, "alignshape", att);
			ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "althref", att);
			if(ComplexType.hasAttribute(null, "angle", att)) {
				try {
					// An unparseable angle leaves the angle at 0.
					angle = Integer.parseInt(att.getValue("angle"));
				} catch (NumberFormatException e) {
				}
			}
			ComplexType.hasAttribute(null, "aspect", att);
			if(ComplexType.hasAttribute(null, "color", att)) {
				MSOColor color = ST_ColorType.parse(att.getValue("color"));
				// A color that parses to null falls back to white.
				fills.setColor1((color == null)? MSOColor.white : color);
			}
			if(ComplexType.hasAttribute(null, "color2", att)) {
				MSOColor color = ST_ColorType.parse(att.getValue("color2"));
				fills.setColor2((color == null)? MSOColor.white : color);
			}
			if(ComplexType.hasAttribute(null, "colors", att)) {
				String colorsV = att.getValue("colors");
				// Commas become semicolons so both work as stop separators, and each row holds an
				// offset and then a color; "0 red,1 blue" gives the rows ["0","red"] and
				// ["1","blue"].
				if(colorsV.indexOf(",") >= 0)
					colorsV = colorsV.replaceAll(",", ";");
				String[][] colorsS = SAXParserPool.splitTable(colorsV, " ", ";");
				if(colorsS.length > 0) {
					colors = new ArrayList<GradientColorElement>(colorsS.length);
					for(int i=0; i<colorsS.length; i++) {
						// A missing or unparseable offset stays 0.0, and a missing, null or
						// unparseable color becomes white, so every row still yields a stop.
						double offset = 0.0;
						MSOColor color = MSOColor.white;
						if(colorsS[i].length > 0) {
							try {
								offset = ST_Double.parse(colorsS[i][0]);
							} catch (SAXException e) {
							}
						}
						if(colorsS[i].length > 1) {
							try {
								color = ST_ColorType.parse(colorsS[i][1]);
								if(color == null)
									color = MSOColor.white;
							} catch (SAXException e) {
								color = MSOColor.white; /* use the default color */
							}
						}
						colors.add(i, new GradientColorElement(color, offset));
					}
				}
			}

			ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "detectmouseclick", att);
			if(ComplexType.hasAttribute(null, "focus", att)) {
				try {
					focus = ST_Double.parse(att.getValue("focus"));
					// For example, focus 0.5 becomes 50 and -0.5 becomes -50; the gradient branch
					// below tests for these exact values.
					focus *= 100; // convert ratio double to percentage
				} catch (SAXException e) {
				}
			}
			if(ComplexType.hasAttribute(null, "focusposition", att)) {
				// Spaces are turned into commas so "0.5 0.5" and "0.5,0.5" split the same way.
				String pos = att.getValue("focusposition").replace(' ', ',');
				String[] posS = SAXParserPool.split(pos, ",");
				if(posS != null) {
					if(posS.length > 0) {
						try {
							handler.focusBounds.left = ST_Double.parse(posS[0]);
							// Right and bottom start equal to the position, so the focus area has
							// zero size until focussize widens it.
							handler.focusBounds.right = ST_Double.parse(posS[0]);
						} catch (SAXException e) {
							handler.focusBounds.left = 0.0;
						}
					}
					if(posS.length > 1) {
						try {
							handler.focusBounds.top = ST_Double.parse(posS[1]);
							handler.focusBounds.bottom = ST_Double.parse(posS[1]);
						} catch (SAXException e) {
							handler.focusBounds.top = 0.0;
						}
					}
				}
			}
			if(ComplexType.hasAttribute(null, "focussize", att)) {
				String size = att.getValue("focussize").replace(' ', ',');
				String[] sizeS = SAXParserPool.split(size, ",");
				if(sizeS != null) {
					if(sizeS.length > 0) {
						try {
							// Size is measured from the position, so position 0.25 with size 0.5
							// gives right 0.75; this relies on focusposition being read first.
							handler.focusBounds.right = handler.focusBounds.left + ST_Double.parse(sizeS[0]);
						} catch (SAXException e) {
						}
					}
					if(sizeS.length > 1) {
						try {
							handler.focusBounds.bottom = handler.focusBounds.top + ST_Double.parse(sizeS[1]);
						} catch (SAXException e) {
						}
					}
				}
			}
			
			ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "href", att);
			// An id clears the blip flag at this point, but recolor and type are checked later and
			// can set it again.
			if(ComplexType.hasAttribute(null, "id", att)) {
				isBlip = false;
			}
			if(ComplexType.hasAttribute(null, "method", att)) {
				String method = att.getValue("method");
				if(method.equals("none")) {
				} else if(method.equals("linear")) {
				} else if(method.equals("any")) {
				} else if(method.equals("linear sigma")) {
				}
			}
			if(ComplexType.hasAttribute(null, "on", att)) {
				fills.setFilled(ST_TrueFalse.parse(att.getValue("on")).toBoolean());
			}
			if(ComplexType.hasAttribute(null, "opacity", att)) {
				try {
					fills.setFillDouble0(ST_Double.parse(att.getValue("opacity")));
				} catch (SAXException e) {
					fills.setFillDouble0(1); // make sure not transparent
				}
			}
			if(ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "opacity2", att)) {
				try {
					fills.setFillDouble1(ST_Double.parse(att.getValue(
		            		"urn:schemas-microsoft-com:office:office", "opacity2")));
				} catch (SAXException e) {
					fills.setFillDouble1(1); // make sure not transparent
				}
			}
			ComplexType.hasAttribute(null, "origin", att);
			ComplexType.hasAttribute(null, "position", att);
			if(ComplexType.hasAttribute(null, "recolor", att)) {
				isBlip = ST_TrueFalse.parse(att.getValue("recolor")).toBoolean();
			}
			if(ComplexType.hasAttribute(null, "rotate", att)) {
				// Only the value "t", in any case, counts as true here, while on and recolor are
				// parsed through ST_TrueFalse.
				rotWithShape = att.getValue("rotate").toLowerCase().equals("t");
			}
			ComplexType.hasAttribute(null, "size", att);
			ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "title", att);
			if(ComplexType.hasAttribute(null, "type", att)) {
				// Each type string maps to a fill code; tile, pattern and frame also request a
				// blip, and any other value gives code 0. With no type attribute the existing code
				// is kept.
				String type = att.getValue("type").toLowerCase();
				if(type.equals("gradient")) {
					fills.setFillInt1(7);
				} else if(type.equals("gradientradial")) {
					fills.setFillInt1(6);
				} else if(type.equals("tile")) {
					fills.setFillInt1(2);
					isBlip = true;
				} else if(type.equals("pattern")) {
					fills.setFillInt1(1);
					isBlip = true;
				} else if(type.equals("frame")) {
					fills.setFillInt1(3);
					isBlip = true;
				}
				else{
					fills.setFillInt1(0);
				}
			}
			if(isBlip) {
				// A negative index from addBlip leaves fill int 0 as it was.
				int blipIndex = handler.addBlip(att);
				if(blipIndex >= 0)
					fills.setFillInt0(blipIndex);
			}

			// The stored code is read here, so a reused fill that already has code 7 is converted
			// even when no type attribute is present.
			if(fills.getIntProperty(FillFormat.FILL_INT_1) == 7) // gradient
            {
                GradientProperty prop = new GradientProperty();
                prop.setRotWithShape(rotWithShape);
                // Focus is cut to an int before it is mapped together with the angle.
                prop.angle = GradientUtils.mapAngle(Integer.valueOf(angle), Integer.valueOf((int) focus));
                if(colors != null) {
                	// Focus of 50 or -50 marks a mirrored gradient and the stops are mirrored.
                	// They are reversed first when focus is 50 with a non-zero angle, or -50 with
                	// angle 0.
                	if(focus == 50) {
                		if(angle != 0)
                			GradientUtils.reverseStops(colors);
                		prop.setColorList(GradientUtils.mirrorStops(colors));
                	} else if(focus == -50) {
                		if(angle == 0)
                			GradientUtils.reverseStops(colors);
                		prop.setColorList(GradientUtils.mirrorStops(colors));
                	} else {
                		prop.setColorList(colors);
                	}
                } else {
                    // Without a colors list, the stops are built from the fill's own colors, the
                    // focus and the angle.
                    prop.setColorList(GradientUtils.createStops(fills, (int) focus, angle));
                }
                fills.setGradient(prop);
                // Code 10 marks a fill that carries a GradientProperty. Because 10 is neither 7
                // nor 6, the radial branch is skipped afterwards.
                fills.setFillInt1(10);
            }
            else if(fills.getIntProperty(FillFormat.FILL_INT_1) == 6) // gradient radial
            {
                GradientProperty prop = new GradientProperty();
                prop.setRotWithShape(rotWithShape);
                prop.path = 0;
                prop.fillToRect = GradientUtils.flipBounds(handler.focusBounds);
 
                if(colors != null) {
                	// When focus is 0 the stops are reversed. The two-color fallback below follows
                	// the same rule, running from color2 to color1, while any other focus keeps
                	// color1 first.
                	if(focus == 0) {
                		GradientUtils.reverseStops(colors);
                	}
                	prop.setColorList(colors);
                } else {
                	List<GradientColorElement> gcList = new ArrayList<GradientColorElement>();
                	if(focus == 0) {
                		gcList.add(new GradientColorElement(fills.getColor2(), 0.0));
                		gcList.add(new GradientColorElement(fills.getColor1(), 1.0));
                	} else {
                		gcList.add(new GradientColorElement(fills.getColor1(), 0.0));
                		gcList.add(new GradientColorElement(fills.getColor2(), 1.0));
                	}
                	prop.setColorList(gcList);
                }
                
                fills.setGradient(prop);
                fills.setFillInt1(10);
            }
			
			handler.curShape.setFillFormat(fills);
			// After the fill is stored, the shape's blip format is always reset to a new
			// non-constant one.
			handler.curShape.setBlipFormat(new BlipFormat(false));
		}
	}

}
