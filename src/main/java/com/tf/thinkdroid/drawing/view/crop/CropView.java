package com.tf.thinkdroid.drawing.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureTable;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the picture being cropped as two trackers drawn over it. Mode 0 spans the whole image and
 * mode 1 spans the visible crop area. Both are rebuilt whenever the view size changes.
 */
public class CropView extends ImageView {

	/** The source image */
	IShape target;

	/** The source image bitmap */
	private Bitmap targetBitmap = null;

	/** The scale of the image on screen */
	float scale = 1f;

	/** The rotation of the image on screen */
	float rotation = 0f;

	private final Handler handler = new Handler();

	/** Bounds to draw the crop bitmap within */
	Rect viewBounds;

	/**
	 * Trackers are drawn in list order and hit-tested in reverse order, so later entries sit on
	 * top.
	 */
	ArrayList trackers = new ArrayList();

	protected CropTracker activeTracker = null;

	private float lastX, lastY;

	protected int activeHandle;

	private DismissListener dismissListener;

	CropInfo cropInfo;

	int scrollX = 0;
	int scrollY = 0;

	Bitmap handleBitmap;

	boolean octangularResize = false;

	float parentWidth = 0f;
	float parentHeight = 0f;
	
	private Rect deltaRect = null;

	protected static final Runtime runtime = Runtime.getRuntime();

	/**
	 * Constructs CropView
	 * 
	 * @param context
	 */
	public CropView(Context context) {
		super(context);
		// 1 is View.LAYER_TYPE_SOFTWARE, so this view always draws in software.
		setLayerType(1, null);
	}

