/*
 * Builds the per-frame effect for slide-show style transitions. applyTransition reads an
 * AnimationBitmap's progress (getDuration) and filter, then either changes a Paint's alpha, clips
 * the Canvas to a Path, or, for slide filters, fills and returns a position Matrix. Apart from
 * fade, dissolve and random bars, each filter rebuilds this renderer's single shared path from the
 * bitmap's bounds and center on every call, often adding shapes over the full bounds with EVEN_ODD
 * so they become holes. Dissolve and random bars instead keep adding holes to a path stored on the
 * AnimationBitmap across frames, using its visited marks to skip repeats, and that stored path is
 * passed to setPath as null once progress leaves the open range (0, 1). Canvas.clipPath intersects
 * with the canvas's current clip, so the canvas state the caller passes in decides what narrows
 * between frames.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.show.animation.AnimationBitmap.AnimFilter;

import java.util.Random;

public final class TransitionRenderer {
	/**
	 * Handed back to the caller only by the slide filters. The same object is reset and refilled
	 * on the next slide call, so a caller that keeps it past that call sees it change.
	 */
	public Matrix matrix = null;
	/**
	 * Scratch clip geometry for every filter except dissolve and random bars. Path.reset() clears
	 * contours but keeps the fill type, so EVEN_ODD set by one call stays in force for later ones;
	 * the filters that add only one shape or only non-overlapping shapes get the same region under
	 * either rule. One renderer owns one path, so overlapping calls on the same instance overwrite
	 * each other's geometry.
	 */
	public Path path = null;

	/**
	 * Both objects are created once here and then reset, not reallocated, on each call; only the
	 * PointF values some filters need are created per frame.
	 */
	public TransitionRenderer() {
		matrix = new Matrix();
		path = new Path();
	}

	/*
	 * canvas를 클리핑하지만 slide 필터에만 Matrix 반환
	 */
	public final Matrix applyTransition(Canvas canvas, AnimationBitmap animBitmap, Paint paint){
		// A null bitmap does nothing and returns null. Otherwise the Canvas must be non-null
		// whenever a clipping filter runs, and getCenter must return non-null for the filters that
		// read the center.
		if(animBitmap != null){
			// The value is used as a progress fraction: every formula below treats 0 as the start
			// and 1 as the end of the transition.
			float duration = (float)animBitmap.getDuration();
			AnimFilter filter = animBitmap.getFilter();
			
			// The range is open, so exactly 0 or 1, or anything outside, goes to the else branch;
			// on those frames this method neither clips nor fades.
			if(duration > 0 && duration < 1){
				switch (filter) {
					case fade:
					        if (paint != null) {
				                // Alpha falls linearly from 255; at progress 0.25 it is
				                // (int)191.25 = 191. With a null paint the fade filter has no
				                // effect at all.
				                paint.setAlpha((int)(255.0f * (1.0f - duration)));
					        }
					    break;
					case circle_in:
					case circle_out: {
					    // A null bounds rectangle leaves the canvas unclipped for this frame.
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
						    // Drops the previous frame's contours so shapes don't pile up across
						    // frames.
						    path.reset();
						    
						    float l, t, r, b;
							l = clipRect.left;
							t = clipRect.top;
							r = clipRect.right;
							b = clipRect.bottom;
							
							float centerX, centerY, radius;
							PointF center = animBitmap.getCenter();
							centerX = center.x;
							centerY = center.y;
							
							// set radius of the circle.
							radius = clipRect.right > clipRect.bottom ? (clipRect.right - centerX) : (clipRect.bottom - centerY);
                            // The rectangle plus a circle under EVEN_ODD keeps the rectangle minus
                            // the circle, so a hole grows from the center; with radius 400 at
                            // progress 0.5 the hole's radius is 200.
                            if(filter == AnimFilter.circle_out) {
                                // case 1. for expand
                                // add rectangle bound
                                path.addRect(l, t, r, b, Path.Direction.CCW);
                                // add circle
                                path.addCircle(centerX, centerY, radius * duration, Path.Direction.CCW);
                                // set fill rule and clip the region
                                path.setFillType(FillType.EVEN_ODD);
                                canvas.clipPath(path);
                            }
                            else if(filter == AnimFilter.circle_in){
                                // case 2. for zoom in
                                // add circle and clip the region
                                path.addCircle(centerX, centerY, (float)(radius * (1.0 - duration)), Path.Direction.CCW);
                                // circle_in keeps only the inside of a circle shrinking from the
                                // full radius: 400 × (1 − 0.5) = 200 at progress 0.5. This is a
                                // single contour, so the fill rule has no effect here.
                                canvas.clipPath(path);
						    }
						}
					}
					break;
					case box_in:
					case box_out: {
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
						    path.reset();
						    
						    float l, t, r, b;
							l = clipRect.left;
							t = clipRect.top;
							r = clipRect.right;
							b = clipRect.bottom;
							
                           // box_out cuts the rectangle that getScaledBounds returns for the
                           // current progress out of the full bounds, so the opening follows
                           // progress upward.
                           if(filter == AnimFilter.box_out) {
                                // case 1. for expand
                                // add rectangle bound
                                path.addRect(l, t, r, b, Path.Direction.CCW);
                                // add another smaller rectangle
                                RectF bounds = animBitmap.getScaledBounds(duration);
                                path.addRect(bounds, Path.Direction.CCW);
                                // set fill rule and clip the region
                                path.setFillType(FillType.EVEN_ODD);
                                canvas.clipPath(path);
                            }
                            else if(filter == AnimFilter.box_in) {
                                // case 2. for zoom in
                               RectF bounds = animBitmap.getScaledBounds(1.0f - duration);
                                // box_in keeps only the rectangle getScaledBounds returns for 1 −
                                // progress, a single contour that needs no fill rule.
                                path.addRect(bounds, Path.Direction.CCW);
                                canvas.clipPath(path);
                            } 
						}
					}
					break;
					case barn_inHorizontal:
					case barn_outHorizontal:
					case barn_inVertical:
					case barn_outVertical: {
					    RectF clipRect = animBitmap.getBounds();
                        if (clipRect != null) {
                            // These branches run only when getOrCreateMatrix returns non-null; the
                            // returned matrix isn't read here.
                            if (animBitmap.getOrCreateMatrix() != null) {
                                path.reset();
                                
                                float l, t, r, b;
                                l = clipRect.left;
                                t = clipRect.top;
                                r = clipRect.right;
                                b = clipRect.bottom;
                                
                                float centerX, centerY;
                                PointF center = animBitmap.getCenter();
                                centerX = center.x;
                                centerY = center.y;
                                
                               // Keeps a full-width band centered on centerY whose half-height is
                               // a quarter of the bottom coordinate b, not of the height, times 1
                               // − progress. With b = 600 at progress 0.5, gap is 150 × 0.5 = 75,
                               // so the band runs from centerY − 75 to centerY + 75 and narrows to
                               // nothing.
                               if(filter == AnimFilter.barn_inHorizontal){
                                    float gap = ((b / 4) * (1.0f-duration));
                                    path.addRect(l,centerY-gap,r,centerY+gap, Path.Direction.CCW);
                                    canvas.clipPath(path);
                                    
                                }
                                else if(filter == AnimFilter.barn_outHorizontal){
                                    // Cuts a band of half-height (b / 4) × progress out of the
                                    // full rectangle under EVEN_ODD, so the opening widens from
                                    // centerY outward.
                                    float gap = ((b / 4) * duration);
                                    path.addRect(clipRect, Path.Direction.CCW);
                                    path.addRect(l,centerY-gap,r,centerY+gap, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                    canvas.clipPath(path);
                                }
                                else if(filter == AnimFilter.barn_inVertical){
                                    // The vertical in-case turned sideways: the kept column's
                                    // half-width is (r / 4) × (1 − progress), measured from the
                                    // right coordinate r.
                                    float gap = ((r / 4) * (1.0f-duration));
                                    path.addRect(centerX-gap,t,centerX+gap,b, Path.Direction.CCW);
                                    canvas.clipPath(path);
                                }
                                else if(filter == AnimFilter.barn_outVertical){
                                    // Unlike the other barn cases this half-width uses r / 2: with
                                    // r = 800 at progress 0.5, gap is 200, so a 400-wide column
                                    // around centerX is cut out.
                                    float gap = ((r / 2) * duration);
                                    path.addRect(clipRect, Path.Direction.CCW);
                                    path.addRect(centerX-gap,t,centerX+gap,b, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                    canvas.clipPath(path);
                                }
                            }
                        }
                    }
                    break;
					case blinds_horizontal:
					case blinds_vertical: {
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
							if (animBitmap.getOrCreateMatrix() != null) {
							    path.reset();
								
								float l, t, r, b;
								l = clipRect.left;
								t = clipRect.top;
								r = clipRect.right;
								b = clipRect.bottom;
								
								// Both blinds filters split the bounds into six equal bands; a
								// height of 600 gives bands 100 tall.
								float stepV = (b - t)/6;
								float stepH = (r - l)/6;
							
                               // Each band keeps only its leading (1 − progress) share: at
                               // progress 0.3 a 100-tall band keeps its top 70 rows. The six
                               // rectangles never overlap, so each stays kept under either fill
                               // rule.
                               if(filter == AnimFilter.blinds_horizontal) {
                                    for (int i = 0; i < 6; i++) {
                                        path.addRect(l, t + i * stepV, r, t + i * stepV + stepV * (1.0f - duration), Path.Direction.CCW);
                                    }
                                } else if(filter == AnimFilter.blinds_vertical) {
                                    // Vertical blinds do the same across the width, each column
                                    // keeping its left (1 − progress) share.
                                    for (int i = 0; i < 6; i++) {
                                        path.addRect(l + i * stepH, t, l + i * stepH + stepH * (1.0f - duration), b, Path.Direction.CCW);
                                    }
                                }
							
                                // Clipping to the union of the kept band parts hides the rest; at
                                // progress near 1 almost nothing remains.
                                canvas.clipPath(path);
							}
						}
					}
					break;
					case checkerboard_across:
					case checkerboard_down: {
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
							if (animBitmap.getOrCreateMatrix() != null) {
							    path.reset();
								
								float l, t, r, b;
								l = clipRect.left;
								t = clipRect.top;
								r = clipRect.right;
								b = clipRect.bottom;
								
								// A 6 by 6 grid whose cell size comes from the bounds.
								float stepV = (b - t)/6;
								float stepH = (r - l)/6;
							
                               // Row i has cells starting at l + j × stepH, shifted right by half
                               // a cell on even rows (0, 2, 4) to stagger the pattern; each cell
                               // keeps width stepH × (1 − progress) and its full height. With l =
                               // 0, stepH = 100 and progress 0.4, row 0, column 2 gives x = 250
                               // and a right edge at 310.
                               if(filter == AnimFilter.checkerboard_across) {
                                    for (int i = 0; i < 6; i++) {
                                        for (int j = 0; j < 6; j++) {
                                            float x = l + j * stepH + (i % 2 == 0 ? (stepH/2) : 0);
                                            float y = t + i * stepV;
                                            float r2 = x + stepH * (1.0f - duration);
                                            float b2 = y + stepV;
                                            path.addRect(x, y, r2, b2, Direction.CCW);
                                        }
                                    }
                                }
                                else if(filter == AnimFilter.checkerboard_down){
                                    // Here the stagger moves to the columns: even columns j start
                                    // half a cell lower, and each cell keeps only its top stepV ×
                                    // (1 − progress) with full width.
                                    for (int i = 0; i < 6; i++) {
                                        for (int j = 0; j < 6; j++) {
                                            float x, y, r2, b2;
                                            y = (j%2==0 ? (stepV/2): 0) + t;
                                            x = l + j * stepH;
                                            y = y + i * stepV;
                                            r2 = x + stepH;
                                            b2 = y + stepV * (1.0f - duration);
                                            path.addRect(x, y, r2, b2, Direction.CCW);
                                        }
                                }
                                }
							
                               // One clip covers all 36 cells; none overlap, so their union is
                               // what stays visible.
                               canvas.clipPath(path);
                            }
                        }
                    }
                    break;
					case diamond_in:
					case diamond_out: {
					    RectF clipRect = animBitmap.getBounds();
                        if (clipRect != null) {
                            
                            path.reset();
                            
                            float l, t, r, b;
                            l = clipRect.left;
                            t = clipRect.top;
                            r = clipRect.right;
                            b = clipRect.bottom;
                            // Both diamond filters start from the full bounds, so under EVEN_ODD
                            // each diamond added below toggles its area in or out of the clip.
                            path.addRect(l, t, r, b, Path.Direction.CCW);
                            
                            // Cuts out a diamond whose tips sit at the edge midpoints of
                            // getScaledBounds(progress × 2). A diamond through the edge midpoints
                            // of a rectangle reaches the corners of a rectangle half that size
                            // around the same center, so if that call scales the bounds by its
                            // factor, the hole covers the whole bounds at progress 1.
                            if(filter == AnimFilter.diamond_out) {
                                    RectF rect = animBitmap.getScaledBounds(duration * 2.0f);
                                    float rW = rect.right - rect.left;
                                    float rH = rect.bottom - rect.top;
                                    PointF pntTop = new PointF();
                                    PointF pntRight = new PointF();
                                    PointF pntBottom = new PointF();
                                    PointF pntLeft = new PointF();
                                    pntTop.x = (rect.left + rW/2);
                                    pntTop.y = rect.top;
                                    pntRight.x = rect.right;
                                    pntRight.y = (rect.top + rH/2);
                                    pntBottom.x = (rect.left + rW/2);
                                    pntBottom.y = rect.bottom;
                                    pntLeft.x = rect.left;
                                    pntLeft.y = (rect.top + rH/2);
                                    
                                    // The four lineTo calls trace top, right, bottom, left and
                                    // back to top, forming the diamond as one contour.
                                    path.moveTo(pntTop.x, pntTop.y);
                                    path.lineTo(pntRight.x, pntRight.y);
                                    path.lineTo(pntBottom.x, pntBottom.y);
                                    path.lineTo(pntLeft.x, pntLeft.y);
                                    path.lineTo(pntTop.x, pntTop.y);

                                    path.setFillType(FillType.EVEN_ODD);
                                    canvas.clipPath(path);
                                }
                            else if(filter == AnimFilter.diamond_in) {
                                    // Three contours overlap here: the full bounds, a fixed
                                    // diamond from factor 2, and a second diamond from factor 2 −
                                    // 2 × progress. Under EVEN_ODD a point inside all three is
                                    // kept (count 3) and one inside only the bounds and the fixed
                                    // diamond is dropped (count 2), so what shows is the inner
                                    // diamond, shrinking to nothing as progress nears 1, plus any
                                    // part of the bounds outside the fixed diamond. At progress
                                    // 0.25 the inner factor is 1.5.
                                    RectF rect = animBitmap.getScaledBounds(2.0f);
                                    float rW = rect.right - rect.left;
                                    float rH = rect.bottom - rect.top;
                                    PointF pntTop = new PointF();
                                    PointF pntRight = new PointF();
                                    PointF pntBottom = new PointF();
                                    PointF pntLeft = new PointF();
                                    pntTop.x = (rect.left + rW/2);
                                    pntTop.y = rect.top;
                                    pntRight.x = rect.right;
                                    pntRight.y = (rect.top + rH/2);
                                    pntBottom.x = (rect.left + rW/2);
                                    pntBottom.y = rect.bottom;
                                    pntLeft.x = rect.left;
                                    pntLeft.y = (rect.top + rH/2);
                                    
                                    path.moveTo(pntTop.x, pntTop.y);
                                    path.lineTo(pntRight.x, pntRight.y);
                                    path.lineTo(pntBottom.x, pntBottom.y);
                                    path.lineTo(pntLeft.x, pntLeft.y);
                                    path.lineTo(pntTop.x, pntTop.y);
                                    
                                    path.setFillType(FillType.EVEN_ODD);
                                    // ---------------------------------------------------------
                                    
                                    rect = animBitmap.getScaledBounds(2.0f - duration * 2.0f);
                                    rW = rect.right - rect.left;
                                    rH = rect.bottom - rect.top;
                                    PointF pntTopIn = new PointF();
                                    PointF pntRightIn = new PointF();
                                    PointF pntBottomIn = new PointF();
                                    PointF pntLeftIn = new PointF();
                                    pntTopIn.x = (rect.left + rW/2);
                                    pntTopIn.y = rect.top;
                                    pntRightIn.x = rect.right;
                                    pntRightIn.y = (rect.top + rH/2);
                                    pntBottomIn.x = (rect.left + rW/2);
                                    pntBottomIn.y = rect.bottom;
                                    pntLeftIn.x = rect.left;
                                    pntLeftIn.y = (rect.top + rH/2);
                                    
                                    path.moveTo(pntTopIn.x, pntTopIn.y);
                                    path.lineTo(pntRightIn.x, pntRightIn.y);
                                    path.lineTo(pntBottomIn.x, pntBottomIn.y);
                                    path.lineTo(pntLeftIn.x, pntLeftIn.y);
                                    path.lineTo(pntTopIn.x, pntTopIn.y);

                                    path.setFillType(FillType.EVEN_ODD);
                                    
                                    // Applies the combined three-contour region in one clip.
                                    canvas.clipPath(path); 
                                }
                        }
					}
					break;
					case dissolve:
					    // Dissolve and random bars build on the path stored in animBitmap rather
					    // than this renderer's path, so their holes carry over from frame to
					    // frame.
					    drawDissolve(canvas, animBitmap, duration);
						break;
					case strips_downLeft:
					case strips_upLeft:
					case strips_downRight:
					case strips_upRight:
					    // The filter is passed on because one method serves all four strip
					    // directions.
					    drawStrips(canvas, animBitmap, filter, duration);
					    break;
					
					case plus_in:
					case plus_out: {
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
							if (animBitmap.getOrCreateMatrix() != null) {
							    path.reset();
								
								float l, t, r, b;
								l = clipRect.left;
								t = clipRect.top;
								r = clipRect.right;
								b = clipRect.bottom;
								
								float stepV, stepH;
								// Half the width and half the height; each arm's inset from the
								// border is these values times progress.
								stepV = (b - t)/2;
								stepH = (r - l)/2;
								
								// clip entire region so..
                               path.addRect(l, t, r, b, Path.Direction.CCW);
							
                               // The full rectangle is added a second time, so under EVEN_ODD the
                               // two copies cancel and only the three inner rectangles stay kept:
                               // a full-height vertical bar and the left and right arms, which
                               // form a plus. With 800 × 600 bounds at progress 0.5, stepH is 400
                               // and stepV 300, so the bar spans x 200 to 600 and the arms y 150
                               // to 450; by progress 1 both reach zero size.
                               if(filter == AnimFilter.plus_in) {
                                    // case 1. plus_in
                                    // set outer boundary first
                                    path.addRect(l, t, r, b, Path.Direction.CCW);
                                 // add three rectangles to clip
                                    // vertical bar
                                    path.addRect(l + stepH * duration, t, r - stepH * duration, b, Path.Direction.CCW);
                                    // Each of these calls sets the same rule, and only the rule in
                                    // force at clip time matters.
                                    path.setFillType(FillType.EVEN_ODD);
                                    // left
                                    path.addRect(l, t + stepV * duration, l + stepH * duration, b - stepV * duration, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                    // right
                                    path.addRect(r - stepH * duration, t + stepV * duration, r, b - stepV * duration, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                } else if(filter == AnimFilter.plus_out) {
                                    // case 2. plus_out
                                    float inv_duration = (1.0f - duration);
                                 // add three rectangles to clip
                                    // vertical bar
                                    path.addRect(l + stepH * inv_duration, t, r - stepH * inv_duration, b, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                    // left
                                    path.addRect(l, t + stepV * inv_duration, l + stepH * inv_duration, b - stepV * inv_duration, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                    // right
                                    path.addRect(r - stepH * inv_duration, t + stepV * inv_duration, r, b - stepV * inv_duration, Path.Direction.CCW);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
							
                                // In plus_out the rectangle added once before the branch stays,
                                // and the same three shapes sized with 1 − progress are cut out of
                                // it: at progress 0 the bar and arms have zero width and height,
                                // at progress 1 they cover the whole bounds.
                                canvas.clipPath(path);
							}
						}
					}
					break;
					case randombar_horizontal:
					case randombar_vertical: {
						// Delegates with the filter so one method can serve both bar directions.
						drawRandomBars(canvas, animBitmap, filter, duration);
					}
					break;
					case slide_fromBottom:
					case slide_fromLeft:
					case slide_fromRight:
					case slide_fromTop: {
					    RectF clipRect = animBitmap.getBounds();
						// Slide filters return null without clipping when bounds or the matrix is
						// missing, skipping the shared return at the end.
						if (clipRect == null) {
							return null;
						}
						
						if (animBitmap.getOrCreateMatrix() == null) {
							return null;
						}

						// The shared matrix is reset so the position applied below isn't combined
						// with the previous frame's.
						matrix.reset();
						path.reset();
						
						float l, t, r, b;
						l = clipRect.left;
						t = clipRect.top;
						r = clipRect.right;
						b = clipRect.bottom;
						
						float w, h;
						w = r - l;
						h = b - t;

						// The clip is always the full bounds; only the matrix moves the image.
						path.addRect(l, t, r, b, Path.Direction.CCW);

						PointF movePointF = new PointF();
						
                       // Each direction offsets the top-left corner by the progress share of the
                       // width or height: with h = 600 at progress 0.25, slide_fromBottom puts y
                       // at t + 150 and slide_fromTop at t − 150, while x stays at l.
                       // applyPosition receives the shared matrix and this point.
                       if(filter == AnimFilter.slide_fromBottom) {
                            movePointF.x = l;
                            movePointF.y = t + h * duration;
                            animBitmap.applyPosition(matrix, movePointF);
                        }
                        else if(filter == AnimFilter.slide_fromLeft) {
                            movePointF.x = l -w * duration;
                            movePointF.y = t;
                            animBitmap.applyPosition(matrix, movePointF);
                        }
                        else if(filter == AnimFilter.slide_fromRight) {
                            movePointF.x = l + w * duration;
                            movePointF.y = t;
                            animBitmap.applyPosition(matrix, movePointF);
                        }
                       if(filter == AnimFilter.slide_fromTop) {
                            movePointF.x = l;
                            movePointF.y = t - h * duration;
                            animBitmap.applyPosition(matrix, movePointF);
                        }

						canvas.clipPath(path);
					    
						// Returns this renderer's own matrix, not a copy; the next slide call
						// resets it.
						return matrix;
					}
					case wedge:{
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
							if (animBitmap.getOrCreateMatrix() != null) {
							    path.reset();
								
								float l, t, r, b;
								l = clipRect.left;
								t = clipRect.top;
								r = clipRect.right;
								b = clipRect.bottom;
								
								float w, h;
								w = r - l;
								h = b - t;
								
								// The wedge starts from the full bounds, and each triangle added
								// from the center is cut out under EVEN_ODD.
								path.addRect(l, t, r, b, Path.Direction.CCW);
								PointF realCenterPntF = animBitmap.getCenter();
								
								// Progress splits into three phases. Below 0.25 two triangles open
								// from the top-center point toward both top corners, each reaching
								// (w / 2) × 4 × progress along the top edge; at 0.125 that is
								// halfway to the corners.
								if(duration < 0.25f){
									float tempDuration = duration*4f;
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(realCenterPntF.x, t);
									path.lineTo(realCenterPntF.x - ((w/2)*tempDuration), t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
								
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(realCenterPntF.x, t);
									path.lineTo(realCenterPntF.x + ((w/2)*tempDuration), t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
								}
								// Past 0.25 the two top triangles are complete, running from
								// top-center to each top corner.
								if(duration > 0.25f){
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(realCenterPntF.x, t);
									path.lineTo(l, t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
									
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(realCenterPntF.x, t);
									path.lineTo(r, t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
							    }

								
								// Between 0.25 and 0.75 the opening runs down both side edges to t
								// + h × 2 × (progress − 0.25); at progress 0.5 that is t + h / 2.
								if(duration > 0.25f && duration < 0.75f){
                                    float tempDuration = 2.0f*(duration - 0.25f);
								    
                                    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(l, t);
									path.lineTo(l, h*tempDuration + t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
									
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(r, t);
									path.lineTo(r, h*tempDuration + t);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
								}
								// Past 0.75 both side triangles reach the bottom corners.
								if(duration > 0.75f){
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(l, t);
									path.lineTo(l, b);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
									
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(r, t);
									path.lineTo(r, b);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
								}
							
								// The last phase closes along the bottom edge, from each bottom
								// corner toward the middle by (w / 2) × 4 × (progress − 0.75),
								// meeting at the middle at progress 1.
								if(duration > 0.75f){
                                    float tempDuration = 4.0f*(duration - 0.75f);
								    
                                    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(l, b);
									path.lineTo(l + ((w/2)*tempDuration), b);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
									
								    path.moveTo(realCenterPntF.x, realCenterPntF.y);
									path.lineTo(r, b);
									path.lineTo(r - ((w/2)*tempDuration), b);
									path.lineTo(realCenterPntF.x, realCenterPntF.y);
									path.setFillType(FillType.EVEN_ODD);
								}

							
							    canvas.clipPath(path);
							}
						}
					}
					break;
					case wheel_1:
					case wheel_2:
					case wheel_3:
					case wheel_4:
					case wheel_8:
					    // wheel_1 and wheel_8 build their path inline; wheel_2, wheel_3 and
					    // wheel_4 go to helper methods.
					    if(filter == AnimFilter.wheel_1){
                            RectF clipRect = animBitmap.getBounds();
                            if (clipRect != null && animBitmap.getOrCreateMatrix() != null) {
                                path.reset();

                                float l, t, r, b, w, h, halfWidth, halfHeight;
                                l = clipRect.left;
                                t = clipRect.top;
                                r = clipRect.right;
                                b = clipRect.bottom;

                                w = r - l;
                                h = b - t;
                                halfWidth = w / 2.0f;
                                halfHeight = h / 2.0f;

                                PointF centerPntF = animBitmap.getCenter(); // 중심점
                                // Full bounds first; the triangles added below cut out the sector
                                // swept so far by a single spoke turning clockwise from the
                                // top-center point.
                                path.addRect(l, t, r, b, Path.Direction.CCW);

                                // Eight phases of 0.125 each move the sweep along one half-edge:
                                // the right half of the top, the upper and lower halves of the
                                // right side, the right and left halves of the bottom, the lower
                                // and upper halves of the left side, then the left half of the
                                // top. Within a phase the free corner moves (progress − phase
                                // start) × 8 of that half-edge.
                                if (duration < 0.125f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, t);
                                    path.lineTo(centerPntF.x + ((halfWidth * 8.0f) * duration), t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                // Once a phase has passed, its triangle is added whole, so earlier
                                // sectors stay cut while the current one grows.
                                if (duration > 0.125f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, t);
                                    path.lineTo(r, t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                if (duration > 0.125f && duration < 0.25f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t);
                                    path.lineTo(r, t + (((duration - 0.125f) * 8.0f) * halfHeight));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.25f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t);
                                    path.lineTo(r, t + halfHeight);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                // Progress 0.3 lands in this phase: the endpoint sits at r, t +
                                // halfHeight + 0.05 × 8 × halfHeight = t + 1.4 × halfHeight.
                                if (duration > 0.25f && duration < 0.375f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t + halfHeight);
                                    path.lineTo(r, t + halfHeight + (((duration - 0.25f) * 8.0f) * halfHeight));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.375f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t + halfHeight);
                                    path.lineTo(r, t + h);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                if (duration > 0.375f && duration < 0.5f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, b);
                                    path.lineTo(r - (((duration - 0.375f) * 8.0f) * halfWidth), b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.5f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, b);
                                    path.lineTo(centerPntF.x, b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                if (duration > 0.5f && duration < 0.625f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, b);
                                    path.lineTo(centerPntF.x - (((duration - 0.5f) * 8.0f) * halfWidth), b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.625f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, b);
                                    path.lineTo(l, b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                
                                if (duration > 0.625f && duration < 0.75f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, b);
                                    path.lineTo(l, b - (((duration - 0.625f) * 8.0f) * halfHeight));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.75f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, b);
                                    path.lineTo(l, b - halfHeight);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                if (duration > 0.75f && duration < 0.875f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, centerPntF.y);
                                    path.lineTo(l, centerPntF.y - (((duration - 0.75f) * 8.0f) * halfHeight));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 0.875f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, centerPntF.y);
                                    path.lineTo(l, t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                
                                if (duration > 0.875f && duration < 1.0f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, t);
                                    path.lineTo(l + (((duration - 0.875f) * 8.0f) * halfWidth), t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }
                                if (duration > 1.0f) {
                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, t);
                                    path.lineTo(centerPntF.x, t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);
                                }

                                // The whole swept sector is removed in a single clip.
                                canvas.clipPath(path);
                            }
					    } else {
					        // wheel_2 and wheel_3 call the same helper, so they render
					        // identically.
					        if(filter == AnimFilter.wheel_2){
					            drawWheelSpokes(canvas, animBitmap, duration);
					        } else if(filter == AnimFilter.wheel_3){
                                drawWheelSpokes(canvas, animBitmap, duration);
					        } else if(filter == AnimFilter.wheel_4){
                                // wheel_4 uses four spokes rather than two.
                                drawHalfWheel(canvas, animBitmap, duration);
					        }else if(filter == AnimFilter.wheel_8){
                                // Eight triangles, one per half-edge, each start at a fixed point
                                // on the border and grow together by progress times the half-edge
                                // length; at progress 0.5 each covers half its segment, and near 1
                                // they close the whole border.
                                RectF clipRect = animBitmap.getBounds();
                                if (clipRect != null && animBitmap.getOrCreateMatrix() != null) {
                                    path.reset();

                                    float l, t, r, b, hW, hH;
                                    l = clipRect.left;
                                    t = clipRect.top;
                                    r = clipRect.right;
                                    b = clipRect.bottom;

                                    hW = (r - l)/2;
                                    hH = (b - t) / 2;

                                    PointF centerPntF = animBitmap.getCenter();
                                    path.addRect(l, t, r, b, Path.Direction.CCW);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, t);
                                    path.lineTo(centerPntF.x + ( hW*duration), t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t);
                                    path.lineTo(r, t + (hH*duration));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, t + hH);
                                    path.lineTo(r, t + hH + (hH*duration));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(r, b);
                                    path.lineTo(r - (hW*duration), b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(centerPntF.x, b);
                                    path.lineTo(centerPntF.x - (hW*duration), b);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, b);
                                    path.lineTo(l, b - (hH*duration));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, centerPntF.y);
                                    path.lineTo(l, centerPntF.y - (hH*duration));
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    path.moveTo(centerPntF.x, centerPntF.y);
                                    path.lineTo(l, t);
                                    path.lineTo(l + (hW*duration), t);
                                    path.lineTo(centerPntF.x, centerPntF.y);
                                    path.setFillType(FillType.EVEN_ODD);

                                    canvas.clipPath(path);
                                }
					        }
                        }
					break;
					case wipe_down:
					case wipe_left:
					case wipe_right:
					case wipe_up: {
					    RectF clipRect = animBitmap.getBounds();
						if (clipRect != null) {
							if (animBitmap.getOrCreateMatrix() != null) {
							    path.reset();
								
								float l, t, r, b;
								l = clipRect.left;
								t = clipRect.top;
								r = clipRect.right;
								b = clipRect.bottom;
								
								float w, h;
								w = r - l;
								h = b - t;
							
                               // Each wipe keeps one rectangle that loses the progress share of
                               // its size from one side: wipe_down pulls the bottom edge up,
                               // wipe_left moves the left edge right, wipe_right moves the right
                               // edge left, and wipe_up moves the top edge down. With h = 600 at
                               // progress 0.25, wipe_down keeps t to t + 450.
                               if(filter == AnimFilter.wipe_down) 
                                    path.addRect(l, t, r, b - h * duration, Path.Direction.CCW);
                                else if(filter == AnimFilter.wipe_left) 
                                    path.addRect(l + w * duration, t, r, b, Path.Direction.CCW);
                                else if(filter == AnimFilter.wipe_right) 
                                    path.addRect(l, t, r - w * duration, b, Path.Direction.CCW);
                                else if(filter == AnimFilter.wipe_up) 
                                    path.addRect(l, t + h * duration, r, b, Path.Direction.CCW);
                            
							
                                canvas.clipPath(path);
							}
						}
					}
					break;
				// Any filter value without a case here leaves canvas and paint untouched and
				// returns null.
				default:
					break;
				}
			}
			else{
				// Outside the open range the stored path is passed as null to setPath.
				// drawDissolve and drawRandomBars start a new path and clear the visited marks
				// only when they find animBitmap.path null.
				animBitmap.setPath(null);
			}
		}
		
		// Every filter but the slides ends here with null, even after clipping.
		return null;
	}
	
	/**
	 * Two spokes sweep clockwise at once from opposite points: one from top-center down the right
	 * side to bottom-center, the other from bottom-center up the left side to top-center. Four
	 * phases of 0.25 each cover one half-edge per spoke, and within a phase the endpoint moves
	 * (progress − phase start) × 4 of that half-edge. At progress 0.6 the first spoke ends at r, t
	 * + halfHeight + 0.4 × halfHeight and the second at l, centerY − 0.4 × halfHeight. Nothing is
	 * drawn when the bounds or the matrix is null.
	 */
	private void drawWheelSpokes(Canvas canvas, AnimationBitmap animBitmap, float duration){
        RectF clipRect = animBitmap.getBounds();
        if (clipRect != null && animBitmap.getOrCreateMatrix() != null) {
            path.reset();

            float l, t, r, b, w, h, halfWidth, halfHeight;
            l = clipRect.left;
            t = clipRect.top;
            r = clipRect.right;
            b = clipRect.bottom;

            w = r - l;
            h = b - t;
            halfWidth = w / 2.0f;
            halfHeight = h / 2.0f;

            PointF centerPntF = animBitmap.getCenter(); // 중심점
            // As in the other wheels, the full bounds come first so that each triangle from the
            // center turns into a hole under EVEN_ODD.
            path.addRect(l, t, r, b, Path.Direction.CCW);

            // First phase of the right-hand spoke: the top edge from top-center toward the
            // top-right corner.
            if (duration < 0.25f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, t);
                path.lineTo(centerPntF.x + ((halfWidth * 4) * duration), t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.25f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, t);
                path.lineTo(r, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.25f && duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t);
                path.lineTo(r, t + (((duration - 0.25f) * 4.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t);
                path.lineTo(r, t + halfHeight);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.5f && duration < 0.75f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t + halfHeight);
                path.lineTo(r, t + halfHeight + (((duration - 0.5f) * 4.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.75f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t + halfHeight);
                path.lineTo(r, t + h);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.75f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, b);
                path.lineTo(r - (((duration - 0.75f) * 4.0f) * halfWidth), b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, b);
                path.lineTo(centerPntF.x, b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            // First phase of the left-hand spoke, mirroring the one above: the bottom edge from
            // bottom-center toward the bottom-left corner.
            if (duration < 0.25f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, b);
                path.lineTo(centerPntF.x - ((halfWidth * 4) * duration), b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 0.25f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, b);
                path.lineTo(l, b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.25f && duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, b);
                path.lineTo(l, b - (((duration - 0.25f) * 4.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, b);
                path.lineTo(l, b - halfHeight);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.5f && duration < 0.75f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, centerPntF.y);
                path.lineTo(l, centerPntF.y - (((duration - 0.5f) * 4.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 0.75f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.75f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(l + (((duration - 0.75f) * 4.0f) * halfWidth), t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(centerPntF.x, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            // The union of both swept sectors is removed in one clip.
            canvas.clipPath(path);
        }
	}

	/**
	 * Four spokes start at top-center, right-center, bottom-center and left-center, and each
	 * sweeps a quarter of the border clockwise in two phases of 0.5. Below 0.5 each endpoint
	 * covers progress × 2 of its first half-edge; above 0.5 that triangle is whole and the next
	 * half-edge is covered by (progress − 0.5) × 2. At progress 0.75 the top spoke has cleared the
	 * right half of the top edge and is halfway down the upper half of the right side.
	 */
	private void drawHalfWheel(Canvas canvas, AnimationBitmap animBitmap, float duration){
        RectF clipRect = animBitmap.getBounds();
        if (clipRect != null && animBitmap.getOrCreateMatrix() != null) {
            path.reset();

            float l, t, r, b, w, h, halfWidth, halfHeight;
            l = clipRect.left;
            t = clipRect.top;
            r = clipRect.right;
            b = clipRect.bottom;

            w = r - l;
            h = b - t;
            halfWidth = w / 2.0f;
            halfHeight = h / 2.0f;

            PointF centerPntF = animBitmap.getCenter(); // 중심점
            path.addRect(l, t, r, b, Path.Direction.CCW);

            if (duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, t);
                path.lineTo(centerPntF.x + ((halfWidth * 2) * duration), t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, t);
                path.lineTo(r, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.5f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t);
                path.lineTo(r, t + (((duration - 0.5f) * 2.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t);
                path.lineTo(r, t + halfHeight);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            // The spoke starting at right-center begins at the same time as the top one, moving
            // down the lower half of the right side.
            if (duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t + halfHeight);
                path.lineTo(r, t + halfHeight + (((duration) * 2.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, t + halfHeight);
                path.lineTo(r, t + h);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.5f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, b);
                path.lineTo(r - (((duration - 0.5f) * 2.0f) * halfWidth), b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(r, b);
                path.lineTo(centerPntF.x, b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, b);
                path.lineTo(centerPntF.x - ((halfWidth * 2) * duration), b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(centerPntF.x, b);
                path.lineTo(l, b);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration > 0.5f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, b);
                path.lineTo(l, b - (((duration - 0.5f) * 2.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, b);
                path.lineTo(l, b - halfHeight);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            if (duration < 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, centerPntF.y);
                path.lineTo(l, centerPntF.y - (((duration) * 2.0f) * halfHeight));
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 0.5f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            
            if (duration > 0.5f && duration < 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(l + (((duration - 0.5f) * 2.0f) * halfWidth), t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }
            if (duration > 1.0f) {
                path.moveTo(centerPntF.x, centerPntF.y);
                path.lineTo(l, t);
                path.lineTo(centerPntF.x, t);
                path.lineTo(centerPntF.x, centerPntF.y);
                path.setFillType(FillType.EVEN_ODD);
            }

            // All four swept sectors are removed in one clip.
            canvas.clipPath(path);
        }
	}
	
	private static void drawDissolve(Canvas canvas, AnimationBitmap animBitmap, float duration) {
		
		// Static, so it works only on the path stored in animBitmap, which grows across frames
		// rather than being rebuilt each call.
		RectF clipRect = animBitmap.getBounds();
		if (clipRect != null) {
			if (animBitmap.getOrCreateMatrix() != null) {

				float l, t, r, b;
				l = clipRect.left;
				t = clipRect.top;
				r = clipRect.right;
				b = clipRect.bottom;
				
				
				int unitWidth, unitHeight;
				// Cells are 16 by 16 pixels.
				unitWidth = unitHeight = 16;
				
				int widthArea, heightArea;
				// The int cast applies to r − l before the integer division; 800 × 600 bounds give
				// 50 columns and 37 rows.
				widthArea = (int)(r - l)/unitWidth;
				heightArea = (int)(b - t)/unitHeight;
				
				// If this is a new status, we have to rebuild the path good to go
				Path path = animBitmap.path;
				// A null stored path starts a new dissolve: the full bounds become the first
				// contour and the visited marks are cleared, so cells picked in an earlier run can
				// be picked again.
				if(path == null){
					path = new Path();
					path.addRect(l, t, r, b, Direction.CCW);
					animBitmap.path = path;
					
					animBitmap.clearVisited();
				}
				
				final float motionValue = 100.0f;
				
				Random randomizer = new Random();
				// The float comparison gives one pick per started hundredth of progress: at 0.1234
				// the loop runs for i = 0 to 12, 13 picks. A new unseeded Random is made each
				// call, so the pattern differs from run to run.
				for (int i = 0; i < duration * motionValue; i++) {
				    // for random seed
				    int seed = randomizer.nextInt(widthArea * heightArea) + 1;
				    // A cell is added only when markIfVisited returns false, so each seed is added
				    // at most once per run and EVEN_ODD turns every added cell into a hole in the
				    // full-bounds rectangle.
				    if (!animBitmap.markIfVisited(seed)) {
    					// numCol holds seed / widthArea and sets y; numRow holds the remainder and
    					// sets x. With 50 columns, seed 53 gives numCol 1 and numRow 3, so the
    					// cell spans x from l + 48 to l + 64 and y from t + 16 to t + 32.
    					int numCol = seed/widthArea;
                        int numRow = seed - (numCol * widthArea);
    					float x = numRow * unitWidth + l;
    					float y = numCol * unitHeight + t;
    					float seedRight = x + unitWidth;
    					float seedBottom = y + unitHeight;
    					
    					path.addRect(x, y, seedRight, seedBottom, Direction.CCW);
    					path.setFillType(FillType.EVEN_ODD);
				    }
                }
                // The clip is applied even when no new cell was added this frame, reapplying all
                // earlier holes.
                canvas.clipPath(path);
			}
		}
	}
	
	/**
	 * Static and built on the same stored-path scheme as drawDissolve: the path in animBitmap
	 * starts as the full bounds and each frame cuts out more 1-pixel bars, vertical for
	 * randombar_vertical and horizontal for randombar_horizontal. Each call makes (int)(100 ×
	 * progress) random picks, so progress 0.3 gives 30. The visited marks here index offsets along
	 * one axis rather than grid cells.
	 */
	static private void drawRandomBars(Canvas canvas, AnimationBitmap animBitmap, AnimFilter filter, float duration) {
		
		RectF clipRect = animBitmap.getBounds();
		if (clipRect != null) {
			if (animBitmap.getOrCreateMatrix() != null) {
			    
				float l, t, r, b;
				l = clipRect.left;
				t = clipRect.top;
				r = clipRect.right;
				b = clipRect.bottom;
				
				// If this is a new status, we have to rebuild the path good to go
				Path path = animBitmap.path;
				if(path == null){
					path = new Path();
					path.addRect(l, t, r, b, Direction.CCW);
					animBitmap.path = path;
					
					animBitmap.clearVisited();
				}
				
			   float w, h;
			   w = r - l;
			   h = b - t;
				
				Random randomizer = new Random();
				
                if(filter == AnimFilter.randombar_vertical){
                    for (int i = 0; i < (int)(100 * duration); i++) {
                        // The offset lies in 1 to (int)w; a width under 1 makes nextInt throw. The
                        // bar spans x from l + seed to l + seed + 1 over the full height, drawn as
                        // one closed contour.
                        int seed = randomizer.nextInt((int)w)+1;

                        if (!animBitmap.markIfVisited(seed)) {
                            float seedLeft = l + seed;
                            float seedRight = seedLeft + 1f;
                            
                            // clipping
                            path.moveTo(seedLeft, t);
                            path.lineTo(seedRight, t);
                            path.lineTo(seedRight, b);
                            path.lineTo(seedLeft, b);
                            path.lineTo(seedLeft, t);
                            
                            path.setFillType(FillType.EVEN_ODD);
                        }
                    }
                }
                else if(filter == AnimFilter.randombar_horizontal){
                    for (int i = 0; i < (int)(100 * duration); i++) {
                        // The horizontal case picks row offsets in 1 to (int)h the same way, each
                        // bar spanning the full width.
                        int seed = randomizer.nextInt((int)h)+1;
                        if (!animBitmap.markIfVisited(seed)) {
                            float top = t + seed;
                            float bottom = top + 1f;
                            
                            // clipping
                            path.moveTo(l, top);
                            path.lineTo(r, top);
                            path.lineTo(r, bottom);
                            path.lineTo(l, bottom);
                            path.lineTo(l, top);
                            
                            path.setFillType(FillType.EVEN_ODD);
                        }
                    }
                }
				
				// Clipping every frame reapplies all bars cut so far, including those from earlier
				// frames.
				canvas.clipPath(path);
			}
		}
	}
	
	/**
	 * strips 효과<br>
	 * canvas.clipPath를 이용함.<br>
     */
	private void drawStrips(Canvas canvas, AnimationBitmap animBitmap, AnimFilter filter, float duration){
		 // Twelve horizontal strips are cut out of the full bounds, each growing from the left or
		 // right edge at its own rate so the leading edge forms a diagonal. Nothing is drawn when
		 // the bounds or the matrix is null.
		 RectF clipRect = animBitmap.getBounds();
        if (clipRect != null && animBitmap.getOrCreateMatrix() != null) {
            path.reset();

            float l, t, r, b, w;
            l = clipRect.left;
            t = clipRect.top;
            r = clipRect.right;
            b = clipRect.bottom;
            w = r - l;

            final float hStrips = 12f;
            final float vStrips = 12f;

            // Each strip is a twelfth of the height; x_local_len, a twelfth of the width, sets how
            // much longer each strip's travel is than its neighbor's.
            final float y_local_len = (b - t) / hStrips;
            final float x_local_len = w / vStrips;

            path.addRect(l, t, r, b, Path.Direction.CCW);

            // In strips_downLeft row i is cut from l to l + (w + i × x_local_len) × progress, so
            // lower rows run ahead. With w = 1200 at progress 0.5, row 0 reaches l + 600 and row
            // 11 reaches l + (1200 + 1100) × 0.5 = l + 1150; row 0 spans the full width only at
            // progress 1.
            if (filter == AnimFilter.strips_downLeft) {
                for (int i = 0; i < hStrips; i++) {
                    float top = t + i * y_local_len;

                    path.addRect(l, top, l + (w + i * x_local_len) * duration, top + y_local_len, Path.Direction.CCW);
                    path.setFillType(FillType.EVEN_ODD);
                }
            } else if (filter == AnimFilter.strips_upLeft) {
                // rev counts down from 12 to 1, so strips_upLeft reverses the rates: row 0 uses 12
                // and runs furthest, the bottom row uses 1.
                for (int i = 0, rev = (int)hStrips; i < hStrips; i++, rev--) {
                    float top = t + i * y_local_len;

                    path.addRect(l, top, l + (w + rev * x_local_len) * duration, top + y_local_len, Path.Direction.CCW);
                    path.setFillType(FillType.EVEN_ODD);
                }
            } else if (filter == AnimFilter.strips_downRight) {
                for (int i = 0; i < hStrips; i++) {
                    float top = t + i * y_local_len;

                    // The right-hand variants mirror the left ones, cutting from r leftward by the
                    // same lengths.
                    path.addRect(r - (w + i * x_local_len) * duration, top, r, top + y_local_len, Path.Direction.CCW);
                    path.setFillType(FillType.EVEN_ODD);
                }
            } else if (filter == AnimFilter.strips_upRight) {
                for (int i = 0, rev = (int)hStrips; i < hStrips; i++, rev--) {
                    float top = t + i * y_local_len;

                    path.addRect(r - (w + rev * x_local_len) * duration, top, r, top + y_local_len, Path.Direction.CCW);
                    path.setFillType(FillType.EVEN_ODD);
                }
            }

            // All twelve strip rectangles are removed from the bounds in one clip.
            canvas.clipPath(path);
        }
	}
}
