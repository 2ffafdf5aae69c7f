package com.tf.cvchart.view.ctrl.chart3d;

/**
 * Computes the view types of 3D charts.
 */
public final class ViewTypes {
	/**
	 * Returns the view type for the given angle.
	 */
	public static byte computeViewType(int elevationAngle, boolean top) {		
		// Each band is half-open, so 45 gives 11 and not 10; negative angles fall into 10.
		byte type = 10;
		
		if (top) {
			if (elevationAngle < 45) {
				type = 10;
			} else if (elevationAngle < 90) {// 45 ~ 89
				type = 11;
			} else if (elevationAngle < 135) { // 90 ~ 134
				type = 12;
			} else if (elevationAngle < 180) { // 135 ~ 179
				type = 13;
			} else if (elevationAngle < 225) { // 180 ~ 224
				type = 14;
			} else if (elevationAngle < 270) { // 225 ~ 269
				type = 15;
			} else if (elevationAngle < 315) { // 270 ~ 314
				type = 16;
			} else { // 315 and above
				type = 17;
			}
		} else {
			// Without top only two types occur, split at 180.
			if (elevationAngle < 180) {
				type = 10;
			} else { // 180 and above
				type = 17;
			}
		}

		return type;
	}
}
