package jp.co.jalbevex.appinstaller;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds UI elements of uninstalled application.
 * 
 */
final class UninstalledItemHolder {
    /** The app name view. */
    TextView appNameView;

    /** The icon view. */
    ImageView iconView;

    /** The date view. */
    TextView dateView;

}
