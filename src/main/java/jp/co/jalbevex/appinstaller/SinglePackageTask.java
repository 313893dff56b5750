package jp.co.jalbevex.appinstaller;

import android.os.AsyncTask;

/**
 * Backs up one app off the main thread, with no progress dialog passed.
 */
final class SinglePackageTask extends AsyncTask {
    final InstalledItemDialogListener dialogListener;

    private final int position;

    /** The screen at click time, kept because the fragment loses it when the screen goes away. */
    private final ApkInstaller installer;

    SinglePackageTask(InstalledItemDialogListener listener, int p) {
        dialogListener = listener;
        position = p;
        installer = (ApkInstaller) listener.itemListener.fragment.getActivity();
    }

    protected final Object doInBackground(Object... objArr) {
        // Reads installedApps from the worker thread by the position captured at click time.
        AppBackup.backupApps(installer, new String[] { ((AppInfo) installer.installedApps.get(position)).packageName }, true, null);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // A screen that has gone away since the click has no list left to reload.
        if (dialogListener.itemListener.fragment.getActivity() != null) {
            ((ApkInstaller) dialogListener.itemListener.fragment.getActivity()).handler.sendMessage(((ApkInstaller) dialogListener.itemListener.fragment.getActivity()).handler.obtainMessage(2));
        }
    }
}
