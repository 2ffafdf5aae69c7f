/*
 * Callback interface that receives each DocumentChangeEvent through documentChanged.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventListener;

public interface DocumentChangeListener extends EventListener
{
    public void documentChanged(DocumentChangeEvent event);

}
