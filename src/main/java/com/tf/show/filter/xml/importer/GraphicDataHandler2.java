/*
 * Turns a graphicData element holding a table into a table shape on the current slide. onStart
 * resets the shared table handler, seeds it with an empty ShowTableShape and a new Table root, and
 * marks the context as inside a table cell. onEnd runs only if the handler's current element is
 * still that Table. It replaces the slide's current shape with the table shape, which takes over
 * its ID, bounds and placeholder data. It then points every cell's text at the table, resolves and
 * registers a table style, and applies all styles. In every case onEnd resets the table handler
 * and clears the in-cell flag, so it depends on onStart having run for the same element.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeCopyable;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowThemeUtil;

import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * <graphicData> in OOXML. 
 * <graphicData uri="http://schemas.openxmlformats.org/drawingml/2006/table">
 * <a:tbl>
 * ...
 * </a:tbl>
 * </graphicData>
 */
final class GraphicDataHandler2 extends ElementHandler {

    GraphicDataHandler2(PptxSlideHandler context) {
        super(context, new String[]{"graphicData"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        PptxSlideHandler context = this.context;
        TableShapeHandler tableHandler = context.tableHandler;
        
        
        // The Table root is named after the element that opened it.
        Table table = new Table(name);
        // The reset runs before the shape and root are set, so those two are the handler's state
        // for this table.
        tableHandler.reset();
        
        ShowTableShape shape = new ShowTableShape();
        
        tableHandler.shape = shape;
        tableHandler.pushElement(table);
        
        // The flag stays true until onEnd, whether or not a table is produced.
        context.inTableCell = true;
        
        return;
    }

    @Override
    public final void onEnd(String name) {
        PptxSlideHandler context = this.context;
        TableShapeHandler tableHelper = context.tableHandler;
        
        // If the current element is not the Table, no shape is swapped and only the cleanup at the
        // end runs.
        if (tableHelper.currentElement() instanceof Table) {
            ShowTableShape shape = tableHelper.getShape();
            
            
            
            // Bounds and placeholder data are read from the current shape before it is removed
            // from the slide.
            IShape pptXShape = context.currentShape();
            ShapeCopyable bounds = pptXShape.getBounds();
            PlaceholderProperty ph = ShapePlaceholders.getPlaceholder(pptXShape);
            
            Slide oldSlide = context.currentSlide;
    		
    		// The ID is captured before removal and given to the table shape, so the table keeps
    		// the replaced shape's identity.
    		long id = pptXShape.getShapeID();
    		oldSlide.getShapeContainer().removeShape(pptXShape);
    		
    		shape.setShapeID(id);
    		
    		oldSlide.addShape2(shape);
    		shape.setContainer(oldSlide);
    		
    		shape.setBounds(bounds);
            
            // Placeholder data is copied into the table's client data, and client data is created
            // when the shape has none.
            if(ph != null) {
            	ShowClientData client = (ShowClientData)shape.getOwnObjectProperty (IShape.OBJECT_PROP_6);
    			if (client == null) {
    				client = new ShowClientData();
    				shape.setClientData(client);
    			}
    			client.phProp = ph;
            }
            
        	
            Slide slide = context.currentSlide;
        	// The master found for the slide is passed to the style factory below.
        	Master m = ShowThemeUtil.toMaster(context.getShowDoc(), slide);
            
            // Each cell's text document is linked back to the table shape that owns it.
            for (Iterator rIt=shape.getTableRowList().iterator(); rIt.hasNext();) {
            	TableRow r = (TableRow)rIt.next();
            	for (Iterator cIt=r.getTableCellList().iterator(); cIt.hasNext();) {
            		TableCell c = (TableCell)cIt.next();
            		c.getTextBody().doc.setShape(shape);
            		
            	}
	        }
            
           
            
                TableProperties props = shape.getTableProperties();
                TableStyleID styleIDProps = props.getTableStyleId();
                
                // No style ID object gets Theme_8. An object with neither an ID nor a temporary ID
                // also gets Theme_8. An object with only a temporary ID leaves id2Retrieve null,
                // so no built-in style is created and only applyAllStyle runs.
                TableStyleIDList id2Retrieve = TableStyleIDList.Theme_8;
                if (styleIDProps == null) {
                    props.setTableStyleId(id2Retrieve);
                }
                else {
                    id2Retrieve = styleIDProps.getTableStyleID();
                    if (id2Retrieve == null && styleIDProps.temporaryID == null) {
                        id2Retrieve = TableStyleIDList.Theme_8;
                        props.setTableStyleId(id2Retrieve);
                    }
                }
                
                // A built-in style is built from its template for this master and registered in
                // the document under its ID; a null result from the factory registers nothing.
                if (id2Retrieve != null) {
                    DefaultTableStyle dtStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(), id2Retrieve, m);
                    if(dtStyle != null) {
                        context.getShowDoc().getTableStyles().addTableStyle(id2Retrieve, dtStyle);
                    }
                }
                TableStyleHandler.applyAllStyle(shape);
           

            // The replaced shape is cleared from the context so later elements do not act on it.
            context.clearCurrentShape();
        }

        // This reset runs even when no table was produced.
        tableHelper.reset();
        
        context.inTableCell = false;
    }
}
