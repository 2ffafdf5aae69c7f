/*
 * Extends the drawing AutoShape with slide behavior. Placeholder accessors delegate to
 * ShapePlaceholders, text frame options are read from the text format, and theme style references
 * are kept per shape in styleMap. Reading an effect-key format through getObjectProperty attaches,
 * on demand, the resolved theme style format under STYLE_REFERENCE and the resolve parent's
 * matching format under RESOLVE_PARENT, copying constant formats before changing them.
 * getFillFormat and getLineFormat then give placeholders and shapes with a resolve parent no fill
 * and no line by default. copy gives the new shape a new styleMap of duplicate() entries and a
 * re-linked clone of the client textbox.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextFrameOptions;
import com.tf.show.doc.text.TextLanguageResolver;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowThemeUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;

/**
 * An AutoShape implementation with show specific stuffs.
 */
public class ShowAutoShape extends AutoShape implements TextFrameOptions {

    /**
     * Constructor.
     */
    public ShowAutoShape() {
    }

    public ShowAutoShape(int shapeType) {
        super(shapeType);
    }

    @Override
    public Format copyFormat(Format source) {
        // The loop walks the effect-key formats defined on this shape and strips their
        // RESOLVE_PARENT and STYLE_REFERENCE entries; getObjectProperty can attach both again when
        // a format is read. The cast assumes every effect-key property holds a Format.
        Format copy = super.copyFormat(source);
        int propSize = OBJECT_PROPS.length;
        for (int n = 0; n < propSize; n++) {
            if (!isDefined_ObjectProperty(OBJECT_PROPS[n])) {
                continue;
            }
            Object value = getOwnObjectProperty(OBJECT_PROPS[n]);
            if (ShapeTypes.isEffectKey(OBJECT_PROPS[n])) {
                Format format = (Format) value;
                format.removeObjectProperty(RESOLVE_PARENT);
                format.removeObjectProperty(STYLE_REFERENCE);
            }
        }
        return copy;
    }

    @Override
    public IShape copy() {
        // The superclass copy is treated as a ShowAutoShape, and its styleMap is rebuilt from each
        // entry's duplicate(), so the two shapes do not share one map.
        IShape copyed = super.copy();

        HashMap<StyleType, StyleRef> _styleMap = new HashMap<StyleType, StyleRef>();
        for (StyleType type : styleMap.keySet()) {
            _styleMap.put(type, styleMap.get(type).duplicate());
        }
        ((ShowAutoShape) copyed).styleMap = _styleMap;

        // The cloned textbox is set on the copy first, then textDoc.setShape links its document to
        // the copy.
        ValueCopyable clientTextbox = copyed.getClientTextbox();
        if (clientTextbox instanceof ShowClientTextbox) {
            ShowClientTextbox cloned = (ShowClientTextbox) clientTextbox
                    .clone();
            copyed.setClientTextbox(cloned);
            cloned.textDoc.setShape(copyed);
        }

        return copyed;
    }

    // ------------- OLE shape support -------------

    /**
     * Checks if this OLE shape has OLE object reference.
     * @return
     */
    public boolean hasOleReference() {
        // Client data, when present, is cast to ShowClientData, so any other type throws
        // ClassCastException; no client data gives false.
        return getClientData() != null ? ((ShowClientData) getClientData()).oleRef != null : false;
    }
    
    // ------------- Placeholder setter & getter support -------------

    /**
     * Returns placeholder index.
     * @return placeholder index
     */
    public int getPlaceholderIndex() {
        // Placeholder index and type are not stored in this class; each accessor below forwards to
        // ShapePlaceholders with this shape.
        return ShapePlaceholders.getPlaceholderIdx(this);
    }

    /**
     * Sets placeholder index.
     *
     * @param idx placeholder index.
     */
    public void setPlaceholderIndex(int idx) {
        ShapePlaceholders.setPlaceholderIdx(this, idx);
    }

    /**
     * Returns placeholder type.
     * @return placeholder type
     */
    public int getPlaceholderType() {
        return ShapePlaceholders.getPlaceholderType(this);
    }

    /**
     * Sets placeholder type.
     *
     * @param type placeholder type.
     */
    public void setPlaceholderType(int type) {
        ShapePlaceholders.setPlaceholderType(this, type);
    }

    // ------------- Object Property support -------------

    /**
     * Checks if this Shape should be drawn with dashed line when line format is
     * invisible and the placeholder is empty.
     */
    public boolean isNoLineDrawDash() {
        // Both conditions must hold: a visible line or a non-empty placeholder gives false.
        return !getLineFormat().getBooleanProperty(LineFormat.visible)
                && ShapePlaceholders.isPlaceholderEmpty(this);
    }

    /**
     * Checks if this Shape needs hit testing when fill format is invisible.
     */
    public boolean isNoFillHitTest() {
        int ptType = getShapeType();
        // Shape types 75 and 201, and every shape with a placeholder, report true.
        return ptType == 75
                || ptType == 201
                || ShapePlaceholders.hasPlaceholder(this);
    }

