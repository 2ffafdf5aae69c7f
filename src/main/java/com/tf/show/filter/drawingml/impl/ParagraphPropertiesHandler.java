package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.filter.xml.importer.PptxSlideHandler;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * The paragraph properties handler.
 * 
 */
final class ParagraphPropertiesHandler extends BaseDrawingMLHandler {

    // ==============================================================
    // Constants
    // ==============================================================

    private final static int LEVEL_TITLE = 0;

    // ==============================================================
    // Constructor
    // ==============================================================

    /**
     * Constructs a new <code>ParagraphPropertiesHandler</code>.
     * @param handlerParent The parent handler.
     */
    public ParagraphPropertiesHandler(DrawingMLContentHandler handlerParent) {
        // Every handler is built with an empty second argument, so this one declares no extra
        // element names of its own.
        super(handlerParent, new String[0]);
    }

    /**
     * Receive notification of the start of an element.
     * 
     * @param name - The element name.
     * @param attrs - The attributes attached to the element, if any.
     */
    @Override
    public final void startElement(String name, Attributes attrs) {

        // create paragraph attributes.
        SimpleAttributeSet paragraph = AttributeSetCache.obtain();
        // The name read here is the enclosing element, not this one, so the style defaults below
        // depend on where the properties sit.
        String parentElement = getElementName();
        // Style-level properties start from fixed defaults (left aligned, zero margin and indent,
        // 100% spacing, bullets off at 100%) so that attributes absent from the element still
        // yield a complete set.
        if (isStyleElement(parentElement)) {
            TextPropertyUtil.setAlignment(paragraph, 0); // align left
            TextPropertyUtil.setLeftMargin(paragraph, UnitConverter.convertUnitsRounded(0,
                    3, 2)); // 0 = left margin
            TextPropertyUtil.setIndent(paragraph, UnitConverter.convertUnitsRounded(0,
                    3, 2)); // indent offset
            TextPropertyUtil.setLineSpacing(paragraph, 100); // Default line spacing rate: 100%

            TextPropertyUtil.setBulletColorOn(paragraph, false);
            TextPropertyUtil.setBulletSizeOn(paragraph, false);
            TextPropertyUtil.setBulletSize(paragraph, 100);
        }

        // parse attributes
        int length = attrs.getLength();
        for (int i = 0; i < length; i++) {
            String value = attrs.getValue(i);
            String attr = attrs.getLocalName(i);
            // An attribute with no value is skipped, so it leaves any default set above untouched.
            if (value == null) {
                continue;
            }

            if ("marL".equals(attr)) {
                // Integer.parseInt throws NumberFormatException on a non-integer value, which
                // aborts the whole element; marL, indent, lvl and defTabSz all share this.
                int marginLeft = Integer.parseInt(value);
                TextPropertyUtil.setLeftMargin(paragraph, UnitConverter.convertUnitsRounded(
                        marginLeft, 3, 2));
            } else if ("lvl".equals(attr)) {
                // get paragraph level.
                int level = Integer.parseInt(value);
                // title should be level 1
                if (ShapePlaceholders.isTitle(getTargetShape())) {
                    // A level read from the file is overridden for title placeholders, so every
                    // title paragraph is stored at level 0.
                    level = LEVEL_TITLE;
                }
                paragraph.setLevel(level);
            } else if ("indent".equals(attr)) {
                int indent = Integer.parseInt(value);
                TextPropertyUtil.setIndent(paragraph, UnitConverter.convertUnitsRounded(indent,
                        3, 2));
            } else if ("algn".equals(attr)) {
                int align = 0;
                // This branch never runs, because null values were skipped at the top of the loop.
                if (value == null) {
                    align = 0;
                } else if (value.equals("ctr")) {
                    align = 1;
                } else if (value.equals("dist")) {
                    align = 4;
                } else if (value.equals("just")) {
                    align = 3;
                } else if (value.equals("justLow")) {
                    align = 3;
                } else if (value.equals("l")) {
                    align = 0;
                } else if (value.equals("r")) {
                    align = 2;
                } else if (value.equals("thaiDist")) {
                    // Values not listed here fall through with align still 0, so an unknown value
                    // reads as left aligned.
                    align = 4;
                }

                TextPropertyUtil.setAlignment(paragraph, align);
            }

            // Default Tab Size.
            else if ("defTabSz".equals(attr)) {
                int tabSize = Integer.parseInt(value);
                TextPropertyUtil.setDefaultTabSize(paragraph, UnitConverter.convertUnitsRounded(
                        tabSize, 3, 2));
            }

            // Paragraph rightToLeft.
            else if ("rtl".equals(attr)) {
                // Right-to-left is stored as the ints 1 or 0 rather than as a boolean.
                if (parseBoolean(value)) {
                    TextPropertyUtil.setRightToLeft(paragraph, 1);
                } else {
                    TextPropertyUtil.setRightToLeft(paragraph, 0);
                }
            }

            // East Asian Line-Break.
            else if ("eaLnBrk".equals(attr)) {
                TextPropertyUtil.setEastAsianLineBreak(paragraph, parseBoolean(value));
            }

            // Latin Line-Break.
            else if ("latinLnBrk".equals(attr)) {
                TextPropertyUtil.setLatinLineBreak(paragraph, parseBoolean(value));
            }

            // Hanging Punctuation.
            else if ("hangingPunct".equals(attr)) {
                TextPropertyUtil.setHangingPunctuation(paragraph, parseBoolean(value));
            }
        }

        // keep paragraph attributes
        getContext().defaultAttributes = paragraph;
    }

