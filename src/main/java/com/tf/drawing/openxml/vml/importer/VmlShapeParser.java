/*
 * Converts a stream of VML element events into drawing shapes. Start and end events are routed by
 * local name to handler objects, each holding this parser, and every event inside an open
 * shapetype, background or handles subtree is dropped. The setters act on curShape, which no
 * method here assigns; they return early when it is null. setCommonShapeAttrs runs them in
 * sequence, reading ids, geometry, flips, rotation, visibility, wrapping, coordinate space, fill,
 * stroke and bounds from the attributes and a map of CSS style values. The groups stack supplies
 * the parent for a child's bounds, the paths stack feeds overridePathAttrs, and the callback turns
 * bounds and picture references into the host's objects.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.TransitionCallback;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_InsetMode;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import com.tf.drawing.util.ShapeUtil2;
import com.tf.drawing.vml.VmlPath;
import com.tf.io.XFile;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses VML shape elements into {@link IShape} objects.
 */
public class VmlShapeParser implements TransitionCallback  {
    /**
     * Local names whose whole subtree is skipped. The position of a name in this list is what
     * ignoringSubtreeIdx records, so the same index must be found again when the closing tag
     * arrives.
     */
    private static final ArrayList IGNORE_SUBTREE = new ArrayList(10);

    /**
     * Default secondary shadow color.
     */
    static final MSOColor DEFAULT_SHADOW_COLOR2;

    static {
        // 'background' and 'handles' tag are child of 'shapetype' tag. currently, 
        // we usually can't (or don't need to) handle these child tag.
        // So we simply ignore entire subtree of 'shapetype'.
        IGNORE_SUBTREE.add("shapetype");
        IGNORE_SUBTREE.add("background");
        IGNORE_SUBTREE.add("handles");
        // Package-visible constant, built once here from RGB 203, 203, 203.
        DEFAULT_SHADOW_COLOR2 = new MSOColor(new Color(203, 203, 203));
    }

    /**
     * The callback interface.
     */
    protected ShapeCallback callback = null;
    
    /**
     * The current {@link IShape} accessed by this parser. This is used as the target of all set parser methods.
     */
    protected IShape curShape = null;
    
    /**
     * The path stack.
     */
    Stack paths = new Stack();
    
    /**
     * The array for formula types.
     */
    ArrayList fArray = null;
    
    /**
     * ratio bounds for VML focus
     */
    RatioBounds focusBounds;
    
    /**
     * shapes for VML shapetype.
     */
    Stack shapes = new Stack();
    
    /**
     * Group shape stack
     */
    protected Stack groups = new Stack();
    /**
     * The index that is set to current subtree of which this parser is ignoring, or -1 is not ignoring.
     */
    private int ignoringSubtreeIdx = -1;
    /**
     * Map contains the action for each tag.
     */
    private HashMap actionMap;
    
    /**
     * Stack of enclosing tags supplied to the constructor and kept by reference, so the creator
     * and this parser share the same object.
     */
    Stack tagContext;
    
    /**
     * Constructor.
     * @param callback  the callback
     */
    public VmlShapeParser(ShapeCallback callback, Stack tagContext){
        this.tagContext = tagContext;
    	this.callback = callback;
        // The map is built last, so every handler is created after this parser's callback and tag
        // context have been assigned.
        initActionMap();
    }
    
    /**
     * Returns whether passed tag is supported tag of this parser.
     * 
     * @return     <code>true</code> if tag can be handled by this parser.
     *             <code>false</code> if tag can not be handled by this parser.
     */
    public boolean isVMLTagAction(String tag){
    	// Keys are bare local names such as "shape" or "fill", so callers must pass the name
    	// without a namespace prefix.
    	return actionMap.containsKey(tag);
    }
    
    /**
     * initialize actionMap instance, which is used to convert the encountered tag to corresponding action.
     */
    private void initActionMap(){
    	// One handler object per tag, each bound to this parser. The same instance serves every
    	// occurrence of its tag, so any state a handler keeps carries over from one element to the
    	// next.
    	actionMap = new HashMap();

        actionMap.put("shape", new ShapeTagHandler(this, (byte) 0));
        actionMap.put("group", new GroupShapeHandler(this));
        actionMap.put("textbox", new TextboxTagHandler(this, (byte) 0));
        actionMap.put("rect", new LineShapeHandler(this));
        actionMap.put("arc", new ArcTagHandler(this));
        actionMap.put("curve", new CurveTagHandler(this));
        actionMap.put("line", new RectShapeHandler(this));
        actionMap.put("oval", new CurveShapeHandler(this));
        actionMap.put("polyline", new PolylineShapeHandler(this));
        actionMap.put("roundrect", new OvalShapeHandler(this));
        actionMap.put("image", new ImageShapeHandler(this));
        
        // Child elements that refine the current shape's stroke, fill, picture, shadow, text path
        // and formulas.
        actionMap.put("stroke", new StrokeTagHandler(this, (byte) 0));
        actionMap.put("fill", new FillAttributesHandler(this));
        actionMap.put("imagedata", new BlipDataHandler(this));
        actionMap.put("shadow", new ShadowTagHandler(this, (byte) 0));
        actionMap.put("textpath", new TextpathTagHandler(this, (byte) 0));
        actionMap.put("formulas", new FormulasHandler(this));

        // "f" is a single formula entry, handled apart from its "formulas" container.
        actionMap.put("f", new FormulaTagHandler(this));
        
        actionMap.put("path", new SupportedTagsHandler(this));
        actionMap.put("iscomment", new IscommentTagHandler(this));
    }
    
