package com.tf.thinkdroid.pdf.pdf;

/**
 * A run of glyphs handed to a content renderer at once (ContentRenderer.drawGlyphs); the caching
 * renderer takes glyphs one by one instead and does not use it.
 */
final class GlyphRun
{
}
