package com.tf.thinkdroid.show;

public final class R {
}
