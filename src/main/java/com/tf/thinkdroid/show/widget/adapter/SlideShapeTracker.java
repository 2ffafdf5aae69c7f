/*
 * Hit-tests and measures slide shapes for a shape-tracking host, working in the slide view's
 * zoomed pixel space. findTarget scans the slide's shapes from the highest order down and returns
 * the first whose bounds cover the touch point, or whose outline does for two shape types, after
 * undoing the shape's rotation. It also clears the mode manager's inMainShape flag and sets it
 * again when the hit comes through the activity's extras map. getBounds, getAngle and isRotatable
 * report geometry and rotation rules for a shape the host already holds.
 */
package com.tf.thinkdroid.show.widget.adapter;

import android.content.Context;
import android.graphics.RectF;

import com.tf.common.util.GeometryUtil;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.widget.track.ShapeHost;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.GraphicItem;
import com.tf.thinkdroid.show.table.GraphicsCache;
import com.tf.thinkdroid.show.widget.SlideView;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

public final class SlideShapeTracker implements ShapeHost {
	/**
	 * View whose slide, zoom and context are read by every lookup; findTarget casts the context to
	 * ShowActivity.
	 */
	protected SlideView slideView;

	public SlideShapeTracker(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public RectF getBounds(Object target) {
		// The target must be an IShape; any other object fails the cast with a ClassCastException.
		IShape shape = (IShape) target;
		RectF r = new RectF();
		slideView.getContext();
		// Bounds are written into r at the view's current zoom, so the result is in zoomed view
		// pixels.
		ShapeImages.getShapeBounds(shape, r, slideView.zoom);
		return r;
	}

	@Override
	public void applyRotation(Object target, float offset, float aspectVector) {
	}

	@Override
	public float getAngle(Object target) {
		IShape shape = (IShape) target;
		// A horizontal flip mirrors the rotation sign, and a vertical flip adds 180 and then
		// negates. For example, a 30 degree rotation gives -210 with only a vertical flip and -150
		// with both flips.
		float t = (float) shape.getRotation();
		if (shape.isFlipH()) {
			t = -t;
		}
		if (shape.isFlipV()) {
			return -(t + 180f);
		}
		return t;
	}

	@Override
	public boolean isRotatable(Object target) {
		IShape shape = (IShape) target;

		// A group is refused rotation if any nested shape, after flattening, is a host control
		// shape or a media shape. Otherwise the shape's own isRotateOK decides.
		if (shape instanceof GroupShape) {

			ShapeContainer shapes = new ShapeRange();
			shapes.addShape(shape);
			shapes = ShapeUtil.flattenShapes(shapes, true);

			for (int i = 0; i < shapes.size(); i++) {

				IShape s = shapes.getShapeByOrder(i);
				if (s instanceof CVHostControlShape || s instanceof ShowMediaShape) {
					return false;
				}
			}
		}

		return shape.isRotateOK();
	}

	@Override
	public Object findTarget(float x, float y) {

		Slide slide = slideView.getSlide();
		ShowActivity activity = (ShowActivity) slideView.getContext();
		// Cleared on every lookup, and set again only when a hit comes through the extras map
		// below.
		activity.getModeManager().inMainShape = false;

		if (slide != null) {
			ShapeContainer shapes = slide.getShapeContainer();
			int idx = shapes.size();
			IShape t = null;

			// When the preference hides ink annotations, ink shapes cannot be picked.
			boolean isChecked = ShowPreferences.isShowInkAnnotations(slideView.getContext());

			if (idx > 0) {
				RectF r = new RectF();

				// Scans from the last order to the first so the topmost shape wins.
				for (int i = --idx; i >= 0; i--) {
					t = shapes.getShapeByOrder(i);

					if (!isChecked && t.isInkType()) {
						continue;
					}

					if (t instanceof ShowTableShape) {
						GraphicItem model = GraphicsCache.get(t.getShapeID());
						Context context = slideView.getContext();

						// Tables are measured from their laid-out graphic rather than fitBounds;
						// every branch below overwrites these initial values.
						float left = 1e+4f, top = 1e+4f, right = 0, bottom = 0;

						ShowTableShape st = (ShowTableShape) t;
						float zoom = slideView.zoom;
						// w converts document units to view pixels at this zoom. With w = 0.5, a
						// table at x = 100 gets left = 50.
						float w = zoom * ShowUtils.scaleToDevice(1);

						ShapeCopyable b = st.getBounds();
						if (b instanceof ShapeBoundsProvider) {
							ShapeBoundsProvider sb = (ShapeBoundsProvider) b;
							Rectangle sbb = sb.getShapeBounds(st);

							left = ((float) sbb.x) * w;
							top = ((float) sbb.y) * w;

							if (context != null) {
								// A missing layout is built once and cached by shape ID so later
								// hit tests reuse it.
								if (model == null) {
									model = new GraphicItem();
									model.layout((ShowActivity) context, st);
									GraphicsCache.put(st.getShapeID(), model);
								}

								Rectangle graphicSize = model.bounds.getBounds();
								// The size comes from the laid-out graphic and is converted back
								// from device units before scaling by w.
								bottom = ((float) sbb.y + ShowUtils.scaleFromDevice((float) graphicSize.height)) * w;
								right = ((float) sbb.x + ShowUtils.scaleFromDevice((float) graphicSize.width)) * w;
							} else {
								bottom = (float) ((double) sbb.y + sbb.height) * w;
								right = (float) ((double) sbb.x + sbb.width) * w;
							}
						} else {
							// Without a bounds provider, the table is treated as a square 1440
							// units wide, starting at the origin.
							left = 0;
							top = 0;
							right = 1440 * w;
							bottom = 1440 * w;
						}

						if (r == null) {
							r = new RectF();
						}
						r.set(left, top, right, bottom);
						// Keeps a target of at least 10 by 10 pixels, the same minimum fitBounds
						// applies to other shapes.
						ShapeImages.enforceMinSize(r, 10, 10);
					} else {
						ShapeImages.fitBounds(slideView.getContext(), t, r, slideView.zoom, 10, 10);
					}

					java.awt.geom.Rectangle2D slideTabBounds = new java.awt.geom.Rectangle2D.Float(r.left, r.top, (r.right - r.left),
							(r.bottom - r.top));

					java.awt.geom.Point2D shapeCenterPoint = new java.awt.geom.Point2D.Double(x, y);

					//회전각 설정
					if (t.getRotation() != 0) {
						// Rotates the touch point by the negative angle around the bounds center.
						// The axis-aligned bounds can then be tested as if the shape were
						// unrotated.
						java.awt.geom.AffineTransform transform = java.awt.geom.AffineTransform.getRotateInstance(
								java.lang.Math.toRadians(-t.getRotation()), slideTabBounds.getCenterX(), slideTabBounds.getCenterY());

						java.awt.geom.Point2D resultP = new java.awt.geom.Point2D.Double();
						transform.transform(shapeCenterPoint, resultP);
						shapeCenterPoint = resultP;
					}

					int shapeType = t.getShapeType();

					// Shape types 20 and 32 are hit-tested against their outline path instead of
					// their bounding box.
					boolean isFreeform = (shapeType == 20 || shapeType == 32);

					// 선 도형은 외곽선 경로로 판단한다.
					if (t instanceof AutoShape && isFreeform) {

						AutoShape autoShape = (AutoShape) t;

						java.awt.Rectangle shapeBounds = ShowShapeUtil.getShapeBounds(autoShape);

						// Fill and open paths are built in shape coordinates and flipped about the
						// shape center when the flip transform is not the identity.
						AffineTransform flipTransform = TransformUtil.createFlipTransform(autoShape, shapeBounds.getCenterX(), shapeBounds.getCenterY());
						java.awt.geom.GeneralPath filledPath = autoShape.getPath().getFillPath(autoShape, shapeBounds);
						if (filledPath != null && !flipTransform.isIdentity()) {
							filledPath.transform(flipTransform);
						}
						java.awt.geom.GeneralPath strokedPath = autoShape.getPath().getOpenPath(autoShape, shapeBounds);
						if (strokedPath != null && !flipTransform.isIdentity()) {
							strokedPath.transform(flipTransform);
						}

						// Merges both paths into one; each temporary path is handed to
						// GeometryUtil.release once it has been copied or appended.
						java.awt.geom.GeneralPath merged = GeometryUtil.createPath();
						if (filledPath != null) {
							merged = (java.awt.geom.GeneralPath) filledPath.clone();
							GeometryUtil.release(filledPath);
						}
						if (strokedPath != null) {
							merged.append(strokedPath, false);
							GeometryUtil.release(strokedPath);
						}

						float w = slideView.zoom * ShowUtils.scaleToDevice(1);

						java.awt.geom.Rectangle2D.Float bounds = new java.awt.geom.Rectangle2D.Float();

						bounds.x = w * (float) shapeBounds.x;
						bounds.y = w * (float) shapeBounds.y;
						bounds.width = w * (float) shapeBounds.width;
						bounds.height = w * (float) shapeBounds.height;

						CoordinateSpace coordinateSpace = new CoordinateSpace(shapeBounds);
						// Maps the merged path from shape coordinates onto the shape bounds scaled
						// by w, which puts it in view pixels.
						java.awt.geom.GeneralPath path = coordinateSpace.transformPath(merged, bounds);

						GeometryUtil.release(merged);

						// pen size 적용
						java.awt.Shape area = new java.awt.BasicStroke(ShapePaints.toPixels(t.getLineFormat().getDoubleProperty(LineFormat.opacity), w)).createStrokedShape(path);
						// Strokes the path with a width taken from the line format, so a thin line
						// still has an area that can be hit.
						java.awt.geom.Area areaByPath = new java.awt.geom.Area(area);

						GeometryUtil.release(path);

						// A hit is any overlap with a 20 by 20 pixel square centered on the touch
						// point.
						double pathHitThresh = 10;
						if (areaByPath.intersects(shapeCenterPoint.getX() - pathHitThresh, shapeCenterPoint.getY() - pathHitThresh, pathHitThresh * 2,
								pathHitThresh * 2)) {
							return t;
						}
					} else // 일반 도형과 표에 대한 판단 루틴.
					{
						// Other shapes and tables hit when the unrotated point lies inside their
						// integer bounding rectangle.
						if (slideTabBounds.getBounds().contains(shapeCenterPoint.getX(), shapeCenterPoint.getY())) {
							return t;
						}

						//그룹일때 예외처리를 하자.
						HashMap extras = activity.extras;
						// extras maps shape IDs to RectF values. For a group, each flattened child
						// with an entry gets its bounds recomputed into r and adjusted through
						// computeSlideBounds, and a hit on any child returns the group itself.
						if (t instanceof GroupShape) {
							ShapeContainer gShapes = ShapeUtil.flattenShapes(((GroupShape) t).getChildList(), true);

							for (int j = 0; j < gShapes.size(); j++) {
								IShape gShape = gShapes.getShapeByOrder(j);

								if (extras.containsKey(gShape.getShapeID())) {
									ShapeImages.fitBounds(slideView.getContext(), gShape, r, slideView.zoom, 10, 10);
									slideTabBounds.setRect(r.left, r.top, (r.right - r.left), (r.bottom - r.top));
									RectF tempR = ((RectF) extras.get(gShape.getShapeID()));
									ShowUtils.computeSlideBounds(slideView, r, tempR, slideTabBounds);
									if (slideTabBounds.getBounds().contains(shapeCenterPoint.getX(), shapeCenterPoint.getY())) {
										activity.getModeManager().inMainShape = true;
										return t;
									}
								}
							}
						} else {
							// A non-group shape with an extras entry gets its bounds adjusted the
							// same way and is tested a second time.
							if (extras.containsKey(t.getShapeID())) {
								RectF tempR = ((RectF) extras.get(t.getShapeID()));
								ShowUtils.computeSlideBounds(slideView, r, tempR, slideTabBounds);

								if (slideTabBounds.getBounds().contains(shapeCenterPoint.getX(), shapeCenterPoint.getY())) {
									activity.getModeManager().inMainShape = true;
									return t;
								}
							}
						}
					}
				}
			}
		}
		// Null when there is no slide or no shapes, or when no shape covers the point.
		return null;
	}
}
