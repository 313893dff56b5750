package jp.co.jalbevex.appinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system's package-removed and package-added broadcasts and hands the package name
 * to UninstallService, under "package" for a removal and "addpackage" for an addition.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? "package" : "addpackage";
		Intent service = new Intent(context, UninstallService.class);
		service.putExtra(key, intent.getData().getSchemeSpecificPart());
		context.startService(service);
	}
}
