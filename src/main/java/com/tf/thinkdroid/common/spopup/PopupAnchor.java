package com.tf.thinkdroid.common.spopup;

import android.view.View;

/**
* Popup이 보여지는 기준이 되는 Anchor(정박) view를 관리하는 Inteface이다.
*/
public interface PopupAnchor {
	
	/**
	 * Popup이 표시될 기준 View를 반환한다.
     */
	public View getAnchorView();
}
