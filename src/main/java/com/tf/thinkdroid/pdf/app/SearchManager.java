/*
 * Runs a text search over a document's pages on a background thread and feeds the matches into a
 * list adapter and the render view. One shared instance holds the result list, the selected match
 * and weak links to the document and the view; each link must be set before the code that reads it
 * runs. startSearch scans pages from a start page up to the page count and builds a sentence
 * snippet for each match. Batches and loading-state changes reach the constructing thread as
 * Handler messages 1 and 3 to 5, which handleMessage applies. stopThread and reset end a running
 * scan, and selectResult moves the view to one match.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.text.style.StyleSpan;
import android.text.Spannable;
import android.graphics.Typeface;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;

import java.lang.ref.WeakReference;
import java.text.BreakIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchManager implements android.os.Handler.Callback {
	/**
	 * SearchResult objects in the order their pages were scanned; handleMessage appends to it on
	 * the handler's thread through message 1, and reset(true) clears it.
	 */
	Vector results;
	private SearchResultAdapter adapter;
	Handler handler;
	WeakReference viewRef;
	/**
	 * Index into results of the selected match, or -1 when none is selected.
	 */
	int currentMatch;
	String query;
	/**
	 * Weak link to the PageRenderer that the search thread reads the page count and page text
	 * from.
	 */
	WeakReference docRef;	
	Thread searchThread;
	/**
	 * Page the search thread is scanning; it walks from the start page up to the page count,
	 * inclusive.
	 */
	int currentPage;
	/**
	 * Raised by stopThread so the search loop breaks after its current page; it is cleared again
	 * once the thread has been joined.
	 */
	boolean cancelled;
	/**
	 * Whether any page of the current search produced a match; startSearch sets it back to false.
	 */
	Boolean foundAny;
	/** Set by setSearchActive: whether the search bar is in use. */
	boolean active;
 
	/**
	 * Shared instance, created on first use by getInstance and read by isShowing.
	 */
	static SearchManager instance;
	
	public static boolean isAvailable() {
        return false;
    }
	
	private static final ColorFilter highlightFilter = new PorterDuffColorFilter(
		    0xffcccccc, PorterDuff.Mode.MULTIPLY);

	protected SearchManager() {
		adapter = new SearchResultAdapter(this);
		results = new Vector();
		// The handler binds to the looper of the thread that builds the instance, so getInstance
		// must first run on a looper thread; messages from the search thread are processed there.
		handler =  new Handler(this);
	}
	
	public static SearchManager getInstance() {
    	if (instance == null) {
    		instance = new SearchManager();
    	}
    	
    	return instance;
    }
	
	/**
	 * Stops any scan and drops queued messages 1 and 2, so batches sent by the old thread cannot
	 * be appended afterwards. With reset true it also clears the query, the selection, the results
	 * and the view's find range. viewRef must already be set.
	 */
	public final void reset(boolean reset) {
        stopThread();
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (reset) {
            currentMatch = -1;
            query = "";
        }

        if (results != null && reset) results.removeAllElements();
        // The adapter is refreshed whether or not reset is set, so the list redraws either way.
        adapter.notifyDataSetChanged();

        RenderView renderview = (RenderView) viewRef.get();
        if (renderview != null && renderview.getFindRange() != null) {

            if (reset) renderview.setFindRange(null);

            renderview.invalidate();

        }
    }

    /**
     * Returns true only when the view and its render state both exist and the last touched page
     * differs from newPageIdx; any missing link gives false.
     */
    public final boolean isPageChanged(int newPageIdx) {
    	boolean flag;
        flag = (viewRef == null)?false:((
        		(RenderView)viewRef.get() == null)?false:
        			(((RenderView) viewRef.get()).getRenderState() == null)?false:(
        					(((RenderView) viewRef.get()).getRenderState().lastTouch != newPageIdx)));
        return flag;
    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public final void selectResult(int index) {
        // An index outside results is ignored, and so is a view that has been collected.
        if (index < 0 || index >= results.size()) return;
        RenderView renderview = (RenderView) viewRef.get();
        if (renderview == null) return;
        renderview.getContext();
        SearchResult searchresult = (SearchResult) results.elementAt(index);
        // The location key joins the match's index on its page with the keyword; for example,
        // index 3 with query "pdf" gives "3:pdf".
        String strHash = Integer.toString(searchresult.index) + ":"
                + searchresult.keyword;
        // Opaque green marks the selected match before the view moves to its page.
        renderview.setFindColor(0xff00c000);
        renderview.gotoLocation(searchresult.pageNumber, 2,
                strHash, 0, false);

        currentMatch = index;
    }
	
	@Override
	public final boolean handleMessage(Message msg) {
		 // Message 1 carries a Vector batch from the search thread; the first batch added to an
		 // empty list also selects its first match.
		 if (msg.what == 1) {
	            if (viewRef != null) {
	                RenderView renderview = (RenderView) viewRef.get();
	                boolean first;
	                Vector vector;
	                if (results.size() == 0)
	                    first = true;
	                else
	                    first = false;
	                vector = (Vector) msg.obj;
	                results.addAll(vector);
	                adapter.notifyDataSetChanged();
	                if (first) selectResult(0);
	            }
	        } else if (msg.what == 3) {
	            // Code 3 shows a no-matches toast, but only while the view and its screen are
	            // still present.
	            if (viewRef != null) {
	                RenderView render = (RenderView) viewRef.get();
	                if (render != null) {
	                    RenderScreen screen = (RenderScreen) render.getContext();
	                    if (screen != null)
	                        screen.showToastMessage(
	                        		screen.getResources().getString(R.string.msg_no_matches));
	                }
	            }
	        } else if (msg.what == 5) {
	            // Code 5 hides the loading indicator, and code 4 below shows it.
	            if (viewRef != null) {
	                RenderView renderview = (RenderView) viewRef.get();
	                if (renderview != null) {
	                    RenderScreen screen = (RenderScreen) renderview
	                            .getContext();
	                    if (screen != null) screen.hideLoadingIndicator();
	                }
	            }
	        } else if (msg.what == 4) {
	            if (viewRef != null) {
	                RenderView render = (RenderView) viewRef.get();
	                if (render != null) {
	                    RenderScreen screen = (RenderScreen) render.getContext();
	                    if (screen != null) screen.showLoadingIndicator();
	                }
	            }
	        }
	        // Every message is reported as handled, including unknown codes.
	        return true;
	}
	
	/**
	 * Turning search off syncs the visible page, stops the scan, clears the highlight and
	 * deselects the match; turning it on only records the flag. When flag is false, viewRef must
	 * hold a live view.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public final void setSearchActive(boolean flag) {
        active = flag;
        RenderView renderview = ((RenderView) viewRef.get());
        if (!flag) {
            renderview.syncVisiblePage();
            stopThread();
        }
        if (!flag) {
            if (renderview.getFindRange() != null) {
                renderview.setFindRange(null);
                renderview.invalidate();
            }

            currentMatch = -1;
            adapter.notifyDataSetChanged();
        }
    }
	
	/** Whether the search bar is in use (setSearchActive(true) and not turned off since). */
	public static boolean isShowing() {
		return instance != null && instance.active;
	}

	/**
	 * True while a scan thread exists; the thread clears the field when it finishes, and
	 * stopThread clears it after joining.
	 */
	public final boolean isSearching() {
        boolean flag;
        if (searchThread != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

	 public final void startSearch(
	            final String pQueryStr,
	            final int pSearchStartPage,
	            final boolean pIsIncSearch) {
	        // The thread reads the query field once per page, so it is stored before the thread
	        // starts.
	        query = pQueryStr;
	        foundAny = false;
	        searchThread = new Thread() {

	            @Override
	            public final void run() {
	                int totalFindCnt = 0;
	                // The page count is read once, and pages from the start page up to this count,
	                // inclusive, are scanned.
	                int totalPage = ((PageRenderer) docRef.get()).getPageCount();

	                currentPage = pSearchStartPage;
	                do {
	                    Vector vector = new Vector();
	                    // Snapshot of the query and page for this pass; a null query leaves the
	                    // batch empty.
	                    String queryStr = query;
	                    int lastPage = currentPage;
	                    if (queryStr != null) {
	                        String pageText = ((PageRenderer) docRef.get()).getPageText(lastPage, null);
	                        if (pageText != null) {
	                            Matcher m;
	                            // Sentence boundaries let each match be shown together with the
	                            // sentence around it.
	                            BreakIterator boundary = BreakIterator.getSentenceInstance();
	                            boundary.setText(pageText);
	                            // LITERAL makes regex characters in the query match as plain text,
	                            // and CASE_INSENSITIVE makes matching ignore case.
	                            Pattern p = Pattern.compile(queryStr, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
	                            m = p.matcher(pageText);
	                            for (int index = 0; m.find(); index++) {
	                                int startIndex;
	                                int endIndex;

	                                // For queries of three or more characters, the boundary search
	                                // starts one character inside each end of the match; a match
	                                // at 10..15 looks up the boundary before 11 and the boundary
	                                // after 14.
	                                if (queryStr.length() >= 3) {
	                                    startIndex = m.start() + 1;
	                                    endIndex = m.end() - 1;
	                                } else {
	                                    startIndex = m.start();
	                                    endIndex = m.end();
	                                }

	                                int startPos = boundary.preceding(startIndex);
	                                // DONE means there is no boundary on that side, so the snippet
	                                // runs to the start or the end of the page text.
	                                if (startPos == BreakIterator.DONE) startPos = 0;
	                                int endPos = boundary.following(endIndex);
	                                if (endPos == BreakIterator.DONE) endPos = pageText.length();

	                                // Offset of the match inside the untrimmed snippet.
	                                int keytoneIndex = m.start() - startPos;
	                                String originTxt = pageText.substring(startPos, endPos);
	                                String resultsStr = originTxt.trim();
	                                // When trimming shortened the snippet, the offset drops by one
	                                // for each leading character before the first kept one; "
	                                // Hello" trimmed to "Hello" lowers it by 2. Trimming only at
	                                // the end leaves it unchanged.
	                                if (resultsStr.length() < originTxt.length()) {
	                                    char trimmedStartChar = resultsStr.charAt(0);
	                                    for (int s = 0; trimmedStartChar != originTxt.charAt(s); s++) {
	                                        keytoneIndex--;
	                                    }
	                                }

	                                // Each result records the query, the page, the match number on
	                                // that page, the snippet and the match offset.
	                                vector.add(new SearchResult(SearchManager.this, queryStr, lastPage,
	                                        index, resultsStr, keytoneIndex));
	                            }
	                        }
	                    }
	                    totalFindCnt += vector.size();

	                    // Checked once per page, after that page's matches are gathered; the batch
	                    // for that page is then dropped.
	                    if (cancelled) break;

	                    // Loading is shown on every page of an incremental search, or on any page
	                    // while no results are listed yet.
	                    if (pIsIncSearch | (results.size() <= 0)) {
	                        handler.sendEmptyMessage(4);
	                    }

	                    // Incremental searches hand each non-empty page batch to the handler;
	                    // otherwise a batch only sets foundAny and is not delivered.
	                    if ((vector.size() > 0) && pIsIncSearch) {
	                        Message msg2 = Message.obtain();
	                        msg2.what = 1;
	                        msg2.obj = vector;
	                        handler.sendMessage(msg2);
	                        foundAny = true;
	                    } else if ((vector.size() > 0) && !pIsIncSearch) {
	                        foundAny = true;
	                    }

	                    // On the last page the indicator is hidden, and if nothing matched in the
	                    // whole scan, message 3 reports no matches.
	                    if (currentPage == totalPage) {
	                        hideLoading();
	                        if (!foundAny && (totalFindCnt == 0)) {
	                            handler.sendEmptyMessage(3);
	                        }
	                    }

	                    currentPage++;
	                } while (currentPage <= totalPage);
	                // Clearing the field makes isSearching return false once the scan finishes.
	                searchThread = null;
	            }
	        };
	        // Lowest thread priority, so the scan runs behind other work.
	        searchThread.setPriority(1);
	        searchThread.start();
	    }
	 
	 /**
	  * Hides the loading indicator, then, if a scan is running, flags it, interrupts it and blocks
	  * until it ends. The finally block clears the flag and the field even when the wait is
	  * interrupted.
	  */
	 public final void stopThread() {
	        hideLoading();
	        Thread thread = searchThread;
	        if (thread != null) {
	            cancelled = true;
	            thread.interrupt();
	            try {
	                thread.join();
	            } catch (Throwable t) {
	                return;
	            } finally {
	                cancelled = false;
	                searchThread = null;
	            }
	        }
	    }
	 
	 /**
	  * Posts message 5 so the indicator is hidden on the handler's thread.
	  */
	 public final void hideLoading() {
	        handler.sendEmptyMessage(5);
	    }

	/**
	 * List row showing a bold title above a description in which the match range is bolded.
	 */
	class SearchView extends LinearLayout{
	    private TextView titleView;
	    private TextView descView;
	    final SearchManager owner;
	    public SearchView(Context context, String title, String desc, int startIndex, int endIndex) {
	        super(context);
			owner = SearchManager.this;
			setOrientation(LinearLayout.VERTICAL);
	        // The title gets top and side padding and the description gets bottom and side
	        // padding, so the two share one padded block.
	        int viewPaddingLR = (int) getResources().getDimension(R.dimen.padding_search_view_item);
	        titleView = new TextView(context);
	        titleView.setPadding(viewPaddingLR, viewPaddingLR, viewPaddingLR, 0);
	        setTitle(title);
	        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
	        addView(titleView, new LinearLayout.LayoutParams(-1, -2));
	        descView = new TextView(context);
	        descView.setContentDescription(title);
	        descView.setPadding(viewPaddingLR, 0, viewPaddingLR, viewPaddingLR);
	        setDesc(desc, startIndex, endIndex);
	        addView(descView, new LinearLayout.LayoutParams(-1, -2));
	    }
    
	    public void setTitle(String str) {
	        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
	        titleView.setText(str);
	    }
    
	    /**
	     * startIndex and endIndex are offsets into str; the span runs from startIndex up to but
	     * not including endIndex, and both must lie within the text.
	     */
	    public void setDesc(String str, int startIndex, int endIndex) {
	        descView.setText(str, TextView.BufferType.SPANNABLE);
	        ((Spannable) descView.getText()).setSpan(new StyleSpan(Typeface.BOLD), startIndex,
	            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	}
}
