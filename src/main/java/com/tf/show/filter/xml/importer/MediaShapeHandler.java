/*
 * Attaches media to the context's current shape when its element starts. Subclasses supply the
 * media type. If the current shape is a ShowMediaShape, it initialises media of that type and
 * looks up the r:link relationship in the current part. Internal targets are copied once into the
 * document's media list, keyed by file name, and that name is stored on the shape. External
 * targets become an ExternalMCIMovieObject or ExternalMIDIAudioObject, whose external-object id is
 * stored as the shape's OLE index.
 */
package com.tf.show.filter.xml.importer;

import java.io.InputStream;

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

abstract class MediaShapeHandler extends ElementHandler {

    abstract MediaType getMediaType();
    abstract URI getUri();

    MediaShapeHandler(PptxSlideHandler context) {
        super(context, new String[]{"nvPr"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        IShape currentShape = context.currentShape();
        // Any other current shape, including null, leaves the element without effect.
        if( currentShape instanceof ShowMediaShape) {
            ShowMediaShape mediaShape = (ShowMediaShape)currentShape;
			MediaType type = getMediaType();
			mediaShape.initMedia(type);

            String rId = attrs.getValue("r:link");
            Relationship rel = context.pptxHandler.getCurrentPart().getRelationship(rId);
            // When no relationship is found, the shape keeps only its initialised media type.
            if( rel != null) {
                if(!rel.targetMode.equals(ST_TargetMode.External)) {
                    // embedded media.
                    try {
                        PptxSlideHandler importContext = context;

                        Relationships parts = importContext.pptxHandler.getCurrentPart();

                        ShowDoc doc = importContext.pptxHandler.doc;

                        String path = resolvePath(rId);
                        // The name is the text after the last '/', e.g. /ppt/media/media1.mp4
                        // gives media1.mp4; a path without '/' is used whole, because lastIndexOf
                        // returns -1.
                        String mediaFileName = path.substring(path.lastIndexOf('/') + 1);

                        // Media are matched by file name, so shapes linking the same name share
                        // one MediaFile and the part is read only once.
                        if( doc.findMedia(mediaFileName) == null) {
                            DocumentSession session = DocumentContext.getSessionOf(importContext.pptxHandler.doc);
                            RoBinary mediaFileData;
                            InputStream in = importContext.pptxHandler.packageReader.openPart(parts, rId, null, null);
                            try {
                                mediaFileData = RoBinary.fromSession(in, session, "media");
                            } finally {
                                in.close();
                            }
                            MediaFile mediaFile = new MediaFile(doc, mediaFileName, mediaFileData);
                            doc.mediaList.add(mediaFile);
                        }
                        // Set whether the media file was just added or already existed.
                        mediaShape.putAdditionalProperty(ShowMediaShape.MEDIA_FILE_NAME, mediaFileName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // linked external media
					String path = resolvePath(rId);

					ExternalObject externalObject = null;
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
					int oleShapeid = context.pptxHandler.doc.getExternalObjectId(externalObject);
					mediaShape.setOleIndex(oleShapeid);
                }
            }
        }
    }

	/**
	 * Returns the path of the relationship target: via getRelationshipTarget when LockSettings is
	 * enabled, via getRelationshipUri otherwise.
	 */
	private String resolvePath(String rId) {
		PptxHandler pptxHandler = context.pptxHandler;
		getUri();

		return LockSettings.isEnabled()
				? pptxHandler.getRelationshipTarget(rId).getPath()
				: pptxHandler.getRelationshipUri(rId).getPath();
	}
}
