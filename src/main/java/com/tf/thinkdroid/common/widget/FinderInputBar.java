/*
 * Builds one text-entry row of the finder: a weighted RelativeLayout holding a single-line edit
 * text with a clear button laid over one end. Sizes, colors and strings come from the owning
 * FinderView, and focus changes of the edit text are pushed back into it. Callers attach key
 * listeners and text watchers, and set text, hints and focus through the bar rather than the
 * field. Layout direction decides which side holds the clear button and which side of the text is
 * padded to make room for it.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

/**
 * Input bar
 *  - find bar / replace bar are included
 */
public final class FinderInputBar extends RTLSupportLinearLayout {
    final FinderView finderView;
    private int closeButtonSpace;
	TFCommonEditText editText;
	private ImageButton closeButton;

	public FinderInputBar(final FinderView finderView, final Context context) {
		super(context);
		this.finderView = finderView;

		final RelativeLayout inputLayout = new RelativeLayout(context);
		// Weight 1 lets the input area take whatever width the row has left.
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		editText = new TFCommonEditText(context);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, finderView.itemHeight);
		// From API 17 the margins are start/end, so they follow the layout direction; older
		// versions get fixed left/right margins of the same size.
		if (Build.VERSION.SDK_INT >= 17) {
			layoutParams.setMarginStart(finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
			layoutParams.setMarginEnd(finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
		} else {
			layoutParams.setMargins(finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin), 0,
					finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin), 0);
		}
		editText.setLayoutParams(layoutParams);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		editText.setSingleLine();
		editText.setMaxLines(1);
		editText.setEllipsize(TextUtils.TruncateAt.END);

		// Caps the field at 1024 characters, so longer input or pastes are cut to that length.
		final InputFilter[] editFilters = { new InputFilter.LengthFilter(1024) };
		editText.setFilters(editFilters);

		ViewUtils.setupEditText(context, editText);

		// Adds the Done action; the handler below hides the keyboard and clears focus, and returns
		// true so the action goes no further.
		editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					final InputMethodManager imm = (InputMethodManager) finderView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.clearFocus();
					return true;
				}
				return false;
			}
		});

		// In right-to-left layouts the text is right-aligned to read from the correct edge.
		if(LayoutDirectionUtil.isRtl(context)){
			editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		editText.setTextSize(finderView.resources.getInteger(R.integer.fs_findview_edit_textsize));
		editText.setTextColor(finderView.textColor);
		editText.setHintTextColor(finderView.hintTextColor);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focus state is stored on the FinderView first, so it is current even when no
				// focus listener is set.
				finderView.hasFocusFlag = hasFocus;
				if(finderView.editFocusListener != null){
					finderView.editFocusListener.onFocusChanged(hasFocus);
				}
			}
		});

		inputLayout.addView(editText);

		final Drawable closesrc = context.getResources().getDrawable(R.drawable.fs_insertbar_delete);
		// Space reserved for the clear button is the icon's intrinsic width plus its margin; a 24
		// px icon and 8 px margin reserve 32 px of end padding.
		closeButtonSpace = closesrc.getIntrinsicWidth() + finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_margin);
		closeButton = new ImageButton(context);
		final ViewGroup.LayoutParams btnparam = new FrameLayout.LayoutParams(finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_size), finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_size));
		final int yPadding = finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_padding);
		closeButton.setPadding(yPadding, yPadding, yPadding, yPadding);
		closeButton.setLayoutParams(btnparam);
		closeButton
				.setBackgroundResource(R.drawable.fs_btn_bg);
		closeButton.setImageDrawable(closesrc);
		closeButton.setContentDescription(finderView.resources.getString(R.string.finderview_clear));
		closeButton.setOnLongClickListener(finderView.longClickListener);
		// Not focusable, so the button is skipped in focus navigation and focus stays with the
		// edit text.
		closeButton.setFocusable(false);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearText();
			}
		});

		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		final int editLeftMargin =
				finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_left_margin);
		final int closeRightMargin =
				finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_margin);
		// Right-to-left puts the clear button on the left and swaps the paddings, so text never
		// runs under the button on either side.
		if(LayoutDirectionUtil.isRtl(finderView.context)){
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeLayoutParams.leftMargin = closeRightMargin;
			editText.setPadding(closeButtonSpace, 0, editLeftMargin, 0);
		}else{
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.rightMargin = closeRightMargin;
			editText.setPadding(editLeftMargin, 0, closeButtonSpace,0);
		}
		inputLayout.addView(closeButton, closeLayoutParams);

		addView(inputLayout);
	}

	/**
	 * Forwards to the edit text, so a key listener set on the bar sees keys typed into the field
	 * rather than keys on the bar itself.
	 */
	@Override
	public void setOnKeyListener(final OnKeyListener l) {
		editText.setOnKeyListener(l);
	}

	public void addTextWatcher(final TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Clears the Editable in place, so attached text watchers are notified as for any edit.
	 */
	public void clearText() {
		editText.getText().clear();
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(final CharSequence cs) {
		editText.setText(cs);
	}

	public void setHint(final CharSequence cs) {
		editText.setHint(cs);
	}

	public void setExtractUiDisabled(final boolean disable) {
		editText.setDisableExtractUI(disable);
	}

	/**
	 * Focus is requested before the keyboard is shown, so the keyboard attaches to this field.
	 */
	public void requestInputFocus() {
		editText.requestFocus();
		showKeyboard();
	}

	public void showKeyboard() {
		SoftInputUtils.showSoftInput((InputMethodManager) finderView.context.getSystemService(Context.INPUT_METHOD_SERVICE), this.editText, 0, null);
	}

    /**
     * Only the opacity changes; the button's click handling stays active either way.
     */
    public void setCloseButtonEnabled(final boolean enabled){
        if(enabled){
            closeButton.setAlpha(1.0f);
        }else{
            closeButton.setAlpha(0.4f);
        }
    }
}
