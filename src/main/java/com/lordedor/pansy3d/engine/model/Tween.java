/*
 * Time-based progress from 0 to 1 over a duration, advanced by update with each frame's delta. The
 * endReached and stopRequested flags are acted on at the start of the next update, which changes
 * state and calls the listener. Progress is computed before elapsed advances, so it trails the
 * clock by one step. getProgress and getEasedProgress flip the value when reversed.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.smooth.GaussianEase;

public final class Tween {

	static final int MODE_IMMEDIATE = 0;

	static final int MODE_RESUME = 1;

	static final int STATE_IDLE = 0;

	static final int STATE_START = 1;

	static final int STATE_FINISHED = 2;

	static final int STATE_ENDED = 3;

	protected float duration;

	protected float elapsed;

	protected int mode = MODE_IMMEDIATE;

	protected float progress;

	protected boolean reverse = false;

	protected int state;

	protected AnimationListener listener;
	
	/**
	 * Set when progress clamps at 1, or by Sprite.requestStop; the next update clears it.
	 */
	boolean endReached = false;

	/**
	 * Set by stop() and consumed by the next update, which moves the state to ended.
	 */
	boolean stopRequested = false;

	public final float getProgress() {
		float progress2 = this.reverse ? 1.0f - this.progress : this.progress;
		return progress2;
	}

	public final float getEasedProgress() {
		// Eases the raw progress first and then flips it when reversed.
		float progress = GaussianEase.ease(this.progress);
		return this.reverse ? 1.0f - progress : progress;
	}

	public final void reset() {
		this.duration = 0;
		this.elapsed = 0;
		this.progress = 0;
		this.state = STATE_IDLE;
	}

	public final void start(float duration, boolean reverse) {

		// Any other mode restarts from zero. Resume keeps progress and back-computes elapsed, so
		// progress 0.4 with duration 2 gives elapsed 0.8.
		if (this.mode != MODE_RESUME) {
			this.progress = 0;
			this.elapsed = 0;
		} else {
			if (reverse == false) {
				if (this.progress >= 0 && this.progress <= 1) {
					this.elapsed = this.progress * duration;
				}
			} else {
				if (this.progress >= 0 && this.progress <= 1) {
					this.elapsed = this.progress * duration;
				}
			}
		}
		this.duration = duration;
		this.state = STATE_START;
		this.reverse = reverse;
	}

	public final void update(float elapsedTime) {

		// large time steps are treated as no time passing
		if (elapsedTime > 0.1f) {

			elapsedTime = 0;
		}

		// Handled before advancing: a reversed tween goes idle, a forward one goes finished, and
		// then onStart is called.
		if (this.endReached) {
			if (this.reverse) {
				this.state = STATE_IDLE;
			} else {
				this.state = STATE_FINISHED;
			}
			this.endReached = false;
			if (this.listener != null) {
				this.listener.onStart();
			}
		}

		if (this.stopRequested) {
			this.state = STATE_ENDED;
			this.stopRequested = false;
			if (this.listener != null) {
				this.listener.onEnd();
			}
		}

		if (this.state == STATE_START) {

			// With duration 1 and steps of 0.05, progress clamps to 1 when elapsed reaches 1.05,
			// and the state changes on the following update.
			this.progress = this.elapsed / this.duration;

			if (this.progress > 1) {
				this.progress = 1f;
				this.endReached = true;
			}

			this.elapsed += elapsedTime;

		}
	}

	/** Runs the animation again from its start, keeping its duration and direction. */
	public final void restart() {
		this.elapsed = 0;
		this.progress = 0;
		this.state = STATE_START;
	}

	/** Ends the animation on the next update, which then calls the listener's onEnd. */
	public final void stop() {
		this.stopRequested = true;
	}

	public final int getState() {
		return this.state;
	}

	public final boolean isReverse() {
		return this.reverse;
	}

}
