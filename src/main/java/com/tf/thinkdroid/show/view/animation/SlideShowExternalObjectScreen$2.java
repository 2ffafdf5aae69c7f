/*
 * Completion listener for one video: when playback ends it sets the video view to GONE and shows
 * its play button again. The slide then looks as it did before play started.
 */
package com.tf.thinkdroid.show.view.animation;

import android.media.MediaPlayer;
import android.view.View;

/**
 * play가 끝났을 때 비디오 화면을 감추고 비디오 버튼을 다시 그려준다.
 */
public final class SlideShowExternalObjectScreen$2 implements MediaPlayer.OnCompletionListener {
	final SlideShowExternalObjectScreen screen;
	final SlideShowExternalObjectScreen$SlideShowVideoView videoView;
	final SlideShowExternalObjectScreen$SlideShowVideoButton videoButton;

	public SlideShowExternalObjectScreen$2(SlideShowExternalObjectScreen screen, SlideShowExternalObjectScreen$SlideShowVideoView videoView,
			SlideShowExternalObjectScreen$SlideShowVideoButton videoButton) {
		this.screen = screen;
		this.videoView = videoView;
		this.videoButton = videoButton;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		videoView.setVisibility(View.GONE);
		videoButton.setVisibility(View.VISIBLE);
	}
}
