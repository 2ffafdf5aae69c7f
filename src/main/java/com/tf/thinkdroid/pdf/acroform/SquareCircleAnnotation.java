package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.render.XYRect;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfRef;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Class representing a <b>Square</b>, <b>Circle</b>, <b>Polygon</b> or <b>PolyLine</b> annotation.
*/

public class SquareCircleAnnotation extends MarkupAnnotation
{
/**
 * The offsets (in hundredths of a unit) between the annotation's rectangle and the drawn
 * square or circle, in the order left, top, right, bottom of the <b>RD</b> entry.
*/

	private int[] insets = new int[4];

/**
 * Constructor for an annotation which was loaded from a PDF file. For <b>Square</b> and <b>Circle</b>
 * annotations the <b>RD</b> entry is read and applied to the annotation's bounds; if it is missing or
 * malformed the bounds remain unadjusted.
 * 
 * @param subtype The annotation's subtype.
 * @param annotation Dictionary representing the PDF annotation to load.
 * @param reference The object's full PDF reference.
 * @param index Value taken from the page object.
 * @param physPage The physical page number.
 * @param manager the {@link AnnotationManager} that referenced this PDF page.
*/

	protected SquareCircleAnnotation(int subtype, PDFDict annotation,
		PdfRef reference, int index, int physPage, final AnnotationManager manager)
	{
		super(subtype, annotation, reference, index, physPage, manager);

		// Only subtypes 5 and 6 (Square and Circle) read RD; polygon and polyline bounds are left
		// as they are.
		if (this.subtype == 5 || this.subtype == 6) {
			try {
				Object rdEntry;
		
				if ((rdEntry = annotation.lookup("/RD")) instanceof PDFArray &&
						((PDFArray) rdEntry).items.size() == 4) {
					int[] newInsets = new int[4];
					Object value;
		
					if ((value = ((PDFArray) rdEntry).getItem(0)) instanceof Number)
						newInsets[0] = (int) (((Number) value).doubleValue() * 100d + .5d);
				
					if ((value = ((PDFArray) rdEntry).getItem(1)) instanceof Number)
						newInsets[1] = (int) (((Number) value).doubleValue() * 100d + .5d);
					
					if ((value = ((PDFArray) rdEntry).getItem(2)) instanceof Number)
						newInsets[2] = (int) (((Number) value).doubleValue() * 100d + .5d);
					
					if ((value = ((PDFArray) rdEntry).getItem(3)) instanceof Number)
						newInsets[3] = (int) (((Number) value).doubleValue() * 100d + .5d);
				
					insets = newInsets;
					
					// The bounds shrink inward by the RD edges: left and bottom move in, and the
					// width loses left plus right. Index 3 is applied to y, so y is the bottom
					// edge. Insets are hundredths of a point, the bounds page units (24 each).
					rect.x += insets[0] / 24;
					rect.y += insets[3] / 24;
					rect.width -= (insets[0] + insets[2]) / 24;
					rect.height -= (insets[1] + insets[3]) / 24;
			
					setRect(inflateRect(copyRect(rect)));
				}
				else
					throw new Exception("Bad or missing numeric array");
			}
			catch (Exception err) {}
		}
	}

/**
 * Constructor for a newly created annotation.
 * 
 * @param subtype The annotation's subtype.
 * @param rectAsString The annotation's initial bounding box.
 * @param stream The annotation's initial representation.
 * @param index Value passed on to the superclass.
 * @param physPage The physical page number.
 * @param contents The annotation's contents.
 * @param replyType The type of reply.
 * @param lineWidth The width of the annotation's outline, in points.
 * @param manager the {@link AnnotationManager} owning this annotation.
*/

	protected SquareCircleAnnotation(int subtype, String rectAsString,
		Vector stream, int index, int physPage, String contents,
		int replyType, float lineWidth, final AnnotationManager manager)
	{
		super(subtype, rectAsString, stream, index,
			physPage, contents, replyType, lineWidth, manager);

		if (this.subtype == 5 || this.subtype == 6) {
			// Each inset is half the line width in hundredths, truncated; for example a width of 3
			// gives 150.
			insets[0] = insets[1] = insets[2] = insets[3] = (int) ((lineWidth * 100f) / 2f);
		}
	}

/**
 * Return the content of this annotation's appearance stream as a string.
*/

	@Override
	protected String getContent()
	{
		AnnotationStream helper = this.helper;
		// prepare runs before toByteArray, so the stream is built from current state. A null
		// buffer would make the String constructor throw.
		prepare();

		byte[] buffer = helper.toByteArray();

		return new String(buffer);
	}

/**
 * Return the incoming PDF subtype translated to one of the local types recognised in the constructor.
 * 
 * @param subtype PDF value of the <b>Subtype</b> entry.
 * 
 * @return The item's <b>Subtype</b> entry translated to one of the values recognized in the
 * constructor (<b>Square</b> or <b>Circle</b>), or zero to indicate that this class
 * doesn't accept the new subtype.
*/

	@Override
	protected int mapSubtype(int subtype)
	{
		// PDF subtype 12 maps to Square (5) and 13 to Circle (6); any other value returns 0, which
		// this class rejects.
		return subtype == 12 ? 5 : subtype == 13 ? 6 : 0;
	}

/**
 * Create the shape representing the annotation.
 * 
 * @param inBounds Updated drawing rectangle for this object.
 * 
 * @return The objects representing the annotation's visible content.
*/

