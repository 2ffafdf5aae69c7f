/*
 * Adds swipe paging to ViewFlipper, with paired slide-and-fade animations, and wraps around at
 * both ends. onTouchEvent records the down point. A move that passes 40 dp horizontally and is
 * more horizontal than vertical picks the next or previous animation pair and flips. swipeHandled
 * then makes the rest of that gesture count as consumed, including the up event in
 * dispatchTouchEvent. After each flip, every entry in the package-visible listener list is cast to
 * PopupCallback and gets onShow for next or onDismiss for previous.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.spopup.PopupCallback;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.spopup.SpopupStyles;

import java.util.ArrayList;

/**
 * Extended ViewFlipper that flips its children with slide and fade
 * animations on horizontal swipes.
 * 
 * 
 */

public class AnimatedFlipper extends ViewFlipper {
    // The animation set for showing the next view
    private AnimationSet nextInAnimation;
    // The animation set for hiding the current view after showing the next view
    private AnimationSet nextOutAnimation;
    // The animation set for showing the previous view
    private AnimationSet prevInAnimation;
    // The animation set for hiding the current view after showing the previous
    // view
    private AnimationSet prevOutAnimation;
    // List of listeners who are listening for when the popups are shown or
    // dismissed
    ArrayList listeners;

    /**
     * Down point and latest move point, in this view's pixel coordinates.
     */
    protected float startX = 0;
    protected float currentX = 0;
    protected float startY = 0;
    protected float currentY = 0;
    /**
     * Set once a move passes the threshold and cleared on each ACTION_DOWN, so it covers exactly
     * one gesture.
     */
    private boolean swipeHandled = false;

    public AnimatedFlipper(Context context){
        super(context);
        initAnimations();
    }

    public AnimatedFlipper(Context context, AttributeSet attrs){
        super(context, attrs);
        initAnimations();
    }

    @Override
    public void showNext(){
        // With no children, getChildAt(-1) returns null, so an empty flipper returns here without
        // notifying listeners.
        View lastChild = getChildAt(getChildCount() - 1);
        View currentView = getCurrentView();

        if (lastChild == null || currentView == null){
            return;
        }
        // Wraps from last to first: with 3 children and index 2 shown, index 0 is displayed next.
        if (lastChild.equals(currentView)){
            setDisplayedChild(0);
        }else{
            super.showNext();
        }

        // Listeners are told only after the displayed child has changed; an entry that is not a
        // PopupCallback makes the cast throw.
        if (listeners != null){
            int size = listeners.size();
            for (int i = 0; i < size; i++){
                ((PopupCallback)listeners.get(i)).onShow();
            }
        }
    }

