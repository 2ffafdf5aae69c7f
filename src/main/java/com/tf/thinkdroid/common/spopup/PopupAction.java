package com.tf.thinkdroid.common.spopup;

import android.app.Activity;

/**
 * 플로팅영역의 각 버튼 아이템의 클릭 Action을 콘트롤하는 객체의 Interface이다. 
 */
public interface PopupAction {
    /**
     * Action 수행
     */
    public void performAction(Activity activity, int actionID);

    /**
     * Action 수행
     */
    public void performActionWithExtras(Activity activity, Object extras, int actionID);
}
