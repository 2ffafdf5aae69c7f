package com.tf.common.imageutil;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * A BMP picture is handed to the decoder with its file header, whole.
 */
public class BmpHeaderInputStreamTest {

    @Test
    public void bmpWithFileHeaderPassesThroughWhole() throws Exception {
        // a 2 x 2 picture, 24 bits: file header, info header, two rows of 6 bytes padded to 8
        ByteBuffer bmp = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(70).putInt(0).putInt(54);
        bmp.putInt(40).putInt(2).putInt(2).putShort((short) 1).putShort((short) 24);
        bmp.putInt(0).putInt(16).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int i = 0; i < 16; i++) {
            bmp.put((byte) (i * 15));
        }

        InputStream in = new BmpHeaderInputStream(new ByteArrayInputStream(bmp.array()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(bmp.array(), out.toByteArray());
    }
}
