package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A line drawing annotation.
 *
 */
final class LineAnnotation extends SquareCircleAnnotation {
	
	// ------------------------------------------------------------------------
	// Instance fields
	// ------------------------------------------------------------------------
	
	/**
	 * Line starting and ending points in device space. When they are not set 
	 * yet, {@link #getPoint(int)} converts the "L" key value of the dictionary 
	 * into these if there is a transformation for the page.
	 */
	private MutablePoint startPoint, endPoint;
	
	/**
	 * The "L" key value as read from the dictionary.
	 */
	private XYRect lineRect;
	
	/**
	 * Line ending styles for start and end: 0 none, 1 open arrow, 2 closed arrow.
	 */
	protected int[] arrowStyles;

	// ------------------------------------------------------------------------
	// Instance methods
	// ------------------------------------------------------------------------
	
	/**
	 * The constructor for creating a new line annotation.
	 *
	 * @param  pageId        the page number
	 * @param  id            the annotation id
	 * @param  bounds        the bounding rectangles in device space
	 * @param  flags         the annotation flags
	 * @param  rotation      the rotation
	 * @param  text          the annotation content
	 * @param  borderWidth   the border width
	 * @param  opacity       the opacity
	 * @param  mgr           the annotation manager
	 */
	protected LineAnnotation(int pageId, String id, Vector bounds, int flags,
			int rotation, String text, int borderWidth,
			float opacity, AnnotationManager mgr) {
		
		super(pageId, id, bounds, flags, rotation, text, borderWidth, opacity, mgr);
		
		// Type 11 starts with no start ending and an open arrow at the end, and takes the arrow
		// intent.
		if (subtype == 11) {
			
			// initialize line endings: none at the start, open arrow at the end
			if (arrowStyles == null) {
				arrowStyles = new int[2];
			}
			arrowStyles[0] = 0;
			arrowStyles[1] = 1;
			intent = 5;
		}
	}
	
