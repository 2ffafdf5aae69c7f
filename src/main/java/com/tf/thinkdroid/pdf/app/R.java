package com.tf.thinkdroid.pdf.app;

public final class R {
}
