package com.tf.thinkdroid.pdf.pdf;
final class RenderState {
}
