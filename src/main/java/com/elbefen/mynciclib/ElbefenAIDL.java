package com.elbefen.mynciclib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the push service (MessageService), written out in the form the AIDL tool generates:
 * Stub is the service side, Proxy calls it through Parcel transactions from another process.
 */
public interface ElbefenAIDL extends IInterface {

    void setApplicationName(String packageName) throws RemoteException;

    String getApplicationName() throws RemoteException;

    void setSecurityCode(String securityCode) throws RemoteException;

    void setApplicationId(String applicationId) throws RemoteException;

    String getSecurityCode() throws RemoteException;

    String getApplicationId() throws RemoteException;

    abstract class Stub extends Binder implements ElbefenAIDL {
        private static final String DESCRIPTOR = "com.elbefen.mynciclib.ElbefenAIDL";

        static final int TRANSACTION_setApplicationName = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getApplicationName = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setSecurityCode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setApplicationId = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getSecurityCode = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getApplicationId = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static ElbefenAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ElbefenAIDL) {
                return (ElbefenAIDL) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setApplicationName:
                    data.enforceInterface(DESCRIPTOR);
                    setApplicationName(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getApplicationName:
                    data.enforceInterface(DESCRIPTOR);
                    String name = getApplicationName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                case TRANSACTION_setSecurityCode:
                    data.enforceInterface(DESCRIPTOR);
                    setSecurityCode(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setApplicationId:
                    data.enforceInterface(DESCRIPTOR);
                    setApplicationId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSecurityCode:
                    data.enforceInterface(DESCRIPTOR);
                    String code1 = getSecurityCode();
                    reply.writeNoException();
                    reply.writeString(code1);
                    return true;
                case TRANSACTION_getApplicationId:
                    data.enforceInterface(DESCRIPTOR);
                    String id = getApplicationId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ElbefenAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private String ask(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setApplicationName(String packageName) throws RemoteException {
                send(TRANSACTION_setApplicationName, packageName);
            }

            @Override
            public String getApplicationName() throws RemoteException {
                return ask(TRANSACTION_getApplicationName);
            }

            @Override
            public void setSecurityCode(String securityCode) throws RemoteException {
                send(TRANSACTION_setSecurityCode, securityCode);
            }

            @Override
            public void setApplicationId(String applicationId) throws RemoteException {
                send(TRANSACTION_setApplicationId, applicationId);
            }

            @Override
            public String getSecurityCode() throws RemoteException {
                return ask(TRANSACTION_getSecurityCode);
            }

            @Override
            public String getApplicationId() throws RemoteException {
                return ask(TRANSACTION_getApplicationId);
            }
        }
    }
}
