package jp.co.jalbevex.appinstaller;

/**
 * Binder of UninstallService.
 * This class manages the registered callbacks.
 * 
 */
final class UninstallServiceBinder extends InstallServiceStub {

    /** The service. */
	final UninstallService service;

    /**
     * Instantiates a new binder.
     * 
     * @param service the service
     */
    UninstallServiceBinder(UninstallService service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.co.jalbevex.appinstaller.InstallServiceStub#registerCallback(
     * jp.co.jalbevex.appinstaller.IServiceCallback)
     */
    @Override
    public void registerCallback(IServiceCallback callback) {
        // Null callbacks are ignored rather than passed to the callback list.
        if (callback != null) {
            service.callbacks.register(callback);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.co.jalbevex.appinstaller.InstallServiceStub#unregisterCallback(
     * jp.co.jalbevex.appinstaller.IServiceCallback)
     */
    @Override
    public void unregisterCallback(IServiceCallback callback) {
        // Unregister mirrors register, and null is likewise ignored.
        if (callback != null) {
            service.callbacks.unregister(callback);
        }
    }
}
