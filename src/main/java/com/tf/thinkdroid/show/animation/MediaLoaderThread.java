/*
 * Background worker that drains SlideShowMediaManager.loadQueue, resolves each queued media shape
 * to a URI and reports progress to the manager's main-looper handler. It sends MEDIA_LOAD before a
 * fresh load, then MEDIA_LOAD_COMPLETE or MEDIA_LOAD_ERROR. Loaded URIs are cached in videoUris by
 * shape id, so a shape queued again is reported complete at once, without MEDIA_LOAD and with
 * reloadUri false. When the queue is empty, the thread waits on its own monitor until enqueueLoad
 * notifies it.
 */
package com.tf.thinkdroid.show.animation;

import android.net.Uri;
import android.os.Message;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;

import java.io.IOException;

final class MediaLoaderThread extends Thread {
    final SlideShowMediaManager outer;

    MediaLoaderThread(SlideShowMediaManager outer) {
        super();
        this.outer = outer;
    }

    /**
     * Loads the media (audio and video) of the queued shapes
     * and waits while the queue is empty.
     */
    @Override
    public final void run(){
        super.run();
        while (true){
            IShape shape = (IShape)this.outer.loadQueue.poll();
            if (shape == null){
                synchronized (this){
                    try {
                        // After a notify or an interrupt, the loop polls the queue again; an
                        // interrupt is only logged.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ShowDoc doc = this.outer.activity.getShowState().getDocument().holder.document;
                long shapeId = shape.getShapeID();
                boolean changed = false;
                Uri uri = (Uri) this.outer.videoUris.get(shapeId);
                if (uri == null) {
                    // The loading indicator is requested before the load, which may block while
                    // media is copied.
                    Message msg = new Message();
                    msg.what = SlideShowMediaManager.MEDIA_LOAD;
                    msg.obj = shape;
                    this.outer.handler.sendMessage(msg);
                    try {
                        uri = this.outer.loadContentUri(shape, doc);
                        changed = true;
                    } catch (IOException e){
                        e.printStackTrace();
                        // The exception text is passed on so that MediaHandler can match it, for
                        // example against the no-space-left message.
                        String message = e.getMessage();
                        msg = new Message();
                        msg.what = SlideShowMediaManager.MEDIA_LOAD_ERROR;
                        msg.obj = new MediaLoadResult(this.outer, shape, null, true, message);
                        this.outer.handler.sendMessage(msg);
                        changed = true;
                        // A failed load is not cached, so queuing the same shape again retries it.
                        continue;
                    }
                }
                // A null URI means loadContentUri found neither a media file nor a movie object;
                // this is reported with the "errorEncrypedFile" message, which the handler turns
                // into an unsupported-video notice.
                if (uri != null){
                    this.outer.videoUris.put(shapeId, uri);
                    Message msg = new Message();
                    msg.what = SlideShowMediaManager.MEDIA_LOAD_COMPLETE;
                    msg.obj = new MediaLoadResult(this.outer, shape, uri, changed, null);
                    this.outer.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = SlideShowMediaManager.MEDIA_LOAD_ERROR;
                    msg.obj = new MediaLoadResult(this.outer, shape, null, changed, "errorEncrypedFile");
                    this.outer.handler.sendMessage(msg);
                }
            }
        }
    }
}
