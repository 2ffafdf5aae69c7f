package com.tf.thinkdroid.write.ni;

/**
 * Where a touch landed relative to the selection, caret, table, shape or crop handles.
 */
public enum WriteEventHandler$SelectionState
{
   NONE,
   ON_CENTER,
   ON_LEFT,
   ON_RIGHT,
   ON_CARET,
   ON_TABLE,
   ON_SHAPE,
   ON_CROP,
   ON_MOUSE_NONE;
	private WriteEventHandler$SelectionState()
    {
    }
}
