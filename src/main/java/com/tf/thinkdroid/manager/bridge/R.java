package com.tf.thinkdroid.manager.bridge;

public final class R {}
