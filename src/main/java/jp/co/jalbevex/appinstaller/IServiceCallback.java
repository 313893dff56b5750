/*
 * Binder interface through which a service pushes a text message to a registered client.
 */
package jp.co.jalbevex.appinstaller;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {
	public void onMessage(String message) throws RemoteException;
}