	@Override
	public Vector getAppearance(XYRect inBounds, int physPage, boolean revert)
	{
		return helper.getAppearance(inBounds, physPage, revert);
	}

/**
 * Set the <b>BS</b> line width, adjust the insets, rebuild the appearance and mark the annotation dirty.
 * 
 * @param newLineWidth The new line width, in points.
*/

	@Override
	public final void setLineWidth(float newLineWidth)
	{
		// The insets must change before the new width is stored and the appearance is rebuilt, or
		// the appearance would use stale insets.
		adjustBounds(borderWidth, newLineWidth);
		borderWidth = newLineWidth;
		refreshAppearance();
		setDirty(true);
	}

/**
 * Adjust this object's bounds appropriately to the current line width.
 * 
 * @param oldLineWidth Old line width value in points.
 * @param newLineWidth New line width value in points.
*/

	@Override
	protected void adjustBounds(float oldLineWidth, float newLineWidth)
	{
		if (subtype == 5 || subtype == 6) {

			insets[0] = insets[1] = insets[2] = insets[3] = (int) ((newLineWidth * 100f) / 2f);
		}
		else
			super.adjustBounds(oldLineWidth, newLineWidth);
	}

/**
 * Save the contents of this object to the specified stream. Compared to regular markup, these shapes
 * may have two additional dictionary entries :
 * <ul>
 *   <li><b>BS</b> : <i>Border Style</i>, written when the line width is not 1.
 *   <li><b>RD</b> : <i>Rectangle Difference</i>, written for squares and circles as half the
 *   line width on every side.
 * </ul>
*/

	@Override
	protected void writeTo(DataOutputStream stream)
		throws IOException
	{
		super.writeTo(stream);

		final int expNum = 3;

		// BS is written only when the width is not 1.
		if (borderWidth != 1f) {
			stream.writeBytes("/BS<<");
			stream.writeBytes("/W ");
			stream.writeBytes(PdfUtils.formatFloat(borderWidth, expNum));
			stream.writeBytes(">>");
		}

		if (subtype == 5 || subtype == 6) {
			// RD is always written as half the current line width, even if the file held uneven
			// values.
			String difference = PdfUtils.formatFloat(borderWidth/2f, expNum);

			stream.writeBytes("/RD[");
			stream.writeBytes(difference); stream.write((int)' ');
			stream.writeBytes(difference); stream.write((int)' ');
			stream.writeBytes(difference); stream.write((int)' ');
			stream.writeBytes(difference);	stream.writeBytes("]");
		}
	}

/**
 * Write the bounds entry, enlarged by the insets.
*/

	@Override
	protected final void writeBoundsEntry(DataOutputStream stream, String entry, XYRect rect)
		throws IOException
	{
		stream.writeBytes(entry); stream.write((int)'[');
		// The written rectangle is the inner bounds grown by the insets, converted from
		// hundredths; left and bottom use insets 0 and 3, and right and top use insets 2 and 1.
		stream.writeBytes(PdfUtils.formatFraction(rect.x - insets[0], 4, 100)); stream.write((int)' ');
		stream.writeBytes(PdfUtils.formatFraction(rect.y - insets[3], 4, 100)); stream.write((int)' ');
		stream.writeBytes(PdfUtils.formatFraction(rect.x + rect.width + insets[2], 4, 100)); stream.write((int)' ');
		stream.writeBytes(PdfUtils.formatFraction(rect.y + rect.height + insets[1], 4, 100)); stream.write((int)']');
	}

	@Override
	protected final void appendBounds(StringBuffer buffer, String boundsName, XYRect rect)
	{
		buffer.append(boundsName);
		buffer.append('[');
		// This must stay in step with writeBoundsEntry so that both outputs give the same
		// rectangle.
		buffer.append(PdfUtils.formatFraction(rect.x - insets[0], 4, 100));
		buffer.append(' ');
		buffer.append(PdfUtils.formatFraction(rect.y - insets[3], 4, 100));
		buffer.append(' ');
		buffer.append(PdfUtils.formatFraction(rect.x + rect.width + insets[2], 4, 100));
		buffer.append(' ');
		buffer.append(PdfUtils.formatFraction(rect.y + rect.height + insets[1], 4, 100));
		buffer.append(']');
	}

/**
 * Override method which indicates whether or not this annotation is a <b>Square</b>
 * or <b>Circle</b> annotation.
*/

	@Override
	public boolean isSquareOrCircle()
	{
		return (subtype == 5 || subtype == 6);
	}

/**
 * Return the item's closed state.
 * 
 * @return always <code>true</code>.
*/

	@Override
	public final boolean isClosedShape()
	{
		return true;
	}

	@Override
	protected int getSubtypeFlags(int subtype)
	{
		// Subtype 7 maps to flag 14 when intent is 7 and to 15 otherwise; unknown subtypes give 0.
		return subtype == 5 ? 12 : subtype == 6 ? 13 :
			subtype == 7 ? (intent == 7 ? 14 : 15) :
			subtype == 8 ? 16 : 0;
	}

/**
 * Return the <b>Subtype</b> PDF string corresponding to this item's annotation subtype.
*/

	@Override
	protected String getSubtypeName()
	{
		return subtype == 5 ? "Square" : subtype == 6 ? "Circle"
			: subtype == 7 ? "Polygon" : subtype == 8 ? "PolyLine" :
			super.getSubtypeName();
	}

/**
 * Return the superclass bounds enlarged by {@link #inflateRect}.
*/

	@Override
	public XYRect getBounds()
	{
		XYRect bounds = super.getBounds();

		return inflateRect(bounds);
	}
}
