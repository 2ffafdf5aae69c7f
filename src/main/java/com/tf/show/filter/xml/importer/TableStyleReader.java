/*
 * SAX handler for table style XML. Each recognised element gets a TableStyleElementHandler whose
 * parent is the handler on top of a stack; it receives onStart and is pushed, then is popped and
 * gets onEnd at its matching end tag. tblStyle and tblStyleLst are always handled. The detail
 * elements are handled only while inTableStyle is true, which TableStyleTagHandler sets for a
 * style with no built-in template. Detail handlers write into temporaryTableStyle through
 * getTableStyleContext and getFontStyleContext, keyed by currentElement.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class that reads table style XML, and apply temporary style.
 */
public final class TableStyleReader extends DefaultHandler {
	
	private PptxSlideHandler context;
	/**
	 * Holds handlers only for open elements that got one.
	 */
	private Stack elementStack;

	/**
	 * Replaced with a new instance at each tblStyle that has no built-in template.
	 */
	public TemporaryTableStyle temporaryTableStyle;
	
	/**
	 * Key used for every context read from or stored in the temporary style.
	 */
	TableStyleElement currentElement;
	
	/**
	 * Set by TableStyleTagHandler.onStart; it is true only while a temporary style is being
	 * collected.
	 */
	boolean inTableStyle = false;
	
    public TableStyleReader(PptxSlideHandler context) {
        this.context = context;
        this.elementStack = new Stack();
    }

    public final TableStyleList getTableStyles() {
    	return context.getShowDoc().getTableStyles();
    }
    
    public final TableStyleContext getTableStyleContext() {
    	return temporaryTableStyle.getTableStyleContext(currentElement);
    }
    
    public final SimpleAttributeSet getFontStyleContext() {
    	// The set is created on first use and then reused, so bold and italic on the same part add
    	// up in one set.
    	if (!temporaryTableStyle.hasFontStyleContext(currentElement)) {
    		temporaryTableStyle.putFontStyleContext(currentElement, AttributeSetCache.newAttributeSet());
    	}
    	return temporaryTableStyle.getFontStyleContext(currentElement);
    }
    
