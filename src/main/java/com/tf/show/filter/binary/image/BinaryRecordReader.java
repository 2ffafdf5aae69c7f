/*
 * Turns a stream of records into a tree. readRecord looks up the header's type and recurses into
 * containers by reading each 8-byte child header. It hands atom bytes to readFields, which fills
 * fields by reflection through BinaryFieldReader. Unknown types and leftover container bytes are
 * skipped so the stream moves on to the next header.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;
import com.tf.show.filter.ShowFilterException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Reads the records of the timing extension (BinaryRecordType) from a .ppt document stream. A
 * container reads its child records; an atom reads its bytes and fills its BinaryField fields in
 * the order they are declared. Records of a type that BinaryRecordType does not know are skipped.
 */
final class BinaryRecordReader {

    private BinaryRecordReader() {
    }

    /**
     * @param in the stream, positioned after the header of the record
     * @param header the header that was read
     * @return the record, or null when its type is not one of BinaryRecordType
     */
    static BinaryRecord readRecord(InputStream in, BinaryRecordHeader header) throws ShowFilterException, IOException {
        BinaryRecordType type = BinaryRecordType.fromId(header.type);
        if (type == null) {
            skip(in, header.length);
            return null;
        }
        BinaryRecord record = BinaryRecordType.createRecord(type, header);
        if (record instanceof BinaryContainer) {
            BinaryContainer container = (BinaryContainer) record;
            long read = 0;
            // Another child is read only while a full 8-byte header still fits. Example: a length
            // of 20 with one child of length 8 leaves read at 16, which stops the loop and skips
            // the last 4 bytes.
            while (read + 8 <= header.length) {
                byte[] head = readFully(in, 8);
                // The first two bytes hold the version in their low four bits and the instance in
                // the upper twelve, as split below. They are followed by two bytes of type and
                // four of unsigned length, all little-endian.
                int verAndInstance = (int) ByteUtils.readLittleEndian(head, 0, 2);
                int childType = (int) ByteUtils.readLittleEndian(head, 2, 2);
                long childLength = ByteUtils.readUnsignedInt(head, 4);
                BinaryRecordHeader childHeader = new BinaryRecordHeader(verAndInstance & 0x000F,
                        (verAndInstance & 0xFFF0) >> 4, childType, childLength);
                BinaryRecord child = readRecord(in, childHeader);
                if (child != null) {
                    container.children.add(child);
                }
                // The child's declared length is counted even when the child was skipped, so the
                // count stays in step with the stream.
                read += 8 + childLength;
            }
            // When the children ran past the container's length, the difference is negative and
            // skip does nothing.
            skip(in, header.length - read);
        } else {
            byte[] data = readFully(in, (int) header.length);
            readFields(record, data);
        }
        return record;
    }

    /** Fills the BinaryField fields of the atom from its bytes, as far as the bytes go. */
    private static void readFields(BinaryRecord record, byte[] data) throws ShowFilterException {
        int offset = 0;
        for (Field field : record.getClass().getDeclaredFields()) {
            // Fields whose declared type is not a BinaryField kind are passed over; once the bytes
            // are used up, the remaining fields stay unset.
            if (!BinaryField.class.isAssignableFrom(field.getType()) || offset >= data.length) {
                continue;
            }
            // The declared field type picks the decoding. The result gives the value and how many
            // bytes it took, which moves the offset to the next field.
            ReadResult result = BinaryFieldReader.read(field.getType(), data, offset);
            try {
                field.set(record, result.value);
            } catch (IllegalAccessException e) {
                throw new ShowFilterException(1006, e);
            }
            offset += result.size;
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[Math.max(length, 0)];
        int done = 0;
        while (done < data.length) {
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            int n = in.read(data, done, data.length - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
        return data;
    }

    private static void skip(InputStream in, long length) throws IOException {
        while (length > 0) {
            long n = in.skip(length);
            // skip may return 0 before the end of the stream, so one byte is read to tell an end
            // from a pause.
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                n = 1;
            }
            length -= n;
        }
    }
}
