/*
 * Adapts MediaShapeHandler to video: its two hooks return the video relationship URI and
 * MediaType.Video.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

final class VideoMediaHandler extends MediaShapeHandler {
  VideoMediaHandler(PptxSlideHandler h) {
    super(h);
  }

  @Override
  final URI getUri() {
    return OoxmlConstants.VIDEO_RELATIONSHIP;
  }

  @Override
  final MediaType getMediaType() {
    return MediaType.Video;
  }
  
}
