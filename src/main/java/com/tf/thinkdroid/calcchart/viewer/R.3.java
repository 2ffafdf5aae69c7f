package com.tf.thinkdroid.calcchart.viewer;

public final class R {
}
