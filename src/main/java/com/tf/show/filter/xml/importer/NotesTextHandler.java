/*
 * Collects the body placeholder text of a notes part as a SAX handler. A ph with type body turns
 * collection on until the enclosing sp ends. Characters inside t elements are appended, each p
 * start after collection has begun adds a newline, and the end of notes writes the buffer into the
 * current slide's notes.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class NotesTextHandler extends DefaultHandler {
	private boolean inPlaceholderBody = false;
	private boolean inText = false;
	private java.lang.StringBuilder notesBuffer = null;
	
	private PptxSlideHandler importContext = null;

	public NotesTextHandler(PptxSlideHandler importContext) {
		super();
		this.importContext = importContext;
	}

	@Override
	public final void startElement(java.lang.String uri,
			java.lang.String localName, java.lang.String qName,
			Attributes attributes) {
		if (localName.equals("ph")) { //$NON-NLS-1$
			if (attributes.getValue("type") != null //$NON-NLS-1$
					&& attributes.getValue("type").equals("body")) { //$NON-NLS-1$
				inPlaceholderBody = true;
			}
		} else if (localName.equals("t")) { //$NON-NLS-1$
			inText = true;
		} else if (localName.equals("p") && notesBuffer != null) {
			notesBuffer.append("\n"); //$NON-NLS-1$
		}
	}

	@Override
	public final void endElement(java.lang.String uri,
			java.lang.String localName, java.lang.String qName) {
		if (localName.equals("sp")) { //$NON-NLS-1$
			inPlaceholderBody = false;
		} else if (localName.equals("notes") && notesBuffer != null) { //$NON-NLS-1$
			// Without a current slide, the text is dropped, but the buffer is still reset.
			if (importContext.currentSlide != null) {
				importContext.currentSlide.getNotes().setText(
						notesBuffer.toString());
			}
			notesBuffer = null;
		}
		// Every end tag clears inText, so characters after a t closes are not collected.
		inText = false;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Both flags must be set, so text outside the body placeholder, or outside t elements, is
		// ignored.
		if (inPlaceholderBody && inText) {
			if (notesBuffer == null) {
				notesBuffer = new StringBuilder();
			}
			notesBuffer.append(ch, start, length);
		}
	}

}