    /**
     * Checks if this Shape is rotatable.
     *
     */
    @Override
    public boolean isRotateOK() {
        // LOCK_ROTATION is consulted only when isDefined_BooleanProperty reports it defined;
        // otherwise rotation is allowed.
        if (isDefined_BooleanProperty(LOCK_ROTATION)) {
            return super.isRotateOK();
        } else {
            return true;
        }
    }

    @Override
    public boolean isLockAgainstGrouping() {
        // Placeholders and table shapes always report locked against grouping.
        return ShapePlaceholders.hasPlaceholder(this) || this instanceof ShowTableShape;
    }
    
    public boolean isShadeToTitle() {
        return getBooleanProperty(SHADE_TO_TITLE);
    }

    public void setShadeToTitle(boolean shadeToTitle) {
        setBooleanProperty(SHADE_TO_TITLE, shadeToTitle);
    }
    
    /**
     * simple display for debug
     */
    @Override
    public String toString() {
        StringBuilder toS = new StringBuilder();
        toS.append("<ShowAutoShape id=");
        toS.append(getShapeID());
        toS.append(" type=");
        toS.append(getShapeType());
        toS.append(" placementType: ");
        toS.append(getPlaceholderType());
        toS.append(" placementID: ");
        toS.append(getPlaceholderIndex());
        toS.append(" isMaster: ");
        toS.append(ShapePlaceholders.isTitleOrBody(this));
        toS.append(" container: ");
        toS.append(getContainer());
        toS.append(" master: ");
        toS.append(getResolveParent());
        toS.append(">");
        
        return toS.toString();
    }

    /**
     * Returns the bounds, or the full slide area when none are set.
     */
    @Override
    public ShapeCopyable getBounds() {
        // Without stored bounds the full page is used: a paper size of 12000 x 9000 gives the
        // rectangle (0, 0, 12000, 9000). ShowShapeUtil.getSlideOf must reach a slide with a
        // document for this chain to work.
        ShapeCopyable bounds = super.getBounds();
        if (bounds == null) {
            Dimension size = ShowShapeUtil.getSlideOf(this).doc.getPageSetup()._paperSize;
            bounds = new RectangularBounds(new Rectangle(0, 0, size.width, size.height));
        }
        return bounds;
    }

    // style references by style type
    protected HashMap<StyleType, StyleRef> styleMap = new HashMap<StyleType, StyleRef>();

    /**
     * create and return FontColor. <br>
     */
    public MSOColor getFontColor() {
        // Font color comes only from the fontRef style reference and is null when none was added.
        StyleRef fontRef = getStyleRef(StyleType.fontRef);
        return fontRef != null ? fontRef.color : null;
    }

    /**
     * get real name of fontName from code in Office 2007 format.
     */
    public String getFontNameStyle(ThemeFontType code, String lang,
            String defaultFontName) {
        // The top-level shape's container must be a Slide, as the cast requires; that slide and
        // its document drive the theme font name resolution.
        Slide slide = (Slide) ShapeUtil.getTopLevelShape(this).getContainer();
        return TextLanguageResolver.resolveName(slide.doc, slide, code, lang,
                defaultFontName);
    }

    /**
     * 
     * @param styleType
     * @param styleRef
     */
    public void addStyleRef(StyleType styleType, StyleRef styleRef) {
        // A second call for the same style type replaces the earlier reference.
        this.styleMap.put(styleType, styleRef);
    }

    /**
     * 
     * @param styleType
     */
    public StyleRef getStyleRef(StyleType styleType) {
        return this.styleMap.get(styleType);
    }

    /**
     * Returns vertical alignment of text frame.
     */
    @Override
    public int getAnchor() {
        // Each text frame option is read from the text format on every call; nothing is cached in
        // this class.
        return getTextFormat().getIntProperty(TextFormat.ANCHOR);
    }

    /**
     * Returns wrap mode of the text frame.
     */
    @Override
    public int getWrapMode() {
        return getTextFormat().getIntProperty(TextFormat.WRAP_MODE);
    }

    /**
     * Returns text flow orientation.
     */
    @Override
    public int getTextFlow() {
        return getTextFormat().getIntProperty(TextFormat.TEXT_FLOW);
    }

    /**
     * Checks if text frame fits to the shape.
     */
    public boolean fitToShape() {
        return getTextFormat().isFitToShape();
    }

    /**
     * Returns autofit option of text frame.
     */
    public int getAutofit() {
        return getTextFormat().getIntProperty(TextFormat.AUTOFIT);
    }

    public void dispose() {
        // After dispose, styleMap is null. getObjectProperty checks for that, but addStyleRef,
        // getStyleRef and copy use the map directly, so they belong before dispose.
        if (styleMap != null) {
            styleMap.clear();
            styleMap = null;
        }
    }

    public DefaultStyledDocument virtualDoc = null;

    @Override
    public ValueCopyable getClientTextbox() {
        // Returns null unless CLIENT_TEXTBOX is defined, and only then asks the superclass.
        return isDefined_ObjectProperty(IShape.CLIENT_TEXTBOX) == false ? null
                : super.getClientTextbox();
    }

