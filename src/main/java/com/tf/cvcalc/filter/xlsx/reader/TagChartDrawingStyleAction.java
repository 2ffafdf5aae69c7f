/*
 * Passes a style element and its text to the shared DrawingML handler. When it closes, the font
 * reference colour found in styleMap becomes the new default font colour. Other font settings are
 * copied from the old default font, so only the colour index changes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * tag action for STYLE object.
 */
class TagChartDrawingStyleAction extends TagAction {

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    /**
     * Set once in the constructor from the importer's custom handlers; start, characters and end
     * all depend on it.
     */
    private DrawingMLImportHandler drawingImportHandler = null;
    /**
     * The handler is fetched by the DrawingML main namespace, so a handler must be registered
     * under that key before this action is built.
     */
    public TagChartDrawingStyleAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
        // styleMap의 font 기본 색을 가져오기 위해 custom handler를 사용합니다.
        this.drawingImportHandler = (DrawingMLImportHandler)this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void start(String name, Attributes attr) {
        // Every element is passed on under the DrawingML main namespace, whatever its own prefix.
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attr);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        //buffer setting.
        drawingImportHandler.charactersForNsHandler(ch, start, length);
    }
    @Override
    public void end(String name) {
        // The delegate finishes first, so styleMap already holds this element's entries when it is
        // read below.
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
        // With no styleMap or no fontRef entry the default font stays as it was.
        if(this.drawingMLChartDrawingImporter.styleMap != null && 
                        this.drawingMLChartDrawingImporter.styleMap.containsKey(StyleType.fontRef)){
            FontFormat fm = this.drawingMLChartDrawingImporter.defaultFont;
            StyleRef srf = (StyleRef) this.drawingMLChartDrawingImporter.styleMap.get(StyleType.fontRef);
            // The reference colour is resolved against the sheet with alpha 255, so it is taken as
            // fully opaque.
            Color fontcolor = XlsxReadUtil.getMSORGBColor(srf.color, this.drawingMLChartDrawingImporter.sheet)
                            .resolveColorWithAlpha(this.drawingMLChartDrawingImporter.sheet, 255);
            
            // A new FontFormat keeps the old name, size, styles and flags and only swaps the
            // colour for the closest index in the book's format table.
            this.drawingMLChartDrawingImporter.defaultFont = new FontFormat(fm.fontName, fm.fontSize, this.drawingMLChartDrawingImporter.sheet.getBook().getFormatTable().findClosestIndex(fontcolor), fm.isBold(), fm.isItalic(), fm.getUnderline(), fm.isStrikethrough(), fm.flags);
        }
    }
}
