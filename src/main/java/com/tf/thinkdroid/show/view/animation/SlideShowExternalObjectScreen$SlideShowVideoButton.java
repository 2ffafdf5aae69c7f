/*
 * Button tied to one video id. It carries the pixel width and height the screen uses to centre it
 * on its video.
 */
package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.widget.Button;

public final class SlideShowExternalObjectScreen$SlideShowVideoButton extends Button {
	public int width = 0;
	public int height = 0;
	long videoId;

	public SlideShowExternalObjectScreen$SlideShowVideoButton(Context context, Long videoId) {
		super(context);
		this.videoId = videoId.longValue();
	}
}
