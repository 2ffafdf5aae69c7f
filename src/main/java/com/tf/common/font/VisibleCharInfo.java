/*
 * Mutable holder with public fields: the engine fills visible, fontIndex and fontFilePath in
 * place.
 */
package com.tf.common.font;

/**
 * The answer of the font engine to AndroidFontManager.confirmVisibleChar: whether the character has a
 * glyph, and in which font file.
 */
public class VisibleCharInfo {

    public boolean visible;
    public int fontIndex;
    public String fontFilePath;
}
