package com.tf.thinkdroid.pdf.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Handle text entered into the edit field
 */
final class EditorTextWatcher implements TextWatcher {
  final InplaceTextEditor owner;
  
  // State used to determine delayed scroll is necessary
  private boolean afterSpace;
  /**
   * Previous typed character; 0 after a deletion.
   */
  private char lastChar;
  
  EditorTextWatcher(final InplaceTextEditor owner) {
    this.owner = owner;
    afterSpace = false;
  }
  
  @Override
  public void afterTextChanged(final Editable s) {
    // The EditText selection follows the caret kept by the annotation, converted from the doubled
    // position.
    owner.editor.setSelection((owner.cursorPosition + 1) / 2);
    
    // If we need to scroll the page, delay it by half a second
    if (owner.scrollOffset > 0 && !owner.autoScrolling && afterSpace) {
      owner.editor.postDelayed(new ScrollIntoViewTask(this), 500);
    }
  }

  
  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
  
  
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    // Applies the same edit to the annotation text so both stay in step; start and before index
    // into the old content.
    final String newText = s.subSequence(start, start + count).toString();
    final StringBuffer sb = new StringBuffer(owner.document.getContents());
    sb.replace(start, start + before, newText);
    
    // Set text content and rebuild the layout
    owner.document.setContents(sb.toString());
    // Editing is true only while the layout is refreshed.
    owner.document.editing = true;
    owner.document.refreshAppearance();
    owner.document.editing = false;
    owner.document.invalidate();
    
    // Caret goes after the inserted text in doubled units; e.g. inserting 2 chars at 3 gives 9. A
    // deletion at 0 gives -1, clamped to 0.
    int pos = (newText.length() + start) * 2 - 1;
    if (pos == -1) {
      pos = 0;
    }
    owner.cursorPosition = pos;
    
    owner.textChanged = true;
    owner.host.refreshRect();
    owner.ensureCaretVisible(false);
    owner.host.view.invalidate();
    
    // Remember the typed character
    final char currentChar;
    if (count > 0) {
      currentChar = s.charAt(start);
    } else {
      currentChar = 0;
    }
    // True only for a single non-space character typed right after a space while the keyboard
    // offset is active.
    afterSpace = !owner.autoScrolling && owner.scrollOffset > 0 
        && before == 0 && count == 1 && currentChar != ' ' && lastChar == ' ';
    
    lastChar = currentChar;
  }
}
