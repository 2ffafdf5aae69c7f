package com.tf.thinkdroid.pdf.acroform;

import java.util.Iterator;
import java.util.Vector;

/**
 * An object of this class is returned by the {@link AnnotationManager} <code>iterator()</code> method.
*/

public final class AnnotationIterator
	implements Iterator
{
	private int index;

/**
 * The next widget annotation to return, or <code>null</code> if there are none left.
*/

	private PdfAnnotation nextItem;

/**
 * The manager associated with this iterator.
*/

	final AnnotationManager owner;

	private Vector items;
	private int size;

	public AnnotationIterator(AnnotationManager manager, int physPage)
	{
		owner = manager;

		// An uncached page leaves items null and size zero, so hasNext is false at once.
		if ((items = (Vector) manager.pageCache.get(physPage)) != null) {
			size = items.size();

			advance();
		}
	}

	/**
	 * Returns the item found earlier and looks ahead to the next subtype 21 item, so hasNext can
	 * compare against null.
	 */
	private WidgetAnnotation advance()
	{
		// The cast assumes that every subtype 21 item is a WidgetAnnotation.
		WidgetAnnotation returnItem = (WidgetAnnotation) nextItem;
		PdfAnnotation item;
		nextItem = null;

		while (index < size)
			if ((item = (PdfAnnotation) items.elementAt(index++)).getSubtype() == 21) {
				nextItem = item;
				break;
			}

		return returnItem;
	}

/**
 * Return whether or not there are any remaining {@link WidgetAnnotation} entries in this iterator's current collection.
 * 
 * @return <code>true</code> if there is one or more {@link WidgetAnnotation} entries available, <code>false</code> if not.
*/

	@Override
	public final boolean hasNext()
	{
		return nextItem != null;
	}

	@Override
	public final Object next()
	{
		// Once the items run out, next returns null instead of throwing.
		return advance();
	}

	@Override
	public final void remove()
	{
	}
}
