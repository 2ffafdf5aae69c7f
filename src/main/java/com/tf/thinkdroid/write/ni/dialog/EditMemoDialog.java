/*
 * Shows every comment of the open document in a list and lets the user edit or delete the selected
 * one, or delete them all. The list is built on the first show() from comments read through
 * WriteInterface by index until a read fails. mCurIndex holds the selected comment and is shared
 * by the list click handler, the delete button and the OK button. Each selection or deletion moves
 * the document to that comment, then refreshes the text box, the author label and the write view
 * through updateComments.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tf.common.i18n.LocaleUtil;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;
import com.tf.thinkdroid.write.ni.util.CommentInputLengthFilter;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class EditMemoDialog extends AlertDialog {
    
    /**
     * Created by updateCommentList on the first show and kept afterwards; its rows line up with
     * comment indices starting at 0.
     */
    MemoArrayListAdapter mAdapter;

    AbstractWriteActivity   mWriteActivity;
    WriteInterface          mNativeInterface;
    EditText                mAuthorAndInitial;
    EditText                mComment;
    ImageButton             mDeleteButton;
    boolean                 mIsRTL;
    /**
     * Index of the comment loaded into the edit box; OK saves to this index and the delete button
     * removes it.
     */
    int                     mCurIndex;
    private ListView        mListView;
    private Resources res;
    
    public EditMemoDialog(Context context, WriteInterface nativeInterface, AbstractWriteActivity writeActivity){
        super(context);
        this.mNativeInterface = nativeInterface;
        this.mWriteActivity = writeActivity;
        init();
    }
    
    private void init() {
        res = mWriteActivity.getResources();
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View memoEditDialogView = inflater.inflate(R.layout.write_edit_memo_dialog, null);
        
        mListView = (ListView)memoEditDialogView.findViewById(R.id.memo_list);
        mAuthorAndInitial = (EditText)memoEditDialogView.findViewById(R.id.memo_author_initial);
        mDeleteButton = (ImageButton)memoEditDialogView.findViewById(R.id.delete_memo);
        
        // Right-to-left layout applies only when the current format's bidi field is 1 and the UI
        // language is Arabic, Hebrew or Persian. It left-aligns the delete button's row and flips
        // the author label to "author :".
        mIsRTL = mWriteActivity.getWriteStatusManager().getFormatStatus().bidi == 1 &&
                ( LocaleUtil.getLanguage().equals("ar") || LocaleUtil.getLanguage().equals("he") || LocaleUtil.getLanguage().equals("fa"));
        
        if (mIsRTL) {
            ViewParent parent = mDeleteButton.getParent();
            if (parent instanceof LinearLayout) {
                ((LinearLayout)parent).setGravity(Gravity.LEFT);
            }
        }
        
        mComment = (EditText)memoEditDialogView.findViewById(R.id.edit_memo);
        // The comment input filter replaces any filters the layout set on the box.
        if(mComment != null){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new CommentInputLengthFilter(mWriteActivity);
            mComment.setFilters(filterArray);
        }
        setView(memoEditDialogView);
        setTitle(res.getString(R.string.show_all_comments));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View v, int position, long id) {
                CommentInfo commentInfo = new CommentInfo();
                // move the document to the comment with this 1-based number
                mNativeInterface.goToWhatNumber(mWriteActivity.getDocType(), mWriteActivity.getDocId(), 6, position + 1, 0);
                // The row position is used directly as the 0-based comment index, while the
                // navigation call above takes position + 1.
                mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), position, commentInfo);
                
                mCurIndex = position;
                // Re-enables the box and the delete button, which show() disables when the caret
                // is not on a comment.
                mComment.setEnabled(true);
                mDeleteButton.setEnabled(true);
                mComment.setText(commentInfo.data);
                if(commentInfo.data != null)
                    mComment.setSelection(commentInfo.data.length());
                if (mIsRTL) {
                    mAuthorAndInitial.setText(commentInfo.author + " :");
                }else{
                    mAuthorAndInitial.setText(": "+commentInfo.author);
                }  
                
                // Highlights the clicked row; updateComments then also repaints the document view.
                mAdapter.setSelectedPosition(position);
                updateComments(commentInfo);
            }
        });
        
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                deleteMemo();
            }
        });
        
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), 
                new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which	) {
                // Edits are saved only while the box is enabled, that is, after show() or a list
                // click loaded a comment; otherwise OK just closes the dialog.
                String editedComment = mComment.getText().toString();
                if (mComment.isEnabled()) {
                    mNativeInterface.modifyComment(mWriteActivity.getDocId(), mCurIndex, editedComment);
                }
				dialog.dismiss();
			}
		});
        
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener returns; nothing is saved.
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), 
                new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which	) {
            }
        });
        
        setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.delete_drawnshape_all), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Comment 0 is read only to learn the total, then index 0 is deleted that many
                // times because each deletion shifts the rest down. With 3 comments, index 0 is
                // deleted three times; with none, the read fails and nothing is deleted.
                CommentInfo ci = new CommentInfo();
                if(mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), 0, ci)){
                    for(int i=0;ci.total>i; i++){
                        mNativeInterface.deleteComment(mWriteActivity.getDocId(), 0);
                    }
                }
               
                dialog.dismiss();
            }
        });
        
    }
    
    @Override
	public void show() {
	    CommentInfo ci = new CommentInfo();
	    // When the caret is on a comment, that comment is preselected; otherwise the edit box, the
	    // author label and the delete button are emptied and disabled.
	    if (mNativeInterface.isComment(mWriteActivity.getDocId())) {
            mCurIndex = mNativeInterface.getCommentIndex(mWriteActivity.getDocId());
	        mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), mCurIndex, ci);
	    	updateComments(ci);
		    	
	    }else{
	    	mComment.setText(null);
	    	mComment.setEnabled(false);
	    	mAuthorAndInitial.setText("");
	    	mDeleteButton.setEnabled(false);
	    }
        
		super.show();
		
		// The list is filled after super.show(), and the row selection is applied only once the
		// adapter exists.
		updateCommentList();
		
	    if (mNativeInterface.isComment(mWriteActivity.getDocId())) {
	    	mListView.setSelection(mCurIndex);
	    	mAdapter.setSelectedPosition(mCurIndex);
	    }
	}

    final void deleteMemo() {
    	
    	// Removes the row and the comment at the same index, so list rows keep matching comment
    	// indices.
    	mAdapter.remove(mCurIndex);
        
        mNativeInterface.deleteComment(mWriteActivity.getDocId(), mCurIndex);
        
        mAuthorAndInitial.setText("");
        mComment.setText(null);
        
        mAuthorAndInitial.invalidate();
        mComment.invalidate();
        
        CommentInfo commentInfo = new CommentInfo();
        // After the deletion, the next comment has shifted into mCurIndex. If the last comment was
        // deleted, the read fails and the selection wraps to 0; if no comment is left, the dialog
        // is dismissed. For example, deleting index 2 of 3 reloads index 0.
        boolean isComment = mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), mCurIndex, commentInfo);
        if(!isComment){
        	mCurIndex = 0;
            isComment = mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), mCurIndex, commentInfo);
            if(!isComment){
            	this.dismiss();
            }
        }
        
        mNativeInterface.goToWhatNumber(mWriteActivity.getDocType(), mWriteActivity.getDocId(), 6, mCurIndex + 1, 0);
        
        // Setting the adapter again makes the list redraw without the removed row before the
        // selection is restored.
        mListView.setAdapter(mAdapter);

        mListView.setSelection(mCurIndex);
    	mAdapter.setSelectedPosition(mCurIndex);
        
        updateComments(commentInfo);
        updateCommentList();
    	
    }
    
    /**
     * Fills the edit box and the author label from ci with the cursor at the end of the text, then
     * invalidates the write view so the document repaints.
     */
    final void updateComments(CommentInfo ci) {
    	mComment.setText(ci.data);
    	if(ci.data != null)
    		mComment.setSelection(ci.data.length());
		if (mIsRTL) {
		     mAuthorAndInitial.setText(ci.author + " :");
		}else{
		    mAuthorAndInitial.setText(": "+ci.author);
		}  
		
        mWriteActivity.getWriteView().invalidate();
    }
    
    private void updateCommentList() {
        CommentInfo commentInfo = new CommentInfo();
        // Row texts are built only when no adapter exists yet, by reading comments 0, 1, 2 and so
        // on until a read fails; with three comments, the read at index 3 ends the loop. Later
        // calls only notify the existing adapter, which deleteMemo keeps in step by removing rows.
        boolean isComment = mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), 0, commentInfo);
        
        if(mAdapter == null){
            int Count = 0;
            ArrayList<String> data = new ArrayList<String>();
            while(isComment){
                String sItem = "";
                
                sItem = sItem + commentInfo.data;
                data.add(sItem);
                Count++;
    
                isComment = mNativeInterface.getCommentInfo(mWriteActivity.getDocId(), Count, commentInfo);
            }
            
            mAdapter = new MemoArrayListAdapter(mWriteActivity, data);
            mListView.setAdapter(mAdapter);
        }
        
        mAdapter.notifyDataSetChanged();
    }
    
}
// end of EditMemoDialog.java
