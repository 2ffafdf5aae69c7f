package com.tf.thinkdroid.manager.viewer;

public final class R {
}
