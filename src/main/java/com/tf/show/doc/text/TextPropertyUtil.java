package com.tf.show.doc.text;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;

/**
 * A utility class for reading and writing text attributes.
 */
public final class TextPropertyUtil {

    /**
     * Checks whether the textAttribute is about Paragraph or not.
     * @param textAttributeConstant attribute constant
     * @return true if it's a paragraph property.
     */
    public static boolean isParagraphAttribute(int textAttributeConstant) {
        // Paragraph constants run from 70 to 100 inclusive, so 100 counts as a paragraph attribute
        // while 110 and above match neither range.
        return textAttributeConstant >= 70 && textAttributeConstant <= 100;
    }


    /**
     * Checks whether the textAttribute is about Character or not.
     * @param textAttributeConstant attribute constant
     * @return true if it's a character property.
     */
    public static boolean isCharacterAttribute(int textAttributeConstant) {
        // Character constants run from 0 to 50 inclusive; values from 51 to 69 are neither
        // character nor paragraph attributes.
        return textAttributeConstant >= 0 && textAttributeConstant <= 50;
    }

    /**
     * set FIELDDATA to the RunProperty
     * 
     * @param runProperties MutableTextNode
     * @param fieldData to set property 
     * 
     */
    public static void setFieldData(MutableTextNode runProperties, FieldData fieldData) {
        runProperties.setProperty(21, fieldData);
    }
    /**
     * get FIELDDATA property from RunProperty
     * 
     * @param runProperties TextNode
     * @return field data, or null if not set
     * 
     */
    public static FieldData getFieldData(TextNode runProperties) {
        // The cast fails with a ClassCastException if property 21 holds anything other than
        // FieldData.
        FieldData fieldData = (FieldData) runProperties.getProperty(21);
        return fieldData == null ? null : fieldData;
    }

    /**
     * sets LANGID property of the RunProperty
     * @param runProperties  MutableTextNode
     * @param lang to set property
     */
    public static void setLanguageID(MutableTextNode runProperties, int lang) {
        runProperties.setProperty(22, Integer.valueOf(lang));
    }
    /**
     * gets LANGID property of the RunProperty
     * @param runProperties  TextNode
     * @return language id
     */
    public static int getLanguageID(TextNode runProperties) {
        Integer temp = (Integer) runProperties.getProperty(22);
        // A missing language id reads as -1, which lets callers tell it apart from any stored id
        // of 0 or above.
        return temp != null ? temp.intValue() : -1;
    }

    /**
     * sets ALTLANGID property of the RunProperty
     * @param runProperties  MutableTextNode
     * @param lang alternative language id
     */
    public static void setAltLanguageID(MutableTextNode runProperties, int lang) {
        runProperties.setProperty(23, Integer.valueOf(lang));
    }
    /**
     * gets ALTLANGID property of the RunProperty
     * @param runProperties  TextNode
     * @return int alternative language id
     */
    public static int getAltLanguageID(TextNode runProperties) {
        Integer temp = (Integer) runProperties.getProperty(23);
        return temp != null ? temp.intValue() : -1;
    }

    /**
     * sets BOLD property of the RunProperty
     * @param entry  MutableTextNode
     * @param bold boolean property
     */
    public static void setBold(MutableTextNode entry, boolean bold) {
        entry.setProperty(3, Boolean.valueOf(bold));
    }

    /**
     * sets EMBOSS property of the RunProperty
     * @param entry  MutableTextNode
     * @param emboss boolean property
     */
    public static void setEmboss(MutableTextNode entry, boolean emboss) {
        entry.setProperty(5, Boolean.valueOf(emboss));
    }

    /**
     * gets EMBOSS property of the RunProperty
     * @param entry  TextNode
     * @return boolean emboss
     */
    public static boolean getEmboss(TextNode entry) {
        // This reads through getChildAt while the setter writes through setProperty, both with key
        // 5, so the two must keep addressing the same slot.
        Boolean temp = (Boolean) entry.getChildAt(5);
        return temp != null ? temp.booleanValue() : false;
    }

    /**
     * sets ITALIC property of the RunProperty
     * @param entry  MutableTextNode
     * @param italic property
     */
    public static void setItalic(MutableTextNode entry, boolean italic) {
        entry.setProperty(4, Boolean.valueOf(italic));
    }
    /**
     * sets SHADOW property of the RunProperty
     * @param entry  MutableTextNode
     * @param shadow boolean property
     */
    public static void setShadow(MutableTextNode entry, boolean shadow) {
        entry.setProperty(6, Boolean.valueOf(shadow));
    }
    /**
     * gets SHADOW property of the RunProperty
     * @param entry  TextNode
     * @return boolean shadow
     */
    public static boolean getShadow(TextNode entry) {
        Boolean tmp = (Boolean) entry.getChildAt(6);
        return tmp != null ? tmp.booleanValue() : false;
    }
    /**
     * gets BIDI_LEVEL property of the RunProperty
     * @param entry  TextNode
     * @return int bidi_level
     */
    public static int getBidiLevel(TextNode entry) {
        Integer temp = (Integer) entry.getProperty(10);
        // A missing bidi level reads as 0.
        return temp != null ? temp.intValue() : 0;
    }