	/**
	 * Constructs a line annotation using a PDF dictionary.
	 * 
	 * @param  pageId    the page number
	 * @param  dict      the PDF dictionary
	 * @param  ref       the PDF reference
	 * @param  scale     the scale
	 * @param  rotation  the rotation
	 * @param  mgr       the annotation manager
	 */
	protected LineAnnotation(final int pageId, PDFDict dict, final PdfRef ref,
			final int scale, int rotation, final AnnotationManager mgr) {
		
		super(pageId, dict, ref, scale, rotation, mgr);
		
		// get the lines from the PDF dictionary, and add them as annotation points
		try {
			// lineRect keeps the "/L" values even when conversion is not possible yet, so getPoint
			// can convert them later.
			lineRect = readRect(dict, "/L");

			// convert line points to device space if needed
			if (manager.document.hasTransform(pageIndex)) {
				PageRenderer pr = manager.document;
				MutablePoint p;
				p = pr.toPagePoint(lineRect.x, lineRect.y, pageIndex);
				MutablePoint p2 = pr.toPagePoint(lineRect.x + lineRect.width, 
						lineRect.y + lineRect.height, pageIndex);
				setPoint(1, p.x, p.y);
				setPoint(2, p2.x, p2.y);
			}
			
			int[] le = null;
			Object styles = dict.get("/LE");
			if (styles instanceof PDFArray) {
				
				// the array has to contain the styles for both line ends
				PDFArray arr = (PDFArray) styles;
				// Exactly two entries are required; any other count aborts construction through
				// the rethrow below.
				if (arr.items.size() != 2) {
					throw new Exception("Bad line ending array for annotation");
				}
				le = new int[2];
				styles = arr.getItem(0);
				if (styles instanceof String) {
					String openStyle = (String) styles;
					if (openStyle.equals("/OpenArrow")) {
						le[0] = 1;
					} else if (openStyle.equals("/ClosedArrow")) {
						le[0] = 2;
					} else {
						le[0] = 0;
					}
				} else {
					throw new Exception("Bad line ending for annotation");
				}
				
				Object end = arr.getItem(1);
				if (end instanceof String) {
					String endStyle = (String) end;
					if (endStyle.equals("/OpenArrow")) {
						le[1] = 1;
					} else if (endStyle.equals("/ClosedArrow")) {
						le[1] = 2;
					} else {
						le[1] = 0;
					}
				} else {
					throw new Exception("Bad line ending for annotation");
				}
				
				// Having a "/LE" array forces the arrow intent, whatever intent the dictionary
				// declared.
				intent = 5;
			}
			// Defaults to no endings when "/LE" is missing, since the methods that index
			// arrowStyles when intent is 5 do not check for null.
			arrowStyles = (le != null) ? le : new int[2];
		} catch (Throwable t) {
			// Rethrows the checked exceptions above without wrapping them, so callers see the
			// original throwable.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Hit-test for the annotation.
	 * 
	 * 
	 * @param   x        the x-coordinate for hit-test
	 * @param   y        the y-coordinate for hit-test
	 * @param   exclude  {@code true} to escape from hit-test checking
	 *                   and {@code false} for full hit-test checking
	 * @return true if the specified coordinates are contained in this annotation
	 */
	@Override
	public final boolean hitTest(int x, int y, boolean exclude) {
		if (exclude) {
			return false;
		}
		
		// The cheap rectangle test comes first; a point outside the endpoint rectangle is never a
		// hit, even if it lies within the radius of the line.
		XYRect b = super.getBounds();
		if (b.contains(x, y)) {
			// Our hit radius is dependent on line width. Wider the line, bigger is the
			// hit area.
			float diameter = borderWidth / 2.0F + 9.0F;
			// Converts a width in points to device pixels with the same 4.1666665 factor used
			// throughout; for borderWidth 2 the hit radius is (1 + 9) * 4.1666665, truncated to 41
			// pixels.
			int distance = (int) (diameter * 4.1666665F);
			
			MutablePoint p1 = getPoint(1);
			MutablePoint p2 = getPoint(2);
			
			// get the edge of clickable area
			float line_x1 = p1.x;
			float line_y1 = p1.y;
			float line_x2 = p2.x;
			float line_y2 = p2.y;
			
			float tx = (float) x;
			float ty = (float) y;
			float radius = (float) distance;
			
			float dx = line_x2 - line_x1;
			float dy = line_y2 - line_y1;
			
			// if line starts and ends at the same position, the start point is used
			if (dx != 0 || dy != 0) {
				// t is the projection of the tapped point onto the segment, as a fraction of its
				// length: 0 at the start point, 1 at the end point. The guard above keeps the
				// division from being by zero for a degenerate line.
				float t = ((tx - line_x1) * dx + (ty - line_y1) * dy)
                					/ (dx * dx + dy * dy);
				// if x,y, is beyond line endpoints, switch to dist from x,y to closer
				// endpoint, rather than a perpendicular dist from x,y to line
				if (t < 0) {
					// the start point is the closest point
				} else if (t > 1) {
					// the end point is the closest point
					line_x1 = line_x2;
					line_y1 = line_y2;
				} else {
					line_x1 += t * dx;
					line_y1 += t * dy;
				}
			}
			
			float vdx = line_x1 - tx;
			float vdy = line_y1 - ty;
			
			// Squared distances are compared so no square root is needed.
			return (vdx * vdx + vdy * vdy) < (radius * radius);
		} else {
			return false;
		}
	}
	
	/**
	 * Get the line endpoint in device space.
	 * 
	 * @param no  the ending number: 1 for starting end and 2 for other
	 * @returns a MutablePoint representing the endpoint
	 */
	private MutablePoint getPoint(int no) {
		// Endpoints are computed lazily only once, on first use, from the "L" rectangle. Until a
		// page transform exists, callers get a throwaway (0, 0) point and nothing is cached, so a
		// later call can still convert.
		if (startPoint == null) {
			if (manager.document.hasTransform(pageIndex)) {
				// convert "L" key values in the dictionary into device coordinates
				PageRenderer pr = manager.document;
				MutablePoint p, p2;
				p = pr.toPagePoint(lineRect.x, lineRect.y, pageIndex);
				p2 = pr.toPagePoint(lineRect.x + lineRect.width, lineRect.y + lineRect.height, pageIndex);
				setPoint(1, p.x, p.y);
				setPoint(2, p2.x, p2.y);
			} else {
				// no transformation available, return a dummy point
				return new MutablePoint(0, 0);
			}
		}
		// Any value other than 1 selects the end point.
		return (no == 1) ? startPoint : endPoint;
	}
	
	/**
	 * Get the line endpoint in the coordinates used for the dict key "/L".
	 * 
	 * @param no  the ending number: 1 for starting end and 2 for other
	 * @returns a MutablePoint representing the endpoint
	 */
	private MutablePoint getLinePoint(int no) {
		MutablePoint p;
		// With a transform the cached device point is mapped back, so edits made through setPoint
		// reach the written "/L" values; without one the raw dictionary values are returned
		// unchanged.
		if (manager.document.hasTransform(pageIndex)) {
			MutablePoint p2 = getPoint(no);
			p = manager.document.toDevicePoint(p2.x, p2.y, pageIndex);
		} else {
			XYRect rect = lineRect;
			if (no == 1) {
				p  = new MutablePoint(rect.x, rect.y);
			} else {
				p = new MutablePoint(rect.x + rect.width, rect.y + rect.height);
			}
		}
		return p;
	}
	
	/**
	 * Get XYRect of the smallest rectangle containing the triangular area that 
	 * completely encloses the arrow head.
	 * 
	 * @param points  a float array of coordinates (3 points)
	 * @returns       an XYRect value
	 */
	private static XYRect boundsOf(final float[] points) {
		// Coordinates are truncated to int before min/max, so fractional points round toward zero.
		// The +1 below makes the width and height inclusive of both edges.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		
		// Reads exactly three x,y pairs; the array must hold at least six values.
		for (int i = 0; i < 6; ) {
			int x = (int) points[i++];
			int y = (int) points[i++];
			
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		return new XYRect(minX, minY, maxX - minX + 1, maxY - minY + 1);
	}
	
	/**
	 * Caculate the 3 points of an arrow head.
	 * 
	 * @param x1        the x-coordinate of endpoint
	 * @param y1        the y-coordinate of endpoint
	 * @param w         the width of line
	 * @param h         the height of line
	 * @param lw        the line width
	 * @param rightEnd  for arrow head at right end?
	 */
	private static float[] arrowHeadPoints(float x1, float y1, float w, float h, float lw, boolean rightEnd) {
		// d is the half-width of the head and face its length along the line, both proportional to
		// the line width; for lw = 2, d = 9 and face is about 15.59. Negating face for the right
		// end makes the head point back along the line toward the start.
		float d = 4.5f * lw;
		float face = 7.7942f * lw;
		if (rightEnd) {
			face = -face;
		}
		
		// the angle to rotate:
		float theta = (float) Math.atan2(h, w);
		
		// rotate points by theta
		// standard rotation matrix:
		// x' = x * cos(theta) - y * sin(theta)
		// y' = x * sin(theta) + y * cos(theta)
		float pts[] = new float[6];
		int j = 0;
		
		// 2 for top corner
		float cos = (float) Math.cos(theta);
		float sin = (float) Math.sin(theta);
		pts[j++] = face * cos + d * (-sin) + x1;
		pts[j++] = face * sin + d * cos + y1;
		
		// 1 for middle corner (the arrow point)
		pts[j++] = cos + x1;
		pts[j++] = sin + y1;
		
		// 3 for bottom corner
		pts[j++] = face * cos + (-d) * (-sin) + x1;
		pts[j++] = face * sin + (-d) * cos + y1;
		
		return pts;
	}
	
	/**
	 * Set the line endpoint using device coordinates.
	 * 
	 * @param no  the endpoint number, either 1 or 2
	 * @param x   the x-coordinate
	 * @param y   the y-coordinate
	 */
	private MutablePoint setPoint(int no, int x, int y) {
		MutablePoint mp;
		if (no == 1) {
			if (startPoint == null) {
				startPoint = new MutablePoint(x, y);
			} else {
				startPoint.x = x;
				startPoint.y = y;
			}
			mp = startPoint;
		} else {
			if (endPoint == null) {
				endPoint = new MutablePoint(x, y);
			} else {
				endPoint.x = x;
				endPoint.y = y;
			}
			mp = endPoint;
		}
		return mp;
	}
	
	/**
	 * Generates the appearance stream content for this annotation.
	 *
	 * @return         the content
	 */
	@Override
	protected final String getContent() {
		
		StringBuffer buf = new StringBuffer();
		
		// set stroking color
		if (color.isSet()) {
			buf.append(color.toString());
			buf.append(" RG\n");
		}
		
		// set line width
		buf.append(borderWidth);
		buf.append(" w\n");
		
		// set opacity before any other drawing operations
		if (opacity != 100) {
			buf.append("/R0 gs\n");
		}
		
		MutablePoint p1 = getLinePoint(1);
		MutablePoint p2 = getLinePoint(2);
		
		// draw line (m = move. l = line)
		// x y m
		// x y l
		buf.append(PdfUtils.formatRatio(p1.x * 24, 4, 100));
		buf.append(' ');
		buf.append(PdfUtils.formatRatio(p1.y * 24, 4, 100));
		buf.append(" m\n");
		buf.append(PdfUtils.formatRatio(p2.x * 24, 4, 100));
		buf.append(' ');
		buf.append(PdfUtils.formatRatio(p2.y * 24, 4, 100));
		buf.append(" l\n");
		
		// stroke
		buf.append("S\n");
		
		if (intent == 5) {
			
			// write arrowheads
			float lwf = Math.max(borderWidth, 1.0f);
			float w = p2.x - p1.x;
			float h = p2.y - p1.y;
			
			// get the width and height relative to pt
			w /= 100;
			h /= 100;
			
			float[] pts;
			if (arrowStyles[0] != 0) {
			
				// draw arrowhead for line start
				pts = arrowHeadPoints(p1.x * 24 / 100f, p1.y * 24 / 100f, w, h, lwf, false);
				
				// draw line (m = move. l = line)
				// x y m
				// x y l
				buf.append(PdfUtils.formatFloat(pts[0], 4));
				buf.append(' ');
				buf.append(PdfUtils.formatFloat(pts[1], 4));
				buf.append(" m\n");
				for (int i = 2; i < 6; ) {
					buf.append(PdfUtils.formatFloat(pts[i++], 4));
					buf.append(' ');
					buf.append(PdfUtils.formatFloat(pts[i++], 4));
					buf.append(" l\n");
				}
				
				// stroke (S = draw path)
				buf.append("S\n");
			}
			
			if (arrowStyles[1] != 0) {
			
				// draw arrowhead for line end
				pts = arrowHeadPoints(p2.x * 24 / 100f, p2.y * 24 / 100f, w, h, lwf, true);
				
				// draw line (m = move. l = line)
				// x y m
				// x y l
				buf.append(PdfUtils.formatFloat(pts[0], 4));
				buf.append(' ');
				buf.append(PdfUtils.formatFloat(pts[1], 4));
				buf.append(" m\n");
				for (int i = 2; i < 6; ) {
					buf.append(PdfUtils.formatFloat(pts[i++], 4));
					buf.append(' ');
					buf.append(PdfUtils.formatFloat(pts[i++], 4));
					buf.append(" l\n");
				}
				
				// stroke (S = draw path)
				buf.append("S\n");
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Get a subtype specific enumeration value.
	 * 
	 * @param s  the subtype
	 * @returns  the enumeration value
	 */
	@Override
	protected final int mapSubtype(int s) {
		return 4;
	}
	
	/**
	 * Calculate the rectangle for borders enclosing the line and the start 
	 * arrow head.
	 * 
	 * @param bounds      a Vector of XYRects which define the bounds in device space
	 * @param lineWidth   the line width used for the border margin
	 * @returns an XYRect value, the smallest rectangle enclosing the
	 *          segments of annotation drawing primitives with radius added to
	 *          all boundaries  
	 */
	@Override
	protected final XYRect computeBounds(Vector bounds, float lineWidth) {
		
		// calculate points based on given bounding rectangle
		XYRect r = (XYRect) bounds.elementAt(0);
		// Setting the endpoints from the rectangle corners keeps the line direction: a negative
		// width or height encodes a line running up or left, and normalizeRect only straightens
		// the copy used for the bounds.
		MutablePoint p1 = setPoint(1, r.x, r.y);
		MutablePoint p2 = setPoint(2, r.x + r.width, r.y + r.height);
		
		XYRect rect = normalizeRect(r);
		
		// enlarge by the bounding rectangle of the start arrow head
		if (subtype == 11) {
			float lwf = Math.max(borderWidth, 1.0f) * 4.1666665F;
			// The +1 matches the inclusive width used by getBounds, so the arrow angle here agrees
			// with the drawn one.
			float w = p2.x - p1.x + 1;
			float h = p2.y - p1.y + 1;

			float[] pts;
			pts = arrowHeadPoints(p1.x, p1.y, w, h, lwf, false);
			rect.union(boundsOf(pts));
		}
		
		// add the stroke radius and a margin to all sides
		int margin = (int) (lineWidth * 4.1666665F) / 2 + 5;
		rect.x -= margin;
		rect.y -= margin;
		rect.width += margin * 2;
		rect.height += margin * 2;
		
		return rect;
	}
	
	/**
	 * Returns a vector which contains the drawing primitives of the line 
	 * and its arrow heads.
	 *
	 * @param rect       the line rectangle
	 * @param adornment  the kind of decorations to add
	 * @param download   not used
	 * @return           a vector which contains PathObject instances
	 */
	@Override
	public final Vector getAppearance(XYRect rect, int adornment, boolean download) {
		
		Vector v = new Vector();
		
		// get line width in device pixels
		float lw = borderWidth * 4.1666665F;
		
		// create outline in a temporary XYRect in device pixels
		XYRect rect2 = new XYRect(rect);
		float x = rect2.x;
		float y = rect2.y;
		// getBounds adds 1 to the width and height, so subtracting 1 recovers the true end point.
		float x2 = (rect2.x + rect2.width) - 1;
		float y2 = (rect2.y + rect2.height) - 1;
		
		// draw the line
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x2, y2);
		path.close();
		
		// The stroke bounds grow by half the line width so that thick lines are not clipped.
		XYRect bounds = computeRect(x, y, x2, y2, lw / 2);
		PathObject po = new PathObject(bounds, color.toArgb(), lw, path, 10, 1, null, null, null);
		
		// opacity
		if (opacity != 100) {
			po.setOpacity(opacity / 100.0);
			po.setBlendMode(0);
		}
		v.addElement(po);
		
		DebugRectangleShape.addDebugRectangle(v, bounds);
		
		// draw arrow heads
		if (arrowStyles != null) {
			PathObject primitive;
			XYRect bound;
			
			float[] pts;
			int j, subpathCount;
			
			if (arrowStyles[0] != 0) {
				pts = arrowHeadPoints(x,y, rect2.width, rect2.height, lw, false);
				
				j = 0;
				// The subpath count passed to PathObject rises to 3 when the head is closed into a
				// triangle.
				subpathCount = 2;  // 2 = open, 3 = closed
				
				path = new Path();
				path.moveTo(pts[j++], pts[j++]);
				path.lineTo(pts[j++], pts[j++]);
				path.lineTo(pts[j++], pts[j++]);
				
				if (arrowStyles[0] == 2) {
					path.close();
					subpathCount++;
				}
				RectF r = new RectF();
				path.computeBounds(r, true);
				
				bound = computeRect(r.left, r.top, r.right, r.bottom, lw / 2);
				primitive = new PathObject(bound, color.toArgb(), lw, path, 10,
						subpathCount, null, null, null);
				
				// opacity
				if (opacity != 100) {
					primitive.setOpacity(opacity / 100.0);
					primitive.setBlendMode(0);
				}
				
				v.addElement(primitive);
				
				DebugRectangleShape.addDebugRectangle(v, bound);
			}
			
			if (arrowStyles[1] != 0) {
				pts = arrowHeadPoints(x2, y2, rect2.width, rect2.height, lw, true);
				j = 0;
				subpathCount = 2;  // 2 = open, 3 = closed
				
				path = new Path();
				path.moveTo(pts[j++], pts[j++]);
				path.lineTo(pts[j++], pts[j++]);
				path.lineTo(pts[j++], pts[j++]);
				
				if (arrowStyles[1] == 2) {
					path.close();
					subpathCount++;
				}
				RectF r = new RectF();
				path.computeBounds(r, true);
				
				bound = computeRect(r.left, r.top, r.right, r.bottom, lw / 2);
				primitive = new PathObject(bound, color.toArgb(), lw, path, 10,
						subpathCount, null, null, null);
				
				// opacity
				if (opacity != 100) {
					primitive.setOpacity(opacity / 100.0);
					primitive.setBlendMode(0);
				}
				
				v.addElement(primitive);
				
				DebugRectangleShape.addDebugRectangle(v, bound);
			}
		}
		return v;
	}
	
	/**
	 * Recalculates the bounds for the given line width, enclosing the arrow 
	 * heads.
	 *
	 * @param oldWidth  not used
	 * @param width     the line width
	 */
	@Override
	protected final void adjustBounds(float oldWidth, float width) {
		// Bounds come from the endpoints, so the old width does not matter; only the new width
		// sets the arrow size and margin.
		XYRect rect = normalizeRect(getBounds());
		
		if (subtype == 11) {
			float lwf = Math.max(width, 1.0f) * 4.1666665F;
			MutablePoint p = getPoint(1);
			MutablePoint p2 = getPoint(2);
			int w = p2.x - p.x + 1;
			int h = p2.y - p.y + 1;
			
			if (arrowStyles[0] != 0) {
				rect.union(boundsOf(arrowHeadPoints(p.x, p.y, w, h, lwf, false)));
			}
			
			if (arrowStyles[1] != 0) {
				rect.union(boundsOf(arrowHeadPoints(p2.x, p2.y, w, h, lwf, true)));
			}
		}
		
		// add the stroke radius and a margin to all sides
		int margin = (int) (width * 4.1666665F) / 2 + 5;
		rect.x -= margin;
		rect.y -= margin;
		rect.width += margin * 2;
		rect.height += margin * 2;
		
		super.setBounds(rect);
	}
	
	/**
	 * The subtype specific drawing flags.
	 *
	 * @return  the subtype specific drawing flags
	 */
	@Override
	protected final int getSubtypeFlags(int flags) {
		// The drawing flags distinguish lines with arrow heads from plain lines.
		return intent == 5 ? 11 : 10;
	}
	
	/**
	 * Get the subtype name for this annotation.
	 *
	 * @return  the subtype name
	 */
	@Override
	protected final String getSubtypeName() {
		return "Line";
	}
	
	/**
	 * Returns whether this annotation is a Square or Circle annotation.
	 *
	 * @return true always
	 */
	@Override
	public final boolean isSquareOrCircle() {
		return true;
	}

	/**
	 * Moves the annotation to a new position. The line endpoints will be 
	 * moved to that new position given in device space. 
	 * 
	 * Needs to be overridden in order to adjust the line endpoints.
	 *
	 * @param r  the bounding rectangle in device space
	 */
	@Override
	public final void setBounds(XYRect r) {
		// The corners of r become the new endpoints in place, so getBounds later reflects this
		// move.
		MutablePoint p = setPoint(1, r.x, r.y);
		MutablePoint p2 = setPoint(2, r.x + r.width, r.y + r.height);
		
		XYRect rect = new XYRect(normalizeRect(r));
		
		// enlarge by the bounding rectangles of the arrow heads
		if (intent == 5) {
			float lwf = Math.max(borderWidth, 1.0f) * 4.1666665F;
			float w = p2.x - p.x + 1;
			float h = p2.y - p.y + 1;
			
			float[] pts;
			if (arrowStyles[0] != 0) {
				pts = arrowHeadPoints(p.x, p.y, w, h, lwf, false);
				rect.union(boundsOf(pts));
			}
			
			if (arrowStyles[1] != 0) {
				pts = arrowHeadPoints(p2.x, p2.y, w, h, lwf, true);
				rect.union(boundsOf(pts));
			}
		}
		
		// add the stroke radius and a margin to all sides
		int margin = (int) (borderWidth * 4.1666665F) / 2 + 5;
		rect.x -= margin;
		rect.y -= margin;
		rect.width += margin * 2;
		rect.height += margin * 2;
		
		super.setBounds(rect);
	}
	
	/**
	 * Returns the rectangle (in device coordinates) spanned by the two line 
	 * endpoints.
	 *
	 * @return    the bounds
	 */
	@Override
	public final XYRect getBounds() {
		MutablePoint p = getPoint(1);
		MutablePoint p2 = getPoint(2);
		
		int x1 = p.x;
		int y1 = p.y;
		int x2 = p2.x;
		int y2 = p2.y;
		// Width and height can be negative when the line runs up or left; callers normalize when
		// they need a proper rectangle.
		return new XYRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}
	
	/**
	 * Returns the bounds as a vector containing a single rectangle.
	 *
	 * @return    the bounds
	 */
	@Override
	public final Vector getBoundsList() {
		Vector v = new Vector(1);
		v.addElement(getBounds());
		return v;
	}
	
	/**
	 * Writes the annotation specific keys which are not shared by other 
	 * annotation subtypes.
	 *
	 * @param  out  the stream to write to
	 */
	@Override
	protected final void writeTo(DataOutputStream out) throws IOException {
		
		super.writeTo(out);
		
		// the border width is only written when it differs from 1
		if (borderWidth != 1.0f) {
			out.writeBytes("/BS<<");
			out.writeBytes("/W ");
			out.writeBytes(PdfUtils.formatFloat(borderWidth, 3));
			out.writeBytes(">>");
		}
		
		// write line endpoints in points (page units x 72/300; formatRatio writes hundredths)
		MutablePoint p1 = getLinePoint(1);
		MutablePoint p2 = getLinePoint(2);
		
		out.writeBytes("/L[");
		out.writeBytes(PdfUtils.formatRatio(p1.x * 24, 4, 100));
		// Byte 32 is a space separating the numbers.
		out.writeByte(32);
		out.writeBytes(PdfUtils.formatRatio(p1.y * 24, 4, 100));
		out.writeByte(32);
		out.writeBytes(PdfUtils.formatRatio(p2.x * 24, 4, 100));
		out.writeByte(32);
		out.writeBytes(PdfUtils.formatRatio(p2.y * 24, 4, 100));
		// Byte 93 is ']', closing the "/L" array.
		out.writeByte(93);
		
		if (intent == 5) {
			out.writeBytes("/IT/LineArrow");
			
			// line endings
			out.writeBytes("/LE[");
			
			// start and end point ending styles
			for (int i = 0; i < 2; i++) {
				if (arrowStyles[i] == 1) {
					out.writeBytes("/OpenArrow");
				} else if (arrowStyles[i] == 2) {
					out.writeBytes("/ClosedArrow");
				} else {
					out.writeBytes("/None");
				}
			}
			out.writeByte(']');
		}
	}
	
	/**
	 * Parse the intent string.
	 *
	 * @param  s  an intent string
	 * @return the intent value: 5 for "/LineArrow", otherwise 6
	 */
	@Override
	protected final int parseIntent(String s) {
		// Every intent string other than "/LineArrow", including "/LineDimension", maps to 6.
		int intent = 6;
		if (s.equals("/LineArrow")) {
			intent = 5;
		} else if (s.equals("/LineDimension")) {
		}
		return intent;
	}
	
	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