    /**
     * Dispatches the begin element events.
     */
    @Override
    public void start(String nsUri, String localName, Attributes atts) throws SAXException {
        // A subtree is entered only when nothing is being ignored yet. A nested ignored name, such
        // as handles inside shapetype, therefore does not replace the outer index.
        if (ignoringSubtreeIdx == -1 && IGNORE_SUBTREE.contains(localName)) {
            // We have to know wheather we are in ignoring subtree mode.
            ignoringSubtreeIdx = IGNORE_SUBTREE.indexOf(localName);
        }
        // If current tag is outside of ignoring subtree, then dispatch tag handling.
        if (ignoringSubtreeIdx == -1) {
        	// Tags without a registered handler are skipped. A handler receives only the local
        	// name and attributes, never the namespace URI.
        	TagAction handler = (TagAction) actionMap.get(localName);
            if(handler != null){
            	handler.start(localName, atts);
            }
        //ignore all other tags 
        }
    }

    /**
     * Ignore mode ends only when the closing tag has the same list index as the tag that started
     * it. Trace for <shapetype><handles/></shapetype>: the shapetype start sets index 0. The end
     * of handles has index 2, so nothing changes. The end of shapetype matches index 0 and resets
     * the index to -1. That closing tag is itself never dispatched to a handler.
     */
    @Override
    public void end(String nsUri, String localName) {
    	if (ignoringSubtreeIdx != -1 && IGNORE_SUBTREE.contains(localName)
                && ignoringSubtreeIdx == IGNORE_SUBTREE.indexOf(localName)) {
            ignoringSubtreeIdx = -1;
        } else if (ignoringSubtreeIdx == -1) {
        	// Outside ignore mode, the end event goes to the same shared handler instance that
        	// received the matching start.
        	TagAction handler = (TagAction) actionMap.get(localName);
            if (handler != null) {
                handler.end(localName);
            }
            
        }
    	
    }

    @Override
    public void charactersForNsHandler(char[] cbuf, int off, int len) throws SAXException {
    	if (ignoringSubtreeIdx == -1) {
    		// Character data is dropped while a subtree is ignored. Otherwise it becomes a String
    		// and is passed as the first argument of start, with null attributes, to whatever
    		// handler is registered under this key.
    		TagAction subHandler = (TagAction) actionMap.get("seltatec:t");
    		if (subHandler != null) {
    			subHandler.start(new String(cbuf, off, len),null);
    		}
    	}
    }
    
    /**
     * Returns the current shape.
     */
    public IShape getCurrentShape(){
    	// Returns null until a shape has been assigned to curShape.
    	return curShape;
    }

 

    /**
     * Creates a {@link IShape} by passed shape type.
     * 
     * @param shapeType         shape type
     * @return                  created {@link IShape}
     */
    public IShape newShape(int shapeType) {
        // Always builds an AutoShape of the given type. Subclasses can override this public method
        // to supply another shape class.
        return new AutoShape(shapeType);
    }
    
    /**
     * Extracts 'adj' attributes.
     * 
     * @param atts   The SAX attributes
     */
    private void setAdj(Attributes atts) {
        // Entries parsed from adj are applied by position. A present value is set directly; a
        // missing one is set to 0 only when the shape defines no default at that index. Example:
        // adj parsing to [5400, null] sets index 0 to 5400 and index 1 to 0, unless a default
        // exists for index 1. The null branch casts to DefaultShape, so curShape must be one.
        if (curShape == null) {
            return;
        }

        if (!ComplexType.hasAttribute(null, "adj", atts)) {
            return;
        }

        Integer adj[] = CT_Shape.parseAdj(atts);
        if (adj != null && adj.length > 0) {
        	for (int i = 0; i < adj.length; i++) {
        		if (adj[i] != null) {
        			// has adj value
        			curShape.setAdjustValue(i, adj[i].intValue());
        		} else {
        			// doesn't have adj value
        			if (!((DefaultShape) curShape).isDefined_AdjustValue(i)) {
        				// no default value
        				curShape.setAdjustValue(i, 0);
        			}
        		}
        	}
        }
    }
    
