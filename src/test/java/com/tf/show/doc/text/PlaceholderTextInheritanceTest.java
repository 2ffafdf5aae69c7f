/*
 * Builds a three-level chain by hand. The master's title format has size 44 and a red fill. The
 * layout list style at level (1, 0) has size 40 and the master's format as its resolve parent.
 * ShowTextUtil.applyStyles ties the slide title shape's text to the layout. Reading a run then
 * shows the nearest size and the inherited fill, and a size set directly on a run beats both. A
 * second test checks paragraph bookkeeping on insert and remove.
 */
package com.tf.show.doc.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;

import java.awt.Color;

import org.junit.Test;

/**
 * A slide's title placeholder takes its font size from its layout placeholder's list style and its
 * colour from the master's title style, as the importers link them.
 */
public class PlaceholderTextInheritanceTest {

    /**
     * The shape gets placeholder client data and a client textbox holding the given document.
     */
    private static ShowAutoShape titleShape(DefaultStyledDocument text) {
        ShowAutoShape shape = new ShowAutoShape();
        shape.setClientData(new ShowClientData(new PlaceholderProperty(1, 0, 0)));
        shape.setClientTextbox(new ShowClientTextbox(text));
        return shape;
    }

    @Test
    public void slideTitleResolvesThroughLayoutAndMaster() throws Exception {
        ShowDoc doc = new ShowDoc();
        Master master = new Master(doc);
        RowFormatCache masterTitle = new RowFormatCache();
        TextPropertyUtil.setFontSize(masterTitle, 44f);
        FillFormat red = new FillFormat();
        red.setColor1(new MSOColor(Color.red));
        TextPropertyUtil.setTextFillFormat(masterTitle, red);
        master.setTextRange(1, 0, masterTitle);

        // the layout's title placeholder overrides the size in its own list style, which
        // inherits from the master's title style
        DefaultStyledDocument layoutText = new DefaultStyledDocument();
        RowFormatCache layoutTitle = new RowFormatCache();
        TextPropertyUtil.setFontSize(layoutTitle, 40f);
        // In this setup the parent link is the only route from the layout style to the master's
        // red fill.
        layoutTitle.setResolveParent(master.getTextRange(1, 0));
        layoutText.setLevelStyle(1, 0, layoutTitle);

        DefaultStyledDocument slideText = new DefaultStyledDocument();
        slideText.insertString(0, "Quarterly results", null);
        ShowAutoShape slideTitle = titleShape(slideText);
        ShowTextUtil.applyStyles(slideTitle, layoutText, doc, true);

        TextNode run = ShowTextUtil.getTextDocument(slideTitle).getCharacterElement(3);
        assertEquals("Quarterly results", slideText.getText(0, slideText.getLength()));
        // The 40 comes from the layout and hides the master's 44. The fill is the very FillFormat
        // object set on the master, as assertSame checks.
        assertEquals(40f, TextPropertyUtil.getFontSize(run), 0f);
        assertSame(red, TextPropertyUtil.getTextFillFormat(run));

        // a size set on the run itself wins over the styles
        SimpleAttributeSet small = AttributeSetCache.acquire();
        TextPropertyUtil.setFontSize(small, 12f);
        // Offsets 0 to 9 cover the word Quarterly, so offset 3 takes 12. Offset 12 lies inside
        // results and keeps the layout's 40.
        slideText.setCharacterAttributes(0, 9, small, false);
        AttributeSetCache.release(small);
        assertEquals(12f, TextPropertyUtil.getFontSize(slideText.getCharacterElement(3)), 0f);
        assertEquals(40f, TextPropertyUtil.getFontSize(slideText.getCharacterElement(12)), 0f);
    }

    @Test
    public void editsKeepParagraphsAndRuns() throws Exception {
        DefaultStyledDocument text = new DefaultStyledDocument();
        text.insertString(0, "First\nSecond", null);
        assertEquals(2, text.getRootElement().getChildCount());
        // First plus its newline is six characters, so offset 8 lies in the second paragraph,
        // which starts at 6.
        assertEquals(6, text.getParagraphElement(8).getStartOffset());

        // removing the paragraph mark joins the paragraphs
        text.remove(5, 1);
        assertEquals("FirstSecond", text.getText(0, text.getLength()));
        assertEquals(1, text.getRootElement().getChildCount());

        try {
            // After the join the text is 11 characters long, so removing 20 characters from offset
            // 3 runs past the end. The exception must leave the text unchanged.
            text.remove(3, 20);
            throw new AssertionError("a range past the end must be refused");
        } catch (BadLocationException expected) {
            assertEquals("FirstSecond", text.getText(0, text.getLength()));
        }
    }
}
