package com.tf.thinkdroid.common;

public final class R {
}
