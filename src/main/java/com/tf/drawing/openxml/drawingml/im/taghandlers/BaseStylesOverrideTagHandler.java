/*
 * Imports a base styles override element that holds up to one color scheme, one font scheme and
 * one format scheme. Each scheme is parsed by its own child handler and stored on the override
 * model when that child ends. After parsing, toThemeCore turns the collected schemes into a theme
 * core, which is returned as a shape format provider.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLCTBaseStylesOverride
 */
public final class BaseStylesOverrideTagHandler extends DrawingMLTagHandler {
    /**
     * The three flags make getNewHandler issue at most one handler per scheme name; a second
     * clrScheme, fontScheme or fmtScheme gets null and is not parsed.
     */
    private boolean clrSchemeSet = false;
    private boolean fontSchemeSet = false;
    private boolean fmtSchemeSet = false;

    public BaseStylesOverrideTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTBaseStylesOverride();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        // Each scheme name maps to one handler type; fmtScheme is read with the style matrix
        // handler, so the fmtScheme field ends up holding a style matrix model.
        if (localName.equals("clrScheme")) {
            if (!clrSchemeSet) {
                handler = new ColorSchemeHandler(getContext());
                handler.setParent(this);
                clrSchemeSet = true;
            }
        } else if (localName.equals("fontScheme")) {
            if (!fontSchemeSet) {
                handler = new FontSchemeHandler(getContext());
                handler.setParent(this);
                fontSchemeSet = true;
            }
        } else if (localName.equals("fmtScheme")) {
            if (!fmtSchemeSet) {
                handler = new StyleMatrixHandler(getContext());
                handler.setParent(this);
                fmtSchemeSet = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // Names map one to one onto the model's fields; anything else is ignored, so a scheme that
        // never appears stays unset on the override.
        if (localName.equals("clrScheme")) {
            ((DrawingMLCTBaseStylesOverride) object).clrScheme = (DrawingMLCTColorScheme) handler.getObject();
        } else if (localName.equals("fontScheme")) {
            ((DrawingMLCTBaseStylesOverride) object).fontScheme = (DrawingMLCTFontScheme) handler.getObject();
        } else if (localName.equals("fmtScheme")) {
            ((DrawingMLCTBaseStylesOverride) object).fmtScheme = (DrawingMLCTStyleMatrix) handler.getObject();
        }
    }

    /**
     * Method for translate to DrawingMLThemeCore from current DrawingMLCTBaseStylesOverride.
     * @return the DrawingMLThemeCore that translate from current DrawingMLCTBaseStylesOverride.
     */
    public final ShapeFormatProvider toThemeCore() {
        // Reads the schemes from the model built by start, so call this only after the element has
        // been parsed; schemes that never appeared are passed on as they stand.
        DrawingMLCTBaseStylesOverride theme = (DrawingMLCTBaseStylesOverride) object;

        DrawingMLThemeCore core = new DrawingMLThemeCore();

        // The schemes are applied in the order color, format, font. Each call builds a fresh theme
        // core, so a core returned earlier is not shared with a later one.
        core.applyColorScheme(theme.clrScheme);
        core.applyFormatScheme(theme.fmtScheme);
        core.applyFontScheme(theme.fontScheme);

        return core;

    }
}
