/*
 * Presents a SectorInputStream as a RoBinary. When clonedBinary is set, every accessor delegates
 * to it. Otherwise reads go straight to the sector stream, and getRegion copies a byte range into
 * a session temp file and returns a file-backed binary.
 */
package com.tf.fastole2;

import com.seltatec.io.BinaryProvider;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.tf.io.Seekable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TFRoBinary extends RoBinary implements BinaryProvider {
  private DocumentSession documentSession;
  private RoBinary clonedBinary;
  private boolean isCopy;
  private SectorInputStream virtualStream;
  
  public TFRoBinary(SectorInputStream virtualstream) {
    this.virtualStream = virtualstream;
  }
  
  @Override
  public final void close() {
    SectorInputStream.init();
  }
  
  @Override
  public final InputStream openStream() {
    if (this.clonedBinary == null) {
      return new ByteSourceInputStream(this.virtualStream);
    }
    return this.clonedBinary.openStream();
  }
  
  @Override
  public final byte byteAt(int pos) {
    byte result = -1;
    if (this.clonedBinary == null) {
      SectorInputStream stream = this.virtualStream;
      SectorInputStream.readCount++;
      // Reads through internalReadBytes into the stream's one-byte scratch buffer, which is
      // cleared first, so no array is allocated per call.
      stream.singleByte[0] = 0;
      if (stream.internalReadBytes(pos, stream.singleByte, 0, 1) != -1) {
        result = stream.singleByte[0];
      }
    } else {
      result = clonedBinary.byteAt(pos);
    }
    return result;
  }
  
  @Override
  public final byte[] copyToBytes2() {
    return readAll();
  }
  
  @Override
  public final int length() {
    int result;
    if (this.clonedBinary == null) {
      // The length comes from the stream's declared size, not from reading the data.
      result = this.virtualStream.size;
    } else {
      result = this.clonedBinary.length();
    }
    return result;
  }
  
  @Override
  public final byte[] copyRange(int pos, int length) {
    byte[] result = null;
    // A non-positive length returns null rather than an empty array.
    if (length > 0) {
      if (this.clonedBinary == null) {
        result = new byte[length];
        byte[] bs = result;
        this.virtualStream.readBytes(pos, bs, 0, length);
      } else {
        result = this.clonedBinary.readAll();
      }
    }
    return result;
  }
  
  @Override
  public final boolean isReady() {
    return this.isCopy;
  }
  
  @Override
  public final RoBinary getRegion(int start, int length) {
    DocumentSession session = this.documentSession;
    return copyRangeToFile(session, start, length);
  }
  
  /**
   * Copies count bytes starting at start into a new temp file. The stream from openStream must
   * implement Seekable so it can first be moved to start. On any failure the error is printed and
   * null is returned, and both streams are closed in every case.
   */
  private FileRoBinary copyRangeToFile(DocumentSession session, int start, int count) {
    FileRoBinary result = null;
    File file = null;
    FileOutputStream fos = null;
    InputStream inputStream = null;
    try {
      file = session.createTempFile("seltatec", null);
      inputStream = this.openStream();
      fos = new FileOutputStream(file);
      ((Seekable)inputStream).seek(start);
      IoUtil.copyStreamLimited(inputStream, fos, count);
      result = RoBinary.fromFile(file);
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      IoUtil.closeQuietly((Closeable) inputStream);
      IoUtil.closeQuietly(fos);
    }
    return result;
  }
}
