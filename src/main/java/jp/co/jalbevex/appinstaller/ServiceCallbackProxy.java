/*
 * Sends onMessage to a remote callback as a one-way transaction. It writes the token and the
 * message, passes no reply parcel, and recycles the data parcel in finally.
 */
package jp.co.jalbevex.appinstaller;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceCallbackProxy implements IServiceCallback {
	private IBinder remote;

	ServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onMessage(String message) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.jalbevex.appinstaller.IServiceCallback");
			data.writeString(message);
			// FLAG_ONEWAY makes transact return without waiting, so nothing the receiver throws
			// comes back here.
			remote.transact(ServiceCallbackStub.TRANSACTION_onMessage, data, null, IBinder.FLAG_ONEWAY);
		}
		finally {
			data.recycle();
		}
	}
}