    /**
     * sets RTL property of the RunProperty
     * @param entry  MutableTextNode
     * @param value - the value to set
     * 
     */
    public static void setRightToLeft(MutableTextNode entry, int value) {
        // The key 80 lies in the paragraph range even though it is described as a run property.
        entry.setProperty(80, Integer.valueOf(value));
    }
    /**
     * gets RTL property of the RunProperty
     * @param entry  TextNode
     * @return int rightToLeft
     */
    public static int getRightToLeft(TextNode entry) {
        Integer tmp = (Integer) entry.getChildAt(80);
        return tmp != null ? tmp.intValue() : 0;
    }

    /**
     * sets CHARTYPE property of the RunProperty
     * @param entry  MutableTextNode
     * @param value int fontCharType
     */
    public static void setFontCharType(MutableTextNode entry, int value) {
        entry.setProperty(18, Integer.valueOf(value));
    }

    /**
     * set font size
     * @param entry MutableTextNode
     * @param size float value
     */
    public static void setFontSize(MutableTextNode entry, float size) {
        entry.setProperty(1, new Float(size));
    }
    /**
     * get font size, adjusted by the shrink ratio or the size level
     * @param entry TextNode
     * @return font size, 50 if not set
     */
    public static float getFontSize(TextNode entry) {
        // When no font size is stored, 50 is returned as is, and neither the shrink ratio nor the
        // size level is applied.
        float size = 50;
        Float fontSizeFloat = (Float) entry.getChildAt(1);
        if (fontSizeFloat != null) {
            Integer lSizeLevel = (Integer) entry.getChildAt(24);
            // A missing size level reads as 1000, which is the value that skips the step loop
            // below, so an unset level leaves the stored size unchanged.
            int lSizeLevelValue = lSizeLevel != null ? lSizeLevel.intValue() : 1000;
            size = fontSizeFloat.floatValue();
            float lShrinkFontRatio;
            Float temp = (Float) entry.getProperty(2);
            lShrinkFontRatio = temp != null ? temp.floatValue() : -1;
            // A stored shrink ratio takes priority over the size level, and a level is then
            // ignored even when it is set; for example size 20 with ratio 0.5 gives 10.
            if (lShrinkFontRatio != -1) {
                size = size * lShrinkFontRatio;
            } else if (lSizeLevelValue != 1000) {
                // Each unit of the level moves the size by one step, and the step grows with the
                // size: for example 18 at level +2 goes 18 to 20 by +2, then 20 to 24 by +4.
                int lParaLevelGap = Math.abs(lSizeLevelValue);
                while (lParaLevelGap > 0) {
                    if (lSizeLevelValue > 0) {
                        // Growth stops once the size reaches 400, but one step may still cross it,
                        // so 395 at level +1 becomes 405.
                        if (size >= 400.0F) {
                            break;
                        }
                        if (size < 10.0F) {
                            size += 1.0F;
                        } else if (size < 20.0F) {
                            size += 2.0F;
                        } else if (size < 48.0F) {
                            size += 4.0F;
                        } else if (size < 96.0F) {
                            size += 6.0F;
                        } else {
                            size += 10.0F;
                        }

                    } else if (lSizeLevelValue < 0) {
                        // Shrinking stops at 1 or below, yet sizes under 1 that start between
                        // steps can still fall through; for example 1.5 at level -1 becomes 0.5.
                        if (size <= 1.0F) {
                            break;
                        }
                        if (size < 10.0F) {
                            size -= 1.0F;
                        } else if (size < 20.0F) {
                            size -= 2.0F;
                        } else if (size < 48.0F) {
                            // A band is chosen by the size before the step, so 48 shrinks by 6 to
                            // 42, while 47 shrinks by 4 to 43.
                            size -= 4.0F;
                        } else if (size < 96.0F) {
                            size -= 6.0F;
                        } else {
                            size -= 10.0F;
                        }
                    }
                    lParaLevelGap--;
                }
            }
        }
        return size;
    }
    /**
     * gets BOLD property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBold
     */
    public static boolean isBold(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(3);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * gets ITALIC property of the RunProperty
     * @param entry  TextNode
     * @return boolean isItalic
     */
    public static boolean isItalic(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(4);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets SUPERSCRIPT property of the RunProperty
     * @param entry  MutableTextNode
     * @param superScript boolean value
     */
    private static void setSuperscript(MutableTextNode entry, boolean superScript) {
        entry.setProperty(7, Boolean.valueOf(superScript));
    }
    /**
     * gets SUPERSCRIPT property of the RunProperty
     * @param entry  TextNode
     * @return boolean isSuperscript
     */
    public static boolean isSuperscript(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(7);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets SUBSCRIPT property of the RunProperty
     * @param entry  MutableTextNode
     * @param subScript boolean value
     */
    private static void setSubscript(MutableTextNode entry, boolean subScript) {
        entry.setProperty(8, Boolean.valueOf(subScript));
    }
    /**
     * gets SUBSCRIPT property of the RunProperty
     * @param entry  TextNode
     * @return boolean isSubscript
     */
    public static boolean isSubscript(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(8);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets SCRIPTPERCENT property of the RunProperty
     * @param entry  MutableTextNode
     * @param scriptPercent int value
     */
    public static void setScriptPercent(MutableTextNode entry, int scriptPercent) {
        // The percent is stored first, and its sign then keeps the superscript and subscript flags
        // in step, so both flags are never true together after this call; 0 clears both.
        entry.setProperty(11, Integer.valueOf(scriptPercent));
        if (scriptPercent > 0) {
            setSuperscript(entry, true);
            setSubscript(entry, false);
        } else if (scriptPercent < 0) {
            setSuperscript(entry, false);
            setSubscript(entry, true);
        } else {
            setSuperscript(entry, false);
            setSubscript(entry, false);
        }
    }
    /**
     * gets SCRIPTPERCENT property of the RunProperty
     * @param entry  TextNode
     * @return int scriptPercent
     */
    public static int getScriptPercent(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(11);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * sets BULLETON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletOn boolean value
     */
    public static void setBulletOn(MutableTextNode entry, boolean bulletOn) {
        entry.setProperty(86, Boolean.valueOf(bulletOn));
    }
    /**
     * gets BULLETON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletOn
     */
    public static boolean isBulletOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(86);
        return temp != null ? temp.booleanValue() : false;
    }

    /**
     * sets BULLETNUMBERON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletNumberOn boolean value
     */
    public static void setBulletNumberOn(MutableTextNode entry, boolean bulletNumberOn) {
        entry.setProperty(87, Boolean.valueOf(bulletNumberOn));
    }
    /**
     * gets BULLETNUMBERON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletNumberOn
     */
    public static boolean isBulletNumberOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(87);
        return temp != null ? temp.booleanValue() : false;
    }

    /**
     * sets BULLETIMAGEON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletImageOn boolean value
     */
    public static void setBulletImageOn(MutableTextNode entry, boolean bulletImageOn) {
        entry.setProperty(88, Boolean.valueOf(bulletImageOn));
    }
    /**
     * gets BULLETIMAGEON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletImageOn
     */
    public static boolean isBulletImageOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(88);
        return temp != null ? temp.booleanValue() : false;
    }

    /**
     * sets TOUCHVERTICALNUMBER property of the RunProperty
     * @param entry  MutableTextNode
     * @param verticalTextNumber boolean value
     */
    public static void setVerticalTextNumber(MutableTextNode entry, boolean verticalTextNumber) {
        entry.setProperty(34, Boolean.valueOf(verticalTextNumber));
    }
    /**
     * gets TOUCHVERTICALNUMBER property of the RunProperty
     * @param entry  TextNode
     * @return boolean isVerticalTextNumber
     */
    public static boolean isVerticalTextNumber(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(34);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets BULLETFONTON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletFontOn boolean value
     */
    public static void setBulletFontOn(MutableTextNode entry, boolean bulletFontOn) {
        entry.setProperty(93, Boolean.valueOf(bulletFontOn));
    }
    /**
     * gets BULLETFONTON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletFontOn
     */
    public static boolean isBulletFontOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(93);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets BULLETCOLORON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletColorOn boolean value
     */
    public static void setBulletColorOn(MutableTextNode entry, boolean bulletColorOn) {
        entry.setProperty(94, Boolean.valueOf(bulletColorOn));
    }
    /**
     * gets BULLETCOLORON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletColorOn
     */
    public static boolean isBulletColorOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(94);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets BULLETSIZEON property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletSizeOn boolean value
     */
    public static void setBulletSizeOn(MutableTextNode entry, boolean bulletSizeOn) {
        entry.setProperty(95, Boolean.valueOf(bulletSizeOn));
    }
    /**
     * gets BULLETSIZEON property of the RunProperty
     * @param entry  TextNode
     * @return boolean isBulletSizeOn
     */
    public static boolean isBulletSizeOn(TextNode entry) {
        Boolean temp = (Boolean) entry.getChildAt(95);
        return temp != null ? temp.booleanValue() : false;
    }
    /**
     * sets BULLETIMAGEINDEX property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletImageIndex int value
     */
    public static void setBulletImageIndex(MutableTextNode entry, int bulletImageIndex) {
        entry.setProperty(96, Integer.valueOf(bulletImageIndex));
    }
    /**
     * sets BULLETNUMBERKIND property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletNumberKind int value
     */
    public static void setBulletNumberKind(MutableTextNode entry, int bulletNumberKind) {
        entry.setProperty(97, Integer.valueOf(bulletNumberKind));
    }
    /**
     * gets BULLETNUMBERKIND property of the RunProperty
     * @param entry  TextNode
     * @return int bulletNumberKind
     */
    public static int getBulletNumberKind(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(97);
        // -1 marks an unset number kind.
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * Gets start number of <code>TextBullet</code>.
     * 
     * @param entry  TextNode
     * @return int: bullet's start number
     */
    public static int getBulletNumberStart(TextNode entry) {
        final Object temp = entry.getChildAt(99);
        // A value that is not an Integer is treated as unset and the start number falls back to 1.
        return temp != null && temp instanceof Integer ? ((Integer) temp).intValue() : 1;
    }
    /**
     * set <code>TextBullet</code> start number
     * 
     * @param entry  MutableTextNode
     * @param bulletNumberStart start number
     */
    public static void setBulletNumberStart(MutableTextNode entry, int bulletNumberStart) {
        entry.setProperty(99, Integer.valueOf(bulletNumberStart));
    }
    /**
     * Gets bullet font index.
     * 
     * @param entry  TextNode
     * @return int: bullet font index
     */
    public static int getBulletFontIndex(TextNode entry) {
        final Object temp = entry.getChildAt(89);
        return temp != null && temp instanceof Integer ? ((Integer) temp).intValue() : 0;
    }
    /**
     * set BULLETFONTINDEX property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletFontIndex int value
     */
    public static void setBulletFontIndex(MutableTextNode entry, int bulletFontIndex) {
        entry.setProperty(89, Integer.valueOf(bulletFontIndex));
    }
    /**
     * get BULLETCOLOR property of the RunProperty
     * @param entry  TextNode
     * @return MSOColor bulletColor
     */
    public static MSOColor getBulletColor(TextNode entry) {
        final Object temp = entry.getChildAt(91);
        // Any stored object that is not an MSOColor is reported as no color, so callers must
        // handle null.
        return temp != null && temp instanceof MSOColor ? (MSOColor) temp : null;
    }
    /**
     * set BULLETCOLOR property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletColor  MSOColor value
     */
    public static void setBulletColor(MutableTextNode entry, MSOColor bulletColor) {
        entry.setProperty(91, bulletColor);
    }
    /**
     * Gets bullet size.
     * 
     * @param entry  TextNode
     * @return int: bullet size.
     */
    public static int getBulletSize(TextNode entry) {
        final Object temp = entry.getChildAt(92);
        return temp != null && temp instanceof Integer ? ((Integer) temp).intValue() : 100;
    }
    /**
     * sets BULLETSIZE property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletSize to set in the property
     */
    public static void setBulletSize(MutableTextNode entry, int bulletSize) {
        // A negative size is stored as 100, the same value the getter reports when no size is set.
        entry.setProperty(92, Integer.valueOf(bulletSize < 0 ? 100 : bulletSize));
    }
    /**
     * Gets <code>TextBullet</code>'s text character. 
     * 
     * @param entry TextNode
     * @return integer value containing bullet character
     */
    public static int getBulletChar(TextNode entry) {
        final Object temp = entry.getChildAt(90);
        // The default 8226 is the Unicode code point of the bullet character.
        return temp != null && temp instanceof Integer ? ((Integer) temp).intValue() : 8226;
    }
    /**
     * set BULLETCHAR property of the RunProperty
     * @param entry  MutableTextNode
     * @param bulletChar as int
     */
    public static void setBulletChar(MutableTextNode entry, int bulletChar) {
        entry.setProperty(90, Integer.valueOf(bulletChar));
    }
    /**
     * set HANGING_PUNC property of the RunProperty
     * @param entry  MutableTextNode
     * @param hangingPunc as boolean
     */
    public static void setHangingPunctuation(MutableTextNode entry, boolean hangingPunc) {
        entry.setProperty(74, Boolean.valueOf(hangingPunc));
    }
    /**
     * set FONT_ALIGNMENT property of the RunProperty
     * @param entry  MutableTextNode
     * @param fontAlignment as int
     */
    public static void setFontAlignment(MutableTextNode entry, int fontAlignment) {
        entry.setProperty(73, Integer.valueOf(fontAlignment));
    }
    /**
     * get leftMargin property of the RunProperty
     * @param entry  TextNode
     * @return leftMargin
     */
    public static int getLeftMargin(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(78);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set leftMargin property of the RunProperty
     * @param entry  MutableTextNode
     * @param leftMargin as int
     */
    public static void setLeftMargin(MutableTextNode entry, int leftMargin) {
        entry.setProperty(78, Integer.valueOf(leftMargin));
    }
    /**
     * get INDENT property of the RunProperty
     * @param entry  TextNode
     * @return indent
     */
    public static int getIndent(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(75);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set INDENT property of the RunProperty
     * @param entry  MutableTextNode
     * @param indent as int
     */
    public static void setIndent(MutableTextNode entry, int indent) {
        entry.setProperty(75, Integer.valueOf(indent));
    }
    /**
     * get LINESPACING property of the RunProperty
     * @param entry  TextNode
     * @return lineSpacing as int
     */
    public static int getLineSpacing(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(81);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set LINESPACING property of the RunProperty
     * @param entry  MutableTextNode
     * @param lineSpacing int value
     */
    public static void setLineSpacing(MutableTextNode entry, int lineSpacing) {
        entry.setProperty(81, Integer.valueOf(lineSpacing));
    }
    /**
     * get SPACEABOVE property of the RunProperty
     * @param entry  TextNode
     * @return spaceAbove as int
     */
    public static int getSpaceAbove(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(82);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set SPACEABOVE property of the RunProperty
     * @param entry  MutableTextNode
     * @param spaceAbove int value
     */
    public static void setSpaceAbove(MutableTextNode entry, int spaceAbove) {
        entry.setProperty(82, Integer.valueOf(spaceAbove));
    }
    /**
     * get SPACEBELOW property of the RunProperty
     * @param entry  TextNode
     * @return spaceBelow as int
     */
    public static int getSpaceBelow(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(83);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set SPACEBELOW property of the RunProperty
     * @param entry  MutableTextNode
     * @param spaceBelow int value
     */
    public static void setSpaceBelow(MutableTextNode entry, int spaceBelow) {
        entry.setProperty(83, Integer.valueOf(spaceBelow));
    }
    /**
     * get ALIGNMENT property of the RunProperty
     * @param entry  TextNode
     * @return alignment as int
     */
    public static int getAlignment(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(70);
        return temp != null ? temp.intValue() : 0;
    }
    /**
     * set ALIGNMENT property of the RunProperty
     * @param entry  MutableTextNode
     * @param alignment as int
     */
    public static void setAlignment(MutableTextNode entry, int alignment) {
        entry.setProperty(70, Integer.valueOf(alignment));
    }
    /**
     * get TABSET property of the RunProperty
     * @param entry  TextNode
     * @return tabSet
     */
    public static TabSet getTabSet(TextNode entry) {
        // Returns null when no tab set is stored.
        return (TabSet) entry.getChildAt(84);
    }
    /**
     * set TABSET property of the RunProperty
     * @param entry  MutableTextNode
     * @param tabSet value
     */
    public static void setTabSet(MutableTextNode entry, TabSet tabSet) {
        entry.setProperty(84, tabSet);
    }
    /**
     * get DEFTABSIZE property of the RunProperty
     * @param entry  TextNode
     * @return defaultTabSize
     */
    public static int getDefaultTabSize(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(71);
        // -1 marks an unset default tab size, so 0 stays a valid stored size.
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * set DEFTABSIZE property of the RunProperty
     * @param entry  MutableTextNode
     * @param defaultTabSize value 
     */
    public static void setDefaultTabSize(MutableTextNode entry, int defaultTabSize) {
        entry.setProperty(71, Integer.valueOf(defaultTabSize));
    }
    /**
     * get FONT_INDEX_LATIN property of the RunProperty
     * @param entry  TextNode
     * @return fontIndexLatin as int
     */
    public static int getFontIndexLatin(TextNode entry) {
        final Integer temp = (Integer) entry.getChildAt(12);
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * set FONT_INDEX_LATIN property of the RunProperty; negative indexes are ignored
     * @param entry  MutableTextNode
     * @param index value to set in the property 
     */
    public static void setFontIndexLatin(MutableTextNode entry, int index) {
        // Negative indexes leave any earlier stored index in place rather than clearing it, so -1
        // cannot be used to reset the font.
        if (0 <= index) {
            entry.setProperty(12, Integer.valueOf(index));
        }
    }
    /**
     * get FONT_INDEX_ASIA property of the RunProperty
     * @param entry  TextNode
     * @return fontIndexAsia
     */
    private static int getFontIndexAsia(TextNode entry) {
        final Integer temp = (Integer) entry.getChildAt(13);
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * set FONT_INDEX_ASIA property of the RunProperty; negative indexes are ignored
     * @param entry  MutableTextNode
     * @param index value to set in the property
     */
    public static void setFontIndexAsia(MutableTextNode entry, int index) {
        if (0 <= index) {
            entry.setProperty(13, Integer.valueOf(index));
        }
    }
    /**
     * set FONT_INDEX_CS property of the RunProperty; negative indexes are ignored
     * @param entry MutableTextNode
     * @param index value to set in the property
     */
    public static void setFontIndexCs(MutableTextNode entry, int index) {
        if (0 <= index) {
            entry.setProperty(14, Integer.valueOf(index));
        }
    }
    /** 
     * set FONTINDEXSYMBOL property of the RunProperty; negative indexes are ignored
     * @param entry MutableTextNode
     * @param index value to set in the property
     */
    public static void setFontIndexSymbol(MutableTextNode entry, int index) {
        if (0 <= index) {
            entry.setProperty(17, Integer.valueOf(index));
        }
    }
    /**
     * set HYPERINDEX property of the RunProperty
     * @param entry MutableTextNode
     * @param index value to set in the property
     */
    public static void setHyperlinkIndex(MutableTextNode entry, int index) {
        entry.setProperty(25, Integer.valueOf(index));
    }
    /**
     * get HYPERINDEX property of the RunProperty
     * @param entry TextNode
     * @return int hyperlinkIndex
     */
    public static int getHyperlinkIndex(TextNode entry) {
        final Integer temp = (Integer) entry.getChildAt(25);
        // -1 marks an unset hyperlink index, so 0 stays a valid index.
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * get the font index that matches the CHARTYPE property of the RunProperty
     * @param entry TextNode
     * @return int font index
     */
    public static int getFontCharTypeValue(TextNode entry) {
        final Integer value = (Integer) entry.getChildAt(18);
        if (null != value) {
            // The char type picks which script's font index applies: 1 uses the Asian index, 2 the
            // complex-script index, 3 the symbol index; any other value, or none, falls back to
            // the Latin index.
            switch (value.intValue()) {
            case 1:
                return getFontIndexAsia(entry);
            case 2:
                final Integer value1 = (Integer) entry.getChildAt(14);
                int fontIndexCs = value1 != null ? value1.intValue() : -1;
                // An unset complex-script index falls back to the Asian index, which itself gives
                // -1 when unset.
                if (-1 == fontIndexCs) {
                    fontIndexCs = getFontIndexAsia(entry);
                }
                return fontIndexCs;
            case 3:
                final Integer value2 = (Integer) entry.getChildAt(17);
                // Unlike the complex-script case, a missing symbol index gives -1 with no fallback
                // to another script.
                return value2 != null ? value2.intValue() : -1;
            }
        }
        return getFontIndexLatin(entry);
    }

    /**
     * get DUMMYEXBULLETINDEX property of the RunProperty
     * @param entry TextNode
     * @return int dummyExBulletIndex
     */
    public static int getDummyExBulletIndex(TextNode entry) {
        Integer temp = (Integer) entry.getChildAt(20);
        return temp != null ? temp.intValue() : -1;
    }
    /**
     * set DUMMYEXBULLETINDEX property of the RunProperty
     * @param entry MutableTextNode
     * @param index value to set in the property
     */
    public static void setDummyExBulletIndex(MutableTextNode entry, int index) {
        entry.setProperty(20, Integer.valueOf(index));
    }
    /**
     * set STRIKELINE property of the RunProperty
     * @param entry  MutableTextNode
     * @param strike int value
     */
    public static void setStrike(MutableTextNode entry, int strike) {
        entry.setProperty(27, Integer.valueOf(strike));
    }
    /**
     * get STRIKELINE property of the RunProperty
     * @param entry TextNode
     * @return int strike
     */
    public static int getStrike(TextNode entry) {
        final Object object = entry.getChildAt(27);
        // The cast assumes any stored value is an Integer; another type fails with a
        // ClassCastException instead of falling back to 0.
        return object != null ? ((Integer) object).intValue() : 0;
    }
    /**
     * set UNDERLINETYPE property of the RunProperty
     * @param entry MutableTextNode
     * @param underlineType int value
     */
    public static void setUnderlineType(MutableTextNode entry, int underlineType) {
        entry.setProperty(28, Integer.valueOf(underlineType));
    }
    /**
     * get UNDERLINETYPE property of the RunProperty
     * @param entry TextNode
     * @return int underlineType
     */
    public static int getUnderlineType(TextNode entry) {
        final Object object = entry.getChildAt(28);
        return object != null ? ((Integer) object).intValue() : 0;
    }

    /**
     * set UNDERLINECOLOR property of the RunProperty
     * @param entry MutableTextNode
     * @param underlineColor MSOColor value
     */
    public static void setUnderlineColor(MutableTextNode entry, MSOColor underlineColor) {
        entry.setProperty(29, underlineColor);
    }

    /**
     * get UNDERLINECOLOR property of the RunProperty
     * @param entry TextNode
     * @return MSOColor underlineColor
     */
    public static MSOColor getUnderlineColor(TextNode entry) {
        MSOColor color = (MSOColor) entry.getChildAt(29);
        // A missing underline color gives a fresh MSOColor built from 0 on each call, so changing
        // it has no effect on the entry.
        return color == null ? new MSOColor(0) : color;
    }

    /**
     * set NORMALIZE_HEIGHT property of the RunProperty
     * @param entry MutableTextNode
     * @param normalizeHeight boolean
     */
    public static void setNormalizeHeight(MutableTextNode entry, boolean normalizeHeight) {
        entry.setProperty(30, Boolean.valueOf(normalizeHeight));
    }

    /**
     * set CAPITALIZATION property of the RunProperty
     * @param entry  MutableTextNode
     * @param capitalization int value
     */
    public static void setCapitalization(MutableTextNode entry, int capitalization) {
        entry.setProperty(31, Integer.valueOf(capitalization));
    }
    /**
     * get CAPITALIZATION property of the RunProperty
     * @param entry TextNode
     * @return int capitalization
     */
    public static int getCapitalization(TextNode entry) {
        final Object object = entry.getChildAt(31);
        return object != null ? ((Integer) object).intValue() : 0;
    }
    /**
     * set SPACING property of the RunProperty
     * @param entry  MutableTextNode
     * @param spacing as int
     */
    public static void setSpacing(MutableTextNode entry, int spacing) {
        entry.setProperty(32, Integer.valueOf(spacing));
    }
    /**
     * set KERNING property of the RunProperty
     * @param entry MutableTextNode
     * @param kerning int val
     */
    public static void setKerning(MutableTextNode entry, int kerning) {
        entry.setProperty(33, Integer.valueOf(kerning));
    }
    /**
     * set EA_LINE_BREAK property of the RunProperty
     * @param entry  MutableTextNode
     * @param eaLineBreak boolean value
     */
    public static void setEastAsianLineBreak(MutableTextNode entry, boolean eaLineBreak) {
        entry.setProperty(72, Boolean.valueOf(eaLineBreak));
    }
    /**
     * get LATINLINEBREAK property of the RunProperty
     * @param entry  TextNode
     * @return latinLineBreak, true if not set
     */
    public static boolean isLatinLineBreak(TextNode entry) {
        Boolean latinLineBreak = (Boolean) entry.getChildAt(76);
        // Unlike the other boolean getters, a missing value reads as true here.
        return latinLineBreak != null ? latinLineBreak.booleanValue() : true;
    }
    /**
     * set LATINLINEBREAK property of the RunProperty
     * @param entry  MutableTextNode
     * @param latinLineBreak boolean value
     */
    public static void setLatinLineBreak(MutableTextNode entry, boolean latinLineBreak) {
        entry.setProperty(76, Boolean.valueOf(latinLineBreak));
    }
    /**
     * set SPELL property of the RunProperty
     * @param entry  MutableTextNode
     * @param spellingError boolean value
     */
    public static void setSpellingError(MutableTextNode entry, boolean spellingError) {
        entry.setProperty(35, Boolean.valueOf(spellingError));
    }
    /**
     * set DIRTY property of the RunProperty
     * @param entry  MutableTextNode
     * @param dirty boolean value
     */
    public static void setDirty(MutableTextNode entry, boolean dirty) {
        entry.setProperty(36, Boolean.valueOf(dirty));
    }
    /**
     * set NOPROOFING property of the RunProperty
     * @param entry  MutableTextNode
     * @param noProofing boolean value
     */
    public static void setNoProofing(MutableTextNode entry, boolean noProofing) {
        entry.setProperty(37, Boolean.valueOf(noProofing));
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // default FillFormat, created lazily.
    // ////////////////////////////////////////////////////////////////////////////////

    private static FillFormat defaultFillFormat = null;

    // ////////////////////////////////////////////////////////////////////////////////
    // FillFormat
    // ////////////////////////////////////////////////////////////////////////////////

    /**
     * get the text fill format, or a shared black fill if not set
     */
    public static FillFormat getTextFillFormat(TextNode entry) {
        FillFormat fillFormat = (FillFormat) entry.getChildAt(38);

        if (fillFormat == null) {
            // defaults to black
            if (defaultFillFormat == null) {
                // The single default fill is returned to every caller whose entry has no fill, so
                // changing it through one caller changes the text fill seen by all others without
                // their own.
                defaultFillFormat = new FillFormat();
                defaultFillFormat.setColor1(MSOColor.black);
            }
            fillFormat = defaultFillFormat;
        }
        return fillFormat;
    }

    /**
     * set the text fill format
     */
    public static void setTextFillFormat(MutableTextNode entry, FillFormat fillFormat) {

        entry.setProperty(38, fillFormat);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // OutlineFormat
    // ////////////////////////////////////////////////////////////////////////////////

    /**
     * get the text outline format
     */
    public static LineFormat getTextLineFormat(TextNode entry) {

        
        LineFormat outlineFormat = (LineFormat) entry.getChildAt(39);
        // Returns null when no outline format is stored; no default is built as there is for the
        // fill.
        return outlineFormat;

    }

    /**
     * set the text outline format
     */
    public static void setTextLineFormat(MutableTextNode entry, LineFormat outlineFormat) {

        entry.setProperty(39, outlineFormat);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // ShadowFormat
    // ////////////////////////////////////////////////////////////////////////////////

    /**
     * get the outer shadow effect, or null if not set
     */
    public static OuterShadowFormat getTextEffectOuterShadow(TextNode entry) {
        // The child is read twice, so both reads must give the same object; a missing or
        // differently typed value gives null.
        return entry.getChildAt(41)instanceof OuterShadowFormat ? (OuterShadowFormat) entry.getChildAt(41)
                : null;
    }

    /**
     * set the outer shadow effect
     */
    public static void setTextEffectOuterShadow(MutableTextNode entry, OuterShadowFormat outershadow) {
        entry.setProperty(41, outershadow);
    }

    /**
     * set the inner shadow effect
     */
    public static void setTextEffectInnerShadow(MutableTextNode entry, InnerShadowFormat inshadow) {
        entry.setProperty(42, inshadow);
    }

    /**
     * set the reflection effect
     */
    public static void setTextEffectReflection(MutableTextNode entry, ReflectionFormat ref) {
        entry.setProperty(43, ref);
    }

    /**
     * set the glow effect
     */
    public static void setTextEffectGlow(MutableTextNode entry, GlowFormat glow) {
        entry.setProperty(44, glow);
    }

    /**
     * Returns the name of the given attribute constant, for debug purposes.
     * 
     * @return The attribute name, or an empty string if unknown.
     */
    public static String getAttributeName(int att) {

        // Unknown constants give an empty string, and 26 appears after 122 only in listing order,
        // which has no effect on matching.
        String attributeName = "";
        switch (att) {
        case 1:
            attributeName = "FontSize";
            break;
        case 2:
            attributeName = "ShrinkFontRatio";
            break;
        case 3:
            attributeName = "Bold";
            break;
        case 4:
            attributeName = "Italic";
            break;
        case 5:
            attributeName = "Emboss";
            break;
        case 6:
            attributeName = "Shadow";
            break;
        case 7:
            attributeName = "Superscript";
            break;
        case 8:
            attributeName = "Subscript";
            break;
        case 9:
            attributeName = "IconAttribute";
            break;
        case 10:
            attributeName = "BidiLevel";
            break;
        case 11:
            attributeName = "ScriptPercent";
            break;
        case 12:
            attributeName = "FontIndexLatin";
            break;
        case 13:
            attributeName = "FontIndexAsia";
            break;
        case 14:
            attributeName = "FontIndexCs";
            break;
        case 15:
            attributeName = "IsSymbol";
            break;
        case 16:
            attributeName = "FontSymbol";
            break;
        case 17:
            attributeName = "FontIndexSymbol";
            break;
        case 18:
            attributeName = "FontCharType";
            break;
        case 19:
            attributeName = "ViewBreak";
            break;
        case 20:
            attributeName = "DummyExBulletIndex";
            break;
        case 21:
            attributeName = "FieldData";
            break;
        case 22:
            attributeName = "LanguageID";
            break;
        case 23:
            attributeName = "AltLanguageID";
            break;
        case 24:
            attributeName = "FontSizeLevel";
            break;
        case 25:
            attributeName = "HyperlinkIndex";
            break;
        case 27:
            attributeName = "Strike";
            break;
        case 28:
            attributeName = "UnderlineType";
            break;
        case 29:
            attributeName = "UnderlineColor";
            break;
        case 30:
            attributeName = "NormalizeHeight";
            break;
        case 31:
            attributeName = "Capitalization";
            break;
        case 32:
            attributeName = "Spacing";
            break;
        case 33:
            attributeName = "Kerning";
            break;
        case 34:
            attributeName = "VerticalTextNumber";
            break;
        case 35:
            attributeName = "SpellingError";
            break;
        case 36:
            attributeName = "Dirty";
            break;
        case 37:
            attributeName = "NoProofing";
            break;
        case 38:
            attributeName = "TextFillFormat";
            break;
        case 39:
            attributeName = "TextLineFormat";
            break;
        case 40:
            attributeName = "TextEffectList";
            break;
        case 41:
            attributeName = "TextEffectOuterShadow";
            break;
        case 42:
            attributeName = "TextEffectInnerShadow";
            break;
        case 43:
            attributeName = "TextEffectReflection";
            break;
        case 44:
            attributeName = "TextEffectGlow";
            break;
        case 70:
            attributeName = "Alignment";
            break;
        case 71:
            attributeName = "DefaultTabSize";
            break;
        case 72:
            attributeName = "EastAsianLineBreak";
            break;
        case 73:
            attributeName = "FontAlignment";
            break;
        case 74:
            attributeName = "HangingPunctuation";
            break;
        case 75:
            attributeName = "Indent";
            break;
        case 76:
            attributeName = "LatinLineBreak";
            break;
        case 78:
            attributeName = "LeftMargin";
            break;
        case 79:
            attributeName = "RightMargin";
            break;
        case 80:
            attributeName = "RightToLeft";
            break;
        case 81:
            attributeName = "LineSpacing";
            break;
        case 82:
            attributeName = "SpaceAbove";
            break;
        case 83:
            attributeName = "SpaceBelow";
            break;
        case 84:
            attributeName = "TabSet";
            break;
        case 85:
            attributeName = "Orientation";
            break;
        case 86:
            attributeName = "BulletOn";
            break;
        case 87:
            attributeName = "BulletNumberOn";
            break;
        case 88:
            attributeName = "BulletImageOn";
            break;
        case 89:
            attributeName = "BulletFontIndex";
            break;
        case 90:
            attributeName = "BulletChar";
            break;
        case 91:
            attributeName = "BulletColorIndex";
            break;
        case 92:
            attributeName = "BulletSize";
            break;
        case 93:
            attributeName = "BulletFontOn";
            break;
        case 94:
            attributeName = "BulletColorOn";
            break;
        case 95:
            attributeName = "BulletSizeOn";
            break;
        case 96:
            attributeName = "BulletImageIndex";
            break;
        case 97:
            attributeName = "BulletNumberKind";
            break;
        case 98:
            attributeName = "BulletNumberChar";
            break;
        case 99:
            attributeName = "BulletNumberStart";
            break;
        case 100:
            attributeName = "EndParaRPr";
            break;
        case 110:
            attributeName = "SlideIndex";
            break;
        case 111:
            attributeName = "TextIndex";
            break;
        case 112:
            attributeName = "OutlineNewLine";
            break;
        case 120:
            attributeName = "NameAttribute";
            break;
        case 122:
            attributeName = "ComposedTextAttribute";
            break;
        case 26:
            attributeName = "ExternalHyperlinkObject";
            break;
        case 200:
            attributeName = "ElementNameAttribute";
            break;
        case 400:
            attributeName = "EMPTYATTRIBUTE";
            break;
        }
        return attributeName;
    }

    public static boolean hasFieldData(TextNode runProperties) {
        // Holds the same ClassCastException risk as getFieldData when property 21 holds another
        // type.
        return getFieldData(runProperties) != null;
    }

}
