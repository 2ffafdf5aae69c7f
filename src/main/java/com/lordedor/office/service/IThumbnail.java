/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.lordedor.office.service;
public interface IThumbnail extends android.os.IInterface
{
  /** Default implementation for IThumbnail. */
  public static class Default implements com.lordedor.office.service.IThumbnail
  {
    /**
     * Fallback used by Proxy only when transact returns false and setDefaultImpl has stored an
     * instance; these report failure (false, null) or do nothing.
     */
    @Override public boolean initialize() throws android.os.RemoteException
    {
      return false;
    }
    @Override public java.lang.String getThumbnail(java.lang.String input, java.lang.String output, int prop) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void unInitialize() throws android.os.RemoteException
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
  public static abstract class Stub extends android.os.Binder implements com.lordedor.office.service.IThumbnail
  {
    /**
     * Interface token: the proxy writes it first in every request, enforceInterface checks it on
     * the receiving side, and queryLocalInterface looks it up, so both sides must use the same
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "com.lordedor.office.service.IThumbnail";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets asInterface, in the same process, return the
      // stub itself and skip parcelling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lordedor.office.service.IThumbnail interface,
     * generating a proxy if needed.
     */
    public static com.lordedor.office.service.IThumbnail asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test keeps a different local interface registered under the same descriptor
      // from being cast; such a binder gets a proxy instead.
      if (((iin!=null)&&(iin instanceof com.lordedor.office.service.IThumbnail))) {
        return ((com.lordedor.office.service.IThumbnail)iin);
      }
      return new com.lordedor.office.service.IThumbnail.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches by transaction code: each case checks the interface token, reads the arguments in
     * the order the proxy wrote them, calls the method, then writes the no-exception header before
     * any result, which is the order the proxy reads them back.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Descriptor query from the Binder framework, answered without a token check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_initialize:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.initialize();
          reply.writeNoException();
          // The boolean travels as an int, 1 or 0; the proxy treats any non-zero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getThumbnail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Reads must follow the proxy's write order: input, output, then prop.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _result = this.getThumbnail(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_unInitialize:
        {
          data.enforceInterface(descriptor);
          this.unInitialize();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.lordedor.office.service.IThumbnail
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
      @Override public boolean initialize() throws android.os.RemoteException
      {
        // Parcels come from a pool and are recycled in the finally block, also on the early return
        // to the default implementation and when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes this a blocking call that waits for the reply; a false status means the
          // remote did not handle the code, and then a registered default implementation answers
          // instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().initialize();
          }
          // Rethrows any exception the remote side wrote; it must come before reading the result,
          // which follows that header in the reply.
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getThumbnail(java.lang.String input, java.lang.String output, int prop) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(input);
          _data.writeString(output);
          _data.writeInt(prop);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getThumbnail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getThumbnail(input, output, prop);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void unInitialize() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unInitialize, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unInitialize();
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
       * One fallback shared by every proxy in the process, set through setDefaultImpl.
       */
      public static com.lordedor.office.service.IThumbnail sDefaultImpl;
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION; the stub and every proxy must agree on them,
     * so changing the order changes which method each code calls.
     */
    static final int TRANSACTION_initialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getThumbnail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_unInitialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /**
     * Accepts only the first non-null implementation; later calls and null return false and leave
     * the stored one as it is.
     */
    public static boolean setDefaultImpl(com.lordedor.office.service.IThumbnail impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lordedor.office.service.IThumbnail getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean initialize() throws android.os.RemoteException;
  public java.lang.String getThumbnail(java.lang.String input, java.lang.String output, int prop) throws android.os.RemoteException;
  public void unInitialize() throws android.os.RemoteException;
}
