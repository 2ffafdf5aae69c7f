/*
 * Reads the dt, ftr, hdr and sldNum flags of its element into a new ShowHeaderFooter and stores
 * that on the context's current slide. When the date is visible, it looks up the slide shape for
 * placeholder 3 and scans that shape's text elements for field data of type 4088 or 4087. Finding
 * such a field marks today's date visible; otherwise the user date is marked visible.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShapePlaceholders;

import org.xml.sax.Attributes;

final class HeaderFooterHandler extends ElementHandler {

    HeaderFooterHandler(PptxSlideHandler context) {
        super(context, new String[]{"handoutMaster", "notesMaster", "sldLayout", "sldMaster"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        // Each flag goes through parseFlag, so an attribute left out of the XML counts as visible.
        boolean dt = parseFlag(attrs.getValue("dt"));
        boolean ftr = parseFlag(attrs.getValue("ftr"));
        boolean hdr = parseFlag(attrs.getValue("hdr"));
        boolean sldnum = parseFlag(attrs.getValue("sldNum"));

        ShowHeaderFooter headerFooter = new ShowHeaderFooter();
        headerFooter.dateVisible = dt;
        headerFooter.footerVisible = ftr;
        headerFooter.headerVisible = hdr;
        headerFooter.slideNumberVisible = sldnum;

        Slide currentSlide = context.currentSlide;
        if( dt) {
            // check current date format.
            IShape shape = ShapePlaceholders.findSlideShape(currentSlide, 3);
            // With no such shape, neither todayDateVisible nor userDateVisible is set, although
            // dateVisible stays true.
            if( shape != null) {
                boolean isDateField = false;
                DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
                // Walks element indexes 0 to getLength() - 1 and stops at the first element whose
                // field data has either type.
                for(int i=0; i<doc.getLength(); i++) {
                    FieldData fd = TextPropertyUtil.getFieldData(doc.getElement(i).getAttributes());
                    if(fd!=null) {
                        int type = fd.type;
                        if( type == 4088) {
                            isDateField = true;
                            break;
                        } else if( type == 4087) {
                            isDateField = true;
                            break;
                        }
                    }
                }

                if( isDateField) {
                    headerFooter.todayDateVisible = true;
                } else {
                    headerFooter.userDateVisible = true;
                }
            }
        }

        // Reached whether or not any flag is on, so the slide gets a new ShowHeaderFooter on every
        // start of this element.
        currentSlide.setHeadersFooters(headerFooter);
    }

    /**
     * Only the exact string "0" gives false; null, "1" or even "false" all give true.
     */
    private static boolean parseFlag(String value) {
        return !(value != null && value.equals("0"));
    }
}
