/*
 * Drives text search in the presentation. doIt toggles the finder panel, and the panel's listener
 * callbacks store the keyword and the match-case and whole-word flags here. onNext and onPrevious
 * pick a start slide and a start shape from the text editor, the flow view or the shape selection.
 * searchFrom then asks the controller for a match, retrying once from the first or last slide when
 * the first pass fails. A match switches slides, selects the matched shape and highlights it
 * through runnables posted to the activity's handler.
 */
package com.tf.thinkdroid.show.action;

import android.util.Log;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.OnCheckedChangeListener;
import com.tf.thinkdroid.common.widget.OnKeywordChangeListener;
import com.tf.thinkdroid.common.widget.OnNextListener;
import com.tf.thinkdroid.common.widget.OnPreviousListener;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditor;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.PreviewSlideView;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.findreplace.FindReplaceController;
import com.tf.thinkdroid.show.findreplace.FindResult;
import com.tf.thinkdroid.show.findreplace.FindTextDirection;
import com.tf.thinkdroid.show.text.SelectableRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search
 */
public final class FindAction extends ShowAction implements OnKeywordChangeListener,  OnNextListener, OnCheckedChangeListener, OnPreviousListener {

    /**
     * Filled by prepareFinder from the activity; it stays null until then, or when the activity
     * has no controller.
     */
    FindReplaceController finder;
    protected CharSequence keyword; // typed keyword
    protected CharSequence replaceKeyword = ""; // typed replace keyword

    /**
     * Set by onChangeChecked for index 0 and passed to every find call.
     */
    private boolean matchCase = false;
    /**
     * Set by onChangeChecked for index 1 and passed to every find call.
     */
    private boolean wholeWord = false;

    /**
     * Holds the result of the latest find call, so it becomes null after any failed pass,
     * including the first pass of a retry.
     */
    public FindResult lastMatch = null;

