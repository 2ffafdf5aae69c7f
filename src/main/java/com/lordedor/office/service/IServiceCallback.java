/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.lordedor.office.service;
/**
 * Carries hyperlink data, as a Map, from one process to another over Binder so that a receiver can
 * handle it in onHyperLink. The caller side gets an object from asInterface, and the receiving
 * side subclasses Stub. asInterface returns the local object when the binder lives in this
 * process; otherwise it wraps the binder in Proxy. Proxy writes the descriptor token and the map
 * into a Parcel and sends it with transact. Stub's onTransact checks the token, reads the map back
 * and calls the implementation. A fallback implementation, shared across all proxies, can be
 * registered once.
 */
public interface IServiceCallback extends android.os.IInterface
{
  /** Default implementation for IServiceCallback. */
  public static class Default implements com.lordedor.office.service.IServiceCallback
  {
    /**
     * Ignores the call, and its asBinder returns null, so this object has no transport of its own.
     */
    @Override public void onHyperLink(java.util.Map map) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lordedor.office.service.IServiceCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.lordedor.office.service.IServiceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lordedor.office.service.IServiceCallback interface,
     * generating a proxy if needed.
     */
    public static com.lordedor.office.service.IServiceCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // This yields the implementation only when the binder was created in this same process,
      // which avoids marshalling for local calls.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lordedor.office.service.IServiceCallback))) {
        return ((com.lordedor.office.service.IServiceCallback)iin);
      }
      return new com.lordedor.office.service.IServiceCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onHyperLink:
        {
          // Rejects parcels whose token differs from DESCRIPTOR, matching the writeInterfaceToken
          // call in Proxy.
          data.enforceInterface(descriptor);
          java.util.Map _arg0;
          java.lang.ClassLoader cl = this.getClass().getClassLoader();
          // The stub's class loader must be able to load every value type placed in the map, or
          // reading fails.
          _arg0 = data.readHashMap(cl);
          this.onHyperLink(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.lordedor.office.service.IServiceCallback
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
      @Override public void onHyperLink(java.util.Map map) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeMap(map);
          // Flags 0 make the call synchronous, so the caller blocks until the receiver returns; a
          // false result means the receiver did not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onHyperLink, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onHyperLink(map);
            return;
          }
          // Rethrows on this side any exception that the receiving side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.lordedor.office.service.IServiceCallback sDefaultImpl;
    }
    /**
     * Both sides must agree on this code, since onTransact dispatches on it.
     */
    static final int TRANSACTION_onHyperLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.lordedor.office.service.IServiceCallback impl) {
      // Only the first non-null implementation is kept; later calls, or a null argument, return
      // false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lordedor.office.service.IServiceCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onHyperLink(java.util.Map map) throws android.os.RemoteException;
}
