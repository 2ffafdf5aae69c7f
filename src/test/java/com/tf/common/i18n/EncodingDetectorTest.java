package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.junit.Test;

/**
 * Text in a known code page is detected and decoded back to the text.
 */
public class EncodingDetectorTest {

    private static final String JAPANESE = "吾輩は猫である。名前はまだ無い。どこで生れたかとんと見当がつかぬ。"
            + "何でも薄暗いじめじめした所でニャーニャー泣いていた事だけは記憶している。";
    private static final String KOREAN = "모든 인간은 태어날 때부터 자유로우며 그 존엄과 권리에 있어 동등하다. "
            + "인간은 천부적으로 이성과 양심을 부여받았으며 서로 형제애의 정신으로 행동하여야 한다.";

    @Test
    public void shiftJisTextIsDetectedAndDecoded() throws Exception {
        byte[] bytes = JAPANESE.getBytes("Shift_JIS");
        DetectedEncoding detected = new EncodingDetector().setInput(bytes).detect();
        assertEquals("Shift_JIS", detected.charset.getName());
        assertEquals(JAPANESE, detected.getString());
    }

    @Test
    public void eucKrStreamIsDetectedAndLeftAtItsStart() throws Exception {
        byte[] bytes = KOREAN.getBytes("EUC-KR");
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        DetectedEncoding detected = new EncodingDetector().setInput(in).detect();
        assertEquals("EUC-KR", detected.charset.getName());
        assertEquals(KOREAN, detected.getString());
        // the stream is rewound for the reader
        assertEquals(bytes[0] & 0xff, in.read());
    }

    @Test
    public void utf8WinsOverLatin1WhenItsSequencesAreValid() throws Exception {
        String text = "Déjà vu — naïve façade, Œuvre für Größe.";
        DetectedEncoding detected = new EncodingDetector().setInput(text.getBytes("UTF-8")).detect();
        assertEquals("UTF-8", detected.charset.getName());
        assertEquals(text, detected.getString());
    }

    @Test
    public void windowsCodePagesDecodeByNumber() throws Exception {
        // 129 is the Korean Windows code page (MS949), 204 the Russian one (1251)
        assertEquals(KOREAN, CodePageDecoder.decode(KOREAN.getBytes("MS949"), 129));
        assertEquals("Привет", CodePageDecoder.decode("Привет".getBytes("Cp1251"), 204));
        // an unknown code page falls back to the platform charset
        assertEquals("abc", CodePageDecoder.decode("abc".getBytes(Charset.defaultCharset()), 9999));
    }
}
