/*
 * Holds consecutive records as separate little-endian buffers, each including its 4-byte header,
 * and takes the type of the first record as the group's type. ChartFilterReader opens a group per
 * starting record, adds continuation records with addRecord, and later reads buffers by index or
 * iterates them in insertion order.
 */
package com.tf.cvchart.filter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecordGroup
    implements Iterable
{

    private List buffers;
    int recordType;

    public RecordGroup(BiffReaderHolder BiffReaderHolder)
    {
        buffers = new ArrayList();
        recordType = BiffReaderHolder.biffReader.m_nRecordType;
        addRecord(BiffReaderHolder);
    }

    public final ByteBuffer getBuffer(int i)
    {
        // Indexes past the last buffer return null instead of throwing; for a group of 2 buffers,
        // getBuffer(2) returns null.
        if(buffers.size() - 1 < i)
            return null;
        else
            return (ByteBuffer)buffers.get(i);
    }

    public final void addRecord(BiffReaderHolder BiffReaderHolder)
    {
        // Copies the header plus m_nRecordLength payload bytes, so m_bBuf must start with the
        // current record's header; being a new array, the copy stays unchanged when the stream
        // later reads into m_bBuf.
        byte bytes[] = new byte[BiffReaderHolder.biffReader.m_nRecordLength + 4];
        System.arraycopy(BiffReaderHolder.biffReader.m_bBuf, 0, bytes, 0, bytes.length);
        ByteBuffer bytebuffer = ByteBuffer.wrap(bytes);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        buffers.add(bytebuffer);
    }

    @Override
    public final Iterator iterator()
    {
        return buffers.iterator();
    }
}
