/*
 * Read-only viewer that steps through the document's comments one at a time with previous and next
 * arrows, which wrap around at both ends. curIndex holds the shown comment. show() starts at the
 * comment under the caret, or else at comment 0. Every step moves the document to the shown
 * comment and retitles the dialog with the comment's initial and 1-based number. Cancel and
 * dismiss listeners set on this dialog are ignored.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;

import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;
import com.tf.thinkdroid.write.ni.util.CommentInputLengthFilter;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class ViewMemoDialog extends AlertDialog implements View.OnClickListener {
    
    
    private boolean canceled;
    private Resources res;
    private EditText memoEditText;
    private AbstractWriteActivity activity;
    private WriteInterface mNativeInterface;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private int curIndex;
    private int mActionId;
    
    public ViewMemoDialog(Context context, WriteInterface nativeInterface, AbstractWriteActivity activity){
        super(context);
        mNativeInterface = nativeInterface;
        this.activity = activity;
        
        init();
    }
    
    public ViewMemoDialog(Context context, int theme,WriteInterface nativeInterface, AbstractWriteActivity activity) {
        super(context, theme);
        mNativeInterface = nativeInterface;
        this.activity = activity;
        init();
    }
    
    protected ViewMemoDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener,WriteInterface nativeInterface, AbstractWriteActivity activity) {
        super(context, cancelable, cancelListener);
        mNativeInterface = nativeInterface;
        this.activity = activity;
        init();
    }
    
    
    private void init() {
        res = activity.getResources();
        Context context = getContext();
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View w = inflater.inflate(R.layout.write_view_memo_dialog, null);
        
        setView(w);
        setTitle(res.getString(R.string.comment));
        
        memoEditText = (EditText) w.findViewById(R.id.memo_text_edit);
        // The text box only displays: it takes no focus and no long press, so its text cannot be
        // edited or selected.
        memoEditText.setFocusable(false);
        memoEditText.setLongClickable(false);

        prevButton = (ImageButton) w.findViewById(R.id.memo_left_button);
        nextButton = (ImageButton) w.findViewById(R.id.memo_right_button);
        
        // Both arrows are square, sized to the intrinsic width of the next-arrow drawable, with a
        // 10-pixel margin on their outer side.
        int w_temp = activity.getResources().getDrawable(R.drawable.memo_dialog_next).getIntrinsicWidth();
        TableRow.LayoutParams params = new TableRow.LayoutParams(w_temp ,w_temp);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 10;
        prevButton.setLayoutParams(params);
        
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(w_temp,w_temp);
        params2.gravity = Gravity.CENTER;
        params2.rightMargin = 10;
        nextButton.setLayoutParams(params2);
        
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        // Uses the same comment input filter as the edit and new comment dialogs.
        if(memoEditText != null){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new CommentInputLengthFilter(activity);
            memoEditText.setFilters(filterArray);
        }
        
        // OK has no action; pressing it just closes the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
    }

	/**
	 * Any listener passed here is dropped without being stored, so callers get no cancel callback
	 * from this dialog.
	 */
	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		//do not implement
	}
	
	/**
	 * Dismiss listeners are discarded in the same way.
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// do not implement
	}
	
    /**
     * Stores actionId in mActionId, then shows as usual.
     */
    public void show(int actionId) {
        mActionId = actionId;
        show();
    }
	
    @Override
	public void show() {
    	
    	CommentInfo commentInfo = new CommentInfo();
        // When the caret is on a comment, that comment is shown; otherwise the viewer moves to
        // comment 0 and updates the text and title only if that read succeeds.
        if (mNativeInterface.isComment(activity.getDocId())) {
            curIndex = mNativeInterface.getCommentIndex(activity.getDocId());
            mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, commentInfo);
            memoEditText.setText(commentInfo.data);
            // For initial "AB" and index 2, the title ends in "[AB3]".
            setTitle(res.getString(R.string.comment)+ " " + "["+commentInfo.initial+(commentInfo.index + 1)+"]");
            // move the document to the comment with this 1-based number
            mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, curIndex + 1, 0);
        } else {
        	curIndex = 0;
        	mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, curIndex + 1, 0);
        	boolean r = mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, commentInfo);
            if(r){
            	memoEditText.setText(commentInfo.data);
                setTitle(res.getString(R.string.comment)+ " " + "["+commentInfo.initial+(commentInfo.index + 1)+"]");
            }
        }
        
        memoEditText.setSelection(memoEditText.length());
        
        // The total comes from reading comment 0; the arrows are enabled only when it is above 1.
        mNativeInterface.getCommentInfo(activity.getDocId(), 0, commentInfo);
        int commentTotal = commentInfo.total;
        
        // Both arrows are made visible on every show, whatever state they were left in.
        if(prevButton.getVisibility() != View.VISIBLE){
        	prevButton.setVisibility(View.VISIBLE);
        }
        if(nextButton.getVisibility() != View.VISIBLE){
        	nextButton.setVisibility(View.VISIBLE); 
        }
        prevButton.setEnabled(commentTotal > 1);
        nextButton.setEnabled(commentTotal > 1);
        
        super.show();
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // On Tab, whichever arrow holds focus is marked hovered and the other is cleared, before
	    // the default handling moves focus; any other focused view clears both.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
	        View focusedView = getCurrentFocus();
	        if(focusedView != null){
	            if(focusedView.equals(prevButton)){
	                prevButton.requestFocus();
	                prevButton.setHovered(true);
	                nextButton.setHovered(false);
	            }else if(focusedView.equals(nextButton)){
	                nextButton.requestFocus();
	                nextButton.setHovered(true);
	                prevButton.setHovered(false);
	                
	            }else{
	                nextButton.setHovered(false);
	                prevButton.setHovered(false);
	            }
	                
	            
	        }
	    }
	    return super.dispatchKeyEvent(event);
    }
    
    /**
     * Next and previous wrap around. With 3 comments, next from index 2 fails the read at 3 and
     * returns to 0, and previous from 0 reads the total and goes to 2.
     */
    @Override
    public void onClick(View view) {
        
    	CommentInfo commentInfo = new CommentInfo();
        if (view.getId() == R.id.memo_right_button) {
            curIndex++;
            // A failed read marks the end of the comments.
            boolean r = mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, commentInfo);
            if(!r){
                curIndex = 0;
                mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, commentInfo);
            }
            setTitle(res.getString(R.string.comment) + " " + "["+commentInfo.initial+(commentInfo.index + 1)+"]");
            memoEditText.setText(commentInfo.data);
            memoEditText.setSelection(commentInfo.data.length());
            // Clears any hover left on the other arrow by Tab handling.
            prevButton.setHovered(false);
        } else if (view.getId() == R.id.memo_left_button) {
            if(curIndex == 0){
                mNativeInterface.getCommentInfo(activity.getDocId(), 0, commentInfo);
                curIndex = commentInfo.total - 1;
            }else{
                curIndex--;
            }
            mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, commentInfo);
            setTitle(res.getString(R.string.comment)+ " " + "["+commentInfo.initial+(commentInfo.index + 1)+"]");
            memoEditText.setText(commentInfo.data);
            memoEditText.setSelection(commentInfo.data.length());
            nextButton.setHovered(false);
            
        }
        // Moves the document to the newly shown comment, using the 1-based number.
        mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, curIndex + 1, 0);
    }
    
}
