/*
 * A span of text paired with the one BaseFont chosen to draw it, plus the TextRunSplitter that
 * created it.
 */
package com.lordedor.android.pdf;

import com.itextpdf.text.pdf.BaseFont;

public final class TextRun {
    String text;
    BaseFont font;

    final TextRunSplitter myParent;

    public TextRun(TextRunSplitter splitter, String text, BaseFont font) {
        this.myParent = splitter;
        this.text = text;
        this.font = font;
    }
}