    public FindAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        // Without a FindReplaceController the action does nothing.
        if (prepareFinder()) {
            // Scrolling is settled before the panel changes: a flow fling is stopped, or the
            // scroller is refreshed when no centering is pending.
            if (getShowActivity().getFlowController().flowMode) {
                if (!getShowActivity().getFlowSlideView().isScrollFinished()){
                    getShowActivity().getFlowScroller().stopFling();
                }
            } else {
                if (!getShowActivity().getScrollerHelper().centerPending) {
                    getShowActivity().getScrollerHelper().refresh();
                }
            }

            FinderView tempFindView = getShowActivity().getFinderView();
            if (tempFindView == null) {
                // The panel is created lazily, and this action is handed to it as the implementer
                // of its keyword, next, previous and checkbox listener interfaces.
                tempFindView = getShowActivity().initFinderView(this);
            }
            if (tempFindView.getVisibility() == View.VISIBLE) {
                tempFindView.setVisibility(View.GONE);
                // If Find&Replace was visible, then we should reopen its own find-only view.
                // Otherwise the function is toggled.
                if (!tempFindView.isReplaceVisible())
                    return;
            }
            // The same scroll settling runs again before the panel is shown in find-only mode.
            if (getShowActivity().getFlowController().flowMode) {
                if (!getShowActivity().getFlowSlideView().isScrollFinished()){
                    getShowActivity().getFlowScroller().stopFling();
                }
            } else {
                if (!getShowActivity().getScrollerHelper().centerPending) {
                    getShowActivity().getScrollerHelper().refresh();
                }
            }
            // show
            tempFindView.setReplaceMode(false);
            tempFindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize the FindReplaceManager.
     *
     * @return True if the FindReplace Controller is initialized.
     */
    private boolean prepareFinder() {
        // The controller is fetched again on every call instead of being cached for good.
        finder = getShowActivity().getFindReplaceManager();
        return finder != null;
    }

    @Override
    public final void onNext() {
        if (prepareSearch()) {
            // The same index is passed as both start and end; in searchFrom, equal bounds mean an
            // empty first pass triggers one retry instead of a no-match message.
            final int currentSlide = getCurrentSlideIndex();
            final FindTextDirection direction = FindTextDirection.ON_NEXT;
            final Long fromId = getSearchStartId(direction);
            searchFrom(getShowActivity(), getShowActivity().getShowState(), fromId, currentSlide, currentSlide, direction);
            // A pending searchKey on the activity suppresses the searching message once, and the
            // key is then cleared.
            if(getShowActivity().searchKey == null) {
                showSearchingMessage(getShowActivity());
            } else {
                getShowActivity().searchKey = null;
            }
        }
    }

    @Override
    public final void onPrevious() {
        if (prepareSearch()) {

            // A backward search needs a current slide; without one, no-match is reported at once.
            if (getShowActivity().getCurrentSlide() == null) {
                showMessage(getShowActivity(), R.string.show_msg_no_matched_text);
                return;
            }

            final int currentSlide = getCurrentSlideIndex();
            final FindTextDirection direction = FindTextDirection.ON_PREVIOUS;
            final Long fromId = getSearchStartId(direction);
            searchFrom(getShowActivity(), getShowActivity().getShowState(), fromId, currentSlide, currentSlide, direction);
            // Unlike onNext, this always shows the searching message.
            showSearchingMessage(getShowActivity());
        }
    }

    private int getCurrentSlideIndex() {
        // In flow mode, the slide of the tracked shape is used if it lies in the visible range,
        // otherwise the first visible slide, or -1 when nothing is tracked. For example, with
        // slides 3 to 6 visible and the shape on slide 8, the result is 3. Outside flow mode, it
        // is the controller's current slide.
        if (getShowActivity().getFlowController().flowMode) {
            final FlowSlideView flowSlideView = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
            final TargetDrawable target = flowSlideView.trackView;
            if (target == null) {
                return -1;
            }

            IShape shape = (IShape) target.target;
            if (shape != null) {
                final Slide slide = ShowShapeUtil.getSlideOf(shape);
                ShowDoc document = slide.doc;
                final List<Slide> slides = document.getSlides();
                final int indexOf = slides.indexOf(slide);
                if (flowSlideView.firstVisibleIndex <= indexOf && indexOf <= flowSlideView.lastVisibleIndex) {
                    return indexOf;
                }
            }
            return flowSlideView.firstVisibleIndex;
        } else {
            return getShowActivity().getShowState().currentSlide;
        }
    }

    private Long getSearchStartId(FindTextDirection direction) {
        // Default start ids are -1 going forward and Long.MAX_VALUE going backward; the retry in
        // searchFrom uses the same values.
        Long ret;
        if (direction == FindTextDirection.ON_NEXT) {
            ret = Long.valueOf(-1);
        } else {
            ret = Long.valueOf(Long.MAX_VALUE);
        }

        // Precedence: the shape of an open text editor, then in flow mode the tracked shape if its
        // slide is visible, then the first selected shape id.
        final SelectableRootView textRootView = getShowActivity().getModeManager().getTextRootView();
        if (textRootView != null) {
            ret = textRootView.getDocument().shape.getShapeID();
         } else if (getShowActivity().getFlowController().flowMode) {
            final FlowSlideView flowView = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
            final TargetDrawable target = flowView.trackView;
            if (target == null) {
                // When flow mode tracks nothing, this returns -1 even for a backward search.
                return -1L;
            }
            final IShape shape = (IShape) target.target;
            if (shape != null) {
                final Slide slide = ShowShapeUtil.getSlideOf(shape);
                ShowDoc document = slide.doc;
                final List<Slide> slides = document.getSlides();
                final int indexOf = slides.indexOf(slide);
                if (flowView.firstVisibleIndex <= indexOf && indexOf <= flowView.lastVisibleIndex) {
                    ret = shape.getShapeID();
                }
            }
        } else {
            final SlideController state = getShowActivity().getShowState();
            // A missing selection list is replaced with an empty one, so the default id is kept.
            if (state.selectedShapeIds == null) {
                state.selectedShapeIds = new ArrayList();
            }

            final ArrayList ids = state.selectedShapeIds;
            if (ids != null && ids.size() != 0) {
                ret = (Long) ids.get(0);
            }
        }
        return ret;
    }

    /**
     * Shows the searching message and hides it again on the handler.
     */
    private void showSearchingMessage(final ShowActivity activity) {
        // The status text is cleared by a runnable posted to the activity's handler, so it stays
        // visible only until that runnable runs.
        final FinderView view = activity.getFinderView();
        if (view != null) {
            view.setMessageLayoutVisibility(View.VISIBLE);
            view.setStatusText(activity.getResources().getString(R.string.msg_search_text));
            final FinderView view2 = view;
            Runnable run = new Runnable() {
                public final void run() {
                    view2.setStatusText(null);
                    view2.setMessageLayoutVisibility(View.GONE);
                }
            };
            activity.postToHandler(run);
        }
    }


    /**
     * Check if the keyword is set.
     *
     * @return True if the finder is ready and a keyword is set
     */
    private boolean prepareSearch() {
        // The controller is fetched lazily here when doIt has not run yet.
        if (finder == null && !prepareFinder()) {
            return false;
        }

        // A null keyword stops the search here; an empty one passes and is rejected in searchFrom.
        if (keyword == null) {
            return false;
        }

        final ShowActivity activity = getShowActivity();
        final ShowEditor editor = activity.getModeManager();
        // The keyboard is dismissed before every search that goes ahead.
        editor.dismissKeyboard(activity.getFlowScroller());
        return true;
    }

    /**
     * Searches from the given one.
     *
     * @param activity
     * @param _state
     * @param sId The id of the shape the search starts from
     * @param startIndex The index of the slide which will be searched
     * @param endIndex The index of the slide the search will be stopped
     * @param direction
     */
    private void searchFrom(final ShowActivity activity, final SlideController _state, final Long sId,
            final int startIndex, final int endIndex, final FindTextDirection direction) {

        // A null or empty keyword ends the search silently, without touching lastMatch.
        if (keyword != null) {
            if (keyword.equals("")) {
                return;
            }
        } else {
            return;
        }

        // The case and whole-word flags from onChangeChecked are applied to this call.
        final FindResult result = finder.finder.find(keyword.toString(), startIndex, sId, direction, matchCase, wholeWord);

        lastMatch = result;

        // When nothing is found and start differs from end, this is already a retry, so no-match
        // is reported. When they are equal, the search retries once from slide 0 forward or from
        // the last slide backward, with end -1. For example, onNext on slide 2 with no hits
        // retries with start 0 and end -1; if that fails too, 0 differs from -1 and the message
        // appears, so the recursion stops there.
        if (result != null) {
            showMatch(activity, _state, result);
        } else if (startIndex != endIndex) {
            // Warn the user that the current slide has nothing to be found.
            showMessage(activity, R.string.show_msg_no_matched_text);
            FinderView view = getShowActivity().getFinderView();
            if (view != null) {
                if (view.isReplaceVisible()) {
                    // With nothing found, there is nothing for replace to act on, so its button is
                    // disabled.
                    view.replaceButton.setEnabled(false);                
                }
                view.setTextFinded(false);
            }
            ShowEditor editor = activity.getModeManager();
            // An active text edit is ended after its root view is redrawn, and the shape selection
            // is then cleared.
            if (editor.getEditingText()) {
                SelectableRootView root = editor.getTextRootView();
                if (root != null) {
                    root.invalidateSafely();
                }
                editor.endEditing();
                // Dismiss selected border
                _state.updateSelectedShapes(null, true);
            }
            
        } else if (direction == FindTextDirection.ON_NEXT) {
            searchFrom(activity, _state, Long.valueOf(-1), 0, -1, direction);
        } else {
            // With no slides, a backward retry has no last slide to start from, so the search
            // stops.
            if (_state.getDocument().holder.getSlideCount() <= 0) {
                return;
            }
                searchFrom(activity, _state, Long.valueOf(Long.MAX_VALUE),
                        _state.getDocument().holder.getSlideCount() - 1, -1, direction);
        }
        // clear focus of find_field.
        FinderView view = activity.getFinderView();
        // Reached after every outcome except the early returns, including after each nested retry,
        // so focus leaves the keyword field.
        if (view != null) {
            view.clearFocus();
        }
    }

    private static void showMessage(final ShowActivity activity, final int messageRes) {
        activity.showToast(activity.getResources().getString(messageRes), false);
    }


    /**
     * Highlight the search-key.
     * @param _activity
     * @param _state
     * @param result
     */
    public void showMatch(final ShowActivity _activity, final SlideController _state, final FindResult result) {
        // move to the slide of the document controlled by _state
        final int slide = _state.getDocument().holder.indexOf(result.slideIndex);
        // Only when the match is on another slide: the slide is changed and the preview strip
        // repositioned at once, and prefetching is deferred.
        if (_state.currentSlide != slide) {
            _state.changeSlide(slide, false ,false, true, true);
            // immediate update slide_view.
            _activity.getPreviewSlideView().setPositioning();
            // Posted, so the visible range of the preview is read on a later handler turn, and
            // only uncached pictures in that range are prefetched.
            _activity.postToHandler(new Runnable() {
                public final void run() {

                    PreviewSlideView slideview = _activity.getPreviewSlideView();

                    if (slideview.getVisibility() == View.VISIBLE) {
                        for (int i = slideview.firstVisibleIndex; i <= slideview.lastVisibleIndex; i++) {
                            int searchIdx = slideview.slideRenderer.getSlideIndex(i);
                            if (!slideview.slideRenderer.hasCachedPicture(searchIdx)) {
                                slideview.slideRenderer.prefetchPicture(searchIdx, false);
                            }
                        }
                    }
                }
            });
        }

        // In flow mode, scrolling, the slide change and the selection all wait for a handler turn;
        // otherwise the match is selected immediately.
        if (_activity.getFlowController().flowMode) {
            _activity.postToHandler(new Runnable() {
                public final void run() {
                    FlowSlideView flowSlideView = (FlowSlideView) _activity.findViewById(R.id.show_ui_flow);
                    flowSlideView.scrollToIndex(slide);
                    flowSlideView.refresh();
                    if (_state.currentSlide != slide) {
                        // goToSlide runs only if the state is still not on the matched slide when
                        // the runnable executes.
                        _state.goToSlide(slide);
                    }
                    selectMatch(_activity, _state, result);
                }
            });
        } else {
            selectMatch(_activity, _state, result);
        }

    }

    final void selectMatch(final ShowActivity _activity, final SlideController _state, final FindResult result) {
        // The matched shape becomes the only selection. The panel update and the text highlight
        // are posted to run afterwards.
        ArrayList list = new ArrayList();
        list.add(Long.valueOf(result.shapeId));
        _state.setSelectedShapes(list);
        // Notify match if needed.
        _activity.postToHandler(new Runnable() {
            public final void run() {

                FinderView _findView = _activity.getFinderView();
                if (_findView != null) {
                    if (_findView.isReplaceVisible()) {
                        // A found match enables replace again, reversing the disable done in
                        // searchFrom.
                        _findView.replaceButton.setEnabled(true);
                    }

                    _findView.setTextFinded(true);
                }
                finder.highlightMatch(_activity, result, result.document);
            }
        });
    }

    @Override
    public final void onKeywordChange(CharSequence _keyword) {
        // Stored as given: null blocks prepareSearch, and empty text is rejected in searchFrom.
        keyword = _keyword;
        Log.d("FindAction", "onKeywordChange:"+keyword);
    }

    @Override
    public final void onReplaceKeywordChange(CharSequence _keyword) {
        replaceKeyword = _keyword;
        Log.d("FindAction", "onReplaceKeywordChange:"+_keyword);
    }

    @Override
    public final void onChangeChecked(int which, boolean checked) {
        Log.d("FindAction", "onChangeChecked:"+which+" "+checked);
        // Index 0 is match case and 1 is whole word; other values are ignored.
        switch (which){
            case 0:
                matchCase = checked? true : false;
                break;
            case 1:
                wholeWord = checked ? true : false;
                break;
        }
    }
}