    /**
     * Extracts text related CSS attributes ('direction', 'layout-flow', 'v-text-anchor', ...) and 'inset'.
     * 
     * @param map
     *            The map contains unified CSS attributes and values
     * @throws SAXException
     */
    protected void setTextFormat(Attributes atts, HashMap map) throws SAXException {
        // Starts from the shape's current TextFormat, or a fresh non-constant one when there is
        // none or it is constant. The format is written back only if some key changed it, so a
        // shape with no text styling keeps its original format object.
        if (curShape == null) {
            return;
        }

        boolean modified = false;                 // textFormat is changed or not
        TextFormat textFormat = curShape.getTextFormat();
        if (textFormat == null || textFormat.isConstant()) {
            textFormat = new TextFormat(false);
        }

        // "direction" : ltr / rtl
        if (map.containsKey("direction")) {
            // Any value other than "rtl" (case-insensitive) stores 0.
            String value = ((String) map.get("direction")).toLowerCase();
            if (value.equals("rtl")) {
                textFormat.setIntKeyL(1);
            } else {
                textFormat.setIntKeyL(0);
            }
            modified = true;
        }

        // "layout-flow" : horizontal / vertical / horizontal-ideographic / vertical-ideographic
        if (map.containsKey("layout-flow")) {
            String value = (String) map.get("layout-flow");
            value = value.toLowerCase();
            // Unrecognized layout-flow values, including "horizontal", fall into the last branch
            // and store 0.
            if (value.equals("vertical")) {
                textFormat.setIntKeyJ(5);
            } else if (value.equals("vertical-ideographic")) {
                textFormat.setIntKeyJ(1);
            } else if (value.equals("horizontal-ideographic")) {
                textFormat.setIntKeyJ(4);
            } else {
                textFormat.setIntKeyJ(0);
            }
            modified = true;
        }

        // "mso-layout-flow-alt" : top-to-bottom / bottom-to-top
        if (map.containsKey("mso-layout-flow-alt")) {
            String value = (String) map.get("mso-layout-flow-alt");
            value = value.toLowerCase();
            if (value.equals("top-to-bottom")) {
                textFormat.setIntKeyM(0);
            } else if (value.equals("bottom-to-top")) {
                textFormat.setIntKeyM(1);
            }
        }

        // "mso-direction-alt" : auto
        if (map.containsKey("mso-direction-alt")) {
            // Runs after the direction check, so when both keys exist this value replaces whatever
            // direction stored.
            textFormat.setIntKeyL(2);
            modified = true;
        }

        // "mso-fit-shape-to-text" : true / false
        if (map.containsKey("mso-fit-shape-to-text")) {
            String value = (String) map.get("mso-fit-shape-to-text");
            value = value.toLowerCase();
            // The lowercased text is parsed by ST_TrueFalse; true stores 2 and false stores 0.
            boolean fitShapeToText = ST_TrueFalse.parse(value).toBoolean();
            textFormat.setIntKeyO(fitShapeToText ? 2 : 0);
            modified = true;
        }

        // mso-fit-text-to-shape
        // NOTE : This attribute makes values of text characters smaller in order
        // to fit the text in the given shape boundary.
        if (map.containsKey("mso-fit-text-to-shape")) {
            // Checked after mso-fit-shape-to-text, so its presence forces 2 even when that key
            // said false.
            textFormat.setIntKeyO(2);
            modified = true;
        }

        // mso-next-textbox
        if (map.containsKey("mso-next-textbox")) {
            // the attribute is ignored
        }

        // mso-rotate
        if (map.containsKey("mso-rotate")) {
            String value = (String) map.get("mso-rotate");
            value = value.toLowerCase();
            // Only the four quarter-turn values are accepted. "90" stores 90.0. "45" throws a
            // SAXException from the else branch. "90.0" fails Integer.parseInt and is rethrown as
            // a SAXException. The else-branch SAXException is not caught by the
            // NumberFormatException handler, so it reaches the caller.
            try {
                int rotate = Integer.parseInt(value);
                if (rotate == 0 || rotate == 90 || rotate == 180 || rotate == -90) {
                    textFormat.setDoubleKeyS(rotate);
                } else {
                    throw new SAXException("invalid text rotation value : " + value);
                }
                modified = true;
            } catch (NumberFormatException e) {
                throw new SAXException("invalid text rotation value : " + value);
            }
        }

        // mso-text-scale
        if (map.containsKey("mso-text-scale")) {
            // the attribute is ignored
        }

        // v-text-anchor
        if (map.containsKey("v-text-anchor")) {
            String value = (String) map.get("v-text-anchor");
            value = value.toLowerCase();
            // An unknown anchor name still marks the format modified but leaves the stored anchor
            // value unchanged.
            if (value.equals("top")) {
                textFormat.setIntKeyI(0);
            } else if (value.equals("middle")) {
                textFormat.setIntKeyI(1);
            } else if (value.equals("bottom")) {
                textFormat.setIntKeyI(2);
            } else if (value.equals("top-center")) {
                textFormat.setIntKeyI(3);
            } else if (value.equals("middle-center")) {
                textFormat.setIntKeyI(4);
            } else if (value.equals("bottom-center")) {
                textFormat.setIntKeyI(5);
            } else if (value.equals("top-baseline")) {
                textFormat.setIntKeyI(6);
            } else if (value.equals("bottom-baseline")) {
                textFormat.setIntKeyI(7);
            } else if (value.equals("top-center-baseline")) {
                textFormat.setIntKeyI(8);
            } else if (value.equals("bottom-center-baseline")) {
                textFormat.setIntKeyI(9);
            }
            modified = true;
        }

        // "mso-wrap-style" : square / none
        if (map.containsKey("mso-wrap-style")) {
            String value = (String) map.get("mso-wrap-style");
            value = value.toLowerCase();
            // Only "none" stores 2; every other wrap style stores 0.
            if (value.equals("none")) {
                textFormat.setIntKeyN(2);
            } else {
                textFormat.setIntKeyN(0);
            }
            modified = true;
        }

        // inset
        ST_InsetMode insetMode = CT_Shape.parseInsetMode(atts);
        // In custom inset mode, the four margins are taken from the inset attribute, parsed once
        // per side; if the attribute is absent, nothing is written. Any other mode, including one
        // the parser cannot determine, sets BoolKeyB and marks the format modified. So every shape
        // whose mode is not custom ends up with a TextFormat stored.
        if (insetMode == ST_InsetMode.custom) {
        	if (ComplexType.hasAttribute(null, "inset", atts)) {
        		textFormat.setIntKeyF(CT_Shape.parseInset(atts).left);
        		textFormat.setIntKeyE(CT_Shape.parseInset(atts).top);
        		textFormat.setIntKeyH(CT_Shape.parseInset(atts).right);
        		textFormat.setIntKeyG(CT_Shape.parseInset(atts).bottom);
        		modified = true;
        	}
        }
        else {
        	textFormat.setBoolKeyB(true);
        	modified = true;
        }

        // update textFormat
        if (modified) {
            curShape.setTextFormat(textFormat);
        }
    }
    
