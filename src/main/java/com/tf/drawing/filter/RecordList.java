package com.tf.drawing.filter;

import java.util.Iterator;

public interface RecordList {

	/**
	 * 이 리스트의 element의 갯수를 반환한다.
	 */
	public int size();
	
	/**
	 * 해당 index에 있는 element를 반환한다.
	 */
	public Object getElement(int index);
	
	/**
	 * 이 리스트가 element를 가지고 있는지를 반환한다.
	 */
	public boolean isEmpty();
	
	public Iterator iterator();
	
	/**
	 * Returns Object, so callers must cast the copy.
	 */
	public Object clone();
}
