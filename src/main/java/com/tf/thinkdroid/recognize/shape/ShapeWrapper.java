/*
 * Bridges a native shape recognizer to a callback: callers feed points with addStrokePoint, then
 * call startRecognize (one gesture) or startNote (several strokes). For one gesture, the path is
 * scaled so its shorter side is 300 units. A nearly closed path is resampled into extra point
 * lists for recognizeShape2, and results are scaled back to input units. When recognition is off,
 * finds nothing or the engine is not set up, the raw points are passed on as an unrecognized
 * shape. Engine setup is held in static flags shared by all instances, and each pass ends by
 * clearing the point lists.
 */
package com.tf.thinkdroid.recognize.shape;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.tfdrawing.sdk.engine.TFDrawingSDKManager;
import com.tf.thinkdroid.recognize.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 하부 Recognize engine API를 이용하여 상위 기능에서 필요한 형태의 API로 변환함. 내부에서만 사용함.
 */

public class ShapeWrapper {
	// error types
	public static final int ERR_NONE = 0;
	/**
	 * Return codes of initialize; ERR_SO_LINK means the native library could not be linked.
	 */
	public static final int ERR_ERROR = 1;
	public static final int ERR_SO_LINK = 2;

	/**
	 * Engine selectors compared against mUsedEngine; only the first is ever assigned here.
	 */
	private static final int ENGINE_TFDRAWINGSDK = 0;
	private static final int ENGINE_SPENSDK_VO = 1;
	private static final int ENGINE_SPENSDK_TFDRAWINGSDK = 2;

	/**
	 * Static, so the native engine is set up at most once per process no matter how many wrappers
	 * exist; destroy resets it for the next initialize.
	 */
	private static boolean isInitializeEngineTFDrawingShape = false;
	private static boolean isInitializeEngineSPenShape = false;

	// shape callback
	private ShapeCallback mShapeCallback;

	// shape stroke
	private List mShapeStroke = new ArrayList();
	/**
	 * Resampled copies of a nearly closed path: Ex holds the path after uniform scaling, Ex2 holds
	 * it after an extra scale that makes the bounds square.
	 */
	private List mShapeExStroke = new ArrayList();
	private List mShapeEx2Stroke = new ArrayList();

	// shape params
	private int mUsedEngine = ENGINE_TFDRAWINGSDK;
	private boolean enableShapeRecognize = true; // default : true;
	
	/**
	 * Count of points that the fallback path drops from the end of mShapeStroke; set by
	 * startRecognize and startNote.
	 */
	private int mNPoints = 0;
	/**
	 * Per-pass results of startRecognize that choose which point list
	 * startRecognizeTFDrawingShapeEngine hands to the engine.
	 */
	private boolean isExpensionRecog = false;
	/**
	 * Uniform factor that brings the shorter side of the bounds to 300; results from the Ex list
	 * are divided by it.
	 */
	private float scaleX= 1;
	private float scaleY = 1;
	private boolean is2ndExpensionRecog = false;
	/**
	 * Extra factors that square up the already scaled bounds; only one of them differs from 1 at a
	 * time.
	 */
	private float scaleWidth = 1;
	private float scaleHeight =1;
	
	/**
	 * Per instance, unlike the static init flag; the unrecognized-engine branch reads it to decide
	 * whether to emit the raw points.
	 */
	private  boolean isLibraryLoading = false;

	/**
	 * The engine is initialized during construction, so isShapeLibraryLoading is meaningful right
	 * away.
	 */
	public ShapeWrapper(Context context) {
		int resultInitialize = initialize(); // native function operate at one
												// time
		if (resultInitialize == ERR_NONE) {
			isLibraryLoading = true;
		} else {
			isLibraryLoading = false;
		}
	}
	
	public boolean isShapeLibraryLoading() {
		return isLibraryLoading;
	}