    @Override
    public void showPrevious(){
        View firstChild = getChildAt(0);
        View currentView = getCurrentView();

        if (firstChild == null || currentView == null){
            return;
        }
        // Wraps from first to last: with 3 children and index 0 shown, index 2 is displayed.
        if (firstChild.equals(currentView)){
            setDisplayedChild(getChildCount() - 1);
        }else{
            super.showPrevious();
        }

        if (listeners != null){
            int size = listeners.size();
            for (int i = 0; i < size; i++){
                ((PopupCallback)listeners.get(i)).onDismiss();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // After a handled swipe the up event is not dispatched to children, so a child's click,
        // which fires on up, does not happen at the end of a swipe.
        if (swipeHandled && ev.getAction() == MotionEvent.ACTION_UP){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        switch (ev.getAction()){
            // Down always starts a fresh gesture; the parent's result decides whether later events
            // arrive.
            case MotionEvent.ACTION_DOWN: {
                swipeHandled = false;
                startX = ev.getX();
                startY = ev.getY();
                return super.onTouchEvent(ev);
            }

            case MotionEvent.ACTION_MOVE: {
                if (swipeHandled){
                    return true;
                }
                currentX = ev.getX();
                currentY = ev.getY();
                // Only horizontal travel is tested against the threshold; vertical travel matters
                // only in the ratio test below.
                if (Math.abs(currentX - startX) > ScreenUtils.dpToPx(getContext(), 40)){
                    if (getChildCount() > 1){// BEGIN_INCLUDE(detect_swipe_event)
                        // The ratio of horizontal to vertical travel must exceed 1. With dx 80 and
                        // dy 20 the ratio is 4, so the page flips. A dy of 0 gives an infinite
                        // float ratio, which also passes.
                        if (Math.abs((startX - currentX) / (startY - currentY)) > 1){
                            // A finger moving left shows the next child, and its view enters from
                            // the right.
                            if (currentX < startX){
                                // Next
                                setInAnimation(nextInAnimation);
                                setOutAnimation(nextOutAnimation);
                                showNext();
                            }else if (currentX > startX){
                                // Previous
                                setInAnimation(prevInAnimation);
                                setOutAnimation(prevOutAnimation);
                                showPrevious();
                            }
                        }
                    }// END_INCLUDE(detect_swipe_event)

                    // This is set even when nothing flipped, with one child or a mostly vertical
                    // drag, so the same gesture gets no second flip attempt.
                    swipeHandled = true;
                    return true;
                }
                // Below the threshold the move is left unconsumed, so the ScrollView parent can
                // still scroll.
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (swipeHandled){
                    return true;
                }
                // An up event with no handled swipe is not consumed here.
                swipeHandled = false;
                return false;
            }
            // Other actions fall through to return swipeHandled.
            default:
                // do nothing
        }
        // a handled swipe consumes the rest of the gesture
        return swipeHandled;
    }

    /**
     * Initializes all the animation.
     */
    private void initAnimations(){
        // The slide distance in pixels is half of the second value returned by
        // SpopupStyles.getScreenSizeOrMetrics.
        float width = SpopupStyles.getScreenSizeOrMetrics(getContext())[1] / 2.0f;

        // Each set shares one interpolator across its fade and slide, and each gets its own
        // FlipperAnimationListener.
        nextInAnimation = new AnimationSet(true);
        nextInAnimation.setAnimationListener(new FlipperAnimationListener(this));
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
        nextInAnimation.addAnimation(fadeIn);
        // Next-in moves from +width to 0 while next-out moves from 0 to -width, so content travels
        // left with a leftward swipe.
        Animation slideIn = new TranslateAnimation(width, 0, 0, 0);
        slideIn.setDuration(300);
        nextInAnimation.addAnimation(slideIn);

        nextOutAnimation = new AnimationSet(true);
        nextOutAnimation.setAnimationListener(new FlipperAnimationListener(this));
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        nextOutAnimation.addAnimation(fadeOut);
        Animation slideOut = new TranslateAnimation(0, -1 * width, 0, 0);
        slideOut.setDuration(300);
        nextOutAnimation.addAnimation(slideOut);

        // The previous pair mirrors the next pair: it enters from -width and exits to +width.
        prevInAnimation = new AnimationSet(true);
        prevInAnimation.setAnimationListener(new FlipperAnimationListener(this));
        Animation prevFadeIn = new AlphaAnimation(0.0f, 1.0f);
        prevFadeIn.setDuration(300);
        prevInAnimation.addAnimation(prevFadeIn);
        Animation prevSlideIn = new TranslateAnimation(-1 * width, 0, 0, 0);
        prevSlideIn.setDuration(300);
        prevInAnimation.addAnimation(prevSlideIn);

        prevOutAnimation = new AnimationSet(true);
        prevOutAnimation.setAnimationListener(new FlipperAnimationListener(this));
        Animation prevFadeOut = new AlphaAnimation(1.0f, 0.0f);
        prevFadeOut.setDuration(300);
        prevOutAnimation.addAnimation(prevFadeOut);
        Animation prevSlideOut = new TranslateAnimation(0, width, 0, 0);
        prevSlideOut.setDuration(300);
        prevOutAnimation.addAnimation(prevSlideOut);
    }
}
