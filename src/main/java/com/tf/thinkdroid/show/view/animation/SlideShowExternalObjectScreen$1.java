/*
 * Prepared listener for one video view: once its media player is prepared, it hides the loading
 * bar that addVideoView created alongside that video.
 */
package com.tf.thinkdroid.show.view.animation;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

/**
 * prepared될 때 로딩 프로그레스 바를 감춘다.
 */
public final class SlideShowExternalObjectScreen$1 implements MediaPlayer.OnPreparedListener {
	final SlideShowExternalObjectScreen screen;
	final ProgressBar progressBar;

	public SlideShowExternalObjectScreen$1(SlideShowExternalObjectScreen screen, ProgressBar progressBar) {
		this.screen = screen;
		this.progressBar = progressBar;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
	}
}