	/**
	 * engineID is ignored; the result is always "Shape Engine version: 1.0".
	 */
	public String getVersion(int engineID) { 
		String szVersionKey = "Shape Engine version";
		String str = szVersionKey + ": " + 1.0;
		return str;
	}

	/**
	 * On UnsatisfiedLinkError the flag stays false, so a later initialize tries the native setup
	 * again.
	 */
	private int initializeTFDrawingShapeEngine() {
		int retVal = ERR_NONE;
		if (isInitializeEngineTFDrawingShape == false) {
			try {
				TFDrawingSDKManager.initializeData();
			} catch (UnsatisfiedLinkError e) {
				retVal = ERR_SO_LINK;
				return retVal;
			}
			isInitializeEngineTFDrawingShape = true;
		}
		return ERR_NONE;
	}

	private int initializeSPenShapeEngine() {
		return ERR_NONE;
	}

	/**
	 * Also empties all three point lists, so calling it midway discards pending points.
	 */
	public int initialize() {
		int retVal = ERR_NONE;

		if (mUsedEngine == ENGINE_TFDRAWINGSDK)
			retVal = initializeTFDrawingShapeEngine();
		if (mUsedEngine == ENGINE_SPENSDK_VO)
			retVal = initializeSPenShapeEngine();
		if (mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK){
			initializeTFDrawingShapeEngine();
			retVal = initializeSPenShapeEngine();
		}

		// clear data
		mShapeStroke.clear();
		mShapeExStroke.clear();
		mShapeEx2Stroke.clear();

		return retVal;
	}

	/**
	 * Clears the flag even if setup never succeeded, so finishData is called only after a matching
	 * initializeData.
	 */
	private int destroyTFDrawingShapeEngine() {
		if (isInitializeEngineTFDrawingShape) {
			TFDrawingSDKManager.finishData();
		}
		isInitializeEngineTFDrawingShape = false;
		return ERR_NONE;
	}

	private int destroySPenShapeEngine() {
		return ERR_NONE;
	}

	public int destroy() {
		if (mUsedEngine == ENGINE_TFDRAWINGSDK)
			destroyTFDrawingShapeEngine();
		if (mUsedEngine == ENGINE_SPENSDK_VO)
			destroySPenShapeEngine();
		if (mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK){
			destroyTFDrawingShapeEngine();
			destroySPenShapeEngine();
		}
		return ERR_NONE;
	}

	/**
	 * Does nothing; points arrive only through addStrokePoint.
	 */
	public void startStroke() {
	}

	/**
	 * Keeps the caller's PointF object itself, not a copy; pressure is ignored. A point of (-1,
	 * -1) marks a stroke boundary for startNote.
	 */
	public void addStrokePoint(PointF pt, double pressure) {
		mShapeStroke.add(pt);	}

	private void addExStrokePoint(float x, float y, double pressure) {
		PointF	point = new PointF(x, y);
		mShapeExStroke.add(point);
	}
	
	private void addEx2StrokePoint(float x, float y, double pressure) {
		PointF	point = new PointF(x, y);
		mShapeEx2Stroke.add(point);
	}

	public void endStroke() {
	}

	/**
	 * Splits mShapeStroke at (-1, -1) markers and reports each group as a raw shape, with no
	 * recognition.
	 */
	public void startNote(int nPoints, Path path) {
		mNPoints = nPoints;
		startRecognizeTFDrawingShapeNote(path);
	}
	
