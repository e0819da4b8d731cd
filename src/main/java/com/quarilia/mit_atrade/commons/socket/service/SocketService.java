/*
 * Binder interface written by hand in AIDL form: a client gets a SocketService from asInterface,
 * which returns the local stub in the same process or a Proxy that packs the interface token and
 * the string argument into a Parcel. On the service side onTransact checks the token, reads the
 * string, calls the matching method, and replies with a no-exception marker followed by the
 * boolean as an int. Proxy and onTransact share the transaction constants and the reply layout, so
 * a change to either side must be matched on the other.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 后台Socket服务的调用接口（AIDL形式）。交易服务收到的是 JSON 请求文本，行情服务收到的是
 * 订阅内容（品种代码、"getAllWaresMarket" 等）。send、sendMessage、sendRequest 都是“发出请求”，
 * subscribe、subscribeWare 都是“订阅”；返回值表示是否已写出。
 */
public interface SocketService extends IInterface {

    boolean send(String text) throws RemoteException;

    boolean sendMessage(String text) throws RemoteException;

    boolean sendRequest(String text) throws RemoteException;

    boolean subscribe(String text) throws RemoteException;

    boolean subscribeWare(String text) throws RemoteException;

    /**
     * 服务端 Binder 基类。服务只需覆盖自己的 Socket 所用的那一个方法（交易服务覆盖 send，
     * 行情服务覆盖 subscribe），其余名称都转交给它：send 与 subscribe 互相转交，
     * 所以子类至少要覆盖其中一个。
     */
    abstract class ISocketServiceStub extends Binder implements SocketService {

        /**
         * Written by Proxy as the interface token and checked by enforceInterface; a mismatch
         * makes the call fail with SecurityException.
         */
        static final String DESCRIPTOR = "com.quarilia.mit_atrade.commons.socket.service.SocketService";

        /**
         * Codes run from FIRST_CALL_TRANSACTION (1) to 5; Proxy and onTransact both switch on
         * these constants, so each must stay unique.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_subscribeWare = IBinder.FIRST_CALL_TRANSACTION + 4;

        public ISocketServiceStub() {
            // attachInterface registers this object under DESCRIPTOR, which lets
            // queryLocalInterface in asInterface find it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同一进程内返回服务端的 Binder 本身，跨进程时返回代理；null 得到 null。
         */
        public static SocketService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SocketService) {
                return (SocketService) local;
            }
            // Each call wraps the binder in a new Proxy; nothing is cached.
            return new Proxy(binder);
        }

        public static SocketService asStub(IBinder binder) {
            return asInterface(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean send(String text) throws RemoteException {
            // Example for a subclass that overrides only subscribe: sendMessage calls send, which
            // calls the overridden subscribe.
            return subscribe(text);
        }

        @Override
        public boolean sendMessage(String text) throws RemoteException {
            return send(text);
        }

        @Override
        public boolean sendRequest(String text) throws RemoteException {
            return send(text);
        }

        @Override
        public boolean subscribe(String text) throws RemoteException {
            return send(text);
        }

        @Override
        public boolean subscribeWare(String text) throws RemoteException {
            return subscribe(text);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
                // DESCRIPTOR and no result int.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send:
                    // The token sits at the front of the Parcel that Proxy wrote, so it must be
                    // checked before the string is read.
                    data.enforceInterface(DESCRIPTOR);
                    result = send(data.readString());
                    break;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    result = sendMessage(data.readString());
                    break;
                case TRANSACTION_sendRequest:
                    data.enforceInterface(DESCRIPTOR);
                    result = sendRequest(data.readString());
                    break;
                case TRANSACTION_subscribe:
                    data.enforceInterface(DESCRIPTOR);
                    result = subscribe(data.readString());
                    break;
                case TRANSACTION_subscribeWare:
                    data.enforceInterface(DESCRIPTOR);
                    result = subscribeWare(data.readString());
                    break;
                default:
                    // Unknown codes go to Binder's own handling, which covers framework codes such
                    // as dump and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
            // Must match Proxy.call: readException consumes the marker, then readInt reads 1 or 0.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        /**
         * 服务在另一进程时的客户端代理
         */
        private static final class Proxy implements SocketService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Both Parcels come from the pool and are recycled in finally, even when transact or
             * readException throws.
             */
            private boolean call(int code, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    // Flag 0 makes the call synchronous: the caller blocks until the service's
                    // onTransact has returned.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply; on success it
                    // consumes the no-exception marker before the int is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean send(String text) throws RemoteException {
                return call(TRANSACTION_send, text);
            }

            @Override
            public boolean sendMessage(String text) throws RemoteException {
                return call(TRANSACTION_sendMessage, text);
            }

            @Override
            public boolean sendRequest(String text) throws RemoteException {
                return call(TRANSACTION_sendRequest, text);
            }

            @Override
            public boolean subscribe(String text) throws RemoteException {
                return call(TRANSACTION_subscribe, text);
            }

            @Override
            public boolean subscribeWare(String text) throws RemoteException {
                return call(TRANSACTION_subscribeWare, text);
            }
        }
    }

    /**
     * 可以直接取回服务接口的 Binder（交易服务的 Binder 即是此类）
     */
    abstract class ServiceBinder extends ISocketServiceStub {

        /**
         * Returns this binder itself, the same object asInterface yields in the same process.
         */
        public SocketService getBackService() {
            return this;
        }
    }
}
