/*
 * Fills the context's pending run-attribute set from the attributes of a run-properties element.
 * It reuses a set left by an earlier handler or obtains one from AttributeSetCache. When the part
 * three levels below the top of the PptxHandler part stack is a style element, the main run
 * properties are reset first. lang and altLang are held in fields from startElement to endElement.
 * At the end of an rPr inside a fld they are applied again. At the end of an endParaRPr the set is
 * moved into defaultAttributes.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.common.i18n.LocaleIds;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.tf.show.util.ShapePlaceholders;

import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;

final class RunPropertiesHandler extends BaseDrawingMLHandler {

    /**
     * Raw lang and altLang values from the current element. They are cleared at the start and end
     * of every element, so nothing carries over to the next one.
     */
    private String lang = null;
    private String altLang = null;

    public RunPropertiesHandler(final DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
	lang = null;
	altLang = null;

	SimpleAttributeSet runAttrs = this.getContext().runAttributes;
	if (runAttrs == null) {
	    runAttrs = AttributeSetCache.obtain();
	}

	PptxHandler pptxHandler = this.owner.filterContext.pptxHandler;
	// An empty part stack throws EmptyStackException. elementAt(size - 3) also needs at least
	// three entries: with five entries it reads index 2.
	int size = pptxHandler.partStack.size();
	if (size == 0) {
	    throw new EmptyStackException();
	}
	Stack stack = pptxHandler.partStack;
	size -= 3;

	// The defaults (18 pt, no bold, italic, strike or underline) are written before the attributes
	// are read, so explicit attributes still override them.
	if (isStyleElement((String) stack.elementAt(size))) {
        TextPropertyUtil.setVerticalTextNumber(runAttrs, false);
        TextPropertyUtil.setBold(runAttrs, false);
        TextPropertyUtil.setItalic(runAttrs, false);
        TextPropertyUtil.setFontSize(runAttrs, 18.0F);
        TextPropertyUtil.setEmboss(runAttrs, false);
        TextPropertyUtil.setShadow(runAttrs, false);
        TextPropertyUtil.setStrike(runAttrs, 0);
        TextPropertyUtil.setUnderlineType(runAttrs, 0);
	}

        String value = null;
        String key = null;
        // Attributes are matched by local name. Null values are skipped, and unknown names are
        // ignored.
        for (int i = 0, count = attributes.getLength(); i < count; i++) {
            value = attributes.getValue(i);
            key = attributes.getLocalName(i);

            if (value == null) {
                continue;
            }

            if ("u".equals(key)) {
                /*
                 * Underline behavior.
                 */
                int underlineType = 0;

                // Maps the DrawingML underline name to a numeric type. For example, "dbl" gives 3
                // and "wavyDbl" gives 17. Unknown names fall back to 0, the same as "none".
                if (value.equals("none")) {
                    underlineType = 0;
                } else if (value.equals("sng")) {
                    underlineType = 2;
                } else if (value.equals("words")) {
                    underlineType = 1;
                } else if (value.equals("dbl")) {
                    underlineType = 3;
                } else if (value.equals("heavy")) {
                    underlineType = 4;
                } else if (value.equals("dotted")) {
                    underlineType = 5;
                } else if (value.equals("dottedHeavy")) {
                    underlineType = 6;
                } else if (value.equals("dash")) {
                    underlineType = 7;
                } else if (value.equals("dashHeavy")) {
                    underlineType = 8;
                } else if (value.equals("dashLong")) {
                    underlineType = 9;
                } else if (value.equals("dashLongHeavy")) {
                    underlineType = 10;
                } else if (value.equals("dotDash")) {
                    underlineType = 11;
                } else if (value.equals("dotDashHeavy")) {
                    underlineType = 12;
                } else if (value.equals("dotDotDash")) {
                    underlineType = 13;
                } else if (value.equals("dotDotDashHeavy")) {
                    underlineType = 14;
                } else if (value.equals("wavy")) {
                    underlineType = 15;
                } else if (value.equals("wavyHeavy")) {
                    underlineType = 16;
                } else if (value.equals("wavyDbl")) {
                    underlineType = 17;
                }

                TextPropertyUtil.setUnderlineType(runAttrs, underlineType);
            }
            else if ("kumimoji".equals(key)) {
                TextPropertyUtil.setVerticalTextNumber(runAttrs, parseBoolean(value));
            } else if ("b".equals(key)) {
                TextPropertyUtil.setBold(runAttrs, parseBoolean(value));
            } else if ("i".equals(key)) {
                TextPropertyUtil.setItalic(runAttrs, parseBoolean(value));
            } else if ("sz".equals(key)) {
                /*
                 * Text size in hundredths of a point.
                 */
                float fontSize = Integer.valueOf(Integer.parseInt(value)).floatValue() / 100;

                TextPropertyUtil.setFontSize(runAttrs, fontSize);
            } else if ("lang".equals(key)) {
                lang = value;

                String[] langParts = lang.split("-");

                // Only a two-part tag is applied. "en-US" becomes Locale("en","US") and its LCID.
                // "en" or a three-part tag sets nothing here, though the raw value is still kept
                // in the field.
                if (langParts.length == 2) {
                    TextPropertyUtil.setLanguageID(runAttrs, LocaleIds.getLcid(new Locale(langParts[0], langParts[1])));
                }
            } else if ("altLang".equals(key)) {
                altLang = value;

                String[] altLangParts = altLang.split("-");

                if (altLangParts.length == 2) {
                    TextPropertyUtil.setAltLanguageID(runAttrs, LocaleIds.getLcid(new Locale(altLangParts[0], altLangParts[1])));
                }
            } else if ("strike".equals(key)) {
                /*
                 * Text strike-through only.
                 */
                int strikeType = 0;

                // Unknown strike names give 0, the same as noStrike.
                if (value.equals("noStrike")) {
                    strikeType = 0;
                } else if (value.equals("sngStrike")) {
                    strikeType = 1;
                } else if (value.equals("dblStrike")) {
                    strikeType = 2;
                }

                TextPropertyUtil.setStrike(runAttrs, strikeType);
            } else if ("kern".equals(key)) {
                // Kerning and spacing values are passed on as parsed, without any scaling.
                int thresholdSize = Integer.parseInt(value);
                TextPropertyUtil.setKerning(runAttrs, thresholdSize);
            } else if ("cap".equals(key)) {
                int capsType = 0;

                // Unknown cap values give 0, the same as "none".
                if (value.equals("none")) {
                    capsType = 0;
                } else if (value.equals("small")) {
                    capsType = 1;
                } else if (value.equals("all")) {
                    capsType = 2;
                }

                TextPropertyUtil.setCapitalization(runAttrs, capsType);
            } else if ("spc".equals(key)) {
                int twipsSize = Integer.parseInt(value);

                TextPropertyUtil.setSpacing(runAttrs, twipsSize);
            } else if ("normalizeH".equals(key)) {
                TextPropertyUtil.setNormalizeHeight(runAttrs, parseBoolean(value));
            } else if ("baseline".equals(key)) {
                // Integer division by 1000 truncates. "30000" gives 30, and "-25000" gives -25.
                int page = Integer.parseInt(value) / 1000;

                TextPropertyUtil.setScriptPercent(runAttrs, page);
            } else if ("noProof".equals(key)) {
                TextPropertyUtil.setNoProofing(runAttrs, parseBoolean(value));
            } else if ("dirty".equals(key)) {
                TextPropertyUtil.setDirty(runAttrs, parseBoolean(value));
            } else if ("err".equals(key)) {
                TextPropertyUtil.setSpellingError(runAttrs, parseBoolean(value));
            }
        }

        // The set is stored back even if it came from the cache, so endElement and later handlers
        // work on the same object.
        this.getContext().runAttributes = runAttrs;
    }

    @Override
    public final void endElement(final String tag) {

        if (tag.equals("rPr")) {

            if (this.getElementName().equals("fld")) {

                SimpleAttributeSet runAttrs = this.getContext().runAttributes;

                // Inside a fld, lang and altLang are applied again, except on a master slide when
                // the target shape is a content placeholder.
                if (!owner.filterContext.currentSlide.isMaster() || !ShapePlaceholders.isContent(this.getTargetShape())) {
                    if (lang != null) {
                        String[] langParts = lang.split("-");
                        if (langParts.length == 2) {
                            TextPropertyUtil.setLanguageID(runAttrs, LocaleIds.getLcid(new Locale(langParts[0], langParts[1])));

                        }
                    }
                    if (altLang != null) {
                        String[] altLangParts = altLang.split("-");
                        if (altLangParts.length == 2) {
                            TextPropertyUtil.setAltLanguageID(runAttrs, LocaleIds.getLcid(new Locale(altLangParts[0], altLangParts[1])));
                        }
                    }
                }
            }
        } else if (tag.equals("endParaRPr")) {
            // The finished run set is stored under key 0x64 on the default attributes. It is then
            // cleared, so the next element obtains a fresh set.
            this.getContext().defaultAttributes.setAttribute(0x64, this.getContext().runAttributes);
            this.getContext().runAttributes = null;
        }

        lang = null;
        altLang = null;
    }
}
