package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.common.util.LockSettings;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaFile;
import com.tf.show.doc.media.MediaType;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Attaches media to the current shape from the r:link relationship on nvPr; subclasses supply the
 * media type.
 */
abstract class MediaShapeHandler extends ElementHandler {

    abstract MediaType getMediaType();
    abstract URI getUri();

    MediaShapeHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"nvPr"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        IShape currentShape = handler0.currentShape();
        // Any other current shape, or a relationship id that cannot be resolved, is ignored.
        if( currentShape instanceof ShowMediaShape) {
            ShowMediaShape mediaShape = (ShowMediaShape)currentShape;
			MediaType type = getMediaType();
			mediaShape.initMedia(type);

            String rId = attrs.getValue("r:link");
            Relationship rel = handler0.pptxHandler.getCurrentPart().getRelationship(rId);
            if( rel != null) {
                if(!rel.targetMode.equals(ST_TargetMode.External)) {
                    // embedded media.
                    try {
                        PptxSlideHandler importContext = handler0;

                        Relationships parts = importContext.pptxHandler.getCurrentPart();

                        ShowDoc doc = importContext.pptxHandler.doc;

                        String path = resolvePath(rId);
                        // Media is stored by file name alone, so two parts with the same name
                        // share one media file and only the first is loaded.
                        String mediaFileName = path.substring(path.lastIndexOf('/') + 1);

                        if( doc.findMediaFile(mediaFileName) == null) {
                            DocumentSession session = DocumentContext.getSessionOf(importContext.pptxHandler.doc);
                            RoBinary mediaFileData = importContext.pptxHandler.packageReader.partLoader.loadBinary(parts, rId, session);
                            MediaFile mediaFile = new MediaFile(doc, mediaFileName, mediaFileData);
                            doc.mediaFiles.add(mediaFile);
                        }
                        mediaShape.putAdditionalProperty(ShowMediaShape.MEDIA_FILE_NAME, mediaFileName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // linked external media
					String path = resolvePath(rId);

					ExternalObject externalObject = null;
					// Only Video and Audio create an external object; other types pass null on to
					// addExternalObject.
					switch (getMediaType()) {
					case Video:
						externalObject = new ExternalMCIMovieObject(path);
						break;

					case Audio:
						externalObject = new ExternalMIDIAudioObject(path);
						break;

					default:
						break;
					}
					int oleShapeid = handler0.pptxHandler.doc.addExternalObject(externalObject);
					mediaShape.setOleIndex(oleShapeid);
                }
            }
        }
    }

	/**
	 * The path comes from the relationship target or URI depending on LockSettings; the getUri()
	 * result is discarded.
	 */
	private String resolvePath(String rId) {
		PptxHandler pptxHandler = handler0.pptxHandler;
		getUri();

		return LockSettings.isEnabled()
				? pptxHandler.getRelationshipTarget(rId).getPath()
				: pptxHandler.getRelationshipUri(rId).getPath();
	}
}
