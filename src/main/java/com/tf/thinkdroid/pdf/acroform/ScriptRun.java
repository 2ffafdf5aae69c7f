/*
 * Holds one span of a text content's string, chars start up to end, with its drawing font.
 */
package com.tf.thinkdroid.pdf.acroform;

final class ScriptRun {
    PdfFont2 font;
    final TextContent owner;
    int start;
    int end;

    ScriptRun(TextContent textcontent, PdfFont2 pdffont2, int i, int j) {
        owner = textcontent;
        font = pdffont2;
        start = i;
        end = j;
    }
}
