package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the version information of each backup entry.
 * 
 */
final class VersionListAdapter extends ArrayAdapter {

    /** The installer. */
	final ApkInstaller installer;

    /**
     * Instantiates a new custom adapter.
     * 
     * @param context the context
     */
    public VersionListAdapter(ApkInstaller installer, Context context, List items) {
        super(context, 0, items);
        this.installer = installer;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing view is inflated. Recycled rows are reused, and both text fields are
        // rewritten below.
        if (null == convertView) {
            convertView =
                installer.getLayoutInflater().inflate(R.layout.expandable_list_backup_child, parent, false);
        }

        BackupEntry item = (BackupEntry) getItem(position);

        // バージョンコード
        TextView versionCode = (TextView) convertView.findViewById(R.id.versionCode);
        versionCode.setText("バージョン:" + item.versionCode);

        // バージョン名
        TextView versionName = (TextView) convertView.findViewById(R.id.versionName);
        // This label shows the version name that the backup file name carries.
        versionName.setText("versionName:" + item.versionName);

        return convertView;
    }
}
