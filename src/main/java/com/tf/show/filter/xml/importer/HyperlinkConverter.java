package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.common.openxml.types.Relationship;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.external.ExternalHyperlinkObject;

import java.net.URI;
import java.net.URISyntaxException;

public final class HyperlinkConverter
{
	public static Integer registerHyperlink(PptxSlideHandler slideHandler, CTHyperlink ctlHyperlink)
	{
		ExternalHyperlinkObject eho = new ExternalHyperlinkObject(ctlHyperlink);
		// a ppaction://media link is not registered as an external object
		boolean mediaHyperlink = false;
		URI actionUri = eho.getActionUri();
		if (actionUri != null && "ppaction".equals(actionUri.getScheme())) {
			if ("media".equals(actionUri.getHost())) {
				mediaHyperlink = true;
			}
		}
		if (mediaHyperlink) {
			return -2;
		}

		// The returned id comes from this call alone; registering the sound afterwards does not
		// change it.
		Integer urlIdx = slideHandler.pptxHandler.doc.getExternalObjectId(eho);

		CTEmbeddedWAVAudioFile wave = ctlHyperlink.getHyperlinkSound();
		if (wave != null) {
			// The registered sound is kept on the wave as its custom object.
			wave.setCustomObject(EmbeddedSoundImporter.registerSound(slideHandler, wave));
		}
		return urlIdx;
	}

	public static CTHyperlink toCtHyperlink(PptxSlideHandler slideHandler, DrawingMLCTHyperlink model, String id)
	{
		// Each optional model field is copied only when non-null, so absent attributes keep
		// whatever CTHyperlink holds by default.
		CTHyperlink result = new CTHyperlink(id);

		if (model.action != null) {
			result.setAction(model.action);
		}
		if (model.tooltip != null) {
			result.setTooltip(model.tooltip);
		}
		if (model.tgtFrame != null) {
			result.setTargetFrame(model.tgtFrame);
		}
		if (model.invalidUrl != null) {
			result.setInvalidURL(model.invalidUrl);
		}
		if (model.history != null) {
			result.setAddToHistory(model.history);
		}
		if (model.highlightClick != null) {
			result.setHighlightClick(model.highlightClick);
		}
		if (model.endSnd != null) {
			result.setEndSounds(model.endSnd);
		}
		if (model.rid != null) {
			result.setTargetRelationshipID(new STRelationshipId(model.rid.value));
			STRelationshipId stid = result.getTargetRelationshipID();
			if (stid != null) {
				String targetRid = stid.value;
				Relationship relation = slideHandler.pptxHandler.getCurrentPart().getRelationship(targetRid);
				if (relation != null) {
					URI target = null;
					URI relationType = relation.type;
					// Relationships of any other type leave target null, and that null is still
					// stored as the custom object.
					if (OoxmlConstants.HYPERLINK_RELATIONSHIP.equals(relationType)) {
						// external URL link
						target = relation.target;
					} else if (OoxmlConstants.SLIDE_RELATIONSHIP.equals(relationType)) {
						// internal Slide link
						try {
							// The value from getRelationTarget becomes the id query of the URI; a
							// URISyntaxException is only logged and leaves target null.
							String slideid = slideHandler.getRelationTarget(targetRid);
							target = new URI("presentation://slide?id=" + slideid); //$NON-NLS-1$
						} catch (URISyntaxException e) {
							TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
						}
					}
					result.setCustomObject(target);
				}
			}
		}

		// copy the hyperlink sound
		DrawingMLCTEmbeddedWAVAudioFile snd = model.snd;
		if (snd != null) {
			// Only the name, the built-in flag and the embed relationship id are copied; the sound
			// is registered later, by registerHyperlink.
			CTEmbeddedWAVAudioFile wave = new CTEmbeddedWAVAudioFile("snd");
			wave.setSoundName(snd.name);
			wave.setRecognizedBuiltInSound(snd.builtIn);
			if (snd.rembed != null) {
				wave.setTargetAudioRelationshipID(new STRelationshipId(snd.rembed.value));
			}
			result.setHyperlinkSound(wave);
		}

		return result;
	}
}