    /**
     * Extracts 'coordorigin' and 'coordsize' attribute.
     * 
     * @param atts
     *            The SAX attributes
     */
    private void setCoordinateSpace(Attributes atts) {
        if (curShape == null) {
            return;
        }

        boolean modified = false;     // Is CoordinateSpace changed or not
        // The default space, origin 0,0 with size 21600 by 21600, fills whichever part the
        // attributes leave out. Example: only a coordsize parsing to 1000 by 1000 gives
        // Rectangle(0, 0, 1000, 1000). If neither attribute parses, the shape's coordinate space
        // is left untouched.
        Rectangle coordSpace = new Rectangle(0, 0, 21600, 21600);//for VML, default coord space is (21600, 21600) rect.

        // Coordorigin
        if (CT_Shape.hasAttribute(null, "coordorigin", atts)) {
            Point coordOrigin = CT_Shape.parseCoordOrigin(atts);
            if (null != coordOrigin) {
                coordSpace.setLocation(coordOrigin.x, coordOrigin.y);
                modified = true;
            }
        }

        // CoordSize
        if (CT_Shape.hasAttribute(null, "coordsize", atts)) {
            Dimension coordSize = CT_Shape.parseCoordSize(atts);
            if (null != coordSize) {
                coordSpace.setSize(coordSize.width, coordSize.height);
                modified = true;
            }
        }

        // update shape coordinate space
        if (modified) {
            curShape.setCoordinateSpace(new CoordinateSpace(coordSpace));
        }
    }
    
    /**
     * Checks the 'o:connectortype' attribute. Connectors are not converted.
     */
    private void setConnector(Attributes atts){
        if (curShape == null) {
            return;
        }
        
        CT_Shape.hasAttribute("urn:schemas-microsoft-com:office:office", "connectortype", atts);
    }

    /**
     * Extracts 'path' attribute.
     */
    private void setPath(Attributes atts){
        if (curShape == null) {
            return;
        }

        // The path is applied only to AutoShape instances and only when it parses to a non-null
        // VmlPath; other shape kinds keep their geometry.
        if(ComplexType.hasAttribute(null, "path", atts)){
            if(curShape instanceof AutoShape) {
            	//if there is 'path', convert it and use it
            	VmlPath path = CT_Shape.parsePath(atts);
            	if(path != null) {
            		((AutoShape) curShape).setPath(path);
            	}
            }
        }
    }

    /**
     * Parses fill element and sets it to shape. 
     * @param atts   the SAX xml file attributes
     * @throws SAXException
     */
    protected void setFillFormat(Attributes atts) throws SAXException {
        // The current FillFormat is edited in place unless it is missing or constant, in which
        // case a new one is built. It is stored back only when filled, a parsable fillcolor, or
        // opacity was present. A fillcolor that parses to null changes nothing and does not count
        // as a change.
        if (curShape == null) {
            return;
        }

        boolean modified = false;
        FillFormat fillFormat = curShape.getFillFormat();
        if (fillFormat == null || fillFormat.isConstant()) {
            fillFormat = new FillFormat(false);
        }

        // filled
        if (ComplexType.hasAttribute(null, "filled", atts)) {
            boolean b = CT_Shape.parseFilled(atts);
            fillFormat.setFilled(b);
            modified = true;
        }

        // fillcolor
        if (ComplexType.hasAttribute(null, "fillcolor", atts)) {
            MSOColor color = CT_Shape.parseFillColor(atts);
            if (color != null) {
                fillFormat.setColor1(color);
                modified = true;
            }
        }

        // opacity
        if (ComplexType.hasAttribute(null, "opacity", atts)) {
            double opacity = CT_Shape.parseOpacity(atts);
            fillFormat.setFillDouble0(opacity);
            modified = true;
        }
        
        // update fillFormat
        if (modified) {
            curShape.setFillFormat(fillFormat);
        }
    }
    

    /**
     * Parses stroke attributes and sets them to shape. 
     * @param atts   the SAX xml file attributes
     * @throws SAXException
     */
    protected void setLineFormat(Attributes atts) throws SAXException {
        // Follows the same edit-or-replace rule as setFillFormat. A strokecolor that parses to
        // null leaves both the line color and the modified flag untouched.
        if (curShape == null) {
            return;
        }

        boolean modified = false;
        LineFormat lineFormat = curShape.getLineFormat();
        if (lineFormat == null || lineFormat.isConstant()) {
            lineFormat = new LineFormat(false);
        }

        // stroked
        if (ComplexType.hasAttribute(null, "stroked", atts)) {
            boolean b = CT_Shape.parseStroked(atts);
            lineFormat.setVisible(b);
            modified = true;
        }

        // strokecolor
        if (ComplexType.hasAttribute(null, "strokecolor", atts)) {
            MSOColor strokecolor = CT_Shape.parseStrokeColor(atts);
            if (strokecolor != null) {
            	lineFormat.setLineColor(strokecolor);
                modified = true;
            }
        }

        // strokeweight
        if (ComplexType.hasAttribute(null, "strokeweight", atts)) {
            double width = CT_Shape.parseStrokeWeight(atts);
            lineFormat.setOpacity(width);
            modified = true;
        }
        
        // update lineFormat
        if (modified) {
            curShape.setLineFormat(lineFormat);
        }
    }

