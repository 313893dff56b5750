package jp.co.jalbevex.appinstaller;

import android.os.AsyncTask;

/**
 * Backs up one app off the main thread, with no progress dialog passed.
 */
final class SinglePackageTask extends AsyncTask {
    final InstalledItemDialogListener dialogListener;

    private final int position;

    SinglePackageTask(InstalledItemDialogListener listener, int p) {
        dialogListener = listener;
        position = p;
    }

    protected final Object doInBackground(Object... objArr) {
        // Reads appInfos from the worker thread by the position captured at click time.
        AppBackup.backupApps(dialogListener.itemListener.fragment.getActivity(), new String[] { ((AppInfo) ((ApkInstaller) dialogListener.itemListener.fragment.getActivity()).installedApps.get(position)).packageName }, true, null);
        return null;
    }

    protected final void onPostExecute(Object result) {
        ((ApkInstaller) dialogListener.itemListener.fragment.getActivity()).handler.sendMessage(((ApkInstaller) dialogListener.itemListener.fragment.getActivity()).handler.obtainMessage(2));
    }
}
