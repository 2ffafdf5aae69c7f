package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.view.GestureCallback;
import com.tf.thinkdroid.common.view.GestureHelper;

/**
 * 일관성있는 터치 제스처 이벤트를 제공하기 위한 클래스. GestureDetector 에서 모든 터치 이벤트를
 * 전달받아 {@link GestureCallback} 을 구현한 콜백 메소드로 전달해준다.
 * 일관성을 위해 터치 이벤트는 기본적인 이벤트인 Down, Up, Pointer Down, Pointer Up (멀티터치)
 * 을 제외하고는 반드시 GestureDetector 모듈을 이용해야 한다.
 */
public abstract class TouchGestureListener extends TargetDrawable implements GestureDetector.OnDoubleTapListener, GestureCallback {
	private final GestureHelper multiTouchDetector;

	public TouchGestureListener (final Context context) {
		multiTouchDetector = new GestureHelper(context, this);
	}

	/**
	 * GestureHelper sees every event first. The basic up and pointer events are then forwarded to
	 * their hooks, and their results are ORed with the gesture result.
	 */
	@Override
  public boolean onTouch(final View view, final MotionEvent event) {
		boolean result = multiTouchDetector.onTouchEvent(event);

		// 멀티터치는 Down, Pointer Up 등을 잘 고려해야하므로 Motion Event 를 직접 분석해야 한다.
		// 여기서 확장된 메소드만 제공하자
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN 일때, Gesture 를 사용한다면 Intercept 요청을 해야 한다.
				if (result) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			case MotionEvent.ACTION_UP:
				result |= onTouchUp(event);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				result |= onPointerDown(event);
				break;

			case MotionEvent.ACTION_POINTER_UP:
				result |= onPointerUp(event);
				break;
		}
		return result;
	}

	/**
	 * Returning false here means the ACTION_DOWN branch in onTouch never disallows parent
	 * intercept unless a subclass overrides it.
	 */
	@Override
  public boolean onDown(final MotionEvent event) {
		return false;
	}

	/**
	 * 터치의 가장 기본이 되는 Up Event
	 */
	public boolean onTouchUp (final MotionEvent event) {
		return false;
	}

	/**
	 * 터치의 가장 기본이 되는 멀티터치 포인터의 Down Event
	 */
	public boolean onPointerDown (final MotionEvent event) {
		return false;
	}

	/**
	 * 터치의 가장 기본이 되는 멀티터치 포인터의 Up Event
	 */
	public boolean onPointerUp (final MotionEvent event) {
		return false;
	}

	//-- Gesture Callback
	
	@Override
  public boolean onScroll(final MotionEvent event1, final MotionEvent event2,
			final float distanceX, final float distanceY) {
		return false;
	}

	@Override
  public void onShowPress(final MotionEvent event) { }

	@Override
  public boolean onFling(final MotionEvent event1, final MotionEvent event2,
			final float velocityX, final float velocityY) {
		return false;
	}

	@Override
  public void onLongPress(final MotionEvent event) { }

	@Override
  public boolean onSingleTapUp(final MotionEvent event) {
		return false;
	}

	
	@Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
		return false;
	}

	
	@Override
  public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	
	@Override
  public void onScaleEnd(ScaleGestureDetector detector) {
	}

	//-- OnDoubleTapListener
	
	@Override
  public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
  public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
}
