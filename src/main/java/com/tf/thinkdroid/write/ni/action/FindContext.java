/*
 * Holds the shared find-and-replace state for one document (the keyword, the replacement text, the
 * case and whole-word flags, a progress flag and the match count) and hands out listeners that act
 * on it. Listeners obtained through getFinderViewAction read this state and call mNi.find or
 * mNi.replace with the activity's document id, often inside a background task from
 * WriteAsyncTaskUtils. onStarted and onFinished set mInProgress and store the match count, and the
 * find and replace listeners do nothing while mInProgress is true. clearResult and onClose remove
 * the highlight and reset the native find context once a finished search has left a count.
 */
package com.tf.thinkdroid.write.ni.action;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.widget.OnCheckedChangeListener;
import com.tf.thinkdroid.common.widget.OnKeywordChangeListener;
import com.tf.thinkdroid.common.widget.OnNextListener;
import com.tf.thinkdroid.common.widget.OnPreviousListener;
import com.tf.thinkdroid.common.widget.OnReplaceListener;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteAsyncTaskUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class FindContext {
    boolean mIsWholeWordsOnly;
    boolean mIsCaseSensitive;
    /**
     * Case-sensitivity flag that was in effect for the last search; Replace compares it with
     * mIsCaseSensitive to tell whether the current result still matches the options.
     */
    boolean mIsLastCaseSensitive;
    String mFindWhat;//the current search keyword
    String mLastFindWhat;//the keyword of the last search
    String mReplaceWith;

    boolean mInProgress = false;
    /**
     * -1 means there is no finished search result; onFinished stores the match count here,
     * isEnabled needs a count above 0, and clearResult needs a count of 0 or more.
     */
    int mTotal = -1;

    AbstractWriteActivity mWriteActivity;
    WriteInterface mNi;
    private Toast mToast;
    private FindNext mFindNext;
    private FindPrevious mFindPrevious;
    private KeywordChange mKeywordChange;
    private Option mOption;
    private Replace mReplace;

    private SearchView.OnQueryTextListener mQueryListener;
    private MenuItem.OnMenuItemClickListener mNextListener;
    private MenuItem.OnMenuItemClickListener mPreviousListener;

    public FindContext(AbstractWriteActivity writeActivity, WriteInterface ni) {
        mWriteActivity = writeActivity;
        mNi = ni;
    }

    /**
     * Delegates to getViewerFinderAction, so only the three WriteViewerActionID ids return a
     * listener; any other id yields null.
     */
    public Object getFinderViewAction (int id) {
        return getViewerFinderAction(id);
    }

    public void onStarted () {
        mInProgress = true;
    }

    public void onFinished (int result, int totalMatch) {
        mInProgress = false;
        mTotal = totalMatch;
    }

    public void onClose () {
        AbstractWriteActivity activity = mWriteActivity;
        // Forced false before clearResult, because clearResult refuses to reset anything while a
        // search is marked in progress.
        mInProgress = false;

        clearResult();

        // The caret handler is shown again, and an inactive caret restarted, only when the native
        // side reports a caret for this document and the view has one.
        if(mNi.hasCaret(activity.getDocId())) {

            Caret caret = activity.getWriteView().getCaret();
            if(null != caret) {
                activity.getWriteView().setCaretHandlerVisible(true);
                if(!caret.isActive()) {
                    caret.start();
                }
            }
        }
    }

    /**
     * Returns true only when a finished search exists and none is running; it then sets mTotal
     * back to -1, stops drawing the find area and resets the native find context. For example,
     * after onFinished(r, 0) mTotal is 0, so the call still clears; with mTotal at -1 it returns
     * false and changes nothing.
     */
    public boolean clearResult () {
        boolean isClear = false;
        if(!mInProgress && mTotal >= 0) {
            mTotal = -1;
            mWriteActivity.getWriteView().setDrawFindArea(false);
            mNi.resetFindContext(mWriteActivity.getDocId());
            isClear = true;
        }
        return isClear;
    }

    /**
     * True only after a finished search found at least one match.
     */
    public boolean isEnabled () {
        return mTotal > 0;
    }

    /**
     * Each listener is created on first request and the same instance is returned afterwards; each
     * one keeps this context and reads its fields at the moment it is invoked.
     */
    private Object getDefaultFinderAction (int id) {
        Object action;
        switch (id) {
        case R.id.qk_find_next:
            if(null == mFindNext) {
                mFindNext = new FindNext(this);
            }
            action = mFindNext;
            break;

        case R.id.qk_find_prev:
            if(null == mFindPrevious) {
                mFindPrevious = new FindPrevious(this);
            }
            action = mFindPrevious;
            break;

        case R.id.edit_find_keyword_input:
            if(null == mKeywordChange) {
                mKeywordChange = new KeywordChange(this);
            }
            action = mKeywordChange;
            break;

        case R.id.edit_find_replace_with:
            if(null == mReplace) {
                mReplace = new Replace(this);
            }
            action = mReplace;
            break;

        case R.id.edit_find_composite_checkbox:
            if(null == mOption) {
                mOption = new Option(this);
            }
            action = mOption;
            break;

        // Unknown ids return null; the assert only fires when assertions are enabled.
        default:
            action = null;
            System.out.println("***** Wrong FinderView ID *****");
            assert false;
        }
        return action;
    }

    /**
     * Uses the same pattern of creating each menu or SearchView listener once and then reusing it,
     * with the listeners reading this object's fields directly.
     */
    private Object getViewerFinderAction (int id) {
        Object action;
        switch (id) {
        case WriteViewerActionID.write_action_find_next:
            if(null == mNextListener) {
                mNextListener = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // A click that arrives while a search is marked in progress is ignored.
                        if(!mInProgress) {
                            WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(mWriteActivity, "", new Runnable() {

                                public void run() {
                                    // Passes mode value 3, the same value used on query submit and
                                    // after a replace.
                                    mNi.find(
                                            mWriteActivity.getDocId(), mFindWhat, mIsCaseSensitive, mIsWholeWordsOnly, 3);

                                }
                            }, null);
                        }
                        // Returning false leaves the click unconsumed, so the menu's normal
                        // handling of the item still runs.
                        return false;
                    }
                };
            }
            action = mNextListener;
            break;

        case WriteViewerActionID.write_action_find_previous:
            if(null == mPreviousListener) {
                mPreviousListener = new MenuItem.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        if(!mInProgress) {
                            WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(mWriteActivity, "", new Runnable() {

                                public void run() {
                                    // Same as find next, but with mode value 1, the value
                                    // FindPrevious.onPrevious also uses.
                                    mNi.find(
                                            mWriteActivity.getDocId(), mFindWhat, mIsCaseSensitive, mIsWholeWordsOnly, 1);

                                }
                            }, null);
                        }
                        return false;
                    }
                };
            }
            action = mPreviousListener;
            break;

        case WriteViewerActionID.write_action_keyword_change:
            if(null == mQueryListener) {
                mQueryListener = new SearchView.OnQueryTextListener() {

                    public boolean onQueryTextSubmit(String query) {

                        // Focus is cleared before searching; unlike the menu listeners, the find
                        // here runs on the calling thread rather than in a background task.
                        SearchView searchView = (SearchView)mWriteActivity.getActionbarMenu().findItem(R.id.menu_find).getActionView();
                        if(searchView != null) {
                            searchView.clearFocus();
                        }

                        if(!mInProgress) {
                            mNi.find(mWriteActivity.getDocId(), mFindWhat, mIsCaseSensitive, mIsWholeWordsOnly, 3);
                        }
                        return true;
                    }

                    public boolean onQueryTextChange(String newText) {
                        // The keyword is stored on every change, so find next and previous use the
                        // latest text without a submit.
                        mFindWhat = newText.toString();
                        Menu menu = mWriteActivity.getActionbarMenu();
                        if (menu != null) {
                            final MenuItem previousMenuItem = menu.findItem(R.id.menu_find_prev);
                            final MenuItem nextMenuItem = menu.findItem(R.id.menu_find_next);
                            // Both items must be present for either one to change; empty text
                            // disables both and any other text enables both.
                            if ((previousMenuItem != null) && (nextMenuItem != null)) {
                                if ("".equals(newText)) {
                                    ViewUtils.setMenuItemEnabled(previousMenuItem, false);
                                    ViewUtils.setMenuItemEnabled(nextMenuItem, false);
                                }
                                else {
                                    ViewUtils.setMenuItemEnabled(previousMenuItem, true);
                                    ViewUtils.setMenuItemEnabled(nextMenuItem, true);
                                }
                            }
                        }
                        return true;
                    }
                };
            }
            action = mQueryListener;
            break;

        default:
            action = null;
            System.out.println("***** Wrong FinderView ID *****");
            assert false;
        }
        return action;
    }

    public static class KeywordChange implements OnKeywordChangeListener {
        final FindContext context;
        public KeywordChange(FindContext context) {
            this.context = context;
        }

        public void onKeywordChange(CharSequence charSequence) {
            // Stored as a new String, so the reference check in Replace sees each edit as a
            // different keyword.
            context.mFindWhat = charSequence.toString();
        }
        public void onReplaceKeywordChange(CharSequence charSequence) {
            context.mReplaceWith = charSequence.toString();
        }
    }

    public static class FindNext implements OnNextListener {
        final FindContext context;
        public FindNext(FindContext context) {
            this.context = context;
        }

        /**
         * Uses mode value 0, unlike the menu's find next, which passes 3.
         */
        public void onNext() {

            if(!context.mInProgress) {
                WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(context.mWriteActivity, "", new Runnable() {

                    public void run() {
                        context.mNi.find(
                                context.mWriteActivity.getDocId(), context.mFindWhat, context.mIsCaseSensitive, context.mIsWholeWordsOnly, 0);
                        // Recorded after the find so Replace can tell whether the keyword changed
                        // since this search.
                        context.mLastFindWhat = context.mFindWhat;
                    }
                }, null);
            }
        }
    }

    public static class FindPrevious implements OnPreviousListener {
        final FindContext context;
        public FindPrevious(FindContext context) {
            this.context = context;
        }

        public void onPrevious() {

            if(!context.mInProgress) {
                WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(context.mWriteActivity, "", new Runnable() {

                    public void run() {
                        context.mNi.find(
                                context.mWriteActivity.getDocId(), context.mFindWhat, context.mIsCaseSensitive, context.mIsWholeWordsOnly, 1);
                        context.mLastFindWhat = context.mFindWhat;
                    }
                }, null);
            }
        }
    }

    public static class Option implements OnCheckedChangeListener {
        final FindContext context;
        public Option(FindContext context) {
            this.context = context;
        }

        /**
         * Id 0 toggles case sensitivity and id 1 toggles whole words only; any other id is
         * ignored. The previous case flag is saved before it is overwritten so Replace can detect
         * the change.
         */
        public void onChangeChecked(int id, boolean checked) {
            if(id == 0) {
                context.mIsLastCaseSensitive = context.mIsCaseSensitive;
                context.mIsCaseSensitive = checked;
            } else if(id == 1) {
                context.mIsWholeWordsOnly = checked;
            }
        }
    }

    public static class Replace implements OnReplaceListener {
        final FindContext context;
        public Replace(FindContext context) {
            this.context = context;
        }

        /**
         * If the last result is still current, this replaces the current match and searches again;
         * otherwise it only searches, so the next press can replace. Both calls run on the calling
         * thread.
         */
        public void onReplace() {

            // The result counts as current only when there are matches, the keyword is not empty,
            // mLastFindWhat is the same String object as mFindWhat, and the case flag is
            // unchanged; any keyword edit creates a new String, so a fresh search always runs
            // first.
            if(!context.mInProgress) {
                //if search result is up to date
                if(context.mTotal > 0 && !context.mFindWhat.equals("") && context.mLastFindWhat == context.mFindWhat && context.mIsLastCaseSensitive == context.mIsCaseSensitive) {
                    context.mNi.replace(context.mWriteActivity.getDocId(), context.mReplaceWith, 0);
                    // The search with mode value 3 after the replace refreshes the match state for
                    // the next replace.
                    context.mNi.find(context.mWriteActivity.getDocId(), context.mFindWhat, context.mIsCaseSensitive, context.mIsWholeWordsOnly, 3);
                    context.mLastFindWhat = context.mFindWhat;
                    context.mIsLastCaseSensitive = context.mIsCaseSensitive;
                } else {
                    context.mNi.find(context.mWriteActivity.getDocId(), context.mFindWhat, context.mIsCaseSensitive, context.mIsWholeWordsOnly, 3);
                    context.mLastFindWhat = context.mFindWhat;
                    context.mIsLastCaseSensitive = context.mIsCaseSensitive;
                }
            }
        }
    }
}
