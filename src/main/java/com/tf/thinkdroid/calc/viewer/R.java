package com.tf.thinkdroid.calc.viewer;

public final class R {
}
