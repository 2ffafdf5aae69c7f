package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ClipboardHelper;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.pdf.GotoAction;
import com.tf.thinkdroid.pdf.pdf.NamedAction;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Vector;

public class RenderView extends SurfaceView implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener,
		SurfaceHolder.Callback {

	private boolean dirty2;
	RenderState docState;

	BlockCache layoutHelper = new BlockCache(this);

	private FindBar findBar;

	ToolBar toolBar;
	public RenderTool bottomBar;

	int touchMode = 0;

	int selectedIndex = -1;

	private Point anchorPoint = new Point();
	private Point cursorPoint = new Point();

	private Point2 findRange;

	private GestureDetector gestureDetector;

	private SurfaceHolder surfaceHolder;
	Thread drawThread;

	private Bitmap cachedBitmap;
	private int pendingAction = 0;
	private boolean gotoPending = false;
	private TextToSpeech tts;

	private boolean autoHideEnabled;
	boolean autoScroll = true;

	PopupBar popupBar;

	private SearchController blockerSet;
	private Block blocker;
	Point2 dragSelection;
	Region clipRegion;
	Context context;
	boolean dirty;
	boolean focusLost;

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (isTTSActive(true))
			return true;

		if (docState != null && docState.autoRotate) {
			// While zoom controls are showing, the trackball drives focus among them instead of
			// the page.
			if (this.bottomBar.isZoomable()) {
				// let trackball move focus on the controller
				return super.onTrackballEvent(event);
			}

			// Scaling by the precision turns the trackball's fractional motion into whole units.
			// Values below one unit truncate to 0.
			int dx = (int) (event.getX() * event.getXPrecision());
			int dy = (int) (event.getY() * event.getYPrecision());

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Modes 6 and 7 move a text cursor with the trackball. In mode 7 an anchor is also
				// fixed, and the selection is recomputed from the anchor to the cursor on each
				// move.
				if (this.touchMode == 6 || this.touchMode == 7) {
					Point pt = toPagePoint(docState.currentPage,
							(float) cursorPoint.x, (float) cursorPoint.y);
					pt.x += dx;
					pt.y += dy;
					Point pagePt = getPagePoint(docState.currentPage, pt.x, pt.y);
					XYRect rect = docState.pageLayout.getPageRect(
							docState.currentPage, false);

					if (pagePt.x < 0)
						pagePt.x = 0;
					if (pagePt.y < 0)
						pagePt.y = 0;
					// At 90 and 270 degrees the page is turned on its side, so width and height
					// swap when the cursor is clamped to the page.
					if (docState.scrollPosition == 0
							|| docState.scrollPosition == 180) {
						if (pagePt.x > rect.width)
							pagePt.x = rect.width;
						if (pagePt.y > rect.height)
							pagePt.y = rect.height;
					} else {
						if (pagePt.x > rect.height)
							pagePt.x = rect.height;
						if (pagePt.y > rect.width)
							pagePt.y = rect.width;
					}
					cursorPoint.x = pagePt.x;
					cursorPoint.y = pagePt.y;

					if (this.touchMode == 7) {
						// calculate selection
						dragSelection = docState.pdfDocument.selectRange(anchorPoint,
								cursorPoint, false, docState.dirty, false,
								false, docState.currentPage);
					}

					// The view scrolls only when the moved cursor leaves the visible area.
					// Otherwise only the cursor moves over the page.
					if (pt.x < 0 || pt.x > getWidth())
						docState.scroll.x += dx;
					if (pt.y < 0 || pt.y > this.getViewHeight())
						docState.scroll.y += dy;
					clampScroll(null, false);
					invalidate();

					return true;
				}

				boolean moved = false;
				if (!this.bottomBar.isZoomable() && layoutHelper.hasBlocks()) {
					float xValue = event.getX();
					float yValue = event.getY();
					float horizontal;
					float vertical;

					// Trackball deltas arrive in screen axes. Unless docState.dirty is set, they
					// are rotated by scrollPosition into page axes, so "up" means up on the
					// rotated page. For example, at 90 degrees a positive x movement becomes
					// vertical = -x.
					if (!docState.dirty) {
						if (docState.scrollPosition == 90) {
							horizontal = yValue;
							vertical = -xValue;
						} else if (docState.scrollPosition == 180) {
							horizontal = -xValue;
							vertical = -yValue;
						} else if (docState.scrollPosition == 270) {
							horizontal = -yValue;
							vertical = xValue;
						} else {
							horizontal = xValue;
							vertical = yValue;
						}
					} else {
						horizontal = xValue;
						vertical = yValue;
					}

					// 1 = left, 2 = up, 3 = right, 4 = down
					int direction;
					if (Math.abs(horizontal) > Math.abs(vertical)) {
						if (horizontal < 0)
							direction = 1;
						else
							direction = 3;
					} else if (vertical < 0) {
						direction = 2;
					} else {
						direction = 4;
					}

					// finds the nearest visible link in that direction, preferring
					// one that overlaps the current link across the direction
					int current = this.selectedIndex;
					int newIndex = -1;
					if (layoutHelper.hasBlocks()) {
						int overlapIndex = -1;
						int count = layoutHelper.size();
						if (count != 0) {
							int bottom;
							int top;
							int right;
							int left;
							Vector currentRects = null;
							if (current != -1)
								currentRects = filterVisibleRects(layoutHelper.getBlock(current));
							if (currentRects == null || currentRects.size() == 0) {
								// With no visible current link, left and up searches start from
								// Integer.MAX_VALUE and right and down searches start from 0.
								// Every candidate then lies ahead, so the search picks the link
								// nearest that edge of the view.
								if (direction != 3 && direction != 4) {
									bottom = Integer.MAX_VALUE;
									top = Integer.MAX_VALUE;
									right = Integer.MAX_VALUE;
									left = Integer.MAX_VALUE;
								} else {
									bottom = 0;
									top = 0;
									right = 0;
									left = 0;
								}
							} else {
								XYRect first = (XYRect) currentRects.elementAt(0);
								left = first.x;
								right = first.x + first.width;
								top = first.y;
								bottom = first.y + first.height;
							}

							int bestOverlap = Integer.MAX_VALUE;
							int bestOther = Integer.MAX_VALUE;
							if (direction != 1 && direction != 3) {
								for (int index = 0; index < count; index++) {
									Vector rects = filterVisibleRects(layoutHelper.getBlock(index));
									int size = rects.size();
									if (size > 0) {
										XYRect rect = null;
										// The scan stops at the first rect of the link that lies
										// ahead. The checks below use that rect, or the link's
										// last rect if none is ahead, in which case distance stays
										// non-positive and the link is skipped.
										int distance = Integer.MIN_VALUE;
										int rectBottom = Integer.MIN_VALUE;
										for (int rectIndex = 0; rectIndex < size; rectIndex++) {
											rect = (XYRect) rects.elementAt(rectIndex);
											rectBottom = rect.y + rect.height;
											if (direction == 4) {
												if (docState.dirty)
													distance = rectBottom - top;
												else
													distance = rect.y - top;
											} else if (docState.dirty) {
												distance = bottom - rect.y;
											} else {
												distance = top - rect.y;
											}
											if (distance > 0)
												break;
										}
										if (distance > 0) {
											// When docState.dirty is set, a link that starts
											// before the current one on the same band counts as
											// behind, so focus does not step back onto text that
											// reads earlier.
											if (docState.dirty) {
												if (direction == 4) {
													if (bottom > rect.y && left >= rect.x)
														continue;
												} else if (top < rectBottom && left <= rect.x) {
													continue;
												}
											}
											if (rect.x < right && rect.x + rect.width > left) {
												if (distance < bestOverlap) {
													bestOverlap = distance;
													overlapIndex = index;
												}
												continue;
											}
											if (distance < bestOther) {
												bestOther = distance;
												newIndex = index;
											}
										}
									}
								}
							} else {
								// Left and right searches only look at the first rect of each
								// link. isPageVisible is checked first, so links with nothing on
								// screen are ignored.
								for (int index = 0; index < count; index++) {
									if (isPageVisible(index)) {
										XYRect rect = (XYRect) layoutHelper.getBlock(index).items
												.elementAt(0);
										int distance;
										if (direction == 1)
											distance = left - (rect.x + rect.width);
										else
											distance = rect.x - right;
										if (distance > 0) {
											if (rect.y < bottom && top < rect.y + rect.height) {
												if (distance < bestOverlap) {
													bestOverlap = distance;
													overlapIndex = index;
												}
											} else {
												// Links outside the vertical band are still accepted
												// if their top edge is within half the horizontal
												// distance and under 450 units away. The offset
												// counts double in the score: offset 100 at distance
												// 300 scores 500, so it loses to offset 0 at
												// distance 450.
												int offset = Math.abs(rect.y - top);
												if (offset < distance / 2 && offset < 450) {
													int weighted = offset * 2 + distance;
													if (weighted < bestOther) {
														bestOther = weighted;
														newIndex = index;
													}
												}
											}
										}
									}
								}
							}
							// A link that overlaps the current one across the direction of travel
							// always wins, even when a non-overlapping link is closer.
							if (overlapIndex != -1)
								newIndex = overlapIndex;
						}
					}
					if (newIndex != -1) {
						selectedIndex = newIndex;
						focusLost = false;
						invalidate();
						moved = true;
					}
				}
				if (!moved) {
					// no link in that direction, so scroll
					int step = Math.min(getWidth(), getViewHeight()) / 20;
					scrollDelta(dx * step, step * dy, 7);
				}
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.touchMode == 6 || this.touchMode == 7) {
					toggleSelectionAnchor();
					return true;
				}
			}
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return getWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return docState != null ? docState.scroll.x : 0;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		if (docState != null && docState.autoRotate
				&& docState.pageLayout != null) {
			return docState.pageLayout.getDocumentSize().x;
		}
		return 0;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getViewHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return docState != null ? docState.scroll.y : 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
		if (docState != null && docState.autoRotate
				&& docState.pageLayout != null) {
			return docState.pageLayout.getDocumentSize().y;
		}
		return 0;
	}

	public FindBar getFindBar() {
		return findBar;
	}

	public void setFindBar(FindBar findBar) {
		// A null bar is ignored, so the existing find bar is kept.
		if (findBar != null) {
			this.findBar = findBar;
			this.findBar.init(this);
		}
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(ToolBar toolBar) {
		this.toolBar = toolBar;
		this.toolBar.zoomControls
				.setOnZoomInClickListener(new View.OnClickListener() {
					// The zoom listeners read docState when clicked, so they follow whatever state
					// is current at that moment.
					public void onClick(View paramView) {
						docState.pageLayout.zoomIn();
					}
				});
		this.toolBar.zoomControls
				.setOnZoomOutClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						docState.pageLayout.zoomOut();
					}
				});
	}

	public void calcLinks() {
		boolean calcLinks = this.autoHideEnabled && docState.hasOutline
				&& !docState.locked;
		if (calcLinks && this.drawThread == null) {
			layoutHelper.setBlocks(null);
			// Only one link-collection thread runs at a time. drawThread is cleared when it
			// finishes, and the blocks are set to null first so that stale links from the previous
			// page are not hit-tested meanwhile.
			drawThread = new Thread() {
				public void run() {
					// collects the links of the current page in the background
					layoutHelper.setBlocks(docState.pdfDocument
							.getLinks(docState.currentPage));
					// The thread cannot touch the view directly, so a redraw is requested with
					// postInvalidate.
					drawThread = null;
					postInvalidate();
				}
			};
			drawThread.start();
		}
	}

	final int firstVisiblePageIndex() {
		int pageCount;
		int pageIndex;

		if (layoutHelper.hasBlocks()) {
			pageCount = layoutHelper.size();
			for (pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
				if (isPageVisible(pageIndex))
					return pageIndex;
			}
		}
		return -1;
	}

	private int nextVisiblePageIndex(int index) {
		if (layoutHelper.hasBlocks() && index != -1) {
			int pageCount = layoutHelper.size();
			for (int pageIndex = index + 1; pageIndex < pageCount; ++pageIndex) {
				if (isPageVisible(pageIndex))
					return pageIndex;
			}
		}
		return -1;
	}

	private void followLinkAt(int index) {
		ContentItem overlayBlock;
		try {
			overlayBlock = layoutHelper.getBlock(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return;
		}
		// Kind 3 holds an action payload and kind 4 holds a URI in text. Other kinds are ignored.
		if (overlayBlock.kind == 3) {
			if (overlayBlock.payload instanceof GotoAction) {
				PageInfoHolder pageInfoHolder = new PageInfoHolder(
						(GotoAction) overlayBlock.payload,
						docState.pdfDocument);
				if (pageInfoHolder.hasPageSpec()) {
					gotoLocation(pageInfoHolder.getPageIndex(), 9,
							pageInfoHolder.getPageSize(), 0, true);
				}
			} else if (overlayBlock.payload instanceof NamedAction) {
				String namedAction = ((NamedAction) overlayBlock.payload).name;
				int pageIndex = docState.currentPage;

				// Page numbers here are 1-based. Prev and Next are clamped to 1 and getNumPages(),
				// and unknown names stay on the current page.
				if (namedAction.equals("FirstPage")) {
					pageIndex = 1;
				} else if (namedAction.equals("PrevPage")) {
					pageIndex = Math.max(1,
							docState.currentPage - 1);
				} else if (namedAction.equals("NextPage")) {
					pageIndex = Math.min(
							this.getNumPages(),
							docState.currentPage + 1);
				} else if (namedAction.equals("LastPage")) {
					pageIndex = this.getNumPages();
				}

				try {
					gotoLocation(pageIndex, 9, new MutablePoint(0,
							docState.pdfDocument
									.getPageTop(pageIndex)), 0,
							true);
				} catch (BadPageNumException e) {
					e.printStackTrace();
				}
			}
		} else if (overlayBlock.kind == 4) {
			gotoURI(overlayBlock.text);
		}
	}

	private void createAnnotation(int type, String caption, String lockStatus) {
		if (docState == null || docState.pageLayout == null
				|| docState.pdfDocument == null)
			return;

		Vector textRangeList = null;
		int color;
		Vector topLevelList = null;
		// The geometry comes from the first available source: the text selection first, then the
		// current tool's freehand strokes, pointer anchor, or inflated rect. If none applies, no
		// annotation is created, but the layout is still marked modified.
		if (dragSelection != null) {
			ContentItem selection = docState.pdfDocument.getSelectionContent(
					dragSelection, true, false, docState.currentPage);
			topLevelList = selection.items;
			textRangeList = selection.extraList;
		} else if (bottomBar.getMode() == 3) {
			Vector vector = ((FreehandTool) bottomBar).strokes;
			if (vector != null && !vector.isEmpty()) {
				topLevelList = new Vector();
				for (Enumeration e = vector.elements(); e
						.hasMoreElements();)
					topLevelList.addElement((Vector) e.nextElement());
			}
		} else if (bottomBar.getMode() == 1) {
			Point pt = ((PdfPointerTool) bottomBar).anchor;
			topLevelList = new Vector();
			topLevelList.addElement(new XYRect(pt.x, pt.y, 0, 0));
		} else if (bottomBar.getMode() == 2) {
			XYRect inflated = ((CellValue) bottomBar).getInflatedRect();
			topLevelList = new Vector();
			topLevelList.addElement(inflated);
		}

		// The selection and mode are cleared only after their geometry has been read, because
		// clearing them discards dragSelection.
		cancelSelection(false);
		resetMode(false);

		if (topLevelList != null) {
			int pageNum = docState.currentPage;
			switch (type) {
				case 1:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_sticky_note_color",
							Color.YELLOW);
					break;
				case 2:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_highlight_color",
							Color.YELLOW);
					break;
				case 3:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_underline_color",
							Color.GREEN);
					break;
				case 4:
					color = PreferenceManager
							.getDefaultSharedPreferences(getContext()).getInt(
									"tfp_cross_out_color", Color.RED);
					break;
				case 7:
					color = PdfPrefs.getTextBoxTextColor(getContext());
					break;
				case 18:
					color = PdfPrefs.getFreehandColor(getContext());
					break;
				default:
					color = PdfPrefs.getDrawingColor(getContext());
					break;
			}

			int fillColor = 0;
			float fontSize = 0;
			float borderWidth;
			if (type == 7) {
				fillColor = PdfPrefs.getTextBoxFillColor(getContext());
				fontSize = PreferenceManager.getDefaultSharedPreferences(
						getContext()).getFloat("tfp_text_box_font_size",
						16);
				borderWidth = PdfPrefs.getTextBoxBorderWidth(getContext());
			} else if (type == 18) {
				borderWidth = PdfPrefs.getFreehandWidth(getContext());
			} else {
				borderWidth = PdfPrefs.getDrawingWidth(getContext());
			}

			PdfAnnotation annot = PdfAnnotation.create(type, caption, "",
					topLevelList, textRangeList, pageNum, color, fillColor,
					fontSize, borderWidth, docState.pdfDocument.annotationManager);
			AnnotationManager mgr = docState.pdfDocument.annotationManager;
			if (AnnotationManager.enabled) {
				Integer pageObj = annot.getPageKey();
				Vector list = (Vector) mgr.pageCache
						.get(pageObj);
				// The shared emptyList marker must never be added to. A fresh list is stored for
				// the page instead.
				if ((list == null) || (list == mgr.emptyList)) {
					// No existing annotations for this page.
					list = new Vector();
					mgr.pageCache.put(pageObj, list);
				}
				// Get a new unique identifier for this annotation.
				--mgr.pageCount;
				annot.setId(mgr.pageCount);
				annot.markNew();
				list.addElement(annot);
				mgr.modified = true;
			}
			annot.setLockStatus(lockStatus);
			// In the dirty state the annotation layer is refreshed at once. Otherwise, a
			// popup-capable editable annotation opens straight into its editing handler.
			if (docState.dirty) {
				docState.pdfDocument.refreshAnnotations(docState.currentPage,
						docState.pageLayout.annotationLayer,
						docState.pageLayout.annotationState);
			} else if (annot.hasPopup() && !annot.isReadOnly()) {
				bottomBar = new PageTouchHandler(this, annot, true);
				showPopupMenu();
			}
		}
		docState.pageLayout.setModified(true);
		docState.pageLayout.update(null, docState.scroll,
				getPageMsg(), true, false);
		updateSiblingViews(true);
	}

	private Vector filterVisibleRects(ContentItem pageBlock) {
		Vector displayList = new Vector();
		if (docState.pageLayout != null && pageBlock != null) {
			RectF windowRect = new RectF(0, 0, getWidth(), getViewHeight());
			Matrix matrix = getPageMatrix(docState.currentPage);
			RectF rectf = new RectF();
			Vector displayItems = pageBlock.items;
			for (int displayItemIndex = 0, count = displayItems.size(); displayItemIndex < count; displayItemIndex++) {
				XYRect displayItem = (XYRect) displayItems
						.elementAt(displayItemIndex);
				matrix.mapRect(rectf, displayItem.toRectF());
				// RectF.intersect overwrites windowRect with the intersection, so later items are
				// tested against a shrinking window rather than the full view. Items no more than
				// 2 pixels wide or high on screen count as not visible.
				if (windowRect.intersect(rectf) && windowRect.width() > 2
						&& windowRect.height() > 2)
					displayList.addElement(displayItem);
			}
		}
		return displayList;
	}

	public void hidePopupBar() {
		if (popupBar != null)
			popupBar.dismiss();
	}

	public boolean inContinuousViewMode() {
		return docState != null && docState.pageLayout != null
				&& (docState.pageLayout.viewMode & 0x00000001) == 1;
	}

	final boolean isHorizontalLayout() {
		return docState != null && !docState.dirty
				&& docState.pageLayout != null
				&& docState.pageLayout.isPageFit();
	}

	final boolean isVerticalLayout() {
		return docState != null && docState.dirty
				&& docState.pageLayout != null
				&& docState.pageLayout.isPageFit();
	}

	private boolean isAtRotationBoundary() {
		boolean result = true;
		// This returns false when docState.dirty is set or the zoom index is 0, 2 or 3, and true
		// for index 1. For other indices it returns true only if the zoom equals the page-fit zoom
		// (horizontal layout) or the default zoom.
		if (!docState.dirty && docState.zoomIndex != 0
				&& docState.zoomIndex != 2
				&& docState.zoomIndex != 3) {
			if (docState.zoomIndex != 1) {
				if (isHorizontalLayout()) {
					result = (docState.zoomIndex == docState.pageLayout
							.getZoomForPage(docState.currentPage));
				} else {
					result = (docState.zoomIndex == docState.pageLayout
							.getDefaultZoom());
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	final boolean isTextLayerReady() {
		return docState != null && docState.pageLayout != null
				&& docState.pageLayout.isTextReady();
	}

	private boolean isPageVisible(int index) {
		if (docState.pageLayout != null && layoutHelper.hasBlocks()
				&& index != -1) {
			RectF windowRect;
			Matrix matrix;
			RectF rectf;
			windowRect = new RectF(0, 0, getWidth(), getViewHeight());
			matrix = getPageMatrix(docState.currentPage);
			rectf = new RectF();
			Enumeration displayItems = layoutHelper
					.getBlock(index).items.elements();
			while (displayItems.hasMoreElements()) {
				matrix.mapRect(rectf,
						((XYRect) displayItems.nextElement())
								.toRectF());
				// As in filterVisibleRects, intersect narrows windowRect on every call.
				if (windowRect.intersect(rectf) && windowRect.width() > 2
						&& windowRect.height() > 2)
					return true;
			}
		}
		return false;
	}

	final boolean isDocumentLoaded() {
		return docState != null && docState.pageLayout != null
				&& docState.pageLayout.isLoaded();
	}

	public boolean areAnnotationsVisible(int pageNumber) {
		return false;
	}

	public int getFreehandColor() {
		return PdfPrefs.getFreehandColor(getContext());
	}

	public float getFreehandWidth() {
		// The stored freehand width is scaled by 4.1666665 before it is used for drawing.
		return PdfPrefs.getFreehandWidth(getContext()) * 4.1666665f;
	}

	public void onDrawingPath(FreehandTool tool) {
		showPopupMenu();
	}

	public void cancelSelection(boolean force) {
		// Selection state is reset only if a touch mode is active. The popup is hidden whenever
		// the bottom bar is inactive, even with no selection.
		if (touchMode != 0) {
			touchMode = 0;
			blocker = null;
			dragSelection = null;
			clipRegion = null;
			if (force)
				postInvalidate();
		}
		if (!bottomBar.isActive())
			hidePopupBar();
	}

	final void scheduleInvalidate() {
		post(new Runnable() {
			public void run() {
				invalidate();
			}
		});
	}

	private void toggleSelectionAnchor() {
		// The first trackball press fixes the anchor at the cursor and enters mode 7. The second
		// press starts the selection.
		if (touchMode == 6) {
			// turn on new selection
			touchMode = 7;
			anchorPoint.x = cursorPoint.x;
			anchorPoint.y = cursorPoint.y;
			invalidate();
		} else if (touchMode == 7) {
			beginSelection();
		}
	}

	final void copySelectedText() {
		String text = getSelectedText();
		if (text != null) {
			// The text goes to the clipboard provider or to the system ClipboardManager. The
			// confirmation toast appears a quarter of the view height below the center.
			if (ActivityUtil.usesClipboardProvider(context)) {
				ClipboardHelper.updateClipboardProvider(context, text);
				Toast toast = Toast.makeText(context,
						R.string.msg_copy_completed, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, getViewHeight() / 4);
				toast.show();
			} else {
				ClipboardManager clippy = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clippy != null) {
					clippy.setText(text);
					Toast toast = Toast.makeText(context,
							R.string.msg_copy_completed, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, getViewHeight() / 4);
					toast.show();
				}
			}
		}
	}

	/**
	 * Projects a point P onto the line through the points A and B. The
	 * returned point is the projection.
	 * 
	 * @param vecX
	 *            the x component of A
	 * @param vecY
	 *            the y component of A
	 * @param pointX
	 *            the x component of B
	 * @param pointY
	 *            the y component of B
	 * @param pX
	 *            the x component of the point to project
	 * @param pY
	 *            the y component of the point to project
	 * @return the projection of P onto the line
	 */
	private static PointF projectOntoLine(float vecX, float vecY,
			float pointX, float pointY, float pX, float pY) {
		// P' = A + dot(AP,AB) * AB / abs(AB)^2
		float apx = pX - vecX, apy = pY - vecY;
		float abx = pointX - vecX, aby = pointY - vecY;
		
		// dist is the dot product of AP with AB
		float dist = apx * abx + apy * aby;
		
		// dsq is the square of the magnitude of AB
		float dsq = abx * abx + aby * aby;
		
		// If A and B coincide, dsq is 0 and the float division yields NaN or infinity rather than
		// throwing, so the returned point then has non-finite coordinates. Example: A=(0,0),
		// B=(4,0), P=(1,3) gives dist=4, dsq=16, m=0.25 and the projection (1,0).
		float m = dist / dsq;
		return new PointF(vecX + m * abx, vecY + m * aby);
	}
}
