/*
 * Copies the current selection both to the system clipboard and to the internal ClipboardData held
 * in ActionHolder. When a text root view exists, the selected text range is copied into a
 * standalone styled document. Its plain text goes to the system clipboard and the document itself
 * is stored internally. Otherwise each selected shape is duplicated and tagged with its slide
 * animations, and the first shape's saved image is offered to the system clipboard as a URI. Both
 * paths end in storeClipboard, which replaces the whole internal clipboard with a single entry.
 */
package com.tf.thinkdroid.show.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.SlideTimingInfoBuilder;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipboardHelper;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.TextRange;
import com.tf.thinkdroid.show.text.action.TextEditAction;

import java.util.LinkedList;

/**
 * Copies the selected text or the selected shapes to the clipboard.
 */
public final class CopyAction extends TextEditAction {

	public CopyAction(ShowActivity activity, int enableConditionFlag) {
		super(activity, enableConditionFlag);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		@SuppressWarnings("deprecation")
		ClipboardManager ext = (ClipboardManager) getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		RootView root = getShowActivity().getModeManager().getTextRootView();
		ShapeContainer ss = getShowActivity().getCurrentShapeRange();

		// Everything is gated on a non-empty shape range; with an empty range no toast appears,
		// clipboardType is untouched and both clipboards keep their contents.
		if (ss.size() > 0) {
			// A text root view takes priority, so shapes are never copied while it exists.
			if (root != null) {
				SpannableStringBuilder text = getSelectedText(root);
				if (text != null) {
					// The primary range's start and end bound the copy; the system clipboard gets
					// only plain text, read back from the copy between offset 0 and its length,
					// while the styled copy is kept for internal paste.
					TextRange range = root.getSelection().getPrimaryRange();
					DefaultStyledDocument doc = com.tf.thinkdroid.show.text.action.TextCopyAction.copyRange(root.getDocument(), range.start(), range.end());
					ClipboardHelper.markClipboardSpan(text);
					ext.setPrimaryClip(ClipData.newPlainText(null,
							ShowTextUtil.getTextRange((TextDocumentModel) doc, 0, doc.getLength())));
					storeClipboard(doc);
				}
			} else {
				ShapeRange copied = new ShapeRange();
				for (int i = 0; i < ss.size(); i++) {
					IShape s = ss.getShapeByOrder(i);
					// Shapes are visited in selection order, and the duplicate, not the selected
					// shape, is what goes into the copied range.
					IShape ds = ShowShapeUtil.duplicateShape(s, true);
					copied.addShape(ds);

					// Let's find out if there's an animation for the shape
					Slide slide = getShowActivity().getCurrentSlide();
					if (ds != null && slide != null) {
						// For every shape a builder is made from the current slide's timing, and
						// its animationInfos are filtered down to those whose shape ID equals the
						// duplicate's ID.
						SlideTimingInfoBuilder builder = new SlideTimingInfoBuilder(slide.timing, slide);
						LinkedList<AnimationInfo> animationInfos = builder.animationInfos;
						LinkedList<AnimationInfo> resultList = new LinkedList<AnimationInfo>();
						Long targetID = ds.getShapeID();

						for (AnimationInfo info : animationInfos) {
							if (targetID.equals(info.getShapeID())) {
								resultList.add(info);
							}
						}

						// Only when at least one animation matches are the list and the
						// duplicate's ID attached, under SHAPE_KEY_5 and SHAPE_KEY_6.
						if (resultList.size() > 0) {
							ds.putAdditionalProperty(IShape.SHAPE_KEY_5,
									resultList);
							ds.putAdditionalProperty(IShape.SHAPE_KEY_6,
									ds.getShapeID());
						}
					}
				}
				
				Context context = getShowActivity();
				ClipData clipData = null;
				// Only the first shape is rendered, so copying three shapes still puts a single
				// image URI, labelled Image, on the system clipboard.
				if (ss.size() > 0) {
					Uri savedUri = ShapeImages.saveShapeImage(context, ss.getShapeByOrder(0));
					if (savedUri != null) {
						clipData = ClipData.newUri(context.getContentResolver(), "Image", savedUri);
					}
				}
				// An image that could not be saved leaves the system clipboard as it was.
				if (clipData != null) {
					ext.setPrimaryClip(clipData);
				}
				// The copied shapes are stored internally whether or not the image could be saved.
				storeClipboard(copied);
			}
			Toast.makeText(getShowActivity(), getShowActivity().getResources().getString(R.string.msg_copy_completed),
						Toast.LENGTH_SHORT).show();
			
			ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.INTERNAL;
		}
	}
   
    /**
     * Chooses the entry key from the runtime type: 0 for a ShapeContainer, 2 for a Slide, and 1
     * for a DefaultStyledDocument or anything else. A new ClipboardData holding just that entry
     * replaces ActionHolder.clipboardData, so copying text drops shapes copied earlier.
     */
    private static void storeClipboard(Object o) {
        // 0: shapes, 1: text or other content, 2: slide
        int key = 1;
        if (o instanceof ShapeContainer) {
            key = 0;
        } else if (o instanceof DefaultStyledDocument) {
            key = 1;
        } else if (o instanceof Slide) {
            key = 2;
        }
        ClipboardData data = new ClipboardData();
        data.entries.put(key, o);
        ActionHolder.clipboardData = data;
    }

}
