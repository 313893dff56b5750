package jp.co.jalbevex.appinstaller;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Backs up several apps while a non-cancelable horizontal progress dialog is shown.
 */
final class BackupTask extends AsyncTask {
    final BackupClickListener clickListener;

    private ProgressDialog progressDialog;
    private final ArrayList packageNames;

    /** The screen at click time, kept because the fragment loses it when the screen goes away. */
    private final ApkInstaller installer;

    BackupTask(BackupClickListener listener, ArrayList names) {
        clickListener = listener;
        packageNames = names;
        installer = (ApkInstaller) listener.fragment.getActivity();
    }

    protected final Object doInBackground(Object... objArr) {
        // Receives the dialog created in onPreExecute, which runs before the background step, so
        // the dialog is set by then.
        AppBackup.backupApps(installer, (String[]) packageNames.toArray(new String[0]), true, progressDialog);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // The dialog is only dismissed if it is still showing, and the field is then cleared.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A screen that has gone away since the click has no list left to reload.
        if (clickListener.fragment.getActivity() != null) {
            ((ApkInstaller) clickListener.fragment.getActivity()).handler.sendMessage(((ApkInstaller) clickListener.fragment.getActivity()).handler.obtainMessage(2));
        }
    }

    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(clickListener.fragment.getActivity());
        progressDialog.setMessage(clickListener.fragment.getString(R.string.executing));
        progressDialog.setCancelable(false);
        // The horizontal bar shows progress as a count.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }
}
