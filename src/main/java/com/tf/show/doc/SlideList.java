/*
 * Keeps slides in display order and hands out slide IDs. nLastSlideId tracks the highest ID seen,
 * so a slide added with ID 0 gets the next one. Lookups go by list position or by ID.
 */
package com.tf.show.doc;

import java.io.Serializable;
import java.util.ArrayList;

public final class SlideList implements Serializable {

	private static final long serialVersionUID = 2412619413675516939L;

	public ArrayList slideList = new ArrayList();
    private int nLastSlideId = 1;

    public SlideList() {
    }

    /**
     * Example: with the counter at 1, a slide with ID 0 gets 2; adding one with ID 10 raises the
     * counter to 10, so the next slide with ID 0 gets 11.
     */
    public final void addSlide(Slide slide) {
        if (slide.slideId == 0) {
            slideList.add(slide);
            slide.slideId = ++nLastSlideId;
        } else {
            if (slide.slideId >= nLastSlideId || (slide.slideId < 0 && nLastSlideId > 0))
                nLastSlideId = slide.slideId;
            slideList.add(slide);
        }
    }

    public final void insertSlide(Slide slide, int loc) {
        // Positions at or past the end go to addSlide, which appends.
        if (loc < slideList.size()) {
            if (slide.slideId == 0) {
                slide.slideId = ++nLastSlideId;
            } else {
                if (slide.slideId >= nLastSlideId || (slide.slideId < 0 && nLastSlideId > 0))
                    nLastSlideId = slide.slideId;
            }
            slideList.add(loc, slide);
        } else {
            addSlide(slide);
        }
    }

    public final void removeSlide(Slide slide) {
        // A slide not in the list is ignored.
        int nIndex = slideList.indexOf(slide);
        if (nIndex >= 0 && nIndex < slideList.size()) {
            slideList.remove(nIndex);
        }
    }

    public final void releaseAll() {
        for (int i = 0; i < slideList.size(); ++i) {
            getSlide(i).release();
        }
        slideList.clear();
        // After this the list field is null, so this SlideList cannot be used again.
        slideList = null;
    }

    public final Slide getSlide(int nIndex) {
        // A negative index is treated as 0, and an index past the end returns null instead of
        // throwing.
        if (nIndex <= 0)
            nIndex = 0;
        int nLength = slideList.size();

        // If the slide size is zero, then an exception will occur so need to
        // check it.
        return (nLength > 0 && nLength > nIndex) ? (Slide) slideList.get(nIndex) : null;
    }

    public final int indexOfSlide(Slide slide) {
        return slideList.indexOf(slide);
    }

    /**
     * Returns the first slide with that ID in list order, or null.
     */
    public final Slide findSlideById(int nSlideId) {
        int nLength = slideList.size();
        Slide tempSlide;
        for (int i = 0; i < nLength; ++i) {
            tempSlide = getSlide(i);
            if (tempSlide.slideId == nSlideId) {
                return tempSlide;
            }
        }

        return null;
    }
}
