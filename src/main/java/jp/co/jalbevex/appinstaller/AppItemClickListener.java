package jp.co.jalbevex.appinstaller;

import android.view.View;
import android.widget.AdapterView;

/**
 * Calls the application installer and installs the selected app.
 * 
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new AppItemClickListener.
     */
    AppItemClickListener(ApkInstaller installer) {
        this.installer = installer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes installer.backupItems directly, so that list must match the adapter's
        // order.
        BackupEntry entry = (BackupEntry)installer.backupItems.get(position);
        installer.installApk(entry);
    }
}
