/*
 * Wraps a VideoView used to show a transition video. The constructor installs an error listener
 * and the layout parameters, while play and pause act only after videoUri has been set.
 */
package com.tf.thinkdroid.show.animation;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.show.ShowActivity;

public final class VideoTransitionPlayer {
   /**
    * Guards play and pause: while it is null both do nothing.
    */
   Uri videoUri;
   VideoView videoView;

   public VideoTransitionPlayer(final ShowActivity activity, final VideoView videoView, final IShape shape, ViewGroup.LayoutParams layoutParams) {
      videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
         @Override
         public final boolean onError(MediaPlayer player, int what, int extra) {
            boolean handled = false;
            // an unknown playback error hides the view and reports the file as unreadable
            if(what == 1) {
               handled = true;
               // 8 is View.GONE, so the failed view takes no layout space.
               videoView.setVisibility(8);
               SlideShowMediaManager mediaManager = activity.getSlideShowAnimator().getMediaAnimator();
               IShape errorShape = shape;
               // Posts a what-3 message with a MediaLoadResult for this shape to the media
               // manager's handler, which receives the error.
               Message message = new Message();
               message.what = 3;
               message.obj = new MediaLoadResult(mediaManager, errorShape, (Uri)null, true, "errorEncrypedFile");
               mediaManager.handler.sendMessage(message);
            }

            return handled;
         }
      });
      this.videoView = videoView;
      this.videoView.setLayoutParams(layoutParams);
   }

   public final void play() {
      if(this.videoUri != null) {
         // 0 is View.VISIBLE; the view is shown before playback starts.
         this.videoView.setVisibility(0);
         this.videoView.start();
      }

   }

   public final void pause() {
      if(this.videoUri != null) {
         this.videoView.pause();
      }

   }
}
