/*
 * Collects the text of a new comment and inserts it into the document when OK is pressed, passing
 * the device name from ScreenUtils for both name arguments. Each show() clears the text box,
 * resets the title and opens the soft keyboard shortly after the dialog appears. All constructors
 * store the native interface and the activity before calling init(), which needs the activity for
 * its resources.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.CommentInputLengthFilter;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class NewMemoDialog extends AlertDialog implements View.OnClickListener {
    
    
    private boolean canceled;
    private Resources res;
    EditText memoEditText;
    AbstractWriteActivity activity;
    WriteInterface mNativeInterface;
    
    public NewMemoDialog(Context context, WriteInterface nativeInterface, AbstractWriteActivity activity){
        super(context);
        mNativeInterface = nativeInterface;
        this.activity = activity;
        
        // init() reads the activity's resources, so the fields must be assigned first.
        init();
    }
    
    public NewMemoDialog(Context context, int theme,WriteInterface nativeInterface, AbstractWriteActivity activity) {
        super(context, theme);
        mNativeInterface = nativeInterface;
        this.activity = activity;
        init();
    }
    
    protected NewMemoDialog(Context context, boolean cancelable,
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
        
        View w = inflater.inflate(R.layout.write_new_memo_dialog, null);
        
        setView(w);
        setTitle(res.getString(R.string.comment));
        
        memoEditText = (EditText)w.findViewById(R.id.memo_text_edit);
        
        // Installs the same comment input filter the other comment dialogs use, replacing any
        // filters set by the layout.
        if(memoEditText != null){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new CommentInputLengthFilter(activity);
            memoEditText.setFilters(filterArray);
        }
        
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), 
        		new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String newComment = memoEditText.getText().toString();
                // The text is not checked, so an empty comment is inserted as well.
                String name = ScreenUtils.getDeviceName(activity);
                mNativeInterface.insertComment(activity.getDocId(), name, name, newComment, false);
                // Shows the caret handle again after the insert.
                activity.getWriteView().setCaretHandlerVisible(true);
            }
        });
        
        // Cancel only closes the dialog; nothing is inserted.
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), 
        		new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        });

    }
    
    @Override
    public void show() {
        
        // Clearing here makes each show start empty, even after a cancelled entry.
        memoEditText.setText(null);
        setTitle(res.getString(R.string.comment));
        
        // A new listener is set on every show, replacing the previous one.
        setOnShowListener(new OnShowListener(){

            @Override
            public void onShow(DialogInterface dialog){

                final InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // open the soft keyboard shortly after the dialog appears
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.showSoftInput(inputManager, memoEditText, 0, null);
                    }
                }, 200);
                
            }});

        super.show();
    }

    @Override
    public void onClick(View v) {
        
    }

}
