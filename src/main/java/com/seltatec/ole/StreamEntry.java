package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * A stream of an OLE2 compound file.
 */
public interface StreamEntry extends Entry {

    /** @return a new stream over the bytes of this entry */
    InputStream createInputStream();

    /** @return the bytes of this entry */
    RoBinary getBinary();

    /** @return size of the stream in bytes */
    int getSize();

    /** releases the bytes of this entry */
    void close();
}
