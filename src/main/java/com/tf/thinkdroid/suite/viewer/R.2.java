package com.tf.thinkdroid.suite.viewer;

public final class R {
}
