/*
 * Finds literal, case-insensitive matches of a query one page at a time and steps through them.
 * findNext and findPrevious first pass through prepareSearch, then countMatches builds the match
 * list for the current page from its TextBlocker. matchIndex of -1 means the current page has not
 * been counted yet. When a page has no more matches, navigatePage marks it in pagesSearched and
 * moves to the next or previous page with wraparound, showing a progress dialog. resetState leaves
 * matchIndex at -1, so the next find call recounts on the new page. Once every page is marked, a
 * toast reports the result and the query is cleared.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchController {

	boolean searching;
	boolean cancelled;
	int matchIndex;
	int matchPage;
	String query;
	private Vector matches;
	int direction = 0;
	private boolean[] pagesSearched;
	private Handler handler;
	ProgressDialog progressDialog;
	private int matchCount;
	boolean needsReset;
	RenderView view;
	private boolean hasPendingFind;
	private boolean hasPendingSearch;
	public SearchController(RenderView renderView) {
		view = renderView;
        resetState();
    }

    /**
     * Null or empty input returns 0 and leaves all state unchanged; a page without a blocker sets
     * matches to null and returns 0.
     */
    public final int countMatches(String s){
        if(s != null && s.length() > 0){
      
            RenderState renderState = view.getRenderState();
            query = s;
            matchPage = renderState.currentPage;
            PageRenderer pdfdocument = renderState.pdfDocument;
            boolean pendingSearch = hasPendingSearch;
            boolean pendingFind = hasPendingFind;
            boolean dirty = renderState.dirty;
            int i = renderState.currentPage;
            TextBlocker block = pdfdocument.pageStore.getBlocker(i);
            Vector found;
            if(block != null){
                found = new Vector<ContentItem>();
                // 18 = CASE_INSENSITIVE | LITERAL
                Pattern pattern = Pattern.compile(s, 18);
                Matcher matcher = pattern.matcher(block.getText());
        
                while (matcher.find())
                {
                	int j = matcher.start();
                    int k = matcher.end();
                    Vector vector = block.getCharList();
                   
                    // Turns the match's character range [start, end) into rectangles, one
                    // ContentItem per match.
                    Vector rects = TextBlocker.buildRects(vector, j, k, dirty);
                    found.add(new ContentItem(rects, 2));
                }
              } else {
                found = null;
            }
            matches = found;
          
            if(matches != null)
                return matches.size();
        }
        return 0;
    }

    private void resetState()
    {
        matchIndex = -1;
        matches = null;
    }

    public final void findNext(String s)
    {
        if(!prepareSearch(s))
            return;
        // A first call on this page counts its matches; with none, the search moves forward to the
        // next page.
        if(matchIndex == -1)
        {
            int i = countMatches(s);
            if(i > 0)
            {
                matchIndex = 0;
                // Accumulated across pages, so navigatePage can tell "complete" from "no matches"
                // once every page is searched.
                matchCount += i;
                view.ensureVisible(getMatch(matchIndex), true);
                // Hides any dialog shown while navigating to this page.
                showProgress(null, false);
            } else
            {
                navigatePage(s, 1);
            }
        } else
        if(matchIndex < matches.size() - 1)
        {
            matchIndex++;
            view.ensureVisible(getMatch(matchIndex), true);
        } else
        {
            navigatePage(s, 1);
        }
    }

    public final void findPrevious(String s)
    {
        if(!prepareSearch(s))
            return;
        if(matchIndex == -1)
        {
            int i = countMatches(s);
            if(i > 0)
            {
                // Going backwards, a newly counted page starts at its last match, e.g. 4 matches
                // select index 3.
                matchIndex = i - 1;
                matchCount += i;
                view.ensureVisible(getMatch(matchIndex), true);
                showProgress(null, false);
            } else
            {
                navigatePage(s, 2);
            }
        } else
        if(matchIndex > 0)
        {
            matchIndex--;
            view.ensureVisible(getMatch(matchIndex), true);
        } else
        {
            navigatePage(s, 2);
        }
    }

    public final ContentItem getMatch(int i)
    {
        // Returns null for any index outside the list.
        return i < 0 || i >= matches.size() ? null : (ContentItem)matches.elementAt(i);
    }

    public final int getMatchCount()
    {
        return matches == null ? 0 : matches.size();
    }

    private boolean prepareSearch(String s)
    {
        // cancelled is set when the progress dialog is cancelled; the next find call clears the
        // whole search and does nothing else.
        if(cancelled)
        {
            cancelSearch();
            return false;
        }
        if(needsReset)
        {
            resetState();
            needsReset = false;
        }
        searching = true;
        // The query is compared ignoring case, like the pattern, so only a different query
        // restarts the page tracking and the match total.
        if(query == null || !query.equalsIgnoreCase(s))
        {
            matchIndex = -1;
            pagesSearched = new boolean[view.getNumPages()];
            matchCount = 0;
        }
        return true;
    }

    /**
     * Recounts the current page and keeps the search only if the match count is unchanged and
     * matchIndex is still within it; otherwise the search is cancelled.
     */
    public final void revalidate()
    {
        boolean valid = true;
        if (query != null && query.length() > 0 && matches != null && matchIndex >= 0) {
        	int i = matches.size();
            int j = countMatches(query);
            if (i != j || matchIndex >= j)
              valid = false;
        } else {
            valid = false;
        }

        if (valid) {
            searching = true;
            needsReset = false;
        } else {
            cancelSearch();
        }
    }

    void showProgress(String reason, boolean show)
    {
        if(show)
        {
            // The handler is created with the dialog; hiding sends it a message that dismisses the
            // dialog, then drops the handler.
            if(handler == null)
                handler = new Handler() {
                    @Override
                    public final void handleMessage(Message msg)
                    {
                        if(progressDialog != null)
                        {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                };
            if(progressDialog == null)
            {
            	Context context = view.getContext();
                String  text = UiUtils.replaceString(
                		context.getString(R.string.tfp_finding), "%1",
						reason);
                progressDialog = ProgressDialog.show(context, null, text, true, true, new android.content.DialogInterface.OnCancelListener() {

                    // Flags the cancel for the next prepareSearch and reloads the current page.
                    public final void onCancel(DialogInterface dialog)
                    {
                        cancelled = true;
                        progressDialog = null;
                        view.gotoPage(view.getPageNum(), null, false, true);
                    }
                }
);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } else
        if(handler != null)
        {
            handler.sendEmptyMessage(0);
            handler = null;
        }
    }

    private void navigatePage(String s, int i)
    {
        direction = i;
        int currentPage = view.getPageNum();
        // Pages are 1-based, so page n is stored at index n - 1.
        pagesSearched[currentPage - 1] = true;
        boolean allboolean = true;
        int j = pagesSearched.length - 1;
        // Scans from the last page down; stops at the first unsearched page, so allboolean stays
        // true only if every page is marked.
        do
        {
            if(j < 0)
                break;
            if(!pagesSearched[j])
            {
                allboolean = false;
                break;
            }
            j--;
        } while(true);
        if(allboolean)
        {
            int id = (matchCount != 0) ? R.string.tfp_find_complete : R.string.tfp_find_no_matches;            
            Toast toast = Toast.makeText(view.getContext(), id, Toast.LENGTH_SHORT);
            // 17 is Gravity.CENTER.
            toast.setGravity(17, 0, 0);
            toast.show();
            resetState();
            query = null;
            showProgress(null, false);
            view.gotoPage(currentPage, null, false, true);
        } else
        {
            int numPages = view.getNumPages();
            int nextPage;
            // Direction 1 moves forward and wraps from the last page to 1; direction 2 moves back
            // and wraps from 1 to the last page. With 5 pages, forward from 5 gives 1 and backward
            // from 1 gives 5.
            if(direction == 1)
            {
                if(currentPage < numPages)
                    nextPage = currentPage + 1;
                else
                    nextPage = 1;
            } else
            if(currentPage > 1)
                nextPage = currentPage - 1;
            else
                nextPage = numPages;
            // Clearing matches before the page change makes the next find call count the new page.
            resetState();
            view.gotoPage(nextPage, null, true, false);
            showProgress(s, true);
        }
    }

    /**
     * Hides the dialog and clears the query and every search flag, so the next find starts over.
     */
    public final void cancelSearch() {
        showProgress(null, false);
        query = null;
        searching = false;
        cancelled = false;
        needsReset = false;
        resetState();
    }
}
