/*
 * Empty marker interface extending EventListener; it declares no callbacks.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventListener;

public interface ShowEventListener extends EventListener{

}
