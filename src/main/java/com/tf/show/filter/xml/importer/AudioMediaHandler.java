/*
 * Turns the current shape into an audio shape when it is a media shape, using sound data embedded
 * in the package. onStart takes the relationship id from r:embed. loadEmbeddedAudio opens that
 * part through the package reader and reads every byte of it, and onStart writes the bytes to a
 * file for the document's session. The sound is then added to the document's sound list. Its id is
 * wrapped in an embedded-audio external object, and that object's id becomes the shape's OLE
 * index.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationships;
import com.tf.drawing.IShape;
import com.tf.io.XFileUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.SoundFile;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;

final class AudioMediaHandler extends ElementHandler {
    
    AudioMediaHandler(PptxSlideHandler h) {
        super(h, new String[]{"nvPr"});
    }
    
  @Override
  public final void onStart(String uri, Attributes atts) {

    // Other kinds of shape are left alone, and nothing is read or registered for them.
    IShape obj = context.currentShape();
    if (obj instanceof ShowMediaShape) {
      ShowDoc doc = context.getShowDoc();
      ShowMediaShape media = (ShowMediaShape) obj;
      media.initMedia(MediaType.Audio);
      SoundFile soundFile = new SoundFile();
      soundFile.fileName = atts.getValue("name");
      soundFile.embedded = true;
      String relID = atts.getValue("r:embed");
      String fileName = atts.getValue("name");
      // This is null when the part can't be opened or read, and the handler still goes on to write
      // and register the sound.
      byte[] audioBytes = loadEmbeddedAudio(relID);
      
      try {
        soundFile.writeToFile(DocumentContext.getSessionOf(doc), audioBytes);
      } catch (IOException e) {
        TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
      }
      
      // The id returned by the sound list is stored on the sound file and also passed to the
      // external object, so both point at the same entry.
      Integer sfid = doc.soundFiles.addValue(soundFile); // soundfile id.
      soundFile.soundId = sfid;
      int oleID = doc.getExternalObjectId(new ExternalEmbeddedWavAudioObject(sfid, null)).intValue();
      media.setOleIndex(oleID);
    }
  }
  
  /**
   * Resolves relID against the relationships of the part being parsed, limited to the audio
   * relationship type, and returns the whole part as bytes. It returns null if opening or reading
   * throws, and the stream is closed in every case.
   */
  private byte[] loadEmbeddedAudio(String relID) {
    PptxHandler pptxHandler = getHandler();

    Relationships rels = pptxHandler.getCurrentPart();

    InputStream is = null;
    byte[] audioBytes = null;
    
    try {
      is = pptxHandler.packageReader.openPart(rels
          , relID, OoxmlConstants.AUDIO_RELATIONSHIP, null);
      audioBytes = XFileUtil.readAllBytes(is);
      
    } catch (Exception e) {
      audioBytes = null;
      TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
    } finally {
      if (is != null) {
        try { is.close(); } catch (IOException e0) {
          TFLog.debug(TFLog.Category.SHOW, e0.getMessage(), e0);
        }
      }
    }
    
    return audioBytes;
  }
}