	/**
	 * The points to recognize come from mShapeStroke, while path is used only to build the scaled
	 * and resampled copies and to find bounds.
	 */
	public void startRecognize(int nPoints, Path path) {
		mNPoints = nPoints;
		if (mUsedEngine == ENGINE_TFDRAWINGSDK){
			if (path != null) {
				RectF	rectf = new RectF();
				path.computeBounds(rectf, true);
				
				isExpensionRecog = false;
				float	len;
				Matrix mat = new Matrix();
				scaleX = scaleY = 1;
				// Example: bounds 600 x 200 give scaleY = 300 / 200 = 1.5, so scaleX is also 1.5
				// and the scaled bounds become 900 x 300.
				if (rectf.width() > rectf.height()) {
					scaleY = 1.0f * 300 / rectf.height();
					scaleX = scaleY;
				} else {
					scaleX = 1.0f * 300 / rectf.width();
					scaleY = scaleX;
				}
				mat.setScale(scaleX , scaleY);
				
				Path	scalePath = new Path();
				path.transform(mat, scalePath);
				PathMeasure	pathMeasure = new PathMeasure(scalePath, false);
				float[] pos = new float[]{0.0f, 0.0f};
				float[] starPos = new float[]{0.0f, 0.0f};
				float[] endPos = new float[]{0.0f, 0.0f};
				len = pathMeasure.getLength();
				pathMeasure.getPosTan(0.0f, starPos, null);
				pathMeasure.getPosTan(pathMeasure.getLength(), endPos, null);
				float x, y;
				x = Math.abs(starPos[0] - endPos[0]);
				y = Math.abs(starPos[1] - endPos[1]);
				// nearly closed stroke: resample it for the extended recognition
				if (x < 150 && y < 150) {
					isExpensionRecog = true;
					// Spacing of samples along the path, at least 5 units: a length of 2400 gives
					// 2400 / 1000 + 1 = 3, raised to 5; a length of 7000 gives 8.
					int segment = (int)len / 1000 +1;
					if (segment < 5) segment = 5;
					for (int j = 0; j < len; j+= segment) {
						pathMeasure.getPosTan(j, pos, null);
						addExStrokePoint(pos[0], pos[1], 0);
					}
					// The end point and then the start point are appended so the sampled outline
					// is explicitly closed.
					pathMeasure.getPosTan(pathMeasure.getLength(), pos, null);
					addExStrokePoint(pos[0], pos[1], 0);
					pathMeasure.getPosTan(0.0f, pos, null);
					addExStrokePoint(pos[0], pos[1], 0);
					
					is2ndExpensionRecog = false;
					scaleWidth = scaleHeight = 1; 
					// Continuing the 900 x 300 example, the ratio of 3 sets scaleHeight = 3, so
					// the second path is 900 x 900; a square gets no second pass.
					if (1.0f * rectf.width() / rectf.height() > 1) {
						scaleHeight = 1.0f * rectf.width() / rectf.height();
						is2ndExpensionRecog = true;
					} else if (1.0f *rectf.height() / rectf.width() > 1) {
						scaleWidth = 1.0f * rectf.height() / rectf.width();
						is2ndExpensionRecog = true;
					}
					if (is2ndExpensionRecog){
						
						Matrix mat2 = new Matrix();
						mat2.setScale(scaleWidth, scaleHeight);
						Path	secondScalePath = new Path();
						scalePath.transform(mat2, secondScalePath);
						PathMeasure	pathMeasure2  = new PathMeasure(secondScalePath, false);
						float[] pos2 = new float[]{0.0f, 0.0f};
						len = pathMeasure2.getLength();
						segment = (int)len / 1000 +1;
						if (segment < 5) segment = 5;
						for (int j = 0; j < len; j+= segment) {
							pathMeasure2.getPosTan(j, pos2, null);
							addEx2StrokePoint(pos2[0], pos2[1], 0);
						}
						pathMeasure2.getPosTan(pathMeasure2.getLength(), pos2, null);
						addEx2StrokePoint(pos2[0], pos2[1], 0);
						pathMeasure2.getPosTan(0.0f, pos2, null);
						addEx2StrokePoint(pos2[0], pos2[1], 0);
						
					}
				}
			}
			// Called even when path is null; in that case the three flags keep their values from
			// the previous pass.
			startRecognizeTFDrawingShapeEngine(path);
		}
		if ( mUsedEngine == ENGINE_SPENSDK_VO)
			startRecognizeSPenShapeEngine();
		if ( mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK)
			startRecognizeSPenShapeTFDrawingShapeEngine();
	}

