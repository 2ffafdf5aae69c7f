/*
 * Shows a dialog for choosing whether the slideshow starts from the first slide or from the
 * current one, but only when the document has at least one slide. OK and Cancel share one listener
 * that tells them apart by the button index. OK reads the checked radio button's position in its
 * group, moves the show state to the chosen slide and calls startProcessing. confirmAction returns
 * false whether or not the dialog was built.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

/**
 * The action which shows the dialog for starting the slideshow from the beginning or from the current slide.
 */
public final class SlideshowDialogAction extends ShowAction  {

    public SlideshowDialogAction(final ShowActivity showActivity, final int enableConditionFlag) {
        super(showActivity, enableConditionFlag);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean confirmAction(final ActionExtras extras) {
		final ShowActivity showActivity = getShowActivity();
		// With zero slides no dialog is built.
		if (showActivity.getShowState().getDocument().holder.document.getSlideCount() != 0) {
			CharSequence dialogTitle = showActivity.getResources().getText(R.string.show_slideshow_dialog_title);
			LayoutInflater inflater = (LayoutInflater) showActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.show_layout_slideshow_dialog, (ViewGroup) showActivity
					.findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group));

			RadioButton fromB = (RadioButton) layout.findViewById(R.id.show_ui_slide_slideshow_dialog_frombeginning_radiobutton);
			fromB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			RadioButton fromC = (RadioButton) layout.findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton);
			fromC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			Switch presenterModeOff = (Switch) layout.findViewById(R.id.show_ui_slide_slideshow_dialog_presenter_mode_switch);

			// The switch may be absent from the layout; when present it starts unchecked and is
			// enabled only if isPresentationEnabled() is true.
			if (presenterModeOff != null) {
				presenterModeOff.setChecked(false);
				if (showActivity.isPresentationEnabled())
					presenterModeOff.setEnabled(true);
				else
					presenterModeOff.setEnabled(false);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(showActivity);
			builder.setView(layout);
			builder.setTitle(dialogTitle);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int chickBtnIndex) {
					if (chickBtnIndex == DialogInterface.BUTTON_POSITIVE) {
						// OK Button
						AlertDialog alertDia = (AlertDialog) dialogInterface;
						// The group is looked up on the dialog at click time; indexOfChild turns
						// the checked button into its position, so only index 0 means from the
						// beginning, and every other index, including -1 when no button is
						// checked, takes the from-current path.
						RadioGroup checkList = (RadioGroup) alertDia
								.findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group);
						View selected = alertDia.findViewById(checkList.getCheckedRadioButtonId());
						int checkedIndex = checkList.indexOfChild(selected);

						if (checkedIndex == 0) {
							// From Beginning
							showActivity.getShowState().changeSlide(0, false, false, true, false);
						} else {
							// From Current
							if (showActivity.getFlowController().flowMode) {
								// Only in flow mode is the current page read from the
								// FlowSlideView; otherwise the slide is not changed and the show
								// starts from wherever the show state already is.
								int curPage = ((FlowSlideView) showActivity.findViewById(R.id.show_ui_flow))
										.getCurrentIndex();
								showActivity.getShowState().changeSlide(curPage, false, false, true, false);
							}
						}

						// Runs after the slide change in both cases, so processing starts on the
						// chosen slide.
						showActivity.startProcessing();
					} else if (chickBtnIndex == DialogInterface.BUTTON_NEGATIVE) {
						// Cancel Button
						dialogInterface.dismiss();
					}
				}
			};

			builder.setPositiveButton(showActivity.getResources().getText(R.string.show_label_ok), listener);
			builder.setNegativeButton(showActivity.getResources().getText(R.string.show_label_cancel), listener);
			builder.show();
		}
		return false;
	}

}
