package com.tf.thinkdroid.show.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.provider.CopyProvider;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.widget.TFCommonEditText;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The capable EditText
 * for Comment in the show application.
 */
public class ShowCommentEditText extends TFCommonEditText {

    // 1: viewing, 2: editing
    private int m_nMode;
    private ModeChangeListener m_cModeChangeListener;
    boolean m_bTextChanged;
    private boolean m_bNeedsEditableFactory = true;
    private boolean m_bInitializing = true;

    public ShowCommentEditText(Context context) {
        this(context, null);
    }
    
    public ShowCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ShowCommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setMode(1);
        if (m_bInitializing) {
            m_bInitializing = false;
        }
        if (m_bNeedsEditableFactory) {
            setEditableFactory(new Editable.Factory() {
                @Override
                public Editable newEditable(CharSequence source) {
                    return new NoUnderlineEditable(source);
                }
            });
            m_bNeedsEditableFactory = false;
        }
        setBackgroundColor(0);
    }
    
    private boolean isEditing() {
        return m_nMode == 2;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (isEditing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isSoftInputVisible()) {
                        setSoftInputVisible(false);
                    } else {
                        setMode(1);
                    }
                }
                return true;
            }
        }
        return false;
    }

    private boolean isSoftInputVisible() {
        boolean visible = true;

        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int softInputState = (params.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        int softInputAdjust = (params.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        if (DebugLog.isDebugEnabled()) {
            Log.d("ShowCommentUtils",
                    (new StringBuilder()).append("[soft input]").append(" state: ")
                            .append(softInputState).append(", ").append("adjust: ")
                            .append(softInputAdjust).toString());
        }

        if ((softInputAdjust & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) != 0
                && (softInputAdjust & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) != 0) {
            visible = false;
        } else {
            View contentView = activity.getWindow().getDecorView();
            View adjustedViewGroup = activity.findViewById(android.R.id.content);
            final int contentHeight = contentView.getHeight();
            final int adjustedViewHeight = adjustedViewGroup.getHeight();
            visible = (contentHeight > 0 && adjustedViewHeight > 0) ? (adjustedViewHeight < Math
                    .round(contentHeight * 0.75)) : false;
        }
        return visible;
    }

    /*
     * The requested mode is not consulted; the view always returns to the viewing mode (1).
     */
    private void setMode(int mode) {
        if (m_nMode != 1) {
            int oldMode = m_nMode;
            m_nMode = 1;
            ShowActivity activity = (ShowActivity) getContext();
            activity.getModeManager();
            setKeyListener(null);
            setMovementMethod(null);
            setSoftInputVisible(false);
            clearFocus();
            if (m_cModeChangeListener != null) {
                m_cModeChangeListener.onModeChanged(oldMode, 1);
            }
        }
        if (DebugLog.isDebugEnabled()) {
            Log.d("ShowCommentEditText",
                    (new StringBuilder()).append("Input Type: 0x")
                            .append(Integer.toHexString(getInputType())).append(", IME Options: 0x")
                            .append(Integer.toHexString(getImeOptions())).toString());
        }
    }

    public void setOnModeChangeListener(ModeChangeListener l) {
        m_cModeChangeListener = l;
    }

    private boolean setSoftInputVisible(boolean visible) {
        Context context = getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm != null) {
            if (DebugLog.isDebugEnabled())
                Log.d("ShowCommentEditText", (new StringBuilder()).append("is active: ").append(imm.isActive(this))
                        .toString());
            if (visible)
                return SoftInputUtils.showSoftInput(imm, this, 0, null);
            else
                return imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (isEditing()) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(
                        "ShowCommentEditText",
                        (new StringBuilder())
                        .append("CharSequence(type): ")
                        .append(text.getClass().getSimpleName())
                        .append(", length: ")
                        .append(text.length())
                        .append(", start: ")
                        .append(start)
                        .append(", before: ")
                        .append(lengthBefore)
                        .append(", after: ")
                        .append(lengthAfter)
                        .toString());
            }
            m_bTextChanged = true;
        }
    }

    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return null;
    }
    
    /**
     * The hack code for handling the paste action:
     * vertical tabs in a text clip are replaced by line breaks
     * before pasting, and the original clip is restored afterwards.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean result = false;
        if (android.R.id.paste == id && !m_bInitializing) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // *****************************************************************
            // THe hack code starts
            // *****************************************************************
            ClipData previous = null;
            if (isTextClipboard(clipboard)) {
                previous = clipboard.getPrimaryClip(); // Backup previous text clip
                ClipData hack = null;
                if (previous != null) {
                    CharSequence text = previous.getItemAt(0).coerceToText(getContext());
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0, length = text.length(); i < length; i++) {
                        char c = text.charAt(i);
                        if (DebugLog.isDebugEnabled()) {
                            Log.d("ShowCommentEditText", ("char: " + c) + "(0x" + Integer.toHexString(c) + ")");
                        }
                        if (c == '\u000b') {
                            sb.append('\n');
                        } else {
                            sb.append(c);
                        }
                    }
                    hack = ClipData.newPlainText("TemporaryClipForPasteAction", sb);
                }
                if (hack != null) {
                    clipboard.setPrimaryClip(hack);
                } else {
                    previous = null;
                }
            }
            // *****************************************************************
            // THe hack code ends
            // *****************************************************************
            result = super.onTextContextMenuItem(id);
            // Restore the original clip.
            if (previous != null) {
                clipboard.setPrimaryClip(previous);
            }
            
        } else {
            result = super.onTextContextMenuItem(id); 
        }
        return result;
    }
    /*
     * Check for the TextClip in the ClipProvider. 
     */
    private boolean isTextClipboard(ClipboardManager clipboard) {
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            Uri uri = clipData.getItemAt(0).getUri();
            if (uri != null) {
             // Check the type of the clipboard.
                ContentResolver resolver = getContext().getContentResolver();
                String type = resolver.getType(uri);
                if ("vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy".equals(type)) {
                    Cursor cursor = resolver.query(uri, CopyProvider.READ_COPY_PROJECTION,
                            null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int mime_type_type_index = cursor.getColumnIndex("mime_type");
                                String str_mime_type_type = cursor.getString(mime_type_type_index);
                                if("text".equals(str_mime_type_type))
                                    return true;
                            }
                            
                        } catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
