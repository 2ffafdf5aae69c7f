package com.tf.thinkdroid.show.widget.adapter;

import java.util.EventObject;

/**
 * 변화가 있을경우 이벤트에 대한 정보를 가지고 있다.
 * 
 */
public class DrawableChangeEvent extends EventObject {

	protected int eventType;
	protected int slideId;

	/**
	 * 생성자
	 * @param source - 이벤트 소스
	 * @param eventType - 이벤트 타입
	 * @param slideId - 이벤트에 해당하는 슬라이드 ID
	 */
	public DrawableChangeEvent(Object source, int eventType, int slideId) {
		// EventObject keeps the source; the type and slide id are stored as given, with no
		// checking of either.
		super(source);
		this.eventType = eventType;
		this.slideId = slideId;
	}

	/**
	 * 이벤트 타입을 리턴한다.
	 * @return int
	 */
	public final int getEventType() {
		return eventType;
	}

	/**
	 * Returns the slide id passed to the constructor; the event carries no other link back to the
	 * slide.
	 */
	public final int getSlideId() {
		return slideId;
	}
}
