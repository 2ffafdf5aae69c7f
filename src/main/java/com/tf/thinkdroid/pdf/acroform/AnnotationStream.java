package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Abstract class representing a single annotation appearance stream.
*/

public abstract class AnnotationStream
{
	/**
	 * The annotation associated with this object.
	*/

	PdfAnnotation annotation;

/**
 * Constructor.
 * 
 * @param annotation The annotation that will own this object.
*/

	AnnotationStream(PdfAnnotation annotation)
	{
		this.annotation = annotation;
	}

/**
 * Create an {@link AnnotationStream} object appropriate to the specified annotation.
 * 
 * @param annotation the annotation that will own the stream.
 * 
 * @return ref to the stream, or <code>null</code> if the annotation is neither a {@link FreeTextAnnotation}
 * nor a {@link SquareCircleAnnotation}.
*/

	static AnnotationStream create(PdfAnnotation annotation)
	{
		// Only these two annotation kinds get a stream; every other annotation gets null, so
		// callers must check before use.
		if (annotation instanceof FreeTextAnnotation)
			return new TextContent(annotation);

		else if (annotation instanceof SquareCircleAnnotation)
			return new ShapeAnnotation(annotation);

		return null;
	}

/**
 * Generate the appearance for the current state of this object.
 * 
 * @param bounds The current bounds of this annotation.
 * @param physPage The number of the physical page showing this annotation.
 * @param revert Flag passed on by the annotation.
 * 
 * @return Zero or more objects that together make up the annotation's appearance.
*/

	public abstract Vector getAppearance(XYRect bounds, int physPage, boolean revert);

/**
 * Write this annotation's stream content to the specified stream.
 * 
 * @param stream The stream to receive the contents of this stream.
 * 
 * @exception IOException if there's a problem sending the data to its destination.
*/

	protected abstract void writeTo(DataOutputStream stream)
		throws IOException;

/**
 * This method acts as a wrapper around {@link #writeTo}, returning the result as a byte array.
 * 
 * @return the contents of the annotation stream, or <code>null</code> if writing failed.
*/

	public final byte[] toByteArray()
	{
		byte[] buffer = null;

		try {
			ByteArrayOutputStream memory = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(memory);

			// Any exception thrown while writing is swallowed below and leaves buffer null, so
			// callers must handle a null result.
			writeTo(stream);
			stream.flush();
			// The stream is flushed and closed before the bytes are copied out, so no buffered
			// output is left behind.
			stream.close();

			buffer = memory.toByteArray();	
		}
		catch (Exception err) {}

		return buffer;
	}
}
