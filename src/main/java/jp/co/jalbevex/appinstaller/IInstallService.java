/*
 * Binder interface for registering and unregistering an IServiceCallback with the install service.
 * InstallServiceProxy and InstallServiceStub marshal these calls.
 */
package jp.co.jalbevex.appinstaller;

import android.os.IInterface;
import android.os.RemoteException;

public interface IInstallService extends IInterface {
	public void registerCallback(IServiceCallback callback) throws RemoteException;
	public void unregisterCallback(IServiceCallback callback) throws RemoteException;
}
