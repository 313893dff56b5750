package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Sets preferences and opens market site.
 * 
 */
final class RateAppClickListener implements DialogInterface.OnClickListener {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new RateAppClickListener.
     */
    RateAppClickListener(ApkInstaller installer) {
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
        // Do not display this dialog again.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(installer
                .getApplicationContext());
        // Rating sets the same flag as "later", so the prompt stops appearing either way. commit
        // writes synchronously.
        pref.edit().putBoolean("marketRate", true).commit();

        // Open the market site.
        Uri uri = Uri.parse("market://details?id=" + installer.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Any failure to open the market link, such as no store app being installed, is
            // ignored silently.
            installer.startActivity(intent);
        } catch (Exception ignore) {
        }
    }
}
