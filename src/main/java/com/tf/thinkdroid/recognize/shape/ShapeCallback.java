package com.tf.thinkdroid.recognize.shape;

import android.graphics.PointF;

import com.tf.thinkdroid.recognize.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * recognize engine 의 callback function 들을 정의한 API define (내부에서만 사용한다.)
 */
public interface ShapeCallback {
	/**
	 * Receives each recognition result; shapeStroke is always passed as null, and clean is true on
	 * the final callback of a pass.
	 */
	public void onShapeRecognized(String shapeName, List shapeStroke, Constants._ShapeType type, PointF middlePoint, float axisAY, float axisBX, float angle, int cntPoint, ArrayList points, boolean clean);
}
