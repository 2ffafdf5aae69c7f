/*
 * Edit text that, unless told otherwise, asks the input method not to switch to fullscreen extract
 * mode. It does this by adding IME_FLAG_NO_FULLSCREEN to the editor options it reports.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * Basic edit text widget.
 * This widget disables extract UI.(e.g. IME_FLAG_NO_FULLSCREEN)
 * And it provide setting method(#setDisableExtractUI) to enable extract UI.
 *
 */
public class TFCommonEditText extends EditText {

	/**
	 * Read only when an input connection is created, so a change affects the next connection, not
	 * the current one.
	 */
	private boolean disableExtractUi = true;

	public TFCommonEditText(Context context) {
		super(context, null);
	}

	public TFCommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFCommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDisableExtractUI(boolean disable) {
		disableExtractUi = disable;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The superclass fills outAttrs first, and the flag is then ORed in so the options it set
		// are kept.
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		if (disableExtractUi) {
			try {
				// The constant is looked up by reflection. If it cannot be found or read, a
				// warning is logged and the connection is returned without the flag.
				Field field = EditorInfo.class.getField("IME_FLAG_NO_FULLSCREEN");
				int flag_no_fullscreen = field.getInt(null);
				outAttrs.imeOptions |= flag_no_fullscreen;
			} catch (Exception e) {
				Log.w("Calc", e);
			}
		}
		return ic;
	}

}
