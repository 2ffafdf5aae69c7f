/*
 * A save-as screen that collects a file name, a target directory and, optionally, a file format
 * picked from radio buttons. onCreate reads the launch intent's extras (title, fixed extension or
 * radio item list, initial name, initial directory) and caches the names of files already in that
 * directory. The save-to button's text holds the current directory path: the directory chooser's
 * result rewrites it and triggers a new listing. Each text change validates the name and enables
 * or disables OK. On OK the name is checked against the cached listing, an overwrite is confirmed
 * if needed, and the result intent returns the original extras plus the full path, the selected
 * radio id and the overwrite flag.
 */
package com.tf.thinkdroid.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.widget.ItemInfo;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.util.FileNameFilter;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.util.TextLengthFilter;

import java.io.File;

/**
 * An activity to enter filename and select file path to save
 * 
 */
public class SaveAsActivity extends LordedorActivity implements TextWatcher, View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the directory chooser's reply.
     */
    private static final int REQ_CODE_DIR_CHOOSER = 0;
    /**
     * Guards addRadioItems so the radio buttons are created and added to the group only once.
     */
    private boolean itemsAdded = false;
    protected String extension;
    /**
     * Format choices taken from the intent; stays null when format selection is off, which
     * onResume checks before touching radio buttons.
     */
    private ItemInfo[] radioItems;
    protected int selectedItemId;
    /**
     * Snapshot of names in the target directory, taken in onCreate and again after a directory is
     * chosen; files created later are not seen until the next listing.
     */
    protected String[] existingFiles;
    /**
     * Uptime of the previous click, used by onClick to drop clicks that come within 500 ms of the
     * one before.
     */
    private long lastClickTime;
    private Toast toast;
    private RadioGroup radioGroup;
    protected boolean selectFormat;
    protected String saveDir;
    protected Button saveToButton;
    
    /**
     * Set by the OK handler's name search and cleared right after the overwrite dialog is shown,
     * so each OK press starts from false.
     */
    protected boolean fileExists = false;
    /**
     * Becomes true only when the user confirms an overwrite, and is returned as "overwrited_file".
     */
    protected boolean overwrited = false;
    
    private String initName;
    EditText fileNameText;
    
    TextView extensionView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.save_as);

        Intent intent = getIntent();
        // -1 marks a missing resource id; a title resource is used first, then a plain title
        // string.
        int titleResID = intent.getIntExtra("titleResId", -1);
        if (titleResID != (-1)) {
            setTitle(titleResID);
        } else {
            String title = intent.getStringExtra("title");
            if (title != null) {
                setTitle(title);
            }
        }

        fileNameText = (EditText) findViewById(R.id.file_name_enter_text);
        fileNameText.setHint(R.string.new_file_hint);
        fileNameText.addTextChangedListener(this);
        
        {
            // Length filter runs first, then the file-name character filter.
            InputFilter[] filterArray = new InputFilter[2];
            filterArray[0] = new TextLengthFilter(getApplication());
            filterArray[1] = new FileNameFilter(getApplication());
            
            fileNameText.setFilters(filterArray);
        }
        
        // Disables emoji input in the IME.
        fileNameText.setPrivateImeOptions("com.pantech.skyime.noEmoji");
        
        // Switches the keypad to file name input where supported.
        if (BridgeCompat.isFlagSet()) {
            fileNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            fileNameText.setPrivateImeOptions("inputType=filename");
        }
        
        extensionView = (TextView) findViewById(R.id.manager_file_extension);
        saveToButton = (Button) findViewById(R.id.btn_save_to);
        saveToButton.setOnClickListener(this);

        Button doneBtn = (Button) findViewById(R.id.btn_save_as_ok);
        doneBtn.setOnClickListener(this);
        doneBtn.setBackgroundResource(R.drawable.actionbar_item_bg);
        
        Button cancelBtn = (Button) findViewById(R.id.btn_save_as_cancel);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setBackgroundResource(R.drawable.actionbar_item_bg);
            
        // Chooses between radio-list mode, where the extension comes from the checked item, and
        // fixed mode, where it comes from the "extension" extra.
        selectFormat = intent.getBooleanExtra("is_select_format", false);
        if (selectFormat) {
            findViewById(R.id.file_type).setVisibility(View.VISIBLE);
            selectedItemId = intent.getIntExtra("selected_radio_item_id", 0);
            // The item array sits inside a nested bundle extra; a missing array fails at once with
            // an explicit message.
            Parcelable[] parcelableArray = intent.getBundleExtra("radio_item_list").getParcelableArray("radio_item_list_bundle");
            if (parcelableArray == null) {
                throw new NullPointerException("INTENT_EXTRA_SAVEAS_RADIO_ITEM_LIST should not be null");
            }
            
            radioItems = new ItemInfo[parcelableArray.length];
            for (int i = 0; i < parcelableArray.length; i++) {
                radioItems[i] = (ItemInfo) parcelableArray[i];
            }
            // The checked-change listener registered below sets extension again whenever a radio
            // button gets checked.
            extension = getCheckedExtension();
        } else {
            findViewById(R.id.file_type).setVisibility(View.GONE);
            extension = intent.getStringExtra("extension");
        }
        
        initName = intent.getStringExtra("init_name");
        if (initName != null) {
            initName = initName.trim();
        }
        
        // The directory falls back to BridgeCompat.getCachedName() when no "init_dir" is given,
        // and is trimmed either way.
        saveDir = intent.getStringExtra("init_dir");
        if (saveDir == null) {
            // Falls back to the default save directory.
            saveDir = BridgeCompat.getCachedName();
        }
        saveDir = saveDir.trim(); 
        
        radioGroup = (RadioGroup) findViewById(R.id.manager_extensions_radio_group);
        // Keeps extension, the extension label and selectedItemId in step with the checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                extension = getCheckedExtension();
                extensionView.setText(extension);
                selectedItemId = checkedId;
            }
        });
        
        if (selectFormat) {
            addRadioItems(selectedItemId, radioItems);
        } else {
            extension = extension;
            // A null extension shows an empty label; otherwise a dot is prefixed, e.g. "txt" shows
            // ".txt".
            extensionView.setText(extension != null ? ("." + extension) : "");
        }
        
        String name = initName;
        if (name != null) {
            // Drops only the last extension: "report.v2.docx" becomes "report.v2". With dotIndex >
            // 0 required, a leading-dot name such as ".profile" is kept whole.
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex > 0) {
				name = name.substring(0, dotIndex);
			}
        }
        fileNameText.setText(name == null ? "" : name);
        fileNameText.setSelection(fileNameText.length());                  
        
        // This must come before listExistingFiles, which reads the directory from this button's
        // text.
        saveToButton.setText(saveDir);
        existingFiles = listExistingFiles();
        setFinishOnTouchOutside(false);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the soft keyboard for the file name field after a short delay.
        fileNameText.postDelayed(new Runnable() {
            public void run() {
                fileNameText.requestFocus();
                InputMethodManager localIMM = (InputMethodManager)getSystemService("input_method");
                SoftInputUtils.showSoftInput(localIMM, fileNameText, 0, null);
            }
        }, 500);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Selects the whole name so typing replaces it; onPause clears the selection again.
        fileNameText.setSelection(0, fileNameText.length());
        if (radioItems != null) {
            for (ItemInfo item : radioItems) {
                // Radio labels are set again on resume; an exception for one button is printed and
                // the loop goes on to the next.
                RadioButton button = (RadioButton) findViewById(item.getId());
                try{
                    button.setText(item.getIndex());
                    // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so the version
                    // check guards it.
                    if (LayoutDirectionUtil.isRtl(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        button.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        fileNameText.setSelection(0, 0);
    }
    
    /**
     * Returns the array of the file names which exist in the current directory
     */
    private String[] listExistingFiles() {
        // A path that is not a directory, or whose listFiles returns null, yields an empty array,
        // so no overwrite prompt can follow.
        File dir = new File(getDirPath());
        String[] filenames;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                filenames = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    filenames[i] = files[i].getName();
                }           
            } else {
                filenames = new String[0];
            }
        } else {
            filenames = new String[0];
        }
        return filenames;
    }

    /**
     * Display the radio buttons corresponding to files' extensions
     */
    private void addRadioItems(int selectedItemId, ItemInfo[] radioItems2) {
        if(!itemsAdded) {
            for (ItemInfo item : radioItems2) {
                radioGroup.addView(createRadioButton(item));
            }
            // Checking the initial id fires the listener, which sets extension, its label and
            // selectedItemId.
            radioGroup.check(selectedItemId);
            radioItems = radioItems2;
            itemsAdded = true;
        }
    }
    private RadioButton createRadioButton(ItemInfo item) {
        RadioButton button = new RadioButton(this);
        // Full width, with a height taken from ManagerUtils.getIconSize(this, 33).
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ManagerUtils.getIconSize(this, 33)));
        button.setId(item.getId());
        try{
            button.setText(item.getIndex());
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return button;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime is updated even for ignored clicks, so steady rapid tapping stays ignored.
        // Example: taps at 1000, 1300 and 1900 ms give deltas of 300 (dropped) and 600 (handled).
        long currentTime = SystemClock.uptimeMillis();
        long delta = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (delta > 500) {
            if (v.getId() == saveToButton.getId()) {
                String currentDir = getDirPath();
                Intent intent = getIntent();
                // Restricting the intent to this app's package keeps the chooser inside the app;
                // office_type defaults to 4 when the caller gave none.
                Intent intent1 = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
                intent1.setPackage(getPackageName());
                intent1.setAction("com.tf.intent.action.CHOOSE_DIRECTORY");
                intent1.putExtra("title", intent.getStringExtra("title"));
                intent1.putExtra("init_dir", currentDir);
                intent1.putExtra("office_type", intent.getIntExtra("office_type", 4));
                intent1.putExtra("dir_tag", intent.getStringExtra("dir_tag"));
                startActivityForResult(intent1, REQ_CODE_DIR_CHOOSER);
            } else if (v.getId() == R.id.btn_save_as_ok) {
                String newFile;
                // In format mode the item title is appended with no dot inserted; in fixed mode a
                // "." goes between the name and the extension.
                if (selectFormat)
                    newFile = getFileName() + getCheckedExtension();
                else
                    newFile = getFileName() + "." + extension;
                
                // The comparison ignores case, so "Report.DOCX" matches an existing "report.docx".
                for (int i = 0; i < existingFiles.length; i++) {
                    if (existingFiles[i].equalsIgnoreCase(newFile)) {
                        fileExists = true;
                        break;
                    }
                }
                if (!fileExists) {
                    finishWithResult();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.save_as);
                    dialog.setMessage(R.string.saveas_msg_existing_file);
                    dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            overwrited = true;
                            finishWithResult();
                        }
                    });
                    // No only closes the dialog, leaving the user on this screen to change the
                    // name.
                    dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                    // Reset at once rather than in the dialog handlers; the Yes handler relies on
                    // overwrited, not fileExists.
                    fileExists = false;
                }
            } else if (v.getId() == R.id.btn_save_as_cancel) {
                finish();
            }
        }
    }
    
    protected final void finishWithResult() {
        Intent intent = new Intent();
        // Copies every original extra, so the caller gets its own extras back next to the result
        // fields.
        intent.putExtras(getIntent());
        if (selectFormat) {
            // The full path is rebuilt here from the current directory text and name, with the
            // extension joined the same way as in onClick.
            intent.putExtra("selected_dir", getDirPath() + File.separator + getFileName() + getCheckedExtension());
        } else {
            intent.putExtra("selected_dir", getDirPath() + File.separator + getFileName() + "." + extension);
        }
        intent.putExtra("selected_radio_item_id", selectedItemId);
        intent.putExtra("overwrited_file", overwrited);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Get the text in the path field
     */
    private String getDirPath() {
        // The directory exists only as this button's text, which is trimmed before use.
        return saveToButton.getText().toString().trim();
    }
    
    private String getFileName() {                
        return fileNameText.getText().toString().trim();
    }
    /**
     * Get checked extension
     * 
     * @return extension
     */
    public final String getCheckedExtension() {
        // Returns null when nothing matches the checked id; an exception, such as radioItems or
        // radioGroup being null, is caught and also gives null.
        String extension = null;
        try {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            for (ItemInfo item : radioItems) {
                if (item.getId() == checkedId) {
                    extension = item.getTitle();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_DIR_CHOOSER && resultCode == RESULT_OK) {
            // The chooser returns its path under "selected_dir"; the listing is refreshed so
            // overwrite checks use the new directory.
            String selectedPath = data.getStringExtra("selected_dir").trim();
            saveToButton.setText(selectedPath);

            existingFiles = listExistingFiles();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filename = s.toString();
        boolean enable = false;

        // Empty or whitespace-only names leave OK disabled without showing a toast.
        if (TextUtils.isEmpty(filename.trim()) == false && TextUtils.isEmpty(filename) == false) {
            // For example, "notes" with extension "txt" is checked as "notes.txt"; an empty or
            // null extension adds nothing.
            String fileNameWithExtension = (filename + ((this.extension == null || this.extension.length() <= 0) ? "" : ("." + this.extension)));

            enable = FileUtils.isValidFileName(fileNameWithExtension);
            if (!enable) {
                // One Toast is created and reused, so repeated invalid keystrokes show it again
                // instead of stacking new toasts.
                if (null != toast) {
                    toast.show();
                } else {
                    toast = Toast.makeText(this, R.string.msg_invalid_filename, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        // Runs on every change, so clearing the field or typing an invalid name disables OK right
        // away.
        findViewById(R.id.btn_save_as_ok).setEnabled(enable);
    }
}
