/*
 * SAX handler for presentation XML that serves two jobs. It collects each sldId's relationship ID
 * and slide number in order. When sldIdLst closes, it adds one TextElement per slide to the
 * element list and asks the loader to load that slide part. It also gathers text: characters
 * inside t elements are appended to the TextElement at currentIndex, with a space inserted after
 * each closed paragraph. Inside a transition element, each child element's name is stored as that
 * element's content. parse must set the element list and index before any event arrives.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.SAXParserPool;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads `sldIdLst' element, and output is {@link ElementList}.
 */
public final class PresentationReader extends DefaultHandler {
	
	private OoxmlShowLoader loader;

	private ElementList elementList;

	/**
	 * These lists are parallel: the i-th relationship ID belongs to the i-th slide number.
	 */
	private ArrayList slideIds;
	private ArrayList slideNumbers;

	/**
	 * Index of the TextElement that receives text and transition names; it is -1 until parse sets
	 * it.
	 */
	private int currentIndex;

	private StringBuffer textBuffer = new StringBuffer();
	private boolean inText = false;
	private boolean inTransition = false;
	
	/**
	 * Set when a p element closes, so the next text chunk starts with one space; the first
	 * paragraph gets no leading space.
	 */
	boolean pendingSpace = false;

	/**
	 * Constructs instance of {@link PresentationReader}.
	 * @param loader the loader.
	 */
    public PresentationReader(OoxmlShowLoader loader) {
    	this.loader = loader;
    	
    	slideIds = new ArrayList();
    	slideNumbers = new ArrayList();
        currentIndex = -1;
    }
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
    	if (localName.equals("sldId")) {
        	// Attributes are looked up by their qualified names "r:id" and "id".
        	String rId = atts.getValue("r:id");
        	slideIds.add(rId);
        	String slideNumber = atts.getValue("id");
        	slideNumbers.add(slideNumber);
    	} else if (localName.equals("t")) {
    		inText = true;
    	} else if (localName.equals("transition")) {
    		inTransition = true;
    	} else if (inTransition) {
    		
    		ElementList elementList = this.elementList;
    		TextElement element = elementList.findByIndex(this.currentIndex);
    		
    		String type = localName;
    		element.setContent(type);
    	}
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public final void endElement(String namespaceURI, String localName, String qName) {
    	if (localName.equals("sldIdLst")) {
    		int counter = 0;
    		int size = slideIds.size();
    		
    		while (counter < size) {
    			// A non-numeric slide id throws NumberFormatException, which ends the parse and is
    			// logged by parse.
    			int index = Integer.parseInt((String) slideNumbers.get(counter));
    			elementList.addItem(new TextElement(index));
    			String slideRId = (String) slideIds.get(counter);
				loader.loadPart(slideRId, index, OoxmlConstants.SLIDE_RELATIONSHIP, OoxmlConstants.SLIDE_CONTENT_TYPE);
    			++counter;
    		}
    	} else if (localName.equals("t")) {
    		inText = false;
    	} else if (localName.equals("p")) {
     		pendingSpace = true;
    	} else if (localName.equals("transition")) {
    		inTransition = false;
    	}
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public final void characters(char[] ch, int start, int length) {
    	// Text outside t elements is ignored.
    	if (!inText) {
    		if (inTransition) {
    	    	System.out.println("====================##################======================== ch = "+String.valueOf(ch));
    		}
    		return;
    	}

    	ElementList elementList = this.elementList;
    	TextElement element = elementList.findByIndex(this.currentIndex);

		if (pendingSpace){
			element.appendChar(' ');
			pendingSpace = false;
		}
		
		// keeps only printable characters other than markup characters
		for (int i = start; i < start + length; i++) {
			// For example, the chunk "a<b" appends "ab" to the element.
			if (ch[i] >= ' ' && ch[i] != '<' && ch[i] != '>' && ch[i] != '&' && ch[i] != '"' && ch[i] != '\uFFFE') {
				if (ch[i] == '\t' || ch[i] == '\n' || ch[i] == '\b' || ch[i] == '\f') {
					element.appendChar(' ');
				} else
					element.appendChar(ch[i]);
			}
		}
    }
    
    /**
     * Parses the stream.
     * @param is the stream.
     * @param elementList the element list.
     * @param index current index.
     */
    public final void parse(InputStream is, ElementList elementList, int index) {

        this.elementList = elementList;
        this.currentIndex = index;
    
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            
            // A pooled parser is used and returned after parsing. Any exception, including one
            // from loader calls made in endElement, is logged as a warning and not rethrown.
            SAXParser saxParser = SAXParserPool.acquire();
            saxParser.parse(bis, this);
            bis.close();
            SAXParserPool.release(saxParser);

        } catch (Exception exception) {
        	TFLog.warn(TFLog.Category.SHOW, exception.getMessage(), exception);
        }
    }
}
