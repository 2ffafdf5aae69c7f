package com.tf.show.doc.media;

import com.tf.show.doc.ShowDoc;
import com.seltatec.io.RoBinary;

/**
 * A concrete media file that adds nothing to the shared copy and release behaviour.
 */
public final class MediaFile extends AbstractMediaFile {

	/**
	 * Constructs a MediaFile instance.
	 *
	 * @param doc
	 * @param name
	 * @param binary
	 */
	public MediaFile(ShowDoc doc, String name, RoBinary binary) {
		super(doc, name, binary);
	}
}
