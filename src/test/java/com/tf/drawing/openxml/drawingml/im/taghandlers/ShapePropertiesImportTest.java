/*
 * Parses small DrawingML fragments with a namespace-aware SAX parser and checks the AutoShape each
 * one yields. importShape keeps a stack of tag handlers so that each start and end event reaches
 * the handler of its own element. Only after the parse has finished does it apply the root
 * handler's picture context to a fresh shape. The last test instead passes every event, with its
 * namespace URI, to a DrawingMLImportHandler and reads that handler's result shape.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A DrawingML spPr element goes through the tag handlers as the presentation and spreadsheet
 * importers feed them (the outer handler on spPr, each nested element asked of the handler on
 * top), and its picture context is applied to a shape.
 */
public class ShapePropertiesImportTest {

    /**
     * Declares the a prefix on each fragment's root element; a namespace-aware parser rejects an
     * undeclared prefix, and it delivers localName without the prefix, which is the name the
     * handlers receive.
     */
    private static final String NS = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

    private static AutoShape importShape(String spPr) throws Exception {
        final Stack<DrawingMLTagHandler> handlers = new Stack<DrawingMLTagHandler>();
        // A one-element array lets the anonymous SAX handler store the root handler, since the
        // local it captures must be final.
        final ShapePropertiesTagHandler[] root = new ShapePropertiesTagHandler[1];
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(spPr)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                DrawingMLTagHandler handler;
                // An empty stack means this is the outermost element, spPr.
                if (handlers.isEmpty()) {
                    root[0] = new ShapePropertiesTagHandler(
                            new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null));
                    handler = root[0];
                } else {
                    // The handler of the enclosing element chooses the child's handler by local
                    // name.
                    handler = handlers.peek().getHandler(localName);
                }
                handler.start(localName, atts);
                handlers.push(handler);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // The element's own handler gets its end before it is popped, so the parent is
                // back on top for the next sibling.
                handlers.peek().end(localName);
                handlers.pop();
            }
        });
        // The picture context is read only after the whole fragment has been parsed, so every
        // nested element has already added to it.
        return root[0].pictureContext.applyTo(new AutoShape());
    }

    @Test
    public void presetGeometryShapeGetsItsPathBoundsFillAndLine() throws Exception {
        // Offset and extent are in EMU and reach the bounds unscaled, as the Rectangle assertion
        // below shows.
        AutoShape shape = importShape("<a:spPr " + NS + ">"
                + "<a:xfrm><a:off x=\"914400\" y=\"457200\"/><a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"roundRect\"><a:avLst><a:gd name=\"adj\" fmla=\"val 25000\"/></a:avLst></a:prstGeom>"
                + "<a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill>"
                + "<a:ln w=\"25400\"><a:solidFill><a:srgbClr val=\"0000FF\"/></a:solidFill></a:ln>"
                + "</a:spPr>");

        assertEquals(2, shape.getShapeType());
        Rectangle bounds = ((RectangularBounds) shape.getBounds()).getBounds();
        assertEquals(new Rectangle(914400, 457200, 1828800, 914400), bounds);

        // adj 25000 (a quarter of the shorter side) is 5400 of the preset's 21600 units, so the
        // corner radius is 25 on a 200 x 100 box; the default 16667 would give 16.7
        assertEquals(5400, shape.getAdjustValue(0));
        assertSame(ShapePath.ROUND_RECTANGLE, shape.getPath());
        // A 200 x 100 box makes the corner radius 25 (see the comment above). Point (6, 6) lies
        // about 26.9 from the arc centre (25, 25), so it falls outside the corner. With the
        // default radius of 16.7 it would lie only about 15.1 from (16.7, 16.7) and fall inside.
        // Point (10, 10), about 21.2 from (25, 25), stays inside, and (100, 1) is on the straight
        // top edge.
        GeneralPath path = shape.getPath().getFillPath(shape, new Rectangle(0, 0, 200, 100));
        assertEquals(new Rectangle(0, 0, 200, 100), path.getBounds());
        assertTrue(path.contains(10, 10));
        assertFalse(path.contains(6, 6));
        assertTrue(path.contains(100, 1));

        // The top-level solidFill becomes the fill's first colour and sets FILLED, while the
        // solidFill nested in ln goes to the line colour only.
        assertEquals(Color.RED, shape.getFillFormat().getColor1().resolveColor(shape));
        assertTrue(shape.getFillFormat().getBooleanProperty(FillFormat.FILLED));
        assertEquals(Color.BLUE, shape.getLineFormat().getLineColor().resolveColor(shape));
    }

    private static Color fillColor(String transforms) throws Exception {
        AutoShape shape = importShape("<a:spPr " + NS + "><a:solidFill>" + transforms
                + "</a:solidFill></a:spPr>");
        return shape.getFillFormat().getColor1().resolveColor(shape);
    }

    /**
     * Allows a difference of 1 in each channel, because the expected values are rounded results of
     * float colour conversions; the message shows the actual colour.
     */
    private static void assertRgb(int r, int g, int b, Color c) {
        String was = c.toString();
        assertTrue(was, Math.abs(c.getRed() - r) <= 1);
        assertTrue(was, Math.abs(c.getGreen() - g) <= 1);
        assertTrue(was, Math.abs(c.getBlue() - b) <= 1);
    }

    /**
     * Worked lighter-60% case: the luminance of 4F81BD is (0xBD + 0x4F) / 2 / 255 ≈ 0.525, and
     * 0.525 × 0.4 + 0.6 ≈ 0.810, which is the luminance of B9CDE5. Likewise 0.525 × 0.75 ≈ 0.394
     * matches 376092.
     */
    @Test
    public void colourTransformsResolveToTheRightRgb() throws Exception {
        // lumMod in HSL: accent 4F81BD darkened by a quarter is 376092
        assertRgb(0x37, 0x60, 0x92, fillColor("<a:srgbClr val=\"4F81BD\"><a:lumMod val=\"75000\"/></a:srgbClr>"));
        // lumMod with lumOff: lighter 60% is B9CDE5
        assertRgb(0xB9, 0xCD, 0xE5, fillColor(
                "<a:srgbClr val=\"4F81BD\"><a:lumMod val=\"40000\"/><a:lumOff val=\"60000\"/></a:srgbClr>"));
        // shade and tint work on linear RGB: half of full red is 0.5 linear, BC in sRGB
        assertRgb(0xBC, 0, 0, fillColor("<a:srgbClr val=\"FF0000\"><a:shade val=\"50000\"/></a:srgbClr>"));
        // Tint moves each linear channel halfway toward 1: green and blue go from 0 to 0.5 linear,
        // which is BC in sRGB, and red stays at FF.
        assertRgb(0xFF, 0xBC, 0xBC, fillColor("<a:srgbClr val=\"FF0000\"><a:tint val=\"50000\"/></a:srgbClr>"));

        // alpha goes to the fill's opacity, the colour keeps its RGB
        AutoShape shape = importShape("<a:spPr " + NS + "><a:solidFill>"
                + "<a:srgbClr val=\"00FF00\"><a:alpha val=\"50000\"/></a:srgbClr></a:solidFill></a:spPr>");
        // alpha 50000, in thousandths of a percent, is 0.5; it lands on FILL_DOUBLE_0 and leaves
        // the green unchanged.
        assertRgb(0, 0xFF, 0, shape.getFillFormat().getColor1().resolveColor(shape));
        assertEquals(0.5, shape.getFillFormat().getDoubleProperty(FillFormat.FILL_DOUBLE_0), 0.01);
    }

    @Test
    public void outermostPicElementGivesTheResultShapeWithItsBoundsAndFlips() throws Exception {
        // Unlike importShape, the importer picks the handler for each element itself, starting
        // from the outermost pic element, and receives the namespace URI with each event.
        final DrawingMLImportHandler importer = new DrawingMLImportHandler(
                new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(
                "<pic:pic xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\" " + NS + ">"
                + "<pic:nvPicPr><pic:cNvPr id=\"1\" name=\"Picture 1\"/><pic:cNvPicPr/></pic:nvPicPr>"
                + "<pic:spPr><a:xfrm flipH=\"1\"><a:off x=\"914400\" y=\"457200\"/>"
                + "<a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm></pic:spPr></pic:pic>")), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                importer.start(uri, localName, atts);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                importer.end(uri, localName);
            }
        });

        AutoShape shape = importer.getResultShape();
        assertEquals(75, shape.getShapeType());
        assertEquals(new Rectangle(914400, 457200, 1828800, 914400),
                ((RectangularBounds) shape.getBounds()).getBounds());
        // flipH="1" in xfrm sets the horizontal flip, and the missing flipV attribute leaves the
        // vertical flip off.
        assertTrue(shape.isFlipH());
        assertFalse(shape.isFlipV());
    }
}
