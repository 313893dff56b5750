package jp.co.jalbevex.appinstaller;

/**
 * Manages the callback of background service connection.
 * When a message arrives, this class asks the installer to reload the list.
 * 
 */
final class InstallCallback extends ServiceCallbackStub {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new callback.
     * 
     * @param installer the installer
     */
    InstallCallback(ApkInstaller installer) {
        this.installer = installer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.co.jalbevex.appinstaller.ServiceCallbackStub#onMessage(java.lang
     * .String)
     */
    @Override
    public void onMessage(String packageName) {
        // Every message, whatever the package, just posts what 2 to the installer's handler. The
        // package name is not used.
        installer.handler.sendMessage(installer.handler.obtainMessage(
                2));
    }
}