	/**
	 * Constructs CropView
	 * 
	 * @param context
	 * @param attrs
	 */
	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(1, null);
	}

	/**
	 * Constructs CropView
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(1, null);
	}

	/**
	 * Set DismissListener of CropView
	 * 
	 * @param dismissListener
	 */
	public void setOnDissmissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Sets the size of the parent window
	 * 
	 * @param width
	 *            Scaled parent window width
	 * @param height
	 *            Scaled parent window height
	 */
	public void setParentsSize(float width, float height) {
		parentWidth = width;
		parentHeight = height;
	}

	/**
	 * Sets the image source to crop
	 * 
	 * @param shape
	 *            The source image
	 */
	public void setTarget(IShape shape) {
		this.target = shape;
		// load bitmap
		if (targetBitmap == null && this.target != null) {
			// The bitmap is loaded only once, so a later setTarget keeps the first bitmap even
			// when the shape changes.
			targetBitmap = loadBitmap(shape);
		}
		// The rotation is in degrees and is used both for canvas.rotate and for the crop geometry.
		rotation = (float) shape.getRotation();
		if (strokePaint != null) {
			strokePaint.setStrokeWidth(6.0F);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			// -65536 is 0xFFFF0000, opaque red.
			strokePaint.setColor(-65536);
		}
	}

	/**
	 * Sets scroll amount
	 * 
	 * @param x
	 *            amount to scroll in x
	 * @param y
	 *            amount to scroll in y
	 */
	public void setScroll(int x, int y) {
		scrollX = x;
		scrollY = y;
	}

	/**
	 * Sets handle bitmap
	 * 
	 * @param handle
	 *            handle bitmap
	 */
	public void setHandler(Bitmap handle) {
		handleBitmap = handle;
	}

	/**
	 * Sets octangularResize flag
	 * 
	 * @param shapeOctangularResize
	 */
	public void setShapeOctangularResize(boolean shapeOctangularResize) {
		octangularResize = shapeOctangularResize;
	}

	/**
	 * Returns Bitmap corresponding to the IShape
	 * 
	 * @param target
	 *            A shape
	 * @return Bitmap
	 */
	private static Bitmap loadBitmap(IShape target) {
		BlipFormat format = target.getBlipFormat();
		int index = format.getIntProperty(BlipFormat.intKeyPrimary);

		Bitmap b = DrawingImageManager.getBitmap(index, target, null);
		return b;
	}

	/**
	 * Returns TFPicture corresponding to the IShape
	 * 
	 * @param target
	 *            A shape
	 * @return TFPicture
	 */
	private static TFPicture loadPicture(IShape target) {
		PictureTable pictureTable = DrawingImageManager.getBlipStore(target);
		BlipFormat format = target.getBlipFormat();
		int index = format.getIntProperty(BlipFormat.intKeyPrimary);
		TFPicture image = pictureTable != null ? pictureTable.getPicture(index) : null;
		return image;
	}

	/**
	 * Sets scale of the image
	 * 
	 * @param scale
	 *            scale value
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Adds a tracker to the trackers list and redraws the view
	 * 
	 * @param tracker
	 *            The tracker to add
	 */
	private void addTracker(CropTracker tracker) {
		trackers.add(tracker);
		this.invalidate();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		CropTracker tracker;
		int handle;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tracker = null;
			handle = 0;
			// Walk from the last tracker so the crop tracker, added after the image tracker, wins
			// when both report a handle at the point. A handle of 0 means nothing was hit.
			for (int i = trackers.size() - 1; i >= 0; --i) {
				tracker = (CropTracker) trackers.get(i);
				handle = tracker.getHandleAt(x, y);
				if (handle != 0) {
					activeTracker = tracker;
					activeHandle = handle;
					setLastTouch(x, y);

					// handle 9 is the inside of the tracker
					if (handle == 9) {
						activeTracker.setModifyMode(CropTracker.ModifyMode.Move);
					} else {
						activeTracker.setModifyMode(CropTracker.ModifyMode.Grow);
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			if (!((x == 0.0F) && (y == 0.0F)) && activeTracker != null) {
				activeTracker.setModifyMode(CropTracker.ModifyMode.None);
				activeTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (activeTracker != null) {
				// moveHandle needs both the previous and the current point, so the last touch must
				// be updated after every move.
				activeTracker.moveHandle(activeHandle, lastX, lastY, x, y);
				setLastTouch(x, y);
			}
			break;
		}
		return true;
	}

	/**
	 * Sets the last touched point
	 * 
	 * @param touchX
	 *            x coordinate
	 * @param touchY
	 *            y coordinate
	 */
	private void setLastTouch(float touchX, float touchY) {
		this.lastX = touchX;
		this.lastY = touchY;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Clearing viewBounds makes the posted task rebuild it from the new size.
		viewBounds = null;
		super.onSizeChanged(w, h, oldw, oldh);

		final CropView cropView = this;
		// The rebuild runs later on the view's thread. It always discards the previous CropInfo
		// and trackers, so repeated size changes never stack trackers.
		handler.post(new Runnable() {
			public final void run() {
				boolean trackersInitialized = false;
				boolean hasCropInfo = false;

				if (cropInfo != null) {
					cropInfo = null;
				}
				trackersInitialized = cropView.trackers != null && cropView.trackers.size() != 0;
				if (trackersInitialized && cropView.trackers != null) {
					cropView.trackers.clear();
				}
				if (cropView.viewBounds == null) {
					int viewWidth = cropView.getWidth();
					int viewHeight = cropView.getHeight();
					// Use the whole view as bounds
					cropView.viewBounds = new Rect(0, 0, viewWidth, viewHeight);
				}
				if (cropInfo == null) {
					float uberScale = cropView.scale;

					if (parentWidth != 0 && parentHeight != 0) {
						float usedWidth = cropView.viewBounds.width();
						float usedHeight = cropView.viewBounds.height();
						// The larger view-to-parent ratio wins. For example, an 800x600 view over
						// a 400x400 parent gives max(2, 1.5) = 2.
						uberScale = Math.max(usedWidth / parentWidth, usedHeight / parentHeight);
					} else {
						uberScale = cropView.scale;
					}
					TFPicture image = loadPicture(target);
					if (image != null) {
						int imageWidth = image.getWidth();
					}
					image = loadPicture(target);
					if (image != null) {
						int imageHeight = image.getHeight();
					}
					cropInfo = new CropInfo(target, null, uberScale, scrollX, scrollY);
				}
				// set() computes both rectangles in view pixels, and trackers are built only when
				// it returns true.
				hasCropInfo = cropInfo.set();
				if (hasCropInfo) {
					RectF bgBounds = cropInfo.bgBounds;
					RectF cropBounds = cropInfo.shapeBounds;

					float rotationCenterX = cropInfo.shapeBounds.centerX();
					float rotationCenterY = cropInfo.shapeBounds.centerY();

					CropTracker t;
					// The image tracker (mode 0) carries the handle bitmap and rotates about the
					// center of the shape bounds. Drawing reads that center back through
					// findTracker(0).
					t = new CropTracker(cropView, 0, handleBitmap);
					t.setup(viewBounds, new RectF(bgBounds), true, rotation);
					t.centerX = rotationCenterX;
					t.centerY = rotationCenterY;
					addTracker(t);

					t = new CropTracker(cropView, 1, null);
					// Edge handles on the crop frame appear only when octangular resize is
					// enabled.
					t.showEdgeHandles = octangularResize;
					t.setup(viewBounds, new RectF(cropBounds), false, rotation);
					addTracker(t);
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (Iterator i = trackers.iterator(); i.hasNext();) {
			CropTracker tracker = (CropTracker) i.next();
			tracker.draw(canvas);
		}
	}

	/**
	 * Crops bitmap to specified bounds
	 * 
	 * @param source
	 *            Source bitmap
	 * @param bounds
	 *            Source bitmap's bounds in view coordinates
	 * @param crop
	 *            The bounds to crop in view coordinates
	 * @return Bitmap which holds only the within the crop bounds
	 */
	private Bitmap cropBitmap(Bitmap source, Rect bounds, Rect crop) {
		// deltaRect and srcRect are reused across calls to avoid allocating during drawing.
		Rect delta = deltaRect;
		if (delta == null) {
			deltaRect = new Rect();
			delta = deltaRect;
		}

		// Shift the crop rectangle so it is relative to the top-left corner of bounds.
		delta.set(crop.left - bounds.left, crop.top - bounds.top, crop.right - bounds.left, crop.bottom - bounds.top);

		// Determine the scale of the bitmap versus the current
		// bounds and adjust the delta rect accordingly

		float dx = (float) (bounds.width()) / source.getWidth();
		// These are view pixels per bitmap pixel on each axis. For example, bounds 200 wide over a
		// 400-pixel bitmap give 0.5, so a delta left of 50 maps to bitmap column 100.
		float dy = (float) (bounds.height()) / source.getHeight();

		float totalScale = dx;
		float scale = dy;
		if (srcRect == null) {
			srcRect = new Rect();
		}
		Rect srcRect = this.srcRect;

		srcRect.left = (int) Math.floor(delta.left / totalScale);
		srcRect.right = (int) Math.floor(delta.right / totalScale);
		srcRect.top = (int) Math.floor(delta.top / scale);
		srcRect.bottom = (int) Math.floor(delta.bottom / scale);
		Bitmap b = null;
		float w = srcRect.width();
		float h = srcRect.height();
		try {
			// copy returns a new mutable ARGB_8888 bitmap, and drawCropped recycles it after
			// drawing.
			b = Bitmap.createBitmap(source, srcRect.left, srcRect.top, (int) w, (int) h).copy(Bitmap.Config.ARGB_8888, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On out-of-memory, request a collection and try once more.
			System.gc();
			try {
				b = Bitmap.createBitmap(source, srcRect.left, srcRect.top, (int) w, (int) h).copy(Bitmap.Config.ARGB_8888, true);
			} catch (Throwable ex) {
				ex.printStackTrace();
				b = null;
			}
		} catch (Throwable t) {
			// Any other failure is logged and null is returned, so callers must handle null.
			t.printStackTrace();
		}
		return b;
	}

	private Rect srcRect = null;

	private Paint strokePaint = new Paint();

	private Paint bitmapPaint = new Paint();

	/**
	 * Returns CropTracker of a specific type such as 0 (image) or 1 (crop)
	 * 
	 * @param type
	 * @return CropTracker object
	 */
	private CropTracker findTracker(int type) {
		for (Iterator i = trackers.iterator(); i.hasNext();) {
			CropTracker t = (CropTracker) i.next();
			// Returns the first tracker whose mode matches: 0 is the image and 1 is the crop
			// frame.
			if (t.mode == type) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Returns bounds of a tracker corresponding to trackerMode
	 * 
	 * @param trackerMode
	 * @return the rounded bounds, or null if there is no such tracker
	 */
	private Rect getTrackerRect(int trackerMode) {
		Rect r = null;
		CropTracker t = findTracker(trackerMode);
		if (t != null) {
			// The bounds are rounded to whole pixels because Rect and bitmap slicing use integers.
			r = new Rect(Math.round(t.imageBounds.left), Math.round(t.imageBounds.top), Math.round(t.imageBounds.right), Math.round(t.imageBounds.bottom));
		}
		return r;
	}

	/**
	 * Draws cropped bitmap to the canvas
	 * 
	 * @param canvas
	 */
	void drawCropped(Canvas canvas) {
		float angle = 0;
		angle = rotation;

		// Both trackers must exist, because findTracker(0) is dereferenced below.
		Rect b = getTrackerRect(0);

		Rect crop = getTrackerRect(1);

		float centerX = findTracker(0).centerX;
		float centerY = findTracker(0).centerY;

		Rect rotatedCrop = CropGeometry.computeCropRect(findTracker(1), findTracker(0) != null ? findTracker(0).getImageBounds() : null, centerX, centerY, angle);

		// If rotated, then the actual rotated crop is the scaled bounds rotated about
		// the center
		Rect actualcrop = b;
		// Without rotation, the image tracker bounds are used as they are.
		if (isRotated())
			actualcrop = rotatedCrop;

		// Only the part of the image inside the crop frame is cut out. Nothing is drawn when the
		// two do not overlap.
		boolean intersects = Rect.intersects(actualcrop, crop);

		Rect intersection = new Rect(actualcrop);
		intersection.intersect(crop);
		Bitmap bitmap = null;
		if (intersects) {
			bitmap = cropBitmap(targetBitmap, actualcrop, intersection);
		}
		if (bitmap != null) {
			// The piece is drawn at full opacity, over the dimmed copy drawn by drawBackground.
			bitmapPaint.setAlpha(255);
			Rect src = new Rect();
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			if (isRotated()) {
				canvas.save();
				// The canvas rotates about the crop frame's center, the same center
				// computeCropRect rotated back about.
				canvas.rotate(angle, crop.centerX(), crop.centerY());
			}
			try {
				canvas.drawBitmap(bitmap, src, intersection, bitmapPaint);
			} catch (Exception ex) {
				ex.printStackTrace();
				try {

					// Recovery runs only when a bitmap was recycled. It reloads the source or
					// recuts the piece as needed, then draws once more.
					if (bitmap.isRecycled() || targetBitmap.isRecycled()) {
						if (targetBitmap.isRecycled()) {
							targetBitmap = null;
							targetBitmap = loadBitmap(target);
						}
						if (bitmap.isRecycled()) {
							bitmap = null;
							bitmap = cropBitmap(targetBitmap, actualcrop, intersection);
						}
						canvas.drawBitmap(bitmap, src, intersection, bitmapPaint);
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();

				}
			}
			if (isRotated()) {
				canvas.restore();
			}
		}
		// A new piece is cut on every call, so it is recycled here after drawing.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	/**
	 * Returns true if rotation of an entity is not zero
	 * 
	 * @return true / false
	 */
	private boolean isRotated() {
		return rotation != 0;
	}

	/**
	 * Draws shaded bitmap to the canvas
	 * 
	 * @param canvas
	 * @param bounds
	 */
	void drawBackground(Canvas canvas, Rect bounds) {

		// Draws the whole source at alpha 85 of 255 (one third opacity) behind the crop. This
		// requires the image tracker to exist.
		Bitmap b = this.targetBitmap;

		float centerX = findTracker(0).centerX;
		float centerY = findTracker(0).centerY;
		int alpha = 85;
		bitmapPaint.setAlpha(alpha);
		Rect src = new Rect();

		if (b != null) {
			src.set(0, 0, b.getWidth(), b.getHeight());
			if (isRotated()) {
				canvas.save();
				// The canvas rotates about the image tracker's center, the same center used for
				// the crop geometry.
				canvas.rotate(this.rotation, centerX, centerY);
			}
			try {
				canvas.drawBitmap(b, src, bounds, bitmapPaint);
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					// If the source was recycled, it is reloaded from the shape and drawn again.
					if (b.isRecycled()) {
						targetBitmap.recycle();
						targetBitmap = null;
						targetBitmap = loadBitmap(target);
						canvas.drawBitmap(targetBitmap, src, bounds, bitmapPaint);
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();

				}
			}
			if (isRotated()) {
				canvas.restore();
			}
		}
	}

}
