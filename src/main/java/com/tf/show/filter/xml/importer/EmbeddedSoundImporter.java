/*
 * Turns an embedded WAV reference into a sound registered on the show document. registerSound has
 * loadSoundBytes read the audio part that the reference's relationship id points to from the part
 * currently being read. It then builds a SoundFile, writes the bytes to the document session, sets
 * the built-in and embedded state, and adds the file to the document's sound list.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.XFileUtil;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.media.SoundIDs;
import com.tf.show.doc.media.Sounds;

import java.io.IOException;
import java.io.InputStream;

public final class EmbeddedSoundImporter {

    /**
     * Returns null when the bytes cannot be loaded or addValue yields no id; a failed write only
     * logs a warning and registration still goes ahead.
     */
    public static Integer registerSound(PptxSlideHandler pptxSlideHandler, CTEmbeddedWAVAudioFile ctEmbeddedWAVAudioFile) {
        Integer soundId = null;
        byte[] soundDataBuffer = loadSoundBytes(pptxSlideHandler, ctEmbeddedWAVAudioFile);

        if (soundDataBuffer != null) {
            SoundFile soundFile = new SoundFile();
            soundFile.fileName = ctEmbeddedWAVAudioFile.getSoundName();
            try {
                soundFile.writeToFile(DocumentContext.getSessionOf(pptxSlideHandler.getShowDoc()), soundDataBuffer);
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            
            Boolean builtin = ctEmbeddedWAVAudioFile.getRecognizedBuiltInSound();
            // The null check comes first because unboxing a null Boolean would throw a
            // NullPointerException.
            if (builtin != null && builtin) {
                soundFile.builtInId = SoundIDs.findIdByFileName(ctEmbeddedWAVAudioFile.getSoundName());
            }
            
            // embedded is set when Sounds.findByFileName has no entry for the name or a built-in
            // id was found; otherwise it keeps the SoundFile's default.
            if (Sounds.findByFileName(soundFile.fileName) == null || soundFile.builtInId != null) {
                soundFile.embedded = true;
            }

            // The id from addValue is copied back so the SoundFile carries the id it was
            // registered under.
            soundId = pptxSlideHandler.getShowDoc().soundFiles.addValue(soundFile);
            
            if (soundId != null) {
                soundFile.soundId = soundId;
            } else {
                TFLog.warn(TFLog.Category.SHOW, "Cannot register a sound object('" + soundFile.fileName + "').");
            }
        }

        return soundId;
    }
    
    /**
     * <p style="font-kor:맑은 고딕; color:red;">사운드 bytes를 로딩한다.</p>
     * 
     * @return 사운드들
     */
    private static byte[] loadSoundBytes(PptxSlideHandler pptxSlideHandler, CTEmbeddedWAVAudioFile ctEmbeddedWAVAudioFile) {
        STRelationshipId rid = ctEmbeddedWAVAudioFile.getTargetAudioRelationshipID();
        PptxHandler pptxHandler = pptxSlideHandler.pptxHandler;
        Relationships relationships = pptxHandler.getCurrentPart();
        
        InputStream is = null;
        // Any failure, including a null relationship id, is logged and becomes a null return; the
        // stream is closed in finally either way.
        try {
            is = pptxHandler.packageReader.openPart(relationships, rid.value, OoxmlConstants.AUDIO_RELATIONSHIP, null);
            return XFileUtil.readAllBytes(is);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }
        
        return null;
    }
}
