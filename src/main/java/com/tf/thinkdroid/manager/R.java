package com.tf.thinkdroid.manager;

public final class R {}
