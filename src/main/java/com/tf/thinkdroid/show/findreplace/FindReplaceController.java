package com.tf.thinkdroid.show.findreplace;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDirection;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditor;
import com.tf.thinkdroid.show.text.TextRange;

/**
 * Connects a TextFinder to the editor so a found match can be shown as a text selection.
 */
public final class FindReplaceController {
    /** 검색 객체. */
    public TextFinder finder;
    
    private FindSession session;
    
    /**
     * 생성자.
     * @param context 내부에서 사용할 정보를 담고 있는 Context Instance
     * @param session 세션 객체
     */
    public FindReplaceController(FindContext context, FindSession session) {
        this.finder = new TextFinder(context);
        this.session = session;
    }
    
    /**
     * 검색 결과를 하이라이트 처리한다.
     * @param match 검색 결과
     * @param doc 텍스트 도큐먼트
     */
    public final void highlightMatch(ShowActivity activity, FindResult match, DefaultStyledDocument doc) {
        // Any open text edit is ended before the null check, so even a null match leaves no edit
        // open.
        try {
            ShowEditor modeManager = activity.getModeManager();
            if (modeManager.getEditingText()) {
            	modeManager.endEditing();
            }

            if (match == null || doc == null) {
                return;
            }
            
            modeManager.beginTextEdit(doc, null, null);
            // Selects from startPos to endPos of the match; any exception is printed and
            // swallowed.
            modeManager.getTextRootView().getSelection().addRange(new TextRange(match.startPos, TextDirection.FORWARD, match.endPos, TextDirection.BACKWARD, 0, 0));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