    /*
     * Receive notification of the beginning of a document.
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public final void startDocument() {
        // Handlers left from an earlier parse are dropped, so the new document starts with no
        // parent.
        if (!elementStack.isEmpty()) {
        	elementStack.clear();
        }
    }

    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
    	TableStyleElementHandler parent = null;
    	// The parent is the nearest enclosing element that got a handler; elements without a
    	// handler are passed over.
    	if (!elementStack.isEmpty()) {
    		parent = (TableStyleElementHandler) elementStack.peek();
    	}
    	
    	TableStyleElementHandler e = null;
    	
        if (localName.equals("tblStyle")) {
        	e = new TableStyleTagHandler(localName, parent, this);
        } else if (localName.equals("tblStyleLst")) {
        	e = new TableStyleListHandler(localName, parent, this);
        }
        
        // Detail elements count only inside a temporary style; elsewhere they get no handler.
        if ((e == null) && inTableStyle) {
        	if (localName.equals("nwCell")) {
        		e = new NorthWestCellStyleHandler(localName, parent, this);
        	} else if (localName.equals("neCell")) {
        		e = new NorthEastCellStyleHandler(localName, parent, this);
        	} else if (localName.equals("swCell")) {
        		e = new SouthWestCellHandler(localName, parent, this);
        	} else if (localName.equals("seCell")) {
        		e = new SouthEastCellStyleHandler(localName, parent, this);
        	} else if (localName.equals("wholeTbl")) {
        		e = new WholeTableStyleHandler(localName, parent, this);
        	} else if (localName.equals("band1H")) {
        		e = new Band1HorizontalStyleHandler(localName, parent, this);
        	} else if (localName.equals("band2H")) {
        		e = new TableStyleBand2HorizontalHandler(localName, parent, this);
        	} else if (localName.equals("band1V")) {
        		e = new TableStyleBand1VerticalHandler(localName, parent, this);
        	} else if (localName.equals("band2V")) {
        		e = new TableStyleBand2VerticalHandler(localName, parent, this);
        	} else if (localName.equals("firstCol")) {
        		e = new FirstColumnHandler(localName, parent, this);
        	} else if (localName.equals("firstRow")) {
        		e = new FirstRowHandler(localName, parent, this);
        	} else if (localName.equals("lastCol")) {
        		e = new LastColumnStyleHandler(localName, parent, this);
        	} else if (localName.equals("lastRow")) {
        		e = new LastRowStyleHandler(localName, parent, this);
        	} else if (localName.equals("fillRef")) {
        		e = new StyleRefHandler(localName, parent, this);
        	} else if (localName.equals("schemeClr")) {
        		e = new ColorSchemeHandler(localName, parent, this);
        	} else if (localName.equals("alpha")) {
        		e = new FillAlphaHandler(localName, parent, this);
        	} else if (localName.equals("tint")) {
        		e = new TintHandler(localName, parent, this);
        	} else if (localName.equals("shade")) {
        		e = new FillAlphaHandler2(localName, parent, this);
        	} else if (localName.equals("lum")) {
        		e = new LuminanceHandler(localName, parent, this);
        	} else if (localName.equals("lumMod")) {
        		e = new LuminanceModulationHandler(localName, parent, this);
        	} else if (localName.equals("satMod")) {
        		e = new SatModHandler(localName, parent, this);
        	} else if (localName.equals("lnRef")) {
        		e = new TableBorderLineRefHandler(localName, parent, this);
        	} else if (localName.equals("font")) {
        		e = new SkipHandler(localName, parent, this);
        	} else if (localName.equals("prstClr")) {
        		e = new PresetColorHandler(localName, parent, this);
        	} else if (localName.equals("fontRef")) {
        		e = new FontRefHandler(localName, parent, this);
        	} else if (localName.equals("scrgbClr")) {
        		e = new ColorHandler(localName, parent, this);
        	} else if (localName.equals("tblBg")) {
        		// Container elements get the base handler so they still sit on the stack and can
        		// be matched by ancestor checks such as TintHandler's.
        		e = new TableStyleElementHandler(localName, parent, this);
        	} else if (localName.equals("ln")) {
        		e = new TableBorderLineHandler(localName, parent, this);
        	} else if (localName.equals("prstDash")) {
        		e = new LineDashHandler(localName, parent, this);
        	} else if (localName.equals("tcTxStyle")) {
        		e = new TextStyleHandler2(localName, parent, this);
        	} else if (localName.equals("tcBdr")
        			|| localName.equals("tcStyle")
        			|| localName.equals("fill")
        			|| localName.equals("noFill")
        			|| localName.equals("solidFill")) {
        		e = new TableStyleElementHandler(localName, parent, this);
        	} else if (localName.equals("top")
        			|| localName.equals("bottom")
        			|| localName.equals("left")
        			|| localName.equals("right")
        			|| localName.equals("tl2br")
        			|| localName.equals("tr2bl")
        			|| localName.equals("insideH")
        			|| localName.equals("insideV")) {
        		e = new TableStyleElementHandler(localName, parent, this);
        	} else if (localName.equals("bevel")
        			|| localName.equals("effect")
        			|| localName.equals("effectRef")) {
        		e = new TableStyleElementHandler(localName, parent, this);
        	} else {
             	// An unknown element is only logged and not pushed, so its children take the
             	// enclosing handler as their parent.
             	TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
             	TFLog.debug(TFLog.Category.SHOW, " -> " + localName);
             	TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
        	}
        }
        
        if (e != null) {
	        e.onStart(atts);
	        elementStack.push(e);
        }
    }

    public final void endElement(String namespaceURI, String localName, String qName) {
        // The stack is popped only when the top handler's name matches. For example, the end tag
        // of an unhandled element inside tblStyle meets the tblStyle handler, the names differ,
        // and nothing is popped.
        TableStyleElementHandler e = (TableStyleElementHandler) elementStack.peek();
        if (e.localName.equals(localName)) {
	        e = (TableStyleElementHandler) elementStack.pop();
	        e.onEnd();
        }
    }

    public final void characters(char[] ch, int start, int length) {
	   	// Non-whitespace text is only logged; no text content is stored.
	   	if (length > 0) {
	   		String string = new String(ch, start, length);
            if (string.trim().length() > 0) {
            	TFLog.info(TFLog.Category.SHOW, "TableStyleReader found unknown element..");
            }
        }
    }
}
