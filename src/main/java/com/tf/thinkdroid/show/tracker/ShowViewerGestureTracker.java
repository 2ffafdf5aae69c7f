/*
 * Turns touch gestures on a viewer slide into shape selection, text editing and presentation
 * navigation. The context must be a ShowViewerActivity, since nearly every handler casts to it.
 * Selection goes through selectShape, which sets the handles' target only when the document and
 * the current slide exist. Pinch, double tap and fling go to the activity's presentation helper,
 * and a drag mode of 0 decides which gestures pass through. On a long press, onLongPress hit-tests
 * the selected shape, or its flattened children for a group, with rotations undone. It then begins
 * text editing in the editor and starts or refreshes the action mode.
 */
package com.tf.thinkdroid.show.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.widget.track.TransformHandles;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActionCallback;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditor;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.ShowViewerActivity;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.show.graphics.GraphicItem;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.TouchHandler;
import com.tf.thinkdroid.show.widget.adapter.SlideShapeTracker;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * shape tracker
 * 
 * This class helps to deal with shape edit functions
 */
public final class ShowViewerGestureTracker extends TransformHandles implements TouchHandler {
	protected Context context;
	protected SlideView slideView;
	protected ActionMode.Callback actionModeCallback = null;

	public ShowViewerGestureTracker(Context context, SlideShapeTracker trg,
			int mode, SlideView view) { 
		super(context, trg, mode);
		this.context = context;
		this.slideView = view;
	}

	/**
	 * The target changes only when the document is loaded and a slide exists at the state's
	 * current index; otherwise the call is ignored and the previous target stays.
	 */
	public final void selectShape(IShape shape) {
		ShowViewerActivity viewerActivity = (ShowViewerActivity) context;
		ShowDoc showDoc = viewerActivity.getShowState().getDocument().holder.document;
		int slideIndex = viewerActivity.getShowState().currentSlide;
		if (showDoc != null && showDoc.getSlide(slideIndex) != null) {
			super.setTarget(shape);
		}
	}

	@Override
	public final void setTarget(Object target) {
		// Routing through selectShape gives every selection path the same document check; a target
		// that is not an IShape fails the cast.
		selectShape((IShape) target);
	}
	
	@Override
	public final void loadTarget(Object target) {
		IShape trg = (IShape) target;
		// A null target only triggers a redraw; the base loading is skipped.
		if(trg != null) {
			super.loadTarget(trg);
		} else {
			invalidateSelf();
		}
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if ((IShape) target != null) {
			RectF bounds = this.bounds;
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;

			// If the box is narrower or shorter than twice the handle radius, it is widened
			// symmetrically to that size; with a width of 10 and a radius of 8, width becomes -6,
			// so left moves 3 out and right moves 3 out, giving 16.
			float hRad = this.handleRadius * 2;

			float width = right - left - hRad;
			if (width < 0) {
				left += width * 0.5f;
				right -= width * 0.5f;
			}

			float height = bottom - top - hRad;
			if (height < 0) {
				bottom -= height * 0.5f;
				top += height * 0.5f;
			}

			// The centre of the adjusted box is the pivot, so the frame turns about its own
			// centre; save and restore keep the rotation from reaching later drawing on the
			// canvas.
			float handleCX = (right - left) * 0.5f + left;
			float handleCY = (bottom - top) * 0.5f + top;

			canvas.save();

			canvas.rotate(this.angle, handleCX, handleCY);

			ShowViewerActivity showActivity = (ShowViewerActivity) context;
			ShowEditor manager = showActivity.getModeManager();
			boolean viewerMode = manager.getEditingText() || manager.readOnly;

			if (viewerMode) {
				SelectionHandleResources.drawObjSelection(canvas, (int) left, (int) top,
						(int) right, (int) bottom);
			} else {
				SelectionHandleResources.drawObjSelection(canvas, (int) left, (int) top,
						(int) right, (int) bottom);
			}

			canvas.restore();
		}
	}
	
	@Override
	public final boolean onScroll(MotionEvent devent, MotionEvent event, float distanceX,
            float distanceY) {
		ShowViewerActivity viewerActivity = (ShowViewerActivity) context;
		ShowScrollView scroller = (ShowScrollView)viewerActivity.findViewById(R.id.show_ui_screen_scroller);
		if (scroller != null) {
			// Passing false lets the scroll view intercept touches again, so a scroll moves the
			// page; the event is always reported as consumed.
			scroller.requestDisallowInterceptTouchEvent(false);
		}
		return true;
	}

