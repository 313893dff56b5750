/*
 * Preference click handler that opens a store search for the publisher's apps through a market:
 * URI.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class MarketLinkListener implements Preference.OnPreferenceClickListener {
	final AppPreference appPreference;

	MarketLinkListener(final AppPreference appPreference) {
		this.appPreference = appPreference;
	}

	@Override
	public final boolean onPreferenceClick(final Preference pref) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:publisher.example"));

		// Any failure to start the activity is ignored, for example when no app handles the market
		// scheme.
		try {
			this.appPreference.startActivity(intent);
		} catch (Exception ex) {
			/*
			 * 起動できなかった
			 */
		}
		// Returning false leaves the click marked as not handled.
		return false;
	}

}
