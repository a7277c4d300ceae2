/*
 * Defines a binder interface for connecting, logging in, disconnecting, sending messages and
 * updating roster names and vCards, together with the marshalling code for both ends of the call.
 * A client turns an IBinder into an implementation with Stub.asInterface. Inside the service's own
 * process that returns the Stub object itself; elsewhere it returns a Proxy that writes an
 * interface token and the arguments into a Parcel and calls transact. The service subclasses Stub,
 * whose onTransact reads the same values in the same order, calls the matching abstract method and
 * writes the result back. Stub and Proxy must agree on transaction codes, argument order and the
 * 1/0 encoding of booleans.
 */
package com.aldevel.im.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXmppManager extends IInterface {
    public abstract boolean connect() throws RemoteException;

    public abstract boolean login() throws RemoteException;

    public abstract boolean disconnect() throws RemoteException;

    public abstract void sendMessage(String to, String msg, String type, String subject) throws RemoteException;

    public abstract boolean setRosterEntryName(String userID, String userName) throws RemoteException;

    public abstract boolean setVCard(String jid, byte avatar[], String mimeType) throws RemoteException;

    /**
     * Service-side base class; the receiving process extends it and implements the six abstract
     * operations.
     */
    public static abstract class Stub extends Binder implements IXmppManager {
        /**
         * Serves both as the local lookup key and as the token checked on every call, so Stub and
         * Proxy must see the same string.
         */
        private static final String DESCRIPTOR = "com.aldevel.im.service.aidl.IXmppManager";

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, for example setVCard is
         * FIRST_CALL_TRANSACTION + 5; onTransact and Proxy dispatch on these values, so
         * renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_setRosterEntryName = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_setVCard = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it from within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IXmppManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // A non-null result means the binder lives in this process, so the object is used
            // directly and no parcels are built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (iin != null && iin instanceof IXmppManager) {
                return (IXmppManager) iin;
            }

            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Stays true for every known code; only the default branch can change it, taking the
            // value that Binder's own onTransact returns.
            boolean _result = true;
            boolean result;

            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;

            case TRANSACTION_setVCard:
                // Throws if the caller's token does not match DESCRIPTOR, so a parcel built for
                // another interface is rejected before its arguments are read.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order Proxy writes them: jid, avatar bytes, mimeType.
                result = setVCard(data.readString(), data.createByteArray(), data.readString());
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false.
                reply.writeInt((result) ? 1 : 0);
                break;

            case TRANSACTION_setRosterEntryName:
                data.enforceInterface(DESCRIPTOR);
                result = setRosterEntryName(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt((result) ? 1 : 0);
                break;

            case TRANSACTION_sendMessage:
                data.enforceInterface(DESCRIPTOR);
                // The four strings are taken positionally, in the order the caller wrote them, and
                // passed in that order to the implementation's parameters.
                this.sendMessage(data.readString(), data.readString(), data.readString(),
                        data.readString());
                reply.writeNoException();
                break;

            case TRANSACTION_disconnect:
                data.enforceInterface(DESCRIPTOR);
                result = this.disconnect();
                reply.writeNoException();
                reply.writeInt((result) ? 1 : 0);
                break;
            case TRANSACTION_login:
                data.enforceInterface(DESCRIPTOR);
                result = this.login();
                reply.writeNoException();
                reply.writeInt((result) ? 1 : 0);
                break;
            case TRANSACTION_connect:
                data.enforceInterface(DESCRIPTOR);
                result = this.connect();
                reply.writeNoException();
                reply.writeInt((result) ? 1 : 0);

                break;

            default:
                // Codes outside this interface, such as the framework's dump or ping calls, are
                // left to Binder.
                _result = super.onTransact(code, data, reply, flags);
                break;
            }

            return _result;
        }

        static class Proxy implements IXmppManager {
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean connect() throws RemoteException {

                boolean ret = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a blocking call that returns only after the service has
                    // filled the reply.
                    this.mRemote.transact(Stub.TRANSACTION_connect, data, reply, 0);
                    // Rethrows an exception the service reported, so the result int is read only
                    // after a successful call.
                    reply.readException();
                    // Any nonzero value counts as true.
                    ret = (0 != reply.readInt());
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }

            public boolean disconnect() throws RemoteException {

                boolean ret = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_disconnect, data, reply, 0);
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }

            /**
             * Returns the same string that every call writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean login() throws RemoteException {
                boolean ret = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_login, data, reply, 0);
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }

            @Override
            public void sendMessage(String to, String msg, String subject, String type)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(to);
                    data.writeString(msg);
                    data.writeString(subject);
                    data.writeString(type);
                    // Although sendMessage returns nothing, the call still waits for the reply so
                    // that readException can surface a failure from the service.
                    mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setRosterEntryName(String userID, String userName) throws RemoteException {

                boolean ret = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(userID);
                    data.writeString(userName);
                    mRemote.transact(Stub.TRANSACTION_setRosterEntryName, data, reply, 0);
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }

            @Override
            public boolean setVCard(String jid, byte[] avatar, String mimeType) throws RemoteException {

                boolean ret = false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(jid);
                    // A null array is written with a length of -1, and createByteArray on the
                    // service side turns it back into null.
                    data.writeByteArray(avatar);
                    data.writeString(mimeType);
                    mRemote.transact(Stub.TRANSACTION_setVCard, data, reply, 0);
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }

        }
    }
}
