/*
 * An ImageButton tied to a FinderView that shows the given image and description, and fades to 40%
 * opacity while disabled.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;

/**
 * Image button of the finder; drawn dimmed while disabled.
 */
public final class FinderImageButton extends ImageButton {
    final FinderView finderView;

    /**
     * The byte argument is ignored.
     */
    FinderImageButton(final FinderView finderView, final Context context, final int resourceId, final String description, final byte ignored) {
		this(finderView, context, resourceId, description);
	}

    FinderImageButton(final FinderView finderView, final Context context, final int resourceId, final String description) {
		super(context);
		this.finderView = finderView;
		// This sets the gravity of the FinderView, not of this button.
		finderView.setGravity(Gravity.CENTER);
        setImageResource(resourceId);
        setContentDescription(description);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setAlpha(1.0f);
		} else {
			setAlpha(0.4f);
		}
	}
}
