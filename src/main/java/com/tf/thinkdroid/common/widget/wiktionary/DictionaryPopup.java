/*
 * Builds and holds a focusable, outside-touchable PopupWindow for showing definitions: a vertical
 * layout with a caption bar above a FrameLayout that stacks a centred ProgressBar over a WebView.
 * The package-visible fields context, webView, progressBar and dictionaryHelper are read by
 * BubbleBackground and DictionaryLoadTask, so the constructor must assign them. Screen density
 * decides the colours, the background's constructor, the caption padding and the progress bar
 * style. loadTask is public and never assigned here.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;
import com.tf.thinkdroid.common.widget.popup.PopupResources;

/**
 * Data class for organizing {@link PopupWindow} and its {@link WebView}
 */
public final class DictionaryPopup {
	/**
	 * BubbleBackground reads it for density checks and dp conversion, and the load task reads it
	 * for resources.
	 */
	Context context;
	public PopupWindow popupWindow;
	private LinearLayout linearLayout;

	WebView webView;

	/**
	 * Its lookup is called by the load task on a background thread.
	 */
	IDicContentHelper dictionaryHelper;

	private BubbleBackground background;

	ProgressBar progressBar;

	public AsyncTask loadTask;

	/**
	 * Uses WiktionaryHelper as the lookup helper, so callers of this constructor cannot
	 * supply another one.
	 */
	public DictionaryPopup(Context context) {
		this(context, new WiktionaryHelper());
	}
	
	/**
	 * context is assigned first because the BubbleBackground constructor, given this popup, reads
	 * popup.context.
	 */
	private DictionaryPopup(Context context, IDicContentHelper helper) {
		this.context = context;
		
		// Create the background
		if(ScreenUtils.isHighDensity(context)) {
			// colors[0] becomes the outline colour and colors[1] the fill; colors[1] is reused
			// below for the web view so it matches the bubble.
			int[] colors = PopupResources.getColors();
			background = new BubbleBackground(this, this, colors[0], colors[1]);	
		} else {
			// Default constructor colours: black outline on white fill.
			background = new BubbleBackground(this, this);
		}		
		

		// Create the popup window and set the background
		popupWindow = new PopupWindow(context);
		// The load task checks isFocusable after its lookup and cancels itself if this is false.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Sizes come from PopupResources as non-integer values and are truncated to whole pixels.
		popupWindow.setWidth((int) PopupResources.getDictionaryWidth());
		popupWindow.setHeight((int) PopupResources.getDictionaryHeight());

		popupWindow.setBackgroundDrawable(background);

		LinearLayout.LayoutParams fillLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Create the content views
		int webViewBGColor = Color.WHITE;
		
		if(ScreenUtils.isHighDensity(context)) {
			webViewBGColor = PopupResources.getColors()[1];
		}
		
		LinearLayout l = new LinearLayout(context);
		// Padding is in raw pixels and leaves a 2-pixel strip around the content where the
		// background's outline shows.
		l.setPadding(2, 2, 2, 2);
		l.setLayoutParams(fillLp);
		l.setOrientation(LinearLayout.VERTICAL);
		
		//create caption bar
		Resources resources = context.getResources();
		CaptionItem captionItem = new CaptionItem(context);
		BitmapDrawable progressBarBG = new BitmapDrawable(BitmapFactory.decodeResource(
				resources, R.drawable.bg_popup_captionbar));
		// Tiling only along X repeats the bitmap across the caption width.
		progressBarBG.setTileModeX(Shader.TileMode.REPEAT);
		captionItem.setBackgroundDrawable(progressBarBG);
		captionItem.setText(Html.fromHtml("<b>"+resources.getString(R.string.dictionary)+"</b>"));
		captionItem.setLayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		captionItem.setTextColor(PopupResources.resources.getInteger(R.integer.caption_text_color));
		captionItem.setPadding(ScreenUtils.dpToPx(context, 10), 0, 0, 0);
		captionItem.setCaptionWidth((int) PopupResources.getDictionaryWidth());
		if(ScreenUtils.isHighDensity(context)) {
			captionItem.setGravity(Gravity.NO_GRAVITY);
			// On high density this replaces the padding set above, adding 1dp at the top.
			captionItem.setPadding(ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 1), 0, 0);
		}
		
		LinearLayout captionItemLayout = new LinearLayout(context);
		captionItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		captionItemLayout.addView(captionItem);
		// Minimum height is captionbar_height minus 5dp; with a 40-pixel dimension at density 2
		// that is 40 - 10 = 30 pixels.
		captionItemLayout.setMinimumHeight((int)PopupResources.resources
				.getDimension(R.dimen.captionbar_height) - ScreenUtils.dpToPx(context, 5));
		
		captionItemLayout.setGravity(Gravity.CENTER);
		l.addView(captionItemLayout);
		
		//create webView & progress bar's parent
		FrameLayout f = new FrameLayout(context);
		f.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Frame and web view share one colour, so the area stays uniform while the page loads.
		f.setBackgroundColor(webViewBGColor);
		
		//create webView
		WebView webView = new WebView(context);		
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webView.setBackgroundColor(webViewBGColor);
		
		//add webView to it's parent
		f.addView(webView);
		
		//create progress bar
		LinearLayout progressLayout = new LinearLayout(context);
		progressLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		progressLayout.setGravity(Gravity.CENTER);
		// Local variable shadows the field and is copied into it once the layout is built.
		ProgressBar progressBar;
		// Default style on high density, the inverse style otherwise.
		if (ScreenUtils.isHighDensity(context))
			progressBar = new ProgressBar(context);
		else
			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleInverse);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		//add progress bar to it's parent
		progressLayout.addView(progressBar);
		// Added after the web view, so the FrameLayout draws the progress bar on top of it.
		f.addView(progressLayout);
		
		//add webView parent to main content view
		l.addView(f);
		
		this.webView = webView;
		this.progressBar = progressBar;
		
		linearLayout = l;

		popupWindow.setContentView(linearLayout);

		// Assigned last, and only read later when a load task runs.
		this.dictionaryHelper = helper;
	}
}
