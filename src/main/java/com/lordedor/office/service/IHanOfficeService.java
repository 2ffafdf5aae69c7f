/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.lordedor.office.service;
/**
 * Binder contract between a client and a document service, with calls such as registerCallback,
 * initialize, openDocument, page rendering to a bitmap or to a returned path string, editing calls
 * and sheet queries. Stub dispatches incoming codes in the service, Proxy marshals calls from the
 * client, and Default answers with empty results; all sides must share DESCRIPTOR, the transaction
 * numbers and the parcel layout of each call.
 */
public interface IHanOfficeService extends android.os.IInterface
{
  /** Default implementation for IHanOfficeService. */
  public static class Default implements com.lordedor.office.service.IHanOfficeService
  {
    /**
     * Default methods do nothing and return 0, false or null, so a caller cannot tell a Default
     * answer from a service that returned the same empty value.
     */
    @Override public void registerCallback(com.lordedor.office.service.IServiceCallback callback, com.lordedor.office.service.IEncryptInterface encrypt_interface) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback() throws android.os.RemoteException
    {
    }
    @Override public boolean initialize() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean initializeE(boolean encrypt) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void unInitialize() throws android.os.RemoteException
    {
    }
    @Override public int openDocument(java.lang.String filePath, float tempFileSize, int width, int height) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int openEncryptDocument(java.lang.String filePath, float tempFileSize, int width, int height, java.lang.String password) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void closeDocument() throws android.os.RemoteException
    {
    }
    @Override public int getTotalPageNum() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public android.graphics.Bitmap getPageBitmap(int width, int height, int pageNum) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPathPageBitmap(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPathPageBitmapIncOleLink(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPathPageBitmapWithColor(int width, int height, int pageNum, java.lang.String name, int mode) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPathPageBitmapImgType(int width, int height, int pageNum, java.lang.String name, int mode, int imageType) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean newDocument(int type, int pages) throws android.os.RemoteException
    {
      return false;
    }
    @Override public int insertImage(int pageNo, java.lang.String filePath, android.graphics.Bitmap image) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int insertHyperLinkInfo(int pageNo, int x, int y, java.lang.String to, android.graphics.Rect range) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int insertPageAfter(int pageno) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean saveDocument(java.lang.String filePath) throws android.os.RemoteException
    {
      return false;
    }
    @Override public java.util.Map getHyperLinkInfo(int pageNum) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int cancel() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public java.lang.String getSlideNoteString(int pageNum) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getSheetName(int sheetNo) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getSheetCount() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getSheetNumOfPage(int pagenum) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getSheetPageOfPage(int pageNum) throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lordedor.office.service.IHanOfficeService
  {
    /**
     * Proxy writes this string as the interface token of every request, each Stub case checks it
     * with enforceInterface, and INTERFACE_TRANSACTION answers with it.
     */
    private static final java.lang.String DESCRIPTOR = "com.lordedor.office.service.IHanOfficeService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface hand back this object itself, which
      // asInterface uses to skip parcels for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lordedor.office.service.IHanOfficeService interface,
     * generating a proxy if needed.
     */
    public static com.lordedor.office.service.IHanOfficeService asInterface(android.os.IBinder obj)
    {
      // A null binder, such as a null callback read from a parcel, yields null rather than a
      // Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test means a local object registered under this descriptor but not
      // implementing the interface is wrapped in a Proxy instead of being cast.
      if (((iin!=null)&&(iin instanceof com.lordedor.office.service.IHanOfficeService))) {
        return ((com.lordedor.office.service.IHanOfficeService)iin);
      }
      // Any other binder gets a new Proxy on every call; proxies are not cached here.
      return new com.lordedor.office.service.IHanOfficeService.Stub.Proxy(obj);
    }
    /**
     * The stub is its own binder, so passing it to writeStrongBinder sends this object.
     */
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Each case reads the arguments in the exact order the matching Proxy method wrote them,
      // calls the service method, then writes writeNoException before any result, because Proxy
      // reads that exception header first.
      switch (code)
      {
        // Answers the descriptor query without checking an interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          // enforceInterface reads the token Proxy wrote and throws SecurityException when it is
          // not DESCRIPTOR, so every case calls it before reading arguments.
          data.enforceInterface(descriptor);
          com.lordedor.office.service.IServiceCallback _arg0;
          // Both binders are turned back into interfaces with asInterface: a null sent by the
          // client arrives as a null argument, and a binder from another process becomes a Proxy.
          _arg0 = com.lordedor.office.service.IServiceCallback.Stub.asInterface(data.readStrongBinder());
          com.lordedor.office.service.IEncryptInterface _arg1;
          _arg1 = com.lordedor.office.service.IEncryptInterface.Stub.asInterface(data.readStrongBinder());
          // Remote calls arrive on the service's binder threads, so the implementation may be
          // entered by several calls at once.
          this.registerCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          this.unregisterCallback();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_initialize:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.initialize();
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_initializeE:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Any non-zero int is read as true.
          _arg0 = (0!=data.readInt());
          boolean _result = this.initializeE(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_unInitialize:
        {
          data.enforceInterface(descriptor);
          this.unInitialize();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openDocument:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Request layout after the token is the path string, the size as a float, then width and
          // height as ints, mirroring Proxy.openDocument; the reply carries one int.
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.openDocument(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_openEncryptDocument:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Same layout as openDocument with the password string read after height.
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          java.lang.String _arg4;
          _arg4 = data.readString();
          int _result = this.openEncryptDocument(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_closeDocument:
        {
          data.enforceInterface(descriptor);
          this.closeDocument();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getTotalPageNum:
        {
          data.enforceInterface(descriptor);
          int _result = this.getTotalPageNum();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getPageBitmap:
        {
          // Reads width, height and pageNum in that order; the reply carries a 1 followed by the
          // bitmap, or a lone 0 when the service returned null.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          android.graphics.Bitmap _result = this.getPageBitmap(_arg0, _arg1, _arg2);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the bitmap as a return value being written.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getPathPageBitmap:
        {
          // Three ints (width, height, pageNum) and then the name string; the reply is one string,
          // which may be null.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _result = this.getPathPageBitmap(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPathPageBitmapIncOleLink:
        {
          // Same layout as getPathPageBitmap; only the service method called differs.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _result = this.getPathPageBitmapIncOleLink(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPathPageBitmapWithColor:
        {
          // As getPathPageBitmap, with a mode int after the name.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _arg4;
          _arg4 = data.readInt();
          java.lang.String _result = this.getPathPageBitmapWithColor(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPathPageBitmapImgType:
        {
          // As getPathPageBitmapWithColor, with imageType as one more int at the end.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _arg4;
          _arg4 = data.readInt();
          int _arg5;
          _arg5 = data.readInt();
          java.lang.String _result = this.getPathPageBitmapImgType(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_newDocument:
        {
          // type and pages as two ints; the boolean result goes back as 1 or 0.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          boolean _result = this.newDocument(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_insertImage:
        {
          // pageNo, then the path string, then an optional bitmap behind a presence flag.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.graphics.Bitmap _arg2;
          // Flag 0 means the client passed null and no bitmap bytes follow.
          if ((0!=data.readInt())) {
            _arg2 = android.graphics.Bitmap.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          int _result = this.insertImage(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_insertHyperLinkInfo:
        {
          // pageNo, x and y as ints, the target string, then an optional Rect behind a presence
          // flag.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          android.graphics.Rect _arg4;
          if ((0!=data.readInt())) {
            _arg4 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg4 = null;
          }
          int _result = this.insertHyperLinkInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_insertPageAfter:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.insertPageAfter(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_saveDocument:
        {
          // The path string is the only argument; the boolean result goes back as 1 or 0.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.saveDocument(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getHyperLinkInfo:
        {
          // writeMap sends each entry with a type tag so Proxy can rebuild it with readHashMap;
          // the values must be types a parcel can carry.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.Map _result = this.getHyperLinkInfo(_arg0);
          reply.writeNoException();
          reply.writeMap(_result);
          return true;
        }
        case TRANSACTION_cancel:
        {
          // No arguments; the int returned by the service goes back unchanged.
          data.enforceInterface(descriptor);
          int _result = this.cancel();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSlideNoteString:
        {
          // getSlideNoteString and getSheetName read one int and reply with a string that may be
          // null.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _result = this.getSlideNoteString(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getSheetName:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _result = this.getSheetName(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getSheetCount:
        {
          data.enforceInterface(descriptor);
          int _result = this.getSheetCount();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSheetNumOfPage:
        {
          // getSheetNumOfPage and getSheetPageOfPage each read one int and reply with one int.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.getSheetNumOfPage(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSheetPageOfPage:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.getSheetPageOfPage(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Codes not listed above go to Binder.onTransact; when it returns false, the client's
          // transact returns false and Proxy turns to getDefaultImpl().
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side: every method obtains two pooled parcels, writes the token and then its
     * arguments, makes a blocking transact, and reads the exception header before any result. Both
     * parcels are recycled in the finally block, and a call the service did not handle is
     * redirected to the registered default when there is one.
     */
    private static class Proxy implements com.lordedor.office.service.IHanOfficeService
    {
      /**
       * Binder of the service; asBinder returns it unchanged.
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
       * Not part of the interface; returns the descriptor that every request carries as its token.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void registerCallback(com.lordedor.office.service.IServiceCallback callback, com.lordedor.office.service.IEncryptInterface encrypt_interface) throws android.os.RemoteException
      {
        // Parcels come from a shared pool and go back in the finally block on every path,
        // including the early return to the default and a thrown RemoteException.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback or encrypt_interface is written as a null binder, which
          // Stub.asInterface on the service side turns back into null.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          _data.writeStrongBinder((((encrypt_interface!=null))?(encrypt_interface.asBinder()):(null)));
          // Flags 0 make this a blocking two-way call: the thread waits until the service has
          // written the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          // transact returns false when the service did not handle the code; only then, and only
          // with a default registered, is the call redirected, and nothing is read from the reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(callback, encrypt_interface);
            return;
          }
          // Rethrows an exception the service reported; for a void call nothing else is read.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean initialize() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the token is sent; the reply int counts as true when non-zero.
          boolean _status = mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().initialize();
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
      @Override public boolean initializeE(boolean encrypt) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The flag is written as 1 or 0, and the service reads any non-zero value as true.
          _data.writeInt(((encrypt)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_initializeE, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().initializeE(encrypt);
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
      @Override public void unInitialize() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // unInitialize, like closeDocument below, sends only the token and reads just the
          // exception header.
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
      @Override public int openDocument(java.lang.String filePath, float tempFileSize, int width, int height) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The order path, size, width, height must match the reads in the
          // TRANSACTION_openDocument case; swapping width and height here would not fail, it would
          // only pass them swapped.
          _data.writeString(filePath);
          _data.writeFloat(tempFileSize);
          _data.writeInt(width);
          _data.writeInt(height);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openDocument, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().openDocument(filePath, tempFileSize, width, height);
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
      @Override public int openEncryptDocument(java.lang.String filePath, float tempFileSize, int width, int height, java.lang.String password) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filePath);
          _data.writeFloat(tempFileSize);
          _data.writeInt(width);
          _data.writeInt(height);
          // The password goes last, matching the service side, which reads it after height.
          _data.writeString(password);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openEncryptDocument, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().openEncryptDocument(filePath, tempFileSize, width, height, password);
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
      @Override public void closeDocument() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_closeDocument, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().closeDocument();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getTotalPageNum() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTotalPageNum, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getTotalPageNum();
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
      @Override public android.graphics.Bitmap getPageBitmap(int width, int height, int pageNum) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.graphics.Bitmap _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent as width, height, pageNum; getPageBitmap(800, 600, 2) writes 800, 600, 2 in that
          // order.
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(pageNum);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPageBitmap, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPageBitmap(width, height, pageNum);
          }
          _reply.readException();
          // A leading 0 means the service returned null; otherwise a bitmap follows and is rebuilt
          // from the reply as a new object.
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
      @Override public java.lang.String getPathPageBitmap(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(pageNum);
          // The name string follows the three ints, and the reply is one string that may be null.
          _data.writeString(name);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPathPageBitmap, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPathPageBitmap(width, height, pageNum, name);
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
      @Override public java.lang.String getPathPageBitmapIncOleLink(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(pageNum);
          // Same layout as getPathPageBitmap, sent under its own transaction code.
          _data.writeString(name);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPathPageBitmapIncOleLink, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPathPageBitmapIncOleLink(width, height, pageNum, name);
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
      @Override public java.lang.String getPathPageBitmapWithColor(int width, int height, int pageNum, java.lang.String name, int mode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(pageNum);
          _data.writeString(name);
          // mode comes after name; the layout otherwise matches getPathPageBitmap.
          _data.writeInt(mode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPathPageBitmapWithColor, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPathPageBitmapWithColor(width, height, pageNum, name, mode);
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
      @Override public java.lang.String getPathPageBitmapImgType(int width, int height, int pageNum, java.lang.String name, int mode, int imageType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(pageNum);
          _data.writeString(name);
          _data.writeInt(mode);
          // imageType is the final int, after mode.
          _data.writeInt(imageType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPathPageBitmapImgType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPathPageBitmapImgType(width, height, pageNum, name, mode, imageType);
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
      @Override public boolean newDocument(int type, int pages) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // type then pages; the reply int becomes true when non-zero.
          _data.writeInt(type);
          _data.writeInt(pages);
          boolean _status = mRemote.transact(Stub.TRANSACTION_newDocument, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().newDocument(type, pages);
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
      @Override public int insertImage(int pageNo, java.lang.String filePath, android.graphics.Bitmap image) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pageNo);
          _data.writeString(filePath);
          // The bitmap is optional: 1 and the bitmap data when present, a lone 0 when null; flags
          // 0 because it is an argument, not a return value.
          if ((image!=null)) {
            _data.writeInt(1);
            image.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_insertImage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().insertImage(pageNo, filePath, image);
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
      @Override public int insertHyperLinkInfo(int pageNo, int x, int y, java.lang.String to, android.graphics.Rect range) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pageNo);
          _data.writeInt(x);
          _data.writeInt(y);
          _data.writeString(to);
          // Same presence flag for the Rect: 1 and its fields, or 0 when range is null.
          if ((range!=null)) {
            _data.writeInt(1);
            range.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_insertHyperLinkInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().insertHyperLinkInfo(pageNo, x, y, to, range);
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
      @Override public int insertPageAfter(int pageno) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // One int out and one int back, under the insertPageAfter code.
          _data.writeInt(pageno);
          boolean _status = mRemote.transact(Stub.TRANSACTION_insertPageAfter, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().insertPageAfter(pageno);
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
      @Override public boolean saveDocument(java.lang.String filePath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the path string is sent; the reply int is non-zero for true.
          _data.writeString(filePath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_saveDocument, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().saveDocument(filePath);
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
      @Override public java.util.Map getHyperLinkInfo(int pageNum) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pageNum);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getHyperLinkInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getHyperLinkInfo(pageNum);
          }
          _reply.readException();
          // readHashMap needs a class loader to rebuild Parcelable values in the map; this uses
          // the loader of the Proxy class, so the value classes must be visible to it.
          java.lang.ClassLoader cl = this.getClass().getClassLoader();
          _result = _reply.readHashMap(cl);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int cancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // cancel sends only the token and returns the service's int unchanged.
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().cancel();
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
      @Override public java.lang.String getSlideNoteString(int pageNum) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // getSlideNoteString and getSheetName send one int and read back a string that may be
          // null.
          _data.writeInt(pageNum);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSlideNoteString, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSlideNoteString(pageNum);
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
      @Override public java.lang.String getSheetName(int sheetNo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sheetNo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSheetName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSheetName(sheetNo);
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
      @Override public int getSheetCount() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // getSheetCount sends only the token and reads back one int.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSheetCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSheetCount();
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
      @Override public int getSheetNumOfPage(int pagenum) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pagenum);
          // getSheetNumOfPage and getSheetPageOfPage each send one int and read back one int.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSheetNumOfPage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSheetNumOfPage(pagenum);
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
      @Override public int getSheetPageOfPage(int pageNum) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pageNum);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSheetPageOfPage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSheetPageOfPage(pageNum);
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
      /**
       * Static, so one default serves every Proxy of this interface; it is set once through
       * setDefaultImpl and read through getDefaultImpl.
       */
      public static com.lordedor.office.service.IHanOfficeService sDefaultImpl;
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION plus each method's position, from +0 for registerCallback
     * to +25 for getSheetPageOfPage; openDocument, for example, is +5. Client and service must use
     * the same numbering, since inserting a method shifts every later code and calls would reach
     * the wrong case.
     */
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_initialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_initializeE = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unInitialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_openDocument = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_openEncryptDocument = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_closeDocument = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getTotalPageNum = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getPageBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getPathPageBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getPathPageBitmapIncOleLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getPathPageBitmapWithColor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getPathPageBitmapImgType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_newDocument = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_insertImage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_insertHyperLinkInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_insertPageAfter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_saveDocument = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getHyperLinkInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getSlideNoteString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_getSheetName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_getSheetCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_getSheetNumOfPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_getSheetPageOfPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    /**
     * Accepts only the first non-null implementation and returns true; passing null, or calling
     * again later, leaves the field as it is and returns false.
     */
    public static boolean setDefaultImpl(com.lordedor.office.service.IHanOfficeService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Null until setDefaultImpl succeeds.
     */
    public static com.lordedor.office.service.IHanOfficeService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Calls through a Proxy block until the service replies and throw RemoteException when the
   * transaction fails, for example when the service process has died.
   */
  public void registerCallback(com.lordedor.office.service.IServiceCallback callback, com.lordedor.office.service.IEncryptInterface encrypt_interface) throws android.os.RemoteException;
  public void unregisterCallback() throws android.os.RemoteException;
  public boolean initialize() throws android.os.RemoteException;
  public boolean initializeE(boolean encrypt) throws android.os.RemoteException;
  public void unInitialize() throws android.os.RemoteException;
  public int openDocument(java.lang.String filePath, float tempFileSize, int width, int height) throws android.os.RemoteException;
  public int openEncryptDocument(java.lang.String filePath, float tempFileSize, int width, int height, java.lang.String password) throws android.os.RemoteException;
  public void closeDocument() throws android.os.RemoteException;
  public int getTotalPageNum() throws android.os.RemoteException;
  /**
   * Returns null when the service sent no bitmap; across processes a non-null result is a new
   * Bitmap rebuilt from the reply.
   */
  public android.graphics.Bitmap getPageBitmap(int width, int height, int pageNum) throws android.os.RemoteException;
  public java.lang.String getPathPageBitmap(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException;
  public java.lang.String getPathPageBitmapIncOleLink(int width, int height, int pageNum, java.lang.String name) throws android.os.RemoteException;
  public java.lang.String getPathPageBitmapWithColor(int width, int height, int pageNum, java.lang.String name, int mode) throws android.os.RemoteException;
  public java.lang.String getPathPageBitmapImgType(int width, int height, int pageNum, java.lang.String name, int mode, int imageType) throws android.os.RemoteException;
  public boolean newDocument(int type, int pages) throws android.os.RemoteException;
  public int insertImage(int pageNo, java.lang.String filePath, android.graphics.Bitmap image) throws android.os.RemoteException;
  public int insertHyperLinkInfo(int pageNo, int x, int y, java.lang.String to, android.graphics.Rect range) throws android.os.RemoteException;
  public int insertPageAfter(int pageno) throws android.os.RemoteException;
  public boolean saveDocument(java.lang.String filePath) throws android.os.RemoteException;
  /**
   * Across processes the result is a HashMap rebuilt from the reply with the Proxy's class loader.
   */
  public java.util.Map getHyperLinkInfo(int pageNum) throws android.os.RemoteException;
  public int cancel() throws android.os.RemoteException;
  public java.lang.String getSlideNoteString(int pageNum) throws android.os.RemoteException;
  public java.lang.String getSheetName(int sheetNo) throws android.os.RemoteException;
  public int getSheetCount() throws android.os.RemoteException;
  public int getSheetNumOfPage(int pagenum) throws android.os.RemoteException;
  public int getSheetPageOfPage(int pageNum) throws android.os.RemoteException;
}
