/*
 * Toggles the dual-view presentation. Confirming reads the current dual state and inverts it. It
 * shows or hides the dual SurfaceView depending on whether a ScreenCastManager.ScreenMode field
 * named DUAL can be found by reflection, and resets any screen-cast listener. It then stores the
 * new state, updates the presentation and resets the slideshow animators. getScreenModeField is
 * static and shared, and returns the reflected Field itself rather than its value.
 */
package com.tf.thinkdroid.show.action;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DualScreenAction extends ShowAction {
    public DualScreenAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }
    
    @Override
    protected boolean confirmAction(ActionExtras extras) {
    	final ShowActivity showActivity = getShowActivity();

		// The new state is read before setDualViewActive runs, so each confirm flips it; for
		// example, active becomes inactive.
		boolean isStart = ! showActivity.isDualViewActive();
		Log.i("ShowActivity", "startDualScreen:" + null);

		final SurfaceView dualView = (SurfaceView)showActivity.findViewById(R.id.show_drawable_dualview);

    	// The view becomes visible only when the lookup returns null, for instance when the
    	// ScreenCastManager class is absent at runtime.
    	if (getScreenModeField("DUAL") == null) {
			dualView.setVisibility(View.VISIBLE);
		} else {
			dualView.setVisibility(View.GONE);
		}

    	// if it required, make appropriately init.
		if (showActivity.screenCastListener != null) {
			// Any reflection failure, including a missing method, is printed and swallowed, so the
			// dual-state update below still runs.
			try {
				Method setScreenModeMethod = showActivity.screenCastListener.getClass().getDeclaredMethod("setMode");
				setScreenModeMethod.invoke(showActivity.screenCastListener, new Object[] {null});
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
    	
		// 1. set isDualActive
    	showActivity.setDualViewActive(isStart);
		// 2. if it required, show/hide presentation screen.
		showActivity.updatePresentation(isStart);
		// 3. reset animators.
		showActivity.getSlideShowAnimator().resetAnimators();
    	
    	return super.confirmAction(extras);
    }

	/**
	 * Searches the nested classes of ScreenCastManager for ScreenMode and returns the first
	 * declared field whose name equals fieldName. It returns null when there is no match.
	 */
	public static Object getScreenModeField(String fieldName) {
		try {
			Class<?> clazz = Class.forName("com.sec.android.allshare.screen.ScreenCastManager");

			Class<?>[] declaredClasses = clazz.getDeclaredClasses();
			for (int i = 0; i < declaredClasses.length; i++) {
				if (declaredClasses[i].getName().equals("com.sec.android.allshare.screen.ScreenCastManager$ScreenMode")) {
					Field[] fields = declaredClasses[i].getDeclaredFields();
					for (int j = 0; j < fields.length; j++) {
						if (fields[j].getName().equals(fieldName)) {
							return fields[j];
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return null;
	}
}
