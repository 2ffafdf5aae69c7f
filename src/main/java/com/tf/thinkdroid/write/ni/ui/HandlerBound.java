package com.tf.thinkdroid.write.ni.ui;

import com.tf.ni.Bounds;

/**
 * Position of a selection or object handle. boundRect is where the handle is drawn, and layoutRect
 * is used to compute that position.
 */
public class HandlerBound {
	
	/**
	 * 핸들 여부
	 */
	public boolean activate;
	
	/**
	 * 핸들 타입
	 */
	public int type;
	
	/**
	 * 핸들 좌표 정보
	 */
	public Bounds boundRect;
	
	/**
	 * 핸들 좌표 계산용 정보
	 */
	public Bounds layoutRect;

}
