/*
 * Turns parsed DrawingML color choices into ColorContext objects and builds default theme model
 * objects. toColorContext picks a base color from the concrete color element type. It then feeds
 * that element's color transforms, in list order, to applyColorTransform, which turns each
 * transform name into a color or alpha operation on the same context. getTypefaceForScript fills a
 * static font collection from createFontCollection on first use and reuses it on later calls. The
 * remaining factory methods each return a fresh model tree with fixed defaults, several of them
 * wrapping values through createFixedPercentage.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

import com.tf.common.awt.ColorConverter;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import java.awt.Color;
import java.util.ArrayList;

/**
 * All members are static; the only state kept between calls is the shared font collection cache.
 */
public final class ThemeFactory {

    /**
     * Uses a new SchemeColorIndexResolver, so scheme color names resolve to ColorSchemeKey
     * ordinals; callers that need another mapping use the two-argument overload.
     */
    public static ColorContext toColorContext(DrawingMLEGColorChoice drawingMLEGColorChoice) {
        return toColorContext(drawingMLEGColorChoice, new SchemeColorIndexResolver());
    }

    /**
     * Returns a new ColorContext whose base color and operations come from whichever of the six
     * handled color element types the choice holds. Any other object type falls through every
     * branch, and the context is returned as constructed. The lookup argument is consulted only
     * for scheme colors other than phClr.
     */
    public static ColorContext toColorContext(DrawingMLEGColorChoice drawingMLEGColorChoice, SchemeColorIndexLookup schemeColorIndexResolver) {
        ColorContext colorContext = new ColorContext();
        if (drawingMLEGColorChoice.object instanceof DrawingMLCTSRgbColor) {
            DrawingMLCTSRgbColor drawingMLCTSRgbColor = (DrawingMLCTSRgbColor)drawingMLEGColorChoice.object;
            // toInt yields the value in 0xRRGGBB order, and the masks below keep only the low 24
            // bits, so 0x112233 becomes 0x332211, which is what MSOColor(int) receives.
            int rgb = drawingMLCTSRgbColor.val.value.toInt();
            // Swap the red and blue bytes
            rgb = ((rgb & 0x000000ff) << 16) | (rgb & 0x0000ff00) | ((rgb & 0x00ff0000) >> 16);
            colorContext.baseColor = new MSOColor(rgb);
            // Each branch hands its transforms to applyColorTransform one by one in list order and
            // keeps the returned context, so operations are added in the same order the transforms
            // appear in the element.
            if (drawingMLCTSRgbColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTSRgbColor._EG_ColorTransforms) {
                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        } else if (drawingMLEGColorChoice.object instanceof DrawingMLCTSchemeColor) {
            DrawingMLCTSchemeColor drawingMLCTSchemeColor = (DrawingMLCTSchemeColor)drawingMLEGColorChoice.object;
            // phClr is the DrawingML placeholder color, so no base color is set for it; its
            // transforms are still recorded below, and the base color stays as the ColorContext
            // constructor left it.
            if (!drawingMLCTSchemeColor.val.equals("phClr")) {
            	DrawingMLMSOColor msoColor = new DrawingMLMSOColor(0);
            	msoColor.type = 8;
            	
            	// The index comes from the caller's lookup; with the default
            	// SchemeColorIndexResolver it is the ColorSchemeKey ordinal for the name.
            	int index = schemeColorIndexResolver.getSchemeColorIndex(drawingMLCTSchemeColor.val);
            	msoColor.value = index;
                //  Base color has to be the index of the scheme not the color itself
                colorContext.baseColor = msoColor;
            }
            if (drawingMLCTSchemeColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTSchemeColor._EG_ColorTransforms) {

                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        } else if (drawingMLEGColorChoice.object instanceof DrawingMLCTScRgbColor) {
            DrawingMLCTScRgbColor drawingMLCTScRgbColor = (DrawingMLCTScRgbColor)drawingMLEGColorChoice.object;
            final FloatColor fc = new FloatColor();
            // scRGB components are linear-light fractions, so they pass through
            // GammaColorConverter.toGamma before the FloatColor is turned into a Color.
            fc.red = drawingMLCTScRgbColor.r.toFraction();
            fc.green = drawingMLCTScRgbColor.g.toFraction();
            fc.blue = drawingMLCTScRgbColor.b.toFraction();
            FloatColor gammaFc = GammaColorConverter.toGamma(fc);

            colorContext.baseColor = new MSOColor(gammaFc.toColor());
            if (drawingMLCTScRgbColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTScRgbColor._EG_ColorTransforms) {
                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        } else if (drawingMLEGColorChoice.object instanceof DrawingMLCTHslColor) {
            DrawingMLCTHslColor drawingMLCTHslColor = (DrawingMLCTHslColor)drawingMLEGColorChoice.object;
            // Hue is read in degrees, and saturation and luminance as fractions; java.awt.Color's
            // float constructor throws IllegalArgumentException if hslToRgb returns any component
            // outside 0 to 1.
            float hue = (float) drawingMLCTHslColor.hue.value.toDegrees();
            float sat = drawingMLCTHslColor.sat.toFraction();
            float bri = drawingMLCTHslColor.lum.toFraction();
            float[] hslToRgb = ColorConverter.hslToRgb(hue, sat, bri);
            Color tmpColor = new Color(hslToRgb[0], hslToRgb[1], hslToRgb[2]);
            colorContext.baseColor = new MSOColor(tmpColor);
            if (drawingMLCTHslColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTHslColor._EG_ColorTransforms) {
                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        } else if (drawingMLEGColorChoice.object instanceof DrawingMLCTSystemColor) {
            DrawingMLCTSystemColor drawingMLCTSystemColor = (DrawingMLCTSystemColor)drawingMLEGColorChoice.object;
            // The looked-up int goes through java.awt.Color(int), which ignores the high byte and
            // makes the color opaque, and then through MSOColor(Color); unlike the sRGB branch, no
            // red and blue swap is done here.
            int rgbColor = SystemColorTable.lookupSystemColor(drawingMLCTSystemColor.val);
            Color color = new Color(rgbColor);
            colorContext.baseColor = new MSOColor(color);
            if (drawingMLCTSystemColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTSystemColor._EG_ColorTransforms) {
                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        } else if (drawingMLEGColorChoice.object instanceof DrawingMLCTPresetColor) {
            DrawingMLCTPresetColor drawingMLCTPresetColor = (DrawingMLCTPresetColor)drawingMLEGColorChoice.object;
            // Preset color names are resolved through NamedColorTable and wrapped the same way as
            // system colors.
            Color color = new Color(NamedColorTable.lookupRgb(drawingMLCTPresetColor.val));
            colorContext.baseColor = new MSOColor(color);
            if (drawingMLCTPresetColor._EG_ColorTransforms.iterator() != null) {
                for (DrawingMLEGColorTransform drawingMLEGColorTransform : (ArrayList<DrawingMLEGColorTransform>) drawingMLCTPresetColor._EG_ColorTransforms) {
                    colorContext = applyColorTransform(drawingMLEGColorTransform, colorContext);
                }
            }
        }
        // The context returned is the one last returned by applyColorTransform, which is always
        // the same object created at the start of this method.
        return colorContext;
    }

    /**
     * Matches the transform's element name exactly and case-sensitively against the supported
     * names and adds one operation to the given context, which it mutates and returns; an unlisted
     * name adds nothing. Each branch casts the payload to the type its name implies, so a payload
     * of another type raises ClassCastException.
     */
    private static ColorContext applyColorTransform(DrawingMLEGColorTransform drawingMLEGColorTransform, ColorContext colorContext) {
        if (drawingMLEGColorTransform.object.name.compareTo("tint") == 0) {
            // tint and shade read a positive fixed percentage converted with toFraction;
            // createOffsetPercentTransform and createModPercentTransform produce these two
            // transforms.
            colorContext.addColorOperation(ColorOperations.tint(((DrawingMLCTPositiveFixedPercentage)drawingMLEGColorTransform.object.object).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("shade") == 0) {
            colorContext.addColorOperation(ColorOperations.shade(((DrawingMLCTPositiveFixedPercentage)(drawingMLEGColorTransform.object.object)).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("alpha") == 0) {
            // Only alpha, alphaOff and alphaMod go to the alpha operation list; every other name
            // goes to the color operation list.
            colorContext.addAlphaOperation(ColorOperations.setAlpha((((DrawingMLCTPositiveFixedPercentage)drawingMLEGColorTransform.object.object)).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("comp") == 0) {
            // comp, inv and gray carry no value, so their payload is never read.
            colorContext.addColorOperation(ColorOperations.complement());
        } else if (drawingMLEGColorTransform.object.name.compareTo("inv") == 0) {
            colorContext.addColorOperation(ColorOperations.inverse());
        } else if (drawingMLEGColorTransform.object.name.compareTo("gray") == 0) {
            colorContext.addColorOperation(ColorOperations.grayScale());
        } else if (drawingMLEGColorTransform.object.name.compareTo("alphaOff") == 0) {
            // alphaOff and alphaMod take a DrawingMLCTFixedPercentage, which DrawingML allows to
            // be negative, unlike the positive fixed percentage read for alpha.
            colorContext.addAlphaOperation(ColorOperations.offAlpha((((DrawingMLCTFixedPercentage)drawingMLEGColorTransform.object.object)).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("alphaMod") == 0) {
            colorContext.addAlphaOperation(ColorOperations.modAlpha((((DrawingMLCTFixedPercentage)drawingMLEGColorTransform.object.object)).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("hue") == 0) {
            // hue reads a positive fixed angle through its value field, while hueOff reads a
            // DrawingMLCTAngle whose val converts to degrees directly; hueMod takes a positive
            // percentage fraction.
            colorContext.addColorOperation(ColorOperations.setHue((float) ((DrawingMLCTPositiveFixedAngle)drawingMLEGColorTransform.object.object).val.value.toDegrees()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("hueOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offHue((float) ((DrawingMLCTAngle)drawingMLEGColorTransform.object.object).val.toDegrees()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("hueMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modHue(((DrawingMLCTPositivePercentage)drawingMLEGColorTransform.object.object).val.value.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("sat") == 0) {
            // From here through blueMod, every name reads a DrawingMLCTPercentage and passes
            // val.toFraction() to the matching set, offset or modulate operation.
            colorContext.addColorOperation(ColorOperations.setSaturation(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("satOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offSaturation(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("satMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modSaturation(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("lum") == 0) {
            colorContext.addColorOperation(ColorOperations.setLuminance(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("lumOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offLuminance(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("lumMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modLuminance(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("red") == 0) {
            colorContext.addColorOperation(ColorOperations.setRed(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("redOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offRed(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("redMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modRed(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("green") == 0) {
            colorContext.addColorOperation(ColorOperations.setGreen(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("greenOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offGreen(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("greenMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modGreen(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("blue") == 0) {
            colorContext.addColorOperation(ColorOperations.setBlue(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("blueOff") == 0) {
            colorContext.addColorOperation(ColorOperations.offBlue(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("blueMod") == 0) {
            colorContext.addColorOperation(ColorOperations.modBlue(((DrawingMLCTPercentage)drawingMLEGColorTransform.object.object).val.toFraction()));
        } else if (drawingMLEGColorTransform.object.name.compareTo("gamma") == 0) {
            // gamma and invGamma take no value.
            colorContext.addColorOperation(ColorOperations.gamma());
        } else if (drawingMLEGColorTransform.object.name.compareTo("invGamma") == 0) {
            colorContext.addColorOperation(ColorOperations.invGamma());
        }
        // Returning the argument lets callers reassign inside a loop; it is always the same object
        // that was passed in.
        return colorContext;
    }

    /**
     * Shared by all callers and built on the first getTypefaceForScript call; it is
     * package-visible and mutable, and setting it back to null makes the next call rebuild it.
     */
    static DrawingMLCTFontCollection cachedFontCollection = null;
    /**
     * Looks up the script string in the cached collection's fonts and returns that supplemental
     * font's typeface, or an empty string rather than null when there is no entry.
     */
    public static String getTypefaceForScript(String script) {
        if (cachedFontCollection == null) {
            cachedFontCollection = createFontCollection();
        }
        // The cast matches createFontCollection, which passes only DrawingMLCTSupplementalFont
        // objects to addFont.
        DrawingMLCTSupplementalFont drawingMLCTSupplementalFont = (DrawingMLCTSupplementalFont) cachedFontCollection.fonts.get(script);
        return drawingMLCTSupplementalFont != null ? drawingMLCTSupplementalFont.typeface : "";
    }

    /**
     * Builds a new collection on every call. It holds an Arial latin font, empty-string east Asian
     * and complex-script typefaces, and one supplemental font for each of 29 script tags, with
     * Times New Roman shared by Arab, Hebr and Viet.
     */
    public static DrawingMLCTFontCollection createFontCollection() {
        DrawingMLCTFontCollection drawingMLCTFontCollection = new DrawingMLCTFontCollection();

        DrawingMLCTTextFont drawingMLCTTextFont = new DrawingMLCTTextFont();
        // latin is the only one of the three base fonts given a non-empty typeface.
        drawingMLCTTextFont.typeface = "Arial";
        drawingMLCTFontCollection.latin = drawingMLCTTextFont;

        drawingMLCTTextFont = new DrawingMLCTTextFont();
        // ea and cs get an empty typeface rather than null, so readers of the collection find an
        // empty string for them.
        drawingMLCTTextFont.typeface = "";
        drawingMLCTFontCollection.ea = drawingMLCTTextFont;

        drawingMLCTTextFont = new  DrawingMLCTTextFont();
        drawingMLCTTextFont.typeface = "";
        drawingMLCTFontCollection.cs = drawingMLCTTextFont;
        
        // getTypefaceForScript later looks these entries up by the script string given here as the
        // first argument.
        drawingMLCTFontCollection.addFont(createSupplementalFont("Jpan", "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Hang", "\uad74\ub9bc"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Hans", "\u5b8b\u4f53"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Hant", "\u65b0\u7d30\u660e\u9ad4"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Arab", "Times New Roman"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Hebr", "Times New Roman"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Thai", "Angsana New"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Ethi", "Nyala"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Beng", "Vrinda"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Gujr", "Shruti"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Khmr", "MoolBoran"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Knda", "Tunga"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Guru", "Raavi"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Cans", "Euphemia"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Cher", "Plantagenet Cherokee"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Yiii", "Microsoft Yi Baiti"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Tibt", "Microsoft Himalaya"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Thaa", "MV Boli"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Deva", "Mangal"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Telu", "Gautami"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Taml", "Latha"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Syrc", "Estrangelo Edessa"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Orya", "Kalinga"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Mlym", "Kartika"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Laoo", "DokChampa"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Sinh", "Iskoola Pota"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Mong", "Mongolian Baiti"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Viet", "Times New Roman"));
        drawingMLCTFontCollection.addFont(createSupplementalFont("Uigh", "Microsoft Uighur"));
        return drawingMLCTFontCollection;
    }

    /**
     * Creates a supplemental font carrying only the given script and typeface.
     */
    private static DrawingMLCTSupplementalFont createSupplementalFont(String script, String typeface) {
        DrawingMLCTSupplementalFont drawingMLCTSupplementalFont = new DrawingMLCTSupplementalFont();
        drawingMLCTSupplementalFont.script = script;
        drawingMLCTSupplementalFont.typeface = typeface;
        return drawingMLCTSupplementalFont;
    }

    /**
     * Builds a solid line of width w in EMUs, with flat caps, a single compound line and centre
     * alignment, filled with the phClr placeholder. For example, w = 9525 gives 0.75 pt at 12700
     * EMUs per point. w is stored without any range check.
     */
    public static DrawingMLCTLineProperties createLineProperties(int w) {
        DrawingMLCTLineProperties drawingMLCTLineProperties = new DrawingMLCTLineProperties();
        drawingMLCTLineProperties.cap = "flat";
        drawingMLCTLineProperties.cmpd = "sng";
        drawingMLCTLineProperties.algn = "ctr";
        DrawingMLSTLineWidth drawingMLSTLineWidth = new DrawingMLSTLineWidth();
        DrawingMLSTCoordinate32 drawingMLSTCoordinate32 = new DrawingMLSTCoordinate32();
        drawingMLSTCoordinate32.value = w;
        drawingMLSTLineWidth.value = drawingMLSTCoordinate32;
        drawingMLCTLineProperties.w = drawingMLSTLineWidth;
        DrawingMLEGLineFillProperties drawingMLEGLineFillProperties = new DrawingMLEGLineFillProperties();
        DrawingMLCTSolidColorFillProperties drawingMLCTSolidColorFillProperties = new DrawingMLCTSolidColorFillProperties();
        DrawingMLEGColorChoice drawingMLEGColorChoice = new DrawingMLEGColorChoice();
        DrawingMLCTSchemeColor drawingMLCTSchemeColor = new DrawingMLCTSchemeColor();
        // Because the fill color is phClr with no transforms attached, toColorContext on this
        // choice sets no base color and adds no operations.
        drawingMLCTSchemeColor.val = "phClr";
        drawingMLEGColorChoice.object = drawingMLCTSchemeColor;
        drawingMLCTSolidColorFillProperties._EG_ColorChoice = drawingMLEGColorChoice;
        drawingMLEGLineFillProperties.object = drawingMLCTSolidColorFillProperties;
        drawingMLCTLineProperties._EG_LineFillProperties = drawingMLEGLineFillProperties;
        DrawingMLEGLineDashProperties drawingMLEGLineDashProperties = new DrawingMLEGLineDashProperties();
        DrawingMLCTPresetLineDashProperties drawingMLCTPresetLineDashProperties = new DrawingMLCTPresetLineDashProperties();
        drawingMLCTPresetLineDashProperties.val = "solid";
        drawingMLEGLineDashProperties.object = drawingMLCTPresetLineDashProperties;
        drawingMLCTLineProperties._EG_LineDashProperties = drawingMLEGLineDashProperties;
        return drawingMLCTLineProperties;
    }

    /**
     * Builds an effect style holding one outer shadow: black at 35% alpha, a blur radius of 40000
     * EMUs (about 3.15 pt), a distance of 23000 EMUs (about 1.81 pt), a direction of 90 degrees,
     * and no rotation with the shape.
     */
    public static DrawingMLCTEffectStyleItem createEffectStyle() {
        DrawingMLCTEffectStyleItem drawingMLCTEffectStyleItem = new DrawingMLCTEffectStyleItem();
        DrawingMLEGEffectProperties drawingMLEGEffectProperties = new DrawingMLEGEffectProperties();
        DrawingMLCTEffectList drawingMLCTEffectList = new DrawingMLCTEffectList();
        DrawingMLCTOuterShadowEffect drawingMLCTOuterShadowEffect = new DrawingMLCTOuterShadowEffect();
        DrawingMLSTPositiveCoordinate drawingMLSTPositiveCoordinate = new DrawingMLSTPositiveCoordinate();
        drawingMLSTPositiveCoordinate.value = 40000L;
        drawingMLCTOuterShadowEffect.blurRad = drawingMLSTPositiveCoordinate;
        drawingMLSTPositiveCoordinate = new DrawingMLSTPositiveCoordinate();
        drawingMLSTPositiveCoordinate.value = 23000L;
        drawingMLCTOuterShadowEffect.dist = drawingMLSTPositiveCoordinate;
        // Angles count in 60000ths of a degree, so 5400000 / 60000 gives the 90 degrees below.
        DrawingMLSTPositiveFixedAngle drawingMLSTPositiveFixedAngle = new DrawingMLSTPositiveFixedAngle();
        drawingMLSTPositiveFixedAngle.setValue(Integer.valueOf(5400000)); // 90 degrees
        drawingMLCTOuterShadowEffect.dir = drawingMLSTPositiveFixedAngle;
        drawingMLCTOuterShadowEffect.rotWithShape = false;
        DrawingMLEGColorChoice drawingMLEGColorChoice = new DrawingMLEGColorChoice();
        DrawingMLCTSRgbColor drawingMLCTSRgbColor = new DrawingMLCTSRgbColor();
        DrawingMLSTHexBinary3 drawingMLSTHexBinary3 = new DrawingMLSTHexBinary3();
        // 0 is black, and the red and blue swap in toColorContext leaves it 0.
        drawingMLSTHexBinary3.setValue(0);
        drawingMLCTSRgbColor.val = drawingMLSTHexBinary3;
        DrawingMLEGColorTransform drawingMLEGColorTransform = new DrawingMLEGColorTransform();
        DrawingMLCTPositiveFixedPercentage drawingMLCTPositiveFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
        // 35000 is in thousandths of a percent, i.e. 35%, and is stored as an alpha transform, so
        // toColorContext turns it into an alpha operation rather than a color operation.
        drawingMLCTPositiveFixedPercentage.val = createFixedPercentage(35000);
        drawingMLEGColorTransform.setAlpha(drawingMLCTPositiveFixedPercentage);
        drawingMLCTSRgbColor.addColorTransform(drawingMLEGColorTransform);
        drawingMLEGColorChoice.object = drawingMLCTSRgbColor;
        drawingMLCTOuterShadowEffect._EG_ColorChoice = drawingMLEGColorChoice;
        drawingMLCTEffectList.outerShdw = drawingMLCTOuterShadowEffect;
        drawingMLEGEffectProperties.object = drawingMLCTEffectList;
        drawingMLCTEffectStyleItem._EG_EffectProperties = drawingMLEGEffectProperties;
        return drawingMLCTEffectStyleItem;
    }

    /**
     * Builds path shade properties with path set to 1 and a fillToRect whose left and right insets
     * are fixed at 50000 (50%). Its top and bottom come from focusTopPercent and
     * focusBottomPercent, in thousandths of a percent. With 50% left and right insets the focus
     * collapses horizontally to the centre; also passing 50000 for top and bottom makes it the
     * centre point.
     */
    public static DrawingMLEGShadeProperties createPathShadeProperties(int focusLeftPercent, int focusRightPercent, int focusTopPercent, int focusEndPercent, int focusBottomPercent) {
        DrawingMLEGShadeProperties drawingMLEGShadeProperties = new DrawingMLEGShadeProperties();
        DrawingMLCTPathShadeProperties drawingMLCTPathShadeProperties = new DrawingMLCTPathShadeProperties();
        drawingMLCTPathShadeProperties.path = 1;
        DrawingMLCTRelativeRect drawingMLCTRelativeRect = new DrawingMLCTRelativeRect();
        DrawingMLSTPercentage drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = focusBottomPercent;
        drawingMLCTRelativeRect.b = drawingMLSTPercentage;
        drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = 50000;
        drawingMLCTRelativeRect.l = drawingMLSTPercentage;
        drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = 50000;
        drawingMLCTRelativeRect.r = drawingMLSTPercentage;
        drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = focusTopPercent;
        drawingMLCTRelativeRect.t = drawingMLSTPercentage;
        drawingMLCTPathShadeProperties.fillToRect = drawingMLCTRelativeRect;
        drawingMLEGShadeProperties.object = drawingMLCTPathShadeProperties;
        return drawingMLEGShadeProperties;
    }

    /**
     * Builds linear shade properties whose angle is fixed at 270 * 60000 = 16200000, i.e. 270
     * degrees in 60000ths of a degree, and whose scaled flag is taken from rotWithShape.
     */
    public static DrawingMLEGShadeProperties createLinearShadeProperties(int angle, boolean rotWithShape) {
        DrawingMLEGShadeProperties drawingMLEGShadeProperties = new DrawingMLEGShadeProperties();
        DrawingMLCTLinearShadeProperties drawingMLCTLinearShadeProperties = new DrawingMLCTLinearShadeProperties();
        DrawingMLSTPositiveFixedAngle drawingMLSTPositiveFixedAngle = new DrawingMLSTPositiveFixedAngle();
        drawingMLSTPositiveFixedAngle.setValue(Integer.valueOf(270*60000));
        drawingMLCTLinearShadeProperties.ang = drawingMLSTPositiveFixedAngle;
        drawingMLCTLinearShadeProperties.scaled = rotWithShape;
        drawingMLEGShadeProperties.object = drawingMLCTLinearShadeProperties;
        return drawingMLEGShadeProperties;
    }

    /**
     * Wraps offsetPercent, in thousandths of a percent, in a tint transform; for example, 40000 is
     * 40%, which applyColorTransform turns into ColorOperations.tint with the converted fraction.
     */
    public static DrawingMLEGColorTransform createOffsetPercentTransform(int offsetPercent) {
        DrawingMLEGColorTransform drawingMLEGColorTransform = new DrawingMLEGColorTransform();
        DrawingMLCTPositiveFixedPercentage drawingMLCTPositiveFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
        drawingMLCTPositiveFixedPercentage.val = createFixedPercentage(offsetPercent);
        drawingMLEGColorTransform.setTint(drawingMLCTPositiveFixedPercentage);
        return drawingMLEGColorTransform;
    }

    /**
     * Built the same way as createOffsetPercentTransform, but stores a shade transform, which
     * applyColorTransform maps to ColorOperations.shade.
     */
    public static DrawingMLEGColorTransform createModPercentTransform(int modPercent) {
        DrawingMLEGColorTransform drawingMLEGColorTransform = new DrawingMLEGColorTransform();
        DrawingMLCTPositiveFixedPercentage drawingMLCTPositiveFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
        drawingMLCTPositiveFixedPercentage.val = createFixedPercentage(modPercent);
        drawingMLEGColorTransform.setShade(drawingMLCTPositiveFixedPercentage);
        return drawingMLEGColorTransform;
    }

    /**
     * Builds a satMod transform holding a plain DrawingMLCTPercentage without the positive fixed
     * wrapper, matching what applyColorTransform reads for satMod; for example, 120000 means 120%.
     */
    public static DrawingMLEGColorTransform createPercentTransform(int percent) {
        DrawingMLEGColorTransform drawingMLEGColorTransform = new DrawingMLEGColorTransform();
        DrawingMLCTPercentage drawingMLCTPercentage = new DrawingMLCTPercentage();
        DrawingMLSTPercentage drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = percent;
        drawingMLCTPercentage.val = drawingMLSTPercentage;
        drawingMLEGColorTransform.setSatMod(drawingMLCTPercentage);
        return drawingMLEGColorTransform;
    }

    /**
     * Nests v in a DrawingMLSTPercentage inside a positive fixed percentage; no range check is
     * made, so v is stored exactly as given, in thousandths of a percent.
     */
    public static DrawingMLSTPositiveFixedPercentage createFixedPercentage(int v) {
        DrawingMLSTPositiveFixedPercentage drawingMLSTPositiveFixedPercentage = new DrawingMLSTPositiveFixedPercentage();
        DrawingMLSTPercentage drawingMLSTPercentage = new DrawingMLSTPercentage();
        drawingMLSTPercentage.value = v;
        drawingMLSTPositiveFixedPercentage.value = drawingMLSTPercentage;
        return drawingMLSTPositiveFixedPercentage;
    }
}
