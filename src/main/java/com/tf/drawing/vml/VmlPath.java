/*
 * Turns a list of path segments, taken from a PathSegmentSource or parsed from a path string, into
 * Java2D paths for a shape. buildPath groups segments into subpaths ended by type 4 segments and
 * keeps only those whose kind matches a bit mask; the fill, closed and open getters pass masks 3,
 * 1 and 4, and the result is then mapped from the shape's coordinate space into the given bounds.
 * Shapes that are not AutoShapes, and any failure while building, yield the plain bounds
 * rectangle. buildSubPaths instead returns each subpath as its own unmapped path.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.PathGeometry;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashMap;
import com.tf.common.util.GeometryUtil;

/**
 * Represents VML's <code>path</code> element. <br>
 */
public class VmlPath extends ShapePath {

	public PathSegmentSource parser;
	

	public VmlPath(PathSegmentSource parser) {
		this.parser = parser;
	}
	
	public VmlPath(String vmlPathString) {
		this.parser = new VmlPathParser(vmlPathString);
	}

	/**
	 * The intermediate path is handed to GeometryUtil.release once transformed, so only the
	 * transformed one is returned.
	 */
	private GeneralPath computePath(IShape shape, Rectangle pathWriterBounds, int type) {
		GeneralPath actualPath;
		try {
			if (shape instanceof AutoShape) {
				AutoShape autoSP = (AutoShape) shape;
				CoordinateSpace cspace = shape.getCoordinateSpace();
				GeneralPath path = buildPath(autoSP, type, pathWriterBounds);
				actualPath = cspace.transformPath(path, pathWriterBounds);
				GeometryUtil.release(path);
			} else {
				actualPath = GeometryUtil.toPath(pathWriterBounds);
			}
		} catch (Exception e) {
			// Any exception, including one from a bad segment list, is logged as a warning and
			// replaced by the bounds rectangle.
			TFLog.warn(Category.DRAWING,e.getMessage(), e);
			actualPath = GeometryUtil.toPath(pathWriterBounds);
		}
		return actualPath;
	}
	
	@Override
	public final GeneralPath getFillPath(IShape shape, Rectangle pathWriterBounds) {
		// Mask 3 takes subpaths of kind 1 or 2, so a subpath switched to kind 4 by a type 8
		// segment is left out of fills.
		return computePath(shape, pathWriterBounds, 3);
	}
	
	@Override
	public final GeneralPath getClosedPath(IShape shape, Rectangle pathWriterBounds) {
		// Mask 1 takes only subpaths whose kind was not changed by a type 8 or 9 segment.
		return computePath(shape, pathWriterBounds, 1);
	}
	
	@Override
	public final GeneralPath getOpenPath(IShape shape, Rectangle pathWriterBounds) {
		// Mask 4 takes only subpaths whose last type 8 or 9 segment was type 8.
		return computePath(shape, pathWriterBounds, 4);
	}
	
	private static final void applyToSegments(PathSegment [] segments, GeneralPath path,
			AutoShape shape, Rectangle bounds) {
		// The segments of one subpath share one map of formula values.
		HashMap formulaValues = new HashMap();
		// A fresh map per call keeps values from carrying into the next subpath; segments of other
		// classes are appended without one.
		for (int i = 0; i < segments.length; i++) {
			if (segments[i] instanceof VmlPathSegment) {
				((VmlPathSegment) segments[i]).formulaValues = formulaValues;
			}
			segments[i].appendTo(path, shape, bounds);
		}
	}
	
	/**
	 * Builds a path object of the specified kind.
	 * 
	 * @param shape
	 *            shape
	 * @param type
	 *            bit mask of the subpath kinds to include
	 */

	public final GeneralPath buildPath(AutoShape shape, int type, Rectangle pathWriterBounds) {
		PathSegment [] segments = parser.getSegments();
		GeneralPath drawPath = GeometryUtil.createPath();
		ArrayList subPathSegments = new ArrayList();
		
		// Reset to 1 after each type 4 segment; a type 8 or 9 segment sets it to 4 or 2 for the
		// whole subpath, the last one seen winning.
		int liveType = 1; // live subpath type
		for (int i = 0; i < segments.length; i++) {
			final PathSegment seg = segments[i];
			// A subpath that does not start with type 0 gets one at the end point of its first segment.
			if (subPathSegments.isEmpty() && seg.getType() != 0) {
				VmlPathSegment lineToSegment = new VmlPathSegment();
				lineToSegment.type = 0;
				lineToSegment.params = PathGeometry.getEndArguments(seg);
				subPathSegments.add(lineToSegment);
			}
			subPathSegments.add(seg);
			switch (seg.getType()) {
			case 4: // end of a subpath
				// The type 4 segment itself was added above, so it is appended as the subpath's
				// last segment.
				if ((liveType & type) != 0) {
					// Copying into a VmlPathSegment array means every collected segment must be a
					// VmlPathSegment, else an ArrayStoreException is thrown and computePath falls
					// back to the rectangle.
					applyToSegments((PathSegment[])subPathSegments.toArray(new VmlPathSegment[subPathSegments.size()]),
							drawPath, shape, pathWriterBounds);
				}
				subPathSegments.clear();
				liveType = 1;
				break;

			case 8:
				liveType = 4;
				break;
				
			case 9:
				liveType = 2;
				break;
			}
		}
		// Checks if there is a subpath left
		if (!subPathSegments.isEmpty() && (liveType & type) != 0) {
			applyToSegments((PathSegment[])subPathSegments.toArray(new VmlPathSegment[subPathSegments.size()]),
					drawPath, shape, pathWriterBounds);
		}
		
		return drawPath;
	}
	

	public final GeneralPath [] buildSubPaths(AutoShape shape, Rectangle pathWriterBounds) {
		PathSegment [] segments = parser.getSegments();
		// One path per type 4 segment plus one for any segments after the last of them; types 0,
		// 1, 4, 0, 1 give two paths.
		int subpathCount = 0;
		int index = -1;
		// compute subpath count.
		for(int i = 0; i  < segments.length; i++) {
			if(segments[i].getType() == 4) {
				index = i;
				subpathCount ++;
			}
		}
		// index stays -1 when there is no type 4 segment, so a non-empty list still counts one
		// path.
		if(index < segments.length-1) {
			subpathCount ++;
		}

		int curPath = 0;
		GeneralPath [] transformedPaths = new GeneralPath[subpathCount];
		transformedPaths[0] = GeometryUtil.createPath();
		for(int i = 0; i < segments.length; i++) {
			PathSegment cSegment = segments[i];
			// Segments go in as they are: no added start segment, no shared formula map, no kind
			// filtering and no coordinate-space mapping.
			cSegment.appendTo(transformedPaths[curPath], shape, pathWriterBounds);
			if(cSegment.getType() == 4) {
				curPath++;
				// A type 4 segment in last place opens no further path.
				if(curPath < subpathCount) {
					transformedPaths[curPath] = GeometryUtil.createPath();
				}
			}
		}
		return transformedPaths;
	}
	
	@Override
	public String toString() {
		return parser.toString();
	}
	

}
