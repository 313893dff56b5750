/*
 * Server-side base for IInstallService: a subclass supplies registerCallback and
 * unregisterCallback. onTransact unpacks calls from InstallServiceProxy by checking the token,
 * reading the callback binder, wrapping it with ServiceCallbackStub.asInterface, calling the
 * method and writing no exception. asInterface hands back the local object within the same process
 * and a proxy otherwise.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallServiceStub extends Binder implements IInstallService {
	// コンストラクタ
	public InstallServiceStub() {
		// Attaching this object under the descriptor makes queryLocalInterface return it, so
		// callers in the same process skip parcels.
		attachInterface(this, "jp.co.jalbevex.appinstaller.IInstallService");
	}

	public static IInstallService asInterface(IBinder obj) {
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface("jp.co.jalbevex.appinstaller.IInstallService");
		// In the same process, this object is returned and its methods are called directly.
		if (iin != null && iin instanceof IInstallService)
			return ((IInstallService) iin);

		return new InstallServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException {
		switch (code) {
		// Answers a descriptor query with the interface name.
		case INTERFACE_TRANSACTION: {
			reply.writeString("jp.co.jalbevex.appinstaller.IInstallService");
			return true;
		}

		case TRANSACTION_registerCallback: {
			data.enforceInterface("jp.co.jalbevex.appinstaller.IInstallService");

			IBinder cb = data.readStrongBinder();

			// A binder from the same process becomes the local callback stub, and a remote one
			// becomes a ServiceCallbackProxy.
			registerCallback(ServiceCallbackStub.asInterface(cb));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_unregisterCallback: {
			data.enforceInterface("jp.co.jalbevex.appinstaller.IInstallService");

			IBinder cb = data.readStrongBinder();

			unregisterCallback(ServiceCallbackStub.asInterface(cb));
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * These codes must match the ones InstallServiceProxy sends: FIRST_CALL_TRANSACTION plus 0
	 * registers and plus 1 unregisters.
	 */
	static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
