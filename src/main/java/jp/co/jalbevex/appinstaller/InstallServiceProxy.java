/*
 * Client-side IInstallService that forwards each call over a remote IBinder. Each call writes the
 * interface token and the callback's binder, then transacts with the code defined in
 * InstallServiceStub. It reads any exception from the reply and recycles both parcels in finally.
 * Flags of 0 make each call wait for the service to reply.
 */
package jp.co.jalbevex.appinstaller;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * アプリインストールサービスとのコネクタ
 */
final class InstallServiceProxy implements IInstallService {
	// リモートサービスのバインダを保持
	private IBinder remote;

    InstallServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
    public IBinder asBinder() {
		return remote;
	}

    /**
     * コールバックを登録します。
     * @param callback コールバック
     */
	@Override
	public void registerCallback(IServiceCallback callback) throws RemoteException {
		/** データパーセルを生成 */
		Parcel data = Parcel.obtain();
		/** リプライパーセルの初期化 */
		Parcel reply = Parcel.obtain();
		try {
			// The token must match the one the stub checks with enforceInterface, or the call is
			// rejected.
			data.writeInterfaceToken("jp.co.jalbevex.appinstaller.IInstallService");
			// A null callback is sent as a null binder, which the stub's asInterface turns back
			// into null.
			IBinder binder = (callback != null) ? callback.asBinder() : null;
			data.writeStrongBinder(binder);
			remote.transact(InstallServiceStub.TRANSACTION_registerCallback, data, reply, 0);
			// This rethrows an exception the stub wrote into the reply. The shown stub always
			// writes none.
			reply.readException();
		} finally {
			// Recycling in finally returns the parcels to the pool even when transact throws.
			reply.recycle();
			data.recycle();
		}
	}

    /**
     * コールバックを登録解除します。
     * @param callback コールバック
     */
	@Override
	public void unregisterCallback(IServiceCallback callback) throws RemoteException {
		/** データパーセルを生成 */
		Parcel data = Parcel.obtain();
		/** リプライパーセルの初期化 */
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.jalbevex.appinstaller.IInstallService");
			IBinder binder = (callback != null) ? callback.asBinder() : null;
			data.writeStrongBinder(binder);
			remote.transact(InstallServiceStub.TRANSACTION_unregisterCallback, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
