/*
 * Records drawing into an Android Picture through a Replay2dCanvas that wraps the recording
 * canvas, and holds references to objects passed to attach(). finish() ends recording, releases
 * those references and drops the canvas; a second finish() does nothing.
 */
package com.seltatec.android.replay2d;

import android.graphics.Picture;

import java.util.Date;
import java.util.HashSet;

public final class PictureRendering {
	public String name;
	public Picture picture;
	public Replay2dCanvas canvas;
	private HashSet attachedObjects = new HashSet();
	
	/*
	 * DO NOT call constructor directly. use PictureRenderingFactory
	 */
	
	PictureRendering(String name, int width, int height)
	{
		// A null name gets a timestamped default so toString() still yields a label.
		if(name == null)
			this.name = "PictureRendering[" + new Date() + "]";
		else
			this.name = name;
		picture = new Picture();
		canvas = new Replay2dCanvas(picture.beginRecording(width,height),
				this);
	}
	
	public final void finish()
	{
		if(canvas != null)
		{
			picture.endRecording();
			attachedObjects.clear();
			canvas = null;
		}
	}
	
	public final void attach(Object obj)
	{
		attachedObjects.add(obj);
	}
	
	public final String toString()
	{
		return name;
	}
}