    @Override
    public Object getObjectProperty(Key key) {
        // Only effect keys get style and parent linkage. CLIENT_TEXTBOX is null when undefined,
        // and every other key goes to the superclass.
        if (key == CLIENT_TEXTBOX && isDefined(CLIENT_TEXTBOX) == false) {
            return null;
        } else if (ShapeTypes.isEffectKey(key)) {
           
            System.currentTimeMillis();

            // The shape's own format is preferred, falling back to the default value for the key.
            Format format = (Format)getOwnObjectProperty(key);
            if (format == null) {
                format = (Format)getObjectDefaultValue(key);
            }

            // Null formats, and formats on shapes with an OLE reference, are returned unchanged,
            // with no style or parent attached.
            if (format == null 
                    || hasOleReference() == true  // don't support theme style for OLE now.
            ) {
                return format;
            }

            // A non-constant fill format gets no style reference; other effect formats get one
            // when styleMap has entries and a style format resolves.
            if (key == FILL_FORMAT && !format.isConstant()) {
                // a non-constant fill takes no style reference
            } else if (styleMap != null && styleMap.isEmpty() == false) {
                Format styleRef = getStyleReferenceFormat(key);
                if (styleRef != null) {
                    // A constant format is replaced by newInstance() before setObjectProperty, so
                    // the constant itself is not changed here.
                    if (format.isConstant()) {
                        format = format.newInstance();
                    }
                    format.setObjectProperty(STYLE_REFERENCE, styleRef);
                }

            }

            if (isDefined_ObjectProperty(RESOLVE_PARENT)) {
                // The resolve parent's format for the same key becomes this format's
                // RESOLVE_PARENT. If the parent's format is constant, nothing is linked.
                Format parent = (Format)getObjectProperty(RESOLVE_PARENT);
                parent = (Format)parent.getObjectProperty(key);
                if (parent.isConstant()) {
                    parent = null;
                }

                if (parent != null) {
                    if (format.isConstant()) {
                        format = format.newInstance();
                    }
                    format.setObjectProperty(RESOLVE_PARENT, parent);
                }
            }

            return format;
        } else {
            return super.getObjectProperty(key);
        }
    }

    /**
     * get a style reference which corresponds to an object property 
     * @param key
     * @return
     */
    protected Format getStyleReferenceFormat(Key key) {
        Format styleRef = null;
        // Fill and background each prefer the other's style type when it is present. With both
        // fillRef and bgRef in styleMap, FILL_FORMAT resolves bgRef and BACKGROUND_FORMAT resolves
        // fillRef. Only the background lookup passes true to resolveStyleFormat, and any other key
        // returns null.
        if (key == FILL_FORMAT) {
            StyleType styleType = StyleType.fillRef;
            if (styleMap.containsKey(StyleType.bgRef)) {// Get the background as more priority than fill style
                styleType = StyleType.bgRef;
            }
            styleRef = ShowThemeUtil.resolveStyleFormat(this, styleType, false);
        } else if (key == LINE_FORMAT) {
            styleRef = ShowThemeUtil.resolveStyleFormat(this,
                    StyleType.lnRef, false);
        } else if (key == EFFECT_FORMAT) {
            styleRef = ShowThemeUtil.resolveStyleFormat(this,
                    StyleType.effectRef, false);
        } else if (key == BACKGROUND_FORMAT) {
            StyleType styleType = StyleType.bgRef;
            if (styleMap.containsKey(StyleType.fillRef)) { // Get a fill style as more priority than background
                styleType = StyleType.fillRef;
            }
            styleRef = ShowThemeUtil.resolveStyleFormat(this, styleType, true);
        }

        return styleRef;
    }
    
    @Override
    public FillFormat getFillFormat() {
        FillFormat fillFormat = super.getFillFormat();
        // A constant fill on a placeholder, or on a shape with a resolve parent, is replaced by a
        // new unfilled constant fill; non-constant fills pass through.
        if (fillFormat.isConstant() && (ShapePlaceholders.hasPlaceholder(this) || getResolveParent() != null)) {
            // placeholders and inheriting shapes get an unfilled constant fill
            fillFormat = new FillFormat(); 
            fillFormat.setFilled(false);
            fillFormat.setConstant(true);
        }
        return fillFormat;
    }

    @Override
    public LineFormat getLineFormat() {
        LineFormat lineFormat = super.getLineFormat();
        if (ShapePlaceholders.hasPlaceholder(this) || getResolveParent() != null) {
            // when format is constant.
            if (lineFormat.isConstant()) {
                lineFormat = new LineFormat();
                lineFormat.setVisible(false);
                lineFormat.setConstant(true);
            } else if (!lineFormat.isDefined(Format.RESOLVE_PARENT)) {
                LineFormat newLineFormat = new LineFormat();
                newLineFormat.setVisible(false);
                newLineFormat.setConstant(true);
                lineFormat.setObjectProperty(RESOLVE_PARENT, newLineFormat);
            }

        }

        return lineFormat;
    }
}
