/*
 * Turns a scheme color reference found while reading a table style into color settings on the
 * reader's shared style state. onStart reads the val attribute as a ColorSchemeKey, then walks up
 * the parentHandler chain and compares local names to choose the target: a cell or table
 * background under solidFill and fill, a border line color under solidFill and ln or under lnRef,
 * or the text fill under tcTxStyle. The border side comes from the name of the ancestor that
 * encloses the line, so one key lands in one of eight line contexts. Unrecognised placements go to
 * logElement, except under fillRef, effectRef and fontRef, which are accepted with no effect.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class ColorSchemeHandler extends TableStyleElementHandler {
    public ColorSchemeHandler(String localName, TableStyleElementHandler parentHandler,
            TableStyleReader reader) {
        super(localName, parentHandler, reader);
    }
    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
     */
    @Override
    public final void onStart(Attributes attrs) {
        // The key is parsed once, before any branching, and every branch below uses either the key
        // itself or its ordinal.
        ColorSchemeKey value = ColorSchemeKey.fromName(attrs.getValue("val"));
        
        // The direct parent decides the family of target: solidFill, tcTxStyle, lnRef, or one of
        // the reference elements that are silently accepted.
        if (this.parentHandler.localName.equals("solidFill")) {
            if (this.parentHandler.parentHandler.localName.equals("fill")) {
                // Fill colors are built as an MSOColor of type 8 whose value is the key's ordinal;
                // the text color under tcTxStyle is built the same way.
                MSOColor color = new MSOColor(0);
                color.type = 8;
                color.value = value.ordinal();
                // Three levels up decides which background is set: tcStyle writes the cell
                // background on the table style context, while tblBg writes the background fill of
                // the reader's temporaryTableStyle.
                if (this.parentHandler.parentHandler.parentHandler.localName.equals("tcStyle")) {
                    this.reader.getTableStyleContext().setBackgroundColor(color);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("tblBg")) {
                    this.reader.temporaryTableStyle.setBackgroundFillColor(color);
                } else {
                    logElement();
                }
            } else if (this.parentHandler.parentHandler.localName.equals("ln")) {
                if (this.parentHandler.parentHandler.parentHandler.localName.equals("top")) {
                    this.reader.getTableStyleContext()
                            .getLineContext(TableStyleBorderType.TopBorder).setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("bottom")) {
                    this.reader.getTableStyleContext()
                            .getLineContext(TableStyleBorderType.BottomBorder).setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("left")) {
                    this.reader.getTableStyleContext()
                            .getLineContext(TableStyleBorderType.LeftBorder).setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("right")) {
                    this.reader.getTableStyleContext()
                            .getLineContext(TableStyleBorderType.RightBorder).setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("tl2br")) {
                    this.reader.getTableStyleContext()
                            .getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder)
                            .setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("tr2bl")) {
                    this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder)
                            .setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("insideH")) {
                    this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.InsideHorizontalBorder)
                            .setLineColor(value);
                } else if (this.parentHandler.parentHandler.parentHandler.localName.equals("insideV")) {
                    this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineColor(value);
                }
            } else {
                logElement();
            }
        } else if (this.parentHandler.localName.equals("tcTxStyle")) {
            SimpleAttributeSet textAttributes = this.reader.getFontStyleContext();
            MSOColor textColor = new MSOColor(0);
            textColor.type = 8;
            textColor.value = value.ordinal();
            FillFormat textFill = new FillFormat();
            textFill.setColor1(textColor);
            TextPropertyUtil.setTextFillFormat(textAttributes, textFill);
        } else if (this.parentHandler.localName.equals("lnRef")) {
            if (this.parentHandler.parentHandler.localName.equals("top")) {
                this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopBorder)
                        .setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("bottom")) {
                this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.BottomBorder)
                        .setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("left")) {
                this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.LeftBorder)
                        .setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("right")) {
                this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.RightBorder)
                        .setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("tl2br")) {
                this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("tr2bl")) {
                this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder)
                        .setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("insideH")) {
                this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.InsideHorizontalBorder).setLineColor(value);
            } else if (this.parentHandler.parentHandler.localName.equals("insideV")) {
                this.reader.getTableStyleContext()
                        .getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineColor(value);
            }
        } else if (!this.parentHandler.localName.equals("fillRef")
                && !this.parentHandler.localName.equals("effectRef")
                && !this.parentHandler.localName.equals("fontRef")) {
            logElement();
        }
    }
}
