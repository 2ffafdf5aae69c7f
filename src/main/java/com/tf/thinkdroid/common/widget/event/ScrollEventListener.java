package com.tf.thinkdroid.common.widget.event;

/**
 * ScrollEvent 인터페이스
 *
 */

public interface ScrollEventListener {
	/**
	 * 스크롤 영역의 Y 좌표가 변경되었을 때 발생하는 이벤트
	 */
	public void onScrollYChanged(int rawOffset);
	
	/**
	 * Reports a scroll position change as the new left and top offsets followed by the previous
	 * ones.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
