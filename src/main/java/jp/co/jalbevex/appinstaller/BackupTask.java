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

    BackupTask(BackupClickListener listener, ArrayList names) {
        clickListener = listener;
        packageNames = names;
    }

    protected final Object doInBackground(Object... objArr) {
        // Receives the dialog created in onPreExecute, which runs before the background step, so
        // the dialog is set by then.
        AppBackup.backupApps(clickListener.fragment.getActivity(), (String[]) packageNames.toArray(new String[0]), true, progressDialog);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // The dialog is only dismissed if it is still showing, and the field is then cleared.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ((ApkInstaller) clickListener.fragment.getActivity()).handler.sendMessage(((ApkInstaller) clickListener.fragment.getActivity()).handler.obtainMessage(2));
    }

    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(clickListener.fragment.getActivity());
        progressDialog.setMessage(clickListener.fragment.getString(R.string.executing));
        progressDialog.setCancelable(false);
        // Style 1 is the horizontal bar, so progress can be shown as a count.
        progressDialog.setProgressStyle(1);
        progressDialog.show();
    }
}
