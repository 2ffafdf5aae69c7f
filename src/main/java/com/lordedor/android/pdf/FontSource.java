/*
 * Load settings for one registered font: its path (with ",index" for a collection member),
 * Identity-H encoding, embedded and cached; both byte arrays stay null.
 */
package com.lordedor.android.pdf;

public final class FontSource {
    public String fontName;
    public String encoding;
    public byte[] ttfData;
    public byte[] pfbData;
    public boolean embedded;
    public boolean cached;

    public FontSource(String fontName) {
        this.fontName = fontName;
        this.encoding = "Identity-H";
        this.embedded = true;
        this.cached = true;
    }
}
