package com.tf.thinkdroid.show.common;

public final class R {
}
