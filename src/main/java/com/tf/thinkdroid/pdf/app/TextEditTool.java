/*
 * A selection tool for a free-text annotation that switches between moving the box and editing its
 * text in place through an InplaceTextEditor. While the editor is editing, a touch only claims a
 * handle and a drag scrolls the view instead of moving the box. Zooming is also allowed then, and
 * the caret is drawn in place of the selection. Taps are counted so that a repeated tap opens the
 * edit-text dialog. onRefresh suspends touch handling until the gesture ends with onTouchUp or
 * cancelDrag.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.MutablePoint;

public final class TextEditTool extends RectSelectionTool
{
	final PageTouchHandler controller;
	
	InplaceTextEditor editor;
	
	PointF lastTouch;
	boolean suspended, moved;
	int lastOrientation, lastKeyboardHidden;
	int tapCount;
	
	TextEditTool(PageTouchHandler controller, RenderView view, PdfAnnotation annotation, boolean editBox)
	{
		super(controller, view, annotation);
		
		this.controller = controller;
		editor = new InplaceTextEditor(this, (FreeTextAnnotation)annotation);
		lastTouch = new PointF();
		lastOrientation = view.getContext().getResources().getConfiguration().orientation;
		
		if(editBox)
		{
			view.showEditTextBoxDialog(annotation.getContents(), annotation);
			// Opening the dialog counts as a first tap, so the next tap on the box also qualifies
			// for reopening it.
			tapCount++;
		}
	}
	
	@Override
	protected final void onStart()
	{
		controller.flags = 4;
		editor.hide();
		super.onStart();
	}
	
	@Override
	protected final int getExtraPadding()
	{
		return editor.isEditing()? editor.scrollOffset : 0;
	}
	
	@Override
	protected final void onConfigurationChanged(Configuration cfg)
	{
		if(editor.isEditing())
		{
			if(lastKeyboardHidden != cfg.hardKeyboardHidden)
			{
				if(cfg.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
				{
					InplaceTextEditor ed = editor;
					if(ed.editState == 0)
					{
						// Caret gray level from the fill colour's luminance, inverted when only the text colour is used
						int color = ed.document.getBackgroundColor() != null ? ed.document.getBackgroundColor().toArgb() : 0;
						boolean invert;
						if(color == 0)
						{
							color = ed.document.getForegroundColor().toArgb();
							invert = true;
						}
						else
							invert = false;
						// Computes a weighted luminance, sqrt(0.241 r² + 0.691 g² + 0.068 b²), in
						// integer steps. White gives sqrt(65024), truncated to 254, which becomes
						// 1 when inverted.
						int red = color >> 16 & 0xff;
						int green = color >> 8 & 0xff;
						int blue = color & 0xff;
						int redGreen = red * red * 241 / 1000 + green * green * 691 / 1000;
						ed.brightness = (int)Math.sqrt((float)(blue * blue * 68 / 1000 + redGreen));
						if(invert)
							ed.brightness = 255 - ed.brightness;
						ed.pendingUpdate = true;
					}
					ed.focusEditor();
					// Unless the keyboard is returning from state 2, an unset caret is placed at
					// the end of the text by hit-testing the far bottom-right, and then copied
					// into the field.
					if(ed.editState != 2)
					{
						if(ed.cursorPosition == -1)
							ed.cursorPosition = ed.document.hitTestIndex(Integer.MAX_VALUE, Integer.MAX_VALUE);
						ed.editor.setSelection((ed.cursorPosition + 1) / 2);
					}
					// The first entry waits 1000 ms before updating, and later entries update at
					// once.
					ed.scheduleUpdate(ed.editState == 0? 1000 : 0);
					ed.editState = 1;
				}
				else
				{
					InplaceTextEditor ed = editor;
					// Hiding the keyboard after editing began marks state 2, so reopening it keeps
					// the field's own selection.
					if(ed.editState == 1)
						ed.editState = 2;
				}
			}
			if(lastOrientation != cfg.orientation)
			{
				// The runnable reads lastOrientation after it has been set to the new orientation
				// below, so it acts on the current one.
				view.postDelayed(new Runnable() {
					public final void run()
					{
						if(lastOrientation == Configuration.ORIENTATION_LANDSCAPE)
							editor.ensureCaretVisible(false);
					}
				}, 500);
			}
		}
		
		lastKeyboardHidden = cfg.hardKeyboardHidden;
		lastOrientation = cfg.orientation;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean onTouchDown(Point pos, MotionEvent event)
	{
		boolean handled = false;
		if(!suspended)
		{
			lastTouch.x = event.getRawX();
			lastTouch.y = event.getRawY();
			tapCount++;
			
			// While editing, only a handle hit claims the touch; otherwise the base class decides.
			if(editor.isEditing())
			{
				activeHandle = super.findHandleAt(pos.x, pos.y);
				if(activeHandle != null)
					handled = true;
			}
			else
				handled = super.onTouchDown(pos, event);
		}
		return handled;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final boolean onTouchMove(Point pos, MotionEvent event)
	{
		boolean handled = false;
		if(activeHandle != null && !suspended)
		{
			int dx = (int)(lastTouch.x - event.getRawX());
			int dy = (int)(lastTouch.y - event.getRawY());
			// Until a move first passes the touch slop, it is swallowed so that a tap stays a tap.
			if(!moved)
			{
				ViewConfiguration cfg = ViewConfiguration.get(view.getContext());
				int threshold = cfg.getScaledTouchSlop();
				if(Math.abs(dx) < threshold && Math.abs(dy) < threshold)
					handled = true;
			}
			if(!handled)
			{
				if(!editor.isEditing())
				{
					moved = true;
					handled = super.onTouchMove(pos, event);
				}
				else
				{
					// When editing, the view scrolls by the finger's delta instead of moving the
					// box, and lastTouch is rebased so the next delta is incremental.
					moved = true;
					view.scrollDelta(dx, dy, 6);
					lastTouch.x = event.getRawX();
					lastTouch.y = event.getRawY();
					dragStart.x = pos.x;
					dragStart.y = pos.y;
					handled = true;
				}
			}
			if(handled)
			{
				dragStart.x = pos.x;
				dragStart.y = pos.y;
			}
		}
		return handled;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final boolean onTouchUp(Point pos)
	{
		boolean handled = activeHandle != null && !suspended;
		if(moved)
		{
			// After a drag, the view settles on the page under the current position. If no scroll
			// is running and the annotation sits on another page, the editor is hidden.
			int page = view.getRenderState().pageLayout.findPageAt((MutablePoint) null);
			boolean scrolling = view.scrollToPage(page, true);
			if(!scrolling && document.getPageIndex() != page)
			{
				editor.hide();
				view.syncVisiblePage();
			}
		}
		else if(handled)
		{
			// A tap following an earlier one opens the dialog, either in simple mode or on the
			// handle whose page and position are both 0.
			if(tapCount > 1)
			{
				if(simpleMode || (activeHandle.getPage() == 0 && activeHandle.getPosition() == 0))
					view.showEditTextBoxDialog(document.getContents(), document);
			}
		}
		// Resets the gesture, which also ends any suspension set by onRefresh.
		moved = false;
		suspended = false;
		activeHandle = null;
		return handled;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final boolean cancelDrag()
	{
		boolean handled = activeHandle != null && !suspended;
		moved = false;
		suspended = false;
		activeHandle = null;
		editor.scheduleUpdate(0);
		return handled;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void onRefresh()
	{
		suspended = true;
	}
	
	@Override
	public final boolean canZoom()
	{
		return editor.isEditing();
	}
	
	@Override
	protected final void drawSelection(Canvas canvas)
	{
		if(!editor.isEditing())
			super.drawSelection(canvas);
	}
	
	@Override
	protected final void drawRectBorder(Canvas canvas)
	{
		if(editor.isEditing())
		{
			editor.drawCaret(canvas);
			view.hidePopupBar();
		}
		else
			super.drawRectBorder(canvas);
	}
}
