package com.tf.show.filter.binary.image;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterListener;

import java.util.List;

/**
 * 필터들의 공통 기능들
 */
public abstract class ShowFilterBase {

	/** 이벤트 리스너들 */
	protected List listeners = null;

	/** 파싱하는 문서 */
	protected ShowDoc doc;

	/**
	 * 문서를 넘겨 받는다.
	 * @param doc 문서
	 */
	public ShowFilterBase(ShowDoc doc) {
		this.doc = doc;
	}

	/**
	 * 문서 객체 반환
	 * @return 문서 객체
	 */
	public final ShowDoc getDoc() {
		return doc;
	}
	
	/**
	 * 이벤트 리스너 세팅
	 * @param list 이벤트 리스너
	 */
	public final void setListeners(List list) {
		this.listeners = list;
	}

	/**
	 * 이벤트 발생
	 * @param eventType 이벤트 type
	 */
	protected final void fireEvent(int eventType) {
		FilterEvent event = new FilterEvent(eventType, doc);
		event.total = getCurrentPosition();
		dispatchEvent(event);
	}

	/**
	 * 슬라이드 이벤트 발생 (eventType 과 상관없이 슬라이드 이벤트 type 을 사용한다)
	 * @param eventType 이벤트 type
	 * @param slide 슬라이드
	 * @param slideNum slide 번호
	 */
	protected final void fireSlideEvent(int eventType, Slide slide, int slideNum) {
		// The event type is always 5 here whatever eventType holds, so dispatchEvent routes it to
		// onSlide rather than onEvent.
		FilterEvent event = new FilterEvent(5, slide, slideNum);
		event.total = getCurrentPosition();
		dispatchEvent(event);
	}

	/**
	 * event 에 넣을 status 를 반환
	 * @return int event에 대한 status
	 */
	protected int getCurrentPosition() {
		return doc.getState();
	}

	/**
	 * 모든 리스너를 호출
	 * @param event 디스패칭할 이벤트
	 */
	private void dispatchEvent(FilterEvent event) {
		
		// With no listener list set, events are silently dropped.
		if (listeners != null) {
			// Iterates under the list's own monitor; code that changes the list should lock the
			// same object or a listener may be skipped or read past the end.
			synchronized (listeners) {
				// Size is read once, so a listener added during dispatch is not called for this
				// event.
				int size = listeners.size();
				for (int i=0; i<size; i++) {
					FilterListener l = (FilterListener)listeners.get(i);
					switch (event.kind) {
                        case 5:
                            l.onUpdate(event);
                            break;
                        default:
                            l.onEvent(event);
                            break;
					}
				}
			}
		}
	}
	
}
