package jp.co.jalbevex.appinstaller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Implements ServiceConnection interface for ApkInstaller class.
 * This class handles changing the connection states.
 * 
 */
final class InstallerServiceConnection implements ServiceConnection {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new connection.
     * 
     * @param installer the installer
     */
    InstallerServiceConnection(ApkInstaller installer) {
        this.installer = installer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.ServiceConnection#onServiceDisconnected(android.content
     * .ComponentName)
     */
   @Override
   public void onServiceDisconnected(ComponentName className) {
        // Clearing the reference makes later calls see that no service is bound.
        installer.installService = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.ServiceConnection#onServiceConnected(android.content. ComponentName
     * , android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service
            ) {
        // The callback is registered as soon as the binder arrives. A RemoteException is
        // swallowed, so the installer then gets no reload notifications.
        installer.installService = InstallServiceStub.asInterface(service);
        try {
            installer.installService.registerCallback(installer.installCallback);
        } catch (RemoteException e) {
        }
    }
}
