/*
 * Presents six filter buttons (all, write, calc, show, pdf, hwp, numbered 0 to 5) as a
 * single-choice row and reports the chosen number to a ResultCallback. A click maps its view to a
 * number and calls setFileFilter, which is also the public way to select from code; it clears
 * every button, selects one and notifies the callback. Focus changes are mirrored into the pressed
 * state for key navigation. A long press shows the button's content description as a toast near
 * the top of the visible frame.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tf.thinkdroid.manager.viewer.R;

public class FileFilterMenuView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener{

	private ResultCallback clickListener;

	private View allView;
	private View writeView;
	private View calcView;
	private View showView;

	private View pdfView;
	private View hwpView;

	/**
	 * Last chosen filter number; 0 selects the all button.
	 */
	private int fileFilter = 0;
	private Toast toast;




	public FileFilterMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View v = LayoutInflater.from(context).inflate(R.layout.file_filter, this);

		allView = v.findViewById(R.id.file_filter_all);
		allView.setOnClickListener(this);
		allView.setOnLongClickListener(this);
		allView.setOnFocusChangeListener(this);

		calcView = v.findViewById(R.id.file_filter_calc);
		calcView.setOnClickListener(this);
		calcView.setOnLongClickListener(this);
		calcView.setOnFocusChangeListener(this);

		showView = v.findViewById(R.id.file_filter_show);
		showView.setOnClickListener(this);
		showView.setOnLongClickListener(this);
		showView.setOnFocusChangeListener(this);

		writeView = v.findViewById(R.id.file_filter_write);
		writeView.setOnClickListener(this);
		writeView.setOnLongClickListener(this);
		writeView.setOnFocusChangeListener(this);

		pdfView = v.findViewById(R.id.file_filter_pdf);
		pdfView.setOnClickListener(this);
		pdfView.setOnLongClickListener(this);
		pdfView.setOnFocusChangeListener(this);

		hwpView = v.findViewById(R.id.file_filter_hwp);
		hwpView.setOnClickListener(this);
		hwpView.setOnLongClickListener(this);
		hwpView.setOnFocusChangeListener(this);
		hwpView.setVisibility(View.VISIBLE);
		// Runs before any callback can be set, so the initial selection of 0 is not reported.
		setFileFilter(fileFilter);
	}



	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (toast != null) {
			toast.cancel();
		}
	}

	public void setFileFilterMenuClickListener(ResultCallback clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == allView) {
			allView.setPressed(hasFocus);
		} else if (view == writeView) {
			writeView.setPressed(hasFocus);
		} else if (view == calcView) {
			calcView.setPressed(hasFocus);
		} else if (view == showView) {
			showView.setPressed(hasFocus);
		} else if (view == pdfView) {
			pdfView.setPressed(hasFocus);
		} else if (view == hwpView) {
			hwpView.setPressed(hasFocus);
		}
	}

	@Override
	public void onClick(View v) {
		// A view not in this list leaves fileFilter unchanged, and setFileFilter then reports the
		// previous value again. Tapping the button that is already selected also reports its
		// number again.
		if(v == allView) {
			fileFilter = 0;
		} else if(v == writeView) {
			fileFilter = 1;
		} else if(v == calcView) {
			fileFilter = 2;
		} else if(v == showView) {
			fileFilter = 3;
		} else if(v == pdfView) {
			fileFilter = 4;
		} else if(v == hwpView) {
			fileFilter = 5;
		}

		setFileFilter(fileFilter);
	}

	public void setFileFilter(int filternumber) {
		allView.setSelected(false);
		calcView.setSelected(false);
		showView.setSelected(false);
		writeView.setSelected(false);
		pdfView.setSelected(false);
		hwpView.setSelected(false);

		switch(filternumber) {
		case 0:
			allView.setSelected(true);
			break;
		case 1:
			writeView.setSelected(true);
			break;
		case 2:
			calcView.setSelected(true);
			break;
		case 3:
			showView.setSelected(true);
			break;
		case 4:
			pdfView.setSelected(true);
			break;
		case 5:
			hwpView.setSelected(true);
			break;
		default:
			break;
		}

		// The callback receives the number even when it lies outside 0 to 5, in which case no
		// button stays selected.
		if(clickListener != null)
			clickListener.onResult(filternumber);
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		CharSequence contentDescription = v.getContentDescription();
		if (!TextUtils.isEmpty(contentDescription)) {
			int[] screenPos = new int[2]; // origin is device display
			Rect displayFrame = new Rect(); // includes decorations (e.g. status
											// bar)
			v.getLocationOnScreen(screenPos);
			v.getWindowVisibleDisplayFrame(displayFrame);

			Context context = getContext();
			int height = v.getHeight();

			// Cancelling the earlier toast stops rapid long presses from queuing several tooltips.
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(context, contentDescription,
					Toast.LENGTH_SHORT);

			// The y position reduces to displayFrame.top - height/2. For example, a view at screen
			// y 300 with frame top 50 and height 80 gives yOffset 250 and yLoc 300 - 250 - 40 =
			// 10, so the toast's vertical position does not follow the button, while x follows the
			// button's left edge.
			int yOffset = screenPos[1] - displayFrame.top;
			int xLoc = screenPos[0];
			int yLoc = screenPos[1] - yOffset - height / 2;

			toast.setGravity(Gravity.TOP | Gravity.LEFT, xLoc, yLoc);
			
			toast.show();

			// Returning true consumes the long press, so no click follows; an empty description
			// returns false.
			handled = true;
		}

		return handled;
	}
}
