package com.tf.thinkdroid.common.spopup;

/**
 * Popup Item 영역에서 Popup의 Interface을 한번더 구분하기 위한 interface Class이다.
 */
public interface PopupMarker {
}