	@Override
	public final boolean onTouchUp(MotionEvent event) {
		// When no drag is active the touch-up is left unhandled; otherwise the base class finishes
		// the drag.
		return dragMode == 0 ? false : super.onTouchUp(event);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		ShowViewerActivity viewerActivity = (ShowViewerActivity) context;
		ShowScrollView scroller = (ShowScrollView)viewerActivity.findViewById(R.id.show_ui_screen_scroller);
		if (scroller != null) {
			scroller.requestDisallowInterceptTouchEvent(false);
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Selection by tap happens only while no drag runs and the editor is active; a miss closes
		// the action mode, while a hit refreshes the non-text menu items and ends text editing.
		// The base handler runs in every case.
		if (getDragMode() == 0) {
			ShowViewerActivity activity = (ShowViewerActivity) context;
			ShowEditor mm = activity.getModeManager();
			if (mm.getActive()) {
				selectAt(event.getX(), event.getY());
				setDragMode(0);

				if (target == null) {
					// clear any action needed here...
					((ShowViewerActivity) context).closeActionMode();
				} else {
					((ShowViewerActivity) context).updateActionModeItems(false);
					((ShowViewerActivity) context).getModeManager()
							.endEditing();
				}
			}
		}
		return super.onSingleTapUp(event);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		((ShowViewerActivity) context).fullScreener.toggle2();
		return super.onSingleTapConfirmed(event);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return ((ShowViewerActivity) context).getPresentationHelper()
				.onDoubleTap(event);
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return ((ShowViewerActivity) context).getPresentationHelper()
				.onScaleBegin(detector);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// hand the pinch over to the slide view zoom only on a
		// significant span change
		if (Math.abs(detector.getCurrentSpan() - detector.getPreviousSpan()) > 1) {
			setDragMode(0);
			return ((ShowViewerActivity) context).getPresentationHelper()
					.onScale(detector);
		}

		return false;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		((ShowViewerActivity) context).getPresentationHelper().onScaleEnd(
				detector);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings reach the presentation helper only when no drag is active, but are always
		// reported as consumed.
		if (dragMode == 0) {
			((ShowViewerActivity) context).getPresentationHelper().onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		final ShowEditor editor = ((ShowViewerActivity) context).getModeManager();
		// Read-only or locked editors, and tablets below Lollipop, return here before the base
		// long-press handler runs.
		if (editor.readOnly || editor.isLocked()) {
			return;
		}

		boolean invalidTablet = ActivityUtil.isTablet((ShowViewerActivity) context)
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
		if (invalidTablet) {
			return;
		}

		// With an active editor the shape under the touch is selected; otherwise a hit activates
		// the editor and selects it, and a miss leaves any earlier target in place.
		if (editor.getActive()) {
			selectAt(event.getX(), event.getY());
			setDragMode(0);
		} else {
			IShape targetShp = (IShape) callback.findTarget(event.getX(), event.getY());
			if (targetShp != null) {
				editor.setActive(true);
				selectShape(targetShp);
				setDragMode(0);
			}
		}

		IShape groupShape = (IShape) target;
		if (groupShape != null) {
			IShape hitShape = null;

			if (!editor.isLocked()) {
				final float NEAR_RANGE = 10.0F;
				Rectangle2D frame;
				boolean isPlaceholderPicture = ShapePlaceholders
						.isPicturePlaceholder(groupShape);
				RectF bounds = new RectF();
				// The touch point is truncated to whole pixels; point later receives it with
				// rotations undone.
				Point2D ppoint = new Point2D.Double((int) event.getX(), (int) event.getY());
				Point2D point = new Point2D.Double();
				ShapeImages.fitBounds(context, groupShape, bounds,
						slideView.zoom, NEAR_RANGE, NEAR_RANGE);

				if (groupShape instanceof GroupShape) {
					ShapeContainer containedShapes = ShapeUtil
							.flattenShapes(
									((GroupShape) groupShape).getChildList(), true);
					int numShps = containedShapes.size();

					if (numShps > 0) {

						ShowViewerActivity activity = (ShowViewerActivity) context;
						HashMap childShapesIteration = activity.extras;
						// Children are tested from the last index to the first, and the first hit
						// ends the loop.
						for (int shpIdx = (numShps - 1); shpIdx >= 0; --shpIdx) {
							IShape childShape = containedShapes.getShape(shpIdx);
							ShapeImages.fitBounds(context, childShape,
									bounds, slideView.zoom, NEAR_RANGE, NEAR_RANGE);
							frame = new Rectangle2D.Float(
									bounds.left, bounds.top, (bounds.right - bounds.left),
									(bounds.bottom - bounds.top));

							// undo the rotation of the shape and of every enclosing group
							AffineTransform trans = AffineTransform.getRotateInstance( Math.toRadians(-childShape.getRotation()), frame.getCenterX(), frame.getCenterY());
							IShape transSpecShape = childShape;

							// Each enclosing group appends a rotation by its negative angle about
							// its own fitted centre; because concatenate applies the appended
							// transform to the point first, the outermost group's rotation is
							// undone first and the child's own rotation last.
							while (transSpecShape.getContainer() instanceof GroupShape) {
								transSpecShape = (IShape) transSpecShape.getContainer();
								ShapeImages.fitBounds(context, transSpecShape, bounds, slideView.zoom, NEAR_RANGE, NEAR_RANGE);
								Rectangle2D parentFrame = new Rectangle2D.Float(
										bounds.left, bounds.top, (bounds.right - bounds.left),
										(bounds.bottom - bounds.top));
								trans.concatenate(AffineTransform.getRotateInstance(Math.toRadians(-transSpecShape.getRotation()), parentFrame.getCenterX(), parentFrame.getCenterY()));
							}

							trans.transform(ppoint, point);

							// On a miss against the fitted frame, bounds stored in the activity's
							// extras under the shape ID are used instead; computeSlideBounds
							// writes them into frame, and its integer bounds are tested.
							if (!frame.contains(point.getX(), point.getY())) {
								if (childShapesIteration
										.containsKey(childShape.getShapeID())) {
									ShapeImages.fitBounds(context, childShape, bounds, slideView.zoom, NEAR_RANGE, NEAR_RANGE);
									RectF innerBounds = (RectF) childShapesIteration
									.get(childShape.getShapeID());
									ShowUtils.computeSlideBounds(slideView, bounds, innerBounds, frame);	
									Rectangle2D scaledFrame = frame.getBounds();
									if (scaledFrame.contains(point.getX(), point.getY())) {
										// point is inside the textbox
										// area...
										hitShape = childShape;
										break;
									}
								}
							} else {
								// selected point is inside the shape...
								hitShape = childShape;
								break;
							}
						}
					}

					// if the shape is an auto shape that supports editing and
					// the hit area is within the rectangle
					if ((hitShape != null)
							&& ShapeTypes.containsAutoShape(hitShape)
							&& !(hitShape instanceof ShowTableShape)
							&& !isPlaceholderPicture
							&& !(hitShape instanceof CVHostControlShape)) {

						DefaultStyledDocument textDoc = ShowTextUtil
								.getTextDocument(hitShape);
						// With keepSelection the unrotated point, shifted back one pixel, places
						// the caret; otherwise the raw touch point does.
						if (editor.keepSelection) {
							editor.beginTextEdit(textDoc, null, new Point((int) point.getX() - 1,
											(int) point.getY() - 1));
						} else {
							editor.beginTextEdit(textDoc, null, new Point(
									(int) event.getX(), (int) event.getY()));
						}

					}
				} else if (!(groupShape instanceof CVHostControlShape)) {
					if (ShapeTypes.containsAutoShape(groupShape)
							&& !(groupShape instanceof ShowTableShape)
							&& !isPlaceholderPicture) {
						// For a rotated shape the touch is turned back about the centre of the
						// fitted bounds; with rotation 90 and centre (100,100), a touch at
						// (110,100) maps to (100,90).
						if (groupShape.getRotation() != 0) {
							frame = new Rectangle2D.Float(bounds.left, bounds.top,
									(bounds.right - bounds.left),
									(bounds.bottom - bounds.top));
							AffineTransform trans = AffineTransform.getRotateInstance(
									Math.toRadians(-groupShape.getRotation()),
									frame.getCenterX(), frame.getCenterY());

							trans.transform(ppoint, point);

						} else {
							point = ppoint;
						}

						DefaultStyledDocument textDoc = ShowTextUtil
								.getTextDocument(groupShape);

						editor.beginTextEdit(textDoc, null, new Point((int) (point.getX()), (int) (point.getY())));

					} else if (groupShape instanceof ShowTableShape) {
						ShowTableShape tableShape = (ShowTableShape) groupShape;
						float xOnScreen = event.getX(); 
						float yOnScreen = event.getY();
						
						GraphicItem item = new GraphicItem();
						ShowActivity activity = (ShowActivity)context;
						// The table is laid out before the lookup, so the cell search at the
						// current zoom matches the drawn layout.
						item.layout(activity, tableShape);
						
						CellInfo info = item.findCellInfo(
								tableShape, slideView.zoom, xOnScreen, yOnScreen);
						
						if (info != null) {
							TableCell cell = info.selectedCell;
							if (cell != null) {
								DefaultStyledDocument textDoc = cell.getTextBody().doc;
								// Empty cells start no editing; for others, if the table has no
								// client textbox text, one is built from the selected cell's
								// document, and any running text edit ends first.
								if(textDoc.getLength() != 0) {
									textDoc.setShape(tableShape);
									
									ShowClientTextbox clientTextbox = (ShowClientTextbox) tableShape.getClientTextbox();
									DefaultStyledDocument oriTextDoc = clientTextbox != null ? clientTextbox.textDoc : null;
									
									if (oriTextDoc == null && info.selectedCell != null) {
										TableCell oiCell = info.selectedCell;
										tableShape.setClientTextbox(
												new ShowClientTextbox(oiCell.getTextBody().doc));
									}
									
									ShowEditor manager = ((ShowViewerActivity) context).getModeManager();
									if(manager.getEditingText())
										manager.endEditing();
									
									manager.beginTextEdit(textDoc, null, new Point((int) xOnScreen, (int) yOnScreen));
								}
							}
						}
					}
				}
			}

			// If no text editing resulted while keepSelection is set, the handles reset and the
			// action mode closes.
			if (!(editor.getEditingText())
					&& (editor.keepSelection == true)) {
				reset();
				((ShowViewerActivity) context).closeActionMode();
			}

			if (target != null) {
				final boolean editingText = editor.getEditingText();

				ActionMode activeMode = ((ShowViewerActivity) context).actionMode;
				// A missing action mode is started later through the handler, reading the editing
				// state when it runs; an existing one is refreshed only when the copy item's
				// visibility disagrees with the editing state.
				if (activeMode == null) {
					((ShowViewerActivity) context).postToHandler(new Runnable() {
							@Override
							public void run() {
								((ShowViewerActivity) context).actionMode = ((ShowViewerActivity) context).startActionMode(getActionModeCallback());
								((ShowViewerActivity) context).updateActionModeItems(editor.getEditingText());
								ShowViewerActivity.onHookAM();
							}
					});
				} else {
					boolean isVisible = activeMode.getMenu().findItem(
									com.tf.thinkdroid.show.common.R.id.show_action_copy).isVisible(); 
					boolean switchingModes = (isVisible != editingText);

					if (switchingModes) {
						((ShowViewerActivity) context).updateActionModeItems(editingText);
					}
				}
			} else {
				// With no target left, the editor is deactivated so the next long press goes
				// through the find-target path.
				editor.setActive(false);

				// clear any action needed here...
				((ShowViewerActivity) context).closeActionMode();
			}
		} else {
			// clear any action needed here...
			((ShowViewerActivity) context).closeActionMode();
		}

		super.onLongPress(event);
	}

	protected final ShowViewerActivity getViewerActivity() {
		return  (ShowViewerActivity) context;
	}
	
	protected final ActionMode.Callback getActionModeCallback() {
		// The callback is created on first use and reused for every action mode this tracker
		// starts.
		if(actionModeCallback == null) {
			actionModeCallback = new ShowActionCallback((ShowViewerActivity)context);
		}
		
		return actionModeCallback;
	}
}
