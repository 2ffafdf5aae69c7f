/*
 * Vertical popup container that hosts a content view inside a height-capped PopupScrollView,
 * optionally framed by up and down ScrollArrows. The arrows list is shared with PopupScrollView
 * and ScrollArrow: index 0 is the up arrow and index 1 the down arrow, because setScrollView adds
 * them in that order. Call setContentView before setScrollView, since the down arrow reads the
 * content height while it is constructed.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;

import java.util.ArrayList;

public class ContentWrapper extends LinearLayout {
	
	PopupScrollView scrollView;
	Context context;
	View contentView;
	ArrayList arrows = new ArrayList();
	
	/**
	 * Both stay null until setSize runs; PopupScrollView.onMeasure uses them only when both are
	 * set, and they then override the max-height cap.
	 */
	Integer fixedWidth;
	Integer fixedHeight;
	
	private Drawable upDrawable = getResources().getDrawable(R.drawable.up);
	private Drawable downDrawable = getResources().getDrawable(R.drawable.down);

	public ContentWrapper(final Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		int padding = ScreenUtils.dpToPx(context, 2);

		scrollView = new PopupScrollView(this, context);
		scrollView.setPadding(padding, 0, padding, 0);
		scrollView.setLayoutParams(params);
		// PopupResources.resources must already be assigned, because this static field is read
		// here during construction.
		scrollView.maxHeight = (int) PopupResources.resources.getDimension(R.dimen.kpopup_max_height);
		
		
		addView(scrollView, params);
	}

	/**
	 * 스크롤 화살표를 추가한다.
	 * 
	 * @param isUp 위쪽 화살표면 true, 아래쪽 화살표면 false, null이면 비활성 화살표
	 */
	private boolean addArrow(final Context context, final Boolean isUp, Drawable drawable) {
		ScrollArrow arrow = new ScrollArrow(this, context, isUp, drawable);
		if (isUp != null) {
			arrow.setOnTouchListener(new ArrowTouchListener(this, isUp));
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		arrows.add(arrow);
		addView(arrow, params);
		
		return true;
	}
	
	public void setScrollView() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		// Cleared so that repeated calls leave exactly the two new arrows at indices 0 and 1.
		arrows.clear();

		removeAllViews();

		addArrow(context, true, upDrawable);
		// The scroll view keeps the weighted layout params it was given in the constructor.
		addView(scrollView, layoutParams);
		addArrow(context, false, downDrawable);	
	}
	
	/**
	 * contentView를 지정한다.
	 * 
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		scrollView.removeAllViews();
		scrollView.addView(contentView);
		this.contentView = contentView;
	}
	
	/**
	 * PopupScrollView의 최대 높이를 지정한다.
	 * 
	 * @param height
	 */
	public void setMaxHeight(int height) {
		scrollView.maxHeight = height;
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setSize(int width, int height) {
		fixedWidth = width;
		fixedHeight = height;
	}

	/**
	 * Only arrows created by a later setScrollView call pick up the new drawables.
	 */
	public void setScrollButtonDrawable(Drawable up, Drawable down) {
		this.upDrawable = up;
		this.downDrawable = down;
	}
}
