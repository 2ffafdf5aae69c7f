package com.tf.common.api;

/**
 * 리셋이 가능하도록 하는 인터페이스
 */
public interface Resettable {
	
	/**
	 * Resets itself
	 */
	public void reset();
	
	/**
	 * 상태값을 가져옴
	 * 
	 * @return 상태값
	 */
	public int getState();
}
