/*
 * Feeds a VML fragment to VmlShapeParser through a namespace-aware SAX parser and collects the
 * shapes that the parser hands to its callback. The test then checks their type, twip bounds,
 * fill, stroke and custom path geometry. Each element's local name is pushed on a shared tag stack
 * before the parser's start call and popped after its end call, so the parser sees a stack that
 * holds the current element and its ancestors. A resolution value of 160 is installed in
 * AwtToolkit before any parsing.
 */
package com.tf.drawing.openxml.vml.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.awt.AwtToolkit;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A legacy drawing part's VML goes through VmlShapeParser as the presentation importer feeds it:
 * each element's name is pushed on the tag stack before the parser sees it, and the importer's
 * callback makes the bounds and receives the shapes.
 */
public class VmlShapeImportTest {

    /**
     * Replaces the global AwtToolkit.instance with one that keeps the value in a field, so
     * setValue and later reads share it; the replacement is still installed after the method
     * returns.
     */
    private static List<IShape> importVml(String xml) throws Exception {
        // the screen resolution holder the program's start installs (AppInitializer)
        AwtToolkit.instance = new AwtToolkit() {
            private int value;

            @Override
            protected int fetchValue() {
                return value;
            }

            @Override
            protected void storeValue(int val) {
                value = val;
            }
        };
        AwtToolkit.setValue(160);
        final List<IShape> shapes = new ArrayList<IShape>();
        final Stack<String> tags = new Stack<String>();
        // The callback keeps shapes in startShape order, ignores endShape and text boxes, gives
        // every blip index 0, and always builds plain RectangularBounds whatever the group. The
        // tests cast the bounds back to that type.
        final VmlShapeParser parser = new VmlShapeParser(new ShapeCallback() {
            public void startShape(IShape shape, int depth) {
                shapes.add(shape);
            }

            public void endShape(IShape shape) {
            }

            public int addBlip(TFPicture pic) {
                return 0;
            }

            public int addBlip(String blipRef) {
                return 0;
            }

            public void addTextbox() {
            }

            public ShapeCopyable createBounds(Rectangle bounds, GroupShape group) {
                return new RectangularBounds(bounds);
            }
        }, tags);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts)
                    throws SAXException {
                // Pushing before start and popping after end keeps the element being handled on
                // top of the stack in both calls.
                tags.push(localName);
                parser.start(uri, localName, atts);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                parser.end(uri, localName);
                tags.pop();
            }
        });
        return shapes;
    }

    @Test
    public void rectangleGetsItsPositionFillAndStroke() throws Exception {
        List<IShape> shapes = importVml("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">"
                + "<v:rect style=\"position:absolute;margin-left:10pt;margin-top:20pt;width:100pt;height:50pt\""
                + " fillcolor=\"#ff0000\" strokecolor=\"#0000ff\" stroked=\"t\" strokeweight=\"2pt\"/>"
                + "<v:oval style=\"position:absolute;margin-left:1in;margin-top:0;width:72pt;height:36pt\""
                + " filled=\"f\" stroked=\"f\"/>"
                + "</xml>");

        assertEquals(2, shapes.size());
        IShape rect = shapes.get(0);
        assertEquals(1, rect.getShapeType());
        // positions in twips: 10pt = 200, 20pt = 400
        assertEquals(new Rectangle(200, 400, 2000, 1000), ((RectangularBounds) rect.getBounds()).getBounds());
        assertEquals(Color.RED, rect.getFillFormat().getColor1().resolveColor(rect));
        assertEquals(Color.BLUE, rect.getLineFormat().getLineColor().resolveColor(rect));
        assertTrue(rect.getLineFormat().getBooleanProperty(LineFormat.visible));
        // the width in points, under the key the renderers read it from (its default is 0.75pt)
        assertEquals(2.0, rect.getLineFormat().getDoubleProperty(LineFormat.opacity), 0.001);

        IShape oval = shapes.get(1);
        assertEquals(3, oval.getShapeType());
        // 1in is 72pt, so the left margin and the width are both 1440 twips, and the 36pt height
        // is 720.
        assertEquals(new Rectangle(1440, 0, 1440, 720), ((RectangularBounds) oval.getBounds()).getBounds());
        assertFalse(oval.getFillFormat().getBooleanProperty(FillFormat.FILLED));
        assertFalse(oval.getLineFormat().getBooleanProperty(LineFormat.visible));
    }

    @Test
    public void customPathFollowsItsFormulasAndAdjustValue() throws Exception {
        List<IShape> shapes = importVml("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">"
                + "<v:shape style=\"position:absolute;margin-left:0;margin-top:0;width:100pt;height:100pt\""
                + " coordsize=\"21600,21600\" adj=\"5400\" path=\"m@0,l21600,,21600,21600@1,21600xe\">"
                + "<v:formulas><v:f eqn=\"val #0\"/><v:f eqn=\"sum width 0 #0\"/></v:formulas>"
                + "</v:shape></xml>");

        AutoShape shape = (AutoShape) shapes.get(0);
        // The adj attribute sets the first adjust value unchanged, in the 21600 coordsize units.
        assertEquals(5400, shape.getAdjustValue(0));
        // @0 is the adjust value, @1 is width - adj: the top edge starts a quarter in, the bottom
        // edge ends three quarters in
        GeneralPath path = shape.getPath().getFillPath(shape, new Rectangle(0, 0, 400, 400));
        // On a 400 box, @0 = 5400 maps to 5400 / 21600 * 400 = 100, and @1 = 21600 - 5400 = 16200
        // maps to 300. The path therefore spans x 100 to 400 and the full height.
        assertEquals(new Rectangle(100, 0, 300, 400), path.getBounds());
        assertTrue(path.contains(150, 10));
        // The closing edge runs from (300,400) back to (100,0), so it sits at x 105 at y 10 and at
        // x 295 at y 390. Points to its right are inside, and points to its left are outside.
        assertFalse(path.contains(90, 10));
        assertTrue(path.contains(310, 390));
        assertFalse(path.contains(250, 390));
    }
}
