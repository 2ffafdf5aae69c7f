package com.tf.show.filter.xml.importer;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

/**
 * Audio type handler
 *
 */
final class AudioRelHandler extends MediaShapeHandler {

    /**
     * Constructs a Audio handler.
     * 
     * @param reader the pptx reader
     */
    AudioRelHandler(PptxSlideHandler reader) {
        super(reader);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.MediaShapeHandler#getUri()
     */
    @Override
    final URI getUri() {
        // The relationship type this handler uses to find audio media parts.
        return OoxmlConstants.AUDIO_RELATIONSHIP;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.MediaShapeHandler#getMediaType()
     */
    @Override
    final MediaType getMediaType() {
        // Tags the loaded media as audio.
        return MediaType.Audio;
    }
}
