package jp.co.jalbevex.appinstaller;

/**
 * Runs in a background thread and passes the specified packages
 * to AppBackup.
 * 
 */
final class UninstallRunnable implements Runnable {

    /** The package name. */
    private final String[] packageNames;

    /** The service. */
	final UninstallService service;

    /**
     * Instantiates a new UninstallRunnable.
     * 
     * @param service the service
     * @param packs the package names
     */
    UninstallRunnable(UninstallService service, String[] packs) {
        this.service = service;
        this.packageNames = packs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The application context is used, so the backup does not hold the service's own context.
        // The packages are passed with false and null.
        AppBackup.backupApps(service.getApplicationContext(), packageNames, false, null);
    }
}
