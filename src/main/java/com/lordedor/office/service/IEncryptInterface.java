/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.lordedor.office.service;
/**
 * Binder contract with three calls: EnCrypt takes a bitmap that may be null and a path and returns
 * a string, getThumbnail returns a bitmap or null, and isReady returns a flag. Stub receives calls
 * in the service and Proxy sends them from a client; both must agree on DESCRIPTOR, the
 * transaction codes and the order of values in each parcel.
 */
public interface IEncryptInterface extends android.os.IInterface
{
  /** Default implementation for IEncryptInterface. */
  public static class Default implements com.lordedor.office.service.IEncryptInterface
  {
    /**
     * Every Default method does nothing and returns null or false; Proxy turns to an instance only
     * after it is registered through Stub.setDefaultImpl.
     */
    @Override public java.lang.String EnCrypt(android.graphics.Bitmap bitmap, java.lang.String path) throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.graphics.Bitmap getThumbnail() throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean isReady() throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lordedor.office.service.IEncryptInterface
  {
    private static final java.lang.String DESCRIPTOR = "com.lordedor.office.service.IEncryptInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which is how
      // asInterface recognises a caller in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lordedor.office.service.IEncryptInterface interface,
     * generating a proxy if needed.
     */
    public static com.lordedor.office.service.IEncryptInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the stub itself comes back and calls run directly, with no parcels;
      // across processes the binder is wrapped in a new Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lordedor.office.service.IEncryptInterface))) {
        return ((com.lordedor.office.service.IEncryptInterface)iin);
      }
      return new com.lordedor.office.service.IEncryptInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Each case checks the interface token, reads arguments in the order Proxy wrote them, and
      // replies with writeNoException followed by the result.
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_EnCrypt:
        {
          data.enforceInterface(descriptor);
          android.graphics.Bitmap _arg0;
          // An int flag precedes the bitmap; 0 means the caller passed null and no bitmap data
          // follows.
          if ((0!=data.readInt())) {
            _arg0 = android.graphics.Bitmap.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.EnCrypt(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getThumbnail:
        {
          data.enforceInterface(descriptor);
          android.graphics.Bitmap _result = this.getThumbnail();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // The leading 1 or 0 lets Proxy tell a bitmap from null; PARCELABLE_WRITE_RETURN_VALUE
            // marks the bitmap as a return value being written.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_isReady:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isReady();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact; when it returns false, transact on the calling
          // side also returns false.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side: each call obtains two pooled parcels, writes the token and arguments, makes a
     * blocking transact, then reads the exception header and the result, recycling both parcels in
     * the finally block on every path.
     */
    private static class Proxy implements com.lordedor.office.service.IEncryptInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String EnCrypt(android.graphics.Bitmap bitmap, java.lang.String path) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((bitmap!=null)) {
            _data.writeInt(1);
            bitmap.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(path);
          boolean _status = mRemote.transact(Stub.TRANSACTION_EnCrypt, _data, _reply, 0);
          // Redirects to the registered default only when the remote side did not handle the code;
          // nothing is then read from the reply.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().EnCrypt(bitmap, path);
          }
          // Rethrows an exception the service reported in place of writeNoException; otherwise it
          // moves past the header to the result.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.graphics.Bitmap getThumbnail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.graphics.Bitmap _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getThumbnail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getThumbnail();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isReady() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isReady();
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
      /**
       * Static, so one default serves every Proxy of this interface; it changes only through
       * setDefaultImpl.
       */
      public static com.lordedor.office.service.IEncryptInterface sDefaultImpl;
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION plus the method's position, so EnCrypt, getThumbnail and
     * isReady are +0, +1 and +2; client and service must be built with the same numbering.
     */
    static final int TRANSACTION_EnCrypt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getThumbnail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /**
     * Accepts only the first non-null implementation and returns true for it; null or any later
     * call leaves the field unchanged and returns false.
     */
    public static boolean setDefaultImpl(com.lordedor.office.service.IEncryptInterface impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lordedor.office.service.IEncryptInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.lang.String EnCrypt(android.graphics.Bitmap bitmap, java.lang.String path) throws android.os.RemoteException;
  public android.graphics.Bitmap getThumbnail() throws android.os.RemoteException;
  public boolean isReady() throws android.os.RemoteException;
}
