/*
 * Translates DrawingML relative rectangles, scRGB colors and fill-property choices into the
 * drawing model's RatioBounds, FloatColor and FillFormatContext. applyFillProperties picks a
 * branch from the runtime type of the fill choice, writes the matching fields into the caller's
 * context and returns that same object. Colors for solid, gradient-stop and duotone fills all go
 * through toColorValue, which defers to ThemeFactory. Rectangle edges are divided by 100000, so
 * 100000 becomes 1.0 and 50000 becomes 0.5.
 */
package com.tf.drawing.openxml.drawingml.util;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawingMLFillUtil {

    /**
     * get inverted ratio bounds.
     */
    public static RatioBounds toInvertedRatioBounds(DrawingMLCTRelativeRect rect) {
        // Right and bottom start at 1.0, so a missing far-edge value leaves that edge at the full
        // extent. Left and top keep whatever RatioBounds starts with.
        RatioBounds bounds = new RatioBounds();
        bounds.right = 1.0;
        bounds.bottom = 1.0;

        if (rect.l != null) {
            bounds.left = rect.l.value / 100000.0;
        }

        if (rect.t != null) {
            bounds.top = rect.t.value / 100000.0;
        }

        if (rect.r != null) {
            // Right and bottom are measured in from the far edge, so they are subtracted from
            // 100000 first. For example, r = 25000 gives right = 75000 / 100000 = 0.75.
            bounds.right = (100000.0 - rect.r.value) / 100000.0;
        }

        if (rect.b != null) {
            bounds.bottom = (100000.0 - rect.b.value) / 100000.0;
        }

        return bounds;
    }

    /**
     * get ratio bounds.
     */
    public static RatioBounds toRatioBounds(DrawingMLCTRelativeRect rect) {
        // Unlike toInvertedRatioBounds, every edge is a plain fraction and nothing defaults to
        // 1.0. Here r = 25000 gives right = 0.25, and an absent edge keeps RatioBounds' initial
        // value.
        RatioBounds bounds = new RatioBounds();

        if (rect.l != null) {
            bounds.left = rect.l.value / 100000.0;
        }

        if (rect.t != null) {
            bounds.top = rect.t.value / 100000.0;
        }

        if (rect.r != null) {
            bounds.right = rect.r.value / 100000.0;
        }

        if (rect.b != null) {
            bounds.bottom = rect.b.value / 100000.0;
        }

        return bounds;
    }

    /**
     * get a RGB color value from scRGB color value.
     */
    public static FloatColor scRgbToColor(DrawingMLCTScRgbColor scrgb) {
        // Each channel is set through toFraction only when it is present; absent channels keep
        // FloatColor's initial values, and no alpha is read.
        FloatColor floatColor = new FloatColor();
        if (scrgb.r != null) {
            floatColor.red = scrgb.r.toFraction();
        }
        if (scrgb.g != null) {
            floatColor.green = scrgb.g.toFraction();
        }
        if (scrgb.b != null) {
            floatColor.blue = scrgb.b.toFraction();
        }

        return floatColor;
    }

    public static FillFormatContext applyFillProperties(DrawingMLEGFillProperties jContextProperties, FillFormatContext info) {
        // At most one branch runs. A choice object of any other type, or a null one, leaves info
        // untouched, and info is returned as given.
        if (jContextProperties.object instanceof DrawingMLCTNoFillProperties) {
            // No-fill only raises the flag; fillType and the colors keep their earlier values.
            info.noFill = true;
        } else if (jContextProperties.object instanceof DrawingMLCTSolidColorFillProperties) {
            info.fillType = 0;

            DrawingMLCTSolidColorFillProperties solidFill = ((DrawingMLCTSolidColorFillProperties)jContextProperties.object);
            ColorContext cv = toColorValue(solidFill._EG_ColorChoice);
            info.fillColor = cv.toColor();
            // Alpha is divided by 255.0, so 255 gives 1.0 and 128 gives about 0.502.
            info.alpha = cv.getAlpha() / 255.0;

        } else if (jContextProperties.object instanceof DrawingMLCTGradientFillProperties) {
            info.fillType = 10;

            DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties)jContextProperties.object;

            // rotWithShape and flip are copied unchanged. tileRect uses the plain conversion, not
            // the inverted one.
            info.rotWithShape = gradientFill.rotWithShape;

            info.flipMode = gradientFill.flip;
            if (gradientFill.tileRect != null) {
                info.tileRect = toRatioBounds(gradientFill.tileRect);
            }

            // Each stop becomes a GradientColorElement holding its resolved color and its position
            // as a fraction, in list order. info.gradClrs is replaced only when a stop list
            // exists.
            if (gradientFill.gsLst != null) {
                Iterator gss = gradientFill.gsLst.gss.iterator();
                ArrayList gradColors = new ArrayList();
                while (gss.hasNext()) {
                    DrawingMLCTGradientStop next = (DrawingMLCTGradientStop)gss.next();
                    ColorContext cv = toColorValue(next._EG_ColorChoice);
                    // pos and its value are read without a null check, so every stop must carry a
                    // position.
                    gradColors.add(new GradientColorElement(cv.toColor(), next.pos.value.toFraction()));
                }
                info.gradClrs = gradColors;
            }

            if (gradientFill._EG_ShadeProperties != null) {
                DrawingMLEGShadeProperties shadeProperties = gradientFill._EG_ShadeProperties;

                // A linear shade sets the angle in degrees and the scaled flag. A path shade sets
                // the path and the fill-to rectangle. Each field is written only when present, so
                // otherwise the earlier value in info survives.
                if (shadeProperties.object instanceof DrawingMLCTLinearShadeProperties) {
                    DrawingMLCTLinearShadeProperties linearShade = (DrawingMLCTLinearShadeProperties)shadeProperties.object;

                    if (linearShade.ang != null) {
                        info.gradientAngle = linearShade.ang.value.toDegrees();
                    }
                    if (linearShade.scaled != null) {
                        info.gradientScaled = linearShade.scaled;
                    }
                } else if (shadeProperties.object instanceof DrawingMLCTPathShadeProperties) {
                    DrawingMLCTPathShadeProperties pathShade = (DrawingMLCTPathShadeProperties)shadeProperties.object;
                    // A path of -1 is skipped, which leaves info.gradientPath as it was.
                    if (pathShade.path != -1) {
                        info.gradientPath = pathShade.path;
                    }
                    if (pathShade.fillToRect != null) {
                        info.gradientFillToRect = toRatioBounds(pathShade.fillToRect);
                    }
                }
            }
        } else if (jContextProperties.object instanceof DrawingMLCTBlipFillProperties) {
            DrawingMLCTBlipFillProperties blipFill = (DrawingMLCTBlipFillProperties) jContextProperties.object;
            // fillType 3 and the blip-derived fields are set only when a blip exists.
            if (blipFill.blip != null) {
                info.fillType = 3;

                DrawingMLCTBlip blip = blipFill.blip;
                for (DrawingMLCTBlipSequenceChoice choice : (ArrayList<DrawingMLCTBlipSequenceChoice>) blip._CT_BlipSequenceChoices) {
                    if (choice.object instanceof DrawingMLCTDuotoneEffect) {
                        info.isDuotoneEffect = true;

                        DrawingMLCTDuotoneEffect effect = (DrawingMLCTDuotoneEffect) choice.object;
                        // idx restarts at 0 for each duotone effect, so every duotone entry writes
                        // its own first color to secondColor.
                        int idx = 0;
                        for (DrawingMLEGColorChoice item : (ArrayList<DrawingMLEGColorChoice>) effect._EG_ColorChoices) {
                            ColorContext cv = toColorValue(item);
                            // the first duotone color goes to the second color, the others to the fill color
                            if (idx == 0) {
                                info.secondColor = cv.toColor();
                            }
                            else {
                                // Each later color overwrites fillColor, so the last one wins.
                                // With three colors, the first goes to secondColor and the third
                                // stays in fillColor.
                                info.fillColor = cv.toColor();
                            }
                            ++idx;
                        }
                    }
                }

                // A blip index of -1 is skipped, so any earlier imageIndex is kept.
                if (blip.getBlipIndex() != -1) {
                    info.imageIndex = blip.getBlipIndex();
                }
            }
            // This check sits outside the blip test. A tile fill mode therefore sets fillType 2
            // even when no blip is present, and it replaces the 3 set above when one is.
            if (blipFill._EG_FillModeProperties != null) {
                if (blipFill._EG_FillModeProperties.object instanceof DrawingMLCTTileInfoProperties) {
                    info.fillType = 2;
                }
            }
        }

        return info;
    }

    /**
     * @return color value
     */
    public static ColorContext toColorValue(DrawingMLEGColorChoice solidFill) {
        // Every color in this class is resolved here. Callers read toColor and getAlpha from the
        // returned context.
        ColorContext cv = ThemeFactory.toColorContext(solidFill);
        return cv;
    }
}
