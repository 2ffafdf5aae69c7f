package com.tf.thinkdroid.recognize.gesture.graphic;

import android.graphics.RectF;

import java.util.ArrayList;

/***
 * Data object that saves stroke
 */
public final class StrokeBounds implements Cloneable {
	/**원본 point data*/
	public final ArrayList points;
	/**점 개수*/
	public int pointCount;

	/**
	 * 복제
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The result of super.clone() is discarded; rebuilding from the points copies the list
		// again and resets pointCount.
		super.clone();
		return new StrokeBounds(this.points);
	}

	/***
	 * 생성자
	 *
	 * @param strokePointArray 한 획이 그려질때 touch evnet에서 수집되는 data list
	 */
	public StrokeBounds(ArrayList strokePointArray) {
		// Shallow copy; every element must be a GesturePoint2 or the cast below throws
		// ClassCastException.
		this.points = (ArrayList)strokePointArray.clone();
		this.pointCount = points.size();

		// Stays null for an empty list, so no bounds exist then.
		RectF r = null;
		for (int i = 0; i < this.pointCount; i++) {

			GesturePoint2 pt = (GesturePoint2)this.points.get(i);

			// The first point starts a zero-size rect, which union then grows; e.g. (2,5) then
			// (4,1) gives left 2, top 1, right 4, bottom 5.
			if (r == null) {
				// Initialize
				r = new RectF();
				r.top = pt.posY;
				r.left = pt.posX;
				r.right = pt.posX;
				r.bottom = pt.posY;
			} else {
				double pow = 0;
				// Distance from the previous point (result is not used)
				pow =  Math.pow((double)(pt.posX - ((GesturePoint2)this.points.get(i - 1)).posX), 2);
				pow += Math.pow((double)(pt.posY - ((GesturePoint2)this.points.get(i - 1)).posY), 2);
				double dist = Math.sqrt(pow);
				// Add point to bounding rect
				r.union(pt.posX, pt.posY);
			}
		}
	}
}
