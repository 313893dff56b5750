package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Sets the preference so as not to display the dialog again.
 * 
 */
final class RateLaterClickListener implements DialogInterface.OnClickListener {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new RateLaterClickListener.
     */
    RateLaterClickListener(ApkInstaller installer) {
        this.installer = installer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(installer
                .getApplicationContext());
        // Choosing later still sets marketRate true, so the dialog is not shown again.
        pref.edit().putBoolean("marketRate", true).commit();
    }
}