    /**
     * Set flip attribute.
     * 
     * @param map
     *            The map contains unified CSS attributes and values
     */
    private void setFlip(HashMap map) {
        if (curShape == null) {
            return;
        }

        // flip
        if (map.containsKey("flip")) {
            // Matching is case-insensitive and accepts both axis orders, with or without a space;
            // any other value leaves the flips alone. This method only ever turns flips on and
            // never clears one already set.
            String flip = (String) map.get("flip");
            flip = flip.toLowerCase();
            if (flip.equals("x")) {
                curShape.setFlipH(true); 
            } else if (flip.equals("y")) {
                curShape.setFlipV(true);
            } else if (flip.equals("x y") ||
                       flip.equals("xy") ||
                       flip.equals("y x") ||
                       flip.equals("yx")) {
                curShape.setFlipH(true);
                curShape.setFlipV(true);
            }
        }
    }
    
    /**
     * Extracts 'rotation' attributes. A value with the 'fd' unit
     * (1/65536 degree) is converted to degrees.
     * 
     * @param map
     *            The map contains unified CSS attributes and values
     */
    private void setRotation(HashMap map) {
        if (curShape == null) {
            return;
        }

        // rotation
        if (map.containsKey("rotation")) {
            // Example: "5898240fd" gives 5898240 / 65536 = 90.0 degrees, while "90" is taken as 90
            // degrees directly. Nothing here catches the NumberFormatException from
            // Double.parseDouble, so an unparsable value reaches the caller.
            String rotation = (String) map.get("rotation");
            rotation = rotation.toLowerCase();

            // e.g. "350fd"
            int idx = rotation.indexOf("fd");
            double r = 0;
            if (idx != -1) {
            	// We have the value in '65536 degree'.
            	r = Double.parseDouble(rotation.substring(0, idx)) / 65536.0D;
            } else {
            	// We have already value in degree
            	r = Double.parseDouble(rotation);
            }
            curShape.setRotation(r);
        }
    }
    
    /**
     * set visibility
     * @param map  style map
     */
    private void setVisibility(HashMap map){
        if (curShape == null) {
            return;
        }

        // Only "hidden" (case-insensitive) hides the shape; any other value present explicitly
        // unhides it. An absent key leaves visibility as it was.
        if (map.containsKey("visibility")) {
            String visibility = (String) map.get("visibility");
            visibility = visibility.toLowerCase();
            if(null != visibility && visibility.equals("hidden")){
                curShape.setHidden(true);
            } else {
                curShape.setHidden(false);
            }
        }
    }
    
    /**
     * set wrap distance
     * @param map style map
     */
    private void setWrapDistance(HashMap map) {    	
    	if (curShape == null) {
    		return;
    	}

    	// Each present distance is converted to twips, rounded, and written into the Insets object
    	// returned by getWrapDistance; no setter is called afterwards. Keys that are absent leave
    	// their side unchanged.
    	Insets inset = curShape.getWrapDistance();
    	if (map.containsKey("mso-wrap-distance-left")) {
    		inset.left = Math.round(CSS2UnitValue.convert(
    				(String) map.get("mso-wrap-distance-left"), CSS2UnitValue.Unit.twip));
    	}
    	if (map.containsKey("mso-wrap-distance-top")) {
    		inset.top = Math.round(CSS2UnitValue.convert(
    				(String) map.get("mso-wrap-distance-top"), CSS2UnitValue.Unit.twip));
    	}
    	if (map.containsKey("mso-wrap-distance-right")) {
    		inset.right = Math.round(CSS2UnitValue.convert(
    				(String) map.get("mso-wrap-distance-right"), CSS2UnitValue.Unit.twip));
    	}
    	if (map.containsKey("mso-wrap-distance-bottom")) {
    		inset.bottom = Math.round(CSS2UnitValue.convert(
    				(String) map.get("mso-wrap-distance-bottom"), CSS2UnitValue.Unit.twip));
    	}
    }
    
    /**
     * set wrap coords
     * @param map   style map
     * @param atts  atts
     * @throws SAXException s
     */
    private void setWrapCoords(HashMap map, Attributes atts) throws SAXException {
        if (curShape == null) {
            return;
        }

        // 'wrapedit' attribute value is read from 'mso-wrap-edited' style attribute!
        if (map.containsKey("mso-wrap-edited")) {
            // The style key, not an attribute, gates this step. Wrap polygon vertices are copied
            // only when mso-wrap-edited parses true and the wrapcoords attribute exists.
            String wrapEdit = (String) map.get("mso-wrap-edited");
            wrapEdit = wrapEdit.toLowerCase();
            boolean b = ST_TrueFalse.parse(wrapEdit).toBoolean();
            if (b) {
                if (ComplexType.hasAttribute(null, "wrapcoords", atts)) {
                    Point[] wrapPolygonVertices = CT_Shape.parseWrapCoords(atts);
                    // we simply copy vertices to wrapping polygon vertices.
                    curShape.setWrapPolygonVertices(wrapPolygonVertices);
                }
            }
        }
    }
    
