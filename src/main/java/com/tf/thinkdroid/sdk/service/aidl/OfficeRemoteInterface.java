/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.tf.thinkdroid.sdk.service.aidl;
/**
 * Binder interface for a remote service. A caller in another process uses Stub.asInterface to get
 * a Proxy that packs each call's arguments into a Parcel. The service subclasses Stub, whose
 * onTransact unpacks them, runs the method and writes the reply. Both sides must agree on the
 * transaction codes and on the order in which each argument and result is written.
 */
public interface OfficeRemoteInterface extends android.os.IInterface
{
  /** Default implementation for OfficeRemoteInterface. */
  public static class Default implements com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface
  {
    /**
     * Every method of this fallback does nothing and returns null, zero or false, so a client
     * given it sees no bitmap, no data and failed transfers.
     */
    @Override public android.graphics.Bitmap getWaterMarkBitmap(int viewWidth, int viewHeight) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getAlpha() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int prepareFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public byte[] readFileData(java.lang.String filePathStr) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean saveFileData(java.lang.String filePathStr, byte[] data, boolean isLastPacket) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean endFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException
    {
      return false;
    }
    @Override public long length(java.lang.String filePathStr) throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public void onError(java.lang.String errorString) throws android.os.RemoteException
    {
    }
    /**
     * No Binder backs this fallback, so asBinder gives null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface
  {
    /**
     * This token is written at the head of each request and checked by enforceInterface; a
     * mismatch makes the call fail with an exception.
     */
    private static final java.lang.String DESCRIPTOR = "com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface find it when caller and
      // service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface interface,
     * generating a proxy if needed.
     */
    public static com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder hands back the Stub itself and calls run directly;
      // otherwise a Proxy wraps the binder and marshals every call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface))) {
        return ((com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface)iin);
      }
      return new com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // On the service side the Stub is its own binder.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // Every method case first checks the interface token with enforceInterface before reading
      // arguments.
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without running any method.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // Reads the width and then the height, in the order the Proxy wrote them. The reply
        // carries an int flag: 1 followed by the flattened bitmap, or 0 for null.
        case TRANSACTION_getWaterMarkBitmap:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          android.graphics.Bitmap _result = this.getWaterMarkBitmap(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getAlpha:
        {
          data.enforceInterface(descriptor);
          int _result = this.getAlpha();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Reads the int mode, then the path, matching the Proxy's write order; reading them
        // swapped would misparse the parcel.
        case TRANSACTION_prepareFileTransfer:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.prepareFileTransfer(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_readFileData:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          byte[] _result = this.readFileData(_arg0);
          reply.writeNoException();
          // writeByteArray also encodes a null result, which the Proxy's createByteArray turns
          // back into null.
          reply.writeByteArray(_result);
          return true;
        }
        // The boolean travels as an int, and any non-zero value counts as true. createByteArray
        // rebuilds the array sent with writeByteArray, null included.
        case TRANSACTION_saveFileData:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          boolean _result = this.saveFileData(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_endFileTransfer:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _result = this.endFileTransfer(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_length:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Only the path is read; the long result is written with writeLong and read back with
          // readLong by the Proxy.
          _arg0 = data.readString();
          long _result = this.length(_arg0);
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onError(_arg0);
          // onError returns nothing, yet the no-exception marker is still written so the Proxy's
          // readException succeeds.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's own onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side: each method obtains two Parcels, writes the token and the arguments, makes a
     * blocking transact call and reads the reply. Both Parcels are recycled in finally, whether
     * the call returns, throws or falls back.
     */
    private static class Proxy implements com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface
    {
      /**
       * asBinder returns this remote binder rather than the Proxy.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * Not part of the interface; it returns the same token the Proxy writes into each request.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public android.graphics.Bitmap getWaterMarkBitmap(int viewWidth, int viewHeight) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.graphics.Bitmap _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(viewWidth);
          _data.writeInt(viewHeight);
          // Flags 0 make this a two-way call that waits for the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWaterMarkBitmap, _data, _reply, 0);
          // transact returns false when the remote side did not handle the code. Only then, and
          // only if a default was set, the call goes to getDefaultImpl instead of reading the
          // reply.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getWaterMarkBitmap(viewWidth, viewHeight);
          }
          // readException rethrows an exception the service reported, before any result is read.
          _reply.readException();
          // The 0/1 flag written by onTransact tells whether a bitmap follows.
          if ((0!=_reply.readInt())) {
            _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          // Recycling here also runs when the default implementation's result is returned from
          // inside the try.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getAlpha() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAlpha, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAlpha();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int prepareFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          _data.writeString(filePathStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_prepareFileTransfer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().prepareFileTransfer(mode, filePathStr);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public byte[] readFileData(java.lang.String filePathStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filePathStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_readFileData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().readFileData(filePathStr);
          }
          _reply.readException();
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean saveFileData(java.lang.String filePathStr, byte[] data, boolean isLastPacket) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filePathStr);
          _data.writeByteArray(data);
          // isLastPacket goes across as 1 or 0 and is read back on the service side as non-zero.
          _data.writeInt(((isLastPacket)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_saveFileData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().saveFileData(filePathStr, data, isLastPacket);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean endFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          // Same layout as prepareFileTransfer: the int mode first, then the path.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          _data.writeString(filePathStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_endFileTransfer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().endFileTransfer(mode, filePathStr);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public long length(java.lang.String filePathStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filePathStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_length, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().length(filePathStr);
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onError(java.lang.String errorString) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(errorString);
          // Even with no result, the call waits for the reply so a service-side exception can
          // surface through readException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(errorString);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Shared fallback for every Proxy, set once through setDefaultImpl.
       */
      public static com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in method order. onTransact dispatches on them,
     * so client and service must be built with the same numbering.
     */
    static final int TRANSACTION_getWaterMarkBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getAlpha = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_prepareFileTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_readFileData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_saveFileData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_endFileTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_length = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    /**
     * Only the first non-null implementation is kept; later calls, or a null argument, return
     * false and change nothing.
     */
    public static boolean setDefaultImpl(com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Both sizes are sent as ints, and a null bitmap comes back as null.
   */
  public android.graphics.Bitmap getWaterMarkBitmap(int viewWidth, int viewHeight) throws android.os.RemoteException;
  public int getAlpha() throws android.os.RemoteException;
  /**
   * The mode and the path go across in that order, and the int reply is returned unchanged.
   */
  public int prepareFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException;
  public byte[] readFileData(java.lang.String filePathStr) throws android.os.RemoteException;
  /**
   * The Proxy sends the path, the array and the last-packet flag in that order, and returns the
   * service's boolean.
   */
  public boolean saveFileData(java.lang.String filePathStr, byte[] data, boolean isLastPacket) throws android.os.RemoteException;
  public boolean endFileTransfer(int mode, java.lang.String filePathStr) throws android.os.RemoteException;
  public long length(java.lang.String filePathStr) throws android.os.RemoteException;
  public void onError(java.lang.String errorString) throws android.os.RemoteException;
}
