/*
 * Receiving side of IServiceCallback: a subclass supplies onMessage. onTransact checks the token,
 * reads the message string and calls onMessage. asInterface gives the local object within the same
 * process and a ServiceCallbackProxy otherwise.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceCallbackStub extends Binder implements IServiceCallback {
	// コンストラクタ
	public ServiceCallbackStub() {
		attachInterface(this, "jp.co.jalbevex.appinstaller.IServiceCallback");
	}

	public static IServiceCallback asInterface(IBinder obj) {
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface("jp.co.jalbevex.appinstaller.IServiceCallback");
		if (iin != null && iin instanceof IServiceCallback)
			return ((IServiceCallback) iin);

		return new ServiceCallbackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("jp.co.jalbevex.appinstaller.IServiceCallback");
			return true;
		}

		case TRANSACTION_onMessage: {
			data.enforceInterface("jp.co.jalbevex.appinstaller.IServiceCallback");
			final String message = data.readString();
			onMessage(message);
			// Nothing is written to the reply, matching the one-way call the proxy makes.
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * It must match the code ServiceCallbackProxy sends.
	 */
	static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
