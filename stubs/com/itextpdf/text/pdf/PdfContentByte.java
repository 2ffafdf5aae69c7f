/*
 * Replacement for iText's com.itextpdf.text.pdf.PdfContentByte (iText is AGPL and not taken):
 * only the members this project calls, handing on to OpenPDF's com.lowagie.text.pdf.PdfContentByte.
 */
package com.itextpdf.text.pdf;

public class PdfContentByte {

    /** The OpenPDF content this one hands on to. */
    public final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    public void concatCTM(float a, float b, float c, float d, float e, float f) {
        content.concatCTM(a, b, c, d, e, f);
    }

    public void saveState() {
        content.saveState();
    }

    public void restoreState() {
        content.restoreState();
    }

    public void setGState(PdfGState gstate) {
        content.setGState(gstate.state);
    }

    public void setRGBColorFill(int red, int green, int blue) {
        content.setRGBColorFill(red, green, blue);
    }

    public void setRGBColorStroke(int red, int green, int blue) {
        content.setRGBColorStroke(red, green, blue);
    }

    public void setLineWidth(float width) {
        content.setLineWidth(width);
    }

    public void moveTo(float x, float y) {
        content.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        content.lineTo(x, y);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        content.curveTo(x1, y1, x2, y2, x3, y3);
    }

    public void closePath() {
        content.closePath();
    }

    public void rectangle(float x, float y, float w, float h) {
        content.rectangle(x, y, w, h);
    }

    public void newPath() {
        content.newPath();
    }

    public void fill() {
        content.fill();
    }

    public void eoFill() {
        content.eoFill();
    }

    public void stroke() {
        content.stroke();
    }

    public void fillStroke() {
        content.fillStroke();
    }

    public void clip() {
        content.clip();
    }

    public void eoClip() {
        content.eoClip();
    }

    public void addImage(com.itextpdf.text.Image image, float a, float b, float c, float d, float e, float f)
            throws com.lowagie.text.DocumentException {
        content.addImage(image.image, a, b, c, d, e, f);
    }

    public void beginText() {
        content.beginText();
    }

    public void endText() {
        content.endText();
    }

    public void setFontAndSize(BaseFont font, float size) {
        content.setFontAndSize(font.font, size);
    }

    public void setTextMatrix(float a, float b, float c, float d, float x, float y) {
        content.setTextMatrix(a, b, c, d, x, y);
    }

    public void showText(String text) {
        content.showText(text);
    }
}