    /** {@inheritDoc} */
    @Override
    public final void endElement(String name) {

        // On the closing element the enclosing element name tells which style table receives the
        // attributes gathered in startElement.
        PptxSlideHandler parent = owner.filterContext;
        SimpleAttributeSet paragraph = getContext().defaultAttributes;
        String upParent = getElementName();
        if (name.equals("pPr")) {
            // The closing pPr tag is skipped, so the shared attribute slots are not cleared here
            // and stay live for the paragraph handler.
            return;
        }

        SimpleAttributeSet runAttributes = getContext().runAttributes;
        if (runAttributes == null) {
            // When no run properties were read, an empty set is used so the addAttributes calls
            // below never get null.
            runAttributes = AttributeSetCache.obtain();
        }

        if (upParent.equals("defaultTextStyle")) {
            ShowDoc presentation = parent.pptxHandler.doc;

            if (name.equals("defPPr")) {
                // For defPPr the run attributes alone become the document default; the paragraph
                // set is not stored here.
                presentation.defaultParagraphAttrs = runAttributes;
            } else {
                // Note that levels from 1-9 are mapped to 0-8:
                // the associated index is the 4th char of the element name.
                int level = name.charAt(3) - '1'; // e.g. lvl1pPr: 'l', 'v', 'l', '1' : Use 1.
                SimpleAttributeSet tcd = getOrCreateStyle(presentation, 7, level, null);
                tcd.addAttributes(paragraph);
                // Set the fonts too.
                tcd.addAttributes(runAttributes);
            }

        } else if (upParent.equals("titleStyle")) {
            int level = name.charAt(3) - '1';
            // Only level 0 of the title style is kept, and only when the current slide is a
            // master.
            if (level == 0 && parent.currentSlide.isMaster()) {
                Master master = (Master) parent.currentSlide;
                SimpleAttributeSet tcd = getOrCreateStyle(master, 1, level, null);
                tcd.addAttributes(paragraph);
                // Set the fonts too.
                tcd.addAttributes(runAttributes);
            }

        } else if (upParent.equals("bodyStyle")) {
            if (parent.currentSlide.isMaster()) {
                Master master = (Master) parent.currentSlide;
                // defPPr inside bodyStyle or otherStyle is ignored; only the numbered levels
                // create text styles.
                if (!name.equals("defPPr")) {
                    // Note that levels from 1-9 are mapped to 0-8
                    int level = name.charAt(3) - '1';
                    SimpleAttributeSet tcd = getOrCreateStyle(master, 2, level, null);
                    tcd.addAttributes(paragraph);
                    // Set the fonts too.
                    tcd.addAttributes(runAttributes);
                }
            }

        } else if (upParent.equals("otherStyle")) {
            if (parent.currentSlide.isMaster()) {
                Master master = (Master) parent.currentSlide;
                if (!name.equals("defPPr")) {
                    // Note that levels from 1-9 are mapped to 0-8
                    int level = name.charAt(3) - '1';
                    SimpleAttributeSet tcd = getOrCreateStyle(master, 6, level, null);
                    tcd.addAttributes(paragraph);
                    // Set the fonts too.
                    tcd.addAttributes(runAttributes);
                }
            }

        } else if (upParent.equals("lstStyle")) {

            // List style levels choose their style number and parent style by slide kind: master,
            // layout, or any other slide.
            if (!name.equals("defPPr")) {
                int placeholderType = ShapePlaceholders.getPlaceholderType(getTargetShape());
                // Note that levels from 1-9 are mapped to 0-8
                int level = name.charAt(3) - '1';

                TextNode tcd;
                ShowDocument doc;
                // 12 is the style number used unless the placeholder kind maps to another one
                // below.
                int style = 12;

                // Get the default text style as the parent.
                if (parent.currentSlide.isMaster()) {
                    // On a master the parent is always document text style 7, level 0, whatever
                    // the list level.
                    tcd = parent.pptxHandler.doc.getTextRange(7, 0);
                    if (ShapePlaceholders.isContentType(placeholderType)) {
                        Master master = (Master) parent.currentSlide;
                        style = TextUtils2.mapAlignment(placeholderType);
                        doc = master;
                    } else {
                        doc = parent.textDocument;
                    }

                } else if (parent.currentSlide.isLayout()) {
                    doc = parent.textDocument;
                    // Layout style: parent text style is the text style of the layout.
                    int alignment = TextUtils2.mapAlignment(placeholderType);
                    style = alignment;
                    Layout layout = (Layout) parent.currentSlide;
                    // On a layout the parent is the style of the layout's master for the mapped
                    // style number and the same level.
                    tcd = parent.pptxHandler.doc.getMasterOf(layout).getTextRange(style, level);
                } else {
                    doc = parent.textDocument;
                    // Other slides create the style with no parent.
                    tcd = null;
                }

                // Use the default template for this type of placeholder.
                SimpleAttributeSet listStyle = getOrCreateStyle(doc, style, level, tcd);
                // Set the attributes for each list level.
                listStyle.addAttributes(paragraph);
                // Set the fonts too.
                listStyle.addAttributes(runAttributes);
            }
        }

        // Both slots are cleared so the next properties element starts from an empty state.
        getContext().runAttributes = null;
        getContext().defaultAttributes = null;
    }
}
