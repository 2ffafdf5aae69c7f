/*
 * Builds a search bar from a find input, a replace input that starts hidden, previous, next,
 * replace and option buttons, and a status line, all inside one vertical LinearLayout.
 * updateLayout arranges these children in one of three modes, chosen by screen density,
 * orientation and whether the replace input is visible. It rebuilds the children only when the
 * mode changes. Caller callbacks are stored in listener fields and invoked from visibility
 * changes, showReplace, notifyNext and the option popup. Text watchers and a shared button
 * listener receive this view and call back into it. The hosting context must be an
 * ActionFrameWorkActivity, because initialisation casts it.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

public class FinderView extends LinearLayout {
	
	Context context;
	Resources resources;
    
    /**
     * The visibility of replaceView decides which layout mode updateLayout picks, so change it
     * before calling updateLayout.
     */
    FinderInputBar findView;
    public FinderInputBar replaceView;
    
    FinderImageButton prevButton;
    FinderImageButton nextButton;
    FinderImageButton optionButton;
    public FinderImageButton replaceButton;
    
    TextView messageText;
    
    OnNextListener nextListener;
    OnPreviousListener previousListener;
    /**
     * Every listener stays null until its setter is called, and each call site shown here checks
     * for null before invoking it.
     */
    private OnCloseListener closeListener; 
    private OnSubmitListener keyboardOpenListener;
    private FinderHook keyboardCloseListener;
    OnKeywordChangeListener keywordChangeListener;
    private OnReplaceListener replaceListener;
    OnCheckedChangeListener optionsListener;
    OnFocusChangedListener editFocusListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private FinderObserver clearSelectionListener;

    /**
     * Created lazily by createPopup, on the first addOption call; popupContent then holds the
     * checkbox column.
     */
    PopupWindow popupWindow;
    ViewGroup popupContent;
    
    private LinearLayout outerLayout; 
    private RTLSupportLinearLayout topRtlLayout;
    private RTLSupportLinearLayout bottomRtlLayout;


	private LinearLayout prevNextLayout;
	private LinearLayout messageLayout;
	private RelativeLayout relativeLayout;
	private LinearLayout dividerLayout;

	/**
	 * Resource ids given to the child views; the find and replace ids are also handed to each
	 * bar's FinderTextWatcher to tell the two bars apart.
	 */
	static final int prevButtonId = com.tf.thinkdroid.common.R.id.findview_prev_btn;
	static final int nextButtonId = com.tf.thinkdroid.common.R.id.findview_next_btn;
	static final int findTextViewId = com.tf.thinkdroid.common.R.id.findview_find_textview;
	static final int replaceTextViewId = com.tf.thinkdroid.common.R.id.findview_replace_textview;
	static final int replaceButtonId = com.tf.thinkdroid.common.R.id.findview_replace_btn;
	static final int optionButtonId = com.tf.thinkdroid.common.R.id.findview_option_btn;
	static final int messageId = com.tf.thinkdroid.common.R.id.findview_message;
	static final int option1Id = com.tf.thinkdroid.common.R.id.findview_option_1;
	static final int option2Id = com.tf.thinkdroid.common.R.id.findview_option_2;
    
	boolean hasFocusFlag;
	   
	/**
	 * Both are created on the first configuration change that finds the popup showing, then
	 * reused, so repeated changes repost the same runnable.
	 */
	private Handler handler;
	private Runnable updatePopupRunnable;
    
    /**
     * Set from the locale's layout direction at the end of initViews, and overridable through
     * setPrevNextRTL.
     */
    private boolean prevNextRtl = false;
    // -1: not laid out yet, 0: default single row, 1: single row with replace, 2: two rows
    private int layoutMode = -1;
	int itemHeight;
	private boolean showFindIcon;
    int textColor;
	int hintTextColor;
    private int popupTextColor;
    /**
     * Set by setTextFinded; showReplace enables the replace button only when this is true.
     */
    private boolean textFound;

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initViews attaches it to the four buttons.
     */
    View.OnLongClickListener longClickListener = new FinderView$4(this);
    
	public FinderView(Context context) {
		super(context);
		// context and resources must be assigned before initViews, which reads both.
		this.context = context;
		resources = this.context.getResources();
		
		initViews();
	}
	
	public FinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = this.context.getResources();
		
		initViews();
	}
	
	/**
	 * Sets to ignore the SoftKeyboard "Extract UI".
	 * 
	 * @param state
	 */
	public void setDisableExtractUI(boolean state) {
    	findView.setExtractUiDisabled(state);
    	replaceView.setExtractUiDisabled(state);
	}
	
	/**
	 * Sets the replace mode.<br>
	 * Shows or hides the replace view and updates the replace button state.
	 * 
	 * @param replaceMode
	 */
	public final void setReplaceMode(boolean replaceMode) {
		// update
		if (replaceMode) {
			replaceView.setVisibility(View.VISIBLE);
			updateLayout();
			replaceButton.setEnabled(false);
		} else {
			replaceView.setVisibility(View.GONE);
			updateLayout();
			replaceButton.setEnabled(true);
		}
	}
	
	/**
	 * Sets to display the replace button as using the find only.
	 * 
	 * @param mode
	 */
	public void setFindOnly(boolean mode) {
		// In SDK read-only mode the replace button is hidden whatever mode is passed.
		ActionFrameWorkActivity ac = (ActionFrameWorkActivity)context;
		
		// if read only mode 
		if(ac.isSDKMode() && ac.getActionController().isReadOnlyMode()){
			// hide replace button
			replaceButton.setVisibility(View.GONE);
			
		}else{
			
			if(mode){
				replaceButton.setVisibility(View.GONE);
			}else{
				replaceButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Configures the layout.
	 * <br>Update layout based on the screen configuration.
	 * 
	 * @return whether update the layout or not
	 */
	private boolean  updateLayout() {
		Context context = this.context;
		int orientation = context.getResources().getConfiguration().orientation;
		if ((orientation == Configuration.ORIENTATION_PORTRAIT && ScreenUtils.isLowDensity(context) && isReplaceVisible())) {
			// if mode changed
			if (layoutMode != 2) {
				LinearLayout.LayoutParams params;
			
				// reset
				LinearLayout.LayoutParams matchWidthWarpHeight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				outerLayout.setLayoutParams(matchWidthWarpHeight);
				// The rows are emptied before the same views are re-added, because a view already
				// attached to a parent cannot be added to another one.
				topRtlLayout.removeAllViews();
				bottomRtlLayout.removeAllViews();
				dividerLayout.setVisibility(VISIBLE);
				bottomRtlLayout.setVisibility(VISIBLE);
				// layout replace button and option button
				{
					relativeLayout.removeAllViews();
				
					int buttonWidth = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_width);
					int buttonHeight = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_height);
					params = new LinearLayout.LayoutParams(
						buttonWidth,
						buttonHeight
					);
					// One params object is shared by both buttons, so both get the same size and
					// gravity.
					params.gravity = Gravity.CENTER;
					replaceButton.setLayoutParams(params);
					optionButton.setLayoutParams(params);
					
					params.gravity = Gravity.CENTER;
				}
				// layout top
				{
					int horizontalMargin = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_horizontal_margin);
					int verticalMargin = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_vertical_margin);
					int height = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_height);
					params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						height
					);
					params.setMargins(horizontalMargin,verticalMargin,horizontalMargin,verticalMargin);
					params.gravity=Gravity.CENTER;
					topRtlLayout.setLayoutParams(params);
					params = new LinearLayout.LayoutParams(
						0,
						LayoutParams.WRAP_CONTENT,
						1f
					);
					params.gravity=Gravity.CENTER;
					// Zero width with weight 1 lets the find bar take whatever width is left
					// beside the previous and next buttons.
					findView.setLayoutParams(params);
					topRtlLayout.addView(findView);
					
					// Copying only the width and height drops earlier margins; the item margin is
					// then put on the side facing the find bar, right in RTL and left otherwise.
					params = new LinearLayout.LayoutParams(prevNextLayout.getLayoutParams ().width, prevNextLayout.getLayoutParams ().height);
					if (LayoutDirectionUtil.isRtl(context)) {
					    params.setMargins(0, 0, resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_item_margin), 0);
					} else {
					    params.setMargins(resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_item_margin), 0, 0, 0);
					}
					params.gravity=Gravity.CENTER;
					prevNextLayout.setLayoutParams(params);
					
					topRtlLayout.addView(prevNextLayout);
					
				}
				// layout bottom
				{
					int horizontalMargin = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_horizontal_margin);
					int verticalMargin = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_vertical_margin);
					int height = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_height);
					params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						height
					);
					params.setMargins(horizontalMargin,verticalMargin,horizontalMargin,verticalMargin);
					bottomRtlLayout.setLayoutParams(params);
				
					params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						1f
					);
					params.gravity=Gravity.CENTER;
					replaceView.setLayoutParams(params);
					bottomRtlLayout.addView(replaceView);
					// In two-row mode the replace and option buttons follow the replace input on
					// the bottom row.
					bottomRtlLayout.addView(replaceButton);
					bottomRtlLayout.addView(optionButton);
				}
			
				// update layout status
				layoutMode = 2;
				return true;
			}
		} else if (((ScreenUtils.isLowDensity(context) && orientation == Configuration.ORIENTATION_LANDSCAPE) || (ScreenUtils.isHighDensity(context))) && isReplaceVisible()) {
			if (layoutMode != 1) {
				layoutSingleRow();
				// update layout status
				layoutMode = 1;
			
				return true;
			}
		} else if (layoutMode != 0){
			layoutSingleRow();
			// update layout status
			layoutMode = 0;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the keyword text to find view using the argument as a parameter.
	 * 
	 * @param keyword
	 */
	public void setFindKeywordText(String keyword) {
		findView.setText(keyword);
	}
	
	/**
	 * Sets the keyword text to replace view using the argument as a parameter.
	 * 
	 * @param keyword
	 */
	public void setReplaceKeywordText(String keyword) {
		replaceView.setText(keyword);
	}
	
	/**
	 * Clears the focus.
	 * <br>Find view clears its focus.
	 */
	@Override
	public void clearFocus() {
		// Only the find bar's edit text loses focus; the replace bar keeps its focus and the
		// superclass method is not called.
		findView.editText.clearFocus();
	}
	
	/**
	 * Whether the replace view is visible or not.
	 * @return  whether the replace view is visible or not.
	 */
	public final boolean isReplaceVisible() {
		return replaceView.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * Configures the configuration.
	 * <br>Update find/replace views.
	 * 
	 * @param newConfig  configuration
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Focus is recorded before updateLayout because removing and re-adding the bars loses it;
		// it is restored only when the layout was rebuilt.
		if (getVisibility() != GONE) {
			boolean isFindViewFocused = findView.hasFocus();
			boolean isReplaceViewFocused = replaceView.hasFocus();
			
			if (updateLayout()) {
				// retry focus
				if (isFindViewFocused) {
					findView.requestFocus();
				} else if (isReplaceViewFocused) {
					replaceView.requestFocus();
				}
			}
			
			// update popup
			if (popupWindow.isShowing() && optionButton != null) {
				if (handler == null) {
					handler = new Handler();
				}
				
				if (updatePopupRunnable == null) {
					updatePopupRunnable = new FinderView$1(this);
				}
				
				// The popup is re-anchored 100 ms later, so that it runs after the current
				// configuration change is handled; update keeps the popup's size, since both
				// dimensions are -1.
				handler.postDelayed(updatePopupRunnable, 100);
			}
		}
	}

	
	/**
	 * Sets the visibility.<br>
	 * Open or hide the soft keyboard along.
	 * @param visibility 0: visible  8: not-visible
	 */
	@Override
	public void setVisibility(int visibility) {
		// The one-argument form always passes true, so the soft keyboard is shown or hidden along
		// with the bar.
		setVisibility(visibility, true);
	}

	/**
	 * Sets the visibility.
	 * Open or hide the soft keyboard along.
	 * @param visibility  VISIBLE/INVISIBLE
	 * @param isFinderFocused whether the soft keyboard is toggled as well
	 */
	public void setVisibility(int visibility, boolean isFinderFocused) {
		final FinderInputBar findView = this.findView;
		if (visibility == VISIBLE) {
			// Both input focus on the bar and regular view focus are requested on the same find
			// bar.
			this.findView.requestInputFocus();
			if (com.tf.base.DebugLog.isDebugEnabled()) {
				com.tf.base.measure.TimeChecker.logTimings("INIT_OPEN");
			}
			findView.requestFocus();
			// SoftInput
			if (isFinderFocused) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // toggleSoftInputFromWindow flips the keyboard's current state; the keyboard-open
			    // listener is notified after the toggle.
			    imm.toggleSoftInputFromWindow(findView.getApplicationWindowToken(), 0,
				InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			    
			    if (keyboardOpenListener != null) {
			    	keyboardOpenListener.onSubmit();
			    }
			}
		} else {
			// Hiding, whether INVISIBLE or GONE, clears the find text and hides the status line
			// before the keyboard is dismissed.
			findView.setText("");
			messageText.setVisibility(INVISIBLE);
			// SoftInput
			if (isFinderFocused) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(findView.getApplicationWindowToken(), 0);
			}
		}
		// The superclass visibility is applied after the keyboard handling, and the close listener
		// runs after it, so the listener sees the view already hidden.
		super.setVisibility(visibility);
		
		if (visibility != VISIBLE && closeListener != null) {
			closeListener.onClose();
		}
	}
	
	/**
	 * Sets the KeywordChangeListener.
	 * 
	 * @param l
	 */
	public void setOnKeywordChangeListener(OnKeywordChangeListener l) {
		this.keywordChangeListener = l;
	}
	
	/**
	 * Sets the PreviousListener.
	 * 
	 * @param l
	 */
	public void setOnPreviousListener(OnPreviousListener l) {
		this.previousListener = l;
	}
	
	/**
	 * Sets the NextListener.
	 * 
	 * @param l
	 */
	public void setOnNextListener(OnNextListener l) {
		this.nextListener = l;
	}
	
	/**
	 * Sets the CloseListener.
	 * 
	 * @param l
	 */
	public void setOnCloseListener(OnCloseListener l) {
		this.closeListener = l;
	}
	
	/**
	 * Sets the SubmitListeners.
	 * 
	 * @param listener
	 */
	public void setOnKeyboardOpenListener(OnSubmitListener listener) {
		this.keyboardOpenListener = listener;
	}

	/**
	 * Sets the keyboard close callback.
	 * 
	 * @param l
	 */
	public void setOnKeyboardCloseListener(FinderHook l) {
		this.keyboardCloseListener = l;
	}
	
	/**
	 * Sets the ReplaceListener.
	 * 
	 * @param l
	 */
	public void setOnReplaceListener(OnReplaceListener l) {
		this.replaceListener = l;
	}
	
	/**
	 * Sets the OptionsListener.
	 * 
	 * @param l
	 */
	public void setOnOptionsListener(OnCheckedChangeListener l) {
		this.optionsListener = l;
	}
	
	/**
	 * Sets the EditTextFocusListener.
	 * 
	 * @param l
	 */
	public void setOnEditTextFocusListener(OnFocusChangedListener l) {
		this.editFocusListener = l;
	}
	
	public void setOnClearSelectionListner(FinderObserver clearSelectionListener){
		this.clearSelectionListener = clearSelectionListener;
	}
	
	/**
	 * Sets the status message.
	 * 
	 * @param message
	 */
	public final void setStatusText(String message) {
		// A message such as "3/10" is shown as " > 3/10"; null or empty input hides the line but
		// keeps its space, because the view is made INVISIBLE.
		TextView messageText = this.messageText;
		
		if (message != null && message.length() > 0) {
			messageText.setVisibility(VISIBLE);
			message = " > " + message;
			messageText.setText(message);
		} else {
			messageText.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Notifies the NextListener. 
	 */
	public final void notifyNext() {
    	if (nextListener != null) {
			nextListener.onNext();
		}
	}
	
	/**
	 * Shows the Replace layout, or performs the replace if it is already shown.
	 */
	public final void showReplace() {
    	// The first call reveals an empty replace input and lays it out; only a later call, with
    	// the input already visible, performs the replace.
    	if (replaceView.getVisibility() == GONE) {
			// show replace keyword and button
			replaceView.setVisibility(VISIBLE);
			replaceView.setCloseButtonEnabled(false);
			
			updateLayout();
			
			// set replace
			replaceView.clearText(); 
			// For example, textFound true with find text "abc" enables the button; an empty find
			// text or textFound false leaves it disabled.
			replaceButton.setEnabled(textFound && findView.getText().length() > 0);
			
			// set focus
			replaceView.requestInputFocus();
			
			return;
		}
		
		// With no replace listener set, a call while the input is visible does nothing, and the
		// keyboard and focus stay as they are.
		if (replaceListener != null) {
			replaceListener.onReplace();
			
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(replaceView.getWindowToken(), 0);
		
			findView.editText.clearFocus();
			replaceView.editText.clearFocus();
	    }
      
	}
	
	/**
	 * Adds a check box option to the popup.
	 */
	public final void addOption(int id, String label) {
		// The popup is created first, which also creates checkedChangeListener, so the checkbox
		// below never receives a null listener. The padding is reapplied on every call with the
		// same value.
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (popupWindow == null) {
			createPopup();
		}
		
		// set padding of contains view
		int padding = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_popup_padding);
		popupContent = (ViewGroup)popupWindow.getContentView();
		popupContent.setPadding(padding, padding, padding, padding);

    	// create item view
		View popupItem = li.inflate(com.tf.thinkdroid.common.R.layout.fs_popup_checkbox, null);
		
		CheckBox option = (CheckBox)popupItem.findViewById(com.tf.thinkdroid.common.R.id.popup_checkbox);
		// The caller's id replaces the layout's id; FinderView$3 passes it back to the options
		// listener to identify the option.
		option.setId(id);
		option.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_focused_rectangle_bg);
		option.setOnCheckedChangeListener(checkedChangeListener);
		option.setText(label);
		option.setTextColor(popupTextColor);
		option.setTextSize(resources.getInteger(com.tf.thinkdroid.common.R.integer.fs_findview_popup_textsize));
		option.setOnClickListener(new FinderView$2(this));
		
		// add option view
		popupContent.addView(option);
	}
	
	/**
	 * Sets the edit mode of button.<br>
	 * Control replace and replace button visibility.
	 * 
	 * @param mode	true: editable, false: viewable
	 */
	public void setEditMode(boolean mode) {
		// Unlike setReplaceMode, the replace input's visibility changes here without calling
		// updateLayout, so the row arrangement is not rebuilt by this call.
		if (replaceButton != null) {
			ActionFrameWorkActivity ac = (ActionFrameWorkActivity)context;
			
			// if read only mode 
			if(ac.isSDKMode() && ac.getActionController().isReadOnlyMode()){
				replaceButton.setVisibility(View.GONE);
				
			}else{
			
				replaceButton.setVisibility(mode ? VISIBLE : GONE);
			}
		}
		if (replaceView != null) {
			replaceView.setVisibility(mode ? VISIBLE : GONE);
		}
	}
	
	/**
	 * Creates the popup.
	 */
	@SuppressWarnings("deprecation")
	void createPopup() {
		// Does nothing once the popup exists. Focusable with outside touches enabled, so a touch
		// outside the popup can dismiss it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(resources.getDrawable(com.tf.thinkdroid.common.R.drawable.fs_option_popup_bg));
			
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			LinearLayout popupContainer = new LinearLayout(context);
			popupContainer.setOrientation(LinearLayout.VERTICAL);
			popupContainer.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_option_popup_layout_bg);
			
			LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_popup_height));
			popupContainer.setLayoutParams(param);
			checkedChangeListener = new FinderView$3(this);
			
			popupWindow.setContentView(popupContainer);
		}
	}
	
	/**
	 * Initializes views.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		LinearLayout.LayoutParams params;
		
		// The indices read below (0 to 5) follow the order of this attribute array, so reordering
		// it changes which value each read returns.
		TypedArray ta = context.obtainStyledAttributes(com.tf.thinkdroid.common.R.style.FinderView, new int[]{
				com.tf.thinkdroid.common.R.attr.mainBackground,
				com.tf.thinkdroid.common.R.attr.optionButtonBackground,
				com.tf.thinkdroid.common.R.attr.visibleFindIcon,
				com.tf.thinkdroid.common.R.attr.textViewColor,
				com.tf.thinkdroid.common.R.attr.textViewHintColor,
				com.tf.thinkdroid.common.R.attr.optionPopupTextColor
		});
		int background = ta.getColor(0, resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_background));
		Drawable optionbg = ta.getDrawable(1);
		showFindIcon = ta.getBoolean(2, true);
		textColor = ta.getColor(3, resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_text));
		hintTextColor = ta.getColor(4, resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_hinttext));
		popupTextColor = ta.getColor(5, Color.BLACK);
		ta.recycle();
		
		itemHeight = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_item_height);
        
        // init
		LinearLayout.LayoutParams FriMatchWrapParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		setLayoutParams(FriMatchWrapParams);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);

		// find keyword
		findView = new FinderInputBar(this, context);
		findView.setHint(resources.getString(com.tf.thinkdroid.common.R.string.finder_view_find));
		findView.setId(findTextViewId);
		findView.setCloseButtonEnabled(false);
		
		// A newly built view is VISIBLE by default, so the find bar normally asks for input focus
		// during construction.
		if (getVisibility() == View.VISIBLE) {
			findView.requestInputFocus();
		}
		
		// replace keyword
		replaceView = new FinderInputBar(this, context);
		replaceView.setHint(resources.getString(com.tf.thinkdroid.common.R.string.finder_view_replace));
		// Starting GONE makes the initial updateLayout pick the single-row mode 0.
		replaceView.setVisibility(GONE);
		replaceView.setId(replaceTextViewId);
		
		// previous button
		prevButton = new FinderImageButton(this, context, com.tf.thinkdroid.common.R.drawable.fs_finderview_btn_prev, resources.getString(com.tf.thinkdroid.common.R.string.finderview_previous));
		prevButton.setId(prevButtonId);
		prevButton.setEnabled(false);
		int buttonWidth = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_width);
		int buttonHeight = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_height);
		// The previous and next buttons share this size object and both start disabled.
		params = new LinearLayout.LayoutParams(
				buttonWidth,
				buttonHeight
		);
		prevButton.setLayoutParams(params);
		prevButton.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_btn_bg);

		// next button
		nextButton = new FinderImageButton(this, context, com.tf.thinkdroid.common.R.drawable.fs_finderview_btn_next, resources.getString(com.tf.thinkdroid.common.R.string.finderview_next));
		nextButton.setId(nextButtonId);
		nextButton.setEnabled(false);		
		nextButton.setLayoutParams(params);
		nextButton.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_btn_bg);

		// layout prev and next buttons
		prevNextLayout = new LinearLayout(context);
		prevNextLayout.setOrientation(LinearLayout.HORIZONTAL);
		prevNextLayout.addView(prevButton);
		prevNextLayout.addView(nextButton);
		
	    params = new LinearLayout.LayoutParams(
			    LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT			    
		);
		params.gravity=Gravity.CENTER;
		
		int margin = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_prev_next_left_margin);
		params.setMargins(margin, 0, 0, 0);
		
		prevNextLayout.setLayoutParams(params);
	
		// option button
		optionButton = new FinderImageButton(this, context, com.tf.thinkdroid.common.R.drawable.fs_finderview_btn_option, resources.getString(com.tf.thinkdroid.common.R.string.finderview_options));
		optionButton.setId(optionButtonId);
		// The themed drawable only acts as a flag: when present, the option button gets fs_btn_bg
		// rather than the drawable itself.
		if (optionbg != null) {
			optionButton.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_btn_bg);
		}

		// replace and option button
		replaceButton = new FinderImageButton(this, context, com.tf.thinkdroid.common.R.drawable.fs_finderview_btn_replace, resources.getString(com.tf.thinkdroid.common.R.string.finderview_replace));
		replaceButton.setBackgroundResource(com.tf.thinkdroid.common.R.drawable.fs_btn_bg);
		replaceButton.setId(replaceButtonId);
		ActionFrameWorkActivity ac = (ActionFrameWorkActivity)context;
		
		// if read only mode 
		if(ac.isSDKMode() && ac.getActionController().isReadOnlyMode()){
			// hide replace button
			replaceButton.setVisibility(View.GONE);
			
		}else{
			
			replaceButton.setVisibility(View.GONE);
		}
		
		// messageLayout
		messageLayout = new LinearLayout(context);
		messageLayout.setId(messageId);
		messageLayout.setOrientation(LinearLayout.HORIZONTAL);
		messageLayout.setBackgroundColor(resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_message_layout_bg));
		messageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		// High-density screens get an 8 dp bottom padding under the status line.
		messageLayout.setPadding(0, 0, 0, ScreenUtils.isHighDensity(context) ? ScreenUtils.dpToPx(context, 8) : 0);

		// message
		messageText = new TextView(context);
		messageText.setVisibility(INVISIBLE);
		messageText.setTextColor(Color.WHITE);
		messageText.setTextSize(resources.getInteger(com.tf.thinkdroid.common.R.integer.fs_findview_edit_textsize));
		messageText.setText(" ");
		messageLayout.addView(messageText);

		// Each bar gets its own watcher, bound to that bar's id, acting as both its text watcher
		// and its key listener.
		FinderTextWatcher findWather = new FinderTextWatcher(this, findView.getId());
		findView.addTextWatcher(findWather);
		findView.setOnKeyListener(findWather);
		
		FinderTextWatcher replaceWatcher = new FinderTextWatcher(this, replaceView.getId());
		replaceView.addTextWatcher(replaceWatcher);
		replaceView.setOnKeyListener(replaceWatcher);
		
		// registry button listener
		FinderButtonListener buttonListener = new FinderButtonListener(this);
		prevButton.setOnClickListener(buttonListener);
		nextButton.setOnClickListener(buttonListener);
		replaceButton.setOnClickListener(buttonListener);
		optionButton.setOnClickListener(buttonListener);
		
		prevButton.setOnLongClickListener(longClickListener);
		nextButton.setOnLongClickListener(longClickListener);
		replaceButton.setOnLongClickListener(longClickListener);
		optionButton.setOnLongClickListener(longClickListener);
		
	    // Create a view to contain findView, replaceView, and divider line between them.
	    outerLayout = new LinearLayout(context);
	    outerLayout.setOrientation(LinearLayout.VERTICAL);
        // A background color of 0, which is fully transparent, leaves the outer layout without a
        // background color.
        if (background != 0) {
            outerLayout.setBackgroundColor(background);
        }
		outerLayout.setGravity(Gravity.CENTER);
		
		topRtlLayout = new RTLSupportLinearLayout(context);
		topRtlLayout.setOrientation(LinearLayout.HORIZONTAL);
	
	    bottomRtlLayout = new RTLSupportLinearLayout(context);
		bottomRtlLayout.setOrientation(LinearLayout.HORIZONTAL);
	
		relativeLayout = new RelativeLayout(context);
		
	    dividerLayout = new LinearLayout(context);
		dividerLayout.setOrientation(LinearLayout.VERTICAL);		
		dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		
		View divider = new View(context);
		divider.setBackgroundColor(resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_divider));
		int dividerWidth = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_divider_height);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dividerWidth
		);
		params.gravity = Gravity.CENTER;
		
		// The divider's params are reused for the bottom separator below, so both lines get the
		// same height.
		dividerLayout.addView(divider, params);
        View bottomSeparator = new View(context);
        bottomSeparator.setBackgroundColor(resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_bottom_line));

		// The child order is top row, divider, bottom row, then bottom separator. The divider and
		// bottom row are hidden in single-row modes.
		outerLayout.addView(topRtlLayout);
	    outerLayout.addView(dividerLayout);
		outerLayout.addView(bottomRtlLayout);
		outerLayout.addView(bottomSeparator, params);
	    
		addView(outerLayout);
        addView(messageLayout);
        
        // Runs after every child exists, because updateLayout moves them between the rows.
        updateLayout();
        if (LayoutDirectionUtil.isRtl(context)) {
		    prevNextRtl =true;
		} else {
		    prevNextRtl = false;
		}
	}
	
    public void setMessageLayoutVisibility(int visibility) {
        messageLayout.setVisibility(visibility);
    }
	
    /**
     * Overrides the direction flag, disables both navigation buttons and re-applies the current
     * find text through the find bar.
     */
    public void setPrevNextRTL(boolean flag) {
        prevNextRtl = flag;
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        String str = (findView.getText());
        findView.setText(str);
    }
    
	/**
	 * Lays out the prev, next, replace, option, find view and replace view in a row.
	 */
	private void layoutSingleRow() {
		// Puts every control into the top row and hides the divider and bottom row. The replace
		// input is added even when GONE, where it takes no space.
		LinearLayout.LayoutParams params;
		
		boolean replaceVisible = isReplaceVisible();
		
		// reset
		topRtlLayout.removeAllViews();
		bottomRtlLayout.removeAllViews();
		relativeLayout.removeAllViews();
		
		dividerLayout.setVisibility(GONE);
		bottomRtlLayout.setVisibility(GONE);
		
		// Fixes the outer layout to a single row's height, replacing the wrap-content height used
		// by the two-row mode.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_height)
		);
		outerLayout.setLayoutParams(params);
			
		// layout the single row
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		int left = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_left_margin);
		int right = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_right_margin);
		params.setMargins(left, 0, right, 0);
		params.gravity=Gravity.LEFT;
		topRtlLayout.setLayoutParams(params);
		
		topRtlLayout.addView(findView);
		topRtlLayout.addView(replaceView);
		topRtlLayout.addView(prevNextLayout);
		// A new separator is created on each call, since the previous ones were dropped by
		// removeAllViews.
		topRtlLayout.addView(createSeparator());
		topRtlLayout.addView(replaceButton);
		topRtlLayout.addView(createSeparator());
		topRtlLayout.addView(optionButton);
		
		{
			// Rebuilding the params from the width and height only drops any margin set by
			// initViews or the two-row mode.
			params = new LinearLayout.LayoutParams(prevNextLayout.getLayoutParams ().width, prevNextLayout.getLayoutParams ().height);
			params.gravity=Gravity.CENTER;
			prevNextLayout.setLayoutParams(params);
			
			// layout replace and option button
			{
				int width = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_width);
				int height = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_btn_height);
			
				params = new LinearLayout.LayoutParams(width, height);
				params.gravity=Gravity.CENTER;
				replaceButton.setLayoutParams(params);
				optionButton.setLayoutParams(params);
			}
		}
		
		// With replace visible, the find and replace bars split the leftover width equally (0.5
		// each); otherwise the find bar takes all of it.
		if (replaceVisible) {
			{
				params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						0.5f
						);
				params.gravity=Gravity.CENTER;
				
				findView.setLayoutParams(params);
				
				// replace view
				params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						0.5f
						);
				params.gravity=Gravity.CENTER;
				// The replace margin goes on the side facing the find bar, right in RTL and left
				// otherwise.
				int left2 = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_replace_left_margin);
			        // check RTL
				if (LayoutDirectionUtil.isRtl(context)) {
				    params.rightMargin = left2;
				} else {
				    params.leftMargin = left2;
				}
				replaceView.setLayoutParams(params);
			}
		} else {
			// find view
			params = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f
			);
			params.gravity=Gravity.CENTER;
			findView.setLayoutParams(params);
		}
	}

	/**
	 * Builds one thin colored divider view sized from the separator dimensions and centered in its
	 * row.
	 */
	private View createSeparator() {
		View view = new View(context);
		int seperatorWidth = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_separator_width);
		int seperatorHeight = resources.getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.fs_findview_separator_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				seperatorWidth,
				seperatorHeight
		);
		params.gravity=Gravity.CENTER;
		view.setLayoutParams(params);
		view.setBackgroundColor(resources.getColor(com.tf.thinkdroid.common.R.color.fs_finderview_separator));
		return view;
	}

	/**
	 * Sets the hint from the argument to keyboard view.
	 * 
	 * @param hint
	 */
	public void setHintToKeywordView(String hint) {
		findView.setHint(hint);
	}
	
	/**
	 * Set the focus to replace edit view
	 */
	public void setReplaceKeyWordFocus(){
		replaceView.requestInputFocus();
	}
	
	/**
	 * Sets the text finded flag.
	 * @param finded   true: found the keyword, false: not found
	 */
	public void setTextFinded(boolean finded) {
		// Read only by showReplace, when it decides whether to enable the replace button.
		textFound = finded;
	}
}
