/*
 * Started service that records package changes in the uninstalled list. A "package" extra stamps
 * the app's saved record, or a minimal one, with the current time and stores it in uninstall.csv.
 * An "addpackage" extra saves the app's icon, may start a backup thread, and removes the package
 * from that list. After either case, registered remote callbacks get the package name and the
 * service stops itself.
 */
package jp.co.jalbevex.appinstaller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

public class UninstallService extends Service {
	private static final String TAG = UninstallService.class.getSimpleName();

	HashMap uninstalledApps = null;
	final RemoteCallbackList callbacks = new RemoteCallbackList();

	private InstallServiceStub binder = new UninstallServiceBinder(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_STICKY lets the platform restart the service with a null intent, which
		// handleIntent ignores.
		return Service.START_STICKY;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}
	private void handleIntent(Intent intent) 
	{
		/** 個々の動作はIntentのKeyで判別 */
		if(intent==null) return;
		String packageName = null;
		if (intent.hasExtra("package")) {
			/**
			 * アンインストールのパッケージ名があったら保存
			 */
			packageName = intent.getStringExtra("package");
			AppInfo info = AppInfoStore.findAppInfo(getApplicationContext(), packageName);
			// With no saved record, both the label and the package name are set to the package
			// name, so the list still shows something.
			if(info==null){
				info = new AppInfo();
				info.label = packageName;
				info.packageName = packageName;
			}
			info.uninstallTime = System.currentTimeMillis();
			// The map is reloaded from the file each time, so entries written since the last start
			// are kept.
			uninstalledApps = AppInfoStore.loadMap(getApplicationContext());
			uninstalledApps.put(packageName, info);
			AppInfoStore.saveMap(getApplicationContext(), uninstalledApps);
		} else if (intent.hasExtra("addpackage")) {
			/**
			 * 追加されたパッケージの処理
			 */
			packageName = intent.getStringExtra("addpackage");

			// UninstallRunnable takes an array of package names; here it has just the one added
			// package.
			String[] packages = new String[1];
			packages[0] = packageName;
			AppIconSaver.saveAppIcon(getApplicationContext(), packageName, null);

			// The backup runs on its own thread, and stopSelf below does not wait for it to
			// finish.
			if(AppPreference.isAutoBackupEnabled(getApplicationContext())){
				new Thread(new UninstallRunnable(this,packages)).start();
			}

			uninstalledApps = AppInfoStore.loadMap(getApplicationContext());
			/**
			 * アンインストール済みリストから消しとく
			 */
			if(uninstalledApps.remove(packageName)!=null){
				AppInfoStore.saveMap(getApplicationContext(), uninstalledApps);
			}
		}else{
			// Intents with neither extra return here without notifying callbacks or stopping the
			// service.
			return;
		}
		notifyCallbacks(packageName);
		stopSelf();
	}
	@Override
	public void onDestroy() {
		callbacks.kill();
		super.onDestroy();
	}

	/**
	 * コールバックに通知
	 */
	private void notifyCallbacks(String packageName){
		/**
		 * リスナーに通知
		 */
		int N = callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				IServiceCallback cb =
					(IServiceCallback) callbacks.getBroadcastItem(i);
				cb.onMessage(packageName);
			} catch (RemoteException e) {
				// 通信失敗
			}
		}
		callbacks.finishBroadcast();
	}
	@Override
	/** バインド要求の処理。このサービスが返すインタフェースクラスを返す */
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