	private int startRecognizeTFDrawingShapeNote(Path path) {
		ArrayList pointList = new ArrayList();
		int	size = mShapeStroke.size();
		for (int i = 0; i < size; i++) {
			PointF	point = (PointF)mShapeStroke.get(i);
			// (-1, -1) separates the strokes of a note
			if (point.x == -1 && point.y == -1) {
				boolean isLast = false;
				int pointSize = pointList.size();
				// parameter : id, middlePoint, axisAY, axisBX, angle, pointCount, points
				ShapeAttributes curShape = new ShapeAttributes((long) 0, 0, 0 , 0, 0, 0, pointSize);
				if (i == size - 1)
					isLast = true;
				
				for (int j = 0; j < pointSize; j++) {
					PointF	p = (PointF)pointList.get(j);
					curShape.setPoints(p.x, p.y);
				}
				
				// A single point is padded with two points half a unit away and the point itself,
				// so the receiver gets a small closed outline; the count is then reset to the
				// list's real size.
				if (pointSize == 1) {
					PointF p = (PointF)pointList.get(0);
					curShape.setPoints(p.x + 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x - 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x , p.y );
					curShape.setPointCount(curShape.getPoints().size());
				}
				
				if (mShapeCallback != null) {
					mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE-NOTE : " + curShape.getShapeType(), null, curShape.getShapeType(),
							curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), isLast);
				}
				pointList.clear();
			} else {
				pointList.add(point);
			}
		}
		clearRecognize();
		return ERR_NONE;
	}

	/**
	 * Tries the squared copy first for rectangles, then the uniformly scaled copy, then the raw
	 * points; if recognition is off or nothing matches, the raw points are reported instead.
	 */
	private int startRecognizeTFDrawingShapeEngine(Path path) {
		if (isInitializeEngineTFDrawingShape) {
			int retVal = ERR_ERROR;
			ShapeAttributes curShape;
			if (enableShapeRecognize) {
				if (isExpensionRecog) {
					// Only the squared copy is sent here; when there is no second pass, curShape
					// stays null and the tests below stop at the is2ndExpensionRecog check.
					if (is2ndExpensionRecog && mShapeEx2Stroke.size() > 0) {
						curShape = TFDrawingSDKManager.recognizeShape2(mShapeEx2Stroke.toArray(), mShapeEx2Stroke.size());
					} else {
						curShape = null;
					}
					
					if (is2ndExpensionRecog && mShapeCallback != null &&  curShape.getShapeType() == Constants._ShapeType.S_RECTANGLE) {
						RectF	rectf = new RectF();
						path.computeBounds(rectf, true);
						ArrayList points = new ArrayList();
						
						// If corners 0 and 2 differ in both x and y, the rectangle is axis aligned
						// and the original bounds are reported. Otherwise it is diamond-like, and
						// the midpoints of the bound edges are reported instead, closing back on
						// the first point.
						if (((PointF) curShape.getPoints().get(0)).x != ((PointF) curShape.getPoints().get(2)).x && ((PointF) curShape.getPoints().get(0)).y != ((PointF) curShape.getPoints().get(2)).y) {
							points.add(new PointF(rectf.left, rectf.top));
			            	points.add(new PointF(rectf.left, rectf.bottom));
			            	points.add(new PointF(rectf.right, rectf.bottom));
			            	points.add(new PointF(rectf.right, rectf.top));
			            	points.add(new PointF(rectf.left, rectf.top));
						} else {
							points.add(new PointF(rectf.left + Math.abs(rectf.right - rectf.left)/2, rectf.top));
			            	points.add(new PointF(rectf.left, rectf.top + Math.abs(rectf.bottom - rectf.top)/2));
			            	points.add(new PointF(rectf.left + Math.abs(rectf.right - rectf.left)/2, rectf.bottom));
			            	points.add(new PointF(rectf.right, rectf.top + Math.abs(rectf.bottom - rectf.top)/2));
			            	points.add(new PointF(rectf.left + (rectf.right - rectf.left)/2, rectf.top));
						}
		            	
		            	// Points are taken from the unscaled path bounds, so this result needs no
		            	// division by the scale factors; the middle point and axes are passed as
		            	// zero.
		            	mShapeCallback.onShapeRecognized("TFDRAWING-EX2-RECT : " + curShape.getShapeType(), null,
								curShape.getShapeType(), new PointF(0, 0), 0, 0, 0, 5, points, true);
		            	retVal = ERR_NONE;
					} else if (is2ndExpensionRecog && curShape.getShapeType() == Constants._ShapeType.S_UNKNOWN) {
						retVal = ERR_ERROR;
					} else {
						curShape = TFDrawingSDKManager.recognizeShape2(mShapeExStroke.toArray(), mShapeExStroke.size());
						if (mShapeCallback != null && curShape.getShapeType() != Constants._ShapeType.S_UNKNOWN) {
							ArrayList points = new ArrayList();
							for (int i = 0; i < curShape.getPoints().size(); i++) {
								// Maps engine output back to input units, for example with scale
								// 1.5 a point at (450, 300) becomes (300, 200).
								points.add(new PointF(1.0f * ((PointF) curShape.getPoints().get(i)).x / scaleX,
										1.0f * ((PointF) curShape.getPoints().get(i)).y / scaleY));
							}
							mShapeCallback.onShapeRecognized("TFDRAWING-EX-SHAPE : " + curShape.getShapeType(), null,
							curShape.getShapeType(), new PointF(1.0f * curShape.getMiddlePoint().x / scaleX, 1.0f * curShape.getMiddlePoint().y / scaleY), 
									1.0f * curShape.getAxisA_Y() / scaleY, 1.0f * curShape.getAxisB_X() / scaleX, curShape.getAngle(), points.size(), points, true);
							
							retVal = ERR_NONE;
						} else {
							retVal = ERR_ERROR;
						}
					}
				} else {
					curShape = TFDrawingSDKManager.recognizeShape2(mShapeStroke.toArray(), mShapeStroke.size());
					if (mShapeCallback != null && curShape.getShapeType() != Constants._ShapeType.S_UNKNOWN) {
						mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + curShape.getShapeType(), null,
								curShape.getShapeType(), curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), true);
						retVal = ERR_NONE;
					} else {
						retVal = ERR_ERROR;
					}
				}
			} else {
				retVal = ERR_NONE;
			}

			if (!enableShapeRecognize || retVal != ERR_NONE) {
				
				// Drops the last mNPoints points when more than one would remain: with 50 points
				// and mNPoints 10, the first 40 are used; with mNPoints 49 all 50 are used.
				int	size = mShapeStroke.size() - mNPoints > 1 ? mShapeStroke.size() - mNPoints : mShapeStroke.size();
				curShape = new ShapeAttributes((long) 0, 0, 0 , 0, 0, 0, size);
				for (int i = 0; i < size; i++) {
					PointF curPoints = (PointF) mShapeStroke.get(i);
					curShape.setPoints(curPoints.x, curPoints.y);
				}
				
				if (size == 1) {
					PointF p = (PointF)mShapeStroke.get(0);
					curShape.setPoints(p.x + 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x - 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x , p.y );
					curShape.setPointCount(curShape.getPoints().size());
				}
				
				if (mShapeCallback != null) {
					mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + curShape.getShapeType(), null, curShape.getShapeType(),
							curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), true);
				}
			}

			// clear data
			clearRecognize();
		} else {
			// Raw points are reported here only when construction failed to load the library;
			// otherwise nothing is reported.
			if (!isLibraryLoading) {
				int	size = mShapeStroke.size() - mNPoints > 1 ? mShapeStroke.size() - mNPoints : mShapeStroke.size();
				// parameter : id, middlePoint, axisAY, axisBX, angle, pointCount, points
				ShapeAttributes curShape = new ShapeAttributes((long) 0, 0, 0 , 0, 0, 0, size);
				for (int i = 0; i < size; i++) {
					PointF curPoints = (PointF) mShapeStroke.get(i);
					curShape.setPoints(curPoints.x, curPoints.y);
				}
				
				if (size == 1) {
					PointF p = (PointF)mShapeStroke.get(0);
					curShape.setPoints(p.x + 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x - 0.5f, p.y + 0.5f);
					curShape.setPoints(p.x , p.y );
					curShape.setPointCount(curShape.getPoints().size());
				}
				
				if (mShapeCallback != null) {
					mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + curShape.getShapeType(), null, curShape.getShapeType(),
							curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), true);
				}
				
			}
		}

		return ERR_NONE;
	}

	/**
	 * Even when its init flag is set, a callback happens only when recognition is turned off.
	 */
	private int startRecognizeSPenShapeEngine() {
		if (isInitializeEngineSPenShape) {
			if (!enableShapeRecognize) {
				ShapeAttributes curShape = new ShapeAttributes((long) 0, 0, 0 , 0, 0, 0, mShapeStroke.size()); // parameter : id, middlePoint, axisAY, axisBX, angle, pointCount, points
				for (int i = 0; i < mShapeStroke.size(); i++) {
					PointF curPoints = (PointF) mShapeStroke.get(i);
					curShape.setPoints(curPoints.x, curPoints.y);
				}

				if (mShapeCallback != null) {
					mShapeCallback.onShapeRecognized("SPEN-SHAPE : " + curShape.getShapeType(), null, curShape.getShapeType(),
							curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), true);
				}
			}

			// clear data
			clearRecognize();
		}
		return ERR_NONE;
	}

	/**
	 * Falls back to the path-free recognition of the other engine when its own init flag is not
	 * set.
	 */
	private int startRecognizeSPenShapeTFDrawingShapeEngine() {
		if (isInitializeEngineSPenShape) {
			if (!enableShapeRecognize) {
				ShapeAttributes curShape = new ShapeAttributes((long) 0, 0, 0 , 0, 0, 0, mShapeStroke.size()); // parameter : id, middlePoint, axisAY, axisBX, angle, pointCount, points
				for (int i = 0; i < mShapeStroke.size(); i++) {
					PointF curPoints = (PointF) mShapeStroke.get(i);
					curShape.setPoints(curPoints.x, curPoints.y);
				}

				if (mShapeCallback != null) {
					mShapeCallback.onShapeRecognized("SPEN-SHAPE : " + curShape.getShapeType(), null, curShape.getShapeType(),
							curShape.getMiddlePoint(), curShape.getAxisA_Y(), curShape.getAxisB_X(), curShape.getAngle(), curShape.getPointCount(), curShape.getPoints(), true);
				}
			}

			// clear data
			clearRecognize();
		} else {
			startRecognizeTFDrawingShapeEngine(null);
		}
		
		return ERR_NONE;
	}

	/**
	 * Ends every recognition pass so the next gesture starts with empty lists.
	 */
	public void clearRecognize() {
		mShapeStroke.clear();
		mShapeExStroke.clear();
		mShapeEx2Stroke.clear();
	}

	/**
	 * Every callback made by this class passes null as the stroke list; results come through the
	 * shape fields and points.
	 */
	public void setShapeWrapperCallback(ShapeCallback callback) {
		mShapeCallback = callback;
	}

	/**
	 * When false, recognition is skipped and the input points are reported as they are.
	 */
	public void setEnableShapeRecognize(boolean flag) {
		enableShapeRecognize = flag;
	}

	public boolean getEnableShapeRecognize() {
		return enableShapeRecognize;
	}
}