    /**
     * Parses and sets client bounds
     * @param map
     * @param groupChild
     */
    private void setClientBounds(HashMap map, boolean groupChild){
        if (curShape == null) {
            return;
        }

        boolean modified = false;
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;

        // Position defaults to static, so a top-level shape with no position key takes no offset
        // from left, top or margins.
        String position = "static";
        if (map.containsKey("position")) {
            position = (String) map.get("position");
            position = position.toLowerCase();
        }

        // Group children are placed by left and top only. For other shapes with a non-static
        // position, margin-left and margin-top are read first and then left and top, so left and
        // top win when both are present. Each value is converted to twips and rounded. A value
        // that throws NumberFormatException becomes 0 but still counts as a change.
        if(groupChild){
            // "left"
            if (map.containsKey("left")) {
                try {
                    left = Math.round(CSS2UnitValue.convert((String) map.get("left"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    left = 0;
                }
                modified = true;
            }

            // "top"
            if (map.containsKey("top")) {
                try {
                    top = Math.round(CSS2UnitValue.convert((String) map.get("top"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    top = 0;
                }
                modified = true;
            }
        }else if (!position.equals("static")) {
            // "margin-left"
            if (map.containsKey("margin-left")) {
                try {
                    left = Math.round(CSS2UnitValue.convert((String) map.get("margin-left"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    left = 0;
                }
                modified = true;
            }

            // "margin-top"
            if (map.containsKey("margin-top")) {
                try {
                    top = Math.round(CSS2UnitValue.convert((String) map.get("margin-top"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    top = 0;
                }
                modified = true;
            }

            // "left"
            if (map.containsKey("left")) {
                try {
                    left = Math.round(CSS2UnitValue.convert((String) map.get("left"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    left = 0;
                }
                modified = true;
            }

            // "top"
            if (map.containsKey("top")) {
                try {
                    top = Math.round(CSS2UnitValue.convert((String) map.get("top"), CSS2UnitValue.Unit.twip));
                } catch (NumberFormatException e) {
                    top = 0;
                }
                modified = true;
            }
        }

        // "width"
        if (map.containsKey("width")) {
            try {
                width = Math.round(CSS2UnitValue.convert((String) map.get("width"), CSS2UnitValue.Unit.twip));
            } catch (NumberFormatException e) {
                width = 0;
            }
            modified = true;
        }

        // "height"
        if (map.containsKey("height")) {
            try {
                height = Math.round(CSS2UnitValue.convert((String) map.get("height"), CSS2UnitValue.Unit.twip));
            } catch (NumberFormatException e) {
                height = 0;
            }
            modified = true;
        }

        // update client bounds
        if (modified) {
        	// Bounds are built only if at least one key was found. For a group child, the parent
        	// is the top of groups, which must not be empty because Stack.peek throws
        	// EmptyStackException. callback.createBounds turns the twip rectangle into the shape's
        	// bounds.
        	GroupShape parent = null;
        	if(groupChild){
        		parent = (GroupShape) groups.peek();
        	}
            curShape.setBounds(callback.createBounds(new Rectangle(left, top, width, height), parent));
        }
    }
    
    
    /**
     * Parses blip format and sets it to shape.
     * 
     * @param atts
     *            the SAX xml file attributes
     * @throws SAXException
     */
    protected void fillBlipFormat(Attributes atts) throws SAXException {
        if (curShape == null) {
            return;
        }

        // Unlike the fill and line setters, a new BlipFormat is attached to the shape right away,
        // before any attribute is read, and is edited afterwards.
        BlipFormat blipFormat = curShape.getBlipFormat();
        if (blipFormat == null || blipFormat.isConstant()) {
            blipFormat = new BlipFormat(false);
            curShape.setBlipFormat(blipFormat);
        }

        // bilevel
        if (ComplexType.hasAttribute(null, "bilevel", atts)) {
            // A true bilevel sets TertiaryDouble to 0.5; false leaves it alone.
            String value = atts.getValue("bilevel");
            boolean bilevel = ST_TrueFalse.parse(value).toBoolean();
            if (bilevel) {
            	blipFormat.setTertiaryDouble(0.50d);
            }
        }

        // blacklevel
        if (ComplexType.hasAttribute(null, "blacklevel", atts)) {
            // Example: blacklevel "0.1" becomes 0.6, then 60 percent, which
            // ShapeUtil2.percentToOffset turns into the stored value. A value that fails to parse
            // yields 0.5, that is 50 percent.
            String value = atts.getValue("blacklevel");
            double blacklevel = convertBlacklevelToBrightness(value);
            blacklevel *= 100; // convert ratio to percentage
            blipFormat.setSecondaryDouble(ShapeUtil2.percentToOffset((int) Math.round(blacklevel)));
        }

        // chromakey
        if (ComplexType.hasAttribute(null, "chromakey", atts)) {
            // Only a chroma color whose type field is 0 becomes the transparent color, built from
            // its value field.
            String value = atts.getValue("chromakey");
            MSOColor chromaColor = ST_ColorType.parse(value);
            if (chromaColor != null) {
                if (chromaColor.type == 0) {
                    blipFormat.setTransparentColor(new Color(chromaColor.value));
                }
            }
        }

        // cropbottom
        RatioBounds ratioBounds = null;
        // Crop edges are stored as ratios of the picture, starting from 0,0,1,1. Left and top take
        // the crop amount directly, while right and bottom take 1 minus it, so cropbottom 0.2
        // makes bottom 0.8. An edge whose value cannot be parsed is set to 0.
        if (ComplexType.hasAttribute(null, "cropbottom", atts)) {
            String value = atts.getValue("cropbottom");
            ratioBounds = new RatioBounds(0, 0, 1, 1);
            try {
                ratioBounds.bottom = 1 - ST_Double.parse(value);
            } catch (SAXException e) {
                ratioBounds.bottom = 0;
            }
        }

        // cropleft
        if (ComplexType.hasAttribute(null, "cropleft", atts)) {
            String value = atts.getValue("cropleft");
            if (ratioBounds == null) {
                ratioBounds = new RatioBounds(0, 0, 1, 1);
            }
            try {
                ratioBounds.left = ST_Double.parse(value);
            } catch (SAXException e) {
                ratioBounds.left = 0;
            }
        }

        // cropright
        if (ComplexType.hasAttribute(null, "cropright", atts)) {
            String value = atts.getValue("cropright");
            if (ratioBounds == null) {
                ratioBounds = new RatioBounds(0, 0, 1, 1);
            }
            try {
                ratioBounds.right = 1 - ST_Double.parse(value);
            } catch (SAXException e) {
                ratioBounds.right = 0;
            }
        }

        // croptop
        if (ComplexType.hasAttribute(null, "croptop", atts)) {
            String value = atts.getValue("croptop");
            if (ratioBounds == null) {
                ratioBounds = new RatioBounds(0, 0, 1, 1);
            }
            try {
                ratioBounds.top = ST_Double.parse(value);
            } catch (SAXException e) {
                ratioBounds.top = 0;
            }
        }

        // RatioBounds is replaced only when at least one crop attribute was present; otherwise any
        // existing crop is kept.
        if (ratioBounds != null) {
            blipFormat.setRatioBounds(ratioBounds);
        }

        // gain
        if (ComplexType.hasAttribute(null, "gain", atts)) {
            // The contrast ratio from convertGainToContrast is scaled to a rounded percentage and
            // turned into a factor by ShapeUtil2.percentToFactor.
            String value = atts.getValue("gain");
            double gain = convertGainToContrast(value);
            gain *= 100; // convert ratio to percentage
            blipFormat.setPrimaryDouble(ShapeUtil2.percentToFactor((int) Math.round(gain)));
        }

        // gamma
        if (ComplexType.hasAttribute(null, "gamma", atts)) {
            // the attribute is ignored
        }

        // grayscale
        if (ComplexType.hasAttribute(null, "grayscale", atts)) {
            String value = atts.getValue("grayscale");
            boolean grayscale = ST_TrueFalse.parse(value).toBoolean();
            // grayscale is stored as PrimaryBoolean, overwriting any earlier value with true or
            // false.
            blipFormat.setPrimaryBoolean(grayscale);
        }
    }
    
    /**
     * convert blacklevel to brightness
     * @param blacklevel black level
     * @return brightness.
     */
    public static double convertBlacklevelToBrightness(String blacklevel){
        try {
            // Shifts the parsed level by 0.5, so -0.25 gives 0.25 and 0 gives 0.5. A parsing
            // failure also yields 0.5.
            double value = ST_Double.parse(blacklevel);
            return (0.5 + value);
        } catch (SAXException e) {
            // If there is a problem while converting, use by default '0.5' value.
        }
        return 0.5;
    }
    
    /**
     * Converts gain to contrast.
     * 
     * @param gain
     *            the gain value
     * @return the converted contrast value
     */
    public static double convertGainToContrast(String gain){
        
        // Values rounding to 32768 return 1.0. Up to 1 the value is halved, so 0.5 gives 0.25 and
        // 1 gives 0.5. Above 1 the result is 1 - 1/(2g), so 2 gives 0.75 and large gains approach
        // 1. Both formulas meet at 0.5 when g is 1.
        try {
            double g = ST_Double.parse(gain);
            
            // Value 32768 is the default, so don't change It.
            if (Math.round(g) == 32768L) { 
                return 1.0d;
            }
            
            if (g <= 1) {
                return g / 2;
            }
            return 1 - 1 / (g * 2); 
            
        } catch (SAXException e) {
            // If there is a problem while converting, use by default '0.5' value.
        }
        
        // Reached only when the gain text fails to parse.
        return 0.5d;
    }
    
    /**
     * This method invokes different methods to set common shape attributes.
     * @param atts  the SAX xml file attributes
     * @param map
     *            contains all attributes that are represented in CSS
     * 
     * @throws SAXException 
     */
    public void setCommonShapeAttrs(Attributes atts, HashMap map, boolean isGroupChild) throws SAXException{
        
        // ID
        // Warning : the ID might be not a Long value!
        if (ComplexType.hasAttribute(null, "id", atts)) {
            try {
                // getLongID reduces the id to its trailing digits. An id that does not end in
                // digits throws NumberFormatException, which is swallowed, so the id key stays as
                // it was. curShape is dereferenced here without a null check, so it must be set
                // before this method is called.
                String idValue = atts.getValue("id"); // Ex.: "_x0000_s1025"
                curShape.setIdKey(getLongID(idValue));
            } catch (NumberFormatException e) {
                // Ignore
            }
        }
        
        // SPID
        if (ComplexType.hasAttribute(null, "spid", atts)) {
            try {
                // The unqualified spid attribute takes precedence; the office-namespace spid is
                // read only when the plain one is absent.
                String spIdValue = atts.getValue("spid"); // "_x0000_s1026"
                
                curShape.setSpIdKey(getLongID(spIdValue));
            } catch (NumberFormatException e) {
                // Ignore
            }
        } else if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "spid", atts)) {
            try {
                String spIdValue = atts.getValue("urn:schemas-microsoft-com:office:office", "spid"); // "_x0000_s1026"
                curShape.setSpIdKey(getLongID(spIdValue));
            } catch (NumberFormatException e) {
                // Ignore
            }
        }
        
        // Each remaining setter returns early when curShape is null. setClientBounds runs last and
        // uses isGroupChild to choose between group-child left and top and positioned margins.
        setAdj(atts);
        setPath(atts);
        setFlip(map);
        setRotation(map);
        setVisibility(map);
        setWrapDistance(map);
        setWrapCoords(map, atts);
        setCoordinateSpace(atts);
        setConnector(atts);
        setFillFormat(atts);
        setLineFormat(atts);
        setClientBounds(map, isGroupChild);
    }
    
    
    
    /**
     * Override path attributes.
     */
    final void overridePathAttrs(){
        // Does nothing without a current shape or a pushed path. The top of paths must be a
        // HashMap whose flag values are Booleans; any other value type raises a
        // ClassCastException.
        if (paths.isEmpty() || curShape == null) {
            return;
        }

        HashMap pathMap = (HashMap) paths.peek();
        //the arrowok tag overrides the line and arrow properties of the whole shape
        //strokeok tag overrides stroke property i.e. the visibility of the line
        if (pathMap.containsKey("arrowok") || pathMap.containsKey("strokeok")) {
            // When arrowok is false, end arrow length, type and width, alignment, stroke alignment
            // and compound style are set to fixed values. strokeok copies its Boolean into line
            // visibility. Both edits happen only on an existing non-constant LineFormat, which is
            // then stored back.
            LineFormat lineFormat = curShape.getLineFormat();
            if (lineFormat != null && !lineFormat.isConstant()) {
                if(pathMap.containsKey("arrowok")) {
                    if (((Boolean) pathMap.get("arrowok")).booleanValue() == false) {
                        lineFormat.setEndArrowLength(0);
                        lineFormat.setAlignment(1);
                        lineFormat.setStrokeAlignment(1);
                        lineFormat.setCompoundStyle(0);
                        lineFormat.setEndArrowType(1);
                        lineFormat.setEndArrowWidth(1);
                    }
                }
                
                if (lineFormat != null && !lineFormat.isConstant() && pathMap.containsKey("strokeok")) {
                    Boolean b = (Boolean) pathMap.get("strokeok");
                    lineFormat.setVisible(b);
                }
            }

            curShape.setLineFormat(lineFormat);
        }

        //the fillok tag overrides fill property i.e. the visibility of the fill
        if (pathMap.containsKey("fillok")) {
            // fillok sets filled only on an existing non-constant format, but the format is passed
            // back to the shape either way.
            FillFormat fillFormat = curShape.getFillFormat();
            if (fillFormat != null && !fillFormat.isConstant()) {
                Boolean b = (Boolean) pathMap.get("fillok");
                fillFormat.setFilled(b);
            }
            curShape.setFillFormat(fillFormat); 
        }

        //the shadowok tag overrides the visibility of the shadow property of the whole shape
        if (pathMap.containsKey("shadowok")) {
            // shadowok is written into the shadow's align-with-shape setting, only when the shadow
            // format exists and is not constant. No setter is called on the shape afterwards.
            OuterShadowFormat shadowFormat = curShape.getOuterShadowFormat();
            if (shadowFormat != null && !shadowFormat.isConstant()) {
                Boolean b = (Boolean) pathMap.get("shadowok");
                shadowFormat.setAlignWithShape(b);
            }
        }

        //the textpathok tag overrides the ability of the shape to have a text path, if textpathok
        //value is "f" then the geo text path of the textbox gets removed
        if (pathMap.containsKey("textpathok")) {
            // Only an explicit false clears the geo text format; true leaves it in place. The
            // Boolean is unboxed here, so it must not be null.
            Boolean b = (Boolean) pathMap.get("textpathok");
            if(b == false){
                curShape.setGeoTextFormat(null);
            }
        }
    }
  
    /**
     * Returns ratio bounds for VML focus.
     */
    public RatioBounds getFocusBounds(){
        // Returns null until focusBounds is assigned; no method here assigns it.
        return focusBounds;
    }




    /**
     * add blip.
     */
    protected int addBlip(Attributes atts){


        // pict
        if (ComplexType.hasAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict", atts)) {
            // Picture sources are tried in a fixed order: r:pict, r:id, o:relid, then src. The
            // first callback.addBlip call that returns normally decides the result. Any Throwable
            // it raises moves on to the next source.
            String blipKey = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict");
            try {
                return callback.addBlip(blipKey);
            } catch (Throwable e) {
            }
        }

        // Blip key
        if (ComplexType.hasAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", atts)) {
            String blipKey = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            try {
                return callback.addBlip(blipKey);
            } catch (Throwable e) {
            }
        }

        // relid
        if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "relid", atts)) {
            String relid = atts.getValue("urn:schemas-microsoft-com:office:office", "relid");
            try {
                return callback.addBlip(relid);
            } catch (Throwable e) {
            }
        }

        // "src"
        // NOTE: src="wordml://06560000.jpg"
        if (ComplexType.hasAttribute(null, "src", atts)) {
            // The src value is opened as an XFile, read using in.available() as the length,
            // wrapped as a read-only binary, and registered as a TFPicture. An IOException ends
            // this attempt, leaving -1 to be returned.
            String relid = atts.getValue("src");
            XFile file = new XFile(relid);
            try {
                InputStream in = com.tf.io.XFileUtil.openInputStream(file);
                int length = in.available();
                byte[] bs = com.tf.io.XFileUtil.readFully(in, length);
                ByteArrayRoBinary bin = RoBinary.wrap(bs); 
                TFPicture pictureImpl = new TFPicture(bin);
                return callback.addBlip(pictureImpl);
            } catch (IOException e) {
            }
        }
        // -1 means no source attribute produced a registered picture.
        return -1;
    }
    
    /**
     * Scans back from the end to the last non-digit and parses what follows. Example: in
     * "_x0000_s1025" the scan stops at 's' at index 7, so start is 8 and 1025 is returned. A
     * string made only of digits is parsed whole.
     */
    public static long getLongID(String idValue){
        int start = 0;
        //take the trailing digits. Ex.: "_x0000_s1025" => "1025"
        for(int i = idValue.length() - 1; i >= 0; i--){
            if(!Character.isDigit(idValue.charAt(i))){
                start = i + 1;
                break;
            }
        }
        // If the last character is not a digit, or the digits exceed the long range,
        // Long.parseLong throws NumberFormatException to the caller.
        return Long.parseLong(idValue.substring(start));
    }
    
    
}
