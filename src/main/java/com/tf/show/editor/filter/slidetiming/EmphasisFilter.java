/*
 * Reads the parameters of an emphasis animation out of its parsed timing node and stores them in
 * the inherited animationInfo for the editor. The onBuilt hook chooses a branch from the property
 * type that Emphasis derives from the preset ID. It then looks up a child (set, animRot, anim,
 * animScale or animClr) under childTnLst, or every set child for font style, and turns its raw
 * value into an effect property, subtype or advanced value. Most branches fill in a default when
 * the child or its value is missing. Colors go through applyColorToShape, which resolves them
 * against the animated shape on the slide, with PURPLE_COLOR as the default.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.common.font.FontManager;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

/**
 * For EMPHASIS.
 * 
 */
public final class EmphasisFilter extends AnimationInfoBuilder {

    /**
     * used as default color
     */
    public static final Color PURPLE_COLOR = new Color(130, 10, 160);

    /**
     * Only hands the timing node and slide to the base builder; all reading happens in onBuilt.
     */
    public EmphasisFilter(CTTLCommonTimeNodeData commonTimeNode, Slide shape) {
        super(commonTimeNode, shape);
    }

    /** {@inheritDoc} */
    @Override
    protected final void onBuilt() {

        // extract from XML data
        switch (Emphasis.getPropertyType(animationInfo.getPresetID())) {
        case Change_Font_Name: {
            // The font name comes from the to-variant of the set child; a missing variant or a
            // null string falls back to the default show font.
            CTTLSetBehavior setNode = (CTTLSetBehavior) commonTimeNode
                    .getChildNode("childTnLst")
                    .getChildNode("set");
            CTTLAnimVariant animVariant = setNode.getTo();
            String fontName = animVariant != null ? animVariant.getStringValue().getValue() : null;
            if (fontName == null) {
                fontName = FontManager.getDefaultFontNameForShow();
            }
            animationInfo.setEffectProperty(fontName);
            break;
        }
        case Change_Font_Style: {
            List<DocElement> childNodes = ((CTTimeNodeList) commonTimeNode.getChildNode("childTnLst"))
                .getChildNodes("set");
            // Collects one label per recognised set child, so a node that sets italic and
            // underline yields [Italic, Underline]; matching ignores case, so "BOLD" becomes
            // "Bold".
            List<String> list = new LinkedList<String>();
            for (DocElement child: childNodes) {
                CTTLSetBehavior setNode = (CTTLSetBehavior) child;
                CTTLAnimVariant animVariant = setNode.getTo();
                if (animVariant != null) {
                    String value = animVariant.getStringValue().getValue().toLowerCase();
                    if (value.equals("italic")) {
                        list.add("Italic");
                    } else if (value.equals("bold")) {
                        list.add("Bold");
                    } else if (value.equals("true")) {
                        list.add("Underline");
                    }
                }
            }
            // No set children, or only unrecognised values, leave the list empty, and Bold is used
            // so the property never ends up empty.
            if (list.size() == 0) {
                list.add("Bold");
            }
            animationInfo.setEffectProperty(list);
            break;
        }
        case Percent25_Percent50_Percent75_Percent100: {
            DocElement set = commonTimeNode.getChildNode("childTnLst")
                .getChildNode("set");
            // Without a set child, the Percent25 preset is the default.
            if (set == null) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent25);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Percent25.value);
                break;
            }
            CTTLSetBehavior setBehvaior = (CTTLSetBehavior) set;
            // The to string is a fraction, e.g. "0.75" gives 100 - 75 = 25; a non-numeric string
            // makes Double.valueOf throw NumberFormatException.
            Double value = Double.valueOf(setBehvaior.getTo().getStringValue().getValue());
            Double percentageCode = 100 - value * 100;
            // The result is compared with each preset percentage in turn; a value equal to none of
            // them keeps no subtype change and stores only the advanced value, truncated to int.
            if (percentageCode == AnimationInfoSubType.Percent25.value) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent25);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Percent25.value);
            } else if (percentageCode == AnimationInfoSubType.Percent50.value) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent50);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Percent50.value);
            } else if (percentageCode == AnimationInfoSubType.Percent75.value) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent75);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Percent75.value);
            } else if (percentageCode == AnimationInfoSubType.Percent100.value) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent100);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Percent100.value);
            } else {
                animationInfo.setAdvancedValue(percentageCode.intValue());
            }
            break;
        }
        case QuarterSpin_HalfSpin_FullSpin_TwoSpin: {
            DocElement animRot = commonTimeNode.getChildNode("childTnLst")
                .getChildNode("animRot");
            // Without an animRot child, a quarter spin is the default.
            if (animRot == null) {
                animationInfo.setPresetSubtype(AnimationInfoSubType.QuarterSpin);
                animationInfo.setAdvancedValue(AnimationInfoSubType.QuarterSpin.value);
                break;
            }
            CTTLAnimateRotationBehavior rotationBehvaior = (CTTLAnimateRotationBehavior) animRot;
            // differentiates clockwise direction and anticlockwise direction at
            // the inputting degree(by)
            Integer degreeOfRotation = rotationBehvaior.getBy().intValue() / 60000;
            // by is in 60000ths of a degree as in DrawingML, so 21600000 gives 360 and -5400000
            // gives -90; integer division drops fractional degrees. A value of zero falls into the
            // counterclockwise branch and stays 0.
            if (degreeOfRotation.intValue() > 0) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Clockwise);
            } else {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.CounterClockwise);
                // when rotation type is counterclockwise, changes negative to
                // positive (ex. -360 -> 360)
                degreeOfRotation = degreeOfRotation * -1;
            }
            // check value
            if (degreeOfRotation.intValue() == AnimationInfoSubType.QuarterSpin.value) {
                animationInfo.setPresetSubtype(AnimationInfoSubType.QuarterSpin);
            } else if (degreeOfRotation.intValue() == AnimationInfoSubType.HalfSpin.value) {
                animationInfo.setPresetSubtype(AnimationInfoSubType.HalfSpin);
            } else if (degreeOfRotation.intValue() == AnimationInfoSubType.FullSpin.value) {
                animationInfo.setPresetSubtype(AnimationInfoSubType.FullSpin);
            } else if (degreeOfRotation.intValue() == AnimationInfoSubType.TwoSpin.value) {
                animationInfo.setPresetSubtype(AnimationInfoSubType.TwoSpin);
            }
            // Recorded whether or not a preset matched, e.g. 45 degrees leaves the preset subtype
            // unchanged but stores 45 as the advanced value.
            animationInfo.setAdvancedValue(degreeOfRotation.intValue());
            break;
        }
        case Tiny_Small_Lager_Huge_NonAdvOption: {
            CTTLAnimateBehavior animate = (CTTLAnimateBehavior) commonTimeNode.getChildNode(
                "childTnLst").getChildNode("anim");
            // tiny, small, large, huge which value is decimal value (ex, 0.25,
            // 1.00, 1.25)
            // one hundreds percentage -> percentage
            int percent = -1;
            String to = null;
            // The assignment inside the condition reads to only when the anim child exists; e.g.
            // "1.25" gives 125, and the cast drops any fraction.
            if (animate != null && (to = animate.getTo()) != null) {
                percent = (int) (Double.valueOf(to) * 100);
            }
            // A missing child or to value (percent still -1), and any result of zero or below,
            // falls back to the Tiny preset value.
            if (percent > 0) {
                // not tiny, not small, not large, not huge, it is non-advanced property option.
                animationInfo.setAdvancedValue(percent);
            } else {
                animationInfo.setAdvancedValue(AnimationInfoSubType.Tiny.value);
            }
            break;
        }
        case Tiny_Small_Lager_Huge: {
            DocElement animScale = commonTimeNode.getChildNode("childTnLst")
                .getChildNode("animScale");
            // Without an animScale child, scaling on both axes at the Tiny value is the default.
            if (animScale == null) {
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Both);
                animationInfo.setAdvancedValue(AnimationInfoSubType.Tiny.value);
                break;
            }
            // x and y express increase ratio
            CTTLAnimateScaleBehavior behaviorData = (CTTLAnimateScaleBehavior) animScale;
            CTTLPoint scaleData = behaviorData.getBy();
            // by holds per-axis factors in thousandths of a percent, so 150000 gives 1.5, and
            // 100000 gives exactly 1.0 for an axis that does not change.
            Double x = (scaleData.getX().permillicent() / 100000.0);
            Double y = (scaleData.getY().permillicent() / 100000.0);
            // check xy value
            // non direction
            if (x.doubleValue() != 1 && y.doubleValue() != 1) {
                // Both axes change and only x is recorded, e.g. x 1.5 and y 1.5 give 150.
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Both);
                animationInfo.setAdvancedValue((int) (x.doubleValue() * 100.0));
            } else if (x.doubleValue() == 1) {
                // vertical
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Vertical);
                // Only y changes when x is exactly 1.0, e.g. y 1.5 gives 150; when both are 1.0
                // this branch also wins, giving Vertical at 100.
                animationInfo.setAdvancedValue((int) (y.doubleValue() * 100.0));
            } else {
                // horizontal
                animationInfo.setAdvancedSubtype(AnimationInfoSubType.Horizontal);
                // Here y is 1.0 and x is not, so x gives the recorded percentage.
                animationInfo.setAdvancedValue((int) (x.doubleValue() * 100));
            }
            break;
        }
        case Color_Chooser: {
            animationInfo.setPresetSubtype(AnimationInfoSubType.Color_Chooser);
            DocElement animClrElem = commonTimeNode.getChildNode(
                "childTnLst")
                .getChildNode("animClr");
            // animClr is checked before set, so a node that has both takes its color from animClr;
            // a missing to on either one gives PURPLE_COLOR.
            if (animClrElem != null) {
                CTTLAnimateColorBehavior animColorBhvr = (CTTLAnimateColorBehavior) animClrElem;
                CustomElement to = animColorBhvr.getTo();
                if (to == null) {
                    animationInfo.setEffectProperty(PURPLE_COLOR);
                } else {
                    // The custom payload of to is cast to MSOColor, so this branch needs it to be
                    // one.
                    applyColorToShape(((MSOColor) to.custom));
                }
                break;
            }
            DocElement setElem = commonTimeNode.getChildNode(
                "childTnLst")
                .getChildNode("set");
            if (setElem != null) {
                CTTLSetBehavior setBehavior = (CTTLSetBehavior) setElem;
                CTTLAnimVariant to = setBehavior.getTo();
                if (to == null) {
                    animationInfo.setEffectProperty(PURPLE_COLOR);
                } else {
                    applyColorToShape(((MSOColor) to.getColorValue().custom));
                }
                break;
            }
            // Neither animClr nor set is present, so the default color is used.
            animationInfo.setEffectProperty(PURPLE_COLOR);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Resolves mso against the shape whose ID matches animationInfo's shape ID, found by scanning
     * the slide's shape container in order; a null mso or no matching shape leaves PURPLE_COLOR as
     * the effect property.
     */
    private void applyColorToShape(MSOColor mso) {
        if (mso != null) {
            ShapeContainer shapes = slide.getShapeContainer();
            IShape filterShape = null;
            for (int i = 0; i < shapes.size(); i++) {
                filterShape = shapes.getShapeByOrder(i);
                if (animationInfo.getShapeID() == filterShape.getShapeID()) {
                    break;
                } else {
                    // Cleared on a mismatch so that a loop ending without a match leaves null
                    // rather than the last shape scanned.
                    filterShape = null;
                }
            }
            if (filterShape != null) {
                // The return skips the purple default below, which only runs when no color was
                // resolved.
                animationInfo.setEffectProperty(mso.resolveColor(filterShape));
                return;
            }
        }
        animationInfo.setEffectProperty(PURPLE_COLOR);
    }
}
